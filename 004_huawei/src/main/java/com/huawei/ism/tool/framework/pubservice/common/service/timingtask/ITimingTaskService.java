package com.huawei.ism.tool.framework.pubservice.common.service.timingtask;

import com.huawei.ism.tool.framework.pubservice.common.IPublicService;

import java.awt.Frame;

import javax.swing.ImageIcon;

/**
 * 定时任务服务 读取定时配置文件 添加定时任务 <br>
 */
public interface ITimingTaskService extends IPublicService {
    /**
     * 判断是否存在该设备的定时任务
     * @param callerName 调用者名称
     * @return boolean
     */
    @Deprecated
    boolean containsTaskOfDev(String callerName);

    /**
     * 打开定时任务管理的Dialog
     */
    void openTaskManageDialog();

    /**
     * 判断当前设备是否配置了定时任务
     * @return 当前设备是否配置了定时任务
     */
    boolean isExisteTask();

    /**
     * 图标带红标签
     * @return ImageIcon
     */
    ImageIcon getLabel();

    /**
     * 默认图标不带标签
     * @return ImageIcon
     */
    ImageIcon getHavorLabel();

    /**
     * 定时任务Dialog打开
     */
    void openTimerTaskDialog();

    /**
     * 新增定时任务时，切换语言，以设备为单位进行切换判断， 判断定时任务新增界面当前的语言，和选中的设备的语言是否一致，如果不一致则切换本工具界面的语言
     */
    void switchLanguageTask();

    /**
     * 检测定时任务管理 
     * @param owner
     */
    void openTimingTaskDetectDialog(Frame owner);
}
