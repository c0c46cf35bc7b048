/*
 * Builds and drives a Swing panel for editing a device's performance statistics strategy: sampling
 * interval, stop days and data archiving, plus archive interval and auto stop in the split layout,
 * with a status row holding a start/stop button and the start and end times. The constructor fixes
 * isSplit, which picks one of two component sets and layouts. Only the chosen set's fields are
 * created, so the other set's fields stay null. setData loads a strategy map into the controls and
 * enables or disables them by the switch state, and getUISetting reads them back under the same
 * keys. In the older layout, focus and key listeners on the interval field recompute the stop-days
 * range shown next to the stop-days field.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.ProductSpeciality;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.control.ImgsAssembledPane;
import com.huawei.ism.ui.swing.control.RequiredHBox;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.ui.swing.text.RegexDocument;
import com.huawei.ism.ui.swing.text.validator.NotEmptyInputValidator;
import com.huawei.ism.ui.swing.text.validator.ValueRangeInputValidator;
import com.huawei.ism.ui2.perfstat.util.PerfStatUtil;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the performance statistical strategy setting jPanel.
 * The layout of this jPanel is the standard one of the standard usage of Key pair Layout.</br>
 * All the components will be layout in vertical.</br>  
 */
public class PerfStatStrategySettingLayout extends JPanel
{
    private static final long serialVersionUID = 6853252109283420369L;
    /**
     * Step between sampling interval choices in the split layout; the combo box gets 5, 10, and so
     * on up to 12 × 5 = 60.
     */
    private static final int INTERVAL_UNIT = 5;
    /**
     * Stop-days entry of the older layout; only createComponents assigns it, so it is null when
     * isSplit is true.
     */
    private IsmTextField statDaysTextField;
    
    /**
     * Free-text sampling interval of the older layout, held by validators to 60–3600; null in the
     * split layout, which uses samplingIntervalComboBox instead.
     */
    private IsmTextField samplingIntervalTextField;
    /**
     * Auto stop days entry of the split layout; setStopDatasPomt swaps its document for one that
     * takes 1–31.
     */
    private IsmTextField autoStopDaysTextField;
    
    private JCheckBox archiveDataCheckBox;
    // Old or V3 label to the right of the archiveDataCheckBox used for warning
    private JLabel archiveDatalabel;
    /**
     * Holds Pair items of device ID and display name; filled only when the device has sub devices.
     */
    private JComboBox deviceComboBox;
    /**
     * Split-layout interval choices stored as Integer items, so getInterval and setInterval cast
     * each item to Integer.
     */
    private JComboBox samplingIntervalComboBox;
    //V3 Reserved statistical archive list
    private JLabel historyIntervalLabel;
    /**
     * Offers 60, 300, 900, 1800 and 3600 as Integer items; getHistoryInterval casts the selected
     * item, so items must stay Integer.
     */
    private JComboBox historyIntervalComboBox;
    
    //V3 Reserved statistical archive list
    private RequiredHBox historyIntervalHBox;
    
    private JLabel statDaysLabel;
    private JLabel statDaysRangeLabel;
    private RequiredHBox statDaysHBox;
    private JLabel samplingIntervalRangeLabel;
    private JLabel deviceValueLabel;
    
    private JLabel samplingIntervalLabel;
    private RequiredHBox samplingIntervalHBox;
    
    private JLabel statusLabel;
    private JLabel statusValueLabel;
    private JButton statusBtn;
    /**
     * True while statistics are off, that is while the status button would start them;
     * getUISetting fills its map only when this is true.
     */
    private boolean startBtn;
    
    private JLabel startTimeLabel;
    private JLabel startTimeValueLabel;
    private RequiredHBox startTimeValueHBox;
    
    private JLabel endTimeLabel;
    private JLabel endTimeValueLabel;
    private RequiredHBox endTimeValueHBox;
    
    private JLabel autoStopDaysRangeLabel;
    private JCheckBox autoStopDaysCheckBox;
    private Box autoStopDaysHBox;
    
    // device name filter bar
    private RequiredHBox deviceNameHBox;
    private JLabel deviceNameLabel;
    private JLabel deviceNameValueLabel;
    /**
     * Device whose launcher supplies the sub-device list and whose name is shown; fixed at
     * construction.
     */
    private String deviceID;
    
    // device selected in device filter bar combo box
    private String selectedDeviceID;
    
    // Identify whether the used UI is old version or v3
    private boolean isSplit;

    /**
     * Constructor of this class.
     * 
     * @param deviceIdTemp device ID
     */
    public PerfStatStrategySettingLayout(String deviceIdTemp)
    {
        // Older layout, with the device itself as the combo box selection.
        this(deviceIdTemp, false, deviceIdTemp);
    }
    
    /**
     * Constructor of this class
     * 
     * @param deviceIdTemp device id
     * @param isSplit1 is v3 version
     * @param selectedDeviceID1 the device id will be selected in comboBox
     */
    public PerfStatStrategySettingLayout(String deviceIdTemp, boolean isSplit1, String selectedDeviceID1)
    {
        // All three fields must be set before doLayoutUI, which branches on isSplit and reads
        // deviceID and selectedDeviceID through getDevicePair.
        deviceID = deviceIdTemp;
        this.isSplit = isSplit1;
        selectedDeviceID = selectedDeviceID1;
        doLayoutUI(deviceIdTemp);
    }

