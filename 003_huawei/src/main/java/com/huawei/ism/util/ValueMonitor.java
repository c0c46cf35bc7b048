/*
 * Detects whether registered sources, typically Swing components on a page, have changed since a
 * baseline snapshot was taken. Each source is a key in two parallel maps: parsers holds the
 * ordered list of value parsers registered for it, and previousValues holds one snapshot value per
 * parser in the same order. addCheckpoint fills both maps, flushValue takes the snapshot again,
 * and isValueChanged or getChangedObject run the parsers again through getCurrentValue and compare
 * the fresh list with the stored one by List.equals. Table parsers sort rows by hash code so that
 * row order alone does not count as a change.
 */
package com.huawei.ism.util;

import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.text.IPAddressField;

import java.awt.Component;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * 值变化检测类，用于检测某个console页面的组件值是否发生过变化。
 */
public final class ValueMonitor implements Serializable {
    /** <code>serialVersionUID</code>. */
    private static final long serialVersionUID = 1L;

    /**
     * 自身内容解析器.
     */
    public static final IValueParser<Object, Object> VP_SELF = new IValueParser<Object, Object>() {
        public Object valueOf(Object source) {
            // The snapshot and the current value are then the same reference, so the comparison
            // rests on the source's own equals.
            return source;
        }
    };

    /**
     * 文本框结果解析器.
     */
    public static final IValueParser<JTextComponent, String> VP_TEXT_COMPONENT = new IValueParser<JTextComponent, String>() {

        public String valueOf(JTextComponent source) {
            return source.getText();
        }
    };

    /**
     * 按钮结果解析器.
     */
    public static final IValueParser<JToggleButton, Boolean> VP_TOGGLE_BUTTON = new IValueParser<JToggleButton, Boolean>() {

        public Boolean valueOf(JToggleButton source) {
            // Boxed so it can sit in the value list and be compared with Boolean.equals.
            return Boolean.valueOf(source.isSelected());
        }
    };

    /**
     * JComboBox结果解析器.
     */
    public static final IValueParser<JComboBox, Integer> VP_COMBOBOX_SELECTED_INDEX = new IValueParser<JComboBox, Integer>() {

        public Integer valueOf(JComboBox source) {
            // Tracks the selected position, not the selected item; it is -1 when nothing is
            // selected.
            return Integer.valueOf(source.getSelectedIndex());
        }
    };

    /**
     * JList结果解析器.
     */
    public static final IValueParser<JList, List<Object>> VP_LIST_CONTENT = new IValueParser<JList, List<Object>>() {

        public List<Object> valueOf(JList source) {
            ListModel model = source.getModel();
            // A fresh list copies the model elements in order, so later model edits do not alter a
            // stored snapshot; an empty model gives an empty list, and reordering the same items
            // counts as a change because List.equals is order-sensitive.
            List<Object> items = new ArrayList<Object>(0);
            for (int i = 0; i < model.getSize(); i++) {
                items.add(model.getElementAt(i));
            }
            return items;
        }
    };

    /**
     * 表格中所有行对象解析器.
     */
    public static final IValueParser<JTable, List<TableRow>> VP_TABLE_CONTENT = new IValueParser<JTable, List<TableRow>>() {

        public List<TableRow> valueOf(JTable source) {
            TableModel tm = source.getModel();
            // Only DefaultTableModel is read for row objects; any other model yields an empty list
            // every time, so its changes are never reported.
            if (tm instanceof DefaultTableModel) {
                List<TableRow> tableRows = ((DefaultTableModel) tm).getAllRows();
                // Sorting by hash code puts the same set of rows in one order whatever order the
                // model holds them in, e.g. rows hashing 7 and 3 come out as [3, 7] either way.
                Collections.sort(tableRows, new TableRowComparator());
                return tableRows;
            }
            return new ArrayList<TableRow>(0);
        }
    };

    /**
     * 表格中选中行对象解析器.
     */
    public static final IValueParser<JTable, List<TableRow>> VP_TABLE_SELECTION = new IValueParser<JTable, List<TableRow>>() {

        public List<TableRow> valueOf(JTable source) {
            // Tables that are not IsmTable give an empty list, so their selection never registers
            // as a change.
            if (!(source instanceof IsmTable)) {
                return new ArrayList<TableRow>(0);
            }
            IsmTable ismTable = (IsmTable) source;
            // The marked rows are copied into a new list first, so the sort reorders only this
            // copy.
            List<TableRow> selectedTableRows = new ArrayList<TableRow>(ismTable.getMarkedRows());
            Collections.sort(selectedTableRows, new TableRowComparator());
            return selectedTableRows;
        }
    };

    /**
     * JSpinner结果解析器.
     */
    public static final IValueParser<JSpinner, String> VP_SPINNER_CONTENT = new IValueParser<JSpinner, String>() {

        public String valueOf(JSpinner source) {
            // A Date is turned into its text, so the snapshot holds an immutable String rather
            // than the Date object; other values go through String.valueOf, which gives "null" for
            // a null value.
            if (source.getValue() instanceof Date) {
                Date date = (Date) source.getValue();
                return date.toString();
            }
            return String.valueOf(source.getValue());
        }
    };

