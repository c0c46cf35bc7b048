/*
 * Copies the shared shell scripts in the common package's common_sh_util folder into each product
 * package folder's sh directory, and into sh/common_sh_util inside every zip in a push folder,
 * which is opened as a zip file system. It also finds a product's main service from its
 * checkitem_config.xml, converted to JSON: the CMDB master value when it is not blank, otherwise
 * the product name when a CloudService entry, or a CI entry of type CloudService, carries that
 * name. Jars in a product's common_java_sdk folder are copied into the lib folder under a
 * fusioncare-sdk- prefix when lib lacks them or holds another version, and the replaced jars are
 * recorded in a to_delete_sdk file. A separate check tells whether an uploaded zip carries such
 * jars that lib does not yet hold in the same version. All product paths are built from
 * SystemUtil.getClassRootPath().
 */
package com.huawei.importinspectionpackage.util;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.FileTypeHelper;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.utils.SystemUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * <巡检包工具类>
 */
public class InspectionPackageUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectionPackageUtil.class);

    private static final String PACKAGE_NAME_PREFIX = "FusionCare_Inspect_";

    /**
     * An uploaded zip counts as the common package only if its name starts with this text,
     * including the trailing underscore.
     */
    private static final String COMMON_PACKAGE_NAME_PREFIX = "FusionCare_Inspect_FusionCareCommon_";

    private static final String SCRIPT_INSPECT_PATH = "script" + File.separator + "inspect" + File.separator;

    /**
     * Folder with one sub-folder per product package, each holding its checkitem_config.xml, its
     * sh scripts and an optional common_java_sdk folder.
     */
    private static final String SCRIPT_INSPECT_PRODUCT_PATH =
        SCRIPT_INSPECT_PATH + "product" + File.separator;

    private static final String COMMON_JAVA_SDK = "common_java_sdk";

    /**
     * Added in front of every jar copied into lib and used to list the jars already there, e.g.
     * core-1.2.jar becomes fusioncare-sdk-core-1.2.jar.
     */
    private static final String SDK_FILE_PREFIX = "fusioncare-sdk-";

    private static final String JAR_FILE_SUFFIX = ".jar";

    /**
     * The last '-' in a jar name splits the SDK identity from its version; see isSameSdk and
     * getSdkVersion.
     */
    private static final String NAME_SEPARATOR = "-";

    /**
     * Zip entry names are normalised to this separator before the last segment is taken.
     */
    private static final String FILE_SEPARATOR = "/";

    /**
     * 公共包的名称
     */
    public static final String COMMON_PACKAGE_NAME = "FusionCareCommon";

    /**
     * 公共包中common_sh_util的名称
     */
    public static final String COMMON_SH_UTIL = "common_sh_util";

    /**
     * shell脚本结尾
     */
    public static final String SH = "sh";

    /**
     * 公共的shell在公共巡检包中的路径
     */
    public static final String COMMON_PACKAGE_COMMON_SH_UTIL_PATH =
        SCRIPT_INSPECT_PRODUCT_PATH + COMMON_PACKAGE_NAME + File.separator + COMMON_SH_UTIL + File.separator;

    /**
     * xml配置文件名字
     */
    public static final String CHECKITEM_CONFIG_XML = "checkitem_config.xml";

    /**
     * One static buffer shared by every call to copy, so copy is only correct while no two threads
     * call it at the same time.
     */
    private static final char[] BUFFER = new char[1024 * 10];

    /**
     * Holds only static members, so no instances are created.
     */
    private InspectionPackageUtil() {
    }

    /**
     * <是公共的包>
     *
     * @param fileName zip文件名
     * @return 是否为公共的包
     */
    public static boolean isCommonPackage(String fileName) {
        // trimToEmpty turns null into an empty string, so null gives false instead of throwing;
        // surrounding spaces are ignored.
        return StringUtils.trimToEmpty(fileName).startsWith(COMMON_PACKAGE_NAME_PREFIX);
    }

    /**
     * <拷贝所有巡检包目录>
     */
    public static void copyCommonFile2AllPackage() {
        LOGGER.info("start to packageCommonFile2AllPackage");
        String basePath = SystemUtil.getClassRootPath();
        // The source is the common package's own common_sh_util folder. If it is missing, or is
        // only a symbolic link, the method returns before any package is touched.
        String commonShPathStr = FileUtil.normalizePath(basePath + COMMON_PACKAGE_COMMON_SH_UTIL_PATH);
        Path commonShPath = new File(commonShPathStr).toPath();
        if (!Files.isDirectory(commonShPath, LinkOption.NOFOLLOW_LINKS)) {
            LOGGER.info(COMMON_SH_UTIL + " not exist.");
            return;
        }
        // Lists every entry directly under the product folder, the common package itself included.
        // If that folder is missing, Files.list throws IOException, which is logged, and nothing
        // is copied.
        try (Stream<Path> inspectPackagePaths = Files
            .list(new File(basePath + SCRIPT_INSPECT_PRODUCT_PATH).toPath())) {
            inspectPackagePaths.forEach(inspectPackagePath -> {
                // 判断是否创建sh子目录以及公共目录common_sh_util
                Path inspectPackageCommonShUtilPath =
                    Paths.get(inspectPackagePath.toString(), SH, COMMON_SH_UTIL);
                // Only the sh folder has to exist, because the copy targets sh/common_sh_util
                // beneath it; entries without sh, such as plain files, are skipped.
                if (Files.isDirectory(inspectPackageCommonShUtilPath.getParent(), LinkOption.NOFOLLOW_LINKS)) {
                    // 拷贝文件
                    FileUtil.copyFolder(commonShPathStr, inspectPackageCommonShUtilPath.toString());
                }
            });
        }
        catch (IOException e) {
            LOGGER.error("packageCommonFile2Package error");
        }
        finally {
            LOGGER.info("end to packageCommonFile2AllPackage");
        }
    }

    /**
     * <拷贝公共目录>
     *
     * @param zipPackagePath zip包解压路径
     * @param packageName 包名
     */
    public static void copyCommonFile2OnePackage(String zipPackagePath, String packageName) {
        LOGGER.info("start to copyCommonFile2OnePackage");
        // Copies the same common_sh_util source to two places: the extracted zip under
        // sh/common_sh_util, and the product folder whose name getPackagePath takes from
        // packageName. Unlike copyCommonFile2AllPackage, it does not check first that the source
        // or the sh folder exists.
        String basePath = SystemUtil.getClassRootPath();
        // 拷贝到解压目录
        FileUtil.copyFolder(basePath + COMMON_PACKAGE_COMMON_SH_UTIL_PATH,
            zipPackagePath + File.separator + SH + File.separator + COMMON_SH_UTIL);
        // 拷贝到产品巡检包目录
        FileUtil.copyFolder(basePath + COMMON_PACKAGE_COMMON_SH_UTIL_PATH,
            basePath + File.separator + getPackagePath(packageName) + File.separator + SH + File.separator + COMMON_SH_UTIL);
        LOGGER.info("end to copyCommonFile2OnePackage");
    }

    private static String getPackagePath(String fileName) {
        // Takes the third '_'-separated token as the product folder, e.g.
        // FusionCare_Inspect_Foo_1.0.zip gives Foo. A name with fewer than two underscores throws
        // ArrayIndexOutOfBoundsException, and a product name that itself contains '_' is cut at
        // its first underscore.
        String packageName = fileName.split("_")[2];
        return SCRIPT_INSPECT_PRODUCT_PATH + File.separator + packageName;
    }

    /**
     * <拷贝文件内容>
     *
     * @param reader 输入
     * @param writer 输出
     * @throws IOException IO异常
     */
    private static void copy(Reader reader, Writer writer)
        throws IOException {
        int bytesRead;
        // Reads until read returns -1 and writes only the count just read, so the stale end of the
        // buffer from an earlier, longer chunk is never written.
        while ((bytesRead = reader.read(BUFFER)) != -1) {
            writer.write(BUFFER, 0, bytesRead);
        }
    }

    /**
     * <打包公共文件到所有产品>
     *
     * @param zipPackagePath 压缩包所在目录
     */
    public static void packageCommonFile2AllProduct(String zipPackagePath) {
        // Refreshes the product folders first, then puts the scripts into every zip in the given
        // folder. The time is logged in whole seconds, so runs shorter than one second show 0.
        StopWatch stopWatch = StopWatch.createStarted();
        copyCommonFile2AllPackage();
        packageCommonFile2AllZipPackage(new File(zipPackagePath).toPath());
        stopWatch.stop();
        LOGGER.warn("packageCommonFile2AllProduct used: {}s", stopWatch.getTime(TimeUnit.SECONDS));
    }

    /**
     * <打包公共文件到所有产品>
     */
    public static void packageCommonFile2AllProduct() {
        StopWatch stopWatch = StopWatch.createStarted();
        copyCommonFile2AllPackage();
        // Same refresh, but the zip folder is fixed to script/inspect/FusionCare_Inspect_All under
        // the class root. When that folder is absent or a symbolic link, a warning is logged and
        // no zip is changed.
        String basePath = SystemUtil.getClassRootPath();
        // 将公共巡检脚本打包到推送目录
        Path zipPackagePath = new File(basePath + File.separator + SCRIPT_INSPECT_PATH + "FusionCare_Inspect_All")
            .toPath();
        if (!Files.isDirectory(zipPackagePath, LinkOption.NOFOLLOW_LINKS)) {
            LOGGER.warn("{} not exist", "FusionCare_Inspect_All");
        }
        else {
            packageCommonFile2AllZipPackage(zipPackagePath);
        }
        LOGGER.warn("packageCommonFile2AllProduct used: {}s", stopWatch.getTime(TimeUnit.SECONDS));
    }

    /**
     * <拷贝公共目录到所有打包>
     *
     * @param zipPackagePath 压缩包所在目录
     */
    public static void packageCommonFile2AllZipPackage(Path zipPackagePath) {
        LOGGER.info("start to packageCommonFile2AllZipPackage");
        String basePath = SystemUtil.getClassRootPath();
        // The list of common files is read once and reused for every zip. A missing push folder
        // makes Files.list throw, which is logged, so no zip is changed.
        try (Stream<Path> pushInspectionPackages = Files.list(zipPackagePath)) {
            // 获取common_sh_util目录中的所有文件
            List<File> commonShList = FileUtil.getListFiles(basePath + COMMON_PACKAGE_COMMON_SH_UTIL_PATH);
            // 将公共巡检脚本打包到推送的zip文件的sh/common_sh_util目录中
            pushInspectionPackages.forEach(
                pushInspectionPackage -> packageCommonFile2ZipPackage(commonShList, pushInspectionPackage));
        }
        catch (IOException e) {
            LOGGER.error("packageCommonFile2ZipPackage error.");
        }
        finally {
            LOGGER.info("end to packageCommonFile2AllZipPackage");
        }
    }

    /**
     * <拷贝公共目录到打包文件>
     *
     * @param commonShList 公共目录
     * @param pushInspectionPackage 打包文件
     */
    private static void packageCommonFile2ZipPackage(List<File> commonShList, Path pushInspectionPackage) {
        // A zip is opened only when its name ends in .zip and FileTypeHelper reports its content
        // as zip. Anything else, folders included, is passed over without a log entry.
        if (pushInspectionPackage.getFileName().toString().endsWith(".zip") && "zip"
            .equals(FileTypeHelper.getFileType(pushInspectionPackage.toString()))) {
            // A null class loader makes FileSystems look only among the installed providers, which
            // include the zip provider.
            try (FileSystem fs = FileSystems.newFileSystem(pushInspectionPackage, (ClassLoader) null)) {
                // 对指定zip遍历common_sh_util目录中的所有文件
                commonShList.forEach(commonSh -> {
                    // 获取文件在zip中的路径
                    String commonShStr = commonSh.toString();
                    // The path inside the zip keeps everything from the last occurrence of
                    // common_sh_util in the source path, nested folders included, e.g.
                    // .../common_sh_util/lib/a.sh becomes sh/common_sh_util/lib/a.sh.
                    int index = commonShStr.lastIndexOf(COMMON_SH_UTIL);
                    Path targetPath = fs.getPath(SH, commonShStr.substring(index));
                    // 创建目录结构
                    if (createParentDirectories(targetPath)) {
                        // 拷贝文件
                        try (BufferedWriter writer = Files.newBufferedWriter(targetPath, StandardCharsets.UTF_8,
                            StandardOpenOption.CREATE);
                            BufferedReader reader = Files.newBufferedReader(commonSh.toPath(), StandardCharsets.UTF_8)) {
                            // Both sides use UTF-8. A source file that is not valid UTF-8 makes
                            // the reader throw an IOException, which is logged, and only that file
                            // is skipped.
                            copy(reader, writer);
                        }
                        catch (IOException e) {
                            LOGGER.error("copy error,file is {}", targetPath);
                        }
                    }
                });
            }
            catch (IOException e) {
                LOGGER.error("packageCommonFile2ZipPackage error.");
            }
        }
    }

    /**
     * <创建父路径>
     *
     * @param filePath 文件路径
     * @return 是否创建成功
     */
    private static boolean createParentDirectories(Path filePath) {
        try {
            // The parent is checked without following links, and createDirectories makes every
            // missing level, e.g. both sh and sh/common_sh_util in a zip that has neither. A false
            // result makes the caller skip that one file, not the whole zip.
            if (!Files.exists(filePath.getParent(), LinkOption.NOFOLLOW_LINKS)) {
                Files.createDirectories(filePath.getParent());
            }
            return true;
        }
        catch (IOException e) {
            LOGGER.error("createDir fail, path is {}", filePath);
            return false;
        }
    }

    /**
     * 根据产品名称获取主服务
     *
     * @param productName 产品名称
     * @return 主服务，未找到则为空
     */
    public static Optional<String> getMainService(String productName) {
        try {
            // Reads script/inspect/product/<productName>/checkitem_config.xml. If the file is
            // missing, the result is empty. org.json's getJSONObject throws JSONException when
            // CMDB is absent, and that exception is logged and also gives empty.
            File checkitemconfig = new File(SystemUtil.getClassRootPath() + SCRIPT_INSPECT_PRODUCT_PATH + productName
                + File.separator + CHECKITEM_CONFIG_XML);
            if (!checkitemconfig.exists()) {
                LOGGER.info("the {} of {} is not exist", CHECKITEM_CONFIG_XML, productName);
                return Optional.empty();
            }
            JSONObject checkitemconfigXml = CommonUtil.parseXmlToJson(checkitemconfig.toString());
            JSONObject cmdbObj = checkitemconfigXml.getJSONObject("CMDB");

            if (null != cmdbObj) {
                //获取配置文件中指定的主服务
                if (cmdbObj.has("master")) {
                    String mainService = cmdbObj.getString("master");
                    if (StringUtils.isNotBlank(mainService)) {
                        return Optional.of(mainService);
                    }
                    else {
                        return getMainServiceFromConfig(productName, cmdbObj);
                    }
                }
                else {
                    return getMainServiceFromConfig(productName, cmdbObj);
                }
            }
        }
        catch (JSONException e) {
            LOGGER.error("getMainService error", e);

        }
        catch (Exception e) {
            LOGGER.error("getMainService catch unexpect error", e);
        }
        return Optional.empty();

    }

    private static Optional<String> getMainServiceFromConfig(String productName, JSONObject cmdbObj) {
        // CloudService entries are tried before CI entries. Both lookups can only return
        // productName itself, never another service name.
        Optional<String> old = getMainServiceFromCloudServiceConfig(productName, cmdbObj);
        if (old.isPresent()) {
            return old;
        }
        return getMainServiceFromCIConfig(productName, cmdbObj);
    }

    private static Optional<String> getMainServiceFromCloudServiceConfig(String productName, JSONObject cmdbObj) {
        // The CloudService value may be one object or an array, and the first element whose name
        // equals productName decides. An array element that is not an object throws JSONException,
        // which getMainService logs before returning empty.
        if (cmdbObj.has(Constant.ServiceType.CloudService.name())) {
            Object cloudServiceObj = cmdbObj.get(Constant.ServiceType.CloudService.name());
            if (null != cloudServiceObj) {
                if (cloudServiceObj instanceof JSONObject) {
                    JSONObject cloudService = (JSONObject) cloudServiceObj;
                    if (cloudService.has("name") && StringUtils
                        .equals(productName, cloudService.getString("name"))) {
                        return Optional.ofNullable(productName);
                    }

                }
                if (cloudServiceObj instanceof JSONArray) {
                    JSONArray cloudServiceList = (JSONArray) cloudServiceObj;
                    for (int i = 0; i < cloudServiceList.length(); i++) {
                        JSONObject cloudService = cloudServiceList.getJSONObject(i);
                        if (cloudService.has("name") && StringUtils
                            .equals(productName, cloudService.getString("name"))) {
                            return Optional.ofNullable(productName);
                        }

                    }
                }
            }

        }
        return Optional.empty();
    }

    private static Optional<String> getMainServiceFromCIConfig(String productName, JSONObject cmdbObj) {
        // Same single-or-array handling as for CloudService, but a CI entry also needs its type to
        // be CloudService before its name counts.
        if (cmdbObj.has("CI")) {
            Object ciObj = cmdbObj.get("CI");
            if (null != ciObj) {
                if (ciObj instanceof JSONObject) {
                    JSONObject ciConfig = (JSONObject) ciObj;
                    if (isMainServiceFromCIConfigByTypeName(productName, ciConfig)) {
                        return Optional.ofNullable(productName);
                    }

                }
                if (ciObj instanceof JSONArray) {
                    JSONArray ciConfigs = (JSONArray) ciObj;
                    for (int i = 0; i < ciConfigs.length(); i++) {
                        JSONObject ciConfig = ciConfigs.getJSONObject(i);
                        if (isMainServiceFromCIConfigByTypeName(productName, ciConfig)) {
                            return Optional.ofNullable(productName);
                        }

                    }
                }
            }
        }
        return Optional.empty();
    }

    private static boolean isMainServiceFromCIConfigByTypeName(String productName, JSONObject ciConfig) {
        // A missing name or type becomes an empty string, so an entry with no type never matches.
        // Values are compared through toString, so JSON values that are not strings are accepted
        // too.
        String name = ciConfig.has("name") ? ciConfig.get("name").toString() : "";
        String type = ciConfig.has("type") ? ciConfig.get("type").toString() : "";
        if (Constant.ServiceType.CloudService.name().equals(type) && StringUtils.equals(productName, name)) {
            return true;
        }
        return false;
    }

    /**
     * <移动common目录下的jar包到其他目录>
     *
     * @param productName 产品名称
     * @throws IOException 文件操作抛的异常
     */
    public static void moveCommonJavaSdk(String productName)
        throws IOException {
        String srcPath = SystemUtil.getClassRootPath() + SCRIPT_INSPECT_PRODUCT_PATH + productName + File.separator
            + COMMON_JAVA_SDK;
        // If the product has no common_java_sdk folder, the call does nothing and throws nothing.
        if (!new File(srcPath).exists()) {
            return;
        }
        // 获取common_java_sdk目录中的所有文件
        Collection<File> sdkFilesInSrc = FileUtils
            .listFiles(new File(srcPath), FileFilterUtils
                    .suffixFileFilter(JAR_FILE_SUFFIX),
                FileFilterUtils.nameFileFilter(""));
        // lib目录
        String targetPath = SystemUtil.getLibPath();
        // Both listings pass a folder filter that only accepts an empty name, so only the top
        // level of each folder is scanned. In lib, only names that start with fusioncare-sdk- are
        // listed.
        File targetFile = new File(targetPath);
        // 获取命名过后的lib目录文件列表
        Collection<File> sdkFilesInLib = FileUtils
            .listFiles(targetFile, FileFilterUtils.prefixFileFilter(SDK_FILE_PREFIX),
                FileFilterUtils.nameFileFilter(""));
        // forEach's lambda cannot throw IOException, so a failure only sets this flag and every
        // jar is still tried. The IOException is thrown afterwards, and then the source folder is
        // not deleted.
        AtomicBoolean exceptionFlag = new AtomicBoolean(false);
        moveCommonJavaSdk(sdkFilesInSrc, targetPath, sdkFilesInLib, exceptionFlag);
        if (exceptionFlag.get()) {
            throw new IOException("copy sdk error");
        }
        // 删除文件夹
        FileUtil.deleted(new File(srcPath));
    }

    private static void moveCommonJavaSdk(Collection<File> sdkFilesInSrc, String targetPath,
        Collection<File> sdkFilesInLib, AtomicBoolean exceptionFlag) {
        sdkFilesInSrc.forEach(fileInSrc -> {
            try {
                moveOneCommonJavaSdk(targetPath, sdkFilesInLib, fileInSrc);
            }
            catch (IOException e) {
                exceptionFlag.set(true);
                LOGGER.error("copy sdk error, fileName is {}", fileInSrc.getName());
            }
        });
    }

    private static void moveOneCommonJavaSdk(String targetPath, Collection<File> sdkFilesInLib, File fileInSrc)
        throws IOException {
        // 重命名为fusioncare-sdk
        String newFileName = getNewFileName(fileInSrc.getName());
        // The first lib jar with the same identity decides. A same version copies nothing, another
        // version records the old jar for deletion and copies the new one, and no match copies it.
        // Example: core-1.2.jar becomes fusioncare-sdk-core-1.2.jar, and lib's
        // fusioncare-sdk-core-1.1.jar shares the identity fusioncare-sdk-core but differs in
        // version.
        boolean sdkFileAlreadyInLib = false;
        for (File fileInLib : sdkFilesInLib) {

            if (!isSameSdk(newFileName, fileInLib.getName())) {
                continue;
            }
            sdkFileAlreadyInLib = true;
            if (!isSdkSameVesion(newFileName, fileInLib.getName())) {
                // 版本不同则将lib中旧的sdk加到要删除的文件中
                addSdk2DeleteFile(fileInLib);
                LOGGER.warn("copy {} to lib", fileInSrc.getName());
                changeLibPermission(new File(targetPath));
                // The old jar stays in lib; only its path is appended to to_delete_sdk, and the
                // new jar is written beside it under its own name.
                FileUtils.copyFile(fileInSrc, new File(targetPath + File.separator + newFileName));
            }
            break;
        }
        if (!sdkFileAlreadyInLib) {
            LOGGER.warn("{} not in lib dir, to copy", fileInSrc.getName());
            changeLibPermission(new File(targetPath));
            FileUtils.copyFile(fileInSrc, new File(targetPath + File.separator + newFileName));
        }
    }

    private static void changeLibPermission(File dirFile)
        throws IOException {
        // Only on Linux: owner write is added to lib when it is missing so the copy can create
        // files there. The other permission bits are written back unchanged.
        if (SystemUtil.isLinux()) {
            Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(dirFile.toPath());
            // owner 没有写权限时添加写权限
            if (!permissions.contains(PosixFilePermission.OWNER_WRITE)) {
                LOGGER.error("add write permission to {}", dirFile.getName());
                permissions.add(PosixFilePermission.OWNER_WRITE);
                Files.setPosixFilePermissions(dirFile.toPath(), permissions);
            }
        }
    }

    private static void addSdk2DeleteFile(File file)
        throws IOException {
        LOGGER.info("add {} path to to_delete_sdk", file.getName());
        // Appends the old jar's canonical path and then a line break to to_delete_sdk in the
        // Tomcat folder, one path per line. Running again for the same jar appends it again.
        File toDeleteSdk = new File(SystemUtil.getTomcatPath() + File.separator + "to_delete_sdk");
        FileUtils.writeStringToFile(toDeleteSdk, file.getCanonicalPath(), StandardCharsets.UTF_8, true);
        FileUtils.writeStringToFile(toDeleteSdk, System.lineSeparator(), StandardCharsets.UTF_8, true);

    }

    private static String getNewFileName(String fileName) {
        return SDK_FILE_PREFIX + fileName;
    }

    /**
     * <判断文件中是否有还没加载的common包>
     *
     * @param fileName 文件名
     * @param inspectionPackageZip 文件
     * @return 文件中压缩的common包是否未加载
     */
    public static boolean containUnloadedCommonJavaSdk(String fileName, File inspectionPackageZip) {

        // Only names ending in .zip are examined. Entries are read as a stream and nothing is
        // extracted to disk.
        if (!fileName.endsWith(".zip")) {
            return false;
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(
            new FileInputStream(inspectionPackageZip)))) {
            // lib目录
            String targetPath = SystemUtil.getLibPath();
            File targetFile = new File(targetPath);
            // 获取加载过后的lib目录文件列表
            Collection<File> sdkFilesInLib = FileUtils
                .listFiles(targetFile, FileFilterUtils.prefixFileFilter(SDK_FILE_PREFIX),
                    FileFilterUtils.nameFileFilter(""));
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                // Returns true at the first sdk jar that lib lacks in the same version. A missing
                // file or a read error is logged and gives false.
                if (isJavaSdkFile(zipEntry.getName()) && isUnloaded(fileName, zipEntry.getName(), sdkFilesInLib)) {
                    return true;
                }
            }
        }
        catch (FileNotFoundException e) {
            LOGGER.error("invalid file, fileName is {}", fileName);
        }
        catch (IOException e) {
            LOGGER.error("parse file error, fileName is {}", fileName);
        }
        return false;
    }

    private static boolean isJavaSdkFile(String fileName) {
        // The entry name must start with common_java_sdk, so it sits under that top-level folder
        // or is named that way, and must end with .jar.
        return fileName.endsWith(JAR_FILE_SUFFIX) && fileName.startsWith(COMMON_JAVA_SDK);
    }

    private static boolean isUnloaded(String fileName, String jarEntryName, Collection<File> sdkFilesInLib) {
        // When lib has no prefixed jars at all, any sdk jar counts as unloaded.
        if (CollectionUtils.isEmpty(sdkFilesInLib)) {
            LOGGER.warn("{} contains common java sdk", fileName);
            return true;
        }
        // Only the last path segment is prefixed, e.g. common_java_sdk/core-1.2.jar becomes
        // fusioncare-sdk-core-1.2.jar, which is the same name moveOneCommonJavaSdk would give it
        // in lib.
        String entryName = getNewFileName(getFileNameByZipEntryName(jarEntryName));

        // Same rule as moveOneCommonJavaSdk: the first lib jar with the same identity decides, and
        // a differing version means unloaded.
        for (File fileInLib : sdkFilesInLib) {
            if (!isSameSdk(entryName, fileInLib.getName())) {
                continue;
            }
            if (!isSdkSameVesion(entryName, fileInLib.getName())) {
                LOGGER.warn("different version {} in lib", fileName);
                return true;
            }
            LOGGER.warn("same version {} in lib", fileName);
            return false;
        }
        LOGGER.warn("no version {} in lib", fileName);
        return true;
    }

    private static String getFileNameByZipEntryName(String jarEntryName) {
        // Backslashes become '/' first, so entries stored with Windows separators split the same
        // way.
        String actualJarEntryName = jarEntryName.replaceAll("\\\\", FILE_SEPARATOR);
        return actualJarEntryName.contains(FILE_SEPARATOR) ? actualJarEntryName
            .substring(actualJarEntryName.lastIndexOf(FILE_SEPARATOR) + 1) : actualJarEntryName;
    }

    private static boolean isSdkSameVesion(String fileName1, String fileName2) {
        return StringUtils.equals(getSdkVersion(fileName1), getSdkVersion(fileName2));
    }

    private static String getSdkVersion(String name) {
        // Returns the text between the last '-' and the last .jar, e.g. 1.2 from
        // fusioncare-sdk-core-1.2.jar. A name without .jar throws StringIndexOutOfBoundsException.
        return name.substring(name.lastIndexOf(NAME_SEPARATOR) + 1, name.lastIndexOf(JAR_FILE_SUFFIX));
    }

    private static boolean isSameSdk(String fileName1, String fileName2) {
        // The identity is everything before the last '-', e.g. fusioncare-sdk-core-1.2-beta.jar
        // gives fusioncare-sdk-core-1.2, with version beta. Names here always carry the
        // fusioncare-sdk- prefix, so a '-' is always found.
        String filePrefix1 = fileName1.substring(0, fileName1.lastIndexOf(NAME_SEPARATOR));
        String filePrefix2 = fileName2.substring(0, fileName2.lastIndexOf(NAME_SEPARATOR));
        return StringUtils.equals(filePrefix1, filePrefix2);
    }

}
