/*
 * Manages office and environment records and the rows in other tables that are keyed by
 * environment name. Adding an office writes the record, reads it back, and then seeds its
 * threshold, REST and SSH configuration from the global entries. Deleting thresholds and
 * configuration runs before the office row is marked deleted or removed. Renaming an environment
 * pushes the new name through the node, configuration, task and device tables via the injected
 * DAOs. The DAOs arrive through setters, while the threshold, REST and SSH services are looked up
 * by bean name at call time, and only restoreData runs in a transaction.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcCycleTaskDAOImpl;
import com.huawei.tool.dao.impl.HcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.HcPodDeviceDaoImpl;
import com.huawei.tool.dao.impl.HcTaskDAOImpl;
import com.huawei.tool.dao.impl.LcNodeInfoDAOImpl;
import com.huawei.tool.dao.impl.NodeInfoDAOImpl;
import com.huawei.tool.dao.impl.OfficeInfoDAOImpl;
import com.huawei.tool.dao.impl.ProductAccessInfoDAOImpl;
import com.huawei.tool.dao.impl.RestConfigDAOImpl;
import com.huawei.tool.dao.impl.ThresholdConfigDAOImpl;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.SshConfig;
import com.huawei.tool.service.OfficeService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.service.SshConfigService;
import com.huawei.tool.service.ThresholdService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeanUtils;
import org.springframework.transaction.annotation.Transactional;

public class OfficeServiceImpl implements OfficeService {
    private static final Logger LOGGER = Logger.getLogger(OfficeServiceImpl.class.getName());

    /**
     * The DAO fields are assigned only through the setters and are used without null checks, so
     * each must be set before any method that touches it is called.
     */
    private OfficeInfoDAOImpl officeInfoDAO;

    private NodeInfoDAOImpl nodeInfoDAO;

    private HcNodeInfoDAOImpl hcNodeInfoDAO;

    private LcNodeInfoDAOImpl lcNodeInfoDAO;

    private RestConfigDAOImpl restConfigDAO;

    private ThresholdConfigDAOImpl thresholdConfigDAO;

    private ProductAccessInfoDAOImpl productAccessInfoDAO;

    private HcCycleTaskDAOImpl hcCycleTaskDAO;

    private HcPodDeviceDaoImpl hcPodDeviceDao;

    private HcTaskDAOImpl hcTaskDAO;

    public void setOfficeInfoDAO(OfficeInfoDAOImpl officeInfoDAO) {
        this.officeInfoDAO = officeInfoDAO;
    }

    public void setNodeInfoDAO(NodeInfoDAOImpl nodeInfoDAO) {
        this.nodeInfoDAO = nodeInfoDAO;
    }

    public void setHcNodeInfoDAO(HcNodeInfoDAOImpl hcNodeInfoDAO) {
        this.hcNodeInfoDAO = hcNodeInfoDAO;
    }

    public void setLcNodeInfoDAO(LcNodeInfoDAOImpl lcNodeInfoDAO) {
        this.lcNodeInfoDAO = lcNodeInfoDAO;
    }

    public void setRestConfigDAO(RestConfigDAOImpl restConfigDAO) {
        this.restConfigDAO = restConfigDAO;
    }

    public void setThresholdConfigDAO(ThresholdConfigDAOImpl thresholdConfigDAO) {
        this.thresholdConfigDAO = thresholdConfigDAO;
    }

    /**
     * @see com.huawei.tool.service.OfficeService#addOffice(OfficeInfo)
     */
    @Override
    public String addOffice(OfficeInfo officeinfo) {
        // The caller's entity is changed here: any id it carried is replaced by -1 before the
        // entity is used both as the query filter and as the row passed to update.
        officeinfo.setOfficeId(-1L);
        List<OfficeInfo> officeInfoList = queryOfficeInfo(officeinfo);
        // A null list is treated as a database failure, which is distinct from an empty list,
        // meaning no matching office exists yet.
        if (officeInfoList == null) {
            LOGGER.error("queryOfficeInfo return null");
            return "UPDATE_DATABASE_FALSE";
        }

        // Only an empty match list lets the write go ahead; any existing match returns
        // ENVNAME_REPEAT and nothing is written.
        if (officeInfoList.size() == 0) {
            if (!officeInfoDAO.update(officeinfo)) {
                return "UPDATE_DATABASE_FALSE";
            }
            // The office is queried again after the write so that the stored row's id and
            // environment name can feed the seeding below; get(0) requires this query to return at
            // least one row.
            officeInfoList = queryOfficeInfo(officeinfo);

            // The service is looked up by bean name on each call rather than injected like the
            // DAOs.
            ThresholdService thresholdService = (ThresholdService) SpringHelper.getBean("thresholdService");
            thresholdService.addOffice(officeInfoList.get(0).getOfficeId(), officeInfoList.get(0).getEnvironmentName());

            // 如果添加环境时，没有加restConfig，那么restConfigService.queryRestConfigByEnvironment为空
            RestConfigService restConfigService = (RestConfigService) SpringHelper.getBean("restConfigService");
            List<RestConfig> envRestConfig = restConfigService.queryRestConfigByEnvironment(officeInfoList.get(0).getEnvironmentName());
            // Seeding runs only when the environment has no REST config of its own, so existing
            // per-environment entries are never duplicated. For example, three global entries
            // produce three new rows carrying the new environment name.
            if (null == envRestConfig || envRestConfig.size() < 1) {
                List<RestConfig> restConfigList = restConfigService.queryAllGlobalRestConfigInfo();
                List<RestConfig> restConfigListNew = new ArrayList<>();
                RestConfig rcCopy;
                for (RestConfig rc : restConfigList) {
                    rcCopy = new RestConfig();
                    // copyProperties copies every matching property from the global entry. The id
                    // and environment name must therefore be overwritten after the copy, not
                    // before, or the copy would keep the global row's values.
                    BeanUtils.copyProperties(rc, rcCopy);

                    rcCopy.setRestId(-1L);
                    rcCopy.setEnvironmentName(officeInfoList.get(0).getEnvironmentName());

                    restConfigListNew.add(rcCopy);

                }
                restConfigService.add(restConfigListNew);
            }

            // SSH configuration is seeded the same way as REST: only when the environment has
            // none, with each global entry copied, its id set to -1 and the new environment name
            // applied.
            SshConfigService sshConfigService = (SshConfigService) SpringHelper.getBean("sshConfigService");
            List<SshConfig> envSshConfig = sshConfigService.querySshConfigByEnvironment(officeInfoList.get(0).getEnvironmentName());
            if (null == envSshConfig || envSshConfig.size() < 1) {
                List<SshConfig> sshConfigList = sshConfigService.queryAllGlobalSshConfigInfo();
                List<SshConfig> sshConfigListNew = new ArrayList<>();
                SshConfig rcCopy;
                for (SshConfig rc : sshConfigList) {
                    rcCopy = new SshConfig();
                    BeanUtils.copyProperties(rc, rcCopy);

                    rcCopy.setSshId(-1L);
                    rcCopy.setEnvironmentName(officeInfoList.get(0).getEnvironmentName());

                    sshConfigListNew.add(rcCopy);

                }
                sshConfigService.addSshConfig(sshConfigListNew);
            }
            return "success";
        } else {
            return "ENVNAME_REPEAT";
        }
    }

    /**
     * 查询环境对应的office信息（对象实体传参查询）
     *
     * @param officeInfo
     * @return;
     * @see com.huawei.tool.service.OfficeService#queryOfficeInfo(OfficeInfo)
     */
    @Override
    public List<OfficeInfo> queryOfficeInfo(OfficeInfo officeInfo) {
        return officeInfoDAO.getOfficeList(officeInfo);

    }

    /**
     * 查询环境对应的office信息
     *
     * @param officeName
     * @param environmentName
     * @return;
     * @see com.huawei.tool.service.OfficeService#queryOfficeInfo(String, String)
     */
    @Override
    public List<OfficeInfo> queryOfficeInfo(String officeName, String environmentName) {
        // The filter entity has only the two name fields set, and every other field keeps its
        // default.
        OfficeInfo officeInfo = new OfficeInfo();
        officeInfo.setEnvironmentName(environmentName);
        officeInfo.setOfficeName(officeName);
        return queryOfficeInfo(officeInfo);
    }

    @Override
    public int getEffectiveOfficeCount() {
        return officeInfoDAO.getEffectiveOfficeCount();
    }

    @Override
    public List<OfficeInfo> queryAllOfficeInfo() {
        // A freshly constructed OfficeInfo with no fields set serves as the filter for listing all
        // offices.
        return officeInfoDAO.getOfficeList(new OfficeInfo());
    }

    @Override
    public String deleteOffice(String officeId) {

        // Both null and empty id strings are rejected before any query runs.
        if (StringUtils.isEmpty(officeId)) {
            return "del_fail";
        }
        //  查询环境是否存在关联节点
        Map<Object, Object> officeParamMap = new HashMap<>();
        // officeId is a comma-separated list, so "3,7" becomes ["3","7"]. The parts are not
        // trimmed, so "3, 7" yields " 7".
        officeParamMap.put("officeInfoId", Arrays.asList(officeId.split(",")));
        List<OfficeInfo> officeInfoList = officeInfoDAO.selectOfficeInfoByOfficeInfoIds(officeParamMap);
        // Every selected environment is checked before anything is deleted. If even one still has
        // nodes, the method returns not_allowed_del and all rows are left unchanged.
        for (OfficeInfo officeInfo : officeInfoList) {
            String environmentName = officeInfo.getEnvironmentName();
            Map<Object, Object> paramMap = new HashMap<>();
            paramMap.put("environmentName", environmentName);
            List<NodeInfo> nodeInfos = nodeInfoDAO.selectNodeInfoList(paramMap);
            if (CollectionUtils.isNotEmpty(nodeInfos)) {
                return "not_allowed_del";
            }
        }

        // 清理FH告警阈值信息
        ThresholdService thresholdService = (ThresholdService) SpringHelper.getBean("thresholdService");
        // The second pass runs only once no environment has nodes, and it removes thresholds and
        // REST config for each environment in turn.
        for (OfficeInfo officeInfo : officeInfoList) {
            String environmentName = officeInfo.getEnvironmentName();
            //  删除阈值
            thresholdService.deleteOfficeByEnvName(environmentName);

            Map<Object, Object> paramMap = new HashMap<>();
            //  查询环境是否存在restConfig
            paramMap.put("environmentName", environmentName);
            List<RestConfig> restConfigs = restConfigDAO.selectRestConfigList(paramMap);
            // The REST delete is attempted only when rows exist. A false result is logged and the
            // loop continues with the next environment.
            if (CollectionUtils.isNotEmpty(restConfigs)) {
                // 清理FH的restConfig信息
                if (!restConfigDAO.deleteRestConfigByEnv(paramMap)) {
                    LOGGER.warn("deleteOffice del restConfig fail,");
                }
            }
        }
        Map<Object, Object> updateParam = new HashMap<>();
        // Office rows are soft-deleted by setting isDeleted to 1 for the same id list that was
        // queried above, rather than being removed.
        updateParam.put("officeId", Arrays.asList(officeId.split(",")));
        updateParam.put("isDeleted", 1);
        officeInfoDAO.updateOfficeInfoForIsDeletedByIds(updateParam);

        return "del_success";
    }

    @Override
    public List<OfficeInfo> queryOfficeInfoBySql(String sql, Map<Object, Object> paramMap) {
        // The SQL text and parameter map are passed straight to the DAO.
        return officeInfoDAO.queryBySql(sql, paramMap);
    }

    /**
     * 根据组织名称更新环境表信息
     *
     * @param newOfficeName
     * @return boolean
     */
    @Override
    public boolean updateOfficeName(String newOfficeName) {
        //更新环境表组织名称
        Map<Object, Object> officeNameParam = new HashMap<>();
        // A single new name is applied with no old name or id to narrow it, and the map carries
        // isDeleted 0 alongside the name.
        officeNameParam.put("officeName", newOfficeName);
        officeNameParam.put("isDeleted", 0);
        officeInfoDAO.updateOfficeInfoForOfficeNameByIsDeleted(officeNameParam);
        //更新node表组织名称
        Map<Object, Object> newOfficeNameParam = new HashMap<>();
        newOfficeNameParam.put("newOfficeName", newOfficeName);
        // The node, HC node and LC node tables receive the same new name in turn. HC takes it as a
        // plain argument, and the others take a map keyed newOfficeName.
        nodeInfoDAO.updateNodeInfoForOfficeNameByIsDeleted(newOfficeNameParam);
        //更新HC_NODE_INFO
        hcNodeInfoDAO.updateOfficeName(newOfficeName);
        //更新LC_NODE_INFO
        lcNodeInfoDAO.updateLcNodeInfoForOfficeNameByIsDeleted(newOfficeNameParam);
        // true is returned whatever the DAO calls did.
        return true;
    }

    /**
     * 根据组织名称和环境名称更新环境表数据
     *
     * @param officeName
     * @param oldEnvironmentName
     * @param newEnvironmentName
     * @return boolean
     */
    @Override
    public boolean updateEnvironmentName(String officeName, String oldEnvironmentName, String newEnvironmentName) {
        //更新环境表
        Map<Object, Object> param = new HashMap<>();
        // This map, holding the new name, the old name, the office name and isDeleted 0, is shared
        // by the office, node and LC node updates. The HC node update receives the same values as
        // positional arguments.
        param.put("newEnv", newEnvironmentName);
        param.put("officeName", officeName);
        param.put("oldEnv", oldEnvironmentName);
        param.put("isDeleted", 0);
        officeInfoDAO.updateOfficeInfoForEnvByIsDeletedAndOfficeName(param);
        //更新node表
        nodeInfoDAO.updateNodeInfoForEnvByOfficeName(param);
        //更新HCNODEINFO
        hcNodeInfoDAO.updateEnvironmentName(newEnvironmentName, officeName, oldEnvironmentName);
        //更新LcNodeInfo表
        lcNodeInfoDAO.updateLcNodeInfoForEnvByOfficeName(param);

        //更新rest配置表
        Map<Object, Object> paramMap = new HashMap<>();
        // The configuration, threshold, product access, cycle task, pod device and task tables
        // receive a map holding only the old and new names, with no office name.
        paramMap.put("newEnv", newEnvironmentName);
        paramMap.put("oldEnv", oldEnvironmentName);
        restConfigDAO.updateRestConfForEnv(paramMap);

        //更新阈值配置表
        thresholdConfigDAO.updateThresholdConfigForEnv(paramMap);
        //更新产品接入表
        productAccessInfoDAO.updateProductAccessInfoByEnv(paramMap);

        //更新hcCycleTask表
        hcCycleTaskDAO.updateHcCycleTaskInfoByEnv(paramMap);

        //更新hcPodDevice表
        hcPodDeviceDao.updateHcPodDeviceInfoByEnv(paramMap);

        //更新hcTask表
        hcTaskDAO.updateHcTaskInfoByEnv(paramMap);
        // true is returned regardless of how many rows the updates touched.
        return true;
    }

    /**
     * 删除环境，先查询该匹配组织名称和环境名称
     */
    @Override
    public String deleteEnvironment(String officeName, String environmentName) {
        // The threshold and SSH services are fetched up front even when no matching office exists.
        ThresholdService thresholdService = (ThresholdService) SpringHelper.getBean("thresholdService");

        SshConfigService sshConfigService = (SshConfigService) SpringHelper.getBean("sshConfigService");

        OfficeInfo officeInfo = new OfficeInfo();
        officeInfo.setOfficeName(officeName);
        officeInfo.setEnvironmentName(environmentName);
        // Only rows that are not marked deleted and that match both the office name and the
        // environment name count as existing.
        officeInfo.setIsDeleted(0);
        List<OfficeInfo> officeInfos = officeInfoDAO.getOfficeList(officeInfo);

        // When nothing matches, no cleanup happens and the method still returns success.
        if (CollectionUtils.isNotEmpty(officeInfos)) {
            // 清理FH告警阈值信息
            thresholdService.deleteOfficeByEnvName(environmentName);

            //  删除sshConfig
            if (!sshConfigService.deleteSshConfig(environmentName)) {
                LOGGER.warn("deleteEnvironment del sshConfig fail.");
            }

            Map<Object, Object> paramMap = new HashMap<>();
            //  查询环境是否存在restConfig
            paramMap.put("environmentName", environmentName);
            List<RestConfig> restConfigs = restConfigDAO.selectRestConfigList(paramMap);
            if (CollectionUtils.isNotEmpty(restConfigs)) {
                // 清理FH的restConfig信息
                if (!restConfigDAO.deleteRestConfigByEnv(paramMap)) {
                    LOGGER.warn("deleteEnvironment del restConfig fail");
                }
            }
            // 删除环境
            Map<Object, Object> upMap = new HashMap<>();
            upMap.put("officeName", officeName);
            upMap.put("environmentName", environmentName);
            // The office row is removed by name and environment only after its thresholds and
            // configuration are cleaned up. deleteOffice, by contrast, only sets the deleted flag.
            officeInfoDAO.deleteOfficeInfoByNameAndEnv(upMap);
        }

        return "success";
    }

    /**
     * 根据环境id查找环境
     *
     * @param officeId
     * @return com.huawei.tool.entities.OfficeInfo
     */
    @Override
    public OfficeInfo queryOfficeInfoById(Long officeId) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("officeId", officeId);
        // The id is wrapped in a map for the DAO. The first match is returned, or null when there
        // is none.
        List<OfficeInfo> officeInfoList = officeInfoDAO.selectOfficeInfoByOfficeInfoId(paramMap);
        if (CollectionUtils.isEmpty(officeInfoList)) {
            return null;
        }

        return officeInfoList.get(0);
    }

    @Override
    public List<String> getEnvironmentNames() {
        List<String> officeNameList = officeInfoDAO.selectEnvNameFromOffice();
        // An empty or null result is logged but returned unchanged, so callers may receive null.
        if (CollectionUtils.isEmpty(officeNameList)) {
            LOGGER.warn("getEnvironmentNames():officeNameList is null or isEmpty");
        }
        return officeNameList;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<OfficeInfo> officeInfoList) {
        // The delete and the insert run in one transaction. Because rollbackFor is Exception,
        // checked exceptions roll the transaction back too, so a failed insert also undoes the
        // deleteAll.
        officeInfoDAO.deleteAll();
        officeInfoDAO.insert(officeInfoList);
    }

    @Override
    public String getOfficeName() {
        OfficeInfo officeInfo = new OfficeInfo();
        officeInfo.setIsDeleted(0);
        // The first non-deleted office supplies the name, and null is returned when none exists.
        List<OfficeInfo> officeInfos = officeInfoDAO.getOfficeList(officeInfo);

        if (CollectionUtils.isEmpty(officeInfos)) {
            return null;
        }

        return officeInfos.get(0).getOfficeName();
    }

    @Override
    public List<OfficeInfo> selectOfficeInfoByIsDeletedAndEnv(Map<Object, Object> paramMap) {

        return officeInfoDAO.selectOfficeInfoByIsDeletedAndEnv(paramMap);
    }

    /**
     * 环境不存在时新增环境
     */
    @Override
    public String addEnvironment(OfficeInfo officeinfo) {
        LOGGER.info("start add env/office info.");
        // The caller's entity is used as the filter exactly as given. Unlike addOffice, its id is
        // not reset and no threshold, REST or SSH configuration is seeded.
        List<OfficeInfo> remoteFusionToolInfos = queryOfficeInfo(officeinfo);
        if (CollectionUtils.isEmpty(remoteFusionToolInfos)) {
            officeInfoDAO.addEnvironment(officeinfo);
            return "success";
        }
        // Any existing match returns the string "false", and nothing is written.
        return "false";
    }

    public void setProductAccessInfoDAO(ProductAccessInfoDAOImpl productAccessInfoDAO) {
        this.productAccessInfoDAO = productAccessInfoDAO;
    }

    public void setHcCycleTaskDAO(HcCycleTaskDAOImpl hcCycleTaskDAO) {
        this.hcCycleTaskDAO = hcCycleTaskDAO;
    }

    public void setHcPodDeviceDao(HcPodDeviceDaoImpl hcPodDeviceDao) {
        this.hcPodDeviceDao = hcPodDeviceDao;
    }

    public void setHcTaskDAO(HcTaskDAOImpl hcTaskDAO) {
        this.hcTaskDAO = hcTaskDAO;
    }
}
