/*
 * Converts raw cycle-task view rows into display models, one per row and in input order, filling
 * in the period text, identifiers, localized type and status labels, and pass-rate fields. The
 * public method looks up the HcTaskService bean and the "message" bundle once, then copies fields
 * from each row and calls the private helpers. setPassRateByTaskStatus decides by status which
 * fraction and rate helpers run, and it sets the display status string. Only finished or
 * suspending rows query the task service for node and item pass figures. Other rows get fixed "0%"
 * placeholders.
 */
package com.huawei.tool.service.taskservice.impl;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.status.TaskStatus;
import com.huawei.tool.common.store.HcTaskQueryModel;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.taskservice.IHcCycleTaskViewService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 周期任务的接口实现类
 *
 */
public class HcCycleTaskViewServiceImpl implements IHcCycleTaskViewService {
    @Override
    public List<HcTaskQueryModel> getHcCycleTaskViewList(List<HcCycleTaskView> hcCycleTaskViewList) {
        List<HcTaskQueryModel> hcTaskQueryModelList = new ArrayList<>();
        // Null or empty input returns a new empty list before any bean or bundle lookup happens.
        if (CollectionUtils.isEmpty(hcCycleTaskViewList)) {
            return new ArrayList<>();
        }

        HcTaskService hcTaskService = (HcTaskService) SpringHelper.getBean("hcTaskService");
        ResourceBundle bundle = CommonOp.getResourceBundle("message");
        for (HcCycleTaskView hcCycleTaskView : hcCycleTaskViewList) {
            // Period text rules: a start of S with a null end gives "S ~ ", a start of S with an
            // end of E gives "S ~ E", and a null start gives "~" whatever the end is.
            String end = "";
            String time = "~";
            if (hcCycleTaskView.getEndTime() != null) {
                end = String.valueOf(hcCycleTaskView.getEndTime());
            }
            if (hcCycleTaskView.getStartTime() != null) {
                time = hcCycleTaskView.getStartTime() + " ~ " + end;
            }

            HcTaskQueryModel hcTaskQueryModel = new HcTaskQueryModel();
            hcTaskQueryModel.setTaskperiod(time);
            hcTaskQueryModel.setTaskName(hcCycleTaskView.getTaskName());
            hcTaskQueryModel.setRowid(hcCycleTaskView.getId());
            hcTaskQueryModel.setTaskId(hcCycleTaskView.getTaskId());
            // The row id is written both as rowid and as taskingId.
            hcTaskQueryModel.setTaskingId(hcCycleTaskView.getId());
            hcTaskQueryModel.setCreator(hcCycleTaskView.getCreator());
            hcTaskQueryModel.setProgress(hcCycleTaskView.getProgress());

            // The raw status is kept as the flag, while setPassRateByTaskStatus later sets the
            // separate display status.
            hcTaskQueryModel.setTaskStatusFlag(hcCycleTaskView.getStatus());
            hcTaskQueryModel.setSupportSceneId(hcCycleTaskView.getSupportSceneId());
            hcTaskQueryModel.setCenterTaskType(hcCycleTaskView.getCenterTaskType());
            setHcTaskQueryModelStatus(hcCycleTaskView, hcTaskQueryModel);
            setPassRateByTaskStatus(hcTaskService, bundle, hcCycleTaskView, hcTaskQueryModel);

            // The task type is mapped through TASK_TYPE_MAP to a message key, and that key is
            // resolved once per locale.
            hcTaskQueryModel.setTaskTypeZh(
                    CommonOp.getString(Constant.TASK_TYPE_MAP.get(hcCycleTaskView.getTaskType()),
                            Locale.SIMPLIFIED_CHINESE));
            hcTaskQueryModel.setTaskTypeEn(
                    CommonOp.getString(Constant.TASK_TYPE_MAP.get(hcCycleTaskView.getTaskType()), Locale.US));
            hcTaskQueryModel.setTaskTypeFlag(hcCycleTaskView.getTaskType());
            hcTaskQueryModelList.add(hcTaskQueryModel);
        }
        return hcTaskQueryModelList;
    }

