package com.huawei.ism.ui.swing.plaf;

import com.huawei.ism.ui.swing.control.IsmComboBoxButton;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * The Class IsmComboBoxUI.
 */
public class IsmComboBoxUI extends BasicComboBoxUI
{

    /**
     * Text field combo box editor.
     * 
     */
    private static class TextFieldComboBoxEditor extends JTextField
    {

        /** long serialVersionUID */
        private static final long serialVersionUID = 1L;

        /**
         * Instantiates a new text field combo box editor.
         */
        public TextFieldComboBoxEditor()
        {
            // Starts empty with 9 columns, so the preferred width comes from the column count
            // rather than from any initial text.
            super("", 9);
        }

		/**
		 * set text.
		 *
		 * @param text text
		 * @see javax.swing.text.JTextComponent#setText(java.lang.String)
		 */
		@Override
        public void setText(String text)
        {
            // Setting the same text again is skipped, so no document remove/insert events fire and
            // the caret and selection stay where they are.
            if (getText().equals(text))
            {
                return;
            }
            super.setText(text);
        }

        /**
         * Gets the preferred size.
         * 
         * @return the preferred size
         * @see javax.swing.JComponent#getPreferredSize()
         */
        @Override
        public Dimension getPreferredSize()
        {
            Dimension pref = super.getPreferredSize();
            // Adds 4 pixels to the height the text field reports; the minimum size gets the same 4
            // so both sizes stay in step.
            pref.height += 4;
            return pref;
        }

        /**
         * Gets the minimum size.
         * 
         * @return the minimum size
         * @see javax.swing.JComponent#getMinimumSize()
         */
        @Override
        public Dimension getMinimumSize()
        {
            Dimension min = super.getMinimumSize();
            min.height += 4;
            return min;
        }
    }

    /**
     * The Class IsmComboBoxEditor.
     */
    private static class IsmComboBoxEditor extends BasicComboBoxEditor implements
        javax.swing.plaf.UIResource
    {



        public IsmComboBoxEditor()
        {
            super();
            // Replaces the text field built by the superclass, so the combo box gets this
            // subclass's sizing and setText behaviour.
            editor = new TextFieldComboBoxEditor();
            editor.setName("ISMV1R2_framework_IsmComboBoxUI_editor");
            // A freshly created field normally has no focus, so the selection is only made if
            // focus is already there.
            if (editor.hasFocus())
            {
                editor.selectAll();
            }
        }
    }

    @Override
    protected LayoutManager createLayoutManager()
    {
        // Qualified creation, because the layout manager is an inner class that calls back into
        // layoutComboBox on this UI.
        return this.new IsmComboBoxLayoutManager();
    }

    public class IsmComboBoxLayoutManager extends BasicComboBoxUI.ComboBoxLayoutManager
    {
        /*
         * (non-Javadoc)
         * 
         * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
         */
        public void layoutContainer(Container parent)
        {
            layoutComboBox(parent, this);
        }

        /**
         * Gives layoutComboBox access to the inherited layout, which layoutContainer itself
         * overrides.
         */
        public void superLayout(Container parent)
        {
            super.layoutContainer(parent);
        }
    }

    /**
     * Lays out the arrow button and the editor of the combo box.
     * 
     * @param parent the combo box container
     * @param manager the layout manager
     */
    private void layoutComboBox(Container parent, IsmComboBoxLayoutManager manager)
    {
        // usingNewStyle() always returns true, so this branch is always taken and the superclass
        // layout is never used.
        if (!comboBox.isEditable() || usingNewStyle())
        {
            if (arrowButton != null)
            {
                if (usingNewStyle() && arrowButton instanceof IsmComboBoxButton)
                {
                    Icon icon = ((IsmComboBoxButton)arrowButton).getComboIcon();
                    Insets buttonInsets = arrowButton.getInsets();
                    Insets insets = comboBox.getInsets();
                    // The button is only as wide as its icon plus its left and right insets,
                    // placed flush against the trailing inner edge.
                    int buttonWidth = icon.getIconWidth() + buttonInsets.left + buttonInsets.right;
                    // Left-to-right: x = width - insets.right - buttonWidth, e.g. 120 - 2 - 18 =
                    // 100; right-to-left puts it at insets.left.
                    arrowButton.setBounds(IsmPlafUtils.isLeftToRight(comboBox) ? comboBox
                        .getWidth()
                        - insets.right - buttonWidth : insets.left, insets.top, buttonWidth,
                        comboBox.getHeight() - insets.top - insets.bottom);
                }
                else
                {
                    Insets i = comboBox.getInsets();
                    int w = comboBox.getWidth();
                    int h = comboBox.getHeight();
                    // Here the button covers the whole inner area of the combo box.
                    arrowButton.setBounds(i.left, i.top, w - (i.left + i.right), h
                        - (i.top + i.bottom));
                }
            }
            if (editor != null && usingNewStyle())
            {
                // The editor fills the area the superclass computes for the current value, beside
                // the arrow button.
                Rectangle r = rectangleForCurrentValue();
                editor.setBounds(r);
            }
        }
        else
        {
            manager.superLayout(parent);
        }
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new IsmComboBoxUI();
    }

