/*
 * Declares one batch delete that takes a map from Long keys to Sets of Long ids and returns a
 * Result.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.store.Result;

import java.util.Map;
import java.util.Set;

public interface HcTaskingService {

	Result deleteTaskBatch(Map<Long, Set<Long>> map);

}
