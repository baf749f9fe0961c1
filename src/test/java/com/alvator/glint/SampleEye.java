/*
 * Builds test documents with EyeWriter. write produces a four-page document under a two-level
 * table of contents, with each page drawing its own title. drawEverything calls each IGlint method
 * once, so a test can run it against any IGlint implementation. Tests compare results against
 * PAGE_TITLES and the fixed table of contents built here.
 */
package com.alvator.glint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Test documents: four pages under a two-level table of contents, and a page that makes every
 * drawing call.
 */
public class SampleEye {

    /**
     * Page n draws PAGE_TITLES[n - 1], counting pages from 1.
     */
    public static final String[] PAGE_TITLES = { "North", "South", "Staff", "Rent" };

    public static byte[] write(String name, boolean compressed) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EyeWriter writer = new EyeWriter(name, out, compressed);
        // Entries name page numbers counted from 1, before those pages exist.
        TOC sales = writer.getTick().addChild("Sales", 1);
        sales.addChild("North", 1);
        sales.addChild("South", 2);
        TOC costs = writer.getTick().addChild("Costs", 3);
        costs.addChild("Staff", 3);
        costs.addChild("Rent", 4);
        for (String title : PAGE_TITLES) {
            IGlint page = writer.newPage();
            // Every page is 200 by 100, which readers report as the document size when none is
            // set.
            page.init(200, 100, 1);
            // Each page defines its own font and colour before drawing with them.
            IGlint.FontId font = page.defineFont(Font.newInstance("SansSerif", 1, 240));
            page.drawText(font, page.defineColor(Color.BLACK), 10, 40, 1, title);
        }
        // Closing before taking the bytes makes sure the whole document has been written.
        writer.close();
        return out.toByteArray();
    }

    /**
     * Defines resources and makes every drawing call once, inside a link and a clip.
     */
    public static void drawEverything(IGlint g) {
        g.init(300, 200, 2);
        IGlint.FontId font = g.defineFont(Font.newInstance("Serif", 5, 200));
        IGlint.ColorId red = g.defineColor(new Color(0xFF0000));
        IGlint.PenId pen = g.definePen(new Pen(2, new Color(0x0000FF)));
        IGlint.ImageId image = g.defineImage(new Image(new byte[] { 1, 2, 3 }));
        IGlint.StringId string = g.defineString();
        // Id 0 is the pen that draws nothing, as GlintGraphics2DTest relies on.
        IGlint.PenId none = new IGlint.PenId(0);
        g.setString(string, "page 1");
        g.offsetOrigin(5, -3);
        g.setOrigin(10, 20);
        // The link is set around the first clip and reset before the second.
        g.setURL("http://example.com/a", "A link");
        g.pushClip(0, 0, 100, 100);
        g.drawLine(pen, 1, 2, 3, 4);
        g.drawPolyline(pen, new int[] { 1, 2, 3 }, new int[] { 4, 5, 6 });
        g.popClip();
        g.resetURL();
        // The seven-argument overload of pushClip, so both clip forms are exercised.
        g.pushClip(1, 2, 3, 4, 5, 6, 15);
        g.drawRect(none, red, 1, 2, 3, 4);
        g.drawCellRect(pen, red, 1, 2, 3, 4, 5);
        g.drawRoundRect(pen, red, 1, 2, 3, 4, 5, 6);
        g.drawRoundCellRect(pen, red, 1, 2, 3, 4, 5, 6, 7);
        g.drawEllipse(pen, red, 1, 2, 3, 4);
        g.drawPolygon(pen, red, new int[] { 1, 2, 3 }, new int[] { 4, 5, 6 });
        g.popClip();
        g.drawImage(image, 1, 2);
        g.drawScaledImage(image, 1, 2, 3, 4);
        g.drawSubImage(image, 1, 2, 3, 4, 5, 6);
        g.drawScaledSubImage(image, 1, 2, 3, 4, 5, 6, 7, 8);
        g.drawText(font, red, 1, 2, 3, "centred \u00e9t\u00e9");
        g.drawJustifiedText(font, red, 1, 2, 3, "justified");
        g.drawRotatedText(font, red, 1, 2, 2, 90, "rotated");
        // An empty string exercises the zero-length text case.
        g.drawRotatedJustifiedText(font, red, 1, 2, 3, 45, "");
        g.drawRTF(1, 2, 3, 4, "{\\rtf1 rich}");
        g.flush();
    }

}
