package com.huawei.ism.autotest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tells a step dialog's observers that the dialog is displayed, when it is shown.
 */
public class AutoProcessListener extends ComponentAdapter
{
    private final IAutoProcess autoProcessUi;

    public AutoProcessListener(IAutoProcess ui)
    {
        this.autoProcessUi = ui;
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        autoProcessUi.notifyObserver(AutoProcessStatus.DISPLAY);
    }
}
