/*
 * Writes a root's model elements as an XMI 2.1 document. It starts from namespaces that have no
 * owner and recurses into their owned elements, so each element appears inside its owner. write
 * does not flush the given writer; close closes it.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/** Writes the model elements of a root as XMI 2.1: each element nested in its namespace. */
public class XmiWriter {
    private final Writer out;

    XmiWriter(Writer out) {
        this.out = out;
    }

    public void write(EntityRoot root) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xmi:XMI xmi:version=\"2.1\""
                + " xmlns:xmi=\"http://schema.omg.org/spec/XMI/2.1\" xmlns:uml=\"http://schema.omg.org/spec/UML/2.1\">\n");
        for (Iterator it = root.entityIterator(); it.hasNext();) {
            Object e = it.next();
            // Only unowned namespaces start a tree; owned elements are reached through the
            // recursion.
            if (e instanceof UModelElement && e instanceof UNamespace && ((UModelElement) e).getNamespace() == null) {
                write((UModelElement) e, "  ");
            }
        }
        out.write("</xmi:XMI>\n");
    }

    private void write(UModelElement e, String indent) throws IOException {
        // The class name without a leading U and a trailing Imp, so UModelImp becomes Model.
        String type = e.getClass().getSimpleName().replaceFirst("^U", "").replaceFirst("Imp$", "");
        // An indent of two spaces marks a top-level element, written as a uml:Model tag; deeper
        // ones are packagedElement tags that carry the type.
        String tag = indent.length() == 2 ? "uml:" + type : "packagedElement xmi:type=\"uml:" + type + "\"";
        out.write(indent + "<" + tag + " xmi:id=\"" + e.getId() + "\" name=\"" + escape(e.getNameString()) + "\"");
        if (!(e instanceof UNamespace) || ((UNamespace) e).getOwnedElements().isEmpty()) {
            out.write("/>\n");
            return;
        }
        out.write(">\n");
        for (Object child : ((UNamespace) e).getOwnedElements()) {
            write((UModelElement) child, indent + "  ");
        }
        // The tag's first word is its name, such as packagedElement.
        out.write(indent + "</" + tag.split(" ")[0] + ">\n");
    }

    private static String escape(String s) {
        // The ampersand is replaced first so the entities added after it are not escaped twice; a
        // null name prints as "null".
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    public void close() throws IOException {
        out.close();
    }
}
