/*
 * Reads and writes drawing style settings as strings in a StyleHolder's style map, converting them
 * to and from floats, ints, booleans, colors, fonts and visibility filter lists. Getters come in
 * two kinds: raw ones that read only the holder's own map through getStyleMapFromKey, and others
 * that read through getValueStringWithAuto or fall back along getDefaultStyle's diagram, project
 * and system chain. Setters end in addStyleMap. Color setters also write a companion ".alpha"
 * entry. Line color setters may then mark mind-map child topics and edges as changed, and font
 * setters resize or re-layout the presentation. It also filters diagram element lists down to one
 * element per shown model element.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.golf.util.GolfProperties;
import JP.co.obnevio.caddies.golf.util.MapUtil;
import JP.co.obnevio.caddies.jomt.jutil.DefaultFontHolder;
import JP.co.obnevio.caddies.jomt.jutil.FontStyleUtil;
import JP.co.obnevio.caddies.jomt.jutil.JFont;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UAction;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import JP.co.obnevio.caddies.jomt.jmodel.ColorValue;
import JP.co.obnevio.caddies.jomt.jmodel.ColorValueFactory;
import unnamed.DiagramElement;
import unnamed.HandleFigure;
import JP.co.obnevio.caddies.jomt.jmodel.RgbColorValue;

/**
 * 描画スタイル情報のStyleMap文字列を扱うユーティリティクラス。
 */
public class PresentationStyleUtil {

    /**
     * Style map key names for shape, font, line, fill, arrow and visibility filter settings;
     * derived keys such as the ".alpha" and ".auto" companions, "alpha" or "er_displaylevel" are
     * not in this array.
     */
    public static final String[] styleKeys = {
        "shape",
        "text.font",
        "font.name",
        "line.type",
        "rect.type",
        "font.size",
        "text.color",
        "fill.color",
        "line.color",
        "font.color",
        "line.width",
        "line.shape",
        "font.style",
        "line.on-off",
        "line.arrow.type",
        "font.underlined",
        "font.struckthrough",
        "attribute.filter_by_visibility",
        "operation.filter_by_visibility",
        "isfilled.color"};

    /**
     * 指定されたStyleHolderオブジェクトのalpha値を返す。
     *
     * @param sm StyleHolder
     * @return alpha値
     */
    public static float getAlpha(final StyleHolder sm) {
        // Goes through getFloatStyle, so a null holder or a missing "alpha" entry yields 1.0,
        // which means fully opaque.
        return getFloatStyle(sm, "alpha");
    }

    /**
     * 型が浮動小数点数の場合のみ呼出可能。
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 浮動小数点数
     */
    public static float getFloatStyle(final StyleHolder sm, final String key) {
        // Reads through the auto lookup, so a value can come from the holder's defaults as well as
        // its own map.
        String styleString = getStringStyle(sm, key);

        if (styleString != null) {
            // A non-numeric stored string makes Float.valueOf throw NumberFormatException; for
            // example "0.5" gives 0.5f.
            return Float.valueOf(styleString).floatValue();
        }
        // 1.0 is the fallback when nothing is found.
        return 1.0f;
    }

    /**
     *
     * @param sm StyleHolder
     * @return line widthの値
     */
    public static int getLineWidth(final StyleHolder sm) {
        // The width is stored as decimal text by setLineWidth and comes back as -1 when no value
        // resolves.
        return getIntStyle(sm, "line.width");
    }

    /**
     * 型が整数の場合のみ呼出可能。
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 整数
     */
    public static int getIntStyle(final StyleHolder sm, final String key) {
        // -1 is the "no value" sentinel, so callers can tell an unset entry from any non-negative
        // setting.
        String styleString = getStringStyle(sm, key);
        if (styleString != null) {
            // Parses decimal text, for example "12" gives 12; non-integer text such as "1.5"
            // throws NumberFormatException.
            return Integer.valueOf(styleString).intValue();
        }
        return -1;
    }

    /**
     * 型が浮動小数点の場合のみ呼出可能。
     *
     * @param um IUPresentation
     * @param key キー
     * @return 浮動小数点
     */
    protected static double getDoubleStyle(
        final IUPresentation um, final String key) {
        // Same lookup as getStringStyle, but it returns -1.0 rather than 1.0 when nothing is
        // found.
        String styleString = getStringStyle(um, key);
        if (styleString != null) {
            return Double.valueOf(styleString).doubleValue();
        }
        return -1.0;
    }

    /**
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 文字列
     */
    public static String getStringStyle(final StyleHolder sm, final String key) {
        // Every non-raw string getter in the class passes through here, so they all treat a null
        // holder as "no value".
        if (sm == null) {
            return null;
        }
        // Uses getValueStringWithAuto, the lookup shared by the non-raw getters, instead of
        // getStyleMapFromKey, which only the raw getters use.
        return sm.getValueStringWithAuto(key);
    }

    /**
     * 矢印の種類を表す文字列を返す。
     *
     * @param sm StyleHolder
     * @return 矢印の種類
     */
    public static String getArrowType(final StyleHolder sm) {
        if (sm == null) {
            return null;
        }
        // Non-raw counterpart of getLineArrowType; hasStartArrow and hasEndArrow use the raw one
        // instead.
        return sm.getValueStringWithAuto("line.arrow.type");
    }

    /**
     * 線の種類を表す文字列を返す。
     *
     * @param sm StyleHolder
     * @return 線の種類
     */
    public static String getLineType(final StyleHolder sm) {
        if (sm == null) {
            return null;
        }
        // getLineTypeCode maps this resolved value to a byte; getRawLineType reads the same key
        // from the holder's own map only.
        return sm.getValueStringWithAuto("line.type");
    }

    /**
     * 四角形の線種類を表す文字列を返す。
     *
     * @param sm StyleHolder
     * @return 四角形の線種類
     */
    public static String getRectType(final StyleHolder sm) {
        if (sm == null) {
            return null;
        }
        return sm.getValueStringWithAuto("rect.type");
    }

    /**
     * 線の形状を表す文字列を返す。
     *
     * @param sm StyleHolder
     * @return 線の形状
     */
    public static String getLineShape(final StyleHolder sm) {
        if (sm == null) {
            return null;
        }
        return sm.getValueStringWithAuto("line.shape");
    }

