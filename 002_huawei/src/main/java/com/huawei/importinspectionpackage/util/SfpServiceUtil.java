/*
 * Runs optional shell commands over an open SSH session before and after script upload, and reads
 * configured remote paths, all taken from a per-product sysconf.xml under the classpath root.
 * openSftpForNode and closeSftpForNode look up the node's product through the Spring
 * "productService" bean and map FusionCareCommon nodes of type 4 or 5 to product ID 1. They then
 * let getExcuteCmd pick the preUploadCmd or postUploadCmd entry under product/scriptUpload.
 * getRemotePath reads the same file but looks under product/checkmodel. No state is kept between
 * calls, and each call parses the file again.
 */
package com.huawei.importinspectionpackage.util;

import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.ProductService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sfp服务
 *
 */
public class SfpServiceUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(SfpServiceUtil.class);

    /**
     * The classpath root path is appended directly, so for product name Foo the file read is
     * <classpath root>script/inspect/product/Foo/sysconf.xml.
     */
    private static final String PACKAGE_PATH = "script/inspect/product";

    /**
     * 导入巡检包依赖的配置文件名称
     */
    private static final String SYSCONF_XML = "sysconf.xml";

    /**
     * sysconf.xml 上传脚本前命令KEY
     */
    private static final String PRE_UPLOAD_CMD = "preUploadCmd";

    /**
     * sysconf.xml 上传脚本后命令KEY
     */
    private static final String POST_UPLOAD_CMD = "postUploadCmd";

    /**
     * 执行打开sftp命令
     *
     * @param node            节点
     * @param sshManagestream ssh 输出流
     * @param instream        ssh 输入流
     */
    public static void openSftpForNode(HcNodeInfo node, OutputStream sshManagestream, InputStream instream) {
        ProductService productSerice = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productSerice.queryProductInfoById(node.getProductInfoId());
        // An unknown product or a blank name ends the method silently, so no command is sent to
        // the node.
        if (null == productInfo || StringUtils.isEmpty(productInfo.getProductName())) {
            return;
        }
        // FusionCareCommon 产品的 4、5 类型节点使用 ID 为 1 的产品配置
        if ("FusionCareCommon".equals(productInfo.getProductName())) {
            if (node.getNodeTypeId() == 4 || node.getNodeTypeId() == 5) {
                // From here on, the product with ID 1 decides which sysconf.xml is read and which
                // productname is matched.
                productInfo = productSerice.queryProductInfoById(1L);
            }
        }
        // Used as an out parameter that getExcuteCmd fills. It stays null when nothing is
        // configured, and the blank check below then skips the SSH call.
        AtomicReference<String> openCmd = new AtomicReference<>();
        try {
            // 读取sysconf.xml获取执行脚本
            getExcuteCmd(productInfo,openCmd, PRE_UPLOAD_CMD);
            if (StringUtils.isNotBlank(openCmd.get())) {
                LOGGER.info("start execute open sftp script :{}.", openCmd.get());
                // exeCmd is handed these markers, which are a root or user shell prompt or a
                // missing-file message, along with the value 60, as the signs that the command has
                // finished.
                List<String> endStrings = new ArrayList<>();
                endStrings.add("#");
                endStrings.add("$");
                endStrings.add("No such file or directory");
                SshManager.exeCmd(openCmd.get(), endStrings, 60, sshManagestream, instream);
                LOGGER.info("execute open sftp script success.");
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so the caller's SSH work goes on even when the
            // script did not run. This covers decoding, parsing, a missing "product" key, or
            // exeCmd itself.
            LOGGER.error("excute open sftp script failed :", e);
        }
    }

    /**
     * 执行关闭sftp命令
     *
     * @param node            节点
     * @param sshManagestream ssh 输出流
     * @param instream        ssh 输入流
     */
    public static void closeSftpForNode(HcNodeInfo node, OutputStream sshManagestream, InputStream instream) {
        ProductService productSerice = (ProductService) SpringHelper.getBean("productService");
        ProductInfo productInfo = productSerice.queryProductInfoById(node.getProductInfoId());
        if (null == productInfo || StringUtils.isEmpty(productInfo.getProductName())) {
            return;
        }
        // FusionCareCommon 产品的 4、5 类型节点使用 ID 为 1 的产品配置
        if ("FusionCareCommon".equals(productInfo.getProductName())) {
            // This mirrors the mapping in openSftpForNode, so the open and close commands come
            // from the same sysconf.xml.
            if (node.getNodeTypeId() == 5 || node.getNodeTypeId() == 4) {
                productInfo = productSerice.queryProductInfoById(1L);
            }
        }

        AtomicReference<String> closeCmd = new AtomicReference<>();
        try {
            // 读取sysconf.xml获取执行脚本
            getExcuteCmd(productInfo, closeCmd, POST_UPLOAD_CMD);
            if (StringUtils.isNotBlank(closeCmd.get())) {
                LOGGER.info("start execute close sftp script :{}.", closeCmd.get());
                List<String> endStrings = new ArrayList<>();
                endStrings.add("#");
                endStrings.add("$");
                endStrings.add("No such file or directory");
                SshManager.exeCmd(closeCmd.get(), endStrings, 60, sshManagestream, instream);
                LOGGER.info("execute close sftp script success.");
            }
        } catch (Exception e) {
            LOGGER.error("excute close sftp script failed :", e);
        }
    }

    /**
     * Fills cmd from the "products" node. A single object is read directly. In an array, each
     * entry whose productname equals the product's name overwrites cmd, so the last match wins. If
     * no entry matches, or the file or node is missing, cmd is left unchanged.
     */
    private static void getExcuteCmd(ProductInfo productInfo, AtomicReference cmd, String cmdKey)
            throws UnsupportedEncodingException {
        // getResource("") yields the classpath root as a URL whose path is percent-encoded, for
        // example a space becomes %20. It is decoded before being used as a file path.
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        path = URLDecoder.decode(path, "UTF-8");
        StringBuffer currentPath = new StringBuffer();
        currentPath.append(path)
                .append(PACKAGE_PATH)
                .append(File.separator)
                .append(productInfo.getProductName())
                .append(File.separator)
                .append(SYSCONF_XML);
        JSONObject sysconfJson = CommonUtil.parseXmlToJson(currentPath.toString());
        if (null == sysconfJson) {
            return;
        }
        // org.json's get throws when the key is absent, hence the has check first.
        Object object = sysconfJson.has("products") ? sysconfJson.get("products") : null;
        if (null == object) {
            return;
        }

        if (object instanceof JSONObject) {
            cmd.set(getCmd((JSONObject) object, cmdKey));
        }
        if (object instanceof JSONArray) {
            Optional.of((JSONArray) object).ifPresent(products -> products.forEach(item -> {
                // Assumes every array item is a JSON object. An item of another type throws
                // ClassCastException, which the callers' catch absorbs.
                JSONObject product = (JSONObject) item;
                if (product.has("productname") && productInfo.getProductName().equals(product.getString("productname"))) {
                    cmd.set(getCmd((JSONObject) item, cmdKey));
                }
            }));
        }
    }

    /**
     * 获取文件保存路径
     *
     * @param productName 产品名称
     * @param cmdKey      checkmodel中的配置KEY
     * @return 配置的路径，未配置时返回null
     * @throws UnsupportedEncodingException 路径解码失败
     */
    public static String getRemotePath(String productName, String cmdKey)
            throws UnsupportedEncodingException {
        // Builds the same sysconf.xml path as getExcuteCmd. Unlike getExcuteCmd, an array-valued
        // "products" falls through to the final null, because only the single-object form is read.
        String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        path = URLDecoder.decode(path, "UTF-8");
        StringBuffer currentPath = new StringBuffer();
        currentPath.append(path)
                .append(PACKAGE_PATH)
                .append(File.separator)
                .append(productName)
                .append(File.separator)
                .append(SYSCONF_XML);
        JSONObject sysconfJson = CommonUtil.parseXmlToJson(currentPath.toString());
        if (null == sysconfJson) {
            return null;
        }
        Object object = sysconfJson.has("products") ? sysconfJson.get("products") : null;
        if (null == object) {
            return null;
        }

        if (object instanceof JSONObject) {
            return getPath((JSONObject) object, cmdKey);
        }
        return null;
    }

    /**
     * 从scriptUpload中获取cmd
     *
     * @param object 产品配置
     * @param cmdKey 命令KEY
     * @return 命令，未配置时返回null
     */
    private static String getCmd(JSONObject object, String cmdKey) {
        // Starts as an empty object rather than null. If "product" has no scriptUpload, ifPresent
        // does nothing, has(cmdKey) on the empty object is false, and the method returns null. A
        // missing "product" key makes getJSONObject throw instead.
        AtomicReference<JSONObject> uploadConfig = new AtomicReference<>(new JSONObject());
        Optional.ofNullable(object)
                .map(itemConfigs -> itemConfigs.getJSONObject("product"))
                .map(itemConfigs -> itemConfigs.has("scriptUpload") ? itemConfigs.getJSONObject("scriptUpload") : null)
                .ifPresent(uploadConfig::set);
        if (null == uploadConfig.get()) {
            return null;
        }
        // A key that is absent or maps to a blank string both count as unconfigured, so callers
        // only ever see a non-blank command or null.
        String uploadCmd = uploadConfig.get().has(cmdKey) ? uploadConfig.get().getString(cmdKey) : "";
        if (StringUtils.isNotBlank(uploadCmd)) {
            return uploadCmd;
        }
        return null;
    }

    /**
     * 从checkmodel中获取path
     *
     * @param object 产品配置
     * @param cmdKey 路径KEY
     * @return 路径，未配置时返回null
     */
    private static String getPath(JSONObject object, String cmdKey) {
        // Same lookup as getCmd but under checkmodel. An absent checkmodel or key, or a blank
        // value, gives null, while a missing "product" key throws JSONException to the caller of
        // getRemotePath.
        AtomicReference<JSONObject> pathConfig = new AtomicReference<>(new JSONObject());
        Optional.ofNullable(object)
                .map(itemConfigs -> itemConfigs.getJSONObject("product"))
                .map(itemConfigs -> itemConfigs.has("checkmodel") ? itemConfigs.getJSONObject("checkmodel") : null)
                .ifPresent(pathConfig::set);
        if (null == pathConfig.get()) {
            return null;
        }
        String path = pathConfig.get().has(cmdKey) ? pathConfig.get().getString(cmdKey) : "";
        if (StringUtils.isNotBlank(path)) {
            return path;
        }
        return null;
    }
}
