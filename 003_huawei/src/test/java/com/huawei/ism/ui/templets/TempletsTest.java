/*
 * Tests the table templets. A property pane's table tab must fill with the rows returned for its
 * source row. A feature pane runs a worker per source row, and giving it a new source must
 * interrupt the worker that is still loading. In the worker tests, retrievePaneData records the
 * source identifier and then blocks on a latch, and an interrupt is recorded as a cancellation.
 * The started and cancelled lists are shared between worker threads and the test thread. The latch
 * is only released at the end, so each replacement happens while the earlier worker is still
 * blocked.
 */
package com.huawei.ism.ui.templets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.ism.service.CommonWorkTaker.EGetDataMode;
import com.huawei.ism.service.MOsCache;
import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.module.event.EventManagerTest;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.TableRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The table templets: a feature pane loads its rows on a worker per source row, a property pane's table tab shows
 * the rows of the selected row.
 */
class TempletsTest
{
    @Test
    void tableTabShowsTheRowsOfItsSource() throws Exception
    {
        // Each test starts the client itself, because this class has no shared setup.
        UiTestSupport.startClient(null);
        SwingUtilities.invokeAndWait(() -> {
            // The anonymous subclass fixes a single table tab named Disks, with one column and the
            // same two rows whatever the source, and no top rows.
            DefaultPropertyPane pane = new DefaultPropertyPane("dev", new String[] {"ID"})
            {
                @Override
                protected int getTabCount(TableRow source)
                {
                    return 1;
                }

                @Override
                protected String getTabNameAt(int tabIndex, TableRow source)
                {
                    return "Disks";
                }

                @Override
                protected TabPane.TabType getTabTypeAt(int tabIndex, TableRow source)
                {
                    return TabPane.TabType.Table;
                }

                @Override
                protected List<TableRow> getTopTableRows()
                {
                    return Collections.emptyList();
                }

                @Override
                protected String[] getTableHeaderNamesAt(int tabIndex, TableRow source)
                {
                    return new String[] {"Disk"};
                }

                @Override
                protected List<TableRow> getTableRowsAt(int tabIndex, TableRow source)
                {
                    return Arrays.<TableRow>asList(row("disk 1"), row("disk 2"));
                }
            };
            TabPane tab = pane.getTableTabPane(0);
            // Giving the tab a source row is what loads its table, and the assert expects exactly
            // the two rows from getTableRowsAt.
            tab.setDatas(row("enclosure 0"));
            assertEquals(2, EventManagerTest.firstTable(tab).getRowCount());
        });
    }

    @Test
    void aThirdSourceCancelsTheWorkerOfTheSecond() throws Exception
    {
        UiTestSupport.startClient(null);
        // Held at one until the end, so a worker can only leave await by being interrupted.
        CountDownLatch release = new CountDownLatch(1);
        // Synchronized, because worker threads add to these lists while the test thread polls
        // them.
        List<Object> started = Collections.synchronizedList(new ArrayList<Object>());
        List<Object> cancelled = Collections.synchronizedList(new ArrayList<Object>());
        // A one-element array lets the event-thread lambda hand the pane back to the test thread,
        // since a lambda cannot assign a local variable.
        DefaultFeaturePane[] pane = new DefaultFeaturePane[1];
        SwingUtilities.invokeAndWait(() -> pane[0] = new DefaultFeaturePane("dev", new String[] {"ID"})
        {
            @Override
            protected List<TableRow> getTableRows(MOsCache moCache)
            {
                return Collections.emptyList();
            }

            @Override
            protected MOsCache retrievePaneData(String deviceID, EGetDataMode dataGetMode, TableRow<?, ?> source)
            {
                // Recorded before blocking, so the test can wait until this worker is really
                // running.
                started.add(source.getIdentifier());
                try
                {
                    release.await();
                }
                catch (InterruptedException e)
                {
                    // An interrupt is the only way this await ends early, so it is counted as the
                    // worker being cancelled.
                    cancelled.add(source.getIdentifier());
                }
                return null;
            }
        });
        // One source at a time, and the next is sent only after the worker of the previous one has
        // started. Traced: b interrupts a, c interrupts b, and c stays blocked, giving the
        // cancelled list [a, b].
        for (String source : new String[] {"a", "b", "c"})
        {
            SwingUtilities.invokeAndWait(() -> pane[0].updateAssociatedPane(0, row(source)));
            waitFor(() -> started.contains(source));
        }
        // Both cancellations must be seen before the release. Otherwise countDown would let a
        // still-blocked worker finish normally, and no cancellation would be recorded for it.
        waitFor(() -> cancelled.size() == 2);
        // Frees the worker of c, which would otherwise stay blocked after the test.
        release.countDown();
        assertEquals(Arrays.asList("a", "b"), cancelled);
    }

    @Test
    void aFinishedWorkerReplacedBeforeItsDoneLeavesTheNewWorkerBusy() throws Exception
    {
        UiTestSupport.startClient(null);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch firstLoaded = new CountDownLatch(1);
        List<Object> started = Collections.synchronizedList(new ArrayList<Object>());
        List<Object> cancelled = Collections.synchronizedList(new ArrayList<Object>());
        DefaultFeaturePane[] pane = new DefaultFeaturePane[1];
        SwingUtilities.invokeAndWait(() -> pane[0] = new DefaultFeaturePane("dev", new String[] {"ID"})
        {
            @Override
            protected List<TableRow> getTableRows(MOsCache moCache)
            {
                return Collections.emptyList();
            }

            @Override
            protected MOsCache retrievePaneData(String deviceID, EGetDataMode dataGetMode, TableRow<?, ?> source)
            {
                started.add(source.getIdentifier());
                // The worker of a returns at once instead of blocking, so its load is finished
                // before b arrives.
                if ("a".equals(source.getIdentifier()))
                {
                    firstLoaded.countDown();
                    return null;
                }
                try
                {
                    release.await();
                }
                catch (InterruptedException e)
                {
                    cancelled.add(source.getIdentifier());
                }
                return null;
            }
        });
        // The worker of a finishes while the event thread is busy, so its done() is still queued when b replaces it.
        SwingUtilities.invokeAndWait(() -> {
            pane[0].updateAssociatedPane(0, row("a"));
            try
            {
                firstLoaded.await();
                // Everything in this block runs in one event-thread task. The pause gives the
                // worker of a time to finish its background part while its done() cannot yet run.
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                // Runnable cannot throw checked exceptions, so the interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            pane[0].updateAssociatedPane(0, row("b"));
        });
        waitFor(() -> started.contains("b"));
        // The worker of b is still loading, so c cancels it rather than loading alongside it.
        SwingUtilities.invokeAndWait(() -> pane[0].updateAssociatedPane(0, row("c")));
        waitFor(() -> started.contains("c"));
        waitFor(() -> cancelled.size() == 1);
        release.countDown();
        // Only b is cancelled: a never blocked, so it was never interrupted, and c is freed by the
        // release.
        assertEquals(Arrays.asList("b"), cancelled);
    }

    /**
     * Polls up to 100 times at 20 ms, about two seconds, and returns quietly on timeout so that
     * the assertion after it reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(20);
        }
    }

    /**
     * Builds a one-column row with the id in column 0. The worker tests compare each source's
     * getIdentifier() with this same string.
     */
    private static TableRow<String, String> row(String id)
    {
        TableRow<String, String> row = new DefaultTableRow<String, String>(1, id, id);
        row.setValueAt(0, id);
        return row;
    }
}
