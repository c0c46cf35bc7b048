/*
 * Writes a properties file into a temporary folder and exposes only that folder through a
 * URLClassLoader with no parent. ConfigFileManager then extracts the named file, the copy must
 * load back equal to what was written, and the copy is deleted at the end.
 */
package com.huawei.ism.common.resourcemanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job: ConfigFileManager copies a bundled configuration file into the user data directory.
 */
class ConfigFileManagerTest
{
    @Test
    void anExtractedPropertiesFileLoadsBackWithTheBundledValues(@TempDir Path bundle) throws Exception
    {
        // nanoTime keeps each run's copy under a different name.
        String name = "ConfigFileManagerTest" + System.nanoTime() + ".properties";
        Properties bundled = new Properties();
        // Backslashes and non-ASCII characters are escaped by Properties.store, so a copy that
        // changes any byte fails the comparison.
        bundled.setProperty("path", "C:\\ism\\data");
        bundled.setProperty("title", "\u5b58\u50a8 caf\u00e9");
        try (OutputStream out = new FileOutputStream(bundle.resolve(name).toFile()))
        {
            bundled.store(out, null);
        }

        File copy = null;
        // With a null parent, the loader finds the file only in the bundle folder.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {bundle.toUri().toURL()}, null))
        {
            copy = new File(ConfigFileManager.getInstance().extractConfiguation(name, loader));
            Properties extracted = new Properties();
            try (InputStream in = new FileInputStream(copy))
            {
                extracted.load(in);
            }
            assertEquals(bundled, extracted);
        }
        finally
        {
            // copy stays null when extraction throws, so there is then nothing to delete.
            if (null != copy)
            {
                copy.delete();
            }
        }
    }
}
