/*
 * Shows the full details of one alarm event in a fixed-size, document-modal dialog with Close and
 * Help buttons. The upper half of a vertical split holds a two-column key/value table: source
 * device, serial number, hexadecimal event ID, level, start time, recovery time and description.
 * The lower half holds a read-only, word-wrapped text area with the event detail followed by its
 * repair suggestion. Times are shown in the device's time zone when a launcher exists for the
 * event's device, and in the JVM default zone otherwise. The Help button links to event help only
 * for fault events whose device is not an N8000; otherwise it is greyed out.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.TimeUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class EventDetailDialog extends IsmDialog
{
    private static final long serialVersionUID = -6874652137109782298L;
    
    /**
     * ASCII colon, placed after the repair label for every locale except simplified Chinese.
     */
    private static final String COLON = ":";
    
    /**
     * Full-width colon, used after the repair label when the locale is simplified Chinese.
     */
    private static final String COLON_ZH = "：";
    
    /**
     * The labels are static, so they are resolved once, in the locale active when the class is
     * initialised.
     */
    private static final String SOURCE = ResourceManager.getString("ALARM_TABLE_MODEL_SOURCE");

    private static final String LEVEL = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_LEVEL");

    private static final String ALARMNO = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_NO");

    private static final String ALARMID = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_ID");

    private static final String DESC = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_DESC");

    private static final String START = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_START_TIME");

    private static final String END = ResourceManager.getString("ALARM_TABLE_MODEL_ALARM_RECOVER_TIME");
    
    /**
     * 表格标题
     */
    private static final String TH_NAME_KEY = ResourceManager.getString("COMMON.TXT.KEY");
    
    /**
     * 表格标题
     */
    private static final String TH_NAME_VAL = ResourceManager.getString("COMMON.TXT.VALUE");
    
    /**
     * 构造函数
     * @param parentDialog 父窗口
     * @param event 告警事件
     */
    public EventDetailDialog(Window parentDialog, Event event)
    {
        // Close and Help are the only two buttons; Help is later linked or disabled by doHelpTask.
        super(parentDialog, ResourceManager.getString("COMMON.TXT.DETAIL"), ECommonButton.Close, ECommonButton.Help);
        initLayout(event);
        setSize(new Dimension(700, 600));
        setResizable(false);
        // Centering on the parent is skipped when the dialog has no graphics configuration.
        if (getGraphicsConfiguration() != null)
        {
            SwingUtil.putParentCenter(this, parentDialog);
        }
        
        // 设置为默认的按钮.
        getRootPane().setDefaultButton(getButtonBy(ECommonButton.Close));
        // DOCUMENT_MODAL blocks input only to windows in the parent's document hierarchy, not to
        // the whole application.
        setModalityType(ModalityType.DOCUMENT_MODAL);
    }
    
    /**
     * 初始化布局.
     * @param event
     */
    private void initLayout(Event event)
    {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        getDialogContentPane().add(splitPane);
        
        // 设置空心边框
        getDialogContentPane().setBorder(UCD.createEmptyBorder());
        
        // Fixed starting position; the proportional call further down recomputes the position from
        // the split pane's current size.
        splitPane.setDividerLocation(140);
        
        // 上部.
        TableScrollPane tableScrollPane = createTable(event);
        // The minimum size limits how far the divider can shrink the table.
        tableScrollPane.setMinimumSize(new Dimension(300, 204));
        splitPane.setLeftComponent(tableScrollPane);
        
        // 下部.
        JPanel detailPane = new JPanel(new BorderLayout());
        detailPane.setOpaque(false);
        detailPane.setBorder(new EmptyBorder(5, 0, 0, 0));
        splitPane.setRightComponent(detailPane);
        
        splitPane.setDividerLocation(0.5);
        
        JLabel label = new JLabel(ResourceManager.getString("ALARM_MANAGE_REASON"));
        detailPane.add(label, BorderLayout.NORTH);
        
        JScrollPane textScrollPane = new JScrollPane(createTextArea(event));
        detailPane.add(textScrollPane, BorderLayout.CENTER);
        
        // 为帮助按钮添加监听地址
        doHelpTask(event);
        
        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
    }
    
    /**
     * 帮助任务
     * @param event 告警事件
     */
    private void doHelpTask(Event event)
    {
        // 只处理故障类告警
        if (null != event && event.getLevel().isFault())
        {
            // 获取设备
            Launcher launcher = LauncherManager.getInstance().getLauncher(event.getIdentifier().getDeviceID());
            // N8000设备无告警帮助入口
            if (null != launcher && DeviceType.N8000.equals(launcher.getDeviceContext().getDeviceType()))
            {
                // 帮助按钮置灰
                setButtonState(ECommonButton.Help, false);
            }
            else
            {
                // Formats the ID as upper-case hexadecimal with a 0x prefix, for example 4096
                // becomes "0x1000". This is the same form shown in the table.
                String eventID = "0x" + Long.toHexString(event.getEventID()).toUpperCase(ResourceManager.getLocale());
                
                // Help is looked up by the hex event ID together with the source device ID.
                HelpManager.getInstance().linkEventHelp(getButtonBy(ECommonButton.Help),
                    eventID,
                    event.getIdentifier().getDeviceID());
            }
        }
        else
        {
            // 非故障告警，帮助按钮置灰
            setButtonState(ECommonButton.Help, false);
        }
    }
    
    private TableScrollPane createTable(Event event)
    {
        // The header order fixes column 0 as the key and column 1 as the value, matching idxKey
        // and idxVal in convertToTableRow.
        DefaultTableModel model = new DefaultTableModel(new String[] {TH_NAME_KEY, TH_NAME_VAL});
        final IsmTable table = new IsmTable(model);
        TableScrollPane tableScrollPane = new TableScrollPane(table, false, false, false);
        // The table cannot take focus, so keyboard focus stays on the dialog buttons.
        table.setFocusable(false);
        List<TableRow> tableRows = convertToTableRow(event);
        // The model takes an array, so the row list is copied into one sized to the list.
        model.setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
        
        // Preferred widths of 80 and 400 give most of the table's width to the values.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(400);
        
        return tableScrollPane;
    }
    
    private JTextArea createTextArea(Event event)
    {
        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setText(getDetailInfo(event));
        textArea.setBorder(UCD.createEmptyBorder(4));
        // Putting the caret at 0 keeps the view at the top after setText; otherwise it could open
        // scrolled to the end of long text.
        textArea.setCaretPosition(0);
        return textArea;
    }
    
    /**
     * Builds rows in a fixed order. The source row appears only when a launcher is found, and the
     * recovery row only when the event has recovered. A null event gives an empty list. Example:
     * an unrecovered event of an unknown device gives five rows: serial number, ID, level, start
     * time and description.
     */
    private List<TableRow> convertToTableRow(Event event)
    {
       List<TableRow> rows = new ArrayList<TableRow>(0);
        if (null != event)
        {
            int idxKey = 0;
            int idxVal = 1;
            
            // Picked once and reused for both times, so the start and recovery times are shown in
            // the same zone.
            TimeZone zone;

            Launcher launcher =
                LauncherManager.getInstance().getLauncher(event.getIdentifier().getDeviceID());

            if (null != launcher)
            {
                TableRow<String, String> sourceRow = new DefaultTableRow<String, String>(2, SOURCE);
                sourceRow.setValueAt(idxKey, SOURCE);
                sourceRow.setValueAt(idxVal, launcher.getDeviceName());
                rows.add(sourceRow);
            }
            
            TableRow<String, String> snRow = new DefaultTableRow<String, String>(2, ALARMNO);
            // The serial number comes from the event identifier, which is separate from the event
            // ID in the next row.
            long sn = event.getIdentifier().getEventSN();
            String snNum = String.valueOf(sn);
            snRow.setValueAt(idxKey, ALARMNO);
            snRow.setValueAt(idxVal, snNum);
            rows.add(snRow);
            
            TableRow<String, String> eventIDRow = new DefaultTableRow<String, String>(2, ALARMID);
            String eventID = "0x" + Long.toHexString(event.getEventID()).toUpperCase(ResourceManager.getLocale());
            eventIDRow.setValueAt(idxKey, ALARMID);
            eventIDRow.setValueAt(idxVal, eventID);
            rows.add(eventIDRow);
            
            Event.Level level = event.getLevel();
            TableRow<String, String> levelRow = new DefaultTableRow<String, String>(2, LEVEL);
            levelRow.setValueAt(idxKey, LEVEL);
            levelRow.setValueAt(idxVal, level.toString());
            rows.add(levelRow);
            
            /* 创建时间 */
            zone = (launcher != null) ? launcher.getDeviceTimeZone() : TimeZone.getDefault();
            // The event start time is treated as GMT and converted to the chosen zone for display.
            String startTime = TimeUtil.gmtToString(event.getStartTime(), zone);
            
            TableRow<String, String> startTimeRow = new DefaultTableRow<String, String>(2, START);
            startTimeRow.setValueAt(idxKey, START);
            startTimeRow.setValueAt(idxVal, startTime);
            rows.add(startTimeRow);
            
            /* 恢复时间 */
            if (event.isRecovered())
            {
                // Formatted with the same zone as the start time.
                String recoverTime = TimeUtil.gmtToString(event.getRecoverTime(), zone);
                
                TableRow<String, String> recoverTimeRow = new DefaultTableRow<String, String>(2, END);
                recoverTimeRow.setValueAt(idxKey, END);
                recoverTimeRow.setValueAt(idxVal, recoverTime);
                rows.add(recoverTimeRow);
            }
            
            TableRow<String, String> descRow = new DefaultTableRow<String, String>(2, DESC);
            descRow.setValueAt(idxKey, DESC);
            // The description row is always last.
            descRow.setValueAt(idxVal, event.getDescription());
            rows.add(descRow);
            
        }
        
        return rows;
    }
    
    /**
     * 获取故障原因
     * @param event 故障事件
     * @return 故障信息
     */
    private String getDetailInfo(Event event)
    {
        // Builds the detail text, then appends a blank line, the localised repair label, a colon
        // and a newline, and finally the suggestion. A null event gives an empty string.
        StringBuffer buffer = new StringBuffer();
        
        buffer.append(null == event ? "" : event.getDetail());
        
        String suggestion = null == event ? "" : event.getSuggestion();
        
        // An empty suggestion leaves only the detail text, with no repair section.
        if (!"".equals(suggestion))
        {
            // Two separators put a blank line between the detail text and the repair section.
            buffer.append(System.lineSeparator());
            buffer.append(System.lineSeparator());
            buffer.append(ResourceManager.getString("ALARM_REPAIR_INFO"));
            // The label is followed by a full-width colon only for simplified Chinese; every other
            // locale gets an ASCII colon.
            if(ResourceManager.getLocale().equals(Locale.SIMPLIFIED_CHINESE))
            {
                buffer.append(COLON_ZH);
            }
            else
            {
               buffer.append(COLON); 
            }
            buffer.append('\n');
            buffer.append(suggestion);
        }
        
        return buffer.toString();
    }
}
