package com.huawei.inspect.entity;

import com.huawei.tool.common.rest.PythonRestUtil;

import lombok.Data;

/**
 * 节点执行需要的信息
 *
 */
@Data
public class NodeExecInfo {
    /**
     * 任务ID
     */
    private Long taskId;

    /**
     * 产品名称
     */
    private String produceName;

    /**
     * 产品模块
     */
    private String producePath;

    /**
     * rest工具类
     */
    private PythonRestUtil pythonRestUtil;

    /**
     * 执行类型
     */
    private String executeType;

    /**
     * 任务执行详情ID
     */
    private Long taskDetailId;

    /**
     * 脚本类型
     */
    private String scriptType;

    /**
     * 脚本是否支持中断
     */
    private boolean isSupportInterrupt = false;

    /**
     * 脚本执行的节点
     */
    private String nodeName;
}
