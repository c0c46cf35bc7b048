/*
 * A class loader that defines classes itself from a given set of jar files and loose .class files,
 * and otherwise from bytes found as resources by the loader that loaded it. Construction first
 * indexes every .class entry of each valid jar and drops invalid loose class paths, then finds the
 * extension loader. loadClass tries the extension loader first, then classes this loader already
 * defined, then the indexed class files and jars, and finally the resource fallback. All of this
 * shared index state is filled only in the constructor and only read afterwards.
 */
package com.huawei.ism.tool.base.context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义类加载器
 *
 */
public class SmartKitClassLoader extends ClassLoader {

    private static final Logger log = LoggerFactory.getLogger(SmartKitClassLoader.class);

    // 所有jar文件路径
    private final Set<String> needLoadJarPaths;

    // 所有class文件路径
    private final Map<String, String> needLoadClassPath;

    // jar中类名对应的jar包内路径
    private final Map<String, String> classNameToClassPathInJar = new HashMap<>();

    // jar路径对应的jar中对应的类名列表
    private final Map<String, List<String>> jarPathAndContainClassName = new HashMap<>();

    // jdk的扩展类加载器
    private ClassLoader extClassLoader;

    /**
     * Null arguments become empty collections, so a loader built from nulls only serves extension
     * classes and the resource fallback.
     */
    public SmartKitClassLoader(Set<String> needLoadJarPaths, Map<String, String> needLoadClassPath) {
        this.needLoadJarPaths = needLoadJarPaths != null ? needLoadJarPaths : new HashSet<>();
        this.needLoadClassPath = needLoadClassPath != null ? needLoadClassPath : new HashMap<>();
        initClassPath();
        initExtClassLoader();
    }

    /**
     * Walks up the parent chain to the first loader whose class name contains ExtClassLoader; if
     * none is found, the parent of the system class loader is used, and if that is null the
     * extension-first lookup is skipped.
     */
    private void initExtClassLoader() {
        ClassLoader classLoader = this.getClass().getClassLoader();
        while (classLoader != null) {
            if (classLoader.getClass().getName().contains("ExtClassLoader")) {
                extClassLoader = classLoader;
                return;
            }
            classLoader = classLoader.getParent();
        }
        extClassLoader = ClassLoader.getSystemClassLoader().getParent();
    }

    private void initClassPath() {
        log.info("default classloader: {}", this.getClass().getClassLoader());

        // 过滤不合法的jar文件路径
        needLoadJarPaths.stream().filter(this::isLegalJarPath).forEach(this::parseJarFile);

        // 过滤不合法class文件路径
        needLoadClassPath.values().removeIf(this::isIllegalClassPath);
    }

    private boolean isLegalJarPath(String path) {
        if (!path.endsWith(".jar")) {
            log.warn("{} is not end with .jar", path);
            return false;
        }
        // A path must both end in .jar and exist as a regular file; for example lib.jar pointing
        // at a directory is rejected.
        return !notExitOrIsDirectory(path);
    }

    private boolean isIllegalClassPath(String path) {
        if (!path.endsWith(".class")) {
            log.warn("{} is not end with class", path);
            return true;
        }

        if (notExitOrIsDirectory(path)) {
            return true;
        }
        log.info("add class path: {}", path);
        return false;
    }

