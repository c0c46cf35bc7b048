/*
 * Insert, save-or-update and name-based lookup for certificate update task results; the lookup
 * keys come in an untyped map.
 */
package com.huawei.dao;

import com.huawei.tool.entities.CertUpdateTask;

import java.util.List;
import java.util.Map;

/**
 * ICertUpdateTaskDAO 类用于操作证书更新结果表
 *
 */
public interface ICertUpdateTaskDAO {

    Integer insert(CertUpdateTask obj);

    Integer saveOrUpdate(CertUpdateTask obj);

    List<CertUpdateTask> getUpdateTaskResultByTaskName(Map<Object, Object> params);

}
