/*
 * Treats the stored certificate data as one current record. Reads take the first element of
 * getCertInfo, and writes reuse that record's id so they overwrite it rather than add a row.
 * update inserts when the id is -1 and otherwise calls saveOrUpdate.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ICertInfoDAO;
import com.huawei.tool.entities.CertInfo;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class CertInfoDAOImpl {

    @Autowired
    private ICertInfoDAO certInfoMapperDAO;

    public CertInfoDAOImpl() {
    }

    public ICertInfoDAO getCertInfoMapperDAO() {
        return this.certInfoMapperDAO;
    }

    public void setCertInfoMapperDAO(ICertInfoDAO certInfoMapperDAO) {
        this.certInfoMapperDAO = certInfoMapperDAO;
    }

    public boolean update(CertInfo certInfo) {
        
         if(certInfo.getId()==-1){
             return this.certInfoMapperDAO.insert(certInfo)>0;
         }else {
             this.certInfoMapperDAO.saveOrUpdate(certInfo);
         }
         return true;
    }


    /**
     * When a record exists, its id is copied onto certInfo, so the save replaces that record
     * instead of adding a second one. With none, certInfo is saved with whatever id it already
     * carries.
     */
    public boolean saveUpdateCertInfo(CertInfo certInfo) {
        List<CertInfo> certInfos = getCertInfo();
        if (CollectionUtils.isEmpty(certInfos)) {
            return update(certInfo);
        } else {
            certInfo.setId(certInfos.get(0).getId());
            return update(certInfo);
        }
    }

    /**
     * Changes only the crl of the first stored record and writes it back. Returns false when there
     * is no record to change.
     */
    public boolean updateCrl(String crl) {
        List<CertInfo> certInfos = getCertInfo();
        if (CollectionUtils.isNotEmpty(certInfos)) {
            certInfos.get(0).setCrl(crl);
            return update(certInfos.get(0));
        } else {
            return false;
        }
    }

    

    /**
    * 获取自身证书内容 
     */
    public List<CertInfo> getCertInfo() {
        return this.certInfoMapperDAO.getCertInfo();
    }

    /**
     * Returns null, not an exception, when no certificate is stored.
     */
    public CertInfo getCert() {
        List<CertInfo> certInfos = getCertInfo();
        if (CollectionUtils.isEmpty(certInfos)) {
            return null;
        } else {
            return certInfos.get(0);
        }
    }
}
