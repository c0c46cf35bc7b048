package com.huawei.ism.ui.module.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.common.Framework;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MOType;
import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.util.CommonUtil;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The event manager takes the alarms of a discovered stand-in device, the current ones and those it
 * reports later, counts them by level and shows them in its panel, which filters them by level.
 */
public class EventManagerTest
{
    /**
     * The same credentials build each TLVDeviceStandIn and go into the DeviceContext that discover
     * uses.
     */
    private static final String USER = "admin";

    private static final String PASSWORD = "Admin@storage1";

    @Test
    void eventManagerShowsFiltersAndCountsTheDevicesAlarms() throws Exception
    {
        UiTestSupport.startClient(null);
        // Built with port 0; discover is given whatever getPort reports, so the client is pointed
        // at the port the device actually has.
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, USER, PASSWORD))
        {
            // These two alarms exist before discovery, so the client gets them while reading the
            // device, not as reports.
            device.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1001L, 1, "disk 1");
            device.raiseAlarm(Event.Level.WARNING.getValue(), 0x1002L, 2, "fan 2");
            JFrame mainFrame = new JFrame();
            // Disposed at the end of the test together with the event manager frame.
            Framework.getInstance().setMainFrame(mainFrame);
            String deviceID = discover(device.getPort());
            try
            {
                // the client asks for the device's notifications on a thread of its own: wait till it listens
                for (int i = 0; i < 100 && 0 == device.notifyChange(MOType.DISK.getValue(), "0"); i++)
                {
                    // Up to 100 tries 50 ms apart, about five seconds, ending as soon as
                    // notifyChange returns a nonzero count.
                    Thread.sleep(50);
                }
                // Raised only after a listener answered, so it arrives as a report; with the two
                // read at discovery the device now has three alarms.
                device.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1003L, 3, "disk 3");
                EventManager events = EventManager.getInstance();
                waitFor(3, () -> events.getFaultCount(EventFilter.createDeviceFilter(deviceID)));
                // MAJOR counts 0x1001 and 0x1003, WARNING only 0x1002.
                assertEquals(2, events.getFaultCount(EventFilter.createLevelFilter(Event.Level.MAJOR)));
                assertEquals(1, events.getFaultCount(EventFilter.createLevelFilter(Event.Level.WARNING)));

                // The action opens the frame on the event thread; waitForWindow then finds it once
                // it is showing.
                SwingUtilities.invokeLater(() -> new EventManagerAction().actionPerformed(null));
                EventManagerFrame frame = UiTestSupport.waitForWindow(EventManagerFrame.class, f -> true);
                IsmTable faults = firstTable(frame.getEventManagerPanel());
                // The unfiltered table lists all three alarms; filtering on MAJOR for this device
                // leaves the two MAJOR rows.
                waitFor(3, faults::getRowCount);
                SwingUtilities.invokeAndWait(() -> frame.getEventManagerPanel().setFilter(Event.Level.MAJOR, deviceID));
                waitFor(2, faults::getRowCount);
                SwingUtilities.invokeAndWait(() -> {
                    frame.dispose();
                    mainFrame.dispose();
                });
            }
            finally
            {
                // stops the launcher and drops it from the manager, as logging out does
                LauncherManager.getInstance().deleteDeives();
            }
        }
    }

    /**
     * A failed manualRecover must not stop later alarms from reaching the cache: after the
     * exception, a new report raises the device's count from 1 to 2.
     */
    @Test
    void alarmsAfterAFailedClearReachTheCache() throws Exception
    {
        UiTestSupport.startClient(null);
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, USER, PASSWORD))
        {
            device.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1001L, 1, "disk 1");
            String deviceID = discover(device.getPort());
            try
            {
                for (int i = 0; i < 100 && 0 == device.notifyChange(MOType.DISK.getValue(), "0"); i++)
                {
                    Thread.sleep(50);
                }
                EventManager events = EventManager.getInstance();
                EventFilter filter = EventFilter.createDeviceFilter(deviceID);
                // the stand-in clears no alarm: its processor throws
                assertThrows(IsmException.class, () -> events.manualRecover(events.getFaultEvents(filter),
                    new HashMap<Event.Identifier, Long>()));
                device.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1003L, 3, "disk 3");
                waitFor(2, () -> events.getFaultCount(filter));
            }
            finally
            {
                LauncherManager.getInstance().deleteDeives();
            }
        }
    }

    /**
     * Two devices hold one MAJOR alarm each; the pane set to the first must show 1, not the 2 that
     * both devices hold together.
     */
    @Test
    void statPaneCountsTheDeviceItIsSet() throws Exception
    {
        UiTestSupport.startClient(null);
        try (TLVDeviceStandIn first = new TLVDeviceStandIn(0, USER, PASSWORD);
            TLVDeviceStandIn second = new TLVDeviceStandIn(0, USER, PASSWORD))
        {
            first.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1001L, 1, "disk 1");
            second.raiseAlarm(Event.Level.MAJOR.getValue(), 0x1002L, 2, "disk 2");
            String deviceID = discover(first.getPort());
            discover(second.getPort());
            try
            {
                EventStatPane[] pane = new EventStatPane[1];
                SwingUtilities.invokeAndWait(() -> {
                    pane[0] = new EventStatPane();
                    pane[0].countEvents(deviceID);
                });
                // The button text is the level's string form, a space, then the count.
                String expected = Event.Level.MAJOR + " 1";
                long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
                // Polled for up to five seconds, because the text is not expected to be final when
                // countEvents returns.
                while (!expected.equals(pane[0].getButtons().get(Event.Level.MAJOR).getText()) && System.nanoTime() < end)
                {
                    Thread.sleep(50);
                }
                assertEquals(expected, pane[0].getButtons().get(Event.Level.MAJOR).getText());
            }
            finally
            {
                LauncherManager.getInstance().deleteDeives();
            }
        }
    }

    /**
     * A recovery record of dev-a must survive the refresh of dev-b. Sequence 1 of dev-a is stored
     * as recovered at 1500, and a dev-b processor is added. A fresh event with the same identifier
     * must then carry 1500 once dev-b's events are removed and it is taken from the cache.
     */
    @Test
    void aRefreshOfOneDeviceKeepsTheRecoveryRecordsOfAnother() throws Exception
    {
        UiTestSupport.startClient(null);
        EventManager events = EventManager.getInstance();
        Event recovered = fault("dev-a", 1);
        recovered.setRecoverTime(1500L);
        events.updateEvents(recovered);
        // The proxy answers getDeviceID with "dev-b" and every other method with a list holding
        // one dev-b fault.
        events.addEventProcessor((EventProcessor) Proxy.newProxyInstance(EventProcessor.class.getClassLoader(),
            new Class<?>[] {EventProcessor.class}, (proxy, method, args) -> "getDeviceID".equals(method.getName())
                ? "dev-b" : Collections.singletonList(fault("dev-b", 2))));
        Event again = fault("dev-a", 1);
        events.updateEvents(again);
        events.removeEvents("dev-b");
        events.removeEventsFromCache(Collections.singletonList(again));
        assertEquals(1500L, again.getRecoverTime());
    }

    /**
     * Every processor method except getDeviceID throws IsmException, so adding the processor fails
     * with BatchExecutionException. The listener must still have been told of "dev-c" as a source.
     */
    @Test
    void aDeviceWhoseFaultsCannotBeReadIsStillAddedAsASource() throws Exception
    {
        UiTestSupport.startClient(null);
        EventManager events = EventManager.getInstance();
        List<String> added = new ArrayList<String>();
        EventManagerListener listener = new EventManagerAdapater()
        {
            @Override
            public void fireSourceAdded(String... sourceIDs)
            {
                added.addAll(Arrays.asList(sourceIDs));
            }
        };
        events.addEventManagerListener(listener);
        try
        {
            assertThrows(BatchExecutionException.class, () -> events.addEventProcessor((EventProcessor) Proxy
                .newProxyInstance(EventProcessor.class.getClassLoader(), new Class<?>[] {EventProcessor.class},
                    (proxy, method, args) -> {
                        if ("getDeviceID".equals(method.getName()))
                        {
                            return "dev-c";
                        }
                        throw new IsmException("the device does not answer");
                    })));
            // An empty invokeAndWait returns only after the event-thread tasks queued before it
            // have run, so a notification queued there is seen by the assertion.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(Collections.singletonList("dev-c"), added);
        }
        finally
        {
            events.removeEventManagerListener(listener);
            events.removeEvents("dev-c");
        }
    }

    /**
     * parked and newer share device and sequence, so they name the same alarm. newer has the later
     * start time and must remain the stored event.
     */
    @Test
    void anAlarmSavedAfterARefreshIsNotOverwrittenByAnOlderOneParkedDuringIt() throws Exception
    {
        UiTestSupport.startClient(null);
        EventManager events = EventManager.getInstance();
        Event parked = fault("dev-d", 1);
        Event newer = fault("dev-d", 1);
        parked.setStartTime(1000L);
        newer.setStartTime(2000L);
        CountDownLatch dispatchBusy = new CountDownLatch(1);
        // the refresh's work on the event dispatch thread runs only after the newer alarm came
        SwingUtilities.invokeLater(() -> {
            try
            {
                // Holds the event thread until the finally block below counts the latch down.
                dispatchBusy.await();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        });
        try
        {
            events.addEventProcessor((EventProcessor) Proxy.newProxyInstance(EventProcessor.class.getClassLoader(),
                new Class<?>[] {EventProcessor.class}, (proxy, method, args) -> {
                    if ("getDeviceID".equals(method.getName()))
                    {
                        return "dev-d";
                    }
                    // the alarm comes while the device is read, so it is parked
                    events.updateEvents(parked);
                    return Collections.emptyList();
                }));
            // newer is saved after the refresh, while the event thread is still held.
            events.updateEvents(newer);
        }
        finally
        {
            // Counted down in finally so the event thread is released even if addEventProcessor
            // throws; without it the thread would wait forever.
            dispatchBusy.countDown();
        }
        // Lets the held refresh work run before the check.
        SwingUtilities.invokeAndWait(() -> { });
        try
        {
            assertSame(newer, events.getEvents(EventFilter.createDeviceFilter("dev-d")).get(0));
        }
        finally
        {
            events.removeEvents("dev-d");
        }
    }

    /**
     * Builds a CRITICAL event with a fixed event ID; two calls with the same device and sequence
     * give equal identifiers.
     */
    private static Event fault(String deviceID, long sequence)
    {
        return new Event(new Event.Identifier(deviceID, sequence), Event.Level.CRITICAL, 0x3001L, "", Locale.ENGLISH);
    }

    /**
     * Discovers the stand-in as the device applet does.
     */
    static String discover(int port)
    {
        // The port goes in through the "-port" framework property before discovery; afterwards the
        // context holds the device ID that is returned.
        FrameworkCommon.getInstance().setProperty("-port", String.valueOf(port));
        DeviceContext context = new DeviceContext(USER, PASSWORD, new String[] {"127.0.0.1"}, User.USER_SCOPE.LOCAL);
        LauncherManager.getInstance().discovery(context,
            CommonUtil.createDiscoveryBGTask("0:127.0.0.1", "127.0.0.1"));
        return context.getDeviceID();
    }

    /**
     * Walks the components depth-first in their order and returns the first IsmTable found at any
     * depth, or null.
     */
    public static IsmTable firstTable(Container container)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof IsmTable)
            {
                return (IsmTable) c;
            }
            if (c instanceof Container)
            {
                IsmTable table = firstTable((Container) c);
                if (null != table)
                {
                    return table;
                }
            }
        }
        return null;
    }

    /**
     * Polls every 50 ms for up to ten seconds, then asserts once more so that a timeout fails
     * showing the last value seen.
     */
    private static void waitFor(int expected, IntSupplier actual) throws InterruptedException
    {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (actual.getAsInt() != expected && System.nanoTime() < end)
        {
            Thread.sleep(50);
        }
        assertEquals(expected, actual.getAsInt());
    }
}
