/*
 * Builds the edit-node dialog form for one node and writes the submitted edits back to storage.
 * getNodeItems looks up the non-deleted health-check node by environment, IP and product id, lists
 * which of five credential fields are set on it, and turns that list into AccessForm entries
 * through construtEiditNodeForm and handleItem. updateNode goes the other way: it loads both the
 * health-check records and the plain node records that match environment and IP, writes each
 * requested field into them through updateNodeInfo and updateNodeField, and saves them. Passwords
 * pass through AES128.encrytorAesNew before being stored, and the masked placeholder value leaves
 * a stored password untouched.
 */
package com.huawei.fusioncare;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节点编辑
 */
public class EditNodeFormData {
    private static final Logger LOGGER = LoggerFactory.getLogger(EditNodeFormData.class);

    /**
     * Validation regex sent with every form field: any 1 to 64 characters, so an empty value or a
     * 65-character value fails.
     */
    private static final String REG_LEN_SIXTYFOUR = "(^.{1,64}$)";

    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private EditNodeFormData() {
    }


    /**
     * 生成编辑节点的弹框内容
     *
     * @param environmentName environmentName 环境名
     * @param nodeIp          nodeIP 节点ip
     * @param productId       productId 产品ID
     * @return InputFormList 表单数据
     */
    public static List<AccessForm> getNodeItems(String environmentName, String nodeIp, String productId) {
        List<AccessForm> accessFormList = new ArrayList<>();
        // The service is looked up by bean name from the Spring context through SpringHelper on
        // each call.
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        // productId must be a decimal number, because Long.parseLong throws NumberFormatException
        // for null or non-numeric input and nothing here catches it.
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder().isDeleted(false)
                .environmentName(environmentName)
                .nodeIp(nodeIp).productInfoId(Long.parseLong(productId)).build();
        // 根据环境名、节点Ip和产品id查询节点信息
        List<HcNodeInfo> hcNodeInfos = hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
        // 判断节点信息是否为空
        if (VerifyUtil.isEmpty(hcNodeInfos)) {
            LOGGER.error("hcNodeInfo is null");
            // An unknown node yields an empty list rather than null.
            return accessFormList;
        }
        // If the query returns more than one record, only the first one is used.
        HcNodeInfo hcNodeInfo = hcNodeInfos.get(0);
        // Names are added in a fixed order (login user, login password, sftp user, sftp password,
        // root password), and that order becomes the display order; a field that is empty on the
        // node is not offered for editing.
        List<String> itemList = new ArrayList<>();
        if (!VerifyUtil.isEmpty(hcNodeInfo.getLoginUser())) {
            itemList.add("loginUser");
        }
        if (!VerifyUtil.isEmpty(hcNodeInfo.getLoginPwd())) {
            itemList.add("loginPwd");
        }
        if (!VerifyUtil.isEmpty(hcNodeInfo.getSftpUser())) {
            itemList.add("sftpUser");
        }
        if (!VerifyUtil.isEmpty(hcNodeInfo.getSftpPwd())) {
            itemList.add("sftpPwd");
        }
        if (!VerifyUtil.isEmpty(hcNodeInfo.getRootPwd())) {
            itemList.add("rootPwd");
        }
        LOGGER.info("nodeItems is {},nodeIP is {}", itemList.toString(), nodeIp);
        accessFormList = construtEiditNodeForm(itemList, hcNodeInfo);
        return accessFormList;
    }

    /**
     * Returns false when no health-check record matches, before touching node records; when no
     * node record matches, it returns false after the health-check records have already been
     * saved.
     */
    public static boolean updateNode(JSONObject reqParams) {
        HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");
        List<HcNodeInfo> hcNodeInfos = getHcNodeInfos(reqParams, hcNodeService);
        if (VerifyUtil.isEmpty(hcNodeInfos)) {
            LOGGER.error("hcNodeInfos is null");
            return false;
        }
        // The filter changes each record in place; only records for which updateNodeInfo returned
        // true, meaning no JSONException, are saved one by one.
        hcNodeInfos.stream()
                .filter(node -> updateNodeInfo(reqParams, node, null))
                .forEach(hcNodeService::updateHcNodeInfo);
        List<NodeInfo> nodeInfos = getNodeInfos(reqParams, nodeService);
        if (VerifyUtil.isEmpty(nodeInfos)) {
            LOGGER.error("nodeInfos is null");
            return false;
        }
        // Node records are saved in one batch call with the filtered list.
        nodeService.updateNodeInfo(nodeInfos.stream()
                .filter(node -> updateNodeInfo(reqParams, null, node))
                .collect(Collectors.toList()));
        return true;
    }

