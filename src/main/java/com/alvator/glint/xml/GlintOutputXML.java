/*
 * Records a sequence of drawing calls as a stream of SAX events, so a page drawn through the
 * IGlint interface becomes an XML document handed to a ContentHandler instead of pixels. The
 * constructor starts the document and opens a root glint element. Every later call adds a child
 * element whose attributes carry the call's arguments, and close ends the root and the document.
 * Resource definitions and lookups go to a ResourceManagerXML built on the same handler, while
 * this class keeps only page size, orientation and origin. URL and clip calls open elements that
 * stay open until resetURL or popClip, so those calls must be balanced and properly nested, and
 * close must come last.
 */
package com.alvator.glint.xml;

import com.alvator.arch.StringUtil;
import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GlintException;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.IResourceManager;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class 
GlintOutputXML
	implements IGlint, GraphicsCodes
{
	public
	GlintOutputXML(ContentHandler 
				handler)
	{
		// The handler is stored before initResourceManager runs because the resource manager is
		// built from it.
		m_Handler = handler;
		
		// Any SAXException raised while starting the document or the root element is rethrown as
		// GlintException, so callers see one unchecked failure type; the constructor declares no
		// checked exceptions.
		try
		{
		initResourceManager();
		
		m_Handler.startDocument();
		
		// The root element stays open for the life of the writer, and close is the only method
		// that ends it.
		startElement("glint", new AttributesImpl());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML constructor", e); }
	}

/* ---------------------------------------------------------- init() --- */

	public void
	init(int			width,
		 int			height,
		 int			orientation)
	{
		// The values are kept only for the getters and do not change any coordinates written
		// later.
		m_Width = width;
		m_Height = height;
		m_Orientation = orientation;
		
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "width", m_Width);
		setAttr(atts, "height", m_Height);
		// orientation code 1 is portrait, anything else landscape
		setAttr(atts, "orientation", 
				(m_Orientation == 1)
					? "portrait" : "landscape");

		// This is written as an empty element; for example, init(600, 800, 1) gives width 600,
		// height 800 and orientation portrait.
		startElement("init", atts);
		endElement("init");
	}

/* --------------------------------------------------- resources/info --- */

	public void
	initResourceManager()
	{
		// Any earlier manager is replaced, and getters and define calls after this consult the new
		// instance.
		m_ResourceManager = new ResourceManagerXML(m_Handler);
	}
	
	public FontId		defineFont(Font 			font)
	{
		// An empty marker element is written first, with none of the font's contents as
		// attributes; the returned id comes entirely from the resource manager. The color, image,
		// pen and string define methods follow the same pattern.
		startElement("font", new AttributesImpl());
		endElement("font");
		
		return m_ResourceManager.defineFont(font);
	}

	public ColorId		defineColor(Color 			color)
	{
		startElement("color", new AttributesImpl());
		endElement("color");
		
		return m_ResourceManager.defineColor(color);
	}
	
	public ImageId		defineImage(Image 			image)
	{ 
		startElement("image", new AttributesImpl());
		endElement("image");
		
		return m_ResourceManager.defineImage(image);
	}
	
	public PenId		definePen(Pen 				pen)
	{
		startElement("pen", new AttributesImpl());
		endElement("pen");
		
		return m_ResourceManager.definePen(pen);
	}
	
	public StringId		defineString()
	{
		startElement("string", new AttributesImpl());
		endElement("string");
		
		return m_ResourceManager.defineString();
	}
	
	public void			setString(StringId			resource,
								  String			string)
	{
		// The manager is updated first, so if it throws, no set-string element reaches the output.
		m_ResourceManager.setString(resource, string);
		
		AttributesImpl atts = new AttributesImpl();
		
		// The handle's id and the full string value become attributes, so the text appears in the
		// XML even though the define-string marker carries nothing.
		setAttr(atts, "id", resource.id);
		setAttr(atts, "value", string);
		
		startElement("set-string", atts);
		endElement("set-string");
	}

	/**
	 * Lookups go straight to the resource manager and write no XML.
	 */
	public Font			getFont(FontId				resource)
		{ return m_ResourceManager.getFont(resource); }
		
	public Color 		getColor(ColorId 			resource)
		{ return m_ResourceManager.getColor(resource); }
		
	public Image		getImage(ImageId			resource)
		{ return m_ResourceManager.getImage(resource); }
		
	public Pen			getPen(PenId				resource)
		{ return m_ResourceManager.getPen(resource); }
		
	public String		getString(StringId			resource)
		{ return m_ResourceManager.getString(resource); }

	public int 			getWidth()			{ return m_Width; }
	public int 			getHeight()			{ return m_Height; }
	public int 			getOrientation()	{ return m_Orientation; }

/* ------------------------------------------------------- settings --- */

	public void			offsetOrigin(int			offsetX,
									 int			offsetY)
	{
		// Offsets accumulate: an origin of (10, 20) offset by (5, -3) becomes (15, 17). The
		// element records only the delta (5, -3), so a reader must add the offsets up itself.
		m_OriginX += offsetX;
		m_OriginY += offsetY;
		
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "x", offsetX);
		setAttr(atts, "y", offsetY);
	
		startElement("offset-origin", atts);
		endElement("offset-origin");
	}
	
	public void			setOrigin(int				originX,
								  int				originY)
	{
		// Unlike offsetOrigin, this overwrites the origin, and the element carries the absolute
		// values.
		m_OriginX = originX;
		m_OriginY = originY;
		
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "x", originX);
		setAttr(atts, "y", originY);
		
		startElement("set-origin", atts);
		endElement("set-origin");
	}
	
	public int			getOriginX()		{ return m_OriginX; }
	public int			getOriginY()		{ return m_OriginY; }
	
