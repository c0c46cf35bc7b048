/*
 * Serializable bean that carries an upgrade scene's settings: how and to what version to upgrade,
 * where the package and results live, which pause, alarm-shield and patch options apply, and the
 * container-specific mode and version. It holds no logic; every accessor reads or writes one field
 * without checks, so callers decide what counts as valid.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import java.io.Serializable;

/**
 * String fields start null and flags false until set, so readers must handle null strings.
 */
public class UpgradeSceneData implements Serializable{

    /**
     * Fixed so serialized instances still deserialize after compatible field changes; changing it
     * makes existing streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7191397718856795505L;
    /**
     * 升级方式
     */
    private String upgradeMode;
    /**
     * 升级包路径
     */
    private String upgradePackagePath;
    /**
     * 升级目标版本
     */
    private String targetVersion;
    
    /**
     * 结果目录
     */
    private String resultDir;
    /**
     * 专业模式标识
     */
    private String professionalModel;

    /**
     * 是否支持升级暂停
     */
    private boolean supportUpgradePause;

    /**
     * 需要暂停的节点信息
     */
    private String pauseNodes;

    /**
     * 是否支持告警屏蔽
     */
    private boolean supportAlarmShield;

    /**
     * 是否需要安装补丁 
     */
    private boolean needInstallPatch;

    /**
     * 建议安装的补丁 
     */
    private String advisePatchVersion;
    /**
     * 升级包的分类类型
     */
    private String packageType;
    /**
     * 容器配置首页升级方式
     */
    private String containerUpgradeMode;
    /**
     * 容器配置首页目标版本
     */
    private String containerDestVersion;

    /**
     * 是否为存储镜像升级
     */
    private boolean isStorageImageUpgrade = false;

    /**
     * 是否需要使用升级确认界面
     */
    private boolean isNeedUpgradeConfirm = false;
    

    /**
     * Mode and target version are free-form strings here; nothing ties them to the
     * container-specific pair.
     */
    public String getUpgradeMode() {
        return upgradeMode;
    }

    public void setUpgradeMode(String upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    public String getUpgradePackagePath() {
        return upgradePackagePath;
    }

    public void setUpgradePackagePath(String upgradePackagePath) {
        this.upgradePackagePath = upgradePackagePath;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public String getResultDir() {
        return resultDir;
    }

    public void setResultDir(String resultDir) {
        this.resultDir = resultDir;
    }

    public String getProfessionalModel() {
        return professionalModel;
    }

    public void setProfessionalModel(String professionalModel) {
        this.professionalModel = professionalModel;
    }

    /**
     * The pause flag and pauseNodes are independent; nothing here clears the nodes when pausing is
     * turned off.
     */
    public boolean isSupportUpgradePause() {
        return supportUpgradePause;
    }

    public void setSupportUpgradePause(boolean supportUpgradePause) {
        this.supportUpgradePause = supportUpgradePause;
    }

    /**
     * The node list stays a single string; its format is set by whoever fills it, not here.
     */
    public String getPauseNodes() {
        return pauseNodes;
    }

    public void setPauseNodes(String pauseNodes) {
        this.pauseNodes = pauseNodes;
    }

    public boolean isSupportAlarmShield() {
        return supportAlarmShield;
    }

    public void setSupportAlarmShield(boolean supportAlarmShield) {
        this.supportAlarmShield = supportAlarmShield;
    }

    /**
     * needInstallPatch and advisePatchVersion are stored independently; setting one does not touch
     * the other.
     */
    public boolean isNeedInstallPatch() {
        return needInstallPatch;
    }

    public void setNeedInstallPatch(boolean needInstallPatch) {
        this.needInstallPatch = needInstallPatch;
    }

    public String getAdvisePatchVersion() {
        return advisePatchVersion;
    }

    public void setAdvisePatchVersion(String advisePatchVersion) {
        this.advisePatchVersion = advisePatchVersion;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getContainerUpgradeMode() {
        return containerUpgradeMode;
    }

    public void setContainerUpgradeMode(String containerUpgradeMode) {
        this.containerUpgradeMode = containerUpgradeMode;
    }

    public String getContainerDestVersion() {
        return containerDestVersion;
    }

    public void setContainerDestVersion(String containerDestVersion) {
        this.containerDestVersion = containerDestVersion;
    }

    /**
     * The field is named isStorageImageUpgrade but the accessors drop the prefix, so bean-style
     * tools see the property storageImageUpgrade.
     */
    public void setStorageImageUpgrade(boolean isStorageImageUpgrade) {
        this.isStorageImageUpgrade = isStorageImageUpgrade;
    }
    
    public boolean isStorageImageUpgrade() {
        return isStorageImageUpgrade;
    }

    /**
     * Same naming pattern as the storage-image flag: bean property needUpgradeConfirm, backed by
     * field isNeedUpgradeConfirm.
     */
    public boolean isNeedUpgradeConfirm() {
        return isNeedUpgradeConfirm;
    }

    public void setNeedUpgradeConfirm(boolean isNeedUpgradeConfirm) {
        this.isNeedUpgradeConfirm = isNeedUpgradeConfirm;
    }
}
