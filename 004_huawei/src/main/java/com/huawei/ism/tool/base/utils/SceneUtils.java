/*
 * Reads the active tool scene from environment variables and from the shared scene environment,
 * answers which main or sub scene is running, and locates and validates scene template files.
 * Scene predicates either parse the jsonScene and jsonSceneArgsList variables directly or go
 * through getCurrentSubScene, which reads the SceneValue stored under jsonScene. Failed lookups
 * return an empty string or false instead of throwing. Path helpers decide whether the work path
 * is the toolbox root, and otherwise cut it back to just before its last "tools" segment;
 * getSceneFilePath builds temp/sceneTemplates from that root. Downloaded scene files are checked
 * either by CMS signature with CRL and CMS companion files or, for other names, by whether they
 * parse as XML.
 */
package com.huawei.ism.tool.base.utils;

import com.huawei.ism.tool.certbase.integrity.CheckFileIntegrityUtils;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneBean;
import com.huawei.ism.tool.framework.pubservice.entity.SceneValue;
import com.huawei.ism.tool.framework.pubservice.sceneimpl.SceneEnvironmentImpl;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;

/**
 * All members are static and none is reassigned after class load, so results depend only on the
 * process environment, the application work path and the scene environment singleton.
 */
public class SceneUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneUtils.class);

    private static final String SCENE_SUB_SCENE_UPGRADE_NAME = "Upgrade";

    private static final String SCENE_SUB_SCENE_UPGRADE_CHECK = "Upgrade Check";

    private static final String DPA_INSPECT = "DPA Inspector";

    private static final String ENV_STEP_EXCUTED = "stepExcuted";

    private static final String SCENE_TEMPLATES = "sceneTemplates";

    private static final String TEMP = "temp";

    private static final String JSON_SCENE = "jsonScene";

    public static final String ARG_LIST = "jsonSceneArgsList";

    public static final String SETTING_STEP = "setting";

    public static final String SOFT_PACKAGE_MARK = "=3001";

    public static final String DOC_PACKAGE_MARK = "=x002";

    /**
     * isToolBoxGetDir needs a directory listing that holds all four of these names to count as the
     * toolbox root; order does not matter and extra entries are allowed.
     */
    private static final List<String> TOOL_BOX_FOLDER = Arrays.asList("jre", "serviceConf", "lib", "doc");

    private static final String XML = ".xml";

    private static final String TEMP_XML = "_temp.xml";

    private static final String TEMP_CRL = "_temp.crl";

    private static final String TEMP_CMS = "_temp.cms";

    private static final String HUAWEI_ROOT_CA = "HuaweiRootCA.cer";

    /**
     * isSceneFileComplete matches these against the file name as substrings, so
     * "tool-box_temp.xml" or "my-scene-flag.xml" take the CMS path instead of plain XML parsing.
     */
    private static final String[] NEED_CMC_VERIFY_FILE_NAMES =
        new String[] {"tool-box", "scene-flag", "support-products"};

    /**
     * supportAddDeviceViaSvp matches entries exactly and case-sensitively, unlike the upgrade and
     * DPA checks, which ignore case.
     */
    private static final List<String> SUB_SCENE_SUPPORT_ADD_VIA_SVP = Arrays.asList("PatchEvalu");

    /**
     * Computed once at class load from the current work path. "certdir" is appended directly, so a
     * separator appears there only if getCurrWorkPath ends with one.
     */
    public static final String HUAWEI_ROOT_CA_PATH =
        ApplicationContext.getInstance().getCurrWorkPath() + "certdir" + File.separator + "cms" + File.separator
            + HUAWEI_ROOT_CA;

    public static final String CMS_SIGN_SUFFIX = ".p7s";

    /**
     * Embedded PEM certificate, passed as UTF-8 bytes to the CMS release-signature check in
     * verifyFileByCms.
     */
    private static final String ROOT_CA = "-----BEGIN CERTIFICATE-----\nMIIGQjCCA/agAwIBAgIDPDrbMEEGCSqGSIb3DQEBCjA0oA8wDQYJYIZIAWUDBAIB\nBQChHDAaBgkqhkiG9w0BAQgwDQYJYIZIAWUDBAIBBQCiAwIBIDB8MQswCQYDVQQG\nEwJDTjEcMBoGA1UEChMTSHVhd2VpIFRlY2hub2xvZ2llczEnMCUGA1UECxMeSHVh\nd2VpIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MSYwJAYDVQQDEx1IdWF3ZWkgSW50\nZWdyaXR5IFJvb3QgQ0EgLSBHMjAgFw0yMTAyMDcwOTM2NDZaGA8yMDUxMDUwNzA5\nMzY0NlowfDELMAkGA1UEBhMCQ04xHDAaBgNVBAoTE0h1YXdlaSBUZWNobm9sb2dp\nZXMxJzAlBgNVBAsTHkh1YXdlaSBDZXJ0aWZpY2F0aW9uIEF1dGhvcml0eTEmMCQG\nA1UEAxMdSHVhd2VpIEludGVncml0eSBSb290IENBIC0gRzIwggIiMA0GCSqGSIb3\nDQEBAQUAA4ICDwAwggIKAoICAQDdiU8j/HUtpiSLjsmr1t1P/nBDTbxuun0OVcia\nQ6Oc+E6y1YXCUmFn+p1WwKEJQetkKbCWlcZch8I2G/f86J/Z4m4ZwZJSV04B/uKQ\nGAy35FW5bNBtvYH3xN4ne0oGW6qWkgJQsDHG6iFZqRBKLx1O7yOhwvEdG5jfJwg2\n6NK5ad75vM6LHA6tEPG9ttMhcmj9VgzUdAFOHOt1IlAkZ+odFn6Prte4i/M0bYZg\nD/LShlgtBp+iDrWD+zHfcWADEGEsEzxyX7CJviJBTnoUwKM0/CQGLzaUTcGKfmVR\nqvlxCuSGRYsZWlOyoGomiSzmHxCMKzshrHW+RTO6YidFvbt/eKM0TRl3sXm6S1+C\n+FRY25es4lrXBm1/7VIcYy8CAmBAzYscFkaJqDiOqZ2wH3nDmonZeLgL0gfhSN5X\nofsOa3+K0FwLGMSs8S6znSyFdmgsdAu53EzQQ/CDolyDKza38sqRMxa2FSvIrbji\nlypuUg6QH4p8XZdLac/D63s69rVbDgct9Yt39e7PCx51XLkQZevzW0wacuylvzyW\nTCHqvNHo3zVLvfhtfB70LkhTTnZIcJFSi/Qz62BfQwBriMLEtNaFDyVA1/ZyJLPa\nO0NvQ7T2tkkfsopSjGq8U9bcirLLyIJT3PW5j+zr96cO4nnO6TK2esXnBC6m/tqr\nNhKnQwIDAQABo2MwYTAOBgNVHQ8BAf8EBAMCAQYwDwYDVR0TAQH/BAUwAwEB/zAd\nBgNVHQ4EFgQUDjkBfSbLAmrgyjRlUCChRGzsf54wHwYDVR0jBBgwFoAUDjkBfSbL\nAmrgyjRlUCChRGzsf54wQQYJKoZIhvcNAQEKMDSgDzANBglghkgBZQMEAgEFAKEc\nMBoGCSqGSIb3DQEBCDANBglghkgBZQMEAgEFAKIDAgEgA4ICAQBhnanpVOz0exdF\nfSyv8VxBZKL0XIYDue5nmeo0CJ2770Tj6NZawOJPkOAluzSAJpGKZdZgTfZdjKgR\nUmGAzL0IBdOf2lbmRyz4Qm1e6nTqB6TvveyeksnxfxDAQq0t2zbIv41OS3RObf5C\nT56TKR7mp7t6QR83Er8zaK8WbehFMx0puRTt+kST7b32Nzp2jI7jxlugi7+/oJoR\ndwYd7NKTdkpjLSBz3dfigt2Gp8U5BTXxAvO6hsVkb4OHbJ5n+h5avY8q/Hzzd2xc\n7bJFHVy5pL4nh/vM1z8/MRZUpxGLKOozNarYESVSzIZc9ovA08WKmaSqXkCgNwEv\n7K/cDCnKAp73aknUAGJg6zAN3BZikSLYM+V+Tmc4FR/UQG/+GSkdvg0kmxKt3izw\noVctj/Je350VQLOgYkmOTQXdBCtMo8T5q/ZWq8mct1DtS4KaLxgLQQN214QS5MqY\n68mFyuU3eKN7sD7BUzhG6t+phVhFJ6mslPOpaxOSaUFwBXW1nZ4afoKrk7EFXVQ1\nxr37Fsc+a2P7DF9GD4liyzLc+0xOJZRVrM7fNPbdID0a2gp65qyTK4wrD/xsS7c6\nNtAPvl8SX/H76yV7/XFtqmmfRj3YyGj2DctWZ8qUVTsxHQxVMWkeFzf7G4au6jqn\nUCrZxwwkrbPM3H6LA3VdrF1oWN0hjg==\n-----END CERTIFICATE-----";

    /**
     * 是否是场景
     *
     * @return 是否为场景
     */
    public static boolean isScene() {
        String sceneKey = "jsonScene";
        String sceneInfo = System.getenv(sceneKey);
        // A null value, or anything else StringUtils.isNULLStr treats as empty, means no scene;
        // the JSON content is not parsed here.
        if (!StringUtils.isNULLStr(sceneInfo)) {
            return true;
        }

        return false;
    }

    /**
     * 是否是使用场景执行的step
     *
     * @return 是否是使用场景执行的step
     */
    public static boolean isSceneStepExcuted() {
        String stepExcuted = System.getenv(ENV_STEP_EXCUTED);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("The step excuted is:{}", StringUtils.getCleanMessage(stepExcuted));
        }
        // Only the exact lowercase value "true" enables the flag; "TRUE", "yes" or an unset
        // variable all yield false.
        return stepExcuted != null && "true".equals(stepExcuted);
    }

    /**
     * 当前是否是智能计算场景
     *
     * @return 是否是智能计算场景
     */
    public static boolean isA800SceneInTool() {
        String jsonScene = System.getenv("jsonScene");
        LOGGER.info("build scene node option service, scene :{} ", jsonScene);

        if (StringUtils.isNULLStr(jsonScene)) {
            return false;
        }

        // The JSON is parsed without a catch, so malformed content raises out of this method. A
        // missing field or sub_field defaults to "" and makes the result false.
        JSONObject sceneJson = new JSONObject(jsonScene);
        String field = sceneJson.getStringOrDefault("field", "");
        String subField = sceneJson.getStringOrDefault("sub_field", "");

        // Both values must match exactly, including case.
        return "Solution".equals(field) && "INTELLIGENTCOMPUTE".equals(subField);
    }

    /**
     * 当前是否是A800升级评估
     *
     * @return 返回结果
     */
    public static boolean isA800UpgradeCheck() {
        // The three A800 checks compare the sub scene case-sensitively through Objects.equals, so
        // a null or empty sub scene simply yields false.
        return Objects.equals(getCurrentSubScene(), "IntelligentCompute_A800_upgrade_eval");
    }

    /**
     * 当前是否是A800巡检
     *
     * @return 返回结果
     */
    public static boolean isA800Inspection() {
        return Objects.equals(getCurrentSubScene(), "IntelligentCompute_A800_inspection");
    }

    /**
     * 当前是否是A800升级
     *
     * @return 返回结果
     */
    public static boolean isA800Upgrade() {
        return Objects.equals(getCurrentSubScene(), "IntelligentCompute_A800_upgrade");
    }

    /**
     * 判断当前场景是否是特定主场景
     *
     * @param sceneInfo   场景信息
     * @param mainScences 主场景类型
     * @return 是否是特定的主场景
     */
    public static boolean isSpecialScence(String sceneInfo, String... mainScences) {

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("The scenceInfo is :" + sceneInfo);
        }
        if (StringUtils.isNULLStr(sceneInfo)) {
            return false;
        }
        for (String mainScence : mainScences) {
            // Each candidate is tested as a substring of the NFKC-normalized scene info, not as an
            // exact match, so "Upgrade" also matches "Upgrade Check". With no candidates the loop
            // never runs and the result is false.
            if (Normalizer.normalize(sceneInfo, Normalizer.Form.NFKC).contains(mainScence)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前场景是否是特定子场景
     *
     * @param subSceneInfo 子场景
     * @param subScences   子场景类型
     * @return 是否是子场景
     */
    public static boolean isSpecialSubScence(String subSceneInfo, String... subScences) {

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("The subSceneInfo is :" + subSceneInfo);
        }

        if (StringUtils.isNULLStr(subSceneInfo)) {
            return false;
        }

        for (String subScence : subScences) {
            // Unlike isSpecialScence, this needs whole-string equality that ignores case, and the
            // input is not normalized.
            if (subSceneInfo.equalsIgnoreCase(subScence)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取当前步骤是否是场景设置步骤
     *
     * @return 当前步骤是否是场景设置步骤
     */
    public static boolean isSceneSettingStep() {
        // Needs key "toolScene" in the argument list. If the variable is absent or the lookup
        // fails, getParamFormArgList returns "", and this check is false.
        return SETTING_STEP.equals(getParamFormArgList("toolScene"));
    }

    /**
     * 通过argsList获取参数.
     *
     * @param key 参数键
     * @return value 参数值
     */
    public static String getParamFormArgList(String key) {
        String argListStr = System.getenv(ARG_LIST);

        // An unset argument list returns the same empty string as a failed lookup, so callers
        // cannot tell absence from error.
        if (StringUtils.isNULLStr(argListStr)) {
            return "";
        }

        try {
            JSONObject jsonObject = new JSONObject(argListStr);
            // Any JSONException or other RuntimeException from parsing or from reading the key is
            // logged with the key name and becomes "" below.
            return jsonObject.getString(key);
        } catch (JSONException e) {
            LOGGER.error("get " + key + "  failed.");
            return "";
        } catch (RuntimeException e) {
            LOGGER.error("get " + key + "  failed.");
            return "";
        }
    }

    /**
     * 获取当前场景名称
     *
     * @return 子场景名称
     */
    public static String getCurrentSubScene() {
        SceneValue sceneValue = null;
        String subScene = null;
        try {
            // Reads the bean stored under key jsonScene in the shared scene environment. No bean
            // means no scene, and "" is returned.
            sceneValue = (SceneValue) SceneEnvironmentImpl.getInstance().getEnvirValueByKey(JSON_SCENE);
            if (null == sceneValue) {
                return "";
            }
            subScene = sceneValue.getSubScene();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("The current sub scene is:" + subScene);
            }
        } catch (ToolException e) {
            LOGGER.error("the sub scene exception:", e);
        }
        // Reached after a ToolException thrown before the bean was read. sceneValue is still null
        // then, so the result is "" rather than null; a value from getSubScene is passed through
        // unchanged.
        if (sceneValue == null) {
            subScene = "";
        }
        return subScene;
    }

    /**
     * 获取当前步骤ID
     *
     * @return 当前步骤ID
     */
    public static String getCurrentStepId() {
        try {
            SceneValue sceneValue = null;
            ISceneBean sceneBean = SceneEnvironmentImpl.getInstance().getEnvirValueByKey(JSON_SCENE);
            // The instanceof guard makes a missing bean, or a bean of another type, return ""
            // exactly as an absent scene does.
            if (sceneBean instanceof SceneValue) {
                sceneValue = ((SceneValue) sceneBean);
            }
            if (Objects.isNull(sceneValue)) {
                return "";
            }
            return sceneValue.getStepID();
        } catch (ToolException e) {
            LOGGER.error("the sub scene exception:", e);
        }
        return "";
    }

    /**
     * 获取已执行的步骤id
     *
     * @return 已执行的步骤id
     */
    public static String getExecutedSteps() {
        try {
            SceneValue sceneValue = null;
            // Uses the same lookup as getCurrentStepId; the executed-steps value is returned
            // exactly as the SceneValue holds it.
            ISceneBean sceneBean = SceneEnvironmentImpl.getInstance().getEnvirValueByKey(JSON_SCENE);
            if (sceneBean instanceof SceneValue) {
                sceneValue = ((SceneValue) sceneBean);
            }
            if (Objects.isNull(sceneValue)) {
                return "";
            }
            return sceneValue.getExecutedSteps();
        } catch (ToolException e) {
            LOGGER.error("the sub scene exception:", e);
        }
        return "";
    }

    /**
     * 是否支持透传SVP添加设备
     *
     * @return 当前子场景支持时返回true；否则返回false；
     */
    public static boolean supportAddDeviceViaSvp() {
        return SUB_SCENE_SUPPORT_ADD_VIA_SVP.contains(getCurrentSubScene());
    }

    /**
     * 是否是升级子场景
     *
     * @return 是否是升级子场景
     */
    public static boolean isUpgradeSubScene() {
        return SCENE_SUB_SCENE_UPGRADE_NAME.equalsIgnoreCase(getCurrentSubScene());
    }

    /**
     * 获取场景文件报告
     *
     * @return 报告路径地址
     */
    public static String getSceneReportPath() {
        // The variable is returned unchanged, so this is null when jsonSceneResultPath is not set.
        return System.getenv("jsonSceneResultPath");
    }

    /**
     * 是否是升级前检查子场景
     *
     * @return 返回结果是否是升级前检查子场景
     */
    public static boolean isPreUpgradeCheckSubScene() {
        return SCENE_SUB_SCENE_UPGRADE_CHECK.equalsIgnoreCase(getCurrentSubScene());
    }

    /**
     * 是否dpa巡检场景
     *
     * @return 是否dpa巡检场景
     */
    public static boolean isDpaInspect() {
        return DPA_INSPECT.equalsIgnoreCase(getCurrentSubScene());
    }

    /**
     * 获取工具箱目录
     *
     * @return 工具箱地址
     */
    public static String getToolBoxDir() {
        String workPath = ApplicationContext.getInstance().getWorkPath();
        workPath = Normalizer.normalize(workPath, Normalizer.Form.NFKC);
        // Cutting at the last "tools" keeps the trailing separator, so "/opt/kit/tools/app"
        // becomes "/opt/kit/". isToolBoxGetDir returns false only for paths that contain "tools",
        // so lastIndexOf cannot yield -1 here.
        return isToolBoxGetDir(workPath) ? workPath : workPath.substring(0, workPath.lastIndexOf("tools"));
    }

    /**
     * 判断当前工作目录是否为工具箱目录
     *
     * @param path
     *            工作路径
     * @return 是否为工具箱目录的结果，是为true，否为false
     */
    public static boolean isToolBoxGetDir(String path) {
        String normalizedPath = Normalizer.normalize(path, Normalizer.Form.NFKC);
        // A path without "tools" is treated as the toolbox root without touching the file system.
        if (normalizedPath.contains("tools")) {
            File file = new File(normalizedPath);
            if (file.isDirectory()) {
                String[] fileNameString = file.list();
                if (null != fileNameString) {
                    List<String> fileNamelist = Arrays.asList(fileNameString);
                    // The listing must include jre, serviceConf, lib and doc.
                    return fileNamelist.containsAll(TOOL_BOX_FOLDER);
                }
                LOGGER.error("There is no file under this path.");
            }
            LOGGER.error("This path is not a directory.");
        }
        return true;
    }

    /**
     * 获取场景文件
     *
     * @param fileName
     *            文件名
     * @return 场景文件路径
     */
    public static String getSceneFilePath(String fileName) {
        ApplicationContext context = ApplicationContext.getInstance();
        StringBuilder builder = new StringBuilder();
        try {
            // 检查并创建场景文件夹
            checkAndcreateSceneFolder(context);
            // The toolbox branch adds a separator after the work path. The other branch cuts the
            // path just before "tools", which keeps its own trailing separator, so
            // "/opt/kit/tools/app" gives "/opt/kit/temp/sceneTemplates".
            if (isToolBoxGetDir(context.getWorkPath())) {
                builder = builder.append(context.getWorkPath()).append(File.separator).append(TEMP).append(File.separator).append(SCENE_TEMPLATES);
            } else {
                builder = builder.append(context.getWorkPath().substring(0,
                    Normalizer.normalize(context.getWorkPath(), Normalizer.Form.NFKC).lastIndexOf("tools")))
                    .append(TEMP).append(File.separator).append(SCENE_TEMPLATES);
            }
            File templates = new File(builder.toString());
            if (!templates.exists() || !templates.isDirectory()) {
                // mkdir creates only the last directory, so this relies on temp already existing.
                // A failure is only logged, and the path is still returned.
                if (!templates.mkdir()) {
                    ToolLoggerFactory.getLogger(SceneUtils.class).info("Make dir error.");
                }
            }
            // The file name is appended without checking that the file exists; this method only
            // builds the path.
            builder.append(File.separator).append(fileName);

        } catch (Exception e) {
            // On any exception the builder's partial content is returned, so a caller may get a
            // path without the file name, or an empty string.
            LOGGER.error("sceneFilePath create failed...", e);
        }

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("return file path:" + builder.toString());
        }
        return builder.toString();
    }

    /**
     * Called by getSceneFilePath before it builds the path. It prepares temp directly under the
     * work path and logs creation failures instead of throwing.
     */
    private static void checkAndcreateSceneFolder(ApplicationContext context) {
        // temp文件夹不存在则创建
        File sceneFile = new File(context.getWorkPath() + File.separator + TEMP);
        // A plain file named temp is deleted so that the directory can be created in its place.
        if (!sceneFile.isDirectory()) {
            boolean isDeleted = sceneFile.delete();
            LOGGER.info("delete file :" + sceneFile.getName() + isDeleted);
        }
        // Uses mkdir rather than mkdirs, so temp is not created when the work path itself is
        // missing.
        if (!sceneFile.exists()) {
            if (!sceneFile.mkdir()) {
                ToolLoggerFactory.getLogger(SceneUtils.class).error("Make dir error.");
            }
        }
    }

    /**
     * 根据解析xml文件校验场景文件是否完整
     *
     * @param file
     *            文件名
     * @return 文件完整校验结果，完整为true，否则为false
     */
    public static boolean isSceneFileCompleteByParseXml(File file) {
        // A file that VerifyUtil considers empty counts as incomplete without being opened.
        if (VerifyUtil.isEmpty(file)) {
            return false;
        }

        try (InputStream fis = new FileInputStream(file)) {
            // Completeness here only means the content parses: a null document from parseDocument
            // is taken as an incomplete download.
            boolean flag = null != XmlUtils.parseDocument(fis, "utf-8");
            if (!flag) {
                LOGGER.error("scene file download error! The {} file is not completely downloaded.", file.getName());
            }
            return flag;
        } catch (IOException e) {
            // A missing or unreadable file is reported as incomplete rather than thrown.
            LOGGER.error("file not found.", e);
            return false;
        }
    }

    /**
     * 使用CMS校验文件
     *
     * @param sourcePath 待校验文件
     * @param signPath 签名文件
     * @return 校验结果
     */
    public static boolean verifyFileByCms(String sourcePath, String signPath) {
        // The signature path goes first and the source second, followed by the embedded
        // certificate as UTF-8 bytes.
        return CheckFileIntegrityUtils.checkFileReleaseSignByCms(signPath, sourcePath, ROOT_CA.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 校验文件是否下载完整
     *
     * @param file 文件对象
     * @return 校验结果
     */
    public static boolean isSceneFileComplete(File file) {
        if (VerifyUtil.isEmpty(file)) {
            return false;
        }
        String filePath = "";
        try {
            // The canonical path is filtered by FilePathUtils. If canonicalization fails, filePath
            // stays "" and the check below returns false.
            filePath = FilePathUtils.filterFilePath(file.getCanonicalPath());
        } catch (IOException e) {
            LOGGER.error("getCanonicalPath:{} ", e);
        }

        if (VerifyUtil.isEmpty(filePath)) {
            return false;
        }
        String crlPath = "";
        String cmsPath = "";
        // Companion paths come from the file path: "/d/tool-box_temp.xml" maps to
        // "/d/tool-box_temp.crl" and "/d/tool-box_temp.cms", while "/d/scene.xml" gets the suffix
        // appended, giving "/d/scene.xml_temp.crl". String.replace swaps every occurrence of
        // "_temp.xml".
        if (filePath.contains(TEMP_XML)) {
            crlPath = filePath.replace(TEMP_XML, TEMP_CRL);
        } else {
            crlPath = filePath + TEMP_CRL;
        }

        if (filePath.contains(TEMP_XML)) {
            cmsPath = filePath.replace(TEMP_XML, TEMP_CMS);
        } else {
            cmsPath = filePath + TEMP_CMS;
        }
        // Only the file name is checked for the three markers, not the directories above it.
        boolean needCmsVerify =
            Arrays.stream(NEED_CMC_VERIFY_FILE_NAMES).anyMatch(cmsName -> file.getName().contains(cmsName));
        // The CMS branch uses the certificate file under the work path rather than the embedded
        // certificate. Other files only need to parse as XML.
        return needCmsVerify
            ? CheckFileIntegrityUtils.checkFileByCms(HUAWEI_ROOT_CA_PATH, filePath, crlPath, cmsPath)
            : isSceneFileCompleteByParseXml(file);
    }

}
