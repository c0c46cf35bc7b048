/*
 * Holds the settings shared by every device being added, and it can be serialized. These settings
 * are the alias, the admin user, the import package path, the linked remote serial numbers, the
 * collection mode, SSH host-key checking, the device category, the SVP module name, and the
 * diagnosis and certificate-check switches. Two queries are derived rather than stored:
 * isComputeStorage tests storageDeviceType, and isFileNode tests nodeAddType. A new instance
 * starts as ONLINE and Storage, with the OLD_TOOLBOX module name, an empty serial-number set and
 * both switches off. Every setter stores the given reference or value as is, with no checks.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.pubservice.entity.enums.NodeAddEnum;
import com.huawei.ism.tool.framework.pubservice.entity.enums.SVPModuleInfo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 设备增加资源共用属性基类<br>
 * <p>功能详细描述</p>
 */
public class DevNodeCommon implements Serializable
{
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 设备别名 
     */
    private String deviceNameAlias = "";
    
    /**
     *  设备的管理员用户
     */
    private User adminUser;
    
    /**
     * 自定义采集包的导入路径
     */
    private String devInfoPkgPath;
    
    /**
     * 主机关联一体机节点sn列表
     */
    private Set<String> hostAssociatedRemoteSN = new HashSet<>();
    
    /**
     * 采集节点
     * 在线采集
     * 离线文件采集节点
     */
    private NodeAddEnum nodeAddType = NodeAddEnum.ONLINE;

    /**
     * 是否校验ssh主机公钥
     */
    private boolean isVerifySshHostKey;

    /**
     * ssh公钥
     */
    private String sshHostKey;

    /**
     * 现实设备清单用
     */
    private ItDeviceType storageDeviceType = ItDeviceType.Storage;

    /**
     * 高端存储信息进行版本比较时，记录前端点击的按钮，准确定位服务版本信息
     */
    private String highDevSVPModuleInfo = SVPModuleInfo.OLD_TOOLBOX.getName();

    /**
     * 记录运行左下角设备状态时禁止的进入
     */
    private boolean canEnterDiagnose = false;

    /**
     * 证书校验开关状态，false：关闭 true：开启
     */
    private boolean certCheckSelectFlag = false;

    /***
     * 是否计算存储融合
     *
     * @return
     */
    public boolean isComputeStorage() {
        // The constant sits on the left, so a null storageDeviceType gives false instead of
        // throwing; the default Storage also gives false.
        return ItDeviceType.COMPUTE_STORAGE.equals(storageDeviceType);
    }

    /**
     * @return the nodeAddType
     */
    public NodeAddEnum getNodeAddType()
    {
        return nodeAddType;
    }

    /**
     * @param nodeAddType the nodeAddType to set
     */
    public void setNodeAddType(NodeAddEnum nodeAddType)
    {
        // Null is accepted here, and isFileNode then returns false because neither file constant
        // equals null.
        this.nodeAddType = nodeAddType;
    }
    
    /**
     * @return the devInfoPkgPath
     */
    public String getDevInfoPkgPath()
    {
        return devInfoPkgPath;
    }
    
    /**
     * @param devInfoPkgPath the devInfoPkgPath to set
     */
    public void setDevInfoPkgPath(String devInfoPkgPath)
    {
        this.devInfoPkgPath = devInfoPkgPath;
    }

    /**
     * 是否是离线文件设备,离线路径和离线采集都是离线文件，离线采集需要下发脚本，离线路径不需要下发脚本
     * 
     * @return boolean
     */
    public boolean isFileNode()
    {
        // Both file modes count as file nodes, so the default ONLINE gives false, while GRAB_FILE
        // or COLLECT_FILE gives true.
        return NodeAddEnum.GRAB_FILE.equals(nodeAddType) || NodeAddEnum.COLLECT_FILE.equals(nodeAddType);
    }
    
    /**
     * @return the deviceNameAlias
     */
    public String getDeviceNameAlias()
    {
        return deviceNameAlias;
    }

    /**
     * @param deviceNameAlias the deviceNameAlias to set
     */
    public void setDeviceNameAlias(String deviceNameAlias)
    {
        this.deviceNameAlias = deviceNameAlias;
    }

    /**
     * @return the adminUser
     */
    public User getAdminUser() {
        return adminUser;
    }

    /**
     * @param adminUser the adminUser to set
     */
    public void setAdminUser(User adminUser) {
        this.adminUser = adminUser;
    }

    /**
     * @return the hostAssociatedRemoteSN
     */
    public Set<String> getHostAssociatedRemoteSN() {
        // Returns the field itself rather than a copy, so serial numbers a caller adds or removes
        // change this object directly.
        return hostAssociatedRemoteSN;
    }

    /**
     * @param associatedRemoteSN the hostAssociatedRemoteSN to set
     */
    public void setHostAssociatedRemoteSN(Set<String> associatedRemoteSN) {
        // Keeps the caller's set by reference in place of the default empty set, and null is
        // stored as given.
        this.hostAssociatedRemoteSN = associatedRemoteSN;
    }

    /**
     * 获取高端存储服务的版本路径
     *
     * @return
     */
    public String getHighDevSVPModuleInfo() {
        // Holds the module name as a plain string, which starts as
        // SVPModuleInfo.OLD_TOOLBOX.getName().
        return highDevSVPModuleInfo;
    }

    /**
     * 设置高端存储服务的版本路径
     *
     * @param highDevSVPModuleInfo
     */
    public void setHighDevSVPModuleInfo(String highDevSVPModuleInfo) {
        this.highDevSVPModuleInfo = highDevSVPModuleInfo;
    }

    /**
     * Starts false until setCanEnterDiagnose is called.
     */
    public boolean canEnterDiagnose() {
        return canEnterDiagnose;
    }

    public void setCanEnterDiagnose(boolean canEnterDiagnose) {
        this.canEnterDiagnose = canEnterDiagnose;
    }

    /**
     * @return isVerifySshHostKey
     */
    public boolean isVerifySshHostKey() {
        return isVerifySshHostKey;
    }

    /**
     * @param verifySshHostKey
     */
    public void setVerifySshHostKey(boolean verifySshHostKey) {
        // The flag is stored apart from sshHostKey, and neither setter reads or changes the other
        // field.
        isVerifySshHostKey = verifySshHostKey;
    }

    /**
     * @return sshHostKey
     */
    public String getSshHostKey() {
        return sshHostKey;
    }

    /**
     * @param sshHostKey
     */
    public void setSshHostKey(String sshHostKey) {
        this.sshHostKey = sshHostKey;
    }

    /**
     * The value set here decides isComputeStorage, which is true only for COMPUTE_STORAGE.
     */
    public ItDeviceType getStorageDeviceType() {
        return storageDeviceType;
    }

    public void setStorageDeviceType(ItDeviceType storageDeviceType) {
        this.storageDeviceType = storageDeviceType;
    }

    public boolean isCertCheckSelectFlag() {
        return certCheckSelectFlag;
    }

    public void setCertCheckSelectFlag(boolean certCheckSelectFlag) {
        this.certCheckSelectFlag = certCheckSelectFlag;
    }

}
