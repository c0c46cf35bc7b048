/*
 * Draws and runs a custom title bar for a window whose JRootPane uses window decorations: it
 * builds the system menu icon and the minimize, maximize/restore and close buttons, lays them out
 * by hand and paints the background and the title text. The constructor picks the children from
 * the root pane's decoration style. addNotify then finds the ancestor window, syncs the bar to
 * that window's extended state and focus, and attaches listeners; removeNotify and uninstall
 * detach them. The shared state field holds the last extended state seen, and the actions derive
 * each new window state from it. Property events and every paint call setState, which swaps the
 * restore/maximize toggle and the root pane border.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.SwingUIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * 标题的面板
 * 
 */
public class ArmorTitleBarPane extends JComponent
{
	private static final long serialVersionUID = -5556262082689561118L;
	/**
	 * One zero-inset border instance shared by all title buttons.
	 */
	private static final Border HANDYEMPTYBORDER = new EmptyBorder(0, 0, 0, 0);
	/**
	 * Size used to draw the system icon and to place the menu bar. It is also the button size when
	 * the close button has no icon, and the target size when scaling one of several window icons.
	 */
	private static final int IMAGE_HEIGHT = 16;
	private static final int IMAGE_WIDTH = 16;
	/**
	 * 最大化图标
	 */
	private transient Icon maximizeIcon;
	/**
	 * 还原图标
	 */
	private transient Icon restoreIcon;
	/**
	 * Image drawn by SystemMenuBar. When it is null, SystemMenuBar falls back to the
	 * InternalFrame.icon default. It is refreshed on addNotify and whenever the window's iconImage
	 * property changes.
	 */
	private transient Image systemIcon;
	/**
	 * Created only for the FRAME decoration style and null otherwise. setState checks for FRAME
	 * before any code that touches it.
	 */
	private transient Action maximizeAction;
	/**
	 * 恢复按钮
	 */
	private transient JButton restoreButton;
	/**
	 * 最小化按钮
	 */
	private transient JButton minimizeButton;
	/**
	 * 关闭按钮
	 */
	private transient JButton closeButton;
	/**
	 * Kept in a field so that uninstallWindowListeners can remove the same instance that
	 * installListeners added.
	 */
	private transient WindowListener windowListener;
	/**
	 * Set in addNotify from the window ancestor and cleared in removeNotify and uninstall. While
	 * it is null the close, minimize, maximize and restore actions do nothing.
	 */
	private Window currentWindow;
	/**
	 * 包含该组件的根节点
	 */
	private JRootPane rootPane;
	/**
	 * 标题面板的状态：只是最大化状态和最小化状态
	 */
	private int state;
	/**
	 * Kept in a field so the same instance can be removed from the window later.
	 */
	private transient PropertyChangeListener propertyChangeListener;
	/**
	 * Only exists for the FRAME style; layoutContainer skips it when it is null.
	 */
	private transient JMenuBar menuBar;
	private transient Action closeAction;
	private transient Action iconifyAction;
	private transient Action restoreAction;
	/**
	 * Used by setFrameState to put the root pane border back when the frame leaves the maximized
	 * state.
	 */
	private transient ArmorRootPaneUI rootPaneUI;
	