    /**
     * IsmTable中所有行对象解析器.
     */
    public static final IValueParser<JTable, List<TableRow>> VP_TABLE_CONTENT_COMPOSITOR = new IValueParser<JTable, List<TableRow>>() {

        // Works like the selection parser but over all rows from IsmTable.getAllRows, copied
        // before sorting; getDefaultParser never picks it, so it must be passed to addCheckpoint
        // explicitly.
        public List<TableRow> valueOf(JTable source) {
            if (!(source instanceof IsmTable)) {
                return new ArrayList<TableRow>(0);
            }
            IsmTable ismTable = (IsmTable) source;
            List<TableRow> selectedTableRows = new ArrayList<TableRow>(ismTable.getAllRows());
            Collections.sort(selectedTableRows, new TableRowComparator());
            return selectedTableRows;
        }
    };

    /**
     * IPAddressField对象解析器.
     */
    public static final IValueParser<IPAddressField, String> VP_IPADDRESSFIELD_COMPOSITOR = new IValueParser<IPAddressField, String>() {

        public String valueOf(IPAddressField source) {
            // The value compared is the text from getIPText.
            return source.getIPText();
        }
    };

    /** parsers. */
    private Map<Object, List<IValueParser<Object, ?>>> parsers = new HashMap<Object, List<IValueParser<Object, ?>>>(0);

    /** previousValues. */
    private Map<Object, List<Object>> previousValues = new HashMap<Object, List<Object>>(0);

    /**
     * remove all checkpoints.
     * @param <S> 泛型
     * @param source 检测的对象
     */
    public <S> void removeAllCheckpoints(S source) {
        // Removes the source from both maps together, keeping their key sets equal; a null source
        // or one never registered changes nothing.
        if (null == source) {
            return;
        }
        this.previousValues.remove(source);
        this.parsers.remove(source);
    }

    /**
     * 从监听列表中移除某个对象.
     * @param <S> 泛型
     * @param source 被检测的对象
     */
    public <S> void removeCheckpoint(S source) {
        if (null == source) {
            return;
        }
        // Same removal as removeAllCheckpoints(S): every parser and snapshot value of the source
        // is dropped, not just one.
        this.previousValues.remove(source);
        this.parsers.remove(source);
    }

    /**
     * remove all checkpoints.
     */
    public void removeAllCheckpoints() {
        // Afterwards isValueChanged returns false until new checkpoints are added.
        this.previousValues.clear();
        this.parsers.clear();
    }

    /**
     * 添加一个待监测的对象.
     * @param <S> 泛型
     * @param source 被检测的对象
     */
    public <S> void addCheckpoint(S source) {
        // Passing null makes the two-argument form pick the default parser for the source's type.
        this.addCheckpoint(source, null);
    }

    /**
     * Batch add checkpoints.
     * @param <S> this paramter type
     * @param sources object collection
     */
    public <S> void addCheckpoint(S... sources) {
        Assert.notNullArray(sources);
        for (S source : sources) {
            // Each element gets its default parser, and null elements are skipped by the
            // two-argument form.
            this.addCheckpoint(source, null);
        }
    }

    /**
     * 添加一个待监测的对象，且自定义一个监测器<br>
     * 这个功能方便处理当原生的监测器无法处理某个对象时的特殊对象.
     * @param <S> 泛型
     * @param source 被检测的对象
     * @param parser 监测器
     */
    public <S> void addCheckpoint(S source, IValueParser<? super S, ?> parser) {
        // Ignoring null sources keeps null out of both maps' keys.
        if (null == source) {
            return;
        }
        // 未指定监测器时使用默认监测器
        IValueParser<? super S, ?> validParser = (null == parser) ? this.getDefaultParser(source) : parser;
        // add parser
        if (!this.parsers.containsKey(source)) {
            // Registering the same source again appends another parser rather than replacing one;
            // e.g. a text field added with the default and then a custom parser has parsers [text,
            // custom] and snapshot [text0, custom0].
            this.parsers.put(source, new ArrayList<IValueParser<Object, ?>>(0));
        }
        // The unchecked cast holds because validParser accepts S and this list is only ever
        // applied to this same source in getCurrentValue.
        this.parsers.get(source).add((IValueParser<Object, ?>) validParser);
        // add value
        if (!this.previousValues.containsKey(source)) {
            this.previousValues.put(source, new ArrayList<Object>(0));
        }
        // The baseline value is read now, at registration, and appended at the same index as its
        // parser.
        this.previousValues.get(source).add(validParser.valueOf(source));
    }

    /**
     * 对所有被监测对象的值进行更新.
     */
    public void flushValue() {
        List<Object> previousValue = null;
        for (Object source : this.previousValues.keySet()) {
            previousValue = this.previousValues.get(source);
            // Each stored list is emptied and refilled in place, so the next comparison is against
            // the values as they are now.
            previousValue.clear();
            previousValue.addAll(this.getCurrentValue(source));
        }
    }

