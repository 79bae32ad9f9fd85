package JP.co.obnevio.caddies.uml.util;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/** A type written as text, such as List<String>, and the classifier it names. */
public class TypeExpression {
    private final String text;
    private final UClassifier classifier;

    public TypeExpression(String text, UClassifier classifier) {
        this.text = text;
        this.classifier = classifier;
    }

    public UClassifier getClassifier() {
        return classifier;
    }

    @Override
    public String toString() {
        return text;
    }
}
