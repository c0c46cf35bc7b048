/*
 * Builds a panel with a title bar on top, a launcher count at the bottom, and between them a
 * toolbar of module buttons above an area showing the chosen module's property pane. addModule
 * creates a ModuleComponent for each feature item, registers it in a shared ModuleGroup and places
 * it in the navigation bar, and the first one added is marked selected. A click goes through
 * ModuleHandler, which moves the group's selection and then calls showModule to swap the content
 * area. The panel registers for data change events, and each event refreshes the current module
 * pane and the launcher count.
 */
package com.huawei.ism.ui2.mainframe.devices;

import com.huawei.ism.common.IDataChangeListener;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.UIController;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.IsmGradientPanel;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.util.SwingUIUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

/**
 * DevicesPane shows the devices, it exists as the content-panel in MainFrame.
 */
@SuppressWarnings("PMD.LongVariable")
public class DevicesPane extends ImagePanel implements IDataChangeListener {
    /** <code>serialVersionUID</code> */
    private static final long serialVersionUID = 2102897110525259467L;

    /** Showing the name of application on it */
    private static class TitleBar extends JPanel {
        private static final long serialVersionUID = -6171094787467302588L;

        public TitleBar() {
            super();
            doLayoutUI();
        }

        /** layout the TitleBar */
        private void doLayoutUI() {
            JLabel title = new JLabel("OceanSpance ISM");
            title.setForeground(Color.WHITE);
            title.setFont(new Font("Dialog", Font.BOLD, 14));

            BoxLayout boxLayout = new BoxLayout(this, BoxLayout.X_AXIS);
            this.setLayout(boxLayout);
            this.add(title);
            this.add(Box.createHorizontalGlue());

            this.setOpaque(false);
            // A width of 0 is harmless because BorderLayout stretches a NORTH child to the full
            // width and uses only the 30-pixel height.
            this.setPreferredSize(new Dimension(0, 30));
            this.setBorder(new EmptyBorder(0, 15, 0, 15));
        }
    }

    /** Showing the amout of devices watched by user on it */
    private static class StatusBar extends IsmGradientPanel {
        /** <code>serialVersionUID</code> long */
        private static final long serialVersionUID = -5305951094985875188L;

        /** Show the amout of devices */
        private JLabel            deviceAmoutJLabel;

        public StatusBar() {
            super();
            deviceAmoutJLabel = new JLabel();
            doLayoutUI();
        }

        /** layout the StatusBar */
        private void doLayoutUI() {
            // The key label is built once from the resource string with a colon added. Only
            // deviceAmoutJLabel changes afterwards.
            JLabel deviceAmoutKeyLabel = new JLabel(ResourceManager.getStringWithColon("DEVICESPANE.SYSTEM.AMOUNT"));
            BoxLayout boxLayout = new BoxLayout(this, BoxLayout.X_AXIS);
            this.setLayout(boxLayout);
            this.add(deviceAmoutKeyLabel);
            this.add(Box.createHorizontalStrut(4));
            this.add(deviceAmoutJLabel);
            this.add(Box.createHorizontalGlue());

            this.setPreferredSize(new Dimension(0, 30));
            this.setBorder(new EmptyBorder(0, 15, 0, 15));
        }

        @Override
        public Image getBackgroudImage() {
            // Replaces the gradient panel's background with an image looked up from
            // ResourceManager on every call.
            return ResourceManager.getImage("statusBar_background.png").getImage();
        }

        /** Shows the current amout of devices */
        void setDeviceAmout() {
            // The count is the size of the whole launcher list at call time. The label only
            // changes when this runs again, which updateModule does.
            int amout = LauncherManager.getInstance().getAllLauncher().size();
            deviceAmoutJLabel.setText("" + amout);
        }
    }

    /**
     * Holds the toolbar of module buttons and the content area. It remembers the shown property
     * pane so that pane can be stopped when another replaces it.
     */
    private static class MainPane extends JPanel {
        /** <code>serialVersionUID</code> */
        private static final long   serialVersionUID = -437294399821951155L;

