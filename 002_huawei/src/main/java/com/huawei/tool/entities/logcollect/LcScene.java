/*
 * Holds the data of one log-collection scene: an id, an emergency level, Chinese and English
 * names, a version, the log item ids and paths each kept as a single string, a node type id, a
 * selection flag and a product name. An instance can be filled in three ways: the no-argument
 * constructor plus setters, the ten-argument constructor, or the nested builder, whose build()
 * passes its ten collected values straight to that constructor. None of these paths validates
 * anything, so any reference field may be null or empty as the caller leaves it.
 */
package com.huawei.tool.entities.logcollect;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 日志收集场景
 */
public class LcScene {
    /**
     * id
     */
    private Long id = -1L;

    /**
     * 严重程度
     */
    private int emergencyLevel;

    /**
     * 中文名称
     */
    private String nameCH;

    /**
     * 英文名称
     */
    private String nameEN;

    /**
     * 版本号
     */
    private String version;

    /**
     * 收集日志id
     */
    private String logItemIds;

    /**
     * 收集日志路径
     */
    private String logItemPaths;

    /**
     * Node type this scene belongs to; it stays null unless set, since it has no initializer.
     */
    private Long nodeTypeId;

    /**
     * 是否被选择
     */
    private boolean isSelect;

    private String productName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEmergencyLevel() {
        return emergencyLevel;
    }

    public void setEmergencyLevel(int emergencyLevel) {
        this.emergencyLevel = emergencyLevel;
    }

    public String getNameCH() {
        return nameCH;
    }

    public void setNameCH(String nameCH) {
        this.nameCH = nameCH;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLogItemIds() {
        return logItemIds;
    }

    public void setLogItemIds(String logItemIds) {
        this.logItemIds = logItemIds;
    }

    public String getLogItemPaths() {
        return logItemPaths;
    }

    public void setLogItemPaths(String logItemPaths) {
        this.logItemPaths = logItemPaths;
    }

    public Long getNodeTypeId() {
        return nodeTypeId;
    }

    public void setNodeTypeId(Long nodeTypeId) {
        this.nodeTypeId = nodeTypeId;
    }

    /**
     * The flag is exposed as the bean property select through setSelect and isSelect, while the
     * builder names its setter isSelect.
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        // Lists every instance field by reflection, one per line, so a field added later appears
        // here with no change to this method.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }
    
    /**
     * builder
     * 
     * @return LcSceneBuilder
     */
    public static LcSceneBuilder builder() {
        // Each call returns a fresh builder whose fields start at Java defaults: null references,
        // level 0 and selection false.
        return new LcSceneBuilder();
    }
    
    /**
     * Only this constructor keeps the id initializer of -1; the other two construction paths
     * overwrite it.
     */
    public LcScene() {
    }
    
    /**
     * Assigns all ten values as given, including a null id, which replaces the -1 default.
     */
    public LcScene(Long id, int emergencyLevel, String nameCH, String nameEN, String version, String logItemIds,
            String logItemPaths, Long nodeTypeId, boolean isSelect, String productName) {
        this.id = id;
        this.emergencyLevel = emergencyLevel;
        this.nameCH = nameCH;
        this.nameEN = nameEN;
        this.version = version;
        this.logItemIds = logItemIds;
        this.logItemPaths = logItemPaths;
        this.nodeTypeId = nodeTypeId;
        this.isSelect = isSelect;
        this.productName = productName;
    }
    
    /**
     * LcSceneBuilder
     */
    public static class LcSceneBuilder {
        /**
         * Starts as null, so build() without a call to id() yields a scene whose id is null rather
         * than -1.
         */
        private Long id;
        
        private int emergencyLevel;
        
        private String nameCH;
        
        private String nameEN;
        
        private String version;
        
        private String logItemIds;
        
        private String logItemPaths;
        
        private Long nodeTypeId;
        
        private boolean isSelect;
        
        private String productName;
        
        /**
         * Package-private, so code outside this package obtains a builder through
         * LcScene.builder().
         */
        LcSceneBuilder() {
        }
        
        public LcSceneBuilder id(Long id) {
            this.id = id;
            return this;
        }
        
        public LcSceneBuilder emergencyLevel(int emergencyLevel) {
            this.emergencyLevel = emergencyLevel;
            return this;
        }
        
        public LcSceneBuilder nameCH(String nameCH) {
            this.nameCH = nameCH;
            return this;
        }
        
        public LcSceneBuilder nameEN(String nameEN) {
            this.nameEN = nameEN;
            return this;
        }
        
        public LcSceneBuilder version(String version) {
            this.version = version;
            return this;
        }
        
        public LcSceneBuilder logItemIds(String logItemIds) {
            this.logItemIds = logItemIds;
            return this;
        }
        
        public LcSceneBuilder logItemPaths(String logItemPaths) {
            this.logItemPaths = logItemPaths;
            return this;
        }
        
        public LcSceneBuilder nodeTypeId(Long nodeTypeId) {
            this.nodeTypeId = nodeTypeId;
            return this;
        }
        
        public LcSceneBuilder isSelect(boolean isSelect) {
            this.isSelect = isSelect;
            return this;
        }
        
        public LcSceneBuilder productName(String productName) {
            this.productName = productName;
            return this;
        }
        
        /**
         * Can be called more than once; each call creates a new LcScene from the builder's current
         * values.
         */
        public LcScene build() {
            return new LcScene(id, emergencyLevel, nameCH, nameEN, version, logItemIds, logItemPaths, nodeTypeId,
                isSelect, productName);
        }

        @Override
        public String toString() {
            // Written out by hand, so a field added to the builder must also be appended here to
            // show up in the text.
            return "LcScene.LcSceneBuilder(id=" + this.id + ", emergencyLevel=" + this.emergencyLevel
                + ", nameCH=" + this.nameCH + ", nameEN=" + this.nameEN + ", version=" + this.version
                + ", logItemIds=" + this.logItemIds + ", logItemPaths=" + this.logItemPaths + ", nodeTypeId="
                + this.nodeTypeId + ", isSelect=" + this.isSelect + ", productName=" + this.productName + ")";
        }
    }
}
