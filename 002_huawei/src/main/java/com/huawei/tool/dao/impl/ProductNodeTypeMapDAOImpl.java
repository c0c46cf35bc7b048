/*
 * Wraps an injected node-type-map mapper. Inserts go straight to the mapper, getNodeTypeList
 * filters with an example object, and queryNodeTypeId builds that example from a product name
 * alone and keeps the first match.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IProductNodeTypeMapDAO;
import com.huawei.tool.entities.ProductNodeTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ProductNodeTypeMapDAOImpl
{
    @Autowired
    private IProductNodeTypeMapDAO productNodeTypeMapMapperDAO;
    
    public IProductNodeTypeMapDAO getProductNodeTypeMapMapperDAO()
    {
        return productNodeTypeMapMapperDAO;
    }

    public void setProductNodeTypeMapMapperDAO(IProductNodeTypeMapDAO productNodeTypeMapMapperDAO)
    {
        this.productNodeTypeMapMapperDAO = productNodeTypeMapMapperDAO;
    }
    
    public List<ProductNodeTypeMap> queryBySql(String sql,Map<Object, Object> paramMap)
    {
        return new ArrayList<ProductNodeTypeMap>();
    }
    
    public void insert(ProductNodeTypeMap productNodeTypeMap){
        productNodeTypeMapMapperDAO.insert(productNodeTypeMap);
    }
    
    /**
     * Same body as insert: both make one mapper insert call and return nothing.
     */
    public void insertNoTx(ProductNodeTypeMap productNodeTypeMap){
        productNodeTypeMapMapperDAO.insert(productNodeTypeMap);
    }
    
    public boolean updateBySql(String sql,Map<Object, Object> paramMap)
    {
        return true; 
    }
    
    /**
     * The argument acts as a filter, and the mapper decides which of its fields are matched.
     */
    public List<ProductNodeTypeMap> getNodeTypeList(ProductNodeTypeMap productNodeTypeMap)    
    {
        return productNodeTypeMapMapperDAO.getNodeTypeList(productNodeTypeMap);
    }
    
    /**
     * Only productName is set on a fresh object, so other fields take no part in the filter. The
     * first element is returned when several match, so the mapper's result order decides which one
     * that is. Null is returned when nothing matches.
     */
    public ProductNodeTypeMap queryNodeTypeId(String name)
    {
        ProductNodeTypeMap productNodeTypeMap = new ProductNodeTypeMap();
        productNodeTypeMap.setProductName(name);
        List<ProductNodeTypeMap> resultList = productNodeTypeMapMapperDAO.getNodeTypeList(productNodeTypeMap);
        
        if (CollectionUtils.isNotEmpty(resultList))
        {
            return resultList.get(0);
        }
        else
        {
            return null;
        }
    }
}
