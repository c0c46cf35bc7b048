/*
 * Response holding log collection status entries as LogCollectionQueryItem objects, printed on one
 * line by reflection.
 */
package com.huawei.tool.common.rest.meta.rsp;

import com.huawei.tool.common.rest.meta.pojo.LogCollectionQueryItem;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询日志收集状态响应
 *
 */
@XmlRootElement(name = "QueryLogInfoRsp")
public class QueryLogInfoRsp extends Response {

    /**
     * Null until set; the setter stores the given list object itself.
     */
    private List<LogCollectionQueryItem> logInfos;

    public List<LogCollectionQueryItem> getLogInfos() {
        return logInfos;
    }

    public void setLogInfos(List<LogCollectionQueryItem> logInfos) {
        this.logInfos = logInfos;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
    }

}
