/*
 * Keeps a glint's resources so that drawing calls can look them up by the ids the define calls
 * returned; each define call hands out the next id of its kind.
 */
package com.alvator.glint;

import com.alvator.glint.IGlint.ColorId;
import com.alvator.glint.IGlint.FontId;
import com.alvator.glint.IGlint.ImageId;
import com.alvator.glint.IGlint.PenId;
import com.alvator.glint.IGlint.StringId;

/**
 * Hands out the ids of a glint's resources and finds the resources by id.
 */
public interface IResourceManager {

    FontId defineFont(Font font);

    ColorId defineColor(Color color);

    ImageId defineImage(Image image);

    PenId definePen(Pen pen);

    StringId defineString();

    void setString(StringId resource, String string);

    Font getFont(FontId resource);

    Color getColor(ColorId resource);

    Image getImage(ImageId resource);

    Pen getPen(PenId resource);

    String getString(StringId resource);

}
