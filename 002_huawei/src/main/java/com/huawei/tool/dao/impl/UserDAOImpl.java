/*
 * Passes user records to an injected mapper and reports success as a boolean; update inserts when
 * the id is -1 and otherwise calls saveOrUpdate.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IUserDAO;
import com.huawei.tool.entities.UserInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class UserDAOImpl {
    @Autowired
    private IUserDAO userMapperDAO;

    public IUserDAO getUserMapperDAO() {
        return
                userMapperDAO;
    }

    public void setUserMapperDAO(IUserDAO userMapperDAO) {
        this.userMapperDAO = userMapperDAO;
    }

    public List<UserInfo> getUserList(UserInfo userInfo) {
        return userMapperDAO.getUserList(userInfo);
    }

    public boolean insert(UserInfo userInfo) {
        return userMapperDAO.insert(userInfo) > 0;
    }

    /**
     * Only the insert branch checks a row count; the saveOrUpdate branch returns true whatever the
     * mapper did.
     */
    public boolean update(UserInfo userInfo) {
        // an id of -1 marks a user that is not stored yet
        if (userInfo.getUserId() == -1) {
            return userMapperDAO.insert(userInfo) > 0;
        } else {
            userMapperDAO.saveOrUpdate(userInfo);
            return true;
        }
    }
}
