package com.huawei.ism.tool.obase.listener;

import com.huawei.ism.tool.framework.platform.listener.IListener;

/**
 * Title: ILanguageChangeObserver
 * 
 *
 */
public interface ILanguageChangeObserver extends IListener {

    /**
     * 切换语言时触发事件
     */
    void fireLanguageChange();
    
    /**
     * 获得 Listener name 字符串
     * 
     * @return 获得 Listener name 字符串
     */
    String getListenerName();
}
