/*
 * Declares data-access operations on ProductNodeTypeMap: an Integer-returning upsert, a query
 * taking an example object, and an insert.
 */
package com.huawei.dao;

import com.huawei.tool.entities.ProductNodeTypeMap;

import java.util.List;

public interface IProductNodeTypeMapDAO {

	public abstract Integer saveOrUpdate(ProductNodeTypeMap map);

	public abstract List<ProductNodeTypeMap> getNodeTypeList(ProductNodeTypeMap map);

	public abstract void insert(ProductNodeTypeMap map);
	
}
