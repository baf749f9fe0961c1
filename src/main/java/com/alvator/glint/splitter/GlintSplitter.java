package com.alvator.glint.splitter;

import com.alvator.glint.EyeReader;
import com.alvator.glint.EyeWriter;
import com.alvator.glint.IEye;
import com.alvator.glint.TOC;
import com.alvator.util.FileUtil;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Main glint splitter.
 */
public final class GlintSplitter {

    /**
     * Main glint splitter program.
     *
     * @param pArgs Command-line arguments.
     */
    public static void main(String[] pArgs) throws Exception {
        // Only an empty argument list gets the usage text. Options with no files fall through to
        // the "No glints specified" message.
        if (pArgs.length < 1) {
            System.err.println("Usage: GlintSplitter -level # -out dir in1.glint in2.glint ...");
            System.err.println("level defaults to 1 and outdir defaults to the current directory");
            System.exit(-1);
        }

        int nLevel = 1;
        File outDir = new File(".");
        List<File> files = new ArrayList<File>();

        for (int i = 0; i < pArgs.length; i++) {
            if ("-level".equals(pArgs[i])) {
                // A flag given as the last argument with no value throws
                // ArrayIndexOutOfBoundsException, and a value that is not a number throws
                // NumberFormatException.
                ++i;
                nLevel = Integer.parseInt(pArgs[i]);
            } else if ("-out".equals(pArgs[i])) {
                outDir = new File(pArgs[++i]);
            } else if (pArgs[i].startsWith("-")) {
                System.err.println("Unknown option: " + pArgs[i]);
            } else {
                files.add(new File(pArgs[i]));
            }
        }

        Iterator<File> it = files.iterator();
        if (it.hasNext()) {
            while (it.hasNext()) {
                File file = it.next();
                System.out.println("Splitting " + file.getName());
                splitToDir(file, nLevel, outDir);
            }
            System.out.println("Done");
        } else {
            System.out.println("No glints specified");
        }
    }

    /**
     * Construct a new GlintSplitter (unused).
     */
    private GlintSplitter() {}

    /**
     * Split pages into smaller eye objects.
     *
     * @param pEye The glint eye.
     * @param pLevel The TOC level for splits.
     * @param pCallback The output stream callback.
     * @throws IOException on error.
     */
    public static void split(IEye pEye, int pLevel, Callback pCallback) throws IOException {
        // Each range runs from its own TOC page up to, but not including, the next range's page.
        // The last range runs to the end of the document.
        TOC[] ranges = getRanges(pEye.getTick(), pLevel);

        for (int i = 0; i < ranges.length; i++) {
            OutputStream out = pCallback.getOutputStream(ranges[i]);
            // A null stream skips this range only, and it does not shift the page bounds of the
            // ranges after it.
            if (out == null) {
                continue;
            }
            try {
                // Pages are numbered from 1, so pageCount + 1 is the exclusive end after the last
                // page.
                int nEnd = pEye.getPageCount() + 1;
                if (i < ranges.length - 1) {
                    nEnd = ranges[i+1].getPageNo();
                }
                write(pEye, ranges[i], nEnd, out);
            } finally {
                out.close();
            }
        }
    }

    /**
     * Split an input glint eye into several files.
     *
     * @param pInFile The input file.
     * @param pLevel The TOC level for splits.
     * @param pOutDir The output directory.
     * @throws IOException on error.
     */
    public static void splitToDir(File pInFile, int pLevel, File pOutDir) throws IOException {
        IEye eye = getEye(pInFile);
        TOC[] ranges = getRanges(eye.getTick(), pLevel);
        // The canonical base path gets a trailing separator, so a sibling directory such as "out2"
        // cannot pass the prefix check for "out".
        String basePath = pOutDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        Set<String> used = new HashSet<String>();

        for (int i = 0; i < ranges.length; i++) {
            File out = new File(pOutDir, unique(getFilename(pInFile, ranges[i]), used));
            // TOC titles can hold separators that become subdirectories. Any path that resolves
            // outside the output directory is rejected before anything is written.
            if (!out.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Output file is outside the output directory: " + out);
            }
            // mkdirs is needed because a title containing a separator makes nested directories.
            out.getParentFile().mkdirs();
            FileOutputStream fileOut = new FileOutputStream(out);
            int nEnd = eye.getPageCount() + 1;
            if (i < ranges.length - 1) {
                nEnd = ranges[i+1].getPageNo();
            }
            try {
                write(eye, ranges[i], nEnd, fileOut);
            } finally {
                fileOut.close();
            }
        }
    }

    /**
     * Split an input glint eye into several zipped output streams.
     *
     * @param pInFile The input file.
     * @param pLevel The TOC level for splits.
     * @param pOut The output stream.
     * @throws IOException on error.
     */
    public static void splitToZip(File pInFile, int pLevel, OutputStream pOut) throws IOException {
        IEye eye = getEye(pInFile);
        TOC[] ranges = getRanges(eye.getTick(), pLevel);
        ZipOutputStream out = new ZipOutputStream(pOut);
        Set<String> used = new HashSet<String>();

        for (int i = 0; i < ranges.length; i++) {
            // Backslashes are turned into slashes because zip entry names use '/'. Any ".."
            // element is then rejected.
            String filename = unique(getFilename(pInFile, ranges[i]).replace('\\', '/'), used);
            for (String part : filename.split("/")) {
                if ("..".equals(part)) {
                    throw new IOException("Invalid entry name: " + filename);
                }
            }
            ZipEntry entry = new ZipEntry(filename);
            out.putNextEntry(entry);
            int nEnd = eye.getPageCount() + 1;
            if (i < ranges.length - 1) {
                nEnd = ranges[i+1].getPageNo();
            }
            write(eye, ranges[i], nEnd, out);
            out.closeEntry();
        }
        // The zip is finished but not closed, so the caller owns pOut and closes it.
        out.finish();
        out.flush();
    }

