package com.huawei.ism.tool.framework.pubservice.common;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 告警发送短信服务
 */
public interface IAlarmShortMessageSend {

    /**
     * 发送短信
     * 
     * @param senInfor
     *            配置信息
     */
    public void sendShortMessage(Object senInfor);

    /**
     * 返回短息发送所需的配置信息
     * 
     * @return 短信发送所需的配置信息实体类
     */
    public Object getHistoryConfigInfos();

    /**
     * 设置短信发送所需的配置信息
     * 
     * @param obj
     *            短信发送所需的配置信息实体类
     */
    public void setHistoryConfigInfos(Object obj);

    /**
     * SMS configuration is opened in a dialog owned by either owner or parent.
     */
    public boolean triggerSmsConfigDialog(JFrame owner, JDialog parent);

}
