package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.util.CommonUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Title pane for wizard dialogs.<br>
 */
public class WizardTitlePane extends JPanel {
    /**
     * Field serialVersionUID
     */
    private static final long serialVersionUID = -5556262082689561118L;

    /**
     * Field CLOSE_BUTTON_RIGHT_SPACE
     */
    private static final int CLOSE_BUTTON_RIGHT_SPACE = 15;

    /**
     * Field HELP_BUTTON_RIGHT_SPACE
     */
    private static final int HELP_BUTTON_RIGHT_SPACE = 10;

    /**
     * Field ICON_SIZE
     */
    private static final int ICON_SIZE = 16;

    /**
     * Field propertyChangeListener
     */
    private PropertyChangeListener propertyChangeListener;

    /**
     * Field closeAction
     */
    private Action closeAction;

    /**
     * Field helpAction
     */
    private Action helpAction;

    /**
     * Field helpButton
     */
    private JButton helpButton;

    /**
     * Field closeButton
     */
    private JButton closeButton;

    /**
     * Field isShowMinimize
     */
    private boolean isShowMinimize;

    /**
     * Field isShowMaxsize
     */
    private boolean isShowMaxsize;

    /**
     * Field minimizeButton
     */
    private JButton minimizeButton;

    /**
     * Field maxSizeButton
     */
    private JButton maxSizeButton;

    /**
     * Field isGetDefaultCollectionParam
     */
    private boolean isGetDefaultCollectionParam;

    /**
     * Field listener
     */
    private WindowListener listener;

    /**
     * Field window
     */
    private Window window;

    /**
     * Field jRootPane
     */
    private JRootPane jRootPane;

    /**
     * Field helpActionObserver
     */
    private IHelpActionCallBack helpActionObserver;

    /**
     * Field originX
     */
    private int originX;

    /**
     * Field originY
     */
    private int originY;

    /**
     * Field originWidth
     */
    private int originWidth;

    /**
     * Field originHeight
     */
    private int originHeight;

    /**
     * Field minimizeAction
     */
    private Action minimizeAction;

    /**
     * Field maxSizeAction
     */
    private Action maxSizeAction;

    /**
     * Get close button
     * 
     * @return JButton
     */
    public JButton getCloseButton() {
        return closeButton;
    }

    /**
     * Getter method for help button
     * 
     * @return JButton
     */
    public JButton getHelpButton() {
        return helpButton;
    }

    /**
     * 
     * Title pane constructor
     * 
     * @param root
     */
    public WizardTitlePane(JRootPane root) {
        jRootPane = root;
        // Buttons are built before the font is installed. computeHeight reads whichever font is
        // current when layout runs.
        installSubcomponents();
        installDefaults();
    }

    /**
     * Title pane constructor
     * 
     * @param root
     * @param isShowMinimize
     * @param isShowMaxsize
     */
    public WizardTitlePane(JRootPane root, boolean isShowMinimize, boolean isShowMaxsize) {
        jRootPane = root;
        // Both flags must be set before installSubcomponents, because createButtons reads them to
        // decide which buttons exist.
        this.isShowMaxsize = isShowMaxsize;
        this.isShowMinimize = isShowMinimize;
        installSubcomponents();
        installDefaults();
    }

    /**
     * Set help action handler
     * 
     * @param helpObserver :help action handler
     */
    public void setHelpActionObserver(IHelpActionCallBack helpObserver) {
        helpActionObserver = helpObserver;
    }

    /**
     * Get the computed prefered size for the title pane
     * 
     * @return dimension
     */

    @Override
    public Dimension getPreferredSize() {
        // The width follows the root pane, so it is 0 until the root pane has been sized.
        int width = jRootPane.getWidth();
        return new Dimension(width, computeHeight());
    }

    /**
     * Help function, computes the height for the title pane height
     * 
     * @return int
     */
    private int computeHeight() {
        FontMetrics fm = jRootPane.getFontMetrics(getFont());
        int fontHeight = fm.getHeight();
        // Adds 7 pixels of padding to the font height. The result is the larger of that and the
        // look-and-feel title bar height: a font height of 15 gives 22, so a TitleBarHeight of 30
        // wins. A missing key reads as 0, so the font-based height is used.
        fontHeight += 7;
        int titleBarHeight = UIManager.getInt("IsmDialog.TitleBarHeight");

        return Math.max(fontHeight, titleBarHeight);
    }

