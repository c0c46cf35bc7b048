/*
 * Timer task that, on each run, decides whether each combine task is ready for its combined
 * health-check report and asks the report service to build it. The field today keeps the previous
 * run's date, so a day change can be detected: month-old report archives are deleted, unfinished
 * combine tasks of the previous day get a last attempt using only finished runs, and every combine
 * task is reset to unfinished with the new date. Every run then calls processReportCombine for
 * today. Shared helpers select a day's scheduled cycle tasks, the latest run of each that started
 * within the allowed window, and existing report archives.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskCombineInfo;
import com.huawei.tool.service.HcCycleTaskService;
import com.huawei.tool.service.HcGeneratePeriodicTaskCombineReportService;
import com.huawei.tool.service.HcTaskService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 
 *         定时操作<br>
 *         跨天时处理前一天未完成的组合任务，并运行当日的组合任务
 * 
 */
public class HcGeneratePeriodicTaskCombineTimerImpl extends TimerTask
{
    private static final Logger LOGGER = Logger.getLogger(HcGeneratePeriodicTaskCombineTimerImpl.class);

    /**
     * Read once at class load from the maxRunningTaskTime property, in milliseconds, because it is
     * compared against differences of getTime values; the default 7200000 ms is two hours.
     */
    private static final Long MAX_TASK_RUNNING_TIME = Long.valueOf(PropertiesUtil.getInstance().getProperties().getProperty("maxRunningTaskTime", "7200000"));


    /**
     * Starts at construction time, so a first run on the same day skips the day-change path, and a
     * first run on a later day treats the construction day as the previous day.
     */
    private Date today = new Date();

