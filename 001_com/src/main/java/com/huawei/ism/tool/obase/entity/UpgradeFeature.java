/*
 * Describes one upgrade feature: its numeric id, the upgrade modes it supports, a version string,
 * and a name and content text in two languages. getDetail picks one of the two FeatureDetail
 * objects from the caller's Locale. FeatureDetail is an immutable pair of name and content.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.ui.upgrade.UpgradeModePanel;

import java.util.List;
import java.util.Locale;

/**
 * 升级任务中的feature实体类
 */
public class UpgradeFeature {

    /**
     * Feature的支持程度：支持/不支持/不相关
     *
     */
    public enum FeatureSupport {
        SUPPORT, NOT_SUPPORT, NOT_RELATED
    }

    private int featureId;

    private List<UpgradeModePanel.UpgradeMode> supportedMode;

    private String version;

    private FeatureDetail detailEN;

    private FeatureDetail detailCN;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public List<UpgradeModePanel.UpgradeMode> getSupportedMode() {
        return supportedMode;
    }

    public void setSupportedMode(List<UpgradeModePanel.UpgradeMode> supportedMode) {
        this.supportedMode = supportedMode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDetailEN(FeatureDetail detailEN) {
        this.detailEN = detailEN;
    }

    public void setDetailCN(FeatureDetail detailCN) {
        this.detailCN = detailCN;
    }

    public FeatureDetail getDetailEN() {
        return detailEN;
    }

    public FeatureDetail getDetailCN() {
        return detailCN;
    }

    /**
     * 根据地区选择详情
     */
    public FeatureDetail getDetail(Locale locale) {
        // Only the language part is compared, and Locale.SIMPLIFIED_CHINESE has language "zh". So
        // zh_CN and zh_TW both get detailCN, while en_US or fr_FR get detailEN. A null locale
        // throws NullPointerException, and the chosen detail may itself be null if it was never
        // set.
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage()) ? detailCN : detailEN;
    }

    /**
     * Final fields set once in the constructor, so a detail cannot change after it is built.
     */
    public static class FeatureDetail {
        private final String name;

        private final String content;

        public FeatureDetail(String name, String content) {
            this.name = name;
            this.content = content;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