    /**
     * ERダイアグラムのエンティティ描画レベルを表す文字列を返す。
     *
     * @param sm StyleHolder
     * @return ERダイアグラムのエンティティ描画レベル
     */
    public static String getErDisplayLevel(final StyleHolder sm) {
        // Reads the same "er_displaylevel" key that setErDisplayLevel writes, through the auto
        // lookup.
        return sm.getValueStringWithAuto("er_displaylevel");
    }

    /**
     *
     * @param sm StyleHolder
     * @param displayLevel 表示レベル
     */
    public static void setErDisplayLevel(
        final StyleHolder sm, final String displayLevel) {
        setStyle(sm, "er_displaylevel", displayLevel);
    }

    /**
     * スタイルを設定する。
     *
     * @param sm StyleHolder
     * @param key キー
     * @param value 値
     */
    public static void setStyle(
        final StyleHolder sm, final String key, final String value) {
        // Most writers in this class funnel here; the visibility filter and the direction and
        // association flags call addStyleMap directly.
        sm.addStyleMap(key, value);
    }

    /**
     *
     * @param sm StyleHolder
     * @param color 色
     */
    public static void setFillColor(
        final StyleHolder sm, final ColorValue color) {
        // Also stores "fill.color.alpha", the entry getFillAlpha later reads.
        setColor(sm, color, "fill.color");
    }

    /**
     * 指定された色を設定する。
     *
     * 色の設定に必要な値は、以下の通り。
     * Color、アルファ値、色のキー文字列
     * アルファ値は、マインドマップの場合は0.0~1.0の範囲で、
     * それ以外の場合は16進数の文字列で格納される。
     * 
     * 1.0はすべて不透明で0.0はすべて透明という意味。
     *
     * @param sm StyleHolder
     * @param color 設定する色
     * @param key 色のキー文字列(fill.color,line.colorなど)
     */
    public static void setColor(
        final StyleHolder sm, final ColorValue color, final String key) {
        // A null color writes nothing, so the existing color and its alpha entry stay as they
        // were.
        if (color == null) {
            return;
        }
        // getStyleMapColor reads this text back with parseArgbColor, which uses Long.decode, so
        // the color's toString form must be decodable that way.
        setStyle(sm, key, color.toString());

        // 透明値の設定
        String value = "1.0";
        // The color must be an RgbColorValue; any other ColorValue makes this cast throw
        // ClassCastException.
        String alpha =
            String.valueOf(((RgbColorValue) color).getAlpha());
        // For mind-map topics the alpha is stored as a 0 to 1 fraction; for example, alpha 128
        // becomes "0.5019607843137255" and 255 becomes "1.0".
        if (sm instanceof MMTopicPresentation) {
            value = String.valueOf(Double.valueOf(alpha) / 255);
        } else {
            // Other holders store the alpha as hex text with no '.', which is why getFillAlpha
            // parses such values with radix 16.
            value = GolfProperties.toHexStringForRGB(
                    Integer.parseInt(alpha));
        }
        // The alpha key is the color key plus ".alpha"; for example "fill.color" gives
        // "fill.color.alpha".
        setStyle(sm, key + ".alpha", value);
    }

    /**
     * ブール値を文字列から取得するメソッド。
     *
     * @param sm StyleHolder
     * @param key 問い合わせるキー
     * @return 対象キーに対するブール値
     */
    public static boolean getBooleanStyle(
        final StyleHolder sm, final String key) {
        // Reads only the holder's own map, with no defaults, so a null holder or a missing key
        // both give false.
        if (sm == null) {
            return false;
        }
        String s = sm.getStyleMapFromKey(key);
        if (s == null) {
            return false;
        }
        // Boolean.valueOf is true only for "true" in any letter case; any other text, such as
        // "yes", gives false.
        return Boolean.valueOf(s).booleanValue();
    }

    /**
     * ダイアグラムの線の色が継承されるかどうかの設定を取得する。
     *
     * @param diagram 対象となるダイアグラム
     * @return 線の色が継承されるならばtrue
     */
    public static boolean isLineColorInherited(final UDiagram diagram) {
        // The diagram is read as a StyleHolder; a null diagram or an unset flag means the color is
        // not inherited.
        return getBooleanStyle(diagram, "line.color.inheritance");
    }

    /**
     *
     * @param value 色名
     * @return Color
     */
    public static Color decodeColor(final String value) {
        // Color.decode accepts decimal, "0x", "0X" or "#" hex text and returns an opaque color;
        // malformed text throws NumberFormatException.
        return Color.decode(value);
    }

    /**
     * アルファ値付きの色を読み込む際に、
     * java.awt.Colorへの解釈を行うためのメソッド。
     *
     * @param value カラー文字列
     * @return RGB値、及びアルファ値を含むColor
     */
    public static Color parseArgbColor(final String value) {
        // Long.decode is needed because ARGB values with a high alpha exceed Integer.MAX_VALUE;
        // the int cast keeps the low 32 bits, so "0x80FF0000" gives alpha 128 and red 255.
        Color c = new Color((int) Long.decode(value).longValue(), true);

        return c;
    }

    /**
     * 指定されたキーに対応する色を取得する。
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 色
     */
    public static ColorValue getStyleMapColor(
        final StyleHolder sm, final String key) {
        // Raw lookup with no defaults; the holder must be non-null, and a missing key gives null
        // rather than a default color.
        String styleStr = sm.getStyleMapFromKey(key);
        if (styleStr == null) {
            return null;
        }
        return ColorValueFactory.getInstance().createColor(parseArgbColor(styleStr));
    }

    /**
     * デフォルトの設定も含めて色を取得する。
     * アルファ値も含めて返す。
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 色
     */
    public static ColorValue getColorWithAuto(
        final StyleHolder sm, final String key) {
        // Same conversion as getStyleMapColor, but the string can come from the holder's defaults
        // through the auto lookup.
        String styleStr = sm.getValueStringWithAuto(key);
        if (styleStr == null) {
            return null;
        }
        return ColorValueFactory.getInstance().createColor(parseArgbColor(styleStr));

    }

    /**
     *
     * @param sm StyleHolder
     * @param color 色
     */
    public static void setFontColor(
        final StyleHolder sm, final ColorValue color) {
        setColor(sm, color, "font.color");
    }

