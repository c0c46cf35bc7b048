/*
 * Maps each device status to a highlight Color and a matching color string.
 */
package com.huawei.ism.tool.framework.pubui.entity;

import java.awt.Color;

/**
 * 用来表述设备器件状态的枚举类,泛化各组件的定义, 同时提供颜色和RGB颜色字符串。<br>
 * 
 */
public enum DeviceStatusEnum {

    /**
     * Alpha 0 makes this color fully transparent; its string is empty.
     */
    defaults(new Color(0.0F, 0.0F, 0.0F, 0.0F), ""),
    /**
     * Uses color names rather than hex strings, unlike the constants after it.
     */
    normal(Color.GREEN, "green"),
    abnormal(Color.RED, "red"),
    selected(new Color(0, 100, 255), "#0064FF"),
    target(new Color(255, 0, 0), "#FF0000"),
    lighting(Color.BLUE, "#0000FF"),
    yellow(Color.YELLOW, "#FFFF00");

    private Color color;

    private String colorStr;

    private DeviceStatusEnum(Color color, String colorStr) {
        this.color = color;
        this.colorStr = colorStr;
    }

    public Color getColor() {
        return color;
    }

    public String getColorStr() {
        return colorStr;
    }

}
