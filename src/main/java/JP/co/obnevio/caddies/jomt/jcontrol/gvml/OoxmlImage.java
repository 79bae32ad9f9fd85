/*
 * Exports a diagram image as a DrawingML picture. The constructor immediately appends an empty
 * picture to the parent group, and createXml later fills in its position, size, rectangle geometry
 * and a blip that refers to a generated id. getImage and getId expose the pixels and that same id,
 * so a caller can pair the image data with the blip's reference.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.gvml;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.UUID;

import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGvmlPicture;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTransform2D;
import org.openxmlformats.schemas.drawingml.x2006.main.STShapeType;

import unnamed.DiagramImage;
import unnamed.FigureContent;
import unnamed.ImageContent;

public class OoxmlImage extends OoxmlElement {

	CTGvmlPicture pic;
	DiagramImage imageNode;
	String id;

	public OoxmlImage(DiagramImage imageNode, Rectangle2D d, OoxmlGroupShape p) {
		super(imageNode, d, p);
		// A fresh random UUID per instance gives each picture a distinct embed reference, and the
		// fixed prefix makes the id start with letters.
		this.id = "id" + UUID.randomUUID().toString();
		this.imageNode = imageNode;
		pic = p.addNewPic();
		pic.addNewNvPicPr();
		pic.getNvPicPr().addNewCNvPr();
		pic.getNvPicPr().getCNvPr().setId(0);
		pic.getNvPicPr().getCNvPr().setName("");
		pic.getNvPicPr().addNewCNvPicPr();
		pic.addNewBlipFill();
		spPr = pic.addNewSpPr();
	}

	@Override
	public void createXml() {
		this.setOffset();
		this.setExtent();
		spPr.addNewPrstGeom().setPrst(STShapeType.RECT);
		pic.getBlipFill().addNewBlip().setEmbed(this.id);
		pic.getBlipFill().addNewStretch();
	}

	@Override
	public XmlObject getObject() {
		return pic;
	}

	public Image getImage() {
		// Only the first content is inspected; any other content type yields null.
		FigureContent content = imageNode.getContent(0);
		if (content instanceof ImageContent) {
			Image image = ((ImageContent) content).getIcon().getImage();
			return createBufferedImage(image);
		}
		return null;
	}

	public String getId() {
		return this.id;
	}

	@Override
	protected double getX() {
		return imageNode.getX();
	}

	@Override
	protected double getY() {
		return imageNode.getY();
	}

	@Override
	protected double getHeight() {
		return imageNode.getHeight();
	}

	@Override
	protected double getWidth() {
		return imageNode.getWidth();
	}

	@Override
	protected CTTransform2D getXfrm() {
		return (spPr.isSetXfrm() ? spPr.getXfrm() : spPr.addNewXfrm());
	}

	/**
	 * Redraws the image onto an ARGB buffer of the same size. The image must already be loaded,
	 * because getWidth(null) and getHeight(null) return -1 otherwise and the BufferedImage
	 * constructor then throws.
	 */
	private BufferedImage createBufferedImage(Image image) {
		BufferedImage bi = new BufferedImage(image.getWidth(null),
											image.getHeight(null),
											BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.getGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return bi;
	}
}
