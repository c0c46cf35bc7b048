package com.huawei.ism.ui.swing.tree;

import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.widgets.propertypane.ProgressingPropertyPane;

import java.lang.ref.SoftReference;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node carrying display text, tooltip, icon, popup menu and a device ID.
 */
public class IsmTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = -4067738240416410998L;

	/**
	 * 节点名称
	 */
	private String name = "";

	/**
	 * 节点文本
	 */
	private String nodeText = null;

	/**
	 * Tooltip文本
	 */
	private String tooltip = null;

	/**
	 * 节点的图标
	 */
	private transient Icon icon = null;

	/**
	 * 该节点相关的DeviceID
	 */
	private String deviceID = null;

	/**
	 * 显示的属性
	 */
	private transient SoftReference<PropertyPane> propertyPaneRef = null;

	/**
	 * 默认的弹出菜单
	 */
	private JPopupMenu popupMenu = null;

	/**
	 * 构造函数
	 * 
	 * @param deviceID 节点相关的deviceID
	 */
	public IsmTreeNode(String deviceID) {
		super();
		this.deviceID = deviceID;
	}

	/**
	 * 获取相关的deviceID
	 * 
	 * @return string 节点相关的deviceID
	 */
	public String getDeviceID() {
		return deviceID;
	}

	/**
	 * 设置弹出菜单
	 * 
	 * @param menu 弹出菜单
	 */
	public void setPopupMenu(JPopupMenu menu) {
		popupMenu = menu;
	}

	/**
	 * 节点状态变化时调用
	 * 
	 * <p>
	 * 添加新的节点使用参数structureChangedNodes
	 * 
	 * @param structureChangedNodes 新的子节点
	 * @param changeNodes 变化的节点
	 */
	public void updateStatus(List<IsmTreeNode> structureChangedNodes, List<IsmTreeNode> changeNodes) {

	}

	/**
	 * 获取节点的相关属性
	 * 
	 * @return PropertyPane 节点的属性面板
	 */
	public final PropertyPane getPropertyPane() {
		PropertyPane result = null;
		// The pane is held softly and rebuilt whenever it is missing or the reference has been
		// cleared.
		if (null == propertyPaneRef) {
			result = createPropertyPane();
			propertyPaneRef = new SoftReference<PropertyPane>(result);
		} else {
			result = propertyPaneRef.get();
			if (null == result) {
				result = createPropertyPane();
				propertyPaneRef = new SoftReference<PropertyPane>(result);
			}
		}

		return result;
	}

	protected PropertyPane createPropertyPane() {
		// Subclasses override this; the default returns the shared ProgressingPropertyPane
		// instance.
		return ProgressingPropertyPane.getInstance();
	}

	/**
	 * 获取弹出菜单
	 * 
	 * @return 弹出菜单
	 */
	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * 获取节点图标
	 * 
	 * @return 节点图标
	 */
	public Icon getIcon() {
		return icon;
	}

	/**
	 * 设置节点的图标
	 * 
	 * @param icon 节点图标
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	/**
	 * <获取父节点>
	 * 
	 * @return 父节点
	 */
	public IsmTreeNode getParentNode() {
		// Throws ClassCastException if the parent is not an IsmTreeNode.
		return (IsmTreeNode) parent;
	}

	/**
	 * 获取树节点文本
	 * 
	 * @return 树节点文本
	 */
	public String getText() {
		return nodeText;
	}

	/**
	 * 设置树节点的文本
	 * 
	 * @param nodeText 树节点的文本
	 */
	public void setNodeText(String nodeText) {
		this.nodeText = nodeText;
	}

	/**
	 * 设置节点名称
	 * 
	 * @param name 节点名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取节点的名称
	 * 
	 * @return 节点的名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置节点的提示文本
	 * 
	 * @param tooltipText 节点提示文本
	 */
	public void setTooltipText(String tooltipText) {
		this.tooltip = tooltipText;
	}

	/**
	 * 获取节点的提示文本
	 * 
	 * @return 节点提示文本
	 */
	public String getTooltipText() {
		return tooltip;
	}
}
