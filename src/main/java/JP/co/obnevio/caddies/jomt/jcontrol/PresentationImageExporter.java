/*
 * Renders the chosen presentations of the current diagram view into an EMF image and returns its
 * bytes as a stream. Target elements are flagged for export and printing, and the view's selection
 * and element sizes are adjusted for painting. Afterwards the flags and sizes are put back, and
 * the selection is reset to the target set.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramContent;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import unnamed.DiagramCanvas;
import unnamed.DiagramElement;
import unnamed.EmfGraphics;
import unnamed.GraphicsAdapter;

/**
 * Exports the selected diagram elements as an image.
 */
public class PresentationImageExporter extends AbstractPresentationExporter {

    /**
     * Renders the given presentations as an EMF image and returns its bytes as a stream.
     */
    protected InputStream renderToStream(IUPresentation[] exportTarget){

        DiagramView exportedView = AppContext.WindowContext.getCurrentDiagramView();

        double scale = 1.0;
        List<DiagramElement> selectedElementList = getSelectedElements(exportTarget, exportedView);

        // Flags are set before painting and cleared only after the image bytes are taken.
        for (DiagramElement element : selectedElementList) {
            element.setExporting(true);
            element.setPrinting(true);
        }

        IUPresentation[] unselected = getUnselectedPresentations(exportTarget, exportedView);
        // Targets not yet selected are added to the view's selection before bounds are computed.
        for (IUPresentation unsl:unselected) {
            exportedView.select(unsl);
        }

        Rectangle2D bounds = getExportBounds(exportedView, unselected, scale);
        // A margin of 10 at scale 1 on each side: bounds at (100, 50) sized 200 by 80 give an
        // image rectangle at (90, 40) sized 220 by 100.
        double x0 = bounds.getX() - 10;
        double y0 = bounds.getY() - 10;
        double width = bounds.getWidth() + scale * 10 * 2;
        double height = bounds.getHeight() + scale * 10 * 2;
        String fontSequence = AppContext.AppConfig.getString("emf.font.sequence");
        EmfGraphics emfGraphics = new EmfGraphics(new Rectangle((int) Math.round(x0), (int) Math
                .round(y0),
                (int) Math.round(width), (int) Math.round(height)),fontSequence);

        emfGraphics.setColor(Color.WHITE);

        DiagramContent content = ((DiagramCanvas) exportedView.getComponent()).getDiagramContent();
        // Sizes collected from the content are applied for painting and restored right after,
        // before the stream is built.
        Map resized = collectSizes((content));
        applySizes(exportedView, resized);

        Rectangle2d reuseRect =  new Rectangle2d(bounds.getX() - 10,
                bounds.getY() - 10,
                bounds.getWidth() + scale * 10 * 2,
                bounds.getHeight() + scale * 10 * 2);
        content.paint(
                new GraphicsAdapter(emfGraphics),
                DiagramContent.createTransform(
                         x0,
                         y0,
                         width,
                         height,
                        scale
                        ),
                        reuseRect
                );

        restoreSizes(exportedView, resized);

        // The stream copies the EMF buffer after painting, so it holds the finished image.
        InputStream retVal = new ByteArrayInputStream(emfGraphics.getOutputStream()
                .toByteArray());
        for (DiagramElement element : selectedElementList) {
            element.setPrinting(false);
            element.setExporting(false);
        }
        // The selection is cleared and rebuilt from exportTarget only, ending with exactly the
        // target set selected.
        exportedView.clearSelection();
        for (int i = 0; i < exportTarget.length; i++) {
            exportedView.select((exportTarget[i]));
        }
        //選択していた要素を選択状態に戻します。
        exportedView.updateSelection(true);
        exportedView.refresh();
        return (retVal);
    }
}
