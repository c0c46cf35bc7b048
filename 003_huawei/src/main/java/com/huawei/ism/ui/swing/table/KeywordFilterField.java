/*
 * A keyword search box for an IsmTable: a panel holding a filter icon label and a borderless text
 * field. Each edit of the field runs doFilter, which notifies ChangeListeners, installs a row
 * filter on the table's TableRowSorter through updateFilter, and then notifies EndChangeListeners.
 * The filter installed is the external filter, a KeywordRowFilter for the typed text, or both
 * joined with AND. An optional ListSelectionListener is detached while the filter runs and is then
 * called once with the resulting selection. Borders and painting switch between a lowered bevel
 * look and the unify style reported by IsmPlafUtils.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

@SuppressWarnings("PMD.SingularField")
public class KeywordFilterField extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * 过滤输入框宽度
     */
    private static final int FILTER_FIELD_WIDTH = 180;

    /**
     * 过滤输入框高度
     */
    private static final int FILTER_FIELD_HIGH = 21;

    /**
     * Placeholder text that FilterTextField.paint draws in gray while the field is empty and
     * unfocused.
     */
    private final String invalidText = ResourceManager.getString("COMMON.TXT.INPUT_KEYWORD");

    // 用于外部扩展的过滤条件
    private transient RowFilter<TableModel, Integer> extFilter;

    // 扩展过滤，用关键字作为设置给RowFilter是否为后，默认为false
    private boolean isAfterFilter = false;

    /**
     * Text field whose document edits drive all filtering.
     */
    private FilterTextField inputField;

    private JLabel filterButton;

    /**
     * Table whose row sorter receives the filter; its selection is cleared before each refilter
     * while clearSelection is true.
     */
    private IsmTable table;

    // 是否需要清除表中已经选择的记录
    private boolean clearSelection = true;

    /**
     * 构造函数
     *
     * @param table 要进行过滤的表格
     */
    public KeywordFilterField(IsmTable table) {
        this.table = table;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Preferred and maximum size are both 180 by 21, so a BoxLayout container cannot stretch
        // the box wider or taller.
        setPreferredSize(new Dimension(FILTER_FIELD_WIDTH, FILTER_FIELD_HIGH));
        setMaximumSize(new Dimension(FILTER_FIELD_WIDTH, FILTER_FIELD_HIGH));
        URL url = KeywordFilterField.class.getResource("images/filter.png");
        filterButton = new JLabel(new ImageIcon(url));
        filterButton.setBorder(BorderFactory.createEmptyBorder());
        this.add(filterButton);
        this.add(Box.createHorizontalStrut(8));
        inputField = new FilterTextField();
        this.add(inputField);
        // Default bevel border with a one-pixel left inset; the unify branch below replaces it.
        setBorder(new CompoundBorder(new FilterFieldBorder(), new EmptyBorder(0, 1, 0, 0)));

        if (IsmPlafUtils.isUnifyStyle()) {
            // In unify style the panel and field are made non-opaque so the white fill and
            // gradient from paintComponent show through.
            setBorder(new CompoundBorder(UnifyBorders.getTextComponentBorder(), new EmptyBorder(0, 1, 0, 0)));
            setOpaque(false);
            inputField.setOpaque(false);
        }

        // Runs the overridden setEnabled to set white backgrounds and enable the children. It must
        // stay after filterButton and inputField are created, because the override uses both.
        this.setEnabled(true);
    }

    /**
     * The given listener is removed from the table's selection model during each filter pass and
     * called once afterwards. setSource names the table whose selection model is used for that.
     */
    public KeywordFilterField(IsmTable table, ListSelectionListener listSelectionListener) {
        this(table);
        inputField.setListSelectionListener(listSelectionListener);
        inputField.setSource(table);
    }

    /**
     * 返回关键字.
     *
     * @return 返回当前输入关键字
     */
    public String getKeyword() {
        return inputField.getText();
    }

    /**
     * 设置当前表格表格的关键字
     *
     * @param keyword 关键字
     */
    public void setKeyword(String keyword) {
        // Null becomes an empty string. setText changes the document, and a real change fires the
        // document listener, so setting a keyword refilters the table at once.
        inputField.setText(null == keyword ? "" : keyword);
    }

    /**
     * 增加关键字改变监听者
     *
     * @param listener 需要增加的监听者
     */
    public void addChangeListener(ChangeListener listener) {
        // Stored in JComponent's listenerList under ChangeListener.class, which is the key
        // fireFilterChanged looks for.
        listenerList.add(ChangeListener.class, listener);
    }

    /**
     * 增加结束关键字改变监听者
     *
     * @param listener 需要增加的监听者
     */
    public void addEndChangeListener(EndChangeListener listener) {
        // Kept under a separate key so these listeners run only after the filter is installed, in
        // fireEndFilterChanged.
        listenerList.add(EndChangeListener.class, listener);
    }

    /**
     * 通知所产生事件的监听者的实例。
     */
    protected void fireFilterChanged() {
        Object[] listeners = listenerList.getListenerList();
        // listenerList is a flat array of class and listener pairs. Stepping down by two from the
        // end visits them in reverse order of registration; for example, a length of 4 gives i = 2
        // and then i = 0.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Each matching listener receives its own new ChangeEvent with this panel as the
            // source.
            if (listeners[i] == ChangeListener.class) {
                ((ChangeListener) listeners[i + 1]).stateChanged(new ChangeEvent(this));
            }
        }
    }

    /**
     * 通知所产生事件的结束监听者的实例。
     */
    protected void fireEndFilterChanged() {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == EndChangeListener.class) {
                Object listener = listeners[i + 1];
                if (listener instanceof EndChangeListener) {
                    ((EndChangeListener) listener).endStateChanged(new ChangeEvent(this));
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        // super.setEnabled is not called here, so the panel's own enabled flag, which
        // paintComponent reads, keeps its earlier value; only the colours and the children change.
        if (enable) {
            this.setBackground(Color.WHITE);
            this.filterButton.setBackground(Color.WHITE);
            this.inputField.setBackground(Color.WHITE);

        } else {
            // The disabled background comes from the look and feel and is shared by the panel, the
            // icon and the field.
            Color invalidColor = UIManager.getColor("TextField.disabledBackground");
            this.setBackground(invalidColor);
            this.filterButton.setBackground(invalidColor);
            this.inputField.setBackground(invalidColor);

        }
        for (Component comp : this.getComponents()) {
            comp.setEnabled(enable);
        }
    }

    /**
     * 设置扩展的过滤条件
     */
    @SuppressWarnings("unchecked")
    public void setExtFilter(RowFilter<TableModel, Integer>... filters) {
        // Reset first, so a call with no filters or null removes the external filter.
        extFilter = null;
        if (null != filters && filters.length > 0) {
            // Rows must pass every given filter.
            extFilter = RowFilter.andFilter(Arrays.asList(filters));
        }
    }

    @Override
    public boolean isFocusOwner() {
        // The panel reports the focus state of its inner text field.
        return inputField.isFocusOwner();
    }

    /**
     * With false, updateFilter keeps the table's current selection; MultiFilterTableScrollPane
     * uses this.
     */
    public void setClearSelection(boolean clearSelection) {
        this.clearSelection = clearSelection;
    }

    public void updateFilter() {
        if (clearSelection) {
            table.clearSelection();
        }

        @SuppressWarnings("unchecked")
        TableRowSorter<?> sorter = (TableRowSorter<TableModel>) table.getRowSorter();
        String text = inputField.getText();

        // With empty text only the external filter applies; when that is null too, filtering is
        // removed and every row shows.
        if (text.length() == 0) {
            sorter.setRowFilter(extFilter);
        } else if (null == extFilter) {
            // A KeywordRowFilter built without columns searches every column of the row.
            sorter.setRowFilter(new KeywordRowFilter(text));
        } else {
            List<RowFilter<TableModel, Integer>> list = new ArrayList<RowFilter<TableModel, Integer>>(0);
            addFilter(text, list);
            RowFilter<TableModel, Integer> filter = RowFilter.andFilter(list);
            sorter.setRowFilter(filter);
        }
    }

    /**
     * Orders the two filters for andFilter. Both must pass either way, so only which one is
     * evaluated first changes.
     */
    private void addFilter(String text, List<RowFilter<TableModel, Integer>> list) {
        if (isAfterFilter) {
            list.add(new KeywordRowFilter(text));
            list.add(extFilter);
        } else {
            list.add(extFilter);
            list.add(new KeywordRowFilter(text));
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Outside unify style the normal JPanel painting is used.
        if (!IsmPlafUtils.isUnifyStyle()) {
            super.paintComponent(graphics);
            return;
        }

        graphics.setColor(Color.WHITE);
        // Fills white inside a one-pixel left and top margin before the gradient is drawn.
        graphics.fillRect(1, 1, getWidth() - 2, getHeight());

        graphics.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        graphics.drawLine(1, 1, getWidth() - 2, 0);

        // Gradient height and colours come from UIManager keys under TextField.
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");

        String gradientKey = "TextField.backgroundNormalGradient";

        // The disabled gradient is used when the panel reports disabled or the text field is not
        // editable.
        if (!isEnabled() || !inputField.isEditable()) {
            gradientKey = "TextField.backgroundDisabledGradient";
        }

        IsmPlafUtils.drawGradient(this, graphics, gradientKey, new Rectangle(1, 1, getWidth() - 2,
                gradientHeight), true);

        // Called after the custom fill; with the panel non-opaque in unify style, it does not
        // paint over the gradient.
        super.paintComponent(graphics);
    }

    /**
     * Exposes the inner field, for example to read focus or add listeners.
     */
    public JTextField getInputTextField() {
        return inputField;
    }

    /**
     * @param isAfterFilter
     *            true - 表示后过滤<br />
     *            false - 表示前过滤
     */
    public void setAfterFilter(boolean isAfterFilter) {
        // Only changes the order in which addFilter lists the keyword filter and the external
        // filter.
        this.isAfterFilter = isAfterFilter;
    }

    @SuppressWarnings("PMD.AvoidInstantiatingObjectsInLoops")
    private final class FilterFieldBorder extends BevelBorder {
        private static final long serialVersionUID = 1L;

        public FilterFieldBorder() {
            super(BevelBorder.LOWERED);
        }

        @Override
        public Color getHighlightOuterColor(Component c) {
            if (inputField.isEnabled()) {
                if (inputField.isEditable() && inputField.isFocusOwner()) {
                    return UIManager.getColor("TextField.rdFocusOuterColor");
                } else {
                    return UIManager.getColor("TextField.rdNormalOuterColor");
                }
            } else {
                return UIManager.getColor("TextField.disabledBorderColor");
            }
        }

        @Override
        public Color getHighlightInnerColor(Component component) {
            // The inner highlight takes the bordered component's background so it blends with the
            // fill.
            return component.getBackground();
        }

        @Override
        public Color getShadowInnerColor(Component component) {
            if (component.isEnabled()) {
                if (inputField.isEditable() && inputField.isFocusOwner()) {
                    return UIManager.getColor("TextField.luFocusOuterColor");
                } else {
                    return UIManager.getColor("TextField.luNormalOuterColor");
                }
            } else {
                return UIManager.getColor("TextField.disabledBorderColor");
            }
        }

        @Override
        public Color getShadowOuterColor(Component component) {
            // While enabled, the outer shadow uses luInnerColor; when disabled it takes the
            // component's background.
            if (component.isEnabled()) {
                if (inputField.isEditable() && inputField.isFocusOwner()) {
                    return UIManager.getColor("TextField.luInnerColor");
                } else {
                    return UIManager.getColor("TextField.luInnerColor");
                }
            } else {
                return component.getBackground();
            }
        }
    }

    private class FilterTextField extends JTextField {
        private static final long serialVersionUID = 1L;

        /**
         * Colour of the placeholder text.
         */
        private final Color invalidTextColor = Color.GRAY;

        private ListSelectionListener listSelectionListener;

        private IsmTable source;

        public FilterTextField() {
            this.setBorder(BorderFactory.createEmptyBorder());
            // Every insert, removal or attribute change of the document runs doFilter, so the
            // table refilters on each keystroke.
            this.getDocument().addDocumentListener(new DocumentListener() {
                public void changedUpdate(DocumentEvent e) {
                    doFilter();

                }

                public void insertUpdate(DocumentEvent e) {
                    doFilter();
                }

                public void removeUpdate(DocumentEvent e) {
                    doFilter();
                }
            });
        }

        /**
         * The listener is detached while clearSelection and re-sorting change the selection, so it
         * misses those intermediate events. After the end listeners have run, it gets one event
         * spanning the min and max selected indices, with isAdjusting false (both are -1 when
         * nothing is selected), and is then attached again.
         */
        private void doFilter() {
            if(Objects.nonNull(listSelectionListener) && Objects.nonNull(source)) {
                source.getSelectionModel().removeListSelectionListener(listSelectionListener);
            }
            fireFilterChanged();
            updateFilter();
            fireEndFilterChanged();
            if(Objects.nonNull(listSelectionListener) && Objects.nonNull(source)) {
                ListSelectionModel selectionModel = source.getSelectionModel();
                ListSelectionEvent listSelectionEvent = new ListSelectionEvent(selectionModel,
                        selectionModel.getMinSelectionIndex(), selectionModel.getMaxSelectionIndex(), false);
                listSelectionListener.valueChanged(listSelectionEvent);
                source.getSelectionModel().addListSelectionListener(listSelectionListener);
            }
        }

        @Override
        public void paint(Graphics graphics) {
            super.paint(graphics);
            String text = this.getText();
            // The placeholder is painted over the field only when the field has no focus and no
            // text.
            if (!this.hasFocus() && (null == text || text.length() == 0)) {
                graphics.setColor(invalidTextColor);
                // x is the field's own offset in the panel minus 28, and y is its offset plus half
                // its height plus 2.
                graphics.drawString(invalidText, this.getX() - 28, this.getY() + this.getHeight() / 2 + 2);
            }
        }

        public void setListSelectionListener(ListSelectionListener listSelectionListener) {
            this.listSelectionListener = listSelectionListener;
        }

        public void setSource(IsmTable source) {
            this.source = source;
        }
    }
}
