/*
 * Header cell renderer that centers the label and shows the sort arrow to the right of the text.
 * One instance is reused for every cell. Each call sets the font, text, sort icon, border and
 * tooltip in that order, because the tooltip's width check depends on the icon and border already
 * set.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * The default renderer for the header cells of JTable.
 */
public class IsmTableHeaderCellRenderer extends DefaultTableCellRenderer implements UIResource {

	// ~ Members ----------------------------------------------------------------------------------

	/**
	 * The serial version UID of this class.
	 */
	private static final long serialVersionUID = -466364326409311619L;

	/**
	 * View index of the cell being rendered; it is stored on each call and read by setArrowIcon.
	 */
	private int column;

	// ~ Initializers -----------------------------------------------------------------------------

	/**
	 * Creates a JLabel based table header cell renderer object.
	 */
	public IsmTableHeaderCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		// Text sits to the left of the icon, with a 4-pixel gap that setToolTip subtracts.
		setHorizontalTextPosition(SwingConstants.LEFT);
		setIconTextGap(4);
	}

	// ~ Methods ----------------------------------------------------------------------------------

	/**
	 * Returns the component needed for the rendering. Overrides the base method. In this case, it is
	 * a JLabel configured for a JTable header cell.
	 * @see DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,java.lang.Object,boolean,boolean,int,int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		JTableHeader header = table.getTableHeader();
		if (header != null) {
			setFont(header.getFont());
		}

		// This must be stored before setArrowIcon runs, since that method reads the field instead
		// of taking a parameter.
		this.column = column;
		setText(value == null ? "" : value.toString());
		setArrowIcon(table);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setToolTip(table, value, column);
		return this;
	}

	private void setToolTip(JTable table, Object value, int col) {
		// Example: a width of 100, intercell spacing of 1, insets of 2+2, an 8-pixel icon and a
		// gap of 4 leave 83 pixels; text wider than 83 pixels gets its full text as the tooltip.
		int columnWidth = table.getColumnModel().getColumn(col).getWidth();
		columnWidth = (int) (columnWidth - table.getIntercellSpacing().getWidth());
		if (getBorder() != null) {
			Insets insets = getBorder().getBorderInsets(this);
			columnWidth -= (insets.left + insets.right);
		}
		if (getIcon() != null) {
			columnWidth -= getIcon().getIconWidth();
			columnWidth -= getIconTextGap();
		}
		String valueString = value == null ? "" : value.toString();
		FontMetrics metrics = getFontMetrics(getFont());
		if (metrics.stringWidth(valueString) > columnWidth) {
			setToolTipText(valueString);
		}
		else {
			setToolTipText(null);
		}
	}

	private void setArrowIcon(JTable table) {
		RowSorter<?> sorter = table.getRowSorter();
		if (null == sorter) {
			setIcon(null);
			return;
		}
		List<? extends SortKey> sortKeys = sorter.getSortKeys();
		if ((null == sortKeys) || sortKeys.isEmpty()) {
			setIcon(null);
			return;
		}
		// Only the primary sort key gets an arrow; its column is a model index, so the view column
		// is converted before the comparison.
		SortKey currentColumn = sortKeys.get(0);
		int columnIndex = currentColumn.getColumn();
		SortOrder sortOrder = currentColumn.getSortOrder();
		if ((sortOrder == SortOrder.UNSORTED)
				|| (table.convertColumnIndexToModel(column) != columnIndex)) {
			setIcon(null);
		}
		else if (sortOrder == SortOrder.ASCENDING) {
			Icon icon = UIManager.getIcon("Table.ascendingSortIcon");
			setIcon(icon);
		}
		else {
			Icon icon = UIManager.getIcon("Table.descendingSortIcon");
			setIcon(icon);
		}

	}

}
