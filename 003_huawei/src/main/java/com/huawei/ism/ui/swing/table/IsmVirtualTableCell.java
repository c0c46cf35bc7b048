/*
 * Table cell types that carry their own value, renderer and optional editor, so a table can draw,
 * edit, sort and compare each cell through the cell object itself. The nested classes are text
 * cells, combo-box cells with a fixed option list, icon-plus-text cells backed by a value bean,
 * and numeric capacity cells shown as unit text. Renderers receive the cell object as the table
 * value and read its fields directly. Editors remember the cell they were opened on and write the
 * edited value back into it only when stopping the edit succeeds. Each compareTo returns -1 when
 * the other cell is of a different class.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Unit;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.Collator;
import java.util.EventObject;
import java.util.Objects;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * table 虚拟单元格
 *
 */
public abstract class IsmVirtualTableCell extends IsmTableCell {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses map this value onto their own stored state, and each expects its own type: a
     * String for text cells, a value bean for icon cells, a Number for capacity cells; a value of
     * another type fails the cast inside the override.
     */
    public abstract void setValue(Object value);

    /**
     * Returns the raw value, which need not match what the renderer shows; capacity cells return
     * the number while they display converted unit text.
     */
    public abstract Object getValue();


    /**
     * 单元格内容为 String的 虚拟单元格
     * 
     * 表格内单元格的可编辑的内容为文本输入框
     * 
     */
    public static class VirtualTextCell extends IsmVirtualTableCell {

        private static final long serialVersionUID = -5299829748480670107L;

        /**
         * One text editor shared by every text cell; it learns which cell to write into from each
         * getTableCellEditorComponent call.
         */
        private static TableCellEditor editor = new TextEditor();

        /**
         * Shared renderer for all text cells; it holds no per-cell state and reads alignment and
         * text from the cell passed in.
         */
        private static TableCellRenderer customRender = new TextFieldRender();

        /**
         * Editor wrapping the caller's own text field; only the JTextField constructor sets it,
         * and getEditor prefers it over the shared editor.
         */
        private TableCellEditor customEditor = null;

        /**
         * Horizontal alignment applied to the rendered label; cells built with the String
         * constructor leave it at 0, which is SwingConstants.CENTER.
         */
        private int alignment;

        private String value;

        private boolean isEditable;

        /**
         * Optional sort key that replaces text ordering when both compared cells have one; being
         * transient, it is null after deserialization and comparison then falls back to the text.
         */
        private transient Comparable comparable;

        static class TextFieldRender extends IsmTableCellRenderer {

            private static final long serialVersionUID = 725238083212111020L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                // Values that are not text cells get the base rendering unchanged.
                if (!(value instanceof VirtualTextCell)) {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                VirtualTextCell cell = (VirtualTextCell) value;
                // A selected row whose cell has a caller-supplied field shows that live field
                // itself instead of a label, so the displayed text is whatever the field currently
                // holds.
                if (isSelected && (cell.customTextFieldText != null)) {
                    return cell.customTextFieldText;
                }
                // Other cases render getValue(), which is the custom field's text if present and
                // otherwise the stored string; the cell's alignment is then applied when the base
                // renderer produced a label.
                Component component =
                    super.getTableCellRendererComponent(table, cell.getValue(), isSelected, hasFocus, row, column);
                if (component instanceof JLabel) {
                    JLabel label = (JLabel) component;
                    label.setHorizontalAlignment(cell.alignment);
                }
                return component;
            }
        }

        static class TextEditor extends DefaultCellEditor {

            private static final long serialVersionUID = 1L;

            /**
             * Cell last passed to getTableCellEditorComponent; stopCellEditing writes the edited
             * text back into it.
             */
            private VirtualTextCell currentCell;

            public TextEditor() {
                super(new JTextField());
            }

            public TextEditor(JTextField textField) {
                super(textField);
            }

            @Override
            public boolean isCellEditable(EventObject anEvent) {
                // Any event starts editing, including a single click, instead of the double click
                // a text-field DefaultCellEditor normally requires.
                return true;
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
                // The field is loaded from the cell's stored string, not from a custom field's
                // text; a value that is not a text cell clears the field and leaves currentCell
                // pointing at the previous cell.
                String val = "";
                if (value instanceof VirtualTextCell) {
                    currentCell = (VirtualTextCell) value;
                    val = currentCell.value;
                }
                ((JTextField) this.getComponent()).setText(val);
                return editorComponent;
            }