    /**
     * determine whether the cache strategy supported by v3.<br>
     *
     * @param deviceIdTemp
     *            String
     * @return boolean
     */
    public boolean isSplitInterval(String deviceIdTemp)
    {
        // Reports a device capability, which is separate from the isSplit layout mode; setData
        // checks this capability, not isSplit, before loading archive interval and auto stop.
        Launcher launcher = CommonUtil.getLauncher(deviceIdTemp);
        return launcher.isSupportSpeciality(ProductSpeciality.PERFORMANCE_SPLITED_INTERVAL);
    }

    /**
     * init deviceComboBox data.<br>
     * @param deviceIdTemp device ID of device
     */
    protected void initDeviceComboBoxData(String deviceIdTemp)
    {
        // A null ID leaves the combo box empty.
        if (null != deviceIdTemp)
        {
            // Add device info
            Pair<String, String> arrayPair = new Pair<String, String>(deviceIdTemp, CommonUtil.getDeviceName(deviceIdTemp));
            // The first item added to an empty Swing combo box model becomes its selection, so the
            // parent device is selected unless the block below picks another item.
            deviceComboBox.addItem(arrayPair);
            // Add sub devices info
            Launcher launcher = CommonUtil.getLauncher(deviceIdTemp);
            Pair<String, String> subDevicePair = null;
            // Sub devices follow in the order the launcher returns them, each paired with its
            // display name.
            for(String dID : launcher.getSubDeviceIDs())
            {
                subDevicePair = new Pair<String, String>(dID, CommonUtil.getDeviceName(dID));
                deviceComboBox.addItem(subDevicePair);
            }
            // Select current sub device
            if (null != selectedDeviceID)
            {
                Pair<String, String> selectedPair = new Pair<String, String>(selectedDeviceID, CommonUtil.getDeviceName(selectedDeviceID));
                // JComboBox.setSelectedItem searches its items with equals and keeps the current
                // selection when none matches, so this new Pair selects an item only if Pair
                // equality compares contents.
                deviceComboBox.setSelectedItem(selectedPair);
            }
        }
    }
    
    /**
     * Do layout ui.
     * 
     * @param deviceIdTemp Device ID
     */
    public void doLayoutUI(String deviceIdTemp)
    {
        // The branch fixes which component set exists for the panel's whole life; many later
        // methods branch on isSplit the same way to reach the right fields.
        if(isSplit)
        {
            createComponentsV3();
            newLayoutComponents(deviceIdTemp);
        }
        else
        {
            createComponents();
            oldLayoutComponent(deviceIdTemp);
            // Refresh the stop days range when the sampling interval changes
            samplingIntervalTextField.addFocusListener(getFocusListenerForRealTimeTextField());
            samplingIntervalTextField.addKeyListener(getSamplingIntervalTextFieldKeyLisenter());
        }
    }

