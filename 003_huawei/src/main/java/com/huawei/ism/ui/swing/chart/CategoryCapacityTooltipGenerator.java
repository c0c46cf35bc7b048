package com.huawei.ism.ui.swing.chart;

import com.huawei.ism.util.Assert;
import com.huawei.ism.util.Unit;

import java.text.DecimalFormat;
import java.text.MessageFormat;

import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * 传入单位的category
 */
public class CategoryCapacityTooltipGenerator extends StandardCategoryToolTipGenerator
{

	/**
	 * Serial Version UID
	 */
	private static final long	serialVersionUID			= -1600231784101966070L;

	/**
	 * Default tool tip format string
	 */
	private static final String	DEFAULT_TOOL_TIP_FORMAT_STRING	= "{1} {0} : {2}";

	/**
	 * Used by the converter only through createItemArray; the one-argument constructor leaves it
	 * at GB.
	 */
	private Unit.DataUnit		dataUnit					= Unit.DataUnit.GB;

	/**
	 * construct category tooltip generator
	 *
	 * @param dataUnit
	 *            the unit the values are converted to.
	 * @param dataPrecision
	 *            the number of decimal places.
	 */
	public CategoryCapacityTooltipGenerator(Unit.DataUnit dataUnit, int dataPrecision)
	{
		// The DecimalFormat handed to the superclass is never used for the value here, because
		// createItemArray replaces it with Unit.adaptConvert2 text.
		super(DEFAULT_TOOL_TIP_FORMAT_STRING, new DecimalFormat(getDoubleFormatString(dataPrecision)));
		this.dataUnit = dataUnit;
	}

	public CategoryCapacityTooltipGenerator(int dataPrecision)
	{
		super(DEFAULT_TOOL_TIP_FORMAT_STRING, new DecimalFormat(getDoubleFormatString(dataPrecision)));
	}

	/**
	 * Zero or negative precision yields an integer pattern; 2 gives "###,###,###,###,##0.00", so
	 * 1234.5 formats as 1,234.50.
	 */
	private static String getDoubleFormatString(int percentPrecision)
	{
		if (1 > percentPrecision)
		{
			return "###,###,###,###,##0";
		}

		StringBuffer sb = new StringBuffer("###,###,###,###,##0.");
		for (int i = 0; i < percentPrecision; i++)
		{
			sb.append('0');
		}

		return sb.toString();
	}

	/**
	 * Generates a tool tip text item for a particular item within a series. You
	 * can override this method if you want to use a different format.
	 *
	 * @param dataset
	 *            the dataset.
	 * @param series
	 *            the series.
	 * @param item
	 *            the item.
	 *
	 * @return The formatted tool tip.
	 */
	@Override
	public String generateToolTip(CategoryDataset dataset, int series, int item)
	{

		// ................................................................
		// Check the supplied data...
		// ................................................................
		Assert.notNull(dataset);

		// ................................................................
		// Generate the tooltip text...
		// ................................................................

		// get the data label value...
		Object[] items = createItemArray(dataset, series, item);

		// format the result...
		return MessageFormat.format(DEFAULT_TOOL_TIP_FORMAT_STRING, items);
	}

	/**
	 * Creates the array of items that can be passed to the
	 * {@link MessageFormat} class for creating labels.
	 *
	 * @param dataset
	 *            the dataset.
	 * @param row
	 *            the item row index (zero-based).
	 * @param column
	 *            the item column index (zero-based).
	 *
	 * @return The items (never <code>null</code>).
	 */
	@Override
	protected Object[] createItemArray(CategoryDataset dataset, int row, int column)
	{
		// Index order matches the format "{1} {0} : {2}": column key, then row key, then the
		// value.
		Object[] result = new Object[3];
		result[0] = dataset.getRowKey(row).toString();
		result[1] = dataset.getColumnKey(column).toString();
		Number value = dataset.getValue(row, column);

		// A missing dataset value shows as "-" instead of a converted number.
		if (null != value)
		{
			String convertValue = Unit.adaptConvert2(value, dataUnit);
			result[2] = convertValue;
		}
		else
		{
			result[2] = "-";
		}
		return result;
	}

	/**
	 * Returns a hash code for this instance.
	 *
	 * @return A hash code.
	 */
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/**
	 * Returns true if this generator and the supplied object are equal.
	 *
	 * @param obj
	 *            the object (null permitted).
	 *
	 * @return A boolean.
	 */
	@Override
    public boolean equals(Object obj)
	{
		// dataUnit is not compared, so generators that differ only in unit count as equal;
		// hashCode stays consistent with that.
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof CategoryCapacityTooltipGenerator))
		{
			return false;
		}
		return super.equals(obj);
	}

}
