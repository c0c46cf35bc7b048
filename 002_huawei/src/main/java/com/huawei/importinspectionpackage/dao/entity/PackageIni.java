/*
 * Describes one imported inspection package: its type, name, package and tool versions, bilingual
 * display text, upload date, import timestamp, tenant support flag and the directory it was
 * unpacked into. It extends CountInfo and is Serializable, with Lombok generating its accessors.
 */
package com.huawei.importinspectionpackage.dao.entity;

import com.huawei.tool.entities.CountInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class PackageIni extends CountInfo implements Serializable {
    /**
     * Starts at -1 rather than null, so an id that was never set still reads as a number.
     */
    private Long id = -1L;
    /**
     * 包类型 ： 全局包、local包
     */
    private String packageType;
    /**
     * 包名
     */
    private String packageName;
    /**
     * 包版本
     */
    private String packageVersion;
    /**
     * 工具版本
     */
    private String toolVersion;
    /**
     * 支持版本
     */
    private String supportVersion;
    /**
     * 用于界面显示,中文
     */
    private String packageDescZh;
    /**
     * 用于界面显示,英文
     */
    private String packageDescEn;
    /**
     * 包上传日期
     */
    private String date;
    /**
     * 包导入时间戳
     */
    private Long updateTime;
    /**
     * 是否支持租户导入,0-不支持 1-支持
     */
    private Integer supportTenant = 0;

    /**
     * 包解压目录
     */
    private String decompressDirectory;

}
