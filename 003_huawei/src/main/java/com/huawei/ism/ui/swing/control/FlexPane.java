/*
 * Collapsible section: a clickable title label with an arrow icon sits above a content panel whose
 * visibility the expanded flag mirrors. Clicking the title toggles the section through the mouse
 * handler, which first asks doFrontClickTask whether to go on and afterwards calls
 * doAfterClickTask; expand and collapse do the same toggle without those hooks. Icons come from
 * UIManager keys, and the collapsed arrow depends on whether the pane has a border. The title text
 * doubles as the component name that FlexPanesGroup searches by.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.border.RoundCornerBorder;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class FlexPane extends JPanel {

    private static final long serialVersionUID = -3368334320350596949L;

    private JLabel titleBar;

    private JPanel contentPane;

    /**
     * True while the content panel is visible; only defaultExpand and defaultCollapse write it.
     */
    private boolean expanded;

    public FlexPane(String name, Component contentPanel, boolean withBorder) {

        contentPane = new JPanel();

        doLayoutUI(name);
        if (withBorder) {
            setBorder(new RoundCornerBorder(new Color(0xd2d4d5), 7, 10, 7, 10));

        }

        if (null != contentPanel) {
            addContentPane(contentPanel);
        }

        // Collapse runs after the border is set because the collapsed icon depends on whether a
        // border exists; every pane therefore starts collapsed.
        collapse();
    }

    private void doLayoutUI(String name) {
        contentPane.setLayout(new BorderLayout());

        createTitleBar(name);
        Box titleBox = Box.createHorizontalBox();
        titleBox.add(titleBar);
        titleBox.add(Box.createHorizontalGlue());

        setLayout(new BorderLayout());
        add(titleBox, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
    }

    private void createTitleBar(String name) {
        titleBar = new JLabel();
        titleBar.setFocusable(false);
        titleBar.setText(name);
        titleBar.setFont(IsmFontFactory.getDialogBold13());
        // The handler keeps no reference to this pane; it finds the pane from the label each time
        // an event arrives.
        titleBar.addMouseListener(new Handler());
    }

    /**
     * only be invoked by title click event
     */
    protected void doAfterClickTask() {
    }

    /**
     * Returning false cancels a title click before the pane toggles and before doAfterClickTask
     * runs; the default lets every click through.
     */
    protected boolean doFrontClickTask() {
        return true;
    }

    public void setBarTitle(String title) {
        titleBar.setText(title);
    }

    public void addContentPane(Component contentPanel) {
        // BorderLayout lays out only the last component added at CENTER, so a second call takes
        // the place of the first in the layout.
        contentPane.add(contentPanel, BorderLayout.CENTER);
        revalidate();
    }

    // content region to Expand or collapse
    public boolean hasExpanded() {
        return expanded;
    }

    public void collapse() {
        // the collapsed icon orientation depends on whether a border is set
        Border border = getBorder();
        if (null != border) {
            titleBar.setIcon(UIManager.getIcon("FlexPane.UpNormal"));
        }
        else {
            titleBar.setIcon(UIManager.getIcon("FlexPane.RightNormal"));
        }

        defaultCollapse();
    }

    public void expand() {
        titleBar.setIcon(UIManager.getIcon("FlexPane.DownNormal"));

        defaultExpand();
    }

    private void defaultExpand() {
        expanded = true;
        contentPane.setVisible(true);

        revalidate();
    }

    private void defaultCollapse() {
        expanded = false;
        contentPane.setVisible(false);

        revalidate();
    }

    // ////////////getter////////////////////////////////////
    public JLabel getTitleBar() {
        return titleBar;
    }

    public JPanel getContentPane() {
        return contentPane;
    }

    /**
     * The title text serves as the name, so setBarTitle also changes which name
     * FlexPanesGroup.getPaneBy matches.
     */
    @Override
    public String getName() {
        return titleBar.getText();
    }

    /**
     * Stateless listener on the title label that finds the owning FlexPane through the Swing
     * ancestor chain on every event. While the pointer is over the label it uses the Rollover
     * icons and the theme render color; on exit it goes back to the Normal icons and the standard
     * label color.
     */
    private static final class Handler extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            JLabel label = (JLabel) mouseEvent.getSource();

            FlexPane group = (FlexPane) SwingUtilities.getAncestorOfClass(FlexPane.class, label);
            boolean goOn = group.doFrontClickTask();
            if (!goOn) {
                return;
            }

            // The pointer is on the label during a click, so the new state gets a Rollover icon
            // rather than the Normal one that expand and collapse set.
            if (group.hasExpanded()) {// do collapsed event
                group.defaultCollapse();
                setOrientIcon(label, group);
            }
            else {// do expanded event
                group.defaultExpand();
                label.setIcon(UIManager.getIcon("FlexPane.DownRollover"));
            }

            group.doAfterClickTask();
        }

        /**
         * label: source title label
         */
        private void setOrientIcon(JLabel label, FlexPane group) {
            // the collapsed icon orientation depends on whether a border is set
            Border border = group.getBorder();
            if (null != border) {
                label.setIcon(UIManager.getIcon("FlexPane.UpRollover"));
            }
            else {
                label.setIcon(UIManager.getIcon("FlexPane.RightRollover"));
            }

        }

        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            JLabel label = (JLabel) mouseEvent.getSource();

            FlexPane group = (FlexPane) SwingUtilities.getAncestorOfClass(FlexPane.class, label);
            label.setForeground(UIManager.getColor("IsmOEMTheme.renderColor"));
            if (group.hasExpanded()) {
                label.setIcon(UIManager.getIcon("FlexPane.DownRollover"));
            }
            else {
                setOrientIcon(label, group);
            }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent) {
            JLabel label = (JLabel) mouseEvent.getSource();

            FlexPane group = (FlexPane) SwingUtilities.getAncestorOfClass(FlexPane.class, label);
            label.setForeground(UIManager.getColor("Label.foreground"));
            if (group.hasExpanded()) {
                label.setIcon(UIManager.getIcon("FlexPane.DownNormal"));
            }
            else {
                // Same border-based choice as collapse: Up when a border is set, otherwise Right.
                Border border = group.getBorder();
                if (null != border) {
                    label.setIcon(UIManager.getIcon("FlexPane.UpNormal"));
                }
                else {
                    label.setIcon(UIManager.getIcon("FlexPane.RightNormal"));
                }

            }
        }
    }
}
