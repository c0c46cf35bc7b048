package com.huawei.ism.tool.framework.platform.pwdSecurityResMgr;

/**
 * 用于管理密码安全信息类型
 *
 *
 */
public enum PwdSecurityType {
    /**
     * 初始密码未修改
     */
    INIT_PWD_NOT_CHANGE,
    /**
     * 密码即将过期
     */
    PWD_WILL_EXPIRE,
    /**
     * 密码已过期
     */
    PWD_EXPIRED,
    /**
     * 密码不安全
     */
    UN_SAFE,
    /**
     * 超过最大的在线用户数
     */
    CLISOVERRUN,

}