    private Pair<Component,Component> getDevicePair()
    {
        // Replaces the text the create methods gave deviceNameLabel, so this key is what finally
        // shows.
        deviceNameLabel.setText(Utils.transferStringToLower(
            CommonUtil.addColon(ResourceManager.getString("DEVICE_NAME"))));
        UCD.setJComponentWidth(deviceComboBox, 200);
        // Having sub devices decides between a selectable combo box and a fixed name label.
        boolean isFilt = !CommonUtil.getLauncher(deviceID).getSubDeviceIDs().isEmpty();
        if (isFilt)
        {
            deviceNameHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]
                {
                    deviceComboBox, Box.createGlue()
                }), true);
            // Add device info
            initDeviceComboBoxData(deviceID);
        }
        else
        {
            deviceValueLabel.setText(CommonUtil.getDeviceName(deviceID));
            deviceNameHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]
                {
                    deviceValueLabel, Box.createGlue()
                }), true);
        }
        // The returned row pairs deviceNameLabel with deviceNameValueLabel, showing the device
        // name as plain text; deviceNameHBox built above is kept in its field.
        deviceNameValueLabel.setText(CommonUtil.getDeviceName(deviceID));
        return new Pair<Component,Component>(deviceNameLabel, new RequiredHBox(deviceNameValueLabel, false));
    }

    /**
     * Create components.
     */
    private void createComponents()
    {
        // The device widgets are created in both component sets because getDevicePair uses them in
        // either layout.
        deviceNameLabel = new JLabel(Utils.transferStringToLower(
            CommonUtil.addColon(ResourceManager.getString("COMMON.TXT.ARRAY_FILTER") + ":")));
        deviceNameValueLabel = new JLabel();
        deviceComboBox = new JComboBox();
        deviceValueLabel = new JLabel();
        
        samplingIntervalLabel = new JLabel(
            PerfStatUtil.transferStringToLower(CommonUtil.addColon(ResourceManager.getString("REAL_TIME_INTERVAL"))));
        // Widens the label by 10 pixels over its preferred width and keeps its preferred height.
        UCD.setJComponentSize(samplingIntervalLabel, samplingIntervalLabel.getPreferredSize().width + 10, samplingIntervalLabel.getPreferredSize().height);
        samplingIntervalTextField = IsmTextField.getNumberTextField(60, 3600, 4, 14);
        // Together the two validators reject empty text and values outside 60–3600, the same range
        // setStopDatasPomt and doRealTimeTextField accept before using calcuStopDays.
        samplingIntervalTextField.addInputValidator(new NotEmptyInputValidator());
        samplingIntervalTextField.addInputValidator(new ValueRangeInputValidator(60.0, 3600.0));
        samplingIntervalTextField.setInputValueName(ResourceManager.getString("perfstat.strategySettings.samplingInterval"));
        samplingIntervalTextField.getTextFieldPopupInfo().removeAllInform();
        samplingIntervalRangeLabel = new JLabel(ResourceManager.getString("perfstat.realtime.statStrategy.samplingIntervalRange"));
        samplingIntervalHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]{
            samplingIntervalTextField, samplingIntervalRangeLabel, Box.createGlue()}), true);
        
        statDaysLabel = new JLabel(
            PerfStatUtil.transferStringToLower(CommonUtil.addColon(ResourceManager.getString("STOP_STATISTIC"))));
        // Only emptiness is validated here; the computed upper limit is written to
        // statDaysRangeLabel by setStopDatasPomt.
        statDaysTextField = IsmTextField.getNumberTextField(1, Integer.MAX_VALUE, 8, 14);
        statDaysTextField.addInputValidator(new NotEmptyInputValidator());
        statDaysTextField.setInputValueName(ResourceManager.getString("STOP_STATISTIC"));
        statDaysTextField.getTextFieldPopupInfo().removeAllInform();
        // Left empty until setStopDatasPomt writes the range.
        statDaysRangeLabel = new JLabel();
        statDaysHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]
        {
            statDaysTextField, Box.createGlue()
        }), true);
        
        archiveDataCheckBox = new JCheckBox();
        archiveDataCheckBox.setText(
            PerfStatUtil.transferStringToLower(ResourceManager.getString("ARCHIVE_DATA")));
        archiveDatalabel = new JLabel(PerfStatUtil.transferStringToLower(ResourceManager.getString("ARCHIVE_DATA_TMP")));
        // Disabled so the note renders greyed under the archive check box.
        archiveDatalabel.setEnabled(false);
        
        statusLabel = new JLabel(CommonUtil.addColon(ResourceManager.getString("STATUS")));
        statusValueLabel = new JLabel();
        // Initial text only; setStatus replaces it once data is loaded.
        statusBtn = UCD.createButton(ResourceManager.getString("DISABLE_TEXT"));
        
        startTimeLabel = new JLabel(
            CommonUtil.addColon(PerfStatUtil.transferStringToLower(ResourceManager.getString("START_STAT_TIME"))));
        startTimeValueLabel = new JLabel();
        startTimeValueHBox = new RequiredHBox(startTimeValueLabel, false);
        
        endTimeLabel = new JLabel(
            CommonUtil.addColon(PerfStatUtil.transferStringToLower(ResourceManager.getString("END_STAT_TIME"))));
        endTimeValueLabel = new JLabel();
        endTimeValueHBox = new RequiredHBox(endTimeValueLabel, false);
        // Passes the left-hand key labels of the older layout together.
        PerfStatUtil.setSameWidthAndAlign(4, samplingIntervalLabel, statDaysLabel, statusLabel, startTimeLabel,
                                 endTimeLabel);
    }

    /**
     * Create components.
     */
    private void createComponentsV3()
    {
        deviceNameLabel = new JLabel(Utils.transferStringToLower(
            CommonUtil.addColon(ResourceManager.getString("COMMON.TXT.ARRAY_FILTER") + ":")));
        deviceNameValueLabel = new JLabel();
        deviceComboBox = new JComboBox();
        deviceValueLabel = new JLabel();
        
        samplingIntervalLabel = new JLabel(
            Utils.transferStringToLower(CommonUtil.addColon(ResourceManager.getString("REAL_TIME_INTERVAL"))));
        UCD.setJComponentSize(samplingIntervalLabel, samplingIntervalLabel.getPreferredSize().width + 10, samplingIntervalLabel.getPreferredSize().height);
        samplingIntervalComboBox = new JComboBox();
        UCD.setJComponentWidth(samplingIntervalComboBox, 200);
        samplingIntervalHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]{
            samplingIntervalComboBox, Box.createGlue()}), true);
        
		// V3 Reserved statistical archive list
        historyIntervalLabel = new JLabel(
            Utils.transferStringToLower(CommonUtil.addColon(ResourceManager.getString("HISTORY_INTERVAL"))));
        historyIntervalComboBox = new JComboBox();
        UCD.setJComponentWidth(historyIntervalComboBox, 200);
        historyIntervalHBox = new RequiredHBox(UCD.buildHBoxLeft(new Component[]{
        	historyIntervalComboBox, Box.createGlue()}), true);
        
        // Must run before the alignment call below, because it creates statusLabel, startTimeLabel
        // and endTimeLabel, which are passed to that call.
        setComponentsFeature();
        // Fixed 100 by 30 size for the history interval label.
        historyIntervalLabel.setPreferredSize(new Dimension(100, 30));
        PerfStatUtil.setSameWidthAndAlign(4, statusLabel, startTimeLabel,
            endTimeLabel, historyIntervalLabel, samplingIntervalLabel, deviceNameLabel);
        // Values are autoboxed to Integer, which getHistoryInterval and setHistoryInterval rely on
        // when casting.
        historyIntervalComboBox.addItem(60);        
        historyIntervalComboBox.addItem(300);
        historyIntervalComboBox.addItem(900);
        historyIntervalComboBox.addItem(1800);
        historyIntervalComboBox.addItem(3600);
        
        // Add real time interval items;
    	for (int i = 1; i < 13; i++){
        	// i runs 1 to 12, giving 5, 10, ..., 60.
        	samplingIntervalComboBox.addItem(INTERVAL_UNIT * i);
        }
    }
    
    /**
     * This method is to create components for JComboBoxes and JCheckBoxes,etc.
     */
    private void setComponentsFeature()
    {
        autoStopDaysCheckBox = new JCheckBox();
        autoStopDaysCheckBox.setText(
            Utils.transferStringToLower(CommonUtil.addColon(ResourceManager.getString("AUTO_STOP_DAYS"))));

        // Starts with bounds 0 and 420, where 420 equals calcuStopDays for a 3600 interval (3600 ×
        // 7 / 60); setStopDatasPomt later replaces the document with one for 1–31.
        autoStopDaysTextField = IsmTextField.getNumberTextField(0, 420, 3, 14);
        autoStopDaysTextField.addInputValidator(new NotEmptyInputValidator());
            
        autoStopDaysRangeLabel = new JLabel(Utils.transferStringToLower(
            ResourceManager.getString("perfstat.realtime.statStrategy.autoStopDaysRange")));

        // A plain Box, not a RequiredHBox, placed beside autoStopDaysCheckBox in
        // newLayoutComponents rather than as a key-value row.
        autoStopDaysHBox = UCD.buildHBoxLeft(new Component[]
        {
        	autoStopDaysTextField, Box.createGlue()
        });
        
        // The archive, status and time widgets are built here for the split layout, matching those
        // in createComponents.
        archiveDataCheckBox = new JCheckBox();
        archiveDataCheckBox.setText(Utils.transferStringToLower(ResourceManager.getString("ARCHIVE_DATA")));
        archiveDatalabel = new JLabel(PerfStatUtil.transferStringToLower(ResourceManager.getString("ARCHIVE_DATA_TMP")));
        archiveDatalabel.setEnabled(false);
        
        statusLabel = new JLabel(CommonUtil.addColon(ResourceManager.getString("STATUS")));
        statusValueLabel = new JLabel();
        statusBtn = UCD.createButton(ResourceManager.getString("DISABLE_TEXT"));
        startTimeLabel = new JLabel(CommonUtil.addColon(
            Utils.transferStringToLower(ResourceManager.getString("START_STAT_TIME"))));
        startTimeValueLabel = new JLabel();
        startTimeValueHBox = new RequiredHBox(startTimeValueLabel, false);
        
        endTimeLabel = new JLabel(CommonUtil.addColon(
            Utils.transferStringToLower(ResourceManager.getString("END_STAT_TIME"))));
        endTimeValueLabel = new JLabel();
        endTimeValueHBox = new RequiredHBox(endTimeValueLabel, false);
    }
	
    /**
     * layoutComponent
     * 
     * @param deviceIdTemp Device ID
     */
    public void oldLayoutComponent(String deviceIdTemp)
    {
        // Each Pair is a key label and its value component, later laid out as one row of a
        // key-value pane.
        Pair<Component, Component> samplingIntervalPair = new Pair<Component, Component>(samplingIntervalLabel, samplingIntervalHBox);
        Pair<Component, Component> statDaysPair = new Pair<Component, Component>(statDaysLabel, statDaysHBox);
        Pair<Component, Component> statusPair = new Pair<Component, Component>(statusLabel, new RequiredHBox(
            UCD.buildHBoxLeft(new Component[]
            {
                statusValueLabel, statusBtn
            }), false));
        Pair<Component, Component> startTimePair = new Pair<Component, Component>(startTimeLabel, startTimeValueHBox);
        Pair<Component, Component> endTimePair = new Pair<Component, Component>(endTimeLabel, endTimeValueHBox);
        
        // Top rows in order: device, sampling interval, stop days.
        List<Pair<Component, Component>> topPairs = new ArrayList<Pair<Component, Component>>(0);
        topPairs.add(getDevicePair());
        topPairs.add(samplingIntervalPair);
        topPairs.add(statDaysPair);
        
        List<Pair<Component, Component>> bottomPairs = new ArrayList<Pair<Component, Component>>(0);
        bottomPairs.add(statusPair);
        bottomPairs.add(startTimePair);
        bottomPairs.add(endTimePair);
        
        // Vertical stack: top key-value pane, archive check box, archive note indented by a
        // 6-pixel strut, a separator, then the status and time pane.
        Box wholebox = UCD.buildVBoxTop(LayoutConstants.LINE_MARGIN_PIXEL, new Component[]
        {
            UCD.createRightKVPane(LayoutConstants.LINE_MARGIN_PIXEL, 0, topPairs),
            UCD.buildHBoxLeft(new Component[]{
                archiveDataCheckBox
            }),
            UCD.buildHBoxLeft(new Component[]{
                Box.createHorizontalStrut(6), archiveDatalabel
            }),
            new ImgsAssembledPane.HorizonalSeparator(),
            UCD.createRightKVPane(LayoutConstants.LINE_MARGIN_PIXEL, bottomPairs)
        });
        // Sets the panel's layout and adds the whole stack in the center.
        setLayout(new BorderLayout());
        add(UCD.layComponentToTop(wholebox), BorderLayout.CENTER);
    }

	
    /**
     * Layout components.
     * 
     * @param deviceIdTemp Device ID
     */
    public void newLayoutComponents(String deviceIdTemp)
    {
        // Same structure as oldLayoutComponent, but the history interval row replaces stop days
        // and an auto stop row follows the archive note.
        Pair<Component, Component> samplingIntervalPair = new Pair<Component, Component>(samplingIntervalLabel, samplingIntervalHBox);
		// Use the v3 version label for Reserved statistical 
        Pair<Component, Component> historyIntervalPair = new Pair<Component, Component>(historyIntervalLabel, historyIntervalHBox);
        Pair<Component, Component> newStatusPair = new Pair<Component, Component>(statusLabel, new RequiredHBox(
            UCD.buildHBoxLeft(new Component[]
            {
                statusValueLabel, statusBtn
            }), false));
        Pair<Component, Component> newStartTimePair = new Pair<Component, Component>(startTimeLabel, startTimeValueHBox);
        Pair<Component, Component> newEndTimePair = new Pair<Component, Component>(endTimeLabel, endTimeValueHBox);
        
        // analyze top Pairs version
        List<Pair<Component, Component>> newTopPairs = new ArrayList<Pair<Component, Component>>(0);
        newTopPairs.add(getDevicePair());
        newTopPairs.add(samplingIntervalPair);
		// Use the new version v3historyIntervalPair label
        newTopPairs.add(historyIntervalPair);
        
        // analyze bottom Pairs
        List<Pair<Component, Component>> bottomPairs = new ArrayList<Pair<Component, Component>>(0);
        bottomPairs.add(newStatusPair);
        bottomPairs.add(newStartTimePair);
        bottomPairs.add(newEndTimePair);
        
        // layout the whole panel

        Box wholebox = UCD.buildVBoxTop(LayoutConstants.LINE_MARGIN_PIXEL, new Component[]
        {
            UCD.createRightKVPane(LayoutConstants.LINE_MARGIN_PIXEL, 0, newTopPairs),
            UCD.buildHBoxLeft(new Component[]{
                archiveDataCheckBox
            }),
            UCD.buildHBoxLeft(new Component[]{
                Box.createHorizontalStrut(6), archiveDatalabel
            }),
            UCD.buildHBoxLeft(new Component[]
            {
            autoStopDaysCheckBox, autoStopDaysHBox
            }),
            new ImgsAssembledPane.HorizonalSeparator(),
            UCD.createRightKVPane(LayoutConstants.LINE_MARGIN_PIXEL, bottomPairs)
        });
        setLayout(new BorderLayout());
        add(UCD.layComponentToTop(wholebox), BorderLayout.CENTER);
    }
    
    /**
     * Show data on UI.
     * 
     * @param data The data need to show in UI.
     * @param deviceIdTemp device id
     */
    public void setData(Map<Object, Object> data, String deviceIdTemp)
    {
        // The four strategy values are loaded only when all four keys are present; otherwise the
        // controls keep their values and only the switch state below is applied.
        Object isArchiveOnObject = data.get("isArchiveSwitchOn");
        Object samplingIntervalObject = data.get("samplingInterval");
        Object maxDays = data.get("statisticMaxDays");
        Object isAutoStop = data.get("isAutoStop");
        if (isArchiveOnObject != null && samplingIntervalObject != null && maxDays != null && isAutoStop != null)
        {
            // Values are expected as Long, with 1 meaning true.
            setArchieve(((Long) isArchiveOnObject).longValue() == 1);
            setInterval(((Long) samplingIntervalObject));
            // Must follow setInterval because the range comes from getInterval; in the older
            // layout, an interval of 300 shows (1–35).
            setStopDatasPomt();
            // Written after the range call, so in the split layout the value lands in the document
            // setStopDatasPomt just installed.
            setStopDays(((Long) maxDays).intValue());
            
            if (isSplitInterval(deviceIdTemp))
            {
                // handle historyIntervalObject
                Object historyInterval = data.get("archiveInterval");
                if (null != historyInterval)
                {
                    // Parsed through toString, so any value whose text is a plain integer works; a
                    // value not among the items selects the first item, 60.
                    setHistoryInterval(Long.parseLong(historyInterval.toString()));
                }
                
                setAutoStop(((Long) isAutoStop).longValue() == 1);
            }
        }
        
        // This key is read whether or not the four above were present, and is cast to Long.
        boolean isSwitchOn = ((Long) data.get("isPerformanceSwitchOn")).longValue() == 1;
        if (isSwitchOn)
        {
            // Running: show start and end times, let the button offer to close, and lock the
            // inputs.
            setBeginEndTime(data, deviceIdTemp);
            setStatus(true);
            closeOptionalSettings();
        }
        else
        {
            // Stopped: times read "--", the button offers to open, and the inputs become editable.
            setStatus(false);
            setBeginTime(null);
            setEndTime(null);
            openOptionalSettings();
        }
    }

    private void setBeginEndTime(Map<Object, Object> data, String deviceIdTemp)
    {
        // Each time is a Long millisecond value wrapped in java.sql.Time and formatted for the
        // device; a missing key shows "--".
        Object beginTime = data.get("switchStartTime");
        if (beginTime != null)
        {
            setBeginTime(CommonUtil.gmtToString(new Time(((Long) beginTime).longValue()), deviceIdTemp));
        }
        else
        {
            setBeginTime(null);
        }
        Object endTime = data.get("switchEndTime");
        if (endTime != null)
        {
            setEndTime(CommonUtil.gmtToString(new Time(((Long) endTime).longValue()), deviceIdTemp));
        }
        else
        {
            setEndTime(null);
        }
    }
    
    /**
     * Get the setting data from UI.
     * 
     * @return UI setting data 
     */
    public Map<Object, Object> getUISetting()
    {
        // Stays empty while statistics are running (startBtn false), so the caller gets no values
        // to apply.
        Map<Object, Object> strategy = new HashMap<Object, Object>(0);
        if (isStartBtn())
        {
            // Numbers go back as Long and booleans as 1L or 0L, matching what setData reads.
            strategy.put("samplingInterval", (long) getInterval());
            strategy.put("isArchiveSwitchOn", isArchieve() ? 1L : 0L);
            strategy.put("statisticMaxDays", (long) getStopDays());
            if(isSplit)
            {
                strategy.put("archiveInterval", (long) getHistoryInterval());	
                strategy.put("isAutoStop", isAutoStop() ? 1L : 0L);
            }
            else
            {
                // The older layout has no archive interval or auto stop controls, so the sampling
                // interval is reused and auto stop is always 1.
                strategy.put("archiveInterval", (long) getInterval());
                strategy.put("isAutoStop", 1L);
            }
        }
        return strategy;
    }
    
    /**
     * 
     * @return days
     */
    private int calcuStopDays()
    {
        // Integer arithmetic interval × 7 / 60: 60 gives 7, 90 gives 630 / 60 = 10, 300 gives 35,
        // 3600 gives 420.
        int sampleInterval = getInterval();
        return sampleInterval * 7 / 60;
    }
    
    /**
     * Show the range of STOP_STATISTIC.
     */
    public void setStopDatasPomt()
    {
        int sampleInterval = getInterval();
        String autoStopDays = "";
        int days;
        
        // The split layout uses a fixed maximum of 31; the older layout derives it from the
        // interval.
        if (isSplit)
        {
            days = 31;
        }
        else
        {
            // Out of 60–3600, including blank text, which getInterval reads as 0: shows "(--)",
            // clears the stop-days field, and returns before any range is built.
            if (sampleInterval < 60 || sampleInterval > 3600)
            {
                setStopDatasPomt("(--)");
                statDaysTextField.setText("");
                return;
            }
            days = calcuStopDays();
        }
        
        // Chinese locale uses "~", others an en dash; with days 35 this gives "(1~35)" or
        // "(1–35)".
        if ("zh".equals(ResourceManager.getLocale().getLanguage()))
        {
            // Simplified Chinese
            setStopDatasPomt("(1~" + days + ')');
        }
        else
        {
            setStopDatasPomt("(1\u2013" + days + ')');
        }
        
        // Digits only, values 1 to days, and at most as many characters as days has digits; for 31
        // that is 2.
        RegexDocument numberDocument = RegexDocument.createNumberDocument("[0-9]*", 1, days,
                String.valueOf(days).length(), false);
        if (isSplit)
        {
            // setDocument swaps in a new document, dropping the current content, so the text is
            // read first and written back afterwards.
            autoStopDays = autoStopDaysTextField.getText();
            autoStopDaysTextField.setDocument(numberDocument);
            autoStopDaysTextField.setText(autoStopDays);
        }
        else
        {
            // The older layout rewrites the same text unchanged and installs no document.
            autoStopDays = statDaysTextField.getText();
            statDaysTextField.setText(autoStopDays);
        }
        
        // Runs on every range refresh and keeps the status button out of keyboard focus.
        statusBtn.setFocusable(false);
    }
    
    /**
     * set status.
     * @param start the status
     */
    public void setStatus(boolean start)
    {
        if (start)
        {
            setStatusText(ResourceManager.getString("perfstat.realtime.statStrategy.openStatus"));
            statusBtn.setText(ResourceManager.getString("SYSTEM_PERFORMANCE_STATISTICS_CLOSE"));
            // startBtn records the next action of the button: false here means it would stop
            // statistics.
            startBtn = false;
        }
        else
        {
            setStatusText(ResourceManager.getString("perfstat.realtime.statStrategy.closeStatus"));
            statusBtn.setText(ResourceManager.getString("SYSTEM_PERFORMANCE_STATISTICS_OPEN"));
            startBtn = true;
        }
    }

    /**
     * Set status text.
     * 
     * @param text String
     */
	public void setStatusText(String text){
		statusValueLabel.setText(text);
	}
	
	/**
	 * 
	 * @return is start button
	 */
    public boolean isStartBtn()
    {
        return startBtn;
    }
    
    /**
     * 
     * @return interval
     */
    public int getInterval()
    {
    	if(isSplit){
    		// Casts the selected combo item to Integer.
    		return (Integer)samplingIntervalComboBox.getItemAt(samplingIntervalComboBox.getSelectedIndex());
    	}
        String interval = samplingIntervalTextField.getText();
        // Null or blank text gives 0, which setStopDatasPomt and doRealTimeTextField treat as out
        // of range.
        if (null == interval || "".equals(interval.trim()))
        {
            return 0;
        }
        return Integer.valueOf(samplingIntervalTextField.getText());
    }
    
    /**
     * Set the interval.
     * 
     * @param interval
     *            The value of Interval
     */
    public void setInterval(Long interval)
    {
    	if (isSplit){
    		// Linear search for the equal value; 15 selects index 2, and a value not listed leaves
    		// the previous selection.
    		for (int i = 0; i < samplingIntervalComboBox.getItemCount(); i++){
    			if (((Integer) samplingIntervalComboBox.getItemAt(i)).intValue() == interval.intValue()){
    				samplingIntervalComboBox.setSelectedIndex(i);
    				break;
    			}
    		}
    	}
    	else{
        // A null interval clears the text in the older layout.
        if (interval == null)
        {
        	samplingIntervalTextField.setText("");
        }
        else
        {
        	samplingIntervalTextField.setText(String.valueOf(interval));
        }
    }
    }
	
    /**
     * getHistoryInterval
     * 
     * @return interval
     */
    public int getHistoryInterval()
    {
        return ((Integer) historyIntervalComboBox.getSelectedItem()).intValue();
    }
	
    /**
     * setHistoryInterval
     * 
     * @param interval
     *            The value of HistoryInterval
     */
    public void setHistoryInterval(Long interval)
    {
        // Defaults to index 0, and the last match wins; 300 selects index 1, while 120 falls back
        // to 60.
        int index = 0;
        for (int i = 0 ; i < historyIntervalComboBox.getItemCount(); i++)
        {
            if (((Integer) historyIntervalComboBox.getItemAt(i)).intValue() == interval.intValue())
            {
                index = i;
            }
        }
        historyIntervalComboBox.setSelectedIndex(index);
    }
    
    /**
     * 
     * @return Archieve
     */
    public boolean isArchieve()
    {
        return archiveDataCheckBox.isSelected();
    }
    
    /**
     * setArchieve.
     * @param archieve the archieve you want to set
     */
    public void setArchieve(boolean archieve)
    {
        archiveDataCheckBox.setSelected(archieve);
    }
    
    /**
     * 
     * @return stop days
     */
    public int getStopDays()
    {
        String stopDatas;
        
        // Reads the stop-days field of the active layout; blank text gives 0.
        if (isSplit)
        {
            stopDatas = autoStopDaysTextField.getText();
        }
        else
        {
            stopDatas = statDaysTextField.getText();
        }
        
        if ("".equals(stopDatas.trim()))
        {
            return 0;
        }
        return Integer.valueOf(stopDatas).intValue();
    }
    
    /**
     * set stop days.
     * 
     * @param days stop days.
     */
    public void setStopDays(Integer days)
    {
        // A null value clears the field of the active layout.
        if (days == null)
        {
        	if (isSplit)
            {
                autoStopDaysTextField.setText("");
            }
        	else
        	{
        		statDaysTextField.setText("");
        	}
        }
        else
        {
        	if (isSplit)
            {
                autoStopDaysTextField.setText(String.valueOf(days));
            }
        	else
        	{
        		statDaysTextField.setText(String.valueOf(days));
        	}
        }
    }
    
    /**
     * getter autoStopDas
     * @return is auto stop
     */
    public boolean isAutoStop()
    {
        return autoStopDaysCheckBox.isSelected();
    }
    
    /**
     * set auto stop.
     * 
     * @param isAutoStop1 value to set
     */
    public void setAutoStop(boolean isAutoStop1)
    {
        autoStopDaysCheckBox.setSelected(isAutoStop1);
    }
    
    /**
     * add Action listener to buttons
     * 
     * @param actionListener ActionListener
     */
    public void addStatusBtnActionListener(ActionListener actionListener)
    {
        statusBtn.addActionListener(actionListener);
    }
    
    /**
     * show stop data points.
     * 
     * @param text param text
     */
    public void setStopDatasPomt(String text)
    {
        // Writes to the range label of the active layout.
        if(isSplit)
        {
            autoStopDaysRangeLabel.setText(text);
        }
        else
        {
            statDaysRangeLabel.setText(text);
        }
    }
	
    /**
     * Set begin time.
     * @param time the time you want to set
     */
	public void setBeginTime(String time) {
		// A null time shows "--" as a placeholder.
		if(null != time){
			startTimeValueLabel.setText(time);
		}else{
			startTimeValueLabel.setText("--");
		}
	}
	 
	/**
	 * If param time not null ,the time will be set to end time,
	 * else,set --; instead.
	 * @param time param time
	 */
	public void setEndTime(String time) {
		if(null != time){
			endTimeValueLabel.setText(time);
		}else{
			endTimeValueLabel.setText("--");
		}
	}
	
    /**
     * Open the optional settings.
     */    
	public void openOptionalSettings() {
					
		// Enables every editable control of the active layout plus the time rows.
		if(isSplit)
		{
			samplingIntervalComboBox.setEnabled(true);
			historyIntervalComboBox.setEnabled(true);
		
			autoStopDaysTextField.setEnabled(true);
			
			autoStopDaysCheckBox.setEnabled(true);
			archiveDataCheckBox.setEnabled(true);
		}
		else
		{
			samplingIntervalLabel.setEnabled(true);
			samplingIntervalTextField.setEnabled(true);
			samplingIntervalRangeLabel.setEnabled(true);
			archiveDataCheckBox.setEnabled(true);
			statDaysLabel.setEnabled(true);
			statDaysTextField.setEnabled(true);
			statDaysRangeLabel.setEnabled(true);
		}
		startTimeLabel.setEnabled(true);
		startTimeValueHBox.setEnabled(true);
		endTimeLabel.setEnabled(true);
		endTimeValueHBox.setEnabled(true);
	}
	
    /**
     * close the optional settings.
     */
	public void closeOptionalSettings() {
		// Disables the inputs but leaves the labels and time rows unchanged; the archive check box
		// is disabled in both layouts below.
		if(isSplit)
		{
		    samplingIntervalComboBox.setEnabled(false);
		    historyIntervalComboBox.setEnabled(false);
		
			autoStopDaysTextField.setEnabled(false);
			
			autoStopDaysCheckBox.setEnabled(false);
		}
		else{
			samplingIntervalTextField.setEnabled(false);
			samplingIntervalRangeLabel.setEnabled(false);
			statDaysTextField.setEnabled(false);
			statDaysRangeLabel.setEnabled(false);
		}
		archiveDataCheckBox.setEnabled(false);	
	}
	
    /**
     * Get the main components of the current layout version.
     * 
     * @return JComponent[] 
     */	
	public JComponent[] getAllComponent(){
		
		// Returns six components in a fixed order; the first and last differ by layout.
		if (isSplit)
		{
		    return new JComponent[]{
		        autoStopDaysTextField, archiveDataCheckBox, startTimeValueHBox, endTimeValueHBox, statusBtn, samplingIntervalComboBox
		    };
		}
		else
		{
		    return new JComponent[]{
		        statDaysTextField, archiveDataCheckBox, startTimeValueHBox, endTimeValueHBox, statusBtn, samplingIntervalTextField
		    };
		}
	}
    
    /**
     * Handle the focus lost event of samplingIntervalTextField.
     *
     * @return FocusListener
     */
    private FocusListener getFocusListenerForRealTimeTextField()
    {
        // Recomputes the stop-days range whenever the interval field loses focus.
        return new FocusListener()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                //  Set stop monitoring days
                doRealTimeTextField();
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                
            }
        };
    }
    
    /**
     * Handle the key released event of samplingIntervalTextField.
     *
     * @return KeyListener
     */
    private KeyListener getSamplingIntervalTextFieldKeyLisenter()
    {
        return new KeyListener()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                
            }

            @Override
            public void keyReleased(KeyEvent e)
            {
                // Recomputes the range on each key release, then clears the error mark on the
                // stop-days field of the active layout.
                doRealTimeTextField();
                if (isSplit)
                {
                    autoStopDaysTextField.setError(false);
                }
                else
                {
                    statDaysTextField.setError(false);
                }
            }

            @Override
            public void keyTyped(KeyEvent e)
            {
            }
        };
    }
    
    private void doRealTimeTextField()
    {
        // Set stop monitoring days
        int sampleInterval = getInterval();
        // Same 60–3600 check as setStopDatasPomt; blank text reads as 0 and shows "(--)".
        if (sampleInterval < 60 || sampleInterval > 3600)
        {
            setStopDatasPomt("(--)");
        }
        else
        {
            int days = calcuStopDays();
            // Sets the localized range text first, then setStopDatasPomt recomputes the days and
            // replaces the label with the numeric range form.
            setStopDatasPomt(
                    ResourceManager.getStringWithParams("perfstat.setting.monitoringDays.rangeFrom", Integer.valueOf(days)));
            setStopDatasPomt();
        }
    }
    
    /**
     * 
     * @return IsmTextField statDaysTextField
     */
    public IsmTextField getStatDaysTextField()
    {
        // The getters return whatever the active layout created, so fields of the other layout
        // return null.
        return statDaysTextField;
    }

    /**
     * 
     * @return IsmTextField samplingIntervalTextField
     */
    public IsmTextField getSamplingIntervalTextField()
    {
        return samplingIntervalTextField;
    }
    
    /**
     * 
     * @return IsmTextField autoStopDaysTextField
     */
    public IsmTextField getAutoStopDaysTextField()
    {
        return autoStopDaysTextField;
    }
    
    /**
     * 
     * @return JCheckBox archiveDataCheckBox
     */
    public JCheckBox getArchiveDataCheckBox()
    {
        return archiveDataCheckBox;
    }
    
    /**
     * 
     * @return JComboBox deviceComboBox
     */
    public JComboBox getDeviceComboBox()
    {
        return deviceComboBox;
    }

    /**
     * 
     * @return JLabel deviceValueLabel
     */
    public JLabel getDeviceValueLabel()
    {
        return deviceValueLabel;
    }
    
    /**
     * 
     * @return JComboBox samplingIntervalComboBox
     */
    public JComboBox getSamplingIntervalComboBox()
    {
        return samplingIntervalComboBox;
    }
    
    /**
     * 
     * @return JLabel historyIntervalLabel
     */
    public JLabel getHistoryIntervalLabel()
    {
        return historyIntervalLabel;
    }

    /**
     * 
     * @return JComboBox historyIntervalComboBox
     */
    public JComboBox getHistoryIntervalComboBox()
    {
        return historyIntervalComboBox;
    }

    /**
     * 
     * @return RequiredHBox historyIntervalHBox 
     */
    public RequiredHBox getHistoryIntervalHBox()
    {
        return historyIntervalHBox;
    }
}
