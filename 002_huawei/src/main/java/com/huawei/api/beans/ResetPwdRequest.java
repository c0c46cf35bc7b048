/*
 * Carries a password-reset request: the environment name, the account type id, the account name,
 * and the new password entered twice. The class only holds values; nothing here compares the two
 * password entries or enforces the required fields. restTypeId starts at -1 until a caller sets
 * it.
 */
package com.huawei.api.beans;

/**
 * 密码接口
 *
 */
public class ResetPwdRequest {
    /**
     * 环境中文名,必填
     */
    private String environmentName;

    /**
     *账户类型的id 必填
     */
    private Integer restTypeId = -1;

    /**
     * 新密码
     */
    private String newRestPassWord;

    /**
     * 再次输入密码
     */
    private String reRestPassWord;

    /**
     * 账户名
     */
    private String restUser;

    public String getRestUser() {
        return restUser;
    }

    public void setRestUser(String restUser) {
        this.restUser = restUser;
    }

    public Integer getRestTypeId() {
        return restTypeId;
    }

    public void setRestTypeId(Integer restTypeId) {
        this.restTypeId = restTypeId;
    }

    public String getNewRestPassWord() {
        return newRestPassWord;
    }

    public void setNewRestPassWord(String newRestPassWord) {
        this.newRestPassWord = newRestPassWord;
    }

    public String getReRestPassWord() {
        return reRestPassWord;
    }

    public void setReRestPassWord(String reRestPassWord) {
        this.reRestPassWord = reRestPassWord;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }
}
