/*
 * Declares UserInfo access: listing by an example object, plus an insert and an upsert, both
 * returning an Integer.
 */
package com.huawei.dao;

import com.huawei.tool.entities.UserInfo;

import java.util.List;

public interface IUserDAO {

	public abstract List<UserInfo> getUserList(UserInfo user);

	public abstract Integer insert(UserInfo userInfo);

	public abstract Integer saveOrUpdate(UserInfo userInfo);

}
