package com.huawei.inspect.entity;

import java.util.Map;

import lombok.Data;

/**
 * 任务执行需要的关键信息实体
 *
 */
@Data
public class ItemTaskInfo {
    /**
     * 任务id
     */
    private String taskId;

    /**
     * 节点id
     */
    private String objId;

    /**
     * 产品名
     */
    private String productName;

    /**
     * 执行脚本的唯一标识
     */
    private String itemId;

    /**
     * 参数
     */
    private Map<String, Object> params;

    /**
     * 脚本类型
     */
    private String scriptType;

    /**
     * FTPIP地址
     */
    private String ftpIp;

    /**
     * FTP端口
     */
    private Integer ftpPort;

    /**
     * FTP密码
     */
    private String ftpPwd;

    /**
     * 任务细节ID
     */
    private Long taskDetailId;

    /**
     * 是否快照
     */
    private boolean isSnapshot = false;
}
