/*
 * A row filter that accepts a row when any examined cell's string value contains the key, ignoring
 * case under the ResourceManager locale. Listed columns restrict the search, and an empty column
 * list searches every column. A null key becomes empty, which every string contains, so all rows
 * pass.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import javax.swing.RowFilter;
import javax.swing.table.TableModel;

public class KeywordRowFilter extends RowFilter<TableModel, Integer> {
    private int[] columns;

    private String keyFor;

    /**
     * @param key  关键字
     * @param columns 进行过滤的列
     */
    @SuppressWarnings("PMD.ArrayIsStoredDirectly")
    public KeywordRowFilter(String key, int... columns) {
        // The columns are copied, so later changes to the caller's array do not affect this
        // filter.
        this.columns = new int[columns.length];
        System.arraycopy(columns, 0, this.columns, 0, columns.length);

        if (null == key) {
            keyFor = "";
        } else {
            // The key is lowercased once here; include lowercases each cell with the same locale,
            // so matching ignores case.
            keyFor = key.toLowerCase(ResourceManager.getLocale());
        }
    }

    /**
     * @param entry 传人的行内容
     * @param column 选择列

     * @return true - 显示<br />
     * 	      false - 不显示
     */
    protected boolean include(Entry<? extends Object, ? extends Object> entry, int column) {
    	String content = entry.getStringValue(column).toLowerCase(ResourceManager.getLocale());
        return content.contains(keyFor);
    }

    @Override
    public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
        int valueCount = entry.getValueCount();
        int index;
        if (columns.length > 0) {
            // Columns are checked from last to first, and indices at or beyond the row's value
            // count are skipped. For example, columns {0, 3} on a row with 2 values check only
            // column 0.
            for (int i = columns.length - 1; i >= 0; i--) {
                index = columns[i];
                if (index < valueCount && include(entry, index)) {
                    return true;
                }
            }
        } else {
            // The pre-decrement checks value counts down to 0; with 3 values it checks columns 2,
            // 1 and 0.
            while (--valueCount >= 0) {
                if (include(entry, valueCount)) {
                    return true;
                }
            }
        }
        return false;
    }
}
