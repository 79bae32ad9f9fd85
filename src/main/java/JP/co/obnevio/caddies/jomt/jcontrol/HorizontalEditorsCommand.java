/*
 * Tiles the open editor windows as full-width strips stacked down the desktop. execute takes the
 * desktop and the editor list from AppContext.WindowContext and sorts a copy of the list by each
 * window's current y position, using sortByY with getLocationY. It then gives each window an equal
 * share of the desktop height in that order, so the windows keep their top-to-bottom order.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.PresentationView;

import java.util.List;

import unnamed.BaseCommand;
import unnamed.ComponentHolder;
import unnamed.DesktopArea;

/**
 * 全ての図ウィンドウを横幅いっぱいにして縦に並べて配置するクラス。
 */
public class HorizontalEditorsCommand extends BaseCommand {

    /**
     * コンストラクタ。
     * 
     */
    public HorizontalEditorsCommand() {
    }

    /**
     * このコントローラを実行する
     */
    @Override
    public void execute() {
        DesktopArea desktop = AppContext.WindowContext.getMainWindow().getDesktopArea();
        List editors = AppContext.WindowContext.getEditors();
        // With no editors there is nothing to tile, and the division below would divide by zero.
        if (editors.size() == 0) {
            return;
        }
        PresentationView[] arr = (PresentationView[]) editors.toArray(new PresentationView[0]);
        // Integer division: a 1000-pixel-high desktop with 3 editors gives strips of 333 pixels,
        // leaving 1 pixel unused at the bottom.
        int height = desktop.getHeight() / editors.size();
        sortByY(editors.size(), arr);
        for (int i = 0; i < editors.size(); i++) {
            PresentationView editor = arr[i];
            // The frame is un-maximized first so the explicit bounds set on the next line decide
            // its size.
            editor.setMaximized(false);
            editor.getInternalFrame().setBounds(0, height * i, desktop.getWidth(), height);
        }
    }

    /**
     * y座標で昇順にソートする
     */
    private void sortByY(int count, PresentationView[] arr) {
        PresentationView temp = null;
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < (count - i - 1); j++) {
                // The strict less-than swaps only when the later entry sits higher, so editors
                // with equal y keep their list order.
                if (getLocationY(arr[(j + 1)]) < getLocationY(arr[j])) {
                    temp = arr[j];
                    arr[j] = arr[(j + 1)];
                    arr[(j + 1)] = temp;
                }
            }
        }
    }

    /**
     * y座標を返す
     */
    private double getLocationY(PresentationView ed) {
        // The y position is read from the frame's root component, not from the view itself.
        ComponentHolder comp = (ComponentHolder) ed.getInternalFrame();
        return comp.getRootComponent().getLocation().getY();
    }
}
