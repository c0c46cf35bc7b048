package com.huawei.ism.ui2.perfstat.util;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * a tree node with tickable checkbox TickableTreeNode.
 * 
 * @see TickableTree
 */
public class TickableTreeNode extends DefaultMutableTreeNode {

    /**
     * serialVersionUID serialVersionUID.
     */
    private static final long serialVersionUID = -6687384485936224486L;

    /**
     * node icon.
     */
    private Icon nodeIcon;

    /**
     * ticked ticked.
     */
    private boolean ticked = false;

    /**
     * isDispalyTickBox dispalyTickBox.
     */
    private boolean dispalyTickBox = true;

    /**
     * whether the node is hidden in the tree.
     */
    private boolean hide = false;

    /**
     * whether the node could be selected.
     */
    private boolean selectable = true;

    /**
     * the full name of the node, shown as tips when the label is cut.
     */
    private String name = null;

    /**
     * the color of node.
     */
    private Color color;

    /**
     * constructor.
     * 
     * @param userObject
     *            the object to use as the user-object
     * @see #setUserObject
     * @see #setAllowsChildren
     */
    public TickableTreeNode(final Object userObject) {
        super(userObject);
    }

    /**
     * returns the child TreeNode at index childIndex.
     * 
     * Be careful: the api method to get all children of component is
     * enumeration, so the result of{@link #getChildCount()},
     * {@link #getChildAt(int)}and {@link #getIndex(TreeNode)}are inconsistent
     * 
     * @param childIndex
     *            the child index
     * @return the child TreeNode at index childIndex
     */
    @Override
    public TreeNode getChildAt(final int childIndex) {
        // children holds every child, hidden ones included. The public index methods count only
        // children that are not hidden, and the private helpers convert between the two
        // numberings.
        if (children == null) {
            throw new ArrayIndexOutOfBoundsException("node has no children");
        }
        // An index counts only visible children. With children [A, hidden B, C], index 1 maps to C
        // at position 2.
        return children.elementAt(convertToWholeChildrenIndex(childIndex));
    }

    /**
     * gets the index of aChild in this node's children. If this node does not
     * contain aChild, returns -1.
     * 
     * Be careful: the api method to get all children of component is
     * enumeration, so the result of{@link #getChildCount()},
     * {@link #getChildAt(int)}and {@link #getIndex(TreeNode)}are inconsistent
     * 
     * @param aChild
     *            the child which will return index
     * @exception IllegalArgumentException
     *                if aChild is null
     * @return the index of aChild in this node's children
     */
    @Override
    public int getIndex(final TreeNode aChild) {
        if (aChild == null) {
            throw new IllegalArgumentException("argument is null");
        }

        // A hidden child still counts as this node's child, so it gets the index where it would
        // sit among the visible ones and not -1. In the example above, B gets 1.
        if (!isNodeChild(aChild)) {
            return -1;
        }
        return convertToNotHideChildrenIndex(children.indexOf(aChild));
    }