        private JPanel              contentPane      = null;
        private JPanel               navigationBar    = null;
        /**
         * All buttons of this pane share this one group, so selecting one clears the others.
         */
        private transient ModuleGroup moduleGroup = new ModuleGroup();
        private PropertyPane        currentModulePane = null;

        public MainPane() {
            super();
            doLayoutUI();
        }

        private void doLayoutUI() {
            ImagePanel leftCornerImagePanel = new ImagePanel(ResourceManager.getImage("toolBar_left_background.png"));
            ImagePanel rightCornerImagePanel = new ImagePanel(ResourceManager.getImage("toolBar_right_background.png"));

            // The center image stretches horizontally between the two corner images. Its 30-pixel
            // side borders keep the buttons off the corners.
            navigationBar= new ImagePanel(ResourceManager.getImage("toolBar_center_background.png"),
                    ImagePanel.ExtendOrient.HORIZONAL);
            navigationBar.setLayout(new BoxLayout(navigationBar, BoxLayout.X_AXIS));
            navigationBar.setOpaque(false);
            navigationBar.setBorder(new EmptyBorder(0, 30, 0, 30));

            JPanel toolBar = UCD.createTransparentPane(new BorderLayout());
            toolBar.add(leftCornerImagePanel, BorderLayout.WEST);
            toolBar.add(navigationBar, BorderLayout.CENTER);
            toolBar.add(rightCornerImagePanel, BorderLayout.EAST);
            // Fixes the toolbar at 80 pixels high, while the width follows the NORTH slot.
            toolBar.setPreferredSize(new Dimension(0, 80));

            contentPane = new JPanel(new BorderLayout());
            this.setLayout(new BorderLayout());
            this.add(toolBar, BorderLayout.NORTH);
            this.add(contentPane, BorderLayout.CENTER);
            this.setOpaque(false);
            this.setBorder(new EmptyBorder(0, 0, 1, 0));
        }

        void addModule(FeatureItem featureItem) {
            // An item without a normal icon makes this constructor throw, before anything reaches
            // the group or the bar.
            ModuleComponent moduleComponent = new ModuleComponent(featureItem);
            // The group and the bar are filled in the same order, and the first item added becomes
            // the selection.
            moduleGroup.add(moduleComponent);
            // add to pane
            navigationBar.add(moduleComponent);
        }

        /** @param featureItem */
        void showModule(FeatureItem featureItem) {
            contentPane.removeAll();
            PropertyPane oldCurrentPane = currentModulePane;
            currentModulePane = featureItem.getPropertyPane();
            // The new pane is attached and laid out before the old one is stopped, and only after
            // that is it told to refresh.
            contentPane.add(currentModulePane, BorderLayout.CENTER);
            contentPane.revalidate();
            contentPane.repaint();
            // stop the old pane
            if(null != oldCurrentPane){
                // On the first call no pane was shown yet, so there is nothing to stop.
                oldCurrentPane.stopDisplay();
            }
            // show the new pane
            currentModulePane.clickToUpdate();
        }

        void updateModule() {
            // Does nothing if called before any module was shown, since currentModulePane is still null.
            if (null != currentModulePane) {
                currentModulePane.autoUpdate();
            }
        }
    }

    /**
     * A fixed-size button drawn by hand. It paints one of three icons from its FeatureItem
     * according to the selected and rollover flags, then centers the item's name over it.
     * ModuleHandler drives its mouse behavior, and ModuleGroup sets its selected flag.
     */
    private static class ModuleComponent extends JComponent implements ActionListener {
        /** <code>serialVersionUID</code> */
        private static final long serialVersionUID = 1992889660800024568L;

        /** show FONT and color */
        private static final FontUIResource FONT        = new FontUIResource("Dialog", Font.PLAIN, 14);
        private static final Color          FRONT_COLOR = new Color(0x262626);

        /** featureItem */
        private transient FeatureItem       featureItem = null;

        /** moduleGroup */
        private transient ModuleGroup       moduleGroup = null;

        private boolean                     selected;
        private boolean                     isRollover;

