/*
 * Wraps the ISysconfDAO mapper and turns single filter arguments into the parameter maps its
 * queries take. Writes are passed straight through.
 */
package com.huawei.importinspectionpackage.dao;

import com.huawei.dao.ISysconfDAO;
import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.importinspectionpackage.dao.entity.Sysconf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class SysconfDAOImpl
{
    @Autowired
    private ISysconfDAO sysconfMapperDAO;

    public ISysconfDAO getSysconfMapperDAO()
    {
        return sysconfMapperDAO;
    }

    public void setSysconfMapperDAO(ISysconfDAO sysconfMapperDAO)
    {
        this.sysconfMapperDAO = sysconfMapperDAO;
    }

    /**
     * The key "productName" must match the parameter name the mapper query reads; a null name is
     * still put into the map.
     */
    public List<Product> getProduct(String productName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productName", productName);
        return sysconfMapperDAO.getProductByName(paramMap);
    }

	public void saveOrUpdate(Sysconf sysconf) {
		sysconfMapperDAO.saveOrUpdate(sysconf);
	}

	/**
	 * The value is stored under "nodeQueryType" and may be null, because it is passed to the
	 * mapper unchecked.
	 */
	public List<Product> getProductWithCMDB(Integer nodeQueryType) {
		Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeQueryType", nodeQueryType);
        return sysconfMapperDAO.getProductWithCMDB(paramMap);
	}
    
    
}
