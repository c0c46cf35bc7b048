package com.huawei.ism.tool.framework.pubservice.hardware;

/**
 * Port hardware that can report its running status and a peer port id.
 */
public interface IPortInfo extends IHardwareInfo {

    public int getRunningStatus();

    /**
     * if connected,return current peer port's ID. If disconnected,return PortInfo's ID
     * if dac not found,return PortInfo's ID;
     * 
     * @return String
     */
    public String getCurrentPeerID();

    /**
     * if connected,return current peer port's ID. If disconnected,return suggest peer's ID according
     * to SCATTER_PROTOCOL[12].
     * if dac not found,return PortInfo's ID;
     * 
     * @return String
     */
    public String getSuggestPeerID();
}
