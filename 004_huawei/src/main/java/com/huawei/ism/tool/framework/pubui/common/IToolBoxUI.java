package com.huawei.ism.tool.framework.pubui.common;

import com.huawei.ism.tool.framework.platform.exception.ToolException;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import org.w3c.dom.Document;

/**
 * 为类提供的公共UI接口
 * 
 */
public interface IToolBoxUI extends IPublicUI {
    /**
     * 启动启动类界面
     * @param toolStartCode
     */
    void showToolStartUI(String toolStartCode);
    
    /**
     * 按领域使用限制弹出启动类界面
     * @param toolStartCode
     */
    void showToolStartUIByField(String toolStartCode);
    
    /**
     * 显示退出提示框，退出TOOLBOX。
     */
    void quit();
    
    /**
     * 唤起TOOLBOX气泡提示框
     */
    boolean promptBubble(String promptLabel, String updateNum, ActionListener listener);
    
    /**
     * 消除气泡监听，由于气泡监听会一直等待用户单击动作，所以当消除气泡后，不需要监听此动作
     */
    void removeBubbleListener();
    
    /**
     * 注册设定更新方式界面，单击系统气泡提示框后弹出
     * @param settingAction 设置带气泡功能的单击事件，实现弹出升级设置界面功能
     */
    void registerSettingAction(AbstractAction settingAction);
    
    /**
     * 判断是否第一次激活软件
     */
    boolean isFirstActivate();
    
    /**
     * 修改第一次激活软件标志位
     */
    void setFirstActivate(boolean isFirstActivate);
 
    /**
     * 第一次激活或者修改系统语言后弹出精简版的升级设置对话框
     * @param tabCode 如果是group则跳转到store tab页面，显示相应的工具列表
     */
    void showToolStore(String tabCode);

    /**
     * 关闭升级设置窗口，重新加载INSTALLED 和STORE 页签的页面，给新安装的软件留出空间
     * @param tabCode INSTALLED or STORE
     * @param tabSelected 选中的页签
     */
    void reloadTab(String tabCode, Component tabSelected);

    /**
     * 根据工具的ID，启动，并激活相应的工具。
     * @param toolCode
     */
    void startTool(String toolCode);
    
    /**
     * 获取文档的DOM形式
     * @return
     * @throws ToolException 
     */
    Document getFlagFile(boolean isStartTool) throws ToolException;
    
    /**
     * 根据场景启动工具
     * @param scene 场景ID
     * @param event 点击工具的事件
     */
    void startToolByScene(String scene, ActionEvent event);
    
    /**
     * 根据场景启动特性类工具
     * @param scene 场景ID，特性ID
     * @param event 点击工具的事件
     * @param toolCode 场景或者特性关联工具
     */
    void startMulVersionToolByScene(String scene, String toolCode, ActionEvent event);
    
    /**
     * scene is the same scene ID used by startToolByScene.
     */
    void showScene(String scene); 
}
