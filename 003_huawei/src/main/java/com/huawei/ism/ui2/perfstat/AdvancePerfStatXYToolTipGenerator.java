package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.CommonUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Map;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Builds HTML tool tips for series whose rows live in a table model, dividing each y value by the
 * series' current scale before display.
 */
public class AdvancePerfStatXYToolTipGenerator extends StandardXYToolTipGenerator
{
    private static final long serialVersionUID = -7240487067592636231L;

    private static final String TOOLTIP_FORMAT = "<html>{0}: {1}<br> {2}: {3} {4}<br> {5}: {6} </html>";

    private static final String THRESHOLD_TOOLTIP_FORMAT =
        "<html>{0}: {1}<br> {2}: {3}<br> {4}: {5} {6} </html>";

    
    private DefaultTableModel tableMode;

    /**
     * Transient and not restored by readObject, so after deserialization this is null and
     * generateLabelString throws until a new generator is built.
     */
    private transient Map<String, Double> currentScales;
    
    /**
     * Construction method.
     * @param xFormat DateFormat
     * @param yFormat NumberFormat
     * @param tableMode instance of DefaultTableModel
     * @param currentScales scale of each series by key
     */
    public AdvancePerfStatXYToolTipGenerator(DateFormat xFormat, NumberFormat yFormat,
        DefaultTableModel tableMode, Map<String, Double> currentScales)
    {
        super(TOOLTIP_FORMAT, xFormat, yFormat);
        this.tableMode = tableMode;
        this.currentScales = currentScales;
    }

    /**
     * generateLabelString.
     * @param dataset dataset
     * @param series series number
     * @param item item number
     * @return label string
     * @see org.jfree.chart.labels.AbstractXYItemLabelGenerator#
     * generateLabelString(org.jfree.data.xy.XYDataset, int, int)
     */
    public String generateLabelString(XYDataset dataset, int series, int item)
    {
        String result = null;
        // The StandardXYToolTipGenerator item array holds the series name, the formatted x value
        // and the formatted y value, in that order.
        Object[] items = createItemArray(dataset, series, item);
        String key = getSeriesKey(dataset, series);
        
        TableRow tableRow = tableMode.getTableRowBy(key);
        Object[] infos = getPerfStatItemInfos(tableRow);
        // Unboxing throws NullPointerException when the map has no scale for this key, so every
        // series key needs an entry here.
        double scale = currentScales.get(key);
        
        /*
         * Item info: { objectType, item text, dataType, unit }
         */
        Object[] allItems = new Object[7];
        // A series whose key equals the localized threshold label is labelled by object type, data
        // type and threshold value instead of by item name and time.
        if (!ResourceManager.getString("perf.threshold.ui.threshold").equals(key))
        {
            allItems[0] = infos[0];
            allItems[1] = infos[1];
            allItems[2] = infos[2];
            // The y value arrives as formatted text, so grouping commas are stripped before
            // parsing; for example "1,250" at scale 10 shows 125.0. Other locale separators would
            // make parsing fail.
            allItems[3] = Double.valueOf(items[2].toString().replaceAll(",", "")) / scale;
            allItems[4] = infos[3];
            allItems[5] = ResourceManager.getString("TIME_TITLE");
            allItems[6] = items[1];
            
            result = MessageFormat.format(TOOLTIP_FORMAT, allItems);
        }
        else
        {
            // The field labels come from resources with their colons removed, because the format
            // already puts ": " after each label.
            allItems[0] = CommonUtil.removeColon(
                ResourceManager.getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE"));
            allItems[1] = infos[0];
            allItems[2] = CommonUtil.removeColon(
                ResourceManager.getString("PERFORMANCE_STATISTIC_PARAMETERS_PANEL_DATA_TYPE"));
            allItems[3] = infos[2];
            allItems[4] = ResourceManager.getString("perf.threshold.ui.threshold");
            allItems[5] = Double.valueOf(items[2].toString().replaceAll(",", "")) / scale;
            allItems[6] = infos[3];
            
            result = MessageFormat.format(THRESHOLD_TOOLTIP_FORMAT, allItems);
        }
        
        return result;
    }

    /**
     * Get statistic item infos.
     * @param tRow table row of the statistic item
     * @return return info of statistic item
     */
    private Object[] getPerfStatItemInfos(TableRow tRow)
    {
        // Table columns 1, 2, 4 and 5 are taken as object type, item text, data type and unit; the
        // row must have at least six columns.
        return new Object[] {
            tRow.getValueAt(1), tRow.getValueAt(2), tRow.getValueAt(4), tRow.getValueAt(5) };
    }

    /**
     * Get series key.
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
     * @param ob the object
     * @return boolean
     */
    public boolean equals(Object ob)
    {
        if (ob == this)
        {
            return true;
        }

        // Equality and hash ignore the table model and scales and compare only the inherited
        // format settings.
        if (!(ob instanceof AdvancePerfStatXYToolTipGenerator))
        {
            return false;
        }

        return super.equals(ob);
    }

    /**
     * Returns a hash code for this instance.
     * @return a hash code for this instance.
     */
    public int hashCode()
    {
        return super.hashCode();
    }
    
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
    }
}
