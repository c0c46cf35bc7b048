package com.huawei.tool.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * <套件>
 *
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(toBuilder = true)
public class AutoAcceptSuiteBean {
    /**
     * 失败用例个数
     */
    private Integer failures;

    /**
     * 套件名称
     */
    private String suiteName;

    /**
     * 跳过用例个数
     */
    private Integer skipped;

    /**
     * 用例数
     */
    private Integer tests;

    /**
     * 耗时
     */
    private float consumeTimes;

    /**
     * 时间
     */
    private String timestamp;

    /**
     * 用例列表
     */
    private List<AutoAcceptCaseBean> autoAcceptCaseBeanList;

    /**
     * 错误码
     */
    private Integer errorCode;

    /**
     * 套件ID
     */
    private String id;

}
