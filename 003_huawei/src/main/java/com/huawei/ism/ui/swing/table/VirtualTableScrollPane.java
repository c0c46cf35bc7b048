/*
 * Scroll pane that, on every vertical scroll change, maps the scroll position to a row and asks
 * the model to attach components to the rows around it, then repaints.
 */
package com.huawei.ism.ui.swing.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * 虚拟表格滚动面板
 */
public class VirtualTableScrollPane extends IsmTableScrollPane
{
    /**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 4962621985550200126L;

	public VirtualTableScrollPane(final IsmVirtualTable table, boolean multiSelection)
    {
        super(table,multiSelection);
        table.setVirtualTableScrollPane(this);
        AdjustmentListener listener = new AdjustmentListener()
        {
            @Override
            public void adjustmentValueChanged(AdjustmentEvent event)
            {
                initDispalyRow(table);
            }
        };
        getVerticalScrollBar().addAdjustmentListener(listener);
    }

    /**
     * Prepares the rows around the current scroll position for display.
     *
     * @param table
     */
    public void initDispalyRow(IsmVirtualTable table)
    {
        VirtualTableModel model = (VirtualTableModel)table.getModel();
        int value = getVerticalScrollBar().getValue();
        int maxValue = getVerticalScrollBar().getMaximum();
        int rowCount = table.getRowCount();
        // Scales the position to a row and backs up one row plus EXTRA_ROW_NUM: value 500 of
        // maximum 1000 with 100 rows gives 50 - 1 - 5 = 44; results below zero start at row 0.
        int currentRow = (int)((value * 1.0 * rowCount) / maxValue)-1 - VirtualTableModel.EXTRA_ROW_NUM;
        model.readyForDisplay(currentRow > 0 ? currentRow : 0,table);
        table.repaint();
    }
}
