/*
 * Singleton timer task that forwards queued alarm data to the cloud service through
 * AlarmReportHttpSender and retries site and device reports that other code has flagged as failed.
 * Other threads feed it through pushAlarmReportData and the three set...Fail methods, while each
 * run drains the alarm data queued at that moment, then retries whichever of the site, device and
 * combined site-and-device reports is flagged. init sets the heartbeat threshold; before it is
 * called maxSkipTimes is 0, so every idle run sends a heartbeat. Each successful alarm upload
 * records or clears that device's alarm serial numbers in AlarmSerialNoSupport.
 */
package com.huawei.tool.cloudservice.task;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.bean.AlarmInfoBean;
import com.huawei.tool.cloudservice.AlarmReportData;
import com.huawei.tool.cloudservice.AlarmReportHttpSender;
import com.huawei.tool.cloudservice.alarm.AlarmSerialNoSupport;
import com.huawei.tool.common.CommonUtil;

import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

/**
 * 处理上报告警的线程
 * 
 */
public class AlarmReportHttpTask extends TimerTask
{
    // 日志工具
    private static final Logger LOGGER = Logger.getLogger(AlarmReportHttpTask.class);

    // 心跳包时间间隔
    private static final int HEARTBEAT_INTERVAL_IN_SECONDS = 1200;

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still build only
     * one instance.
     */
    private static AlarmReportHttpTask instance;

    // 全局锁对象
    private static final Object LOCK = new Object();

    // 告警上报数据队列
    private BlockingQueue<AlarmReportData> reportQueue = new LinkedBlockingQueue<AlarmReportData>();

    // 站点信息上报失败标志
    private boolean siteFailed;

    // 设备信息上报失败标志
    private boolean deviceFailed;

    /**
     * Set by setSiteAndDeviceFail and cleared only when sendSiteAndDeviceInfo resends the combined
     * report successfully.
     */
    private boolean siteAndDeviceFailed;

    // 发送心跳包前允许的最大空闲次数
    private int maxSkipTimes;

    // 告警上报间隔计数
    private int skipTimes;

    private AlarmReportHttpTask()
    {
        this.siteFailed = false;
        this.deviceFailed = false;
        this.siteAndDeviceFailed = false;
        this.maxSkipTimes = 0;
        this.skipTimes = 0;
    }

    synchronized public static AlarmReportHttpTask getInstance()
    {
        if (instance == null)
        {
            instance = new AlarmReportHttpTask();
        }
        return instance;
    }

    public AlarmReportHttpTask init(int httpAlarmReportInterval)
    {
        if (httpAlarmReportInterval <= 0)
        {
            // A non-positive interval cannot divide the heartbeat period, so a fixed threshold of
            // 20 idle runs is used.
            this.maxSkipTimes = 20;
        } else
        {
            // Integer division of the 1200-second heartbeat period by the report interval: 60
            // gives 1200 / 60 = 20 idle runs, while any interval above 1200 gives 0, so every idle
            // run sends a heartbeat.
            this.maxSkipTimes = HEARTBEAT_INTERVAL_IN_SECONDS / httpAlarmReportInterval;
        }
        return this;
    }

    public void pushAlarmReportData(AlarmReportData data)
    {
        synchronized (LOCK)
        {
            try
            {
                // The queue is unbounded, so put does not wait for space; holding LOCK makes a
                // push wait while a flagged report is being sent under the same lock.
                this.reportQueue.put(data);
            } catch (InterruptedException e)
            {
                LOGGER.error("InterruptedException when put data in queue");
            }
        }
    }

    public void setSiteFail()
    {
        synchronized (LOCK)
        {
            try
            {
                // Setting a flag that is already true changes nothing; only a successful resend in
                // sendSiteInfo clears it.
                if (!this.siteFailed)
                {
                    this.siteFailed = true;
                }
            } catch (Exception e)
            {
                LOGGER.error("InterruptedException when put data in siteFailedQueue");
            }
        }
    }

    public void setDeviceFail()
    {
        synchronized (LOCK)
        {
            try
            {
                // Cleared only by a successful resend in sendDeviceInfo.
                if (!this.deviceFailed)
                {
                    this.deviceFailed = true;
                }
            } catch (Exception e)
            {
                LOGGER.error("InterruptedException when put data in deviceFailedQueue");
            }
        }
    }

    public void setSiteAndDeviceFail()
    {
        synchronized (LOCK)
        {
            try
            {
                // Cleared only by a successful resend in sendSiteAndDeviceInfo.
                if (!this.siteAndDeviceFailed)
                {
                    this.siteAndDeviceFailed = true;
                }
            } catch (Exception e)
            {
                LOGGER.error("InterruptedException when put data in siteAndDeviceFailedQueue");
            }
        }
    }

