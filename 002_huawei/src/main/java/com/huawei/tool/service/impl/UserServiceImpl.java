package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.UserDAOImpl;
import com.huawei.tool.entities.UserInfo;
import com.huawei.tool.service.UserService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A class <code>UserServiceImpl</code> UserServiceImpl
 * 
 */
public class UserServiceImpl implements UserService
{
    /** automatic injected user access */
    @Autowired
    private UserDAOImpl userDAO;
    
    /**
     * set Persistence of user access
     * 
     * @param userDAO user access instance
     */
    public void setUserDAO(UserDAOImpl userDAO)
    {
        this.userDAO = userDAO;
    }
    
    @Override
    public UserInfo getUserInfo(String username)
    {
        UserInfo userInfo = new UserInfo();
        // A null or empty name returns null without querying.
        if (StringUtils.isEmpty(username))
        {
            return null;
        }
        userInfo.setUserName(username);
        return getUserInfo(userInfo);
    }
    
    /**
     * update user info
     * 
     * @param userInfo user info
     */
    @Override
    public boolean updateUser(UserInfo userInfo)
    {
        return userDAO.update(userInfo);
    }
    
    /**
     * get the user whose id is 1
     * 
     * @return UserInfo
     */
    @Override
    public UserInfo getUserInfo()
    {
        UserInfo userInfo = new UserInfo();
        // The default user is the one with id 1.
        userInfo.setUserId(1L);
        return getUserInfo(userInfo);
    }
    
    /**
     * get the only user info.
     * 
     * @param userInfo UserInfo
     * @return UserInfo
     */
    private UserInfo getUserInfo(UserInfo userInfo)
    {
        // Any non-empty match returns the first row; several matches are not treated as an error.
        List<UserInfo> userList = userDAO.getUserList(userInfo);
        if (CollectionUtils.isNotEmpty(userList))
        {
            return userList.get(0);
        }
        return null;
    }
    
    /**
     * save user info
     * 
     * @param userInfoTmp user info
     */
    @Override
    public void save(UserInfo userInfoTmp)
    {
        userDAO.insert(userInfoTmp);
    }
}
