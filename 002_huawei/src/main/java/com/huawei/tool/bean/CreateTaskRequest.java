package com.huawei.tool.bean;

import java.util.List;

import lombok.Data;

/**
 * 创建巡检任务接口请求参数.
 *
 */
@Data
public class CreateTaskRequest {
    /**
     * 任务名称。
     */
    private String taskName;
    /**
     * 产品配置，请参见“nodes”。
     * 适用巡检场景：
     *     iMana 200-1
     *     iMana 200-2
     *     iMana 200-3
     *     单板
     *     单板快速巡检
     *     iOM快速巡检
     */
    private List<Node> nodes;
    /**
     * K8s产品配置，请参见“podNodes”。
     * 适用巡检场景：
     *      在巡检点选择页面，勾选聚合巡检--K8s部件，将展示此入参。
     */
    private List<PodNode> podNodes;
    /**
     * 巡检类型。具体取值如下：
     * 1: 归档 2：不归档
     */
    private Integer checkType;

    /**
     * 巡检报告发送方式。具体取值如下：
     * 0，不发送
     * 1，发送巡检报告
     */
    private Integer mailFlag;
    /**
     * 巡检结束通知。具体取值如下：
     * false：不通知，
     * true：通知。
     */
    private boolean mailtoHuaweiFlag;
    /**
     * 巡检场景。具体取值如下：
     * iMana 200-1: iMana 200-1巡检。
     * iMana 200-2: iMana 200-2巡检。
     * iMana 200-3: iMana 200-3巡检。
     * 单板:，单板巡检。
     * 单板快速巡检:，单板巡检（快速巡检）。
     * iOM快速巡检:，iOM巡检（快速巡检）。
     */
    private String scene;
    /**
     * 巡检任务类型，具体取值如下。
     * 立即巡检：填“now”。
     * 定时巡检：填“datePick”。
     * 周期巡检：填“day”。
     */
    private String datePick;
    /**
     * 周期巡检时间
     */
    private String day;
    /**
     * 定时巡检时间
     */
    private String time;

    /**
     * 创建者ID
     */
    private String creator;

    /**
     * 远程融合工具ID
     */
    private Long remoteFusionToolId;

    /**
     * 巡检环境名称
     */
    private String environmentName;

    /**
     * 巡检类型。具体取值如下：
     * 4：整机聚合巡检:
     * null或0，普通巡检。
     */
    private Integer centerTaskType;

    /**
     * 是否进行页面快照展示, 具体取值如下:
     * false: 否
     * true: 是
     * 默认为false
     */
    private boolean isSnapshot;

    /**
     * 快照服务器ip
     */
    private String snapshotServerIp;

    /**
     * 快照服务器端口
     */
    private String snapshotServerPort;

    /**
     * 选用的浏览器类型
     * 1. chrome
     */
    private String browserName;

    /**
     * node节点
     */
    @Data
    public static class Node {
        /**
         * 节点ID。
         */
        private Long nodeId;
        /**
         * 巡检项ID。
         */
        private List<String> itemIds;
    }

    /**
     * K8s node节点
     */
    @Data
    public static class PodNode {
        /**
         * 产品ID。
         */
        private Long   productId;
        /**
         * 设备列表。
         */
        private List<Device> nodes;
    }

    /**
     * device信息
     */
    @Data
    public static class Device {
        /**
         * 设备ID。
         */
        private String deviceId;
        /**
         * 巡检项ID。
         */
        private List<String> itemIds;
    }
}
