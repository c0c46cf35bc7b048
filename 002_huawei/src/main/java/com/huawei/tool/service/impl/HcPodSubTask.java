/*
 * Runs one inspection subtask for a single pod-managed device. The caller must set the device id,
 * the device info JSON and the environment name beforehand. deal marks the parent task running and
 * finds the task detail row through getTaskDetail, or creates one through saveTaskDetail. It then
 * marks the detail running, hands the node info, serialized device JSON and item list to a new
 * LocalInspectEngineImpl, and writes the initial results. The two lookups go from device id,
 * product and task to a pod-device row, and from that row's id to its detail. Services are fetched
 * from the Spring context on each call, not injected.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.inspect.servcie.impl.LocalInspectEngineImpl;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcPodDeviceService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.impl.util.HcTaskUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcPodSubTask extends HcSonTask {

    private final static Logger LOGGER = LoggerFactory.getLogger(HcPodSubTask.class);
    /**
     * Read for deviceName, address and deviceType when saving. Also serialized to JSON as the
     * inspection input, so it must be set before deal.
     */
    private JSONObject deviceInfo;
    private String deviceId;
    private String environmentName;

    public void setDeviceInfo(JSONObject deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setEnvironmentName(String environmentName) {
        this.environmentName = environmentName;
    }

    public String getEnvironmentName() {
        return environmentName;
    }

    @Override
    public void deal() {
        LOGGER.info("start to inspect node : {}", getNodeName());
        HcTaskUtil.updateTaskStatusToRunning(getTaskId());
        HcTaskDetail taskDetail = getTaskDetail();
        // A detail already recorded for this device is reused, so a rerun does not insert a second
        // pod-device row.
        if (taskDetail == null) {
            taskDetail = saveTaskDetail();
        }
        //更新子任务执行状态
        taskDetail.setStatus("running");
        ScriptUtil.updateTaskDetail(taskDetail);
        LocalInspectEngineImpl localInspectEngine = new LocalInspectEngineImpl();
        List<HcInitialResult> hcInitialResults = localInspectEngine.localInspect(getHcNodeInfo(),
                JSON.toJSONString(getDeviceInfo()), getItems(), getTaskId(), taskDetail.getTaskDetailId());
        LOGGER.info("hcInitialResults :{}", hcInitialResults.size());
        //存储初始巡检结果
        synchronized (HcPodSubTask.class) {
            // The lock is on the class object, so result writes from all HcPodSubTask instances in
            // the JVM happen one at a time, while the inspections themselves can overlap.
            localInspectEngine.writeInitialResult(taskDetail);
        }
        LOGGER.info("end to inspect node:{}", getNodeName());
    }

    /**
     * 查询子任务详情
     *
     * @return HcTaskDetail
     */
    @Override
    public HcTaskDetail getTaskDetail() {
        HcPodDeviceService hcPodDeviceService = (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");

        HcPodDevice hcPodDevice = new HcPodDevice();
        hcPodDevice.setDeviceId(getDeviceId());
        hcPodDevice.setProductInfoId(getHcNodeInfo().getProductInfoId());
        hcPodDevice.setTaskId(getTaskId());
        // Matches the pod-device row on device id, product and task id. A device inspected under
        // another task gives no match.
        List<HcPodDevice> hcPodDeviceList = hcPodDeviceService.getHcPodDevice(hcPodDevice);

        if (CollectionUtils.isNotEmpty(hcPodDeviceList)) {
            // Duplicates are only logged, and the first row is used.
            if (hcPodDeviceList.size() > 1) {
                LOGGER.error("query HcPodDevice result is more than 1,please check the code.");
            }
            Long podDeviceId = hcPodDeviceList.get(0).getId();
            HcTaskDetail hcTaskDetail = new HcTaskDetail();
            hcTaskDetail.setPodDeviceId(podDeviceId);
            // The ids stay null so the example object carries only the pod-device id and the
            // POD_MANAGE device type.
            hcTaskDetail.setTaskDetailId(null);
            hcTaskDetail.setTaskId(null);
            hcTaskDetail.setNodeId(null);
            hcTaskDetail.setNodeDeviceType(POD_MANAGE);
            List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetail(hcTaskDetail);

            if (CollectionUtils.isNotEmpty(hcTaskDetailList)) {
                return hcTaskDetailList.get(0);
            }
        }
        // Null when the device has no pod-device row or that row has no detail. deal then creates
        // both.
        return null;
    }

    /**
     * 记录子任务详情
     *
     * @return HcTaskDetail
     */
    @Override
    protected HcTaskDetail saveTaskDetail() {
        HcPodDevice hcPodDevice = new HcPodDevice();
        hcPodDevice.setDeviceId(getDeviceId());
        hcPodDevice.setDeviceName(getDeviceInfo().getString("deviceName"));
        hcPodDevice.setProductInfoId(getHcNodeInfo().getProductInfoId());
        hcPodDevice.setTaskId(getTaskId());
        hcPodDevice.setAddress(getDeviceInfo().getString("address"));
        hcPodDevice.setNodeType(getDeviceInfo().getString("deviceType"));
        hcPodDevice.setEnvironmentName(getEnvironmentName());
        //存放节点任务记录
        HcPodDeviceService hcPodDeviceService = (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");
        // The device row is inserted first because the detail below takes its id.
        hcPodDeviceService.add(hcPodDevice);

        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) ContextUtils.getBean("hcTaskDetailService");
        HcTaskDetail hcTaskDetail = new HcTaskDetail();
        hcTaskDetail.setPodDeviceId(hcPodDevice.getId());
        hcTaskDetail.setTaskId(getTaskId());
        // Both podDeviceId and nodeId get the id of the device row just added.
        hcTaskDetail.setNodeId(hcPodDevice.getId());
        // Stored as text: for example, 12 items give "12".
        hcTaskDetail.setCheckItemNum(String.valueOf(getItems().size()));
        hcTaskDetail.setStatus(TaskStatus.PENDING.toString());
        hcTaskDetail.setTaskType(getHcTaskMode());
        // Wall-clock time in epoch milliseconds.
        hcTaskDetail.setStartTime(System.currentTimeMillis());
        hcTaskDetail.setProductId(hcPodDevice.getProductInfoId());
        LOGGER.info("hcTaskDetail start time is {}.", hcTaskDetail.getStartTime());
        hcTaskDetail.setNodeDeviceType(POD_MANAGE);

        hcTaskDetailService.add(hcTaskDetail);
        return hcTaskDetail;
    }

    @Override
    public String toString() {
        // Prints only the device and task ids, for example HcPodSubTask{deviceId='d1',
        // taskId='5'}.
        return "HcPodSubTask{" +
                "deviceId='" + getDeviceId() + '\'' +
                ", taskId='" + getTaskId() + '\'' +
                '}';
    }
}
