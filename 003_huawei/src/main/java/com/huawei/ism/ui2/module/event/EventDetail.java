/*
 * Builds a Swing panel that shows one event's level, device name and address, hex ID with a help
 * button, start and recover times, detail text and repair suggestion. The constructor creates the
 * value components and wraps mainPanel in a scroll pane, but mainPanel stays empty until
 * showMainPanel fills it with either an information message or a key-value grid from getPairs.
 * That grid holds the same value components as the fields, so setData and clearData change
 * whatever grid is on screen. isCurrentEvent is fixed at construction and both drops the
 * recover-time row and skips filling it.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.Event.Level;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.module.event.EventManager;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.FontUIResource;

public class EventDetail extends JPanel
{
    /**
     * Gap passed to createRightKVPane; SPACE * 5 (40 pixels) is also added to the grid's height
     * when sizing mainPanel.
     */
    private static final int SPACE = 8;
    /**
     * Height of the vertical struts that make up the spacer rows in getPairs.
     */
    private static final int MARGEN = 5;
    /**
     * Minimum width of the panel and width given to mainPanel; the resize path in getMainPanel
     * uses 260 + 20 = 280.
     */
    private static final int MIN_WIDTH = 260;

    private static final long serialVersionUID = 1L;
    private JLabel lblEventLevelValue;
    /**
     * Content of the scroll pane; repaintMainPanl and getMainPanel empty it and refill it each
     * time they build.
     */
    private JPanel mainPanel = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
    private JLabel lblSystemValue;
    private JLabel lblEventStartTimeValue;
    private JLabel lblEventRecoverTimeValue;
    private JLabel lblLocationValue;
    private JTextArea lblDetailsValue;
    private JLabel lblEventIDValue;
    private JTextArea lblRepairSuggestValue;
    private final boolean isCurrentEvent;
    //错误信息处理按钮
    private JButton betimesHelpBtn = null;

    /**
     * Grid built by the last full build in getMainPanel; it is null until then, and the resize
     * path does nothing while it is null.
     */
    private JPanel pane;

    public EventDetail(boolean isCurrentEvent)
    {
        this.isCurrentEvent = isCurrentEvent;
        initComponent();
        doLayoutUI();
    }

    /**
     * clearData resets this label's icon, but setData never sets one.
     */
    public JLabel getLblEventLevelValue()
    {
        return lblEventLevelValue;
    }

    private void doLayoutUI()
    {
        JScrollPane panel = new JScrollPane();
        panel.setViewportView(mainPanel);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        setMinimumSize(new Dimension(MIN_WIDTH, 500));
    }

    private void initComponent()
    {
        lblEventLevelValue = new JLabel();
        lblSystemValue = new JLabel();
        lblLocationValue = new JLabel();
        lblEventStartTimeValue = new JLabel();
        lblEventRecoverTimeValue = new JLabel();
        // Text areas rather than labels hold the detail and suggestion text; 139x36 is only an
        // initial size until the layout sizes them.
        lblDetailsValue = UCD.createTextArea("");
        lblDetailsValue.setBorder(null);
        lblDetailsValue.setSize(139, 36);
        lblRepairSuggestValue = UCD.createTextArea("");
        lblRepairSuggestValue.setSize(139, 36);
        lblRepairSuggestValue.setBorder(null);
        lblEventIDValue = new JLabel();
        // Border and content area are turned off so only the 18x18 help icon is drawn.
        betimesHelpBtn = UCD.createButton(ResourceManager.getImage("tooltips_help.png"), new Dimension(18,18));
        betimesHelpBtn.setBorderPainted(false);
        betimesHelpBtn.setContentAreaFilled(false);
    }

    /**
     * Requires a non-null event whose level and identifier are non-null. The ID is shown as
     * upper-case hex, e.g. event ID 1000 gives "0x3E8".
     */
    public void setData(Event event)
    {
        String eventID = "0x"
                + Long.toHexString(event.getEventID()).toUpperCase(ResourceManager.getLocale());
        lblEventLevelValue.setText(event.getLevel().toString());

        // The button is shown for every level except INFO, but doHelpTask only links it for fault
        // levels, so a non-INFO level that is not a fault shows a button with no link made in this
        // call.
        if(Level.INFO.equals(event.getLevel())){
            betimesHelpBtn.setVisible(false);
        }
        else{
            betimesHelpBtn.setVisible(true);
        }

        lblEventIDValue.setText(eventID);
        lblDetailsValue.setText(event.getDetail());
        lblRepairSuggestValue.setText(event.getSuggestion());
        // Times are shown in the device's time zone, or the local time zone when no launcher is
        // registered for the device.
        Launcher zoneLauncher = LauncherManager.getInstance().getLauncher(event.getIdentifier().getDeviceID());
        TimeZone zone = null == zoneLauncher ? TimeZone.getDefault() : zoneLauncher.getDeviceTimeZone();
        String startTime = TimeUtil.gmtToString(EventManager.getInstance().getEventTime(event,
                true), zone);
        lblEventStartTimeValue.setText(startTime);
        // The recover time is filled only for non-current events with a non-zero recover time;
        // otherwise the label keeps its earlier text unless clearData ran first.
        if (!isCurrentEvent && event.getRecoverTime() != 0)
        {
            lblEventRecoverTimeValue.setText(TimeUtil.gmtToString(EventManager.getInstance()
                    .getEventTime(event, false), zone));
        }
        // The address comes from a second launcher lookup, and "--" is shown when it finds no
        // launcher.
        Launcher launcher = CommonUtil.getLauncher(event.getIdentifier().getDeviceID());
        lblSystemValue.setText(CommonUtil.getDeviceName(event.getIdentifier().getDeviceID()));
        lblLocationValue.setText(null == launcher ? "--" : launcher.getDeviceContext()
                .getDeviceAddress());

        doHelpTask(event);
    }

    /**
     * <Description>显示及执行错误信息处理相关操作<br> 
     * 
     * @param event 事件
     * @see com.huawei.ism.ui2.module.event.EventDetail#setData(Event event)
     */
    private void doHelpTask(Event event){

        // The ID string is built again here the same way as in setData, so the help link gets the
        // same "0x..." text that is displayed.
        if(event.getLevel().isFault()){

            String eventID = "0x"
                    + Long.toHexString(event.getEventID()).toUpperCase(ResourceManager.getLocale());

            HelpManager.getInstance().linkEventHelp(betimesHelpBtn,eventID,event.getIdentifier().getDeviceID());
        }
    }

    /**
     * Blanks every value but leaves the help button's visibility as the last setData set it.
     */
    public void clearData()
    {
        lblEventLevelValue.setText("");
        lblEventLevelValue.setIcon(null);
        lblEventIDValue.setText("");
        lblDetailsValue.setText("");
        lblRepairSuggestValue.setText("");
        lblEventStartTimeValue.setText("");
        lblEventRecoverTimeValue.setText("");
        lblSystemValue.setText("");
        lblLocationValue.setText("");
    }

    /**
     * Passes isResize as false, so a visible panel is always rebuilt from scratch.
     */
    public void showMainPanel(boolean isVisible, String infoDesc)
    {
        showMainPanel(isVisible, infoDesc, false);
    }

    /**
     * false swaps the grid for the infoDesc message; true builds or resizes the grid. The panel
     * repaints in both cases.
     */
    public void showMainPanel(boolean isVisible, String infoDesc, boolean isResize)
    {
        if (!isVisible)
        {
            repaintMainPanl(infoDesc);
        }
        else
        {
            getMainPanel(isResize);
        }
        this.repaint();
    }

    /**
     * Replaces the content with a 20-pixel strut and an icon label, and sets mainPanel's height to
     * the label row's preferred height plus 20.
     */
    private void repaintMainPanl(String infoDesc)
    {
        mainPanel.removeAll();
        mainPanel.add(Box.createVerticalStrut(20));
        JLabel infoLabel = new JLabel();
        final Font font = new FontUIResource("SimSun", Font.PLAIN, 14);
        infoLabel.setFont(font);
        infoLabel.setForeground(new Color(10855845));
        infoLabel.setIcon(ResourceManager.getImage("Information.png"));
        infoLabel.setText(infoDesc);
        JComponent infoHbox = UCD.buildHorizotalBox(null, infoLabel);
        UCD.setJComponentSize(mainPanel, new Dimension(EventDetail.MIN_WIDTH, infoHbox
                .getPreferredSize().height
                + 20));
        mainPanel.add(infoHbox);
    }

    /**
     * Without isResize, new key labels are created and the whole grid is rebuilt. With isResize,
     * the existing pane is kept and only mainPanel is resized, to 280 wide and the pane's height
     * plus 40. The returned panel is not used by showMainPanel.
     */
    private JPanel getMainPanel(boolean isResize)
    {
        if (!isResize)
        {
            mainPanel.removeAll();
            mainPanel.add(Box.createVerticalStrut(20));
            pane = UCD.createRightKVPane(EventDetail.SPACE, getPairs());
            mainPanel.add(pane);
            mainPanel.setBorder(UCD
                    .createEmptyBorder(10));
            UCD.setJComponentSize(mainPanel, new Dimension(EventDetail.MIN_WIDTH, pane
                    .getPreferredSize().height
                    + EventDetail.SPACE * 5));
        }
        else if (pane != null)
        {
            pane.repaint();
            UCD.setJComponentSize(mainPanel, new Dimension(EventDetail.MIN_WIDTH + 20, pane
                    .getPreferredSize().height
                    + EventDetail.SPACE * 5));
        }
        return mainPanel;
    }

    /**
     * Each pair is one row: key on the left, value on the right. The order here sets the row order
     * on screen, and strut pairs add 5-pixel gaps between groups.
     */
    private List<Pair<Component, Component>> getPairs()
    {
        JLabel lblEventLevel = new JLabel(ResourceManager
                .getStringWithColon("event.detail.level.lable"));
        JLabel lblEventStartTime = new JLabel(ResourceManager
                .getStringWithColon("ALARM.TABLE.MODEL.ALARM.START.TIME"));
        JLabel lblEventEndTime = new JLabel(ResourceManager
                .getStringWithColon("ALARM.TABLE.MODEL.ALARM.RECOVER.TIME"));
        JLabel lblSystemKey = new JLabel(ResourceManager
                .getStringWithColon("LOGICALARRAYSPROPERTYPANE.ARRAYNAME"));
        JLabel lblLocationKey = new JLabel(ResourceManager.getStringWithColon("ARRAY_LACTION"));
        JLabel lblDetailsKey = new JLabel(ResourceManager.getString("ALARM_MANAGE_REASON"));
        JLabel lblRepairSuggestKey = new JLabel(ResourceManager
                .getStringWithColon("ALARM.REPAIR.INFO"));

        // The ID value and the help button share one cell, so the button sits right after the hex
        // ID.
        JComponent helpHbox = UCD.buildHorizotalBox(null,
                this.lblEventIDValue, this.betimesHelpBtn);

        Pair<Component, Component> eventLevelPair = new Pair<Component, Component>(lblEventLevel,
                this.lblEventLevelValue);
        Pair<Component, Component> systemPair = new Pair<Component, Component>(lblSystemKey,
                this.lblSystemValue);
        Pair<Component, Component> locationPair = new Pair<Component, Component>(lblLocationKey,
                this.lblLocationValue);
        Pair<Component, Component> idPair = new Pair<Component, Component>(
                new JLabel(ResourceManager.getStringWithColon("event.detail.id.lable")),
                helpHbox);
        Pair<Component, Component> startTimePair = new Pair<Component, Component>(lblEventStartTime,
                this.lblEventStartTimeValue);
        Pair<Component, Component> recoverTimePair = new Pair<Component, Component>(lblEventEndTime,
                this.lblEventRecoverTimeValue);
        Pair<Component, Component> detailsPair = new Pair<Component, Component>(lblDetailsKey,
                this.lblDetailsValue);
        // The repair-suggestion key gets an empty value cell, and its text area goes on the next
        // row under an empty key.
        Pair<Component, Component> rePairSuggestPair = new Pair<Component, Component>(
                lblRepairSuggestKey, new JLabel());
        Pair<Component, Component> tempPair = new Pair<Component, Component>(
                Box.createVerticalStrut(EventDetail.MARGEN), Box
                        .createVerticalStrut(EventDetail.MARGEN));
        Pair<Component, Component> tempPair2 = new Pair<Component, Component>(
                Box.createVerticalStrut(EventDetail.MARGEN), Box
                        .createVerticalStrut(EventDetail.MARGEN));
        Pair<Component, Component> noPair = new Pair<Component, Component>(Box
                .createVerticalStrut(EventDetail.MARGEN), Box
                .createVerticalStrut(EventDetail.MARGEN));
        Pair<Component, Component> rePairSuggestValuePair = new Pair<Component, Component>(
                new JLabel(), this.lblRepairSuggestValue);
        // The list starts at capacity 0 and grows as rows are added.
        List<Pair<Component, Component>> listPairs = new ArrayList<Pair<Component, Component>>(0);
        listPairs.add(eventLevelPair);
        listPairs.add(tempPair2);
        listPairs.add(systemPair);
        listPairs.add(locationPair);
        listPairs.add(idPair);
        listPairs.add(tempPair);
        listPairs.add(startTimePair);
        // The recover-time row is left out for current events, which matches setData not filling
        // that label for them.
        if (!isCurrentEvent)
        {
            listPairs.add(recoverTimePair);
        }
        listPairs.add(detailsPair);
        listPairs.add(noPair);
        listPairs.add(rePairSuggestPair);
        listPairs.add(rePairSuggestValuePair);
        return listPairs;
    }

}
