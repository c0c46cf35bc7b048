/*
 * Pairs an object type with a data type so that the pair can key the chart map, and equality
 * compares both parts.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;

public class ChartKey
{

    private final IObjectTypeEnum objectType;

    private final IDataTypeEnum dataType;

    public ChartKey(IObjectTypeEnum objectType, IDataTypeEnum dataType)
    {
        this.objectType = objectType;
        this.dataType = dataType;
    }

    @Override
    public boolean equals(Object chartKey)
    {
        if (chartKey instanceof ChartKey)
        {
            ChartKey temp = (ChartKey)chartKey;
            // Calls equals on the other key's fields, so a key built with a null field throws
            // NullPointerException when compared.
            return temp.dataType.equals(this.dataType) && temp.objectType.equals(this.objectType);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Object type value times 1000 plus data type value, so an object value of 3 with a data
        // value of 25 gives 3025.
        return this.objectType.getValue() * 1000 + this.dataType.getValue();
    }

    public IObjectTypeEnum getObjectType()
    {
        return objectType;
    }

    public IDataTypeEnum getDataType()
    {
        return dataType;
    }

}
