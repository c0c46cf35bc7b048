package com.huawei.ism.service;

import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.util.Assert;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>
 * In-memory cache of MOs per device.
 * <p>
 * a) System MOs are kept per device ID, all other MOs are kept in a MOsCache per device ID, grouped by MO type.
 * b) Cached data is considered expired after REFRESH_INTERVAL.
 *
 * Cache data structure:
 * {DeviceId} --> {SysMo}
 * {DeviceId} --> {MOsCache:<MOType,MOsList>}
 */
public final class Datacache
{
    /**
     * Outcome of a cache lookup, telling the caller whether it must fetch fresh data from the
     * device.
     */
    static enum ResultDescription
    {
        DATA_NULL, NEED_SYNC, NEED_PART_SYNC, NONEED_SYNC
    }

    /**
     * Carries a lookup outcome. The dirty list is only filled for NEED_PART_SYNC, and datacacheMo
     * only for single-MO lookups.
     */
    static class OperationResult
    {
        private ResultDescription result;
        private List<MO> mos;
        private List<MO> dirtyMOs;
        private MO datacacheMo;

        public OperationResult(ResultDescription result, List<MO> mos, MO mo)
        {
            this.result = result;
            this.mos = mos;
            this.datacacheMo = mo;
        }

        public List<MO> getDirtyMOs()
        {
            return dirtyMOs;
        }

        public void setDirtyMOs(List<MO> dirtyMOs)
        {
            this.dirtyMOs = dirtyMOs;
        }

        public List<MO> getMOs()
        {
            return mos;
        }

        public ResultDescription getResult()
        {
            return result;
        }

        public MO getDatacacheMo()
        {
            return datacacheMo;
        }
    }

    private static Datacache instance = null;

    /** Default refresh interval is 15 seconds */
    static final long REFRESH_INTERVAL = CustomResourceManager.getInstance()
            .getIntProperty("DATACACHE_REFFESH_INTERVAL", 15) * 1000L;

    /** @return single instance of this class */
    public synchronized static Datacache getInstance()
    {
        // Lazy creation. Safe across threads because the method holds the class lock.
        if (null == instance) {
            instance = new Datacache();
        }
        return instance;
    }

    /** key => ManagedDeviceID, value=MOsCache: <MOType,MOsList> */
    private Map<String, SoftReference<MOsCache>> nodeCacheMap = Collections
            .synchronizedMap(new WeakHashMap<String, SoftReference<MOsCache>>());

    /** key=>DeviceID, value=MO */
    private Map<String, MO> deviceMOMap = new Hashtable<>(0);

    /**
     * retrieve MO by its uuid
     * 
     * @param uuid
     *            tobe searched
     */
    protected OperationResult getMO(UUID uuid)
    {
        // No cache means the device was never saved or its soft reference was cleared, so the
        // caller must sync.
        MOsCache cache = this.findCache(uuid.getDeviceID());
        if (cache != null) {
            return cache.getMO(uuid);
        } else {
            // Same fallback as getMO: an unknown or collected device always reports NEED_SYNC with
            // an empty list.
            return new OperationResult(ResultDescription.NEED_SYNC, Collections.EMPTY_LIST, null);
        }
    }

    protected MO getDeviceMO(String deviceID)
    {
        return deviceMOMap.get(deviceID);
    }

    /**
     * Get all MO's list with given type
     * 
     * @param moType
     *            MO type
     * @return lookup result
     */
    protected OperationResult getMOs(String deviceID, int moType)
    {
        // A missing cache is handled like a miss in getMO, returning NEED_SYNC with an empty list.
        MOsCache cache = this.findCache(deviceID);
        if (cache != null) {
            return cache.try2GetMOs(moType);
        } else {
            return new OperationResult(ResultDescription.NEED_SYNC, Collections.EMPTY_LIST, null);
        }
    }

    /**
     * @return all Device list in the cache
     */
    protected List<MO> getAllDevices()
    {
        List<MO> mos = new LinkedList<>();
        // Copies into a new list, so callers can change the result without touching deviceMOMap.
        for (Map.Entry<String, MO> entry : deviceMOMap.entrySet()) {
            mos.add(entry.getValue());
        }
        return mos;
    }

