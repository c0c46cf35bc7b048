/*
 * Checks that once a connection is registered under a device ID and a TLVChangeHandler is
 * registered for that ID, a change the device announces arrives as a component-change message
 * carrying a ChangeInfo with the matching UUID. The handler registered with IsmMsgManager feeds a
 * queue the test waits on. The finally block undoes both registrations on the shared singletons.
 */
package com.huawei.ism.notification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.huawei.ism.connection.StandInConnections;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.message.IMsgHandler;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Job: the notification manager keeps a notification connection to the device and hands the
 * changes it sends to the change handler, which posts them as component-change messages.
 */
class TLVNotificationManagerTest
{
    @Test
    void aChangeTheDeviceSendsReachesTheMessageHandlers() throws Exception
    {
        BlockingQueue<ChangeInfo> changes = new LinkedBlockingQueue<ChangeInfo>();
        IMsgHandler handler = msg -> {
            if (msg.getProperty("PROPERTY_CHANGEINFO") != null)
            {
                changes.add((ChangeInfo) msg.getProperty("PROPERTY_CHANGEINFO"));
            }
        };
        IsmMsgManager.getInstance().registerIsmMsgHandle("MSG_TYPE_COMPONENT_CHANGE", handler);
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, StandInConnections.USER,
                StandInConnections.PASSWORD))
        {
            StandInConnections.connect(device.getPort(), "notified");
            TLVNotificationManager.getInstance().registerNotificationHandler("notified",
                    new TLVChangeHandler("notified"));

            ChangeInfo change = null;
            // The change is sent again on each try because the first may go out before the
            // notification connection is up; 100 tries of up to 100 ms each bound the wait to
            // about ten seconds.
            for (int i = 0; i < 100 && null == change; i++)
            {
                device.notifyChange(MOType.DISK.getValue(), "7");
                change = changes.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull(change);
            // The expected UUID joins the device ID used at registration with the disk type and
            // the object ID the device sent.
            assertEquals(new UUID("notified", MOType.DISK, "7"), change.getUUID());
        }
        finally
        {
            TLVNotificationManager.getInstance().stopNotificationProcessing("notified");
            IsmMsgManager.getInstance().removeIsmMsgHandle("MSG_TYPE_COMPONENT_CHANGE", handler);
        }
    }
}
