/*
 * Builds an upgrade panel: an image on the left, and on the right a prompt text area, an optional
 * "extract package" link row, a two-column table of devices and an upgrade button beneath it, with
 * a close and help bar along the bottom. The constructor creates components, lays them out, loads
 * data, then adds listeners, in that order. Because initData and infoBoxes run inside this
 * constructor, the three abstract hooks are called before any subclass constructor body has run.
 * The upgrade button is enabled only while a table row is selected. Callers attach behaviour by
 * passing Swing Actions, which are forwarded each click.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 整合的升级界面的基础布局
 */
public abstract class IntegratedUpgradeLayout extends JPanel {

    private static final long serialVersionUID = 1L;
    
    /**
     * Column headers for the device table; its length (2) also sets the cell count of every row
     * built in initData, where index 0 holds the name and index 1 the type description.
     */
    private static final String[] DEVICE_MODEL_NAME = {
        ResourceManager.getString("COMPONENT_NAME"),
        ResourceManager.getString("COMPONENT_TYPE")};

    /**
     * 下一步按钮
     */
    private JButton upgradeButton;

    /**
     * 取消按钮
     */
    private JButton cancelButton;

    /**
     * 帮助按钮
     */
    private JButton helpButton;

    /**
     * 显示提取升级包（超链接）
     */
    private JLabel extractLable;
    
    /**
     * 设备列表表格
     */
    private IsmTable deviceListTable;
    
    /**
     * 设备列表表格模型
     */
    private DefaultTableModel deviceTableModel;
    /**
     * Device ID given to the constructor, readable by subclasses only through getDeviceID.
     */
    private String device;
    
    /**
     * 左侧图片
     */
    private ImageIcon leftImage;
    /**
     * Shows the text from getUpgradePrompt at the top of the right-hand column.
     */
    private IsmTextArea textArea;
    
    /**
     * 构造升级向导
     */
    public IntegratedUpgradeLayout(String deviceID) {
        // Stored before anything else, so the abstract hooks called later in this constructor can
        // already read getDeviceID.
        this.device = deviceID;
        // initUI places the buttons, table and image made here, initData fills the model made
        // here, and addListeners reads the table, so this order must be kept.
        initComponent();
        initUI();
        initData();
        addListeners();
    }

    /**
     * 初始化组件
     */
    private void initComponent() {
        String imgName = "wizard_step_bg.png";
        // The armor look and feel uses its own image; the image height later fixes the height of
        // the content area.
        if (IsmPlafUtils.LAFStyle.armor == IsmPlafUtils.getLAFStyle()) {
            imgName = "wizard_step_bg_armor.png";
        }
        this.leftImage = ResourceManager.getImage(imgName);
        this.textArea = new IsmTextArea();
        
        extractLable = new JLabel();
        // The HTML underline and blue colour make the label look like a link; it is reachable
        // through getExtractLable for attaching a mouse handler.
        extractLable.setText("<html><u>"
                + ResourceManager.getString("UPGRADE_EXTRACT") + "</html>");
        extractLable.setForeground(Color.BLUE);
        
        this.upgradeButton = UCD.createButton(
                ResourceManager.getString("UPGRADE_BUTTON"), 'U');
        // Stays disabled until controlUpgradeButtonStatus sees a selected row.
        this.upgradeButton.setEnabled(false);
        this.cancelButton = UCD.createButton(
                ResourceManager.getString("ALARM_DIALOG_CLOSE"), 'L');
        this.helpButton = UCD.createButton(
                ResourceManager.getString("COMMON_HELP"), 'H');
        
        // The model starts with only the headers; rows come from initData.
        this.deviceTableModel = new DefaultTableModel(DEVICE_MODEL_NAME);
        this.deviceListTable = new IsmTable(deviceTableModel);
    }

    /**
     * 界面布局
     */
    private void initUI() {
        Box contentBox = getTopBox();
        Box southBox = getBottomButtonBox();
        southBox.setBackground(new Color(0xf4f6fa));

        // BoxLayout ignores the BorderLayout constraints passed below, so children stack top to
        // bottom in add order: content, button bar, then glue that takes up spare height.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(contentBox, BorderLayout.CENTER);
        add(southBox, BorderLayout.SOUTH);
        add(Box.createGlue());
    }

    /**
     * Glue pushes close and help to the right edge, with 10 pixels between them and 12 at the
     * right; a separator and 12-pixel gaps above and below frame the row.
     */
    private Box getBottomButtonBox() {
        Box buttonPanelHorizontalBox = Box.createHorizontalBox();
        buttonPanelHorizontalBox.add(Box.createHorizontalGlue());
        buttonPanelHorizontalBox.add(this.cancelButton);
        buttonPanelHorizontalBox.add(Box.createHorizontalStrut(10));
        buttonPanelHorizontalBox.add(this.helpButton);
        buttonPanelHorizontalBox.add(Box.createHorizontalStrut(12));
        buttonPanelHorizontalBox.setBackground(new Color(0xd0dcea));

        Box southBox = Box.createVerticalBox();
        southBox.add(new JSeparator());
        southBox.add(Box.createVerticalStrut(12));
        southBox.add(buttonPanelHorizontalBox);
        southBox.add(Box.createVerticalStrut(12));
        return southBox;
    }

