/*
 * Declares data-access operations on RestConfig entities, mixing single-object calls, list-based
 * batch calls and Map-parameterised calls. Several queries and deletes split records by whether
 * their env value is null or not. The Map arguments carry caller-built criteria whose key names
 * this interface does not fix.
 */
package com.huawei.dao;

import com.huawei.tool.entities.RestConfig;

import java.util.List;
import java.util.Map;

public interface IRestConfigDAO {

	public abstract Integer delete(List<RestConfig> list);

	public abstract Integer insert(RestConfig obj);

	public abstract List<RestConfig> selectRestConfig(RestConfig restConfig);

	public abstract Integer saveOrUpdate(RestConfig restConfig);

	public abstract Integer batchInsert(List<RestConfig> insertList);

	public abstract List<RestConfig> selectRestConfigList(Map<Object, Object> argsMap);

	public abstract Integer deleteRestConfigByEnv(Map<Object, Object> argsMap);

	public abstract void updateRestConfForEnv(Map<Object, Object> argsMap);

	/**
	 * Takes no arguments and returns void, so callers get no count of affected rows.
	 */
	public abstract void truncateSysRestConfig();

	public abstract List<RestConfig> selectRestConfigListByEnvNull();

	public abstract List<RestConfig> selectRestConfigListByNodeTypeAndEnvNull(Map<Object, Object> argsMap);

	public abstract Integer selectRestConfigListCountByNodeType(Map<Object, Object> argsMap);

	public abstract List<RestConfig> selectRestConfigListGroupByEnv();

	public abstract List<RestConfig> selectRestConfigListByEnvNotNull();

	public abstract Integer batchSaveOrUpdate(List<RestConfig> list);

}
