/*
 * Looks up a RunningState by a string key, here a logical disk ID, in an in-memory HashMap. The
 * map is filled from two parallel arrays at construction or by later putRunningState calls, and
 * getRunningState returns null for an unknown key.
 */
package com.huawei.ism.common.entity;

import com.huawei.ism.common.bean.RunningState;

import java.util.HashMap;
import java.util.Map;

public class DefaultRunningStateMapHandler implements IRunningStateMapHandler
{

    /**
     * Starts empty; putting an existing key again replaces its value.
     */
    private Map<String, RunningState> map = new HashMap<String, RunningState>(0);

    public DefaultRunningStateMapHandler()
    {
    }

    /**
     * Pairs keyArray[i] with valueArray[i]; if a key repeats, the last value wins.
     */
    public DefaultRunningStateMapHandler(String[] keyArray,
        RunningState[] valueArray)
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

    public void putRunningState(String logicalDiskID, RunningState healthState)
    {
        this.map.put(logicalDiskID, healthState);
    }

    @Override
    public RunningState getRunningState(String logicalDiskID)
    {
        return this.map.get(logicalDiskID);
    }

}
