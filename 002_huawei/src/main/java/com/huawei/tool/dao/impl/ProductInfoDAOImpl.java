/*
 * Wraps an injected product-info mapper with lookups, an insert, deletion, table truncation and an
 * upsert. In update and updateWithoutTx an id of -1L means the product has no stored row yet. In
 * that case they first search with the product itself as the filter and insert only when that
 * search comes back empty. A matching row found by that search counts as success without writing
 * anything.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IProductInfoDAO;
import com.huawei.tool.entities.ProductInfo;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ProductInfoDAOImpl
{
    @Autowired
    private IProductInfoDAO productInfoMapperDAO;
    
    public IProductInfoDAO getProductInfoMapperDAO()
    {
        return productInfoMapperDAO;
    }

    public void setProductInfoMapperDAO(IProductInfoDAO productInfoMapperDAO)
    {
        this.productInfoMapperDAO = productInfoMapperDAO;
    }

    public List<ProductInfo> getProductInfoList(ProductInfo productInfo)    
    {
        return productInfoMapperDAO.getProductInfoList(productInfo);
    }
    
    public ProductInfo getProductInfoById(Long productId)
    {
        return productInfoMapperDAO.getProductInfoById(productId);
    }
    
    public ProductInfo getProductInfoByName(String name)
    {
        return productInfoMapperDAO.getProductInfoByName(name);
    }
    
    /**
     * True only when the mapper reports at least one row inserted.
     */
    public boolean insert(ProductInfo productInfo)
    {
        return productInfoMapperDAO.insertProductInfo(productInfo) > 0;
    }
    
    /**
     * Same body as update. For example, id 5 calls saveOrUpdate and returns true. Id -1 with a
     * matching row returns true without writing. Id -1 with no match returns the result of insert.
     */
    public boolean updateWithoutTx(ProductInfo productInfo)
    {
        if(productInfo.getProductId() != -1L)
        {
            productInfoMapperDAO.saveOrUpdate(productInfo);
            return true;
        }
        else
        {
            // The product object itself is the search filter, so which fields take part in the
            // match is decided by the mapper's query.
            List<ProductInfo> resultList = getProductInfoList(productInfo);
            if (CollectionUtils.isNotEmpty(resultList))
            {
                return true;
            }
            else
            {
                return insert(productInfo);
            }
        }
    }
    
    /**
     * Saves directly for any id other than -1L. For -1L it searches first and inserts only when
     * nothing matches.
     */
    public boolean update(ProductInfo productInfo)
    {
        if(productInfo.getProductId() != -1L)
        {
            productInfoMapperDAO.saveOrUpdate(productInfo);
            return true;
        }
        else
        {
            List<ProductInfo> resultList = getProductInfoList(productInfo);
            if (CollectionUtils.isNotEmpty(resultList))
            {
                return true;
            }
            else
            {
                return insert(productInfo);
            }
        }
    }
    
    public boolean delete(ProductInfo productInfo)
    {
        return productInfoMapperDAO.delete(productInfo) > 0;
    }
    
    /**
     * Empties the product-info table through the mapper's truncate statement, not row by row.
     */
    public void deleteAll(){
        productInfoMapperDAO.truncateIpProductInfo();
    }
    
    public ProductInfo getMaxIdProductInfo(){
        return productInfoMapperDAO.getMaxIdProductInfo();
    }
}
