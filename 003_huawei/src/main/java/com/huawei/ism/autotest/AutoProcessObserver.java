/*
 * Links an auto-process UI with status reports: the constructor registers itself on the UI, and
 * processStatus forwards statuses only in the auto-test environment.
 */
package com.huawei.ism.autotest;

import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;

public class AutoProcessObserver
{
    
   private IAutoProcess autoProcessUi;
    
    public AutoProcessObserver(IAutoProcess ui)
    {
        this.autoProcessUi = ui;
        ui.addObserver(this);
    }
    
    
    public void processStatus(AutoProcessStatus status)
    {
        if (UserOpDataSaveUtil.isAutoTestEnv())
        {
            // DISPLAY reports a shown step dialog; any other status means the step finished.
            if (status.equals(AutoProcessStatus.DISPLAY))
            {
                autoProcessUi.onStepDialogDisplayed();
            }
            else
            {
                autoProcessUi.onStepFinished(status);
            }
        }
    }
}
