/*
 * Hosts two sub panes, the device view and the dashboard, as cards in a CardLayout on this pane,
 * and shows the device view first. currentSubPaneIdentifier holds the identifier of the visible
 * card, and updateProperty forwards to the sub pane mapped to it. showSubPane switches cards and
 * then calls clickToUpdate on the new sub pane. Each sub pane keeps a back-reference to this pane.
 */
package com.huawei.ism.ui2.mainframe.devices;

import java.awt.CardLayout;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * HomePane to showInfo DevicesPane or DashboardPane.<br>
 *
 */
public class HomeModulePane extends ModulePropertyPane
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6369089449931036724L;

    private static final String DEVICE_INFO_PANE_IDENTIFIER = "DevicesInfoPane";
    private static final String DASHBOARD_IDENTIFIER = "DashboardPane";
    
    private CardLayout cardLayout;
    private String currentSubPaneIdentifier = null;
    
    private Map<String,HomeModuleSubPane> homeSubPanes = new HashMap<String,HomeModuleSubPane>(0);
    
    public HomeModulePane()
    {
        /*
         * 入口，布局UI
         */
        doLayoutUI();
    }
    
    /** {@inheritDoc} */
    @Override
    public void updateProperty(int updateMode)
    {
        // currentSubPaneIdentifier must be a key of homeSubPanes; any other value gives null, and
        // the next call throws NullPointerException.
        HomeModuleSubPane subPane = homeSubPanes.get(currentSubPaneIdentifier);
        
        subPane.updateProperty(updateMode);
    }

    /**
     * 
     * 布局UI
     */
    private void doLayoutUI()
    {
        cardLayout = new CardLayout();
        setLayout(cardLayout);
        
        /*
         * 设备面板
         */
        HomeModuleSubPane devicesInfoPane = new HomeDevicesPane();
        devicesInfoPane.setHomePane(this);
        homeSubPanes.put(DEVICE_INFO_PANE_IDENTIFIER, devicesInfoPane);
        
        /*
         * dashboard面板
         */
        HomeModuleSubPane dashboardPane = new HomeDashboardPane();
        dashboardPane.setHomePane(this);
        homeSubPanes.put(DASHBOARD_IDENTIFIER, dashboardPane);
        
        add(devicesInfoPane,DEVICE_INFO_PANE_IDENTIFIER);
        add(dashboardPane,DASHBOARD_IDENTIFIER);
        
        // The shown card and the stored identifier are set together so that updateProperty reaches
        // the visible pane.
        cardLayout.show(this, DEVICE_INFO_PANE_IDENTIFIER);
        currentSubPaneIdentifier = DEVICE_INFO_PANE_IDENTIFIER;
    }
    
    void showSubPane(String identifier)
    {
        cardLayout.show(this, identifier);
        currentSubPaneIdentifier = identifier;
        
        HomeModuleSubPane currentSubPane = homeSubPanes.get(identifier);
        currentSubPane.clickToUpdate();
    }
    
    /**
     * Gives each sub pane a link to its host, which doLayoutUI sets right after construction.
     */
    abstract static class HomeModuleSubPane extends ModulePropertyPane
    {
        private HomeModulePane homeModulePane;
        void setHomePane(HomeModulePane homePane)
        {
            this.homeModulePane = homePane;
        }
        
        HomeModulePane getHomePane()
        {
            return homeModulePane;
        }
    }
}