/* --------------------------------------------------------- states --- */

	public void			setURL(String				url,
							   String 				description)
	{
		AttributesImpl atts = new AttributesImpl();
		
		// The description attribute is left out when StringUtil.notEmpty rejects it, so only href
		// is written in that case.
		if ( StringUtil.notEmpty(description) )
		{
			setAttr(atts, "description", description);
		}
		
		setAttr(atts, "href", url);
		
		// The url element is left open, so drawing calls made before resetURL become its children.
		startElement("url", atts);
	}
	
	public void			resetURL()
	{
		// This must pair with a preceding setURL, and any clip pushed after that setURL must be
		// popped first, because SAX end events have to mirror start events in reverse order.
		endElement("url");
	}
	
	public void			pushClip(int				x,
								 int				y,
								 int				width,
  								 int				height)
	{
		AttributesImpl atts = new AttributesImpl();
		
		// The values go through Integer.toString directly, which yields the same text as the int
		// overload of setAttr.
		setAttr(atts, "x", Integer.toString(x));
		setAttr(atts, "y", Integer.toString(y));
		setAttr(atts, "width", Integer.toString(width));
		setAttr(atts, "height", Integer.toString(height));

		// Like url, the clip element stays open until popClip, so it encloses everything drawn in
		// between; repeated pushes nest clips.
		startElement("clip", atts);
	}

	public void			pushClip(int				x,
								 int				y,
							 	 int				width,
							 	 int				height,
							 	 int				roundWidth,
							 	 int				roundHeight,
							 	 int				sides)
 	{
 		AttributesImpl atts = new AttributesImpl();
 		
 		setAttr(atts, "x", Integer.toString(x));
		setAttr(atts, "y", Integer.toString(y));
		setAttr(atts, "width", Integer.toString(width));
		setAttr(atts, "height", Integer.toString(height));
		setAttr(atts, "rx", Integer.toString(roundWidth));
		setAttr(atts, "ry", Integer.toString(roundHeight));
		setAttr(atts, "sides", Integer.toString(sides));

		// Both pushClip variants open an element with the same name, so popClip closes either
		// kind.
		startElement("clip", atts);
 	}

	public void			popClip()
	{
		// This closes the innermost open clip, so each pushClip needs exactly one popClip.
		endElement("clip");
	}
	

