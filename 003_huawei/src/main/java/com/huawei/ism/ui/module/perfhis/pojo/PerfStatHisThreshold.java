/*
 * Plain bean holding one threshold record: an id, the object type and data type it applies to, the
 * set and recommended values and their unit, each read and written through its own getter and
 * setter.
 */
package com.huawei.ism.ui.module.perfhis.pojo;

import com.huawei.ism.common.bean.PerfStatObjectType.DataTypeEnum;
import com.huawei.ism.common.bean.PerfStatObjectType.ObjectTypeEnum;

/**
 * The alarm threshold of one data type of one object type, with its recommended value and unit.
 */
public class PerfStatHisThreshold
{
    private int id;

    private ObjectTypeEnum objectType;

    private DataTypeEnum dataType;

    /**
     * A boxed Integer, unlike id, so this value can be null; callers that unbox it must check for
     * null first.
     */
    private Integer value;

    /**
     * Also boxed, so it may be null, like value.
     */
    private Integer recommendValue;

    private String unit;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public ObjectTypeEnum getObjectType()
    {
        return objectType;
    }

    public void setObjectType(ObjectTypeEnum objectType)
    {
        this.objectType = objectType;
    }

    public DataTypeEnum getDataType()
    {
        return dataType;
    }

    public void setDataType(DataTypeEnum dataType)
    {
        this.dataType = dataType;
    }

    public Integer getValue()
    {
        return value;
    }

    public void setValue(Integer value)
    {
        this.value = value;
    }

    public Integer getRecommendValue()
    {
        return recommendValue;
    }

    public void setRecommendValue(Integer recommendValue)
    {
        this.recommendValue = recommendValue;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String unit)
    {
        this.unit = unit;
    }
}
