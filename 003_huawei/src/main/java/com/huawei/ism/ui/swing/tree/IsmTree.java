/*
 * Wraps an IsmTreeModel in a single-selection JTree that shows root handles and per-node tooltips.
 * Adding and deleting nodes is packaged as a Runnable that calls the model. That Runnable is
 * handed to SwingUtil.runInEventDispatchThread along with the caller's asyncExecute flag, so model
 * changes and the events they fire happen on the event dispatch thread. convertValueToText returns
 * an empty string for every node, and tooltip text is read from the IsmTreeNode under the mouse.
 */
package com.huawei.ism.ui.swing.tree;

import com.huawei.ism.util.SwingUtil;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsmTree extends JTree {
	private static final Logger LOGGER = LoggerFactory.getLogger(IsmTree.class);

	private static final long serialVersionUID = 5011687623141450214L;

	public IsmTree(IsmTreeModel treeModel) {
		super(treeModel);

		// 显示根节点的展开手柄
		this.setShowsRootHandles(true);

		// Registration is what makes Swing call getToolTipText(MouseEvent) below to get per-row
		// tooltips.
		ToolTipManager.sharedInstance().registerComponent(this);

		// 设置只能选中一个节点
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	}

	public IsmTree(boolean supportMultiTopNode) {
		// The model creates an empty holder root when supportMultiTopNode is true; otherwise the
		// root stays null until a top node is added.
		this(new IsmTreeModel(supportMultiTopNode));
	}

	/**
	 * 展开树的所有顶点节点
	 */
	public void expendsTopNodes() {
		IsmTreeModel treeModel = this.getTreeModel();
		// Expanding the root path reveals its direct children, which are the top nodes when the
		// model keeps them under a holder root.
		TreePath topPath = treeModel.getTreePath(treeModel.getRootNode());
		expandPath(topPath);
	}

	public IsmTreeModel getTreeModel() {
		// The cast assumes the model is always an IsmTreeModel.
		return (IsmTreeModel) this.getModel();
	}

	/**
	 * 获取所选中的树节点
	 * 
	 * @return 所选中的树节点，当没有选中任何节点时，返回null
	 */
	public IsmTreeNode getSelectionNode() {
		TreePath treePath = getSelectionPath();
		if (null == treePath) {
			return null;
		}

		// The cast assumes every node in the model is an IsmTreeNode.
		return (IsmTreeNode) treePath.getLastPathComponent();
	}

	/**
	 * 展开
	 * 
	 * @param expanded <展开的路径>
	 */
	public void expandNode(Enumeration<TreePath> expanded) {
		if (null == expanded) {
			return;
		}

		// An exception from one path stops the loop and is only logged; paths already expanded
		// stay expanded.
		try {
			TreePath treePath = null;
			while (expanded.hasMoreElements()) {
				treePath = expanded.nextElement();
				this.expandPath(treePath);
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

	}

	/**
	 * 删除树节点
	 * 
	 * @param deletedNode 需要删除的节点
	 */
	public void deleteTreeNode(final IsmTreeNode deletedNode, boolean asyncExecute) {
		Runnable run = new Runnable() {
			public void run() {
				IsmTreeModel treeModel = getTreeModel();
				// The parent is read before deletion because removing the node clears its parent
				// link.
				IsmTreeNode parentNode = deletedNode.getParentNode();
				treeModel.deleteTreeNode(deletedNode);

				// If the deleted node was still selected, the selection moves to its former
				// parent.
				if (deletedNode.equals(getSelectionNode())) {
					getSelectionModel().setSelectionPath(treeModel.getTreePath(parentNode));
				}
			}
		};

		// asyncExecute is passed through unchanged to SwingUtil.
		SwingUtil.runInEventDispatchThread(run, asyncExecute);

	}

	/**
	 * 往树中添加一个Tree Node
	 * 
	 * @param parentNode <父节点>
	 * @param childNode <树节点>
	 */
	public void addTreeNode(final IsmTreeNode parentNode, final IsmTreeNode childNode, boolean asyncExecute) {
		Runnable run = new Runnable() {
			public void run() {
				IsmTreeModel treeModel = getTreeModel();
				treeModel.addTreeNode(parentNode, childNode);
			}
		};

		SwingUtil.runInEventDispatchThread(run, asyncExecute);
	}

	/**
	 * 往树中添加一个Tree Node
	 * 
	 * @param parentNode <父节点>
	 * @param childNode <树节点>
	 * @param index  <树节点创建位置>
	 */
	public void addTreeNode(final IsmTreeNode parentNode, final IsmTreeNode childNode, final int index, boolean asyncExecute) {
		Runnable run = new Runnable() {
			public void run() {
				IsmTreeModel treeModel = getTreeModel();
				treeModel.addTreeNode(parentNode, childNode,index);
			}
		};

		SwingUtil.runInEventDispatchThread(run, asyncExecute);
	}

	/**
	 * 往树中添加一个顶级Tree Node
	 * 
	 * <p>
	 * 不存在父节点的方式添加
	 * 
	 * @param topNode <树节点>
	 */
	public void addTopNode(final IsmTreeNode topNode, boolean asyncExecute) {
		Runnable run = new Runnable() {
			public void run() {
				IsmTreeModel treeModel = getTreeModel();
				treeModel.addTopNode(topNode);
			}
		};

		SwingUtil.runInEventDispatchThread(run, asyncExecute);
	}

	/**
	 * 刷新本节点
	 * 
	 * @param treeNode <需要刷新的节点>
	 */
	public void modifyTreeNode(IsmTreeNode treeNode) {

		IsmTreeModel treeModel = getTreeModel();
		// Runs on the calling thread, unlike the add and delete methods; reload fires a structure
		// change for this node so the tree redraws its whole subtree.
		treeModel.reload(treeNode);
	}

	@Override
	public String convertValueToText(Object node, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// Every node converts to an empty string, whatever its user object.
		return "";
	}

	@Override
	public JToolTip createToolTip() {
		return new JToolTip(); // 创建本组件的提示框
	}

	/**
	 * <根据树节点获取路径>
	 * 
	 * @param treeNode <树节点>
	 * @return <树形路径>
	 */
	public TreePath getTreePath(IsmTreeNode treeNode) {
		// getPathToRoot returns null for a null node, which yields a null path here.
		TreeNode[] nodes = getTreeModel().getPathToRoot(treeNode);
		if (null == nodes) {
			return null;
		}

		if (nodes.length <= 0) {
			return null;
		}

		return new TreePath(nodes);
	}

	/**
	 * <获取ToolTipText>
	 * 
	 * @param event <触发事件>
	 * @return <ToolTipText>
	 */
	@Override
	public String getToolTipText(MouseEvent event) {
		TreePath path = this.getPathForLocation(event.getX(), event.getY());
		if (null == path) {
			return null;
		}

		Object obj = path.getLastPathComponent();
		String toolTipText = null;
		if (obj instanceof IsmTreeNode) {
			IsmTreeNode treeNode = (IsmTreeNode) obj;
			// 获取tooltip文本
			toolTipText = treeNode.getTooltipText();
			// Fallback order is tooltip text first, then node text. An empty result becomes null,
			// because a null tooltip text makes Swing show no tooltip.
			if (null == toolTipText || "".equals(toolTipText)) {
				toolTipText = treeNode.getText();
			}

			if ("".equals(toolTipText)) {
				toolTipText = null;
			}
		}

		return toolTipText;
	}
}
