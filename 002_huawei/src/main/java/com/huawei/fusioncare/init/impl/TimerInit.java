/*
 * Starts the background schedule at startup by putting each periodic job on one 30-thread
 * scheduled pool, then initialising the user action timer. All jobs use fixed delay, so each next
 * run starts a set time after the previous run ends and a slow job never overlaps itself. Some
 * intervals come from scheduledTimeConfig.properties, with defaults, and two jobs depend on a
 * platform or deployment check.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.fusioncare.utils.AccessUtil;
import com.huawei.tool.action.UserActionTimerTask;
import com.huawei.tool.clear.ClearTimerTask;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.itemsevice.WakeUpItemServiceTimerImpl;
import com.huawei.tool.service.impl.CryptAlgorithmCheckTimerImpl;
import com.huawei.tool.service.impl.FakeRunningTaskTimerImpl;
import com.huawei.tool.service.impl.HcGeneratePeriodicTaskCombineTimerImpl;
import com.huawei.tool.service.impl.KmcMkMaskRefreshTimerImpl;
import com.huawei.tool.service.impl.LcTaskTimerImpl;
import com.huawei.tool.service.impl.QueneDealTimerImpl;
import com.huawei.tool.service.impl.RefreshDossierInfoTimerImpl;
import com.huawei.tool.service.impl.RefreshNodeFromCMDBTimerImpl;
import com.huawei.tool.service.impl.SshCacheCheckTimerImpl;
import com.huawei.tool.service.impl.TaskTimerImpl;
import com.huawei.tool.service.impl.TaskingTimerImpl;
import com.huawei.tool.service.impl.healthcheck.RefreshHcInitialResTimerImpl;
import com.huawei.tool.utils.SystemUtil;

import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务初始化
 * 
 */
public class TimerInit implements InitInterface
{
    
    @Override
    public boolean init(String path)
    {
        // 初始化定时器
        initTimer();
        return true;
    }
    
    private void initTimer()
    {
        // Thirty threads let the jobs below run side by side, so one long job does not hold back
        // the others unless all threads are busy.
        ScheduledExecutorService service = Executors.newScheduledThreadPool(30);
        // 初始化定时器信号量
        Semaphore semaphore = new Semaphore(1, false);
        // 任务巡检定时器
        service.scheduleWithFixedDelay(new TaskingTimerImpl(),
                0L,
                10L,
                TimeUnit.SECONDS);
        // itemservice唤醒
        if (SystemUtil.isWindows())
        {
            // Registered only on Windows; on other systems no wake-up job exists.
            service.scheduleWithFixedDelay(new WakeUpItemServiceTimerImpl(),
                    0L,
                    30L,
                    TimeUnit.MINUTES);
        }
        
        // 检测加解密算法安全性
        service.scheduleWithFixedDelay(new CryptAlgorithmCheckTimerImpl(),
                10L,
                10L,
                TimeUnit.MINUTES);
        
        // kmc定时器定时清除kcv mk 和maskedPwd
        service.scheduleWithFixedDelay(new KmcMkMaskRefreshTimerImpl(),
                1L,
                1L,
                TimeUnit.HOURS);
        
        // 增加Ssh缓存清理的定时器
        service.scheduleWithFixedDelay(new SshCacheCheckTimerImpl(),
                30L,
                30L,
                TimeUnit.MINUTES);
        
        Properties scheduledTimeProp =
                PropertiesUtil.getPropertiesFromFile("scheduledTimeConfig.properties");
        // Each configurable interval falls back to a default when its key is missing: 5 seconds
        // for agentGetResultTime, checkPendingHcTaskScheduledTime and add2TaskQueueScheduledTime,
        // and 24 hours for clearScheduledTime. A value that is not a whole number makes
        // Long.parseLong throw, which leaves the remaining jobs unscheduled.
        long agentGetResultTime =
                Long.parseLong(scheduledTimeProp.getProperty("agentGetResultTime", "5"));
        
        // 调度任务检查定时器
        long checkPendingHcTaskScheduledTime =
                Long.parseLong(scheduledTimeProp.getProperty("checkPendingHcTaskScheduledTime", "5"));
        service.scheduleWithFixedDelay(new TaskTimerImpl(),
                0L, checkPendingHcTaskScheduledTime,
                TimeUnit.SECONDS);
        // 调度假任务检查定时器
        service.scheduleWithFixedDelay(new FakeRunningTaskTimerImpl(),
                120L, 180L,
                TimeUnit.SECONDS);
        // First run after 10 seconds, then 20 seconds after each previous run ends.
        service.scheduleWithFixedDelay(new LcTaskTimerImpl(), 10L,
                20L,
                TimeUnit.SECONDS);
        long add2TaskQueueScheduledTime =
                Long.parseLong(scheduledTimeProp.getProperty("add2TaskQueueScheduledTime", "5"));
        // 任务入队列定时器
        service.scheduleWithFixedDelay(new QueneDealTimerImpl(semaphore),
                0L, add2TaskQueueScheduledTime,
                TimeUnit.SECONDS);
        // 轮询获取agent对应的巡检任务/日志收集结果
        service.scheduleWithFixedDelay(new RefreshHcInitialResTimerImpl(),
                0L, agentGetResultTime,
                TimeUnit.SECONDS);
        
        // 启动周期报告定时器
        service.scheduleWithFixedDelay(new HcGeneratePeriodicTaskCombineTimerImpl(),
                0L,
                5L,
                TimeUnit.MINUTES);
        // 刷新台账信息定时器
        service.scheduleWithFixedDelay(new RefreshDossierInfoTimerImpl(),
                90L,
                1440L, TimeUnit.MINUTES);
        // Node refresh from the CMDB is skipped when AccessUtil.isHcso() is true; otherwise it
        // first runs after 10 minutes and then every 720 minutes, which is 12 hours.
        if (!AccessUtil.isHcso())
        {
            // 刷新节点信息定时器
            service.scheduleWithFixedDelay(new RefreshNodeFromCMDBTimerImpl(),
                    10L,
                    720L, TimeUnit.MINUTES);
        }
        //定时清理日志、数据库过期数据
        long clearScheduleTime =
                Long.parseLong(scheduledTimeProp.getProperty("clearScheduledTime", "24"));
        // With the default of 24, the cleanup runs at once and then 24 hours after each run ends.
        service.scheduleWithFixedDelay(new ClearTimerTask(), 0L, clearScheduleTime,
                TimeUnit.HOURS);
        
        // 初始化用户操作定时任务
        UserActionTimerTask userActionTimerTask = new UserActionTimerTask();
        // The user action timer is set up by its own init after all pool jobs are registered; it
        // is not given this pool.
        userActionTimerTask.init();
    }
}
