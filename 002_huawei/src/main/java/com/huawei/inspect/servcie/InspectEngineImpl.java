/*
 * Base class for inspection engines. It sets the stored initial-result status for a single item
 * and, through writeInitialResult, hands a task detail to InspectEngineUtil together with the
 * initial-result service.
 */
package com.huawei.inspect.servcie;

import com.huawei.inspect.servcie.impl.InspectEngineUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查引擎基类，提供重要方法和返回值声明
 *
 */
public abstract class InspectEngineImpl implements InspectEngineInterface {
    private static final Logger LOGGER = LoggerFactory.getLogger(InspectEngineImpl.class);

    /**
     * 设置未获取初始化结果的检查项的初始状态
     */
    public static void setHcInitialResultStatus(Long taskDetailId, String itemNo, String status) {
        // The itemNo must parse as a decimal long; for example, "1002" becomes 1002, while a
        // non-numeric value is logged and the method returns without touching any record.
        Long itemNoLong = null;
        try {
            itemNoLong = Long.parseLong(itemNo);
        } catch (Exception exception) {
            LOGGER.error("parseLong:{}, exception:", itemNo, exception);
            return;
        }
        HcInitialResultService initialService = (HcInitialResultService) ContextUtils.getBean(
                "hcInitialResultService");
        // The record is keyed by the pair of task detail id and numeric item number; if no record
        // exists, the method only logs and does not create one.
        HcInitialResult hcInitialResult = initialService.queryByTaskDetailIdAndItemNo(taskDetailId, itemNoLong);
        if (hcInitialResult == null) {
            LOGGER.warn("hcInitialResult is null, taskDetailId:{}, itemNo:{}.", taskDetailId, itemNo);
            return;
        }

        hcInitialResult.setResult(status);
        // A failed update is only logged, and the "finished" message below is still written, so
        // that log line does not prove the status was stored.
        boolean resultUpdate = initialService.update(hcInitialResult);
        if (!resultUpdate) {
            LOGGER.warn("update fail when setHcInitialResultStatus, taskDetailId:{}, itemNo:{}.", taskDetailId,
                    itemNo);
        }
        LOGGER.info("setHcInitialResultStatus finished, taskDetailId:{}, itemNo:{}.", taskDetailId, itemNo);
    }

    /**
     * 把获取的初始化结果放回去
     *
     * @param taskDetail ，taskDetail
     * @return boolean
     */
    public boolean writeInitialResult(HcTaskDetail taskDetail) {
        HcInitialResultService hcInitialResultService = (HcInitialResultService) ContextUtils.getBean(
                "hcInitialResultService");
        // The method returns true whatever updateTaskDetail does, unless it throws.
        InspectEngineUtil.updateTaskDetail(hcInitialResultService, taskDetail);
        return true;
    }

}
