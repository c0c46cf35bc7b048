/*
 * Base pane that only stores the device ID given to its constructor and returns it from
 * getDeviceID; its update hooks are empty, so subclasses such as FeatureGroupPane override what
 * they need.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.table.TableRow;

public class FeatureModulePane extends PropertyPane
{
    private static final long serialVersionUID = 2087120496470246382L;

    //设备id
    private String deviceID = null;

    public FeatureModulePane(String deviceID)
    {
    	this.deviceID = deviceID;
    }
    
    @Override
    public String getDeviceID()
    {
    	return this.deviceID;
    }
    
    @Override
    public void updateProperty(int updateMode)
    {    	
    }
    
    public void updateAssociatedPane(int updateMode, TableRow<?, ?> source)
    {
    	
    }

    @Override
    protected void updateCustomProperty()
    {
    	
    }    
}
