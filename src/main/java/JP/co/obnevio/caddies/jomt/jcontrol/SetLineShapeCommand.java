/*
 * Sets the "line.shape" style of binary relation presentations and then adjusts their waypoints to
 * fit the new shape. After the superclass stores the style, a right-angle shape gets a fresh
 * right-angle layout from RelationLayoutUtil. Any other shape clears the waypoints of straight
 * relations that are not self relations, while curves and self relations keep theirs. The class
 * also supplies the default "line", the four accepted values, and the test for whether a
 * presentation already has a shape.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jmodel.RelationLayoutUtil;
import JP.co.obnevio.caddies.jomt.jmodel.StyleHolder;

/**
 * 線のタイプに対するコマンドクラスです.
 *
 *
 */
public class SetLineShapeCommand extends SetStyleValueCommand {

    /**
     * スーパークラスの同名メソッドをオーバライドして、直線時／曲線時の同値をクリアする処理を行う。.<br>
     *
     */
    @Override
    protected void applyStyleValue(final StyleHolder a_presentation, final String a_styleName, final String a_argString) {
        // The style is stored first, so isCurve below already reflects the new shape.
        super.applyStyleValue(a_presentation, a_styleName, a_argString);

        // Every target must be a binary relation presentation; any other StyleHolder throws
        // ClassCastException here.
        IBinaryRelationPresentation rel = (IBinaryRelationPresentation) a_presentation;
        boolean isRightAngle = false;
        // Right-angle detection reads the inherited argumentString field, not the a_argString
        // parameter.
        if ("line_right_angle".equals(argumentString)
                || "curve_right_angle".equals(argumentString)) {
            isRightAngle = true;
        }

        // 直角が選択された場合は、適当に座標を取得する。
        if (isRightAngle) {
            RelationLayoutUtil.layoutRightAngle(rel);
        } else {
            // For example, switching a relation with two waypoints to "line" leaves it with none,
            // while switching it to "curve" keeps both.
            if (rel.getPoints().length > 0) {
                // 曲線の場合は、中継点を廃棄しないこと。
                if (!rel.isCurve() && !rel.isSelfRelation()) {
                    Pnt2d[] points = new Pnt2d[0];
                    rel.setPoints(points);
                }
            }
        }
    }

    @Override
    protected String getStyleKey() {
        return "line.shape";
    }

    @Override
    protected String getDefaultValue() {
        return "line";
    }

    /**
     * 指定されたプロパティ値を有しているか否かを返します.
     *
     * @param p プレゼンテーション
     * @param a_styleName スタイル名
     * @param a_argString スタイルに設定する値を表す文字列
     */
    @Override
    protected boolean hasStyleValue(final StyleHolder p,
                      final String a_styleName, final String a_argString) {
        // The style name is ignored; a presentation matches when its line shape equals the
        // argument, or when both are null.
        String type = PresentationStyleUtil.getLineShape(p);
        if (a_argString != null && a_argString.equals(type)) {
            return true;
        }
        if (a_argString == null && type == null) {
            return true;
        }
        return false;
    }

    /**
     * 指定された文字列が有効なプロパティ値かの判定結果を返します.
     *
     * @param a_arg 判定を行う文字列
     */
    @Override
    public boolean isValidArgument(final String a_arg) {
        // Only these four exact, case-sensitive values are accepted; null or any other text is
        // rejected.
        if ("line".equals(a_arg)
        || "line_right_angle".equals(a_arg)
        || "curve".equals(a_arg)
        || "curve_right_angle".equals(a_arg)) {
            return true;
        }
        return false;
    }
}
