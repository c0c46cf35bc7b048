/*
 * Keeps an in-memory cache of MO objects grouped by integer MO type, each group a SerialSet
 * searched by equality against a fresh MO built from a UUID. Freshness is tracked at two levels: a
 * per-type timestamp in mosModifyTimeMap and per-MO LAST_MODIFY_TIME and MO_DIRTY_TAG properties.
 * getMO and try2GetMOs weigh these against Datacache.REFRESH_INTERVAL to tell the caller whether
 * to sync fully, partly or not at all. The save methods refresh the timestamps and the setDirtyTag
 * variants force staleness. Every method except the constructor and the private helpers
 * synchronizes on the instance, so those helpers run under the caller's lock.
 */
package com.huawei.ism.service;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.UUID;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.SerialSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MOsCache
{
    /**
     * Set, with MO_DIRTY_TAG, on placeholder MOs that setDirtyTag(UUID) inserts when no cached MO
     * matches the UUID.
     */
    public static final String MO_NEW_CREATE = "MO_NEW_CREATE";

    private static final String MO_DIRTY_TAG = "MO_DIRTY_TAG";

    private static final String LAST_MODIFY_TIME = "LAST_MODIFY_TIME";

    /**
     * A type has no entry here until saveMO or saveMOList creates its set.
     */
    private Map<Integer, SerialSet<MO>> componentMap = new ConcurrentHashMap<>();

    /**
     * needSyncPartly allows a partial sync only with fewer than 20 dirty MOs among more than 40
     * cached ones.
     */
    private int dirtyMOThreshold = 10;

    /**
     * Last full refresh time per type; setDirtyTag backdates it to force expiry.
     */
    private Map<Integer, Long> mosModifyTimeMap = new ConcurrentHashMap<>();

    public MOsCache(String deviceID)
    {
        super();
        // The device ID is only checked for null and is not kept.
        Assert.notNull(deviceID);
    }

    /**
     * Does nothing for a type with no set; otherwise it flags the matching MO, or adds a
     * placeholder holding only the UUID, so the next try2GetMOs counts it as dirty.
     */
    synchronized void setDirtyTag(UUID uuid)
    {
        SerialSet<MO> mos = componentMap.get(uuid.getMOTypeValue());
        if (null != mos) {
            MO tmpMO = new MO(uuid);
            int index = mos.indexOf(tmpMO);
            MO mo = null;
            if (index > -1) {
                mo = mos.get(index);
                mo.setProperty(MO_DIRTY_TAG, true);
            } else {
                tmpMO.setProperty(MO_NEW_CREATE, true);
                tmpMO.setProperty(MO_DIRTY_TAG, true);
                mos.add(tmpMO);
            }
        }
    }

    synchronized void setDirtyTag(int moType)
    {
        // Backdating by exactly REFRESH_INTERVAL makes isExpired true at once, because it treats a
        // duration equal to the interval as expired.
        mosModifyTimeMap.put(moType, System.currentTimeMillis() - Datacache.REFRESH_INTERVAL);
    }

    synchronized void setDirtyTag()
    {
        // Only types that already have a timestamp are expired; unknown types stay absent.
        for (Integer moType : mosModifyTimeMap.keySet()) {
            mosModifyTimeMap.put(moType, System.currentTimeMillis() - Datacache.REFRESH_INTERVAL);
        }
    }

    /**
     * Returns null only when the type has never been cached, which is distinct from a NEED_SYNC
     * result.
     */
    synchronized Datacache.OperationResult getMO(UUID uuid)
    {
        SerialSet<MO> mos = componentMap.get(uuid.getMOTypeValue());
        if (mos == null) {
            return null;
        }
        MO tmpMO = new MO(uuid);
        int index = mos.indexOf(tmpMO);
        MO mo = null;
        if (index > -1) {
            mo = mos.get(index);
            // Prefers the MO's own save time, then the type's refresh time, and falls back to now,
            // which counts as fresh.
            long moModifyTime = System.currentTimeMillis();
            if (mo.getProperty(LAST_MODIFY_TIME) != null) {
                moModifyTime = mo.getLongProperty(LAST_MODIFY_TIME);
            } else {
                Long typeModifyTime = mosModifyTimeMap.get(uuid.getMOTypeValue());
                if (typeModifyTime != null) {
                    moModifyTime = typeModifyTime;
                }
            }
            // With a 60000 ms interval, a clean MO saved 30000 ms ago gives DATA_NULL, while one
            // saved 70000 ms ago gives NEED_SYNC; both still carry the cached MO.
            if (!mo.getBoolProperty(MO_DIRTY_TAG)
                    && System.currentTimeMillis() - moModifyTime <= Datacache.REFRESH_INTERVAL) {
                return new Datacache.OperationResult(Datacache.ResultDescription.DATA_NULL, Collections.EMPTY_LIST,
                        mo);
            } else {
                return new Datacache.OperationResult(Datacache.ResultDescription.NEED_SYNC, Collections.EMPTY_LIST,
                        mo);
            }
        } else {
            // An uncached UUID of a known type asks for a sync with no MO.
            return new Datacache.OperationResult(Datacache.ResultDescription.NEED_SYNC, Collections.EMPTY_LIST, null);
        }

    }

    /**
     * retrieve MO by its uuid
     * 
     * @param uuid
     *            tobe searched
     */
    public synchronized MO getAMO(UUID uuid)
    {
        // Unlike getMO, a null UUID fails explicitly here.
        if (uuid == null) {
            throw new NullPointerException();
        }
        SerialSet<MO> mos = componentMap.get(uuid.getMOTypeValue());
        if (mos == null) {
            return null;
        }
        MO tmpMO = new MO(uuid);
        int index = mos.indexOf(tmpMO);
        MO mo = null;
        if (index > -1) {
            mo = mos.get(index);
        }
        return mo;
    }

    /**
     * @param uuid
     *            uuid of the child MO
     * @return parent MO of the MO with the given uuid
     */
    public synchronized MO getParent(UUID uuid)
    {
        // A missing child throws, but a missing parent just yields null from the second lookup.
        MO mo = getAMO(uuid);
        if (null == mo) {
            throw new NullPointerException();
        }
        UUID parentUUID = mo.getParentUUID();
        return getAMO(parentUUID);
    }

    public synchronized List<MO> getChildren(UUID uuid, final int moType)
    {
        List<com.huawei.ism.model.MO> result = new ArrayList<com.huawei.ism.model.MO>(0);
        List<com.huawei.ism.model.MO> mos = getMOs(moType);
        for (MO mo : mos) {
            // Null elements and MOs without a parent UUID count as non-matches instead of
            // throwing.
            if (Optional.ofNullable(mo).map(MO::getParentUUID).map(moUuid -> moUuid.equals(uuid)).orElse(false)) {
                result.add(mo);
            }
        }
        return result;
    }

    /**
     * Get all MO's list with given type
     * 
     * @param moType
     *            MO type
     * @return MO list
     */
    public synchronized List<MO> getMOs(int moType)
    {
        SerialSet<MO> serialSet = componentMap.get(moType);
        if (serialSet == null) {
            return new ArrayList<>(0);
        }
        return serialSet.toList(new MO[serialSet.size()]);
    }

    /**
     * Get all MO's list with given type,support map.<br>
     * attention,instance of new Map won't sync to instance of box!
     *
     * @param moType
     *            MO type
     * @return MO map
     */
    public synchronized Map<UUID, MO> getMOsInMap(int moType)
    {
        Set<MO> mos = componentMap.get(moType);
        // A new map is built on each call, so later puts or removals on it do not reach the cache.
        Map<UUID, MO> mosMap = new HashMap<>(0);
        if (mos == null) {
            return mosMap;
        }
        for (MO mo : mos) {
            mosMap.put(mo.getUUID(), mo);
        }
        return mosMap;
    }

    synchronized Datacache.OperationResult try2GetMOs(int moType)
    {
        // Expiry is checked first; a type that is not expired always has a timestamp, and every
        // path that adds a fresh timestamp also creates the set, so mos is non-null below.
        if (isExpired(moType)) {
            return new Datacache.OperationResult(Datacache.ResultDescription.NEED_SYNC, Collections.EMPTY_LIST, null);
        } else {
            SerialSet<MO> mos = componentMap.get(moType);
            // An empty but fresh set means there is nothing to fetch.
            if (mos.isEmpty()) {
                return new Datacache.OperationResult(Datacache.ResultDescription.DATA_NULL, Collections.EMPTY_LIST,
                        null);
            }
            List<MO> dirtyMOs = findDirtyMOs(moType);
            if (dirtyMOs.isEmpty()) {
                return new Datacache.OperationResult(Datacache.ResultDescription.NONEED_SYNC,
                        mos.toList(new MO[mos.size()]), null);
            } else if (needSyncPartly(mos, dirtyMOs)) {
                Datacache.OperationResult result = new Datacache.OperationResult(
                        Datacache.ResultDescription.NEED_PART_SYNC, mos.toList(new MO[mos.size()]), null);
                result.setDirtyMOs(dirtyMOs);
                return result;
            } else {
                return new Datacache.OperationResult(Datacache.ResultDescription.NEED_SYNC,
                        mos.toList(new MO[mos.size()]), null);
            }
        }
    }

    /**
     * update a MO with key as its uuid
     * 
     * @param mo
     *            to be saved/updated
     */
    public synchronized MO saveMO(MO mo)
    {
        // A non-positive interval disables caching: the MO is returned unstamped and is not
        // stored.
        if (Datacache.REFRESH_INTERVAL <= 0) {
            return mo;
        }
        // Saving marks the MO fresh and clean, which overrides any earlier dirty tag.
        mo.setProperty(LAST_MODIFY_TIME, System.currentTimeMillis());
        mo.setProperty(MO_DIRTY_TAG, false);
        SerialSet<MO> mos = componentMap.get(mo.getMOTypeValue());
        if (mos == null) {
            mos = new SerialSet<MO>();
            componentMap.put(mo.getMOTypeValue(), mos);
            // Only the first MO of a type starts the type timestamp; later single saves leave it
            // unchanged.
            mosModifyTimeMap.put(mo.getMOTypeValue(), System.currentTimeMillis());
        }
        mos.add(mo);
        return mo;
    }

    /**
     * replace the cached MOs of the given type with the given list
     * 
     * @param mos
     *            the MOs will be store into cache
     */
    public synchronized void saveMOList(int moType, List<MO> mos)
    {
        if (Datacache.REFRESH_INTERVAL <= 0) {
            return;
        }
        // Listed MOs are not stamped, so getMO judges them by this type timestamp unless they
        // already carry their own.
        mosModifyTimeMap.put(moType, System.currentTimeMillis());
        componentMap.remove(moType);
        componentMap.put(moType, new SerialSet<MO>(mos));
    }

    /**
     * remove a MO from cache
     * 
     * @param uuid
     *            to be removed
     */
    protected synchronized boolean deleteMO(UUID uuid)
    {
        SerialSet<MO> mos = componentMap.get(uuid.getMOTypeValue());
        if (mos == null) {
            return false;
        }
        MO newMo = new MO(uuid);
        // Removes only the element; the type's set and timestamp remain, so an emptied type
        // reports DATA_NULL until it expires.
        return mos.remove(newMo);
    }

    /**
     * @return number of cached MO types
     */
    public synchronized long size()
    {
        // Counts MO types, not individual MOs.
        return componentMap.size();
    }

    /**
     * @return true if no entry
     */
    public synchronized boolean isEmpty()
    {
        return componentMap.isEmpty();
    }

    /**
     * clear all the MO associated informations
     */
    public synchronized void clear()
    {
        componentMap.clear();
        mosModifyTimeMap.clear();
    }

    private boolean isExpired(int moType)
    {
        Long modifyTime = mosModifyTimeMap.get(moType);
        if (null == modifyTime) {
            return true;
        }
        long duration = System.currentTimeMillis() - modifyTime;
        // A duration exactly equal to the interval counts as expired.
        if (duration >= Datacache.REFRESH_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }

    private boolean needSyncPartly(SerialSet<MO> mos, List<MO> dirtyMOs)
    {
        // Both comparisons are strict: exactly 20 dirty or exactly 40 cached forces a full sync.
        if (dirtyMOs.size() < dirtyMOThreshold * 2 && mos.size() > dirtyMOThreshold * 4) {
            return true;
        } else {
            return false;
        }
    }

    private List<MO> findDirtyMOs(int moType)
    {
        SerialSet<MO> mos = componentMap.get(moType);
        List<MO> dirtyMOs = new LinkedList<MO>();
        // A linear scan over the whole set on each call.
        for (MO mo : mos) {
            if (mo.getBoolProperty(MO_DIRTY_TAG)) {
                dirtyMOs.add(mo);
            }
        }
        return dirtyMOs;
    }
}
