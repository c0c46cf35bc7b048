/*
 * Builds the device tree for the main window and keeps it in step with device state. Nodes are
 * found by device ID with a depth-first search from the model root, which backs lookup, deletion
 * and status refresh. A status refresh walks the found node's subtree breadth-first, lets every
 * node's updateStatus record which nodes changed, and then fires the matching model events. Each
 * event is fired with the user's selection, and for structure changes the expanded paths, saved
 * and put back.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.ui.swing.tree.IsmTree;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.tree.DevicesTreeNode;
import com.huawei.ism.util.SwingUtil;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class MainPaneTree extends IsmTree {
    private static final long serialVersionUID = 9032211139732844508L;

    /**
     * The constructor adds a single DevicesTreeNode as the top node unless the framework's run
     * mode is "APPLET". In that mode it adds no top node.
     */
    public MainPaneTree() {
        super(false);
        String runMode = Framework.getInstance().getRunMode();
        if (!runMode.equals("APPLET")) {
            IsmTreeNode treeNode = new DevicesTreeNode();

            getTreeModel().addTopNode(treeNode);
        }
    }

    /**
     * JTree.getSelectionPath gives the first selected path, so with several nodes selected only
     * that path's last node is returned. The result is null when nothing is selected.
     */
    public IsmTreeNode getSelectionNode() {
        TreePath treePath = getSelectionPath();

        if (null == treePath) {
            return null;
        }

        return (IsmTreeNode) treePath.getLastPathComponent();
    }

    /**
     * Deletes the first node, in depth-first order, whose device ID matches. An ID that matches no
     * node is ignored.
     */
    public void deleteDeviceTreeNode(String deviceID) {
        IsmTreeNode deviceNode = findRootDeviceNode(deviceID);

        if (null != deviceNode) {
            deleteTreeNode(deviceNode, true);
        }
    }

    public void addDeviceTreeNode(IsmTreeNode deviceNode) {
        getTreeModel().addTreeNode(getRootNode(), deviceNode);
    }

    /**
     * Refreshes the matching node and its whole subtree. If no node has that ID, nothing happens.
     */
    public void updateStatus(String deviceID) {
        IsmTreeNode rootNode = (IsmTreeNode) getTreeModel().getRoot();
        IsmTreeNode updateNode = findRootDeviceNode(rootNode, deviceID);

        if (null == updateNode) {
            return;
        }

        updateNodeAndChildren(updateNode);
    }

    public IsmTreeNode findRootDeviceNode(String deviceID) {
        IsmTreeNode rootNode = (IsmTreeNode) getTreeModel().getRoot();

        if (rootNode == null) {
            return null;
        }

        return findRootDeviceNode(rootNode, deviceID);
    }

    /**
     * The traversal, the updateStatus calls and the model events all run inside one Runnable
     * handed to SwingUtil.runInEventDispatchThread. The two lists gather the nodes each
     * updateStatus reports, split into structure changes and plain changes.
     */
    public void updateNodeAndChildren(final IsmTreeNode treeNode) {
        Runnable run = new Runnable() {
            public void run() {
                List<IsmTreeNode> changeTreeNodes = new LinkedList<IsmTreeNode>();
                List<IsmTreeNode> structureChangedNodes = new LinkedList<IsmTreeNode>();
                List<IsmTreeNode> nodeQueue = new LinkedList<IsmTreeNode>();

                nodeQueue.add(treeNode);

                IsmTreeNode child = null;
                IsmTreeNode node = null;
                int nCount = 0;

                // Breadth-first walk: nodes are taken from the front of the queue and children are
                // added to the back. For A with children B and C, where B has child D, the order
                // is A, B, C, D.
                while (!nodeQueue.isEmpty()) {
                    node = nodeQueue.remove(0);

                    // Each node updates before its children are read, so the children enqueued are
                    // the ones present after that node's update.
                    node.updateStatus(structureChangedNodes, changeTreeNodes);

                    nCount = node.getChildCount();

                    for (int i = 0; i < nCount; i++) {
                        child = (IsmTreeNode) node.getChildAt(i);
                        nodeQueue.add(child);
                    }
                }

                TreePath[] selectionPath = null;
                TreeNode[] path = null;
                Enumeration<TreePath> treePath = null;
                // Selection is saved before and restored after each event because firing it can
                // clear the tree selection. Expanded descendants, read before the event collapses
                // them, are then re-expanded.
                for (IsmTreeNode changeNode : structureChangedNodes) {
                    selectionPath = getSelectionModel()
                            .getSelectionPaths();
                    path = getTreeModel().getPathToRoot(changeNode);
                    treePath = getExpandedDescendants(new TreePath(path));

                    getTreeModel().nodeStructureChanged(changeNode);

                    setSelectionPaths(selectionPath);

                    expandNode(treePath);

                }

                // Plain change events fire only after every structure event, again keeping the
                // selection around each one.
                for (IsmTreeNode changeNode : changeTreeNodes) {
                    selectionPath = getSelectionModel().getSelectionPaths();

                    getTreeModel().nodeChanged(changeNode);

                    setSelectionPaths(selectionPath);
                }
            }
        };

        SwingUtil.runInEventDispatchThread(run);
    }

    /**
     * Pre-order depth-first search that returns the first match. deviceID must not be null because
     * equals is called on it, while a node's own getDeviceID may return null.
     */
    private IsmTreeNode findRootDeviceNode(IsmTreeNode from, String deviceID) {
        if (deviceID.equals(from.getDeviceID())) {
            return from;
        }

        int nCount = from.getChildCount();
        IsmTreeNode treeNode = null;
        IsmTreeNode findNode = null;

        for (int i = 0; i < nCount; i++) {
            treeNode = (IsmTreeNode) from.getChildAt(i);
            findNode = findRootDeviceNode(treeNode, deviceID);
            if (null != findNode) {
                return findNode;
            }
        }
        return null;
    }

    public IsmTreeNode getRootNode() {
        return (IsmTreeNode) getTreeModel().getRoot();
    }
}
