/*
 * Wraps the certificate-management DAO to read and write two values per certificate name: a
 * keep-active time and a registered flag. Reads take the first row the DAO returns for the name,
 * and fall back to null or false when there is none. Writes hand straight off to DAO update calls
 * and return their success flag. The DAO must be injected through the setter before any method
 * runs.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.CertManagementDAOImpl;
import com.huawei.tool.entities.CertManagement;
import com.huawei.tool.service.CertManagementService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CertManagementServiceImpl implements CertManagementService {

    /**
     * CertManagement dao接口
     */
    private CertManagementDAOImpl certManagementDAO;

    public void setCertManagementDAO(CertManagementDAOImpl certManagementDAO) {
        this.certManagementDAO = certManagementDAO;
    }

    @Override
    public Long queryUpdateTime(String certName) {
        // Only the first row for the name counts; a missing row gives null, so callers must handle
        // an absent time.
        List<CertManagement> certManagements = certManagementDAO.queryByCertName(certName);
        if (CollectionUtils.isNotEmpty(certManagements)) {
            return certManagements.get(0).getKeepActiveCertTime();
        }
        return null;
    }

    @Override
    public boolean queryCertRegisterStatus(String certName) {
        List<CertManagement> certManagements = certManagementDAO.queryByCertName(certName);
        if (CollectionUtils.isNotEmpty(certManagements)) {
            return certManagements.get(0).isRegisterCertStatus();
        }
        return false;
    }

    @Override
    public boolean setRegisteredStatus(String certName, boolean status) {
        CertManagement certManagement = new CertManagement();
        certManagement.setCertName(certName);
        certManagement.setRegisterCertStatus(status);
        return certManagementDAO.update(certManagement);
    }

    @Override
    public boolean setKeepActiveTime(String certName, long keepActiveTime) {
        return certManagementDAO.updateKeepActiveCertTime(certName, keepActiveTime);
    }
}
