/*
 * One option of the service selector, made of two strings, label and value. The hasCapacity and
 * hasHealth flags mark which views the service has.
 */
package com.huawei.tool.common.store;

/**
 * One service in the IaaS service selector, with the views that service defines.
 */
public class HcIaasSelectModel {
    private String label;

    private String value;

    /**
     * Both flags are false until set, so a service offers neither view unless a setter turns it
     * on. The accessors use the isHas prefix, which makes the bean properties hasCapacity and
     * hasHealth.
     */
    private boolean hasCapacity;

    private boolean hasHealth;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isHasCapacity() {
        return hasCapacity;
    }

    public void setHasCapacity(boolean hasCapacity) {
        this.hasCapacity = hasCapacity;
    }

    public boolean isHasHealth() {
        return hasHealth;
    }

    public void setHasHealth(boolean hasHealth) {
        this.hasHealth = hasHealth;
    }
}
