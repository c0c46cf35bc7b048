/*
 * Insert, save-or-update and read-all operations for certificate info records.
 */
package com.huawei.dao;

import com.huawei.tool.entities.CertInfo;

import java.util.List;

/**
 * ICertInfoDAO 类用于操作证书信息表
 *
 */
public interface ICertInfoDAO {

    Integer insert(CertInfo obj);

    Integer saveOrUpdate(CertInfo obj);

    /**
     * UpdateCertThread.buildCertInfo uses only the first element of this list.
     */
    List<CertInfo> getCertInfo();

}
