/*
 * Delegates threshold-configuration storage to an injected mapper and turns row counts into
 * booleans. Batch insert and batch delete split the list with DaoWrapper.split and make one mapper
 * call per partition, while batch update passes the whole list in a single call. Query and
 * delete-by-key methods take a parameter map whose keys the mapper statements define, and pass it
 * through unchanged. The mapper arrives by @Autowired or through the setter and must be set before
 * any call.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IThresholdConfigDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.ThresholdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class ThresholdConfigDAOImpl {

    @Autowired
    private IThresholdConfigDAO thresholdConfigMapperDAO;

    public IThresholdConfigDAO getThresholdConfigMapperDAO() {
        return thresholdConfigMapperDAO;
    }

    public void setThresholdConfigMapperDAO(IThresholdConfigDAO thresholdConfigMapperDAO) {
        this.thresholdConfigMapperDAO = thresholdConfigMapperDAO;
    }

    /**
     * Returns true after the last partition, because the batchInsert counts are ignored; a mapper
     * exception ends the loop before the later partitions.
     */
    public boolean insert(List<ThresholdConfig> thresholdConfigList) {
        List<List<ThresholdConfig>> partitions = DaoWrapper.split(thresholdConfigList);
        for (List<ThresholdConfig> partition : partitions) {
            thresholdConfigMapperDAO.batchInsert(partition);
        }
        return true;
    }

    public List<ThresholdConfig> queryBySql(String sql, Map<Object, Object> paramMap) {
        return new ArrayList<ThresholdConfig>();
    }

    /**
     * Always returns true, since the saveOrUpdate result is never read.
     */
    public boolean update(ThresholdConfig thresholdConfig) {
        thresholdConfigMapperDAO.saveOrUpdate(thresholdConfig);
        return true;
    }

    /**
     * Unlike insert and delete, the whole list goes to one batchSaveOrUpdate call with no
     * partitioning; true means the mapper reported at least one affected row.
     */
    public boolean update(List<ThresholdConfig> thresholdConfigList) {
        return thresholdConfigMapperDAO.batchSaveOrUpdate(thresholdConfigList) > 0;
    }

    /**
     * 功能描述 删除特定一组告警
     * 
     * @param thresholdConfigList 需要删除的特定告警
     * @return 是否删除成功
     */
    public boolean delete(final List<ThresholdConfig> thresholdConfigList) {
        // Uses the same partitioning as insert and returns true regardless of how many rows
        // batchDelete removed.
        List<List<ThresholdConfig>> partitions = DaoWrapper.split(thresholdConfigList);
        for (List<ThresholdConfig> partition : partitions) {
            thresholdConfigMapperDAO.batchDelete(partition);
        }
        return true;
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return true;
    }

    public List<ThresholdConfig> selectThresholdConfigList(Map<Object, Object> paramMap) {
        return thresholdConfigMapperDAO.selectThresholdConfigList(paramMap);
    }

    public List<ThresholdConfig> selectThresholdConfigListByEnvWithLimit(Map<Object, Object> paramMap) {
        return thresholdConfigMapperDAO.selectThresholdConfigListByEnvWithLimit(paramMap);
    }

    /**
     * 功能描述 根据局点删除告警
     * 
     * @param paramMap 查询参数
     * @return 是否删除成功
     */
    public boolean deleteThresholdConfigByOfficeId(Map<Object, Object> paramMap) {
        // True only when at least one row was deleted; zero matches give false rather than an
        // error.
        return thresholdConfigMapperDAO.deleteThresholdConfigByOfficeId(paramMap) > 0 ? true : false;
    }

    /**
     * 功能描述 根据局点名称删除告警
     * 
     * @param paramMap 查询参数
     * @return 是否删除成功
     */
    public boolean deleteThresholdConfigByEnv(Map<Object, Object> paramMap) {
        return thresholdConfigMapperDAO.deleteThresholdConfigByEnv(paramMap) > 0 ? true : false;
    }

    public void updateThresholdConfigForEnv(Map<Object, Object> paramMap) {
        thresholdConfigMapperDAO.updateThresholdConfigForEnv(paramMap);
    }

    public void deleteAll() {
        thresholdConfigMapperDAO.truncateSysThresholdConfig();
    }

    public List<ThresholdConfig> selectThresholdConfigListByEnvAndNodeTypes(Map<Object, Object> paramMap) {

        return thresholdConfigMapperDAO.selectThresholdConfigListByEnvAndNodeTypes(paramMap);
    }
}
