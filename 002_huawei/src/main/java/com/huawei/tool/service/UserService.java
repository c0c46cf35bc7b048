/*
 * Declares lookup of a user by name or without arguments, plus update and save of a user record.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.UserInfo;

/**
 * Local user accounts.
 */
public interface UserService {

    UserInfo getUserInfo(String username);

    boolean updateUser(UserInfo userInfo);

    UserInfo getUserInfo();

    void save(UserInfo userInfoTmp);
}
