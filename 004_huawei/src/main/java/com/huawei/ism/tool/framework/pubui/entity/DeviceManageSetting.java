/*
 * Mutable settings passed to the add-device dialog: whether a device password, forwarding and
 * SOCKS5 settings are needed, which IT device types to offer, and a list of strings per IT device
 * type.
 */
package com.huawei.ism.tool.framework.pubui.entity;

import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DeviceManageSetting {
    private boolean needDevPwd = false;

    private boolean needForward = false;

    private boolean needSocks5 = false;

    /**
     * Starts empty, so getItDeviceList returns null only after setItDeviceList is given null.
     */
    private List<ItDeviceType> itDeviceList = new LinkedList<ItDeviceType>();

    private Map<ItDeviceType, List<String>> deviceTypel2 = new HashMap<>();

    public DeviceManageSetting(boolean needDevPwd, boolean needForward, boolean needSocks5) {
        this.needDevPwd = needDevPwd;
        this.needForward = needForward;
        this.needSocks5 = needSocks5;
    }

    public boolean isNeedDevPwd() {
        return needDevPwd;
    }

    public void setNeedDevPwd(boolean needDevPwd) {
        this.needDevPwd = needDevPwd;
    }

    public boolean isNeedForward() {
        return needForward;
    }

    public void setNeedForward(boolean needForward) {
        this.needForward = needForward;
    }

    public boolean isNeedSocks5() {
        return needSocks5;
    }

    public void setNeedSocks5(boolean needSocks5) {
        this.needSocks5 = needSocks5;
    }

    public List<ItDeviceType> getItDeviceList() {
        return itDeviceList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by either side are shared,
     * unlike the copying setters of EnclosureMenuItem.
     */
    public void setItDeviceList(List<ItDeviceType> itDeviceList) {
        this.itDeviceList = itDeviceList;
    }

    public Map<ItDeviceType, List<String>> getDeviceTypel2() {
        return deviceTypel2;
    }

    public void setDeviceTypel2(Map<ItDeviceType, List<String>> deviceTypel2) {
        this.deviceTypel2 = deviceTypel2;
    }

}