    private boolean notExitOrIsDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            log.warn("{} is not exits", path);
            return true;
        }

        if (file.isDirectory()) {
            log.warn("{} is directory", path);
            return true;
        }
        return false;
    }

    /**
     * Open and I/O failures are logged and swallowed, so a broken jar contributes no classes but
     * does not stop construction.
     */
    private void parseJarFile(String jarPath) {
        File file = new File(jarPath);
        try (JarFile jarFile = new JarFile(file)) {
            log.info("read jar file: {}", jarPath);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                parseJarContainClass(jarPath, entries.nextElement());
            }
        } catch (FileNotFoundException e) {
            log.error("{} not found", file.getName());
        } catch (IOException e) {
            log.error("read jar file {} error", file.getName(), e);
        }
    }

    private void parseJarContainClass(String jarPath, JarEntry jarEntry) {
        String entryName = jarEntry.getName();
        // Directory entries and resources such as META-INF files are ignored, so only .class
        // entries are indexed.
        if (jarEntry.isDirectory() || !entryName.endsWith(".class")) {
            return;
        }

        // Six is the length of the .class suffix, so com/a/B.class becomes com.a.B; a name present
        // in two jars keeps the last entry path, but both jar lists hold it.
        String className = entryName.replace("/", ".").substring(0, entryName.length() - 6);
        classNameToClassPathInJar.put(className, entryName);
        jarPathAndContainClassName.computeIfAbsent(jarPath, key -> new ArrayList<>()).add(className);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // With the default non-parallel-capable setup this lock is the loader itself, so
        // concurrent loads of any class are serialized.
        synchronized (getClassLoadingLock(name)) {
            // Extension classes always win, so a jar here cannot replace one of them.
            if (extClassLoader != null) {
                // 加载类如果是jdk的扩展类就直接返回
                Optional<Class<?>> result = loadClassByJdkClassLoader(name);
                if (result.isPresent()) {
                    return result.get();
                }
            }

            // Checked before reading bytes because defining the same name twice in one loader
            // fails.
            Class<?> loadClass = findLoadedClass(name);
            if (loadClass != null) {
                return loadClass;
            }

            // 首先从jar或是class文件读取类字节
            byte[] result = readClassBytes(name);
            // readClassBytes returns an empty array rather than null when nothing matches, so the
            // length test decides whether to fall through.
            if (result != null && result.length > 0) {
                log.info("{} loaded by smartkit classloader", name);
                return defineClass(name, result, 0, result.length);
            }

            // 剩下否则使用默认的类加载器
            return readClassByDefaultClassLoader(name).orElseThrow(() -> new ClassNotFoundException(name));
        }
    }

    /**
     * 使用sun.misc.Launcher$ExtClassLoader类加载器加载类，扩展类可以直接返回，防止类冲突
     */
    private Optional<Class<?>> loadClassByJdkClassLoader(String name) {
        try {
            return Optional.ofNullable(extClassLoader.loadClass(name));
        } catch (ClassNotFoundException ignore) {
            return Optional.empty();
        }
    }

    /**
     * Only a missing resource yields an empty result, which loadClass turns into
     * ClassNotFoundException; empty bytes or a read error throw directly.
     */
    private Optional<Class<?>> readClassByDefaultClassLoader(String name) throws ClassNotFoundException {
        String fileName = name.replace(".", "/") + ".class";

        // The bytes come from the loader that loaded this class, but defineClass below makes this
        // loader the defining loader, not that one.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                log.warn("can't find {} class bytes file", name);
                return Optional.empty();
            }
            byte[] result = IOUtils.toByteArray(in);
            if (result != null && result.length > 0) {
                log.info("{} loaded by smartkit classloader", name);
                return Optional.ofNullable(defineClass(name, result, 0, result.length));
            }
        } catch (IOException e) {
            log.error("{} read class bytes error", e);
        }
        throw new ClassNotFoundException(name + " not found");
    }

    /**
     * 读取类字节
     */
    private byte[] readClassBytes(String name) {
        // Loose class files take precedence over jars when both hold the same class name.
        if (needLoadClassPath.containsKey(name)) {
            return readBytesFromClass(name);
        }

        // Scans each jar's class list linearly; when several jars hold the name, the first in
        // HashMap iteration order is used.
        return jarPathAndContainClassName.entrySet().stream()
                .filter(entry -> entry.getValue().contains(name))
                .map(Map.Entry::getKey)
                .findFirst()
                .map(jarPath -> readBytesFromJar(name, jarPath))
                .orElse(new byte[0]);
    }

    private byte[] readBytesFromJar(String name, String jarPath) {
        // The jar is reopened for each class load and closed afterwards; no handle is kept between
        // loads.
        try (JarFile jarFile = new JarFile(new File(jarPath))) {
            String pathInJar = classNameToClassPathInJar.get(name);
            return readBytesInJar(pathInJar, jarFile);
        } catch (FileNotFoundException e) {
            log.error("can't find jar file");
        } catch (IOException e) {
            log.error("read jar file {} error", jarPath, e);
        }
        return new byte[0];
    }

    private byte[] readBytesInJar(String path, JarFile jarFile) {
        try (InputStream in = jarFile.getInputStream(jarFile.getEntry(path))) {
            return IOUtils.toByteArray(in);
        } catch (FileNotFoundException e) {
            log.error("can't find {} in jar", path);
        } catch (IOException e) {
            log.error("read {} error", path, e);
        }
        return new byte[0];
    }

    private byte[] readBytesFromClass(String name) {
        File file = new File(needLoadClassPath.get(name));
        try {
            return FileUtils.readFileToByteArray(file);
        } catch (FileNotFoundException e) {
            log.error("{} not found", file.getName());
        } catch (IOException e) {
            log.error("read {} in {} error", name, file.getName(), e);
        }
        return new byte[0];
    }
}
