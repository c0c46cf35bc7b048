/*
 * Declares storage and checks for API users: creation, lookup, password validation and reset, and
 * a closed state per user.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.ApiUser;

import java.util.List;

public interface ApiUserService {
    boolean addUser(ApiUser apiUser);

    ApiUser queryByName(String userName);

    boolean validate(String userName,String password);

    boolean isUserEmpty();

    boolean resetPwd(String userName, String password);

    /**
     * close, unClose and isClosed set, clear and read that state by user name.
     */
    boolean close(String userName);

    boolean unClose(String username);

    boolean isClosed(String username);

    boolean updateApiUser(List<ApiUser> apiUsers);
}
