/*
 * Exercises LDAPDataSource against one in-memory directory shared by every test, started before
 * all of them and shut down after. Each source comes from source(), whose settings may hold ${...}
 * placeholders. The PushContext from context() fills these in at push time, and the results are
 * read back through Directory.Recorder. The tests cover how multi-valued attributes multiply
 * records, the three search scopes, stopping early, connection closing, size limits, an
 * unreachable server, schema inference and the parameter names found in the settings.
 */
package com.alvator.data2.datasource.ldap;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.data2.DataAttributes;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataType;
import com.alvator.data2.Parameter;
import com.alvator.data2.PushContext;
import com.alvator.data2.SchemaBuilder;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LDAPDataSourceTest {

    private static InMemoryDirectoryServer s_Server;

    @BeforeAll
    static void start() throws Exception {
        s_Server = Directory.start();
    }

    @AfterAll
    static void stop() {
        s_Server.shutDown(true);
    }

    private static LDAPDataSource source(String baseDN, String filter, String scope, String... columns) {
        SchemaBuilder builder = new SchemaBuilder(true);
        for (String column : columns) builder.add(column, DataType.STRING, new DataAttributes());
        LDAPDataSource source = new LDAPDataSource("people", builder.getSchema());
        // The host is a placeholder, so each push also checks substitution in the location.
        source.setLocation("${host}");
        source.setPort(s_Server.getListenPort());
        source.setBaseDN(baseDN);
        source.setFilter(filter);
        source.setScope(scope);
        return source;
    }

    private static PushContext context(String who) {
        // "unit" fills ou= in base DNs, "who" fills filters, and "host" fills the location.
        return new PushContext(Map.of("host", Directory.host(), "who", who, "unit", "People"));
    }

    @Test
    void pushesOneRecordPerEntryAndValueCombination() {
        // Spaces after the commas must still give a valid base DN once ${unit} is filled in.
        LDAPDataSource source = source("ou=${unit}, dc=example, dc=com", "(uid=${who})", "One Level",
                                       "uid", "mail", "telephoneNumber");
        Directory.Recorder recorder = new Directory.Recorder();
        source.pushTo(context("ann"), recorder);
        assertEquals(List.of("start", "end"), recorder.events);
        // An entry with two mail values and two phone numbers yields 2 × 2 = 4 records, with mail
        // varying fastest.
        assertEquals(List.of("ann|ann@example.com|555-0101", "ann|ann.lee@example.com|555-0101",
                             "ann|ann@example.com|555-0102", "ann|ann.lee@example.com|555-0102"),
                     recorder.rows());

        Directory.Recorder bob = new Directory.Recorder();
        source.pushTo(context("bob"), bob);
        // An entry without the attribute still gives a record, holding null in that column.
        assertEquals(List.of("bob|bob@example.com|null"), bob.rows(), "a missing attribute gives null");
    }

    @Test
    void scopesSelectTheBaseItsChildrenOrTheWholeTree() {
        // Object scope returns only the base entry itself, so one row; a null filter is accepted.
        assertEquals(1, push(source("ou=People,dc=example,dc=com", null, "Object", "ou")).size());
        // An empty filter behaves like no filter. Rows are sorted because the server's order is
        // not fixed.
        assertEquals(List.of("ann", "bob"), sorted(push(source("ou=People,dc=example,dc=com", "", "One Level", "uid"))));
        List<String> tree = push(source("dc=example,dc=com", "(objectClass=*)", "Subtree", "uid"));
        // Subtree scope includes the base entry, and the assertion expects six entries in all.
        assertEquals(6, tree.size());
        // The space in "Head Office" is part of an RDN value and must survive parsing of the base.
        assertEquals(List.of("Head Office"), push(source("cn=Head Office, ou=Groups, dc=example, dc=com", null, "Object", "cn")),
                     "a space inside a value stays in the base");
        // Direct children of the root have no uid, so each gives a single null row.
        assertEquals(List.of("null", "null"), push(source("dc=example,dc=com", null, "One Level", "uid")));
    }

    @Test
    void falseFromProcessRecordStopsThePush() {
        LDAPDataSource source = source("ou=People,dc=example,dc=com", null, "One Level", "uid", "mail");
        Directory.Recorder recorder = new Directory.Recorder();
        // The recorder refuses more after one record; endData must still be called.
        recorder.stopAfter = 1;
        source.pushTo(context("x"), recorder);
        assertEquals(1, recorder.records.size());
        assertEquals(List.of("start", "end"), recorder.events);
    }

    @Test
    void pushesAndSchemaInferencesCloseTheirConnections() throws Exception {
        LDAPDataSource source = source("ou=People,dc=example,dc=com", null, "One Level", "uid");
        Directory.Recorder recorder = new Directory.Recorder();
        recorder.stopAfter = 1;
        source.pushTo(context("x"), recorder);
        source.inferSchema(context("x"));
        // Disconnects are logged asynchronously, so this polls up to 100 × 50 ms = 5 s for the
        // counts to match.
        for (int i = 0; i < 100 && count("CONNECT") != count("DISCONNECT"); i++) Thread.sleep(50);
        assertEquals(count("CONNECT"), count("DISCONNECT"));
    }

    @Test
    void aSizeLimitEndsTheDataQuietly() {
        LDAPDataSource source = source("ou=People,dc=example,dc=com", null, "One Level", "uid");
        // A batch size of 1 hits the server's size limit after one entry; the push must end
        // normally, without an exception.
        source.setBatchSize(1);
        Directory.Recorder recorder = new Directory.Recorder();
        source.pushTo(context("x"), recorder);
        assertEquals(1, recorder.records.size());
        assertEquals(List.of("start", "end"), recorder.events);
    }

    @Test
    void noServerEndsWithARuntimeExceptionAfterEndData() throws Exception {
        int closed;
        // Binding port 0 and closing the socket leaves a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        LDAPDataSource source = source("dc=example,dc=com", null, "Subtree", "uid");
        source.setPort(closed);
        Directory.Recorder recorder = new Directory.Recorder();
        // The connection failure must surface as a RuntimeException, but only after endData has
        // been called.
        assertThrows(RuntimeException.class, () -> source.pushTo(context("x"), recorder));
        assertEquals(List.of("start", "end"), recorder.events);
    }

    @Test
    void inferSchemaListsEveryAttributeReturned() throws Exception {
        // No columns are given, so inference must discover them from the returned entries.
        LDAPDataSource source = source("ou=People,dc=example,dc=com", null, "One Level");
        DataSchema schema = source.inferSchema(context("x"));
        List<String> columns = new ArrayList<>();
        for (int i = 0; i < schema.getColumnCount(); i++)
            columns.add(schema.getColumnName(i) + ":" + schema.getColumnType(i));
        assertTrue(columns.containsAll(List.of("uid:STRING", "cn:STRING", "mail:STRING",
                                               "telephoneNumber:STRING", "jpegPhoto:BYTE_ARRAY")), columns.toString());
        // Each attribute is listed once, even ignoring case.
        assertEquals(columns.size(), columns.stream().map(String::toLowerCase).distinct().count());
        // Byte arrays format as lower-case hex, two digits per byte.
        assertEquals("ffd8", schema.format(DataType.BYTE_ARRAY, new byte[] { (byte) 0xff, (byte) 0xd8 }));
        // A null value formats as the empty string.
        assertEquals("", schema.format(DataType.STRING, null));
    }

    @Test
    void parametersAreTheNamesUsedInTheSettings() {
        LDAPDataSource source = source("ou=${unit},dc=example,dc=com", "(&(uid=${who})(sn=${who}))", "Subtree");
        source.setCredentials("${secret}");
        List<String> names = new ArrayList<>();
        for (Parameter p : source.getParameters()) names.add(p.getName());
        // Each name appears once though "who" is used twice; the expected order is unit, secret,
        // who, host.
        assertEquals(List.of("unit", "secret", "who", "host"), names);
        // A placeholder missing from the map stays as written.
        assertEquals("a b ${c}", new PushContext(Map.of("x", "b")).substitute("a ${x} ${c}"));
        // Substituting null gives null, not an empty string.
        assertNull(new PushContext().substitute(null));
    }

    private static List<String> push(LDAPDataSource source) {
        Directory.Recorder recorder = new Directory.Recorder();
        source.pushTo(context("x"), recorder);
        return recorder.rows();
    }

    private static long count(String kind) {
        synchronized (Directory.ACCESS) {
            // Streaming a synchronized list is not itself synchronized, so the lock is held for
            // the whole count. Lines are matched on "] KIND ".
            return Directory.ACCESS.stream().filter(line -> line.contains("] " + kind + " ")).count();
        }
    }

    private static List<String> sorted(List<String> rows) {
        // Sorts a copy so the recorder's own list stays in arrival order.
        List<String> copy = new ArrayList<>(rows);
        java.util.Collections.sort(copy);
        return copy;
    }

}
