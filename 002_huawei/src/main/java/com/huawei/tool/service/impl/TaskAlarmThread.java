/*
 * Runs a per-product alarm-query script for every node of one health-check task and records the
 * alarm files it produces. The caller must set the task before starting the thread. run then
 * resolves the task's nodes, skips products that need no alarm, collects access parameters, and
 * calls the script's execute function once for Chinese and once for English. Each successful call
 * that returns a non-empty file name adds one HcTaskAlarm row for that language.
 */
package com.huawei.tool.service.impl;

import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.HcTaskAlarmDaoImpl;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskAlarm;
import com.huawei.tool.utils.TaskUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskAlarmThread extends Thread{
    private static final Logger log = LoggerFactory.getLogger(TaskAlarmThread.class);

    private static final String ALARM_SCRIPT = "queryAlarm.py";

    private HcTask task;

    /**
     * Looked up from Spring when the thread object is constructed, so the bean must already exist
     * at that point.
     */
    private final HcTaskAlarmDaoImpl hcTaskAlarmDao = (HcTaskAlarmDaoImpl) SpringHelper.getBean("hcTaskAlarmDao");

    TaskAlarmThread() {
        super(ALARM_SCRIPT);
    }

    @Override
    public void run() {
        // Without setTask, or with a task that has no id, the thread ends without doing anything.
        if (Objects.isNull(this.task) || Objects.isNull(this.task.getTaskId())) {
            return;
        }
        log.info("TaskAlaramThread : {}", this.task.getTaskId());

        String checkDetail = this.task.getCheckDetail();
        List<HcNodeInfo> nodeInfos = ScriptUtil.getNodeInfo(TaskUtil.getNodeIds(checkDetail));

        for (HcNodeInfo hcNodeInfo : nodeInfos) {
            try{
                if (!ScriptUtil.isNeedAlarm(hcNodeInfo.getProductInfoId())) {
                    continue;
                }
                String produceName =ScriptUtil.getProduceName(hcNodeInfo.getProductInfoId());
                Map<String,Object> params = ScriptUtil.queryAccess(hcNodeInfo,produceName);
                // Fewer than two access entries count as incomplete parameters, so the node is
                // skipped and the loop continues.
                if (params.size() < 2) {
                    log.error("Tasking Alarm param is error {},{}",params.get("username"),params.get("productName"));
                    continue;
                }
                String path = ScriptUtil.getPath(produceName) + File.separator + ALARM_SCRIPT;

                 //中文
                 params.put("lang","zh_CN");
                 // The same map is reused for both languages; only "lang" is overwritten between
                 // the two script runs.
                 saveHcTaskAlarm(params,path,produceName,"zh_CN");
                 //英文
                 params.put("lang","en_US");
                 saveHcTaskAlarm(params,path,produceName,"en_US");

            }catch (Exception e) {
                // One node's failure is logged here and the remaining nodes are still processed.
                log.error("TaskAlarmThread Exception",e);
            }
        }
    }

    private void saveHcTaskAlarm(Map<String,Object> params,String path,String produceName,String language) {
        List<Object> result = JythonExecuter.taskInvokeFunction(new File(path),"execute",params,produceName);
        log.info("execute query alarm result: {}.",result);
        //执行脚本异常或者没有文件名，直接返回
        if (result == null || result.size() != 3 || !Boolean.parseBoolean(String.valueOf(result.get(0)))) {
            return;
        }
        String fileName = (String)result.get(2);
        if (StringUtils.isNotEmpty(fileName)){
            HcTaskAlarm hcTaskAlarm = new HcTaskAlarm(this.task.getTaskId(),fileName,new Date().getTime(),language);
            hcTaskAlarmDao.insert(hcTaskAlarm);
        }
    }

    public void setTask(HcTask task){
        this.task = task;
    }
}
