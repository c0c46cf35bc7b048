/*
 * Tests shared helpers against files in a JUnit temporary directory: an SQLite manager's plain,
 * parameterised and batch statements, zip packing with size-limited extraction, the batch file
 * written for a command, a manual config item store read back from its file, command injection
 * checks and password masking. Each test makes its own files under tmp. They still share two
 * things: the instance returned by ManualConfigItemMgr.getInstance() and the execCmd.bat path in
 * the working directory.
 */
package com.huawei.ism.tool.obase.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.file.SecurityUtils;
import com.huawei.ism.tool.obase.db.SqliteManager;
import com.huawei.ism.tool.safe.SensitiveInfoFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Utilities the other parts rest on.
 */
class UtilitiesTest {
    /**
     * JUnit injects a fresh directory before each test and deletes it afterwards, so files from
     * one test are never seen by another.
     */
    @TempDir
    Path tmp;

    @Test
    void sqliteWritesAndReadsATable() throws Exception {
        File db = tmp.resolve("tool.db").toFile();
        // The file is created first because getConnection returns null for a path that does not
        // exist, as the last assertion checks.
        assertTrue(db.createNewFile());
        SqliteManager manager = new SqliteManager();
        Connection conn = manager.getConnection(db.getAbsolutePath());
        try {
            assertTrue(manager.update(conn, "CREATE TABLE node (ip TEXT, port INTEGER)"));
            // The values bind in order to the two placeholders, giving one row with port 22.
            assertTrue(manager.updateWithParams(conn, "INSERT INTO node VALUES (?, ?)", "10.0.0.1", 22));
            List<Map<String, Object>> rows = manager.queryWithParams(conn, "SELECT port FROM node WHERE ip = ?",
                "10.0.0.1");
            assertEquals(1, rows.size());
            // Each row is a map keyed by column name. Reading the value through Number keeps the
            // check working whether the driver gives Integer or Long.
            assertEquals(22, ((Number) rows.get(0).get("port")).intValue());
            // a batch that fails on its second row saves none of its rows
            assertTrue(manager.update(conn, "CREATE TABLE host (ip TEXT PRIMARY KEY, port INTEGER)"));
            // Both rows carry the same primary key, so the second insert fails. updateBatch then
            // returns false, and the next check shows that the first row was not kept either.
            assertFalse(manager.updateBatch(conn, "INSERT INTO host VALUES (?, ?)",
                Arrays.asList(Arrays.asList("10.0.0.1", 22), Arrays.asList("10.0.0.1", 23))));
            assertEquals(0, manager.query(conn, "SELECT ip FROM host").size());
        } finally {
            manager.closeConnectionSafely(conn);
        }
        // A missing database file yields null instead of a new empty database.
        assertEquals(null, manager.getConnection(tmp.resolve("missing.db").toString()));
    }

    @Test
    void archiveRoundTripStopsAtTheSizeLimit() throws Exception {
        Path src = Files.createDirectories(tmp.resolve("src"));
        // 64 * 1024 = 65536 zero bytes in a single entry.
        Files.write(src.resolve("data.bin"), new byte[64 * 1024]);
        String zip = tmp.resolve("pack.zip").toString();
        assertTrue(ZipUtils.compressFile(zip, src.toString()));

        Path out = tmp.resolve("out");
        // 65536 bytes is within the 1048576-byte limit, so the file comes out whole.
        ZipUtils.decompressFile(new File(zip), out.toString(), 1024 * 1024, 10);
        assertEquals(64 * 1024, Files.size(out.resolve("data.bin")));

        // With a 1024-byte limit, the same 65536-byte entry breaks the limit and an IOException is
        // thrown.
        assertThrows(IOException.class,
            () -> ZipUtils.decompressFile(new File(zip), tmp.resolve("small").toString(), 1024, 10));
    }

    @Test
    void commandInPathIsWrittenToTheBatchFile() throws Exception {
        // The batch file is deleted after the run; a link keeps what was written to it.
        Path kept = Files.createFile(tmp.resolve("kept.bat"));
        // executeCmdInPath writes execCmd.bat in the working directory. A symbolic link at that
        // path sends the writes to kept, which outlives the deletion.
        Path bat = new File("execCmd.bat").getAbsoluteFile().toPath();
        Files.createSymbolicLink(bat, kept);
        try {
            OSCmdUtils.executeCmdInPath("echo ready", tmp.toString());
        } finally {
            // The link is removed even when the command throws, because createSymbolicLink would
            // fail on a later run if the path still existed.
            Files.deleteIfExists(bat);
        }
        String written = Files.readString(kept);
        // The batch file changes into the quoted directory before it runs the command.
        assertTrue(written.contains("cd \"" + tmp + "\""));
        assertTrue(written.contains("echo ready"));
    }

    @Test
    void manualConfigItemsAreReadBackAsWritten() {
        ManualConfigItemMgr mgr = ManualConfigItemMgr.getInstance();
        // Starts from an emptied item file under tmp, so only the three items added here exist.
        mgr.initWithClearAllItems(tmp.resolve("ignoreitem.txt").toFile());
        mgr.addItem("permanent_fan", "off", "");
        mgr.addItem("disk", "size_max", "10", "");
        mgr.addItem("filter", "level=major", "");
        // each lookup re-reads the file, which must give back the same items and no others
        assertTrue(mgr.expected("permanent_fan", "off"));
        assertTrue(mgr.expected("disk", "size_max", "10"));
        assertTrue(mgr.expected("filter", "level=major"));
        // Splitting the underscore name into two parts finds nothing, so names are matched whole
        // and are not split.
        assertEquals(null, mgr.getItem("permanent", "fan"));
        // Part of the key of the "disk" item is not a match either.
        assertEquals(null, mgr.getItem("disk", "size"));
    }

    @Test
    void injectedCommandIsRefused() {
        // A plain host name passes.
        assertFalse(SecurityUtils.isCmdInject("node01.example"));
        // Chaining a second command with a semicolon is flagged, and so is command substitution on
        // the next line.
        assertTrue(SecurityUtils.isCmdInject("node01; rm -rf /"));
        assertTrue(SecurityUtils.isCmdInject("$(reboot)"));
    }

    @Test
    void passwordIsMasked() {
        // The whole line comes back as six asterisks. Text without a password is returned
        // unchanged.
        assertEquals("******", SensitiveInfoFilter.filter("login password=secret"));
        assertEquals("fan ok", SensitiveInfoFilter.filter("fan ok"));
        // Only the value under the password key is masked; the other entries pass through.
        assertEquals(Map.of("pwd", "******", "user", "admin"),
            SensitiveInfoFilter.filterMap(Map.of("pwd", "secret", "user", "admin")));
    }
}
