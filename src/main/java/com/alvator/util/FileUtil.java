package com.alvator.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class FileUtil {

    private static final int BUFFSZ = 8192;

    /**
     * Get a File object, given an input path.
     *
     * @param path
     *
     * @return [File]
     */
    public static File getFile(String path) {
        // Leading "." is expanded from elixir.home first, then separators are converted to the
        // platform's.
        return new File(fixSlashes(fixPath(path)));
    }

    /**
     * Returns a string representing the supplied file's complete path in a URL
     * format: "file:" - followed by / separator forms - followed by '/' if the
     * path represents a directory.
     *
     * The file represented by the supplied File object need not exist.
     *
     * @param file [File]
     *
     * @return [String]
     *
     * @throws NullPointerException if file is null
     */
    public static String asURL(File file) {
        // For example "C:\a\b" on Windows becomes "file:/C:/a/b", with a trailing "/" if it is an
        // existing directory.
        return "file:" + slashify(file.getAbsolutePath(), file.isDirectory());
    }

    /**
     * Returns a string containing the name of the file with its extension,
     * if any, removed.
     *
     * @param fileName [String]
     *
     * @throws NullPointerException if fileName is null
     */
    public static String getNameWithoutExtension(String fileName) {
        int slash = fileName.lastIndexOf('/');
        int backSlash = fileName.lastIndexOf('\\');
        int dot   = fileName.lastIndexOf('.');
        // A leading dot (".profile") or a dot inside a directory part ("a.b/c") is not an
        // extension.
        if (dot > 0 && dot > slash && dot > backSlash) {
            return fileName.substring(0, dot);
        } else {
            return fileName;
        }
    }

    public static String getNameWithoutExtension(String path, String ext) {
        // Case-sensitive suffix match; ext should include the dot if it is to be removed.
        if (path.endsWith(ext)) {
            return path.substring(0, path.length() - ext.length());
        }
        return path;
    }

    /**
     * Returns a File object for the given name in the system's temp directory.
     *
     * @param fileName [String]
     *
     * @throws NullPointerException if fileName is null
     */
    public static  File getTempFile(String fileName) {
        File tmp = new File(System.getProperty("java.io.tmpdir"));
        return new File(tmp, fileName);
    }

    /**
     * Visits each line of the specified file.
     *
     * @param  path    the path of the file
     * @param  visitor the callback by which each line is to be processed
     * @throws IOException
     */
    public static void visit(String path, LineVisitor visitor) throws IOException {
        BufferedReader in = null;
        try {
            InputStream inStr = new FileInputStream(path);
            in = new BufferedReader(new InputStreamReader(inStr, "UTF-8"));
            int lineNum = 1;
            // Line numbers start at 1 and advance together with each read.
            for (String line = in.readLine(); line != null; ++lineNum, line = in.readLine()) {
                visitor.acceptLine(lineNum, line);
            }
        } finally {
            if (in != null) in.close();
        }
    }

    /**
     * Copy the contents of one file to another.
     */
    public static long copy(String src, String dest) throws IOException {
        InputStream  in  = null;
        OutputStream out = null;
        try {
            in  = new FileInputStream(src);
            out = new FileOutputStream(dest);
            return copyStream(in, out);
        } finally {
            if (in  != null) in.close();
            // If in.close throws, out is left open.
            if (out != null) out.close();
        }
    }

    public static long copy(InputStream in, String dest) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            return copyStream(in, out);
        } finally {
            if (out != null) out.close();
        }
    }

    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // Unlike getNameWithoutExtension, this ignores slashes: "a.b/c" gives "b/c", and "x."
        // gives "".
        return dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /**
     * Returns a filename with the extension substituded.
     *
     * @param fileName
     * @param ext
     *
     * @return filename with new extension.
     */
    public static String setExtension(String fileName, String ext) {
        String fileStripped = getNameWithoutExtension(fileName);
        // "txt" and ".txt" both give "name.txt"; an empty ext just strips the extension.
        if (ext.startsWith(".")) {
            return fileStripped + ext;
        } else if (ext.length() > 0) {
            return fileStripped + "." + ext;
        } else {
            return fileStripped;
        }
    }

    /**
     * Copy all data from input stream to output stream.
     */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        long   sz = 0;
        byte[] bb = new byte[BUFFSZ];
        // Stops at -1 (end of stream) and also on a zero-length read.
        for (int len = in.read(bb); len > 0; len = in.read(bb)) {
            out.write(bb, 0, len);
            sz += len;
        }
        return sz;
    }

    /**
     * Copy all lines from the reader to the writer, optionally trimming each line.
     */
    public static void copyStream(
        Reader reader,
        Writer writer,
        boolean trimLines)
        throws IOException {
				
        BufferedReader in  = new BufferedReader(reader);
        // Line endings become the platform separator; flush is needed because the writer is
        // buffered, but neither stream is closed.
        PrintWriter    out = new PrintWriter(new BufferedWriter(writer));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (trimLines) {
                line = line.trim();
            }
            out.println(line);
        }
        out.flush();
    }

    /**
     * Reads contents from given file into a string.
     *
     * @param file file to read
     *
     * @return contents of file
     *
     * @throws IOException in all of the easy and less easy places
     */
    public static String load(File file) throws IOException {
        StringWriter sw  = new StringWriter();
        PrintWriter  pw  = new PrintWriter(sw);
        InputStream  inS = null;
        try {
            inS = new FileInputStream(file);
            BufferedReader in = new BufferedReader(new InputStreamReader(inS, "UTF-8"));
            // Line breaks are normalised to the platform separator, and a missing final newline
            // gets one added.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                pw.println(line);
            }
        } finally {
            if (inS != null) inS.close();
        }
        return sw.toString();
    }

    /**
     * Reads contents from given file into a byte array.
     *
     * @param file file to read
     *
     * @return contents of file in a byte array
     *
     * @throws IOException in all of the easy and less easy places
     */
    public static byte[] loadBytes(File file) throws IOException {
        InputStream          inS = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            inS = new FileInputStream(file);
            copyStream(inS, bo);
        } finally {
            if (inS != null) inS.close();
        }
        return bo.toByteArray();
    }

    /**
     * Reads contents from given input stream into a byte array.
     *
     * @param inS input stream to read
     *
     * @return contents of file in a byte array
     *
     * @throws IOException in all of the easy and less easy places
     */
    public static byte[] loadBytes(InputStream inS) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        copyStream(inS, bo);
        return bo.toByteArray();
    }

    /**
     * Close a closeable, ignoring any IOException.
     *
     * @param closeable to be closed
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException thr) {
            }
        }
    }

    /**
     * Recursively delete a directory's contents and the directory itself.
     */
    public static boolean deleteDir(File dir) {
        // Stops at the first child that cannot be deleted, leaving later children in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; ++i) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // Also deletes plain files, and returns false if dir does not exist.
        return dir.delete();
    }

    private static String fixSlashes(String fileName) {
        if (fileName == null)
            return null;
        if (File.separatorChar == '\\') {
            return fileName.replace('/', File.separatorChar);
        } else if (File.separatorChar == '/') {
            return fileName.replace('\\', File.separatorChar);
        } else {
            return fileName;
        }
    }

    /**
     * Replaces "." at the head of a file path with the "elixir.home" system
     * property.
     */
    private static String fixPath(String path) {
        // Any path starting with "." is rewritten; "./x" becomes elixir.home + "/x", while "../x"
        // and ".x" are taken inside elixir.home, as elixir.home + "/../x" and elixir.home + "/.x".
        if (path != null && path.startsWith(".")) {
            String elixirHome = System.getProperty("elixir.home");
            if (elixirHome != null) {
                if (path.length() > 1 && path.charAt(1) != '/' && path.charAt(1) != '\\')
                    return elixirHome + File.separator + path;
                return elixirHome + path.substring(1);
            }
        }
        return path;
    }

    /**
     * Converts separators to '/', ensures a leading '/', and appends a
     * trailing '/' for directories.
     */
    private static String slashify(String filepath, boolean isDir) {
        String p = filepath;
        if (File.separatorChar != '/') {
            p = p.replace(File.separatorChar, '/');
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (!p.endsWith("/") && isDir) {
            p = p + "/";
        }
        return p;
    }

}