    /**
     * In the calls from updateNode exactly one of hcNodeInfo and nodeInfo is non-null, and
     * updateNodeField skips the null one through its Optional checks. A key missing from reqParams
     * leaves that field unchanged.
     */
    private static boolean updateNodeInfo(JSONObject reqParams, HcNodeInfo hcNodeInfo, NodeInfo nodeInfo) {
        try {
            if (reqParams.containsKey("loginUser")) {
                updateNodeField("loginUser", reqParams.getString("loginUser"), hcNodeInfo, nodeInfo);
            }
            if (reqParams.containsKey("loginPwd")) {
                updateNodeField("loginPwd", reqParams.getString("loginPwd"), hcNodeInfo, nodeInfo);
            }
            if (reqParams.containsKey("sftpUser")) {
                updateNodeField("sftpUser", reqParams.getString("sftpUser"), hcNodeInfo, nodeInfo);
            }
            if (reqParams.containsKey("sftpPwd")) {
                updateNodeField("sftpPwd", reqParams.getString("sftpPwd"), hcNodeInfo, nodeInfo);
            }
            if (reqParams.containsKey("rootPwd")) {
                updateNodeField("rootPwd", reqParams.getString("rootPwd"), hcNodeInfo, nodeInfo);
            }
            return true;
        } catch (JSONException e) {
            LOGGER.error("updateNode failed, JSONException");
            return false;
        }
    }

    private static List<HcNodeInfo> getHcNodeInfos(JSONObject reqParams, HcNodeService hcNodeService) {
        // The condition has environment and IP only, with no product id, so the query is not
        // narrowed by product.
        HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
                .isDeleted(false)
                .environmentName(reqParams.getString("environmentName"))
                .nodeIp(reqParams.getString("nodeIp")).build();
        return hcNodeService.queryHcNodeInfoByCondition(hcNodeInfoCondition);
    }

    /**
     * Same condition as getHcNodeInfos, built for the node table.
     */
    private static List<NodeInfo> getNodeInfos(JSONObject reqParams, NodeService hcNodeService) {
        NodeInfo nodeInfo = NodeInfo.builder()
                .isDeleted(false)
                .environmentName(reqParams.getString("environmentName"))
                .nodeIp(reqParams.getString("nodeIp")).build();
        return hcNodeService.queryNodeInfo(nodeInfo);
    }

    /**
     * Maps each request field name to the setter on each record type. The names differ between the
     * two types: sftpUser goes to setSftpUser on HcNodeInfo but to setFtpUser on NodeInfo, and
     * rootPwd goes to setLoginRootPwd on NodeInfo. An unrecognised field name does nothing.
     */
    private static void updateNodeField(String field, String value, HcNodeInfo hcNodeInfo, NodeInfo nodeInfo) {
        if ("loginUser".equals(field)) {
            Optional.ofNullable(hcNodeInfo).ifPresent(info -> info.setLoginUser(value));
            Optional.ofNullable(nodeInfo).ifPresent(info -> info.setLoginUser(value));
        } else if ("loginPwd".equals(field)) {
            // The eight-bullet placeholder keeps the stored password instead of replacing it with
            // the placeholder text.
            if (!"••••••••".equals(value)) {
                // The value is converted once, and that same result is written to whichever record
                // is present.
                String encPwd = AES128.encrytorAesNew(value);
                Optional.ofNullable(hcNodeInfo).ifPresent(info -> info.setLoginPwd(encPwd));
                Optional.ofNullable(nodeInfo).ifPresent(info -> info.setLoginPwd(encPwd));
            }
        } else if ("sftpUser".equals(field)) {
            Optional.ofNullable(hcNodeInfo).ifPresent(info -> info.setSftpUser(value));
            Optional.ofNullable(nodeInfo).ifPresent(info -> info.setFtpUser(value));
        } else if ("sftpPwd".equals(field)) {
            if (!"••••••••".equals(value)) {
                String encPwd = AES128.encrytorAesNew(value);
                Optional.ofNullable(hcNodeInfo).ifPresent(info -> info.setSftpPwd(encPwd));
                Optional.ofNullable(nodeInfo).ifPresent(info -> info.setFtpPwd(encPwd));
            }
        } else if ("rootPwd".equals(field)) {
            if (!"••••••••".equals(value)) {
                String encPwd = AES128.encrytorAesNew(value);
                Optional.ofNullable(hcNodeInfo).ifPresent(info -> info.setRootPwd(encPwd));
                Optional.ofNullable(nodeInfo).ifPresent(info -> info.setLoginRootPwd(encPwd));
            }
        }
    }

