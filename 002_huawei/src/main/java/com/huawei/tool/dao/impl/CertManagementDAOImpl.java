/*
 * Reads and writes certificate-management rows by certificate name, packing arguments into
 * Object-keyed maps for the mapper. The two targeted updates report success from the mapper's
 * return value. update returns true after any saveOrUpdate call that does not throw.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ICertManagementDAO;
import com.huawei.tool.entities.CertManagement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class CertManagementDAOImpl {

    @Autowired
    private ICertManagementDAO certManagementMapperDAO;

    public CertManagementDAOImpl() {
    }

    public ICertManagementDAO getCertManagementMapperDAO() {
        return this.certManagementMapperDAO;
    }

    public void setCertManagementMapperDAO(ICertManagementDAO certManagementMapperDAO) {
        this.certManagementMapperDAO = certManagementMapperDAO;
    }

    public boolean update(CertManagement certManagement) {
        this.certManagementMapperDAO.saveOrUpdate(certManagement);
        return true;
    }

    public List<CertManagement> queryByCertName(String certName) {
        // The key "certName" is passed as-is to the mapper, so it must keep this exact spelling.
        // The same holds for "status" and "keepActiveCertTime" below.
        Map<Object,Object> paramMap = new HashMap<>();
        paramMap.put("certName",certName);
         return this.certManagementMapperDAO.queryByCertName(paramMap);
       
    }

    public boolean updateCertRegisterStatus(String certName, boolean certRegisterStatus) {
        Map<Object,Object> paramMap = new HashMap<>();
        paramMap.put("status",certRegisterStatus);
        paramMap.put("certName",certName);
        // True only when the mapper returns a positive number, so a zero result gives false.
        return this.certManagementMapperDAO.updateCertRegisterStatusByCertName(paramMap)>0;
    }

    public boolean updateKeepActiveCertTime(String certName, long keepActiveCertTime) {
        Map<Object,Object> paramMap = new HashMap<>();
        // The long argument is boxed to a Long when it is put into the map.
        paramMap.put("keepActiveCertTime",keepActiveCertTime);
        paramMap.put("certName",certName);
        return this.certManagementMapperDAO.updateKeepActiveCertTimeByCertName(paramMap)>0;
    }
}
