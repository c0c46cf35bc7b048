package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.framework.platform.listener.IListener;

import java.io.Serializable;

/**
 * 
 * <向导对话框关闭监听器>
 * 
 */
public interface IWizardClosingObserver extends IListener, Serializable
{
    /**
     * 向导关闭时，执行该方法
     */
    void onClose();
    
    
    /**
     * 向导完成时，执行该方法
     */
    void onComplete();
}
