/*
 * Wraps an IsmTable in a panel that puts a north strip above a table-and-count area, and places a
 * row-count pane, a button box and a keyword filter field according to the CountArea, FilterArea
 * and ButtonArea choices. Every construction path runs initTablePane, initCountPane,
 * initFilterArea and initLayOut in that order. initCountPane creates northPane, initFilterArea
 * fills it further, and initLayOut adds it to this panel. The count pane, button box and filter
 * pane are built once, and later calls such as addComponent2ButtonArea, addRefreshButton2 or
 * addHelpButton append to them. The refresh buttons run a Command through AsyncExcutor and put the
 * last refresh time, in the active launcher's device time zone, into the button's tooltip.
 */
package com.huawei.ism.ui.swing.table;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.ui.forms.help.HelpKeyGetter;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.module.command.Command;
import com.huawei.ism.ui.module.command.CommandExcutor;
import com.huawei.ism.ui.module.command.CommandUtils;
import com.huawei.ism.ui.swing.control.RefreshButton;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableScrollPane extends JPanel
{
    private static final Logger        LOGGER           = LoggerFactory.getLogger(TableScrollPane.class);
    
    /**
     * The constant <code>serialVersionUID</code>.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Background of the south strip, set only when the count pane sits at TABLE_LEFT_DOWN.
     */
    private static final Color COUNT_AREA_BG = new Color(0xDDDDDD);
    
    /**
     * Stays null when the pane is built with FilterArea.NONE, so every method below that uses it
     * checks for null first.
     */
    private KeywordFilterField filterFiled = null;
    
    /** The filter area pane. */
    private JPanel             filterAreaPane   = null;
    
    /** The table pane. */
    private IsmTableScrollPane          tablePane        = null;
    
    /** The count pane. */
    private TableCountPane     countPane        = null;
    
    /**
     * Created eagerly, so addComponent2ButtonArea always has a box to fill; with ButtonArea.NONE
     * the box is never added to the layout and components put in it are not shown.
     */
    private Box buttonPane = Box.createHorizontalBox(); 
    
    /**
     * Set by addRefreshButton2 and read by RefreshAction, which swaps its icons and tooltip; null
     * until addRefreshButton2 runs.
     */
    private RefreshButton refreshButton;
    
    /**
     * Listener behind the deprecated addRefreshButton: it runs the command through
     * AsyncExcutor.execute and then, depending on the command state, shows an error dialog or
     * stamps the refresh time on the button's tooltip.
     */
    private static final class MyTbFreshListner implements ActionListener
    {
        private final Command command;
        private final JButton button;

        private MyTbFreshListner(Command command, JButton button)
        {
            this.command = command;
            this.button = button;
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent)
        {
            // The event source is the refresh button, so its enclosing window is passed to
            // AsyncExcutor.execute and used as the parent of the error dialog.
            Window parent = SwingUtilities.getWindowAncestor((Component) actionEvent.getSource());
            List<Callable<Boolean>> tasks = CommandUtils.getAsyncTasksWith(Arrays.asList(command));
            AsyncExcutor.execute(parent, tasks.toArray(new Callable[tasks.size()]));
            
            // The command state is read after execute returns; FAILED shows command.getResult() as
            // the error text.
            if (CommandExcutor.CommandState.FAILED == command.getCommandState())
            {
                DialogUtils.showErrorDialog(parent, command.getResult());
            }
            else
            {
            	// Without an active launcher there is no device time zone, so the tooltip is left
            	// unchanged and an error is logged.
            	Launcher launcher =LauncherManager.getInstance().getActivedLauncher();
            	if (launcher ==null){
            		LOGGER.error("laucher is null. ");
            		return ;
            	}
            	String dateNowStr = TimeUtil.gmtToString(new java.util.Date().getTime(), launcher.getDeviceTimeZone());
                String head = ResourceManager.getStringWithColon("LAST_REFRESH_TIME")
                        + " ";
                button.setToolTipText(head + dateNowStr);
            }
        }
    }

    /**
     * Where the button box goes: the north strip, the south strip, or nowhere.
     */
    public static enum ButtonArea
    {
        NONE, 
        
        TABLE_LEFT_UP,
        
        TABLE_RIGHT_DOWN;
    }
    
    /**
     * Where the TableCountPane goes: the north strip, the south strip, or nowhere.
     */
    public static enum CountArea
    {
        NONE, 
        
        TABLE_LEFT_UP,
        
        TABLE_LEFT_DOWN;
    }
    
    /**
     * The filter field can only sit at the right end of the north strip, after horizontal glue, or
     * be left out.
     */
    public static enum FilterArea
    {
        NONE,
        
        TABLE_RIGHT_UP;
    }
    
    public TableScrollPane(IsmTable table)
    {
        // Goes through the four-argument constructor and ends with the count at top-left, the
        // filter at top-right, no button box and single selection.
        this(table, true, false);
    }
    
    public TableScrollPane(IsmTable table, boolean showFilter, boolean multiSelection)
    {
    	this(table, true, showFilter, multiSelection);
    }
    
    public TableScrollPane(boolean multiSelection, boolean needBtnArea, IsmTable table)
    {
        // Builds the count and the button box in the north strip and the filter field at its right
        // end.
        this(table, multiSelection, CountArea.TABLE_LEFT_UP, FilterArea.TABLE_RIGHT_UP, ButtonArea.TABLE_LEFT_UP);
    }

    public TableScrollPane(IsmTable table, boolean showCount, boolean showFilter, boolean multiSelection)
    {
    	this(table, multiSelection, CountArea.TABLE_LEFT_UP, FilterArea.TABLE_RIGHT_UP, ButtonArea.NONE);
    }
    
    public TableScrollPane(IsmTable table, boolean multiSelection, TableCountPane countPane)
    {
        // Setting the field before initCountPane runs makes it keep this count pane instead of
        // creating a new TableCountPane.
        this.countPane = countPane;
        
        JPanel tableAndCountPane = UCD.createTransparentPane(new BorderLayout());
        initTablePane(table, multiSelection, false, tableAndCountPane);
        initCountPane(table, CountArea.TABLE_LEFT_UP, ButtonArea.NONE, tableAndCountPane);
        initFilterArea(table, FilterArea.TABLE_RIGHT_UP);
        initLayOut(tableAndCountPane);
    }
    
    /**
     * Instantiates a new table scroll pane.
     * 
     * @param showCount
     *            the show count
     * @param showFilter
     *            the show filter
     * @param multiSelection
     *            the multi selection
     * @param table
     *            the table
     */
    public TableScrollPane(boolean showCount, boolean showFilter, boolean multiSelection, IsmTable table)
    {
        // Each flag maps to its default area or to NONE; the button box is never placed.
        this(table, multiSelection, showCount ? CountArea.TABLE_LEFT_UP : CountArea.NONE, 
                showFilter ? FilterArea.TABLE_RIGHT_UP : FilterArea.NONE,
                ButtonArea.NONE);
    }
    
    @Deprecated
    public TableScrollPane(IsmTable table, boolean enableColumnSel)
    {
        this(table, false, enableColumnSel, false);
    }
    
    @Deprecated
    public TableScrollPane(IsmTable table, boolean enableColumnSel, 
              boolean showFilter, boolean multiSelection, boolean showCount)
    {
        this(table, false, enableColumnSel, true);
    }
    
    TableScrollPane(IsmTable table, boolean multiSelection, CountArea countPos, FilterArea filterArea, 
    												ButtonArea btnPos) {
    	// Package-level entry used by most createTablePane factories; it always builds a
    	// non-virtual table pane.
    	this(table, multiSelection, countPos, filterArea, btnPos, false);
    }
    
    private TableScrollPane(IsmTable table, boolean multiSelection, CountArea countPos, FilterArea filterArea, 
                            ButtonArea btnPos, boolean isVirtual)
    {
        // Transparent wrapper that holds the scroll pane in CENTER and the south count/button
        // strip in SOUTH.
        JPanel tableAndCountPane = UCD.createTransparentPane(new BorderLayout());
        initTablePane(table, multiSelection, isVirtual, tableAndCountPane);
        initCountPane(table, countPos, btnPos, tableAndCountPane);
        initFilterArea(table, filterArea);
        initLayOut(tableAndCountPane);
    }
    
    /**
     * Instantiates a new table scroll pane whose filter field notifies the given listener.
     * 
     * @param table
     *            the table
     * @param multiSelection
     *            the multi selection
     * @param isVirtual
     *            whether the table is virtual
     * @param listSelectionListener
     *            the selection listener
     */
    private TableScrollPane(IsmTable table, boolean multiSelection, boolean isVirtual,ListSelectionListener listSelectionListener)
    {
        // Fixed layout used by the createTablePane overload that takes a listener: count at
        // bottom-left, buttons at top-left and filter at top-right, with the listener handed to
        // KeywordFilterField.
        CountArea countPos = CountArea.TABLE_LEFT_DOWN;
        FilterArea filterArea = FilterArea.TABLE_RIGHT_UP;
        ButtonArea btnPos = ButtonArea.TABLE_LEFT_UP;
    	 JPanel tableAndCountPane = UCD.createTransparentPane(new BorderLayout());
         initTablePane(table, multiSelection, isVirtual, tableAndCountPane);
         initCountPane(table, countPos, btnPos, tableAndCountPane);
         initFilterArea(table, filterArea,listSelectionListener);
         initLayOut(tableAndCountPane);
    }
    
    /**
     * Inits the lay out.
     * 
     * @param tableAndCountPane
     *            the table and count pane
     */
    private void initLayOut(JPanel tableAndCountPane)
    {
    	// In the unify look the border moves from the scroll pane to the wrapper, so one frame
    	// encloses both the table and the south strip.
    	if(IsmPlafUtils.isUnifyStyle())
    	{
    		tablePane.setBorder(BorderFactory.createEmptyBorder());
    		tableAndCountPane.setBorder(UnifyBorders.getScrollPaneBorder());
    	}
    	
        setLayout(new BorderLayout());
        // northPane exists only because initCountPane has already run; adding a null component
        // here would fail.
        add(northPane, BorderLayout.NORTH);
        add(tableAndCountPane, BorderLayout.CENTER);
        setOpaque(false);
        // Runs last so that the filter field, when there is one, already exists and can be named.
        setCompName();
    }

    /**
     * North strip created in initCountPane; its index 0 holds whatever was added first, which
     * addCompToNorthPane and addSelCountToNorthPane replace.
     */
    private JPanel northPane; 
    
    /**
     * Inits the table pane.
     * 
     * @param table
     *            the table
     * @param multiSelection
     *            the multi selection
     * @param isVirtual
     *            whether the table is virtual
     * @param tableAndCountPane
     *            the table and count pane
     */
    private void initTablePane(IsmTable table, boolean multiSelection, boolean isVirtual, JPanel tableAndCountPane)
    {
        if (isVirtual)
        {
            // createVirtualTablePane is the only caller that passes true, and it supplies an
            // IsmVirtualTable, which CommonUtil.convertObject casts for the virtual scroll pane.
            this.tablePane = new VirtualTableScrollPane(CommonUtil.convertObject(table, IsmVirtualTable.class),
                                                        multiSelection);
        }
        else
        {
            this.tablePane = new IsmTableScrollPane(table, multiSelection);
        }
        tableAndCountPane.add(tablePane, BorderLayout.CENTER);
    }
    
    /**
     * Inits the count pane.
     * 
     * @param table
     *            the table
     * @param countPos
     *            the count area position
     * @param btnPos
     *            the button area position
     * @param tableAndCountPane
     *            the table and count pane
     */
    private void initCountPane(IsmTable table, CountArea countPos,   
                               ButtonArea btnPos,JPanel tableAndCountPane)
    {
        // Null positions are treated as NONE, so the switches below never receive null.
        btnPos = changeNullProperties(btnPos);
        countPos = changeNullProperties(countPos);
        
        // northPane is created here, and initFilterArea and initLayOut both depend on it existing.
        northPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
        JPanel southPane = new JPanel();
        southPane.setLayout(new BoxLayout(southPane, BoxLayout.X_AXIS));
        
        // Created only when the constructor that takes a TableCountPane has not already supplied
        // one.
        if (countPane == null)
        {
            countPane = new TableCountPane(table);
        }
        
        switch (countPos)
        {
            case TABLE_LEFT_UP:
            {
                // North placement: count, a 12 px gap, and a zero-width rigid area 25 px tall that
                // keeps the strip at least that high.
                northPane.add(countPane);
                northPane.add(Box.createHorizontalStrut(12));
                northPane.add(Box.createRigidArea(new Dimension(0, 25)));
                break;
            }
            case TABLE_LEFT_DOWN:
            {
                // South placement: count, a 10 px gap, a 21 px tall spacer and trailing glue that
                // keeps the count at the left; the strip then gets the grey background.
                southPane.add(countPane);
                southPane.add(Box.createHorizontalStrut(10));
                southPane.add(Box.createRigidArea(new Dimension(0, 21)));
                southPane.add(Box.createHorizontalGlue());
                southPane.setBackground(COUNT_AREA_BG);
                
                break;
            }
            default:
            {
                break;
            }
        }

        // In the north strip the button box follows the count and sits left of any filter glue; in
        // the south strip it follows whatever the count case added, then a 2 px end gap.
        switch (btnPos)
        {
        	case TABLE_LEFT_UP:
        	{
        		northPane.add(buttonPane);
        		break;
        	}
        	case TABLE_RIGHT_DOWN: 
        	{
        		southPane.add(buttonPane);
        		southPane.add(Box.createHorizontalStrut(2));
        		break;
        	}
        	default:
            {
                break;
            }
        }
        // The south strip is added even when neither switch placed anything in it.
        tableAndCountPane.add(southPane, BorderLayout.SOUTH);
    }
    
    /**
     * Inits the filter area.
     */
    private void initFilterArea(IsmTable table, FilterArea filterArea)
    {
        // With a filter, the north strip gets a 33 px tall spacer, glue that pushes the filter to
        // the right edge, the filter pane and a 2 px end gap; the refresh and help buttons are
        // later appended to filterAreaPane.
        if (FilterArea.NONE != changeNullProperties(filterArea))
        {
            filterAreaPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
            filterFiled = new KeywordFilterField(table);
            filterAreaPane.add(filterFiled);
            northPane.add(Box.createRigidArea(new Dimension(0,33)));
            northPane.add(Box.createHorizontalGlue());
            northPane.add(filterAreaPane);
            northPane.add(Box.createHorizontalStrut(2));
        }
    }
    	    
    /**
     * Inits the filter area.
     */
    private void initFilterArea(IsmTable table, FilterArea filterArea,ListSelectionListener listSelectionListener)
    {
        // Same as the two-argument form, except that KeywordFilterField receives the selection
        // listener.
        FilterArea filter = changeNullProperties(filterArea);
        
        if (filter != FilterArea.NONE)
        {
            filterAreaPane = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
            filterFiled = new KeywordFilterField(table,listSelectionListener);
            filterAreaPane.add(filterFiled);
            northPane.add(Box.createRigidArea(new Dimension(0,33)));
            northPane.add(Box.createHorizontalGlue());
            northPane.add(filterAreaPane);
            northPane.add(Box.createHorizontalStrut(2));
        }
    }
    
    /**
     * Replaces the first component of the north pane with the given component.
     */
    public void addCompToNorthPane(JComponent comp)
    {
        // Container.remove(0) throws when northPane is empty, as with CountArea.NONE,
        // ButtonArea.NONE and FilterArea.NONE; index 0 is the count pane only when the count sits
        // at TABLE_LEFT_UP.
        if (northPane != null)
        {
            northPane.remove(0);
            northPane.add(comp, 0);
        }
    }
    
    /**
     * Replaces the first component of the north pane with the count pane.
     */
    public void addSelCountToNorthPane()
    {
        // If the count pane was placed in the south strip, adding it here moves it out of that
        // strip, because an AWT component has only one parent.
        if (northPane != null)
        {
            northPane.remove(0);
            northPane.add(countPane, 0);
        }
    }
    
    /**
     * disableTableExceptColumns.
     */
    public void disableTableExceptColumns(int[] exceptColumns)
    {
        if (tablePane != null)
        {
            tablePane.disableTableExceptColumns(exceptColumns);
        }
    }
    
    private FilterArea changeNullProperties(FilterArea filterArea)
    {
        // This overload and the two below map null to NONE, so callers can compare and switch
        // without null checks.
        return null == filterArea ? FilterArea.NONE : filterArea;
    }
    
    private CountArea changeNullProperties(CountArea countPos)
    {
        return null == countPos ? CountArea.NONE : countPos;
    }
    
    private ButtonArea changeNullProperties(ButtonArea btnPos)
    {
        return null == btnPos ? ButtonArea.NONE : btnPos;
    }
    
    public void setCompName()
    {
        // Gives the filter field a fixed component name; does nothing when no filter was built.
        if (filterFiled != null)
        {
            filterFiled.setName("_KeywordFilterField_filterFiled");
        }
    }
    
    /**
     * Sets the viewport view.
     * 
     * @param table
     *            the new viewport view
     */
    @Deprecated
    public void setViewportView(IsmTable table)
    {
        // Multi-selection setup is run again for the new view.
        tablePane.setViewportView(table);
        tablePane.initMultiSelection();
    }
    
    /**
     * Sets the table pane.
     * 
     * @param tablePane
     *            the new table pane
     */
    public void setTablePane(IsmTableScrollPane tablePane)
    {
        // Only the field changes; the pane already added to the layout stays there, while later
        // setEnabled or setVerticalScrollBarPolicy calls go to the new pane.
        this.tablePane = tablePane;
    }
    
    /**
     * Sets the vertical scroll bar policy.
     * 
     * @param policy
     *            the new vertical scroll bar policy
     */
    public void setVerticalScrollBarPolicy(int policy)
    {
        tablePane.setVerticalScrollBarPolicy(policy);
    }
    
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // Passed on by hand because Component.setEnabled does not cascade to children.
        tablePane.setEnabled(enabled);
        if (null != filterFiled)
        {
            filterFiled.setEnabled(enabled);
        }
    }
    
    public void setKeyword(String keyword)
    {
        // Does nothing without a filter field.
        if (null != filterFiled)
        {
            filterFiled.setKeyword(keyword);
        }
    }
    
    public void addComponent2ButtonArea(JComponent...components){
        // Each component gets an 8 px trailing gap, so two components add four children to
        // buttonPane.
        for(JComponent component:components){
            buttonPane.add(component);
            buttonPane.add(Box.createHorizontalStrut(8));
        }
    }
    
    public void addComponent2CheckBoxArea(int horizontalStrutWidth, JComponent...components){
        // Leading gap of the given width, e.g. 20 gives gap 20, component, 8, component, 8.
        buttonPane.add(Box.createHorizontalStrut(horizontalStrutWidth));
        for(JComponent component:components){
            buttonPane.add(component);
            buttonPane.add(Box.createHorizontalStrut(8));
        }
    }
    
    public static TableScrollPane createTablePane(IsmTable table,
            boolean multSelection, CountArea countArea, FilterArea filterArea,
            ButtonArea buttonArea)
    {
    	// Thin public wrapper over the package-level five-argument constructor.
    	return new TableScrollPane(table, multSelection, countArea, filterArea, buttonArea);
    }
    
    public static TableScrollPane createTablePane(IsmTable table,boolean multSelection)
    {
    	// Count at bottom-left, buttons at top-left, filter at top-right.
    	return new TableScrollPane(table,multSelection,CountArea.TABLE_LEFT_DOWN, FilterArea.TABLE_RIGHT_UP,ButtonArea.TABLE_LEFT_UP);
    }
    
    public static TableScrollPane createTablePane(IsmTable table,boolean multSelection,ListSelectionListener selectListener)
    {
    	// Same positions as the two-argument factory, with the listener wired into the filter
    	// field.
    	return new TableScrollPane(table,multSelection,false,selectListener);
    }
    
    public static TableScrollPane createTablePaneWithOutFilter(IsmTable table,boolean multSelection)
    {
    	// Count at top-left only; filterAreaPane stays null, so the refresh and help buttons
    	// cannot be added.
    	return new TableScrollPane(table,multSelection,CountArea.TABLE_LEFT_UP, FilterArea.NONE,ButtonArea.NONE);
    }
    
    public static TableScrollPane createTablePaneForDialog(IsmTable table, boolean multSelection, FilterArea filterArea)
    {
    	// For dialogs: count and buttons share the bottom strip, and the filter position is chosen
    	// by the caller.
    	return new TableScrollPane(table,multSelection,CountArea.TABLE_LEFT_DOWN, filterArea ,ButtonArea.TABLE_RIGHT_DOWN);
    }
    
    @Deprecated
    public void addRefreshButton(Command command)
    {
        // Needs a filter area, because filterAreaPane is null when the pane was built with
        // FilterArea.NONE.
        Assert.notNull(command);
        
        final JButton button = UCD.createIconButton("table_refresh.png");
        button.addActionListener(new MyTbFreshListner(command, button));
        filterAreaPane.add(Box.createHorizontalStrut(15));
        filterAreaPane.add(button);
        
    }
   
    
    public void addRefreshButton2(Command command)
    {
        Assert.notNull(command);
        // Starts with the normal icon; RefreshAction switches it to the loading icon while the
        // command runs.
        refreshButton = new RefreshButton(new RefreshAction(command));
        refreshButton.setNormalIcon();
        filterAreaPane.add(Box.createHorizontalStrut(15));
        filterAreaPane.add(refreshButton);
    }
    
    public void addHelpButton(final HelpKeyGetter keyGetter)
    {
        // Needs a filter area for the same reason as the refresh buttons; HelpManager links the
        // button to the key the getter supplies.
        Assert.notNull(keyGetter);
        
        JButton button = UCD.createIconButton("table_help.png");
        HelpManager.getInstance().linkHelp(button, keyGetter);
        filterAreaPane.add(Box.createHorizontalStrut(4));
        filterAreaPane.add(button);
    }
    
    public void updateRowCount()
    {
    }
    
    public KeywordFilterField getFilterFiled()
    {
        return filterFiled;
    }

    public void setFilterFiled(KeywordFilterField filterFiled)
    {
        this.filterFiled = filterFiled;
    }

    public static TableScrollPane createVirtualTablePane(IsmVirtualTable table, boolean multSelection)
    {
        // The only path that sets isVirtual and so builds a VirtualTableScrollPane.
        return new TableScrollPane(table, multSelection, CountArea.TABLE_LEFT_DOWN, FilterArea.TABLE_RIGHT_UP, 
                ButtonArea.TABLE_LEFT_UP, true);
    }
    
    /**
     * Inner (non-static) class, so the task can reach the enclosing refreshButton.
     */
    private final class RefreshAction extends AbstractAction
    {
        private static final long serialVersionUID = 1553117073035761984L;
        private Command command;
        
        public RefreshAction(Command command)
        {
            this.command = command;
        }
        
        public void actionPerformed(final ActionEvent actionEvent)
        {
            // The command runs inside the submitted task; the button shows the loading icon right
            // after submit, and the task sets the normal icon back after execute returns, whatever
            // the command state.
            Callable<Boolean> task = new Callable<Boolean>()
            {
                
                public Boolean call()
                {
                    boolean result = command.execute();
                    if (CommandExcutor.CommandState.FAILED == command.getCommandState())
                    {
                        showErrorDialog(actionEvent);
                    }
                    else
                    {
                        Launcher launcher =LauncherManager.getInstance().getActivedLauncher();
                        // Falls back to the JVM default zone when there is no active launcher,
                        // where the deprecated listener leaves the tooltip unchanged instead.
                        TimeZone zone = TimeZone.getDefault();
                        if (launcher != null){
                        	zone = launcher.getDeviceTimeZone();
                        }
                        String dateNowStr = TimeUtil.gmtToString(new java.util.Date().getTime(), zone);
                        String head = ResourceManager.getStringWithColon("LAST_REFRESH_TIME")
                                + " ";
                        refreshButton.setToolTipText(head + dateNowStr);
                    }
                    refreshButton.setNormalIcon();
                    return result;
                }
            };
            
            
            AsyncExcutor.submit(task);
            refreshButton.setLoadingIcon();
        }

        private void showErrorDialog(final ActionEvent actionEvent)
        {
            // The dialog is posted to the event dispatch thread because showErrorDialog is called
            // from inside the submitted task.
            SwingUtil.runInEventDispatchThread(new Runnable() {
                
                public void run()
                {
                    Window parent = SwingUtilities.getWindowAncestor((Component) actionEvent.getSource());
                    DialogUtils.showErrorDialog(parent, command.getResult());
                }
            });
        }
    }
    
    public RefreshButton getRefreshButton() {
		return refreshButton;
	}
	
	public TableCountPane getCountPane() {
		return countPane;
	}

	public void setCountPane(TableCountPane countPane) {
		this.countPane = countPane;
	}
	
	public IsmTableScrollPane getTablePane() {
		return tablePane;
	}
}