    /**
     * Returns the number of children in this node.
     * 
     * Be careful: the api method to get all children of component is
     * enumeration, so the result of{@link #getChildCount()},
     * {@link #getChildAt(int)}and {@link #getIndex(TreeNode)}are inconsistent
     * 
     * @return the number of children
     */
    @Override
    public int getChildCount() {
        if (children == null) {
            return 0;
        }
        int count = 0;
        TickableTreeNode tickableTreeNode = null;
        Object object = null;
        for (int i = 0; i < children.size(); i++) {
            object = children.get(i);
            // Children that are not TickableTreeNode cannot be hidden and are always counted.
            if (object instanceof TickableTreeNode) {
                tickableTreeNode = (TickableTreeNode) object;
                if (!tickableTreeNode.isHide()) {
                    count++;
                }
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * removes the child at the specified index from this node's children and
     * sets that node's parent to null. The child node to remove must be a
     * <code>MutableTreeNode</code>.
     * 
     * @param childIndex
     *            the child index to remove
     */
    @Override
    public void remove(final int childIndex) {
        // The child is fetched first, because removeElementAt drops the only reference this method
        // has.
        MutableTreeNode child = (MutableTreeNode) getChildAt(childIndex);
        // The visible index is converted again so that the element removed is the same child
        // fetched above, and never a hidden child sitting at that raw position.
        children.removeElementAt(convertToWholeChildrenIndex(childIndex));
        child.setParent(null);
    }

    /**
     * removes aChild from this node's children by reference, as a hidden child has no index of its
     * own among the visible children that remove(int) takes.
     */
    @Override
    public void remove(final MutableTreeNode aChild) {
        // isNodeChild is not used, as it sees no children when all of them are hidden.
        if (aChild == null || aChild.getParent() != this) {
            throw new IllegalArgumentException("argument is not a child");
        }
        children.removeElement(aChild);
        aChild.setParent(null);
    }

    /**
     * removes all children, hidden ones too, as the inherited loop counts down from
     * getChildCount, which sees only the visible ones.
     */
    @Override
    public void removeAllChildren() {
        while (children != null && !children.isEmpty()) {
            remove((MutableTreeNode) children.lastElement());
        }
    }

    /**
     * adds newChild after all children, hidden ones too, as the inherited add passes the visible
     * child count to insert, which takes a position among all children.
     */
    @Override
    public void add(final MutableTreeNode newChild) {
        // A child of this node is moved to the end, as the inherited add does.
        if (newChild != null && newChild.getParent() == this) {
            remove(newChild);
        }
        insert(newChild, children == null ? 0 : children.size());
    }

    /**
     * convert not hide children index to whole children index.
     * 
     * @param notHideChildIndex
     *            not hide child index
     * @return whole children index
     */
    private int convertToWholeChildrenIndex(final int notHideChildIndex) {
        Object object = null;
        TickableTreeNode tickableTreeNode = null;
        int childrenNum = children.size();
        int iterNotHideChildIndex = notHideChildIndex;
        for (int i = 0; i < childrenNum; i++) {
            object = children.get(i);
            if (object instanceof TickableTreeNode) {
                tickableTreeNode = (TickableTreeNode) object;
                if (tickableTreeNode.isHide()) {
                    continue;
                }
            }
            // The index counts down once per visible child; the raw position is returned when it
            // reaches zero. Negative input or an index at or past the visible count falls through
            // to the exception.
            if (iterNotHideChildIndex-- == 0) {
                return i;
            }

        }
        throw new ArrayIndexOutOfBoundsException("invalid index");
    }

    /**
     * convert whole children index to not hide children index.
     * 
     * @param wholeChildrenIndex
     *            whole children index
     * @return not hide children index
     */
    private int convertToNotHideChildrenIndex(final int wholeChildrenIndex) {
        int notHideChildIndex = 0;
        Object object = null;
        TickableTreeNode tickableTreeNode = null;
        // Only the children before the given position are counted, so the result is the number of
        // visible children ahead of it.
        for (int i = 0; i < wholeChildrenIndex; i++) {
            object = children.get(i);
            if (object instanceof TickableTreeNode) {
                tickableTreeNode = (TickableTreeNode) object;
                if (tickableTreeNode.isHide()) {
                    continue;
                }
            }
            notHideChildIndex++;
        }
        return notHideChildIndex;
    }

    /**
     * get method.
     * 
     * @return nodeIcon nodeIcon
     */
    public Icon getNodeIcon() {
        return nodeIcon;
    }

    /**
     * set method.
     * 
     * @param nodeIcon
     *            nodeIcon
     */
    public void setNodeIcon(final Icon nodeIcon) {
        this.nodeIcon = nodeIcon;
    }

    /**
     * get method.
     * 
     * @return ticked ticked
     */
    public boolean isTicked() {
        return ticked;
    }

    /**
     * set method.
     * 
     * @param ticked
     *            ticked
     */
    public void setTicked(final boolean ticked) {
        this.ticked = ticked;
    }

    /**
     * reverse the ticked status.
     */
    public void reverseTicked() {
        this.ticked = !this.ticked;
    }

    /**
     * get method.
     * 
     * @return isDispalyTickBox dispalyTickBox
     */
    public boolean isDispalyTickBox() {
        return dispalyTickBox;
    }

    /**
     * set method.
     * 
     * @param dispalyTickBox
     *            dispalyTickBox
     */
    public void setDispalyTickBox(final boolean dispalyTickBox) {
        this.dispalyTickBox = dispalyTickBox;
    }

    /**
     * whether the node is hidden in the tree.
     * 
     * @return hide hide
     */
    public boolean isHide() {
        return hide;
    }

    /**
     * set whether the node is hidden in the tree.
     * 
     * @param hide
     *            whether the node is hidden in the tree
     */
    public void setHide(final boolean hide) {
        // After changing this flag, call reload or nodeStructureChanged on the parent. JTree
        // caches rows, so it would otherwise keep using the old child count.
        this.hide = hide;
    }

    /**
     * get method.
     * 
     * @return selectable selectable
     */
    public boolean isSelectable() {
        return selectable;
    }

    /**
     * set method.
     * 
     * @param selectable
     *            selectable
     */
    public void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Color
     * 
     * @return 颜色
     */
    public Color getColor() {
        return color;
    }

    /**
     * 颜色
     * 
     * @param color
     *            颜色
     */
    public void setColor(final Color color) {
        this.color = color;
    }

    /**
     * node name
     * 
     * @return node name
     */
    public String getNodeName() {
        return name;
    }

    /**
     * set node name
     * 
     * @param value
     *            node name
     */
    public void setNodeName(final String value) {
        // The renderer sets this to the full label text when the label is cut, and to null when it
        // is not. A non-null value turns on the hover tip in TickableTree.
        this.name = value;
    }
}
