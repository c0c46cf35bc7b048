/*
 * Result for one device node, identified by IP, made of a message and a boolean flag.
 */
package com.huawei.ism.tool.obase.entity;

public class ResultDevNode {

    private String ip;

    /**
     * The message starts empty and the flag false until they are set.
     */
    private String infoMsg = "";

    private boolean flag = false;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getInfoMsg() {
        return infoMsg;
    }

    public void setInfoMsg(String infoMsg) {
        this.infoMsg = infoMsg;
    }

    /**
     * @return the flag
     */
    public boolean isFlag() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
