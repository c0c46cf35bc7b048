/*
 * Turns stored cycle-task definitions into scheduled health-check work. Each run fetches displayed
 * definitions that are not yet loaded and marks each one as loaded. Depending on the tasking type,
 * it arms a java.util.Timer for a one-off time (2), a weekly schedule (3) or a monthly schedule
 * (4), or creates the task at once for any other type. TIMER_MAP keeps one Timer per tasking id,
 * so a reloaded definition replaces its old schedule. When a schedule fires, addHcTask inserts an
 * HcTask, splits it into sub-tasks and finishes its setup on a separate thread.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.dao.impl.HcTaskDAOImpl;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcTaskService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskingTimerImpl extends TimerTask
{
    /**
     * Shared across instances and keyed by taskingId; an existing entry is cancelled and removed
     * before a new Timer is stored for the same id.
     */
    public static final Map<Long, Timer> TIMER_MAP = new HashMap<Long, Timer>();
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskingTimerImpl.class);

    @Override
    public void run()
    {
        // Exceptions are caught so a failure does not end the Timer thread running this task.
        try {
            initCycleTask();
        } catch (Exception e) {
            LOGGER.error("initCycleTask error", e);
        }
    }

    public void initCycleTask()
    {
        HcCycleTaskService service = (HcCycleTaskService)SpringHelper.getBean("hcCycleTaskService");

        // The query template selects definitions with displayFlag 1 and isLoad 0, that is, visible
        // ones not yet picked up by an earlier run.
        HcCycleTask cycleTask = new HcCycleTask();
        cycleTask.setDisplayFlag(1);
        cycleTask.setIsLoad(0);
        List<HcCycleTask> taskList = service.getCycleTaskList(cycleTask);
        if (taskList != null && !taskList.isEmpty())
        {
            for (int i = 0; i < taskList.size(); i++)
            {
                // 将获取到的定时任务状态置为已读取
                if (updateCycleTaskStatus(taskList.get(i), service))
                {
                    // A definition is scheduled only after isLoad 1 has been saved, so the next
                    // run's isLoad 0 query skips it; if the update fails, the definition is not
                    // scheduled in this run.
                    switch (taskList.get(i).getTaskingType())
                    {
                        case 2:
                            // Cancelling the old Timer first stops its pending runs and its
                            // thread, so a changed definition never fires on both the old and the
                            // new schedule.
                            if (TIMER_MAP.containsKey(taskList.get(i).getTaskingId()))
                            {
                                TIMER_MAP.get(taskList.get(i).getTaskingId()).cancel();
                                TIMER_MAP.remove(taskList.get(i).getTaskingId());
                            }
                            Timer futureTimer = new Timer();
                            addFutureTask(taskList.get(i), futureTimer);
                            TIMER_MAP.put(taskList.get(i).getTaskingId(), futureTimer);
                            break;
                        case 3:
                            if (TIMER_MAP.containsKey(taskList.get(i).getTaskingId()))
                            {
                                TIMER_MAP.get(taskList.get(i).getTaskingId()).cancel();
                                TIMER_MAP.remove(taskList.get(i).getTaskingId());
                            }
                            Timer dayTimer = new Timer();
                            // Type 3 goes to addDateTask, which matches weekdays; type 4 below
                            // goes to addDayTask, which matches days of the month.
                            addDateTask(taskList.get(i), dayTimer);
                            TIMER_MAP.put(taskList.get(i).getTaskingId(), dayTimer);
                            break;
                        case 4:
                            if (TIMER_MAP.containsKey(taskList.get(i).getTaskingId()))
                            {
                                TIMER_MAP.get(taskList.get(i).getTaskingId()).cancel();
                                TIMER_MAP.remove(taskList.get(i).getTaskingId());
                            }
                            Timer dateTimer = new Timer();
                            addDayTask(taskList.get(i), dateTimer);
                            TIMER_MAP.put(taskList.get(i).getTaskingId(), dateTimer);
                            break;
                        default:
                            // Any type other than 2, 3 or 4 is logged and its task is created
                            // immediately instead of scheduled.
                            LOGGER.error("Unexpect taskingType: " + taskList.get(i).getTaskingType());
                            // 直接取出来执行
                            addHcTask(taskList.get(i));
                            break;
                    }
                } else
                {
                    LOGGER.error(
                            LogUtil.logForging("updateCycleTaskStatus failed, task: " + taskList.get(i).getTaskingName()));
                }
            }
        }
    }

    private void addHcTask(HcCycleTask cycleTask)
    {
        // JSONObject格式转换
        JSONObject taskingDetailObj = JSON.parseObject(cycleTask.getTaskingDetail());
        JSONArray nodes = taskingDetailObj.getJSONArray("nodes");
        // totalNum is the number of entries in the detail's "nodes" array, or 0 when the key is
        // absent.
        int totalNum = null == nodes ? 0 : nodes.size();
        HcTaskService service = (HcTaskService)SpringHelper.getBean("hcTaskService");
        HcTaskDAOImpl hcTaskDAO = (HcTaskDAOImpl)SpringHelper.getBean("hcTaskDAO");
        
        // 构造工单对象添加到工单表中
        synchronized (Constant.HC_TASK_TBL_LOCK)
        {
            // Holding the shared table lock keeps the existence check, the max-order read and the
            // insert from interleaving with other holders of that lock, so two firings here cannot
            // both read the same maximum order.
            if (!service.isHcTaskExist(cycleTask.getTaskingName()))
            {
                Integer maxOrder = service.getMaxOrder();
                HcTask hcTask = new HcTask();
                hcTask.setTaskName(cycleTask.getTaskingName());
                // 如果是每月或者是每周的定时任务，执行时为任务添加时间格式
                if (4 == cycleTask.getTaskingType() || 3 == cycleTask.getTaskingType())
                {
                    // Weekly and monthly definitions repeat, so each created task gets the base
                    // name plus "_" and a 14-digit yyyyMMddHHmmss stamp; this keeps names distinct
                    // from one second to the next.
                    String nowDateStr = CommonOp.dateFormat(new Date(), "yyyyMMddHHmmss");
                    StringBuffer sbTaskingName = new StringBuffer();
                    sbTaskingName.append(cycleTask.getTaskingName()).append("_").append(nowDateStr);
                    hcTask.setTaskName(sbTaskingName.toString());
                }
                hcTask.setTaskingId(cycleTask.getTaskingId());
                hcTask.setCheckDetail(cycleTask.getTaskingDetail());
                hcTask.setStatus(TaskStatus.INITIAL.name());
                hcTask.setProgress(0);
                // One past the current maximum places the new task after the existing ones in
                // start order; a maxOrder of 7 gives 8.
                hcTask.setStartOrder(maxOrder + 1);
                hcTask.setHcType(cycleTask.getTaskingType());
                hcTask.setAddTime(System.currentTimeMillis());
                hcTask.setTotalNum(totalNum);
                hcTask.setHavedCheckNum(0);
                hcTask.setSupportSceneId(cycleTask.getSupportSceneId());
                hcTask.setEnvironmentName(cycleTask.getEnvironmentName());
                hcTask.setCreator(cycleTask.getCreator());
                try
                {
                    service.addTask(hcTask);
                    // The task is read back by name to get the stored row, and sub-task splitting
                    // works from that row.
                    HcTask hcTaskDb = hcTaskDAO.getHcTaskByName(hcTask.getTaskName());
                    if (null != hcTaskDb)
                    {
                        // 自动巡检任务执行时，列出所有子任务并提交到数据库中
                        List<HcSonTask> hcSonTaskList = service.getCommonTaskList(hcTaskDb);
                        // Sub-tasks are stored before the parent is updated from them; that update
                        // runs on a new thread, so the table lock is released without waiting for
                        // it.
                        service.initSubTaskDb(hcSonTaskList);
                        // 打包处理后，再将工单属性设置一下，准备后面线程启动
                        updateTaskBySonTask(hcTaskDb, hcSonTaskList);
                    } else
                    {
                        LOGGER.error("get hcTask error, taskName is {}", hcTask.getTaskName());
                    }
                }
                catch (Exception e)
                {
                    LOGGER.error("split task to subTask error", e);
                }
            } else
            {
                LOGGER.info(LogUtil.logForging("task " + cycleTask.getTaskingName() + " exist in db, needn't add."));
            }
        }
    }

    private void updateTaskBySonTask(HcTask hcTask, List<HcSonTask> hcSonTaskList)
    {
        new Thread(() -> {
            HcTaskService service = (HcTaskService)SpringHelper.getBean("hcTaskService");
            service.updateTaskBySonTask(hcTask, hcSonTaskList);
        }).start();
    }

    /**
     * 添加在指定时间执行一次的定时任务
     */
    private void addFutureTask(final HcCycleTask cycleTask, Timer timer)
    {
        // The config holds epoch milliseconds. A value that does not parse yields null, which is
        // only logged, and the Timer then stays in TIMER_MAP with nothing scheduled. A time that
        // has already passed makes the Timer run the task immediately.
        Date time = convertTime(cycleTask.getTaskingConfig());
        if (null != time)
        {
            // 在指定日期执行的任务
            timer.schedule(new TimerTask() {

                @Override
                public void run()
                {
                    addHcTask(cycleTask);
                }
            }, time);
        }
        else
        {
            LOGGER.error("time is null");
        }
    }

    /**
     * 添加每月指定日期执行定时任务
     */
    private void addDayTask(final HcCycleTask cycleTask, Timer timer)
    {
        // The config has the form "days_HH:mm:ss", so "1,15_02:30:00" gives days 1 and 15 at
        // 02:30:00; a value that does not split into exactly two parts, or a time without three
        // fields, schedules nothing.
        String timeStr = cycleTask.getTaskingConfig();
        String[] tmp = timeStr.split("_");
        if (tmp != null && tmp.length == 2)
        {
            final String[] date = tmp[0].split(",");
            Calendar calendar = Calendar.getInstance();
            Calendar calendarFuture = Calendar.getInstance();
            String[] time = tmp[1].split(":");
            if (time != null && time.length == 3)
            {
                calendarFuture.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calendarFuture.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                calendarFuture.set(Calendar.SECOND, Integer.parseInt(time[2]));

                final Date firstExecTime;
                // When today's target time is not after now, the first run moves one day ahead: at
                // 03:00 with a target of 02:30, it starts tomorrow at 02:30.
                if (calendar.getTimeInMillis() < calendarFuture.getTimeInMillis())
                {
                    firstExecTime = calendarFuture.getTime();
                }
                else
                {
                    calendarFuture.setTimeInMillis(calendarFuture.getTimeInMillis() + 24 * 3600 * 1000);
                    firstExecTime = calendarFuture.getTime();
                }
                // 在指定日期执行的任务
                timer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run()
                    {
                        Calendar calendar = Calendar.getInstance();
                        // The task fires every 86,400,000 ms and creates work only when today's
                        // day of month is listed, so a day such as 31 never matches in shorter
                        // months.
                        if (isInDate(date, calendar.get(Calendar.DAY_OF_MONTH)))
                        {
                            addHcTask(cycleTask);
                        }
                    }
                }, firstExecTime, 24 * 3600 * 1000);
            }
        }
    }

    /**
     * 添加每周执行定时任务
     */
    private void addDateTask(final HcCycleTask cycleTask, Timer timer)
    {
        // Uses the same "days_HH:mm:ss" config as addDayTask, but here the listed days name
        // weekdays.
        String timeStr = cycleTask.getTaskingConfig();
        String[] tmp = timeStr.split("_");
        if (tmp != null && tmp.length == 2)
        {
            final String[] date = tmp[0].split(",");
            Calendar calendar = Calendar.getInstance();
            Calendar calendarFuture = Calendar.getInstance();
            String[] time = tmp[1].split(":");
            if (time != null && time.length == 3)
            {
                calendarFuture.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                calendarFuture.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                calendarFuture.set(Calendar.SECOND, Integer.parseInt(time[2]));

                final Date firstExecTime;
                if (calendar.getTimeInMillis() < calendarFuture.getTimeInMillis())
                {
                    firstExecTime = calendarFuture.getTime();
                }
                else
                {
                    calendarFuture.setTimeInMillis(calendarFuture.getTimeInMillis() + 24 * 3600 * 1000);
                    firstExecTime = calendarFuture.getTime();
                }
                // 在指定日期执行的任务
                timer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run()
                    {
                        Calendar calendar = Calendar.getInstance();
                        int execDate = calendar.get(Calendar.DAY_OF_WEEK);
                        // Calendar numbers Sunday 1 through Saturday 7; mapping Sunday to 8 and
                        // subtracting one gives Monday 1 through Sunday 7, so Sunday matches "7".
                        if (execDate == 1)
                        {
                            execDate = 8;
                        }
                        if (isInDate(date, execDate - 1))
                        {
                            addHcTask(cycleTask);
                        }
                    }
                }, firstExecTime, 24 * 3600 * 1000);
            }
        }
    }

    /**
     * Compares each entry as text with the decimal form of day, so entries must have no leading
     * zeros or spaces: "05" never matches 5. An empty array gives false.
     */
    private boolean isInDate(String[] date, int day)
    {
        boolean flag = false;
        for (int i = 0; i < date.length; i++)
        {
            if (date[i].equals(Integer.toString(day)))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private boolean updateCycleTaskStatus(HcCycleTask cycleTask, HcCycleTaskService sercie)
    {
        // The flag is set on the passed object itself before saving, so the caller's list entry
        // also reads isLoad 1.
        cycleTask.setIsLoad(1);
        return sercie.updateCycleTask(cycleTask);
    }

    private Date convertTime(String timeStr)
    {
        Date date = null;
        try
        {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so both cases return null.
            date = new Date(Long.parseLong(timeStr));
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("data format error " + e.getMessage());
        }
        return date;
    }

}
