package com.huawei.dao;

import com.huawei.tool.entities.PasswordPolicy;

import java.util.List;

/**
 * DAO for password policy rows; add inserts a new row, while saveOrUpdate may overwrite an
 * existing one.
 */
public interface IPasswordPolicyDAO {

    /**
     * 新增或更新PasswordPolicy
     *
     * @param passwordPolicy
     */
    Integer saveOrUpdate(PasswordPolicy passwordPolicy);

    /**
     * 查询PasswordPolicy
     *
     * @param passwordPolicy
     * @return List<PasswordPolicy>
     */
    List<PasswordPolicy> getPolicyList(PasswordPolicy passwordPolicy);

    /**
     * Add PasswordPolicy
     *
     * @param passwordPolicy
     */
    Integer add(PasswordPolicy passwordPolicy);

}