    /**
     * Remove listeners and components from the title pane
     */
    public void uninstall() {
        // Listeners come off before the window reference is cleared, since removeListeners needs
        // that reference.
        removeListeners();
        window = null;
        removeAll();
    }

    /**
     * Loads the window and property change listeners
     */
    private void loadListeners() {
        if (window != null) {
            listener = createWindowListener();
            window.addWindowListener(listener);

            propertyChangeListener = createWindowPropertyChangeListener();
            window.addPropertyChangeListener(propertyChangeListener);
        }
    }

    /**
     * Removes the listeners which has been added to the title pane
     */
    private void removeListeners() {
        if (window != null) {
            window.removeWindowListener(listener);
            window.removePropertyChangeListener(propertyChangeListener);
        }
    }

    /**
     * Creates the window listener for the title pane, which updates the buttons on window activation
     * 
     * @return the window listener which will work for the window
     */
    private WindowListener createWindowListener() {
        return new WindowHandler();
    }

    /**
     * Creates the property change listener for the window.
     * 
     * @return PropertyChangeListener for the window
     */
    private PropertyChangeListener createWindowPropertyChangeListener() {
        return new PropertyChangeHandler();
    }

    /**
     * Returns the JRootPane this is contained in.
     * 
     * @return JRootPane
     */
    @Override
    public JRootPane getRootPane() {
        return jRootPane;
    }

    /**
     * Attaches the listeners to the window ancestor, removing the ones installed before
     */
    @Override
    public void addNotify() {
        super.addNotify();

        // Listeners are taken off the previous window first, so moving the pane to another window
        // leaves nothing registered on the old one.
        removeListeners();
        window = SwingUtilities.getWindowAncestor(this);

        if (window != null) {

            // Syncs with the current activation state, because activation events sent before the
            // listeners were attached are not seen.
            setActive(window.isActive());

            loadListeners();
        }
    }

    /**
     * Removes the Listeners installed in addNotify.
     */
    @Override
    public void removeNotify() {
        super.removeNotify();

        removeListeners();
        // With the window cleared, the title is no longer drawn and close() does nothing until the
        // pane is added again.
        window = null;
    }

    /**
     * Creates and adds the title buttons
     */
    private void installSubcomponents() {
        closeAction = new CloseAction();
        helpAction = new HelpAction();
        createButtons();

        boolean hasHelpIcon = true;
        // At construction the root pane may not be in a window yet. The help icon then defaults to
        // shown.
        Window win = SwingUtilities.getWindowAncestor(jRootPane);
        if (win instanceof ToolWizardDialog) {
            hasHelpIcon = ((ToolWizardDialog)win).isHasHelpIcon();
        }
        // The layout is set before any button is added, so all adds go through TitlePaneLayout.
        setLayout(new TitlePaneLayout());
        // The help button is added only outside the call-home environment and when the dialog
        // allows a help icon.
        if (!ApplicationContext.getInstance().isCallHomeEnv() && hasHelpIcon) {
            add(helpButton);
        }

        if (isShowMinimize) {
            add(minimizeButton);
        }

        if (isShowMaxsize) {
            add(maxSizeButton);
        }

        // The close button is always added and is added last.
        add(closeButton);
    }

    /**
     * Installs the title font, as specified by the current Look and Feel, in the title pane.
     */
    private void installDefaults() {
        // The title font is locale-dependent, so the pane height computed from it can differ by
        // locale.
        setFont(UIManager.getFont("InternalFrame.titleFont", getLocale()));
    }

