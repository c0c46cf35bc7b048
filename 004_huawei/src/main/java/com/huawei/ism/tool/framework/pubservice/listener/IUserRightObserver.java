package com.huawei.ism.tool.framework.pubservice.listener;

import com.huawei.ism.tool.framework.pubservice.entity.SupportUserRight;

/**
 * 用户权限变更监听接口
 *
 */
public interface IUserRightObserver {

    /**
     * 切换用户模式时通知
     *
     * @param supportRight supportRight
     */
    void switchUserModel(SupportUserRight supportRight);

    /**
     * 登录成功时通知
     *
     * @param supportRight supportRight
     */
    void loginSucc(SupportUserRight supportRight);

    /**
     * 用户退出
     */
    void userLogout();

    /**
     * reactivate
     */
    void reactivate();

    /**
     * doActivate
     */
    void doActivate();

    /**
     * fileException
     */
    void fileException();

    /**
     * 超时通知
     */
    void outTimeUpdateUI();

    /**
     * 获取监听者id
     *
     * @return String
     */
    String getRightObserverId();

    /**
     * 切换User体验点击切换按钮刷新ui
     */
    void switchUserTrailUI();
}