    /**
     * 定时执行
     */
    @Override
    public void run()
    {
        try
        {
            // The previous run's date is kept before today is overwritten; the day-change branch
            // evaluates the previous day's schedules, run windows and report archives with it.
            Date lastCheckDate = today;
            today = new Date();
            if (!isSameDate(today, lastCheckDate))
            {
                LOGGER.info("Day changing start.");
                DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
                // Written below as the check detail of every combine task once the new day starts.
                String todayTime = formatDate.format(today);
                // 删除过期的文件
                deleteHistoryFiles();
                // 查询出昨天没结束的任务
                HcGeneratePeriodicTaskCombineReportService service = (HcGeneratePeriodicTaskCombineReportService)SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");

                List<HcTaskCombineInfo> taskList = service.getTaskCombineInfoListAll();
                if(taskList != null && !taskList.isEmpty())
                {
                    for (int i = 0; i < taskList.size(); i++)
                    {
                        HcTaskCombineInfo hcTaskCombineInfo = taskList.get(i);
                        // Combine tasks already marked finished were closed by
                        // processReportCombine and get no further attempt.
                        if (!hcTaskCombineInfo.getIsFinished())
                        {
                        	//判断任务是否需要运行
                        	//根据循环任务的任务Id 获取该循环任务下的任务ID
                        	Calendar yesterday = Calendar.getInstance();
                            // Schedules are checked against the previous day, so weekly and
                            // monthly cycle tasks are matched on the day they were meant to run,
                            // not on the new day.
                            yesterday.setTime(lastCheckDate);
                            List<HcCycleTask> hcCycleTask = jugdeTaskIsNeedRun(hcTaskCombineInfo,yesterday);

                            if (hcCycleTask != null && !hcCycleTask.isEmpty() )
                            {
                            	//根据循环任务查询该循环任务下所有任务的ID
                               List<HcTask> hcTasklist = hcTaskInCombineTask(hcCycleTask, lastCheckDate);
                               
                               // Empty means no cycle task has a latest run that started within
                               // the allowed window after its scheduled time on the previous day,
                               // so there is nothing to combine.
                               if(hcTasklist.isEmpty())
                               {
                            	   LOGGER.debug(LogUtil.logForging("All task in "+hcTaskCombineInfo.getTaskCombineName()+"  not finished in two hours."));
                               }
                               else
                               {
                            	   //说明此时循环任务下面的任务没有全部运行完毕
                            	   LOGGER.debug(LogUtil.logForging("combine task's cycle task not all finish "+hcTaskCombineInfo.getTaskCombineName()+"  hcTasklistSize:"+hcTasklist.size()));
                            	   //去除掉没有运行完毕的任务
                            	   Iterator<HcTask> it = hcTasklist.iterator();
                                   while (it.hasNext())
                                   {
                                       HcTask hcTask = it.next();
                                       // At the day change there is no more waiting: any run not
                                       // in FINISH status is dropped, unlike processReportCombine,
                                       // which waits while a run is still inside the window.
                                       if (!TaskStatus.FINISH.name().equals(hcTask.getStatus()))
                                       {
                                           LOGGER.info(LogUtil.logForging(hcTask.getTaskName() + " not finished in 24:00 ,delete from combine task"));
                                           it.remove();
                                       }
                                   }
                                   LOGGER.info(LogUtil.logForging("combine task's cycle task not all finish  after remove "+hcTaskCombineInfo.getTaskCombineName()+"  hcTasklistSize:"+hcTasklist.size()));
                                   // If every selected run was dropped, no report is started for
                                   // this combine task.
                                   if (hcTasklist.isEmpty())
                                   {
                                       //所有任务未在次日前运行结束，打印日志，则不进行组合任务
                                       LOGGER.info(LogUtil.logForging("yester day combine task not finished and has only one task " + hcTaskCombineInfo.getTaskCombineName()));
                                   }
                                   else
                                   {
                                       //判断报告是否生成
                                       if (isZipFileExist(hcTaskCombineInfo.getTaskCombineName(), service.getReportPath() + "/combineReportFolder/",lastCheckDate))
                                       {
                                           LOGGER.debug(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " already finished " + lastCheckDate));
                                       }
                                       else
                                       {
                                           // Reached only when no archive for this combine task
                                           // and the previous day exists in combineReportFolder,
                                           // so a report already built is not built again.
                                           LOGGER.info(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " begin."));
                                           hcTaskCombineInfo.setStartTime(System.currentTimeMillis());
                                           boolean rst = service.startTask(hcTasklist, hcTaskCombineInfo);
                                           // Unlike processReportCombine, the finished flag is not
                                           // set here; the loop below resets every combine task to
                                           // unfinished for the new day in any case.
                                           hcTaskCombineInfo.setEndTime(System.currentTimeMillis());
                                           LOGGER.info(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " finished. result=" + rst));
                                       }
                                   }
                               }
                            }
                            else
                            {
                                LOGGER.debug(LogUtil.logForging(hcTaskCombineInfo.getTaskCombineName()+"  has't period task need to run today"));
                            }
                        }
                        
                    }

                    // Runs over all combine tasks, finished or not, so each starts the new day
                    // unfinished; the whole list is then written back in one update call.
                    for (int i = 0; i < taskList.size(); i++)
                    {
                        HcTaskCombineInfo hcTaskCombineInfo = taskList.get(i);

                        //将所有的组合报告的状态，设置为未运行状态
                        hcTaskCombineInfo.setIsFinished(false);
                        hcTaskCombineInfo.setCheckDetail(todayTime);
                    }

                    service.updateTaskCombine(taskList);
                }
                LOGGER.info("Day changing end.");
            }

            // 跑当日组合任务
            processReportCombine();
        }
        catch (Exception e)
        {
            // Any exception is logged and ends this run only; because today was already updated,
            // the next tick does not take the day-change path again.
            LOGGER.error(e, e);
        }
    }

    /**
     * 跑当日组合任务
     */
    private void processReportCombine()
    {
   
        // Each tick walks all combine tasks; one is closed (set finished and saved) once its
        // report is built or already exists, all its runs are overdue, or no cycle task is
        // scheduled today, and otherwise stays unfinished and is checked again on the next tick.
        HcGeneratePeriodicTaskCombineReportService service = (HcGeneratePeriodicTaskCombineReportService)SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");

        List<HcTaskCombineInfo> taskList = service.getTaskCombineInfoListAll();
        if(taskList != null && !taskList.isEmpty())
        {
            DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < taskList.size(); i++)
            {
                //判断组合任务是否运行：1.是否已过最晚的任务运行时间.2.任务是否运行完毕或已超时
                HcTaskCombineInfo hcTaskCombineInfo = taskList.get(i);
                
                if (!hcTaskCombineInfo.getIsFinished())
                {
                    // Calendar.getInstance() is the current moment, so today's weekday and day of
                    // month decide which cycle tasks count.
                    List<HcCycleTask> hcCycleTask = jugdeTaskIsNeedRun(hcTaskCombineInfo,Calendar.getInstance());
                    
                    if (hcCycleTask != null && !hcCycleTask.isEmpty() )
                    {
                        // The combine task is not considered before the latest scheduled time
                        // among its cycle tasks has passed today.
                        String startTime = getLastTaskStartTime(hcCycleTask);
                        String startDayTime = formatDate.format(today) + " " + startTime;
                        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form, which the date
                        // format plus the eight-character run time supply.
                        Timestamp lastTaskStartDayTime = Timestamp.valueOf(startDayTime);
                        if (today.after(lastTaskStartDayTime))
                        {
                            //当前时间在任务运行之后
                            List<HcTask> hcTasklist = hcTaskInCombineTask(hcCycleTask, today);
                            
                            // An empty list means no cycle task has a run started within the
                            // window yet; nothing is changed and the next tick checks again.
                            if (!hcTasklist.isEmpty())
                            {
                               //判断此刻之前循环任务下的所有任务，是不是都运行完了
                            	boolean allHcTaskFinish = true;
                               Iterator<HcTask> it = hcTasklist.iterator();
                               while (it.hasNext())
                               {
                                   HcTask hcTask = it.next();
                                   if (!TaskStatus.FINISH.name().equals(hcTask.getStatus()))
                                   {
                                       // An unfinished run that started less than the maximum
                                       // running time before now may still finish, so the whole
                                       // combine task waits; the break leaves the remaining runs
                                       // unchecked.
                                       if (isInTwoHourTimeStamp(hcTask.getStartTime(), today.getTime()))
                                       {
                                           allHcTaskFinish = false;
                                           break;
                                       }
                                       // An unfinished run outside the window is dropped, and the
                                       // report is built from the others.
                                       it.remove();
                                       LOGGER.info(LogUtil.logForging(hcTask.getTaskName() + " not finished in tow hours."));
                                   }
                               }
                               // Every run was dropped as overdue, so the combine task is closed
                               // without a report.
                               if (hcTasklist.size() == 0)
                               {
                                   //所有任务均未在规定时间内运行结束，则不进行组合任务
                                   LOGGER.info(LogUtil.logForging("All task in " + hcTaskCombineInfo.getTaskCombineName() + "  not finished in two hours."));
                                   hcTaskCombineInfo.setStartTime(System.currentTimeMillis());
                                   hcTaskCombineInfo.setIsFinished(true);
                                   hcTaskCombineInfo.setEndTime(System.currentTimeMillis());
                                   service.updateTaskCombine(hcTaskCombineInfo);
                               }
                               else
                               {
                            	   //如果所有任务都运行完毕，则生成组合报告
                                   if (allHcTaskFinish)
                                   {
                                       //判断报告是否生成
                                       if (isZipFileExist(hcTaskCombineInfo.getTaskCombineName(), service.getReportPath() + "/combineReportFolder/",today))
                                       {
                                           // A report archive for today already exists, so only
                                           // the flag is set and saved.
                                           hcTaskCombineInfo.setIsFinished(true);
                                           service.updateTaskCombine(hcTaskCombineInfo);
                                           LOGGER.info(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " already finished " + startDayTime));
                                       }
                                       else
                                       {
                                           LOGGER.info(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " begin."));
                                           hcTaskCombineInfo.setStartTime(System.currentTimeMillis());
                                           // The combine task is closed after this one attempt
                                           // whatever rst is, so a build that returns false is not
                                           // retried today.
                                           boolean rst = service.startTask(hcTasklist, hcTaskCombineInfo);
                                           hcTaskCombineInfo.setIsFinished(true);
                                           hcTaskCombineInfo.setEndTime(System.currentTimeMillis());
                                           service.updateTaskCombine(hcTaskCombineInfo);
                                           LOGGER.info(LogUtil.logForging("Combine task " + hcTaskCombineInfo.getTaskCombineName() + " finished. result=" + rst));
                                       }
                                   }
                                   else
                                   {
                                       LOGGER.debug("Not all task finished.");
                                   }
                               }
                            }
                        }
                    }
                    else
                    {
                        // jugdeTaskIsNeedRun returned null or no cycle task scheduled today, so
                        // the combine task is closed at once.
                        LOGGER.info(LogUtil.logForging(hcTaskCombineInfo.getTaskCombineName()+"  has't period task need to run today"));
                        //组合任务没有运行的任务，直接将组合任务设置为结束状态
                        hcTaskCombineInfo.setStartTime(System.currentTimeMillis());
                        hcTaskCombineInfo.setIsFinished(true);
                        hcTaskCombineInfo.setEndTime(System.currentTimeMillis());
                        service.updateTaskCombine(hcTaskCombineInfo);
                    }
                }

            }
        }
        else
        {
            LOGGER.debug("no CombineTask");
        }
    }
    
    /*
     * 根据循环任务的任务Id 获取该循环任务下在运行时间之后启动的最后一个任务
     */
    private List<HcTask> hcTaskInCombineTask(List<HcCycleTask>hcCycleTask,Date date)
    {
    	// For each cycle task, takes the last element of the run list returned for its tasking id
    	// and keeps it only if it started after the cycle task's scheduled time on the given date
    	// and within MAX_TASK_RUNNING_TIME of it; at most one run per cycle task is kept.
    	HcTaskService hcTaskService = (HcTaskService)SpringHelper.getBean("hcTaskService");
    	List<HcTask> hcTaskListSaved = new ArrayList<HcTask>();
    	if(hcCycleTask!=null&&!hcCycleTask.isEmpty())
    	{
    		DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
    		// An exception stops the loop; runs collected before it are still returned.
    		try{
    		for(int i=0;i<hcCycleTask.size();i++)
    		{
    			//获取任务ID
    			Long taskidInHcTask = hcCycleTask.get(i).getTaskingId();
    			
    			//根据任务ID获取 对应的 任务列表
    			List<HcTask> hcTaskList = hcTaskService.getHcTaskListByTaskingId(taskidInHcTask);
    			
    			//获取 循环任务运行时间 
    			String taskingConfig = hcCycleTask.get(i).getTaskingConfig();
    			// The last eight characters of the tasking config are read as the HH:mm:ss run
    			// time, the same rule getLastTaskStartTime uses.
    			String time = taskingConfig.substring(taskingConfig.length() - "00:00:00".length());
    			if (hcTaskList!=null && !hcTaskList.isEmpty())
    			{
    			     //将循环任务的运行时间加上对应的年月日转成时间戳
    				 HcTask lastTask = hcTaskList.get(hcTaskList.size() - 1);
                     String todayRunTime = formatDate.format(date) + " " + time;
                     Long todayRunTimeStamp = Timestamp.valueOf(todayRunTime).getTime();

                     Long timeStampInHcTask = lastTask.getStartTime();

                     // Example with the default window: scheduled 02:00:00 and a run started at
                     // 02:05:00 give a positive 300000 ms difference, so it is kept; a run started
                     // at or before 02:00:00, or at 04:00:00 or later, is not.
                     if (isInTwoHourTimeStamp(todayRunTimeStamp, timeStampInHcTask))
                     {
                         hcTaskListSaved.add(lastTask);
                     }
    			}
    		}
    		}catch (Exception e)
            {
                LOGGER.error(e, e);
            } 
    		
    		return hcTaskListSaved;
    	}
    	return hcTaskListSaved;
	}
    
    
    
    /*
     * 根据组合任务中的循环任务Id 获取当天需要运行的循环任务
     * */
    private List<HcCycleTask> jugdeTaskIsNeedRun(HcTaskCombineInfo hcTaskCombineInfo,Calendar calendar)
    {
    	
    	//根据任务的任务Id 获取该任务对应的 循环任务 
    	HcCycleTaskService hcCycleTaskService = (HcCycleTaskService) SpringHelper.getBean("hcCycleTaskService");
    	 Map<Object, Object> paramMap = new HashMap<Object, Object>();
         // The comma-separated cycle task ids of the combine task are passed as strings under the
         // ids key of the query parameters.
         paramMap.put("ids", Arrays.asList(hcTaskCombineInfo.getHavedPeriodTaskIdString().split(",")));
         List<HcCycleTask> cycleTaskList = hcCycleTaskService.getCycleTaskByIds(paramMap);
         
         
         //判断该循环任务是否在当前时间需要运行
         if (cycleTaskList != null)
         {
             // Calendar numbers Sunday 1 to Saturday 7; subtracting one and mapping 0 to 7 gives
             // Monday 1 through Sunday 7, e.g. Sunday: 1 - 1 = 0, then 7.
             int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
             if (week == 0)
             {
                 week = 7;
             }
             int day = calendar.get(Calendar.DAY_OF_MONTH);

             Iterator<HcCycleTask> it = cycleTaskList.iterator();
             while (it.hasNext())
             {
                 HcCycleTask task = it.next();
                 String cycleTaskConfig = task.getTaskingConfig();
                 String[] tmp = cycleTaskConfig.split("_");
                 // The day list is the comma-separated part of the tasking config before its first
                 // underscore.
                 String[] date = tmp[0].split(",");

                 // Type 3 is matched against the weekday number and type 4 against the day of
                 // month, e.g. a type 3 config whose first part is 1,3,5 stays only when week is
                 // 1, 3 or 5; cycle tasks of any other type are kept on every day.
                 if (task.getTaskingType().equals(3))
                 {
                     //每周的哪一天
                     if (!Arrays.asList(date).contains(String.valueOf(week)))
                     {
                         // Removal goes through the iterator, so the list returned by
                         // getCycleTaskByIds is changed in place.
                         it.remove();
                     }
                 }
                 else if (task.getTaskingType().equals(4))
                 {
                     //每月的哪一天
                     if (!Arrays.asList(date).contains(String.valueOf(day)))
                     {
                         it.remove();
                     }
                 }
             }
         }
		// May be null when the query returns null; both callers check for null before use.
		return cycleTaskList;
    	
    }
    
    
    
    /*
     * 将组合任务运行的时间数组 组成 list，找到运行时间晚的那个 
     * */
    private  String getLastTaskStartTime(List<HcCycleTask> hccycleTaskList)
    {
    	ArrayList<String> runTime = new ArrayList<String>();
    	for(int i=0;i<hccycleTaskList.size();i++)
    	{
    		String taskingConfig = hccycleTaskList.get(i).getTaskingConfig();
    		// Empty configs are skipped; the rest contribute their last eight characters.
    		if(!taskingConfig.equals(""))
    		{
    			//获取 循环任务运行时间 
    			String time = taskingConfig.substring(taskingConfig.length() - "00:00:00".length());
    			runTime.add(time);
    		}
    		
    	}
    	// Collections.max on fixed-width HH:mm:ss strings picks the latest time, e.g. 08:30:00 and
    	// 23:00:00 give 23:00:00.
    	String taskCombineRunTime = runTime.isEmpty() ? "" : Collections.max(runTime);
    	if(!taskCombineRunTime.isEmpty())
    	{
    		return taskCombineRunTime;
    	}
    	//如果runTime的list 内容为空，则表示该组合任务没有循环任务， 就默认往后运行一个晚上。
    	return "04:00:00";
    }
    
    

    /**
     * 删除一个月前保存的文件
     */
    private void deleteHistoryFiles()
    {
        // 文件实际存储的地址
        HcGeneratePeriodicTaskCombineReportService hcGeneratePeriodicTaskCombineReportService = (HcGeneratePeriodicTaskCombineReportService)SpringHelper.getBean("hcGeneratePeriodicTaskCombineReportService");
        String filePathInContainer = hcGeneratePeriodicTaskCombineReportService.getReportPath() + "/combineReportFolder/";

        // 得到当前日期一个月前的时间
        File allFile = new File(filePathInContainer);
        // Only files directly in combineReportFolder are considered; listFiles returns null when
        // the folder is missing or cannot be read, which skips the cleanup.
        File[] files = allFile.listFiles();
        // 判空
        if (null != files)
        {
            Date dNow = new Date();
            Date dBefore = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dNow);
            // The cutoff is the current date moved back one calendar month, formatted yyyy-MM-dd.
            calendar.add(Calendar.MONTH, -1);
            dBefore = calendar.getTime();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String defaultStartDate = df.format(dBefore);

            for (int i = 0; i < files.length; i++)
            {
                String nameFile = files[i].getName();
                if(nameFile.endsWith(".zip"))
                {
                    // The first ten characters of a .zip name are read as its yyyy-MM-dd date, the
                    // same prefix isZipFileExist expects.
                    String nameFileDay = nameFile.substring(0, "yyyy-MM-dd".length());

                    // 比较字符可以用来比较日期
                    if (0 < defaultStartDate.compareTo(nameFileDay))
                    {
                        // Zero-padded yyyy-MM-dd strings sort like dates, so a file is deleted
                        // only when its date is strictly earlier than the cutoff; a file dated on
                        // the cutoff day is kept.
                        FileUtil.deleted(files[i]);
                    }
                }
            }
        }
    }

    /**
     * 比较两个时间是否在同一天
     * @param date1 第一个时间
     * @param date2 第二个时间
     * @return 是否同一天
     */
    private boolean isSameDate(Date date1, Date date2)
    {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        // Year, month and day of month are read in the default time zone, so times on either side
        // of local midnight count as different days.
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);

        return isSameDate;
    }

    /**
     * 计算两个时间之间的差，判断是否为正且小于最大运行时间（默认两小时）
     * @param before 较早的时间戳
     * @param after 较晚的时间戳
     * @return 是否在最大运行时间内
     */
    private boolean isInTwoHourTimeStamp(Long before, Long after)
    {
        Long timeTemp = after - before;
        // Strict on both ends: equal timestamps, an after earlier than before, or a gap of exactly
        // MAX_TASK_RUNNING_TIME all return false.
        if (0 < timeTemp && timeTemp < MAX_TASK_RUNNING_TIME)
        {
            return true;
        }
        return false;
    }

    /**
     * 判断当天的组合报告是否已经生成
     * @param fileName 组合任务名
     * @param path 报告目录
     * @param today 日期
     * @return 报告是否存在
     */
    private boolean isZipFileExist(String fileName, String path, Date today)
    {
    	String reportName = fileName;
        try
        {
            // The combine task name is URL-decoded as UTF-8 before matching; if decoding throws,
            // the raw name is used.
            reportName = URLDecoder.decode(fileName, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LOGGER.error(e);
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(today);

        File directory = new File(path);
        // A missing report folder counts as no report.
        if (!directory.isDirectory())
        {
            LOGGER.error("path is not a directory.");
            return false;
        }

        File[] directoryList = directory.listFiles();
        if (directoryList == null || directoryList.length < 1)
        {
            return false;
        }

        // Expected prefix is the date, an underscore and the decoded name, e.g. yyyy-MM-dd_A for
        // combine task A.
        reportName = time + "_" + reportName;
        for (int i = 0; i < directoryList.length; i++)
        {
            File file = directoryList[i];
            if (file.isDirectory())
            {
                LOGGER.debug(LogUtil.logForging(file.getName() + "  is not exist or is a Directory"));
            }
            else
            {
                String fn = file.getName();
                // Everything from the last underscore is cut before comparing, so
                // yyyy-MM-dd_A_1.zip matches yyyy-MM-dd_A, and names that contain underscores
                // themselves still match.
                fn = fn.substring(0, fn.lastIndexOf("_"));
                if (fn.equals(reportName))
                {
                    return true;
                }
            }
        }
		return false;
	}
    
}
