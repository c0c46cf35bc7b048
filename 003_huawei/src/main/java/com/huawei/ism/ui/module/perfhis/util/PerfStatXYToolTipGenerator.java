/*
 * Builds HTML tooltips for chart points, using the standard JFreeChart generator for the formatted
 * x and y values. Each point's series key finds a row in the legend table model and a factor in
 * the shared scales map. Four table columns, the y value divided by that factor and the time are
 * merged into one of two message formats. The threshold series gets its own layout, which has no
 * time line.
 */
package com.huawei.ism.ui.module.perfhis.util;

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
 * 用于生成鼠标悬停时提示框的显示<br>
 * 
 */
public class PerfStatXYToolTipGenerator extends StandardXYToolTipGenerator {

	// 普通曲线的tooltip格式
	public static final String TOOLTIP_FORMAT = "<html>{0}: {1}<br> {2}: {3} {4}<br> {5}: {6} </html>";
	
	public static final String THRESHOLD_TOOLTIP_FORMAT = "<html>{0}: {1}<br> {2}: {3}<br> {4}: {5} {6} </html>";

	private static final long serialVersionUID = -7240487067592636231L;

	private DefaultTableModel tableMode;
	
    /**
     * Not serialized, and readObject does not restore it, so this field is null in a deserialized
     * instance.
     */
    private transient  Map<String, Double> currentScales;

	/**
	 * 构造方法
	 * @param xFormat
	 * @param yFormat
	 * @param tableMode
	 * @param currentScales
	 */
	public PerfStatXYToolTipGenerator(DateFormat xFormat, NumberFormat yFormat, DefaultTableModel tableMode,
	        Map<String, Double> currentScales)
	{
		// The format passed to the superclass only affects its equals; the displayed text is built
		// in generateLabelString.
		super(TOOLTIP_FORMAT, xFormat, yFormat);
		this.tableMode = tableMode;
		this.currentScales = currentScales;
	}

	@Override
	public String generateLabelString(XYDataset datasetInt, int seriesInt, int itemInt)
	{
		String result = null;

		// 获取时间：数据
		Object[] items = this.createItemArray(datasetInt, seriesInt, itemInt);

		String key = getSeriesKey(datasetInt, seriesInt); // 获取对象的唯一标识

		TableRow tableRow = tableMode.getTableRowBy(key);

		// 获取具体的信息
		Object[] itemsInfos = getPerfStatItemInfos(tableRow);
		
		// Unboxed at once, so every series key must have an entry in this map. The key must also
		// match a table row, because getPerfStatItemInfos reads from that row without a null
		// check.
		double scale = currentScales.get(key);

		Object[] allItems = new Object[7];
		
		// 阈值曲线使用阈值的tooltip格式
		if (!ResourceManager.getString("perf.threshold.ui.threshold").equals(key))
		{
			allItems[0] = itemsInfos[0];
			allItems[1] = itemsInfos[1];
			allItems[2] = itemsInfos[2];
			// The formatted y string can carry grouping commas, so they are stripped before
			// parsing. For example, "12,345.6" with scale 10 becomes 1234.56.
			allItems[3] = Double.valueOf(items[2].toString().replaceAll(",", "")) / scale;
			allItems[4] = itemsInfos[3];
			allItems[5] = ResourceManager.getString("TIME_TITLE");
			allItems[6] = items[1];
			result = MessageFormat.format(TOOLTIP_FORMAT, allItems);
		}
		else
		{
			allItems[0] = CommonUtil.removeColon(ResourceManager.getString("PERFORMANCE_STATISTIC_OBJECT_PANEL_STYLE"));
			allItems[1] = itemsInfos[0];
			allItems[2] = CommonUtil.removeColon(ResourceManager.getString("PERFORMANCE_STATISTIC_PARAMETERS_PANEL_DATA_TYPE"));
			allItems[3] = itemsInfos[2];
			allItems[4] = ResourceManager.getString("perf.threshold.ui.threshold");
			allItems[5] = Double.valueOf(items[2].toString().replaceAll(",", "")) / scale;
			allItems[6] = itemsInfos[3];
			
			result = MessageFormat.format(THRESHOLD_TOOLTIP_FORMAT, allItems);
		}

		return result;
	}
	// 根据表格模型中的信息，获取图形提示信息
	private Object[] getPerfStatItemInfos(TableRow rows) {
		// Columns 1, 2, 4 and 5 of the legend row feed the tooltip, so moving legend table columns
		// changes what is shown.
		Object[] infos = new Object[4];
		infos[0] = rows.getValueAt(1); // 实体对象
		infos[1] = rows.getValueAt(2); // 性能统计性能
		infos[2] = rows.getValueAt(4); // 数据类型
		infos[3] = rows.getValueAt(5);// 单位
		return infos;
	}
	// 获取图形的唯一识别码
	private String getSeriesKey(XYDataset dataset, int series) {
		return dataset.getSeriesKey(series).toString();
	}

	/**
	 * 判断是否相等
	 *
	 * @param object
	 * @return
	 */
	public boolean equals(Object object) {
		// Equality and the hash code come only from the superclass; the table model and the scales
		// map are ignored.
		if (object == this) {
			return true;
		}

		if (object instanceof PerfStatXYToolTipGenerator) {
			return super.equals(object);
		} else {
			return false;
		}

	}

	/**
	 *获取hashcode
	 *
	 * @return
	 */
	public int hashCode() {
		return super.hashCode();
	}

	private void writeObject(final ObjectOutputStream stream) throws IOException
	{
	    stream.defaultWriteObject();
	}

	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
	    stream.defaultReadObject();

	}

}
