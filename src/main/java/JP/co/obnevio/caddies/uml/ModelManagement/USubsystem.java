package JP.co.obnevio.caddies.uml.ModelManagement;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** A package that is also a classifier. */
public class USubsystem extends UPackageImp implements UClassifier {
}
