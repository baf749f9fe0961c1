/*
 * Unit tests for the package's helpers. Each test builds its own inputs and checks results by
 * assertion, so tests share only a per-test temporary directory and one system property that is
 * set and then restored. File tests write inside that directory, and dispatch tests count calls on
 * a small target class.
 */
package com.alvator.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so the file tests
     * need no cleanup.
     */
    @TempDir
    Path m_Dir;

    @Test
    void intRangeParsesValuesRangesAndOpenEnds() {
        // -3 is an open start (every value up to 3) and 12- is an open end (12 upward); 4, 6, 10
        // and 11 fall in the gaps.
        IntRange range = new IntRange("-3, 5, 7-9, 12-");
        for (int in : new int[] { -10, 3, 5, 7, 8, 9, 12, 1000 })
            assertTrue(range.contains(in), "contains " + in);
        for (int out : new int[] { 4, 6, 10, 11 })
            assertFalse(range.contains(out), "does not contain " + out);
        // A reversed range is not swapped into 7-9, so 8 is outside it.
        assertFalse(new IntRange("9-7").contains(8));
        assertThrows(NumberFormatException.class, () -> new IntRange("x"));
    }

    @Test
    void bitSetIteratorWalksTheSetBits() {
        BitSet bits = new BitSet();
        bits.set(0);
        bits.set(3);
        // Bit 64 sits past the first 64-bit word, so the iterator must cross words as well as walk
        // within one.
        bits.set(64);
        BitSetIterator it = new BitSetIterator(bits);
        List<Integer> seen = new ArrayList<>();
        while (it.hasNext())
            seen.add(it.next());
        assertEquals(List.of(0, 3, 64), seen);
        assertFalse(new BitSetIterator(new BitSet()).hasNext());
    }

    @Test
    void sortUtilSortsByComparatorAndByCollation() {
        Object[] values = { 5, 1, 4, 2, 3 };
        // Only indices 1 to 3 are reordered: 1,4,2 becomes 1,2,4 while 5 and 3 stay. The predicate
        // is true when its first argument belongs first.
        SortUtil.sort(values, 1, 3, (a, b) -> (Integer) a < (Integer) b);
        assertArrayEquals(new Object[] { 5, 1, 2, 4, 3 }, values);
        SortUtil.sort(values, (a, b) -> (Integer) a > (Integer) b);
        assertArrayEquals(new Object[] { 5, 4, 3, 2, 1 }, values);

        // Only slot 0 is checked, because the collator decides how b and B are ordered.
        String[] words = { "b", "B", "a" };
        SortUtil.sort(words);
        assertEquals("a", words[0], "collation, not char codes, puts 'a' before 'B'");
    }

    @Test
    void fileUtilCopiesLoadsAndVisitsLines() throws IOException {
        File src = m_Dir.resolve("src.txt").toFile();
        Files.writeString(src.toPath(), "one\ntwo\nthree");
        File dest = m_Dir.resolve("dest.txt").toFile();
        // 13 is the source's byte count: three words totalling 11 bytes, plus two newlines, with
        // none after "three".
        assertEquals(13, FileUtil.copy(src.getPath(), dest.getPath()));
        String nl = System.lineSeparator();
        // load rejoins lines with the platform separator and ends every line with one, while
        // loadBytes returns the exact bytes.
        assertEquals("one" + nl + "two" + nl + "three" + nl, FileUtil.load(dest));
        assertArrayEquals(Files.readAllBytes(src.toPath()), FileUtil.loadBytes(dest));

        List<String> lines = new ArrayList<>();
        // Line numbers given to the visitor start at 1.
        FileUtil.visit(dest.getPath(), (num, line) -> lines.add(num + ":" + line));
        assertEquals(List.of("1:one", "2:two", "3:three"), lines);
    }

    @Test
    void fileUtilNamesAndPaths() throws IOException {
        assertEquals("report", FileUtil.getNameWithoutExtension("report.glint"));
        // A leading dot does not start an extension. A dot in a directory name is ignored because
        // only the last path component counts.
        assertEquals(".profile", FileUtil.getNameWithoutExtension(".profile"));
        assertEquals("a.b/c", FileUtil.getNameWithoutExtension("a.b/c"));
        assertEquals("glint", FileUtil.getExtension("report.glint"));
        assertEquals("", FileUtil.getExtension("report"));
        assertEquals("report.xml", FileUtil.setExtension("report.glint", "xml"));
        // The new extension is accepted with or without its dot, and an empty one removes the old
        // extension along with its dot.
        assertEquals("report.xml", FileUtil.setExtension("report.glint", ".xml"));
        assertEquals("report", FileUtil.setExtension("report.glint", ""));

        File dir = m_Dir.toFile();
        assertEquals("file:" + dir.getAbsolutePath() + "/", FileUtil.asURL(dir));

        // The value is restored in finally so later tests see the original even when an assertion
        // fails.
        String old = System.getProperty("elixir.home");
        System.setProperty("elixir.home", "/opt/elixir");
        try {
            // Only paths starting with ./ or ../ are resolved against elixir.home; a plain
            // relative path comes back unchanged.
            assertEquals(new File("/opt/elixir/conf/x"), FileUtil.getFile("./conf/x"));
            assertEquals(new File("conf/x"), FileUtil.getFile("conf/x"));
            assertEquals(new File("/opt/elixir/../x"), FileUtil.getFile("../x"));
        } finally {
            if (old == null) System.clearProperty("elixir.home");
            else System.setProperty("elixir.home", old);
        }

        File tree = new File(dir, "tree");
        new File(tree, "a/b").mkdirs();
        Files.writeString(new File(tree, "a/b/f.txt").toPath(), "x");
        // Nested contents are removed first, since File.delete alone fails on a non-empty
        // directory.
        assertTrue(FileUtil.deleteDir(tree));
        assertFalse(tree.exists());
        // A directory that no longer exists reports false.
        assertFalse(FileUtil.deleteDir(tree));
    }

    @Test
    void classUtilLoadsAndInstantiatesByName() {
        assertSame(String.class, ClassUtil.getClass("java.lang.String"));
        assertNull(ClassUtil.getClass("no.such.Class"));
        assertNull(ClassUtil.getClassSilent("no.such.Class"));
        // String's no-argument constructor yields an empty string.
        assertEquals("", ClassUtil.newInstance("java.lang.String"));
        assertNull(ClassUtil.newInstance("java.lang.Integer"), "no no-argument constructor");
    }

    public static class Target {
        public int m_Calls;

        public void save() {
            m_Calls++;
        }
    }

    @Test
    void codeBlockAndActionDispatcherInvokeTheNamedMethod() {
        Target target = new Target();
        CodeBlock block = new CodeBlock(target, "save");
        // Event arguments are ignored, so null works for both listener methods.
        block.actionPerformed(null);
        block.propertyChange(null);
        // The method name comes from the event's action command.
        new ActionDispatcher(target).actionPerformed(new ActionEvent(this, 0, "save"));
        assertEquals(3, target.m_Calls);

        // Unknown names are skipped silently: nothing is thrown and the count stays at 3.
        new CodeBlock(target, "missing").run();
        new ActionDispatcher(target).actionPerformed(new ActionEvent(this, 0, "missing"));
        assertEquals(3, target.m_Calls);
    }

    @Test
    void privilegedProxyForwardsToItsDelegate() throws Exception {
        Callable<String> delegate = () -> "called";
        @SuppressWarnings("unchecked")
        Callable<String> proxy = PrivilegedProxy.newInstance(Callable.class, delegate);
        assertEquals("called", proxy.call());
        // hashCode is forwarded to the delegate.
        assertEquals(delegate.hashCode(), proxy.hashCode());
        assertTrue(proxy.equals(proxy), "a proxy equals itself");

        Callable<String> failing = () -> { throw new IOException("boom"); };
        @SuppressWarnings("unchecked")
        Callable<String> failingProxy = PrivilegedProxy.newInstance(Callable.class, failing);
        // A checked exception from the delegate reaches the caller as an IOException with its
        // message intact, not wrapped.
        assertEquals("boom", assertThrows(IOException.class, failingProxy::call).getMessage());
    }

}
