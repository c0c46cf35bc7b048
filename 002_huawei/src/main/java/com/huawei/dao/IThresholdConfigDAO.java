/*
 * Declares ThresholdConfig data access: single and batch upserts, batch insert and delete, and
 * list queries by Map criteria, including env-based variants. It also declares deletes by office
 * id or by env, an env update, and a no-argument truncate call.
 */
package com.huawei.dao;

import com.huawei.tool.entities.ThresholdConfig;

import java.util.List;
import java.util.Map;

public interface IThresholdConfigDAO {

	public abstract Integer batchInsert(List<ThresholdConfig> list);

	public abstract Integer saveOrUpdate(ThresholdConfig vo);

	public abstract Integer batchSaveOrUpdate(List<ThresholdConfig> list);

	public abstract Integer batchDelete(List<ThresholdConfig> list);

	public abstract List<ThresholdConfig> selectThresholdConfigList(Map<Object, Object> argsMap);

	/**
	 * Its criteria arrive only through the Map, so callers must use the key names the mapping
	 * expects.
	 */
	public abstract List<ThresholdConfig> selectThresholdConfigListByEnvWithLimit(Map<Object, Object> argsMap);

	public abstract Integer deleteThresholdConfigByOfficeId(Map<Object, Object> argsMap);

	public abstract Integer deleteThresholdConfigByEnv(Map<Object, Object> argsMap);

	public abstract void updateThresholdConfigForEnv(Map<Object, Object> argsMap);

	public abstract void truncateSysThresholdConfig();

	public abstract List<ThresholdConfig> selectThresholdConfigListByEnvAndNodeTypes(Map<Object, Object> argsMap);
	
}
