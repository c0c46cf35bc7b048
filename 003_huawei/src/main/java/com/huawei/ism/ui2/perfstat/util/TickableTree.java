package com.huawei.ism.ui2.perfstat.util;

import com.huawei.ism.ui.module.perfhis.util.ColorContainer;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * a tree with tickable checkbox
 * 
 * @see TickableTreeNode
 */
public class TickableTree extends JTree
{
    /**
     * width of the node label when a color block is shown
     */
    private static final int LABEL_WIDTH = 150;

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -1133801922881733787L;

    /**
     * is multi tick
     */
    private boolean isMultiTick = true;

    /**
     * is display default icon
     */
    private boolean displayDefaultIcon = false;

    /**
     * if the tree is tick, the node will auto selected
     */
    private boolean autoSelectedWhenTick = true;

    /**
     * tree tick listeners
     */
    private transient List<TreeTickListener> treeTickListeners = new LinkedList<TreeTickListener>();

    /**
     * color码容器
     */
    private transient ColorContainer colorContainer;

    /**
     * the tips for displaying full text of node
     */
    private JToolTip tooltip = new JToolTip();

    /**
     * the popup for displaying full text of node
     */
    private transient Popup popup;

    /**
     * the node which is already existed tips
     */
    private TickableTreeNode showingNode;
    
    /**
     * 是否使用颜色树
     */
    private boolean isColor;

    /**
     * initialize
     * 
     * @param isMultiTick
     *            is multi tick
     * @param isMultiSelect
     *            is multi select
     */
    public TickableTree(final boolean isMultiTick, final boolean isMultiSelect)
    {
        this(isMultiTick, isMultiSelect, false);
    }
    
    /**
     * initialize
     * 
     * @param isMultiTick
     *            is multi tick
     * @param isMultiSelect
     *            is multi select
     * @param isColor
     *            is color tree
     */
    public TickableTree(final boolean isMultiTick, final boolean isMultiSelect, final boolean isColor)
    {
        // An empty array gives a model with a hidden placeholder root until setRoot replaces it.
        super(new Object[0]);
        this.isMultiTick = isMultiTick;
        this.isColor = isColor;

        if (isColor) {
            colorContainer = new ColorContainer();
        }
        setMultiSelect(isMultiSelect);
        setCellRenderer(getTickableTreeCellRender());
        // The adapter goes in at index 0 of both the mouse and motion listener lists, so the tick
        // handler runs before the look and feel's own handlers and can consume the press before
        // the row gets selected.
        insertMouseListeners(0, getMouseAdapter());
    }

    /**
     * 获取颜色
     * 
     * @return 颜色
     */
    private Color getColor() {
        // This and the other color methods need colorContainer, which is created only for color
        // trees. In a tree built without color they throw NullPointerException.
        return colorContainer.getColor();
    }

    /**
     * 归还color码
     * 
     * @param color
     *            color码
     */
    private void releaseColor(final Color color) {
        colorContainer.releaseColor(color);
    }

    /**
     * 释放所有树节点颜色
     */
    public void releaseAllColor() {
        // Every color is given back to the container, but the color fields on the nodes are left
        // as they are.
        colorContainer.releaseAllColor();
    }

    /**
     * set the root node for the tree， then it will clear all the tree nodes
     * 
     * @param root
     *            the root node
     */
    public void setRoot(final DefaultMutableTreeNode root)
    {
        // A new model drops the old structure and any expansion. Colors held by ticked nodes are
        // not given back here.
        DefaultTreeModel model = new DefaultTreeModel(root);
        setModel(model);
    }

    /**
     * get the root node
     * 
     * @return the root node
     */
    public DefaultMutableTreeNode getRoot()
    {
        return (DefaultMutableTreeNode) getModel().getRoot();
    }

