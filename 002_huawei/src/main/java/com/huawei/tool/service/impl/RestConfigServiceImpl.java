/*
 * Stores and looks up REST connection settings per node type, either for a named environment or as
 * a global row whose environment is null. Most methods hand straight off to the injected DAO. The
 * two lookup methods try the environment row, then the global row, then seed both rows from a
 * bundled CSV file. When seeding, the password comes from the decrypted default for that node type
 * and is encrypted again before it is stored.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.service.RestConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class RestConfigServiceImpl implements RestConfigService {

    private static final Logger log = Logger.getLogger(RestConfigServiceImpl.class.getName());

    /**
     * Set through the setter below; every public method uses it, so it must be set before any of
     * them is called.
     */
    private RestConfigDAOImpl restConfigDAO;

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    @Override
    public boolean add(RestConfig restConfig) {
        return restConfigDAO.insert(restConfig);
    }
    @Override
    public boolean add(List<RestConfig> restConfigList) {
        return restConfigDAO.insert(restConfigList);
    }

    @Override
    public List<RestConfig> queryAllRestConfigInfo() {
        // An empty parameter map puts no filter on the select, so the DAO is asked for all rows.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        return restConfigDAO.selectRestConfigList(paramMap);
    }

    @Override
    public boolean updateRestConfig(RestConfig restConfig) {
        return restConfigDAO.update(restConfig);
    }

    /**
     * Lookup order: the row for this node type and environment, then the first global row
     * (environment null), then the CSV seed. Only the CSV branch writes to the store.
     */
    @Override
    public RestConfig getAndAddRestConfig(String nodeType, String environmentName) {
        // A null environment name skips the environment lookup and goes straight to the global
        // row.
        if (environmentName != null) {
            RestConfig envRestConfig = restConfigDAO.getRestConfigByTypeAndEnvironmentName(nodeType, environmentName);
            if (envRestConfig != null) {
                return envRestConfig;
            }
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeType", nodeType);
        List<RestConfig> restConfigList = restConfigDAO.selectRestConfigListByNodeTypeAndEnvNull(paramMap);
        // If several global rows share the node type, the first one the DAO returns wins.
        if (CollectionUtils.isNotEmpty(restConfigList)) {
            return restConfigList.get(0);
        }
        // May return null when no CSV line has this node type or when an insert throws.
        return queryAndAddFromCsv(nodeType, environmentName);
    }

    /**
     * Follows the same three steps as getAndAddRestConfig, but finds the environment row through
     * the generic map-based select. It returns null when all three steps fail.
     */
    @Override
    public RestConfig queryRestConfig(String nodeType, String environmentName) {
        List<RestConfig> restConfigList;
        if (environmentName != null) {
            Map<Object, Object> paramMapEnv = new HashMap<Object, Object>();
            paramMapEnv.put("nodeType", nodeType);
            paramMapEnv.put("environmentName", environmentName);
            List<RestConfig> restConfigEnvList = restConfigDAO.selectRestConfigList(paramMapEnv);
            if (CollectionUtils.isNotEmpty(restConfigEnvList)) {
                return restConfigEnvList.get(0);
            }
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeType", nodeType);
        restConfigList = restConfigDAO.selectRestConfigListByNodeTypeAndEnvNull(paramMap);
        if (CollectionUtils.isNotEmpty(restConfigList)) {
            return restConfigList.get(0);
        }
        // Falls back to seeding from the CSV, so a plain query can still insert rows.
        RestConfig restConfig = queryAndAddFromCsv(nodeType, environmentName);
        if (restConfig != null) {
            return restConfig;
        }

        return null;
    }

    /**
     * Scans the CSV lines in order, and the first line whose field at index 4 equals nodeType is
     * used. Example: for nodeType "OM" and environment "envA", it inserts a global row and an
     * "envA" row with the same values, then returns the global one.
     */
    private RestConfig queryAndAddFromCsv(String nodeType, String environmentName) {
        List<String> restInfoList = getRestConfigCsv();
        Iterator<String> iter = restInfoList.iterator();
        // One object serves every pass of the loop; it is filled only when a line matches.
        RestConfig restConfig = new RestConfig();
        while (iter.hasNext()) {
            // Splits on bare commas with no quote handling, so a line needs at least nine fields
            // or the index reads below will throw.
            String[] restConfigItem = iter.next().split(",");
            if (nodeType.equals(restConfigItem[4])) {
                restConfig.setHttpsFilePath(restConfigItem[1]);
                restConfig.setHttpsFilePwd(restConfigItem[2]);
                restConfig.setLanguage(restConfigItem[3]);
                restConfig.setNodeType(restConfigItem[4]);
                restConfig.setPort(restConfigItem[5]);
                // CSV fields 0 and 6 are never read. The stored password is the node type's
                // default, decrypted and then encrypted again.
                restConfig.setPwd(AES128.encrytorAesNew(getRestConfigPwd(restConfigItem[4])));
                restConfig.setTenant(restConfigItem[7]);
                restConfig.setUser(restConfigItem[8]);
                // A null environment marks this as the global row that the lookups fall back to.
                restConfig.setEnvironmentName(null);
                try {
                    this.add(restConfig);
                    // add env。
                    RestConfig envRestConfig = new RestConfig();
                    envRestConfig.setHttpsFilePath(restConfigItem[1]);
                    envRestConfig.setHttpsFilePwd(restConfigItem[2]);
                    envRestConfig.setLanguage(restConfigItem[3]);
                    envRestConfig.setNodeType(restConfigItem[4]);
                    envRestConfig.setPort(restConfigItem[5]);
                    envRestConfig.setPwd(AES128.encrytorAesNew(getRestConfigPwd(restConfigItem[4])));
                    envRestConfig.setTenant(restConfigItem[7]);
                    envRestConfig.setUser(restConfigItem[8]);
                    // The second row copies every field except the environment, which comes from
                    // the caller and may itself be null.
                    envRestConfig.setEnvironmentName(environmentName);
                    this.add(envRestConfig);
                } catch (Exception e) {
                    // An exception from either insert is logged, and the caller gets null rather
                    // than the row.
                    log.error(e);
                    return null;
                }
                // The global row is returned, not the environment row.
                return restConfig;
            }
        }
        return null;
    }

    /**
     * get csv List.
     *
     * @return lines of rest_config.csv
     */
    private List<String> getRestConfigCsv() {
        // Resolves the CSV through the context class loader and passes its URL path to the CSV
        // loader.
        String filePath =
                Thread.currentThread().getContextClassLoader().getResource("csv/rest_config.csv")
                        .getPath();
        List<String> restConfigListStr = new ArrayList<String>();
        restConfigListStr = CsvUtil.getInstance().loadCsv(filePath);
        return restConfigListStr;
    }
    /**
     * get csv pwd Values.
     *
     * @param nodeType node type
     * @return decrypted default password of the node type, or null if unknown
     */
    private String getRestConfigPwd(String nodeType) {
        // Each known node type maps to its own default value, which is decrypted before being
        // returned. Matching is exact and case-sensitive.
        if (nodeType.equals("VRM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getVRMPValue());
        } else if (nodeType.equals("VSAM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getVSAMPValue());
        } else if (nodeType.equals("GM/UHM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getFMPValue());
        } else if (nodeType.equals("FusionSphereOpenStack")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOpenStackPValue());
        } else if (nodeType.equals("OM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOMPValue());
        } else if (nodeType.equals("DSWARE")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getDswarePValue());
        } else if (nodeType.equals("OC")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getOCPValue());
        } else if (nodeType.equals("SC")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getSCPValue());
        } else if (nodeType.equals("IAM")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIAMPValue());
        } else if (nodeType.equals("IAAS_OPSERVICE")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIaaSOpPValue());
        } else if (nodeType.equals("IAAS_TENANT")) {
            return AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getIaaSTenantPValue());
        }
        // Unknown node types give null, which is then handed to the encryptor by the caller.
        return null;
    }
    /**
     * Runs caller-supplied SQL with the given parameters through the DAO.
     */
    @Override
    public boolean updateRestConfig(String sql, Map param) {
        return restConfigDAO.updateBySql(sql, param);
    }
    @Override
    public List<RestConfig> queryAllGlobalRestConfigInfo() {
        return restConfigDAO.selectRestConfigListByEnvNull();
    }

    /**
     * With rollbackFor set to Exception, checked exceptions also roll back the delete, not only
     * runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<RestConfig> restConfigList) {
        // Replaces every stored row. The delete and the insert are two DAO calls in one transaction.
        restConfigDAO.deleteAll();
        restConfigDAO.insert(restConfigList);
    }

    @Override
    public boolean isVRMRestConfigDefault(String nodeType, String environmentName) {
        return restConfigDAO.isVRMRestConfigDefault(nodeType, environmentName);
    }

    @Override
    public List<RestConfig> queryRestConfigByEnvironment(String environmentName) {
        // The map holds only the environment name, so every node type for that environment is
        // returned.
        Map<Object, Object> paramMapEnv = new HashMap<Object, Object>();
        paramMapEnv.put("environmentName", environmentName);
        return restConfigDAO.selectRestConfigList(paramMapEnv);
    }

    @Override
    public boolean updateRestConfig(List<RestConfig> restConfigList) {
        return restConfigDAO.batchSaveOrUpdate(restConfigList);
    }
}