    /**
     * Close the window
     */
    private void close() {
        Window win = getWindow();
        // Nothing happens when the pane is not in a window.
        if (win != null) {
            // Sends WINDOW_CLOSING instead of disposing directly. The window's close operation and
            // listeners then run, the same as for the system close box.
            win.dispatchEvent(new WindowEvent(win, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Returns a button used for the titlepane.
     * 
     * @param action
     *            action to be added to button
     * @return button
     */

    private JButton createTitleButton(Action action) {
        JButton btn = new JButton();
        btn.setFocusPainted(false);
        btn.setFocusable(false);
        btn.setOpaque(true);
        btn.setText(null);
        btn.putClientProperty("paintActive", Boolean.TRUE);
        btn.setAction(action);
        btn.setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
        btn.setBorderPainted(false);// to avoid the default border display
        btn.setContentAreaFilled(false);
        btn.setIconTextGap(0);
        // The pane's own background is set to the same base color as each button.
        setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
        btn.setBounds(0, 0, ICON_SIZE, ICON_SIZE);
        return btn;
    }

    /**
     * Create the button
     */
    private void createButtons() {
        helpButton = createTitleButton(helpAction);

        closeButton = createTitleButton(closeAction);

        setButtonIcon(helpButton, "dialog_help_normal", "dialog_help_rollover", "dialog_help_selected");

        closeButton = createTitleButton(closeAction);
        setButtonIcon(closeButton, "dialog_close_normal", "dialog_close_rollover", "dialog_close_selected");
        if (isShowMinimize) {
            minimizeAction = new MinimizeAction();
            minimizeButton = createTitleButton(minimizeAction);

            setButtonIcon(minimizeButton, "titleBar_minimize_normal", "titleBar_minimize_rollover",
                    "titleBar_minimize_selected");
        }

        if (isShowMaxsize) {
            maxSizeAction = new MaxSizeAction();
            maxSizeButton = createTitleButton(maxSizeAction);
            setButtonIcon(maxSizeButton, "titleBar_maxsize_normal", "titleBar_maxsize_rollover",
                    "titleBar_maxsize_selected");
        }
    }

    /**
     * Set button icon
     * 
     * @param btn
     *            button
     * @param normalIconKey
     *            normal icon key
     * @param rolloverIconKey
     *            rollover icon key
     * @param selectedIconKey
     *            selected icon key
     */
    private void setButtonIcon(JButton btn, String normalIconKey, String rolloverIconKey, String selectedIconKey) {
        if (null != btn) {
            String prefix = "TitleBar.";
            Icon normalIcon = UIManager.getIcon(prefix + normalIconKey);
            btn.setIcon(normalIcon);
            btn.setDisabledIcon(normalIcon);
            btn.setName(prefix + normalIconKey);
            Icon rolloverIcon = UIManager.getIcon(prefix + rolloverIconKey);
            btn.setRolloverIcon(rolloverIcon);
            btn.setRolloverSelectedIcon(rolloverIcon);
            btn.setName(prefix + rolloverIconKey);
            Icon selectedIcon = UIManager.getIcon(prefix + selectedIconKey);
            btn.setSelectedIcon(selectedIcon);
            btn.setPressedIcon(selectedIcon);
            btn.setName(prefix + selectedIconKey);
            // The normal icon must resolve from UIManager defaults. Its size becomes the button's
            // preferred size.
            btn.setPreferredSize(new Dimension(normalIcon.getIconWidth(), normalIcon.getIconHeight()));
        }
    }

    /**
     * Marks the title buttons as active or inactive and repaints the root pane
     * 
     * @param isActive
     *            is window active
     */
    private void setActive(boolean isActive) {

        // Only the close and help buttons follow activation. Minimize and maximize keep the value
        // set at creation.
        Boolean activeB = isActive ? Boolean.TRUE : Boolean.FALSE;
        closeButton.putClientProperty("paintActive", activeB);
        helpButton.putClientProperty("paintActive", activeB);
        // Repaints the whole root pane, not just this pane, so the buttons pick up the new
        // paintActive value.
        getRootPane().repaint();
    }

    /**
     * Returns the window that the title pane is contained in.
     * 
     * @return <code>Window</code>
     */
    private Window getWindow() {
        return window;
    }

    /**
     * Returns the window title.
     * 
     * @return String
     */
    private String getTitle() {
        Window dialogWindow = getWindow();

        if (dialogWindow instanceof Dialog) {
            return ((Dialog) dialogWindow).getTitle();
        }
        return null;
    }

    /**
     * Component paint
     * 
     * @param graphics
     *            Graphics
     */
    @Override
    public void paintComponent(Graphics graphics) {
        JRootPane pane = getRootPane();
        Window wind = getWindow();
        boolean leftToRight = (wind == null) ? pane.getComponentOrientation().isLeftToRight() : wind
                .getComponentOrientation().isLeftToRight();
        int width = getWidth();
        int height = getHeight();
        int xOffset = 0;

        // draw the title bar background image
        ImageIcon icon = ResourceUtil.getImage("wizard_title_background.png");
        // The background image is stretched to the pane's current size on every paint.
        graphics.drawImage(icon.getImage(), 0, 0, width, height, this);

        // In left-to-right orientation the title starts 11 pixels in from the left edge; in
        // right-to-left orientation it ends 11 pixels in from the right edge.
        xOffset += leftToRight ? 11 : width - 11;
        String title = getTitle();
        // The title is null when the window is not a Dialog or the pane is not in a window. Only
        // the background is drawn then.
        if (title != null) {
            FontMetrics fm = getFontMetrics(getFont());
            graphics.setColor(Color.WHITE);
            // Centers the text baseline: a height of 30, a font height of 16 and an ascent of 12
            // give y=19.
            int yOffset = ((height - fm.getHeight()) / 2) + fm.getAscent();
            if (!leftToRight) {
                xOffset -= fm.stringWidth(title);
            }
            graphics.drawString(title, xOffset, yOffset);
        }
    }

    /**
     * Class MaxSizeAction
     */
    private class MaxSizeAction extends AbstractAction {
        /**
         * Field serialVersionUID: The serial version UID
         */
        private static final long serialVersionUID = 7715999111584388393L;

        /**
         * Maximize the window, or restore its original bounds
         * 
         * @param eventObj
         */

        @Override
        public void actionPerformed(ActionEvent eventObj) {

            // Maximizing acts on the window's parent frame as well as on the window. The frame's
            // extended state, not the window's size, decides whether this click maximizes or
            // restores.
            JFrame frm = CommonUtil.convertObject(getWindow().getParent(), JFrame.class);
            // Bounds are captured only on the first click and the flag is never cleared. Every
            // later restore goes back to those first bounds, even if the window was moved after a
            // restore.
            getDefaultAllocationParam();
            if (frm.getExtendedState() == Frame.NORMAL) {

                frm.setExtendedState(Frame.MAXIMIZED_BOTH);
                // Covers the full screen size from the origin, without subtracting screen insets.
                getWindow()
                        .setBounds(0, 0, (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth(),
                                (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight());
                setMaxBackButton();
            } else {
                // On restore, the window bounds are reset before the frame returns to NORMAL. This
                // is the reverse of the maximize order.
                getWindow().setBounds(originX, originY, originWidth, originHeight);
                frm.setExtendedState(Frame.NORMAL);
                setMaxButton();
            }
        }

    }

    /**
     * Switch the maximize button to the restore icons
     */
    private void setMaxBackButton() {
        // set the icon for the maxsize button
        setButtonIcon(maxSizeButton, "titleBar_maxsizeback_normal", "titleBar_maxsizeback_rollover",
                "titleBar_maxsizeback_selected");
    }

    /**
     * Set the max button
     */
    private void setMaxButton() {
        setButtonIcon(maxSizeButton, "titleBar_maxsize_normal", "titleBar_maxsize_rollover",
                "titleBar_maxsize_selected");
    }

    /**
     * Get the default allocation parameter
     */
    private void getDefaultAllocationParam() {
        if (!isGetDefaultCollectionParam) {
            originWidth = getWindow().getWidth();
            originHeight = getWindow().getHeight();
            originX = getWindow().getX();
            originY = getWindow().getY();
            isGetDefaultCollectionParam = true;
        }
    }

    /**
     * Class MinimizeAction
     */
    private class MinimizeAction extends AbstractAction {
        /**
         * Field serialVersionUID
         */
        private static final long serialVersionUID = 3746729890256144263L;

        /**
         * Minimize the frame
         * 
         * @param eventObj
         *            Event
         */

        @Override
        public void actionPerformed(ActionEvent eventObj) {
            JFrame frm = CommonUtil.convertObject(getWindow().getParent(), JFrame.class);
            // The owner frame is iconified, not the window itself, because a Dialog has no
            // extended state.
            frm.setExtendedState(Frame.ICONIFIED);
            frm.setVisible(true);
        }
    }

    /**
     * Class CloseAction
     */
    private class CloseAction extends AbstractAction {

        /**
         * Field serialVersionUID
         */
        private static final long serialVersionUID = -2838961894571122928L;

        /**
         * Closes the window
         * 
         * @param actionEvent
         *            action event
         */

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            close();
        }
    }

    /**
     * Class HelpAction
     */
    private class HelpAction extends AbstractAction {

        /**
         * Field serialVersionUID
         */

        private static final long serialVersionUID = 1L;

        /**
         * @param actionEvent
         *            action event
         */

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            // With no observer set, a help click does nothing.
            if (null == helpActionObserver) {
                return;
            }

            helpActionObserver.doHelpActionWork();
        }
    }

    /**
     * Class TitlePaneLayout
     */
    private class TitlePaneLayout implements LayoutManager {

        /**
         * @param string
         *            name
         * @param component
         *            added component
         */

        @Override
        public void addLayoutComponent(final String string, final Component component) {
        }

        /**
         * @param component
         *            removed component
         */
        @Override
        public void removeLayoutComponent(final Component component) {
        }

        /**
         * Get the preferred size
         * 
         * @param container
         *            container
         * @return preferred size
         */
        @Override
        public Dimension preferredLayoutSize(final Container container) {

            // Width equals height here. The pane's getPreferredSize replaces the width with the
            // root pane's width.
            int height = computeHeight();
            return new Dimension(height, height);
        }

        /**
         * Get the minimum size
         * 
         * @param container
         *            container
         * @return minimum size
         */
        @Override
        public Dimension minimumLayoutSize(final Container container) {
            return preferredLayoutSize(container);
        }

        /**
         * Place the title pane and the title buttons
         * 
         * @param parent
         *            parent
         */
        @Override
        public void layoutContainer(final Container parent) {
            // rules for the layout of the buttons
            int buttonHeight = ICON_SIZE;
            int buttonWidth = ICON_SIZE;

            // Every button uses the close icon's size. The 16x16 default applies only when the
            // close button has no icon.
            if (closeButton != null) {
                if (closeButton.getIcon() != null) {
                    buttonHeight = closeButton.getIcon().getIconHeight();
                    buttonWidth = closeButton.getIcon().getIconWidth();
                }
            }

            List<JButton> buttonList = new ArrayList<JButton>();
            if (closeButton != null) {
                buttonList.add(closeButton);
            }

            if (maxSizeButton != null) {
                buttonList.add(maxSizeButton);
            }

            if (minimizeButton != null) {
                buttonList.add(minimizeButton);
            }

            if (helpButton != null) {
                buttonList.add(helpButton);
            }

            int spacing = CLOSE_BUTTON_RIGHT_SPACE;

            boolean leftToRight = (window == null) ? getRootPane().getComponentOrientation().isLeftToRight() : window
                    .getComponentOrientation().isLeftToRight();

            int width = getWidth();
            int xValue = leftToRight ? width : 0;

            xValue += leftToRight ? -spacing - buttonWidth : spacing;

            int height = getHeight();
            // Centers the buttons vertically: a pane height of 30 and a button height of 16 give
            // y=7.
            int yValue = (height - buttonHeight) / 2;

            for (int i = 0; i < buttonList.size(); i++) {
                // Buttons are placed right to left in list order: close, maximize, minimize, help.
                // With width 400 and 16-pixel icons, close sits at x=369 (400-15-16) and each next
                // button is 26 (10+16) further left: 343, 317.
                buttonList.get(i).setBounds(xValue - i * (HELP_BUTTON_RIGHT_SPACE + buttonWidth), yValue, buttonWidth,
                        buttonHeight);
            }
        }
    }

    /**
     * Window property change handler
     */
    private class PropertyChangeHandler implements PropertyChangeListener {
        /**
         * Repaints or revalidates the title pane when the window's title, orientation, icon or resizability changes
         * 
         * @param changeEvent
         *            property change event
         */

        @Override
        public void propertyChange(PropertyChangeEvent changeEvent) {
            String prop = changeEvent.getPropertyName();

            // "state" changes are accepted but cause no repaint. Only "resizable" repaints the
            // root pane.
            if ("resizable".equals(prop) || "state".equals(prop)) {
                if ("resizable".equals(prop)) {
                    getRootPane().repaint();
                }
            } else if ("title".equals(prop)) {
                repaint();
            } else if ("componentOrientation".equals(prop)) {
                // Orientation and icon changes revalidate so the layout recomputes the button
                // positions before repainting.
                revalidate();
                repaint();
            } else if ("iconImage".equals(prop)) {
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Window listener which listens for the window being activated
     */
    private class WindowHandler extends WindowAdapter {
        /**
         * @param windowEvent
         *            window activated
         */
        @Override
        public void windowActivated(WindowEvent windowEvent) {
            // Activation and deactivation both go through setActive, which repaints the root pane.
            setActive(true);
        }

        /**
         * @param windowEvent
         *            window deactivated
         */
        @Override
        public void windowDeactivated(WindowEvent windowEvent) {
            setActive(false);
        }
    }
}
