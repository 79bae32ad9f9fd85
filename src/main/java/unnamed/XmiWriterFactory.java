package unnamed;

import java.io.BufferedWriter;
import java.io.Writer;

/** Makes XMI writers. */
public final class XmiWriterFactory {
    private XmiWriterFactory() {
    }

    /** buffered: whether out is to be buffered here. */
    public static XmiWriter create(Writer out, boolean buffered) {
        return new XmiWriter(buffered ? new BufferedWriter(out) : out);
    }
}
