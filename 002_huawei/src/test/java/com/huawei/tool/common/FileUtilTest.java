/*
 * Exercises FileUtil.zipDirFile and FileUtil.decompress on real files under a JUnit temporary
 * folder. The first test zips one file and one folder, unpacks the archive and checks each file at
 * its expected path; the second builds a zip by hand with an entry that climbs out of the target
 * and expects decompress to throw.
 */
package com.huawei.tool.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Zipping collected logs and unzipping archives, which keeps every entry inside the target folder.
 */
class FileUtilTest {
    @TempDir
    Path dir;

    @Test
    void logsAreZippedUnderATopFolderWithTheirRelativePathsAndUnzippedBack() throws IOException {
        // The sources mix a single file and a folder; both come out under the top folder with the
        // path below logs, as top/a/x.log and top/b/y.log.
        Path file = write(dir.resolve("logs/a/x.log"), "x");
        write(dir.resolve("logs/b/y.log"), "y");
        // Arguments are the source paths, the output folder, the archive name and the top folder
        // name; the test never creates the out folder itself.
        assertTrue(FileUtil.zipDirFile(Arrays.asList(file.toString(), dir.resolve("logs/b").toString()),
            dir.resolve("out").toString(), "logs.zip", "top"));

        FileUtil.decompress(dir.resolve("out/logs.zip").toFile(), dir.resolve("unzipped").toString());
        assertEquals("x", Files.readString(dir.resolve("unzipped/top/a/x.log")));
        assertEquals("y", Files.readString(dir.resolve("unzipped/top/b/y.log")));
    }

    @Test
    void anEntryLeavingTheTargetFolderIsRefused() throws IOException {
        File slip = dir.resolve("slip.zip").toFile();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(slip))) {
            // A valid entry comes before the escaping one; "../evil.txt" would resolve beside the
            // target folder, at dir/evil.txt.
            for (String entry : new String[] {"ok.txt", "../evil.txt"}) {
                zos.putNextEntry(new ZipEntry(entry));
                zos.write(entry.getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        assertThrows(IOException.class, () -> FileUtil.decompress(slip, dir.resolve("target").toString()));
        // Even after the exception, no file may have been written outside the target.
        assertFalse(Files.exists(dir.resolve("evil.txt")));
    }

    private static Path write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        return Files.writeString(file, text);
    }
}