    /**
     *
     * @param sm StyleHolder
     * @param element 要素
     * @param color 色
     */
    public static void setSubItemFontColor(
        final StyleHolder sm, final UElement element, final ColorValue color) {
        // Each sub item gets its own key built from its element id, and setColor adds that key's
        // ".alpha" companion.
        String key = getFontColorSubitemKey(element);
        setColor(sm, color, key);
    }

    /**
     *
     * @param um IUPresentation
     */
    public static void resetLineColor(final IUPresentation um) {
        // Only the "line.color" entry is removed, so the color resolves through the auto lookup
        // again.
        um.removeStyleMap("line.color");
        // A mind-map root topic returns here, so its children are not marked even when line color
        // is inherited.
        if (um instanceof IMMTopicPresentation
                && ((IMMTopicPresentation) um).isRoot()) {
            return;
        }
        // A null diagram reads as not inherited, so nothing further happens.
        if (isLineColorInherited(um.getDiagram())) {
            markChildrenChanged(um);
        }
    }

    /**
     * 線の色を設定し、線の色が継承される場合は子トピックを更新対象にする。
     *
     * @param um IUPresentation
     * @param color 色
     */
    public static void setLineColor(
        final IUPresentation um, final ColorValue color) {
        // A null color stores nothing, but the inheritance check below still runs.
        setColor(um, color, "line.color");
        if (um instanceof IMMTopicPresentation
                && ((IMMTopicPresentation) um).isRoot()) {
            return;
        }
        // Children are marked only when the diagram's "line.color.inheritance" flag is "true".
        if (isLineColorInherited(um.getDiagram())) {
            markChildrenChanged(um);
        }
    }

    /**
     *
     * @param um IUPresentation
     */
    public static void markChildrenChanged(final IUPresentation um) {
        // An edge stands for its parent topic, so changing an edge's line color refreshes that
        // topic's descendants.
        IUPresentation p = um;
        if (p instanceof IMMEdgePresentation) {
            p = ((IMMEdgePresentation) p).getParentTopic();
        }
        if (p instanceof IMMTopicPresentation) {
            // Each entry from getAllChildren must be an IMMTopicPresentation, or the cast throws
            // ClassCastException; presentations that are neither topics nor edges are left alone.
            for (Object obj : ((IMMTopicPresentation) p).getAllChildren()) {
                IMMTopicPresentation child = (IMMTopicPresentation) obj;
                // A child with its own raw "line.color" keeps that color, so only children without
                // one are marked changed.
                if (getLineColor(child) == null) {
                    child.setChanged();
                }
                IMMEdgePresentation edge = child.getEdge();
                // A child's edge is handled the same way; a child without an edge is skipped.
                if (edge != null && getLineColor(edge) == null) {
                    edge.setChanged();
                }
            }
        }
    }

    /**
     * 構造体としてのJFontを生成する。
     *
     * @param sm StyleHolder
     * @return JFont
     */
    public static JFont createFont(final StyleHolder sm) {
        // Name, style and size fall back to getDefaultStyle when unset or marked auto; underline
        // and strikethrough come from the holder's own map and default to false.
        String fontName = getFontName(sm);
        String fontStyle = getFontStyle(sm);
        int fontSize = getFontSize(sm);
        boolean underlined = getBooleanStyle(sm, "font.underlined");
        boolean struckthrough = getBooleanStyle(sm, "font.struckthrough");
        JFont font =
            new JFont(fontName, fontStyle, fontSize, underlined, struckthrough);
        return font;
    }

    /** The font a diagram's texts follow: its own, else the project's. */
    public static JFont getFont(final UDiagram diagram) {
        // The diagram is passed as a StyleHolder, so getDefaultStyle first asks the diagram for
        // its own default before the project and system defaults.
        return createFont(diagram);
    }

    /** After the project font changed: the texts that follow it read it from the model's styles when drawn, so none needs it stored. */
    public static void applyFont(final UModel model, final JFont font) {
    }

    /**
     * An absent auto flag counts as false, so a stored name is used unless the flag is "true"; for
     * example, flag "true" with name "Serif" still returns the default name.
     */
    private static String getFontName(final StyleHolder sm) {
        String isAuto = getStyleMapValue(sm, "font.name.auto");
        String fontName = getStyleMapValue(sm, "font.name");
        if (Boolean.valueOf(isAuto).booleanValue() || fontName == null) {
            return getDefaultStyle(sm, "font.name");
        }
        return fontName;
    }

    /**
     * Same rule as getFontName, applied to the "font.style" entries.
     */
    private static String getFontStyle(final StyleHolder sm) {
        String isAuto = getStyleMapValue(sm, "font.style.auto");
        String fontStyle = getStyleMapValue(sm, "font.style");
        if (Boolean.valueOf(isAuto).booleanValue() || fontStyle == null) {
            return getDefaultStyle(sm, "font.style");
        }
        return fontStyle;
    }

    /**
     * getIntStyleMap returns -1 for a missing size; a stored size such as "0" is kept, because
     * only -1 falls back to the default.
     */
    private static int getFontSize(final StyleHolder sm) {
        String isAuto = getStyleMapValue(sm, "font.size.auto");
        int fontSize = getIntStyleMap(sm, "font.size");
        if (Boolean.valueOf(isAuto).booleanValue() || fontSize == -1) {
            // The default size text must parse as an int; for "font.size" the system default is
            // built from the default font's size.
            return Integer.parseInt(getDefaultStyle(sm, "font.size"));
        }
        return fontSize;
    }

    /**
     * 構造体JFontから値をStyleMap文字列に変換して設定する。
     *
     * @param sm StyleHolder
     * @param font JFont
     */
    static public void setFont(final StyleHolder sm, final JFont font) {
        // All three auto flags are stored as true, so createFont afterwards takes name, style and
        // size from getDefaultStyle rather than from the values written here; underline and
        // strikethrough are read back as written.
        setFontWithAuto(sm, font, true, true, true);
    }

    /**
     * Mind-map elements count even when they are neither text nor label presentations, because
     * only the diagram type is tested for them.
     */
    public static boolean isTextOrLabelPresentation(final StyleHolder sm) {
        return (sm instanceof ITextPresentation)
            || (sm instanceof ILabelPresentation)
            || (sm instanceof UPresentation
                && ((UPresentation) sm).getDiagram()
                    instanceof UMindMapDiagram);
    }

