/*
 * Folder tree over FileSystemView: the constructor adds each file system root under a hidden empty
 * root. Every folder node starts with a place-holder child, so it shows an expand handle, and the
 * will-expand listener replaces that place holder with the folder's subfolders on first expansion.
 * Cells show the system display name of the folder, and getSelectFile maps the selection back to
 * its File.
 */
package com.huawei.ism.ui.swing;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the folders of the file system, from its roots down; a folder's sub folders are read
 * when it is first expanded.
 */
public class IsmFileTree extends JTree
{
    /**
     * The file system view the tree shows.
     */
    public static final FileSystemView FILESYSTEM_VIEW = FileSystemView.getFileSystemView();

    private static final long serialVersionUID = 1L;

    public IsmFileTree()
    {
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
        for (File fileRoot : FILESYSTEM_VIEW.getRoots())
        {
            root.add(folderNode(fileRoot));
        }
        // The empty root is hidden, and root handles keep the top-level file system roots
        // expandable.
        setRootVisible(false);
        setShowsRootHandles(true);
        ((DefaultTreeModel) getModel()).reload();
        setCellRenderer(new DefaultTreeCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean focus)
            {
                // Only folder nodes hold a File; any other node, such as a place holder with a
                // null user object, is passed on as the node itself.
                Object file = ((DefaultMutableTreeNode) value).getUserObject();
                Object shown = file instanceof File ? FILESYSTEM_VIEW.getSystemDisplayName((File) file) : value;
                return super.getTreeCellRendererComponent(tree, shown, sel, expanded, leaf, row, focus);
            }
        });
        addTreeWillExpandListener(new TreeWillExpandListener()
        {
            @Override
            public void treeWillExpand(TreeExpansionEvent event)
            {
                // Runs before the expansion is shown, so the children are in place when the node
                // opens.
                loadChildren((DefaultMutableTreeNode) event.getPath().getLastPathComponent());
            }

            @Override
            public void treeWillCollapse(TreeExpansionEvent event)
            {
            }
        });
    }

    /**
     * A folder node with a place holder child, so that it shows as expandable until it is read.
     */
    private static DefaultMutableTreeNode folderNode(File folder)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder);
        node.add(new DefaultMutableTreeNode());
        return node;
    }

    private void loadChildren(DefaultMutableTreeNode node)
    {
        // A node is read only while its single child is the place holder; once loaded it has
        // either real folder children or none, so expanding again does not read the disk again.
        if (node.getChildCount() != 1 || null != ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject())
        {
            return;
        }
        node.removeAllChildren();
        File[] files = FILESYSTEM_VIEW.getFiles((File) node.getUserObject(), true);
        for (File file : files)
        {
            // Plain files are left out; hidden files are already skipped by getFiles with
            // useFileHiding true.
            if (file.isDirectory())
            {
                node.add(folderNode(file));
            }
        }
        ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
    }

    /**
     * @return the folder selected, or null
     */
    public File getSelectFile()
    {
        TreePath path = getSelectionPath();
        if (null == path)
        {
            return null;
        }
        Object file = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        return file instanceof File ? (File) file : null;
    }
}
