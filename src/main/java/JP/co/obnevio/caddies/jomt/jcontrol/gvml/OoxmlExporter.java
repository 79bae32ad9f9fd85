/*
 * Turns presentations into a zip package held in memory for the clipboard. A template zip is
 * copied in first, followed by a drawing part holding a locked-canvas group with one shape per
 * presentation, any PNG images, and a relationship part listing those images. Bounds come from the
 * current diagram view at scale 1, and every size is converted from points to EMUs. The static
 * block registers the format name with the system flavor map in both directions, so the stream can
 * go on the clipboard and be read back under that native name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.AbstractPresentationExporter;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ElementWrapper;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.geom.Rectangle2D;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.xmlbeans.XmlOptions;
import org.openxmlformats.schemas.drawingml.x2006.lockedCanvas.LockedCanvasDocument;

import unnamed.DiagramEdge;
import unnamed.HandleFigure;
import unnamed.RimmedFigure;

/** Renders presentations as an Office drawing: a package whose drawing is a locked canvas of shapes, one per figure. */
public class OoxmlExporter extends AbstractPresentationExporter {
	/**
	 * Native clipboard format name, used both for the flavor and for the flavor-map entries.
	 */
	private static final String NATIVE = "Art::GVML ClipFormat";
	/**
	 * Namespaces written into drawing1.xml; they get the prefixes a and lc when the canvas is
	 * saved.
	 */
	private static final String MAIN = "http://schemas.openxmlformats.org/drawingml/2006/main";
	private static final String CANVAS = "http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas";
	/** The clipboard format Office reads drawings from. */
	public static final DataFlavor FLAVOR = new InputStreamDataFlavor(InputStream.class, NATIVE);

	static {
		SystemFlavorMap map = (SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap();
		map.addUnencodedNativeForFlavor(FLAVOR, NATIVE);
		map.addFlavorForUnencodedNative(NATIVE, FLAVOR);
	}

	@Override
	protected InputStream renderToStream(IUPresentation[] exportTarget) {
		DiagramView view = AppContext.WindowContext.getCurrentDiagramView();
		IUPresentation[] shown = getUnselectedPresentations(exportTarget, view);
		Rectangle2D bounds = getExportBounds(view, shown, 1.0);
		LockedCanvasDocument doc = LockedCanvasDocument.Factory.newInstance();
		OoxmlGroupShape group = new OoxmlGroupShape(doc.addNewLockedCanvas());
		long w = OoxmlElement.ptToEmu(bounds.getWidth());
		long h = OoxmlElement.ptToEmu(bounds.getHeight());
		group.setId(1);
		group.setName(view.getDiagram().getNameString());
		// Outer and child extents are equal, so child coordinates map one to one onto the canvas.
		group.setExt(w, h);
		group.setChExt(w, h);
		StringBuilder rels = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
			+ "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			ZipTranslator zipper = new ZipTranslator();
			// The template's entries go into the zip first; the drawing, images and relationships
			// are added after them.
			zipper.readZip("template.zip", zip);
			int images = 0;
			for (IUPresentation p : shown) {
				// OoxmlFactory may return null; such a presentation produces no shape and fails
				// the image test below.
				OoxmlElement e = OoxmlFactory.newInstance(figure((IJomtPresentation) p), bounds, group);
				if (e != null) {
					e.createXml();
				}
				if (e instanceof OoxmlImage) {
					// Images are numbered from 1 in the order they are met, giving image1.png,
					// image2.png, and so on; the pre-increment makes the first one 1.
					String name = "image" + ++images + ".png";
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write((RenderedImage) ((OoxmlImage) e).getImage(), "png", png);
					zipper.addEntry(zip, new ByteArrayInputStream(png.toByteArray()), "clipboard/media/" + name);
					// Each relationship ties the image's id in the drawing to its file, with the
					// target given relative to the drawings folder.
					rels.append("<Relationship Id=\"").append(((OoxmlImage) e).getId())
						.append("\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/image\" Target=\"../media/")
						.append(name).append("\"/>");
				}
			}
			XmlOptions options = new XmlOptions();
			// The suggested prefixes keep the canvas XML in the a: and lc: form that the wrapping
			// graphic element declares.
			options.setSaveSuggestedPrefixes(Map.of(MAIN, "a", CANVAS, "lc"));
			options.setSaveAggressiveNamespaces();
			// The canvas is wrapped in a graphic element whose graphicData uri names the
			// locked-canvas namespace.
			String drawing = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<a:graphic xmlns:a=\"" + MAIN
				+ "\"><a:graphicData uri=\"" + CANVAS + "\">" + doc.xmlText(options) + "</a:graphicData></a:graphic>";
			zipper.addEntry(zip, new ByteArrayInputStream(drawing.getBytes(StandardCharsets.UTF_8)), "clipboard/drawings/drawing1.xml");
			// The relationship list is closed only after every image has been appended.
			rels.append("</Relationships>");
			zipper.addEntry(zip, new ByteArrayInputStream(rels.toString().getBytes(StandardCharsets.UTF_8)),
				"clipboard/drawings/_rels/drawing1.xml.rels");
		} catch (IOException e) {
			// Any I/O failure is rethrown unchecked, because renderToStream declares no checked
			// exception.
			throw new UncheckedIOException(e);
		}
		// The try block has already closed the zip before its bytes are taken, so the archive is
		// complete.
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** The figure a presentation is copied as: its line, or a box with its text. */
	private static DiagramEdge figure(IJomtPresentation p) {
		// A path becomes a figure through all its points; anything else becomes a box over its
		// bounds, carrying the element's display text.
		if (p instanceof IPathPresentation) {
			return new HandleFigure(((IPathPresentation) p).getAllPoints());
		}
		Rectangle2d r = p.getBoundsRect();
		return new RimmedFigure(p, r, new ElementWrapper(p, p.getModel(), null).toString());
	}
}
