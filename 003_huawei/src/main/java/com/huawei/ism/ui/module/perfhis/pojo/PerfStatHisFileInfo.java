package com.huawei.ism.ui.module.perfhis.pojo;

import com.huawei.ism.common.bean.PerfStatObjectType.DataTypeEnum;
import com.huawei.ism.common.bean.PerfStatObjectType.ObjectTypeEnum;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * What the head and the data blocks of a performance history file tell: the file, its device,
 * the format of its values, the time each block covers and the objects it holds. The file is read
 * as stored, packed, so its compressed name and size are the file's own; charts show its whole
 * time span.
 */
public class PerfStatHisFileInfo
{
    private String fileName;

    private long size;

    private String checkCode;

    private int version;

    private String deviceSN;

    private String deviceName;

    private int dataLength;

    private int period;

    private long startTime;

    private long endTime;

    private List<long[]> tlvInfos = new LinkedList<long[]>();

    private List<ObjectTypeEnum> objectTypes;

    private Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping;

    private Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypeMapping;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getCompressedFileName()
    {
        return fileName;
    }

    public void setSize(long size)
    {
        this.size = size;
    }

    public long getCompressedSize()
    {
        return size;
    }

    public String getCheckCode()
    {
        return checkCode;
    }

    public void setCheckCode(String checkCode)
    {
        this.checkCode = checkCode;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public String getDeviceSN()
    {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN)
    {
        this.deviceSN = deviceSN;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    /**
     * @return the length in bytes of one value
     */
    public int getDataLength()
    {
        return dataLength;
    }

    public void setDataLength(int dataLength)
    {
        this.dataLength = dataLength;
    }

    /**
     * @return the archive period, in milliseconds
     */
    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    /**
     * @return the start of the earliest block, in milliseconds
     */
    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public long getGraphicStartTime()
    {
        return startTime;
    }

    public long getGraphicEndTime()
    {
        return endTime;
    }

    /**
     * @return per data block: its start time, end time and controller id
     */
    public List<long[]> getTlvInfos()
    {
        return tlvInfos;
    }

    public void setObjectTypes(List<ObjectTypeEnum> objectTypes)
    {
        this.objectTypes = objectTypes;
    }

    public void setObjectTypeToNamesMapping(Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping)
    {
        this.objectTypeToNamesMapping = objectTypeToNamesMapping;
    }

    public void setObjectTypeToDataTypeMapping(Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypeMapping)
    {
        this.objectTypeToDataTypeMapping = objectTypeToDataTypeMapping;
    }
}