    /**
     * Puts the image on the left and a right column holding the info boxes, the titled table and
     * the upgrade button, top and left aligned side by side.
     */
    private Box getTopBox() {
        Box rightPanel = infoBoxes();

        /*
         * 表格
         */
        JPanel tablePane = new JPanel(new BorderLayout());
        JPanel upgradeTablePanel = new JPanel(new BorderLayout());

        TableScrollPane tablePanel = new TableScrollPane(deviceListTable);
        upgradeTablePanel.add(tablePanel);
        upgradeTablePanel.setBackground(getBackground());
        // Titled frame around the table with 8 pixels of inner padding on the top, left and right
        // and 5 at the bottom.
        upgradeTablePanel.setBorder(new CompoundBorder(new TitledBorder(
                ResourceManager.getString("BASE_INFO")), new EmptyBorder(8, 8,
                5, 8)));
        tablePane.add(upgradeTablePanel, BorderLayout.CENTER);
        tablePane.setBackground(getBackground());
        // Eight pixels on the left keep the table clear of the image.
        tablePane.setBorder(new EmptyBorder(0, 8, 0, 0));

        // 表格加入右侧面板
        rightPanel.add(tablePane);

        JLabel leftLabel = new JLabel();
        leftLabel.setIcon(this.leftImage);

        Box rightBox = Box.createVerticalBox();
        rightBox.add(Box.createVerticalStrut(12));

        // 下一步按钮
        Box upgradeButtonBox = Box.createHorizontalBox();
        upgradeButtonBox.add(Box.createHorizontalGlue());
        upgradeButtonBox.add(this.upgradeButton);
        this.upgradeButton.setAlignmentX(0.0F);
        upgradeButtonBox.setBorder(new EmptyBorder(10, 0, 0, 0));
        // Added to rightPanel after the table, so the upgrade button sits right-aligned under it
        // with 10 pixels above.
        rightPanel.add(upgradeButtonBox);

        rightBox.add(rightPanel);
        // Glue after the column pushes its content to the top when the box is taller than needed.
        rightBox.add(Box.createVerticalGlue());
        rightBox.add(Box.createVerticalStrut(12));

        Box contentBox = new Box(BoxLayout.X_AXIS);
        // Zero alignment on both children keeps the image and column flush to the top and left
        // inside the horizontal box.
        leftLabel.setAlignmentY(0.0F);
        leftLabel.setAlignmentX(0.0F);
        contentBox.add(leftLabel);
        rightBox.setAlignmentX(0.0F);
        rightBox.setAlignmentY(0.0F);

        contentBox.add(Box.createHorizontalStrut(6));
        contentBox.add(rightBox);
        contentBox.add(Box.createHorizontalGlue());
        contentBox.add(Box.createHorizontalStrut(12));
        // The content area is given 580 pixels of width and the image's height; an image 400
        // pixels tall gives 580 by 400.
        UCD.setJComponentSize(contentBox, new Dimension(580, this.leftImage
                .getIconHeight()));
        return contentBox;

    }

    /**
     * 信息框
     */
    private Box infoBoxes() {
        // Empty border only pads the text 10 pixels on the left and bottom.
        textArea.setBorder(new EmptyBorder(0, 10, 10, 0)); // 空的边框，只为了留空填充

        Box rightPanel = Box.createVerticalBox();

        // 下一步提示
        rightPanel.add(textArea);
        // 提取升级包
        Box extractBox = Box.createHorizontalBox();
        JLabel promptLabel = new JLabel();
        promptLabel.setText(ResourceManager.getString("PRE_UPGRADE_PROMPT"));
        JPanel extract = new JPanel(new BorderLayout());
        extract.add(extractLable, BorderLayout.NORTH);
        promptLabel.setBorder(new EmptyBorder(0, 10, 6, 0));
        extract.setBorder(new EmptyBorder(0, 0, 10, 0));
        extractBox.add(promptLabel);
        extractBox.add(extract);
        extractBox.add(Box.createHorizontalGlue());
        // The extract row is always built but added only when the subclass's isExtractPackage
        // returns true.
        if (isExtractPackage()) {
            rightPanel.add(extractBox);
        }
        return rightPanel;
    }