    /**
     * Get an eye from an input glint file.
     *
     * @param pInFile The input file.
     * @return The eye.
     * @throws IOException on error.
     */
    private static IEye getEye(File pInFile) throws IOException {
        final IEye eye;
        FileInputStream in = new FileInputStream(pInFile);
        try {
            // The reader is built completely before the stream closes. Pages are read later from
            // the returned eye.
            eye = new EyeReader(in);
        } finally {
            in.close();
        }
        return eye;
    }

    /**
     * Get the filename for a TOC entry.
     *
     * @param pInFile The original input file.
     * @param pTOC The TOC entry.
     * @return The filename. This may have multiple path elements.
     */
    private static String getFilename(File pInFile, TOC pTOC) {
        String filename = pInFile.getName();
        if (filename.endsWith(".glint")) {
            // Six is the length of ".glint".
            filename = filename.substring(0, filename.length() - 6);
        }
        // The result is base-title.glint. For example, "report.glint" with the title "A:B" gives
        // "report-A_B.glint". Two titles that are the same give the same name, which unique then
        // numbers.
        filename += "-" + safe(pTOC.getTitle()) + ".glint";
        return filename;
    }

    /**
     * Number a name already used, so that "report-A.glint" given a second time becomes
     * "report-A-2.glint", and record it as used.
     *
     * @param pFilename A filename from getFilename.
     * @param pUsed The names used so far.
     * @return The name to use.
     */
    private static String unique(String pFilename, Set<String> pUsed) {
        String filename = pFilename;
        String base = FileUtil.getNameWithoutExtension(pFilename, ".glint");
        for (int n = 2; !pUsed.add(filename); n++) {
            filename = base + "-" + n + ".glint";
        }
        return filename;
    }

    /**
     * Make a string safe for a path element.
     *
     * @param pStr The string to make safe.
     * @return The safe string.
     */
    private static String safe(String pStr) {
        pStr = pStr.replace(':', '_');
        pStr = pStr.replace(';', '_');
        // Both kinds of slash are mapped to the platform separator, so a title can make nested
        // path elements on any system.
        if (File.separatorChar != '/') {
            pStr = pStr.replace('/', File.separatorChar);
        }
        if (File.separatorChar != '\\') {
            pStr = pStr.replace('\\', File.separatorChar);
        }
        return pStr;
    }

    /**
     * Write an eye file.
     *
     * @param pEye The original eye.
     * @param pTOC The TOC entry.
     * @param nEnd The end page.
     * @param pOut The output stream.
     * @throws IOException on error.
     */
    private static void write(IEye pEye, TOC pTOC, int nEnd, OutputStream pOut) throws IOException {
        EyeWriter writer = new EyeWriter(pTOC.getTitle(), pOut, true);
        writer.setSize(new Dimension(pEye.getWidth(), pEye.getHeight()));

        // Every split file gets the resources from index 0 of the source.
        writer.setResources(pEye.getResources(0));

        for (int p = pTOC.getPageNo(); p < nEnd; p++) {
            writer.addGlint(pEye.getPage(p));
        }
        writer.close();
    }

    /**
     * Get the TOC ranges.
     *
     * @param pTick The TOC root.
     * @param pLevel The split level.
     * @return The ranges.
     */
    private static TOC[] getRanges(TOC pTick, int pLevel) {
        List<TOC> ranges = new ArrayList<TOC>();
        buildTOCs(pTick, pLevel, ranges);
        TOC[] arr = new TOC[ranges.size()];
        ranges.toArray(arr);
        return arr;
    }

    /**
     * Build a list of TOC entries for a given output level.
     *
     * @param pTOC The root TOC.
     * @param pLevel The output level.
     * @param pRanges The output list of ranges to populate.
     */
    private static void buildTOCs(TOC pTOC, int pLevel, List<TOC> pRanges) {
        // Level 0 takes the node itself. Level n takes all descendants exactly n steps down, in
        // TOC order. A branch that is too shallow adds nothing.
        if (pLevel == 0) {
            pRanges.add(pTOC);
        } else {
            int nLevel = pLevel - 1;
            Iterator<TOC> it = pTOC.getChildIterator();
            while (it.hasNext()) {
                buildTOCs(it.next(), nLevel, pRanges);
            }
        }
    }

    /**
     * Output stream callback for split.
     */
    public interface Callback {
        /**
         * Get an output stream for a given TOC entry.
         *
         * @param pTOC The TOC.
         * @return The output stream, or null to skip.
         */
        OutputStream getOutputStream(TOC pTOC) throws IOException;
    }
}
