/*
 * Describes a cluster as a name plus an ordered host list and renders it as text in two ways: a
 * short name-and-IP form for display, and a longer per-host form with BMC details for writing out.
 */
package com.huawei.tool.bean;

import java.util.ArrayList;
import java.util.List;

public class ClusterBean {

    private String clusterName;

    private List<HostBean> hostList = new ArrayList<HostBean>();

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public List<HostBean> getHostList() {
        return hostList;
    }

    public void setHostList(List<HostBean> hostList) {
        this.hostList = hostList;
    }

    //获取界面显示的集群信息
    public String toViewString() {
        StringBuffer sb = new StringBuffer("");
        sb.append(clusterName);
        sb.append(",");
        for (int i = 0; i < hostList.size(); i++) {
            HostBean hostBean = hostList.get(i);
            sb.append(hostBean.getName());
            sb.append(":");
            sb.append(hostBean.getIp());
            if (i != hostList.size() - 1) {
                sb.append(",");
            } else {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    //获取用于写入的集群信息，主机之间以"|"分隔
    public String toWriteString() {
        // Each host becomes name:ip:bmcIp:bmcUserName:root, joined by | and closed by ; after the
        // last host, so an empty list gives just c1=.
        StringBuffer sb = new StringBuffer("");
        sb.append(clusterName);
        sb.append("=");
        for (int i = 0; i < hostList.size(); i++) {
            HostBean hostBean = hostList.get(i);
            sb.append(hostBean.getName());
            sb.append(":");
            sb.append(hostBean.getIp());
            sb.append(":");
            sb.append(hostBean.getBmcIp());
            sb.append(":");
            sb.append(hostBean.getBmcUserName());
            sb.append(":");
            sb.append("root");
            if (i != hostList.size() - 1) {
                sb.append("|");
            } else {
                sb.append(";");
            }
        }
        return sb.toString();
    }
}
