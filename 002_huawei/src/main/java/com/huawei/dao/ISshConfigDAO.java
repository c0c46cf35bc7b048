/*
 * Declares SshConfig data access: single and batch inserts, deletes by object, list or env
 * criteria, and upserts. It also declares port updates keyed by node type id with either a given
 * env or a null env, and queries split by whether env is null. Map arguments carry caller-built
 * criteria.
 */
package com.huawei.dao;

import com.huawei.tool.entities.SshConfig;

import java.util.List;
import java.util.Map;

public interface ISshConfigDAO {
	
	public abstract Integer insert(SshConfig sshConfig);

	public abstract Integer deleteSshConfigList(List<SshConfig> list);

	public abstract Integer delete(SshConfig sshConfig);

	public abstract Integer saveOrUpdate(SshConfig sshConfig);

	public abstract Integer updateSshConfigForPortByNodeTypeIdAndEnv(Map<Object, Object> argsMap);

	public abstract List<SshConfig> selectConfigInfoList(Map<Object, Object> argsMap);

	public abstract Integer batchInsert(List<SshConfig> insertList);

	public abstract List<SshConfig> selectConfigInfoByNodeTypeIdAndEnv(Map<Object, Object> argsMap);

	public abstract Integer updateSshConfigForPortByNodeTypeIdAndNullEnv(Map<Object, Object> argsMap);

	public abstract Integer deleteSshConfigByEnv(Map<Object, Object> argsMap);

	/**
	 * Returns void, so callers learn nothing of how many rows were affected.
	 */
	public abstract void truncateSysSshConfig();
	
	public abstract List<SshConfig> selectConfigInfoListByEnvNull();
	
	public abstract List<SshConfig> selectSshConfigListByEnvNotNull();

	public abstract List<SshConfig> selectSshConfigListByNodeTypeIdAndEnvNull(Map<Object, Object> argsMap);
	
}
