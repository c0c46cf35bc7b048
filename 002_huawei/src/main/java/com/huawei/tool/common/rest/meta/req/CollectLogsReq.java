/*
 * Builds the request for a log collection as a JAXB root element named CollectLogsReq. To the
 * operator and language inherited from Request it adds the period, the FTP target and the list of
 * nodes to collect from. All fields are plain text or a list, stored and returned as given with no
 * checks.
 */
package com.huawei.tool.common.rest.meta.req;

import com.huawei.tool.common.rest.meta.pojo.Node;

import java.util.List;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Request to collect the logs of nodes over a period and upload them to the FTP server.
 */
@XmlRootElement(name = "CollectLogsReq")
public class CollectLogsReq extends Request {
    /**
     * "start-end".
     */
    private String period;

    /**
     * Address of the FTP server. Together with the port, account, password and root path, it says
     * where the collected logs go.
     */
    private String ftpIp;

    /**
     * The port is kept as a String, so no numeric range is checked here.
     */
    private String ftpPort;

    private String ftpAccount;

    private String ftpPassword;

    private String ftpRootPath;

    /**
     * Nodes to collect from; each Node carries its own login and items. The list is the same
     * object the caller set.
     */
    private List<Node> collectLogsInfo;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getFtpIp() {
        return ftpIp;
    }

    public void setFtpIp(String ftpIp) {
        this.ftpIp = ftpIp;
    }

    public String getFtpPort() {
        return ftpPort;
    }

    public void setFtpPort(String ftpPort) {
        this.ftpPort = ftpPort;
    }

    public String getFtpAccount() {
        return ftpAccount;
    }

    public void setFtpAccount(String ftpAccount) {
        this.ftpAccount = ftpAccount;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpRootPath() {
        return ftpRootPath;
    }

    public void setFtpRootPath(String ftpRootPath) {
        this.ftpRootPath = ftpRootPath;
    }

    public List<Node> getCollectLogsInfo() {
        return collectLogsInfo;
    }

    public void setCollectLogsInfo(List<Node> collectLogsInfo) {
        this.collectLogsInfo = collectLogsInfo;
    }
}
