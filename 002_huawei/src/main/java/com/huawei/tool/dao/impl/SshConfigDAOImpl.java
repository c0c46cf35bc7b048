/*
 * Wraps an injected SSH-config mapper and turns its row counts into booleans, so callers see
 * success or failure rather than counts. List inserts and deletes are split by DaoWrapper.split
 * and sent as one mapper call per partition, and update chooses between insert and saveOrUpdate by
 * the record's id. Port lookups filter by node type and, when one is given, by environment name,
 * and fall back to 22, the standard SSH port, when no row matches. The mapper comes from Spring's
 * @Autowired or from the setter, and every method needs it set first.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ISshConfigDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.SshConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class SshConfigDAOImpl {
    @Autowired
    private ISshConfigDAO sshConfigMapperDAO;

    public ISshConfigDAO getSshConfigMapperDAO() {
        return sshConfigMapperDAO;
    }

    public void setSshConfigMapperDAO(ISshConfigDAO sshConfigMapperDAO) {
        this.sshConfigMapperDAO = sshConfigMapperDAO;
    }


    public boolean insert(SshConfig sshConfig) {
        return sshConfigMapperDAO.insert(sshConfig) > 0;
    }

    /**
     * Returns true once every partition has been sent, because the batchInsert results are not
     * read, so the value says nothing about how many rows went in; a mapper exception ends the
     * loop, and later partitions are then not sent.
     */
    public boolean insert(List<SshConfig> sshConfigList) {
        List<List<SshConfig>> partitions = DaoWrapper.split(sshConfigList);
        for (List<SshConfig> partition : partitions) {
            sshConfigMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * Partitions the list the same way as the list insert and returns true whatever
     * deleteSshConfigList reports; an exception stops the remaining partitions.
     */
    public boolean delete(List<SshConfig> sshConfigList) {
        List<List<SshConfig>> partitions = DaoWrapper.split(sshConfigList);
        for (List<SshConfig> partition : partitions) {
            sshConfigMapperDAO.deleteSshConfigList(partition);
        }
        return true;
    }

    public boolean delete(SshConfig sshConfig) {
        return sshConfigMapperDAO.delete(sshConfig) > 0;
    }

    /**
     * Only the insert branch checks a row count; the saveOrUpdate branch returns true whatever the
     * mapper did.
     */
    public boolean update(SshConfig sshConfig) {
        // an id of -1 marks a record that is not stored yet
        if (sshConfig.getSshId() == -1) {
            return sshConfigMapperDAO.insert(sshConfig) > 0;
        } else {
            sshConfigMapperDAO.saveOrUpdate(sshConfig);
            return true;
        }
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return false;
    }

    /**
     * A null envName skips the mapper and returns false; otherwise the port, nodeTypeId and
     * environmentName keys feed the mapper, and true means at least one row changed.
     */
    public boolean updateSshPortByType(int nodeTypeId, String envName, int port) {
        if (null != envName) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("port", port);
            paramMap.put("nodeTypeId", nodeTypeId);
            paramMap.put("environmentName", envName);
            return sshConfigMapperDAO.updateSshConfigForPortByNodeTypeIdAndEnv(paramMap) > 0;
        }

        return false;
    }

    public List<SshConfig> queryBySql(String sql, Map<Object, Object> paramMap) {
        return new ArrayList<SshConfig>();
    }

    public Integer getRecordCount(String sql, Map<Object, Object> paramMap) {
        return 0;
    }

    /**
     * With an environment name, rows must match both the node type and that name; with null, only
     * rows for the node type whose environment is null count. When several rows match, the first
     * in the mapper's order wins, e.g. rows with ports 2222 then 22 give 2222, and no row gives
     * 22.
     */
    public int getSshPortByType(Long nodeTypeId, String environmentName) {
        List<SshConfig> sshList;
        if (null != environmentName) {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("nodeTypeId", nodeTypeId);
            paramMap.put("environmentName", environmentName);
            sshList = sshConfigMapperDAO.selectConfigInfoList(paramMap);
            if (CollectionUtils.isNotEmpty(sshList)) {
                return sshList.get(0).getPort();
            }
        } else {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("nodeTypeId", nodeTypeId);
            sshList = sshConfigMapperDAO.selectSshConfigListByNodeTypeIdAndEnvNull(paramMap);
            if (CollectionUtils.isNotEmpty(sshList)) {
                return sshList.get(0).getPort();
            }
        }

        return 22;
    }

    public boolean updateSshConfigForPortByNodeTypeIdAndNullEnv(Map<Object, Object> paramMap) {
        return sshConfigMapperDAO.updateSshConfigForPortByNodeTypeIdAndNullEnv(paramMap) > 0 ? true : false;
    }

    public boolean deleteSshConfigByEnv(Map<Object, Object> paramMap) {

        return sshConfigMapperDAO.deleteSshConfigByEnv(paramMap) > 0 ? true : false;
    }

    public void deleteAll() {
        sshConfigMapperDAO.truncateSysSshConfig();
    }

    public List<SshConfig> selectConfigInfoList(Map<Object, Object> paramMap) {
        return sshConfigMapperDAO.selectConfigInfoList(paramMap);
    }

    public List<SshConfig> selectConfigInfoListByEnvNull() {
        return sshConfigMapperDAO.selectConfigInfoListByEnvNull();
    }

    public List<SshConfig> selectSshConfigListByEnvNotNull() {
        return sshConfigMapperDAO.selectSshConfigListByEnvNotNull();
    }
}
