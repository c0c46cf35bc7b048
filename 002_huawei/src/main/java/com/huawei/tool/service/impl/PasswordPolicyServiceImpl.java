/*
 * Reads, adds and updates password policies by passing each call to the injected
 * PasswordPolicyDAOImpl, which must be set through its setter before any method runs.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.PasswordPolicyDAOImpl;
import com.huawei.tool.entities.PasswordPolicy;
import com.huawei.tool.service.PasswordPolicyService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PasswordPolicyServiceImpl implements PasswordPolicyService {
    private PasswordPolicyDAOImpl passwordPolicyDAO;

    public void setPasswordPolicyDAO(PasswordPolicyDAOImpl passwordPolicyDAO) {
        this.passwordPolicyDAO = passwordPolicyDAO;
    }

    /**
     * 查询密码策略
     *
     * @param policyId 策略ID
     * @return 密码策略，不存在时返回null
     */
    @Override
    public PasswordPolicy getPwdPolicy(Long policyId) {
        // Looks up with a probe holding only the policy id; a null or empty result gives null,
        // otherwise the first match is returned.
        PasswordPolicy policy = new PasswordPolicy();
        policy.setPolicyId(policyId);
        List<PasswordPolicy> policyList = passwordPolicyDAO.getPolicyList(policy);
        if (!CollectionUtils.isNotEmpty(policyList)) {
            return null;
        }
        return policyList.get(0);
    }

    /**
     * 添加密码策略
     *
     * @param policy
     * @return void
     */
    @Override
    public void addPwdPolicy(PasswordPolicy policy) {
        this.passwordPolicyDAO.add(policy);

    }

    /**
     * 更新密码策略
     *
     * @param policy
     * @return boolean
     */
    @Override
    public boolean updatePwdPolicy(PasswordPolicy policy) {
        // The DAO's success flag is returned unchanged.
        return this.passwordPolicyDAO.update(policy);
    }
}
