/*
 * Lays out a device index page with a top StylePane centered both ways and a bottom StylePane
 * pinned to the lower left. It also builds task groups with FeatureGroupPane.TaskGroupPane.
 * Subclasses supply the content by overriding getTaskGroups, getTopPanel and getBottomPanel, which
 * the constructor calls during layout. updateProperty later refreshes the top panel through
 * StylePane.update.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class IndexFeatureGroupPane extends FeatureModulePane
{
    private static final long serialVersionUID = -7702212186089377845L;
    private StylePane topPanel;

    public IndexFeatureGroupPane(String deviceID)
    {
        super(deviceID);
        doLayoutUI();
        SwingUtil.setName(this);
    }

    private void doLayoutUI()
    {
        int groupMargin = 20;

        Box taskItemsBox = Box.createVerticalBox();
        List<FeatureGroupPane.TaskGroup> taskGroups = getTaskGroups();
        FeatureGroupPane.TaskGroupPane itemGroupPan = null;
        for (FeatureGroupPane.TaskGroup taskGroup : taskGroups)
        {
            itemGroupPan = new FeatureGroupPane.TaskGroupPane(getDeviceID(), taskGroup);
            taskItemsBox.add(itemGroupPan);

            taskItemsBox.add(Box.createVerticalStrut(groupMargin));
        }

        int verticalHeight = 30;
        taskItemsBox.add(Box.createVerticalStrut(verticalHeight));

        topPanel = getTopPanel();
        // Glue on both sides of the top panel centers it horizontally.
        JPanel contentPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
        contentPane.add(Box.createHorizontalGlue());
        contentPane.add(topPanel);
        contentPane.add(Box.createHorizontalGlue());

        // Glue above and below centers the row vertically in the BorderLayout.CENTER area.
        JPanel topCenterPane = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
        topCenterPane.add(Box.createVerticalGlue());
        topCenterPane.add(contentPane);
        topCenterPane.add(Box.createVerticalGlue());

        // Trailing glue keeps the bottom panel at the left edge, and the glue above it in tempPane
        // pushes it down within the SOUTH area.
        JPanel bottomPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
        bottomPane.add(getBottomPanel());
        bottomPane.add(Box.createHorizontalGlue());
        JPanel tempPane = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
        tempPane.add(Box.createVerticalGlue());
        tempPane.add(bottomPane);

        setLayout(new BorderLayout());
        add(topCenterPane, BorderLayout.CENTER);
        add(tempPane, BorderLayout.SOUTH);
    }

    @Override
    public void updateProperty(int updateMode)
    {
        // The superclass update runs only for mode 0, but the top panel is refreshed for every
        // mode.
        if (0 == updateMode)
        {
            super.updateProperty(updateMode);
        }

        // Checked because the default getTopPanel returns null.
        if (null != topPanel)
        {
            topPanel.update();
        }
    }

    /**
     * Returns null by default; subclasses override this to supply the centered top panel.
     */
    protected StylePane getTopPanel()
    {
        return null;
    }

    /**
     * Returns null by default; subclasses override this to supply the panel at the lower left.
     */
    protected StylePane getBottomPanel()
    {
        return null;
    }

    protected List<FeatureGroupPane.TaskGroup> getTaskGroups()
    {
        return new ArrayList<FeatureGroupPane.TaskGroup>(0);
    }

    /**
     * Transparent base for the index page panels; updateProperty calls update only on the top
     * panel.
     */
    public static abstract class StylePane extends JPanel
    {
        public StylePane()
        {
            setOpaque(false);
        }

        public abstract void update();
    }
}