    static public void setFontWithAuto(final StyleHolder sm, final JFont font,
        final boolean isAutoName, final boolean isAutoStyle,
        final boolean isAutoSize) {

        // テキスト・ラベル系の描画とマインドマップの要素のみフォント設定を保存する。
        if (isTextOrLabelPresentation(sm)) {
            String name = font.getFontName();
            String style = font.getFontStyle();
            String size = String.valueOf(font.getFontSize());
            String underlined = String.valueOf(font.isUnderlined());
            String struckthrough = String.valueOf(font.isStruckthrough());
            // The auto flags are written next to the values, so getFontName, getFontStyle and
            // getFontSize can decide between the stored value and the default.
            setStyle(sm, "font.name.auto", String.valueOf(isAutoName));
            setStyle(sm, "font.style.auto", String.valueOf(isAutoStyle));
            setStyle(sm, "font.size.auto", String.valueOf(isAutoSize));
            setStyle(sm, "font.name", name);
            setStyle(sm, "font.style", style);
            setStyle(sm, "font.size", size);
            setStyle(sm, "font.underlined", underlined);
            setStyle(sm, "font.struckthrough", struckthrough);
        }
        // Runs whether or not anything was stored.
        refreshPresentation(sm);
    }

    /**
     * Compares against the system default only, not against the diagram or project defaults, and
     * it neither sets auto flags nor refreshes the presentation.
     */
    static public void setFontIfNonDefault(
        final StyleHolder sm, final JFont font) {
        String name = font.getFontName();
        String style = font.getFontStyle();
        String size = String.valueOf(font.getFontSize());
        String underlined = String.valueOf(font.isUnderlined());
        String struckthrough = String.valueOf(font.isStruckthrough());

        String defName = sm.getDefaultStyleFromSystem("font.name");
        // A name equal to the default is not written, and an earlier stored name is not removed
        // either; the font name must be non-null for this equals call.
        if (!name.equals(defName)) {
            setStyle(sm, "font.name", name);
        }
        String defStyle = sm.getDefaultStyleFromSystem("font.style");
        if (!style.equals(defStyle)) {
            setStyle(sm, "font.style", style);
        }
        String defSize = sm.getDefaultStyleFromSystem("font.size");
        // A size of 0 or less is never stored; for example, size "0" is skipped even when it
        // differs from the default.
        if (!size.equals(defSize) && Integer.valueOf(size) > 0) {
            setStyle(sm, "font.size", size);
        }
        String defUnder = sm.getDefaultStyleFromSystem(
            "font.underlined");
        // Unlike name, style and size, an underline value equal to the default removes the entry.
        if (underlined.equals(defUnder)) {
            removeStyle(sm, "font.underlined");
        } else {
            setStyle(sm, "font.underlined", underlined);
        }
        // Strikethrough is written in every case, with no comparison to the default.
        setStyle(sm, "font.struckthrough", struckthrough);
    }

    private static void refreshPresentation(final StyleHolder sm) {
        // Labels are resized first; a mind-map topic with auto-resize on then starts a layout from
        // its own position on its diagram, which must be a UMindMapDiagram.
        if (sm instanceof ILabelPresentation) {
            ILabelPresentation lp = (ILabelPresentation) sm;
            lp.resize();
            if (lp instanceof IMMTopicPresentation && lp.getAutoResize()) {
                IMMTopicPresentation topic = (IMMTopicPresentation) lp;
                if (topic.getDiagram() != null) {
                    ((UMindMapDiagram) topic.getDiagram())
                        .startLayout(topic.getPosition());
                }
            }
        } else if (sm instanceof IPathPresentation) {
            ((IPathPresentation) sm).updatePoints();
        }
    }

    private static void removeStyle(final StyleHolder sm, final String key) {
        sm.removeStyleMap(key);
    }

    /**
     *
     * @param sm StyleHolder
     * @return 色
     */
    public static ColorValue getFontColor(final StyleHolder sm) {
        return getStyleMapColor(sm, "font.color");
    }

    /**
     *
     * @param element 要素
     * @return キー
     */
    public static String getFontColorSubitemKey(final UElement element) {
        // For example, an element whose id is "e1" gives the key "font.color.subitem.e1".
        return "font.color.subitem." + element.getId();
    }

    /**
     *
     * @param sm StyleHolder
     * @return 色
     */
    public static ColorValue getFontColorAuto(final StyleHolder sm) {
        // Auto counterpart of getFontColor, which reads only the holder's own map.
        return getColorWithAuto(sm, "font.color");
    }

    /**
     *
     * @param um IUPresentation
     * @param element 要素
     * @return 色
     */
    public static ColorValue getSubItemFontColor(
        final IUPresentation um, final UElement element) {
        String key = getFontColorSubitemKey(element);
        // Resolves through the auto lookup, so a sub item without its own color can still get a
        // default one.
        return getColorWithAuto(um, key);
    }

    /**
     *
     * @param um IUPresentation
     * @param element 要素
     * @return 色
     */
    public static ColorValue getSubItemFontColorStyleMap(
        final IUPresentation um, final UElement element) {
        String key = getFontColorSubitemKey(element);
        // Raw lookup: null unless this presentation stores a color under the sub item's key.
        return getStyleMapColor(um, key);
    }

    /**
     *
     * @param sm StyleHolder
     * @param key キー
     * @return double型
     */
    public static double getDoubleStyleMap(
        final StyleHolder sm, final String key) {
        // Raw read; the holder must be non-null, and -1.0 marks a missing value.
        String styleStr = sm.getStyleMapFromKey(key);
        if (styleStr == null) {
            return -1.0;
        }
        return Double.valueOf(styleStr).doubleValue();
    }

    /**
     *
     * @param sm StyleHolder
     * @param key キー
     * @return String型の値
     */
    public static String getStyleMapValue(
        final StyleHolder sm, final String key) {
        // Null-safe raw read; all raw getters and the font auto checks build on it.
        if (sm == null) {
            return null;
        } else {
            return sm.getStyleMapFromKey(key);
        }
    }