	/**
	 * Create a new instance of <code>ArmorTitleBarPane</code> with the
	 * specified instance of <code>JRootPane</code>
	 * 
	 * @param root
	 **/
	public ArmorTitleBarPane(final JRootPane root, final ArmorRootPaneUI ui)
	{
		rootPane = root;
		rootPaneUI = ui;
		// -1 has every bit set, so it never equals a real extended state such as 0 or 6. This
		// keeps the first unforced setState call from being skipped.
		state = -1;
		// installSubcomponents reads the decoration style from rootPane, so rootPane must be
		// assigned first. The layout is installed last, after all children exist.
		installSubcomponents();
		installDefaults();
		setLayout(createLayout());
	}
	/**
	 * <p>
	 * <b> 安装默认的值给标题栏面板 </b>
	 * </p>
	 */
	private void installDefaults()
	{
		// computeHeight later measures this font to size the bar.
		setFont(UIManager.getFont("InternalFrame.titleFont", getLocale()));
	}
	/**
	 * <p>
	 * <b> 安装监听器 </b>
	 * </p>
	 */
	private void installListeners()
	{
		// Nothing is attached while the bar has no window ancestor.
		if (currentWindow != null)
		{
			windowListener = createWindowListener();
			currentWindow.addWindowListener(windowListener);
			propertyChangeListener = createWindowPropertyChangeListener();
			currentWindow.addPropertyChangeListener(propertyChangeListener);
		}
	}
	/**
	 * <p>
	 * <b> 获取监听器 </b>
	 * </p>
	 * 
	 * @return
	 */
	private WindowListener createWindowListener()
	{
		return new WindowHandler();
	}
	/**
	 * <p>
	 * <b> 为标题设置属性监听器 </b>
	 * </p>
	 * 
	 * @return
	 */
	private PropertyChangeListener createWindowPropertyChangeListener()
	{
		return new PropertyChangeHandler();
	}
	/**
	 * <p>
	 * <b> 当定制的标题不需要时移除本类设置的属性 </b>
	 * </p>
	 */
	public void uninstall()
	{
		// Detaches from the window, forgets it and drops all child components.
		uninstallWindowListeners();
		currentWindow = null;
		removeAll();
	}
	/**
	 * <p>
	 * <b> 移除本类设置的监听器 </b>
	 * </p>
	 */
	private void uninstallWindowListeners()
	{
		if (currentWindow != null)
		{
			currentWindow.removeWindowListener(windowListener);
			currentWindow.removePropertyChangeListener(propertyChangeListener);
		}
	}
	/**
	 * <p>
	 * <b> 获取包含该组件的根节点 </b>
	 * </p>
	 * 
	 * @return
	 */
	@Override
	public JRootPane getRootPane()
	{
		return rootPane;
	}
	/**
	 * <p>
	 * <b> 获取装饰的风格 </b>
	 * </p>
	 * 
	 * @return
	 */
	private int getWindowDecorationStyle()
	{
		return getRootPane().getWindowDecorationStyle();
	}
	/**
	 * <p>
	 * <b> 移除通告 </b>
	 * </p>
	 * 
	 * @see javax.swing.JComponent#removeNotify()
	 */
	@Override
	public void removeNotify()
	{
		super.removeNotify();
		uninstallWindowListeners();
		currentWindow = null;
	}
	/**
	 * <p>
	 * <b> 增加通告 </b>
	 * </p>
	 * 
	 * @see javax.swing.JComponent#addNotify()
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		// Listeners are removed from the previous window before currentWindow is replaced, so a
		// second addNotify does not leave listeners behind on the old window.
		uninstallWindowListeners();
		currentWindow = SwingUtilities.getWindowAncestor(this);
		if (currentWindow != null)
		{
			if (currentWindow instanceof Frame)
			{
				// A Frame reports its real extended state. Any other window is treated as NORMAL
				// (0), and setState then strips the frame-only buttons if the style is FRAME.
				setState(((Frame) currentWindow).getExtendedState());
			} else
			{
				setState(0);
			}
			setActive(currentWindow.isActive());
			installListeners();
			// Reads the window's icon images now, because the property listener only reports later
			// changes.
			updateSystemIcon();
		}
	}
	/**
	 * <p>
	 * <b> 创建菜单条 </b>
	 * </p>
	 * 
	 * @return
	 */
	protected JMenuBar createMenuBar()
	{
		// Stored in the field as well as returned, so layoutContainer can place it.
		menuBar = new SystemMenuBar();
		menuBar.setFocusable(false);
		menuBar.setBorderPainted(true);
		return menuBar;
	}
	/**
	 * <p>
	 * <b> 安装标题面板的子组件 </b>
	 * </p>
	 */
	private void installSubcomponents()
	{
		// The style is read once here. FRAME gets the system menu, minimize, restore/maximize and
		// close. The seven dialog styles get only close. Any other style gets no children.
		// Positions come from TitlePaneLayout, not from the order of these add calls.
		int decorationStyle = getWindowDecorationStyle();
		if (decorationStyle == JRootPane.FRAME)
		{
			createActions();
			menuBar = createMenuBar();
			add(menuBar);
			createButtons();
			add(minimizeButton);
			add(restoreButton);
			add(closeButton);
		} else if (decorationStyle == JRootPane.QUESTION_DIALOG
				|| decorationStyle == JRootPane.COLOR_CHOOSER_DIALOG
				|| decorationStyle == JRootPane.FILE_CHOOSER_DIALOG
				|| decorationStyle == JRootPane.ERROR_DIALOG
				|| decorationStyle == JRootPane.PLAIN_DIALOG
				|| decorationStyle == JRootPane.INFORMATION_DIALOG
				|| decorationStyle == JRootPane.WARNING_DIALOG)
		{
			createActions();
			createButtons();
			add(closeButton);
		}
	}
	/**
	 * <p>
	 * <b> 创建动作 </b>
	 * </p>
	 */
	private void createActions()
	{
		closeAction = new CloseAction();
		// Dialog styles only need closing, so the other three actions stay null for them.
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			iconifyAction = new MinimizeAction();
			restoreAction = new RestoreAction();
			maximizeAction = new MaximizeAction();
		}
	}
	/**
	 * <p>
	 * <b> 动作类 关闭 </b>
	 * </p>
	 */
	private class CloseAction extends AbstractAction
	{
		private static final long serialVersionUID = -2838961894571122928L;
		public CloseAction()
		{
			// The action has no name, so a button driven by it shows only its icon.
			super(null);
		}
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			close();
		}
	}
	/**
	 * <p>
	 * <b> 执行关闭动作 </b>
	 * </p>
	 */
	private void close()
	{
		Window systemWindow = getCurrentWindow();
		if (systemWindow != null)
		{
			// The closing event is sent instead of disposing the window directly, so the window's
			// default close operation and its listeners still decide what happens.
			systemWindow.dispatchEvent(
					new WindowEvent(systemWindow, WindowEvent.WINDOW_CLOSING));
		}
	}
	/**
	 * <p>
	 * <b> 动作类 最小化 </b>
	 * </p>
	 */
	private class MinimizeAction extends AbstractAction
	{
		private static final long serialVersionUID = -3847224432555497479L;
		public MinimizeAction()
		{
			super(null);
		}
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			minimize();
		}
	}
	/**
	 * <p>
	 * <b> 执行最小化动作 </b>
	 * </p>
	 */
	private void minimize()
	{
		Frame frame = getFrame();
		if (frame != null)
		{
			// ICONIFIED is ORed into the last known state, so a maximized frame keeps its
			// maximized bits. For example, 6 becomes 7, and restore later clears bit 1 to return
			// to 6.
			frame.setExtendedState(state | Frame.ICONIFIED);
		}
	}
	/**
	 * <p>
	 * <b> 动作类 最大化 </b>
	 * </p>
	 */
	private class MaximizeAction extends AbstractAction
	{
		private static final long serialVersionUID = -1425567658668955012L;
		public MaximizeAction()
		{
			super(null);
		}
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			maximize();
		}
	}
	/**
	 * <p>
	 * <b> 执行最大化动作 </b>
	 * </p>
	 */
	private void maximize()
	{
		Frame frame = getFrame();
		if (frame != null)
		{
			IsmPlafUtils.setFrameMaxBounds(frame);
			// As with minimize, the other bits of the last state are kept and MAXIMIZED_BOTH is
			// added to them.
			frame.setExtendedState(state | Frame.MAXIMIZED_BOTH);
		}
	}
	/**
	 * <p>
	 * <b> 动作类 恢复 </b>
	 * </p>
	 */
	private class RestoreAction extends AbstractAction
	{
		private static final long serialVersionUID = 6770026585472953566L;
		public RestoreAction()
		{
			super(null);
		}
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			restore();
		}
	}
	/**
	 * <p>
	 * <b> 执行恢复动作 </b>
	 * </p>
	 */
	private void restore()
	{
		Frame windowsFrame = getFrame();
		if (windowsFrame == null)
		{
			return;
		}
		// If iconified, deiconify; otherwise leave the maximized state
		if ((state & Frame.ICONIFIED) != 0)
		{
			windowsFrame.setExtendedState(state & ~Frame.ICONIFIED);
		} else
		{
			// For example, a state of 6 (maximized) becomes 0 (normal), while an iconified 7 went
			// through the branch above and became 6.
			windowsFrame.setExtendedState(state & ~Frame.MAXIMIZED_BOTH);
		}
	}
	/**
	 * <p>
	 * <b> 创建菜单 </b>
	 * </p>
	 * 
	 * @return
	 */
	protected JMenu createMenu()
	{
		// The menu title is empty; menu items are only added for the FRAME style, whose actions
		// exist.
		JMenu menu = new JMenu("");
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			addMenuItems(menu);
		}
		return menu;
	}
	/**
	 * <p>
	 * <b> 为菜单添加条目项 </b>
	 * </p>
	 * 
	 * @param menu
	 */
	private void addMenuItems(final JMenu menu)
	{
		JMenuItem jmi = menu.add(restoreAction);
		// Mnemonics come from the MetalTitlePane.* defaults. -1 is the fallback when a key is
		// absent, and in that case no mnemonic is set.
		int mnem = IsmPlafUtils.getInt("MetalTitlePane.restoreMnemonic", -1);
		if (mnem != -1)
		{
			jmi.setMnemonic(mnem);
		}
		jmi = menu.add(iconifyAction);
		mnem = IsmPlafUtils.getInt("MetalTitlePane.iconifyMnemonic", -1);
		if (mnem != -1)
		{
			jmi.setMnemonic(mnem);
		}
		// The maximize item is only offered when the toolkit can put frames into the
		// MAXIMIZED_BOTH state.
		if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH))
		{
			jmi = menu.add(maximizeAction);
			mnem = IsmPlafUtils.getInt("MetalTitlePane.maximizeMnemonic", -1);
			if (mnem != -1)
			{
				jmi.setMnemonic(mnem);
			}
		}
		menu.add(new JSeparator());
		jmi = menu.add(closeAction);
		mnem = IsmPlafUtils.getInt("MetalTitlePane.closeMnemonic", -1);
		if (mnem != -1)
		{
			jmi.setMnemonic(mnem);
		}
	}
	/**
	 * <p>
	 * <b> 创建标题按钮 </b>
	 * </p>
	 * 
	 * @param action
	 * @param name
	 * @return
	 */
	private JButton createTitleButton(final Action action, final String name)
	{
		// The button can't take focus and paints no border or content area, so only its icons
		// show. The client properties are set before the action is attached.
		JButton button = new JButton();
		button.setFocusPainted(false);
		button.setFocusable(false);
		button.setOpaque(true);
		button.setText(null);
		button.setBorder(HANDYEMPTYBORDER);
		button.putClientProperty("paintActive", Boolean.TRUE);
		button.putClientProperty("AccessibleName", name);
		button.setAction(action);
		button.setBackground(UIManager.getColor("IsmArmorStyle.BaseColor"));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setIconTextGap(0);
		return button;
	}
	/**
	 * <p>
	 * <b> 为按钮设置图标 </b>
	 * </p>
	 * 
	 * @param button
	 *            当前按钮
	 * @param normalKey
	 *            按钮正常状态下的资源键
	 * @param rolloverKey
	 *            按钮鼠标悬浮状态下的资源键
	 * @param selectedKey
	 *            按钮选择状态下的资源键
	 */
	private void setButtonIcon(final JButton button, final String normalKey, final String rolloverKey,
			final String selectedKey)
	{
		if (null == button)
		{
			return;
		}
		// Icons are looked up as "TitleBar." plus the key. Normal and disabled share one icon,
		// rollover and rollover-selected share one, and selected and pressed share one. A missing
		// key gives a null icon for that pair.
		String prefix = "TitleBar.";
		Icon icon = null;
		icon = UIManager.getIcon(prefix + normalKey);
		button.setIcon(icon);
		button.setDisabledIcon(icon);
		icon = UIManager.getIcon(prefix + rolloverKey);
		button.setRolloverIcon(icon);
		button.setRolloverSelectedIcon(icon);
		icon = UIManager.getIcon(prefix + selectedKey);
		button.setSelectedIcon(icon);
		button.setPressedIcon(icon);
	}
	/**
	 * <p>
	 * <b> 创建按钮 </b>
	 * </p>
	 */
	private void createButtons()
	{
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			closeButton = createTitleButton(closeAction, "Close");
			setButtonIcon(closeButton, "close_normal", "close_rollover", "close_selected");
			// Both toggle icons are cached here because updateToggleButton compares icons by
			// reference to choose the key set.
			maximizeIcon = UIManager.getIcon("TitleBar.maximize_normal");
			restoreIcon = UIManager.getIcon("TitleBar.restore_normal");
			minimizeButton = createTitleButton(iconifyAction, "Iconify");
			setButtonIcon(minimizeButton, "minimize_normal", "minimize_rollover", "minimize_selected");
			// The toggle button starts out bound to the restore action. The first setState call
			// rebinds it through updateButtons according to the frame's real state.
			restoreButton = createTitleButton(restoreAction, "Maximize");
			restoreButton.setIcon(restoreIcon);
		} else
		{
			// Dialog styles use the dialog_close_* icon keys instead of the frame ones.
			closeButton = createTitleButton(closeAction, "Close");
			setButtonIcon(closeButton, "dialog_close_normal", "dialog_close_rollover", "dialog_close_selected");
		}
	}
	/**
	 * <p>
	 * <b> 创建布局管理器 </b>
	 * </p>
	 * 
	 * @return
	 */
	private LayoutManager createLayout()
	{
		return new TitlePaneLayout();
	}
	/**
	 * <p>
	 * <b> 标题布局类 </b>
	 * </p>
	 */
	private class TitlePaneLayout implements LayoutManager
	{
		/**
		 * <p>
		 * <b> 增加布局组件 </b>
		 * </p>
		 * 
		 * @param name
		 * @param c
		 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String,
		 *      java.awt.Component)
		 */
		@Override
		public void addLayoutComponent(final String name, final Component c)
		{
		}
		/**
		 * <p>
		 * <b> 移除布局组件 </b>
		 * </p>
		 * 
		 * @param c
		 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
		 */
		@Override
		public void removeLayoutComponent(final Component c)
		{
		}
		/**
		 * <p>
		 * <b> 计算首选布局的尺寸 </b>
		 * </p>
		 * 
		 * @param c
		 * @return
		 */
		@Override
		public Dimension preferredLayoutSize(final Container c)
		{
			// Only the height is computed; the width is given the same value.
			int height = computeHeight();
			return new Dimension(height, height);
		}
		/**
		 * <p>
		 * <b> 计算最小布局的尺寸 </b>
		 * </p>
		 * 
		 * @return
		 */
		@Override
		public Dimension minimumLayoutSize(final Container c)
		{
			return preferredLayoutSize(c);
		}
		/**
		 * <p>
		 * <b> 计算标题栏的高度 </b>
		 * </p>
		 * 
		 * @return
		 */
		private int computeHeight()
		{
			// The bar height is the title font height plus 7, or the configured bar height,
			// whichever is larger. For example, a font height of 15 gives 22; against a
			// TitleBarHeight of 30 the result is 30. A missing key makes UIManager.getInt return
			// 0, and then the font-based value wins.
			FontMetrics fm = rootPane.getFontMetrics(getFont());
			int fontHeight = fm.getHeight();
			// 在字体高度上增加7像素的边距
			fontHeight += 7;
			int titleBarHeight = UIManager.getInt("IsmDialog.TitleBarHeight");
			if (getWindowDecorationStyle() == JRootPane.FRAME)
			{
				titleBarHeight = UIManager.getInt("IsmFrame.TitleBarHeight");
			}
			return Math.max(fontHeight, titleBarHeight);
		}
		/**
		 * <p>
		 * <b> 布局容器 </b>
		 * </p>
		 * 
		 * @param c
		 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
		 */
		@Override
		public void layoutContainer(final Container c)
		{
			// Orientation is taken from the window once the bar is attached, and from the root
			// pane before that.
			boolean leftToRight = (currentWindow == null) ? getRootPane().getComponentOrientation().isLeftToRight()
					: currentWindow.getComponentOrientation().isLeftToRight();
			int w = ArmorTitleBarPane.this.getWidth();
			int h = ArmorTitleBarPane.this.getHeight();
			int buttonH;
			int buttonW;
			int leftSpacing;
			// 按钮尺寸取关闭按钮图标的尺寸
			if (ArmorTitleBarPane.this.closeButton != null && ArmorTitleBarPane.this.closeButton.getIcon() != null)
			{
				buttonH = ArmorTitleBarPane.this.closeButton.getIcon().getIconHeight();
				buttonW = ArmorTitleBarPane.this.closeButton.getIcon().getIconWidth();
			} else
			{
				buttonH = IMAGE_HEIGHT;
				buttonW = IMAGE_WIDTH;
			}
			// Frame buttons sit 2 px above the bottom edge, while dialog buttons are centred. For
			// example, with h = 30 and buttonH = 16, a frame gives y = 12 and a dialog gives y =
			// 7.
			int y = h - buttonH - 2;
			leftSpacing = 5;
			if (ArmorTitleBarPane.this.getWindowDecorationStyle() != JRootPane.FRAME)
			{
				leftSpacing = 11;
				y = (h - buttonH) / 2;
			}
			// 系统菜单的位置
			int x = leftToRight ? leftSpacing : w - buttonW - leftSpacing;
			if (menuBar != null)
			{
				// The menu bar always gets 16x16, whatever size the close button's icon has.
				menuBar.setBounds(x, y, IMAGE_WIDTH, IMAGE_HEIGHT);
			}
			// 关闭按钮的位置
			x = leftToRight ? w : 0;
			x += leftToRight ? -leftSpacing - buttonW : leftSpacing;
			if (ArmorTitleBarPane.this.closeButton != null)
			{
				ArmorTitleBarPane.this.closeButton.setBounds(x, y, buttonW, buttonH);
			}
			if (!leftToRight)
			{
				// In right-to-left mode x moves to the close button's right edge, so the next
				// button is placed after it.
				x += buttonW;
			}
			// Dialog styles have only the close button, so layout ends here.
			if (ArmorTitleBarPane.this.getWindowDecorationStyle() != JRootPane.FRAME)
			{
				return;
			}
			// 恢复按钮的位置
			x = locationRestoreButton(leftToRight, x, y, buttonH, buttonW);
			// 最小化按钮的位置
			locationMinButton(leftToRight, x, y, buttonH, buttonW);
		}
		@SuppressWarnings("checkstyle:magicnumber")
		private int locationMinButton(final boolean leftToRight, final int x, final int y, final int buttonH,
				final int buttonW)
		{
			int xx = x;
			// The parent check matters because setState removes minimize when the window isn't a
			// Frame; a removed button gets no bounds and x is returned unchanged.
			if (ArmorTitleBarPane.this.minimizeButton != null
					&& ArmorTitleBarPane.this.minimizeButton.getParent() != null)
			{
				int spacing = 4;
				xx += leftToRight ? -spacing - buttonW : spacing;
				ArmorTitleBarPane.this.minimizeButton.setBounds(xx, y, buttonW, buttonH);
				if (!leftToRight)
				{
					xx += buttonW;
				}
			}
			return xx;
		}
		private int locationRestoreButton(final boolean leftToRight, final int x, final int y, final int buttonH,
				final int buttonW)
		{
			int xx = x;
			boolean isSupportedMax = Toolkit.getDefaultToolkit()
					.isFrameStateSupported(Frame.MAXIMIZED_BOTH);
			// restoreButton is removed when the frame isn't resizable, and also when the window
			// isn't a Frame. In that case x stays put, so minimize takes the slot next to close.
			if (isSupportedMax && ArmorTitleBarPane.this.restoreButton.getParent() != null)
			{
				int spacing = 4;
				xx += leftToRight ? -spacing - buttonW : spacing;
				ArmorTitleBarPane.this.restoreButton.setBounds(xx, y, buttonW, buttonH);
				if (!leftToRight)
				{
					xx += buttonW;
				}
			}
			return xx;
		}
	}
	/**
	 * <p>
	 * <b> 根据标题的活动状态设置关闭、最大化、最小化按钮的绘制状态 </b>
	 * </p>
	 * 
	 * @param isActive
	 *            当前主窗体是否处于可以被操作的活动状态
	 */
	private void setActive(final boolean isActive)
	{
		Boolean activeB = isActive;
		closeButton.putClientProperty("paintActive", activeB);
		// Only the FRAME style created the minimize and restore buttons.
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			minimizeButton.putClientProperty("paintActive", activeB);
			restoreButton.putClientProperty("paintActive", activeB);
		}
		// 重新绘制整个组件
		getRootPane().repaint();
	}
	/**
	 * <p>
	 * <b> 根据enabled的状态显示对应的按钮图片，启用或者禁用按钮 </b>
	 * </p>
	 * 
	 * @param barState
	 * @param updateRegardless
	 */
	private void setState(final int barState, final boolean updateRegardless)
	{
		Window w = getCurrentWindow();
		if (w != null && getWindowDecorationStyle() == JRootPane.FRAME)
		{
			// Unforced calls with an unchanged state return early. This makes the call in
			// paintComponent cheap. PropertyChangeHandler forces the update because "resizable"
			// can change while the state number stays the same.
			if (state == barState && !updateRegardless)
			{
				return;
			}
			Frame frame = getFrame();
			if (frame != null)
			{
				setFrameState(barState, frame);
			} else
			{
				// 当前窗体不是Frame
				maximizeAction.setEnabled(false);
				restoreAction.setEnabled(false);
				iconifyAction.setEnabled(false);
				remove(restoreButton);
				remove(minimizeButton);
				revalidate();
				repaint();
			}
			closeAction.setEnabled(true);
			// The new state is recorded only after the buttons are updated. minimize, maximize and
			// restore build their target states from this value.
			state = barState;
		}
	}
	/**
	 * <p>
	 * <b> 设置框架的窗体状态 </b>
	 * </p>
	 * 
	 * @param state
	 */
	private void setState(final int state)
	{
		// Unforced form, used from addNotify and on every paint.
		setState(state, false);
	}
	/**
	 * <p>
	 * <b> 设置窗体的可用状态 </b>
	 * </p>
	 * 
	 * @param barState
	 * @param frame
	 */
	private void setFrameState(final int barState, final Frame frame)
	{
		JRootPane systemRootPane = getRootPane();
		// When maximized, the border is dropped only if it is null or a UI-supplied border, so an
		// application-set border is kept, and only while the frame is showing. Otherwise a
		// maximized state changes nothing here, and any non-maximized state reinstalls the border
		// through rootPaneUI.
		if ((barState & Frame.MAXIMIZED_BOTH) != 0 && (systemRootPane.getBorder() == null
				|| systemRootPane.getBorder() instanceof UIResource) && frame.isShowing())
		{
			systemRootPane.setBorder(null);
		} else if ((barState & Frame.MAXIMIZED_BOTH) == 0)
		{
			rootPaneUI.installBorder(systemRootPane);
		}
		// A frame that can't be resized loses the maximize/restore toggle; layout then moves
		// minimize into its slot.
		if (frame.isResizable())
		{
			updateButtons(barState);
		} else
		{
			maximizeAction.setEnabled(false);
			restoreAction.setEnabled(false);
			if (restoreButton.getParent() != null)
			{
				remove(restoreButton);
				revalidate();
				repaint();
			}
		}
	}
	/**
	 * <p>
	 * <b> 显示对应的按钮图片 </b>
	 * </p>
	 * 
	 * @param barState
	 */
	private void updateButtons(final int barState)
	{
		// For example, a state of 6 has MAXIMIZED_BOTH set, so the toggle shows restore and
		// maximize is disabled. A state of 0 shows maximize and disables restore.
		if ((barState & Frame.MAXIMIZED_BOTH) != 0)
		{
			updateToggleButton(restoreAction, restoreIcon);
			maximizeAction.setEnabled(false);
			restoreAction.setEnabled(true);
		} else
		{
			updateToggleButton(maximizeAction, maximizeIcon);
			maximizeAction.setEnabled(true);
			restoreAction.setEnabled(false);
		}
		// Puts the buttons back if an earlier call removed them, for example after a frame becomes
		// resizable again.
		if (restoreButton.getParent() == null || minimizeButton.getParent() == null)
		{
			add(restoreButton);
			add(minimizeButton);
			revalidate();
			repaint();
		}
		restoreButton.setText(null);
	}
	/**
	 * <p>
	 * <b> 更换图片 </b>
	 * </p>
	 * 
	 * @param action
	 * @param icon
	 */
	private void updateToggleButton(final Action action, final Icon icon)
	{
		// Rebinding the action can reset the button's text from the action, so the text is cleared
		// again afterwards.
		restoreButton.setAction(action);
		restoreButton.setIcon(icon);
		restoreButton.setText(null);
		// The icon is compared by reference with the instances cached in createButtons, and that
		// chooses which TitleBar key set is applied.
		if (icon == restoreIcon)
		{
			setButtonIcon(restoreButton, "restore_normal", "restore_rollover", "restore_selected");
		} else if (icon == maximizeIcon)
		{
			setButtonIcon(restoreButton, "maximize_normal", "maximize_selected", "maximize_rollover");
		}
	}
	/**
	 * <p>
	 * <b> 系统菜单条 </b>
	 * </p>
	 */
	private class SystemMenuBar extends JMenuBar
	{
		private static final long serialVersionUID = 1076828848336991896L;
		@Override
		public void paint(final Graphics graphics)
		{
			// The window icon is scaled to 16x16 at the origin. Otherwise the look-and-feel's
			// InternalFrame.icon is drawn at its own size, and nothing is drawn if that is absent
			// too. Only the icon is drawn, none of the normal menu bar painting.
			if (systemIcon != null)
			{
				graphics.drawImage(systemIcon, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, null);
			} else
			{
				Icon icon = UIManager.getIcon("InternalFrame.icon");
				if (icon != null)
				{
					icon.paintIcon(this, graphics, 0, 0);
				}
			}
		}
		@Override
		public Dimension getMinimumSize()
		{
			return getPreferredSize();
		}
		@Override
		public Dimension getPreferredSize()
		{
			Dimension size = super.getPreferredSize();
			// Never smaller than 16x16, even when the empty menu bar reports a smaller size; the
			// minimum size is the same.
			return new Dimension(Math.max(IMAGE_WIDTH, size.width), Math.max(size.height, IMAGE_HEIGHT));
		}
	}
	/**
	 * <p>
	 * <b> 窗体改变事件处理类 </b>
	 * </p>
	 */
	private class PropertyChangeHandler implements PropertyChangeListener
	{
		@Override
		public void propertyChange(final PropertyChangeEvent pce)
		{
			String name = pce.getPropertyName();
			// A state or resizable change re-reads the frame's extended state and forces setState.
			// A title change only repaints. Orientation and icon changes also need a new layout,
			// and an icon change first reloads the system icon.
			if ("resizable".equals(name) || "state".equals(name))
			{
				Frame currentFrame = getFrame();
				if (currentFrame != null)
				{
					setState(currentFrame.getExtendedState(), true);
				}
				if ("resizable".equals(name))
				{
					getRootPane().repaint();
				}
			} else if ("title".equals(name))
			{
				repaint();
			} else if ("componentOrientation".equals(name))
			{
				revalidateAndRepaint();
			} else if ("iconImage".equals(name))
			{
				updateSystemIcon();
				revalidateAndRepaint();
			}
		}
		private void revalidateAndRepaint()
		{
			revalidate();
			repaint();
		}
	}
	/**
	 * <p>
	 * <b> 窗体事件处理类 </b>
	 * </p>
	 */
	private class WindowHandler extends WindowAdapter
	{
		@Override
		public void windowActivated(final WindowEvent ev)
		{
			// Window focus changes flip the paintActive client property on the buttons through
			// setActive.
			setActive(true);
		}
		@Override
		public void windowDeactivated(final WindowEvent ev)
		{
			setActive(false);
		}
	}
	/**
	 * Returns null while the bar is detached or when the window is a Dialog or other non-Frame.
	 */
	private Frame getFrame()
	{
		Window w = getCurrentWindow();
		if (w instanceof Frame)
		{
			return (Frame) w;
		}
		return null;
	}
	private Window getCurrentWindow()
	{
		return currentWindow;
	}
	/**
	 * Only Frame and Dialog have titles; any other case returns null, and then no title text is
	 * painted.
	 */
	private String getTitle()
	{
		Window w = getCurrentWindow();
		if (w instanceof Frame)
		{
			return ((Frame) w).getTitle();
		} else if (w instanceof Dialog)
		{
			return ((Dialog) w).getTitle();
		}
		return null;
	}
	
	private void updateSystemIcon()
	{
		Window w = getCurrentWindow();
		if (w == null)
		{
			systemIcon = null;
			return;
		}
		// No icons gives null, so SystemMenuBar falls back to the default. One icon is used as it
		// is. With several, SwingUIUtil is asked for one matching 16x16.
		List<Image> icons = w.getIconImages();
		if (icons.isEmpty())
		{
			systemIcon = null;
		} else if (icons.size() == 1)
		{
			systemIcon = icons.get(0);
		} else
		{
			systemIcon = SwingUIUtil.getScaledIconImage(icons, IMAGE_HEIGHT, IMAGE_HEIGHT);
		}
	}
	@Override
	public void paintComponent(final Graphics graphics)
	{
		Frame frame = getFrame();
		if (frame != null)
		{
			// Syncing here catches extended-state changes even without a property event; setState
			// returns early when nothing changed.
			setState(frame.getExtendedState());
		}
		JRootPane systemRootPane = getRootPane();
		Window systemWindow = getCurrentWindow();
		boolean leftToRight = (systemWindow == null) ? systemRootPane.getComponentOrientation().isLeftToRight()
				: systemWindow.getComponentOrientation().isLeftToRight();
		// 该组件的宽度
		int width = getWidth();
		// 该组件的高度
		int height = getHeight();
		// 标题文字字符串起始x坐标
		int x = 0;
		if (getWindowDecorationStyle() == JRootPane.FRAME)
		{
			// For a frame, the left background is stretched across the full width at its own
			// height, and the right background is drawn at its own size at the right edge, on top.
			// The title starts 26 px from the leading edge, for example at x = 374 for a 400 px
			// right-to-left bar. These casts expect ImageIcon values under these keys.
			ImageIcon leftBackgroundIcon = (ImageIcon) UIManager.getIcon("TitleBar.leftBackground");
			graphics.drawImage(leftBackgroundIcon.getImage(), 0, 0, width, leftBackgroundIcon.getIconHeight(), this);
			ImageIcon rightBackgroundIcon = (ImageIcon) UIManager.getIcon("TitleBar.rightBackground");
			graphics.drawImage(rightBackgroundIcon.getImage(), width - rightBackgroundIcon.getIconWidth(), 0,
					rightBackgroundIcon.getIconWidth(), rightBackgroundIcon.getIconHeight(), this);
			x += leftToRight ? 26 : width - 26;
		} else
		{
			ImageIcon backgroundIcon = (ImageIcon) UIManager.getIcon("TitleBar.dialog_background");
			// Dialogs use a single background stretched to the full width at the image's own
			// height.
			graphics.drawImage(backgroundIcon.getImage(), 0, 0, width, backgroundIcon.getIconHeight(), this);
			// For a right-to-left dialog, x starts 11 pixels in from the right edge, and the text is
			// placed further left by the title width later on.
			x += leftToRight ? 11 : width - 11;
		}
		paintTextField(graphics, systemRootPane, systemWindow, leftToRight, height, x);
	}
	@SuppressWarnings("checkstyle:magicnumber")
	private void paintTextField(final Graphics graphics, final JRootPane systemRootPane, final Window systemWindow,
			final boolean leftToRight, final int height, final int xx)
	{
		int x = xx;
		String theTitle = this.getTitle();
		if (theTitle == null)
		{
			return;
		}
		FontMetrics fm = SwingUIUtil.getFontMetrics(systemRootPane, graphics);
		graphics.setColor(Color.WHITE);
		// The text is centred vertically: height 30, font height 16 and ascent 12 give a baseline
		// of 7 + 12 = 19.
		int yBaseLine = (height - fm.getHeight()) / 2 + fm.getAscent();
		// 计算要显示的字符串，超出一定长度时用省略号替代
		Rectangle rect = new Rectangle(0, 0, 0, 0);
		// The free space for the title ends at the minimize button. Without a placed minimize
		// button the rectangle stays empty at x = 0.
		if (minimizeButton != null && minimizeButton.getParent() != null)
		{
			rect = minimizeButton.getBounds();
		}
		if (leftToRight)
		{
			// In left-to-right mode with no minimize button, the limit becomes the window width
			// minus its right inset minus 2; without a window this throws. For example, 800 - 4 -
			// 2 = 794 gives a clip width of 794 - 26 - 60 = 708.
			if ((int) rect.getX() == 0)
			{
				if (null == systemWindow)
				{
					throw new EncapsulatedRuntimeException("systemWindow is null.");
				}
				rect.setLocation(systemWindow.getWidth() - systemWindow.getInsets().right - 2, (int) rect.getY());
			}
			int titleW = (int) rect.getX() - x - 60;
			theTitle = SwingUIUtil.clipStringIfNecessary(systemRootPane, fm, theTitle, titleW);
		} else
		{
			// In right-to-left mode the space runs from x down to the minimize button's right edge
			// plus 4. x then moves left by the clipped text width, so the text ends at the
			// starting point.
			int titleW = x - (int) rect.getX() - rect.width - 4;
			theTitle = SwingUIUtil.clipStringIfNecessary(systemRootPane, fm, theTitle, titleW);
			x -= SwingUIUtil.stringWidth(systemRootPane, fm, theTitle);
		}
		// 标题被截断时，用完整标题作为提示
		String title = getTitle();
		SwingUIUtil.drawString(systemRootPane, graphics, theTitle, x, yBaseLine);
		// The comparison ignores case. When the drawn text differs from the full title, which is
		// what clipping produces, the full title becomes the tooltip.
		if (!theTitle.equalsIgnoreCase(title))
		{
			this.setToolTipText(title);
		}
	}
}
