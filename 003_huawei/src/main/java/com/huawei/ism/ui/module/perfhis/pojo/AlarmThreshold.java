package com.huawei.ism.ui.module.perfhis.pojo;

import com.huawei.ism.common.bean.PerfStatObjectType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;

/**
 * alarm globle threshold value
 * <p/>
 */
public class AlarmThreshold {
    /**
     * Obejct type
     */
    private PerfStatObjectType.ObjectTypeEnum objectType;

    /**
     * Data Type
     */
    private PerfStatObjectType.DataTypeEnum dataType;

    /**
     * Property
     */
    private PropertyEnum property;

    /**
     * Value
     */
    private Integer value;

    /**
     * @return objectType
     */
    public PerfStatObjectType.ObjectTypeEnum getObjectType() {
        return objectType;
    }

    /**
     * @param objectType the object type
     */
    public void setObjectType(PerfStatObjectType.ObjectTypeEnum objectType) {
        this.objectType = objectType;
    }

    /**
     * @return dataType
     */
    public PerfStatObjectType.DataTypeEnum getDataType() {
        return dataType;
    }

    /**
     * @param dataType the data type
     */
    public void setDataType(PerfStatObjectType.DataTypeEnum dataType) {
        this.dataType = dataType;
    }

    /**
     * @return property
     */
    public PropertyEnum getProperty() {
        return property;
    }

    /**
     * @param property the property
     */
    public void setProperty(PropertyEnum property) {
        this.property = property;
    }

    /**
     * @return value
     */
    public Integer getValue() {
        return value;
    }

    /**
     * @param value the value
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    // 获取系数 property
    public enum PropertyEnum {
        /**
         * Each constant is matched by its int code, not its position; adding a constant with a
         * code that is already used makes valueOf(int) return only the first match.
         */
        _10GE(6),
        _1GE(12),
        _8GFC(13);

        private int value;

        PropertyEnum(int value) {
            this.value = value;
        }

        /**
         * @return value
         */
        public int getValue() {
            return value;
        }

        /**
         * @return description
         */
        public String getDescription() {
            // The constant's own name is used as the resource key, so renaming a constant requires
            // renaming its resource entry as well.
            return ResourceManager.getString(this.toString());
        }

        /**
         * @param intValue the int value
         * @return object
         * @throws IsmException if no constant has the value
         */
        public static PropertyEnum valueOf(int intValue) throws IsmException {
            // Codes other than 6, 12 and 13 throw IsmException instead of returning null.
            for (PropertyEnum value : values()) {
                if (value.value == intValue) {
                    return value;
                }
            }
            throw new IsmException(-1L, "wrong StatisticObjectType value ! type:" + intValue);
        }
    }

}