    /**
     * 初始化表格数据
     */
    protected void initData() {
        // getUpgradePrompt is called twice, so it should return the same value each time; null
        // leaves the text area as it is.
        if(null != getUpgradePrompt()) {
            this.textArea.setText(getUpgradePrompt());
        }
        List<TableRow> rows = new ArrayList<TableRow>(0);
        TableRow row = null;
        // Each device becomes one two-cell row built from the object and its device ID; an empty
        // list yields an empty table, and a null list throws NullPointerException.
        for (UpgradeObject item : getAllUpgradeDevices()) {
            row = new DefaultTableRow<UpgradeObject, String>(
                    DEVICE_MODEL_NAME.length, item, item.getObjectDeviceID());
            row.setValueAt(0, item.getObjectName());
            row.setValueAt(1, item.getObjectTypeDes());
            rows.add(row);
        }
        
        // Replaces all model rows in one call instead of adding them one at a time.
        this.deviceTableModel.setTableData(rows.toArray(new TableRow[rows.size()]));
        
    }
    
    /**
     * 添加监听器
     */
    protected void addListeners(){
        // Every selection change re-checks whether the upgrade button may be enabled.
        this.deviceListTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                controlUpgradeButtonStatus();
            }
        });
        
    }
    
    private void controlUpgradeButtonStatus() {
        // getSelectedRow returns -1 with no selection, which disables the button; any row index 0
        // or above enables it.
        int row = deviceListTable.getSelectedRow();
        if(row>=0) {
            this.upgradeButton.setEnabled(true);
        }else {
            this.upgradeButton.setEnabled(false);
        }
    }
    
    protected String getDeviceID() {
        return this.device;
    }
    

    /**
     * Each call adds one more listener, so calling twice runs both actions on one click.
     */
    public void addNextStepAction(Action action) {
        this.upgradeButton.addActionListener(new UpgradeBtnListner(action));
    }
    
    /**
     * Forwards the button's ActionEvent unchanged to the wrapped Action.
     */
    private static final class UpgradeBtnListner implements ActionListener {
        private final Action action;
        
        private UpgradeBtnListner(Action action) {
            this.action = action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);
        }
        
    }
    

    /**
     * Adds a forwarding listener to the close button; repeated calls stack.
     */
    public void addCancelAction(Action action) {
        this.cancelButton.addActionListener(new CancelBtnLinstner(action));
    }
    
    private static final class CancelBtnLinstner implements ActionListener {
        private final Action action;
        
        private CancelBtnLinstner(Action action) {
            this.action = action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);
        }
        
    }
    

    /**
     * Adds a forwarding listener to the help button; repeated calls stack.
     */
    public void addHelpAction(Action action) {
        this.helpButton.addActionListener(new HelpBtnListner(action));
    }
    
    private static final class HelpBtnListner implements ActionListener {
        private final Action action;
        
        private HelpBtnListner(Action action) {
            this.action = action;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            action.actionPerformed(e);
        }
        
    }
    
    /*=======================================================================================================
     *                                                 抽象方法
     * ======================================================================================================*/
    /**
     * 获取文本信息
     */
    protected abstract String getUpgradePrompt();
    
    /**
     * Devices appear in the table in the order of this list.
     */
    protected abstract List<UpgradeObject> getAllUpgradeDevices();
    
    /**
     * Decides whether infoBoxes adds the extract row; read once, during construction.
     */
    protected abstract boolean isExtractPackage();
    
    /**
     * 需要进行升级的设备对象
     */
    public static class UpgradeObject {
        /**
         * Device ID, display name and type description, set once in the constructor and only read
         * afterwards.
         */
        private String deviceID = null;
        private String deviceName = null;
        private String productTypeDes = null;

        public UpgradeObject(String deviceID, String deviceName,
                String productTypeDes) {
            this.deviceID = deviceID;
            this.deviceName = deviceName;
            this.productTypeDes = productTypeDes;
        }
        
        public String getObjectDeviceID() {
            return this.deviceID;
        }
        
        public String getObjectName() {
            return this.deviceName;
        }
        
        public String getObjectTypeDes() {
            return this.productTypeDes;
        }
        
    }
    
    public JButton getUpgradeButton() {
        return upgradeButton;
    }

    /**
     * Only swaps the field: the button already laid out keeps its place and listeners, while later
     * addNextStepAction calls and selection-based enabling act on the new one.
     */
    public void setUpgradeButton(JButton upgradeButton) {
        this.upgradeButton = upgradeButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(JButton cancelButton) {
        this.cancelButton = cancelButton;
    }

    public JButton getHelpButton() {
        return helpButton;
    }

    public void setHelpButton(JButton helpButton) {
        this.helpButton = helpButton;
    }

    public IsmTable getDeviceListTable() {
        return deviceListTable;
    }

    /**
     * Only swaps the field; the selection listener stays on the old table's model, but
     * controlUpgradeButtonStatus reads the new table.
     */
    public void setDeviceListTable(IsmTable deviceListTable) {
        this.deviceListTable = deviceListTable;
    }

    public DefaultTableModel getDeviceTableModel() {
        return deviceTableModel;
    }

    /**
     * Only swaps the field; the table keeps the model it was built with.
     */
    public void setDeviceTableModel(DefaultTableModel deviceTableModel) {
        this.deviceTableModel = deviceTableModel;
    }

    public JLabel getExtractLable() {
        return extractLable;
    }
    
    
}
