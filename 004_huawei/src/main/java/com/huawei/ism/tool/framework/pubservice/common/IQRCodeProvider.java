package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.platform.exception.ToolException;

/**对于含有IP地址等敏感信息的工具创建二维码
 *
 */
public interface IQRCodeProvider {
	
    /**
     * 
     * @param strContent 需要转换为二维码的原始内容
     * @param defaultPath 默认存储路径，由模块自行设定
     * @param dialogTitle 目标地址选择框标题，用户自行选择二维码存储真实的存储路径
     * @throws ToolException 创建失败可能面板提示ToolException中包含的详细信息（summery）
     */
    void createQRCPic(String strContent, String defaultPath, String dialogTitle) throws ToolException;
	
    
    /**
     * @param strContent
     * @param defaultPath
     * @param dialogTitle
     * @param createPic  true 则会创建，false则取消二维码创建
     * @throws ToolException
     */
    void createQRCPic(String strContent, String defaultPath, String dialogTitle,boolean createPic) throws ToolException;
}
