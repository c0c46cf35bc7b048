package com.huawei.ism.tool.obase.entity;

import lombok.Builder;

/**
 * 交换机端口实体
 */
@Builder
public class SwitchPort {
    /**
     * Without the builder setting it, selected starts as true, so every built port counts as
     * configured unless turned off.
     */
    private String portName;

    private String status;

    private String type;

    @Builder.Default
    private boolean selected = true;

    /**
     * 获取端口名称
     *
     * @return String 端口名称
     */
    public String getPortName() {
        return portName;
    }

    /**
     * 获取端口状态
     *
     * @return String 端口状态
     */
    public String getStatus() {
        return status;
    }

    /**
     * 获取端口类型
     *
     * @return String 端口类型
     */
    public String getType() {
        return type;
    }

    /**
     * 获取端口配置状态
     *
     * @return 端口配置状态
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 设置端口配置状态
     *
     * @param selected 端口配置状态
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