    /**
     * get nodes whose ticked is true
     * 
     * @return list of nodes whose ticked is true
     */
    public List<TickableTreeNode> getTickedTreeNodes()
    {
        List<TickableTreeNode> tickedNodes = new ArrayList<TickableTreeNode>(0);

        List<TickableTreeNode> allTickableNodes = getAllTickableTreeNode();
        for (TickableTreeNode node : allTickableNodes)
        {
            if(node.isTicked())
            {
                tickedNodes.add(node);
            }
        }

        return tickedNodes;
    }

    /**
     * get nodes whose selected is true
     * 
     * @return list of nodes whose selected is true
     */
    public List<DefaultMutableTreeNode> getSelectedTreeNodes()
    {
        List<DefaultMutableTreeNode> selectedNodes = new ArrayList<DefaultMutableTreeNode>(0);

        TreePath[] selectedPaths = getSelectionPaths();
        if(selectedPaths != null)
        {
            for (TreePath treePath : selectedPaths)
            {
                selectedNodes.add((DefaultMutableTreeNode) treePath.getLastPathComponent());
            }
        }

        return selectedNodes;
    }

    /**
     * set is display line between nodes
     * 
     * @param isDisplay
     *            display line between nodes
     */
    public void setDisplayLine(final boolean isDisplay)
    {
        if (isDisplay)
        {
            putClientProperty("JTree.lineStyle", "Angled");
        }
        else
        {
            putClientProperty("JTree.lineStyle", "None");
        }
    }

    /**
     * getter /setter method
     * 
     * @return isDisplayDefaultIcon
     */
    public boolean isDisplayDefaultIcon()
    {
        return displayDefaultIcon;
    }

    /**
     * setter method
     * 
     * @param isDisplayDefaultIcon
     *            disPlayDefaultIcon
     */
    public void setDisplayDefaultIcon(final boolean isDisplayDefaultIcon)
    {
        this.displayDefaultIcon = isDisplayDefaultIcon;
    }

    /**
     * getter/sett method
     * 
     * @return isAutoSelectedWhenTick
     */
    public boolean isAutoSelectedWhenTick()
    {
        return autoSelectedWhenTick;
    }

    /**
     * setter method
     * 
     * @param isAutoSelectedWhenTick
     *            isAutoSelectedWhenTick
     */
    public void setAutoSelectedWhenTick(final boolean isAutoSelectedWhenTick)
    {
        this.autoSelectedWhenTick = isAutoSelectedWhenTick;
    }

    /**
     * add tree tick listener
     * 
     * @param treeTickListener
     *            tree tick listener
     */
    public void addTreeTickListener(final TreeTickListener treeTickListener)
    {
        treeTickListeners.add(treeTickListener);
    }

    /**
     * remove tree tick listener
     * 
     * @param treeTickListener
     *            tree tick listener
     */
    public void removeTreeTickListener(final TreeTickListener treeTickListener)
    {
        treeTickListeners.remove(treeTickListener);
    }

    /**
     * fire tree ticked
     * 
     * @param e
     *            TickEvent
     */
    public void fireTreeTicked(final TreeTickEvent e)
    {
        // Listeners run in the order they were added; a null entry is skipped.
        for (TreeTickListener treeTickListener : treeTickListeners)
        {
            if (treeTickListener != null)
            {
                treeTickListener.treeTicked(e);
            }
        }
    }

