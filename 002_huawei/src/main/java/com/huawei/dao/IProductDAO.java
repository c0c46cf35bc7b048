package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.Product;

/**
 * Product DAO类
 *
 */

public interface IProductDAO {

    /**
     * 增加产品信息
     *
     * @param product 产品信息实体类
     */
    void insert(Product product);

    /**
     * 更新产品信息
     *
     * @param product 产品信息实体类
     */
    void update(Product product);

}
