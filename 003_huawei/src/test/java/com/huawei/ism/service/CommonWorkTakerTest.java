/*
 * Drives CommonWorkTaker against a TLVDeviceStandIn and edits the same disk behind the taker's
 * back through the test's own TLVConnection, so that each read shows whether it came from the
 * cache or from the device. SYSTEM and DISK handlers are registered and the device is initialised
 * under the key "cached" before any create or retrieve. That one key ties together the connection,
 * every taker call and the Datacache dirty tag. The disk's ID addresses it on the device, and its
 * UUID addresses it in the taker.
 */
package com.huawei.ism.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.connection.StandInConnections;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.service.CommonWorkTaker.EGetDataMode;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVUtils;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Job: the work taker keeps the MOs it reads from a device in the data cache until they are read
 * from the device again or marked dirty, and creates and deletes MOs on the device and in the
 * cache.
 */
class CommonWorkTakerTest
{
    private static String nameOf(List<MO> mos)
    {
        // Asserting exactly one MO makes an empty result or a duplicate entry fail here rather
        // than yield a wrong name.
        assertEquals(1, mos.size());
        return mos.get(0).getStrProperty(TLV.DISK.NAME);
    }

    @Test
    void keepsWhatItReadAndAppliesACreateAndADelete() throws Exception
    {
        CommonWorkTaker taker = CommonWorkTaker.getInstance();
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, StandInConnections.USER,
                StandInConnections.PASSWORD))
        {
            TLVConnection connection = StandInConnections.connect(device.getPort(), "cached");
            taker.registerCRUDHandler(DeviceType.OCEAN_STOR.name(), new TLVCRUDHandler(MOType.SYSTEM));
            taker.registerCRUDHandler(DeviceType.OCEAN_STOR.name(), new TLVCRUDHandler(MOType.DISK));
            taker.initDevice(DeviceType.OCEAN_STOR.name(), "cached");
            assertEquals(DeviceType.OCEAN_STOR.name(), taker.getDeviceType("cached"));

            // Only NAME is given; the ID and UUID the device assigns are kept in created for the
            // direct edits and for the lookups by UUID below.
            MO created = taker.createMO("cached", MOType.DISK,
                    Collections.<Object, Object>singletonMap(TLV.DISK.NAME, "disk a"));
            assertEquals("disk a", nameOf(taker.retrieveMOs("cached", MOType.DISK, EGetDataMode.FromCache)));

            // The rename goes straight to the device, not through the taker, so the FromCache read
            // below still gives "disk a".
            connection.pmModify(MOType.DISK.getValue(), created.getID(),
                    TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, "disk b")), TLVConnection.TIME_OUT);
            assertEquals("disk a", nameOf(taker.retrieveMOs("cached", MOType.DISK, EGetDataMode.FromCache)));
            // A FromDevice read returns "disk b" and also refreshes the cache, so a plain
            // FromCache read would now give "disk b".
            assertEquals("disk b", nameOf(taker.retrieveMOs("cached", MOType.DISK, EGetDataMode.FromDevice)));
            connection.pmModify(MOType.DISK.getValue(), created.getID(),
                    TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, "disk c")), TLVConnection.TIME_OUT);
            // Marking the DISK type dirty for this key is what lets the next FromCache read pick
            // up "disk c" instead of the cached "disk b".
            Datacache.getInstance().setDirtyTag("cached", MOType.DISK.getValue());
            assertEquals("disk c", nameOf(taker.retrieveMOs("cached", MOType.DISK, EGetDataMode.FromCache)));
            // The lookup by UUID sees the same refreshed value.
            assertEquals("disk c", taker.retrieveMO(created.getUUID()).getStrProperty(TLV.DISK.NAME));

            // The delete reaches both sides: the cached list is empty, and counting with an empty
            // parameter list finds no disk on the device.
            taker.deleteMO(created.getUUID());
            assertTrue(taker.retrieveMOs("cached", MOType.DISK, EGetDataMode.FromCache).isEmpty());
            assertEquals(0, connection.pmCount(MOType.DISK.getValue(), TLVUtils.paramList(), TLVConnection.TIME_OUT));
        }
    }
}
