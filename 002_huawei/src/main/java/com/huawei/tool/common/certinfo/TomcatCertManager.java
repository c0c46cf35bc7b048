/*
 * Creates a single instance on first request and, at that moment, schedules
 * TomcatCertInfo.getTomcatCertDaysLeft on a one-thread executor. The task runs at once, then every
 * certCheckCycle days. The latest result is kept in a static field that callers read through the
 * static getter, where null means no alert and 0 means expired.
 */
package com.huawei.tool.common.certinfo;

import com.huawei.tool.common.PropertiesUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TomcatCertManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(TomcatCertManager.class);

    /**
     * Read at class load; a missing or non-numeric certCheckCycle property fails initialisation of
     * this class.
     */
    private static final long EXPIRED_CHECK_PERIOD_TIME = Long
            .valueOf(PropertiesUtil.getInstance().getProperties().getProperty("certCheckCycle"));

    private static TomcatCertManager instance = null;

    /**
     * One worker thread, so runs never overlap.
     */
    private ScheduledExecutorService certOvertimeExpiredService = Executors.newScheduledThreadPool(1);

    // 剩余天数；若大于规定时间，设置为null,代表不告警；若已过期，设置为0
    private static Long tomcatCertOverTime = null;

    /**
     * <默认构造函数>
     */
    private TomcatCertManager() {
        tomcatCertOverTime = null;
        LOGGER.info("GetTomcatCertManager instance created.");
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public synchronized static TomcatCertManager getInstance() {
        // Because the method is synchronized, only one instance and one scheduled task can be
        // created.
        if (instance == null) {
            instance = new TomcatCertManager();
            instance.checkTomcatCertOvertimeThread();
        }
        return instance;
    }

    /**
     * tomcatCertOverTime get
     *
     * @return Long
     */
    public static Long getTomcatCertOverTime() {
        return tomcatCertOverTime;
    }

    /**
     * tomcatCertOverTime set
     */
    public static void setTomcatCertOverTime(Long tomcatCertOverTime) {
        TomcatCertManager.tomcatCertOverTime = tomcatCertOverTime;
    }

    /**
     * 启动检查tomcat证书剩余天数线程，按配置周期（天）执行
     */
    private void checkTomcatCertOvertimeThread() {
        certOvertimeExpiredService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LOGGER.info("start get tomcat cert time.");
                try {
                    // Every run overwrites the previous value, including with null when the lookup
                    // fails.
                    tomcatCertOverTime = TomcatCertInfo.getTomcatCertDaysLeft();
                    LOGGER.info("end get tomcat cert time.");
                } catch (Exception e) {
                    // Catching here keeps the task scheduled, since an exception escaping run
                    // would cancel every later execution of a fixed-rate task.
                    LOGGER.error("get tomcat cert time error.", e);
                }
            }
        }, 0L, EXPIRED_CHECK_PERIOD_TIME, TimeUnit.DAYS);
    }
}