    /**
     * スタイルマップからキーに対応する値を取得して、int型に変換して返す。
     *
     * @param sm StyleHolder
     * @param key キー
     * @return 値
     */
    public static int getIntStyleMap(final StyleHolder sm, final String key) {
        // Both a null holder and a missing key give the -1 sentinel that getFontSize tests for.
        if (sm == null) {
            return -1;
        }
        String styleStr = sm.getStyleMapFromKey(key);
        if (styleStr == null) {
            return -1;
        }
        return Integer.valueOf(styleStr).intValue();
    }

    /**
     *
     * @param sm StyleHolder
     * @return 色
     */
    public static ColorValue getFillColor(final StyleHolder sm) {
        // Raw fill color; getFillColorAuto resolves defaults instead.
        return getStyleMapColor(sm, "fill.color");
    }

    /**
     *
     * @param sm StyleHolder
     * @return 色
     */
    public static ColorValue getFillColorAuto(final StyleHolder sm) {
        return getColorWithAuto(sm, "fill.color");
    }

    /**
     *
     * @param sm StyleHolder
     * @return 線の色
     */
    public static ColorValue getLineColor(final StyleHolder sm) {
        // Raw line color; markChildrenChanged uses a null result here to mean the topic or edge
        // has no color of its own.
        return getStyleMapColor(sm, "line.color");
    }

    /**
     *
     * @param sm StyleHolder
     * @return 色
     */
    public static ColorValue getLineColorAuto(final StyleHolder sm) {
        return getColorWithAuto(sm, "line.color");
    }

    /**
     * 線の幅をセットする。
     *
     * @param sm StyleHolder
     * @param width スタイルに設定する線の幅
     */
    public static void setLineWidth(final StyleHolder sm, final int width) {
        // Stored as decimal text, for example 2 becomes "2", which getLineWidth reads back through
        // getIntStyle.
        setStyle(sm, "line.width", new Integer(width).toString());
    }

    /**
     * 矢印の種類をセットする。
     *
     * @param sm StyleHolder
     * @param value 矢印の種類
     */
    public static void setLineArrowType(
        final StyleHolder sm, final String value) {
        setStyle(sm, "line.arrow.type", value);
    }

    /**
     * 矢印の種類を取得する。
     *
     * @param sm StyleHolder
     * @return 矢印の種類
     */
    public static String getLineArrowType(final StyleHolder sm) {
        // Raw read with no defaults; hasStartArrow and hasEndArrow depend on this value.
        return getStyleMapValue(sm, "line.arrow.type");
    }

    /**
     * 線の種類をセットする。
     * 線種 {"line", "dash1", "dash2", "dash3" } で指定される。
     *
     * @param sm StyleHolder
     * @param value 線の種類
     */
    public static void setLineType(final StyleHolder sm, final String value) {
        // getRawLineTypeCode and getLineTypeCode map the four listed values to codes 0 to 3.
        setStyle(sm, "line.type", value);
    }

    /**
     * 直接的なsmオブジェクトの値から線の種類を取得する。
     *
     * 上位階層からの階層構造に沿った読み込みなどは行わない。
     * 単にsmから読み出しを行うのみ。
     *
     * @param sm StyleHolder
     * @return 線種を表す文字列
     */
    public static String getRawLineType(final StyleHolder sm) {
        return getStyleMapValue(sm, "line.type");
    }

    /**
     *
     * @param sm StyleHolder
     * @return 四角系の線種を表す文字列
     */
    public static String getRawRectType(final StyleHolder sm) {
        // Raw counterpart of getRectType.
        return getStyleMapValue(sm, "rect.type");
    }

    /**
     *
     * @param sm StyleHolder
     * @return StyleMap文字列
     */
    public static String getRawShape(final StyleHolder sm) {
        return getStyleMapValue(sm, "shape");
    }

    /**
     * 形状を取得する。
     *
     * @param sm StyleHolder
     * @return 形状を表す文字列
     */
    public static String getShape(final StyleHolder sm) {
        // Auto counterpart of getRawShape.
        return getStringStyle(sm, "shape");
    }

    /**
     * Filterをセットする。
     *
     * @param sm StyleHolder
     * @param filter フィルタ
     */
    public static void addAttributeVisibilityFilter(
        final StyleHolder sm, final String filter) {
        // getAttributeFilter creates an empty entry first if none exists, so the value is never
        // null here.
        String value = getAttributeFilter(sm);
        // Appends ",filter" with no duplicate check; for example "" becomes ",privateattribute",
        // and adding "publicattribute" gives ",privateattribute,publicattribute".
        sm.addStyleMap("attribute.filter_by_visibility", value + "," + filter);
    }

    /**
     * フィルタリング情報を削除する。
     *
     * @param sm StyleHolder
     * @param filter フィルタ
     */
    public static void removeAttributeVisibilityFilter(
        final StyleHolder sm, final String filter) {
        String value = getAttributeFilter(sm);
        // Tokens are compared whole, so the leading empty token left by a leading comma never
        // matches a filter name.
        String[] filters = value.split(",");
        String afterFilter = "";
        // When the filter is not listed, the stored value is left untouched.
        if (containsString(filters, filter)) {
            for (int i = 0; i < filters.length; i++) {
                if (!filters[i].equals(filter)) {
                    // Every surviving token, the empty one included, is re-prefixed with a comma;
                    // removing "privateattribute" from ",privateattribute,publicattribute" stores
                    // ",,publicattribute", and any duplicate of the removed filter goes too.
                    afterFilter += "," + filters[i];
                }
            }
            sm.addStyleMap("attribute.filter_by_visibility", afterFilter);
        }
    }

    /**
     * Filterを取得する。
     *
     * @param sm StyleHolder
     * @return Filter
     */
    public static String getOperationFilter(final StyleHolder sm) {
        // Raw read; the holder must be non-null.
        String filter = sm.getStyleMapFromKey("operation.filter_by_visibility");
        if (filter == null) {
            // A first read stores an empty filter, so this getter also adds the key to the
            // holder's map.
            sm.addStyleMap("operation.filter_by_visibility", "");
            return "";
        }
        return filter;
    }

    /**
     * Filterをセットする。
     *
     * @param sm StyleHolder
     * @param filter フィルタ
     */
    public static void addOperationVisibilityFilter(
        final StyleHolder sm, final String filter) {
        String value = getOperationFilter(sm);
        // Same append rule as addAttributeVisibilityFilter, applied to the operation filter.
        sm.addStyleMap("operation.filter_by_visibility", value + "," + filter);
    }