            @Override
            public boolean stopCellEditing() {
                // The text is written back only after the delegate reports success, so a refused
                // stop leaves the cell's value untouched.
                boolean success = delegate.stopCellEditing();
                if (success && currentCell != null) {
                    currentCell.value = ((JTextField) getComponent()).getText();
                }
                return success;
            }
        }

        /**
         * Caller-supplied field; when set, it drives the rendering of selected rows, the choice of
         * editor, and the result of getValue.
         */
        private JTextField customTextFieldText;

        /**
         * Stores the text and, when this cell has an editor, also pushes it into that editor's
         * text field so an open edit shows the new text; with the shared editor, that field is
         * common to every editable text cell.
         */
        public void setText(String text) {
            this.value = text;
            if ((getEditor() != null)) {
                DefaultCellEditor editorTemp = (DefaultCellEditor) getEditor();
                if (editorTemp != null) {
                    JTextField textField = (JTextField) editorTemp.getComponent();
                    textField.setText(text);
                }
            }
        }

        /**
         * Leaves isEditable false and alignment at 0, so getEditor returns null and the text
         * renders centered.
         */
        public VirtualTextCell(String value) {
            this.value = value;
        }

        public Comparable getComparable() {
            return comparable;
        }

        public void setComparable(Comparable comparable) {
            this.comparable = comparable;
        }

        /**
         * 创建一个文本单元格
         * 
         * @param alignment 对齐方式
         */
        public VirtualTextCell(int alignment) {
            // The alignment takes SwingConstants values, e.g. SwingConstants.RIGHT for
            // right-aligned text; the cell has no editor.
            this.isEditable = false;
            this.alignment = alignment;
        }

        /**
         * Wraps the given field in its own editor and copies the field's alignment once, so later
         * alignment changes on the field do not reach the label drawn for unselected rows.
         */
        public VirtualTextCell(JTextField customTextField) {
            this.isEditable = false;
            this.customTextFieldText = customTextField;
            customEditor = new TextEditor(customTextField);
            this.alignment = customTextField.getHorizontalAlignment();
        }

        @Override
        public TableCellRenderer getRender() {
            return customRender;
        }

        @Override
        public TableCellEditor getEditor() {
            // The custom field's editor wins; otherwise the shared editor is returned only when
            // the cell is editable, and null means the cell offers no editor.
            if (null != customTextFieldText) {
                return customEditor;
            } else if (isEditable) {
                return editor;
            }
            return null;
        }

        @Override
        public String toString() {
            // Values that CommonUtil.isNullStr accepts print as the placeholder "--" instead of
            // the raw value.
            if (CommonUtil.isNullStr(value)) {
                return "--";
            }
            return value;
        }

