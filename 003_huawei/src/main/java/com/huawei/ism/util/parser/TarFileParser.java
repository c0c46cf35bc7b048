package com.huawei.ism.util.parser;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads one tar archive sequentially; each extraction moves forward through the stream, so entries
 * that were already passed cannot be found again without a new instance.
 */
public class TarFileParser {
    private static final Logger LOGGER = LoggerFactory.getLogger(TarFileParser.class);

    /**
     * tar file format postfix one
     */
    private static final String TAR_GZ_SUFFIX = "tar.gz";

    /**
     * tar file format postfix two
     */
    private static final String TGZ_SUFFIX = "tgz";

    private static final String TAR_SUFFIX = "tar";

    private TarInputStream tarInputStream = null;

    /**
     * construction one
     * 
     * @param fileAbsolutePath path of the tar, tar.gz or tgz file
     * @throws IOException
     */
    public TarFileParser(String fileAbsolutePath) throws IOException {
        initializeTgzInputStream(fileAbsolutePath);
    }

    /**
     * close file
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        if (null != tarInputStream) {
            tarInputStream.close();
            LOGGER.info("close tar/tgz file");
        }

    }

    /**
     * extract the entry named entityPrefix.entitySuffix to a temp file
     * 
     * @param entityPrefix entry name without suffix
     * @param entitySuffix entry suffix
     * @return path of the temp file
     * @throws IOException
     */
    public String decompressionTarEntityToTempFile(String entityPrefix, String entitySuffix)
            throws IOException {
        // If no entry matches, the stream is at the archive's end, and no temp file is created.
        if (null == treeWalk(entityPrefix + '.' + entitySuffix)) {
            throw new IOException("entry not found in tar file:" + entityPrefix + '.' + entitySuffix);
        }
        FileOutStreamParser fileOutParser = new FileOutStreamParser(entityPrefix, entitySuffix);
        // After treeWalk, reading tarInputStream yields only the current entry's bytes, so exactly
        // that entry is copied.
        fileOutParser.writeFileFromStream(tarInputStream);
        // The temp file stream is not closed if the copy throws.
        fileOutParser.close();
        return fileOutParser.getAbsolutePath();

    }

    /**
     * open the file as gzip compressed or plain tar, depending on its name
     * 
     * @param filePath file path
     * @throws IOException
     */
    private void initializeTgzInputStream(String filePath) throws IOException {
        InputStream fileInStream = null;
        String tmp = filePath.toLowerCase(ResourceManager.getLocale());
        // The type is chosen by substring, not by ending, so any path containing "tgz" or "tar.gz"
        // anywhere is read as gzip. The gzip checks must come before the plain "tar" check,
        // because "tar.gz" also contains "tar".
        if (tmp.contains(TAR_GZ_SUFFIX) || tmp.contains(TGZ_SUFFIX)) {
            fileInStream = new GZIPInputStream(new FileInputStream(filePath));
        } else if (tmp.contains(TAR_SUFFIX)) {
            fileInStream = new FileInputStream(filePath);
        } else {
            LOGGER.error("file type error.file:" + filePath);
            throw new IllegalArgumentException("file type error.file:" + filePath);
        }
        tarInputStream = new TarInputStream(fileInStream);
    }

    /**
     * advance the tar stream to the entry with the given file name
     * 
     * @param enetryName file name of the entry
     * @return the positioned stream, or null if not found
     * @throws IOException
     */
    private TarInputStream treeWalk(String enetryName) throws IOException {
        TarEntry tarEn = null;
        String tarEnName = "";
        TarInputStream tmp = null;
        int ind = 0;
        while (((tarEn = tarInputStream.getNextEntry()) != null)) {

            // Both separator styles are mapped to the platform separator, so the name after the
            // last separator is the entry's bare file name.
            tarEnName =
                    tarEn.getName().replace('\\', File.separatorChar).replace('/',
                            File.separatorChar);
            ind = tarEnName.lastIndexOf(File.separatorChar);

            // The match is on the bare file name only, so the first entry with that name in any
            // directory wins; with no separator, ind is -1 and the whole name is compared.
            if (enetryName.equals(tarEnName.substring(ind + 1, tarEnName.length()))) {
                tmp = tarInputStream;
                LOGGER.info("find enetry in tar.gz/tgz/tar file");
                break;
            }

        }

        return tmp;
    }

}
