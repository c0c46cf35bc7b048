/*
 * Forwards cloud service configuration rows to the mapper, turning insert and delete counts into
 * booleans. update inserts a row whose id is -1 and sends any other id to saveOrUpdate.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ICloudServiceConfigDAO;
import com.huawei.tool.entities.CloudServiceConfig;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class CloudServiceConfigDAOImpl {

    @Autowired
    private ICloudServiceConfigDAO cloudServiceConfigMapperDAO;

    public CloudServiceConfigDAOImpl() {
    }

    public ICloudServiceConfigDAO getCloudServiceConfigMapperDAO() {
        return this.cloudServiceConfigMapperDAO;
    }

    public void setCloudServiceConfigMapperDAO(ICloudServiceConfigDAO cloudServiceConfigMapperDAO) {
        this.cloudServiceConfigMapperDAO = cloudServiceConfigMapperDAO;
    }

    public boolean insert(CloudServiceConfig cloudServiceConfig) {
        int result = this.cloudServiceConfigMapperDAO.insert(cloudServiceConfig);
        return result > 0;
    }

    public boolean update(CloudServiceConfig cloudServiceConfig) {
         // -1 marks an unsaved row. In the saveOrUpdate branch, the method returns true without
         // checking any result.
         if(cloudServiceConfig.getId()==-1){
             return this.cloudServiceConfigMapperDAO.insert(cloudServiceConfig)>0;
         }else{
           this.cloudServiceConfigMapperDAO.saveOrUpdate(cloudServiceConfig);
      
         }
         return true;
    }

    public boolean delete(CloudServiceConfig cloudServiceConfig) {
        // True only for a positive count, so a returned count of 0 gives false.
        int result = this.cloudServiceConfigMapperDAO.delete(cloudServiceConfig);
        return result > 0;
    }

    public List<CloudServiceConfig> selectCloudServiceConfigList() {
        return this.cloudServiceConfigMapperDAO.selectCloudServiceConfigList();
    }

   
}
