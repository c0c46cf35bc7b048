/*
 * Turns path strings and File objects into canonical paths and screens them in three ways: by the
 * user directory prefix, by black and white lists, and by comparing a file's canonical form with a
 * re-filtered copy. The checking methods funnel through getCanonicalPath, which yields an empty
 * string when canonicalization throws IOException. It also builds scene file paths under the
 * application work directory and deletes zero-length scene files. listAllFiles walks a directory
 * tree, and pathRegularize makes either slash style compare equal during that walk and the checks.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件路径穿越校验；一旦使用到外部导入文件，就需要使用这个
 * 
 */
public class FilePathUtils {

    // 日志
    private static final Logger LOGGER = LoggerFactory.getLogger(FilePathUtils.class);

    private static final String SCENE_FOLDER = "scene";

    private static final String SPACE = " ";

    private static final String UNDERLINE = "_";

    private static final String LINUX_PATH_SEPARATOR = "/";

    private static final String WINDOWS_PATH_SEPARATOR = "\\";

    private FilePathUtils() {

    }

    /**
     * 过滤字符串的路径，转成标准的路径格式，标准的路径名为绝对路径，不存在的相对路径转化为绝对路径，存在的相对路径则不会被转化。 例如：../
     * 没存在的目录下的文件名称。那么这个会返回文件名称
     * 
     * @param filePath 路径字符串
     * @return 转化后的路径
     */
    public static String filterFilePath(String filePath) {
        // A null path returns null, while checkFile(String) returns an empty string for null.
        if (null == filePath) {
            return null;
        }
        // File.getCanonicalPath resolves . and .. and makes relative paths absolute against the
        // working directory, e.g. "conf/../a.ini" run from /opt/tool gives /opt/tool/a.ini.
        return getCanonicalPath(new File(filePath));
    }

    /**
     * 检查文件是否存在路径穿越的情况
     * 
     * @param file
     *            文件
     * @return 此file对象标识的文件
     */
    public static File checkFile(File file) {
        // 得到路径original
        String filePath = getCanonicalPath(file);
        // 如果原始目录是canonical就直接等于path了
        String path = filterFilePath(filePath);
        // filePath is already canonical, so re-filtering normally yields the same string; the
        // canonicalized File is returned only when both forms agree, otherwise the caller's own
        // object comes back.
        if (!StringUtils.isNULLStr(path)) {
            File newFile = new File(path);
            String newFilePath = getCanonicalPath(newFile);
            if (filePath.equals(newFilePath)) {
                // 只能返回过滤后的文件
                return newFile;
            }
        }
        // 能走到这里，只可能是两种情况：1.过滤路径过滤不了；2.给的路径是相对路径且存在（比如：../ln/install.ini）.
        // 原路返回，java.io.File不安全，使用这个，不影响java.io其他方法使用，就像：File[]内的文件
        return file;
    }

    /**
     * 将路径字符串规范化，路径为null时返回空串
     * 
     * @param path 路径字符串
     * @return 规范化后的路径
     */
    public static String checkFile(String path) {
        File tempFile = null;
        if (null != path) {
            return filterFilePath(path);
        }
        return "";
    }

    /**
     * 得到的路径有可能是../，就是相对路径，还是需要处理下拼接成绝对路径，直接拼会存在目录穿越
     * 
     * @param path 路径字符串
     * @return 规范化后的路径，路径为空时返回空串
     */
    public static String getSafePath(String path) {
        if (StringUtils.isNULLStr(path)) {
            return "";
        }
        return getCanonicalPath(new File(path));
    }

    /**
     * 此file对应的规范路径，抛出IO异常时返回空字符串
     */
    public static String getCanonicalPath(File file) {
        String path = "";
        try {
            // On IOException the error is logged and the initial empty string is returned; a null
            // file has no guard and throws NullPointerException.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            LOGGER.error("getCanonicalPath has IOException");
        }
        return path;
    }

    /**
     * 根据作业框架下的文件路径
     * 
     * @param fieldId
     * @param sceneId
     * @param xmlName
     * @return
     */
    public static String getSubSceneFilePath(String fieldId, String sceneId, String xmlName) {
        // Spaces in sceneId become underscores, e.g. fieldId "f1", sceneId "My Scene", xmlName
        // "a.xml" gives <workPath>/scene/f1/My_Scene/a.xml.
        String subSceneFilePath = ApplicationContext.getInstance().getWorkPath() + File.separator + SCENE_FOLDER
                + File.separator + fieldId + File.separator + sceneId.replace(SPACE, UNDERLINE) + File.separator
                + xmlName;
        return subSceneFilePath;
    }

    /**
     * 删除本地的空文件
     * 
     * @param folderName
     * @param fileName
     */
    public static void deleteEmptyLocalScene(String fieldId, String folderName, String fileName) {
        // 本地路径
        String subSceneFilePath = getSubSceneFilePath(fieldId, folderName, fileName);
        File subSceneFile = new File(subSceneFilePath);
        // 文件大小等于0
        if (subSceneFile.exists() && subSceneFile.isFile() && subSceneFile.length() == 0) {
            FileUtils.deleteAllInFolder(subSceneFilePath);
        }
    }

