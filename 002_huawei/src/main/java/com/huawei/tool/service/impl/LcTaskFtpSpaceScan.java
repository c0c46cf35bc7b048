/*
 * Runs a repeating java.util.Timer check that asks the FtpScanTimerImpl singleton whether space
 * for running collection tasks is short, and when it is, has that singleton stop the running
 * tasks. execute, stop and isStart are synchronized on the instance. So at most one timer exists
 * at a time, and stop followed by execute starts a fresh one.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.PropertiesUtil;

import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class LcTaskFtpSpaceScan {

    private static final Logger log = Logger.getLogger(LcTaskFtpSpaceScan.class.getName());

    /**
     * LONG_1000
     */
    private static final long LONG_1000 = 1000;
    /**
     * Timer period
     */
    private int scanPeriod = getScanPeriod();

    private Timer timer = null;

    /**
     * execut schedule
     */
    public synchronized void execute() {
        // A second execute while a timer exists only logs and returns, so repeated calls never
        // stack timers.
        if (timer != null) {
            log.info("timer has bean executed.");
            return;
        }
        timer = new Timer();
        TimerTaskInner timerTaskInner = new TimerTaskInner();
        // scanPeriod is read once, when the instance is built, and is in seconds. The first run
        // starts at once and then repeats, so a period of 3 gives 3 * 1000 = 3000 ms between runs.
        timer.schedule(timerTaskInner, new Date(), scanPeriod * LONG_1000);
    }

    /**
     * stop Timer
     */
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            log.info("LcTaskFtpSpaceScan timer cancelled");
        }
    }

    /**
     * 
     * @return isStart
     */
    public synchronized boolean isStart() {
        return timer != null;
    }

    /**
     * getScanPeriod
     * 
     * @return scanPeriod
     */
    private int getScanPeriod() {
        try {
            Properties p = PropertiesUtil.getInstance().getProperties();
            Integer period = Integer.parseInt(p.getProperty("ftpSpaceScanPeriod"));
            // Values outside 1..5 fall back to 1. A missing or non-numeric property makes parseInt
            // throw, and the catch also turns that into 1.
            if (period.intValue() < 1 || period.intValue() > 5) {
                period = 1;
            }
            return period;
        } catch (Exception e) {
            log.error(e, e);
            return 1;
        }
    }

    static class TimerTaskInner extends TimerTask {
        FtpScanTimerImpl scanFtpSpace = FtpScanTimerImpl.getInstance();

        @Override
        public void run() {
            // Runs on the timer's own thread. stopRunningLcTask is called on every run for as long
            // as the space check reports a shortage.
            if (scanFtpSpace.infoCollectProccessingTaskSpaceNok()) {
                log.warn("infoCollect task space nok");
                scanFtpSpace.stopRunningLcTask();
            }
        }

    }
}
