/*
 * Startup splash window holding one SplashComponent and sized to it by pack. It shows the
 * core-loading message at once, and setMessage lets startup code post later status text from any
 * thread.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.dialog.HeadlessFrame;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Splash extends HeadlessFrame {
    private static final Logger LOGGER = LoggerFactory.getLogger(Splash.class);
    private static final long serialVersionUID = 1L;
    private SplashComponent splashComponent;

    public Splash() {
        String name = "ISMV1R2_framework_startup_Splash";

        setName(name);

        setLayout(new BorderLayout());

        this.splashComponent = new SplashComponent();

        add(this.splashComponent, "Center");

        // pack runs before the first message, so the window takes the component's preferred size,
        // which is its image size.
        pack();

        setMessage(ResourceManager.getString("MAIN_LOAD_CORE"));
    }

    public void setMessage(final String message) {
        SwingUtil.runInEventDispatchThread(new Runnable() {
            public void run() {
                Splash.this.splashComponent.setText(message);
            }
        });
    }
}
