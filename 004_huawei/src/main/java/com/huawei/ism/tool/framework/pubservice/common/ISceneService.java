package com.huawei.ism.tool.framework.pubservice.common;

import java.io.File;

import javax.swing.JDialog;

/**场景服务
 */
public interface ISceneService extends IPublicService {
    /**
     * 校验脚本校验结果，输出结果或提示信息
     */
    String getSceneMsg();
    /**
     * 工具设置脚本生成结果输出路径
     */
    void setReportPath(String path);
    
    /**
     * 工具设置每个小工具下载文件大小和小工具整体文件大小
     */
    void setDownToolSize(long sumSize, long perSize);
    
    /**
     * 工具设置下载成功的设备个数
     */
    void setSuccessDevCount(int sucDevCount);
    
    /**
     * 获取工具是否是场景模式下的下载工具阶段
     */
    boolean isDownloadState();
    
    /**
     * 获取工具是否是场景模式
     */
    boolean isInScene();
    
    
    /**
     * 获取是否在初始页点击了开始体检按钮。
     * @return 是否在初始界面点击了开始按钮
     */
    boolean isPrepareStepStatus();
    
    /**
     * 获取当前页面Tab，用于刷新的信息传递  
     * @return 返回刷新的板块/部件名
     */
    String getSceneCurrentTabName();
    /**
     * 获取场景SubFolw步骤面板通用的步骤面板
     * @return 返回通用的面板步骤面板
     */
    JDialog getStepDialog();
    
    /**
     * 已存在subFolw 不再构建新的面板，仅刷新数据展示
     */
    void exsitSubFolwPanel();
    
    /**获取当前场景工具存放路径
     * @return 无报告打包时 file返回null
     */
    File getSceneReportPath();
    
    /**
     * 更新引导界面的工具下载进度
     */
    void updateDownloadProMap(String moudleName, long downLoadPercentage);
    /**
     * 更新引导界面的工具下载或安装完成状态
     * @param toolName 下载的工具名称
     * @param failDownOrSuc 下载或安装结果
     * @param failReason 下载或安装失败的原因
     */
    void updateToolDownloadSatusMap(String toolName, String failDownOrSuc, String failReason);
    /**
     * 刷新引导面板更新的工具安装状态
     */
    void installLastToolRefresh();
    /**
     * 下载完成自动切换板块到工具安装展示
     */
    void shiftToInstallStatus(String downloadTotalFile);
    
    /**
     * 下载中更新toolModuleMap中TOOLMODULEFLAG的Map值
     */
    void shiftToDownloadStatus();
    
}
