package com.huawei.ism.tool.obase.flow.ui;

/**
 * 对于流程的每一步的 UI 接口
 * 
 *
 */
public interface IStepUI {
}
