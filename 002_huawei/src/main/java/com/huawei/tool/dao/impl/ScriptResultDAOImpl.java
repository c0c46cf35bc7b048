/*
 * Persists script results together with their English and Chinese title lists. The titles are
 * stored as separate child rows keyed by the result's id and each title's position in its list.
 * Writes handle the parent row first and then the children. update replaces the children by
 * deleting all of them and inserting them again. selectScriptResultList reattaches both title
 * lists to every result it returns.
 */
package com.huawei.tool.dao.impl;

import com.google.common.collect.Lists;
import com.huawei.dao.IScriptResultDAO;
import com.huawei.tool.entities.healthcheck.ScriptResult;
import com.huawei.tool.entities.healthcheck.TitleEN;
import com.huawei.tool.entities.healthcheck.TitleZH;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ScriptResultDAOImpl {

    @Autowired
    private IScriptResultDAO scriptResultMapperDAO;

    public IScriptResultDAO getScriptResultMapperDAO() { return scriptResultMapperDAO;}

    public void setScriptResultMapperDAO(IScriptResultDAO scriptResultMapperDAO) { this.scriptResultMapperDAO = scriptResultMapperDAO;}

    /**
     * 保存ScriptResult
     * @param scriptResult ScriptResult
     */
    public void insert(ScriptResult scriptResult) {
        // Must run before the title rows are built: they read scriptResult.getId() afterwards, so
        // the mapper's insert has to set the id on the object.
        scriptResultMapperDAO.insert(scriptResult);
        if (CollectionUtils.isNotEmpty(scriptResult.getTitleEN())) {
            List<String> titleENList = scriptResult.getTitleEN();
            List<TitleEN> titleENS = Lists.newArrayList();
            // listId is the title's index, which keeps list order. For example, ["A", "B"] becomes
            // rows (id, "A", 0) and (id, "B", 1).
            for (int i = 0; i < titleENList.size(); i++) {
                titleENS.add(
                        TitleEN.builder()
                                .scriptResultId(scriptResult.getId())
                                .titleEN(titleENList.get(i))
                                .listId(i)
                                .build()
                );
            }
            // One batch call per language. It is skipped when the list is null or empty, since
            // CollectionUtils.isNotEmpty is false for both.
            scriptResultMapperDAO.batchSaveTitleEN(titleENS);
        }

        // Chinese titles follow the same scheme, with their own listId sequence starting at 0.
        if (CollectionUtils.isNotEmpty(scriptResult.getTitleZH())) {
            List<String> titleZHList = scriptResult.getTitleZH();
            List<TitleZH> titleZHS = Lists.newArrayList();
            for (int i = 0; i < titleZHList.size(); i++) {
                titleZHS.add(
                        TitleZH.builder()
                                .scriptResultId(scriptResult.getId())
                                .titleZH(titleZHList.get(i))
                                .listId(i)
                                .build()
                );
            }
            scriptResultMapperDAO.batchSaveTitleZH(titleZHS);
        }
    }

    /**
     * 修改ScriptResult
     * @param scriptResult ScriptResult
     */
    public void update(ScriptResult scriptResult) {
        // After the parent is saved, every existing title row for this id is removed and then
        // rebuilt from the current lists. A null or empty list therefore leaves no titles of that
        // language.
        scriptResultMapperDAO.saveOrUpdate(scriptResult);
        // Deleting before re-inserting stops rows from an older, longer list from staying next to
        // the new ones. For example, three old titles followed by two new ones would otherwise
        // leave listId 2 behind.
        scriptResultMapperDAO.deleteTitleEN(scriptResult.getId());
        scriptResultMapperDAO.deleteTitleZH(scriptResult.getId());
        if (CollectionUtils.isNotEmpty(scriptResult.getTitleEN())) {
            List<String> titleENList = scriptResult.getTitleEN();
            List<TitleEN> titleENS = Lists.newArrayList();
            for (int i = 0; i < titleENList.size(); i++) {
                titleENS.add(
                        TitleEN.builder()
                                .scriptResultId(scriptResult.getId())
                                .titleEN(titleENList.get(i))
                                .listId(i)
                                .build()
                );
            }
            scriptResultMapperDAO.batchSaveTitleEN(titleENS);
        }

        if (CollectionUtils.isNotEmpty(scriptResult.getTitleZH())) {
            List<String> titleZHList = scriptResult.getTitleZH();
            List<TitleZH> titleZHS = Lists.newArrayList();
            for (int i = 0; i < titleZHList.size(); i++) {
                titleZHS.add(
                        TitleZH.builder()
                                .scriptResultId(scriptResult.getId())
                                .titleZH(titleZHList.get(i))
                                .listId(i)
                                .build()
                );
            }
            scriptResultMapperDAO.batchSaveTitleZH(titleZHS);
        }
    }

    /**
     * 删除ScriptResult
     * @param scriptResult ScriptResult
     */
    public void delete(ScriptResult scriptResult) {
        // Removes the parent row and then both title tables for the same id.
        scriptResultMapperDAO.delete(scriptResult);
        scriptResultMapperDAO.deleteTitleEN(scriptResult.getId());
        scriptResultMapperDAO.deleteTitleZH(scriptResult.getId());
    }

    /**
     * 查询ScriptResult
     * @param paramMap 参数
     */
    public List<ScriptResult> selectScriptResultList(Map<Object, Object> paramMap) {
        // Each returned result costs two more queries, one per language, so n results take 1 + 2n
        // mapper calls. The title lists are set on the returned objects in place, and an empty or
        // null list is returned as is.
        List<ScriptResult> scriptResults = scriptResultMapperDAO.selectScriptResultList(paramMap);
        if (CollectionUtils.isNotEmpty(scriptResults)) {
            scriptResults.forEach(scriptResult -> {
                scriptResult.setTitleEN(scriptResultMapperDAO.queryTitleENByScriptResultId(scriptResult.getId()));
                scriptResult.setTitleZH(scriptResultMapperDAO.queryTitleZhByScriptResultId(scriptResult.getId()));
            });
        }
        return scriptResults;
    }
}