/* ------------------------------------------------------ drawing --- */

	public void			drawLine(PenId				penId,
							     int				x1,
							     int				y1,
								 int				x2,
								 int				y2)
	{
		AttributesImpl atts = new AttributesImpl();
		
		// Only the id field of the pen handle is written; the pen itself is referenced, not
		// repeated.
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "x1", x1);
		setAttr(atts, "y1", y1);
		setAttr(atts, "x2", x2);
		setAttr(atts, "y2", y2);
		
		startElement("line", atts);
		endElement("line");
	}
	
	public void			drawPolyline(PenId			penId,
								 	 int[]			x,
								 	 int[]			y)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		
		startElement("polyline", atts);
		
		// Points come from parallel arrays, and the count is taken from x. y must hold at least
		// x.length values, any extra y values are ignored, and empty arrays give a polyline with
		// no point children.
		for(int i = 0 ; i < x.length ; i++)
		{
			AttributesImpl pointAtts = new AttributesImpl();
			
			setAttr(pointAtts, "x", x[i]);
			setAttr(pointAtts, "y", y[i]);
			
			startElement("point", pointAtts);
			endElement("point");
		}
		
		endElement("polyline");
	}

	public void			drawRect(PenId				penId,
								 ColorId			fill,
								 int				x,
								 int				y,
								 int				width,
								 int				height)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		// A null pen or fill handle throws NullPointerException while the attributes are built,
		// before any element is written.
		setAttr(atts, "fill", fill.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);
		
		startElement("rect", atts);
		endElement("rect");
	}
	
	public void			drawCellRect(PenId			penId,
								 	 ColorId		fill,
								 	 int			x,
								 	 int			y,
								 	 int			width,
								 	 int			height,
								 	 int			sides)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "fill", fill.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);
		// The sides value is written as the raw integer, with no decoding into individual sides.
		setAttr(atts, "sides", sides);
		
		startElement("cell-rect", atts);
		endElement("cell-rect");
	}	
	
	public void			drawRoundRect(PenId			penId,
									  ColorId		fill,
									  int			x,
									  int			y,
									  int			width,
									  int			height,
									  int			roundWidth,
									  int			roundHeight)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "fill", fill.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);
		setAttr(atts, "rx", roundWidth);
		setAttr(atts, "ry", roundHeight);
		
		startElement("round-rect", atts);
		endElement("round-rect");
	}
	
	public void			drawRoundCellRect(PenId		penId,
								 	 		  ColorId	fill,
								 	 		  int		x,
								 	 		  int		y,
								 	 		  int		width,
								 	 		  int		height,
								 	 		  int		roundWidth,
								 	 		  int		roundHeight,
								 	 		  int		sides)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "fill", fill.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);
		setAttr(atts, "rx", roundWidth);
		setAttr(atts, "ry", roundHeight);
		setAttr(atts, "sides", sides);
		
		startElement("round-cell-rect", atts);
		endElement("round-cell-rect");
	}
	
	public void			drawEllipse(PenId			penId,
									ColorId			fill,
									int				x,
									int				y,
									int				radiusX,
									int				radiusY)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "fill", fill.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", radiusX);
		setAttr(atts, "height", radiusY);
		
		startElement("ellipse", atts);
		endElement("ellipse");
	}
	
	public void			drawPolygon(PenId			penId,	
								    ColorId			fill,
								    int[]			x,
								    int[]			y)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "pen", penId.id);
		setAttr(atts, "fill", fill.id);
		
		startElement("polygon", atts);
		
		// This is the same point loop as drawPolyline, with the same rule that y must be at least
		// as long as x.
		for(int i = 0 ; i < x.length ; i++)
		{
			AttributesImpl pointAtts = new AttributesImpl();
			
			setAttr(pointAtts, "x", x[i]);
			setAttr(pointAtts, "y", y[i]);
			
			startElement("point", pointAtts);
			endElement("point");
		}
		
		endElement("polygon");
	}

	public void			drawImage(ImageId			imageId,
							  	  int				x,
							  	  int				y)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "image", imageId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);

		// This uses the same element name as the defineImage marker, but here it carries image, x
		// and y attributes, while the marker has none.
		startElement("image", atts);				  	  
		endElement("image");
	}

	public void			drawScaledImage(ImageId			imageId,
										int				x,
										int				y,
										int				width,
										int				height)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "image", imageId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);

		startElement("scaled-image", atts);		
		endElement("scaled-image");
	}	
	
	public void			drawSubImage(ImageId		imageId,
									 int			x,
									 int			y,
									 int			srcX,
									 int			srcY,
									 int			srcWidth,
									 int			srcHeight)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "image", imageId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "src-x", srcX);
		setAttr(atts, "src-y", srcY);
		setAttr(atts, "src-width", srcWidth);
		setAttr(atts, "src-height", srcHeight);

		startElement("sub-image", atts);		
		endElement("sub-image");
	}
	
	public void			drawScaledSubImage(ImageId	imageId,
										   int		dstX,
										   int		dstY,
										   int		dstWidth,
										   int		dstHeight,
										   int		srcX,
										   int		srcY,
										   int		srcWidth,
										   int		srcHeight)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "image", imageId.id);
		setAttr(atts, "dst-x", dstX);
		setAttr(atts, "dst-y", dstY);
		setAttr(atts, "dst-width", dstWidth);
		setAttr(atts, "dst-height", dstHeight);
		setAttr(atts, "src-x", srcX);
		setAttr(atts, "src-y", srcY);
		setAttr(atts, "src-width", srcWidth);
		setAttr(atts, "src-height", srcHeight);

		startElement("scaled-image", atts);		
		endElement("scaled-image");
	}

	public void			drawText(FontId				fontId,
							     ColorId			colorId,
							     int				x,
								 int				y,
								 int				align,
								 String				text)
	{
		
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "font", fontId.id);
		setAttr(atts, "color", colorId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		// getAlignString turns the numeric code into a word, so align 3 is written as center.
		setAttr(atts, "align", getAlignString(align));
		
		startElement("text", atts);

		try {	
		// The whole string is sent as one characters event inside the text element. A null text
		// throws NullPointerException only after the start tag has been sent.
		m_Handler.characters(text.toCharArray(), 0, text.length());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.characters (drawText)", e); }

		endElement("text");
	}
	
	public void			drawJustifiedText(FontId	fontId,
										  ColorId	colorId,
										  int		x,
										  int		y,
										  int		width,
										  String	text)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "font", fontId.id);
		setAttr(atts, "color", colorId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		
		startElement("justified-text", atts);

		try {	
		m_Handler.characters(text.toCharArray(), 0, text.length());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.characters (drawJustifiedText)", e); }
		
		endElement("justified-text");
	}
	
	public void		    drawRotatedText(FontId		fontId,
									    ColorId		colorId,
									    int			x,
									    int			y,
									    int			align,
									    int			angle,
									    String		text)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "font", fontId.id);
		setAttr(atts, "color", colorId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "align", getAlignString(align));
		// The angle is written as given, with no normalisation, alongside the same attributes as
		// drawText.
		setAttr(atts, "angle", angle);
		
		startElement("text", atts);

		try {	
		m_Handler.characters(text.toCharArray(), 0, text.length());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.characters (drawRotatedText)", e); }
		
		endElement("text");
	}
	
	public void			drawRotatedJustifiedText(FontId		fontId,
									    			 ColorId	colorId,
									    			 int		x,
									    			 int		y,
									    			 int		width,
									    			 int		angle,
									    			 String		text)
	{
			AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "font", fontId.id);
		setAttr(atts, "color", colorId.id);
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "angle", angle);
		
		startElement("justified-text", atts);

		try {	
		m_Handler.characters(text.toCharArray(), 0, text.length());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.characters (drawRotatedJustifiedText)", e); }
		
		endElement("justified-text");
	}
					
		
	public void			drawRTF(int 				x,
								int 				y,
								int 				width,
								int 				height,
								String 				rtf)
	{
		AttributesImpl atts = new AttributesImpl();
		
		setAttr(atts, "x", x);
		setAttr(atts, "y", y);
		setAttr(atts, "width", width);
		setAttr(atts, "height", height);
		
		startElement("rtf", atts);

		try {	
		// The RTF source is passed as one characters event without being parsed.
		m_Handler.characters(rtf.toCharArray(), 0, rtf.length());
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.characters (drawRTF)", e); }
		
		endElement("rtf");
	}

/* --------------------------------------------------------- finish --- */

	public void			flush()
	{ 
		// This only records an empty flush element; it does not call anything on the handler
		// beyond that.
		startElement("flush", new AttributesImpl());
		endElement("flush");
	}
	
	public void			close()
	{ 
		// This ends the root element opened by the constructor, then the document. Any url or clip
		// still open must be closed first so the end events match, and close should be called only
		// once.
		endElement("glint");

		try {	
		m_Handler.endDocument();
		}
		catch (SAXException e)
		{ throw new GlintException("GlintOutputXML.endDocument", e); }
	}

/* -------------------------------------------------------- helpers --- */
	
	// alignment codes: 1 = left, 2 = right, 3 = center
	private String		getAlignString(int align)
	{
		// For example, 2 returns right. Any code other than 1, 2 or 3, such as 0, gives an align
		// attribute with no text.
		if (align == 1)
			return "left";
		else if (align == 2)
			return "right";
		else if (align == 3)
			return "center";
		else
			return "";
	}
	
	private void		setAttr(AttributesImpl 	atts,
								String 			name,
								int				value)
	{ setAttr(atts, name, Integer.toString(value)); }
								
	/**
	 * The namespace URI is empty, the local and qualified names are both the given name, and every
	 * attribute is typed CDATA, the SAX type for plain character data.
	 */
	private void		setAttr(AttributesImpl 	atts,
								String 			name,
								String			value)
	{ atts.addAttribute("", name, name, "CDATA", value); }

	private void		startElement(String	element,
									 Attributes atts)
	{
		try {
		// Every element is reported in the GLINT namespace with a gl prefix on its qualified name,
		// so line becomes gl:line.
		m_Handler.startElement(GLINT, element, "gl:" + element, atts);
		}
		catch (SAXException e)
		{ throw new GlintException("startElement(" + element + ")", e); }
	}
	
	private void		endElement(String element)
	{ 
		try {
		// The end event must use the same names as the matching start event, which holds because
		// both methods build them from element in the same way.
		m_Handler.endElement(GLINT, element, "gl:" + element);
		}
		catch (SAXException e)
		{ throw new GlintException("endElement(" + element + ")", e); }
	}

	/**
	 * This namespace URI is attached to every element written by startElement and endElement.
	 */
	public static final String	GLINT = "http://www.alvator.com/Glint";
	
	/**
	 * This handler receives every event, and it is shared with the resource manager built in
	 * initResourceManager.
	 */
	protected ContentHandler	m_Handler;
	protected IResourceManager	m_ResourceManager;
	protected int				m_Width;
	protected int				m_Height;
	protected int				m_Orientation;
	/**
	 * The origin is tracked by setOrigin and offsetOrigin and starts at 0, 0 from the field
	 * defaults; drawing methods write their coordinates without applying it.
	 */
	protected int				m_OriginX;
	protected int				m_OriginY;
}
