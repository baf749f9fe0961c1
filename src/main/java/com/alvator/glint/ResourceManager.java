/*
 * Stores each kind of resource in its own list, where id n is element n - 1, so defining returns
 * the new size of the list. The same set can be replayed into a glint with defineIn, or saved with
 * write and loaded with read. All three keep one fixed order: fonts, colours, images, pens,
 * strings. Only the number of strings is saved, not their values.
 */
package com.alvator.glint;

import com.alvator.glint.IGlint.ColorId;
import com.alvator.glint.IGlint.FontId;
import com.alvator.glint.IGlint.ImageId;
import com.alvator.glint.IGlint.PenId;
import com.alvator.glint.IGlint.StringId;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The resource set of a glint document, kept in memory. Ids count from 1 in each kind; id 0, and
 * any id not defined, finds nothing.
 */
public class ResourceManager implements IResourceManager {

    /**
     * Duplicates are not merged: defining the same font twice gives two ids.
     */
    public FontId defineFont(Font font) {
        m_Fonts.add(font);
        return new FontId(m_Fonts.size());
    }

    public ColorId defineColor(Color color) {
        m_Colors.add(color);
        return new ColorId(m_Colors.size());
    }

    public ImageId defineImage(Image image) {
        m_Images.add(image);
        return new ImageId(m_Images.size());
    }

    public PenId definePen(Pen pen) {
        m_Pens.add(pen);
        return new PenId(m_Pens.size());
    }

    /**
     * Adds a null placeholder so the id exists before setString fills it.
     */
    public StringId defineString() {
        m_Strings.add(null);
        return new StringId(m_Strings.size());
    }

    /**
     * Id n sets index n - 1; id 0, or an id never defined, throws IndexOutOfBoundsException from
     * the list.
     */
    public void setString(StringId resource, String string) {
        m_Strings.set(resource.id - 1, string);
    }

    public Font getFont(FontId resource) {
        return get(m_Fonts, resource.id);
    }

    public Color getColor(ColorId resource) {
        return get(m_Colors, resource.id);
    }

    public Image getImage(ImageId resource) {
        return get(m_Images, resource.id);
    }

    public Pen getPen(PenId resource) {
        return get(m_Pens, resource.id);
    }

    public String getString(StringId resource) {
        return get(m_Strings, resource.id);
    }

    /**
     * Defines every resource in the glint, kind by kind in id order, so that a glint that had none
     * hands out the same ids. String values are not set: pages set them.
     */
    void defineIn(IGlint glint) {
        for (Font font : m_Fonts) glint.defineFont(font);
        for (Color color : m_Colors) glint.defineColor(color);
        for (Image image : m_Images) glint.defineImage(image);
        for (Pen pen : m_Pens) glint.definePen(pen);
        for (int i = 0; i < m_Strings.size(); i++) glint.defineString();
    }

    /**
     * Each list is written as its count and then its items: colours as their RGB int, images as a
     * length and the bytes, pens as a width and an RGB int.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeInt(m_Fonts.size());
        for (Font font : m_Fonts) {
            out.writeUTF(font.getName());
            out.writeInt(font.getStyle());
            out.writeInt(font.getSize());
        }
        out.writeInt(m_Colors.size());
        for (Color color : m_Colors) out.writeInt(color.getRGB());
        out.writeInt(m_Images.size());
        for (Image image : m_Images) {
            byte[] data = image.getData();
            out.writeInt(data.length);
            out.write(data);
        }
        out.writeInt(m_Pens.size());
        for (Pen pen : m_Pens) {
            out.writeInt(pen.getWidth());
            out.writeInt(pen.getColor().getRGB());
        }
        out.writeInt(m_Strings.size());
    }

    /**
     * Must read in exactly write's order; the string slots come back empty, as defineString leaves
     * them.
     */
    static ResourceManager read(DataInputStream in) throws IOException {
        ResourceManager resources = new ResourceManager();
        for (int n = in.readInt(); n > 0; n--)
            resources.defineFont(Font.newInstance(in.readUTF(), in.readInt(), in.readInt()));
        for (int n = in.readInt(); n > 0; n--)
            resources.defineColor(new Color(in.readInt()));
        for (int n = in.readInt(); n > 0; n--) {
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            resources.defineImage(new Image(data));
        }
        for (int n = in.readInt(); n > 0; n--)
            resources.definePen(new Pen(in.readInt(), new Color(in.readInt())));
        for (int n = in.readInt(); n > 0; n--)
            resources.defineString();
        return resources;
    }

    /**
     * For id 3 it returns element 2; for 0, a negative id or an id past the size, it returns null
     * instead of throwing.
     */
    private static <T> T get(List<T> list, int id) {
        return id > 0 && id <= list.size() ? list.get(id - 1) : null;
    }

    private final List<Font> m_Fonts = new ArrayList<Font>();
    private final List<Color> m_Colors = new ArrayList<Color>();
    private final List<Image> m_Images = new ArrayList<Image>();
    private final List<Pen> m_Pens = new ArrayList<Pen>();
    /**
     * Holds null for every string not yet set.
     */
    private final List<String> m_Strings = new ArrayList<String>();

}
