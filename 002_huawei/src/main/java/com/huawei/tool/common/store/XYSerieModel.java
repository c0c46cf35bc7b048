package com.huawei.tool.common.store;

/**
 * One point of a health check chart: x is the hour of the check, y the percentage.
 */
public class XYSerieModel {
    private int x;

    private double y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
