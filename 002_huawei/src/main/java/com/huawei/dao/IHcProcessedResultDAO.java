package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcProcessedResult;

import java.util.List;
import java.util.Map;

/**
 * The interface Hc processed result dao.
 */
public interface IHcProcessedResultDAO {
    /**
     * Empties the processed result table.
     */
    Integer truncateHcProcessedResult();

    /**
     * delete flag
     *
     * @param hcProcessedResult the hc processed result
     * @return int int
     */
    Integer delete(HcProcessedResult hcProcessedResult);

    /**
     * insert
     *
     * @param hcProcessedResult the hc processed result
     * @return the integer
     */
    Integer insert(HcProcessedResult hcProcessedResult);

    /**
     * Inserts the result when it is new, else updates it.
     */
    Integer saveOrUpdate(HcProcessedResult hcProcessedResult);

    /**
     * getResultByTaskId
     *
     * @param params params param
     * @return List
     */
    List<HcProcessedResult> getResultByTaskId(Map<Object, Object> params);

    /**
     * getResultList
     *
     * @param hCPR hCPR Object
     * @return result list
     */
    List<HcProcessedResult> getResultList(HcProcessedResult hCPR);

    /**
     * Returns every processed result with no filter.
     */
    List<HcProcessedResult> getAllProcess();

    /**
     * Deletes results for every task id held in the map.
     */
    void deleteHcProcessedResultByTaskIds(Map<Object, Object> params);
}
