package com.huawei.ism.tool.obase.listener;

import com.huawei.ism.tool.framework.platform.listener.IListener;

/**
 * Title: IDhcpObserver
 *
 */
public interface IDhcpObserver extends IListener {

    /**
     * 通知查询DHCP设备信息变更
     * @param sn 设备sn
     */
    void fireQueryDeviceMac(String sn);

}
