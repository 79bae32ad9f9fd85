/*
 * Specialises package creation for subsystems by supplying the command, presentation, command name
 * and size that the parent mode uses. The presentation's detail visibility comes from application
 * configuration, and parameter direction kinds are always shown. The height is derived from the
 * header name block, and the width is fixed.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.CreatePackageCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateSubsystemCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ISubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.SubsystemPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

/**
 * サブシステムパッケージ(UMLパッケージ)を作成するモード
 * 
 */
public class CreateSubsystemMode extends CreatePackageMode {

    /**
     * サブシステムの初期幅
     */
    private final double subsystemWidth = 200.0;

    /**
     * 払い出すコマンドを作成
     * 
     * @return コマンド
     */
    @Override
    protected CreatePackageCommand createCommand() {
        return new CreateSubsystemCommand();
    }

    /**
     * サブシステムプレゼンテーションを生成して返す。
     * 
     * @return IPackagePresentation
     * @see ISubsystemPresentation
     */
    @Override
    protected IPackagePresentation createPackagePresentation() {
        ISubsystemPresentation pkg = new SubsystemPresentation();
        // Read from the application configuration key uml.subsystem.detail_visibility each time a
        // subsystem is created.
        pkg.setDetailVisibility(AppContext.AppConfig
            .getBoolean("uml.subsystem.detail_visibility"));
        pkg.setParameterDirectionKindVisibility(true);
        return pkg;
    }

    /**
     * この動作の名前を返す。
     * 
     * @return 動作の名前
     */
    @Override
    protected String getCommandName() {
        return "CreateSubsystem";
    }

    /**
     * プレゼンテーションのサイズを設定する。
     * 
     * @param pkg
     *            パッケージ下位種別のプレゼンテーション
     */
    @Override
    protected void layoutPresentation(IPackagePresentation pkg) {
        double height = 0;
        // Adds 120 to the header name block height, e.g. a block of 30 gives a height of 150.
        height = ((ISubsystemPresentation) pkg).getHeadNameBlockHeight() + 120.0;

        pkg.setAutoResize(true);

        // The width is always the fixed 200; only the height depends on the presentation.
        pkg.setWidth(subsystemWidth);
        pkg.setHeight(height);
    }

}
