/*
 * Declares SSH configuration storage: adding, deleting and updating single entries or lists, and
 * querying all, global, by environment or by jpql. It also restores imports and lists entries
 * whose env is not null.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.SshConfig;

import java.util.List;
import java.util.Map;

public interface SshConfigService {
    boolean addSshConfig(SshConfig sshConfig);

    boolean addSshConfig(List<SshConfig> sshConfigList);

    boolean deleteSshConfig(SshConfig sshConfig);

    /**
     * Takes node type ids packed into one String, unlike the int and Long ids the other methods
     * use.
     */
    boolean deleteSshConfig(String nodeTypeIdS);

    boolean deleteSshConfig(List<SshConfig> sshConfigList);

    boolean updateSshConfig(SshConfig sshConfig);

    boolean updateSshConfig(int nodeTypeId, String isDeleted, int port);

    boolean updateDefaultSshConfig(int nodeTypeId,int port);

    /**
     * Returns the port as a primitive int for a Long node type id and an environment.
     */
    int getSshPort(Long nodeTypeId, String environment);

    List<SshConfig> queryAllSshConfigInfo();

    List<SshConfig> querySshConfigByEnvironment(String environment);

    List<SshConfig> queryAllGlobalSshConfigInfo();
    
    void restoreData(List<SshConfig> importSshConfigList);

    List<SshConfig> querySshPortBysql(String jpql, Map<Object, Object> valSet);

    List<SshConfig> selectSshConfigListByEnvNotNull();

}
