/*
 * Holds a customer's name, device location and two sets of contact details as strings. copy()
 * produces a separate instance with the same values. isValid() passes the customer name, location
 * and first contact's name, phone and email to StringUtils.hasNULLStr, so the second contact is
 * never checked.
 */
package com.huawei.ism.tool.obase.client;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * 客户信息
 * 
 */
public class ClientInfo {
    /**
     * Every field starts as an empty string rather than null, though a setter may still store
     * null.
     */
    private String clientName = "";

    private String deviceLocation = "";

    private String contactName = "";

    private String phoneNum = "";

    private String contactEmail = "";

    private String secondContactName = "";

    private String secondPhoneNum = "";

    private String secondContactEmail = "";

    /**
     * 深拷贝
     * 
     * @return 副本
     */
    public ClientInfo copy() {
        // Strings are immutable, so sharing the references gives an instance whose later setter
        // calls cannot affect this one, or the other way round.
        ClientInfo copy = new ClientInfo();
        copy.setClientName(clientName);
        copy.setDeviceLocation(deviceLocation);
        copy.setContactName(contactName);
        copy.setPhoneNum(phoneNum);
        copy.setSecondContactName(secondContactName);
        copy.setSecondPhoneNum(secondPhoneNum);
        copy.setContactEmail(contactEmail);
        copy.setSecondContactEmail(secondContactEmail);
        return copy;
    }

    /**
     * 判断用户信息是否有内容为空
     * 
     * @return true 用户信息均不为空
     */
    public boolean isValid() {
        // The second contact's fields are left out, so a record with only one contact can still
        // pass.
        return !StringUtils.hasNULLStr(clientName, deviceLocation, contactName, phoneNum, contactEmail);
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setDeviceLocation(String deviceLocation) {
        this.deviceLocation = deviceLocation;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setSecondContactName(String secondContactName) {
        this.secondContactName = secondContactName;
    }

    public String getSecondContactName() {
        return secondContactName;
    }

    public void setSecondPhoneNum(String secondPhoneNum) {
        this.secondPhoneNum = secondPhoneNum;
    }

    public String getSecondPhoneNum() {
        return secondPhoneNum;
    }

    public void setSecondContactEmail(String secondContactEmail) {
        this.secondContactEmail = secondContactEmail;
    }

    public String getSecondContactEmail() {
        return secondContactEmail;
    }


}
