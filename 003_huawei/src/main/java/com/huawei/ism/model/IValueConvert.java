package com.huawei.ism.model;

/**
 * Converts an attribute between its original value as read, the value kept in the MO and the text
 * shown in the UI.
 */
public interface IValueConvert
{
    /**
     * @param srcValue value as read from the device
     * @return value kept in the MO
     */
    Object original2MOValue(Object srcValue);

    /**
     * @param srcValue value kept in the MO
     * @return value shown in the UI
     */
    Object moValue2UIValue(Object srcValue);

    /**
     * @param srcValue value kept in the MO
     * @return value as sent to the device
     */
    Object moValue2Original(Object srcValue);
}
