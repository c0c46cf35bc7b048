/*
 * On a timer, resets RUNNING tasks whose status time is older than STOP_INTERVAL to PENDING and
 * remembers their ids in a static list. If a remembered task is RUNNING again on a later pass, its
 * id is removed and it is skipped once. A task can therefore only be reset again after it has been
 * through a full pass without that mark.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.HcTaskService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Define the class for timer to find and dealwith task which is fake run.
 *
 */

public class FakeRunningTaskTimerImpl extends TimerTask {
    private static final Logger LOGGER = LoggerFactory.getLogger(FakeRunningTaskTimerImpl.class);
    /**
     * Read once when the class loads; the default 600000 ms is 10 minutes. A non-numeric value
     * makes Integer.valueOf throw, and class loading fails.
     */
    private static final int STOP_INTERVAL = Integer.valueOf(PropertiesUtil.getInstance().getProperties().getProperty("fakeRunningStopInterval", "600000"));

    /**
     * Ids are stored as strings; because the list is static, it is shared by all timer instances
     * for the life of the class.
     */
    private static List<String> reAddedTaskList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 定时任务执行函数。
     */
    @Override
    public void run() {
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        try {
            //1.获取正在运行的任务清单
            List<HcTask> taskList = hcTaskService.getHcTaskListByStatus(TaskStatus.RUNNING.name());
            for(HcTask runningTask:taskList){
                //2.遍历查询当前任务是否被容器删除,如果被暂停过,则从容器中删除这条信息.不需要在进行等待
                if(reAddedTaskList.contains(String.valueOf(runningTask.getTaskId()))){
                    reAddedTaskList.remove(String.valueOf(runningTask.getTaskId()));
                    LOGGER.info("remove task from list, task:{}", runningTask.getTaskId());
                    continue;
                }
                //3.获取每个正在执行的任务的更新时间,如果当前时间减去更新时间大于定时时间,将其改为等待状态,将其添加到list列表中
                Long statusTime = runningTask.getStatusTime();
                if (statusTime == null) {
                    LOGGER.error("status time is null,please check code.taskId:{}", runningTask.getTaskId());
                    continue;
                }
                // Example: a status time 700,000 ms old is over 600,000, so the task is reset; at
                // 500,000 ms it is left alone.
                if (System.currentTimeMillis() - statusTime > STOP_INTERVAL
                        && !reAddedTaskList.contains(String.valueOf(runningTask.getTaskId()))) {
                    runningTask.setStatus(TaskStatus.PENDING.name());
                    // The status time is refreshed so that the task's age counts from this reset.
                    runningTask.setStatusTime(System.currentTimeMillis());
                    hcTaskService.updateTask(runningTask);
                    reAddedTaskList.add(String.valueOf(runningTask.getTaskId()));
                    LOGGER.info("add task to list and change task status from running to pending for task:{}", runningTask.getTaskId());
                }
            }
        }catch (Exception e) {
            // One exception ends the loop, so the remaining tasks wait for the next pass.
            LOGGER.error("FakeRunning Task Timer failed", e);
        }
    }
}
