/*
 * Operations on certificate management records keyed by certificate name. The query and both
 * updates take an untyped map, so this interface does not fix their key names.
 */
package com.huawei.dao;

import com.huawei.tool.entities.CertManagement;

import java.util.List;
import java.util.Map;

/**
 * ICertManagementDAO 类是cert_management表接口
 */
public interface ICertManagementDAO {

    Integer insert(CertManagement obj);

    Integer saveOrUpdate(CertManagement obj);

    List<CertManagement> queryByCertName(Map<Object, Object> params);

    Integer updateCertRegisterStatusByCertName(Map<Object, Object> params);

    Integer updateKeepActiveCertTimeByCertName(Map<Object, Object> params);
}