    /**
     * create the combo box popup.
     * 
     * @return ComboPopup the popup
     */
    @Override
    protected ComboPopup createPopup()
    {
        return new IsmComboPopup(this.comboBox);
    }

    /**
     * method add editor.
     */
    @Override
    public void addEditor()
    {
        super.addEditor();
        JTextField textField = (JTextField)editor;
        // Removes the text field's own border, so it sits inside the combo box's border without a
        // second frame.
        textField.setBorder(null);
    }

    protected static class IsmComboBoxRenderer extends BasicComboBoxRenderer.UIResource
    {
        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Border use for saving owner's border.
         * 
         */
        private static final Object BORDER_KEY = new StringBuilder("BORDER_KEY");

        /**
         * Default empty border
         */
        private static final EmptyBorder NULL_BORDER = new EmptyBorder(0, 0, 0, 0);

        /**
         * constructor.
         */
        public IsmComboBoxRenderer()
        {
            super();
            setBorder(NULL_BORDER);
        }

        /**
         * get the list cell renderer component.
         * 
         * @param list jlist
         * @param value object
         * @param index int
         * @param isSelected boolean
         * @param cellHasFocus boolean
         * @return the renderer component
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);

            if (!(comp instanceof JComponent))
            {
                return comp;
            }

            JComponent jComp = (JComponent)comp;
            // Index -1 is the combo's display area; while it is selected, it gets a dashed border
            // and the prior border is saved once.
            if (-1 == index && isSelected)
            {
                Border border = jComp.getBorder();
                Border dashedBorder = new IsmBorders.DashedBorder(list.getForeground());
                jComp.setBorder(dashedBorder);
                // The saved border is only stored on the first pass, so repeated renders never
                // save the dashed border itself.
                if (null == jComp.getClientProperty(BORDER_KEY))
                {
                    jComp.putClientProperty(BORDER_KEY, null == border ? NULL_BORDER : border);
                }
            }
            else if (jComp.getBorder() instanceof IsmBorders.DashedBorder)
            {
                Object oldBorder = jComp.getClientProperty(BORDER_KEY);
                if (oldBorder instanceof Border)
                {
                    // The NULL_BORDER placeholder turns back into a real null border.
                    jComp.setBorder(oldBorder == NULL_BORDER ? null : (Border)oldBorder);
                }

                jComp.putClientProperty(BORDER_KEY, null);
            }

            if (-1 == index)
            {
                // The display area keeps the list's normal foreground even when selected.
                jComp.setForeground(list.getForeground());
            }

            if (null != value)
            {
                jComp.setToolTipText(value.toString());
            }
            return comp;
        }
    }

    protected ListCellRenderer createRenderer()
    {
        return new IsmComboBoxRenderer();
    }

    /**
     * create the arrow button.
     * 
     * @return JButton the button
     */
    @Override
    protected JButton createArrowButton()
    {
        JButton button = new IsmComboBoxButton(comboBox, UIManager.getIcon("ComboBox.arrowIcon"), true,
            currentValuePane, listBox);
        // Margin of 0, 1, 1, 3 (top, left, bottom, right).
        button.setMargin(new Insets(0, 1, 1, 3));
        // remove focus rctangle(use in hantheme)
        button.setBorder(IsmBorders.getButtonBorder(false));
        // set ocean theme button's state
        updateButtonForOcean(button);
        return button;
    }

    /**
     * paint current value background.
     * 
     * @param g graphics
     * @param bounds rec
     * @param hasFocus boolean
     * @see javax.swing.plaf.basic.BasicComboBoxUI#paintCurrentValueBackground(java.awt.Graphics,
     *      java.awt.Rectangle, boolean)
     */
    @Override
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus)
    {
        // Deliberately paints no background; it only checks its arguments.
        if (null == g || null == bounds)
        {
            throw new NullPointerException("Must supply a non-null Graphics and Rectangle");
        }
    }

