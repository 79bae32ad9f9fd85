/*
 * Specialises the class-creation mode to create control classes; the base mode calls these hooks
 * to get a CreateControlClassCommand, a configured classifier presentation and the mode name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.ClassifierDefaults;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateClassifierCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateControlClassCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.config.ColorSettings;

/**
 * 
 * 
 * コントロールクラスを作成するためのモードです。
 */
public class CreateControlClassMode extends CreateClassMode {

    /**
     * コマンドオブジェクトを返すように指定してください。
     * 
     * @return コマンドオブジェクト
     */
    @Override
    protected CreateClassifierCommand createCommand() {
        return new CreateControlClassCommand();
    }

    /**
     * 作成するプレゼンテーションを返します。
     * 
     * @return プレゼンテーション
     */
    @Override
    protected ILabelPresentation createPresentation() {
        IClassifierPresentation classifier = new ClassifierPresentation();
        ClassifierDefaults.setDefaults(classifier);
        // The classifier defaults are applied first, so the notation type and body color set
        // afterwards override them.
        classifier.setNotationType(1);

        // The body color is looked up under the control key in ColorSettings each time a
        // presentation is created.
        classifier.setBodyColor(ColorSettings.getColor("control"));

        return classifier;
    }

    /**
     * マウスモードの名前を返します。
     * 
     */
    @Override
    protected String getName() {
        return "CreateControl";
    }

}
