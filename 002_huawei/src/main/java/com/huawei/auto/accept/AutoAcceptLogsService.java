/*
 * Contract for loading auto-acceptance log data by product, table code and level, and for parsing
 * the file at a path into suite beans.
 */
package com.huawei.auto.accept;

import com.huawei.auto.accept.bean.AutoAcceptLogsDataResponse;
import com.huawei.tool.bean.AutoAcceptSuiteBean;

import java.util.List;

/**
 * 自动验收日志接口
 */
public interface AutoAcceptLogsService {
    AutoAcceptLogsDataResponse loadAutoAcceptLogsData(String productName, String tableCode, String level);

    List<AutoAcceptSuiteBean> parseXmlDoc(String filePath);
}