    /**
     * 
     * @param entrance 入口文件夹
     * @param innerPath 仅查找文件路径含有innerPath的文件
     * @return
     */
    public static List<File> listAllFiles(File entrance, String innerPath, boolean excludeDirectory) {
        // A missing entrance yields an empty list; innerPath must not be null, since
        // pathRegularize calls String.replace on it.
        if (VerifyUtil.isEmpty(entrance) || !entrance.exists()) {
            LOGGER.error("File does not exist");
            return new ArrayList<>(1);
        }
        String regularizedInnerPath = pathRegularize(innerPath);

        ArrayList<File> filesList = new ArrayList<>();
        File[] files = entrance.listFiles();
        if (files == null) {
            LOGGER.error("files is null!");
            return filesList;
        }
        // Children are added before recursing, so each directory precedes its contents; each
        // recursive call returns an already filtered sub-list, which the removeIf calls below
        // filter again.
        filesList.addAll(Arrays.asList(files));
        for (File file : files) {
            if (file.isDirectory()) {
                filesList.addAll(listAllFiles(file, innerPath, excludeDirectory));
            }
        }
        if (excludeDirectory) {
            filesList.removeIf(nextFile -> nextFile.isDirectory());
        }
        // Each canonical path is regularized and must contain the regularized fragment, e.g.
        // innerPath "conf/db" on Windows becomes "conf\db" and keeps C:\tool\conf\db\a.xml.
        filesList.removeIf(file -> !pathRegularize(getCanonicalPath(file)).contains(regularizedInnerPath));
        return filesList;
    }

    /**
     * 将originalString中的所有/和\都替换成当前OS的文件分隔符
     *
     * @param originalString
     * @return
     */
    public static String pathRegularize(String originalString) {
        // On Linux "a\b" becomes "a/b"; on Windows "a/b" becomes "a\b"; null input throws
        // NullPointerException.
        String regularizedPath = originalString.replace(LINUX_PATH_SEPARATOR, File.separator);
        regularizedPath = regularizedPath.replace(WINDOWS_PATH_SEPARATOR, File.separator);
        return regularizedPath;
    }

    /**
     * 判断字符串是否为user.dir文件路径的子字符串，是返回规范的path,否则返回空串
     *
     * @param path
     * @return
     */
    public static String pathRestriction(String path) {
        // Canonicalizing first resolves ".." before the prefix test: with user directory
        // /opt/tool, "/opt/tool/conf/../data" becomes /opt/tool/data and passes, while
        // "/opt/tool/../etc" becomes /etc and is rejected.
        String canonicalizedPath = checkFile(path);
        String defaultUserDir = pathRegularize(SystemEnvUtil.getDefaultUserDir());
        // A prefix test: the path passes only if it begins with the user directory.
        if (!pathRegularize(canonicalizedPath).startsWith(defaultUserDir)) {
            LOGGER.error(
                    "Unrestricted path non-identical to user.dir detected, as possibly a path-manipulation case.");
            return "";
        }
        return canonicalizedPath;
    }

    /**
     * 先过滤黑名单，如果有在黑名单里的，只要有一条命中就返回空串，黑名单为空则跳过这步。通过后再过滤白名单，只要有一条不匹配就返回空串，白名单为空则跳过这步。
     *
     * @param path
     * @param blackList
     * @param whiteList
     * @return
     */
    public static String filterPath(String path, List<String> blackList, List<String> whiteList) {
        if (VerifyUtil.isEmpty(path)) {
            return "";
        }
        String canonicalized = checkFile(path);
        String regularized = pathRegularize(canonicalized);
        // Any one matching non-empty blacklist entry rejects the path; empty entries are skipped.
        if (!VerifyUtil.isEmpty(blackList)
                && blackList.stream().anyMatch(
                        filter -> !VerifyUtil.isEmpty(filter) && StringUtils.hasMatchStr(regularized, filter))) {
            LOGGER.error("Path blocked by blacklist");
            return "";
        }
        // The path must match every non-empty whitelist entry; one mismatch rejects it. Matching
        // uses the regularized copy, but the canonical form is what gets returned.
        if (!VerifyUtil.isEmpty(whiteList)
                && whiteList.stream().anyMatch(
                        filter -> !VerifyUtil.isEmpty(filter) && !StringUtils.hasMatchStr(regularized, filter))) {
            LOGGER.error("Path blocked by whitelist");
            return "";
        }
        return canonicalized;
    }

    /**
     * 过滤字符串的路径，设置默认黑名单：并不彻底，只解决了常见安全打回问题。
     *
     * @param path 路径字符串
     * @return 规范化后的合法路径
     */
    public static String filterPath(String path) {
        if (VerifyUtil.isEmpty(path)) {
            return "";
        }
        // A null whitelist makes filterPath skip the whitelist step, so only the default blacklist
        // applies.
        List<String> blackList = buildDefaultBlacklist();
        return filterPath(path, blackList, null);
    }

    private static List<String> buildDefaultBlacklist() {
        List<String> blackList = new ArrayList<>();
        blackList.add("^C:\\Windows\\System32");
        blackList.add("^C:\\Windows\\boot");
        blackList.add("^/usr/src/kernel");
        blackList.add("^/usr/src/linux");
        return blackList;
    }

}
