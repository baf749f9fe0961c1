/*
 * Fixture for the directory tests. start creates an in-memory directory for dc=example,dc=com that
 * listens on the loopback address at a port the OS picks. It loads people.ldif and appends every
 * access-log message to the shared ACCESS list. host gives the address clients should connect to,
 * and callers must shut the server down themselves. Recorder is a DataListener that collects start
 * and end events and the pushed records, and can ask the source to stop after stopAfter records.
 */
package com.alvator.data2.datasource.ldap;

import com.alvator.data2.DataListener;
import com.alvator.data2.DataRecord;
import com.alvator.data2.IDataSource;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * An in-memory directory on the loopback address at a free port, loaded from people.ldif, and a
 * listener that keeps what a push gives it.
 */
public class Directory {

    public static InMemoryDirectoryServer start() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // Port 0 lets the OS choose a free port; callers read it back with getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig(
            "ldap", InetAddress.getLoopbackAddress(), 0, null));
        // The server publishes from its own threads, which is why ACCESS is a synchronized list.
        config.setAccessLogHandler(new Handler() {
            public void publish(LogRecord record) { ACCESS.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        });
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        // true clears any existing entries before importing, so the directory holds exactly the
        // LDIF's entries.
        server.importFromLDIF(true, Directory.class.getResource("/com/alvator/data2/people.ldif").getPath());
        server.startListening();
        return server;
    }

    /**
     * The access log of the directories started here, a line per connection, operation and
     * disconnection.
     */
    public static final List<String> ACCESS = Collections.synchronizedList(new ArrayList<>());

    public static String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static class Recorder implements DataListener {
        public final List<String> events = new ArrayList<>();
        public final List<DataRecord> records = new ArrayList<>();
        /**
         * Integer.MAX_VALUE means the recorder never asks to stop in practice.
         */
        public int stopAfter = Integer.MAX_VALUE;

        public void startData(IDataSource source) { events.add("start"); }

        public boolean processRecord(DataRecord record) {
            records.add(record);
            // Returns false once stopAfter records are held: with stopAfter 1, the first record
            // makes the size 1, and 1 < 1 is false.
            return records.size() < stopAfter;
        }

        public void endData(IDataSource source) { events.add("end"); }

        /** Each record's values, joined by "|". */
        public List<String> rows() {
            List<String> rows = new ArrayList<>();
            for (DataRecord r : records) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < r.getSchema().getColumnCount(); i++)
                    row.append(i == 0 ? "" : "|").append(r.getValue(i));
                rows.add(row.toString());
            }
            return rows;
        }
    }

}
