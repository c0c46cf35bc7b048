package com.huawei.dao;

import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.healthcheck.HcScenesInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The interface Hc scenes info dao.
 */
public interface IHcScenesInfoDAO {
    /**
     * Returns a Long and not a row count, unlike the Integer inserts elsewhere.
     */
    Long insert(HcScenesInfo record);

    /**
     * @param supportSceneType 场景：产品类别
     * @param location         location
     * @return List
     */
    List<ProductInfo> getProductInfoByScenesAndLocation(@Param("supportSceneType") String supportSceneType, @Param("location") String location);

    /**
     * getItemNoByScenesAndLocation
     *
     * @param supportSceneType 场景：产品类别
     * @param location         location
     * @return List
     */
    List<String> getItemNoByScenesAndLocation(@Param("supportSceneType") String supportSceneType, @Param("location") String location);

    /**
     * 根据产品名称删除批次关联场景
     *
     * @param productName 产品名称
     * @return 是否删除成功
     */
    boolean deleteHcScenesInfoByRemoveProduct(@Param("productName") String productName);
}
