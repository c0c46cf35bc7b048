/*
 * Hands out one SerialNoCache per device serial, each holding the alarm serial numbers already
 * received from that device and stored in a file under SERIAL_NO_PATH. Every public method looks
 * up the device's cache, creating and loading it on first use, and passes the call on to it.
 * Locking on the singleton covers only the map lookup, while each cache guards its own list.
 */
package com.huawei.tool.cloudservice.alarm;

import com.huawei.tool.utils.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlarmSerialNoSupport
{
    /**
     * Resource root of the context class loader plus eServiceData/alarminfo/AlarmSerialNo; the
     * trailing separator lets SerialNoCache append the device serial directly as the file name.
     */
    static final String SERIAL_NO_PATH =
        SystemUtil.getResourcePath(Thread.currentThread().getContextClassLoader().getResource("")) + "eServiceData"
            + File.separator + "alarminfo" + File.separator + "AlarmSerialNo" + File.separator;
    
    private static final AlarmSerialNoSupport INSTANCE = new AlarmSerialNoSupport();
    
    /**
     * Keyed by device serial; entries are created lazily and never removed here.
     */
    private Map<String, SerialNoCache> serialNoCaches = new HashMap<String, SerialNoCache>();
    
    private AlarmSerialNoSupport()
    {
    }
    
    public static AlarmSerialNoSupport getInstance()
    {
        return INSTANCE;
    }
    
    /*
     * 获取已经接收过告警的告警流水号
     */
    public List<String> getSerialNoes(String deviceSn)
    {
        return getSerialNoCache(deviceSn).getSerialNoList();
    }
    
    /*
     * 保存已经接收过的告警的告警流水号
     */
    public boolean saveSerialNoes(String deviceEsn, List<String> serialNoList)
    {
        return getSerialNoCache(deviceEsn).setSerialNoes(serialNoList);
    }
    
    /*
     * 添加未接收过的告警流水号，用于存储在文本里
     */
    public boolean addSerialNo(String deviceEsn, List<String> serialNoList)
    {
        return getSerialNoCache(deviceEsn).addSerialNo(serialNoList);
    }
    
    public boolean removeSerialNoes(String deviceEsn, List<String> serialNoes)
    {
        return getSerialNoCache(deviceEsn).removeSerialNoes(serialNoes);
    }
    
    /*
     * 通过不同的物理节点获取不同的缓存
     */
    private SerialNoCache getSerialNoCache(String deivceEsn)
    {
        // Check and insert run under one lock, so two threads asking for the same new serial share
        // one cache instead of loading it twice.
        synchronized(this)
        {
            if (serialNoCaches.containsKey(deivceEsn))
            {
                return serialNoCaches.get(deivceEsn);
            }
            SerialNoCache serialNoCache = new SerialNoCache(deivceEsn);
            serialNoCaches.put(deivceEsn, serialNoCache);
            return serialNoCache;
        }
    }
}
