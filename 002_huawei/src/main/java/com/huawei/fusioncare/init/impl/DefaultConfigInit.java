/*
 * Startup step that seeds connection settings. If SolutionConfig.properties holds both a user name
 * and an encrypted password, it moves them into rest_config.csv and the default-config store and
 * then deletes them from the properties file. It then fills the rest and ssh configuration tables
 * from rest_config.csv and ssh_config.csv under path, but only when the matching table is empty.
 * init returns true without checking the outcome of its three steps.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.SshConfig;
import com.huawei.tool.service.SshConfigService;
import com.huawei.tool.service.impl.RestConfigServiceImpl;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 初始化OC的rest用户和密码、rest配置及ssh配置
 *
 */
public class DefaultConfigInit implements InitInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConfigInit.class);

    @Override
    public boolean init(String path) {
        // The user is rewritten in rest_config.csv before initRestConfig reads that file, so on a
        // first run the new user is what reaches the rest table.
        initOcRestPwd(path);
        initRestConfig(path);
        initSshConfig(path);
        return true;
    }

    /**
     * 初始化OC的rest密码
     */
    private void initOcRestPwd(String path) {
        // 校验SolutionConfig.properties是否含有ocThirdUser 和ocThirdPwd属性,如果有，进行修改，同时将SolutionConfig.properties
        // 的ocThirdUser 和ocThirdPwd属性删除
        Properties solutionCfgProp = PropertiesUtil.getPropertiesFromFile("SolutionConfig.properties");
        if (solutionCfgProp == null) {
            LOGGER.error("get SolutionConfig.properties fail");
            return;
        }
        if (!solutionCfgProp.containsKey("ocThirdUser") || !solutionCfgProp.containsKey("ocThirdPwd")) {
            LOGGER.debug("not has to change oc default rest pwd");
            return;
        }
        String user = solutionCfgProp.getProperty("ocThirdUser");
        String pwd = solutionCfgProp.getProperty("ocThirdPwd");
        // Both values are non-null here because containsKey passed for both keys, and Properties
        // holds no null values.
        modifyOcRestUser(user, path);
        modifyOcRestPwd(pwd);
        // Removing the keys means the next startup returns at the containsKey check instead of
        // applying them again, provided the store below succeeds.
        solutionCfgProp.remove("ocThirdUser");
        solutionCfgProp.remove("ocThirdPwd");
        OutputStream outStream = null;
        try {
            // The file is rewritten at its class path location, and toURI().getPath() decodes
            // escapes such as %20 into a usable file name.
            String configFile =
                    Thread.currentThread().getContextClassLoader().getResource("SolutionConfig.properties").toURI()
                            .getPath();
            outStream = new FileOutputStream(configFile);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Properties.store writes every remaining key plus one comment line holding the
            // current time in yyyy-MM-dd HH:mm:ss form; the file's original comments and key order
            // are not kept.
            solutionCfgProp.store(outStream, df.format(new Date()));
        } catch (Exception e) {
            LOGGER.error("initOcRestPwd Exception:", e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    LOGGER.error("close stream fail!");
                }
            }
        }
    }

    /**
     * 修改OC的rest密码
     *
     * @param pwd OC的rest密码密文
     */
    private void modifyOcRestPwd(String pwd) {
        // 对OC的rest密码密文进行解密
        String dePwd = CommonUtil.getPasswordByPython(pwd);
        // On a null result nothing is written, so the stored "oc" value stays as it was.
        if (dePwd == null) {
            return;
        }

        // 对OC的rest密码重新加密并保存
        Properties propDefaultConfig = DefaultConfigUtil.getInstance().getP();
        // The plain text from the previous step is encrypted again with AES128.encrytorAesNew
        // before being stored under key "oc".
        propDefaultConfig.setProperty("oc", AES128.encrytorAesNew(dePwd));
        DefaultConfigUtil.getInstance().store(propDefaultConfig);
    }

    /**
     * Every row must have at least nine comma-separated fields, or the split indexing throws. A
     * row whose fifth field is "OC" has the text of its ninth field replaced by user; other rows
     * are copied unchanged. replace swaps every occurrence of that text in the line, so for
     * ",OC,...,admin" with user "ops", "admin" becomes "ops" wherever it appears in the row.
     */
    private void modifyOcRestUser(String user, String path) {
        String filePath = path + "rest_config.csv";
        List<String> restConfigListStr = CsvUtil.getInstance().loadCsv(filePath);

        List<String> newNodeStr = new ArrayList<String>();
        for (int i = 0; i < restConfigListStr.size(); i++) {
            String nodeType = restConfigListStr.get(i).split(",")[4];
            String defaultUser = restConfigListStr.get(i).split(",")[8];
            if ("OC".equals(nodeType)) {
                newNodeStr.add(restConfigListStr.get(i).replace(defaultUser, user));
            } else {
                newNodeStr.add(restConfigListStr.get(i));
            }
        }
        CsvUtil.getInstance().writeCsv(filePath, newNodeStr);
    }

    /**
     * 初始化rest配置
     */
    private void initRestConfig(String path) {
        // The CSV seeds the table only when the table holds no rows, so entries changed later are
        // not overwritten on restart.
        RestConfigServiceImpl restConfigServiceImpl = (RestConfigServiceImpl) SpringHelper.getBean("restConfigService");
        List<RestConfig> restConfigList = restConfigServiceImpl.queryAllRestConfigInfo();
        if (CollectionUtils.isNotEmpty(restConfigList)) {
            return;
        }
        String filePath = path + "rest_config.csv";
        List<String> restConfigListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = restConfigListStr.iterator();
        while (iter.hasNext()) {
            String[] restConfigItem = iter.next().split(",");
            // Loading stops at the first row that fails; rows already added stay, and the
            // remaining rows are skipped.
            if (!setRestConfig(restConfigItem)) {
                return;
            }
        }
    }

    /**
     * A row needs exactly nine fields; split drops trailing empty strings, so a row whose last
     * field is empty yields fewer items and is rejected. Fields 0 and 6 are not read. The password
     * comes from the default-config store, chosen by the node type in field 4.
     */
    private boolean setRestConfig(String[] restConfigItem) {
        if (null == restConfigItem || restConfigItem.length != 9) {
            return false;
        }
        RestConfigServiceImpl restConfigServiceImpl = (RestConfigServiceImpl) SpringHelper.getBean("restConfigService");
        RestConfig restConfig = new RestConfig();
        restConfig.setHttpsFilePath(restConfigItem[1]);
        restConfig.setHttpsFilePwd(restConfigItem[2]);
        restConfig.setLanguage(restConfigItem[3]);
        restConfig.setNodeType(restConfigItem[4]);
        restConfig.setPort(restConfigItem[5]);
        restConfig.setPwd(AES128.encrytorAesNew(getRestConfigPwd(restConfigItem[4])));
        restConfig.setTenant(restConfigItem[7]);
        restConfig.setUser(restConfigItem[8]);
        restConfig.setEnvironmentName(null);
        // A false result from add ends the caller's loop.
        if (!restConfigServiceImpl.add(restConfig)) {
            return false;
        }
        return true;
    }

    /**
     * Matches the node type exactly and case-sensitively against the known types and decrypts that
     * type's stored value. For example, "VRM" decrypts getVRMPValue(), while "vrm" or any unlisted
     * type returns null.
     */
    private String getRestConfigPwd(String nodeType) {
        if (nodeType.equals("VRM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getVRMPValue());
        }
        if (nodeType.equals("VSAM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getVSAMPValue());
        }
        if (nodeType.equals("GM/UHM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getFMPValue());
        }
        if (nodeType.equals("FusionSphereOpenStack")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOpenStackPValue());
        }
        if (nodeType.equals("OM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOMPValue());
        }
        if (nodeType.equals("DSWARE")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getDswarePValue());
        }
        if (nodeType.equals("OC")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOCPValue());
        }
        if (nodeType.equals("SC")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getSCPValue());
        }
        if (nodeType.equals("IAM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIAMPValue());
        }
        if (nodeType.equals("IAAS_OPSERVICE")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIaaSOpPValue());
        }
        if (nodeType.equals("IAAS_TENANT")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIaaSTenantPValue());
        }
        return null;
    }

    /**
     * 初始化ssh配置
     */
    private void initSshConfig(String path) {
        LOGGER.info("start initSshconfig");
        SshConfigService sshConfigService = (SshConfigService) SpringHelper.getBean("sshConfigService");
        List<SshConfig> sshConfigList = sshConfigService.queryAllSshConfigInfo();
        if (CollectionUtils.isNotEmpty(sshConfigList)) {
            return;
        }

        // Each row is split on commas and handed to CommonUtil.setSshConfig with a null second
        // argument.
        String filePath = path + "ssh_config.csv";
        List<String> sshConfigListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = sshConfigListStr.iterator();
        while (iter.hasNext()) {
            String[] sshConfigItem = iter.next().split(",");
            // The first rejected row logs a failure and ends the loop; rows saved before it remain
            // in the table.
            if (!(CommonUtil.setSshConfig(sshConfigItem, null))) {
                LOGGER.info("initSshconfig failed.");
                return;
            }
        }
        LOGGER.info("initSshconfig success.");
    }
}
