package com.huawei.ism.tool.obase.listener;

import java.io.Serializable;

/**
 * 用于磁盘框位置改变后Hyper-Metro状态变化时触发界面重绘操作
 *
 */
public interface IChassisLocationObserver extends Serializable {

    /**
     * 磁盘框位置变换后触发事件
     * 
     * @param changedHostName 改变位置的设备主机名
     * @param changedHostLoc 改变后的设备框位置
     * @param chassis 框号
     */
    void fireChassisLocationChanged(String changedHostName, String changedHostLoc, int chassis);
}
