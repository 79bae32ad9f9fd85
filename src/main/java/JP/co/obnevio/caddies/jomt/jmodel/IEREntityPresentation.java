package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.List;
import java.awt.Font;
/** An entity box of an ER diagram. */
public interface IEREntityPresentation extends ILabelPresentation {
    boolean isPrimaryKeyLevel();

    boolean isAttributeLevel();

    double getLabelHeight();

    double getBodyLocationY();

    double getBodyHeight();

    Font getFont();

    /** One array of texts per attribute row. */
    List getAttributeInfos();

    /** A sample text as wide as a row of the given texts. */
    String getDummyDrawingAttrStr(String[] info);
}
