/*
 * Resets task records at startup. init first decides which cycle tasks should load. After a 3
 * second pause it returns running or queued health-check tasks and running log-collection tasks to
 * PENDING with their counters cleared, then deletes FTP home files. Last, it reopens every
 * combined task for the current day. All work goes through Spring services looked up by bean name,
 * and init returns true whatever they find.
 */
package com.huawei.fusioncare.init.impl;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.ftp.FtpMgr;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.entities.logcollect.LcTask;
import com.huawei.tool.entities.logcollect.LcTaskDetail;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcGeneratePeriodicTaskCombineReportService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.LcTaskDetailService;
import com.huawei.tool.service.LcTaskService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 任务更新操作初始化类
 * 
 */
public class TaskUpdateInit implements InitInterface
{
    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskUpdateInit.class);
    
    @Override
    public boolean init(String path)
    {
        // 初始化周期巡检任务状态
        updateCycle();
        // 初始化巡检和日志收集任务状态
        updateTask();
        // 初始化综合任务
        initCombineTaskInfo();
        return true;
    }
    
    /**
     * 初始化周期任务
     * 
     */
    private void updateCycle()
    {
        HcCycleTaskService service =
                (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        List<HcCycleTask> cycleList = null;
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setDisplayFlag(1);
        cycleTask.setIsLoad(1);
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put(1, 1);
        paramMap.put(2, 3);
        paramMap.put(3, 2);
        paramMap.put(4, 4);
        // The whole list, changed or not, is written back in one updateCycleTaskList call.
        cycleList = service.getCycleTaskByDisplay();
        if (CollectionUtils.isNotEmpty(cycleList))
        {
            for (int i = 0; i < cycleList.size(); i++)
            {
                // 类型大于2的周期任务不加载，类型为2的定期任务需检查是否已生成巡检任务
                if (cycleList.get(i).getTaskingType().intValue() > 2)
                {
                    cycleList.get(i).setIsLoad(0);
                }
                else if (cycleList.get(i).getTaskingType().intValue() == 2)
                {
                    boolean flag = isExecTimingTask(hcTaskService, cycleList.get(i).getTaskingId());
                    if (!flag)
                    {
                        cycleList.get(i).setIsLoad(0);
                    }
                }
            }
            service.updateCycleTaskList(cycleList);
        }
    }
    
    private boolean isExecTimingTask(HcTaskService hcTaskService, Long taskingId)
    {
        // 存在对应的巡检任务即视为已执行
        boolean flag = false;
        List<HcTask> hcTaskList = hcTaskService.getHcTaskListByTaskingId(taskingId);
        // A null or empty result means no task has been generated for that tasking ID yet.
        if (hcTaskList != null && !hcTaskList.isEmpty())
        {
            flag = true;
        }
        return flag;
    }
    
    /**
     * 初始化巡检和日志收集任务
     * 
     */
    private void updateTask()
    {
        try
        {
            // The 3000 ms pause comes before any reset; an interrupt ends the wait early and is
            // logged, and the resets still run.
            Thread.sleep(3000);
        }
        catch (InterruptedException e)
        {
            LOGGER.error("update task sleep 3000ms error.");
        }
        
        // 初始化巡检任务状态
        updateHcTaskStatus();
        // 初始化日志收集任务状态
        updateLcTaskStatus();
        // 删除ftp用户临时文件
        FtpMgr.deleteHomeFile();
    }
    
    /**
     * 作用描述:初始化巡检任务状态，将子巡检任务状态恢复成待执行,单个巡检任务状态都是等待或正在执行,巡检条数执行条数数清零
     * 
     */
    private void updateHcTaskStatus()
    {
        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        List<HcTask> list = hcTaskService.getHcTaskListByStatus(TaskStatus.RUNNING.toString());
        // QUEUING tasks are appended to the RUNNING list, so the list returned for RUNNING must
        // accept additions; both groups then get the same reset.
        list.addAll(hcTaskService.getHcTaskListByStatus(TaskStatus.QUEUING.name()));
        if (CollectionUtils.isNotEmpty(list))
        {
            for (int i = 0; i < list.size(); i++)
            {
                HcTask hcTask = list.get(i);
                hcTask.setHavedCheckNum(0);
                hcTask.setProgress(0);
                hcTask.setStatus(TaskStatus.PENDING.toString());
                // Each task is saved on its own, with progress and checked count at 0 and status
                // PENDING.
                hcTaskService.updateTask(hcTask);
            }
        }
        else
        {
            // An empty combined list only produces this info log; nothing is changed.
            LOGGER.info("get HcTaskList by status fail!");
        }
    }
    
    /**
     * 作用描述:初始化日志收集任务状态，将正在执行的日志收集任务恢复成待执行,进度清零并删除任务详情
     * 
     */
    private void updateLcTaskStatus()
    {
        LcTaskService lcTaskService = (LcTaskService) SpringHelper.getBean("lcTaskService");
        LcTaskDetailService lcTaskDetailService =
                (LcTaskDetailService) SpringHelper.getBean("lcTaskDetailService");
        // Only RUNNING log-collection tasks are reset; queued ones are not selected here.
        List<LcTask> taskList = lcTaskService.getTaskListByStatus(TaskStatus.RUNNING.toString());
        if (CollectionUtils.isNotEmpty(taskList))
        {
            for (int i = 0; i < taskList.size(); i++)
            {
                LcTask lcTask = taskList.get(i);
                lcTask.setHavedCheckNum(0);
                lcTask.setProgress(0);
                lcTask.setCheckDetail(null);
                lcTask.setStatus(TaskStatus.PENDING.toString());
                // The task is reset and saved before its detail rows are looked up by task ID and
                // deleted, so progress, check count and check detail all start empty.
                lcTaskService.updateTask(lcTask);
                
                LcTaskDetail lcTaskDetail = new LcTaskDetail();
                lcTaskDetail.setTaskId(lcTask.getTaskId());
                List<LcTaskDetail> detailList =
                        lcTaskDetailService.getLcTaskDetailList(lcTaskDetail);
                if (CollectionUtils.isNotEmpty(detailList))
                {
                    lcTaskDetailService.delete(detailList);
                }
            }
        }
    }
    
    private void initCombineTaskInfo()
    {
        HcGeneratePeriodicTaskCombineReportService service =
                (HcGeneratePeriodicTaskCombineReportService) SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        List<HcTaskCombineInfo> taskList = service.getTaskCombineInfoListAll();
        // A null or empty list ends the method with no update call.
        if (CollectionUtils.isEmpty(taskList))
        {
            return;
        }
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String date = df.format(new Date());
        for (int i = 0; i < taskList.size(); i++)
        {
            taskList.get(i).setIsFinished(false);
            // Every combined task is marked unfinished and its checkDetail is set to today's date
            // in yyyy-MM-dd form; then all are saved in one batch.
            taskList.get(i).setCheckDetail(date);
        }
        service.updateTaskCombine(taskList);
        
    }
    
}
