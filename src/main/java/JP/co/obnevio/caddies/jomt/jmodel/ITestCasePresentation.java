package JP.co.obnevio.caddies.jomt.jmodel;

/** A test case. */
public interface ITestCasePresentation extends IClassifierPresentation {
}
