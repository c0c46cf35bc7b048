/*
 * Shows a busy icon on a refresh link label, runs an overridable refresh hook, then after a fixed
 * delay puts back the idle icon. run sets the shared waiting flag and swaps the icon, then calls
 * enterRefreshAction on this thread. Only after that does it start an inner thread, which sleeps
 * sleepNumber milliseconds (500 by default), restores the idle icon and clears the flag. isWaiting
 * exposes that flag, so callers can tell whether a cycle is still pending.
 */
package com.huawei.ism.tool.obase.refresh.listenner;

import com.huawei.ism.tool.obase.ui.component.ToolHyperLinkLabel;
import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

import org.slf4j.LoggerFactory;

public class EnterRefreshThread extends Thread {
    /**
     * 刷新按钮
     */
    private ToolHyperLinkLabel refresh;

    /**
     * 处于等待刷新状态标志
     */
    private boolean waiting = false;

    /**
     * 刷新中 图标
     */
    private Icon enterIcon = ResourceUtil.getImage("refresh.gif");

    /**
     * 刷新完成 图标
     */
    private Icon existIcon = ResourceUtil.getImage("refresh.png");

    /**
     * 控制刷新显示暂停时间。
     */
    private int sleepNumber = 500;

    /**
     * Passing waiting as true makes run do nothing, because run only acts when the flag starts out
     * false.
     */
    public EnterRefreshThread(ToolHyperLinkLabel refresh, boolean waiting, int sleepNumber) {
        this(refresh, waiting);
        this.sleepNumber = sleepNumber;
    }

    public EnterRefreshThread(ToolHyperLinkLabel refresh, boolean waiting) {
        this.refresh = refresh;
        this.waiting = waiting;
    }

    @Override
    public void run() {
        if (!waiting) {
            waiting = true;
            refresh.setIcon(enterIcon);
            // The hook runs before the delay thread starts, so the busy icon shows for the hook's
            // own duration plus sleepNumber.
            enterRefreshAction();
            new RefreshThread().start();
        }
    }

    /**
     * Empty hook; a subclass overrides it to do the actual refresh work.
     */
    public void enterRefreshAction() {
    }

    class RefreshThread extends Thread {
        @Override
        public void run() {
            try {
                TimeUnit.MILLISECONDS.sleep(sleepNumber);
            } catch (Exception e) {
                // A failed sleep is only logged, and the idle icon and flag are still restored
                // below.
                LoggerFactory.getLogger(RefreshThread.class).error("Refresh wait thread error.");
            }
            refresh.setIcon(existIcon);
            waiting = false;
        }
    }

    public boolean isWaiting() {
        return waiting;
    }

}
