/*
 * Checks that a CompositeScope gives scripts each data source of a CompositeDataSource, by name,
 * as a DataTable loaded from an in-memory directory. Ordinary properties must still read, update
 * and be created as usual. A source that fails to load must be logged rather than thrown. The test
 * starts the directory, attaches a capturing handler to CompositeScope's logger and enters a
 * Context. In finally it undoes these in reverse: exit the Context, remove the handler, shut the
 * server down.
 */
package com.alvator.data2.datasource.composite;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.data2.DataAttributes;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.data2.SchemaBuilder;
import com.alvator.data2.datasource.ldap.Directory;
import com.alvator.data2.datasource.ldap.LDAPDataSource;
import com.alvator.ensemble.canvas.InOutGO;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;

class CompositeScopeTest {

    @Test
    void scriptsGetTheTablesOfTheCompositesObjects() throws Exception {
        InMemoryDirectoryServer server = Directory.start();
        List<LogRecord> logged = new ArrayList<>();
        // Collects every published record, so the test can assert whether anything was logged at
        // all.
        Handler capture = new Handler() {
            public void publish(LogRecord record) { logged.add(record); }
            public void flush() {}
            public void close() {}
        };
        // Records logged under CompositeScope's class name reach this logger and so the capturing
        // handler.
        Logger logger = Logger.getLogger(CompositeScope.class.getName());
        logger.addHandler(capture);
        Context cx = Context.enter();
        try {
            SchemaBuilder builder = new SchemaBuilder(true);
            builder.add("uid", DataType.STRING, new DataAttributes());
            LDAPDataSource people = new LDAPDataSource("people", builder.getSchema());
            people.setLocation(Directory.host());
            people.setPort(server.getListenPort());
            people.setBaseDN("ou=People,dc=example,dc=com");
            LDAPDataSource broken = new LDAPDataSource("broken", builder.getSchema());
            broken.setLocation(Directory.host());
            broken.setPort(server.getListenPort());
            // Same server and schema as "people", but with a base DN the test expects loading to
            // fail on.
            broken.setBaseDN("ou=Nobody,dc=example,dc=com");

            CompositeDataSource composite = new CompositeDataSource();
            composite.add("people", new InOutGO(), people);
            composite.add("broken", new InOutGO(), broken);
            CompositeScope scope = new CompositeScope(composite);
            scope.setPrototype(cx.initStandardObjects());
            // A plain property set next to the sources, used to show ordinary names still behave
            // normally.
            scope.addProperty("limit", 10);

            Object table = cx.evaluateString(scope, "people", "test", 1, null);
            // jsToJava unwraps the Rhino wrapper, so the instanceof check sees the Java table
            // itself.
            assertTrue(Context.jsToJava(table, DataTable.class) instanceof DataTable);
            assertEquals("2", Context.toString(cx.evaluateString(scope, "people.getRecordCount()", "test", 1, null)));
            // Sorted before joining, because the directory's return order is not fixed.
            assertEquals("ann,bob", Context.toString(cx.evaluateString(scope,
                "[people.getRecord(0).getValue(0), people.getRecord(1).getValue(0)].sort().join()", "test", 1, null)));
            // 10 + 1 = 11 shows that an added property can be both read and reassigned.
            assertEquals("11", Context.toString(cx.evaluateString(scope, "limit = limit + 1; limit", "test", 1, null)));
            // Assigning an undeclared name creates it on the scope, as in plain JavaScript.
            assertEquals("7", Context.toString(cx.evaluateString(scope, "plain = 7; plain", "test", 1, null)));

            // Nothing may be logged before the broken source is first touched.
            assertTrue(logged.isEmpty());
            // Evaluated only for its logging side effect; the failure must not surface as an
            // exception.
            cx.evaluateString(scope, "broken", "test", 1, null);
            assertFalse(logged.isEmpty(), "a source that fails to load is logged");
        } finally {
            Context.exit();
            logger.removeHandler(capture);
            server.shutDown(true);
        }
    }

}
