/*
 * A scroll pane for a MultiFilterIsmTable that keeps the table's selection across filtering and,
 * after each filter pass, restores stored marks through the count pane.
 */
package com.huawei.ism.ui.swing.table;

import javax.swing.event.ChangeEvent;

/**
 * Description: 支持多次过滤的表格控件，处理表格多页全面选择的问题<br/>
 * <p/>
 */
public class MultiFilterTableScrollPane extends TableScrollPane {

    public MultiFilterTableScrollPane(MultiFilterIsmTable table, boolean multiSelection, MultiFilterTableCountPane countPane) {
        super(table, multiSelection, countPane);
        // False, so updateFilter does not clear the selection before the marks are rebuilt.
        getFilterFiled().setClearSelection(false);
        getFilterFiled().addEndChangeListener(new EndChangeListener() {
            public void endStateChanged(ChangeEvent e) {
                if (getCountPane() instanceof MultiFilterTableCountPane) {
                    MultiFilterTableCountPane pane = (MultiFilterTableCountPane) getCountPane();
                    // Marks are restored while the count pane's flags still suspend merging;
                    // setChangeTableEnd then clears them so later user selections update the
                    // stored set again.
                    pane.remarkSelRows();
                    pane.setChangeTableEnd();
                }
            }
        });
    }

}
