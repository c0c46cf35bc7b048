/*
 * Callback interface the wizard's help button invokes to do its help work.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.framework.platform.listener.IListener;

/**
 * 
 * <向导帮助按钮的回调>
 * 
 */
public interface  IHelpActionCallBack extends IListener
{
    void doHelpActionWork();
}