        public ModuleComponent(FeatureItem featureItem) {
            super();
            this.featureItem = featureItem;
            // set font and color
            this.setFont(FONT);
            this.setForeground(FRONT_COLOR);
            // Allow user operation
            this.addMouseListener(new ModuleHandler());

            // set size
            Icon normalIcon = this.featureItem.getNormalIcon();
            if (normalIcon == null) {
                // Every button is sized from its normal icon, so an item without one cannot be
                // placed.
                throw new NullPointerException("normalIcon is null.");
            }
            Dimension size = new Dimension(normalIcon.getIconWidth(), normalIcon.getIconHeight());
            this.setPreferredSize(size);
            this.setMinimumSize(size);
            // Equal preferred, minimum and maximum sizes keep the navigation bar's BoxLayout from
            // stretching or shrinking the button.
            this.setMaximumSize(size);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            FeatureItem featureItemTemp = this.getFeatureItem();
            // Requires the button to sit inside a DevicesPane. Otherwise getAncestorOfClass
            // returns null and the next line throws NullPointerException.
            DevicesPane devicePane = (DevicesPane) SwingUtilities.getAncestorOfClass(DevicesPane.class, this);
            devicePane.showModule(featureItemTemp);
        }

        /** @return featureItem */
        public FeatureItem getFeatureItem() {
            return featureItem;
        }

        /** @param graphics */
        @Override
        protected void paintComponent(Graphics graphics) {
            ImageIcon icon = null;

            // Selected takes priority over rollover, so a hovered selected button keeps its
            // selected icon.
            if (selected) {
                icon = featureItem.getSelectedIcon();
            } else if (isRollover) {
                icon = featureItem.getRolloverIcon();
            } else {
                icon = featureItem.getNormalIcon();
            }

            // If the chosen icon is missing, only the name is drawn.
            if (icon != null) {
                graphics.drawImage(icon.getImage(), 0, 0, this);
            }

            // draw string
            FontMetrics fontMetrics = IsmPlafUtils.getFontMetrics(this, graphics);
            String name = featureItem.getName();
            int charWidth = fontMetrics.stringWidth(name);

            // Centers the name horizontally and puts its baseline at four fifths of the height.
            // For an 80-pixel-high, 100-pixel-wide button and a 60-pixel name, x is (100 - 60) / 2
            // = 20 and y is 80 * 4 / 5 = 64.
            SwingUIUtil.drawString(this, graphics, name, (this.getWidth() - charWidth) / 2, this.getHeight() * 4 / 5);
        }

        boolean isSelected() {
            return selected;
        }

        void setSelected(boolean selected) {
            this.selected = selected;
            repaint();
        }

        void setRollover(boolean rollover) {
            this.isRollover = rollover;

            repaint();
        }

        void setModuleGroup(ModuleGroup moduleGroup) {
            this.moduleGroup = moduleGroup;
        }

        ModuleGroup getModuleGroup() {
            return moduleGroup;
        }
    }

    /**
     * Shared mouse logic for module buttons. Its casts require every event source to be a
     * ModuleComponent that has been added to a ModuleGroup.
     */
    private static class ModuleHandler extends MouseAdapter {
        public ModuleHandler() {
            super();
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            ModuleComponent module = (ModuleComponent) mouseEvent.getSource();
            // Clicking the already selected button does nothing, so the shown pane is not
            // reloaded.
            if (module.isSelected()) {
                return;
            }

            // Button states are updated first, and then the enclosing DevicesPane is asked to swap
            // the content.
            module.getModuleGroup().setSelected(module.getFeatureItem(), true);

            // to get the frame widow which contain this modulePane
            Container container = SwingUtilities.getAncestorOfClass(DevicesPane.class, module);
            // The instanceof check also rejects a null ancestor, so a button outside a DevicesPane
            // only changes selection.
            if (container instanceof DevicesPane) {
                DevicesPane multiDevicesPane = (DevicesPane) container;
                multiDevicesPane.showModule(module.getFeatureItem());
            }
        }

        @Override
        public void mouseEntered(MouseEvent mouseEvent) {
            ModuleComponent module = (ModuleComponent) mouseEvent.getSource();

            // The selected button never gets the rollover flag. Exit always clears the flag, so it
            // never stays set after the pointer leaves.
            if (!module.isSelected()) {
                module.setRollover(true);
            }
        }

