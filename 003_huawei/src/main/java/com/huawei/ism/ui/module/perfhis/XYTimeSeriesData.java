/*
 * Holds one chart point, made of a primitive long x value and a boxed Double y value that may be
 * null.
 */
package com.huawei.ism.ui.module.perfhis;

public class XYTimeSeriesData {
    /**
     * X 轴的值
     */
    private long valueX;

    /**
     * y 轴的值
     */
    private Double valueY;

    public XYTimeSeriesData(long valueX, Double valueY) {
        super();
        this.valueX = valueX;
        this.valueY = valueY;
    }

    /**
     * Leaves valueY null, and because setValueY takes a primitive double, a y value once set
     * cannot be put back to null.
     */
    public XYTimeSeriesData(long valueX) {
        super();
        this.valueX = valueX;
    }

    public long getValueX() {
        return valueX;
    }

    public void setValueX(long valueX) {
        this.valueX = valueX;
    }

    public Double getValueY() {
        return valueY;
    }

    public void setValueY(double valueY) {
        this.valueY = valueY;
    }


}
