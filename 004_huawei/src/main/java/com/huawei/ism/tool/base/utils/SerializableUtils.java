/*
 * Saves one Java-serialized object to a named file under a temp directory and reads it back,
 * either with default class lookup or through the class loader of a given class. Writes and both
 * reads build the same path, tmpPath + separator + fileName, so callers must pass the same pair of
 * names to each. Every failure is logged and swallowed: writes just return and reads return null,
 * so a missing file and a broken one look the same to callers.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.slf4j.Logger;

public final class SerializableUtils {

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SerializableUtils.class);

    private SerializableUtils() {}

    public static void writeObject(Object obj, String fileName, String tmpPath) {
        // An object that is not Serializable is dropped without writing or logging anything.
        if (!(obj instanceof Serializable)) {
            return;
        }

        File path = new File(tmpPath);
        // mkdir creates only the last directory level, so if the parent of tmpPath is missing the
        // write is skipped.
        if (!path.exists()) {
            boolean state = path.mkdir();
            if (!state) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("create TMP_OBJECT_PATH path state" + state);
                }
                return;
            }
        }
        ObjectOutputStream objectOutputStream = null;
        File reFile;
        try {
            reFile = new File(tmpPath + File.separator + fileName);
            // An existing file is reused, and the FileOutputStream below truncates it, so the file
            // holds only the latest object.
            if (!reFile.exists() && !reFile.createNewFile()){
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Create reFile file error.File name is " + reFile);
                }
                return;
            }

            objectOutputStream = new ObjectOutputStream(new FileOutputStream(reFile));
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Save tmp device file success . " + reFile.getCanonicalPath());
            }
        } catch (RuntimeException e) {
            LOGGER.error("Write object to tmp file error.", e);
        } catch (Exception e) {
            LOGGER.error("Write object to tmp file error.", e);
        } finally {
            // closeStream flushes and then closes, skipping the null input side; it also runs when
            // the stream was never opened.
            StreamUtils.closeStream(objectOutputStream, null);
        }
    }

    public static Object readObject(String fileName, String tmpPath) {
        File reFile = new File(tmpPath + File.separator + fileName);
        if (!reFile.exists()) {
            return null;
        }
        ObjectInputStream inputStream = null;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(reFile));
            return inputStream.readObject();
        } catch (Exception e) {
            LOGGER.error("Read info from tmp file error.", e);
        } finally {
            StreamUtils.closeStream(null, inputStream);
        }
        return null;
    }


    /**
     * This overload resolves the stream's classes through clazz's loader rather than the one
     * ObjectInputStream would pick by default.
     */
    public static Object readObject(String fileName, Class<?> clazz, String tmpPath) {
        File reFile = new File(tmpPath + File.separator + fileName);
        if (!reFile.exists()) {
            return null;
        }
        OsgiObjectInputStream stream = null;
        try {
            stream = new OsgiObjectInputStream(new FileInputStream(reFile), clazz.getClassLoader());
            return stream.readObject();
        } catch (Exception e) {
            LOGGER.error("Read info from tmp file error.",e);
        } finally {
            StreamUtils.closeStream(null, stream);
        }
        return null;
    }


    private static class OsgiObjectInputStream extends java.io.ObjectInputStream {

        private ClassLoader cl = Thread.currentThread().getContextClassLoader();

        public OsgiObjectInputStream(FileInputStream fis, ClassLoader cl) throws IOException {
            super(fis);
            // Field initializers run after super returns, so the context loader is always replaced
            // here; a null loader makes Class.forName search only the bootstrap loader.
            this.cl = cl;
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            String name = desc.getName();
            try {
                // Passing false loads the class without running its static initializers.
                return Class.forName(name, false, cl);
            } catch (ClassNotFoundException ex) {
                // Class.forName cannot load primitive names such as int, so names the loader
                // cannot find fall back to ClassUtils.PRIM_CLASS_MAP before the original exception
                // is rethrown.
                Class<?> cls = ClassUtils.PRIM_CLASS_MAP.get(name);
                if (cls != null) {
                    return cls;
                } else {
                    throw ex;
                }
            }
        }
    }
}