    /**
     * 对单个被监测对象的值进行更新.
     * @param <S> 泛型
     * @param source 被检测的对象
     */
    public <S> void flushValue(S source) {
        // The source must already be registered; for an unknown source get returns null and clear
        // throws NullPointerException.
        List<Object> previousValue = this.previousValues.get(source);
        previousValue.clear();
        previousValue.addAll(this.getCurrentValue(source));
    }

    /**
     * 值是否发生改变.
     * @return <code>true</code>发生改变<br><code>false</code>未发生改变
     */
    public boolean isValueChanged() {
        // Disabled components are skipped by default.
        return this.isValueChanged(false);
    }

    /**
     * 值是否发生改变.
     * @param isCheckDisableComp
     *            检测禁用组件的标志<br>
     *            <true>检测禁用组件
     *            <false>不检测禁用组件
     * @return <code>true</code>发生改变<br><code>false</code>未发生改变
     */
    public boolean isValueChanged(boolean isCheckDisableComp) {
        boolean isChenged = false;
        List<?> previousValue = null;
        List<?> currentValue = null;
        for (Object key : this.previousValues.keySet()) {
            // With the flag false, a disabled Component is skipped, so edits to fields that are
            // switched off are not reported; sources that are not Components are always checked.
            if (!isCheckDisableComp && (key instanceof Component) && !((Component) key).isEnabled()) {
                continue;
            }
            previousValue = this.previousValues.get(key);
            currentValue = this.getCurrentValue(key);
            // ArrayList.equals compares element by element in parser order; the loop stops at the
            // first difference.
            if (!previousValue.equals(currentValue)) {
                isChenged = true;
                break;
            }
        }
        return isChenged;
    }

    /**
     * Returns each source whose current values differ from its snapshot, in the HashMap's
     * iteration order; disabled components are always left out, unlike with isValueChanged(true).
     */
    public List<Object> getChangedObject() {
        List<Object> ret = new ArrayList<Object>(0);
        List<?> currentValue = null;
        List<?> previousValue = null;
        for (Object key : this.previousValues.keySet()) {
            if ((key instanceof Component) && !((Component) key).isEnabled()) {
                continue;
            }
            previousValue = this.previousValues.get(key);
            currentValue = this.getCurrentValue(key);
            if (!previousValue.equals(currentValue)) {
                ret.add(key);
            }
        }
        return ret;
    }

    /**
     * 获取默认监测器.
     * @param <S> source type
     * @param source source object
     * @return a default value checkup.
     */
    @SuppressWarnings("unchecked")
    private <S> IValueParser<? super S, ?> getDefaultParser(S source) {
        // The first matching type in this chain wins, and anything unmatched falls back to
        // VP_SELF.
        IValueParser<?, ?> valueParser = VP_SELF;
        if (source instanceof JTextComponent) {
            valueParser = VP_TEXT_COMPONENT;
        } else if (source instanceof JToggleButton) {
            valueParser = VP_TOGGLE_BUTTON;
        } else if (source instanceof JComboBox) {
            valueParser = VP_COMBOBOX_SELECTED_INDEX;
        } else if (source instanceof JList) {
            valueParser = VP_LIST_CONTENT;
        } else if (source instanceof JTable) {
            valueParser = VP_TABLE_CONTENT;
        } else if (source instanceof JSpinner) {
            valueParser = VP_SPINNER_CONTENT;
        } else if (source instanceof IPAddressField) {
            valueParser = VP_IPADDRESSFIELD_COMPOSITOR;
        }
        return (IValueParser<? super S, ?>) valueParser;
    }

    /**
     * 获取单个当前值.
     * @param source source object
     * @return current value.
     */
    private List<?> getCurrentValue(Object source) {
        // Runs the registered parsers in registration order, giving a list shaped like the stored
        // snapshot; it expects parsers to hold a list for source.
        List<Object> currentValue = new ArrayList<Object>(0);
        for (IValueParser<Object, ?> parser : this.parsers.get(source)) {
            currentValue.add(parser.valueOf(source));
        }
        return currentValue;
    }

    /**
     * 值解析器，用于解析一个对象的值，以便进行比较.
     * @param <S> source
     * @param <V> value
     */
    public interface IValueParser<S, V> extends Serializable {
        /**
         * 从自定义的对象中解析出一个可供比较的值对象.
         * @param source 源对象
         * @return 解析结果
         */
        V valueOf(S source);
    }

    /**
     * 按hashCode对表格行排序的比较器.
     */
    private static final class TableRowComparator implements Comparator<TableRow>, Serializable {

        /** <code>serialVersionUID</code>. */
        private static final long serialVersionUID = -3317285954447160795L;

        @Override
        public int compare(TableRow o1, TableRow o2) {
            // Orders by hashCode only; distinct rows with equal hash codes compare as 0 and keep
            // their given order, since Collections.sort is stable.
            if (o1.hashCode() > o2.hashCode()) {
                return 1;
            } else if (o1.hashCode() < o2.hashCode()) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
