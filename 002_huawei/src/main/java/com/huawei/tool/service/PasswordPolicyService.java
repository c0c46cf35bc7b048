/*
 * Declares reading a password policy by id, updating it with a boolean result, and adding one.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.PasswordPolicy;

public interface PasswordPolicyService {
    PasswordPolicy getPwdPolicy(Long policyId);

    boolean updatePwdPolicy(PasswordPolicy richmsg);

    void addPwdPolicy(PasswordPolicy developPolicy);
}
