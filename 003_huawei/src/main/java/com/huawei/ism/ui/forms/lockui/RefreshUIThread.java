/*
 * Runs as a daemon thread that logs the user out after a period with no mouse or key input. It
 * registers itself as an AWT listener for mouse and key events, and each event records the current
 * time and closes any warning dialog. Every 5 seconds the loop converts idle time into whole
 * minutes. In the last 5 minutes, and only while ObjectKeeper holds data, it shows a warning on
 * the event thread. At the limit it loads the CURRENT_URL property through the applet context. The
 * idle time and dialog fields are shared between the AWT thread and this loop.
 */
package com.huawei.ism.ui.forms.lockui;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.dialog.InformationDialog;
import com.huawei.ism.ui2.mainframe.device.DeviceApplet;
import com.huawei.ism.ui2.perfstat.util.ObjectKeeper;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.Utils;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RefreshUIThread
 */
public class RefreshUIThread extends Thread implements AWTEventListener {

    /** the logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(RefreshUIThread.class);

    private static final int DEFAULT_INTERVAL_TIME_MINUTE = 60;

    private static final int MINUTE_TO_MILLIS = 60000;

    /**
     * Idle limit in minutes, set by the constructor and replaced through setIntervalTime when the
     * settings dialog saves.
     */
    private int intervalTime;

    private InformationDialog infoDialog;

    private String message = null;

    private DeviceApplet japplet = null;

    /**
     * Time of the last mouse or key event in milliseconds; it starts at construction.
     */
    private long time = System.currentTimeMillis();

    /**
     * <RefreshUIThread>
     * Description: 构造
     */
    public RefreshUIThread(DeviceApplet japplet) {
        super();
        this.japplet = japplet;
        String configTime = CustomResourceManager.getInstance().getString("custom.logouttime");
        if (configTime != null) {
            // The stored value is in milliseconds, so 5400000 / 60000 gives 90 minutes.
            intervalTime = Integer.valueOf(configTime) / MINUTE_TO_MILLIS;
        }
        else {
            intervalTime = DEFAULT_INTERVAL_TIME_MINUTE;
        }

        setName("Logout UI Processor");
        setDaemon(true);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK);
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    }

    @Override
    public void run() {
        try {
            long currentTime = 0;
            long interval = 0;
            // The message is chosen once when the thread starts, so later setIntervalTime calls do
            // not change it.
            if (intervalTime < 5) {
                message = ResourceManager.getStringWithParams("logout.real.time.monitor.info", intervalTime);
            }
            else {
                message = ResourceManager.getString("logout.real.time.monitor.info");
            }
            while (true) {
                Thread.sleep(5000);
                currentTime = System.currentTimeMillis();
                // Whole idle minutes, rounded down: 65.5 minutes of idle time gives 65.
                interval = (currentTime - time) / MINUTE_TO_MILLIS;
                // Example with a 60-minute limit: the warning is requested from 55 idle minutes
                // on, and showInfoDialog returns early if one is already showing.
                if (!ObjectKeeper.isDataObjectEmpty() && ((intervalTime - interval) <= 5)) {
                    SwingUtil.runInEventDispatchThread(showInfoDialog);
                }
                // Closes the warning first, then loads the page.
                if (interval >= intervalTime) {
                    if (infoDialog != null) {
                        infoDialog.dispose();
                        infoDialog = null;
                    }
                    String url = Framework.getInstance().getStrProperty("CURRENT_URL");
                    japplet.getAppletContext().showDocument(new URL(url));
                }
            }
        }
        catch (InterruptedException e) {
            LOGGER.error("", e);
        }
        catch (Throwable t) {
            LOGGER.error("", t);
        }
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    private Runnable showInfoDialog = new Runnable() {
        @Override
        public void run() {
            // Keeps to one warning at a time; eventDispatched clears the field when input arrives.
            if (null != infoDialog) {
                return;
            }
            infoDialog = new InformationDialog(Framework.getInstance().getMainFrame(), message);
            // Both buttons are hidden, so the input listener or the logout step closes the dialog
            // rather than the user.
            infoDialog.getCancelButton().setVisible(false);
            infoDialog.getConfirmButton().setVisible(false);
            infoDialog.toFront();
            infoDialog.setVisible(!Utils.isJunitTest());
        }
    };

    @Override
    public void eventDispatched(AWTEvent event) {
        // Any mouse or key event that reaches the toolkit restarts the idle count.
        time = System.currentTimeMillis();
        if (null != infoDialog) {
            infoDialog.dispose();
            infoDialog = null;
        }
    }
}
