/*
 * Produces HTML tooltips for points on the normal performance statistics chart, taking labels from
 * IPerfStatObject instances held by a PerfStatNormalPanel. generateLabelString resolves the series
 * key to an object and reads its object type, text, data type and unit. It then picks the
 * threshold pattern when the key equals the localized threshold text, and the general pattern
 * otherwise. Values are shown as parsed from the formatted y text, with no scaling. Series with no
 * matching object fall back to the superclass output.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.bean.impl.IPerfStatObject;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.CommonUtil;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

public class NormalPerfStatXYToolTipGenerator extends StandardXYToolTipGenerator
{
    private static final long serialVersionUID = 3370718389430964799L;

    /**
     * General pattern: {0} object type, {1} item text, {2} data type, {3} value, {4} unit, {5}
     * time title, {6} formatted x value.
     */
    private static final String TOOLTIP_FORMAT = "<html>{0}: {1}<br> {2}: {3} {4}<br> {5}: {6} </html>";

    /**
     * Threshold pattern: {0} and {1} are the object type label and value, {2} and {3} the data
     * type label and value, {4} the threshold title, {5} the value and {6} the unit.
     */
    private static final String THRESHOLD_TOOLTIP_FORMAT = "<html>{0}: {1}<br> {2}: {3}<br> {4}: {5} {6} </html>";

    private PerfStatNormalPanel normalPanel;

    /**
     * Construction method.
     * 
     * @param normalPanel instance of PerfStatNormalPanel
     * @param xFormat DateFormat
     * @param yFormat NumberFormat
     */
    public NormalPerfStatXYToolTipGenerator(PerfStatNormalPanel normalPanel, DateFormat xFormat, NumberFormat yFormat)
    {
        // Passing TOOLTIP_FORMAT to the superclass also makes it the pattern used by the fallback
        // path below.
        super(TOOLTIP_FORMAT, xFormat, yFormat);
        this.normalPanel = normalPanel;
    }

    /**
     * {@inheritDoc}
     */
    public String generateLabelString(XYDataset dataset, int series, int item)
    {
        String result = null;
        // Holds the series key, the x value formatted by xFormat and the y value formatted by
        // yFormat.
        Object[] items = createItemArray(dataset, series, item);
        String key = getSeriesKey(dataset, series);
        IPerfStatObject obj = normalPanel.getPerfStatObjectByKey(key);

        if (obj == null)
        {
            // No stat object matches this key, so the superclass builds the tooltip from its own
            // item array and pattern.
            return super.generateLabelString(dataset, series, item);
        }

        Object[] infos = getPerfStatItemInfos(obj);

        /*
         * Item info: { objectType, item text, dataType, unit }
         */
        Object[] allItems = new Object[7];
        // The threshold line is recognized only by its series key matching the localized threshold
        // text; every other series uses the general layout.
        if (!ResourceManager.getString("perf.threshold.ui.threshold").equals(key))
        {
            allItems[0] = infos[0];
            allItems[1] = infos[1];
            allItems[2] = infos[2];
            // Grouping commas from yFormat are removed before parsing, so "3,400.5" becomes
            // 3400.5.
            allItems[3] = Double.valueOf(items[2].toString().replaceAll(",", ""));
            allItems[4] = infos[3];
            allItems[5] = ResourceManager.getString("TIME_TITLE");
            allItems[6] = items[1];

            result = MessageFormat.format(TOOLTIP_FORMAT, allItems);
        }
        else
        {
            // removeColon is applied to the labels because the pattern itself adds ": " after each
            // label.
            allItems[0] = CommonUtil.removeColon(ResourceManager
                .getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE"));
            allItems[1] = infos[0];
            allItems[2] = CommonUtil.removeColon(ResourceManager
                .getString("PERFORMANCE_STATISTIC_PARAMETERS_PANEL_DATA_TYPE"));
            allItems[3] = infos[2];
            allItems[4] = ResourceManager.getString("perf.threshold.ui.threshold");
            allItems[5] = Double.valueOf(items[2].toString().replaceAll(",", ""));
            allItems[6] = infos[3];

            result = MessageFormat.format(THRESHOLD_TOOLTIP_FORMAT, allItems);
        }

        return result;
    }

    private Object[] getPerfStatItemInfos(IPerfStatObject obj)
    {
        // The order must match the Item info layout (object type, text, data type, unit);
        // getObjectType and getDataType must return non-null values here.
        return new Object[] {obj.getObjectType().getDescription(), obj.getText(),
            obj.getDataType().getDescription(), obj.getDataType().getUnitDesc()};
    }

    /**
     * Get series key.
     * 
     * @param dataset dataset
     * @param series series number
     * @return series key
     */
    private String getSeriesKey(XYDataset dataset, int series)
    {
        return dataset.getSeriesKey(series).toString();
    }

    /**
     * Checks this tool tip generator for equality with an arbitrary object.
     * 
     * @param obj the object
     * @return boolean
     */
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof NormalPerfStatXYToolTipGenerator))
        {
            return false;
        }

        // Compares only superclass state, so generators bound to different panels are equal when
        // their formats match; hashCode follows the same rule.
        return super.equals(obj);
    }

    /**
     * Returns a hash code for this instance.
     * 
     * @return a hash code for this instance.
     */
    public int hashCode()
    {
        return super.hashCode();
    }
}
