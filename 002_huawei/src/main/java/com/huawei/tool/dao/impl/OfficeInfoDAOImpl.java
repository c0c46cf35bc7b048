/*
 * Reads and writes OfficeInfo rows through the injected IOfficeInfoDAO mapper. update sends a
 * stored office (id not -1) to saveOrUpdate, and inserts a new one only when getOfficeList finds
 * no match. List inserts go through DaoWrapper.split partitions. Most remaining methods pass a
 * parameter map to one mapper statement unchanged. clear and deleteAll both run the same truncate
 * of the office table. The methods taking a SQL or JPQL string do not reach the mapper and return
 * an empty list or true.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IOfficeInfoDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.OfficeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class OfficeInfoDAOImpl {

    @Autowired
    private IOfficeInfoDAO officeInfoMapperDAO;

    public IOfficeInfoDAO getOfficeInfoMapperDAO() {
        return this.officeInfoMapperDAO;
    }

    public void setOfficeInfoMapperDAO(IOfficeInfoDAO officeInfoMapperDAO) {
        this.officeInfoMapperDAO = officeInfoMapperDAO;
    }

    public List<OfficeInfo> getOfficeList(OfficeInfo officeInfo) {
        return this.officeInfoMapperDAO.getOfficeList(officeInfo);
    }

    public int getEffectiveOfficeCount() {
        return this.officeInfoMapperDAO.getEffectiveOfficeCount();
    }

    public boolean insert(OfficeInfo officeInfo) {
        return this.officeInfoMapperDAO.insert(officeInfo) > 0;
    }

    public boolean insert(List<OfficeInfo> officeInfoList) {
        List<List<OfficeInfo>> partitions = DaoWrapper.split(officeInfoList);

        for (List<OfficeInfo> partition : partitions) {
            // Partitions are inserted in order; an exception stops later partitions, with earlier
            // ones already sent.
            officeInfoMapperDAO.batchInsert(partition);
        }
        return true;
    }

    public boolean update(OfficeInfo officeInfo) {
        if (officeInfo.getOfficeId() != -1) {
            // The saveOrUpdate result is not read; true comes back unless it throws.
            this.officeInfoMapperDAO.saveOrUpdate(officeInfo);
            return true;
        }

        // new office: insert only if no matching one exists
        List<OfficeInfo> officeInfoList = getOfficeList(officeInfo);
        // For example, a new office with id -1 and no matching row is inserted, and the insert's
        // row count decides the result. If one matching row exists, true comes back with no write.
        if (CollectionUtils.isEmpty(officeInfoList)) {
            return insert(officeInfo);
        } else {
            return true;
        }
    }

    public boolean updateBySql(String sql, Map<Object, Object> paramMap) {
        return true;
    }

    public List<OfficeInfo> queryBySql(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public List<String> queryByJpqlOnly(String sql, Map paramMap) {
        return new ArrayList<>();
    }

    public void clear() {
        // Same truncate as deleteAll; nothing is returned, so a failure shows only as an
        // exception.
        this.officeInfoMapperDAO.truncateAccOfficeInfo();
    }

    public List<OfficeInfo> selectOfficeInfoByOfficeInfoIds(Map<Object, Object> officeParamMap) {
        return officeInfoMapperDAO.selectOfficeInfoByOfficeInfoIds(officeParamMap);
    }

    public List<OfficeInfo> selectOfficeInfoByOfficeInfoId(Map<Object, Object> paramMap) {
        return officeInfoMapperDAO.selectOfficeInfoByOfficeInfoId(paramMap);
    }

    public List<OfficeInfo> selectOfficeInfoByIsDeletedAndEnv(Map<Object, Object> paramMap) {
        return officeInfoMapperDAO.selectOfficeInfoByIsDeletedAndEnv(paramMap);
    }

    public void updateOfficeInfoForIsDeletedByIds(Map<Object, Object> updateParam) {
        officeInfoMapperDAO.updateOfficeInfoForIsDeletedByIds(updateParam);
    }

    public void updateOfficeInfoForOfficeNameByIsDeleted(Map<Object, Object> ofnameParam) {
        officeInfoMapperDAO.updateOfficeInfoForOfficeNameByIsDeleted(ofnameParam);
    }

    public void updateOfficeInfoForEnvByIsDeletedAndOfficeName(Map<Object, Object> param) {
        officeInfoMapperDAO.updateOfficeInfoForEnvByIsDeletedAndOfficeName(param);
    }

    public void deleteOfficeInfoByNameAndEnv(Map<Object, Object> upMap) {
        officeInfoMapperDAO.deleteOfficeInfoByNameAndEnv(upMap);
    }

    public void deleteAll() {
        officeInfoMapperDAO.truncateAccOfficeInfo();
    }

    public List<String> selectEnvNameFromOffice() {
        return officeInfoMapperDAO.selectEnvNameFromOffice();
    }

    public List<Map<String, Object>> getProductAndSupportList(String environmentName) {
        // Calls a mapper method with a different name, getLocalProductAndSupportList, and returns
        // its list of maps unchanged.
        return officeInfoMapperDAO.getLocalProductAndSupportList(environmentName);
    }

    public boolean addEnvironment(OfficeInfo officeinfo) {
        // Same insert as insert(OfficeInfo), with no -1 check and no lookup for an existing
        // office.
        return officeInfoMapperDAO.insert(officeinfo) > 0;
    }
}
