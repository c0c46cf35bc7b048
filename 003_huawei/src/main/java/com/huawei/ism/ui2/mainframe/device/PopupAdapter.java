/*
 * Turns a text field into a picker. Pressing the mouse or most keys in the field shows a popup of
 * preset values, and choosing one writes its text into the field. resetMenuItem reads the values
 * from one comma-separated resource string into both the popup and the items list. A mouse pick
 * goes through each item's action listener, while keyReleased handles Enter by copying the armed
 * item.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.resourcemanager.CustomResourceManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

final class PopupAdapter extends MouseAdapter implements KeyListener {
    /**
     * Used by the loop in resetMenuItem. The loop breaks only once the count exceeds this value,
     * so at most six values are added.
     */
    private static final int MAX_ROW          = 5;

    private JTextField       component        = null;

    private JPopupMenu       popmenu;

    /** the menu items of the popup */
    private List<JMenuItem>  items            = new ArrayList<JMenuItem>(10);

    public PopupAdapter(final JTextField component, String resKey) {
        this.component = component;
        this.component.setFocusable(true);
        // Without this, the focus manager would consume Tab before keyPressed sees it, and the
        // manual Tab and Shift+Tab handling there would never run.
        this.component.setFocusTraversalKeysEnabled(false);
        this.component.addKeyListener(this);
        this.component.addMouseListener(this);
        popmenu = new JPopupMenu();
        resetMenuItem(resKey);
    }

    public void resetMenuItem(String resKey) {
        popmenu.removeAll();
        String popValue = CustomResourceManager.getInstance().getString(resKey);
        // With no resource value the popup stays empty, and showPMenu then never shows it.
        if (popValue == null) {
            component.requestFocus();
            return;
        }
        String[] keys = popValue.split(",");

        int index = 0;
        JMenuItem menuItem = null;
        for (String key : keys) {
            menuItem = new JMenuItem(key);
            index = resetMenuItem2(index, menuItem);
            if (index > MAX_ROW) {
                break;
            }
        }
    }

    /* 设置子项 */
    private int resetMenuItem2(int index, final JMenuItem menuItem) {
        menuItem.setIconTextGap(1);

        items.add(menuItem);
        menuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The listener captures its own item, so a pick always copies that item's text.
                component.setText(menuItem.getText());
            }
        });
        popmenu.add(menuItem);

        return index + 1;
    }

    @Override
    public void mousePressed(MouseEvent e) {

        if (!component.isEnabled()) {
            return;
        }
        showPMenu();
        component.requestFocus();
    }

    private void showPMenu() {

        // Items are 12 pixels narrower than the field and 22 pixels high. For example, a 120-pixel
        // field gives 108 by 22 items.
        Dimension dms = new Dimension(component.getWidth() - 12, 22);
        for (JMenuItem menuItem : items) {
            menuItem.setSize(dms);
            menuItem.setPreferredSize(dms);
        }
        if (popmenu.getSubElements().length > 0) {
            // Opened at the field's lower-left corner, directly below it.
            popmenu.show(component, 0, component.getHeight());
        }
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {

        if (!component.isEnabled()) {
            return;
        }

        if (keyEvent.getKeyChar() == KeyEvent.VK_TAB) {
            if (popmenu.isVisible()) {
                popmenu.setVisible(false);
            }
            if (keyEvent.isShiftDown()) {
                component.transferFocusBackward();
            } else {
                component.transferFocus();
            }
        } else if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER) {
            // Enter is handled on key release
        } else {
            // Any other key, printable ones included, reopens the popup and keeps focus in the
            // field.
            showPMenu();
            component.requestFocus();
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {
        if (keyEvent.getKeyChar() == KeyEvent.VK_ENTER) {
            int selectIndex = -1;
            // If several items report armed, the last one wins, because the loop keeps overwriting
            // selectIndex.
            for (int i = 0; i < items.size(); i++) {
                // 选中
                if (items.get(i).isArmed()) {
                    selectIndex = i;
                }
            }
            popmenu.setVisible(false);
            // Enter with no armed item only closes the popup and leaves the text as it was.
            if (selectIndex >= 0) {
                component.setText(items.get(selectIndex).getText());
            }
        }
    }

}
