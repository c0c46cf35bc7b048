/*
 * Inserts, queries and removes scene records through the IHcScenesInfoDAO mapper, with each data
 * method making exactly one mapper call.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IHcScenesInfoDAO;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcScenesInfo;

import java.util.List;

/**
 * 巡检场景对象处理
 *
 */
public class HcScenesInfoDAOImpl {


    private IHcScenesInfoDAO hcScenesInfoDAO;

    public IHcScenesInfoDAO getHcScenesInfoDAO() {
        return hcScenesInfoDAO;
    }

    public void setHcScenesInfoDAO(IHcScenesInfoDAO hcScenesInfoDAO) {
        this.hcScenesInfoDAO = hcScenesInfoDAO;
    }

    /**
     * 插入数据库
     *
     * @param hcScenesInfo
     * @return
     */
    public Long insert(HcScenesInfo hcScenesInfo) {
        // Returns the mapper's Long result directly, without checking it.
        return this.hcScenesInfoDAO.insert(hcScenesInfo);
    }

    public List<ProductInfo> getProductInfoByScenesAndLocation(String supportSceneType, String location) {
        return this.hcScenesInfoDAO.getProductInfoByScenesAndLocation(supportSceneType, location);
    }

    public List<String> getItemNoByScenesAndLocation(String supportSceneType, String location) {
        return this.hcScenesInfoDAO.getItemNoByScenesAndLocation(supportSceneType, location);
    }

    /**
     * 当移除产品时，同步更新hc_scenes_info
     *
     * @param productName
     * @return
     */
    public boolean deleteHcScenesInfoByRemoveProduct(String productName) {
        // Returns true once the mapper call completes, without checking how many rows were
        // removed.
        this.hcScenesInfoDAO.deleteHcScenesInfoByRemoveProduct(productName);
        return true;
    }
}
