/*
 * Wraps an ApiUser mapper so callers get booleans and batched bulk saves: insert reports whether
 * the mapper returned a positive count, update picks insert or saveOrUpdate from the user id, and
 * batchSaveOrUpdate goes through DaoWrapper.split. The mapper has to be set through the setter
 * first, since nothing else here assigns the field.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IApiUserDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.ApiUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiUserDAOImpl {
    private IApiUserDAO apiUserMapperDAO;

    public ApiUserDAOImpl() {
    }

    public IApiUserDAO getApiUserMapperDAO() {
        return this.apiUserMapperDAO;
    }

    public void setApiUserMapperDAO(IApiUserDAO apiUserMapperDAO) {
        this.apiUserMapperDAO = apiUserMapperDAO;
    }

    public boolean insert(ApiUser apiUser) {
        int result = this.apiUserMapperDAO.insert(apiUser);
        return result > 0;
    }

    public boolean update(ApiUser apiUser) {
         // A user id of -1 marks a user not yet stored, so it is inserted. Any other id goes to
         // saveOrUpdate, and the method then returns true without checking a result.
         if(apiUser.getUserId()==-1){
             return this.apiUserMapperDAO.insert(apiUser)>0;
         }else{
           this.apiUserMapperDAO.saveOrUpdate(apiUser);
      
         }
         return true;
    }

    public List<ApiUser> queryByName(String userName) {
        Map<String,String> paramMap = new HashMap<>();
        paramMap.put("userName",userName);
        return this.apiUserMapperDAO.selectApiUserListByUserName(paramMap);
    }

    public List<ApiUser> getAllUser(){
        return apiUserMapperDAO.getAllUser();
    }

    public boolean batchSaveOrUpdate(List<ApiUser> apiUserList) {
        // With a batch size of 100, 250 users become chunks of 100, 100 and 50, one mapper call
        // each. An empty or null list still makes one call, with that list.
        List<List<ApiUser>> partitions = DaoWrapper.split(apiUserList);
        for (List<ApiUser> partition: partitions) {
            apiUserMapperDAO.batchSaveOrUpdate(partition);
        }
        return true;
    }
}