    private boolean sendAlarmList()
    {
        // With nothing queued the run counts as idle; a heartbeat goes out once skipTimes reaches
        // maxSkipTimes, and skipTimes resets only on success, so a failed heartbeat is retried on
        // every following run.
        if (this.reportQueue.size() <= 0)
        {
            this.skipTimes++;
            // 上报间隔达到策略时间的，发起心跳包
            if (this.skipTimes >= this.maxSkipTimes)
            {
                boolean sendSuccess = AlarmReportHttpSender.getInstance().sendHeartBeat();
                
                if (sendSuccess)
                {
                    this.skipTimes = 0;
                }
                
                return sendSuccess;
            }
            
            // An idle run below the threshold counts as success.
            return true;
        }
       
        // 只处理当前队列中已有的数据
        int reportQueueCount = this.reportQueue.size();
        
        boolean AllSendSuc = true;
        
        // The loop is bounded by the size read before it starts, so data pushed meanwhile waits
        // for the next run instead of extending this one.
        for (int i = 0; i < reportQueueCount; i++)
        {
            // 取出告警上报数据
            AlarmReportData data = this.reportQueue.poll();
            // If the queue holds fewer items than counted, poll returns null and the rest of this
            // run is abandoned with a failure result.
            if (data == null)
            {
                LOGGER.error("data is null");
                return false;
            }
            
            // 构建为json对象
            JSONArray alarmList = new JSONArray();
            alarmList.addAll(getAlarmList(data));
            
            boolean sendSuccess = AlarmReportHttpSender.getInstance().sendAlarmList(alarmList, data.isRestoreAlarm());
            if (sendSuccess)
            {
                this.skipTimes = 0;
                
                List<String> serialNoes = data.getAlarmSerialNoList();
                
                if (data.isRestoreAlarm())
                {
                    // After a successful upload, a restore batch removes its serial numbers for
                    // the ESN and an active batch adds them.
                    AlarmSerialNoSupport.getInstance().removeSerialNoes(data.getEsn(), serialNoes);
                }
                else    
                {
                    AlarmSerialNoSupport.getInstance().addSerialNo(data.getEsn(), serialNoes);
                }
            } else
            {
                // The failed item has already been taken off the queue and is not put back; it
                // counts toward skipTimes and makes the result false, but the remaining items are
                // still tried.
                this.skipTimes++;
                AllSendSuc = false;
            }
        }
        
        return AllSendSuc;
    }

    private boolean sendSiteInfo()
    {
        synchronized (LOCK)
        {
            // The HTTP call runs while LOCK is held, so setSiteFail and pushAlarmReportData wait
            // until it returns; the flag clears only on success, otherwise the resend repeats next
            // run.
            if (this.siteFailed)
            {
                boolean sendSuccess = AlarmReportHttpSender.getInstance().sendSiteInfo();
                if (sendSuccess)
                {
                    this.siteFailed = false;
                }

                return sendSuccess;
            }
        }
        return true;
    }

    private boolean sendDeviceInfo()
    {
        synchronized (LOCK)
        {
            // Same retry pattern as sendSiteInfo, for the device list.
            if (this.deviceFailed)
            {
                boolean sendSuccess = AlarmReportHttpSender.getInstance().sendDeviceList();
                if (sendSuccess)
                {
                    this.deviceFailed = false;
                }

                return sendSuccess;
            }
        }
        return true;
    }

    private boolean sendSiteAndDeviceInfo()
    {
        synchronized (LOCK)
        {
            // Same retry pattern as sendSiteInfo, for the combined site and device report.
            if (this.siteAndDeviceFailed)
            {
                boolean sendSuccess = AlarmReportHttpSender.getInstance().sendDeviceAndSiteInfo();
                if (sendSuccess)
                {
                    this.siteAndDeviceFailed = false;
                }
                return sendSuccess;
            }

        }
        return true;
    }

    private JSONArray getAlarmList(AlarmReportData data)
    {
        JSONArray alarmList = new JSONArray();

        List<AlarmInfoBean> alarmInfoBeanList = data.getActiveAlarmList();
        // A null active alarm list yields an empty array, and the upload in sendAlarmList still
        // goes out with no alarms.
        if (alarmInfoBeanList != null)
        {
            for (AlarmInfoBean bean : alarmInfoBeanList)
            {
                // 构建告警json对象
                JSONObject alarmObj = new JSONObject();

                // 告警设备的esn
                alarmObj.put("sn", data.getEsn());

                alarmObj.put("id", bean.getId());
                alarmObj.put("serialNo", String.valueOf(bean.getSn()));
                // The time string must match yyyy-MM-dd HH:mm:ss; it is sent as the number
                // strDateToLong returns, and serialNo is sent as a string.
                alarmObj.put("time", CommonUtil.strDateToLong(bean.getTime(), "yyyy-MM-dd HH:mm:ss"));

                // 恢复告警
                alarmObj.put("restoreAlarm", bean.isRestoreAlarm());
                alarmObj.put("name", bean.getName());
                alarmObj.put("severity", bean.getSeverity());
                alarmObj.put("description", bean.getDescOfFault());
                alarmObj.put("suggestion", bean.getHandle());
                alarmObj.put("location", bean.getLocation());

                // 将告警json对象加入告警列表
                alarmList.add(alarmObj);
            }
        }
        return alarmList;
    }

    @Override
    public void run()
    {
        // The four steps run in a fixed order and a failed step is only logged, so a failed alarm
        // upload does not stop the site and device retries; an exception skips the remaining steps
        // and is caught so the Timer thread is not ended.
        try
        {
            if (!sendAlarmList())
            {
                LOGGER.error("sendAlarmList to Cloud Service failed.");
            }
            else
            {
                LOGGER.debug("sendAlarmList to Cloud Service success.");
            }
            
            if (!sendSiteInfo())
            {
                LOGGER.error("sendSiteInfo to Cloud Service failed.");
            }
            else
            {
                LOGGER.debug("sendSiteInfo to Cloud Service success.");
            }
            
            if (!sendDeviceInfo())
            {
                LOGGER.error("sendSiteInfo to Cloud Service failed.");
            }
            else
            {
                LOGGER.debug("sendSiteInfo to Cloud Service success.");
            }
            
            if (!sendSiteAndDeviceInfo())
            {
                LOGGER.error("sendSiteInfo to Cloud Service failed.");
            }
            else
            {
                LOGGER.debug("sendSiteInfo to Cloud Service success.");
            }
        } catch (Exception e)
        {
            LOGGER.error("sendAlarmList exception: " + e, e);
        }
    }
}
