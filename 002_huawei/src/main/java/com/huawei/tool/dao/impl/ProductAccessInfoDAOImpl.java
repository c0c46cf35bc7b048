/*
 * Adapts an injected product-access mapper for callers that want booleans and plain arguments.
 * Write methods turn the mapper's affected-row count into a boolean that is true only above zero.
 * Lookup methods build a HashMap of named parameters (infoId, productName, environmentName) whose
 * keys must match what the mapper's queries read. Each method is a single mapper call, and the
 * mapper is the only state they share.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IProductAccessInfoDAO;
import com.huawei.tool.entities.ProductAccessInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class ProductAccessInfoDAOImpl
{
    @Autowired
    private IProductAccessInfoDAO productAccessInfoMapperDAO;
    
    public IProductAccessInfoDAO getProductAccessInfoMapperDAO()
    {
        return productAccessInfoMapperDAO;
    }

    public void setProductAccessInfoMapperDAO(IProductAccessInfoDAO productAccessInfoMapperDAO)
    {
        this.productAccessInfoMapperDAO = productAccessInfoMapperDAO;
    }
    
    /**
     * A count of 0 rows gives false; any count of 1 or more gives true.
     */
    public boolean saveOrUpdate(ProductAccessInfo productAccessInfo)
    {
        boolean result = false;
        
        if(productAccessInfoMapperDAO.saveOrUpdate(productAccessInfo) > 0)
        {
            result = true;
        }
        
        return result;
    }
    
    public boolean insert(ProductAccessInfo productAccessInfo)
    {
        boolean result = false;
        
        if(productAccessInfoMapperDAO.insert(productAccessInfo) > 0)
        {
            result = true;
        }
        
        return result;
    }
    
    /**
     * The whole list goes to the mapper in one call; the result is false when the mapper reports
     * zero rows deleted.
     */
    public boolean deleteAccessList(List<ProductAccessInfo> list)
    {
        boolean result = false;
        
        if(productAccessInfoMapperDAO.deleteAccessList(list) > 0)
        {
            result = true;
        }
        
        return result;
    }
    
    public List<ProductAccessInfo> query(ProductAccessInfo productAccessInfo)
    {
        return productAccessInfoMapperDAO.selectProductAccessInfo(productAccessInfo);
    }
    
    /**
     * Only infoId is read from the argument, so every other field set on it has no effect on the
     * lookup.
     */
    public List<ProductAccessInfo> queryById(ProductAccessInfo productAccessInfo)
    {
        Map<Object, Object> param = new HashMap<Object, Object>();
        param.put("infoId", productAccessInfo.getInfoId());
        return productAccessInfoMapperDAO.queryProductAccessInfoById(param);
    }
    
    /**
     * Builds the same parameter map and calls the same mapper query as
     * queryByProductNameAndEnvName, so both return the same row for the same arguments.
     */
    public ProductAccessInfo queryByProductName(String productName,String environmentName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productName", productName);
        paramMap.put("environmentName", environmentName);
        
        return productAccessInfoMapperDAO.queryProductAccessInfoByName(paramMap);
    }
    
    public ProductAccessInfo queryByProductNameAndEnvName(String productName,String environmentName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productName", productName);
        paramMap.put("environmentName", environmentName);
        return productAccessInfoMapperDAO.queryProductAccessInfoByName(paramMap);
    }
    
    /**
     * The caller's map is passed on unchanged, so the caller must supply the keys the mapper's
     * statement expects.
     */
    public void updateProductAccessInfoByEnv(Map<Object, Object> paramMap)
    {
        productAccessInfoMapperDAO.updateProductAccessInfoByEnv(paramMap);
    }
}
