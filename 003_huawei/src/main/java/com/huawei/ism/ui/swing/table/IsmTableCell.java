/*
 * Models typed values for cells of a Swing JTable, mostly an IsmTable. Each nested subclass of the
 * abstract IsmTableCell stores one kind of value and turns it into display text through toString.
 * It orders itself against cells of the same subclass through compareTo, and hands the table a
 * TableCellRenderer from getRender and, for editable kinds, a TableCellEditor from getEditor. Many
 * renderers are static instances shared by every cell of a kind, so each
 * getTableCellRendererComponent call has to reset the text, colours and icons it changes. Editors
 * copy the edited value back into the cell when stopCellEditing succeeds, and several cells use
 * readResolve to rebuild themselves after deserialization without their transient listeners, icons
 * and sort keys.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IPAddressField;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Unit;
import com.huawei.ism.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.text.Collator;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.EventObject;
import java.util.Objects;
import java.util.TimeZone;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class IsmTableCell implements Comparable<IsmTableCell>, Cloneable, Serializable
{

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = LoggerFactory.getLogger(IsmTableCell.class);

    /**
     * Margin subtracted from the available column width before text is wrapped by the
     * MultiLineTextCell and HyperlinkCell renderers. The subtraction only happens when the width
     * is larger than it, so 200 becomes 185, while a width of 12 is used unchanged instead of
     * turning negative.
     */
    private static final int NUM_15 = 15;

    /**
     * Optional background colour shared by every subclass through getColor and setColor. The
     * TextCell, TextIconCell and HyperlinkCell renderers paint it only when it is non-null.
     * ColorTableCell overrides getColor, so its own colour is used instead of this field.
     */
    private Color color;

    /**
     * Row-number cell: the int index and its decimal text are stored together, rows sort
     * numerically, and the shared renderer centres the text on the row-header background taken
     * from UIManager.
     */
    public static class SequenceNumberCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1387985483412967555L;

        private static TableCellRenderer render = new SequenceNumberRenderer();

        private String strVal;

        private int indexValue;

        public SequenceNumberCell(int index)
        {
            setValue(index);
        }

        /**
         * Keeps indexValue and strVal in step, which equals (on strVal) and hashCode (on
         * indexValue) both rely on; setValue(7) stores 7 and "7", so two cells with index 7 are
         * equal and hash alike.
         */
        public void setValue(int index)
        {
            indexValue = index;
            strVal = String.valueOf(index);
        }

        public int getValue()
        {
            return indexValue;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public String toString()
        {
            return strVal;
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            // A cell of any other subclass makes this one sort first, whichever side of the
            // comparison this cell is on.
            if (!(o instanceof SequenceNumberCell))
            {
                return -1;
            }

            // Uses explicit comparisons instead of subtraction, so Integer.MIN_VALUE against 1
            // still returns -1 rather than an overflowed positive difference.
            int thisVal = indexValue;
            int thatVal = ((SequenceNumberCell) o).indexValue;
            if (thisVal > thatVal)
            {
                return 1;
            }
            else if (thisVal < thatVal)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof SequenceNumberCell))
            {
                return false;
            }
            SequenceNumberCell that = (SequenceNumberCell) obj;

            return strVal.equals(that.strVal);
        }

        @Override
        public int hashCode()
        {
            return indexValue;
        }

        /**
         * Extends DefaultTableCellRenderer directly and never calls the superclass method, so
         * selection, focus and rollover do not change its look. It only sets alignment,
         * background, text and tooltip on itself, then returns itself.
         */
        private static class SequenceNumberRenderer extends DefaultTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                setHorizontalAlignment(CENTER);
                setBackground(UIManager.getColor("IsmTableRowHeader.backgroud"));

                SequenceNumberCell cell = (SequenceNumberCell) value;
                String txt = "";
                // With a null value setText is skipped, so the shared label keeps the text left by
                // the previous row it rendered.
                if (null != cell)
                {
                    txt = cell.strVal;
                    setText(txt);
                }
                // Width left for the text is the column width minus the intercell spacing and the
                // border's left and right insets; a 60-pixel column with spacing 1 and insets of 1
                // and 1 leaves 57 pixels to compare against the measured text width.
                int availableWidth = table.getColumnModel().getColumn(column).getWidth();
                availableWidth -= table.getIntercellSpacing().getWidth();
                Insets borderInsets = getBorder().getBorderInsets(this);
                availableWidth -= (borderInsets.left + borderInsets.right);
                String cellText = getText();
                FontMetrics fm = getFontMetrics(getFont());
                // The tooltip is set only when the text is wider than that space, as the text
                // passed through UCD.wrapTextWithHTML with 300. Otherwise it is cleared, so a
                // tooltip set for an earlier row does not remain on this shared renderer.
                if (fm.stringWidth(cellText) > availableWidth)
                {
                    setToolTipText(UCD.wrapTextWithHTML(fm, cellText, 300));
                }
                else
                {
                    setToolTipText(null);
                }
                return this;
            }
        }

    }

    /**
     * Numeric cell that keeps two values apart: number, a Double used by compareTo, and strVal,
     * the text used by toString, equals and hashCode. The constructors differ in how strVal is
     * formatted and whether number is first converted into another unit, so two cells can sort as
     * equal yet show different text.
     */
    public static class NumberCell<T extends Number> extends IsmTableCell
    {
        private static final long serialVersionUID = 1387989423412967555L;

        private static TableCellRenderer render = new NumberRenderer();

        private String strVal;

        private Double number;

        /**
         * Suffixes for the NumberUnit constructor; getValue returns the text appended to the
         * number, except for Percentage, which switches to percent formatting instead of
         * appending.
         */
        public static enum NumberUnit
        {
            Percentage("%"), SPEEDUNITG("Gb/s"), SPEEDUNITM("Mb/s"), SPEEDUNITK("Kb/s"), SPEEDUNITKB("(KBytes/s)"), SPEEDUNITMB(
                    "(MBytes/s)"), SPEEDUNITGB("(GBytes/s)");

            private String value = "";

            NumberUnit(String unit)
            {
                value = unit;
            }

            public String getValue()
            {
                return value;
            }
        }

        /**
         * number holds the plain double value for sorting even when formatRenderValue shows "--"
         * for one of its marker values.
         */
        public NumberCell(T num)
        {
            number = num.doubleValue();
            formatRenderValue(num);
        }

        /**
         * A non-null, non-empty render string replaces the formatted text while sorting still uses
         * the numeric value, so NumberCell(5, "five") shows "five" and sorts as 5.0.
         */
        public NumberCell(T num, String render)
        {
            number = num.doubleValue();
            formatRenderValue(num);
            if (null != render && !render.isEmpty())
            {
                strVal = render;
            }
        }

        /**
         * The sort value is converted from srcUnit into Unit.DataUnit.BYTE, so cells built from
         * different source units still order on one scale. The text comes from Unit.adaptConvert2
         * applied to the original value and unit.
         */
        public NumberCell(T num, Unit.DataUnit srcUnit)
        {
            number = Unit.convert(num.doubleValue(), srcUnit, Unit.DataUnit.BYTE);
            strVal = Unit.adaptConvert2(num, srcUnit);
        }

        /**
         * Same byte-based sort value as the two-argument unit constructor; needShowOldValue only
         * chooses Unit.adaptConvert instead of Unit.adaptConvert2 for the text.
         */
        public NumberCell(T num, Unit.DataUnit srcUnit, boolean needShowOldValue)
        {
            number = Unit.convert(num.doubleValue(), srcUnit, Unit.DataUnit.BYTE);
            if (needShowOldValue)
            {
                strVal = Unit.adaptConvert(num, srcUnit);
            }
            else
            {
                strVal = Unit.adaptConvert2(num, srcUnit);
            }
        }

        /**
         * Converts from srcUnit to targetUnit and joins the converted Double and the target unit's
         * toString with a space. Whole results keep Double's ".0", so the text starts "2.0 " for a
         * converted value of two.
         */
        public NumberCell(T num, Unit.Scaleble srcUnit, Unit.Scaleble targetUnit)
        {
            number = Unit.convert(num, srcUnit, targetUnit).doubleValue();
            strVal = number + " " + targetUnit.toString();
        }

        /**
         * For Percentage the number is taken as already scaled by 100 and divided back before
         * percent formatting in the default locale with at most two fraction digits: 45.5 becomes
         * 0.455 and prints as 45.5% in an English locale. Any other unit appends its suffix with
         * no space to the text from this(num), so 10 with SPEEDUNITM shows "10Mb/s" and a marker
         * value shows "--Mb/s".
         */
        public NumberCell(T num, NumberUnit unit)
        {
            this(num);
            if (unit == NumberUnit.Percentage)
            {
                NumberFormat formater = NumberFormat.getPercentInstance();
                formater.setMaximumFractionDigits(2);
                strVal = formater.format(num.doubleValue() / 100);
            }
            else
            {
                strVal += unit.getValue();
            }
        }

        private void formatRenderValue(T num)
        {
            // Integer.MIN_VALUE, Long.MIN_VALUE and 0xFFFFFFFFL are shown as "--"; each test
            // compares doubleValue, so an Integer, Long or Double input equal to any of them
            // matches. Any other value uses its own toString, so Integer 5 shows "5" and Double
            // 5.0 shows "5.0".
            if (num.doubleValue() == Integer.MIN_VALUE
                    || Long.MIN_VALUE == num.doubleValue()
                    || 0xFFFFFFFFL == num.doubleValue())
            {
                strVal = "--";
            }
            else
            {
                strVal = num.toString();
            }
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public String toString()
        {
            return strVal;
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            // Any cell of another subclass makes this one sort first.
            if (!(o instanceof NumberCell))
            {
                return -1;
            }
            if (number != null)
            {
                // Both stored numbers are handled as raw Comparable through
                // CommonUtil.convertObject, so the comparison is the Double natural order of the
                // two numbers.
                Comparable thisNumber = CommonUtil.convertObject(number, Comparable.class);
                Comparable comToBe = CommonUtil.convertObject(o, NumberCell.class).number;
                return thisNumber.compareTo(comToBe);
            }

            // Only reached when number is null; such a cell then sorts before every NumberCell it
            // is compared against.
            return -1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof NumberCell))
            {
                return false;
            }
            NumberCell that = (NumberCell) obj;
            // Equality follows the text, not number: NumberCell(5) shows "5" and NumberCell(5.0)
            // shows "5.0", so they are unequal and hash differently although compareTo gives 0 for
            // them.
            return strVal.equals(that.strVal);
        }

        @Override
        public int hashCode()
        {
            return strVal.hashCode();
        }

        /**
         * Sets the cell text on the shared label and passes the plain string on to
         * IsmTableCellRenderer. Right alignment is set both before and after that call, so the
         * result is right-aligned whatever the superclass applies.
         */
        private static class NumberRenderer extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                setHorizontalAlignment(RIGHT);
                NumberCell cell = (NumberCell) value;
                String txt = "";
                if (null != cell)
                {
                    txt = cell.strVal;
                    setText(txt);
                }
                Component ret = super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
                if (ret instanceof JLabel)
                {
                    JLabel label = (JLabel) ret;
                    label.setHorizontalAlignment(RIGHT);
                }

                return ret;
            }

        }

    }

    /**
     * Cell for an Event's start time. The text is recomputed from the event and time zone on every
     * toString call. Rows sort by the raw start time, then by the event serial number when times
     * are equal.
     */
    public static class EventTimeCell extends IsmTableCell
    {
        private static final long serialVersionUID = 5033845650388569377L;

        /**
         * Right-aligns the text and otherwise renders like IsmTableCellRenderer, receiving the
         * EventTimeCell itself as the value.
         */
        private static final class MycustIsmRender extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = -2742087459669157000L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int rowNum, int columnNum)
            {
                setHorizontalAlignment(RIGHT);
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowNum, columnNum);
            }
        }

        private Event event = null;

        private TimeZone zone = null;

        /**
         * EventTimeCell.
         * @param event Event
         * @param zone TimeZone
         */
        public EventTimeCell(Event event, TimeZone zone)
        {
            // event is read by toString, compareTo, equals and hashCode without a null check, so
            // it has to be non-null; zone is only passed on to TimeUtil.gmtToString.
            this.event = event;
            this.zone = zone;
        }

        /**
         * A new renderer is created on every call rather than shared, so no alignment or colour
         * state carries over between cells.
         */
        @Override
        public TableCellRenderer getRender()
        {
            return new MycustIsmRender();
        }

        @Override
        public String toString()
        {
            // The launcher for the event's device decides the scale: for DeviceType.C3 the start
            // time is multiplied by 1000 before TimeUtil.gmtToString formats it in zone, so a
            // stored 42 is passed as 42000. Without a launcher, or for any other device type, the
            // stored value is formatted unchanged.
            Launcher launcher = CommonUtil.getLauncher(event.getIdentifier().getDeviceID());
            long timeLong = event.getStartTime();
            if (null != launcher && DeviceType.C3.equals(launcher.getDevContext().getDeviceType()))
            {
                timeLong = timeLong * 1000L;
            }
            return TimeUtil.gmtToString(timeLong, zone);
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            // Compares the stored start times without the C3 scaling used for display. On a tie
            // the event serial numbers decide, and only an equal time and serial number give 0; a
            // cell of another subclass sorts first.
            if (o instanceof EventTimeCell)
            {
                EventTimeCell timeCell = (EventTimeCell) o;
                if (event.getStartTime() < timeCell.getEvent().getStartTime())
                {
                    return -1;
                }
                else if (event.getStartTime() == timeCell.getEvent().getStartTime())
                {
                    if (event.getIdentifier().getEventSN() < timeCell.getEvent().getIdentifier().getEventSN())
                    {
                        return -1;
                    }
                    else if (event.getIdentifier().getEventSN() == timeCell.getEvent().getIdentifier().getEventSN())
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }
                else
                {
                    return 1;
                }
            }
            return -1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof EventTimeCell))
            {
                return false;
            }
            EventTimeCell other = (EventTimeCell) obj;

            // Equality and hash delegate to Event, so two cells wrapping equal events are equal
            // even when their time zones differ.
            return event.equals(other.getEvent());
        }

        @Override
        public int hashCode()
        {
            return event.hashCode();
        }

        public Event getEvent()
        {
            return event;
        }

    }

    /**
     * Duration cell: the number is converted into seconds once, kept as a Long for sorting, and
     * shown through Unit.adaptTimeConvert. Equality follows the text and the hash follows the
     * seconds.
     */
    public static class TimeCell<T extends Number> extends IsmTableCell
    {
        private static final long serialVersionUID = 3593268772807062814L;

        private String strVal;

        private Long number;

        public TimeCell(T num, Unit.TimeUnit timeUnit)
        {
            // The converted value is cast to Long, so Unit.convert has to return a Long for this
            // input or the cast throws ClassCastException; the text is then built from that
            // seconds value.
            number = (Long) Unit.convert(num, timeUnit, Unit.TimeUnit.SECOND);
            strVal = Unit.adaptTimeConvert(number, Unit.TimeUnit.SECOND);
        }

        @Override
        public TableCellRenderer getRender()
        {
            // A new anonymous right-aligning renderer is created on each call rather than shared
            // across cells.
            return new IsmTableCellRenderer()
            {

                private static final long serialVersionUID = 2674656577722047724L;

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column)
                {
                    setHorizontalAlignment(RIGHT);
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            };
        }

        @Override
        public String toString()
        {
            return strVal;
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            if (o instanceof TimeCell)
            {
                // Sorts numerically by the stored seconds; a cell of another subclass sorts first.
                return number.compareTo(((TimeCell<?>) o).number);
            }
            return -1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof TimeCell))
            {
                return false;
            }
            TimeCell<?> other = (TimeCell<?>) obj;
            return strVal.equals(other.strVal);
        }

        @Override
        public int hashCode()
        {
            return number.hashCode();
        }

    }

    /**
     * Text cell with three modes: read-only, editable through the shared TextEditor, or bound to a
     * caller's JTextField with its own editor and renderer. Sorting uses comparable when both
     * cells have one, and otherwise falls back to locale collation of the text.
     */
    public static class TextCell extends IsmTableCell
    {
        private static final long serialVersionUID = -5299829748480670107L;

        /**
         * Shared by every TextCell that has no custom text field.
         */
        private static TableCellRenderer render = new TextCellRenderer();

        /**
         * Static, so one editor and its single JTextField serve every editable TextCell without a
         * custom field; setEditor replaces it for all of them at once.
         */
        private static TableCellEditor editor = new TextEditor();

        /**
         * Used instead of render whenever customTextField is set.
         */
        private static TableCellRenderer customRender = new TextFieldRender();

        private boolean isEditableBool;

        private String valueStr;

        /**
         * Optional sort key. It is transient, so it is lost on serialization, and readResolve
         * rebuilds the cell without one, after which sorting falls back to the text.
         */
        private transient Comparable comparable;

        private TableCellEditor customEditor = null;

        private transient ActionListener action = null;

        /**
         * When non-null this field switches the cell to customRender and customEditor, which show
         * and edit this component directly.
         */
        private JTextField customTextField;

        public JTextField getCustomTextField()
        {
            return customTextField;
        }

        public void setCustomTextField(JTextField customTextField)
        {
            this.customTextField = customTextField;
        }

        /**
         * The three marker values that NumberCell shows as "--" are shown the same way here and
         * sort as -1.0, so they come before every non-negative number. Other numbers sort by their
         * double value and show their own toString. The cell is never editable.
         */
        public TextCell(Number num)
        {
            if (num.doubleValue() == Integer.MIN_VALUE
                    || Long.MIN_VALUE == num.doubleValue()
                    || 0xFFFFFFFFL == num.doubleValue())
            {
                comparable = -1d;
                valueStr = "--";
            }
            else
            {
                comparable = num.doubleValue();
                valueStr = num.toString();
            }
            isEditableBool = false;
        }

        public TextCell(String value)
        {
            this(value, false);
        }

        public TextCell(String value, boolean isEditable)
        {
            this(value, isEditable, DEFAULT_H_ALIGNMENT);
        }

        /**
         * horizontalAlignment is only stored for getHorizontalAlignment; DEFAULT_H_ALIGNMENT (-1)
         * is what the shorter constructors pass.
         */
        public TextCell(String value, boolean isEditable, int horizontalAlignment)
        {
            valueStr = value;
            isEditableBool = isEditable;
            this.horizontalAlignment = horizontalAlignment;
        }

        /**
         * comp becomes the sort key, so TextCell("10", 10) sorts after TextCell("9", 9) even
         * though collating the text alone would put "10" first.
         */
        public TextCell(String value, Comparable comp)
        {
            this(value);
            comparable = comp;
        }

        /**
         * Binds the cell to the given field: a TextEditor is built around it as this cell's own
         * editor, the cell is marked editable, and action is kept for getAction.
         */
        public TextCell(JTextField textField, String value, ActionListener action)
        {
            this(value, true);
            customTextField = textField;
            customEditor = new TextEditor(textField);
            this.action = action;
        }

        @Override
        public TableCellRenderer getRender()
        {
            if (null != customTextField)
            {
                return customRender;
            }
            return render;
        }

        /**
         * Picks the editor in priority order: this cell's custom editor when a text field was
         * given, then the shared static editor for editable cells, else null.
         */
        @Override
        public TableCellEditor getEditor()
        {
            if (null != customTextField)
            {
                return customEditor;
            }
            if (isEditableBool)
            {
                return TextCell.editor;
            }
            else
            {
                return null;
            }
        }

        /**
         * Although it is an instance method, it replaces the editor used by every editable
         * TextCell and subclass without a custom field, because it writes the static field.
         */
        public void setEditor(TableCellEditor editor)
        {
            TextCell.setStaticEditor(editor);
        }

        private static void setStaticEditor(TableCellEditor editorParam)
        {
            editor = editorParam;
        }

        @Override
        public ActionListener getAction()
        {
            return action;
        }

        /**
         * Stores the text and, when the cell has an editor, also puts it into that editor's text
         * field so an open editor shows it. The casts need getEditor() to return a
         * DefaultCellEditor over a JTextField, as TextEditor is; for cells using the shared editor
         * that field is shared too.
         */
        public void setText(String text)
        {
            valueStr = text;
            if (getEditor() != null)
            {
                DefaultCellEditor defaultCellEditor = (DefaultCellEditor) getEditor();
                JTextField textField = (JTextField) defaultCellEditor.getComponent();
                textField.setText(text);
            }
        }

        @Override
        public String toString()
        {
            // Values that Utils.isNullStr reports are displayed as "--", while getValue still
            // returns the raw valueStr.
            if (Utils.isNullStr(valueStr))
            {
                return "--";
            }
            return valueStr;
        }

        public String getValue()
        {
            return valueStr;
        }

        /**
         * Replaces the deserialized object with a fresh read-only TextCell holding only the text:
         * editability, custom field and editor, action, alignment, background colour and sort key
         * are all reset.
         */
        protected Object readResolve() throws ObjectStreamException
        {
            return new TextCell(this.valueStr, null);
        }

        /**
         * compare with another.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof TextCell))
            {
                return -1;
            }
            // The comparables decide only when both are present; if either is missing, both cells
            // fall back to the text, even if one of them has a comparable.
            TextCell that = (TextCell) o;

            if (null != this.comparable && null != ((TextCell) o).comparable)
            {
                Comparable thisVal = this.comparable;
                Comparable thatVal = that.comparable;
                return thisVal.compareTo(thatVal);
            }
            else
            {
                // val1 is the other cell's text and val2 this cell's, so the collator compares
                // this against that.
                String val1 = that.valueStr;
                String val2 = this.valueStr;
                // A null text sorts before any other text, and two null texts are equal.
                if (null == val1 || null == val2)
                {
                    return (val1 == val2) ? 0 : ((null == val2) ? -1 : 1);
                }
                // Collator.getInstance uses the default locale, so the order follows that locale's
                // rules rather than raw char values.
                return Collator.getInstance().compare(val2, val1);

            }
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }

            if (!(object instanceof TextCell))
            {
                return false;
            }

            TextCell that = (TextCell) object;

            // Equality and hash use only the text; the sort key, editability and colour are
            // ignored, so TextCell("x", 1) equals TextCell("x", 2).
            return valueStr.equals(that.valueStr);

        }

        @Override
        public int hashCode()
        {
            return valueStr.hashCode();
        }

        /**
         * Renders through IsmTableCellRenderer and then, for a TextCell with a colour, overrides
         * the background with that colour.
         */
        static class TextCellRenderer extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
                if (value instanceof TextCell)
                {
                    TextCell cell = (TextCell) value;
                    if (null != cell.getColor())
                    {
                        comp.setBackground(cell.getColor());
                    }
                }

                return comp;
            }
        }

        /**
         * Renders a TextCell bound to a JTextField. Unselected rows get a label with the field's
         * current text and alignment, and the selected row gets the field itself, so the live
         * component is shown.
         */
        static class TextFieldRender extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 725238083212111020L;

            public TextFieldRender()
            {

            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                if (!(value instanceof TextCell))
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                TextCell cell = (TextCell) value;
                if (!isSelected)
                {
                    // The text comes from customTextField, not valueStr, so the row shows what the
                    // field holds even before editing is stopped.
                    Component component = super.getTableCellRendererComponent(table, cell.customTextField.getText(),
                            isSelected, hasFocus, row, column);
                    if (component instanceof JLabel)
                    {
                        JLabel label = (JLabel) component;
                        label.setHorizontalAlignment(cell.customTextField.getHorizontalAlignment());
                    }
                    return component;
                }
                return cell.customTextField;
            }
        }

        /**
         * DefaultCellEditor over a JTextField. It loads the cell's valueStr when editing starts
         * and writes the field's text back to that cell when editing stops successfully.
         */
        static class TextEditor extends DefaultCellEditor
        {

            private static final long serialVersionUID = 1L;

            /**
             * The cell passed to the last getTableCellEditorComponent call; with the shared editor
             * it is whichever TextCell was edited most recently.
             */
            private TextCell currentCell;

            /**
             * isCellEditable for all cells.
             * @param anEvent EventObject
             * @return boolean
             */
            public boolean isCellEditable(EventObject anEvent)
            {
                // Overrides DefaultCellEditor's click-count check, so any event, including a
                // single click, starts editing.
                return true;
            }

            public TextEditor(JTextField textField)
            {
                super(textField);

            }

            public TextEditor()
            {
                super(new JTextField());
            }

            /**
             * getTableCellEditorComponent.
             * @param table JTable
             * @param value Object
             * @param isSelected boolean
             * @param row int
             * @param column int
             * @return Component
             */
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column)
            {
                // A value that is not a TextCell opens with empty text and leaves currentCell
                // pointing at the previously edited cell.
                String val = "";
                if (value instanceof TextCell)
                {
                    currentCell = (TextCell) value;
                    val = currentCell.valueStr;
                }
                ((JTextField) getComponent()).setText(val);

                return editorComponent;
            }

            /**
             * stopCellEditing.
             * @return boolean
             */
            public boolean stopCellEditing()
            {
                // The write-back happens only after the delegate accepts the stop, and it goes to
                // currentCell, so getTableCellEditorComponent must have received a TextCell before
                // this is called.
                boolean success = delegate.stopCellEditing();
                if (success)
                {
                    currentCell.valueStr = ((JTextField) getComponent()).getText();
                }

                return success;
            }
        }

        /**
         * Field initialisers run before constructor bodies, so the three-argument constructor's
         * assignment replaces this default even though the field is declared after the
         * constructors.
         */
        private int horizontalAlignment = DEFAULT_H_ALIGNMENT;

        public static final int DEFAULT_H_ALIGNMENT = -1;

        public int getHorizontalAlignment()
        {
            return horizontalAlignment;
        }

        public void setHorizontalAlignment(int horizontalAlignment)
        {
            this.horizontalAlignment = horizontalAlignment;
        }

        /**
         * Requires a cell built with a JTextField; it changes only that field's editability, while
         * isEditableBool and getEditor are untouched.
         */
        public void setEditable(boolean flag)
        {
            customTextField.setEditable(flag);
        }

    }

    /**
     * Cell showing a text together with an icon.
     */
    public static class TextIconCell extends IsmTableCell
    {
        private static final long serialVersionUID = -5299829748480670107L;

        /**
         * Text-and-icon cell drawn by one shared renderer. Sorting, equality and hashing all go
         * through comparable, which defaults to the description text.
         */
        private static TableCellRenderer render = new TextIconRender();

        /**
         * Both fields are transient and this class defines no readResolve, so a deserialized cell
         * has neither a sort key nor an icon.
         */
        private transient Comparable comparable = null;

        private transient Icon iconImg = null;

        private String desc;

        private String tips;

        private int textPosition = SwingConstants.LEFT;

        /**
         * The description doubles as the sort key, so these cells sort by their text.
         */
        public TextIconCell(String desc, Icon iconImg)
        {
            this(desc, iconImg, desc);
        }

        /**
         * textPosition is later passed to setHorizontalTextPosition, placing the text relative to
         * the icon.
         */
        public TextIconCell(String desc, Icon iconImg, int textPosition)
        {
            this(desc, iconImg, desc);
            this.textPosition = textPosition;
        }

        public TextIconCell(String desc, Icon iconImg, Comparable comp)
        {
            this.desc = desc;
            this.iconImg = iconImg;
            this.comparable = comp;
        }

        public void setTips(String tips)
        {
            this.tips = tips;
        }

        static class TextIconRender extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            public TextIconRender()
            {

            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {

                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);

                // Outside an IsmTable the superclass label is returned as is, without the icon,
                // text position, colour or tooltip.
                if (!(table instanceof IsmTable))
                {
                    return comp;
                }

                if (value instanceof TextIconCell)
                {
                    TextIconCell cell = (TextIconCell) value;
                    setValue(cell, comp);

                    if (null != cell.getColor())
                    {
                        comp.setBackground(cell.getColor());
                    }
                    // The tooltip is applied only when StringUtils.isNULLStr does not report tips;
                    // otherwise whatever the superclass set remains.
                    if (!StringUtils.isNULLStr(cell.tips))
                    {
                        comp.setToolTipText(cell.tips);
                    }
                }
                return comp;
            }

            /**
             * Sets icon, text and text position on every call, so the shared label does not keep
             * the previous row's values.
             */
            private void setValue(TextIconCell cell, JLabel comp)
            {
                comp.setIcon(cell.iconImg);
                comp.setText(cell.desc);
                comp.setHorizontalTextPosition(cell.textPosition);
            }
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof TextIconCell))
            {
                return -1;
            }
            // Raw Comparable comparison of the two sort keys, so both keys have to be of mutually
            // comparable types.
            Comparable thisVal = this.comparable;
            Comparable thatVal = ((TextIconCell) o).comparable;
            return thisVal.compareTo(thatVal);
        }

        @Override
        public String toString()
        {
            return desc;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof TextIconCell))
            {
                return false;
            }

            TextIconCell textIconCell = (TextIconCell) obj;

            // Equality and hash come from the sort key only, so two cells with the same
            // description but different icons are equal.
            return comparable.equals(textIconCell.comparable);
        }

        @Override
        public int hashCode()
        {
            return comparable.hashCode();
        }
    }

    /**
     * MultiLine TextCell
     */
    public static class MultiLineTextCell extends TextCell
    {
        private static final long serialVersionUID = 1L;

        /**
         * TextCell whose shared renderer passes the raw value through UCD.wrapTextWithHTML.
         * Equality and hashing add line to the TextCell rules.
         */
        private static final TableCellRenderer RENDERER = new MultiLinetextCellRender();

        /**
         * The count handed to UCD.wrapTextWithHTML as its last argument; it also takes part in
         * equals and hashCode.
         */
        private int line;

        public MultiLineTextCell(String value, int line)
        {
            super(value);
            this.line = line;
        }

        static class MultiLinetextCellRender extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Values of other types get the plain IsmTableCellRenderer rendering.
                if (!(value instanceof MultiLineTextCell))
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
                MultiLineTextCell cell = (MultiLineTextCell) value;
                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                // Width from getAvailableWidth, reduced by NUM_15 only when larger, so 200 wraps
                // at 185 and 12 stays 12.
                int width = getAvailableWidth(table, column);
                // Wraps cell.getValue(), the raw text, not toString, so an empty value is not
                // replaced by "--".
                String showText = UCD.wrapTextWithHTML(getFontMetrics(getFont()), cell.getValue(),
                        width > NUM_15 ? width - NUM_15 : width, cell.getLine());
                comp.setText(showText);
                return comp;
            }

        }

        @Override
        public TableCellRenderer getRender()
        {
            return RENDERER;
        }

        public int getLine()
        {
            return line;
        }

        public void setLine(int line)
        {
            this.line = line;
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = super.hashCode();
            result = prime * result + line;
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            // Requires equal text through TextCell.equals first, then the same line.
            if (!super.equals(obj))
                return false;
            if (!(obj instanceof MultiLineTextCell))
            {
                return false;
            }
            MultiLineTextCell other = (MultiLineTextCell) obj;
            if (line != other.line)
            {
                return false;
            }
            if (getValue() == null)
            {
                if (other.getValue() != null)
                {
                    return false;
                }
                return true;
            }
            if (!getValue().equals(other.getValue()))
            {
                return false;
            }
            return true;
        }

    }

    /**
     * MsgTextCell
     */
    public static class MsgTextCell extends TextCell
    {
        private static final long serialVersionUID = 3339548415230346819L;

        /**
         * Placeholder drawn in grey italics in unselected rows while the value is empty; it is
         * never stored as the cell value.
         */
        private String emptyMsg;

        private static TableCellRenderer cellRenderer = new MsgTextCellRender();

        public MsgTextCell(JTextField textField, String value, String emptyMsg)
        {
            // Builds the cell through the custom-text-field constructor with no action, so it
            // always uses the field's own editor.
            super(textField, value, null);
            this.emptyMsg = emptyMsg;
        }

        @Override
        public String toString()
        {
            // Unlike TextCell, a null value reads as "" rather than "--".
            return getValue() == null ? "" : getValue();
        }

        static class MsgTextCellRender extends TextFieldRender
        {

            private static final long serialVersionUID = -2926896877368703316L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                Component res = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Selected rows keep TextFieldRender's result, which is the live text field; only
                // unselected rows are restyled.
                if (value instanceof MsgTextCell && !isSelected)
                {
                    MsgTextCell cell = (MsgTextCell) value;
                    // For an empty value the label is rendered again with emptyMsg as its text,
                    // then given an italic copy of its current font and grey text.
                    if (Utils.isNullStr(cell.getValue()))
                    {
                        res = super.getTableCellRendererComponent(table, cell.emptyMsg, isSelected, hasFocus, row,
                                column);
                        Font font = res.getFont();
                        res.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
                        res.setForeground(Color.GRAY);
                    }
                    else
                    {
                        // Non-empty values are set to black, replacing the grey that an empty row
                        // applies to the same shared component.
                        res.setForeground(Color.BLACK);
                    }
                }
                return res;
            }

        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = super.hashCode();
            // Combines the TextCell hash with emptyMsg's hash, using 0 for a null placeholder.
            result = prime * result + ((emptyMsg == null) ? 0 : emptyMsg.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (!super.equals(obj))
                return false;
            if (!(obj instanceof MsgTextCell))
                return false;
            MsgTextCell other = (MsgTextCell) obj;
            if (emptyMsg == null)
            {
                if (other.emptyMsg != null)
                    return false;
            }
            else if (!emptyMsg.equals(other.emptyMsg))
                return false;
            return true;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return cellRenderer;
        }
    }

    /**
     * 以十六进制显示的 cell。
     */
    public static class HexCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1301099298444266359L;

        private static TableCellRenderer render = new HexRenderer();

        /**
         * Long shown in hexadecimal: value is the sort and equality key, and hexVal the text built
         * from it.
         */
        private long value;

        private String hexVal;

        public HexCell(long val)
        {
            setValue(val);
        }

        public void setValue(long val)
        {
            value = val;
            // Long.toHexString reads the value as unsigned, so 255 gives "0xFF" and -1 gives
            // "0xFFFFFFFFFFFFFFFF"; the digits are uppercased with ResourceManager's locale.
            hexVal = "0x" + Long.toHexString(val).toUpperCase(ResourceManager.getLocale());
        }

        public long getValue()
        {
            return value;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public String toString()
        {
            return hexVal;
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof HexCell))
            {
                return -1;
            }

            // Compares signed values, so -1 sorts before 0 even though its hex text is longer and
            // larger.
            long thatVal = ((HexCell) o).value;
            long thisVal = this.value;
            return thisVal < thatVal ? -1 : thisVal == thatVal ? 0 : 1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof HexCell))
            {
                return false;
            }
            HexCell that = (HexCell) obj;
            return this.value == that.value;
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        private static class HexRenderer extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // A null value renders empty text; otherwise the prebuilt hex string is shown,
                // left-aligned after the superclass call.
                HexCell cell = (HexCell) value;
                String txt = "";
                if (null != cell)
                {
                    txt = cell.hexVal;
                    setText(txt);
                }
                Component ret = super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
                if (ret instanceof JLabel)
                {
                    JLabel label = (JLabel) ret;
                    label.setHorizontalAlignment(LEFT);
                }

                return ret;
            }

        }
    }

    public static class DateCell extends IsmTableCell
    {
        private static final long serialVersionUID = 2908302654849526723L;

        private static TableCellRenderer render = new DateRenderer();

        /**
         * Sort and equality key; 0 for every non-positive input.
         */
        private long dateValue;

        private String localDate;

        public DateCell(long date, TimeZone timeZone)
        {
            setDate(date, timeZone);
        }

        public DateCell(long date)
        {
            this(date, null);
        }

        public void setDate(long date, TimeZone timeZone)
        {
            // Non-positive dates are shown as empty text and stored as 0, so all such cells tie in
            // sorting and are equal to one another.
            if (date <= 0L)
            {
                localDate = "";
                dateValue = 0L;
            }
            else
            {
                // A null time zone falls back to TimeZone.getDefault().
                localDate = TimeUtil.gmtToString(date, null != timeZone ? timeZone : TimeZone.getDefault());
                dateValue = date;
            }
        }

        public long getDate()
        {
            return dateValue;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public String toString()
        {
            return localDate;
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof DateCell))
            {
                return -1;
            }

            long thatVal = ((DateCell) o).dateValue;
            long thisVal = this.dateValue;
            return thisVal < thatVal ? -1 : thisVal == thatVal ? 0 : 1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof DateCell))
            {
                return false;
            }
            DateCell that = (DateCell) obj;
            return this.dateValue == that.dateValue;
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        private static class DateRenderer extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Right alignment is set only for a non-null cell, so for a null value the shared
                // label keeps its previous alignment and receives empty text.
                DateCell cell = (DateCell) value;
                String txt = "";
                if (null != cell)
                {
                    txt = cell.localDate;
                    setText(txt);
                    // 居右对齐
                    this.setHorizontalAlignment(RIGHT);
                }

                return super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);
            }

        }
    }

    public static class ProgressCell extends IsmTableCell
    {

        private static final long serialVersionUID = 2612835114424245620L;

        private static TableCellRenderer proRender = new ProgressCellRender();

        private static TableCellRenderer defRender = new IsmTableCellRenderer();

        /**
         * -1 marks an invalid progress; setProgress stores it for any value outside
         * 0..maxProgress.
         */
        private int progressValue = -1;

        /**
         * Upper bound for valid progress and the progress bar's maximum.
         */
        private int maxProgress = 100;

        private String strProgress;

        public ProgressCell(int progress)
        {
            setProgress(progress);
        }

        public ProgressCell(int progress, int max)
        {
            // maxProgress is set before setProgress because the validity check reads it: with max
            // 200, progress 150 is kept, while with the default 100 it would become -1.
            this.maxProgress = max;
            setProgress(progress);
        }

        /**
         * Out-of-range values become -1 and leave strProgress unchanged, which is harmless because
         * toString and getRender check validity first; with max 100, setProgress(120) makes
         * toString return "--".
         */
        public final void setProgress(int progress)
        {
            progressValue = progress;
            if (isProgressValid())
            {
                strProgress = String.valueOf(progressValue);
            }
            else
            {
                progressValue = -1;
            }
        }

        public final int getProgress()
        {
            return this.progressValue;
        }

        @Override
        public TableCellRenderer getRender()
        {
            // Valid progress is drawn as a bar, and invalid progress as plain text through a
            // default IsmTableCellRenderer, which shows "--".
            if (isProgressValid())
            {
                return proRender;
            }
            else
            {
                return defRender;
            }
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof ProgressCell))
            {
                return -1;
            }

            // Invalid cells hold -1, so they sort before every valid progress, including 0.
            int thatVal = ((ProgressCell) o).progressValue;
            int thisVal = this.progressValue;
            return thisVal < thatVal ? -1 : thisVal == thatVal ? 0 : 1;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof ProgressCell))
            {
                return false;
            }
            ProgressCell that = (ProgressCell) obj;
            return this.progressValue == that.progressValue;
        }

        @Override
        public int hashCode()
        {
            return super.hashCode();
        }

        private boolean isProgressValid()
        {
            // Both bounds are inclusive, so 0 and maxProgress are valid.
            return this.progressValue >= 0 && this.progressValue <= this.maxProgress;
        }

        @Override
        public String toString()
        {
            if (isProgressValid())
            {
                return strProgress;
            }
            else
            {
                return "--";
            }
        }

        /**
         * One JProgressBar is shared by every ProgressCell and reconfigured from the cell on each
         * call.
         */
        private static class ProgressCellRender extends CustomTableCellRender
        {
            private static final long serialVersionUID = -5349538963044586067L;

            private JProgressBar progressBar;

            public ProgressCellRender()
            {
                progressBar = new JProgressBar();
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Fixes the bar height at 14 while keeping its preferred width.
                progressBar.setMinimumSize(new Dimension(1, 14));
                progressBar.setPreferredSize(new Dimension(progressBar.getPreferredSize().width, 14));
                if (value instanceof ProgressCell)
                {
                    ProgressCell cell = (ProgressCell) value;
                    // The maximum is set before the value, so the bar's model does not clamp a
                    // value that only fits the new maximum; with a previous maximum of 100, a cell
                    // with max 200 and progress 150 still shows 150.
                    progressBar.setMaximum(cell.maxProgress);
                    if (cell.isProgressValid())
                    {
                        progressBar.setStringPainted(true);
                        progressBar.setValue(cell.progressValue);
                    }
                    else
                    {
                        // Invalid progress hides the painted string and empties the bar.
                        progressBar.setStringPainted(false);
                        progressBar.setValue(0);
                    }
                }
                // renderComponent places the bar in a new panel, which setBackGround colours; the
                // bar itself is what this method returns.
                JComponent renderedComp = renderComponent(progressBar);

                setBackGround(table, isSelected, row, renderedComp);
                return progressBar;
            }

        }
    }

    public static class CheckBoxCell extends IsmTableCell
    {
        private static final long serialVersionUID = 952142792300517820L;

        /**
         * Renderer and editor are static, so one check box component of each serves every
         * CheckBoxCell.
         */
        private static TableCellRenderer render = new CheckBoxRenderer();

        private static TableCellEditor editor = new CheckBoxEditor();

        private boolean selected;

        public CheckBoxCell(boolean isSelect)
        {
            selected = isSelect;
        }

        public boolean isSelected()
        {
            return selected;
        }

        public void setSelected(boolean selected)
        {
            this.selected = selected;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public TableCellEditor getEditor()
        {
            return editor;
        }

        /**
         * Always returns "", rendering is left to the cellRenderer and cellEditor.
         */
        @Override
        public String toString()
        {
            // The state is shown only by the renderer and editor, so the text is always empty.
            return "";
        }

        /**
         * compareTo all CheckBoxCell are equals.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            // Every comparison returns 0, so sorting by this column treats all rows as tied.
            return 0;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof CheckBoxCell))
            {
                return false;
            }
            CheckBoxCell that = (CheckBoxCell) obj;
            return this.selected == that.selected;
        }

        @Override
        public int hashCode()
        {
            return this.selected ? 1 : 0;
        }

        /**
         * Centred JCheckBox editor. It copies the background and border of the cell's current
         * renderer so the editor looks like the rendered cell. It does not write back into the
         * cell: DefaultCellEditor's check box delegate reports a Boolean as the editor value.
         */
        static class CheckBoxEditor extends DefaultCellEditor
        {

            private static final long serialVersionUID = 1L;

            public CheckBoxEditor()
            {
                super(new JCheckBox());
                JCheckBox checkBox = (JCheckBox) getComponent();
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            }

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column)
            {
                setValue(value);

                // Asks the table for this cell's renderer with hasFocus forced to true and copies
                // its background and border; a null component leaves the editor transparent.
                TableCellRenderer renderer = table.getCellRenderer(row, column);
                Component c = renderer.getTableCellRendererComponent(table, value, isSelected, true, row, column);
                if (c != null)
                {
                    editorComponent.setOpaque(true);
                    editorComponent.setBackground(c.getBackground());
                    if (c instanceof JComponent)
                    {
                        editorComponent.setBorder(((JComponent) c).getBorder());
                    }
                }
                else
                {
                    editorComponent.setOpaque(false);
                }

                return editorComponent;
            }

            /**
             * Accepts a Boolean, the exact string "true" (so "TRUE" gives false) or a
             * CheckBoxCell; any other value, including null, unchecks the box.
             */
            public void setValue(Object value)
            {
                boolean selected = false;
                if (value instanceof Boolean)
                {
                    selected = (Boolean) value;
                }
                else if (value instanceof String)
                {
                    selected = value.equals("true");
                }
                else if (value instanceof CheckBoxCell)
                {
                    selected = ((CheckBoxCell) value).isSelected();
                }
                ((JCheckBox) getComponent()).setSelected(selected);
            }
        }

        /**
         * Implements TableCellRenderer directly with one reused JCheckBox, so it gets no colouring
         * from IsmTableCellRenderer and picks backgrounds itself.
         */
        private static class CheckBoxRenderer implements TableCellRenderer
        {
            private static final long serialVersionUID = 1L;

            private JCheckBox checkBox;

            private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

            public CheckBoxRenderer()
            {
                checkBox = new JCheckBox();
                checkBox.setHorizontalAlignment(SwingConstants.CENTER);
                checkBox.setBorderPainted(true);
                checkBox.setOpaque(true);
            }

            /**
             * Map to different backgroud under different table status.
             * @param table
             * @param value
             * @param isSelected
             * @param hasFocus
             * @param row
             * @param column
             * @return Component
             */
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // For a non-CheckBoxCell value or a table other than IsmTable the check box is
                // returned unchanged, with the state and colours of the last cell it drew.
                if (!(value instanceof CheckBoxCell))
                {
                    return checkBox;
                }

                if (!(table instanceof IsmTable))
                {
                    return checkBox;
                }

                CheckBoxCell cell = (CheckBoxCell) value;
                IsmTable ismTable = (IsmTable) table;

                checkBox.setEnabled(table.isEnabled());
                // Background priority: selection, then disabled table, then the rollover row, then
                // odd rows with the alternate colour and even rows with the plain background;
                // unselected row 3 of an enabled table outside the rollover gets
                // Table.alternateRowColor.
                if (isSelected)
                {
                    checkBox.setBackground(table.getSelectionBackground());
                }
                else if (!table.isEnabled())
                {
                    checkBox.setBackground(UIManager.getColor("Table.disabledBackgound"));
                }
                else if (ismTable.getCurRolloverRow() == row)
                {

                    checkBox.setBackground(UIManager.getColor("Table.rolloverColor"));
                }
                else
                {
                    if (row % 2 != 0)
                    {
                        checkBox.setBackground(UIManager.getColor("Table.alternateRowColor"));
                    }
                    else
                    {
                        checkBox.setBackground(UIManager.getColor("Table.backgound"));
                    }
                }
                checkBox.setSelected(cell.selected);
                checkBox.setBorder(noFocusBorder);
                return checkBox;
            }
        }
    }

    public static class IconCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1808111220086856741L;

        /**
         * Icon-with-text cell. Sorting, equality and hashing use comparable, and getAction returns
         * the listener given at construction.
         */
        private static IconRenderer render = new IconRenderer();

        /**
         * Transient; readResolve restores it as the description text.
         */
        private transient Comparable comparable;

        /**
         * cannot be put into ObjectOutputStream. serializable always fill in null.
         */
        private transient Icon iconValue;

        private String descStr;

        /**
         * Passed to setHorizontalTextPosition, placing the text relative to the icon.
         */
        private int textAlignValue = SwingConstants.TRAILING;

        /**
         * Passed to setHorizontalAlignment for the whole label; setCellAlign changes it.
         */
        private int cellAlignValue = SwingConstants.LEFT;

        // cannot be put into ObjectOutputStream. serializable always return null.
        private transient ActionListener actionListener;

        public IconCell(Icon icon, String desc)
        {
            // The description is both the text and the sort key.
            this(icon, desc, desc);
        }

        public IconCell(Icon icon, String desc, Comparable comp)
        {
            setIcon(icon);
            setDescription(desc);
            this.comparable = comp;
        }

        public IconCell(Icon icon, String desc, ActionListener action, int textAlign)
        {
            this(icon, desc, desc);
            this.actionListener = action;
            textAlignValue = textAlign;
        }

        public final void setIcon(Icon icon)
        {
            iconValue = icon;
        }

        public final void setDescription(String desc)
        {
            // A null description is stored as "", so toString never returns null.
            if (null == desc)
                descStr = "";
            else
                descStr = desc;

        }

        @Override
        public ActionListener getAction()
        {
            // Without its own listener the base getAction result, null, is returned.
            if (null == actionListener)
                return super.getAction();
            else
                return actionListener;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        public void setCellAlign(int align)
        {
            cellAlignValue = align;
        }

        @Override
        public String toString()
        {
            return descStr;
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            // Raw Comparable comparison of the sort keys, so both keys have to be of mutually
            // comparable types.
            if (!(o instanceof IconCell))
            {
                return -1;
            }
            Comparable thisVal = this.comparable;
            Comparable thatVal = ((IconCell) o).comparable;
            return thisVal.compareTo(thatVal);
        }

        protected Object readResolve() throws ObjectStreamException
        {
            // After deserialization the cell keeps only the description, used as the sort key;
            // icon, listener, alignments and colour are reset.
            return new IconCell(null, this.descStr, this.descStr);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof IconCell))
            {
                return false;
            }

            IconCell iconCell = (IconCell) obj;

            // Equality and hash use only the sort key; icons and alignment are ignored.
            return comparable.equals(iconCell.comparable);
        }

        @Override
        public int hashCode()
        {
            return comparable.hashCode();
        }

        private static class IconRenderer extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = 1838867602833336191L;

            public IconRenderer()
            {
                setOpaque(true);
            }

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                JLabel comp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                // Outside an IsmTable the superclass label is returned without the icon or
                // alignment.
                if (!(table instanceof IsmTable))
                {
                    return comp;
                }

                setValue(value, comp);

                return comp;
            }

            /**
             * Sets icon, text, text position and alignment on each call, so the shared label does
             * not keep values from the previous row.
             */
            private void setValue(Object value, JLabel comp)
            {
                if (value instanceof IconCell)
                {
                    IconCell cell = (IconCell) value;
                    comp.setIcon(cell.iconValue);
                    comp.setText(cell.descStr);
                    comp.setHorizontalTextPosition(cell.textAlignValue);
                    comp.setHorizontalAlignment(cell.cellAlignValue);
                }
            }
        }
    }

    public static class HyperlinkCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1808111220086856741L;
        /**
         * Foreground colours for wrapped text; they are the same colours as the #0068ff rollover
         * and #4286d3 default written into the unwrapped HTML strings.
         */
        public static final Color ROLLOVER_COLOR = new Color(0x0068FF);
        public static final Color NORMAL_COLOR = new Color(0x4286D3);

        private static HyperlinkRenderer render = new HyperlinkRenderer();

        private String descStr;

        private String rolloverHLink;

        private String normalHLink;

        /**
         * 0 shows the prebuilt HTML strings; a positive value makes the renderer wrap the text and
         * passes the value to UCD.wrapTextWithHTML.
         */
        private int wrapLine = 0;

        private transient ActionListener actionListener = null;

        private String tips;

        public HyperlinkCell(String desc, ActionListener action)
        {
            // Uses the default link colour and no wrapping.
            this(desc, action, 0);
        }

        public HyperlinkCell(String desc, ActionListener action, int wrapLine)
        {
            setDescription(desc);
            this.actionListener = action;
            this.wrapLine = wrapLine;
        }

        /**
         * Builds plain "<html>" strings without a font colour for both states and no action.
         */
        public HyperlinkCell(String desc)
        {
            if (null == desc)
                descStr = "";
            else
                descStr = desc;

            rolloverHLink = "<html>" + descStr;
            normalHLink = "<html>" + descStr;
        }

        public final void setDescription(String desc)
        {
            this.setDescription(desc, null);
        }

        /**
         * Rollover text is always coloured #0068ff, and the normal text uses norMalcolor or
         * #4286d3 when null, so ("Open", "#ff0000") gives "<html><font color=#ff0000>Open" for the
         * normal state.
         */
        public final void setDescription(String desc, String norMalcolor)
        {
            if (null == desc)
                descStr = "";
            else
                descStr = desc;

            rolloverHLink = "<html><font color=#0068ff>" + descStr;
            normalHLink = "<html><font color=" + (norMalcolor == null ? "#4286d3" : norMalcolor) + ">" + descStr;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public ActionListener getAction()
        {
            return actionListener;
        }

        @Override
        public String toString()
        {
            return descStr;
        }

        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof HyperlinkCell))
            {
                return -1;
            }
            // Plain String.compareTo on the text, so ordering is case-sensitive by char value,
            // unlike TextCell's locale collation.
            Comparable thisVal = this.descStr;
            Comparable thatVal = ((HyperlinkCell) o).descStr;
            return thisVal.compareTo(thatVal);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof HyperlinkCell))
            {
                return false;
            }

            HyperlinkCell cell = (HyperlinkCell) obj;

            // Equality and hash use only the text; action, colours, wrapping and tips are ignored.
            return descStr.equals(cell.descStr);
        }

        @Override
        public int hashCode()
        {
            return descStr.hashCode();
        }

        protected Object readResolve() throws ObjectStreamException
        {
            // After deserialization only the text survives, with default colours; listener,
            // wrapping, tips and any custom normal colour are lost.
            return new HyperlinkCell(this.descStr, null);
        }

        /**
         * Centred, opaque renderer that swaps link colours when the mouse is over this exact cell
         * of an IsmTable.
         */
        private static class HyperlinkRenderer extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = -872602276192708959L;

            public HyperlinkRenderer()
            {
                setOpaque(true);
                setHorizontalAlignment(CENTER);
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                JLabel lable = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);
                if (!(table instanceof IsmTable))
                {
                    return lable;
                }

                IsmTable ismTable = (IsmTable) table;
                if (value instanceof HyperlinkCell)
                {
                    HyperlinkCell cell = (HyperlinkCell) value;
                    // Rollover state needs both the row and the column to match, so hovering
                    // elsewhere in the row keeps the normal colour.
                    if (ismTable.getCurRolloverRow() == row && ismTable.getCurRolloverColumn() == column)
                    {
                        if (cell.getWrapLine() > 0)
                        {
                            int width = getAvailableWidth(ismTable, column);
                            // The plain text is wrapped at the available width less NUM_15 when
                            // larger, and the colour comes from setForeground because the wrapped
                            // text carries none.
                            String showText = UCD.wrapTextWithHTML(lable.getFontMetrics(lable.getFont()), cell.getDescStr(), width > NUM_15 ? width - NUM_15 : width, cell.getWrapLine());
                            lable.setText(showText);
                            lable.setForeground(ROLLOVER_COLOR);
                        }
                        else
                        {
                            lable.setText(cell.rolloverHLink);
                        }
                    }
                    else
                    {
                        if (cell.getWrapLine() > 0)
                        {
                            int width = getAvailableWidth(ismTable, column);
                            String showText = UCD.wrapTextWithHTML(lable.getFontMetrics(lable.getFont()), cell.getDescStr(), width > NUM_15 ? width - NUM_15 : width, cell.getWrapLine());
                            lable.setText(showText);
                            lable.setForeground(NORMAL_COLOR);
                        }
                        else
                        {
                            lable.setText(cell.normalHLink);
                        }
                    }
                    
                    // An explicit background colour and a tip not reported by
                    // StringUtils.isNULLObjectOrNullStr are applied after the text; otherwise the
                    // superclass values remain.
                    if (null != cell.getColor())
                    {
                        lable.setBackground(cell.getColor());
                    }
                    String tip = cell.getTips();
                    if (!StringUtils.isNULLObjectOrNullStr(tip))
                    {
                        lable.setToolTipText(tip);
                    }

                }

                return lable;
            }
        }

        public int getWrapLine()
        {
            return wrapLine;
        }

        public String getDescStr()
        {
            return descStr;
        }

        public void setTips(String tip)
        {
            this.tips = tip;
        }

        public String getTips()
        {
            return tips;
        }
    }

    public static class HyperlinkIconCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1808112220086856741L;

        /**
         * Hyperlink cell that always shows an icon beside the link text, with one shared renderer.
         */
        private static HyperlinkIconRenderer render = new HyperlinkIconRenderer();

        private String description;

        private String rolLink;

        private transient Icon icon = null;

        private String basicLink;

        private transient ActionListener acListener = null;

        public HyperlinkIconCell(String desc, Icon image, ActionListener action)
        {
            setDescription(desc);
            this.icon = image;
            this.acListener = action;
        }

        public final void setDescription(String desc)
        {
            if (null == desc)
                description = "";
            else
                description = desc;
            // Both strings are rebuilt on every description change, so rendering never formats
            // HTML.
            rolLink = "<html><font color=#0068ff>" + description;
            basicLink = "<html><font color=#4286d3>" + description;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public ActionListener getAction()
        {
            return acListener;
        }

        @Override
        public String toString()
        {
            return description;
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            // Unlike the other cells, a cell of another subclass makes this one sort after it.
            if (!(o instanceof HyperlinkIconCell))
            {
                return 1;
            }
            Comparable thisVal = this.description;
            Comparable thatVal = ((HyperlinkIconCell) o).description;
            return thisVal.compareTo(thatVal);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof HyperlinkIconCell))
            {
                return false;
            }

            HyperlinkIconCell cell = (HyperlinkIconCell) obj;

            return description.equals(cell.description);
        }

        @Override
        public int hashCode()
        {
            return this.description.hashCode();
        }

        protected Object readResolve() throws ObjectStreamException
        {
            // icon is transient and already null after deserialization, so the rebuilt cell has
            // text only and no listener.
            return new HyperlinkIconCell(this.description, this.icon, null);
        }

        private static class HyperlinkIconRenderer extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = -872602276192708959L;

            public HyperlinkIconRenderer()
            {
                setOpaque(true);
                setHorizontalAlignment(LEFT);
            }

            public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                JLabel lable = (JLabel) super.getTableCellRendererComponent(jTable, value, isSelected, hasFocus, row,
                        column);

                if (!(jTable instanceof IsmTable))
                {
                    return lable;
                }

                IsmTable ismTable = (IsmTable) jTable;
                if (value instanceof HyperlinkIconCell)
                {
                    HyperlinkIconCell cell = (HyperlinkIconCell) value;
                    // The icon is set in both branches, so only the link colour depends on the
                    // rollover cell.
                    if (ismTable.getCurRolloverRow() == row && ismTable.getCurRolloverColumn() == column)
                    {
                        lable.setText(cell.rolLink);
                        lable.setIcon(cell.icon);
                    }
                    else
                    {
                        lable.setText(cell.basicLink);
                        lable.setIcon(cell.icon);
                    }
                }

                return lable;
            }
        }
    }

    public static class LabelAndHyperlinkCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1808112220086856741L;

        // 鼠标划过
        private static final Color COLOR_MOUSE_OVER = new Color(0x4286D3);

        // 鼠标点击后超链接里显示的颜色
        private static final Color COLOR_AFTER_CLICK = new Color(0x0068FF);

        /**
         * Shared renderer; the components it shows, however, belong to each cell.
         */
        private static LabelAndHyperlinkRenderer render = new LabelAndHyperlinkRenderer();

        private String description;

        /**
         * Each cell owns its two labels; the renderer puts them into a new panel on every call,
         * and isMouseInBounds reads linkLabel's bounds from that layout.
         */
        private JLabel label = new JLabel();

        private JLabel linkLabel = new JLabel();

        // label的颜色
        private Color labelColor = Color.black;

        private transient ActionListener acListener = null;

        public LabelAndHyperlinkCell(String labelDesc, String linkDesc, ActionListener action)
        {
            label.setText(labelDesc);
            setLinkDesc(linkDesc);
            this.acListener = action;
        }
        
        public LabelAndHyperlinkCell(String labelDesc, String linkDesc, ActionListener action, Color labelColor)
        {
            label.setText(labelDesc);
            setLinkDesc(linkDesc);
            this.acListener = action;
            this.labelColor = labelColor;
        }
        
        /**
         * Leaves linkLabel empty and the description "", so only the plain label shows.
         */
        public LabelAndHyperlinkCell(String labelDesc, ActionListener action)
        {
            label.setText(labelDesc);
            description = "";
            this.acListener = action;
        }

        /**
         * @param desc link text
         */
        public final void setLinkDesc(String desc)
        {
            // description never becomes null, but linkLabel receives desc unchanged, so a null
            // link text reaches JLabel.setText as null.
            if (null == desc)
            {
                description = "";
            }
            else
            {
                description = desc;
            }
            linkLabel.setText(desc);
        }

        /**
         * getRender
         */
        public TableCellRenderer getRender()
        {
            return render;
        }

        /**
         * getAction
         */
        public ActionListener getAction()
        {
            return acListener;
        }

        /**
         * 判断鼠标是否在超链接文本上 isMouseInBounds.
         * @param mouseEvent MouseEvent
         * @param rect Rectangle
         * @return boolean
         */
        public boolean isMouseInBounds(MouseEvent mouseEvent, Rectangle rect)
        {
            // Moves the mouse point into cell coordinates before testing linkLabel's bounds; with
            // the cell at (100, 40) and the mouse at (130, 50) the tested point is (30, 10), and
            // it counts only if it lies inside the link label.
            Rectangle bounds = this.linkLabel.getBounds();
            Point tableCellLocation = rect.getLocation();
            Point mousePosition = mouseEvent.getPoint();
            Point mouseRelativeLocation = new Point();
            mouseRelativeLocation.setLocation(mousePosition.getX() - tableCellLocation.getX(), mousePosition.getY()
                    - tableCellLocation.getY());

            return bounds.contains(mouseRelativeLocation);
        }

        @Override
        public String toString()
        {
            return description;
        }

        /**
         * compareTo.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            // Orders by the plain label text only; the link text does not take part.
            if (!(o instanceof LabelAndHyperlinkCell))
            {
                return -1;
            }
            Comparable thisVal = this.label.getText();
            Comparable thatVal = ((LabelAndHyperlinkCell) o).label.getText();
            return thisVal.compareTo(thatVal);
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof LabelAndHyperlinkCell))
            {
                return false;
            }

            LabelAndHyperlinkCell cell = (LabelAndHyperlinkCell) obj;

            // Equal cells need the same label and link text, while the hash uses the label text
            // alone, which equal cells always share.
            return this.label.getText().equals(cell.label.getText()) && description.equals(cell.description);
        }

        @Override
        public int hashCode()
        {
            return this.label.getText().hashCode();
        }

        protected Object readResolve() throws ObjectStreamException
        {
            // After deserialization only the label text survives; link text, listener and label
            // colour are reset.
            return new LabelAndHyperlinkCell(this.label.getText(), "", null);
        }

        private static class LabelAndHyperlinkRenderer extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = -872602276192708959L;

            /**
             * Gap placed between the two labels by Box.createHorizontalStrut.
             */
            private static final int LABEL_LINK_SEP = 5;

            public LabelAndHyperlinkRenderer()
            {
                setOpaque(true);
                setHorizontalAlignment(LEFT);
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {

                JLabel lable = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
                        column);

                if (!(table instanceof IsmTable))
                {
                    return lable;
                }

                IsmTable ismTable = (IsmTable) table;
                if (value instanceof LabelAndHyperlinkCell)
                {
                    // A new panel is built on each call; adding the cell's labels moves them out
                    // of any panel built for an earlier paint, since a component has one parent at
                    // a time.
                    JPanel jPanel = new JPanel();
                    LabelAndHyperlinkCell cell = (LabelAndHyperlinkCell) value;
                    // 布局
                    jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
                    jPanel.add(cell.label);
                    jPanel.add(Box.createHorizontalStrut(LABEL_LINK_SEP));
                    jPanel.add(cell.linkLabel);
                    
                    cell.label.setForeground(cell.labelColor);

                    // Link colour switches only when the mouse is over this exact row and column.
                    if (ismTable.getCurRolloverRow() == row && ismTable.getCurRolloverColumn() == column)
                    {
                        cell.linkLabel.setForeground(COLOR_AFTER_CLICK);
                    }
                    else
                    {
                        cell.linkLabel.setForeground(COLOR_MOUSE_OVER);
                    }

                    if (isSelected)
                    {
                        jPanel.setBackground(table.getSelectionBackground());
                        // On a selected row a black label turns white; any other label colour is
                        // kept.
                        if (Color.black.equals(cell.labelColor))
                        cell.label.setForeground(Color.white);
                    }

                    // setBackGround then applies the IsmTable background rules to the panel,
                    // replacing the selection colour just set.
                    setBackGround(table, isSelected, row, jPanel);

                    return jPanel;
                }

                return lable;
            }
        }

        public JLabel getLabel()
        {
            return label;
        }

        public void setLabel(JLabel label)
        {
            // The replacement label is used for text, comparison and hashing, but the renderer
            // adds it to the panel only when rendering.
            this.label = label;
        }
    }

    public static class ComboBoxCell extends IsmTableCell
    {
        private static final long serialVersionUID = -5299829748480670107L;

        private static TableCellRenderer render = new ComBoxRender();

        /**
         * Each cell owns its editor, and the editor's JComboBox is the comboBox field that
         * addItems fills, so listeners and items are per cell.
         */
        private DefaultCellEditor editor = new ComboBoxEditor();

        private JComboBox comboBox = null;

        private transient ActionListener actionListener = null;

        private transient ItemListener itemListener = null;

        /**
         * Copy of the items, used by readResolve and by the editor; updateItems replaces it.
         */
        private Object[] valuesObj;

        private Object selectedItem;

        /**
         * Extra object whose text is appended to the selected item in the rendered text.
         */
        private Object rendererItem;

        /**
         * When true, unselected rows render as plain text and only the selected row shows a combo
         * box; when false every row shows the combo box.
         */
        private boolean differentiateStatus = true;

        public ComboBoxCell(Object[] values, Object selecteditem)
        {
            // The items are copied so that later changes to the caller's array do not alter what
            // readResolve rebuilds from.
            this.valuesObj = Arrays.copyOf(values, values.length);
            this.selectedItem = selecteditem;

            addItems(values, selecteditem);
        }

        public ComboBoxCell(Object[] values, Object selecteditem, ActionListener action)
        {
            this(values, selecteditem);
            this.actionListener = action;
        }

        public ComboBoxCell(Object[] values, Object selecteditem, ItemListener item)
        {
            this(values, selecteditem);
            // The listener is added after this(...) has filled the combo and chosen the selection,
            // so it is not notified of that initial setup.
            setItemListener(item);
        }

        private void addItems(Object[] values, Object selecteditem)
        {
            // The editor's component becomes comboBox, and all items are added before the
            // selection is applied.
            final JComboBox cbBox = (JComboBox) this.getEditor().getComponent();
            comboBox = cbBox;
            for (final Object value : values)
            {
                final Object val = value;
                cbBox.addItem(val);
            }
            cbBox.setSelectedItem(selecteditem);
        }

        /**
         * Rebuilds the editor's items and selection; listeners added earlier stay attached and may
         * be notified of the selection changes this causes.
         */
        public void updateItems(String[] values, String selecteditem)
        {
            final JComboBox cbBox = (JComboBox) this.getEditor().getComponent();
            comboBox = cbBox;
            cbBox.removeAllItems();
            for (final String value : values)
            {
                final Object val = value;
                cbBox.addItem(val);
            }
            // Copying into Object[].class rather than keeping a String[] lets valuesObj hold any
            // item type later without an ArrayStoreException.
            this.valuesObj = Arrays.copyOf(values, values.length, Object[].class);
            this.selectedItem = selecteditem;
            cbBox.setSelectedItem(selecteditem);
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public DefaultCellEditor getEditor()
        {
            return editor;
        }

        @Override
        public ActionListener getAction()
        {
            return actionListener;
        }

        public Object getSelectedItem()
        {
            return selectedItem;
        }

        public void setSelectedItem(Object obj)
        {
            // Keeps the stored selection and the editor combo in step.
            final JComboBox cbBox = (JComboBox) this.getEditor().getComponent();
            this.selectedItem = obj;
            cbBox.setSelectedItem(obj);
        }

        public void setDifferentiateStatus(boolean differentiateStatus)
        {
            this.differentiateStatus = differentiateStatus;
        }

        public boolean isDifferentiateStatus()
        {
            return this.differentiateStatus;
        }

        public void setRendererItem(Object item)
        {
            this.rendererItem = item;
        }

        public Object getRendererItem()
        {
            return this.rendererItem;
        }

        @Override
        public String toString()
        {
            // selectedItem has to be non-null here, since its toString is called directly.
            return selectedItem.toString();
        }

        protected Object readResolve() throws ObjectStreamException
        {
            // Rebuilds from the items and selection only, so listeners, renderer item and the
            // differentiateStatus flag return to their defaults.
            return new ComboBoxCell(valuesObj, selectedItem);
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof ComboBoxCell))
            {
                return -1;
            }

            ComboBoxCell that = (ComboBoxCell) o;
            // A null selection sorts first, and two nulls are equal.
            if ((null == selectedItem) || (null == that.selectedItem))
            {
                return (selectedItem == that.selectedItem) ? 0 : ((null == selectedItem) ? -1 : 1);
            }
            // Two Comparable selections use their natural order, so Integer 2 sorts before 10;
            // otherwise the texts are collated in the default locale.
            if (selectedItem instanceof Comparable && that.selectedItem instanceof Comparable)
            {
                Comparable comp1 = (Comparable) selectedItem;
                Comparable comp2 = (Comparable) that.selectedItem;
                return comp1.compareTo(comp2);
            }
            return Collator.getInstance().compare(selectedItem.toString(), that.selectedItem.toString());
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            if (!(object instanceof ComboBoxCell))
            {
                return false;
            }

            ComboBoxCell that = (ComboBoxCell) object;

            return selectedItem.equals(that.selectedItem);
        }

        @Override
        public int hashCode()
        {
            return Objects.hashCode(selectedItem);
        }

        /**
         * Each call adds another listener to the combo box, while the field keeps only the latest
         * one for getAction.
         */
        public void setActionListener(ActionListener actionListener)
        {
            this.actionListener = actionListener;
            this.comboBox.addActionListener(actionListener);
        }

        public void setItemListener(ItemListener itemListener)
        {
            this.itemListener = itemListener;
            this.comboBox.addItemListener(itemListener);
        }

        /**
         * getComboBox
         * @return Returns the comboBox.
         */
        public JComboBox getComboBox()
        {
            return comboBox;
        }

        static class ComBoxRender extends IsmTableCellRenderer
        {
            private static final long serialVersionUID = 725238083212111020L;

            private JComboBox combox;

            public ComBoxRender()
            {
                combox = new JComboBox();
            }

            /**
             * Shared renderer with one combo box reused for every ComboBoxCell that is drawn as a
             * combo.
             */
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                if (!(value instanceof ComboBoxCell))
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                ComboBoxCell cell = (ComboBoxCell) value;
                // With differentiateStatus on, unselected rows become plain text from the
                // superclass: the selected item, followed directly by the renderer item's text
                // when there is one, so "Fast" and "(on)" show "Fast(on)".
                if(cell.isDifferentiateStatus())
                {
                    if (!isSelected)
                    {
                        if (cell.getRendererItem() == null)
                        {
                            return super.getTableCellRendererComponent(table, cell.getSelectedItem(), isSelected,
                                    hasFocus, row, column);
                        }
                        else
                        {
                            return super.getTableCellRendererComponent(table, cell.getSelectedItem() + cell.getRendererItem().toString(), isSelected,
                                    hasFocus, row, column);
                        }
                    }
                }
                // Otherwise the shared combo box is cleared and given just the text to show, so
                // the selected row shows a one-item combo rather than the full list.
                if(cell.getRendererItem() == null)
                {
                    combox.removeAllItems();
                    combox.addItem(cell.getSelectedItem());
                    combox.setSelectedItem(cell.getSelectedItem());
                }
                else
                {
                    combox.removeAllItems();
                    combox.addItem(cell.getSelectedItem() + cell.getRendererItem().toString());
                    combox.setSelectedItem(cell.getSelectedItem() + cell.getRendererItem().toString());
                }
                
                return combox;
            }
        }

        /**
         * Editor that opens the cell's items with the stored selection, and writes the chosen item
         * back to selectedItem when editing stops.
         */
        static class ComboBoxEditor extends DefaultCellEditor
        {

            private static final long serialVersionUID = -5472194580313352567L;

            private ComboBoxCell cell;

            public ComboBoxEditor()
            {
                super(new JComboBox());
            }

            public ComboBoxEditor(JComboBox comboBox)
            {
                super(comboBox);
            }

            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column)
            {
                if (value instanceof ComboBoxCell)
                {
                    this.cell = ((ComboBoxCell) value);
                    Object obj = cell.selectedItem;

                    // The items are added only when the combo is still empty; a ComboBoxCell's own
                    // editor was already filled by the cell's constructor or updateItems, so its
                    // list is left as it is.
                    addItems(cell.valuesObj);

                    ((JComboBox) this.getComponent()).setSelectedItem(obj);
                }
                return editorComponent;
            }

            private void addItems(Object[] items)
            {
                final JComboBox comboBox = (JComboBox) this.getComponent();
                if (comboBox.getItemCount() > 0)
                {
                    return;
                }

                for (final Object item : items)
                {
                    Object obj = item;
                    comboBox.addItem(obj);
                }
            }

            /**
             * Only after the superclass accepts the stop is the combo's current item written back
             * to the last cell edited.
             */
            public boolean stopCellEditing()
            {
                final boolean isStop = super.stopCellEditing();
                if (null != cell && isStop)
                {
                    final JComboBox comboBox = (JComboBox) this.getComponent();
                    cell.selectedItem = comboBox.getSelectedItem();
                }
                return isStop;
            }
        }

        /**
         * Set combobox is editable or not.
         * @param flag true for editable;false for not.
         */
        public void setEditable(boolean flag)
        {
            // Enables or disables the combo box; the cell still returns its editor from getEditor.
            comboBox.setEnabled(flag);
        }
    }

    /**
     ** colorfulcombobox cell
     *
     *  <p>Description: This comboboxcell supports the item to contain a color value specified by user, which
     *                 is just a display potery and plays no other role in practice </p>
     *
     *
     */
    public static class ColorfulComboBoxCell extends ComboBoxCell
    {
        private static final long serialVersionUID = -6532824685987186391L;

        /**
         * Combo item pairing a value with the colour and optional icon shown for it; toString
         * gives the value's text or "" for null, which is what the combo lists.
         */
        public static class ColComEntity
        {
            private Object object;

            private Color color;
            
            private ImageIcon icon;

            /**
             * @param object
             * @param color
             * @param icon
             */
            public ColComEntity(Object object, Color color, ImageIcon icon)
            {
                this(object, color);
                this.icon = icon;
            }
            
            /**
             * @param object
             * @param color
             */
            public ColComEntity(Object object, Color color)
            {
                super();
                this.object = object;
                this.color = color;
            }

            /**
             * getObject
             * @return Returns the object.
             */
            public Object getObject()
            {
                return object;
            }

            /**
             * getColor
             * @return Returns the color.
             */
            public Color getColor()
            {
                return color;
            }

            /**
             * setObject
             * @param object The object to set.
             */
            public void setObject(Object object)
            {
                this.object = object;
            }

            /**
             * setColor
             * @param color The color to set.
             */
            public void setColor(Color color)
            {
                this.color = color;
            }

            /**
             * @see java.lang.Object#toString()
             */
            @Override
            public String toString()
            {
                return this.object == null ? "" : Objects.toString(object);
            }

            public ImageIcon getIcon()
            {
                return icon;
            }

            public void setIcon(ImageIcon icon)
            {
                this.icon = icon;
            }
        }
        
        /**
         * Extends the combo renderer so that, in unselected rows, the text takes the colour of the
         * selected ColComEntity and a label also shows its icon.
         */
        public static class ColComboBoxCellRender extends ComboBoxCell.ComBoxRender
        {
            private static final long serialVersionUID = 7927142009012598859L;

            public ColComboBoxCellRender()
            {
                super();
            }

            /**
             * @see com.huawei.ism.ui.swing.table.IsmTableCell.ComboBoxCell.ComBoxRender#getTableCellRendererComponent(javax.swing.JTable,
             *      java.lang.Object, boolean, boolean, int, int)
             */
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // The superclass result is either a plain label or the shared combo box; the
                // colour applies to both, the icon only to a label.
                Component res = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if(!(value instanceof ComboBoxCell))
                {
                    return res;
                }
                ComboBoxCell cell = (ComboBoxCell) value;
                if(!isSelected)
                {
                    Object o = cell.getSelectedItem();
                    if(o instanceof ColComEntity)
                    {
                        ColComEntity entity = (ColComEntity) o;
                        res.setForeground(entity.getColor());
                        if(res instanceof JLabel)
                        {
                            ((JLabel)res).setIcon(entity.getIcon());
                        }
                    }
                }
                return res;
            }
            
        }
        
        /**
         * Shared by every ColorfulComboBoxCell through getRender.
         */
        private static final IsmTableCellRenderer RENDERER = new ColComboBoxCellRender();

        /**
         * @param values
         * @param selecteditem
         */
        public ColorfulComboBoxCell(ColComEntity[] values, ColComEntity selecteditem)
        {
            super(values, selecteditem);
        }

        /**
         * getItemEntities
         * @param os
         * @param cs
         * @param icons
         * @return
         */
        private static ColComEntity[] getItemEntities(Object[] os, Color[] cs, ImageIcon[] icons)
        {
            // Builds one entity per index up to the shortest of the given arrays, ignoring null
            // colour or icon arrays: three items with two colours and no icons give two entities,
            // and the third item is dropped. A null item becomes "", a null colour becomes black,
            // and a zero-length result throws IllegalArgumentException.
            if(os == null)
            {
                throw new IllegalArgumentException("os is null.");
            }
            int size = Math.min(
                    Math.min((cs == null ? Integer.MAX_VALUE : cs.length), os.length),
                    (icons == null ? Integer.MAX_VALUE : icons.length));
            if(size == 0)
            {
                throw new IllegalArgumentException("os is empty");
            }
            ColComEntity[] values = new ColComEntity[size];
            for(int index = 0; index < size; index++)
            {
                Object o = os[index];
                Color c = (cs != null && cs[index] != null) ? cs[index] : Color.BLACK;
                values[index] = new ColComEntity((o == null ? "" : o), c, (icons == null ? null : icons[index]));
            }
            return values;
        }
        
        /**
         * create
         * @param os         item
         * @param cs         color
         * @param icons      icon
         * @param selectIndex   selected index
         * @return
         */
        public static ColorfulComboBoxCell create(Object[] os, Color[] cs, ImageIcon[] icons, int selectIndex)
        {
            ColComEntity[] values = getItemEntities(os, cs, icons);
            int size = values.length;
            // The index is clamped into range, so -1 selects the first entity and 9 with three
            // items selects the last.
            return new ColorfulComboBoxCell(values, values[Math.max(Math.min(size - 1, selectIndex), 0)]);
        }
        
        public static ColorfulComboBoxCell create(Object[] os, Color[] cs, ImageIcon[] icons, Object selectItem, Color selectColor)
        {
            ColComEntity[] values = getItemEntities(os, cs, icons);
            // The selected entity is the value whose object equals selectItem, or a fresh object
            // when none matches. The display colour comes from selectColor.
            ColComEntity selected = new ColComEntity(selectItem, selectColor);
            for (ColComEntity value : values)
            {
                if (Objects.equals(value.getObject(), selectItem))
                {
                    // The matching entity in the list is recoloured too, so it shows selectColor
                    // both in the list and as the selection.
                    value.setColor(selectColor);
                    selected = value;
                    break;
                }
            }
            return new ColorfulComboBoxCell(values, selected);
        }
        
        /**
         * create
         * @param os
         * @param cs
         * @param icons
         * @param selectItem
         * @return
         */
        public static ColorfulComboBoxCell create(Object[] os, Color[] cs, ImageIcon[] icons, Object selectItem)
        {
            // Defaults the selection colour to blue.
            return create(os, cs, icons, selectItem, Color.blue);
        }
        
        /**
         * @see com.huawei.ism.ui.swing.table.IsmTableCell.ComboBoxCell#getRender()
         */
        public TableCellRenderer getRender()
        {
            return RENDERER;
        }

        /**
         * @see com.huawei.ism.ui.swing.table.IsmTableCell.ComboBoxCell#getSelectedItem()
         */
        public Object getSelectedItem()
        {
            // Stops any edit in progress first, so a choice made in the open editor is written
            // back before the selection is returned.
            DefaultCellEditor editor = getEditor();
            if (null != editor)
            {
                editor.stopCellEditing();
            }
            return super.getSelectedItem();
        }

        
    }

    public static class ColorTableCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1808111220086856741L;

        /**
         * Colour swatch cell: a thin bar of the cell's colour with optional text. Sorting treats
         * every cell as equal, and equality and hashing use the colour.
         */
        private static ColorTableCellRenderer render = new ColorTableCellRenderer();

        /**
         * Transient and restored only by default serialization, so it is null after
         * deserialization.
         */
        private transient Color colorValue;

        private String descStr;

        public ColorTableCell(Color colorValue)
        {
            this.colorValue = colorValue;
        }

        public ColorTableCell()
        {
        }

        public final void setColor(Color color)
        {
            colorValue = color;
        }

        @Override
        public Color getColor()
        {
            return colorValue;
        }

        public final void setDescription(String desc)
        {
            // A null description is stored as ""; the field stays null until this is first called.
            if (null == desc)
                descStr = "";
            else
                descStr = desc;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public String toString()
        {
            return descStr;
        }

        public int compareTo(IsmTableCell o)
        {
            // Every comparison returns 0, so sorting by this column treats all rows as tied.
            return 0;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (null == obj)
            {
                return false;
            }

            if (!(obj instanceof ColorTableCell))
            {
                return false;
            }

            ColorTableCell colorLabelCell = (ColorTableCell) obj;

            return colorValue.equals(colorLabelCell.colorValue);
        }

        @Override
        public int hashCode()
        {
            return this.colorValue.hashCode();
        }

        /**
         * One opaque label shared by all swatches, sized to a 4-pixel-high bar the width of the
         * cell and centred vertically in a panel from renderComponent.
         */
        private static class ColorTableCellRenderer extends CustomTableCellRender
        {
            private static final long serialVersionUID = -435505213294813444L;

            private JLabel label;

            public ColorTableCellRenderer()
            {
                label = new JLabel();
                label.setOpaque(true);
                label.setHorizontalAlignment(LEFT);
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                label.setMinimumSize(new Dimension(1, 4));
                label.setPreferredSize(new Dimension(label.getPreferredSize().width, 4));
                label.setMaximumSize(new Dimension(Short.MAX_VALUE, 4));
                JComponent component = renderComponent(label);
                // The panel takes the row background, while the label below takes the cell's own
                // colour.
                setBackGround(table, isSelected, row, component);

                if (value instanceof ColorTableCell)
                {
                    ColorTableCell cell = (ColorTableCell) value;
                    label.setBackground(cell.colorValue);
                    label.setText(cell.descStr);
                }

                return component;
            }
        }

        private void writeObject(ObjectOutputStream stream) throws IOException
        {
            stream.defaultWriteObject();
        }

        private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
        {
            stream.defaultReadObject();
        }
    }

    /**
     * Every subclass has to supply the text that the table displays and that the base compareTo
     * falls back to.
     */
    public abstract String toString();

    /**
     * Shallow copy: fields such as arrays, components and listeners are shared with the original.
     */
    @Override
    public IsmTableCell clone()
    {
        try
        {
            return (IsmTableCell) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Cannot happen since the class implements Cloneable; the fallback returns the same
            // instance.
            return this;
        }
    }

    public abstract TableCellRenderer getRender();

    /**
     * Default for cells that provide no editor; editable subclasses override it.
     */
    public TableCellEditor getEditor()
    {
        return null;
    }

    /**
     * Default for cells without a click action; hyperlink, icon and combo cells override it.
     */
    public ActionListener getAction()
    {
        return null;
    }

    /**
     * Default hit test accepts the whole cell; LabelAndHyperlinkCell narrows it to its link label.
     */
    public boolean isMouseInBounds(MouseEvent mouseEvent, Rectangle rect)
    {
        return true;
    }

    /**
     * Base for renderers that return their own component instead of the label: renderComponent
     * centres the component vertically in a panel, and setBackGround applies the IsmTable row
     * colours.
     */
    protected static class CustomTableCellRender extends IsmTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        protected JComponent renderComponent(JComponent comp)
        {
            JPanel cellAfterRendered = new JPanel()
            {
                private static final long serialVersionUID = -6426201552005499860L;

                public void paint(Graphics graphics)
                {
                    // isRollover refers to the enclosing renderer and is read at paint time, so
                    // the gradient follows the rollover flag set by the last setBackGround call.
                    if (IsmPlafUtils.isUnifyStyle() && isRollover())
                    {
                        IsmPlafUtils.drawGradient(this, graphics, "Table.rolloverGradient", new Rectangle(0, 0,
                                getWidth(), getHeight()), true);
                    }
                    super.paint(graphics);
                }
            };
            // Glue above and below centres comp vertically in the cell.
            cellAfterRendered.setLayout(new BoxLayout(cellAfterRendered, BoxLayout.Y_AXIS));
            cellAfterRendered.add(Box.createVerticalGlue());
            cellAfterRendered.add(comp);
            cellAfterRendered.add(Box.createVerticalGlue());
            cellAfterRendered.setOpaque(true);
            return cellAfterRendered;
        }

        /**
         * Colour rules for IsmTable only: selection first, then disabled table, then the rollover
         * row, then alternate colouring of odd rows.
         */
        protected void setBackGround(JTable table, boolean isSelected, int row, JComponent comp)
        {
            if (!(table instanceof IsmTable))
            {
                return;
            }
            IsmTable ismTable = (IsmTable) table;

            if (!isSelected)
            {
                // The rollover flag is updated only for unselected rows and is read by the panel's
                // paint method.
                setRollover(row == ismTable.getCurRolloverRow());

                if (!table.isEnabled())
                {
                    comp.setBackground(UIManager.getColor("Table.disabledBackgound"));
                }
                else if (isRollover())
                {
                    // if not unified use normal background
                    if (!IsmPlafUtils.isUnifyStyle())
                    {
                        comp.setBackground(UIManager.getColor("Table.rolloverColor"));
                    }
                    // when unified, the rollover gradient is painted by the panel from renderComponent
                    else
                    {
                        // In unified style comp becomes transparent, so the gradient painted by
                        // the panel from renderComponent shows through.
                        comp.setOpaque(false);
                    }

                }
                else
                {
                    if (row % 2 != 0)
                    {
                        comp.setBackground(UIManager.getColor("Table.alternateRowColor"));
                    }
                    else
                    {
                        comp.setBackground(UIManager.getColor("Table.backgound"));
                    }
                }
            }
            else
            {
                // Selected rows use UIManager's Table.selectionBackground rather than the table's
                // own selection colour.
                comp.setBackground(UIManager.getColor("Table.selectionBackground"));
            }
        }
    }

    public static class IPV4TextCell extends IsmTableCell
    {
        private static final long serialVersionUID = 1145433133914435406L;

        /**
         * The field that holds the address text and serves as both the editor and the selected-row
         * component.
         */
        private IPAddressField ipAddressField = new IPAddressField();

        /**
         * Non-static inner classes, so each cell has its own renderer and editor bound to this
         * cell's field.
         */
        private IPV4TextCellRenderer render = new IPV4TextCellRenderer();

        private IPV4TextCellEditor editor = new IPV4TextCellEditor();

        public IPV4TextCell()
        {

        }

        /**
         * Uses the caller's field instead of creating one, so text set through it is what the cell
         * shows and sorts by.
         */
        public IPV4TextCell(IPAddressField ipAddressField)
        {
            this.ipAddressField = ipAddressField;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        @Override
        public TableCellEditor getEditor()
        {
            return editor;
        }

        public IPAddressField getEditorComponent()
        {
            return ipAddressField;
        }

        @Override
        public String toString()
        {
            return getIPText();
        }

        @Override
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof IPV4TextCell))
            {
                return -1;
            }
            IPV4TextCell that = (IPV4TextCell) o;

            return this.getIPText().compareTo(that.getIPText());
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof IPV4TextCell))
            {
                return false;
            }

            IPV4TextCell that = (IPV4TextCell) obj;
            return this.getIPText().equals(that.getIPText());
        }

        @Override
        public int hashCode()
        {
            return this.getIPText().hashCode();
        }

        public String getIPText()
        {
            // An address that CommonUtil.isNullIPv4Address reports reads as "", so such cells show
            // nothing and compare as empty text.
            if (CommonUtil.isNullIPv4Address(ipAddressField.getIPText()))
            {
                return "";
            }
            return ipAddressField.getIPText();
        }

        public void setIPText(String ip)
        {
            ipAddressField.setIPText(ip);
        }

        private class IPV4TextCellRenderer extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = -2305281663016497767L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                if (!(value instanceof IPV4TextCell))
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                IPV4TextCell cell = (IPV4TextCell) value;
                if (!isSelected)
                {
                    // The text comes from this renderer's own cell field, not from value; each
                    // cell has its own renderer, so they are normally the same cell.
                    String ipText = CommonUtil.isNullIPv4Address(ipAddressField.getIPText()) ? "" : ipAddressField
                            .getIPText();
                    Component component = super.getTableCellRendererComponent(table, ipText, isSelected, hasFocus, row,
                            column);
                    return component;
                }
                // The selected row shows the live address field.
                return cell.ipAddressField;
            }
        }

        /**
         * Editing happens directly in the cell's field; getCellEditorValue passes the address text
         * on as the value the table hands to its model.
         */
        private class IPV4TextCellEditor extends AbstractCellEditor implements TableCellEditor
        {
            private static final long serialVersionUID = 8314008359749307477L;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column)
            {
                return ipAddressField;
            }

            @Override
            public Object getCellEditorValue()
            {
                return getIPText();
            }

        }
    }

    /**
     ** The cell is used to local sort.The content object must implement Comparable.
     */
    public static class CustomLabelCell extends LabelCell
    {
        
        /**
         * Sort key supplied by the caller; display, equality and hashing still come from
         * LabelCell's text.
         */
        private Comparable sorterCell;
        
        /**
         * @param content
         * @param sorterCell
         */
        public CustomLabelCell(String content, Comparable sorterCell)
        {
            super(content);
            this.sorterCell = sorterCell;
        }

        /**
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(IsmTableCell cell)
        {
            // A cell of another subclass sorts first; otherwise the two keys are compared as raw
            // Comparables, so they must be of mutually comparable types.
            if(!(cell instanceof CustomLabelCell))
            {
                return -1;
            }
            CustomLabelCell other = (CustomLabelCell) cell;
            return sorterCell.compareTo(other.sorterCell);
        }
        
    }
    
    /**
     ** label cell
     *
     */
    public static class LabelCell extends IsmTableCell
    {

        private static final long serialVersionUID = 3548873361020318758L;

        private static LabelCellRender render = new LabelCellRender();

        /**
         * Text shown in a new label on each render and used for sorting, equality and hashing.
         */
        private String contentValue = "";

        private Color fontColor;
        
        /**
         * Tooltip set on the rendered label only when StringUtils.isNULLStr does not report it.
         */
        private String toolTip = "";

        public LabelCell(String content)
        {
            contentValue = content;
        }
        
        public LabelCell(String content, Color fontColor)
        {
            this(content);
            this.fontColor = fontColor;
        }

        public Color getFontColor()
        {
            return fontColor;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }
        
        /**
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(IsmTableCell o)
        {
            if (!(o instanceof LabelCell))
            {
                return -1;
            }
            LabelCell other = (LabelCell) o;
            // Plain String.compareTo, so ordering is case-sensitive by char value.
            return contentValue.compareTo(other.contentValue);
        }
        
        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (!(obj instanceof LabelCell))
                return false;
            LabelCell other = (LabelCell) obj;
            return this.contentValue.equals(other.contentValue);
        }

        @Override
        public int hashCode()
        {

            return this.contentValue.hashCode();
        }

        @Override
        public String toString()
        {
            return contentValue;
        }
        
        public void setLabelTips(String tips)
        {
            this.toolTip = tips;
        }

        private static class LabelCellRender extends IsmTableCellRenderer
        {

            private static final long serialVersionUID = -2164948676975652444L;

            // foreground color
            private Color fColor;

            public Color getfColor()
            {
                return fColor;
            }

            public void setfColor(Color fColor)
            {
                this.fColor = fColor;
            }

            /**
             * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
             *      java.lang.Object, boolean, boolean, int, int)
             */
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                // Values of other types get the plain superclass rendering.
                if (!(value instanceof LabelCell))
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }

                LabelCell cell = (LabelCell) value;
                // A new label for every call, so a tooltip or font colour never carries over to
                // another row as it could with a shared component.
                final JLabel label = new JLabel(cell.contentValue);
                if(!StringUtils.isNULLStr(cell.toolTip))
                {
                    label.setToolTipText(cell.toolTip);
                }
                label.setOpaque(true);
                // The table's selection colour is set first, which is all a table other than
                // IsmTable gets; setBackGround then applies the IsmTable rules.
                if (isSelected)
                {
                    label.setBackground(table.getSelectionBackground());
                }

                setBackGround(table, isSelected, row, label);
                if (null != cell.getFontColor())
                {
                    label.setForeground(cell.getFontColor());
                }

                return label;
            }

        }

    }

    public static class ComboCell extends IsmTableCell
    {
        private static final long serialVersionUID = 3437596994348375009L;

        private static ComboCellRender render = new ComboCellRender();

        /**
         * Sub-cells drawn side by side, each through its own renderer.
         */
        private IsmTableCell[] subCells;

        /**
         * Passed as the first argument to UCD.buildHBoxLeft when the sub-cells are laid out.
         */
        private int marginValue = 4;

        /**
         * 
         * @param cells
         */
        public ComboCell(IsmTableCell... cells)
        {
            // The varargs array is kept as passed, so later changes to an array the caller
            // supplied appear in this cell.
            subCells = cells;
        }

        public ComboCell(int margin, IsmTableCell... cells)
        {
            this(cells);
            marginValue = margin;
        }

        public void setMargin(int margin)
        {
            marginValue = margin;
        }

        @Override
        public TableCellRenderer getRender()
        {
            return render;
        }

        /**
         * Comparing results has a cumulative effect.
         * @param o IsmTableCell
         * @return int
         */
        public int compareTo(IsmTableCell o)
        {
            // Only the shared prefix of the two sub-cell arrays is compared, and a cell of another
            // subclass sorts first. Sub-results with signs 0, -1 and 1 give 0, then -1, then -1 *
            // 10 + 1 = -9, so the earliest non-zero result decides the sign. Sub-cells beyond the
            // shorter length are ignored, so an equal prefix returns 0.
            if (!(o instanceof ComboCell))
            {
                return -1;
            }
            ComboCell other = (ComboCell) o;
            int minLength = subCells.length < other.subCells.length ? subCells.length : other.subCells.length;
            int weight = 0;
            for (int count = 0; count < minLength; count++)
            {
                // The weight accumulates the signs of the compareTo results, so the sign of the
                // total, not its size, carries the ordering.
                weight = weight * 10 + Integer.signum(subCells[count].compareTo(other.subCells[count]));
            }
            return weight;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (!(obj instanceof ComboCell))
            {
                return false;
            }
            ComboCell other = (ComboCell) obj;
            // Unlike compareTo, equality needs the same number of sub-cells and pairwise equal
            // sub-cells.
            if (subCells.length != other.subCells.length)
            {
                return false;
            }
            for (int count = 0; count < subCells.length; count++)
            {
                if (!subCells[count].equals(other.subCells[count]))
                {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode()
        {
            // Sum of the sub-cell hashes, so equal cells, which have pairwise equal sub-cells, get
            // equal hashes.
            int hashCode = 0;
            for (IsmTableCell cell : subCells)
            {
                hashCode += cell.hashCode();
            }
            return hashCode;
        }

        @Override
        public String toString()
        {
            // Each sub-cell text is prefixed with ":", so "a" and "b" give ":a:b", and no
            // sub-cells give "".
            StringBuilder sb = new StringBuilder();
            for (IsmTableCell cell : subCells)
            {
                sb = sb.append(":").append(cell.toString());
            }
            String desc = sb.toString();
            // A trailing ":" remains only when the last sub-cell text is empty and is dropped
            // here, so "a" and "" give ":a"; the leading ":" stays.
            if (desc.endsWith(":"))
            {
                desc = desc.substring(0, desc.length() - 1);
            }
            return desc;
        }

        /**
         * Asks each sub-cell's own renderer for a component with the same row, selection and focus
         * arguments, lays them out in a left-aligned box, and wraps and colours the result like
         * the other custom renderers.
         */
        private static class ComboCellRender extends CustomTableCellRender
        {
            private static final long serialVersionUID = 7057533522462966382L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column)
            {
                if (value instanceof ComboCell)
                {
                    ComboCell cell = (ComboCell) value;
                    IsmTableCell[] subCells = cell.subCells;
                    Component[] subCellRendererComps = new Component[subCells.length];
                    for (int index = 0; index < subCells.length; index++)
                    {
                        IsmTableCell subCell = subCells[index];
                        subCellRendererComps[index] = subCell.getRender().getTableCellRendererComponent(table, subCell,
                                isSelected, hasFocus, row, column);
                    }

                    JComponent renderedComp = renderComponent(UCD.buildHBoxLeft(cell.marginValue, subCellRendererComps));

                    setBackGround(table, isSelected, row, renderedComp);
                    return renderedComp;
                }
                else
                {
                    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                }
            }

        }
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    /**
     * Fallback for subclasses without their own compareTo: equal cells give 0, otherwise the
     * display texts are compared, with a null cell treated as "", so "b" against null gives 1.
     */
    @Override
    public int compareTo(IsmTableCell o) {
        if (this.equals(o)) {
            return 0;
        }
        String oStr = o == null ? "" : o.toString();
        return this.toString().compareTo(oStr);
    }

    @Override
    public int hashCode() {
        // Object identity is the default for equals and hashCode; the subclasses here replace both
        // with their own rules.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}
