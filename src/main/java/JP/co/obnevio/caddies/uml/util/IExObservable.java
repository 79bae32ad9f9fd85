package JP.co.obnevio.caddies.uml.util;

/** What a hyperlink can be kept on: a model element, a diagram or a presentation. */
public interface IExObservable {
}
