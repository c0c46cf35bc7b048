/*
 * Service layer for SSH configuration records that forwards every add, delete, update and query to
 * a SshConfigDAOImpl injected through a setter, so the setter must run before any other method.
 * Some methods first pack their arguments into a map under fixed keys such as "port", "nodeTypeId"
 * and "environmentName", which the DAO's queries read. restoreData replaces the whole table inside
 * one transaction.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.SshConfigDAOImpl;
import com.huawei.tool.entities.SshConfig;
import com.huawei.tool.service.SshConfigService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

/**
 * SshConfig service interface implementation
 *
 */
public class SshConfigServiceImpl implements SshConfigService {
    /**
     * Null until setSshConfigDAO is called; every method dereferences it, so an earlier call
     * throws NullPointerException.
     */
    private SshConfigDAOImpl sshConfigDAO;
    
    /**
     * @param sshConfigDAO the sshConfigDAO to set
     */
    public void setSshConfigDAO(SshConfigDAOImpl sshConfigDAO) {
        this.sshConfigDAO = sshConfigDAO;
    }
    
    @Override
    public boolean addSshConfig(SshConfig sshConfig) {
        return sshConfigDAO.insert(sshConfig);
    }
    
    @Override
    public boolean addSshConfig(List<SshConfig> sshConfigList) {
        return sshConfigDAO.insert(sshConfigList);
    }
    
    @Override
    public boolean deleteSshConfig(SshConfig sshConfig) {
        return sshConfigDAO.delete(sshConfig);
    }
    
    @Override
    public boolean deleteSshConfig(List<SshConfig> sshConfigList) {
        return sshConfigDAO.delete(sshConfigList);
    }
    
    @Override
    public boolean updateSshConfig(SshConfig sshConfig) {
        return sshConfigDAO.update(sshConfig);
    }
    
    @Override
    public boolean updateSshConfig(int nodeTypeId, String envName, int port) {
        // Sets the port for the row matching both the node type and the environment name.
        return sshConfigDAO.updateSshPortByType(nodeTypeId, envName, port);
    }

    @Override
    public boolean updateDefaultSshConfig(int nodeTypeId, int port) {
        // The map keys must match the parameter names the DAO query reads; a typo would leave the
        // values unbound.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("port", port);
        paramMap.put("nodeTypeId", nodeTypeId);
        // Targets only rows whose environment is null, which act as the default for the node type.
        return sshConfigDAO.updateSshConfigForPortByNodeTypeIdAndNullEnv(paramMap);
    }

    @Override
    public int getSshPort(Long nodeTypeId, String envName) {
        return sshConfigDAO.getSshPortByType(nodeTypeId, envName);
    }

    @Override
    public boolean deleteSshConfig(String envName) {
        // Removes every configuration of the named environment in one DAO call.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", envName);
        return sshConfigDAO.deleteSshConfigByEnv(paramMap);
    }
    
    @Override
    public List<SshConfig> queryAllSshConfigInfo() {
        // An empty map reaches the same list query that querySshConfigByEnvironment fills with an
        // environment name.
        return sshConfigDAO.selectConfigInfoList(new HashMap<Object, Object>());
    }

	@Override
	public List<SshConfig> querySshConfigByEnvironment(String environmentName) {
		Map<Object, Object> paramMapEnv = new HashMap<Object, Object>();
        paramMapEnv.put("environmentName", environmentName);
        return sshConfigDAO.selectConfigInfoList(paramMapEnv);
	}
	
	 @Override
	 public List<SshConfig> queryAllGlobalSshConfigInfo() {
	    // Returns rows whose environment is null, the counterpart of
	    // selectSshConfigListByEnvNotNull below.
	    return sshConfigDAO.selectConfigInfoListByEnvNull();
	 }
	  
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void restoreData(List<SshConfig> sshConfigList) {
        // Deletes every row before inserting the given list, in one transaction, so a failed insert
        // leaves the old rows; the boolean result of the insert is discarded.
        sshConfigDAO.deleteAll();
        sshConfigDAO.insert(sshConfigList);
    }

    @Override
    public List<SshConfig> querySshPortBysql(String sql, Map<Object, Object> paramMap) {
        return sshConfigDAO.queryBySql(sql, null);
    }

	@Override
	public List<SshConfig> selectSshConfigListByEnvNotNull() {
		return sshConfigDAO.selectSshConfigListByEnvNotNull();
	}
}
