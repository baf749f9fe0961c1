/*
 * Extends the in-memory resource manager so that every definition is also sent to a SAX
 * ContentHandler as it happens. The superclass hands out the id, and then an empty gl: element
 * carrying that id and the resource's fields is written. Definitions therefore appear in the XML
 * in the order they are made.
 */
package com.alvator.glint.xml;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GlintException;
import com.alvator.glint.IGlint.ColorId;
import com.alvator.glint.IGlint.FontId;
import com.alvator.glint.IGlint.ImageId;
import com.alvator.glint.IGlint.PenId;
import com.alvator.glint.IGlint.StringId;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import com.alvator.glint.ResourceManager;

import java.util.Base64;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * GlintOutputXML's resource manager: hands out the ids and writes each definition as an empty
 * element, such as gl:define-font, after the marker element GlintOutputXML writes.
 */
public class ResourceManagerXML extends ResourceManager {

    /**
     * Writes nothing until a resource is defined.
     */
    public ResourceManagerXML(ContentHandler handler) {
        m_Handler = handler;
    }

    @Override
    public FontId defineFont(Font font) {
        // The superclass runs first, so the element can carry the new id.
        FontId id = super.defineFont(font);
        write("define-font", id.id, "name", font.getName(), "style", Integer.toString(font.getStyle()),
              "size", Integer.toString(font.getSize()));
        return id;
    }

    @Override
    public ColorId defineColor(Color color) {
        ColorId id = super.defineColor(color);
        write("define-color", id.id, "rgb", rgb(color));
        return id;
    }

    @Override
    public ImageId defineImage(Image image) {
        ImageId id = super.defineImage(image);
        // The image's bytes go in whole, Base64-encoded, as one attribute.
        write("define-image", id.id, "data", Base64.getEncoder().encodeToString(image.getData()));
        return id;
    }

    @Override
    public PenId definePen(Pen pen) {
        PenId id = super.definePen(pen);
        write("define-pen", id.id, "width", Integer.toString(pen.getWidth()), "color", rgb(pen.getColor()));
        return id;
    }

    @Override
    public StringId defineString() {
        StringId id = super.defineString();
        // A string element carries only the id; setString is not overridden, so values are not
        // written here.
        write("define-string", id.id);
        return id;
    }

    private static String rgb(Color color) {
        // Pads to at least six hex digits: an RGB value of 255 gives "#0000ff".
        return String.format("#%06x", color.getRGB());
    }

    /**
     * Writes the element with the id and then the name and value pairs as attributes.
     */
    private void write(String element, int id, String... attrs) {
        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", "id", "id", "CDATA", Integer.toString(id));
        // attrs alternate name and value; an odd count makes attrs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < attrs.length; i += 2) {
            atts.addAttribute("", attrs[i], attrs[i], "CDATA", attrs[i + 1]);
        }
        try {
            // The start and the end come back to back, so the element is empty.
            m_Handler.startElement(GlintOutputXML.GLINT, element, "gl:" + element, atts);
            m_Handler.endElement(GlintOutputXML.GLINT, element, "gl:" + element);
        } catch (SAXException e) {
            // The SAXException is wrapped because the define methods declare no checked exception.
            throw new GlintException("ResourceManagerXML." + element, e);
        }
    }

    private final ContentHandler m_Handler;

}
