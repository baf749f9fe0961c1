/*
 * Describes a recorded eye document for readers such as GlintImageReader: its size, its page
 * count, each page's setup, and a replay of any page into an IGlint. A page replays correctly only
 * after getResources(IGlint) has defined the resources in that same glint, because the page names
 * them by id.
 */
package com.alvator.glint;

/**
 * An eye document: a name, a size in points, pages numbered from 1 with a page setup each, one
 * resource set and a table of contents.
 */
public interface IEye {

    /**
     * A page's size in twips (1/20 point) and its orientation, 1 portrait and 2 landscape.
     */
    public static class PageSetup {
        public PageSetup(int width, int height, int orientation) {
            this.width = width;
            this.height = height;
            this.orientation = orientation;
        }
        public final int width;
        public final int height;
        public final int orientation;
    }

    String getName();

    int getWidth();

    int getHeight();

    /**
     * Pages run from 1 to this count.
     */
    int getPageCount();

    /**
     * The page counts from 1, as in getPage.
     */
    PageSetup getPageSetup(int page);

    /**
     * The recorded page, as EyeWriter.addGlint takes it.
     */
    ConstBytes getPage(int page);

    /**
     * Replays the page's calls into the glint, which must hold the document's resources
     * (getResources(IGlint)) so that the ids match.
     */
    void getPage(int page, IGlint glint);

    /**
     * The resource set; a document has one, at index 0.
     */
    ResourceManager getResources(int index);

    /**
     * Defines the document's resources in the glint, in id order.
     */
    void getResources(IGlint glint);

    /**
     * The root of the table of contents: the document's name at page 1.
     */
    TOC getTick();

}
