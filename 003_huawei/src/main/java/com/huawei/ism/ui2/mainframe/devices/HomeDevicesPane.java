/*
 * Shows the devices from LauncherManager's device contexts on the home screen, either as a flow of
 * clickable icons or as a three-column table, with a button that flips between the two views. The
 * outer pane holds both views in a CardLayout and tracks which one is current, and updateProperty
 * refreshes only that one. Each view gets a back-reference to the outer pane and rebuilds its
 * content from the launcher's list on every update. The icon view keeps one item per device ID and
 * patches it, while the table view replaces all of its rows.
 */
package com.huawei.ism.ui2.mainframe.devices;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui2.mainframe.device.DeviceFrame;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * The layout is built once in the constructor, so the card panel, the style map and
 * currentStylePane are all set before any update can run.
 */
class HomeDevicesPane extends HomeModulePane.HomeModuleSubPane
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 3971735485154795865L;
    
    /**
     * Card name and map key for the icon view; the same string must go to both cardPane.add and
     * stylePanes.put so that showStylePane finds the card and the pane together.
     */
    private static final String DEVICE_ICON_STYLE_IDENTIFIER = "DEVICE_ICON_STYLE_IDENTIFIER";
    
    private static final String DEVICE_TABLE_STYLE_IDENTIFIER = "DEVICE_TABLE_STYLE_IDENTIFIER";

    private CardLayout cardLayout = null;
    private JPanel cardPane;

    /**
     * Always one of the two panes in stylePanes; it starts as the icon pane and is the only view
     * that updateProperty refreshes.
     */
    private StylePane currentStylePane;
    
    /**
     * Maps each card identifier to its view and holds two entries once doLayoutUI has run; the
     * initial capacity of 0 only sizes the backing table.
     */
    private Map<String,StylePane> stylePanes = new HashMap<String,StylePane>(0);
    
    public HomeDevicesPane()
    {
        /*
         * 入口，布局UI
         */
        doLayoutUI();
    }

    /** {@inheritDoc} */
    @Override
    public void updateProperty(int updateMode)
    {
        // The updateMode argument is not read; the hidden view keeps whatever it last showed until
        // it becomes current.
        currentStylePane.update();
    }

    /**
     * 
     * 布局UI
     */
    private void doLayoutUI()
    {
        /*
         * 按钮面板
         */
        JPanel buttonPane = new JPanel(new BorderLayout());
        // Transparent so the background painted by this pane shows behind the button.
        buttonPane.setOpaque(false);
        
        JButton button = new JButton("切换风格");
        buttonPane.add(button,BorderLayout.EAST);
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Toggles by the type of the current view: from the icon view it goes to the
                // table, and from any other view back to the icons.
                if(currentStylePane instanceof IconStylePane)
                {
                    showStylePane(DEVICE_TABLE_STYLE_IDENTIFIER);
                }
                else
                {
                    showStylePane(DEVICE_ICON_STYLE_IDENTIFIER);
                }
            }
        });
        
        // Insets are 12 px top, 5 px bottom and 20 px right, which keeps the button off the
        // top-right edge.
        buttonPane.setBorder(new EmptyBorder(12,0,5,20));
        

        /*
         * 卡片面板
         */
        cardLayout = new CardLayout();
        cardPane = new JPanel(cardLayout);

        // Each view gets this pane as its owner through setDevicesInfoPane before it is added as a
        // card.
        StylePane iconStypePane = new IconStylePane();
        iconStypePane.setDevicesInfoPane(this);
        
        StylePane tableStylePane = new TableStylePane();
        tableStylePane.setDevicesInfoPane(this);

        cardPane.add(iconStypePane, DEVICE_ICON_STYLE_IDENTIFIER);
        cardPane.add(tableStylePane, DEVICE_TABLE_STYLE_IDENTIFIER);
        
        /*
         * 放入到map里面管理起来，方便查询
         */
        stylePanes.put(DEVICE_ICON_STYLE_IDENTIFIER, iconStypePane);
        stylePanes.put(DEVICE_TABLE_STYLE_IDENTIFIER, tableStylePane);

        // The icon card is shown first and currentStylePane is set to match, so the first click of
        // the button switches to the table.
        cardLayout.show(cardPane, DEVICE_ICON_STYLE_IDENTIFIER);
        currentStylePane = iconStypePane;

        /*
         * 主面板
         */
        setLayout(new BorderLayout());
        add(buttonPane,BorderLayout.NORTH);
        add(cardPane,BorderLayout.CENTER);
    }
    
    /**
     * The identifier must be one of the two style constants. The field is set before the card is
     * shown and before autoUpdate runs, so the newly visible view is the one that updateProperty
     * refreshes from then on.
     */
    void showStylePane(String identifier)
    {
        currentStylePane = stylePanes.get(identifier);
        
        cardLayout.show(cardPane, identifier);
        
        autoUpdate();
    }
    
    /**
     * 风格面板（图标或者表格）<br>
     *
     */
    private static abstract class StylePane extends JPanel
    {  
        /**
         * Owner set once by HomeDevicesPane.doLayoutUI; it is null until then.
         */
        private HomeDevicesPane devicesInfoPane = null;
        
        public StylePane()
        {
            // Transparent so the owner's painted background shows around the view's content.
            this.setOpaque(false);
        }
        
        void setDevicesInfoPane(HomeDevicesPane deviceInfosPane)
        {
            this.devicesInfoPane = deviceInfosPane;
        }
        
        protected HomeDevicesPane getDevicesInfoPane()
        {
            return devicesInfoPane;
        }

        /** 更新数据 */
        public abstract void update();
    }
    
    /**
     * Keeps deviceItems and the children of deviceIconPane in step: each device ID maps to one
     * DeviceItem, and that item is also a child of deviceIconPane.
     */
    private static class IconStylePane extends StylePane
    {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        private Map<String,DeviceItem> deviceItems = new HashMap<String, DeviceItem>(0);
        private JPanel deviceIconPane = null;
        
        public IconStylePane()
        {
            doLayoutUI();
        }
        
        private void doLayoutUI()
        {
            deviceIconPane = new JPanel();
            deviceIconPane.setOpaque(false);
            // Items are placed left to right with 30 px horizontal and vertical gaps.
            deviceIconPane.setLayout(new FlowLayout(FlowLayout.LEFT,30,30));
            
            JScrollPane scrollPane = new JScrollPane(deviceIconPane);
            scrollPane.setBorder(null);
            
            setLayout(new BorderLayout());
            add(scrollPane,BorderLayout.CENTER);
        }

        /** {@inheritDoc} */
        @Override
		public void update()
        {
            // Works in two passes: each listed device is updated or added while its ID is
            // collected, and then items whose IDs were not seen are removed. For example, items
            // for A and B with the launcher list [B, C] update B, add C and then remove A.
            List<DeviceContext> deviceContexts = LauncherManager.getInstance().getDeviceContexts();
            Collection<String> existDeviceIDs = new HashSet<String>();
            
            // Set only when children are added or removed, so a pass that only updates existing
            // items skips the relayout.
            boolean validate = false;
            
            String deviceID = null;
            DeviceItem deviceIt = null;
            DeviceItem deviceItem = null;
            for(DeviceContext deviceContext : deviceContexts)
            {
                deviceID = deviceContext.getDeviceID();
                existDeviceIDs.add(deviceID);

                // A duplicate ID in the launcher list creates a single item, and later duplicates
                // only update that item.
                if(deviceItems.containsKey(deviceID))
                {
                    deviceIt = deviceItems.get(deviceID);
                    deviceIt.update(deviceContext);
                }
                else
                {
                    deviceItem = new DeviceItem(deviceContext);
                    deviceIconPane.add(deviceItem);
                    
                    deviceItems.put(deviceContext.getDeviceID(), deviceItem);
                    
                    validate = true;
                }
            }
            
            /*
             * 删除多余的设备条目
             */
            Set<String> toBeRemoveDevices = new HashSet<String>(deviceItems.keySet());
            // Starts from a copy of the map's keys and removes the IDs seen in this pass. Copying
            // first means the removal loop does not change the set it iterates over.
            toBeRemoveDevices.removeAll(existDeviceIDs);
            
            if(!toBeRemoveDevices.isEmpty())
            {
                DeviceItem deviceIte = null;
                for(String deviceIdentifer : toBeRemoveDevices)
                {
                    deviceIte = deviceItems.get(deviceIdentifer);
                    
                    // The item is removed from both the panel and the map so the two stay in step.
                    deviceIconPane.remove(deviceIte);
                    deviceItems.remove(deviceIdentifer);
                    
                    validate = true;
                }
            }
            
            if(validate)
            {
                /*
                 * 重新布局
                 */
                this.revalidate();
                this.repaint();
            }
        }
    }//~END of IconStylePane
    
    private static class TableStylePane extends StylePane
    {
        private static final long serialVersionUID = 1L;
        private DefaultTableModel deviceTableModel = null;
        
        public TableStylePane()
        {
            doLayoutUI();
        }
        
        private void doLayoutUI()
        {
            this.setOpaque(false);
            
            // Column headers read device IP, device model and device serial number.
            deviceTableModel = new DefaultTableModel(new String[]{"设备IP","设备型号","设备序列号"});
            IsmTable deviceTable = new IsmTable(deviceTableModel);
            
            TableScrollPane tableScrollPane = new TableScrollPane(deviceTable);
            
            setLayout(new BorderLayout());
            add(tableScrollPane);
        }

        /** {@inheritDoc} */
        public void update()
        {
            /*
             * 全部刷新
             */
            List<TableRow> tableRows = new ArrayList<TableRow>(0);
            // Builds a fresh row list on each call and hands it to the model in one setTableData
            // call, rather than patching existing rows.
            List<DeviceContext> deviceContexts = LauncherManager.getInstance().getDeviceContexts();
            TableRow<DeviceContext,String> tableRow = null;
            for(DeviceContext deviceContext : deviceContexts)
            {
                tableRow = new DefaultTableRow<DeviceContext,String>(3, deviceContext, deviceContext.getDeviceID());
                // Indices 0, 1 and 2 fill the IP, model and serial-number columns in header order,
                // and the device ID goes in the serial-number column.
                tableRow.setValueAt(0, deviceContext.getPreferedIP());
                tableRow.setValueAt(1, deviceContext.getDeviceModelType().toString());
                tableRow.setValueAt(2, deviceContext.getDeviceID());
                
                tableRows.add(tableRow);
            }
            
            deviceTableModel.setTableData(tableRows);
        }
    }
    
    private static class DeviceItem extends JPanel
    {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;
        /**
         * Icons are loaded once per class and shared by every DeviceItem.
         */
        private static final Icon N8000_DEVICE_ICON = ResourceManager.getImage("home_device_n8000_normal.png");
        private static final Icon ARRAY_DEVICE_ICON = ResourceManager.getImage("home_device_array_normal.png");
        private static final Icon VIS_DEVICE_ICON = ResourceManager.getImage("home_device_vis_normal.png");
        private static final Icon S8000_DEVICE_ICON = ResourceManager.getImage("home_device_s8000_normal.png");

        private JProgressBar progressBar = null;
        private JLabel deviceIconLabel = null;
        
        /**
         * The context the item was built from. The click handler opens its frame from this value,
         * and update does not replace it.
         */
        private DeviceContext deviceContext = null;
        
        public DeviceItem(DeviceContext context)
        {
            this.deviceContext = context;
            
            doLayoutUI();
        }
        
        private void doLayoutUI()
        {
            Icon icon = getDeviceIcon();
            
            deviceIconLabel = new JLabel(icon);
            deviceIconLabel.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    // Clears the static default-decoration flag before the frame is created, so
                    // this DeviceFrame and any JFrame created later use native window decorations.
                    JFrame.setDefaultLookAndFeelDecorated(false);
                    
                    // Each click opens a new DeviceFrame for this item's context.
                    DeviceFrame mainFrame = new DeviceFrame(deviceContext);
                    mainFrame.setVisible(true);
                }

                public void mouseEntered(MouseEvent e)
                {
                    deviceIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                }

                public void mouseExited(MouseEvent e)
                {
                    deviceIconLabel.setCursor(Cursor.getDefaultCursor());
                }
            });
            
            JLabel deviceTypeAndIP = new JLabel();
            // Label text is the model type and the preferred IP joined by an underscore.
            deviceTypeAndIP.setText(deviceContext.getDeviceModelType().toString()+"_"+deviceContext.getPreferedIP());
            
            JLabel deviceCapacity = new JLabel(ResourceManager.getStringWithColon("CAPACITY_GB"));
            
            // Starts at 80 with an empty prefix, so it shows "80%". The maximum size set next
            // replaces the 30x20 size that createProgressBar set.
            progressBar = createProgressBar(80,"");
            progressBar.setMaximumSize(new Dimension(0,12));

            // Vertical stack: the icon, a 5 px gap, the type/IP label, then the capacity label and
            // the bar sharing one centred row.
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(centerComponent(deviceIconLabel));
            add(Box.createVerticalStrut(5));
            add(centerComponent(deviceTypeAndIP));
            add(centerComponent(deviceCapacity,progressBar));
            
            setOpaque(false);
            
            setBorder(new EmptyBorder(8, 8, 8, 8));
        }
        
        
        
        public JProgressBar createProgressBar(int progress,String desc)
        {
            // The range is 1 to 100. The text is desc followed by the value and a percent sign, so
            // desc "" and 80 give "80%". Because the string is set explicitly, it does not follow
            // later setValue calls.
            JProgressBar bar = new JProgressBar(1, 100);
            bar.setValue(progress);
            bar.setStringPainted(true);
            String displayString = desc + progress + "%";
            bar.setString(displayString);
            bar.setIndeterminate(false);
            bar.setMaximumSize(new Dimension(30, 20));
            
            return bar;
        }
        
        /**
         * 
         * 把组件居中显示
         * @param components
         * @return
         */
        private Box centerComponent(JComponent... components)
        {
            // Glue on both sides takes up spare width equally and centres the run. Each component
            // is followed by an 8 px strut, so two components give glue, c1, 8, c2, 8, glue, and
            // the run sits slightly left of true centre.
            Box centerBox = Box.createHorizontalBox();
            centerBox.add(Box.createHorizontalGlue());
            for(JComponent c : components)
            {
                centerBox.add(c);
                centerBox.add(Box.createHorizontalStrut(8));
            }
            centerBox.add(Box.createHorizontalGlue());
            
            return centerBox;
        }
        
        private Icon getDeviceIcon()
        {
            DeviceType deviceType = deviceContext.getDeviceType();
            
            // The array icon is the default for any type other than N8000, S8000 and VIS. A null
            // type throws NullPointerException at the switch.
            Icon icon = ARRAY_DEVICE_ICON;
            
            switch(deviceType)
            {
                case N8000:
                icon = N8000_DEVICE_ICON;
                
                break;
                
                case S8000:
                icon = S8000_DEVICE_ICON;
                
                break;
                
                case VIS:
                icon = VIS_DEVICE_ICON;
                
                break;
            }
            
            return icon;
        }
        
        public void update(final DeviceContext context)
        {
            // The value and the text are set together because the bar paints its explicit string
            // rather than the value; the context argument is not read.
            progressBar.setValue(50);
            progressBar.setString("50%");
        }
    }//~END of DeviceItem
}
