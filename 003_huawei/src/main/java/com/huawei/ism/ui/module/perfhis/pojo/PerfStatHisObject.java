package com.huawei.ism.ui.module.perfhis.pojo;

import com.huawei.ism.common.bean.PerfStatObjectType.DataTypeEnum;
import com.huawei.ism.common.bean.PerfStatObjectType.ObjectTypeEnum;

import java.util.LinkedList;
import java.util.List;

/**
 * The history samples of one object read from a performance history file: from the start time on,
 * one sample per period, each holding one value per data type.
 */
public class PerfStatHisObject
{
    private ObjectTypeEnum objectType;

    private String name;

    private long startTime;

    private int period;

    private List<DataTypeEnum> dataTypes;

    private List<int[]> data = new LinkedList<int[]>();

    public ObjectTypeEnum getObjectType()
    {
        return objectType;
    }

    public void setObjectType(ObjectTypeEnum objectType)
    {
        this.objectType = objectType;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * @return the time of the first sample, in milliseconds
     */
    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * @return the time between samples, in milliseconds
     */
    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public List<DataTypeEnum> getDataTypes()
    {
        return dataTypes;
    }

    public void setDataTypes(List<DataTypeEnum> dataTypes)
    {
        this.dataTypes = dataTypes;
    }

    /**
     * @return the samples, each with the values in the order of the data types
     */
    public List<int[]> getData()
    {
        return data;
    }

    public void setData(List<int[]> data)
    {
        this.data = data;
    }
}
