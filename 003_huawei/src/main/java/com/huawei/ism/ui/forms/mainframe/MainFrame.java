/*
 * Main application window. The constructor creates the status bar, menu bar and toolbar, then
 * sizes the window against the screen area left free of system insets. It fills the content pane
 * with the Framework's main pane in the centre, the toolbar above and the status bar below. It
 * wires the event-statistics pane to tree selection and registers the buzz handler with the
 * EventManager. Window closing is routed to ExitAction. The setLock and isLock pair tracks a lock
 * flag on the event thread and opens a LockedDialog when the frame becomes locked.
 */
package com.huawei.ism.ui.forms.mainframe;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.lockui.LockedDialog;
import com.huawei.ism.ui.module.event.EventBuzzHandle;
import com.huawei.ism.ui.module.event.EventManager;
import com.huawei.ism.ui.module.event.EventStatTreeSelectionListener;
import com.huawei.ism.ui.swing.IsmMenuBar;
import com.huawei.ism.ui.widgets.action.ExitAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * ISM main client frame
 */
public class MainFrame extends JFrame
{
    
    // serial id
    private static final long serialVersionUID = 3837556424968785008L;
    
    // status bar
    private StatusPanel statusPanel;

    // menu bar
    private IsmMenuBar menuBar;

    private ToolBarPanel toolBarPanel;

    /**
     * Written only by the runnable that setLock posts to the event thread, so isLock may still
     * return the old value right after a setLock call.
     */
    private boolean lockTag;
    
    /** Constructor */
    public MainFrame()
    {
        statusPanel = new StatusPanel();
        menuBar = new IsmMenuBar();
        toolBarPanel = new ToolBarPanel();
        lockTag = false;
        // Must come before the setMinimumSize call below, which replaces the 3/4-screen minimum
        // set here with 960x720. The resize listener reads whatever minimum is current.
        initOutline();
        // The closing event is intercepted in processWindowEvent without calling super, and JFrame
        // applies the default close operation inside super. For window closing, ExitAction decides
        // what happens rather than this setting.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        initContentPanel();
        // Maximised bounds are limited to the inset-free area by locateWindowBound, when a
        // graphics configuration was found.
        setExtendedState(Frame.MAXIMIZED_BOTH);
        setName("ISM_KaimseFrame");
        setMinimumSize(new Dimension(960,720));
        this.pack();
    }

    private void initContentPanel()
    {
        JPanel contentPanel = new JPanel();
        contentPanel.setName("ISMV1R2_framework_MainFrame_contentPanel");
        BorderLayout layout = new BorderLayout();
        contentPanel.setLayout(layout);
        
        MainPane mainPanel = Framework.getInstance().createMainPane();
        contentPanel.add(mainPanel, BorderLayout.CENTER);

        contentPanel.add(toolBarPanel, BorderLayout.NORTH);
        
        contentPanel.add(statusPanel, BorderLayout.SOUTH);

        //-------------------------Add listener to left bars and properties pane-------------------------------
        mainPanel.addTreeSelectionListener(new EventStatTreeSelectionListener(toolBarPanel.getEventStatPane()));
        // Hooks the buzz handler into the event manager's notifications.
        EventManager.getInstance().addEventManagerListener(EventBuzzHandle.getInstance());
        //-------------------------Ending Add event manager component to listener------------------------------

        setContentPane(contentPanel);        
        setJMenuBar(menuBar);
        paintComponents(getGraphics());
				
    }


    @Override
    protected void processWindowEvent(WindowEvent windowEvent)
    {
        // Closing the window runs the exit action
        if (windowEvent.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // A new ExitAction runs on each close request, with a null event. Window listeners are
            // not sent WINDOW_CLOSING because super is skipped on this path.
            ExitAction action = new ExitAction();
            action.actionPerformed(null);
            
        }
        else
        {
            super.processWindowEvent(windowEvent);
        }
        
    }
    
