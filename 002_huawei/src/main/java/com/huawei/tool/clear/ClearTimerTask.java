/*
 * Timer task that loads cleanup rules from an XML file and, for each rule, runs the ClearService
 * bean named by that rule, logging each boolean result.
 */
package com.huawei.tool.clear;

import com.huawei.tool.clear.model.ClearRulesInfo;
import com.huawei.tool.clear.service.ClearService;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.utils.SystemUtil;

import java.util.List;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 到达制定时刻，进行清理工作
 */
public class ClearTimerTask extends TimerTask {
    private final static Logger LOGGER = LoggerFactory.getLogger(ClearTimerTask.class);

    /**
     * Resolved once when the class loads, so the rules file location is fixed for the process,
     * while its contents are re-read on each run.
     */
    private static final String CLEAR_RULES_FILE = SystemUtil.getClassRootPath() + "clear_rules.xml";

    private static final String THREAD_NAME = "clear_old_data_Thread";

    @Override
    public void run() {
        // Renames the Timer's own thread, which keeps this name after run returns.
        Thread.currentThread().setName(THREAD_NAME);
        List<ClearRulesInfo> clearRulesInfoList = CommonUtil.parseXmlToObject(CLEAR_RULES_FILE, "rule", null, ClearRulesInfo.class);
        // The try wraps the whole loop, so a RuntimeException from one rule skips every later rule
        // in this run.
        try {
            for (ClearRulesInfo clearRulesInfo : clearRulesInfoList) {
                ClearService clearService = ContextUtils.getBean(clearRulesInfo.getServiceName(), ClearService.class);
                boolean result = clearService.clear(clearRulesInfo);
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("clear result is {}", result);
                }
            }
        } catch (RuntimeException e) {
            LOGGER.error("clear run failed", e);
        }
    }
}
