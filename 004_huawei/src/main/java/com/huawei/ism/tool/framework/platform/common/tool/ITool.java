package com.huawei.ism.tool.framework.platform.common.tool;

import com.huawei.ism.tool.framework.platform.common.toolbox.IFeatureFunction;

import java.util.List;

/**
 * 
 * <p>
 * 工具顶层接口
 * </p>
 *
 */
public interface ITool extends IFeatureFunction
{
    /**
     *  请上传公钥
     */
    String PUBLIC_KEY_TIPS = "publicKeyTips";
    /**
     * 需要公钥
     */
    String NEED_PUBLIC_KEY = "needPublicKey";

    /**
     * 获取工具类别
     * 
     * @return 工具类别
     */
    ToolType getType();

    /**
     * 获取子插件
     * 
     * @return  子插件
     */
    List<ITool> getSubTools();

    /**
     * 获取重复启动的处理程序
     * 
     * @return 处理程序
     */
    IDuplicationHandler getDuplicationHandler();

    /**
     * 鉴权码配置初始化
     */
    void setAuthConfig();

    /**
     * <p>
     * Description:获取Tool的子项<br>
     * </p>
     *
     * @return Field 领域实例
     */
    Field getField();

}
