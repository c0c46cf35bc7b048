/*
 * Declares Supportscene access: an insert, a lookup of scene id strings for a support id, and a
 * Boolean flag looked up by product name and scene type.
 */
package com.huawei.dao;

import com.huawei.importinspectionpackage.dao.entity.Supportscene;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ISupportsceneDAO {

	public abstract void insert(Supportscene scene);

	public abstract List<String> getSupportSceneIdListBySupportId(String id);

	public abstract Boolean getIsSupportInterruptByProductNameAndScene(@Param("productName")String productName, @Param("sceneType")String sceneType);
	
}
