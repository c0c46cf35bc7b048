package com.huawei.ism.util.parser;

import com.huawei.ism.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes stream content to a given file or to a temp file that is deleted on exit.
 */
public class FileOutStreamParser {

    private static final Logger LOGGER = LoggerFactory.getLogger(FileOutStreamParser.class);

    private String fileAbsolutePath = "";

    private FileOutputStream fileOutputStream = null;

    /**
     * create or truncate the specified file to result out stream
     * 
     * @param fileAbsolutePath path of the file to write
     * @throws FileNotFoundException
     */
    public FileOutStreamParser(String fileAbsolutePath) throws FileNotFoundException {
        this.fileAbsolutePath = fileAbsolutePath;
        // Only the opened file goes through Utils.fixFotifyPathManipulation; the stored path keeps
        // the caller's original string.
        File file = new File(Utils.fixFotifyPathManipulation(fileAbsolutePath));

        File dir = file.getParentFile();
        // A plain file sitting where the parent directory belongs is removed first so mkdirs can
        // create the directory; failures are only logged, and opening the stream then reports the
        // problem.
        if (dir.isFile() && !dir.delete()) {
            LOGGER.info("delete fail.");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            LOGGER.info("mkdirs fail.");
        }

        // FileOutputStream truncates an existing file, so earlier content is lost even if nothing
        // is written later.
        fileOutputStream = new FileOutputStream(file);
    }

    /**
     * create a temp file that is deleted on exit
     * 
     * @param filePrefix prefix of the temp file name
     * @param fileSuffix suffix of the temp file name, without the dot
     * @throws IOException
     */
    public FileOutStreamParser(String filePrefix, String fileSuffix) throws IOException {
        // The file is created at once with a unique name; with prefix "a" and suffix "txt" the
        // name looks like IsmV100R001a<digits>.txt.
        File tempDir = File.createTempFile("IsmV100R001" + filePrefix, '.' + fileSuffix);
        // Deletion is requested only for JVM exit, so the file stays readable by callers until
        // then.
        tempDir.deleteOnExit();
        fileAbsolutePath = tempDir.getCanonicalPath();
        fileOutputStream = new FileOutputStream(tempDir);
    }

    /**
     * close the file
     * 
     * @throws IOException
     */
    public void close() throws IOException {
        if (null != fileOutputStream) {
            fileOutputStream.close();
        }

    }

    /**
     * @return String
     */
    public String getAbsolutePath() {
        return fileAbsolutePath;
    }

    /**
     * 
     * @param stream stream
     * @throws IOException
     */
    public void writeFileFromStream(InputStream stream) throws IOException {

        byte[] b = new byte[1024];
        int len = 0;
        // The loop stops on -1 at end of stream and also on a zero-length read; the input stream
        // is left open for the caller.
        while ((len = stream.read(b)) > 0) {
            fileOutputStream.write(b, 0, len);
        }

    }

}
