/*
 * Saves a Serializable object to a file under the application's temporary path with Java
 * serialization and reads it back, using either the default class lookup or the class loader of a
 * class the caller supplies. Both readers build the path the same way the writer does, by
 * appending the file name directly to ApplicationContext's temporary path, so the same name string
 * finds the same file. The readers never throw: a missing file and every failure both give null.
 * The writer returns silently for non-serializable objects and when the directory or file can't be
 * made, and lets other IOExceptions propagate.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import org.slf4j.Logger;

/**
 * 序列化工具类<br/>
 */
public final class SerializableUtils {
    /**
     * 日志
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SerializableUtils.class);
    
    /**
     * Private so the class can't be instantiated; every member is static.
     */
    private SerializableUtils() {}
    
    /**
     * 写入对象数据<br/>
     * @param obj
     *            实例对象
     * @param fileName
     *            文件名
     * @throws IOException
     */
    public static void writeObject(Object obj, String fileName) throws IOException {
        // 非序列化对象
        if (!(obj instanceof Serializable)) {
            // Objects that are not Serializable are skipped with no log and no exception, so
            // callers can't tell this case from a successful save.
            return;
        }
        // 临时文件路径
        File path = new File(ApplicationContext.getInstance().getTmpPath());
        if (!path.exists()) {
            // mkdir creates only the last path element, so if the parent of the temporary path is
            // missing this fails and nothing is written.
            boolean state = path.mkdir();
            if (!state) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("create TMP_OBJECT_PATH path state" + state);
                }
                return;
            }
        }
        // 临时文件全路径
        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // No separator is added between path and name, so one of them must supply it: "a/" +
            // "b.obj" gives "a/b.obj", but "a" + "b.obj" gives "ab.obj".
            File reFile = FilePathUtils
                    .checkFile(new File(ApplicationContext.getInstance().getTmpPath() + fileName));
            if (!reFile.exists() && !reFile.createNewFile()) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("Create reFile file error.File name is {}", reFile);
                }
                return;
            }
            // 获取本地文件输出流
            fileOutputStream = new FileOutputStream(reFile.getCanonicalFile());
            // 获取对象输出流
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // The file stream above opens in overwrite mode, so an object saved earlier under the
            // same name is replaced rather than appended to.
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Save tmp device file success. {}", reFile);
            }
        } finally {
            // closeStream flushes and closes each stream and only logs its own failures, so an
            // exception from the write above is what reaches the caller.
            StreamUtils.closeStream(fileOutputStream, null);
            StreamUtils.closeStream(objectOutputStream, null);
        }
    }
    
    /**
     * 读取内存对象<br/>
     * @param fileName
     *            文件名
     * @return Object对象
     */
    public static Object readObject(String fileName) {
        File reFile = FilePathUtils
                .checkFile(new File(ApplicationContext.getInstance().getTmpPath() + fileName));
        // A missing file gives null, the same value a read failure gives, so callers can't tell
        // the two apart.
        if (!reFile.exists()) {
            return null;
        }
        ObjectInputStream inputStream = null;
        FileInputStream fileInputStream = null;
        // 打开文件数据流
        try {
            // 获取本地文件输入流
            fileInputStream = new FileInputStream(reFile.getCanonicalFile());
            // 获取对象输入流
            inputStream = new ObjectInputStream(fileInputStream);
            // Classes named in the stream are resolved by ObjectInputStream's default lookup; the
            // two-argument overload is the one to use when the stored types come from another
            // class loader.
            return inputStream.readObject();
        } catch (Exception e) {
            LOGGER.error("Read info from tmp file error.", e);
            // Every exception, including ClassNotFoundException and a corrupt or truncated stream,
            // is logged and turned into null.
            return null;
        } finally {
            StreamUtils.closeStream(null, fileInputStream);
            StreamUtils.closeStream(null, inputStream);
        }
    }
    
    /**
     * 读取对象数据 <br/>
     * @param fileName
     *            文件名
     * @param clazz
     *            对象类型
     * @return Object对象
     */
    public static Object readObject(String fileName, Class<?> clazz) {
        File reFile = FilePathUtils
                .checkFile(new File(ApplicationContext.getInstance().getTmpPath() + fileName));
        if (!reFile.exists()) {
            return null;
        }
        OsgiObjectInputStream stream = null;
        FileInputStream fileInputStream = null;
        // 打开文件数据流
        try {
            // 获取本地文件输入流
            fileInputStream = new FileInputStream(reFile.getCanonicalFile());
            // 获取对象输入流
            stream = new OsgiObjectInputStream(fileInputStream, clazz.getClassLoader());
            // Types in the stream are resolved through clazz's class loader. A null clazz throws
            // inside the try, so it ends as null below. A clazz loaded by the bootstrap loader
            // passes a null loader, which Class.forName treats as the bootstrap loader.
            return stream.readObject();
        } catch (RuntimeException e) {
            LOGGER.error("Read info from tmp file error.", e);
            return null;
        } catch (Exception e) {
            LOGGER.error("Read info from tmp file error.", e);
            return null;
        } finally {
            StreamUtils.closeStream(null, fileInputStream);
            StreamUtils.closeStream(null, stream);
        }
        
    }
    
    /**
     * 出现java.lang.ClassNotFoundException异常<br/>
     * 重写ObjectInputStream方法，提供CLASSLOADER<br/>
     * 
     */
    private static class OsgiObjectInputStream extends ObjectInputStream {
        /**
         * ClassLoader
         */
        private ClassLoader cl = Thread.currentThread().getContextClassLoader();
        
        /**
         * OsgiObjectInputStream<br/>
         * @param fis
         *            输入流
         * @param cl
         *            CLASSLOADER
         * @throws IOException
         *             异常
         */
        public OsgiObjectInputStream(FileInputStream fis, ClassLoader cl) throws IOException {
            super(fis);
            // Overwrites the context class loader the field started with, so after construction
            // only the loader given here is used.
            this.cl = cl;
        }
        
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc)
                throws IOException, ClassNotFoundException {
            Class<?> ret = null;
            String name = desc.getName();
            try {
                // Passing false loads the class without running its static initializers.
                ret = Class.forName(name, false, cl);
            } catch (ClassNotFoundException ex) {
                // 基本类型无法通过类加载器加载
                Class<?> clazz = ClassUtils.PRIM_CLASS_MAP.get(name);
                // Only names found in ClassUtils.PRIM_CLASS_MAP are rescued; any other missing
                // class rethrows the original exception, which readObject turns into null.
                if (clazz != null) {
                    return clazz;
                }
                throw ex;
            }
            return ret;
        }
        
    }
}
