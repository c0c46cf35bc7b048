/*
 * Shows a row of per-level fault counts (critical, major, warning) as toolbar buttons and keeps
 * them current. Each device or fault notification from the event manager, and each change of which
 * devices are counted, starts a SwingWorker. The worker sums fault counts per level in the
 * background, then updates the button icons and text. The scope is held in countAll and
 * deviceIDList: in count-all mode it is the selected tree node's device or, if none is selected,
 * every launcher; otherwise it is the owners of the listed devices. Clicking a level button opens
 * the event manager frame for that level and the active launcher's device.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.Event.Identifier;
import com.huawei.ism.common.bean.Event.Level;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.armor.ArmorBorders;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 告警统计面板
 */
public class EventStatPane extends JPanel implements EventManagerListener
{

    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(EventStatPane.class);
    
    private static final long serialVersionUID = -6794646367327403784L;

    /**
     * Holds the label and the three level buttons; it is built at field initialization, so its
     * buttons exist before the constructor calls addHandler.
     */
    private EventStatLayout layout = new EventStatLayout();

    /**
     * Devices counted when countAll is false; countEvents replaces its contents each time. The
     * background count reads it through a copy.
     */
    private List<String> deviceIDList = new ArrayList<String>(0);

    /**
     * When true, the scope comes from the tree selection or from all launchers rather than from
     * deviceIDList; it starts true, so the first count uses that scope.
     */
    private boolean countAll = true;

    /**
     * 构造器
     */
    public EventStatPane()
    {
        // Layout comes first, then handlers, which need the buttons the layout built; the listener
        // is registered before the first count, so later notifications trigger recounts.
        doUILayout();
        addHandler();
        SwingUtil.setName(this);
        EventManager.getInstance().addEventManagerListener(this);
        reCountEvents();
    }

    /**
     * 删除设备
     * 
     * @param deviceIDs
     *            设备ID列表
     */
    @Override
    public void fireSourceRemoved(String... deviceIDs)
    {
        // When a device subset is counted, a recount happens only if one of the removed IDs is in
        // that subset; in count-all mode every removal leads to a recount.
        if (!countAll)
        {
            boolean reCount = false;
            for (String deviceID : deviceIDs)
            {
                if (deviceIDList.contains(deviceID))
                {
                    reCount = true;
                    break;
                }
            }
            if (reCount)
            {
                reCountEvents();
            }
        }
        else
        {
            // In count-all mode every removal starts a new count.
            reCountEvents();
        }
    }

    /**
     * 添加进来的设备如果选择父节点，需要统计所有事件。
     * 
     * @param sourceIDs
     *            String[]
     */
    @Override
    public void fireSourceAdded(String... sourceIDs)
    {
        // Only count-all mode recounts on added sources; while a device list is set, additions are
        // ignored here.
        if (countAll)
        {
            reCountEvents();
        }
    }

    /**
     * 接收到一组故障事件的添加通知
     * 
     * @param events
     *            故障事件集合
     */
    @Override
    public void fireFaultEventsAdded(Collection<Event> events)
    {
        // Any fault change recounts from scratch rather than adjusting the totals by the given
        // events; removal, update and clearing do the same.
        reCountEvents();
    }

    /**
     * 接收到一组故障事件的移除通知
     * 
     * @param events
     *            故障事件集合
     */
    @Override
    public void fireFaultEventRemoved(Collection<Event> events)
    {
        reCountEvents();
    }

    /**
     * 接收到一组故障事件的更新通知
     * 
     * @param events
     *            故障事件集合
     */
    @Override
    public void fireFaultEventUpdated(Collection<Event> events)
    {
        reCountEvents();
    }

    @Override
    public void fireEventsAdded(List<Event> events)
    {
        
    }

    /**
     * 清除故障事件的通知
     * 
     * @param events
     *            故障事件集合
     */
    @Override
    public void fireFaultCleared(Collection<Event> events,
            Map<Identifier, Long> failedMap)
    {
        reCountEvents();
    }

