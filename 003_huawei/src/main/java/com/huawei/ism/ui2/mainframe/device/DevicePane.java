/*
 * Assembles the main device window from a title bar, a central MainPane and a status bar, and
 * routes every feature switch through it. Feature switches come from right-side toggle buttons,
 * breadcrumb labels, the all-features combo box and the device name label. Each of these finds the
 * enclosing DevicePane and calls setFeaturePane, which moves the work onto the event thread, swaps
 * the content through MainPane.setFeaturePane and refreshes the status bar. Data-change events
 * from UIController go through updateFeaturePane, which refreshes the shown PropertyPane and the
 * breadcrumb without rebuilding them. MainPane holds the shared state: the shown pane, the
 * name-to-button map and the flag for which right-hand button list is shown. A static AWT listener
 * hides the shared about popup when the user presses the mouse elsewhere in the main frame.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.IDataChangeListener;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.TimerTaskManager;
import com.huawei.ism.common.UIController;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.RunningState;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.forms.lockui.LogoutTimeSettingDialog;
import com.huawei.ism.ui.module.event.EventBuzzHandle;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.IsmGradientPanel;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.control.NavigationPane;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui2.module.event.DefaultEventStatPane;
import com.huawei.ism.ui2.module.event.alarmbuzzer.IsmAlarmBuzzerSwitchDialog;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.ui2.module.featuremanager.FeatureItemFactory;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Layout the device panel
 */
public class DevicePane extends ImagePanel implements IDataChangeListener {
    /**
     * logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DevicePane.class);
    
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -7345935865028367509L;
	
	/**
	 * 上下文
	 */
	private DeviceContext deviceContext = null;
	
	/**
	 * 主面板（内容区域和右侧功能菜单）
	 * @see MainPane
	 */
	private MainPane mainPane = null;

    /**
     * 底部状态条
     * @see StatusBar
     */
    private StatusBar statusBar = null;
	
	/**
	 * 关于弹出框
	 */
	private static AboutPopup aboutPopup = new AboutPopup();
    static {
        //点击其他区域关闭popupmenu
        final Toolkit tk = Toolkit.getDefaultToolkit();
        // The listener is installed once, when the class is first loaded, so every DevicePane
        // shares it and the single aboutPopup; the privileged block lets addAWTEventListener pass
        // the listen-to-all-events permission check when a security manager is active.
        AccessController.doPrivileged(new PrivilegedAction()
		{
			@Override
			public Object run()
			{
				// The mask chooses which event kinds are delivered; MouseGrabberListener itself
				// acts only on MOUSE_PRESSED.
				tk.addAWTEventListener(new MouseGrabberListener(), -2147352464L);
				return null;
			}
		});
    }
    
    /**
     * 设备Applet，用于注销
     */
    private DeviceApplet devApplet = null;

	/**
	 * 构造函数
	 * 
	 * @param deviceContext
	 *            上下文
	 */
	public DevicePane(DeviceContext deviceContext)
	{
		// Builds the pane with no DeviceApplet, so TitleBar and ShowLoginUserPane receive null for
		// it.
		this(deviceContext,null);
	}
	
   /**
    * 构造函数
    * 
    * @param deviceContext
    *            上下文
    */
    public DevicePane(DeviceContext deviceContext, DeviceApplet deviceApplet)
	{
		// The background image is handed to ImagePanel with the orientation constant that extends
		// it in both directions.
		super(ResourceManager.getImage("mainframe_background.png"), ExtendOrient.HORIZONAL_AND_VETICAL);
		this.deviceContext = deviceContext;
        this.devApplet = deviceApplet;
		// Both fields must be assigned before layout, because doLayoutUI passes devApplet to
		// TitleBar and reads the device ID from deviceContext.
		doLayoutUI();
		SwingUtil.setName(this);
		
		// Registration comes after layout, so a dataChanged call can already reach mainPane and
		// statusBar.
		UIController.getInstance().addDataChangeListener(this);
	}
	