        @Override
        public int compareTo(IsmTableCell ismTableCell) {
            if (!(ismTableCell instanceof VirtualTextCell)) {
                return -1;
            }
            VirtualTextCell that = (VirtualTextCell) ismTableCell;
            // Sort keys are used only when both cells have one; if only one side has a key, the
            // comparison falls back to the text.
            if ((null != this.comparable) && (null != ((VirtualTextCell) ismTableCell).comparable)) {
                Comparable thisVal = this.comparable;
                Comparable thatVal = that.comparable;
                return thisVal.compareTo(thatVal);
            }
            String thatVal = that.value;
            String thisVal = this.value;
            // Null text sorts first: a null value against "a" gives -1, and two nulls give 0.
            if (null == thatVal || null == thisVal) {
                return (thisVal == thatVal) ? 0 : ((null == thisVal) ? -1 : 1);
            }
            // Non-null text is ordered by a Collator for the default locale, so the order follows
            // language rules rather than raw char codes.
            return Collator.getInstance().compare(thisVal, thatVal);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VirtualTextCell)) {
                return false;
            }
            VirtualTextCell that = (VirtualTextCell) obj;
            // Equality and hash use only the stored string; they ignore the sort key, the
            // alignment and any custom field's current text.
            return Objects.equals(this.value, that.value);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.value);
        }

        @Override
        public void setValue(Object value) {
            setText((String) value);
        }

        @Override
        public Object getValue() {
            // A custom field's live text takes precedence over the stored string, which setText
            // and the editor keep separately.
            if (customTextFieldText != null) {
                return customTextFieldText.getText();
            }
            return value;
        }

        /**
         * Default serialization; the transient sort key is not written, and the static renderer
         * and editor are never part of the stream.
         */
        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            stream.defaultReadObject();
        }
    }

    /**
     * 下拉框虚拟单元格
     * 
     */
    public static class VirtualComboBoxCell extends IsmVirtualTableCell {

        private static final long serialVersionUID = -5299829748480670107L;

        /**
         * Renderer shared by all combo cells; its single scratch combo box is refilled for each
         * selected cell it draws.
         */
        private static TableCellRenderer render = new ComBoxRender();

        /**
         * Each cell owns its editor, so the option list lives in that editor's combo box; this
         * initializer runs before the constructor body, which is what lets the constructor fill
         * it.
         */
        private DefaultCellEditor editor = new ComboBoxEditor();

        /**
         * Copy of the options that the editor loads from when its combo box is empty.
         */
        private Object[] objectValues;

        private Object selectedItem;

        /**
         * Extra value appended to the selected item's text when drawn; null means only the item is
         * shown.
         */
        private Object rendererItem;

        /**
         * 构造器
         * 
         * @param values 下拉列表选项内容，循环调用{@code obj.toString()} 该方法设置文本内容
         */
        public VirtualComboBoxCell(Object[] values) {
            // Clones the array, so later changes to the caller's array do not alter the stored
            // options, then adds the same options to the editor's combo box.
            this.objectValues = values.clone();
            addItems(values);
        }

        private void addItems(Object[] values) {
            // Adding the first item to an empty JComboBox also selects it, so the combo's
            // selection starts at values[0] while selectedItem stays null until it is set.
            JComboBox comboBox = (JComboBox) this.getEditor().getComponent();
            for (Object value : values) {
                comboBox.addItem(value);
            }
        }

        static class ComBoxRender extends IsmTableCellRenderer {

            private static final long serialVersionUID = 725238083212111020L;

            private JComboBox comboxTemp = new JComboBox();

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                if (!(value instanceof VirtualComboBoxCell)) {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                VirtualComboBoxCell cell = (VirtualComboBoxCell) value;
                // Unselected rows draw plain text; when rendererItem is set, the two values are
                // joined with no separator, so "RAID5" and "(3)" show as "RAID5(3)".
                if (!isSelected) {
                    if (cell.getRendererItem() == null) {
                        return super.getTableCellRendererComponent(table, cell.getSelectedItem(), isSelected, hasFocus,
                            row, column);
                    } else {
                        return super.getTableCellRendererComponent(table,
                            cell.getSelectedItem() + cell.getRendererItem().toString(), isSelected, hasFocus, row,
                            column);
                    }
                } else {
                    // 选中行显示为只含当前选项的下拉框
                    if (cell.getRendererItem() == null) {
                        // Selected rows draw the shared scratch combo holding only the displayed
                        // text, so the cell looks like a drop-down without listing the other
                        // options.
                        comboxTemp.removeAllItems();
                        comboxTemp.addItem(cell.getSelectedItem());
                        comboxTemp.setSelectedItem(cell.getSelectedItem());
                    } else {
                        comboxTemp.removeAllItems();
                        comboxTemp.addItem(cell.getSelectedItem() + cell.getRendererItem().toString());
                        comboxTemp.setSelectedItem(cell.getSelectedItem() + cell.getRendererItem().toString());
                    }
                    return comboxTemp;
                }
            }
        }

        static class ComboBoxEditor extends DefaultCellEditor {

            private static final long serialVersionUID = -5472194580313352567L;

            /**
             * Cell last opened in this editor; stopCellEditing copies the chosen item into it.
             */
            private VirtualComboBoxCell cell;

            public ComboBoxEditor() {
                super(new JComboBox());
            }

            public ComboBoxEditor(JComboBox comboBox) {
                super(comboBox);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
                if (value instanceof VirtualComboBoxCell) {
                    cell = (VirtualComboBoxCell) value;
                    // The cell's selection is read before the list is filled, because adding the
                    // first item to an empty combo box selects that item; the saved value is then
                    // applied again.
                    Object obj = cell.selectedItem;
                    addItems(cell.objectValues);
                    ((JComboBox) getComponent()).setSelectedItem(obj);
                }
                return editorComponent;
            }

            private void addItems(Object[] items) {
                JComboBox comboBox = (JComboBox) getComponent();
                // Fills only an empty combo box, so opening the editor again never duplicates the
                // options the cell's constructor already added.
                if (comboBox.getItemCount() > 0) {
                    return;
                }
                for (Object item : items) {
                    comboBox.addItem(item);
                }
            }

            @Override
            public boolean stopCellEditing() {
                // The chosen item is copied back only when super reports that editing stopped.
                boolean isStop = super.stopCellEditing();
                if ((null != cell) && isStop) {
                    JComboBox comboBox = (JComboBox) getComponent();
                    cell.selectedItem = comboBox.getSelectedItem();
                }
                return isStop;
            }
        }

        @Override
        public TableCellRenderer getRender() {
            return render;
        }

        @Override
        public DefaultCellEditor getEditor() {
            return editor;
        }

        /**
         * 获取当前选中项
         * 
         * @return Object
         */

        public Object getSelectedItem() {
            return selectedItem;
        }

        /**
         * 设置当前选中项
         * 
         * @param item 选项值
         */
        public void setSelectedItem(Object item) {
            // The field and the editor's combo are updated together; on a non-editable JComboBox,
            // an item missing from the list leaves the combo's selection unchanged, so getValue
            // can then differ from getSelectedItem.
            JComboBox comboBox = (JComboBox) this.getEditor().getComponent();
            selectedItem = item;
            comboBox.setSelectedItem(item);
        }

        /**
         * 获取附加在选中项后显示的值
         * 
         * @return Object
         */
        public Object getRendererItem() {
            return rendererItem;
        }

        /**
         * 设置附加在选中项后显示的值
         * 
         * @param item 显示值
         */
        public void setRendererItem(Object item) {
            // Affects rendering only; equality, hashing and sorting ignore it.
            rendererItem = item;
        }

        @Override
        public String toString() {
            return selectedItem.toString();
        }

        @Override
        public int compareTo(IsmTableCell ismTableCell) {
            if (!(ismTableCell instanceof VirtualComboBoxCell)) {
                return -1;
            }
            VirtualComboBoxCell that = (VirtualComboBoxCell) ismTableCell;
            // Null selections sort first, and two nulls compare equal.
            if ((null == this.selectedItem) || (null == that.selectedItem)) {
                return (this.selectedItem == that.selectedItem) ? 0 : ((null == this.selectedItem) ? -1 : 1);
            }
            // Natural order is used when both items are Comparable, so the Integers 2 and 10 put 2
            // first, whereas the Collator fallback on the strings "2" and "10" would put "10"
            // first.
            if ((this.selectedItem instanceof Comparable) && (that.selectedItem instanceof Comparable)) {
                Comparable c1 = (Comparable) this.selectedItem;
                Comparable c2 = (Comparable) that.selectedItem;
                return c1.compareTo(c2);
            } else {
                return Collator.getInstance().compare(this.selectedItem.toString(), that.selectedItem.toString());
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VirtualComboBoxCell)) {
                return false;
            }
            VirtualComboBoxCell that = (VirtualComboBoxCell) obj;
            // Equality and hashCode both use the selected item, so the option lists are ignored.
            return this.selectedItem.equals(that.selectedItem);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(selectedItem);
        }

        @Override
        public void setValue(Object value) {
            // Goes through setSelectedItem so the field and the editor's combo stay in step.
            this.setSelectedItem(value);
        }

        @Override
        public Object getValue() {
            // Reads the combo box rather than selectedItem, so right after construction it returns
            // the first option.
            JComboBox comboBox = (JComboBox) this.getEditor().getComponent();
            return comboBox.getSelectedItem();
        }
    }


    /**
     * 带有ICON的单元格 ，在表格中将会显示一个图标和文本，并且图标可以定义事件
     * 
     */
    public static class VirtualIconCell extends IsmVirtualTableCell {

        private static final long serialVersionUID = -4560831869589051409L;

        /**
         * Renderer shared by all icon cells; all per-cell data comes from the cell passed in.
         */
        private static IconRenderer render = new IconRenderer();

        private static class IconRenderer extends IsmTableCellRenderer {

            public IconRenderer() {
                // Opaque, so the label paints its own background behind the icon and text.
                setOpaque(true);
            }

            private static final long serialVersionUID = 2494089635770891199L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                    column);
                // Icon, text and alignment are applied only in an IsmTable; other tables get the
                // base label as it is.
                if (!(table instanceof IsmTable)) {
                    return comp;
                }
                setValue(value, comp);
                return comp;
            }

            private void setValue(Object value, JLabel comp) {
                if (value instanceof VirtualIconCell) {
                    VirtualIconCell cell = (VirtualIconCell) value;
                    // The bean supplies both the icon and the description; a null icon clears any
                    // previous icon on the returned label.
                    Icon icon = cell.bean.getIcon();
                    comp.setIcon(icon);
                    // 设置图像观察者，图像异步加载完成后通知该组件进行刷新.
                    if (null != icon && icon instanceof ImageIcon) {
                        ImageIcon imageIcon = (ImageIcon) icon;
                        imageIcon.setImageObserver(comp);
                    }
                    comp.setText(cell.bean.getDesc());
                    // textAlignValue places the text relative to the icon, while cellAlignValue
                    // aligns the whole icon-and-text block within the cell.
                    comp.setHorizontalTextPosition(cell.textAlignValue);
                    comp.setHorizontalAlignment(cell.cellAlignValue);
                }
            }
        }

        /**
         * Value bean holding the icon and the description; equals, hashCode, compareTo and
         * toString all delegate to it, so it must be set before any of them is called.
         */
        private VirtualIconCellValueBean bean;

        /**
         * TRAILING puts the text after the icon in the component's reading direction.
         */
        private int textAlignValue = SwingConstants.TRAILING;

        private int cellAlignValue = SwingConstants.LEFT;

        /**
         * Transient, so after deserialization getAction falls back to the superclass action.
         */
        private transient ActionListener actionListener;

        public VirtualIconCell() {
        }

        public VirtualIconCell(ActionListener action, int textAlign) {
            this.actionListener = action;
            this.textAlignValue = textAlign;
        }

        @Override
        public Object getValue() {
            return bean;
        }

        @Override
        public void setValue(Object value) {
            // Accepts only a VirtualIconCellValueBean; values of other types fail the cast.
            this.bean = (VirtualIconCellValueBean) value;
        }

        /**
         * 设置单元格内对齐方式（包含 文本和图标）
         * 
         * @param align 对齐方式
         */
        public void setCellAlign(int align) {
            this.cellAlignValue = align;
        }

        @Override
        public ActionListener getAction() {
            if (null == actionListener) {
                return super.getAction();
            }
            return actionListener;
        }

        @Override
        public TableCellRenderer getRender() {
            return render;
        }

        @Override
        public String toString() {
            return bean.getDesc();
        }

        @Override
        public int compareTo(IsmTableCell ismTableCell) {
            if (!(ismTableCell instanceof VirtualIconCell)) {
                return -1;
            }
            // Ordering between two icon cells is exactly the beans' own ordering.
            return bean.compareTo(((VirtualIconCell) ismTableCell).bean);
        }

        @Override
        public boolean equals(Object obj) {
            if (null == obj) {
                return false;
            }
            if (!(obj instanceof VirtualIconCell)) {
                return false;
            }
            VirtualIconCell cell = (VirtualIconCell) obj;
            // Equality and hashCode both go through the bean, so cells with equal beans are equal
            // whatever their alignment or action.
            return this.bean.equals(cell.bean);
        }

        @Override
        public int hashCode() {
            return bean.hashCode();
        }

        /**
         * Default serialization; the transient action listener is not written.
         */
        private void writeObject(ObjectOutputStream stream) throws IOException {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
            stream.defaultReadObject();
        }
    }

    public static class VirtualCapacityTextCell<T extends Number> extends IsmVirtualTableCell {

        private static final long serialVersionUID = -7433341721604903634L;

        /**
         * Shared renderer that draws the precomputed text right-aligned.
         */
        private static TableCellRenderer render = new NumberRenderer();

        /**
         * Display text computed once in the constructor or in setValue; the renderer, toString,
         * equals and hashCode all use it.
         */
        private String strVal;

        /**
         * Raw amount kept as a long for sorting; longValue truncates fractions, so 1.9 is stored
         * as 1.
         */
        private Long number;

        private static class NumberRenderer extends IsmTableCellRenderer {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
                // Right alignment is set on the renderer and again on the returned label, so the
                // text stays right-aligned whichever label the base renderer returns.
                setHorizontalAlignment(RIGHT);
                // A null value renders as empty text; any non-null value is taken to be a capacity
                // cell by this cast.
                VirtualCapacityTextCell cell = (VirtualCapacityTextCell) value;
                String txt = "";
                if (null != cell) {
                    txt = cell.strVal;
                    this.setText(txt);
                }
                Component ret = super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
                if (ret instanceof JLabel) {
                    JLabel label = (JLabel) ret;
                    label.setHorizontalAlignment(SwingConstants.RIGHT);
                }
                return ret;
            }
        }

        /**
         * Leaves the number and the text null; getValue then returns null and compareTo returns
         * -1.
         */
        public VirtualCapacityTextCell() {

        }

        /**
         * 构造 带有容量单位的单元格 <br/>
         * 单元格内容为 {@code Unit.adaptConvert2(num, srcUnit); }
         * 
         * @param num 数值
         * @param srcUnit 单位
         */
        public VirtualCapacityTextCell(T num, Unit.DataUnit srcUnit) {
            // The number keeps the unconverted amount, while the text comes from
            // Unit.adaptConvert2 using the given source unit.
            this.number = num.longValue();
            this.strVal = Unit.adaptConvert2(num, srcUnit);
        }

        public VirtualCapacityTextCell(T num, Unit.DataUnit srcUnit, boolean needShowOldValue) {
            this.number = num.longValue();
            // needShowOldValue selects Unit.adaptConvert for the text instead of
            // Unit.adaptConvert2; the stored number is the same either way.
            if (needShowOldValue) {
                this.strVal = Unit.adaptConvert(num, srcUnit);
            } else {
                this.strVal = Unit.adaptConvert2(num, srcUnit);
            }
        }

        /**
         * 构造 带有容量单位的单元格 <br/>
         * 单元格内容为 {@code Unit.convert(num, srcUnit, targetUnit).doubleValue() + " " + targetUnit; }
         * 
         * @param num 数值
         * @param srcUnit 原始单位
         * @param targetUnit 需要显示的单位
         */
        public VirtualCapacityTextCell(T num, Unit.Scaleble srcUnit, Unit.Scaleble targetUnit) {
            this.number = num.longValue();
            // The text is the converted amount as a double, a space, and the target unit's
            // toString, so a converted value of 1.5 gives "1.5 " followed by that unit's name.
            this.strVal = Unit.convert(num, srcUnit, targetUnit).doubleValue() + " " + targetUnit.toString();
        }

        @Override
        public TableCellRenderer getRender() {
            return render;
        }

        @Override
        public String toString() {
            return strVal;
        }

        @Override
        public Object getValue() {
            return number;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void setValue(Object value) {
            // The value is taken as a byte count: setValue(2048L) stores 2048 and the text from
            // Unit.adaptConvert2(2048, BYTE); non-Number values fail the cast.
            T num = (T) value;
            this.number = num.longValue();
            this.strVal = Unit.adaptConvert2(num, Unit.DataUnit.BYTE);
        }

        @SuppressWarnings("unchecked")
        @Override
        public int compareTo(IsmTableCell ismTableCell) {
            if (!(ismTableCell instanceof VirtualCapacityTextCell)) {
                return -1;
            }
            // Cells sort by the stored number, not by the text, so 900 against 1536 gives a
            // negative result whatever the texts say; a cell without a number returns -1.
            if (null != number) {
                Comparable thisNumber = CommonUtil.convertObject(number, Comparable.class);
                Comparable comToBe = CommonUtil.convertObject(ismTableCell,
                    VirtualCapacityTextCell.class).number;
                return thisNumber.compareTo(comToBe);
            } else {
                return -1;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof VirtualCapacityTextCell)) {
                return false;
            }
            VirtualCapacityTextCell that = (VirtualCapacityTextCell) obj;
            // Equality and hashCode both use the display text. A cell made with the default constructor
            // throws NullPointerException in either method.
            return this.strVal.equals(that.strVal);
        }

        @Override
        public int hashCode() {
            return this.strVal.hashCode();
        }
    }
}