    /**
     * 页面布局
     */
    private void doUILayout()
    {
        // Non-opaque, like the inner layout panel, so the host's background shows through.
        setOpaque(false);
        setLayout(new BorderLayout());
        add(layout, BorderLayout.CENTER);
    }

    /**
     * 添加事件处理
     */
    protected void addHandler()
    {
        // Wires one click handler per map entry, so every button the layout created gets one.
        Map<Level, ToolBarButton> buttonMap = layout.getButtonMap();
        ToolBarButton levelButton = null;
        Level level = null;
        for (Entry<Level, ToolBarButton> entry : buttonMap.entrySet())
        {
            level = entry.getKey();
            levelButton = entry.getValue();
            addLevelClickHandler(levelButton, level);
        }
    }

    /**
     * 添加按钮的点击事件处理
     * 
     * @param levelButton
     *            工具按钮
     * @param level
     *            级别
     */
    private void addLevelClickHandler(ToolBarButton levelButton,
            final Level level)
    {
        levelButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The device ID is read at click time from the active launcher and is null when no
                // launcher is active.
                EventManagerFrame.showFrame(level, getDeviceID());
            }
        });
    }

    /**
     * 统计所有事件
     */
    public void countAllEvents()
    {
        // Does nothing when already in count-all mode, so repeated calls start no extra workers.
        if (!countAll)
        {
            countAll = true;
            deviceIDList.clear();
            EventStatWorker work = new EventStatWorker();
            work.execute();
        }
    }

    /**
     * 设置一个需要统计的设备
     * 
     * @param device
     *            String
     */
    public void countEvents(String device)
    {
        // The list is cleared first, so the contains check is always true and the device is always
        // added and recounted; only one device is kept. countAll is reset before the worker
        // starts, so the worker counts this device.
        countAll = false;
        deviceIDList.clear();
        if (!deviceIDList.contains(device) || countAll)
        {
            deviceIDList.add(device);
            reCountEvents();
        }
    }

    /**
     * 设置一批需要统计的设备
     * 
     * @param devices
     *            Collection<String>
     */
    public void countEvents(Collection<String> devices)
    {
        // An empty collection leaves deviceIDList empty, so the totals drop to zero.
        countAll = false;
        deviceIDList.clear();
        // Duplicates are not removed; duplicate IDs resolve to the same owner launcher, and the
        // set in getDeviceListForCounting collapses its device IDs.
        deviceIDList.addAll(devices);
        reCountEvents();
    }

    public void reCountEvents()
    {
        // A new worker per call, since a SwingWorker executes only once; several may run at a
        // time, and each applies its own result in done.
        EventStatWorker work = new EventStatWorker();
        work.execute();
    }

    protected String getDeviceID()
    {
        String deviceID = null;
        // Yields null when no launcher is active instead of failing.
        Launcher launcher = LauncherManager.getInstance().getActivedLauncher();
        if (null != launcher)
        {
            deviceID = launcher.getDeviceID();
        }
        return deviceID;
    }

    protected Map<Level, ToolBarButton> getButtons()
    {
        // Returns the layout's own map object, so changes by callers affect the panel.
        return layout.getButtonMap();
    }

    /**
     * 事件统计的面板
     */
    static class EventStatLayout extends JPanel
    {

        private static final long serialVersionUID = 6750600545554352589L;

        private static final int BUTTON_GAP = 5;

        private static final int LABEL_BUTTON_GAP = 4;

        /**
         * The static maps are filled once in the static block before any instance exists;
         * createToolBarButton and updateIcon look icons up by level.
         */
        private static Map<Level, ImageIcon> flashIconMap = new HashMap<Level, ImageIcon>(
                0);

        private static Map<Level, Icon> grayIconMap = new HashMap<Level, Icon>(
                0);

        private static Map<Level, ImageIcon> normalIconMap = new HashMap<Level, ImageIcon>(
                0);

        static
        {
            // Gray and normal entries load the same image names; they differ only in which button
            // slots updateIcon puts them in.
            grayIconMap.put(Level.CRITICAL, ResourceManager
                    .getImage("alarm_statistic_critical.png"));
            grayIconMap.put(Level.MAJOR, ResourceManager
                    .getImage("alarm_statistic_major.png"));
            grayIconMap.put(Level.WARNING, ResourceManager
                    .getImage("alarm_statistic_warning.png"));

            normalIconMap.put(Level.CRITICAL, ResourceManager
                    .getImage("alarm_statistic_critical.png"));
            normalIconMap.put(Level.MAJOR, ResourceManager
                    .getImage("alarm_statistic_major.png"));
            normalIconMap.put(Level.WARNING, ResourceManager
                    .getImage("alarm_statistic_warning.png"));

            flashIconMap.put(Level.CRITICAL,
                    ResourceManager.getImage("critical_flash.gif"));
            flashIconMap.put(Level.MAJOR,
                    ResourceManager.getImage("major_flash.gif"));
            flashIconMap.put(Level.WARNING,
                    ResourceManager.getImage("warning_flash.gif"));
        }

        private JLabel statisticLabel = new JLabel(ResourceManager
                .getString("ALARM_STATISTIC_PANE_ALARM_STATISTIC"));

        /**
         * Filled by createToolBarButton for the three levels; getLayoutBox reads it, so the
         * buttons must be created first.
         */
        private Map<Level, ToolBarButton> buttonMap = new HashMap<Level, ToolBarButton>(
                0);

        /**
         * 构造器
         */
        public EventStatLayout()
        {
            doUILayout();
        }

        private void doUILayout()
        {
            setOpaque(false);
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            Box staticBox = Box.createHorizontalBox();
            // Must run before getLayoutBox, which takes the buttons out of buttonMap.
            setAlarmIconLabel();
            staticBox.add(getLayoutBox());
            add(staticBox);
        }

        /**
         * 更新Icon
         * 
         * @param level
         *            Level
         * @param count
         *            int
         */
        public void updateIcon(Level level, int count)
        {
            // Null or unknown levels are ignored; only the three created levels have buttons.
            if (null == level || !buttonMap.containsKey(level))
            {
                return;
            }

            Icon grayIcon = grayIconMap.get(level);
            Icon normIcon = normalIconMap.get(level);
            Icon flashIcon = flashIconMap.get(level);
            ToolBarButton button = buttonMap.get(level);

            // 更新
            if (count == 0)
            {
                // Zero faults puts the gray icon in both the resting and rollover slots, so the
                // button does not change on hover.
                setButtonIcon(button, grayIcon, grayIcon);
            }
            else
            {
                // With faults, the flash icon shows at rest and the normal icon shows on hover,
                // press or selection.
                setButtonIcon(button, flashIcon, normIcon);
            }

            // 设置text
            String prefix = level.toString();
            // The text is the level's string form, a space, then the count; for example, a count
            // of 7 gives the level string followed by " 7".
            String text = prefix + ' ' + count;
            button.setText(text);
        }

        private void setButtonIcon(ToolBarButton button, Icon normalIcon,
                Icon rolloverIcon)
        {
            if (null != button)
            {
                // The disabled state shares the resting icon, and the selected and pressed states
                // share the rollover icon, so the two icons cover every button state.
                button.setIcon(normalIcon);
                button.setDisabledIcon(normalIcon);
                button.setRolloverIcon(rolloverIcon);
                button.setRolloverSelectedIcon(rolloverIcon);
                button.setSelectedIcon(rolloverIcon);
                button.setPressedIcon(rolloverIcon);
            }
        }

        Box getLayoutBox()
        {
            Box statBox = Box.createHorizontalBox();

            // Left to right: the label, a small gap, then the critical, major and warning buttons,
            // each followed by BUTTON_GAP.
            statBox.add(statisticLabel);

            statBox.add(Box.createHorizontalStrut(LABEL_BUTTON_GAP));

            // critical
            statBox.add(createLevelBox(Level.CRITICAL));

            // major
            statBox.add(createLevelBox(Level.MAJOR));

            // warnning

            Box statLevelBox = Box.createHorizontalBox();
            statLevelBox.add(buttonMap.get(Level.WARNING));

            statBox.add(createLevelBox(Level.WARNING));

            return statBox;
        }

        private Box createLevelBox(Level level)
        {
            Box statLevelBox = Box.createHorizontalBox();
            statLevelBox.add(buttonMap.get(level));
            statLevelBox.add(Box.createHorizontalStrut(BUTTON_GAP));
            return statLevelBox;
        }

        private void setAlarmIconLabel()
        {
            createToolBarButton(Level.CRITICAL);
            createToolBarButton(Level.MAJOR);
            createToolBarButton(Level.WARNING);
        }

        private void createToolBarButton(Level level)
        {
            // Starts with the gray icon, which matches a zero count until the first worker
            // finishes.
            ToolBarButton levelButton = new ToolBarButton(grayIconMap.get(level));
            // Armor and unify styles use white text, and unify also swaps the label text and hides
            // the button border; other styles use the IsmBorders toolbar border. The shared label
            // is restyled once per button with the same settings.
            if (IsmPlafUtils.isArmorStyle())
            {
                statisticLabel.setForeground(Color.WHITE);
                levelButton.setForeground(Color.WHITE);
                levelButton.setBorder(ArmorBorders.getToolBarButtonBorder(true));
            }
            else if (IsmPlafUtils.isUnifyStyle())
            {
                statisticLabel
                        .setText(ResourceManager.getStringWithColon("FEATURE.NAME.ALARM"));
                statisticLabel.setForeground(Color.WHITE);

                levelButton.setForeground(Color.WHITE);
                levelButton.setBorderPainted(false);
            }
            else
            {
                levelButton
                        .setBorder(IsmBorders.getToolBarButtonBorder(true));
            }
            buttonMap.put(level, levelButton);
            // The rollover slots start with the flash icon; updateIcon overwrites them on each
            // count.
            levelButton.setRolloverIcon(flashIconMap.get(level));
            levelButton.setRolloverSelectedIcon(flashIconMap.get(level));
        }

        public Map<Level, ToolBarButton> getButtonMap()
        {
            return buttonMap;
        }
    }

    /**
     * 事件统计的后台处理线程
     */
    class EventStatWorker extends SwingWorker<Map<Level, Integer>, Object>
    {
        @Override
        protected Map<Level, Integer> doInBackground() throws Exception
        {
            // Runs on a worker thread and reads countAll and deviceIDList from there.
            return countFaultByLevel();
        }

        @Override
        public void done()
        {
            try
            {
                // done runs on the event dispatch thread, so the button updates happen there; get
                // rethrows any exception from the count, which is logged while the buttons keep
                // their previous state.
                Map<Level, Integer> eventStatMap = get();
                updateEventCount(eventStatMap);
            }
            catch (Exception e)
            {
                LOGGER.error("Stat Alarm error:"+e.getMessage(), e);
            }
        }

        private void updateEventCount(Map<Level, Integer> eventStatMap)
        {
            int criticalCount = eventStatMap.get(Level.CRITICAL);
            int majorCount = eventStatMap.get(Level.MAJOR);
            int warningCount = eventStatMap.get(Level.WARNING);
            layout.updateIcon(Level.CRITICAL, criticalCount);
            layout.updateIcon(Level.MAJOR, majorCount);
            layout.updateIcon(Level.WARNING, warningCount);
        }
    }

    /**
     * 分类(级别)统计:按当前选择的设备列表进行统计
     * 
     * @return 统计结果
     */
    private Map<Level, Integer> countFaultByLevel()
    {
        int criticalCount = 0;
        int majorCount = 0;
        int warningCount = 0;

        // 级别过滤器
        EventFilter criticalFilter = EventFilter
                .createLevelFilter(Level.CRITICAL);
        EventFilter majorFilter = EventFilter.createLevelFilter(Level.MAJOR);
        EventFilter warningFilter = EventFilter
                .createLevelFilter(Level.WARNING);

        // 采集数据的设备列表
        Collection<String> deviceIDs = getDeviceListForCounting();
        // 设备过滤器
        EventFilter deviceFilter = null;
        // 针对单个设备的故障统计
        for (String deviceID : deviceIDs)
        {
            deviceFilter = EventFilter.createDeviceFilter(deviceID);
            // Each device adds its own count per level; for example, devices with 2 and 3 critical
            // faults give criticalCount 5. An empty device collection leaves all three counts at
            // 0.
            criticalCount += EventManager.getInstance().getFaultCount(
                    EventFilter.andFilter(deviceFilter, criticalFilter));
            majorCount += EventManager.getInstance().getFaultCount(
                    EventFilter.andFilter(deviceFilter, majorFilter));
            warningCount += EventManager.getInstance().getFaultCount(
                    EventFilter.andFilter(deviceFilter, warningFilter));
        }
        // All three levels are always put, which the unboxing in updateEventCount and shouldBuzz
        // depends on.
        Map<Level, Integer> map = new HashMap<Level, Integer>(0);
        map.put(Level.CRITICAL, criticalCount);
        map.put(Level.MAJOR, majorCount);
        map.put(Level.WARNING, warningCount);
        return map;
    }

    /**
     * 判断是否需要进行声音告警
     * 
     * @param eventCountResultMap
     *            Map<Level,Integer>
     * @return boolean
     */
    public boolean shouldBuzz(Map<Level, Integer> eventCountResultMap)
    {
        EventBuzzHandle buzz = EventBuzzHandle.getInstance();

        // Expects all three levels to be present, as countFaultByLevel supplies them.
        int criticalCount = eventCountResultMap.get(Level.CRITICAL);
        int majorCount = eventCountResultMap.get(Level.MAJOR);
        int warningCount = eventCountResultMap.get(Level.WARNING);

        int cnt = 0;
        // 按声音告警的级别设置统计需要告警的数量
        switch (buzz.getLevel())
        {
        // Levels -1 and 3 count all three levels, 5 counts critical and major, and 6 counts only
        // critical; any other value leaves cnt at 0 and returns false. For example, 0 critical, 2
        // major and 1 warning give true for 5 but false for 6.
        case -1:
        case 3:
        {
            cnt = criticalCount + majorCount + warningCount;
            break;
        }
        case 5:
        {
            cnt = criticalCount + majorCount;
            break;
        }
        case 6:
        {
            cnt = criticalCount;
            break;
        }
        default:
        }

        return cnt > 0;
    }

    /**
     * 获取当前已加载的设备列表
     * 
     * @return 设备列表
     */
    private Collection<String> getDeviceListForCounting()
    {
        // The selection is read in every mode but is used only in count-all mode.
        IsmTreeNode selectNode = Framework.getInstance().getSelectionNode();

        Set<String> deviceIDs = new HashSet<String>(0);
        List<Launcher> launchers = new ArrayList<Launcher>(0);

        // 统计设置的设备
        if (!countAll)
        {
            // Loops over a copy rather than the live list, which countEvents can clear and refill.
            for (String deviceID : new ArrayList<String>(deviceIDList))
            {
                // Each listed device is mapped to its owning launcher; a null owner is skipped
                // below.
                launchers.add(LauncherManager.getInstance().findDeviceOwner(deviceID));
            }
        }
        // 如果当前选择的对象属于具体设备
        else if (null != selectNode && null != selectNode.getDeviceID())
        {
            // 获取到Launcher对象
            launchers.add(LauncherManager.getInstance().findDeviceOwner(
                    selectNode.getDeviceID()));
        }
        else
        {
            // 没有选择对象，则使用所有的
            launchers.addAll(LauncherManager.getInstance().getAllLauncher());
        }

        // 遍历Launcher对象，分别从中读取设备ID列表
        for (Launcher launcher : launchers)
        {
            // A null launcher, from a device with no owner, contributes nothing.
            if (null == launcher)
            {
                continue;
            }
            for (EventProcessor processor : launcher.getEventProcessor())
            {
                if (null == processor)
                {
                    continue;
                }
                // The count covers every device with an event processor on the chosen launchers,
                // not only the listed IDs; the set collapses repeats, so two listed devices of one
                // launcher add its IDs once.
                deviceIDs.add(processor.getDeviceID());
            }
        }

        return deviceIDs;
    }

}
