/*
 * Declares two Product lookups taking Map criteria, getProductByName and getProductWithCMDB, plus
 * a Sysconf upsert that returns nothing.
 */
package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.Product;
import com.huawei.importinspectionpackage.dao.entity.Sysconf;

import java.util.List;
import java.util.Map;

public interface ISysconfDAO {

	public abstract List<Product> getProductByName(Map<Object, Object> argsMap);

	public abstract void saveOrUpdate(Sysconf sysconf);

	public abstract List<Product> getProductWithCMDB(Map<Object, Object> argsMap);
	
}
