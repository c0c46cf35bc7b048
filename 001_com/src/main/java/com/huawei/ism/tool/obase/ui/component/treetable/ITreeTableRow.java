/*
 * Contract for a tree table row: indexed column values, a parent row and an ordered list of child
 * rows, plus a user object and an identifier, extending TableRow.
 */
package com.huawei.ism.tool.obase.ui.component.treetable;

import com.huawei.ism.ui.swing.table.TableRow;

import java.util.List;

public interface ITreeTableRow<U, K> extends TableRow<U, K>
{
    public Object getValue(int idx);

    public void setValue(int idx, Object value);

    public ITreeTableRow<U, K> getParentRow();

    public List<ITreeTableRow<U, K>> getSubRowList();

    public U getUserObject();

    public int getColumnCount();

    public K getIdentifier();

    public void addSubRow(ITreeTableRow<U, K> subRow);

    public void clearSubRows();
}
