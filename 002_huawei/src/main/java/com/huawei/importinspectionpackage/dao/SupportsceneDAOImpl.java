/*
 * Wraps the ISupportsceneDAO mapper to insert support scenes, list scene ids for a support id, and
 * read whether a product supports interruption for a scene type.
 */
package com.huawei.importinspectionpackage.dao;

import com.huawei.dao.ISupportsceneDAO;
import com.huawei.importinspectionpackage.dao.entity.Supportscene;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class SupportsceneDAOImpl
{
    @Autowired
    private ISupportsceneDAO supportsceneMapperDAO;

    public ISupportsceneDAO getSupportsceneMapperDAO()
    {
        return supportsceneMapperDAO;
    }

    public void setSupportsceneMapperDAO(ISupportsceneDAO supportsceneMapperDAO)
    {
        this.supportsceneMapperDAO = supportsceneMapperDAO;
    }
    
    public void insert(Supportscene supportscene)
    {
    	supportsceneMapperDAO.insert(supportscene);
    }

	public List<String> getSupportSceneIdListBySupportId(String supportId) {
		return supportsceneMapperDAO.getSupportSceneIdListBySupportId(supportId);
	}
	
	public boolean getIsSupportInterruptByProductNameAndScene(String productName, String sceneType)
	{
	    
	    Boolean bool= supportsceneMapperDAO.getIsSupportInterruptByProductNameAndScene(productName,sceneType);
	    
	    // A null from the mapper is reported as false, so callers never see null and cannot tell
	    // it apart from a stored false.
	    if(null == bool){
	        return false;
	    }else {
	        return bool.booleanValue();
	    }
	}
}
