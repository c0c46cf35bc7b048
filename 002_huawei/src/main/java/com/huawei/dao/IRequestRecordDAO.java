/*
 * Declares storing one RequestRecord and counting records that match criteria passed in a loosely
 * typed Map.
 */
package com.huawei.dao;

import com.huawei.tool.entities.RequestRecord;

import java.util.Map;

public interface IRequestRecordDAO {

	public abstract Integer insert(RequestRecord requestRecord);

	public abstract Integer getRequestRecordCount(Map<Object, Object> argsMap);

}
