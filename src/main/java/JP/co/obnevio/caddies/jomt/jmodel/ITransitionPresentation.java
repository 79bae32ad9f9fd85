package JP.co.obnevio.caddies.jomt.jmodel;

/** A transition line; its ends are where it meets its source and target, as fractions of their boxes. */
public interface ITransitionPresentation extends IBinaryRelationPresentation {
    double getSourceEndX();

    double getSourceEndY();

    double getTargetEndX();

    double getTargetEndY();
}
