/*
 * Looks up a HealthState by a string key, here a logical disk ID, in an in-memory HashMap. The map
 * is filled from two parallel arrays at construction or by later putHealthState calls, and
 * getHealthState returns null for an unknown key.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.bean.HealthState;

import java.util.HashMap;
import java.util.Map;

public class DefaultHealthStateMapHandler implements IHealthStateMapHandler
{

    /**
     * Starts empty; putting an existing key again replaces its value.
     */
    private Map<String, HealthState> map = new HashMap<String, HealthState>(0);

    public DefaultHealthStateMapHandler()
    {
    }

    /**
     * Pairs keyArray[i] with valueArray[i]; if a key repeats, the last value wins.
     */
    public DefaultHealthStateMapHandler(String[] keyArray,
        HealthState[] valueArray)
    {
        if (keyArray == null || valueArray == null)
        {
            throw new NullPointerException();
        }
        if (keyArray.length != valueArray.length)
        {
            throw new IllegalArgumentException();
        }
        for (int index = 0; index < valueArray.length; index++)
        {
            this.map.put(keyArray[index], valueArray[index]);
        }
    }

    public void putHealthState(String logicalDiskID, HealthState healthState)
    {
        this.map.put(logicalDiskID, healthState);
    }

    @Override
    public HealthState getHealthState(String logicalDiskID)
    {
        return this.map.get(logicalDiskID);
    }

}
