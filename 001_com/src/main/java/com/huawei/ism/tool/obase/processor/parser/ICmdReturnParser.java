package com.huawei.ism.tool.obase.processor.parser;

import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.List;

/**
 * The handler parses the return value of the command executed by the command connection into a collection of data.
 */
public interface ICmdReturnParser {

    /**
     * 对返回结果进行分析和处理解析的责任解析类
     *
     * @param returnStr the matched data
     * @return the data collection of data according to line
     * @throws ToolException
     */
    List<TSonData> parser(String returnStr) throws ToolException;

}