    /**
     * 更新功能菜单和底部状态条
     */
    void updateFeaturePane()
	{
		// Wraps the refresh so callers on any thread, such as data-change notifications, can
		// trigger it.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// mainPane refreshes the shown pane and the breadcrumb's name and status icon;
				// statusBar.update then recomputes the time-zone tooltip, and its first call also
				// starts the clock task.
				mainPane.updateFeaturePane();
                statusBar.update();
			}
		};
		
		SwingUtil.runInEventDispatchThread(runnable);
	}
    
    /**
     * Logout preform for mainPane
     */
    void stopShow() {
        // Stops the shown pane synchronously; MainPane uses a thread pool only when switching
        // panes.
        mainPane.stopShow();
    }
	
	/**
	 * 选择菜单项
	 * 
	 * @param featureItem
	 *            功能菜单项
	 *            
     * @see FeatureItem
	 */
	public void setFeaturePane(FeatureItem featureItem)
	{
		// Every feature switch funnels through here, whether it comes from a right button, a
		// breadcrumb label, the combo box or the device name label.
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				// MainPane may leave the content unchanged: when the item's device has no
				// launcher, when the item's pane is already shown, or when the shown pane refuses
				// to be left. The status bar is updated in every case.
				DevicePane.this.mainPane.setFeaturePane(featureItem);
                DevicePane.this.statusBar.update();
			}
		};
		
		SwingUtil.runInEventDispatchThread(runnable);
	}
	
	/**
	 * 页面布局
	 *
	 */
	private void doLayoutUI()
	{
		// The MainPane constructor already builds the right navigation and shows its first
		// feature, so content is present before this pane is added to any window.
		TitleBar titleBar = new TitleBar(devApplet);
		this.mainPane = new MainPane(deviceContext);
        // StatusBar looks up this device's launcher and current user during construction.
        this.statusBar = new StatusBar(deviceContext.getDeviceID());

		// Title at the top, main area in the center, status bar at the bottom; the empty border
		// adds 5 px on the left and right only.
		setLayout(new BorderLayout());
		add(titleBar, BorderLayout.NORTH);
		add(this.mainPane, BorderLayout.CENTER);
        add(this.statusBar, BorderLayout.SOUTH);
		setBorder(new EmptyBorder(0, 5, 0, 5));
	}

	@Override
	public void dataChanged(DataChangeEvent event)
	{
		// The event's contents are ignored; any data change triggers a full refresh of the shown
		// pane and the status bar.
		updateFeaturePane();
	}
	
	/**
	 * 右侧导航栏
	 */
	private static class RightNavigation extends JToggleButton implements ActionListener
	{
	    /**
		 * 序列号版本
		 */
		private static final long serialVersionUID = 913794642197353832L;

		/**
		 * 功能菜单
		 */
		private transient FeatureItem item;
		
		/**
		 * 构造函数
		 * 
		 * @param featureItem
		 *            功能菜单
		 */
		public RightNavigation(FeatureItem featureItem)
		{
			// The item is kept so actionPerformed and MainPane can get back to it from the button.
			this.item = featureItem;
			
			// 样式
			setBorderPainted(false);
			setContentAreaFilled(false);
			setFocusPainted(false);
			// Right-to-left orientation lays the icon out from the right edge of the button.
			setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			
			// 显示图片
			setIcon(featureItem.getNormalIcon());
			// The selected icon is reused for rollover, so hovering looks the same as being
			// selected.
			setRolloverIcon(featureItem.getSelectedIcon());
			setSelectedIcon(featureItem.getSelectedIcon());
			setMargin(new Insets(0, 1, 0, 2));
			
			// 设置tip
			if (null == featureItem.getTooltipText())
			{
				// The feature name becomes the tooltip only when getTooltipText returns null; a
				// non-null tooltip text is not applied to the button here.
				setToolTipText(featureItem.getName());
			}			
			
			// 按钮事件
			addActionListener(this);
		}
		
		@Override
		public void setUI(ButtonUI ui)
		{
			// Whatever UI is passed in, including on a look-and-feel update, the Metal toggle UI
			// is installed so these buttons keep one rendering.
			super.setUI(new MetalToggleButtonUI());
		}
		
		public FeatureItem getFeatureItem()
		{
			return item;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// When the framework's -devicetype property is N8000 and the item is not top-level,
			// the item's parent is replaced with the NAS device's "all_device_view" item before
			// switching, so the breadcrumb leads back to that view.
			FeatureItem featureItem = getFeatureItem();
			// Walks up the component tree; the button must sit inside a DevicePane when clicked.
			DevicePane devicePane = (DevicePane) SwingUtilities.getAncestorOfClass(DevicePane.class, this);
			if(!featureItem.isTopFeatureItemn()&&Framework.getInstance().getStrProperty("-devicetype").equals("N8000")){
			    // getNasDeviceID picks the device ID that supplies the parent item: the item's own
			    // device or the first N8000 launcher.
			    FeatureItem parentfeatureItem = FeatureItemFactory.getFeatureItem(getNasDeviceID(featureItem.getDeviceID()), DeviceType.N8000, "all_device_view");
		        featureItem.setParent(parentfeatureItem);
			}
			devicePane.setFeaturePane(featureItem);
		}
		
		/**
		 * If the given device's launcher is of type N8000, that ID is returned unchanged;
		 * otherwise the ID of the first N8000 launcher is used.
		 */
		private String getNasDeviceID(String deviceID)
		{
		    String nasDeviceID = null;

            // Assumes a launcher exists for deviceID; its device context type decides which branch
            // is taken.
            if (LauncherManager.getInstance().getLauncher(deviceID).getDevContext().getDeviceType().equals(
                    DeviceType.N8000))
            {
                nasDeviceID = deviceID;
            }
            else
            {
                nasDeviceID = getNasDeviceIDN8();
            }
            
            return nasDeviceID;
		}
		
        private String getNasDeviceIDN8()
        {
            String nasDeviceID = null;
            List<Launcher> allLauncher = LauncherManager.getInstance().getAllLauncher();
            
            // Returns the ID of the first launcher, in getAllLauncher order, whose type is N8000,
            // or null when none matches.
            for (Launcher tempLauncher : allLauncher)
            {
                if (tempLauncher.getDevContext().getDeviceType().equals(DeviceType.N8000))
                {
                    nasDeviceID = tempLauncher.getDeviceID();
                    break;
                }
            }
            return nasDeviceID;
        }
	}
	
	/**
	 * 顶部右侧导航菜单面板背景图片
	 */
	private static class RightNavigationPane extends JPanel
	{
		/**
		 * 版本号
		 */
		private static final long serialVersionUID = 727633637624164500L;

		/**
		 * 顶部图片
		 */
		private static final ImageIcon TOP_IMG_ICON = ResourceManager.getImage("device_navigation_top_background.png");
		
		/**
		 * 中间图片
		 */
		private static final ImageIcon CENTER_IMG_ICON = ResourceManager.getImage("device_navigation_center_background.png");
		
		/**
		 * 底部图片
		 */
		private static final ImageIcon BOTTOM_IMG_ICON = ResourceManager.getImage("device_navigation_bottom_background.png");
		
		/**
		 * 构造函数
		 */
		public RightNavigationPane()
		{
			// Non-opaque, so the parent background shows wherever the images do not cover.
			setOpaque(false);
		}
		
		/**
		 * Paints three vertical slices stretched to the full width: the top image at its own
		 * height, the center image filling the gap, and the bottom image anchored to the bottom
		 * edge. For example, with a height of 400 and top and bottom images 20 px high, the center
		 * spans y 20 to 380 and the bottom image starts at y 380.
		 */
		@Override
		protected void paintComponent(Graphics graphics)
		{
			int width = getWidth();
			int height = getHeight();
			
			// 顶部
			graphics.drawImage(TOP_IMG_ICON.getImage(), 0, 0, width, TOP_IMG_ICON.getIconHeight(), this);
			
			// 中间
			graphics.drawImage(CENTER_IMG_ICON.getImage(), 0, TOP_IMG_ICON.getIconHeight(), width,
							height - TOP_IMG_ICON.getIconHeight() - BOTTOM_IMG_ICON.getIconHeight(), this);
			
			// 底部
			graphics.drawImage(BOTTOM_IMG_ICON.getImage(), 0, height - BOTTOM_IMG_ICON.getIconHeight(), width,
							TOP_IMG_ICON.getIconHeight(), this);
		}
	}
	
	/**
	 * 顶部导航栏点击事件
	 */
	private static class TopNavigationHandler extends MouseAdapter
	{
		@Override
		public void mouseClicked(MouseEvent mouseEvent)
		{
			// This handler is only attached to TopNavigation labels in degradeForcreateNavBox, so
			// the cast holds for its events.
			TopNavigation topNavigation = (TopNavigation) mouseEvent.getSource();
			DevicePane devicePane = (DevicePane) SwingUtilities.getAncestorOfClass(DevicePane.class, topNavigation);
			devicePane.setFeaturePane(topNavigation.getFeatureItem());
		}

		@Override
		public void mouseEntered(MouseEvent mouseEvent)
		{
			TopNavigation topNavigation = (TopNavigation) mouseEvent.getSource();
			// Hover highlight and hand cursor; mouseExited restores the plain font color and
			// default cursor.
			topNavigation.setForeground(UIManager.getColor("IsmOEMTheme.renderColor"));
			topNavigation.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		
		@Override
		public void mouseExited(MouseEvent mouseEvent)
		{
			TopNavigation topNavigation = (TopNavigation) mouseEvent.getSource();
			topNavigation.setForeground(UIManager.getColor("PlainFont.color"));
			topNavigation.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/**
	 * 顶部导航菜单
	 */
	private static class TopNavigation extends JLabel 
	{
		/**
         * 序列化
         */
        private static final long serialVersionUID = -2020038155278743658L;

        /**
		 * 功能菜单
		 */
		private transient FeatureItem featureItem;
		
		/**
		 * 构造函数
		 * 
		 * @param featureItem
		 *            功能菜单
		 */
		public TopNavigation(FeatureItem featureItem)
		{
			// Stores the item so a click can hand it back to DevicePane.setFeaturePane.
			this.featureItem = featureItem;
			setFont(IsmFontFactory.getBold12Font());

			// 设置内容等
			setText(featureItem.getName());
			
			setBorder(new EmptyBorder(0, 2, 0, 2));
		}
		
		public FeatureItem getFeatureItem()
		{
			return featureItem;
		}
	   
	    @Override
        public void paint(Graphics graphics)
        {
           // Text antialiasing is switched on before the label paints its text.
           Graphics2D g2 = CommonUtil.convertObject(graphics, Graphics2D.class);
           
           // 文字抗锯齿
           g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
           
           super.paint(graphics);
        }
	}
	
	/**
	 * 顶部功能菜单导航按钮
	 */
	private static class TopNavigationPane extends JPanel 
	{
		/**
		 * 序列号
		 */
		private static final long serialVersionUID = -5915671434054352582L;
		
		// 分隔符
		private static final Icon SEPARATOR = ResourceManager.getImage("navigationpane_rightarrow.png");
		
		/**
		 * Device whose status icon is shown. In NAS mode, createNavBox replaces it with the
		 * selected feature's device ID whenever that ID is non-null.
		 */
		private String deviceID;
		
		/**
		 * Container that receives each freshly built breadcrumb row from manualUpdate.
		 */
		private NavigationPane navigationPane;
		
		/**
		 * Device name + Device Status
		 */
		private DeviceNameLabel deviceNamePane;
		
		/**
		 * NAS mode: the device name text is cleared, the separator after it is left out, and a
		 * top-level parent is shown as a combo box of all features.
		 */
		private boolean isNas;
		
		/**
		 * Last top-level parent met in NAS mode; degradeDepth and AllFeatureListener use its
		 * device ID to list features.
		 */
		private transient FeatureItem tempfeature = null;
		
		/**
		 * 构造函数
		 * 
		 * @param deviceID
		 *            设备ID
		 */
		public TopNavigationPane(String deviceID)
		{
			this.deviceID = deviceID;
			this.navigationPane = new NavigationPane();
			// This label comes from the one-argument constructor; the two-argument constructor
			// replaces it with one built for its own isNas value.
			this.deviceNamePane = new DeviceNameLabel(deviceID, true);
			
			setLayout(new BorderLayout());
			add(navigationPane, BorderLayout.CENTER);
			setBorder(new EmptyBorder(0, 0, 2, 0));
			setOpaque(false);
		}
		
        public TopNavigationPane(String deviceID,boolean isNas)
        {
            this(deviceID);
            // Neither label built here gets the click handler, because the two-argument
            // DeviceNameLabel constructor does not call doHandler.
            this.deviceNamePane = new DeviceNameLabel(deviceID, isNas);
            this.isNas = isNas;
        }
		
		/**
		 * 顶部导航栏
		 *
		 * @param featureItem 功能菜单FeatureItem
		 * 
		 * @return 顶部导航栏
		 */
		private JPanel createNavBox(FeatureItem featureItem)
		{
			// A new row is built on every manualUpdate: device label, the parent chain, the
			// selected item in the highlight color, glue, and a help icon at the far right.
			JPanel hBox = new JPanel();
			
			hBox.setLayout(new BoxLayout(hBox, BoxLayout.X_AXIS));
			
			// 添加菜单
			  hBox.add(this.deviceNamePane);
			  // The separator is left out in NAS mode because the device name text is blanked a
			  // few lines below.
			  if(!isNas) {
			      hBox.add(createSeperatorBox());
			  }
			
			// Adds one clickable label or combo box per parent; this must run before the selected
			// item is appended so the breadcrumb reads from left to right.
			degradeForcreateNavBox(featureItem, hBox);
			if (isNas){
			    // featureItem设备ID不为空时使用该设备ID
			    deviceID = featureItem.getDeviceID() != null ? featureItem.getDeviceID() : deviceID;
			    deviceNamePane.setText("");
			}
			// The selected item gets no mouse listener, so it is the only breadcrumb entry that
			// cannot be clicked.
			TopNavigation selectedFeatureItem = new TopNavigation(featureItem);
			
			//使device name + functional name 显示
			if(isNas && !featureItem.isTopFeatureItemn() && !featureItem.getParents().isEmpty() 
			        && featureItem.getParents().get(featureItem.getParents().size() -1).isTopFeatureItemn()){
			    
			    // In NAS mode, when the item's last parent is top-level, the label reads device
			    // name or ID, then "__", then the feature name; for example "ArrayA__LUN".
			    selectedFeatureItem.setText(CommonUtil.getDeviceNameOrDeviceID(featureItem.getDeviceID())+"__"+featureItem.getName()); 
			}
			
			// 当前选中项添加到hBox
			selectedFeatureItem.setForeground(UIManager.getColor("IsmOEMTheme.renderColor"));
			hBox.add(selectedFeatureItem);
			// Glue pushes the help icon to the right edge of the row.
			hBox.add(Box.createHorizontalGlue());
			
			// 加入帮助
			ImageIcon helpIcon = ResourceManager.getImage("table_help.png");
			JLabel helpLink = new JLabel(helpIcon);
			UCD.setJComponentSize(helpLink, new Dimension(helpIcon.getIconWidth(), helpIcon.getIconHeight()));
			// Links the help icon to the selected feature's property pane so help opens for that
			// page.
			HelpManager.getInstance().linkHelp(helpLink, featureItem.getPropertyPane());
			hBox.add(helpLink);
			
			return hBox;
		}
		
		/**
		 * Adds each parent in getParents order. In NAS mode a top-level parent becomes the
		 * all-features combo; any other parent becomes a clickable label followed by a separator.
		 */
		private void degradeForcreateNavBox(FeatureItem featureItem, JPanel hBox)
		{
			// 添加所有父节点
    		List<FeatureItem> parentItems = featureItem.getParents();
    		TopNavigation parentNavigation = null;
    		
			for (FeatureItem feature : parentItems)
			{
				// 顶层菜单退化到次顶层菜单
	    	    if(isNas && feature.isTopFeatureItemn()){
	    	        // Only the most recently seen top-level parent is kept; it sets which device's
	    	        // features fill the combo.
	    	        tempfeature = feature; //临时保留顶层菜单
	    	        degradeDepth(hBox);
	    	    } else {
	    	        parentNavigation = new TopNavigation(feature);
	    	        parentNavigation.addMouseListener(new TopNavigationHandler());
	    	        
	    			hBox.add(parentNavigation);
	    			hBox.add(createSeperatorBox());
	    	    }
				
			    // 使父功能名称 = device name + functional name 显示
			    if(null != parentNavigation && isNas &&  !feature.isTopFeatureItemn()
			            && !feature.getParents().isEmpty() && feature.getParents().get(0).isTopFeatureItemn()){   
			        
			        // This runs only in the label branch, so parentNavigation is the label just
			        // made for this parent. The prefix uses the selected item's device, not the
			        // parent's.
			        parentNavigation.setText(CommonUtil.getDeviceNameOrDeviceID(featureItem.getDeviceID())+"__"+feature.getName()); 
			    }		
			}
		}
		
		/**
		 * Fills a 200x20 combo with the names of every feature of tempfeature's device; the combo
		 * starts on the first name, not on the current feature.
		 */
		private void degradeDepth(JPanel hBox) 
		{
		    JComboBox allFeatureCombo = new JComboBox();
		    UCD.setJComponentSize(allFeatureCombo, new Dimension(200,20));
            
            List<FeatureItem> allFeatureItem = SwingUtil.getFeatureItems(tempfeature.getDeviceID());
            for(FeatureItem tempFeatureItem : allFeatureItem){
                allFeatureCombo.addItem(tempFeatureItem.getName());
            }
            
            // The listener is added after the items, because a JComboBox selects its first added
            // item, and a listener present at that moment would trigger a feature switch.
            allFeatureCombo.addActionListener(new AllFeatureListener());
            hBox.add(allFeatureCombo);
            hBox.add(createSeperatorBox());
		}
		
		class AllFeatureListener implements ActionListener 
		{
            @Override
            public void actionPerformed(ActionEvent actionEvent) 
            {
                // The source is the combo box built in degradeDepth; its enclosing DevicePane
                // receives the chosen feature.
                JComboBox topNavigation = (JComboBox)actionEvent.getSource();
                DevicePane devicePane = (DevicePane) SwingUtilities.getAncestorOfClass(DevicePane.class, topNavigation);
                
                List<FeatureItem> allFeatureItem = SwingUtil.getFeatureItems(tempfeature.getDeviceID());
                FeatureItem selectedFeatureItem = null;
                for(FeatureItem tempFeatureItem : allFeatureItem){
                    // Names are matched case-insensitively and the first match wins, so features
                    // whose names differ only by case resolve to the earlier one.
                    if(tempFeatureItem.getName().equalsIgnoreCase((String)topNavigation.getSelectedItem())){
                        selectedFeatureItem = tempFeatureItem;
                        break;
                    }
                }
                devicePane.setFeaturePane(selectedFeatureItem);
            }
            
		}
		
		/**
		 * 创建导航Box的箭头
		 * @return 导航Box的箭头
		 */
		private Box createSeperatorBox()
		{
			// An arrow icon with 5 px of space on each side.
			Box seperatorBox = Box.createHorizontalBox();
			seperatorBox.add(Box.createHorizontalStrut(5));
			seperatorBox.add(new JLabel(SEPARATOR));
			seperatorBox.add(Box.createHorizontalStrut(5));
			
			return seperatorBox;
		}
		
		/**
		 * Chooses the device label's icon from the device status. N8000 and NEX devices use the
		 * running state, where null counts as offline. For other devices the offline, normal,
		 * not-running and upgrading strings are matched, and any other status leaves the icon
		 * unchanged.
		 */
		private void updateSystemStatusIcon() {
            String deviceStatus = null;
            // A missing context is logged and the current icon stays as it is.
            DeviceContext deviceContext = LauncherManager.getInstance().getDeviceContext(deviceID);
            if (null == deviceContext) {
                LOGGER.error("deviceContext is null.");
                return;
            }
            
            deviceStatus = deviceContext.getDeviceStatus();
            
            // The type is compared through toString, so any type object whose text equals the
            // N8000 or NEX text takes this branch.
            if (deviceContext.getDeviceType().toString().equals(DeviceType.N8000.toString())
                    || deviceContext.getDeviceType().toString().equals(DeviceType.NEX.toString()))
            {
                deviceStatus = deviceContext.getDeviceRunningState();
                if (null == deviceStatus) {
                    // A null running state is replaced by the localized offline string, which then
                    // maps to the offline icon.
                    deviceStatus = ResourceManager.getString("EnumDefine.RUNNING_STATUS_E.OFFLINE");
                    LOGGER.error("deviceContext is null.");
                }
                updateStatusWithNEXAndN8000(deviceStatus);
                return;
            }

            if (deviceStatus.equalsIgnoreCase(ResourceManager.getString("EnumDefine.RUNNING_STATUS_E.OFFLINE")))
            {
                deviceNamePane.setIcon(ResourceManager.getImage("state_offline.png"));
            }
            else if(deviceStatus
                    .equalsIgnoreCase(ResourceManager.getString("EnumDefine.RUNNING_STATUS_E.NORMAL")))
            {
                deviceNamePane.setIcon(ResourceManager.getImage("state_normal.png"));
            }
            else if (deviceStatus.equalsIgnoreCase(ResourceManager
                    .getString("EnumDefine.RUNNING_STATUS_E.NOT_RUNNING"))
                    || deviceStatus.equalsIgnoreCase(ResourceManager
                            .getString("EnumDefine.RUNNING_STATUS_E.UPGRADING")))
            {
                // Not running and upgrading share the fault icon.
                deviceNamePane.setIcon(ResourceManager.getImage("state_fault.png"));
            }

        }

        private void updateStatusWithNEXAndN8000(String deviceStatus)
        {
            // Online (by RunningState description) or the localized normal string gives the normal
            // icon, offline gives the offline icon, and any other value gives the fault icon.
            if (deviceStatus.equalsIgnoreCase(RunningState.ONLINE.getDescription())||
                    deviceStatus.equalsIgnoreCase(ResourceManager.getString("EnumDefine.RUNNING_STATUS_E.NORMAL")))
            {
                deviceNamePane.setIcon(ResourceManager.getImage("state_normal.png"));
            }
            else if (deviceStatus.equalsIgnoreCase(RunningState.OFFLINE.getDescription()))
            {
                deviceNamePane.setIcon(ResourceManager.getImage("state_offline.png"));
            }
            else
            {
                deviceNamePane.setIcon(ResourceManager.getImage("state_fault.png"));
            }
        }
		
		/**
		 * Manual update the topNavigationPane
		 * @param featureItem
		 */
		void manualUpdate(FeatureItem featureItem)
		{ 
			// Rebuilds the whole breadcrumb for the new item; autoUpdate only refreshes the name
			// and icon in the existing row.
			JPanel navBox = createNavBox(featureItem);
			
			navigationPane.addContentPane(navBox);
			
	        // In NAS mode the name text was blanked in createNavBox, so it is not refreshed.
	        if (!isNas)
	        {
	            deviceNamePane.update();
	        }
			// Runs after createNavBox, which may have changed deviceID in NAS mode.
			updateSystemStatusIcon();
			
			navigationPane.revalidate();
			navigationPane.repaint();

		}
		
		/**
		 * Automatic update the topNavigationPane content every second
		 */
		void autoUpdate()
		{
            // Called from MainPane.updateFeaturePane on each data change; it keeps the breadcrumb
            // layout and only refreshes the device label.
            if (!isNas)
            {
                deviceNamePane.update();
            }
			
			updateSystemStatusIcon();
			
			revalidate();
			repaint();
	     }
	}
	
	/**
	 * 主面板：内容区域和右侧导航菜单
	 */
	private static class MainPane extends JPanel
	{
		/**
		 * 序列化版本号
		 */
		private static final long serialVersionUID = -2229239754806718940L;
		
		/**
		 * 停止旧面板显示的任务
		 */
		private static final class MyStpTask implements Runnable
		{
			/**
			 * The pane being replaced; run stops it on a pool thread.
			 */
			private final PropertyPane oldPane;
			
			private MyStpTask(PropertyPane oldPane)
			{
				this.oldPane = oldPane;
			}
			
			@Override
			public void run()
			{
				oldPane.stopDisplay();
			}
		}
		
		/**
		 * 左上角图片
		 */
		private static final ImageIcon LEFT_TOP_CORNER = ResourceManager.getImage("device_lefttop_corner.png");
		
		/**
		 * 顶部中间图片
		 */
		private static final ImageIcon TOP_CENTER = ResourceManager.getImage("device_topcenter.png");
		
		/**
		 * 右上角图片
		 */
		private static final ImageIcon RIGHT_TOP_CORNER = ResourceManager.getImage("device_righttop_corner.png");
		
		/**
		 * Transparent holder: breadcrumb in the north, the current PropertyPane in the center; it
		 * is emptied and refilled on each switch.
		 */
		private JPanel contentPane = null;
		
		/**
		 * Built once and reused; each feature switch rebuilds its contents.
		 */
		private TopNavigationPane topNavigationPane = null;
		
		/**
		 * 当前显示的面板
		 */
		private PropertyPane newPane = null;
		
		/**
		 * This pane's own device; it supplies the ID for the top-level list and the fallback
		 * launcher.
		 */
		private DeviceContext devContext = null;
		
		/**
		 * 功能名称与右侧导航按钮的映射
		 */
		private ConcurrentMap<String, JToggleButton> buttonMap = new ConcurrentHashMap<>();
		
		/**
		 * True while the right panel shows the top-level list from SwingUtil.getFeatureItems,
		 * false while it shows one launcher's features; setFeaturePane uses it to decide when to
		 * rebuild the panel.
		 */
		private boolean isTopFeaturetem = false;
		
		/**
		 * Null during the first layout; set to the item's device ID whenever setFeaturePane
		 * rebuilds the right panel.
		 */
		private String showDeviceID;
		
		/**
		 * Current right-side panel; it is swapped out when the list type changes and detached for
		 * expand items.
		 */
		private JPanel rightNavigationPane;
		
		/**
		 * 构造函数
		 * 
		 * @param deviceContext
		 *            上下文
		 */
		public MainPane(DeviceContext deviceContext)
		{
			// devContext must be set before layout, because building the right panel reads its
			// device ID.
			devContext = deviceContext;
			doLayoutUI();
		}
		
		/**
		 * 获取N8000顶层功能菜单
		 * 
		 * @return 顶层功能菜单
		 */
		public List<FeatureItem> getFeatureItems()
		{
			// Builds five top-level items for this device with the N8000 type, in a fixed order,
			// marking each one as top-level.
			List<FeatureItem> featureItems = new ArrayList<>(0);
			FeatureItem featureItem = FeatureItemFactory.getFeatureItem(devContext.getDeviceID(), DeviceType.N8000,
					"home_dashborder");
			featureItems.add(featureItem);
			featureItem.setTopFeatureItemn(true);
			featureItem = FeatureItemFactory.getFeatureItem(devContext.getDeviceID(), DeviceType.N8000,
					"all_device_view");
			featureItems.add(featureItem);
			featureItem.setTopFeatureItemn(true);
			featureItem = FeatureItemFactory.getFeatureItem(devContext.getDeviceID(), DeviceType.N8000,
					"home_provising");
			featureItems.add(featureItem);
			featureItem.setTopFeatureItemn(true);
			featureItem = FeatureItemFactory.getFeatureItem(devContext.getDeviceID(), DeviceType.N8000, "home_event");
			featureItems.add(featureItem);
			featureItem.setTopFeatureItemn(true);
			featureItem = FeatureItemFactory.getFeatureItem(devContext.getDeviceID(), DeviceType.N8000,
					"home_performance");
			featureItems.add(featureItem);
			featureItem.setTopFeatureItemn(true);
			return featureItems;
		}
		
		/**
		 * 页面布局
		 */
		private void doLayoutUI()
		{
			List<FeatureItem> showFeatureItem = new ArrayList<>();
			boolean isNas = false;
			// The framework's -devicetype property decides whether the right panel starts with the
			// top-level list.
			if (Framework.getInstance().getStrProperty("-devicetype").equals("N8000"))
			{
				isNas = true;
			}
			// showDeviceID is still null here; it only matters on the non-top N8000 path, which
			// this first call never takes because isNas is true on that property value.
			rightNavigationPane = getRightNavigationPanel(isNas, showDeviceID, showFeatureItem);
			
			String showStr = null;
			// A first feature with no device ID makes the breadcrumb use the literal "DashBorder"
			// as its device ID.
			if (null == showFeatureItem.get(0).getDeviceID())
			{
				showStr = "DashBorder";
			}
			else
			{
				showStr = showFeatureItem.get(0).getDeviceID();
			}
			// The ID chosen above decides whose status icon the breadcrumb shows first.
			topNavigationPane = new TopNavigationPane(showStr, isNas);
			
			contentPane = UCD.createTransparentPane(new BorderLayout());
			contentPane.setOpaque(false);
			contentPane.add(topNavigationPane, BorderLayout.NORTH);
			contentPane.setBorder(UCD.createEmptyBorder(10));
			// contentPane and topNavigationPane must already exist, because setFeaturePane fills
			// them; newPane is still null, so only the device check can stop this first switch.
			setFeaturePane(showFeatureItem.get(0));
			
			setLayout(new BorderLayout());
			setOpaque(false);
			setBackground(Color.WHITE);
			add(contentPane, BorderLayout.CENTER);
			// The right panel goes on the east side, after the first switch has run.
			add(rightNavigationPane, BorderLayout.EAST);
			setBorder(new EmptyBorder(0, 0, 1, 0));
		}
		
		/**
		 * 创建右侧导航面板，并将默认选中的功能菜单放入showFeatureItem
		 */
		private JPanel getRightNavigationPanel(boolean isTopItem, String showDeviceIDIn,
				List<FeatureItem> showFeatureItem)
		{
			// Fills showFeatureItem with the item of the first button and returns the wrapped
			// panel. The isTopItem argument also sets isTopFeaturetem, and the top-level path sets
			// the launcher manager's current device.
			RightNavigation firstSelectedButton = null;
			List<JToggleButton> featureButtons = new ArrayList<>(0);
			// All buttons share one group, so selecting one clears the others.
			ButtonGroup buttonGroup = new ButtonGroup();
			List<FeatureItem> features = null;
			
			if (isTopItem)
			{
				isTopFeaturetem = true;
				features = SwingUtil.getFeatureItems(devContext.getDeviceID());
				LauncherManager.getInstance().setCurrentDeviceID(devContext.getDeviceID());
			}
			else
			{
				isTopFeaturetem = false;
				// On the N8000 property value the launcher of showDeviceIDIn supplies the list;
				// otherwise this pane's own device does.
				if (Framework.getInstance().getStrProperty("-devicetype").equals("N8000"))
				{
					Launcher launcher = LauncherManager.getInstance().getLauncher(showDeviceIDIn);
					features = launcher.getFeatureItems();
				}
				else
				{
					Launcher launcher = LauncherManager.getInstance().getLauncher(devContext.getDeviceID());
					features = launcher.getFeatureItems();
				}
			}
			
			RightNavigation featureButton = null;
			// Buttons keep the list order; the first one becomes the default selection.
			for (FeatureItem feature : features)
			{
				featureButton = new RightNavigation(feature);
				if (null == firstSelectedButton)
				{
					firstSelectedButton = featureButton;
				}
				buttonGroup.add(featureButton);
				featureButtons.add(featureButton);
				// A duplicate feature name replaces the earlier button in the map.
				buttonMap.put(feature.getName(), featureButton);
			}
			
			// An empty feature list leaves no button, so the error is logged and a
			// NullPointerException is thrown.
			if (null == firstSelectedButton)
			{
				LOGGER.error("The firstSelectedButton parameter is null");
				throw new NullPointerException("firstSelectedButton is null");
			}
			
			// The caller reads the chosen default from showFeatureItem; setFeaturePane ignores it.
			FeatureItem feature = firstSelectedButton.getFeatureItem();
			showFeatureItem.add(feature);
			firstSelectedButton.setSelected(true);
			
			JPanel navigationBGPane = new RightNavigationPane();
			navigationBGPane.setLayout(new BoxLayout(navigationBGPane, BoxLayout.Y_AXIS));
			// Glue above and below centers the buttons vertically over the RightNavigationPane
			// background.
			navigationBGPane.add(Box.createVerticalGlue());
			for (JToggleButton button : featureButtons)
			{
				navigationBGPane.add(button);
			}
			navigationBGPane.add(Box.createVerticalGlue());
			
			// The extra transparent wrapper is what MainPane adds to and removes from its east
			// side.
			JPanel tempRightNavigationPane = UCD.createTransparentPane(new BorderLayout());
			tempRightNavigationPane.add(navigationBGPane, BorderLayout.CENTER);
			tempRightNavigationPane.setBorder(new EmptyBorder(0, 0, 0, 0));
			return tempRightNavigationPane;
		}
		
		/**
		 * 设备不存在且不是光纤交换机时返回true
		 */
		private boolean checkDeviceIsExist(FeatureItem featureItem)
		{
			// Returns true, meaning skip the switch, only when no launcher exists for the item's
			// device and the item is not of the SWITCHFIBER type. For example, a missing launcher
			// with type SWITCHFIBER returns false and the switch goes ahead.
			Launcher launcher = LauncherManager.getInstance().getLauncher(featureItem.getDeviceID());
			if (null == launcher && !featureItem.getDeviceType().equals(DeviceType.SWITCHFIBER))
			{
				return true;
			}
			return false;
		}
		
		/**
		 * 切换显示的功能面板
		 * 
		 * @param featureItem
		 *            功能菜单
		 */
		void setFeaturePane(FeatureItem featureItem)
		{
			// Three guards leave everything unchanged: the item's device has no launcher, the
			// item's pane is the one shown (compared by identity), or the shown pane refuses to be
			// left.
			if (checkDeviceIsExist(featureItem))
			{
				return;
			}
			if (null != newPane && featureItem.getPropertyPane() == newPane)
			{
				return;
			}
			if (null != newPane && !newPane.allowLeaveOff())
			{
				return;
			}
			
			// Content is cleared only after every guard has passed, so a refused switch keeps the
			// old view whole.
			contentPane.removeAll();
			// The old pane is remembered so it can be stopped after the new one is on screen.
			PropertyPane oldCurrentPane = newPane;
			newPane = featureItem.getPropertyPane();
			
			// Expand items hide the right panel. Clearing the flag makes the next top-level item
			// rebuild the top-level list.
			if (featureItem.isExpandItem())
			{
				// The field keeps pointing at the detached panel; a later remove of it does
				// nothing, because AWT ignores components that are not children.
				remove(rightNavigationPane);
				isTopFeaturetem = false;
			}
			else if (!isTopFeaturetem && featureItem.isTopFeatureItemn())
			{
				List<FeatureItem> showFeatureItem = new ArrayList<>();
				JPanel oldPanel = rightNavigationPane;
				// Moving from a device list to a top-level item rebuilds the top-level list, and
				// its buttons replace the old ones on the east side.
				rightNavigationPane = getRightNavigationPanel(true, featureItem.getDeviceID(), showFeatureItem);
				showDeviceID = featureItem.getDeviceID();
				remove(oldPanel);
				add(rightNavigationPane, BorderLayout.EAST);
			}
			else if (isTopFeaturetem && !featureItem.isTopFeatureItemn())
			{
				List<FeatureItem> showFeatureItem = new ArrayList<>();
				JPanel oldPanel = rightNavigationPane;
				// Moving from the top-level list to a device feature rebuilds the list from the
				// launcher of the item's device when -devicetype is N8000, and from this pane's
				// own device otherwise. For example, with the flag true and a non-top item picked,
				// the panel switches to that launcher's features.
				rightNavigationPane = getRightNavigationPanel(false, featureItem.getDeviceID(), showFeatureItem);
				showDeviceID = featureItem.getDeviceID();
				remove(oldPanel);
				add(rightNavigationPane, BorderLayout.EAST);
			}
			
			// Expand items have no right panel, so no button is selected for them.
			if (!featureItem.isExpandItem())
			{
				selectedNavButton(featureItem);
			}
			
			// The breadcrumb is rebuilt before it is re-added, because removeAll emptied
			// contentPane.
			topNavigationPane.manualUpdate(featureItem);
			contentPane.add(topNavigationPane, BorderLayout.NORTH);
			contentPane.add(newPane, BorderLayout.CENTER);
			// Marks the item's device as current in the launcher manager for the rest of the
			// application.
			LauncherManager.getInstance().setCurrentDeviceID(featureItem.getDeviceID());
			
			contentPane.revalidate();
			contentPane.repaint();
			revalidate();
			repaint();
			
			// The old pane is stopped only after the new one is laid out, and on a pool thread so
			// the event thread is not blocked.
			stopDisplay(oldCurrentPane);
			// The new pane gets its refresh call last, once it is visible.
			newPane.clickToUpdate();
		}
		
		/**
		 * 选中功能菜单或其父菜单对应的导航按钮
		 */
		void selectedNavButton(FeatureItem featureItem)
		{
			// A button whose name matches the item is selected directly. Otherwise each parent
			// with a button is selected in turn, so with parents [A, B] that both have buttons in
			// one group, B ends up selected.
			String featureName = featureItem.getName();
			if (buttonMap.containsKey(featureName))
			{
				JToggleButton navButton = buttonMap.get(featureName);
				navButton.setSelected(true);
				return;
			}
			
			String name = null;
			for (FeatureItem item : featureItem.getParents())
			{
				name = item.getName();
				if (buttonMap.containsKey(name))
				{
					JToggleButton navButton = buttonMap.get(name);
					navButton.setSelected(true);
				}
			}
		}
		
		/**
		 * 自动刷新当前面板和顶部导航栏
		 */
		void updateFeaturePane()
		{
			// Nothing is refreshed before the first feature is shown. Each step has its own try,
			// so a failure in the pane still lets the breadcrumb refresh.
			if (null != newPane)
			{
				try
				{
					newPane.autoUpdate();
				}
				catch (Exception e)
				{
					LOGGER.error("auto update newPane failed." + e);
				}
				
				try
				{
					topNavigationPane.autoUpdate();
				}
				catch (Exception e)
				{
					LOGGER.error("auto update topNavigationPane failed." + e);
				}
			}
		}
		
		/**
		 * Stops the shown pane on the calling thread; used just before logout.
		 */
		void stopShow()
		{
			if (null != newPane)
			{
				newPane.stopDisplay();
			}
		}
		
		/**
		 * 在线程池中停止旧面板的显示
		 */
		private void stopDisplay(PropertyPane oldPane)
		{
			// Null on the first switch, when nothing was shown before.
			if (null == oldPane)
			{
				return;
			}
			Runnable runnable = new MyStpTask(oldPane);
			ThreadPoolManager.getInstance().execute(runnable);
		}
		
		/**
		 * Paints the two top corners at their own size, stretches the top center texture between
		 * them, and fills white below the corner height. For a width of 800 and 10 px corners, the
		 * center runs from x 10 with width 780 and the right corner starts at x 790.
		 */
		@Override
		protected void paintComponent(Graphics graphics)
		{
			int width = getWidth();
			Graphics2D g2d = (Graphics2D) graphics;
			
			// 左上角
			IsmPlafUtils.fillTexture(this, g2d, LEFT_TOP_CORNER,
					new Rectangle(0, 0, LEFT_TOP_CORNER.getIconWidth(), LEFT_TOP_CORNER.getIconHeight()));
			
			// 顶部中间
			IsmPlafUtils.fillTexture(this, g2d, TOP_CENTER,
					new Rectangle(LEFT_TOP_CORNER.getIconWidth(), 0,
					width - LEFT_TOP_CORNER.getIconWidth() - RIGHT_TOP_CORNER.getIconWidth(),
					TOP_CENTER.getIconHeight()));
			
			// 右上角
			IsmPlafUtils.fillTexture(this, g2d, RIGHT_TOP_CORNER,
					new Rectangle(width - RIGHT_TOP_CORNER.getIconWidth(), 0, RIGHT_TOP_CORNER.getIconWidth(),
					RIGHT_TOP_CORNER.getIconHeight()));
			
			// 白色背景
			graphics.setColor(Color.WHITE);
			// Stops 1 px short of the bottom, matching the 1 px bottom border set in doLayoutUI.
			graphics.fillRect(0, LEFT_TOP_CORNER.getIconHeight(), width,
					getHeight() - LEFT_TOP_CORNER.getIconHeight() - 1);
		}
	}
	
	/**
	 * DeviceNameLabel
	 * @see javax.swing.JLabel
	 */
	private static class DeviceNameLabel extends JLabel 
	{
		/**
		 * serialVersionUID
		 */
		private static final long serialVersionUID = -377605612865874406L;
		
		// 设备名称最大长度
		private static final int DEVICE_NAME_LENGTH = 150;

		/**
		 * 设备Id
		 */
		private String deviceID = null;
		
		/**
		 * When true, update leaves the preferred size alone, so the width limit is not applied.
		 */
		private boolean isNas;
		
		/**
		 * Only this constructor attaches the click and hover handler; it is not called in the
		 * shown code.
		 */
		public DeviceNameLabel(String deviceID)
		{
			super(ResourceManager.getImage("state_normal.png"));
			setHorizontalTextPosition(SwingConstants.RIGHT);
			this.deviceID = deviceID;
			
			setFont(IsmFontFactory.getBold12Font());
			update();
			doHandler();
		}
		
        /**
         * Used by TopNavigationPane; the label it builds has no mouse handler, so clicking it does
         * nothing.
         */
        public DeviceNameLabel(String deviceID, boolean isNas)
        {
            super(ResourceManager.getImage("state_normal.png"));
            this.isNas = isNas;
            setHorizontalTextPosition(SwingConstants.RIGHT);
            this.deviceID = deviceID;
            
            setFont(IsmFontFactory.getBold12Font());
            update();
        }
		
		/**
		 * A click opens the "physical_view" feature of this label's device; hover switches to the
		 * theme color and a hand cursor.
		 */
		private void doHandler()
		{
			addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent mouseEvent)
				{
					JLabel lable = (JLabel) mouseEvent.getSource();
					DevicePane devicePane = (DevicePane) SwingUtilities.getAncestorOfClass(DevicePane.class, lable);
					// A missing device context throws out of the listener instead of switching.
					DeviceContext deviceConxt = LauncherManager.getInstance().getDeviceContext(deviceID);
					if(null == deviceConxt){
					    throw new NullPointerException();
					}
					FeatureItem featureItem = FeatureItemFactory.getFeatureItem(deviceID, 
							deviceConxt.getDeviceType(), 
		                    "physical_view");
					devicePane.setFeaturePane(featureItem);
				}


				@Override
				public void mouseEntered(MouseEvent mouseEvent)
				{
					JLabel lable = (JLabel) mouseEvent.getSource();
					lable.setForeground(UIManager.getColor("IsmOEMTheme.renderColor"));
					lable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}

				@Override
				public void mouseExited(MouseEvent mouseEvent)
				{
					JLabel lable = (JLabel) mouseEvent.getSource();
					lable.setForeground(UIManager.getColor("PlainFont.color"));
					lable.setCursor(Cursor.getDefaultCursor());
				}
			});
		}
		
		/**
         * Update (title + icon setting)
         */
		void update(){
		    // With no launcher, the text and size stay as they were.
		    Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
		    if(null == launcher){
		        return;
		    }
            String deviceName = launcher.getDeviceName();
            // A null or empty name is shown as "SN_" followed by the ID; for example, ID "2102"
            // gives "SN_2102".
            if (null == deviceName || deviceName.isEmpty())
            {
                deviceName = "SN_" + deviceID;
            }
            setText(deviceName);
			// Measured after setText, so the size reflects the new name and icon.
			Dimension preferredSize = getUI().getPreferredSize(this);
			if(null == preferredSize){
			    throw new NullPointerException();
			}
			
			/* 限制设备名称显示宽度 */
			if (preferredSize.width > DEVICE_NAME_LENGTH) {
				// Caps the width at 150 px while keeping the height; for example, 220x18 becomes
				// 150x18.
				preferredSize = new Dimension(DEVICE_NAME_LENGTH, preferredSize.height);
			}
			
			if(!isNas) {
			    setPreferredSize(preferredSize);
			}
			
			revalidate();
			repaint();
		}
	}
	
	/**
	 * 底部状态条面板
	 */
	private static class StatusBar extends IsmGradientPanel {
	    
	    /**
         * 序列化版本号
         */
        private static final long serialVersionUID = -5305951094985875188L;

        /**
         * 刷新时间线程
         */
        private transient RefreshTimeTask refreshTimeTask;

        /**
         * 设备ID
         */
        private String deviceID;
        
        /**
         * 显示设备时间
         */
        private JLabel deviceTimeLabel;
        
	    /**
	     * 构造函数
	     * @param deviceID
	     *      设备ID
	     */
	    public StatusBar(String deviceID){
	        // Layout must come first, because initData writes the tooltip of deviceTimeLabel,
	        // which doLayoutUI creates.
	        this.deviceID = deviceID;
	        
	        doLayoutUI();
	        initData();
	    }
	    
	    /**
	     * Supplies the image IsmGradientPanel draws behind the bar.
	     */
	    @Override
        public Image getBackgroudImage()
        {
            return ResourceManager.getImage("statusBar_background.png").getImage();
        }
	    
	    /**
	     * 更新状态条
	     */
	    public void update(){
	        initData();
	    }
	    
        /**
         * 布局图形
         */
        private void doLayoutUI(){
            // 操作者
            JLabel uLabel = new JLabel(ResourceManager.getStringWithColon("USER_MANAGER_SELECT_USER_TABLE"));
            
            // Requires a launcher and a current user for this device; neither is checked for null
            // here.
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
            User user = launcher.getDeviceContext().getCurrentUser();
            
            // 当前用户
            JLabel usernameLabel = new JLabel(user.getUserName());
            
            // 当前用户级别
            JLabel userLevelLabel;
            // With -devicetype N8000 and an Admin user, the level shows a separate resource
            // string; otherwise it shows the level's own description.
            if (Framework.getInstance().getStrProperty("-devicetype").equals("N8000")
                    && user.getLevel().equals(User.Level.Admin))
            {
                userLevelLabel = new JLabel ("(" + ResourceManager.getString("Cluster.User.SystemAdmin_1") + ")");
            }
            else
            {
                userLevelLabel = new JLabel("(" + user.getLevel().getDescription() + ")");
            }
            
            // 设备时间
            deviceTimeLabel = new JLabel("");

            // Device time on the left, glue, then the operator caption, user name and level on the
            // right.
            setLayout(new BoxLayout(this,BoxLayout.X_AXIS));

            add(deviceTimeLabel);
            add(Box.createHorizontalGlue());
            add(uLabel);
            add(Box.createHorizontalStrut(5));
            add(usernameLabel);
            add(Box.createHorizontalStrut(2));
            add(userLevelLabel);

            // 设置面板高度
            setPreferredSize(new Dimension(0, 30));
            
            // 设置边界
            setBorder(new EmptyBorder(0, 15, 0, 15));
        }
        
        /**
         * 初始化数据
         */
        private void initData(){
         // 启动时间刷新线程，时间设备时间和时区时间
            if (null == refreshTimeTask) {
                // The first call schedules the task on the shared timer with no delay and a
                // 1-second period; later calls find the field set and skip this.
                refreshTimeTask = new RefreshTimeTask();
                TimerTaskManager.getScheduledTimer().scheduleAtFixedRate(refreshTimeTask, 0, 1, TimeUnit.SECONDS);
            }
            
            setTimezoneName();
        }
        
        /**
         * 设置时区名称
         */
        private void setTimezoneName(){
            // Returns with the tooltip unchanged when there is no launcher or no device time zone.
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
            if(null == launcher){
                return;
            }
            
            TimeZone timeZone = launcher.getDeviceTimeZone();
            if(null == timeZone){
                return;
            }
            
            List<Pair<String, String>> items = getTimeZoneItmes();
            boolean isSetTooltip = false;
            for(Pair<String, String> item:items){
                // The zone ID is matched case-insensitively against the configured keys, and the
                // first match supplies the tooltip text.
                if(timeZone.getID().equalsIgnoreCase(item.getKey())){
                    deviceTimeLabel.setToolTipText(item.getValue());
                    isSetTooltip = true;
                    break;
                }
            }
            
            // A zone with no configured match gets a generated tooltip only if it is a
            // SimpleTimeZone; otherwise the previous tooltip stays.
            if(!isSetTooltip && timeZone instanceof SimpleTimeZone){
                deviceTimeLabel.setToolTipText(CommonUtil.getShowTimeZoneValue(timeZone));
            }
        }
        
        /**
         * 获取可选时区
         * @return List<Pair<String, String>> 时区
         */
        private List<Pair<String, String>> getTimeZoneItmes(){
            // Reads a ';'-separated resource list, using a separate list for devices that
            // CommonUtil.isXVEDevice accepts.
            String timezoneStr = null;
            
            if (CommonUtil.isXVEDevice(deviceID))
            {
                timezoneStr = ResourceManager.getString("ALL_TIME_ZONE_XVEC01");
            }
            else
            {
                timezoneStr = ResourceManager.getString("ALL_TIME_ZONE");
            }
            
            String[] timezones = timezoneStr.split(";");
            List<Pair<String, String>> items = new ArrayList<Pair<String, String>>(0);
            String key = null;
            
            for(String timezone : timezones){
                // Each entry must contain an apostrophe. The text after the first apostrophe is
                // the key (zone ID) and the text before it is the display value; for example,
                // "GMT+1 Label'Europe/Paris" gives the key "Europe/Paris" and the value "GMT+1
                // Label".
                key = timezone.substring(timezone.indexOf("\'") + 1);
                
                items.add(new Pair<String, String>(key, timezone.substring(0, timezone.indexOf("\'"))));
            }
            
            return items;
            
        }
        
        /**
         * Runs on the timer thread and only posts the label refresh, so Swing components are
         * touched from the event-thread path.
         */
        private class RefreshTimeTask implements Runnable
        {
            @Override
            public void run()
            {
                SwingUtil.runInEventDispatchThread(createRefreshTimeTask());
            }
        }
        
        private Runnable createRefreshTimeTask()
        {
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // A launcher that has gone away makes the tick do nothing.
                    Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
                    if (null == launcher)
                    {
                        return;
                    }

                    // The device time is multiplied by 1000 to turn seconds into milliseconds; the
                    // long literal keeps the product in long arithmetic, so a value such as
                    // 3,000,000 does not overflow int.
                    String dateNowStr = TimeUtil.toGMTString(launcher.getDeviceTime() * 1000L, launcher
                            .getDeviceTimeZone());
                    deviceTimeLabel.setText(dateNowStr);
                    // The tooltip is recomputed on every tick, so a change of device time zone
                    // shows within a second.
                    setTimezoneName();
                }
            };
            return runnable;
        }
	}

	/**
	 * 鼠标事件侦听类，用于点击其他区域时隐藏popupmenu
	 */
    private static final class MouseGrabberListener implements AWTEventListener 
    {
        @Override
        public void eventDispatched(AWTEvent event) 
        {
            // Only presses made while the about popup is visible are considered. A press outside
            // the main frame, or inside the popup, leaves it open; any other press hides it.
            if (event.getID() == MouseEvent.MOUSE_PRESSED) 
            {
                if (aboutPopup.isVisible()) 
                {
                    Component src = (Component) event.getSource();
                    //判断order是否属于当前window且不属于popup window
                    if (!isInCurrentWindow(src)) 
                    {
                        return;
                    }
                    
                    if (isInPopup(src)) 
                    {
                        return;
                    }
                    aboutPopup.setVisible(false);
                }
            }
        }
        
        /**
         * Walks up the parents until it finds an AboutPopup, runs out of parents, or reaches an
         * Applet, where the search stops.
         */
        private boolean isInPopup(Component src) 
        {
            for (Component c = src; c != null && !(c instanceof Applet); c = c
                    .getParent()) 
            {
                if (c instanceof AboutPopup)              
                {
                    return true;
                }
            }
            return false;
        }
        
        private boolean isInCurrentWindow(Component src) 
        {
            // A component with no window ancestor gives null, which does not equal the main frame,
            // so the press is ignored.
            Window window = SwingUtilities.getWindowAncestor(src);
            Window parent = Framework.getInstance().getMainFrame();
            if(parent.equals(window))
            {
                return true;
            }
            return false;
        }
    }
    
    /**
     * 用于登录用户注销和帮助文档的展示面板
     *
     */
    private static class ShowLoginUserPane extends JPanel
    {

        /**
		 * 序列号
		 */
		private static final long serialVersionUID = -9247310463254624L;
		
        /**
         * Applet whose logout runs after the user confirms.
         */
        private DeviceApplet deviceApplet = null;
        
        /**
         *  注销按钮
         */
        private JLabel logout = null;

        /**
         * 帮助按钮
         */
        private JLabel help = null;
        
        /**
         * 帮助弹出层
         */
        private JPopupMenu popmenu;

        public ShowLoginUserPane(DeviceApplet deviceApplet)
        {
            this.deviceApplet = deviceApplet;
            setOpaque(false);
            doLayoutUI();
        }

        private void doLayoutUI()
        {
            logout = new JLabel(ResourceManager.getImage("logout.png"));
            logout.setForeground(Color.WHITE);
            logout.setToolTipText(ResourceManager.getString("SYSTEM.LOGOUT"));

            /* add help button for every device view */
            help = new JLabel(ResourceManager.getImage("mainHelp.png"));
            help.setForeground(Color.WHITE);
            help.setToolTipText(ResourceManager.getString("FEATURE.NAME.HELP"));
            
            // One popup holds the help-topics and about entries; the help icon shows it.
            popmenu = new JPopupMenu();
            
            /* contents */
            JMenuItem menuItem = new JMenuItem(ResourceManager.getString("MAIN.HELP.TOPICS"));
            popmenu.add(menuItem);
            menuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    displayHelp();
                }
            });
            
            /* about */
            menuItem = new JMenuItem(ResourceManager.getString("MAIN.ABOUT"));
            popmenu.add(menuItem);
            
            /* Add action listener */
            menuItem.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    displayAbout();
                }
            });
            
            // Handlers are attached before the labels are laid out; both mouse handlers reference
            // the labels and the popup created above.
            addHandler();
            
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            add(Box.createHorizontalStrut(10));
            add(logout);
            add(Box.createHorizontalStrut(10));
            add(help);
        }

        private void displayHelp()
        {

            HelpManager.getInstance().displayHelp("default");
        }

        private void displayAbout()
        {
            aboutPopup.showDialog();
        }
        
        private void addHandler()
        {
            logout.addMouseListener(new MouseAdapter()
            {

                @Override
                public void mouseEntered(MouseEvent mouseEvent)
                {
                    JLabel jLabel = (JLabel) mouseEvent.getSource();
                    // The cursor is set on this pane, not on the label, so it applies across both
                    // icons until mouseExited resets it.
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    jLabel.setForeground(UIManager.getColor("IsmButton.defaultBorderColor"));
                }

                @Override
                public void mouseExited(MouseEvent mouseEvent)
                {
                    JLabel jLabel = (JLabel) mouseEvent.getSource();
                    jLabel.setForeground(Color.WHITE);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                @Override
                public void mouseClicked(MouseEvent mouseEvent)
                {
                    Component label = (Component) mouseEvent.getSource();

                    int choice = DialogUtils.showYesNoDialog(SwingUtilities.getWindowAncestor(label),
                                              ResourceManager.getString("SYSTEM.LOGOUT.SURE.MESSAGE")).getValue();

                    // A dialog value of 0 goes ahead with logout; any other value does nothing.
                    if (choice == 0)
                    {
                        DevicePane devicePane = (DevicePane) SwingUtilities
                                .getAncestorOfClass(DevicePane.class, label);
                        // The shown pane is stopped before the applet logs out.
                        devicePane.stopShow();
                        deviceApplet.logout();
                    }
                }
            });

            help.addMouseListener(new MouseAdapter()
            {

                @Override
                public void mouseEntered(MouseEvent mouseEvent)
                {
                    JLabel label = (JLabel) mouseEvent.getSource();
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    label.setForeground(UIManager.getColor("IsmButton.defaultBorderColor"));
                }

                @Override
                public void mouseExited(MouseEvent mouseEvent)
                {
                    JLabel label = (JLabel) mouseEvent.getSource();
                    label.setForeground(Color.WHITE);
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }

                @Override
                public void mouseClicked(MouseEvent mouseEvent)
                {
                    JLabel label = (JLabel) mouseEvent.getSource();
                    // Places the menu to the left of the icon by its width plus 65 px and 2 px
                    // below it; for a 20x20 label at y 5 that is x -85, y 27 relative to the
                    // label.
                    popmenu.show(label, -label.getWidth() - 65, label.getY() + label.getHeight() + 2);

                }
            });
        }
    }

	
	/**
	 * 顶部蜂鸣器设置图标
	 */
	private static class BuzzerConfigPane extends JLabel implements MouseListener {
		
        /** 
         * serialVersionUID  
         */ 
        private static final long serialVersionUID = -4202926047337729275L;
		
        /**
         * 蜂鸣器设置菜单项点击事件，打开蜂鸣器开关对话框
         */
        private static final class MyMenuItmListner implements ActionListener
        {
            @Override
            public void actionPerformed(ActionEvent e) {
                IsmAlarmBuzzerSwitchDialog dialog = new IsmAlarmBuzzerSwitchDialog();
                dialog.setVisible(true);
            }
        }

		public BuzzerConfigPane() {
			setIcon(ResourceManager.getImage("tooltips_buzzer.png"));
			addMouseListener(this);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * Each click builds a new one-item popup below the icon; choosing the item opens a new
		 * buzzer switch dialog.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {
		    /* Add popup menu */
		    JMenuItem menuItem = new JMenuItem (ResourceManager.getString("alarm.buzzer.setting.title"));
		    menuItem.addActionListener(new MyMenuItmListner());
		    JPopupMenu popmenu = new JPopupMenu();
		    popmenu.add(menuItem);
		    popmenu.show(this, 0, getHeight());
		}

		/**
		 * Required by MouseListener; presses and releases need no handling.
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			
		}
	}

	/**
	 * Configures the Logout time 
	 *
	 */
	private static class LogoutTimeSettingPane extends JLabel implements MouseListener {
        /** 
         * serialVersionUID  
         */ 
        private static final long serialVersionUID = -5677336441763118564L;

        LogoutTimeSettingPane() {
			setIcon(ResourceManager.getImage("logout_setting.png"));
			setForeground(Color.WHITE);
			setToolTipText(ResourceManager.getString("PLATFORM_SYSTEM_SETTINGS"));
			addMouseListener(this);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			// Each click opens a new dialog instance.
			LogoutTimeSettingDialog logoutTimeSettingDialog = new LogoutTimeSettingDialog();
			logoutTimeSettingDialog.setVisible(true);
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		}

		@Override
		public void mouseExited(MouseEvent e) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		@Override
		public void mousePressed(MouseEvent e) {
			
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			
		}
	}

	/**
	 * 顶部面板
	 */
	private static class TitleBar extends JPanel
	{
		private static final long serialVersionUID = 1L;
		/**
		 * The label created here is replaced in doLayoutUI before it is used.
		 */
		private JLabel titleLabel = new JLabel();
		private ShowLoginUserPane showLoginUserPane = null;
		private DefaultEventStatPane eventStatPane = new DefaultEventStatPane();

		/**
		 * 构造函数
		 * 
		 * @param deviceApplet
		 *            设备Applet，用于构造登录用户面板
		 */
        public TitleBar(DeviceApplet deviceApplet)
        {
            // The login pane must exist before doLayoutUI, which adds it at the far right.
            showLoginUserPane = new ShowLoginUserPane(deviceApplet);
            doLayoutUI();
        }
		
		/**
		 * 页面布局
		 *
		 */
		private void doLayoutUI()
		{
			BuzzerConfigPane showBuzzerPane = new BuzzerConfigPane();
			titleLabel = new JLabel();
			titleLabel.setForeground(Color.WHITE);
			titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
			titleLabel.setText(ResourceManager.getOEMString("SOFTWARE_NAME"));
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			// The 40 px rigid area sets the bar's height in the horizontal box.
			add(Box.createRigidArea(new Dimension(0, 40)));
			add(titleLabel);
			add(Box.createHorizontalGlue());
			// 添加蜂鸣器开关
			JButton buzzerBtn = createBuzzerButton();
			add(buzzerBtn);
			add(showBuzzerPane);
			add(Box.createHorizontalStrut(10));
			add(eventStatPane);
			// Limits the event summary to 300 px wide at its preferred height.
			eventStatPane.setMaximumSize(new Dimension(300, eventStatPane.getPreferredSize().height));
			LogoutTimeSettingPane logoutTimeSettingPane = new LogoutTimeSettingPane();
			add(Box.createHorizontalStrut(30));
			add(logoutTimeSettingPane);
			add(Box.createHorizontalStrut(10));
			add(showLoginUserPane);
			setOpaque(false);
			setBorder(new EmptyBorder(0, 15, 0, 15));
		}

		/**
		 * The button always starts with the "open" icon and tooltip, whatever the buzzer state is
		 * at creation.
		 */
		private JButton createBuzzerButton() {
			String opentImgName = "open_alarm_buzzer.png";
			JButton buzzerBtn = new ToolBarButton(ResourceManager.getImage(opentImgName),
					new Dimension(24,24), ResourceManager.getString("OPEN_ALARM_BUZZER"));
			buzzerBtn.addActionListener(new MineBuzzBtnListner(buzzerBtn));
			return buzzerBtn;
		}
		
		/**
		 * 蜂鸣器点击事件 
		 */
		private static final class MineBuzzBtnListner implements ActionListener 
        {
            private final JButton buzzerBtn;

            private MineBuzzBtnListner(JButton buzzerBtn)
            {
                this.buzzerBtn = buzzerBtn;
            }

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Toggles the buzzer, then picks the icon from the state before the toggle:
                // previously enabled gives the close icon and the shutdown tip, previously
                // disabled gives the open icon and the open tip.
                boolean isEnable = EventBuzzHandle.getInstance().isBuzzEnable();
                EventBuzzHandle.getInstance().setBuzzEnable(!isEnable);
                String opentImgName = "open_alarm_buzzer.png";
                String closeImgName = "close_alarm_buzzer.png";
                ImageIcon icon = isEnable?ResourceManager.getImage(closeImgName)
                		:ResourceManager.getImage(opentImgName);
                String tip = isEnable ? ResourceManager.getString("SHUTDOWN_ALARM_BUZZER")
                        : ResourceManager.getString("OPEN_ALARM_BUZZER");
                buzzerBtn.setToolTipText(tip);
                buzzerBtn.setIcon(icon);
            }
        }

		/**
		 * Draws only the highlight image at its own size, centered, without calling the superclass
		 * painting.
		 */
		@Override
		protected void paintComponent(Graphics graphics) {
			int width = getWidth();
			int height = getHeight();
			ImageIcon imgIcon = ResourceManager.getImage("device_header_highlight.png");
			int imgW = imgIcon.getIconWidth();
			int imgH = imgIcon.getIconHeight();
			// Math.abs makes the offset positive when the image is larger than the panel; for
			// example, a 100-wide panel and a 140-wide image give (-40)/2 = -20, drawn at x 20.
			int xOffset = Math.abs((width - imgW) / 2);
			int yOffset = Math.abs((height - imgH) / 2);
			graphics.drawImage(imgIcon.getImage(), xOffset, yOffset, imgW, imgH, null);
		}
	}

}
