package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcMailInfo;

import java.util.List;

/**
 * The interface Hc mail info dao.
 */
public interface IHcMailInfoDAO {
    /**
     * Gets mail list.
     *
     * @param hcMailInfo the hc mail info
     * @return the mail list
     */
    List<HcMailInfo> getMailList(HcMailInfo hcMailInfo);

    /**
     * Insert integer.
     *
     * @param hcMailInfo the hc mail info
     * @return the integer
     */
    Integer insert(HcMailInfo hcMailInfo);

    /**
     * Save or update integer.
     *
     * @param hcMailInfo the hc mail info
     * @return the integer
     */
    Integer saveOrUpdate(HcMailInfo hcMailInfo);

    /**
     * Deletes the mail rows matching the given object.
     */
    Integer delete(HcMailInfo hcMailInfo);

    /**
     * Saves or updates every listed mail entry in one call.
     */
    Integer batchSaveOrUpdate(List<HcMailInfo> ownMails);
}
