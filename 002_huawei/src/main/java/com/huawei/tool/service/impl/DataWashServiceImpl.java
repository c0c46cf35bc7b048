/*
 * Re-encrypts every stored password in place. It walks the tables one by one (REST configs, node
 * types, nodes, health-check nodes, log-collect nodes, FS environments, password input parameters,
 * mail accounts and API users) and for each one reads all rows, replaces each password field with
 * the value the Washer returns, then writes the whole list back in one call. A single Washer is
 * shared across all tables, so its success flag sums up every decrypt, encrypt and write.
 */
package com.huawei.tool.service.impl;

import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.ApiUserDAOImpl;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.ApiUser;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.NodeType;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcMailInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.logcollect.FsEnvironment;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.service.ApiUserService;
import com.huawei.tool.service.DataWashService;
import com.huawei.tool.service.FsEnvironmentService;
import com.huawei.tool.service.HcMailService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.LcNodeService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.RestConfigService;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 加密算法切换后刷新数据库中保存的密码：用当前密钥解密再按新算法加密
 */
@Component("dataWashService")
public class DataWashServiceImpl implements DataWashService {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataWashServiceImpl.class);

    /**
     * Every table is washed even when an earlier one fails; the result is false if any value could
     * not be decrypted or any table could not be written.
     */
    @Override
    public boolean refreshPwd() {
        // One instance for the whole run, so a failure on any table is still reflected in the
        // final result.
        Washer washer = new Washer();
        // An exception from any lookup or write skips the remaining tables and returns false. A
        // write that merely returns false only clears the flag, and the loop goes on.
        try {
            RestConfigService restConfigService = (RestConfigService) ContextUtils.getBean("restConfigService");
            List<RestConfig> restConfigs = restConfigService.queryAllRestConfigInfo();
            if (CollectionUtils.isNotEmpty(restConfigs)) {
                // Values are replaced in memory first, then the whole list is written back with a
                // single update call.
                restConfigs.forEach(config -> config.setPwd(washer.wash(config.getPwd())));
                washer.written(restConfigService.updateRestConfig(restConfigs));
            }

            NodeService nodeService = (NodeService) ContextUtils.getBean("nodeService");
            List<NodeType> nodeTypes = nodeService.getAllNodeTypePwdNotNull();
            if (CollectionUtils.isNotEmpty(nodeTypes)) {
                nodeTypes.forEach(nodeType -> nodeType.setFtpPwd(washer.wash(nodeType.getFtpPwd())));
                nodeService.updateNodeTypeList(nodeTypes);
            }
            // Each node has three password fields, and each is washed on its own, so one bad value
            // does not block the other two.
            List<NodeInfo> nodeInfos = nodeService.queryAllNodeInfo();
            if (CollectionUtils.isNotEmpty(nodeInfos)) {
                nodeInfos.forEach(node -> {
                    node.setLoginPwd(washer.wash(node.getLoginPwd()));
                    node.setLoginRootPwd(washer.wash(node.getLoginRootPwd()));
                    node.setFtpPwd(washer.wash(node.getFtpPwd()));
                });
                washer.written(nodeService.updateNodeInfo(nodeInfos));
            }

            HcNodeService hcNodeService = (HcNodeService) ContextUtils.getBean("hcNodeService");
            List<HcNodeInfo> hcNodeInfos = hcNodeService.queryAllHcNodeInfo();
            if (CollectionUtils.isNotEmpty(hcNodeInfos)) {
                hcNodeInfos.forEach(node -> {
                    node.setLoginPwd(washer.wash(node.getLoginPwd()));
                    node.setRootPwd(washer.wash(node.getRootPwd()));
                    node.setSftpPwd(washer.wash(node.getSftpPwd()));
                    node.setIbmcPwd(washer.wash(node.getIbmcPwd()));
                });
                washer.written(hcNodeService.updateHcNodeInfo(hcNodeInfos));
            }

            LcNodeService lcNodeService = (LcNodeService) ContextUtils.getBean("lcNodeService");
            // An empty map is passed as the query argument to fetch the log-collect nodes.
            List<LcNodeInfo> lcNodeInfos = lcNodeService.selectLcNodeInfoList(new HashMap<>());
            if (CollectionUtils.isNotEmpty(lcNodeInfos)) {
                lcNodeInfos.forEach(node -> {
                    node.setLoginPwd(washer.wash(node.getLoginPwd()));
                    node.setFtpPwd(washer.wash(node.getFtpPwd()));
                });
                washer.written(lcNodeService.updateLcNodeList(lcNodeInfos));
            }

            // Looked up by type here, where most services above are looked up by bean name.
            FsEnvironmentService fsEnvironmentService = ContextUtils.getBean(FsEnvironmentService.class);
            List<FsEnvironment> environments = fsEnvironmentService.getAllEnvironmentsPwdNotNull();
            if (CollectionUtils.isNotEmpty(environments)) {
                environments.forEach(env -> {
                    env.setFspPwd(washer.wash(env.getFspPwd()));
                    env.setRootPwd(washer.wash(env.getRootPwd()));
                });
                fsEnvironmentService.updateEnvironments(environments);
            }

            HcItemDAOImpl hcItemDAO = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
            List<HcInputParams> inputParams = hcItemDAO.getAllPwdInputParams();
            if (CollectionUtils.isNotEmpty(inputParams)) {
                // The parameter value is washed whole, because these rows are the ones
                // getAllPwdInputParams returns.
                inputParams.forEach(param -> param.setParamValue(washer.wash(param.getParamValue())));
                washer.written(hcItemDAO.batchUpdateHcInputParams(inputParams));
            }

            HcMailService hcMailService = (HcMailService) ContextUtils.getBean("hcMailService");
            List<HcMailInfo> mailInfos = hcMailService.queryAllMailInfo();
            if (CollectionUtils.isNotEmpty(mailInfos)) {
                mailInfos.forEach(mail -> mail.setUserPwd(washer.wash(mail.getUserPwd())));
                washer.written(hcMailService.updateMailInfo(mailInfos));
            }

            // Read through the DAO but written through ApiUserService.updateApiUser, which stores
            // the list as given without encrypting it again.
            List<ApiUser> apiUsers = ContextUtils.getBean(ApiUserDAOImpl.class).getAllUser();
            if (CollectionUtils.isNotEmpty(apiUsers)) {
                apiUsers.forEach(user -> user.setUserPwd(washer.wash(user.getUserPwd())));
                washer.written(ContextUtils.getBean(ApiUserService.class).updateApiUser(apiUsers));
            }
        } catch (Exception e) {
            LOGGER.error("refresh pwd error.", e);
            return false;
        }
        // Reached only when no exception occurred. The result is true only if every wash and every
        // reported write succeeded.
        return washer.success;
    }

    /**
     * Re-encrypts one stored value at a time and remembers whether every step succeeded.
     */
    private static class Washer {
        /**
         * Starts true and is only ever cleared, never set back.
         */
        private boolean success = true;

        /**
         * An empty value stays empty; a value that cannot be decrypted is kept as it is.
         */
        private String wash(String cipherText) {
            // Null and empty strings are returned as they are and do not clear the flag, so rows
            // with no password still count as washed.
            if (StringUtils.isEmpty(cipherText)) {
                return cipherText;
            }
            // Decrypts with the current key. A null result is a failure: the original ciphertext
            // is kept, so the row still holds its old value, and the run is marked failed.
            String plainText = AES128.dencrytorAesNew(cipherText);
            if (plainText == null) {
                success = false;
                return cipherText;
            }
            // Re-encrypts the plain text. An empty result is also a failure and falls back to the
            // old ciphertext, so a stored password is never wiped.
            String newCipherText = AES128.encrytorAesNew(plainText);
            if (StringUtils.isEmpty(newCipherText)) {
                success = false;
                return cipherText;
            }
            return newCipherText;
        }

        private void written(boolean result) {
            // Once false, the flag stays false. For example, true & false gives false, and a later
            // true & false still gives false.
            success &= result;
        }
    }
}
