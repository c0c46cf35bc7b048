/*
 * Covers three parts of the performance statistics UI. The chart case feeds three points to
 * TimeSeriesChartWithMagnifier on the event thread, renders the chart to a 400 by 300 image and
 * scans it for a pixel in the series color. The TickableTreeNode cases show that getChildAt and
 * getChildCount skip hidden children, while remove and removeAllChildren still detach them. The
 * history case writes a little-endian file with historyFile and reads its head and one object's
 * values through PerfStatHisFileProxy.
 */
package com.huawei.ism.ui.module.perfhis;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.bean.PerfStatObjectType.DataTypeEnum;
import com.huawei.ism.common.bean.PerfStatObjectType.ObjectTypeEnum;
import com.huawei.ism.ui.UiTestSupport;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisFileInfo;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisObject;
import com.huawei.ism.ui.module.perfhis.proxy.PerfStatHisFileProxy;
import com.huawei.ism.ui2.perfstat.util.TickableTreeNode;
import com.huawei.ism.ui2.perfstat.util.TimeSeriesChartWithMagnifier;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The real-time chart draws the series it is fed; the history file proxy reads a history file; the
 * object tree removes a hidden node.
 */
class PerfStatTest
{
    @Test
    void realTimeChartDrawsTheSeriesItIsFed() throws Exception
    {
        UiTestSupport.startClient(null);
        SwingUtilities.invokeAndWait(() -> {
            TimeSeriesChartWithMagnifier chart =
                new TimeSeriesChartWithMagnifier(null, false, false, false, false, true, false, false, false, "test");
            // Three points 5000 ms apart with values 10, 90 and 40, all in red.
            chart.addData("lun1 IOPS", Color.RED, Arrays.asList(new XYTimeSeriesData(1000000L, 10.0),
                new XYTimeSeriesData(1005000L, 90.0), new XYTimeSeriesData(1010000L, 40.0)));
            // Each point becomes one item of the first series.
            assertEquals(3, chart.getAllSeries().get(0).getItemCount());
            BufferedImage image = chart.getChart().getChart().createBufferedImage(400, 300);
            assertTrue(containsColor(image, Color.RED.getRGB()), "the series line is drawn in its color");
        });
    }

