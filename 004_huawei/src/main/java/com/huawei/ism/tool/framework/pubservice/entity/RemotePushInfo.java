/*
 * Holds the details of one pushed tool for display. These are its identity, names in two
 * languages, version, host address and domain, install place, remote start and stop commands, the
 * open URL, language, and shared-folder access. The share password is encrypted as soon as it is
 * set and decrypted on every read, so no field ever holds the plain text. Every other setter
 * stores its value as given. toString leaves out the share user, password, both share paths and
 * bsOpenUrl.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.base.utils.AESEncrypt;

/**
 * <p>Title: RemotePushInfo.java</p>
 * <p>Description:远程推送界面需要显示的工具信息</p>
 */
public class RemotePushInfo {
    /**
     * 工具ID
     */
    private String toolId;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 域名
     */
    private String domainName = "";

    /**
     * 工具安装服务器的ip地址
     */
    private String ipAddress;

    /**
     * 工具中文名称
     */
    private String toolName;

    /**
     * 工具英文名称
     */
    private String toolName_en;

    /**
     * 工具版本
     */
    private String toolVersion;

    /**
     * 安装时间
     */
    private String installTime;

    /**
     * 工具使用环境
     */
    private String usedEnvironment;

    /**
     * 工具安装在本地
     */
    private boolean installLocal;

    /**
     * 是否支持远程操作，如开启，停止等
     */
    private boolean supportRemote;

    /**
     * bs类型服务打开的时URL
     */
    private String bsOpenUrl;

    /**
     * 远程安装时启动命令
     */
    private String startCommand;

    /**
     * 远程安装时停止命令
     */
    private String stopCommand;

    /**
     * 本地语言（en_US/zh_CN）
     */
    private String locallan;

    /**
     * 存储进共享文件夹中的路径(与工具数据文件中保存的一致)
     */
    private String sharePath;

    /**
     * 共享路径序列化后的共享路径
     */
    private String shareRealPath;

    /**
     * 共享用户名
     */
    private String userName;

    /**
     * 共享密码（加密保存）
     */
    private String password;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Starts as an empty string, while the other String fields start as null.
     */
    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * sharePath and shareRealPath are set separately, and nothing in this class derives one from
     * the other.
     */
    public String getSharePath() {
        return sharePath;
    }

    public void setSharePath(String sharePath) {
        this.sharePath = sharePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Decrypts the stored ciphertext on each call; no getter returns the encrypted form.
     */
    public String getPassword() {
        return AESEncrypt.decrypt(password);
    }

    /**
     * Always encrypts its argument, so passing in a value that is already encrypted would encrypt
     * it a second time; copy a password with getPassword then setPassword.
     */
    public void setPassword(String password) {
        this.password = AESEncrypt.encrypt(password);
    }

    /**
     * The name in one language; toolName_en holds the English one, and this class never picks
     * between them by locallan.
     */
    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getToolVersion() {
        return toolVersion;
    }

    public void setToolVersion(String toolVersion) {
        this.toolVersion = toolVersion;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getUsedEnvironment() {
        return usedEnvironment;
    }

    public void setUsedEnvironment(String usedEnvironment) {
        this.usedEnvironment = usedEnvironment;
    }

    /**
     * Stored as given, and kept apart from sharePath.
     */
    public String getShareRealPath() {
        return shareRealPath;
    }

    public void setShareRealPath(String shareRealPath) {
        this.shareRealPath = shareRealPath;
    }

    public String getToolName_en() {
        return toolName_en;
    }

    public void setToolName_en(String toolName_en) {
        this.toolName_en = toolName_en;
    }

    /**
     * @return the toolId
     */
    public String getToolId() {
        return toolId;
    }

    /**
     * @param toolId the toolId to set
     */
    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    /**
     * @return the installLocal
     */
    public boolean isInstallLocal() {
        // Starts false, as does supportRemote.
        return installLocal;
    }

    /**
     * @param installLocal the installLocal to set
     */
    public void setInstallLocal(boolean installLocal) {
        this.installLocal = installLocal;
    }

    /**
     * @return the supportRemote
     */
    public boolean isSupportRemote() {
        return supportRemote;
    }

    /**
     * @param supportRemote the supportRemote to set
     */
    public void setSupportRemote(boolean supportRemote) {
        this.supportRemote = supportRemote;
    }

    /**
     * @return the bsOpenUrl
     */
    public String getBsOpenUrl() {
        return bsOpenUrl;
    }

    /**
     * @param bsOpenUrl the bsOpenUrl to set
     */
    public void setBsOpenUrl(String bsOpenUrl) {
        this.bsOpenUrl = bsOpenUrl;
    }

    /**
     * @return the startCommand
     */
    public String getStartCommand() {
        return startCommand;
    }

    /**
     * @param startCommand the startCommand to set
     */
    public void setStartCommand(String startCommand) {
        this.startCommand = startCommand;
    }

    /**
     * @return the stopCommand
     */
    public String getStopCommand() {
        return stopCommand;
    }

    /**
     * @param stopCommand the stopCommand to set
     */
    public void setStopCommand(String stopCommand) {
        this.stopCommand = stopCommand;
    }

    /**
     * @return the locallan
     */
    public String getLocallan() {
        // Stored as given, and the value is not checked against any list of languages.
        return locallan;
    }

    /**
     * @param locallan the locallan to set
     */
    public void setLocallan(String locallan) {
        this.locallan = locallan;
    }

    @Override
    public String toString()
    {
        // Leaves out userName, password, sharePath, shareRealPath and bsOpenUrl, so share
        // credentials never appear in this text.
        return "RemotePushInfo{" + "toolId='" + toolId + '\''
                + ", deviceName='" + deviceName + '\'' + ", domainName='"
                + domainName + '\'' + ", ipAddress='" + ipAddress + '\''
                + ", toolName='" + toolName + '\'' + ", toolName_en='"
                + toolName_en + '\'' + ", toolVersion='" + toolVersion + '\''
                + ", installTime='" + installTime + '\'' + ", usedEnvironment='"
                + usedEnvironment + '\'' + ", installLocal=" + installLocal
                + ", supportRemote=" + supportRemote + ", startCommand='"
                + startCommand + '\'' + ", stopCommand='" + stopCommand + '\''
                + ", locallan='" + locallan + '\'' + '}';
    }
}