    private void setPassRateByTaskStatus(HcTaskService hcTaskService, ResourceBundle bundle,
            HcCycleTaskView hcCycleTaskView, HcTaskQueryModel hcTaskQueryModel) {
        // "FINISH" is matched case-sensitively, while SUSPENDING is matched case-insensitively.
        if ("FINISH".equals(hcCycleTaskView.getStatus()) ||
                TaskStatus.SUSPENDING.name().equalsIgnoreCase(hcCycleTaskView.getStatus())) {
            // taskId must parse as a long, because Long.parseLong throws NumberFormatException
            // otherwise, and that exception leaves getHcCycleTaskViewList.
            String nodeOk = hcTaskService.getNodeOk(Long.parseLong(hcCycleTaskView.getTaskId()));
            String itemOk = hcTaskService.getItemOk(Long.parseLong(hcCycleTaskView.getTaskId()));
            setItemNoPassFraction(bundle, hcTaskQueryModel, hcCycleTaskView);
            setNodePassRate(bundle, hcTaskQueryModel, nodeOk);
            setItemPassRate(bundle, hcTaskQueryModel, itemOk);
            // Rows are marked "checked" first, and suspending rows then overwrite this with the
            // SUSPENDING name.
            hcTaskQueryModel.setStatus("checked");
            if (TaskStatus.SUSPENDING.name().equalsIgnoreCase(hcCycleTaskView.getStatus())) {
                hcTaskQueryModel.setStatus(TaskStatus.SUSPENDING.name());
            }
        } else {
            // Any non-empty status other than PENDING or QUEUING counts as in progress. This
            // branch leaves itemNoPassFraction unset.
            if (!StringUtils.isEmpty(hcCycleTaskView.getStatus())
                    && !"PENDING".equalsIgnoreCase(hcCycleTaskView.getStatus())
                    && !TaskStatus.QUEUING.name().equalsIgnoreCase(hcCycleTaskView.getStatus())) {
                hcTaskQueryModel.setStatus("checking");
                hcTaskQueryModel.setNodepassrate("0%");
                hcTaskQueryModel.setItempassrate("0%");
            } else {
                // An empty, PENDING or QUEUING status is shown as "ready" with zeroed rates and a
                // "0/0" fraction.
                hcTaskQueryModel.setStatus("ready");
                hcTaskQueryModel.setNodepassrate("0%");
                hcTaskQueryModel.setItempassrate("0%");
                hcTaskQueryModel.setItemNoPassFraction("0/0");
            }
        }
    }

    private void setItemNoPassFraction(ResourceBundle bundle, HcTaskQueryModel hcTaskQueryModel,
            HcCycleTaskView hcCycleTaskView) {
        // A check item count of zero or less shows the no-value message instead of a fraction. For
        // example, 3 failed items out of 20 gives "3/20", and Locale.ROOT keeps the digits ASCII.
        if (hcCycleTaskView.getCheckItemNum() <= 0) {
            hcTaskQueryModel.setItemNoPassFraction(CommonOp.getString(bundle, "nodeInfo.noValue"));
        } else {
            String itemNoPassFraction = String.format(Locale.ROOT, "%d/%d", hcCycleTaskView.getFailItemNum(),
                    hcCycleTaskView.getCheckItemNum());
            hcTaskQueryModel.setItemNoPassFraction(itemNoPassFraction);
        }
    }

    private void setNodePassRate(ResourceBundle bundle, HcTaskQueryModel hcTaskQueryModel, String nodeOk) {
        // The service returns the rate as bare text, so "95" becomes "95%", and a null or empty
        // value shows the no-value message.
        if (StringUtils.isEmpty(nodeOk)) {
            hcTaskQueryModel.setNodepassrate(CommonOp.getString(bundle, "nodeInfo.noValue"));
        } else {
            hcTaskQueryModel.setNodepassrate(nodeOk + "%");
        }
    }

    private void setItemPassRate(ResourceBundle bundle, HcTaskQueryModel hcTaskQueryModel, String itemOk) {
        if (StringUtils.isEmpty(itemOk)) {
            hcTaskQueryModel.setItempassrate(CommonOp.getString(bundle, "nodeInfo.noValue"));
        } else {
            hcTaskQueryModel.setItempassrate(itemOk + "%");
        }
    }

    /**
     * An empty status falls back to the "pending" key. Any other status is lowercased and used as
     * the message key, so "FINISH" looks up "finish" in both locales.
     */
    private void setHcTaskQueryModelStatus(HcCycleTaskView hcCycleTaskView, HcTaskQueryModel hcTaskQueryModel) {
        if (StringUtils.isEmpty(hcCycleTaskView.getStatus())) {
            hcTaskQueryModel.setTaskStatusZh(CommonOp.getString("pending", Locale.SIMPLIFIED_CHINESE));
            hcTaskQueryModel.setTaskStatusEn(CommonOp.getString("pending", Locale.US));
        } else {
            hcTaskQueryModel.setTaskStatusZh(
                    CommonOp.getString(hcCycleTaskView.getStatus().toLowerCase(), Locale.SIMPLIFIED_CHINESE));
            hcTaskQueryModel.setTaskStatusEn(CommonOp.getString(hcCycleTaskView.getStatus().toLowerCase(), Locale.US));
        }
    }
}
