/*
 * Table row that stores its cells in a fixed-length array sized at construction, together with a
 * user object and an identifier. Cell accessors ignore indexes at or past the end instead of
 * growing the array. Equality and hashing go by the identifier whenever both rows have one, and
 * fall back to object identity otherwise, so rows with equal identifiers count as the same row in
 * collections.
 */
package com.huawei.ism.ui.swing.table;

import java.util.List;

/**
 * <p>
 * Description: Table行实体的默认实现。
 * </p>
 */
public final class DefaultTableRow<U, K> implements TableRow<U, K> {

    private U usrObject;

    private K kIdentifier;

    private Object[] rowdatas;

    /**
     * 创建一个新对象。会根据给出的参数 <tt>columnCount</tt> 创建一个对应长度的Object[]来存储后面设置进来的值。
     * 
     * @param columnCount 正整数，表示这行单元格的个数。
     * @param userObject 用户实例
     * @param identifier 唯一标识符
     */
    public DefaultTableRow(int columnCount, U userObject, K identifier) {
        // A negative count is clamped so that a zero-length array is created instead of an
        // exception being thrown.
        if (columnCount < 0) {
            columnCount = 0;
        }

        rowdatas = new Object[columnCount];
        usrObject = userObject;

        kIdentifier = identifier;
    }

    public DefaultTableRow(int columnCount, K identifier) {
        this(columnCount, null, identifier);
    }

    @Override
    public U getUserObject() {
        return usrObject;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        // Only the upper bound is checked: an index past the end yields null, but a negative index
        // reaches the array access and throws.
        if (columnIndex < rowdatas.length) {
            return rowdatas[columnIndex];
        }
        return null;
    }

    @Override
    public void setValueAt(int columnIndex, Object aValue) {
        // Writes past the last column are dropped silently.
        if (columnIndex < rowdatas.length) {
            rowdatas[columnIndex] = aValue;
        }
    }

    /**
     * 快速设置所有单元格的值。如果给出的List长度小于单元格的个数，则按照给出的List的顺序从0开始一一设置。<br>
     * 例如创建了一个长度为5的行(0 - 4)，而给出的List长度为3，则会将该List的第一个指添加到列索引0， 第二个值添加到列索引1，依次类推。<br>
     * <font color=red>值得注意的是，该List必须要有次序（索引）！否则会得到反常的值</font><br>
     * 
     * @param datas 待设置给单元格的值。一般要求都是{@link java.util.List}，实现有<br>
     *            - {@link java.util.ArrayList}<br>
     *            - {@link java.util.LinkedList}<br>
     *            - {@link java.util.Vector}<br>
     */
    public void setValues(List<?> datas) {
        if (null == datas) {
            return;
        }

        // Each list element goes to the same column index through setValueAt. Five columns with a
        // three-element list set columns 0 to 2 and leave 3 and 4 unchanged, while elements beyond
        // the column count are dropped.
        for (int i = 0; i < datas.size(); i++) {
            setValueAt(i, datas.get(i));
        }
    }

    @Override
    public K getIdentifier() {
        return kIdentifier;
    }

    @Override
    public int getColumnCount() {
        return rowdatas.length;
    }

    /**
     * 判断两个对象是否相同。 会先判断两个对象的引用是否相同，如果没有则再去判断两个对象的{@link TableRow#getIdentifier()}是否返回非<tt>null</tt>。
     * 如果有一个不是，则返回对象默认的判断结果；如果都不是，则进一步判断二者是否相同。
     * 
     * @see TableRow#getIdentifier()
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof TableRow<?, ?>)) {
            return false;
        }

        TableRow<?, ?> that = (TableRow<?, ?>) object;
        Object thisID = getIdentifier();
        Object thatID = that.getIdentifier();
        // If either identifier is null, identity comparison decides, so two rows without
        // identifiers are equal only when they are the same object.
        if (null == thisID || null == thatID) {
            return super.equals(object);
        }

        return thisID.equals(thatID);
    }

    /**
     * 返回此 IsmTableRow 的哈希码值 <br>
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // This matches equals: equal identifiers hash alike, and rows without an identifier use
        // the identity hash.
        if (null == kIdentifier) {
            return super.hashCode();
        }
        return kIdentifier.hashCode();
    }
}