    /**
     * update a MO with key as its uuid
     * 
     * @param mo
     *            to be saved/updated
     */
    protected void saveMO(MO mo)
    {
        Assert.notNull(mo);
        // System MOs bypass MOsCache. They replace the previous MO for the device and are not
        // affected by setDirtyTag or deleteMO.
        if (mo.getMOTypeValue() == MOType.SYSTEM.getValue()) {
            deviceMOMap.put(mo.getDeviceID(), mo);
        } else {
            MOsCache cache = this.findCache(mo);
            // The cache may be absent or already collected. The new soft reference replaces any
            // cleared one.
            if (cache == null) {
                cache = new MOsCache(mo.getDeviceID());
                SoftReference<MOsCache> ref = new SoftReference<MOsCache>(cache);
                nodeCacheMap.put(mo.getDeviceID(), ref);
            }
            cache.saveMO(mo);
        }
        // A change message is posted after every save, for system and non-system MOs alike.
        sendMsg(mo.getDeviceID());
    }

    private void sendMsg(String deviceID)
    {
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_COMPONENT_CHANGE");
        msg.setProperty("DEVICE_ID", deviceID);
        IsmMsgManager.getInstance().postSyncMsg(msg);
    }

    public void setDirtyTag(UUID uuid)
    {
        MOsCache cache = this.findCache(uuid);
        if (cache != null) {
            cache.setDirtyTag(uuid);
        }
    }

    public void setDirtyTag(String deviceID, int moType)
    {
        MOsCache cache = this.findCache(deviceID);
        if (cache != null) {
            cache.setDirtyTag(moType);
        }
    }

    public void setDirtyTag(String deviceID)
    {
        MOsCache cache = this.findCache(deviceID);
        if (cache != null) {
            cache.setDirtyTag();
        }
    }

    /**
     * Only posts a message; cached data is not marked or changed here.
     */
    public void setLicenseDirtyTag(String deviceID)
    {
        IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_TYPE_LICENSE_RECEIVE");
        msg.setProperty("DEVICE_ID", deviceID);
        IsmMsgManager.getInstance().postSyncMsg(msg);
    }

    /**
     * replace the cached MOs of the given type with the given list
     * 
     * @param moList
     *            the MOs will be store into cache
     */
    protected void saveMOs(String deviceID, int moType, List<MO> moList)
    {
        Assert.notNull(moList);
        // Every element is checked before the cache is touched, so one mismatched MO leaves the
        // cache unchanged.
        for (MO mo : moList) {
            if (mo.getMOTypeValue() != moType || !mo.getDeviceID().equals(deviceID)) {
                throw new IllegalArgumentException("all MO MUST be same Type and belong to same device: " + deviceID
                        + " / " + moType + "\n" + mo);
            }
        }
        // A cache is created if needed, so an empty list still records a fresh timestamp for the
        // type.
        MOsCache cache = this.findCache(deviceID);
        if (cache == null) {
            cache = new MOsCache(deviceID);
            SoftReference<MOsCache> ref = new SoftReference<MOsCache>(cache);
            nodeCacheMap.put(deviceID, ref);
        }
        cache.saveMOList(moType, moList);
    }

    private MOsCache findCache(MO component)
    {
        return findCache(component.getDeviceID());
    }

    private MOsCache findCache(UUID uuid)
    {
        return findCache(uuid.getDeviceID());
    }

    /**
     * Returns null when the device is unknown or its soft reference was cleared under memory
     * pressure.
     */
    private MOsCache findCache(String deviceID)
    {
        SoftReference<MOsCache> ref = nodeCacheMap.get(deviceID);
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    /**
     * remove a MO from cache
     * 
     * @param uuid
     *            to be removed
     */
    protected boolean deleteMO(UUID uuid)
    {
        Assert.notNull(uuid);
        MOsCache cache = this.findCache(uuid);
        boolean ok = false;
        if (cache != null) {
            ok = cache.deleteMO(uuid);
        }
        // The message is posted even when nothing was removed.
        sendMsg(uuid.getDeviceID());
        return ok;
    }

}
