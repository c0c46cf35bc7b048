/*
 * Stacks FlexPane sections at the top of a panel and finds them by title. Each pane goes both into
 * pNorth, which sits in the NORTH slot so the stack keeps its preferred height, and into
 * groupList, which backs name lookup, counting and removal. The name-based expand, collapse and
 * remove calls do nothing when no title matches.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.layoutmanager.GroupLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class FlexPanesGroup extends JPanel {

    private static final long serialVersionUID = -5015523281956324627L;

    private JPanel pNorth;

    private List<FlexPane> groupList;

    /**
     * With no arguments the varargs array is empty, so the group starts with no panes.
     */
    public FlexPanesGroup(FlexPane... flexPanes) {
        pNorth = new JPanel();
        groupList = new ArrayList<FlexPane>(0);

        doLayoutUI();

        addGroup(flexPanes);
    }

    private void doLayoutUI() {
        setLayout(new BorderLayout());
        pNorth.setLayout(new GroupLayout(5, 5));
        add(pNorth, BorderLayout.NORTH);
    }

    public void addGroup(FlexPane... flexPanes) {
        if (null == flexPanes) {
            return;
        }

        for (FlexPane flexPane : flexPanes) {
            pNorth.add(flexPane);
            groupList.add(flexPane);
        }
    }

    public void expandGroup(String name) {
        FlexPane flexPane = getPaneBy(name);
        if (null == flexPane) {
            return;
        }
        flexPane.expand();
    }

    public void collapseGroup(String name) {
        FlexPane flexPane = getPaneBy(name);
        if (null == flexPane) {
            return;
        }
        flexPane.collapse();
    }

    /**
     * Unlike the name-based variant, this also revalidates the stack panel and this panel after
     * the toggle.
     */
    protected void expandGroup(FlexPane flexPane) {
        flexPane.expand();

        pNorth.revalidate();
        revalidate();
    }

    protected void collapseGroup(FlexPane flexPane) {
        flexPane.collapse();

        pNorth.revalidate();
        revalidate();

    }

    public void removeGroup(String name) {
        FlexPane flexPane = getPaneBy(name);
        if (null == flexPane) {
            return;
        }

        // The pane is removed from whatever container holds it at that moment, then dropped from
        // groupList.
        Container parent = flexPane.getParent();
        parent.remove(flexPane);
        if (parent instanceof JComponent) {
            ((JComponent) parent).revalidate();
        }
        groupList.remove(flexPane);

    }

    public FlexPane getPaneBy(String name) {
        // Linear search in insertion order, so with duplicate titles the first pane added wins.
        for (FlexPane flexPane : groupList) {
            if (flexPane.getName().equals(name)) {
                return flexPane;
            }
        }
        return null;
    }

    public int getGroupCount() {
        return groupList.size();
    }

}
