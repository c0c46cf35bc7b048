/*
 * Saves and reads mail records through the IHcMailInfoDAO mapper. update chooses between insert
 * and saveOrUpdate, and batchSaveOrUpdate splits its list with DaoWrapper.split.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcMailInfoDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcMailInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 邮件信息处理
 *
 */
public class HcMailInfoDAOImpl {
    @Autowired
    private IHcMailInfoDAO hcMailInfoMapperDAO;

    public IHcMailInfoDAO getHcMailInfoMapperDAO() {
        return hcMailInfoMapperDAO;
    }

    public void setHcMailInfoMapperDAO(IHcMailInfoDAO hcMailInfoMapperDAO) {
        this.hcMailInfoMapperDAO = hcMailInfoMapperDAO;
    }


    /**
     * 根据任务查询邮件信息
     *
     * @param hcMailInfo
     * @return
     */
    public List<HcMailInfo> getMailList(HcMailInfo hcMailInfo) {
        return hcMailInfoMapperDAO.getMailList(hcMailInfo);
    }


    public boolean insert(HcMailInfo hcMailInfo) {
        return hcMailInfoMapperDAO.insert(hcMailInfo) > 0;
    }

    /**
     * A null mail id means the record is new and is inserted, with the result taken from the row
     * count. Otherwise saveOrUpdate runs and true is returned.
     */
    public boolean update(HcMailInfo hcMailInfo) {
        if (hcMailInfo.getMailId() == null) {
            return hcMailInfoMapperDAO.insert(hcMailInfo) > 0;
        }
        hcMailInfoMapperDAO.saveOrUpdate(hcMailInfo);
        return true;
    }

    public boolean delete(HcMailInfo hcMailInfo) {
        return hcMailInfoMapperDAO.delete(hcMailInfo) > 0;
    }


    /**
     * One batchSaveOrUpdate call per partition from DaoWrapper.split; true is returned once all
     * calls finish.
     */
    public boolean batchSaveOrUpdate(List<HcMailInfo> hcMailInfoList) {
        List<List<HcMailInfo>> partitions = DaoWrapper.split(hcMailInfoList);
        for (List<HcMailInfo> partition : partitions) {
            hcMailInfoMapperDAO.batchSaveOrUpdate(partition);
        }

        return true;
    }

}