    /**
     * 根据节点编辑的表单信息生成提供给前台编辑节点信息的表单
     *
     * @param itemList   itemList
     * @param hcNodeInfo nodeInfo
     * @return accessFormList
     */
    public static List<AccessForm> construtEiditNodeForm(List<String> itemList, HcNodeInfo hcNodeInfo) {
        List<AccessForm> result = new ArrayList<>();
        // An empty item list or a missing node gives an empty result.
        if (VerifyUtil.isEmpty(itemList) || VerifyUtil.isEmpty(hcNodeInfo)) {
            LOGGER.error("Parameter is empty");
            return result;
        }
        AccessForm accessForm = null;
        try {
            // Display indexes start at 1 and follow the list position, so [loginUser, rootPwd]
            // gives 1 and 2. An unknown name is logged and skipped but still uses up its position,
            // so [loginUser, x, rootPwd] gives 1 and 3.
            for (int index = 0; index < itemList.size(); index++) {
                String item = itemList.get(index);
                accessForm = handleItem(item, index + 1, hcNodeInfo);
                if (VerifyUtil.isEmpty(accessForm)) {
                    LOGGER.error("eiditNodeForm is empty,item is {},node is {}", item, hcNodeInfo.getNodeIp());
                } else {
                    result.add(accessForm);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            LOGGER.error(e.toString());
        }
        return result;
    }

    /**
     * Builds one required field with id, English and Chinese labels, display type and the 1 to 64
     * character rule. User names are prefilled from the node. The three password fields start
     * blank with the password display type, so stored passwords are never put into the form.
     */
    private static AccessForm handleItem(String name, int index, HcNodeInfo hcNodeInfo) {
        AccessForm accessForm = new AccessForm();
        if ("loginUser".equals(name)) {
            accessForm.setAttrId("loginUser");
            accessForm.setNameEn("Username");
            accessForm.setNameZh("用户名");
            accessForm.setDefaultValue(hcNodeInfo.getLoginUser());
            accessForm.setDisplayType("input");
            accessForm.setValidateRegex(REG_LEN_SIXTYFOUR);
        } else if ("loginPwd".equals(name)) {
            accessForm.setAttrId("loginPwd");
            accessForm.setNameEn("Password");
            accessForm.setNameZh("密码");
            accessForm.setDefaultValue("");
            accessForm.setDisplayType("password");
            accessForm.setValidateRegex(REG_LEN_SIXTYFOUR);
        } else if ("sftpUser".equals(name)) {
            accessForm.setAttrId("sftpUser");
            accessForm.setNameEn("sftp UserName");
            accessForm.setNameZh("Sftp用户名");
            accessForm.setDefaultValue(hcNodeInfo.getSftpUser());
            accessForm.setDisplayType("input");
            accessForm.setValidateRegex(REG_LEN_SIXTYFOUR);
        } else if ("sftpPwd".equals(name)) {
            accessForm.setAttrId("sftpPwd");
            accessForm.setNameEn("sftp Password");
            accessForm.setNameZh("sftp密码");
            accessForm.setDefaultValue("");
            accessForm.setDisplayType("password");
            accessForm.setValidateRegex(REG_LEN_SIXTYFOUR);
        } else if ("rootPwd".equals(name)) {
            accessForm.setAttrId("rootPwd");
            accessForm.setNameEn("root Password");
            accessForm.setNameZh("root密码");
            accessForm.setDefaultValue("");
            accessForm.setDisplayType("password");
            accessForm.setValidateRegex(REG_LEN_SIXTYFOUR);
        } else {
            LOGGER.error("Parameter invalid.");
            // Null tells construtEiditNodeForm to log this name and skip it.
            return null;
        }
        accessForm.setDisplayIndex(index);
        accessForm.setRequired(true);
        return accessForm;
    }
}
