/*
 * Swing tree model that holds either several top-level nodes under a placeholder root or a single
 * top node as the real root. The supportMultiTopNode flag, fixed at construction, decides which.
 * addTopNode then either appends to the placeholder or replaces the root. Insertions and deletions
 * change the IsmTreeNode children directly, then fire the DefaultTreeModel node events so attached
 * views refresh. Searches and the top-node list start from getRootNode.
 */
package com.huawei.ism.ui.swing.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <树模型，可支持多个顶点节点>
 * 
 * 
 */
public class IsmTreeModel extends DefaultTreeModel {
	/**
	 * <日志>
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(IsmTreeModel.class);

	private static final long serialVersionUID = 5105880707525907150L;

	/**
	 * 是否支持多个顶点
	 */
	private boolean supportMultiTopNode;

	/**
	 * <构造方法>
	 * 
	 * @param supportMultiTopNode <是否支持多个顶点>
	 */
	public IsmTreeModel(boolean supportMultiTopNode) {
		// The root starts as null. In single-top mode it stays null until addTopNode sets it, and
		// the flag keeps its default of false.
		super(null);

		if (supportMultiTopNode) {
			this.supportMultiTopNode = supportMultiTopNode;
			// The placeholder root carries a null user object, so findTreeNode does not match it
			// for an argument whose equals follows the usual contract.
			super.setRoot(new IsmTreeNode(null));
		}

	}

	/**
	 * 删除树节点
	 * 
	 * @param deletedNode 需要删除的节点
	 */
	public void deleteTreeNode(IsmTreeNode deletedNode) {
		if (deletedNode == null) {
			return;
		}

		IsmTreeNode parentNode = deletedNode.getParentNode();

		if (null != parentNode) {
			// The index is read before removal because the removal event must report the child's
			// former position.
			int index = parentNode.getIndex(deletedNode);

			try {
				parentNode.remove(deletedNode);
			} catch (Exception e) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER.error("remove node error! parentNode=" + parentNode + "\ndeletedNode=" + deletedNode);
				}
			}

			// The removal event is fired even if remove threw above. A node with no parent, such
			// as the root, is left in place and no event is sent.
			nodesWereRemoved(parentNode, new int[]{index}, new Object[]{deletedNode});
		}
	}
	
	/**
	 * The userObject must be non-null and a root must exist, since both are dereferenced during
	 * the search.
	 */
	public IsmTreeNode findTreeNode(Object userObject){
		return findNodeByUserObject(getRootNode(),userObject);
	}
	
	/**
	 * The search is depth-first, visiting a parent before its children, so the first match in that
	 * order wins when several nodes hold equal user objects.
	 */
	private IsmTreeNode findNodeByUserObject(IsmTreeNode from,Object userObject){
		
		if (userObject.equals(from.getUserObject()))
		{
			return from;
		}
		
		int nCount = from.getChildCount();
		IsmTreeNode treeNode = null;
		IsmTreeNode findNode = null;
		for (int i = 0; i < nCount; i++){
			treeNode = (IsmTreeNode)from.getChildAt(i);

			findNode = findNodeByUserObject(treeNode, userObject);
			if (null != findNode){
				return findNode;
			}
		}
		
		
		return null;
		
		
		
	}

	/**
	 * 往树中添加一个顶级Tree Node
	 * <p>
	 * 不支持多个顶点时，调用setRoot方法设置顶点节点
	 * 
	 * @param topNode <树节点>
	 */
	public void addTopNode(IsmTreeNode topNode) {
		if (supportMultiTopNode) {
			IsmTreeNode rootTreeNode = getRootNode();
			// Rebuilds the placeholder when the root is null at this point, for example after
			// setRoot(null).
			if (null == rootTreeNode) {
				rootTreeNode = new IsmTreeNode(null);
				super.setRoot(rootTreeNode);
			}

			addTreeNode(rootTreeNode, topNode);
		} else {
			super.setRoot(topNode);
		}
	}

	/**
	 * 在模型中添加树节点
	 * 
	 * @param parent 需要添加到的父节点
	 * @param child 需要添加的子节点
	 */
	public void addTreeNode(IsmTreeNode parent, IsmTreeNode child) {
		addTreeNode(parent, child, parent.getChildCount());
	}

	/***
	 * 在模型中指定位置添加树节点，位置无效时添加到末尾
	 * 
	 * @param parent 需要添加到的父节点
	 * @param child 需要添加的子节点
	 * @param index 添加的位置
	 */
	public void addTreeNode(IsmTreeNode parent, IsmTreeNode child, int index) {
		if (null == parent || null == child) {
			return;
		}
		
		int count = parent.getChildCount();
		// A negative or out-of-range index falls to add. For
		// example, with 3 children, index -1 or 5 appends.
		if ((index >= 0) && (index < count))
		{
			parent.insert(child, index);
		}
		else
		{
			parent.add(child);
		}
		// The event index is read back after the change, so it is correct both for an insert and
		// for an append.
		nodesWereInserted(parent, new int[]{parent.getIndex(child)});
	}

	/**
	 * 根据树型节点获取其树形路径
	 * 
	 * @param treeNode <树型节点>
	 * @return 树形路径
	 */
	public TreePath getTreePath(IsmTreeNode treeNode) {
		TreeNode[] nodes = getPathToRoot(treeNode);
		if (null == nodes) {
			return null;
		}

		// An empty path also gives null, because TreePath rejects an empty array.
		if (nodes.length <= 0) {
			return null;
		}

		return new TreePath(nodes);
	}

	/**
	 * 获取所有的一级目录
	 * 
	 * @return List<IsmTreeNode> 所有的一级目录
	 */
	public List<IsmTreeNode> getTopNodes() {
		// In single-top mode this lists the children of the one top node, not that node itself.
		List<IsmTreeNode> result = new ArrayList<IsmTreeNode>(getRootNode().getChildCount());
		Enumeration<IsmTreeNode> enume = (Enumeration) getRootNode().children();
		while (enume.hasMoreElements()) {
			result.add(enume.nextElement());
		}

		return result;
	}

	/**
	 * 获取根节点
	 * 
	 * @return 根节点
	 */
	public IsmTreeNode getRootNode() {
		return (IsmTreeNode) getRoot();
	}

}