    /**
     * paint current value.
     * 
     * @param g graphics
     * @param bounds rect
     * @param hasFocus boolean
     * @see javax.swing.plaf.basic.BasicComboBoxUI#paintCurrentValue(java.awt.Graphics,
     *      java.awt.Rectangle, boolean)
     */
    @Override
    public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus)
    {
        // Shrinks the area by 1 pixel on each side, e.g. (0,0,100,20) becomes (1,1,98,18); this
        // changes the caller's Rectangle.
        bounds.setLocation((int)bounds.getX() + 1, (int)bounds.getY() + 1);
        bounds.width -= 2;
        bounds.height -= 2;
        super.paintCurrentValue(g, bounds, hasFocus);
    }

    /**
     * create the editor.
     * 
     * @return comboBoxEditor the editor
     */
    @Override
    protected ComboBoxEditor createEditor()
    {
        return new IsmComboBoxEditor();
    }

    /**
     * Creates the property change listener that also updates the arrow button and the list.
     * 
     * @return PropertyChangeListener the listener
     */
    @Override
    public PropertyChangeListener createPropertyChangeListener()
    {
        return new BasicComboBoxUI.PropertyChangeHandler()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                super.propertyChange(e);
                String propertyName = e.getPropertyName();
                if (propertyName.equals("editable"))
                {
                    // Assumes the arrow button is an IsmComboBoxButton, as createArrowButton
                    // builds it.
                    IsmComboBoxButton button =
                        CommonUtil.convertObject(arrowButton, IsmComboBoxButton.class);
                    // usingNewStyle() is always true, so the button is always icon-only.
                    button.setIconOnly(comboBox.isEditable() || usingNewStyle());
                    comboBox.repaint();

                    // set ocean theme button's state
                    updateButtonForOcean(button);

                }
                else if (propertyName.equals("background"))
                {
                    // The new background and foreground are passed on to both the arrow button and
                    // the popup list.
                    Color color = (Color)e.getNewValue();
                    arrowButton.setBackground(color);
                    listBox.setBackground(color);
                }
                else if (propertyName.equals("foreground"))
                {
                    Color color = (Color)e.getNewValue();
                    arrowButton.setForeground(color);
                    listBox.setForeground(color);
                }
            }
        };
    }

    /**
     * adjust the focus and the editorButton.
     * 
     * @param button button
     */
    private void updateButtonForOcean(JButton button)
    {
        // The focus rectangle is painted only while the combo box is editable.
        button.setFocusPainted(comboBox.isEditable());

    }

    /**
     * Return the minimum size of the display area for the combo box. The size is large enough to
     * display the width of the widest item and the height of a single item.
     * 
     * @param c the combo box.
     */
    @Override
    public Dimension getMinimumSize(JComponent c)
    {
        // Returns a copy of the cached size, so callers cannot change the cache.
        if (!isMinimumSizeDirty)
        {
            return new Dimension(cachedMinimumSize);
        }
        Dimension minSize = null;
        if (!comboBox.isEditable() && null != arrowButton && arrowButton instanceof IsmComboBoxButton)
        {
            IsmComboBoxButton button = (IsmComboBoxButton)arrowButton;
            Insets buttonInsets = button.getInsets();
            Insets insets = comboBox.getInsets();

            minSize = getDisplaySize();
            minSize.width += insets.left + insets.right;
            minSize.width += buttonInsets.left + buttonInsets.right;
            // buttonInsets.right is counted twice, once with the insets and once with the icon
            // width.
            minSize.width += buttonInsets.right + button.getComboIcon().getIconWidth();
            minSize.height += insets.top + insets.bottom;
            minSize.height += buttonInsets.top + buttonInsets.bottom;
        }
        // if editable add extra for button
        else if (comboBox.isEditable() && null != arrowButton && null != editor)
        {
            minSize = super.getMinimumSize(c);
            Insets margin = arrowButton.getMargin();
            if (null != margin)
            {
                // In editable mode the arrow button's margin is added to the superclass minimum
                // size.
                minSize.height += margin.top + margin.bottom;
                minSize.width += margin.left + margin.right;
            }
        }
        else
        {
            // default size
            minSize = super.getMinimumSize(c);
        }

        // Caps the cached height at 21 pixels, whatever the computed height.
        cachedMinimumSize.setSize(minSize.width, Math.min(minSize.height, 21));

        isMinimumSizeDirty = false;

        return new Dimension(cachedMinimumSize);
    }

    /**
     * whether to use new style.
     * 
     * @return boolean
     */
    private boolean usingNewStyle()
    {
        // Fixed to true, so every check that depends on it takes the new-style branch.
        return true;
    }

}
