/*
 * Persistence contract for ApiUser records: insert, single and batch save-or-update, lookup by
 * user name through a string map, and a full listing.
 */
package com.huawei.dao;

import com.huawei.tool.entities.ApiUser;

import java.util.List;
import java.util.Map;

public interface IApiUserDAO {

    Integer insert(ApiUser obj);

    Integer saveOrUpdate(ApiUser obj);

    List<ApiUser> selectApiUserListByUserName(Map<String, String> params);

    List<ApiUser> getAllUser();

    Integer batchSaveOrUpdate(List<ApiUser> apiUserList);

}
