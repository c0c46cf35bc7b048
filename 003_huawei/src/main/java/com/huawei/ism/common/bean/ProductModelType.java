package com.huawei.ism.common.bean;

/**
 * Product models, as the system's PRODUCTMODE value gives them, with the device type each belongs
 * to. The values are protocol data chosen here once.
 */
public enum ProductModelType
{
    UNKNOW(0, DeviceType.OCEAN_STOR),
    N8000(1, DeviceType.N8000),
    N8300(2, DeviceType.N8000),
    N8500(3, DeviceType.N8000);

    private final int value;

    private final DeviceType deviceType;

    ProductModelType(int value, DeviceType deviceType)
    {
        this.value = value;
        this.deviceType = deviceType;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * @return the device type this model belongs to
     */
    public DeviceType getDeviceTypeV2()
    {
        return deviceType;
    }

    /**
     * @return the model with that PRODUCTMODE value, UNKNOW for a value no model has
     */
    public static ProductModelType getProductModel(int value)
    {
        for (ProductModelType type : values())
        {
            if (type.value == value)
            {
                return type;
            }
        }
        return UNKNOW;
    }
}
