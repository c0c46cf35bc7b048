/*
 * Thin data-access wrapper that looks up Access rows for a product name and saves or updates
 * Access records through the autowired IAccessDAO mapper.
 */
package com.huawei.importinspectionpackage.dao;

import com.huawei.dao.IAccessDAO;
import com.huawei.importinspectionpackage.dao.entity.Access;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class AccessDAOImpl
{
    
    @Autowired
    private IAccessDAO accessMapperDAO;

    public List<Access> getAccessByPackageName(String productName)
    {
    	// The value is passed under the key productName, which the mapper query must read.
    	Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productName", productName);
        return accessMapperDAO.selectAccessByProduct(paramMap);
    }

	public IAccessDAO getAccessMapperDAO() {
		return accessMapperDAO;
	}

	public void setAccessMapperDAO(IAccessDAO accessMapperDAO) {
		this.accessMapperDAO = accessMapperDAO;
	}

	public void saveOrUpdate(Access access) {
		accessMapperDAO.saveOrUpdate(access);
	}
    
    
}