    /**
     * {@inheritDoc}
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        
        // Disabling the frame alone would leave the menu bar's own enabled state unchanged, so it
        // is switched explicitly.
        menuBar.setEnabled(enabled);
    }

    /**
     * Determine whether the main window status
     * @return true if the main window is locked，false not locked
     */
    public boolean isLock()
    {        
        return lockTag;
    }
    
    /**
     * Set the main window lock interface
     * @param lock 
     *      <p> true:locked main window</p>
     *      <p> false:Release the locking of the main window</p>
     */
    public void setLock(final boolean lock)
    {
        // invokeLater lets any thread call this. The lock flag is compared and changed only on the
        // event thread, so repeated setLock(true) calls open one dialog. setLock(false) only
        // clears the flag and closes nothing here.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (lock != lockTag)
                {
                    lockTag = lock;
                    if (lock)
                    {
                        LockedDialog dialog = new LockedDialog(MainFrame.this);
                        dialog.setVisible(true);
                    }
                }
            }
        });
    }
    
    private void initOutline()
    {
        Dimension max = locateWindowBound();
        // Integer division runs before multiplying for the minimum, but after multiplying for the
        // preferred size. For a usable area of 1920x1040, min is 1440x780 (1920/4*3, 1040/4*3) and
        // prefer is 1600x866 (1920*5/6, 5200/6).
        Dimension min = new Dimension((int)max.getWidth() / 4 * 3, (int)max.getHeight() / 4 * 3);
        Dimension prefer = new Dimension((int)max.getWidth() * 5 / 6, (int)max.getHeight() * 5 / 6);
        
        setPreferredSize(prefer);
        setMaximumSize(max);
        setMinimumSize(min);
        // Snaps the frame back up whenever a resize leaves either side under the minimum current
        // at that moment. Height and width are checked separately.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(final ComponentEvent componentEvent)
            {
                Dimension min = getMinimumSize();
                Component component = componentEvent.getComponent();
                if (null != component)
                {
                    if (component.getHeight() < min.height)
                    {
                        component.setSize(component.getWidth(), min.height);
                    }
                    if (component.getWidth() < min.width)
                    {
                        component.setSize(min.width, component.getHeight());
                    }
                }
            }
        });

        // window title
        String title = ResourceManager.getOEMString("SOFTWARE_NAME");
        setTitle(title);
        
        // A missing icon resource is caught and turns into setIconImage(null), so the platform
        // default icon is used.
        ImageIcon imageIcon = null;
        try
        {
            imageIcon = ResourceManager.getImage("none.png");

        }
        catch (MissingResourceException e)
        {
            imageIcon = null;
        }

        Image image = (null != imageIcon) ? imageIcon.getImage() : null;
        setIconImage(image);
    }

    /**
     * Starts from the full screen size. When a graphics configuration exists, it subtracts the
     * screen insets (for example, 1920x1080 with a 40 px bottom inset gives 1920x1040). It also
     * sets the maximised bounds to that area, placed at the inset offsets. With no configuration,
     * the raw screen size is returned and the maximised bounds are left as they were.
     */
    private Dimension locateWindowBound()
    {
        Dimension max = Toolkit.getDefaultToolkit().getScreenSize();

        GraphicsConfiguration gc = getGraphicsConfiguration();
        if (null != gc)
        {
            Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            Rectangle screenBounds = gc.getBounds();
            max.width = screenBounds.width - (screenInsets.left + screenInsets.right);
            max.height = screenBounds.height - (screenInsets.top + screenInsets.bottom);
            screenBounds.setLocation(screenInsets.left, screenInsets.top);
            screenBounds.width -= screenInsets.left + screenInsets.right;
            screenBounds.height -= screenInsets.top + screenInsets.bottom;
            setMaximizedBounds(screenBounds);
        }
        return max;
    }

    public ToolBarPanel getToolBarPanel()
    {
        return toolBarPanel;
    }

    public StatusPanel getStatusPanel()
    {
        return statusPanel;
    }

    public IsmMenuBar getIsmMenuBar()
    {
        return menuBar;
    }
    
}
