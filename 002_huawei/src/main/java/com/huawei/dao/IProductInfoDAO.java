/*
 * MyBatis data-access contract for ProductInfo records: lookups by example, id and name, insert,
 * save-or-update, delete, truncation, and a fetch of one record by maximum id. The id lookup binds
 * its argument as productId through @Param, so its statement must use that name.
 */
package com.huawei.dao;

import com.huawei.tool.entities.ProductInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IProductInfoDAO {
    /*
     * 查询relist
     */
    List<ProductInfo> getProductInfoList(ProductInfo ProductInfo);

    /*
     * 根据ID，查询是否存在，若存在修改
     */
    ProductInfo getProductInfoById(@Param("productId") Long productId);

    /*
     * 根据name，查询
     */
    ProductInfo getProductInfoByName(String productName);

    /*
     * 分页插入，查询已经存在的不进行插入
     */
    Integer insertProductInfo(ProductInfo productInfo);

    /**
     * 保存和更新
     *
     * @param productInfo
     * @return Integer
     */
    Integer saveOrUpdate(ProductInfo productInfo);

    /**
     * 删除表中的对应id数据
     *
     * @param productInfo
     * @return
     */
    Integer delete(ProductInfo productInfo);

    /**
     * 清空表
     */
    void truncateIpProductInfo();

    /**
     * 发现节点查询不重复的最大ProductInfo的ID.
     */
    ProductInfo getMaxIdProductInfo();
}