    /**
     * Returns true at the first pixel whose ARGB value equals rgb exactly; a line drawn only in
     * blended shades would not match.
     */
    private static boolean containsColor(BufferedImage image, int rgb)
    {
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                if (image.getRGB(x, y) == rgb)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void tickableTreeNodeRemovesAHiddenChild()
    {
        TickableTreeNode luns = new TickableTreeNode("LUN");
        TickableTreeNode hidden = new TickableTreeNode("lun1");
        TickableTreeNode shown = new TickableTreeNode("lun2");
        luns.add(hidden);
        luns.add(shown);
        hidden.setHide(true);

        // Removing the hidden child detaches it and leaves the shown one at visible index 0.
        luns.remove(hidden);
        assertNull(hidden.getParent());
        assertSame(shown, luns.getChildAt(0));
    }

    @Test
    void tickableTreeNodeRemovesAllChildrenWithTheHiddenOnes()
    {
        TickableTreeNode luns = new TickableTreeNode("LUN");
        TickableTreeNode hidden = new TickableTreeNode("lun1");
        TickableTreeNode shown = new TickableTreeNode("lun2");
        luns.add(hidden);
        luns.add(shown);
        hidden.setHide(true);

        // The hidden child is detached too: once it is shown again the count stays 0, so it was
        // not kept aside.
        luns.removeAllChildren();
        assertNull(hidden.getParent());
        assertNull(shown.getParent());
        hidden.setHide(false);
        assertEquals(0, luns.getChildCount());
    }

    @Test
    void tickableTreeNodeAddsAChildAfterTheVisibleOnes()
    {
        TickableTreeNode luns = new TickableTreeNode("LUN");
        TickableTreeNode first = new TickableTreeNode("lun1");
        TickableTreeNode hidden = new TickableTreeNode("lun2");
        TickableTreeNode last = new TickableTreeNode("lun3");
        luns.add(first);
        luns.add(hidden);
        luns.add(last);
        hidden.setHide(true);

        // Children are first, hidden, last. With hidden skipped, first is at 0 and last at 1, so
        // the new node lands at visible index 2 and the count is 3, not 4.
        TickableTreeNode added = new TickableTreeNode("lun4");
        luns.add(added);
        assertEquals(3, luns.getChildCount());
        assertSame(last, luns.getChildAt(1));
        assertSame(added, luns.getChildAt(2));
    }

    @Test
    void historyFileProxyReadsAHistoryFile(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("perf.dat");
        Files.write(file, historyFile());

        PerfStatHisFileProxy proxy = new PerfStatHisFileProxy();
        // The head gives the serial number and name. Period and start time are asserted as 30000
        // and 1000000, the block's Archive 30 and StartTime 1000 each times 1000.
        PerfStatHisFileInfo info = proxy.queryPerfStatHisFileInfo(file.toString());
        assertEquals("SN0001", info.getDeviceSN());
        assertEquals("array01", info.getDeviceName());
        assertEquals(30000, info.getPeriod());
        assertEquals(1000000L, info.getStartTime());

        // Asking for "lun2" alone returns a single object with its two values per period.
        List<PerfStatHisObject> objects = proxy.queryPerfStatHisObject(info, ObjectTypeEnum.LUN, Arrays.asList("lun2"));
        assertEquals(1, objects.size());
        PerfStatHisObject lun2 = objects.get(0);
        assertEquals(Arrays.asList(DataTypeEnum.TOTAL_IO_COUNT, DataTypeEnum.CURRENT_IOPS), lun2.getDataTypes());
        assertEquals(2, lun2.getData().size());
        // Per period the file holds lun1's values and then lun2's, so lun2 reads 21, 22 in the
        // first period and 23, 24 in the second.
        assertArrayEquals(new int[] {21, 22}, lun2.getData().get(0));
        assertArrayEquals(new int[] {23, 24}, lun2.getData().get(1));
    }

    /**
     * Head (check code, version, serial number, name, value length), then one block: tag, length,
     * JSON of the block and, per period, each object's values.
     */
    private static byte[] historyFile()
    {
        // The head is 32 + 4 + 256 + 41 + 4 = 337 bytes; copyOf pads each text field with zeros to
        // its width.
        ByteBuffer head = ByteBuffer.allocate(337).order(ByteOrder.LITTLE_ENDIAN);
        head.put(Arrays.copyOf("check".getBytes(StandardCharsets.UTF_8), 32));
        head.putInt(1);
        head.put(Arrays.copyOf("SN0001".getBytes(StandardCharsets.UTF_8), 256));
        head.put(Arrays.copyOf("array01".getBytes(StandardCharsets.UTF_8), 41));
        // The value length of 4 matches the int values written in the block.
        head.putInt(4);
        // The JSON spans 1000 to 1060 at an Archive of 30, which matches the two periods written
        // below: (1060 - 1000) / 30 = 2.
        byte[] json = ("{\"StartTime\":1000,\"EndTime\":1060,\"CtrlID\":0,\"Archive\":30,\"Map\":{\"11\":"
            + "{\"Names\":[\"lun1\",\"lun2\"],\"DataTypes\":[1,6]}}}").getBytes(StandardCharsets.UTF_8);
        // Capacity is 8 bytes of tag and length, then the JSON, then 2 periods × 2 objects × 2
        // values × 4 bytes = 32.
        ByteBuffer block = ByteBuffer.allocate(8 + json.length + 2 * 2 * 2 * 4).order(ByteOrder.LITTLE_ENDIAN);
        // Tag 1; the length field counts the tag, the length and the JSON, but not the values
        // after them.
        block.putInt(1).putInt(8 + json.length).put(json);
        // First period: lun1 with 11, 12, then lun2 with 21, 22; the second period follows on the
        // next line.
        block.putInt(11).putInt(12).putInt(21).putInt(22);
        block.putInt(13).putInt(14).putInt(23).putInt(24);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 337 head bytes are written first, then the whole block.
        out.write(head.array(), 0, 337);
        out.write(block.array(), 0, block.capacity());
        return out.toByteArray();
    }
}
