/*
 * Declares update, delete by Long id or by entity, lookup by task id, and bulk delete through a
 * parameter map for HcProcessedResult records.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcProcessedResult;

import java.util.Map;

public interface HcProcessedResultService {
	boolean updateResult(HcProcessedResult processedResults);

	boolean delete(Long id);

	boolean delete(HcProcessedResult processedResults);

	HcProcessedResult getHcProcessResultByTaskId(Long taskId);

	void deleteHcProcessedResultByTaskIds(Map<Object, Object> params);

}
