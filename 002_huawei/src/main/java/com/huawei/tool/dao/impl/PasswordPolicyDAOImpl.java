/*
 * Wraps an injected password-policy mapper: list lookups and adds go straight through, while
 * update chooses between inserting and saving from the policy's id.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IPasswordPolicyDAO;
import com.huawei.tool.entities.PasswordPolicy;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class PasswordPolicyDAOImpl
{
    @Autowired
    private IPasswordPolicyDAO passwordPolicyMapperDAO;
    
    public IPasswordPolicyDAO getPasswordPolicyMapperDAO()
    {
        return passwordPolicyMapperDAO;
    }

    public void setPasswordPolicyMapperDAO(IPasswordPolicyDAO passwordPolicyMapperDAO)
    {
        this.passwordPolicyMapperDAO = passwordPolicyMapperDAO;
    }

    public List<PasswordPolicy> getPolicyList(PasswordPolicy policy)    
    {
        return passwordPolicyMapperDAO.getPolicyList(policy);
    }
    
    /**
     * Returns the insert's row-count check only on the -1 path; the saveOrUpdate path reports true
     * without looking at the mapper's result.
     */
    public boolean update(PasswordPolicy policy)
    {
        // an id of -1 marks a policy that has not been stored yet
        if (policy.getPolicyId() == -1)
        {
            return passwordPolicyMapperDAO.add(policy) > 0;
        }
        else
        {
            passwordPolicyMapperDAO.saveOrUpdate(policy);
            return true;
        }
    }
    
    /**
     * Returns the mapper's Integer result unchanged.
     */
    public Integer add(PasswordPolicy policy)
    {
        return passwordPolicyMapperDAO.add(policy);
    }
}
