package unnamed;

/** The toolkit-neutral type of a wrapped window part. */
public interface TabbedComponent {
}
