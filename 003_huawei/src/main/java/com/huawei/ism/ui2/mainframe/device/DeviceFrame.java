/*
 * Standalone window for one device: the constructor stores the DeviceContext, lays out a
 * DevicePane built from it, sizes the frame through SwingUtil and centers it on screen.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class DeviceFrame extends JFrame
{
    private static final long serialVersionUID = 4912558753665209873L;
    
    private DeviceContext deviceContext;
    
    private DevicePane devicePane;
    
    public DeviceFrame(DeviceContext deviceContext)
    {
        super();
        this.deviceContext = deviceContext;
        doLayoutUI();
    }
    
    private void doLayoutUI()
    {
        devicePane = new DevicePane(deviceContext);
        setLayout(new BorderLayout());
        add(devicePane, BorderLayout.CENTER);
        SwingUtil.initMainFrameSize(this);
        SwingUtil.putScreenCenter(this);
    }
    
}