    /**
     * フィルタリング情報を削除する。
     *
     * @param sm StyleHolder
     * @param filter フィルタ
     */
    public static void removeOperationVisibilityFilter(
        final StyleHolder sm, final String filter) {
        String value = getOperationFilter(sm);
        // Same rebuild rule as removeAttributeVisibilityFilter, applied to the operation filter.
        String[] filters = value.split(",");
        String afterFilter = "";
        if (containsString(filters, filter)) {
            for (int i = 0; i < filters.length; i++) {
                if (!filters[i].equals(filter)) {
                    afterFilter += "," + filters[i];
                }
            }
            sm.addStyleMap("operation.filter_by_visibility", afterFilter);
        }
    }

    /**
     * 属性の可視性を取得する。
     *
     * @param sm StyleHolder
     * @param visibility 可視性
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isAttributeVisibilityShown(
        final StyleHolder sm, final String visibility) {
        // A visibility is shown unless its token appears in the filter, so an empty or new filter
        // shows everything.
        String value = getAttributeFilter(sm);
        if (containsString(value.split(","), visibility)) {
            return false;
        }
        return true;
    }

    /**
     * 操作の可視性を取得する。
     *
     * @param sm StyleHolder
     * @param visibility 可視性
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isOperationVisibilityShown(
        final StyleHolder sm, final String visibility) {
        // Reading may create the empty operation filter entry as a side effect.
        String value = getOperationFilter(sm);
        if (containsString(value.split(","), visibility)) {
            return false;
        }
        return true;
    }

    /**
     * privateの属性が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPrivateAttributeShown(final StyleHolder sm) {
        // The literal token must match the string passed to the add and remove filter methods for
        // this check to hide anything.
        return isAttributeVisibilityShown(sm, "privateattribute");
    }

    /**
     * privateの操作が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPrivateOperationShown(final StyleHolder sm) {
        // The operation tokens are kept separately from the attribute tokens in their own style
        // map entry.
        return isOperationVisibilityShown(sm, "privateoperation");
    }

    /**
     * protectedの属性が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isProtectedAttributeShown(final StyleHolder sm) {
        return isAttributeVisibilityShown(sm, "protectedattribute");
    }

    /**
     * protectedの操作が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isProtectedOperationShown(final StyleHolder sm) {
        return isOperationVisibilityShown(sm, "protectedoperation");
    }

    /**
     * packageの属性が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPackageAttributeShown(final StyleHolder sm) {
        return isAttributeVisibilityShown(sm, "packageattribute");
    }

    /**
     * packageの操作が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPackageOperationShown(final StyleHolder sm) {
        return isOperationVisibilityShown(sm, "packageoperation");
    }

    /**
     * publicの属性が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPublicAttributeShown(final StyleHolder sm) {
        return isAttributeVisibilityShown(sm, "publicattribute");
    }

    /**
     * publicの操作が可視かどうかを取得する。
     *
     * @param sm StyleHolder
     * @return 可視性が可視の場合はtrue
     */
    public static boolean isPublicOperationShown(final StyleHolder sm) {
        return isOperationVisibilityShown(sm, "publicoperation");
    }

    /**
     * Filterを取得する。
     *
     * @param sm StyleHolder
     * @return Filter
     */
    public static String getAttributeFilter(final StyleHolder sm) {
        String filter =
            sm.getStyleMapFromKey("attribute.filter_by_visibility");
        if (filter == null) {
            sm.addStyleMap("attribute.filter_by_visibility", "");
            return "";
        }
        return filter;
    }

