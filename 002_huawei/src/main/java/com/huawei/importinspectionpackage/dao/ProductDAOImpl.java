/*
 * Writes Product records through an autowired IProductDAO, choosing insert or update by the
 * product id.
 */
package com.huawei.importinspectionpackage.dao;

import com.huawei.dao.IProductDAO;
import com.huawei.importinspectionpackage.dao.entity.Product;

import org.springframework.beans.factory.annotation.Autowired;

public class ProductDAOImpl
{
    @Autowired
    private IProductDAO productMapperDAO;

    public IProductDAO getProductMapperDAO()
    {
        return productMapperDAO;
    }

    public void setProductMapperDAO(IProductDAO productMapperDAO)
    {
        this.productMapperDAO = productMapperDAO;
    }
    
    public void insert(Product product)
    {
    	 productMapperDAO.insert(product);
    }
    
    public void update(Product product)
    {
        // An id of -1 marks a product that is not yet stored, so it is inserted; any other id,
        // such as 7, is updated in place.
        if (product.getId() == -1L)
    	{
        	productMapperDAO.insert(product);
    	}
    	else
    	{
    		productMapperDAO.update(product);
    	}
    }
    
}
