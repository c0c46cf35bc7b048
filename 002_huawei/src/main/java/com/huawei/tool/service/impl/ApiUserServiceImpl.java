/*
 * Manages the API accounts through the DAO, keeping each password encrypted with AES128 in
 * storage. Every per-user operation starts with queryByName, which takes the first match, and most
 * then change a field of that record and write it back with update. Passwords are encrypted on the
 * way in (add, reset) and decrypted only to compare them in validate.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.ApiUserDAOImpl;
import com.huawei.tool.entities.ApiUser;
import com.huawei.tool.service.ApiUserService;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * API用户：调用item-service的账号，密码加密保存
 */
@Component("apiUserService")
public class ApiUserServiceImpl implements ApiUserService {
    private static final Logger LOGGER = LoggerFactory.getLogger(ApiUserServiceImpl.class);

    @Autowired
    private ApiUserDAOImpl apiUserDAO;

    public void setApiUserDAO(ApiUserDAOImpl apiUserDAO) {
        this.apiUserDAO = apiUserDAO;
    }

    /**
     * The password is given in plain text and stored encrypted.
     */
    @Override
    public boolean addUser(ApiUser apiUser) {
        apiUser.setUserPwd(AES128.encrytorAesNew(apiUser.getUserPwd()));
        return apiUserDAO.insert(apiUser);
    }

    @Override
    public ApiUser queryByName(String userName) {
        List<ApiUser> users = apiUserDAO.queryByName(userName);
        // The first match is used if the DAO returns several. Null means no such user, and every
        // caller below treats it as "not found".
        return CollectionUtils.isEmpty(users) ? null : users.get(0);
    }

    @Override
    public boolean validate(String userName, String password) {
        ApiUser apiUser = queryByName(userName);
        // Rejects a missing user or a null password before decrypting anything, so validate never
        // throws for these cases.
        if (apiUser == null || password == null) {
            return false;
        }
        // Decrypts the stored password and compares it with the plain text given. Objects.equals
        // also covers a null result from decryption, which then never matches a non-null password.
        return Objects.equals(password, AES128.dencrytorAesNew(apiUser.getUserPwd()));
    }

    @Override
    public boolean isUserEmpty() {
        return CollectionUtils.isEmpty(apiUserDAO.getAllUser());
    }

    @Override
    public boolean resetPwd(String userName, String password) {
        ApiUser apiUser = queryByName(userName);
        if (apiUser == null) {
            LOGGER.error("api user not found.");
            return false;
        }
        // The new password is encrypted here, in the same way as in addUser, so both paths store
        // the same form.
        apiUser.setUserPwd(AES128.encrytorAesNew(password));
        return apiUserDAO.update(apiUser);
    }

    @Override
    public boolean close(String userName) {
        return setClosed(userName, true);
    }

    @Override
    public boolean unClose(String username) {
        return setClosed(username, false);
    }

    @Override
    public boolean isClosed(String username) {
        ApiUser apiUser = queryByName(username);
        return apiUser != null && apiUser.isClosed();
    }

    @Override
    public boolean updateApiUser(List<ApiUser> apiUsers) {
        // An empty or null list counts as success without touching the DAO. DataWashServiceImpl
        // relies on this when there are no API users.
        if (CollectionUtils.isEmpty(apiUsers)) {
            return true;
        }
        return apiUserDAO.batchSaveOrUpdate(apiUsers);
    }

    /**
     * Shared by close and unClose. It reads the record, flips the flag and writes the whole record
     * back, returning false when the user does not exist.
     */
    private boolean setClosed(String userName, boolean closed) {
        ApiUser apiUser = queryByName(userName);
        if (apiUser == null) {
            LOGGER.error("api user not found.");
            return false;
        }
        apiUser.setClosed(closed);
        return apiUserDAO.update(apiUser);
    }
}
