/*
 * Sleeps 2000 ms and then clears the frame's always-on-top flag. If the sleep is interrupted, the
 * interruption is logged and the flag is cleared at once.
 */
package com.huawei.ism.ui2.perfstat.util;

import java.awt.Frame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetFrameOnTopThread implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SetFrameOnTopThread.class);
    private Frame frame;

    public SetFrameOnTopThread(Frame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            LOGGER.error("", e);
        }
        frame.setAlwaysOnTop(false);
    }

}
