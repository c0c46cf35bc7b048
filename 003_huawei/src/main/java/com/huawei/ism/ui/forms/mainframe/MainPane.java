/*
 * Shows a device tree on the left and a property pane for the current selection on the right, and
 * registers itself with the UIController to hear about data changes. The constructor builds the
 * tree, wraps it in one of two scroll layouts chosen by the look-and-feel style, and picks the
 * first right component from the run mode. dataChanged first refreshes or extends the tree for
 * each changed device ID, then refreshes the right pane only if the selection relates to a changed
 * device. Right-pane refreshes and swaps go through the Swing event dispatch thread.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.IDataChangeListener;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.UIController;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.propertypane.DefaultCopyrightPropertyPane;
import com.huawei.ism.ui.widgets.tree.DevicesTreeNode;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** 
 * Main windows child component, including the left tree and right property table
 *  
 */
public class MainPane extends JSplitPane implements IDataChangeListener
{

    /**
     * Insets for the first empty border given to the scroll pane in the default layout.
     */
    private static final int EMPTY_BORDER_TOP = 12;

    private static final int EMPTY_BORDER_LEFT = 0;

    private static final int EMPTY_BORDER_BOTTOM = -1;

    private static final int EMPTY_BORDER_RIGHT = -1;

    private static final long serialVersionUID = 3837556424968785008L;
    
    // left tree panel
    private MainPaneTree ismTree;

    /** Constructor Method */
    public MainPane()
    {
        // The tree must exist before loadComponent, which wraps it and reads its root node's
        // property pane.
        ismTree = new MainPaneTree();
        setName("ISMV1R2_framework_MainFrame_splitPane");

        setBackground(LayoutConstants.PROPERTY_PANE_BACKGROUND_COLOR);
        loadComponent();
        // Registration comes last, so change events arrive only after both sides of the split
        // exist; updateRightPane(Collection) reads the tree's selection without a null check.
        UIController.getInstance().addDataChangeListener(this);
    }
    
    /**
     * Add a tree selection listener
     * @param selectionListener Selection listener
     */
    public void addTreeSelectionListener(TreeSelectionListener selectionListener){
    	// The given listener fires alongside the MainPaneTreeSelectionHandler attached while the
    	// layout is built.
    	ismTree.addTreeSelectionListener(selectionListener);
    }
    
    private void loadComponent()
    {
        JComponent treePane = null;
        // Any style other than armor gets the bare scroll pane; armor nests it inside two coloured
        // panels.
        if(IsmPlafUtils.getLAFStyle() != IsmPlafUtils.LAFStyle.armor ){
	        treePane = initTreeTabbedPane();
        }else{
        	treePane = initArmorTreeTabbedPane();
        }
        
    	// A weight of 0.35 applies only while the left side is set; it is reset to 0 below, so
    	// later resizes give all extra space to the right pane.
    	this.setResizeWeight(0.35);
        this.setLeftComponent(treePane);
        
        //----------load properties pane---------------
        String runMode = Framework.getInstance().getRunMode() ;
        if ( !runMode.equals("APPLET")){
            setRightComponent(ismTree.getRootNode().getPropertyPane());
        } else {
            setRightComponent(DefaultCopyrightPropertyPane.getInstance());
        }
        //----------end properties pane---------------
        
        this.setResizeWeight(0);
        getMinimumDividerLocation();
        // The divider repaints both sides continuously while it is dragged.
        this.setContinuousLayout(true);
        
    }
    
    /**
     * Nests the tree as scroll pane with etched border, inside a white panel padded 3/2/3/3,
     * inside a dark panel with a 3-pixel border, and returns the outermost panel.
     */
    private JComponent initArmorTreeTabbedPane(){
    	JScrollPane scrollPane = new JScrollPane();
        
        // scroll 
        JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL);
        
        JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL);
        scrollPane.setVerticalScrollBar(vbar);
        scrollPane.setHorizontalScrollBar(hbar);
        
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        ismTree.setName("Physical");
        ismTree.setBackground(new Color(0xe2e2e3));
        
        // Only the armor layout calls expendsTopNodes before the tree is shown.
        ismTree.expendsTopNodes();

        Border emptyBorder = new EmptyBorder(5, 10, 5, 5);
        ismTree.setBorder(emptyBorder);

        scrollPane.setViewportView(ismTree);

        // Both layouts attach the same pair of listeners: the right-click popup handler and a
        // selection handler that holds this pane.
        TreeMouseListener treeMouseListener = new TreeMouseListener();
        ismTree.addMouseListener(treeMouseListener);
        ismTree.addTreeSelectionListener(new MainPaneTreeSelectionHandler(this));
        
        // A width of 200 as both preferred and minimum keeps the divider from squeezing the left
        // side below 200 pixels; height 0 leaves the height to the split pane.
        scrollPane.setPreferredSize(new Dimension(200, 0));
        scrollPane.setMinimumSize(new Dimension(200, 0));
        
        
    	scrollPane.setBorder(new CompoundBorder(new EtchedBorder(), UCD.createEmptyBorder(0)));
    	
        JPanel scrollPanel = new JPanel(new BorderLayout());
        scrollPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPanel.setBorder(new EmptyBorder(3, 2, 3, 3));
        scrollPanel.setBackground(new Color(0xffffff));
        
        JPanel contentPanel = new JPanel(new BorderLayout());        
        contentPanel.add(scrollPanel,BorderLayout.CENTER);
        contentPanel.setBorder(UCD.createEmptyBorder(3));
        contentPanel.setBackground(new Color(0x49494c));
        
        return contentPanel;
    }

    private JComponent initTreeTabbedPane()
    {
        JScrollPane scrollPane = new JScrollPane();

        scrollPane.setBorder(BorderFactory.createEmptyBorder(EMPTY_BORDER_TOP, EMPTY_BORDER_LEFT, EMPTY_BORDER_BOTTOM,
                EMPTY_BORDER_RIGHT));
        // This renames the split pane itself, replacing the name set in the constructor before
        // loadComponent ran.
        this.setName("ISM_KaimseFrame_tabbedPain");
        
        // scroll 
        JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL);
        hbar.setName("ISMV1R2_framework_IsmScrollPane_hbar");
        
        JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL);
        vbar.setName("ISMV1R2_framework_IsmScrollPane_vbar");
        scrollPane.setVerticalScrollBar(vbar);
        scrollPane.setHorizontalScrollBar(hbar);
        
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        ismTree.setName("ISMV1R2_framework_TreeTabbedPane_phyTree");
        // The second setName replaces the first, so the tree is named "Physical" in both layouts.
        ismTree.setName("Physical");
        ismTree.setBackground(new Color(0xeff3f8));
        ismTree.setBorder(new javax.swing.border.EmptyBorder(4, 7, 0, 0));

        scrollPane.setViewportView(ismTree);
        TreeMouseListener treeMouseListener = new TreeMouseListener();
        ismTree.addMouseListener(treeMouseListener);
        ismTree.addTreeSelectionListener(new MainPaneTreeSelectionHandler(this));
        
        scrollPane.setPreferredSize(new Dimension(200, 0));
        scrollPane.setMinimumSize(new Dimension(200, 0));


        return scrollPane;
    }

    /**
     * Holds no reference to MainPane; it finds the tree through the event source.
     */
    private static class TreeMouseListener extends MouseAdapter
    {

        public void mousePressed(final MouseEvent mouseEvent)
        {
            // Reacts only to presses of mouse button 3; other buttons fall through to the tree's
            // own handling.
            if (MouseEvent.BUTTON3 == mouseEvent.getButton())
            {
                JTree tree = (JTree)mouseEvent.getSource();
                if (null == tree)
                {
                    return;
                }
                // A press outside any row yields null, so the popup is skipped and the selection
                // stays unchanged.
                TreePath treePath = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
                if (null == treePath)
                {
                    return;
                }

                // Set the selected path and node is right click node
                tree.setSelectionPath(treePath);
                // The right-clicked path is selected before the popup opens, so selection
                // listeners and menu actions see that node; the cast requires every tree node to
                // be an IsmTreeNode.
                IsmTreeNode selectionTreeNode = (IsmTreeNode)treePath.getLastPathComponent();
                JPopupMenu popupMenu = selectionTreeNode.getPopupMenu();
                if (null != popupMenu)
                {
                    popupMenu.show(tree, mouseEvent.getX(), mouseEvent.getY());
                    popupMenu.setName("ISM_KaimseFrame_popMenu"); 
                }
            }

        }
    }
    
    public MainPaneTree getLeftTree(){
    	return ismTree;
    }
    
    /**
     * Returns null when the right side is empty or holds a component that is not a PropertyPane.
     */
    public PropertyPane getRightPane(){
    	Component rightComponent =  getRightComponent();
    	if ( rightComponent instanceof PropertyPane ){
    		return (PropertyPane)rightComponent;
    	}
    	return null;
    }
    
    /**
     * On the event dispatch thread the refresh runs inline, so autoUpdate finishes before this
     * returns; otherwise it is handed to SwingUtil.
     */
    public void updateRightPane(){
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                PropertyPane pane = getRightPane();
                if (null != pane){
                    pane.autoUpdate();
                }
            }
        };

        if (SwingUtilities.isEventDispatchThread()){
            runnable.run();
        }
        else{
            SwingUtil.runInEventDispatchThread(runnable);
        }
    }
    
    /**
     * The synchronized lock covers only handing the Runnable to SwingUtil; the swap itself runs on
     * the event dispatch thread.
     */
    synchronized public void setPropertyPane(final PropertyPane propertyPane){
        Runnable runnable = new Runnable() {
            public void run() {          
                PropertyPane oldPane = getRightPane();
                // The divider position is saved and restored so replacing the right component
                // leaves the divider where the user put it.
                int location = MainPane.this.getDividerLocation();
                MainPane.this.setRightComponent(null);   
                MainPane.this.setRightComponent(propertyPane);   
                MainPane.this.setDividerLocation(location);
                MainPane.this.validate();
                
                // The old pane is stopped only after the new one is in place and validated.
                if ( oldPane != null ){
                    oldPane.stopDisplay();
                }
            }
        };
        SwingUtil.runInEventDispatchThread(runnable);
    }
    
    /**
     * The tree is updated first so that its selection reflects the changed nodes before the right
     * pane decides whether to refresh.
     */
    public void dataChanged(DataChangeEvent dataChangeEvent)
    {
        Set<String> changedDeviceIDSet = dataChangeEvent.getChangedDevice();
        
        updateLeftTree(changedDeviceIDSet);
        
        updateRightPane(changedDeviceIDSet);
    }

    /**
     * For each ID, an existing root device node gets its subtree refreshed; otherwise the owning
     * launcher supplies a new root node that is appended. Example: IDs {A, B} with A already in
     * the tree and B not: A's subtree is updated and B's node from its owner is added. An empty
     * collection changes no node but still calls treeDidChange.
     */
    private void updateLeftTree(Collection<String> changedDeviceIDs)
    {
        MainPaneTree leftTree = getLeftTree();
        if (null == leftTree)
        {
            return;
        }

        IsmTreeNode treeNode = null;
        Launcher launcher = null;
        IsmTreeNode deviceRootNode = null;
        for (String deviceID : changedDeviceIDs)
        {
            treeNode = leftTree.findRootDeviceNode(deviceID);

            if (null != treeNode)
            {
                leftTree.updateNodeAndChildren(treeNode);
            }
            else
            {
                launcher = LauncherManager.getInstance().findDeviceOwner(deviceID);
                if (null == launcher)
                {
                    // An ID with no owning launcher aborts the loop, leaving later IDs unprocessed
                    // and skipping treeDidChange.
                    throw new NullPointerException();
                }

                deviceRootNode = launcher.getDeviceTreeNode("TREENODE_VIEW_NOMAL");
                if (null != deviceRootNode)
                {
                    leftTree.addDeviceTreeNode(deviceRootNode);
                }
            }

        }
        
        // if whole isms is empty or some node's tabChildren changed,tree will be adjusted
        leftTree.treeDidChange();
    }

    /**
     * Refreshes unconditionally when nothing or a DevicesTreeNode is selected; otherwise refreshes
     * once if any changed device's owner contains the selected node's device ID. Example: selected
     * device X, changed {A, B}: A's owner lacks X, B's owner contains X, so the pane refreshes and
     * the loop stops at B.
     */
    private void updateRightPane(Collection<String> changedDeviceIDs)
    {
        IsmTreeNode treeNode = getLeftTree().getSelectionNode();
        if (null == treeNode)
        {
            // nothing selected
            updateRightPane();
            return;
        }

        if (treeNode instanceof DevicesTreeNode)
        {
            // devices node
            updateRightPane();
            return;
        }

        String deviceID = treeNode.getDeviceID();
        Launcher launcher = null;

        for (String changedDeviceID : changedDeviceIDs)
        {
            launcher = LauncherManager.getInstance().findDeviceOwner(changedDeviceID);
            if (null == launcher)
            {
                // As in updateLeftTree, a changed ID with no owner throws, and no refresh happens
                // for the IDs after it.
                throw new NullPointerException();
            }

            if (launcher.containsPart(deviceID))
            {
                updateRightPane();
                break;
            }
        }

    }
    

}
