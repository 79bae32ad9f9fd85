package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;

public class UUseCase extends UClassifierImp {
}
