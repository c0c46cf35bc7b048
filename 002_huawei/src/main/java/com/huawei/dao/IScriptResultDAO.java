/*
 * Declares persistence for ScriptResult records and for TitleZH and TitleEN rows. The title rows
 * are batch-saved from lists, then deleted and looked up by a long scriptResultId, and the title
 * queries return plain String lists.
 */
package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.ScriptResult;
import com.huawei.tool.entities.healthcheck.TitleEN;
import com.huawei.tool.entities.healthcheck.TitleZH;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IScriptResultDAO {

	public abstract void insert(ScriptResult result);
	
	public abstract void saveOrUpdate(ScriptResult result);
	
	public abstract void delete(ScriptResult result);

	public abstract List<ScriptResult> selectScriptResultList(Map<Object, Object> argsMap);
	
	public abstract void batchSaveTitleZH(@Param("list") List<TitleZH> zhList);

	public abstract void batchSaveTitleEN(@Param("list") List<TitleEN> enList);

	public abstract void deleteTitleZH(long scriptResultId);

	public abstract void deleteTitleEN(long scriptResultId);

	public abstract List<String> queryTitleZhByScriptResultId(long scriptResultId);

	public abstract List<String> queryTitleENByScriptResultId(long scriptResultId);
	
}
