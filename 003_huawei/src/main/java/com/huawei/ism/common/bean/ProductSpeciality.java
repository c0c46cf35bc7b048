package com.huawei.ism.common.bean;

/**
 * Product features a launcher may report as supported by its device.
 */
public enum ProductSpeciality
{
    T_SERIES_UNITARY, FILE_ENGINE_NODE, PERFORMANCE_SPLITED_INTERVAL
}
