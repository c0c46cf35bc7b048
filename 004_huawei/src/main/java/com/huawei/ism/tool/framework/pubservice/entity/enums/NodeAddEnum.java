/*
 * Five constants naming the ways a node can be added.
 */
package com.huawei.ism.tool.framework.pubservice.entity.enums;

public enum NodeAddEnum {

    // 1.在线扫描,2.抓取包,3.抓取文件,4.收集文件,5.离线导入
    ONLINE,
    GRAB_PKG,
    GRAB_FILE,
    COLLECT_FILE,
    OFFLINE_IMPORT;
}