    /**
     * 同じ文字が含まれているかを判断する。
     *
     * @param filters フィルター
     * @param filter 文字
     * @return 含まれている場合true、含まれていない場合false
     */
    private static boolean containsString(
        final String[] filters, final String filter) {
        // Exact, case-sensitive comparison; "PrivateAttribute" does not match "privateattribute".
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].equals(filter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * スタイルマップ上に記録された線種類から、
     * コードデータを実際の1byte型の整数値に変換して返す。
     *
     * @param sm StyleHolder
     * @return コード
     */
    public static byte getRawLineTypeCode(final StyleHolder sm) {
        // Reads the holder's own map only; a missing value gives 0, the same code as "line".
        String type = getRawLineType(sm);
        if (type == null) {
            return 0;
        }
        if (type.equals("line")) {
            return 0;
        } else if (type.equals("dash1")) {
            return 1;
        } else if (type.equals("dash2")) {
            return 2;
        } else if (type.equals("dash3")) {
            return 3;
        }
        // Any unlisted value also falls back to 0.
        return 0;
    }

    /**
     * スタイルマップ上に記録された線種類から、
     * コードデータを実際の1byte型の整数値に変換して返す。
     *
     * @param sm StyleHolder
     * @return コード
     */
    public static byte getLineTypeCode(final StyleHolder sm) {
        // Same mapping as getRawLineTypeCode, but the value can come from defaults through the
        // auto lookup.
        String type = getLineType(sm);
        if (type == null) {
            return 0;
        }
        if (type.equals("line")) {
            return 0;
        } else if (type.equals("dash1")) {
            return 1;
        } else if (type.equals("dash2")) {
            return 2;
        } else if (type.equals("dash3")) {
            return 3;
        }
        return 0;
    }

    /**
     * 始点側に矢印の頭が存在するかどうか。
     *
     * @param sm StyleHolder
     * @return 始点側に矢印の頭が存在すれば1, していなければ0
     */
    public static int hasStartArrow(final StyleHolder sm) {
        // Only "startarrow" and "botharrow" give 1; a missing value or any other text gives 0.
        String type = getLineArrowType(sm);
        if (type == null) {
            return 0;
        }
        if (type.equals("noarrow")) {
            return 0;
        } else if (type.equals("endarrow")) {
            return 0;
        } else if (type.equals("startarrow")) {
            return 1;
        } else if (type.equals("botharrow")) {
            return 1;
        }
        return 0;
    }

    /**
     * 操作のパラメータ方向が可視かどうかを返す。
     *
     * @param sm StyleHolder
     * @return 可視ならtrue
     */
    public static final boolean isDirectionKindVisible(final StyleHolder sm) {
        // Raw read on a non-null holder; a missing entry means parameter directions are hidden.
        String value =
            sm.getStyleMapFromKey(
                "operation.parameter.directionkind.visibility");
        if (value == null) {
            return false;
        }
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     *
     * @param sm StyleHolder
     * @param visible 可視
     */
    public static final void setDirectionKindVisible(
        final StyleHolder sm, final boolean visible) {
        // Stored as "true" or "false", which Boolean.valueOf above reads back.
        sm.addStyleMap("operation.parameter.directionkind.visibility",
                new Boolean(visible).toString());
    }

    /**
     *
     * @param sm StyleHolder
     * @return 可視ならtrue
     */
    public static final boolean isAssociationEndVisible(final StyleHolder sm) {
        // Unlike the direction flag, a missing entry here means visible.
        String value =
            sm.getStyleMapFromKey(
                "association_end.visibility_kind.visibility");
        if (value == null) {
            return true;
        }
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     *
     * @param sm StyleHolder
     * @param visible 可視
     */
    public static final void setAssociationEndVisible(
        final StyleHolder sm, final boolean visible) {
        sm.addStyleMap("association_end.visibility_kind.visibility",
            new Boolean(visible).toString());
    }

    /**
     * 終端側に矢印の頭が存在するかどうか。
     *
     * @param sm StyleHolder
     * @return 終端側に矢印の頭が存在すれば1, していなければ0
     */
    public static int hasEndArrow(final StyleHolder sm) {
        // Only "botharrow" and "endarrow" give 1; a missing value or any other text gives 0.
        String type = getLineArrowType(sm);
        if (type == null) {
            return 0;
        }
        if (type.equals("noarrow")) {
            return 0;
        } else if (type.equals("botharrow")) {
            return 1;
        } else if (type.equals("endarrow")) {
            return 1;
        } else if (type.equals("startarrow")) {
            return 0;
        }
        return 0;
    }

    /**
     * 指定された描画スタイル情報に対応する図形内部のアルファ値を返す。
     * アルファ値は、着色を行う際の透明部分と着色部分の割合に影響する。
     * 0で完全な透明色で、1で不透明。
     *
     * @param um IUPresentation
     * @return 図形内部のアルファ値。
     */
    public static float getFillAlpha(final IUPresentation um) {
        // Reads through the auto lookup; with no value the fill is fully opaque.
        String alpha = getStringStyle(um, "fill.color.alpha");
        if (alpha == null) {
            return 1.0f;
        }
        int value = 255;
        try {
            // A value with '.' is the mind-map fraction form from setColor and is returned as is;
            // for example "0.5" gives 0.5f.
            if (alpha.indexOf(".") >= 0) {
                return Float.valueOf(alpha);
            } else {
                // Other values are hex as written by setColor; for example "80" is 128, which
                // gives about 0.502f.
                value = Integer.parseInt(alpha, 16);
            }
        } catch (NumberFormatException ignored) {
        }
        return value / 255.0f;
    }

    /**
     *
     * @param sm StyleHolder
     * @param key キー
     * @return デフォルトの設定
     */
    public static String getDefaultStyle(
        final StyleHolder sm, final String key) {
        // A null holder or a UModel skips the chain and reads only the system font defaults.
        if (sm == null || sm instanceof UModel) {
            return getSystemDefaultStyle(key);
        }
        // The diagram's default wins, then the project's, then the system's; any non-null result,
        // even an empty string, stops the search.
        String defaultStyle = sm.getDefaultStyleFromDiagram(key);
        if (defaultStyle == null) {
            defaultStyle = sm.getDefaultStyleFromProject(sm.getProject(), key);
            if (defaultStyle == null) {
                defaultStyle = sm.getDefaultStyleFromSystem(key);
            }
        }
        return defaultStyle;
    }

    private static String getSystemDefaultStyle(final String key) {
        // Only the three font keys come from the default font; every other key gives an empty
        // string.
        if (key.equals("font.style")) {
            return FontStyleUtil.toStyleString(
                 DefaultFontHolder.getDefaultFont().getStyle());
        } else if (key.equals("font.size")) {
            return String.valueOf(
                DefaultFontHolder.getDefaultFont().getSize());
        } else if (key.equals("font.name")) {
            return String.valueOf(
                DefaultFontHolder.getDefaultFont().getName());
        } else {
            return "";
        }
    }

    /**
     * 表示するプレゼンテーションからフォントカラーのキーを削除する。
     *
     * @param element 要素
     */
    public static void removeSubItemFontColor(final UElement element) {
        // A null owner stops the method with nothing removed; element types other than the three
        // handled here are ignored.
        if (element instanceof UAttribute) {
            UAttribute elem = (UAttribute) element;
            UClassifier owner = elem.getOwner();
            if (owner == null) {
                return;
            }
            for (UPresentation up : (List<UPresentation>) owner.getPresentations()) {
                up.removeSubItemFontColorId(elem);
            }

            // For attributes, presentations of UObject entries in the owner's getClassifierInv
            // list also drop the color; other entries in that list are skipped.
            for (Object classifierInv : owner.getClassifierInv()) {
                if (classifierInv instanceof UObject) {
                    UObject o = (UObject) classifierInv;
                    for (UPresentation up : (List<UPresentation>) o.getPresentations()) {
                        up.removeSubItemFontColorId(elem);
                    }
                }
            }
        } else if (element instanceof UOperation) {
            // Operations and ER attributes only clear their owner's own presentations.
            UOperation elem = (UOperation) element;
            UClassifier owner = elem.getOwner();
            if (owner == null) {
                return;
            }
            for (UPresentation up : (List<UPresentation>) owner.getPresentations()) {
                up.removeSubItemFontColorId(elem);
            }
        } else if (element instanceof ERAttribute) {
            ERAttribute elem = (ERAttribute) element;
            UClassifier owner = elem.getOwner();
            if (owner == null) {
                return;
            }
            for (UPresentation up : (List<UPresentation>) owner.getPresentations()) {
                up.removeSubItemFontColorId(elem);
            }
        }
    }

    /**
     * サブアイテムのフォントカラーを追加したスタイルマップを返す。
     *
     * @param up IUPresentation
     * @param style スタイル
     * @return スタイルマップ
     */
    public static Map getStyleMapWithSubItemColors(
            final IUPresentation up, final Map style) {
        // Works on the result of MapUtil.copy, but returns the original map unchanged when the
        // presentation has no sub item list.
        Map newMap = MapUtil.copy(style);
        List fontColorSubItems = up.getFontColorSubItems();
        if (fontColorSubItems == null) {
            return style;
        }
        for (int i = 0; i < fontColorSubItems.size(); i++) {
            // Each sub item key gets the map's "font.color" value, overwriting any sub item color
            // already in the copy.
            newMap = putSubItemFontColor(newMap,
                    (UElement) fontColorSubItems.get(i));
        }
        return newMap;
    }

    /**
     * プレゼンテーション上に表示するサブアイテム(アトリビュートとオペレーション、またはそのコンテンツ)
     * のフォントカラーを表すスタイルマップ内でのキーと値の組をマップに登録して返す。
     *
     * @param map スタイルマップ
     * @param subItem サブアイテム
     * @return 登録されたマップ
     */
    public static Map putSubItemFontColor(final Map map,
            final UElement subItem) {
        // Changes the given map in place and returns it; when "font.color" is absent, the sub item
        // key maps to null.
        map.put(getFontColorSubitemKey(subItem), map.get("font.color"));
        return map;
    }

    /**
     * 要素のリストを、ユニークなリストにして返す。
     *
     * @param list リスト
     * @return ユニークなリスト
     */
    public static List getFilteredElements(final List list) {
        // Keeps the first DiagramElement for each distinct user object, in list order;
        // non-DiagramElement entries and partition handles are dropped.
        List result = new ArrayList();
        List uniqueElements = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (obj instanceof DiagramElement) {
                DiagramElement de = (DiagramElement) obj;
                if (isPartitionItem(de)) {
                    continue;
                }
                Object ue = de.getUserObject();
                if (isUniqueElement(ue, uniqueElements)) {
                    uniqueElements.add(ue);
                    result.add(obj);
                }
            }
        }
        return result;
    }

    private static boolean isUniqueElement(final Object ue, final List list) {
        // The null check and the contains test run before isShownElement, so its ElementWrapper
        // cast is reached only for new non-null user objects.
        return ue != null
            && !list.contains(ue)
            && isShownElement(ue);
    }

    private static boolean isPartitionItem(final DiagramElement de) {
        // The && means the ElementWrapper cast in isPartitionOwned runs only for HandleFigure
        // instances.
        return de instanceof HandleFigure
            && isPartitionOwned(de);
    }

    private static boolean isPartitionOwned(final DiagramElement de) {
        // The user object must be an ElementWrapper, or this cast throws ClassCastException.
        ElementWrapper ew = (ElementWrapper) de.getUserObject();
        return ew.getElement() instanceof UPartition;
    }

    private static boolean isShownElement(final Object ue) {
        ElementWrapper ew = (ElementWrapper) ue;
        UElement el = ew.getElement();
        // Elements of these five kinds are never listed, whatever their wrapper key is.
        if (el instanceof UStereotype
            || el instanceof UAction
            || el instanceof UExtensionPoint
            || el instanceof UClassifierTemplateParameter
            || el instanceof UStateMachine) {
            return false;
        }
        if (el instanceof UTaggedValue) {
            UTaggedValue utv = (UTaggedValue) el;
            // Tagged values named by either of the two tag names below are left out; the tag must
            // be non-null here.
            String tagName = utv.getTag().getName();
            if ("jude.dfd.id".equals(tagName) || "jude.dfd.operation".equals(tagName)) {
                return false;
            }
        }

        if (el instanceof UState) {
            UState s = (UState) el;
            // A state that appears in any getInStatesInv list is left out.
            if (!s.getInStatesInv().isEmpty()) {
                return false;
            }
        }

        Object wrapperKey = ew.getKey();
        // The wrapper key is checked separately from the element, so a "Multiplicity" key or
        // either tag name key hides an otherwise shown element.
        if (wrapperKey != null && (wrapperKey.equals("Multiplicity")
            || "jude.dfd.id".equals(wrapperKey)
            || "jude.dfd.operation".equals(wrapperKey))) {
            return false;
        }

        return true;
    }

    /**
     * 塗りつぶしの有無を設定する。
     *
     * @param sm StyleHolder
     * @param value 値
     */
    static public void setFilled(final StyleHolder sm, final boolean value) {
        // Stored as "true" or "false" under the same key that isFilled reads.
        setStyle(sm, "isfilled.color", String.valueOf(value));
    }

    /**
     * 塗りつぶしの有無を、デフォルトの設定も含めて取得する。
     *
     * @param sm StyleHolder
     * @return 塗りつぶす場合はtrue
     */
    static public boolean isFilled(final StyleHolder sm) {
        if (sm == null) {
            return false;
        }
        // A missing or non-"true" value gives false.
        return Boolean.valueOf(sm.getValueStringWithAuto(
                "isfilled.color")).booleanValue();
    }

    /**
     * フォント名が自動設定かどうかを調べる。
     *
     * @param sm StyleHolder
     * @return 自動設定ならtrue
     */
    static public boolean isFontNameAuto(final StyleHolder sm) {
        // An explicit flag wins; with no flag, the name counts as auto only when no font name is
        // stored, so name "Serif" without a flag gives false.
        String auto = getStyleMapValue(sm, "font.name.auto");
        if (auto != null) {
            return Boolean.valueOf(auto).booleanValue();
        }
        return getStyleMapValue(sm, "font.name") == null;
    }

    /**
     * フォントスタイルが自動設定かどうかを調べる。
     *
     * @param sm StyleHolder
     * @return 自動設定ならtrue
     */
    static public boolean isFontStyleAuto(final StyleHolder sm) {
        // Same rule as isFontNameAuto, applied to the style entries.
        String auto = getStyleMapValue(sm, "font.style.auto");
        if (auto != null) {
            return Boolean.valueOf(auto).booleanValue();
        }
        return getStyleMapValue(sm, "font.style") == null;
    }

    /**
     * フォントサイズが自動設定かどうかを調べる。
     *
     * @param sm StyleHolder
     * @return 自動設定ならtrue
     */
    static public boolean isFontSizeAuto(final StyleHolder sm) {
        // Same rule as isFontNameAuto, applied to the size entries.
        String auto = getStyleMapValue(sm, "font.size.auto");
        if (auto != null) {
            return Boolean.valueOf(auto).booleanValue();
        }
        return getStyleMapValue(sm, "font.size") == null;
    }
}