        @Override
        public void mouseExited(MouseEvent mouseEvent) {
            ModuleComponent module = (ModuleComponent) mouseEvent.getSource();
            module.setRollover(false);
        }
    }

    /**
     * Keeps at most one button selected by remembering the selected FeatureItem and looking
     * buttons up by item name. Names must be unique, because a later button with the same name
     * replaces the earlier one in the map.
     */
    private static class ModuleGroup {
        private Map<String, ModuleComponent> moduleGroups = new HashMap<String, ModuleComponent>(0);
        private FeatureItem                  selection    = null;

        public ModuleGroup() {
            super();
        }

        public void add(ModuleComponent moduleComponent) {
            if (null == moduleComponent) {
                return;
            }

            // Only the first button added becomes the selection, and later ones start unselected.
            if (selection == null) {
                selection = moduleComponent.getFeatureItem();
                moduleComponent.setSelected(true);
            } else {
                moduleComponent.setSelected(false);
            }

            moduleGroups.put(moduleComponent.getFeatureItem().getName(), moduleComponent);
            moduleComponent.setModuleGroup(this);
        }

        public void setSelected(FeatureItem featureItem, boolean selected) {
            // Passing false or a null item changes nothing, so deselection happens only by
            // selecting another item. Items are compared by reference.
            if (selected && featureItem != null) {
                if (featureItem == selection) {
                    return;
                }

                FeatureItem oldSelection = selection;

                selection = featureItem;

                // change the selection state of the moduleComponents
                if (oldSelection != null) {
                    // Both the old and the new item must have been added, since their buttons are
                    // fetched from the map by name.
                    ModuleComponent oldModuleComponent = moduleGroups.get(oldSelection.getName());
                    oldModuleComponent.setSelected(false);
                }
                ModuleComponent newModuleComponent = moduleGroups.get(selection.getName());
                newModuleComponent.setSelected(true);
            }
        }

        /**
         * Compares by reference, like setSelected.
         */
        public boolean isSelected(FeatureItem featureItem) {
            return selection == featureItem;
        }
    }

    private TitleBar                     titleBar  = null;
    private StatusBar                    statusBar = null;
    private MainPane                     mainPane  = null;

    public DevicesPane() {
        // The background image stretches both ways to fill the panel.
        super(ResourceManager.getImage("mainframe_background.png"), ImagePanel.ExtendOrient.HORIZONAL_AND_VETICAL);
        doLayoutUI();
        // listening the change of data
        UIController.getInstance().addDataChangeListener(this);
    }

    /** Layout the ui of this */
    private void doLayoutUI() {
        titleBar = new TitleBar();
        statusBar = new StatusBar();
        mainPane = new MainPane();
        this.setLayout(new BorderLayout());
        this.add(titleBar, BorderLayout.NORTH);
        this.add(mainPane, BorderLayout.CENTER);
        this.add(statusBar, BorderLayout.SOUTH);
        // Leaves a 5-pixel margin on the left and right of the whole layout.
        this.setBorder(new EmptyBorder(0, 5, 0, 5));

    }

    /** @param featureItem */
    void addModule(FeatureItem featureItem) {
        mainPane.addModule(featureItem);
    }

    /** @param featureItem */
    void showModule(final FeatureItem featureItem) {
        // run it in the event dispatch thread
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mainPane.showModule(featureItem);
            }
        };
        // Makes showModule callable from outside the Swing thread, for example from
        // ModuleComponent or ModuleHandler.
        SwingUtil.runInEventDispatchThread(runnable);
    }

    /** Update modules */
    void updateModule() {
        // The module refresh and the count update share one runnable, so they run together and in
        // this order.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mainPane.updateModule();
                statusBar.setDeviceAmout();
            }
        };
        SwingUtil.runInEventDispatchThread(runnable);
    }

    /** @param dataChangeEvent */
    @Override
    public void dataChanged(DataChangeEvent dataChangeEvent) {
        // launcher change,update modules
        updateModule();
    }

}
