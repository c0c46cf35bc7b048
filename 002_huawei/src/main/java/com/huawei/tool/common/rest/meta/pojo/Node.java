/*
 * Describes one platform node as a JAXB root element. Name, IP, type and site locate the node,
 * account and password are the login for it, and items and resultCode tie it to a log collection.
 * All fields are plain values behind getters and setters, with no checks.
 */
package com.huawei.tool.common.rest.meta.pojo;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A node of the platform: how to reach it, and the items and result of a log collection on it.
 */
@XmlRootElement(name = "Node")
public class Node {
    private String nodeName;

    private String nodeIp;

    private String nodeType;

    private String site;

    private String account;

    /**
     * Kept as plain text and returned unchanged by its getter.
     */
    private String password;

    /**
     * Log collection items.
     */
    private String items;

    /**
     * An int, so it reads 0 until a result is set.
     */
    private int resultCode;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