    /**
     * reload the tree
     */
    public void reload()
    {
        TreeModel model = getModel();

        // Both reload and nodeChanged do nothing unless the model is a DefaultTreeModel.
        if (model instanceof DefaultTreeModel)
        {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) model;
            defaultTreeModel.reload();
        }
    }

    /**
     * refresh the node
     * 
     * @param node
     *            the node which will be refreshed
     */
    public void nodeChanged(final DefaultMutableTreeNode node)
    {
        TreeModel model = getModel();

        if (model instanceof DefaultTreeModel)
        {
            DefaultTreeModel defaultTreeModel = (DefaultTreeModel) model;
            defaultTreeModel.nodeChanged(node);
        }
    }

    /**
     * get tree cell render
     * 
     * @return tree cell render
     */
    private TreeCellRenderer getTickableTreeCellRender()
    {
        return new MyCellRender(isColor);
    }

    /**
     * get mouse adapter
     * 
     * @return mouse adapter
     */
    private MouseAdapter getMouseAdapter()
    {
        MouseAdapter adapter = new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                processMousePressed(e);
            }

            @Override
            public void mouseEntered(final MouseEvent e)
            {
                processMouseEntered(e);
            }

            @Override
            public void mouseMoved(final MouseEvent e)
            {
                processMouseMoved(e);
            }

            @Override
            public void mouseExited(final MouseEvent e)
            {
                hideToolTip();
            }
        };

        return adapter;
    }

    /**
     * process mouse pressed event
     * 
     * @param mouseEvent
     *            mouse event
     */
    private void processMousePressed(final MouseEvent mouseEvent)
    {
        int mouseEventX = mouseEvent.getX();
        int mouseEventY = mouseEvent.getY();

        // If the press misses every row, getRowForLocation gives -1, getRowBounds gives null and
        // getPathForRow gives null, so the early return below covers that case.
        int row = getRowForLocation(mouseEventX, mouseEventY);
        Rectangle bounds = getRowBounds(row);
        TreePath path = getPathForRow(row);

        if (null == path)
        {
            return;
        }

        Object object = path.getLastPathComponent();

        if (object instanceof TickableTreeNode)
        {
            TickableTreeNode node = (TickableTreeNode) object;

            // Consuming the event keeps the later selection handler from selecting a node that is
            // not selectable. The tick box can still be toggled on such a node.
            if (!node.isSelectable())
            {
                mouseEvent.consume();
            }

            if (isClickInTickBox(mouseEventX, bounds))
            {
                clickTickBox(node);

                // Listeners are told after the tick state and color have changed, so they read the
                // new state from the node.
                fireTreeTicked(new TreeTickEvent(this, node));

                // The press is left unconsumed only when auto selection is on and the node has
                // just become ticked. In that case the row is also selected. Unticking, or ticking
                // with auto selection off, leaves the selection as it was.
                if (!autoSelectedWhenTick || !node.isTicked())
                {
                    mouseEvent.consume();
                }
            }
        }
    }

    /**
     * process mouse entered event
     * 
     * @param mouseEvent
     *            mouse event
     */
    private void processMouseEntered(final MouseEvent mouseEvent)
    {
        int mouseEventX = mouseEvent.getX();
        int mouseEventY = mouseEvent.getY();

        int row = getRowForLocation(mouseEventX, mouseEventY);
        TreePath path = getPathForRow(row);

        if (null == path)
        {
            hideToolTip();
            return;
        }

        Object object = path.getLastPathComponent();

        if (object instanceof TickableTreeNode)
        {
            TickableTreeNode node = (TickableTreeNode) object;
            // A node name is set only when the renderer has cut the label (see cutInfoLabel), so
            // the tip appears just for labels that were cut.
            if (node.getNodeName() != null)
            {
                // The 15 pixel shift raises the tip above the cursor; computeInformLocation then
                // adds a further 24.
                showToolTip(node, mouseEventY - 15);
            }
            else
            {
                hideToolTip();
            }
        }
        else
        {
            hideToolTip();
        }
    }

    /**
     * process mouse moved event
     * 
     * @param mouseEvent
     *            mouse event
     */
    private void processMouseMoved(final MouseEvent mouseEvent)
    {
        int mouseEventX = mouseEvent.getX();
        int mouseEventY = mouseEvent.getY();

        int row = getRowForLocation(mouseEventX, mouseEventY);
        TreePath path = getPathForRow(row);

        if (null == path)
        {
            hideToolTip();
            return;
        }

        Object object = path.getLastPathComponent();

        if (object instanceof TickableTreeNode)
        {
            TickableTreeNode node = (TickableTreeNode) object;
            if (node.getNodeName() != null)
            {
                showToolTip(node, mouseEventY - 15);
            }
            else
            {
                hideToolTip();
            }
        }
        else
        {
            hideToolTip();
        }
    }

    /**
     * show the tips for full display the text of node
     * 
     * @param node
     *            the node which does not display all it's text
     * @param y
     *            the point y
     */
    private void showToolTip(final TickableTreeNode node, final int y)
    {
        // Mouse moves inside the same row return here, so the popup is not rebuilt on every motion
        // event.
        if (showingNode == node)
        {
            return;
        }

        // The old popup is hidden before showingNode is set, because hideToolTip clears
        // showingNode.
        hideToolTip();
        showingNode = node;
        tooltip.setTipText(showingNode.getNodeName());

        Point point = computeInformLocation(y);

        PopupFactory popupFactory = PopupFactory.getSharedInstance();
        popup = popupFactory.getPopup(this, tooltip, point.x, point.y);

        popup.show();
    }

    /**
     * hide the node name tips
     */
    private void hideToolTip()
    {
        if (popup != null)
        {
            popup.hide();
            popup = null;
        }
        showingNode = null;
    }

    /**
     * compute old inform point location, make x adjacent to TickableTree and y
     * same with mouse y
     * 
     * @param yy
     *            point y
     * @return new computed point
     */
    private Point computeInformLocation(final int yy)
    {
        boolean leftToRight = getComponentOrientation().isLeftToRight();
        // when x comes to the edge
        Rectangle sBounds = getGraphicsConfiguration().getBounds();
        Point screenLocation = getLocationOnScreen();

        Point location = new Point();
        Dimension size = tooltip.getPreferredSize();
        // The fixed (10, 24) offset plus LABEL_WIDTH puts the tip at the right end of the cut
        // label. For a tree at screen (100, 200) and y=50 that gives (260, 274) before clamping.
        Point preferredLocation = new Point(10, 24);
        int locationX = (int) screenLocation.getX() + (int) preferredLocation.getX() + LABEL_WIDTH;
        int locationY = (int) screenLocation.getY() + (int) preferredLocation.getY() + yy;

        // In right to left layouts the tip is moved left by its own width so that it ends at the
        // anchor point.
        if (!leftToRight)
        {
            locationX -= size.width;
        }

        // Right Rectangle
        Rectangle popupRect = new Rectangle();
        popupRect.setBounds(locationX, locationY, size.width, size.height);

        // Textwindow wind to the left by computing X-position if we exceed the
        // screensize
        if (locationX < (int) sBounds.getX())
        {
            locationX = (int) sBounds.getX();
        }
        else
        {
            // If the tip would pass the screen's right edge it is moved left to fit. If it is
            // wider than the screen it starts at the left edge, because max keeps the offset from
            // going negative.
            if (locationX - (int) sBounds.getX() + size.width > sBounds.width)
            {
                locationX = (int) sBounds.getX() + Math.max(0, sBounds.width - size.width);
            }
        }

        // Perhaps we need to move the whole thing top when we want to displaying
        // to low
        if (locationY < (int) sBounds.getY())
        {
            locationY = (int) sBounds.getY();
        }
        else
        {
            // The same rule applies vertically: the tip is moved up to fit, or pinned to the top
            // if it is taller than the screen.
            if (locationY - (int) sBounds.getY() + size.height > sBounds.height)
            {
                locationY = (int) sBounds.getY() + Math.max(0, sBounds.height - size.height);
            }
        }

        location.setLocation(locationX, locationY);

        return location;
    }

    /**
     * this node must be selectable and the click position must be in the tick
     * box click the tick box will reverse the tick status of the node
     *
     * @param node
     *            a selectable tree node whose tick box is clicked
     */
    private void clickTickBox(final TickableTreeNode node)
    {
        if (isMultiTick)
        {
            clickMultiTickBox(node);
        }
        else
        {
            clickSingleTickBox(node);
        }
    }

    /**
     * tick only the given node, clearing all other ticks
     *
     * @param node
     *            the node which will be ticked
     */
    private void clickSingleTickBox(final TickableTreeNode node)
    {
        // clearAllTicked releases every color before this node takes one, so in single tick mode
        // at most one color is held at a time.
        clearAllTicked();
        node.setTicked(true);
        if (isColor) {
            node.setColor(getColor());
        }
        nodeChanged(node);
    }

    /**
     * reverse the selected node status
     *
     * @param node
     *            the node which will be reverse ticked
     */
    private void clickMultiTickBox(final TickableTreeNode node)
    {
        // In color mode a color is taken on tick and given back on untick. This keeps
        // ColorContainer's pool in step with the ticked nodes.
        node.reverseTicked();
        if (isColor) {
            if (node.isTicked()) {
                node.setColor(getColor());
            } else {
                // Releasing happens before the field is set to null, because the node's color is
                // the only reference to the color that goes back to the container.
                releaseColor(node.getColor());
                node.setColor(null);
            }
        }
        nodeChanged(node);
    }

    /**
     * generate checkbox label, used for display tick box
     *
     * @param node
     *            the node which the label will appended
     * @return checkbox label
     */
    private JLabel createTickBoxLabel(final TickableTreeNode node)
    {
        JLabel tickLabel = new JLabel();

        if (isMultiTick)
        {
            if (node.isTicked())
            {
                tickLabel.setIcon(UIManager.getIcon("CheckBox.selectedEnabledIcon"));
            }
            else
            {
                tickLabel.setIcon(UIManager.getIcon("CheckBox.icon"));
            }
        }
        else
        {
            if (node.isTicked())
            {
                tickLabel.setIcon(UIManager.getIcon("RadioButton.selectedEnabledIcon"));
            }
            else
            {
                tickLabel.setIcon(UIManager.getIcon("RadioButton.icon"));
            }
        }

        return tickLabel;
    }

    /**
     * generate color label, used for display color box
     * 
     * @param color 颜色
     * @return 颜色块
     */
    private JLabel createColorLabel(final Color color)
    {
        JLabel colorLabel = new JLabel();

        colorLabel.setIcon(new SquareIcon(color));

        return colorLabel;
    }

    /**
     * whether click in the tick box
     *
     * @param xx
     *            the point x
     * @param bounds
     *            the node's bounds
     * @return whether click in the tick box
     */
    private boolean isClickInTickBox(final int xx, final Rectangle bounds)
    {
        if (bounds == null)
        {
            return false;
        }

        Icon icon = UIManager.getIcon("CheckBox.icon");

        // The hit area is measured with the checkbox icon even in radio mode, starting at the
        // row's left edge and 2 pixels wider. With a 13 pixel icon and the row at x=40, presses
        // from 40 to 55 count.
        return xx >= (int) bounds.getX() && xx <= (int) bounds.getX() + icon.getIconWidth() + 2;
    }

    /**
     * get all tickable node in the tree
     *
     * @return list of tickable node in the tree
     */
    private List<TickableTreeNode> getAllTickableTreeNode()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
        List<TickableTreeNode> tickableTreeNode = new ArrayList<TickableTreeNode>(0);

        if (root == null)
        {
            return tickableTreeNode;
        }
        // 广度优先遍历
        @SuppressWarnings("unchecked")
        Enumeration<DefaultMutableTreeNode> allNodes = (Enumeration) root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;

        while (allNodes.hasMoreElements())
        {
            node = allNodes.nextElement();
            if (node instanceof TickableTreeNode)
            {
                tickableTreeNode.add((TickableTreeNode) node);
            }
        }

        return tickableTreeNode;
    }

    /**
     * clear all the node's tick status in the tree
     */
    private void clearAllTicked()
    {
        List<TickableTreeNode> allNodes = getAllTickableTreeNode();

        for (TickableTreeNode node : allNodes)
        {
            node.setTicked(false);
        }
        if (isColor)
        {
            releaseAllColor();
        }
    }

    /**
     * whether the tree is in multi select mode
     *
     * @param isMultiSelect
     *            mode is multi select
     */
    private void setMultiSelect(final boolean isMultiSelect)
    {
        if (isMultiSelect)
        {
            getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        else
        {
            getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
    }

    /**
     * InsertMouseListeners.
     *
     * @param index
     *            index
     * @param mouseAdapter
     *            mouseAdapter
     */
    private void insertMouseListeners(final int index, final MouseAdapter mouseAdapter)
    {
        // Swing offers no way to insert a listener at a given position, so every listener is
        // removed, the list rebuilt with the new one at the index, and all are added back in the
        // new order.
        List<MouseListener> listeners = new LinkedList <MouseListener>(Arrays.asList(getMouseListeners()));
        for (MouseListener mouseListener : listeners)
        {
            removeMouseListener(mouseListener);
        }
        listeners.add(index, mouseAdapter);
        for (MouseListener mouseListener : listeners)
        {
            addMouseListener(mouseListener);
        }

        List<MouseMotionListener> motionListeners = new LinkedList<MouseMotionListener>(Arrays
                .asList(getMouseMotionListeners()));
        for (MouseMotionListener mouseMotionListener : motionListeners)
        {
            removeMouseMotionListener(mouseMotionListener);
        }
        // The same adapter object is also put into the motion listener list, because mouseMoved
        // only reaches a MouseAdapter that is registered as a MouseMotionListener.
        motionListeners.add(index, mouseAdapter);
        for (MouseMotionListener mouseMotionListener : motionListeners)
        {
            addMouseMotionListener(mouseMotionListener);
        }
    }

    /**
     * 自定义树节点展示
     */
    private class MyCellRender extends DefaultTreeCellRenderer
    {
        /**
         * <code>serialVersionUID</code> serialVersionUID
         */
        private static final long serialVersionUID = -430882878168916133L;
        
        /**
         * 是否以颜色模块展示
         */
        private boolean isColor;
        
        /**
         * constructor
         *
         * @param isColor
         *            是否以颜色模块展示
         */
        public MyCellRender(boolean isColor) {
            this.isColor = isColor;
        }

        /**
         * get tree cell renderer component
         * 
         * @param tree
         *            jtree
         * @param value
         *            tree node value
         * @param selected
         *            whether the node is selected
         * @param expanded
         *            whether the node is expanded
         * @param leaf
         *            whether the node is leaf
         * @param row
         *            row
         * @param hasFocus
         *            whether the node is hasFocus
         * @return tree cell renderer component
         */
        @Override
        public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
                final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
        {
            JLabel infoLabel = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                    hasFocus);

            if (value instanceof TickableTreeNode)
            {
                TickableTreeNode node = (TickableTreeNode) value;

                // Unless default icons are kept, the node's own icon replaces the look and feel
                // icon, and a null icon shows none.
                if (!displayDefaultIcon)
                {
                    infoLabel.setIcon(node.getNodeIcon());
                }

                if (node.isDispalyTickBox())
                {
                   JLabel tickBoxLabel = createTickBoxLabel(node);
                   return createTreeNodeLabel(infoLabel, node, tickBoxLabel);
                }
                else
                {
                    return infoLabel;
                }
            }
            else
            {
                if (!displayDefaultIcon)
                {
                    infoLabel.setIcon(null);
                }
                if (isColor) {
                    // In color mode the width is set to the exact text width, so non-tickable
                    // nodes do not keep a size left from an earlier cell. The renderer is a single
                    // shared instance.
                    FontMetrics fontMetrics = infoLabel.getFontMetrics(infoLabel.getFont());
                    int length = fontMetrics.stringWidth(infoLabel.getText());
                    
                    infoLabel.setPreferredSize(new Dimension(length, 18));
                }
                
                return infoLabel;
            }
        }
        
        /**
         * 生成树节点
         * @param infoLabel 节点文本
         * @param node 树节点
         * @param tickBoxLabel 勾选框
         * @return 树节点组件
         */
        private Component createTreeNodeLabel(JLabel infoLabel, TickableTreeNode node, JLabel tickBoxLabel) {
            // Only a ticked node that holds a color gets the color block. Its label is then fixed
            // to LABEL_WIDTH so that the blocks line up.
            if (isColor) {
                if (node.isTicked() && node.getColor() != null) {
                    JLabel colorLabel = createColorLabel(node.getColor());
                    cutInfoLabel(infoLabel, node);
                    return UCD.buildHBoxLeft(5, new Component[] {tickBoxLabel, infoLabel, colorLabel});
                } else {
                    resizeInfoLabel(infoLabel, node);
                    return UCD.buildHBoxLeft(5, new Component[] {tickBoxLabel, infoLabel});
                }
            }
            
            return UCD.buildHBoxLeft(5, new Component[] {tickBoxLabel, infoLabel});
        }
        
        /**
         * 裁剪JLabel
         * 
         * @param label 需要被裁剪的label
         * @param node 树节点
         */
        private void cutInfoLabel(final JLabel label, final TickableTreeNode node) {
            FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
            int length = fontMetrics.stringWidth(label.getText());
            
            // Recording the full text marks the label as cut, and that turns on the hover tip.
            // Text that fits leaves any earlier name in place.
            if (length > LABEL_WIDTH) {
                node.setNodeName(label.getText());
            }
            
            label.setPreferredSize(new Dimension(LABEL_WIDTH, 18));
        }
        
        /**
         * 按文本宽度调整JLabel大小
         * 
         * @param label 需要调整的label
         * @param node 树节点
         */
        private void resizeInfoLabel(final JLabel label, final TickableTreeNode node) {
            FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
            int length = fontMetrics.stringWidth(label.getText());
            
            // Clearing the name turns the hover tip off once the node no longer shows a color
            // block.
            node.setNodeName(null);
            label.setPreferredSize(new Dimension(length, 20));
        }
    }

    /**
     * the class that tree's tick could listen
     */
    public abstract static class TreeTickListener implements EventListener
    {
        /**
         * treeTicked
         *
         * @param e
         *            TickEvent
         */
        public abstract void treeTicked(TreeTickEvent e);
    }

    /**
     * Tree tick event
     */
    public static class TreeTickEvent extends EventObject
    {
        /**
         * <code>serialVersionUID</code> serialVersionUID
         */
        private static final long serialVersionUID = -8187187253724630978L;

        /** the node which is ticked */
        private TickableTreeNode currentNode;

        /**
         * constructor
         *
         * @param source
         *            the source
         * @param node
         *            the node which is ticked
         */
        public TreeTickEvent(final Object source, final TickableTreeNode node)
        {
            super(source);
            currentNode = node;
        }

        /**
         * @return the node which is ticked
         */
        public TickableTreeNode getCurrentNode()
        {
            return currentNode;
        }
    }

    // Flat square
    private static final class SquareIcon implements Icon
    {
        private final static int SQUARE_WIDTH = 30;
        private final static int SQUARE_HEIGHT = 3;
        
        /**
         * 填充颜色
         */
        private Color color;
        /**
         * Nothing in this file sets checkSelected, so squares are always drawn raised.
         */
        private boolean checkSelected = false;
        
        public SquareIcon(Color color) {
            setColor(color);
        }

        @Override
        public int getIconHeight()
        {
            return SQUARE_HEIGHT;
        }

        @Override
        public int getIconWidth()
        {
            return SQUARE_WIDTH;
        }

        /**
         * 设置填充颜色
         * @param color 填充颜色
         */
        public void setColor(Color color) {
            this.color = color;
        }
        
        /**
         * 判断是否有选中
         * @return 选中状态
         */
        public boolean isSelected()
        {
            return checkSelected;
        }

        /**
         * 设置选中状态
         * @param isSelected 选中状态
         */
        public void setSelected(final boolean isSelected)
        {
            this.checkSelected = isSelected;
        }
        
        @Override
        public void paintIcon(final Component component, final Graphics graphics, final int xx, final int yy)
        {
            graphics.setColor(color);
            // The raised flag is the inverse of checkSelected, so a selected square is drawn
            // sunken.
            graphics.fill3DRect(xx, yy, getIconWidth(), getIconHeight(), !checkSelected);
        }
    }
}
