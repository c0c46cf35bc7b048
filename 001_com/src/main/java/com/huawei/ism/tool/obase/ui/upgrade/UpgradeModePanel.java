/*
 * Builds a Swing panel of mutually exclusive upgrade-mode radio buttons, each with a wrapped
 * description. The mode picked by the scene string is shown first and selected, and the other
 * modes sit behind expand and collapse links. Callers set the display flags, parent dialog and
 * width first, then call getPanel, which sizes the text panes, fills the item lists in
 * buildComponents and stacks every row in one GridBag column; setSelectedModeUI and the feature
 * setters then act on that built state. All mode buttons share one action listener that shows or
 * hides the stop-host-business extras under the roll and Apollo items and then notifies the
 * ICallBack. The version setters fill a map of features against per-mode support, which a link
 * opens as a modal table dialog.
 */
package com.huawei.ism.tool.obase.ui.upgrade;

import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.obase.config.resource.ReleaseFeatureConfig;
import com.huawei.ism.tool.obase.entity.UpgradeFeature;
import com.huawei.ism.tool.obase.entity.UpgradeFeature.FeatureSupport;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.ui.component.ToolHyperLinkLabel;
import com.huawei.ism.tool.obase.ui.dialogs.PublicDialog;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.WarningDialog;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.slf4j.Logger;

import utils.Products;

/**
 * upgrade mode panel (radiobutton).
 *
 */
public class UpgradeModePanel extends JPanel {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(UpgradeModePanel.class);

    /**
     * The enum for Upgrade mode.
     *
     */
    public enum UpgradeMode {
        /**
         * Roll and parallel are separate choices on screen, but getSelectedMode reports roll as
         * ONLINE; getSelectedModeUI keeps every choice apart.
         */
        ONLINE,
        OFFLINE,
        FAST,
        ROLL,
        PARALLEL,
        APOLLO,
        PATCH_CONTAINER,
        OFFLINE_CONTAINER
    }

    /**
     * Pairs one radio button with its description pane, plus optional components shown beneath it.
     * switchSubItems finds an item by comparing its radio button by reference.
     */
    private class UpgradeModeItem {
        private JRadioButton name;
        private JTextPane desc;

        // 额外组成部分,如停主机提示和停主机业务的复选框及说明
        private List<Component> extraComps = null;

        public UpgradeModeItem(JRadioButton name, JTextPane desc) {
            this.name = name;
            this.desc = desc;
        }

        /**
         * Only initItemByHosBusiness calls this, and only for the roll and Apollo items, so every
         * other item keeps null extras and each loop over extras checks for null.
         */
        public void setExtraComps(List<Component> extraComps) {
            this.extraComps = extraComps;
        }

        public List<Component> getExtraComps() {
            return extraComps;
        }

    }

    private JLabel upgradeModeLbl = new JLabel(ResourceUtil.getString("upgrademode.radioButton.label"));

    private JRadioButton onlineRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.online"));

    private JTextPane onlinesuggesstion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.online.desc"));

    private JRadioButton offlineRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.offline"));

    private JTextPane offlinesuggesstion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.offline.desc"));
    /**
     * The fast label joins the mode name and a recommended suffix, so this button's text differs
     * from the fast column heading in the feature dialog, which uses the mode name alone.
     */
    private JRadioButton fastRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.fast")
            + ResourceUtil.getString("upgrademode.recommended"));

    private JTextPane fastSuggesstion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.fast.desc"));
    private JRadioButton rollRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.roll"));

    private JTextPane rollsuggesstion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.roll.desc"));
    // apollo升级单选框
    private JRadioButton apolloRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.apollo"));

    private JTextPane apolloSuggestion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.apollo.desc"));

    /**
     * Placed under roll only when showStopHosBusiness is set; its listener asks for confirmation
     * before it may stay checked.
     */
    private JCheckBox stopHostBusinessCbx = new JCheckBox(ResourceUtil.getString("upgrademode.checkbox.stopbusiness"));

    private JTextPane stopHostBusinessDesc = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.checkbox.stopbusiness.desc"));

    // 停主机提示 只在roll升级时显示
    private JTextPane stopHostBusinessWarning = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.stopbusiness.upgrade.warning"));
    // 停主机业务提示 apollo升级时显示
    private JTextPane stopHostBusinessWarningApollo = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.stopbusiness.upgrade.warning"));

    private JRadioButton parallelRtn = new JRadioButton(ResourceUtil.getString("upgrademode.radioButton.parallel"));

    private JTextPane parallelsuggesstion = UiMethod
            .createTextPaneWithDefaultLeftIdent(ResourceUtil.getString("upgrademode.radioButton.parallel.desc"));
    // 容器离线升级方式
    private JRadioButton offlineContainerButton = new JRadioButton(
            ResourceUtil.getString("secondaryupgrade.upgradeinfo.upgrade.type.offline"));
    private JTextPane offlineContainerSuggesstion = UiMethod.createTextPaneWithDefaultLeftIdent(
            ResourceUtil.getString("secondaryupgrade.upgradeinfo.upgrade.type.offline.desc"));
    // 容器补丁升级方式
    private JRadioButton patchContainerButton = new JRadioButton(
            ResourceUtil.getString("secondaryupgrade.upgradeinfo.upgrade.type.patch"));
    private JTextPane patchContainerSuggesstion = UiMethod.createTextPaneWithDefaultLeftIdent(
            ResourceUtil.getString("secondaryupgrade.upgradeinfo.upgrade.type.patch.desc"));

    /**
     * Only one of the two links is meant to be visible at a time: expand reveals moreItems and
     * hides itself, and collapse does the reverse.
     */
    private ToolHyperLinkLabel expandLink = new ToolHyperLinkLabel(ResourceUtil.getString("upgrademode.hyperlink.expand"));
    private ToolHyperLinkLabel collapseLink = new ToolHyperLinkLabel(ResourceUtil.getString("upgrademode.hyperlink.collapse"));
    /**
     * generatePanel hides this link while featureMap is empty. Each click builds a new
     * FeatureDetailDialog from the map held at that moment.
     */
    private ToolHyperLinkLabel featureLink = new ToolHyperLinkLabel(
            ResourceUtil.getString("upgrade.featurelist.dialog.link"));

    // 默认展示项，包括展开和收缩状态
    private UpgradeModeItem defaultItem = null;
    // 默认的第一项
    private List<UpgradeModeItem> initItems = new ArrayList<>();
    // 初始隐藏的项
    private List<UpgradeModeItem> moreItems = new ArrayList<>();

    /**
     * The first group keeps one digit, a dot, more digits, a dot and then any run of non-dot
     * characters; the optional second group takes whatever follows.
     */
    private final Pattern v6VersionPattern = Pattern.compile("(\\d\\.\\d+\\.[^\\.]+)(.+)?");

    /**
     * Maps each feature to its support per upgrade mode. Both internal builders put FAST, ROLL,
     * PARALLEL and APOLLO into every value map, and the feature dialog reads exactly those four
     * keys.
     */
    private transient Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> featureMap = new HashMap<>();

    /**
     * Pixel width given to every description pane by adjustSize. Sizes are computed only inside
     * getPanel, so a change applies to the next build.
     */
    private int maxWidth = 550;
    /**
     * When set, selecting offline asks for confirmation and may switch the choice back to online.
     */
    private boolean needOfflineWarning = false;
    /**
     * Chooses what goes under roll: the checkbox and its description when true, otherwise the red
     * warnings under roll and Apollo, unless the context is OEM.
     */
    private boolean showStopHosBusiness = false;
    /**
     * Read by buildComponents for the FAST and ROLL scenes only.
     */
    private boolean showParallel = true; // 是否展示并行升级
    /**
     * Read by buildComponents, by both feature builders and by the dialog's column choice.
     */
    private boolean showApollo = false; // 是否展示Apollo升级
    /**
     * Owner of the confirmation dialogs and of the feature dialog; null until setParent is called.
     */
    private JDialog parent = null;
    /**
     * Optional; the shared action listener skips it while null.
     */
    private ICallBack callBack = null;
    /**
     * Compared in buildComponents against FAST, ROLL, ONLINE, EBACKUP, OFFLINE_CONTAINER and
     * PATCH_CONTAINER; any other value adds no items.
     */
    private String scene = "";
    /**
     * Stored already cut down by v6VersionPattern; read by the feature builders and by the
     * dialog's column choice.
     */
    private String currentVersion;
    private String targetVersion;

    /**
     * interface for the received call back.
     *
     */
    public static interface ICallBack {
        /**
         * Called after each mode button's action, once the roll and Apollo extras have been
         * switched and the scene notice applied.
         */
        public void itemChanged();
    }

    /**
     * Constructor.
     *
     * @param scene
     *            upgrade scene
     */
    public UpgradeModePanel(String scene) {
        // Only stores the scene and wires listeners; nothing is laid out until getPanel.
        this.scene = scene;
        initComponents();
        initListner();
    }

    private void initComponents() {
        // A single group makes all eight mode buttons mutually exclusive, including buttons the
        // current scene never places on the panel.
        ButtonGroup upgradeModelGrp = new ButtonGroup();
        upgradeModelGrp.add(onlineRtn);
        upgradeModelGrp.add(offlineRtn);
        upgradeModelGrp.add(fastRtn);
        upgradeModelGrp.add(rollRtn);
        upgradeModelGrp.add(parallelRtn);
        // Apollo升级选项
        upgradeModelGrp.add(apolloRtn);
        // 容器离线升级,容器补丁升级
        upgradeModelGrp.add(offlineContainerButton);
        upgradeModelGrp.add(patchContainerButton);

        stopHostBusinessWarning.setForeground(Color.RED);
        stopHostBusinessWarningApollo.setForeground(Color.RED);
    }

    private void initListner() {
        expandLinkAddListener();
        collapseLinkAddListener();
        // [停止业务] 复选框鼠标点击时，弹出确认窗。点击‘确定’时复选框选中。点击‘取消’时复选框不选中。
        stopHostBusinessCbxAddListener();
        // 脱机升级选中离线时提示
        offlineRtnAddListener();

        // Both roll and Apollo are re-evaluated on every action, so the extras of whichever is now
        // selected appear and the other's disappear. switchSubItems clears any checkbox it
        // touches, so any mode action also unchecks the stop-business box when it sits among
        // roll's extras.
        ActionListener actionListener = e -> {
            // 滚动升级和Apllo升级的高级选项只在选中时展示
            switchSubItems(rollRtn, rollRtn.isSelected());
            switchSubItems(apolloRtn, apolloRtn.isSelected());
            updateStopBusinessNotice();
            if (null != callBack) {
                callBack.itemChanged();
            }
        };

        // The lambda reads featureMap when clicked, so later setFeatureMap calls show up; the
        // dialog is modal and shows itself from its constructor.
        featureLink.addClickListener(event -> new FeatureDetailDialog(parent, featureMap));

        onlineRtn.addActionListener(actionListener);
        offlineRtn.addActionListener(actionListener);
        fastRtn.addActionListener(actionListener);
        rollRtn.addActionListener(actionListener);
        parallelRtn.addActionListener(actionListener);

        apolloRtn.addActionListener(actionListener);
        offlineContainerButton.addActionListener(actionListener);
        patchContainerButton.addActionListener(actionListener);
    }

    private void offlineRtnAddListener() {
        offlineRtn.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // ItemListener fires on both select and deselect; the isSelected check limits the
                // prompt to offline becoming selected. Selecting online then deselects offline
                // through the group, and that second event does not prompt.
                if (needOfflineWarning && offlineRtn.isSelected()) {
                    WarningDialog dialog = DialogUtils.showYesNoDialog(parent,
                            ResourceUtil.getString("upgrademode.tv2.offline"));
                    // A dialog value of 1 moves the choice back to online; any other value leaves
                    // offline selected.
                    if (1 == dialog.getValue()) {
                        onlineRtn.setSelected(true);
                    }
                }
            }
        });
    }

    private void stopHostBusinessCbxAddListener() {
        stopHostBusinessCbx.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only checking the box prompts; unchecking goes through without a dialog.
                if (stopHostBusinessCbx.isSelected()) {

                    WarningDialog dialog = DialogUtils.showYesNoDialog(parent,
                            ResourceUtil.getString("upgrademode.checkbox.stopbusiness.notice"));
                    // Any dialog value other than 0 clears the box again.
                    if (0 != dialog.getValue()) {
                        stopHostBusinessCbx.setSelected(false);
                    }
                }
            }
        });
    }

    private void collapseLinkAddListener() {
        collapseLink.addClickListener(new ToolHyperLinkLabel.ClickListener() {

            @Override
            public void clickLink(MouseEvent me) {
                // Extras are hidden too, so a selected roll item's checkbox or warning disappears
                // along with the item.
                collapseLink.setVisible(false);
                for (UpgradeModeItem item : moreItems) {
                    item.name.setVisible(false);
                    item.desc.setVisible(false);
                    if (null != item.getExtraComps()) {
                        for (Component jc : item.getExtraComps()) {
                            jc.setVisible(false);
                        }
                    }
                }
                expandLink.setVisible(true);
            }
        });
    }

    private void expandLinkAddListener() {
        expandLink.addClickListener(new ToolHyperLinkLabel.ClickListener() {

            @Override
            public void clickLink(MouseEvent me) {
                expandLink.setVisible(false);
                for (UpgradeModeItem item : moreItems) {
                    item.name.setVisible(true);
                    item.desc.setVisible(true);
                    // Extras come back only for the selected item, through switchSubItems, which
                    // also clears its checkbox each time.
                    if (item.name.isSelected()) {
                        switchSubItems(item.name, true);
                    }
                }

                collapseLink.setVisible(true);
            }
        });
    }

    /**
     * 局部刷新不调用，全部刷新时自动调整高度.
     */
    private void autoAdjustCompSize() {
        // Sizes every pane, including panes the current scene never places, so this step does not
        // depend on which items buildComponents picks.
        adjustSize(onlinesuggesstion);
        adjustSize(offlinesuggesstion);
        adjustSize(fastSuggesstion);
        adjustSize(rollsuggesstion);
        adjustSize(parallelsuggesstion);
        adjustSize(apolloSuggestion);
        adjustSize(offlineContainerSuggesstion);
        adjustSize(patchContainerSuggesstion);

        adjustSize(stopHostBusinessDesc);
        adjustSize(stopHostBusinessWarning);
        adjustSize(stopHostBusinessWarningApollo);
    }

    private void adjustSize(JTextPane comp) {

        // Line count is estimated from the text's width in a fixed 12-point bold serif font rather
        // than the pane's own font, with 20 pixels of the width taken off as margin.
        int width = getMaxWidth();
        // 字体
        Font font = new Font("Serif", Font.BOLD, 12);
        FontRenderContext frc = new FontRenderContext(new AffineTransform(), true, true);
        Rectangle rec = font.getStringBounds(comp.getText(), frc).getBounds();
        // 按文字长度计算所需行数，每行高度20
        int height = ((int) ((rec.getWidth() / (width - 20)) + 1)) * 20;
        comp.setPreferredSize(new Dimension(width, height));
    }

    /**
     * get panel.
     *
     * @return JPanel
     */
    public JPanel getPanel() {
        // Sizes are set before generatePanel places the panes. Each call rebuilds the component
        // list from the current flags and scene.
        autoAdjustCompSize();
        List<Component> compList = generatePanel();
        JPanel upgradePanel = new JPanel();
        // A left-aligned FlowLayout with no gaps keeps the inner grid at its preferred size on the
        // left instead of stretching it.
        upgradePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel upgradeJc = new JPanel();
        upgradeJc.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // gridx stays 0 and gridy grows for each component, so every entry of compList becomes its
        // own row, anchored north-west.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets.left = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        upgradeJc.setOpaque(false);

        for (Component cp : compList) {
            upgradeJc.add(cp, gbc);
            gbc.gridy++;
        }
        upgradePanel.add(upgradeJc);
        return upgradePanel;
    }

    /**
     * disable all.
     */
    public void disableAll() {
        // Only the enabled state changes; visibility, selection and the links are left as they
        // are.
        onlineRtn.setEnabled(false);
        offlineRtn.setEnabled(false);
        fastRtn.setEnabled(false);
        rollRtn.setEnabled(false);
        parallelRtn.setEnabled(false);
        apolloRtn.setEnabled(false);
        stopHostBusinessCbx.setEnabled(false);
        offlineContainerButton.setEnabled(false);
        patchContainerButton.setEnabled(false);
    }

    /**
     * get selected mode.
     *
     * @return UpgradeMode
     */
    public UpgradeMode getSelectedMode() {
        // Folds the on-screen choices into fewer modes. Fast and Apollo are tested first, roll
        // counts as ONLINE, and anything that none of these checks matches, including no selection
        // at all, gives OFFLINE.
        if (fastRtn.isSelected()) {
            return UpgradeMode.FAST;
        }
        if (apolloRtn.isSelected()) {
            return UpgradeMode.APOLLO;
        }
        if (onlineRtn.isSelected() || rollRtn.isSelected()) {
            return UpgradeMode.ONLINE;
        }
        if (patchContainerButton.isSelected()) {
            return UpgradeMode.PATCH_CONTAINER;
        }
        if (offlineContainerButton.isSelected()) {
            return UpgradeMode.OFFLINE_CONTAINER;
        }
        return UpgradeMode.OFFLINE;
    }

    /**
     * get selected mode.
     *
     * @return UpgradeModeUI
     */
    public UpgradeMode getSelectedModeUI() {
        // Returns the mode of the selected button itself; with nothing selected it falls back to
        // ONLINE, unlike getSelectedMode.
        if (onlineRtn.isSelected()) {
            return UpgradeMode.ONLINE;
        }

        if (offlineRtn.isSelected()) {
            return UpgradeMode.OFFLINE;
        }
        if (offlineContainerButton.isSelected()) {
            return UpgradeMode.OFFLINE_CONTAINER;
        }
        if (patchContainerButton.isSelected()) {
            return UpgradeMode.PATCH_CONTAINER;
        }
        if (fastRtn.isSelected()) {
            return UpgradeMode.FAST;
        }
        if (rollRtn.isSelected()) {
            return UpgradeMode.ROLL;
        }
        if (parallelRtn.isSelected()) {
            return UpgradeMode.PARALLEL;
        }
        if (apolloRtn.isSelected()) {
            return UpgradeMode.APOLLO;
        }
        return UpgradeMode.ONLINE;
    }

    /**
     * set selected mode.
     *
     * @param mode
     *            UpgradeMode
     */
    public void setSelectedModeUI(UpgradeMode mode) {
        // mode must not be null, because a switch on a null enum throws NullPointerException. FAST
        // and PARALLEL disable the checkbox and hide both warnings, ROLL shows only the roll
        // warning, and APOLLO shows only the Apollo warning.
        switch (mode) {
            case ONLINE:
                onlineRtn.setSelected(true);
                break;
            case OFFLINE:
                offlineRtn.setSelected(true);
                break;
            case FAST:
                fastRtn.setSelected(true);
                stopHostBusinessCbx.setEnabled(false);
                stopHostBusinessWarning.setVisible(false);
                stopHostBusinessWarningApollo.setVisible(false);
                break;
            case ROLL:
                rollRtn.setSelected(true);
                stopHostBusinessWarning.setVisible(true);
                stopHostBusinessWarningApollo.setVisible(false);
                // setSelected fires no action event, so the shared listener does not run. The
                // extras are switched here directly, and callBack is not notified.
                switchSubItems(rollRtn, true);
                break;
            case PARALLEL:
                parallelRtn.setSelected(true);
                stopHostBusinessCbx.setEnabled(false);
                stopHostBusinessWarning.setVisible(false);
                stopHostBusinessWarningApollo.setVisible(false);
                break;
            case APOLLO:
                setApolloRtn();
                break;
            // The two container cases only enable their buttons and leave the selection as it was.
            case PATCH_CONTAINER:
                patchContainerButton.setEnabled(true);
                break;
            case OFFLINE_CONTAINER:
                offlineContainerButton.setEnabled(true);
                break;
            default:
                break;
        }
        // Needs getPanel to have run, because defaultItem is null until buildComponents sets it.
        // When the chosen mode is not the default, the hidden items are revealed so that the
        // selection can be seen.
        setDefaultItem();
    }

    private void setApolloRtn() {
        // Same steps as the ROLL case, with the two warnings swapped.
        apolloRtn.setSelected(true);
        stopHostBusinessWarning.setVisible(false);
        stopHostBusinessWarningApollo.setVisible(true);
        switchSubItems(apolloRtn, true);

    }

    /**
     * Runs after switchSubItems in the shared listener, so in this scene it hides again any
     * stop-business component that switchSubItems just showed. The method only hides and never
     * shows.
     */
    private void updateStopBusinessNotice() {
        if (SceneUtils.isA800SceneInTool()) {
            stopHostBusinessCbx.setVisible(false);
            stopHostBusinessDesc.setVisible(false);
            stopHostBusinessWarning.setVisible(false);
            stopHostBusinessWarningApollo.setVisible(false);
        }
    }

    private void setDefaultItem() {
        // Does what the expand link does but leaves extras alone; the caller has already switched
        // the extras for roll and Apollo.
        if (!defaultItem.name.isSelected()) {
            expandLink.setVisible(false);

            for (UpgradeModeItem item : moreItems) {
                item.name.setVisible(true);
                item.desc.setVisible(true);
            }

            collapseLink.setVisible(true);
        }
    }

    private void switchSubItems(final JRadioButton checkedButton, final boolean turnOn) {
        // extra item
        List<UpgradeModeItem> allItems = new ArrayList<>(initItems);
        allItems.addAll(moreItems);
        allItems.forEach(entry -> {
            if (entry.name != checkedButton) {
                return;
            }

            if (entry.getExtraComps() != null) {
                entry.getExtraComps().forEach(val -> {
                    // The enabled state follows visibility, so hidden extras cannot be used; any
                    // checkbox among them is cleared on both show and hide.
                    val.setVisible(turnOn);
                    val.setEnabled(turnOn);
                    if (val instanceof JCheckBox) {
                        ((JCheckBox) val).setSelected(false);
                    }
                });

            }
        });
    }

    private List<Component> generatePanel() {
        buildComponents();
        List<Component> compList = new ArrayList<>();

        // Visibility is set here from the current map; setFeatureMap itself can only turn the link
        // on.
        featureLink.setVisible(!featureMap.isEmpty());
        JComponent component = UiMethod.buildCompsLeft(upgradeModeLbl, featureLink);
        compList.add(component);
        // A zero-width strut takes the second row.
        compList.add(Box.createHorizontalStrut(0));

        // setSelected fires no action event, so callBack is not told about this first choice. For
        // EBACKUP with needOfflineWarning set, the offline item listener still runs and may
        // prompt.
        defaultItem.name.setSelected(true);

        for (UpgradeModeItem item : initItems) {
            compList.add(UCD.buildVerticalBox(null, Box.createHorizontalGlue(), item.name));
            compList.add(UCD.buildHBoxLeft(Box.createHorizontalStrut(10), item.desc));

            if (null != item.getExtraComps()) {
                for (Component jc : item.getExtraComps()) {
                    compList.add(UCD.buildHBoxLeft(Box.createHorizontalStrut(10), jc));
                }
            }
        }

        // The expand link comes right after the initial items and the collapse link after the
        // hidden ones, so toggling keeps the list in reading order.
        if (!moreItems.isEmpty()) {
            compList.add(expandLink);
        }
        for (UpgradeModeItem item : moreItems) {
            compList.add(UCD.buildVerticalBox(null, Box.createHorizontalGlue(), item.name));
            compList.add(UCD.buildHBoxLeft(Box.createHorizontalStrut(10), item.desc));
            // Hidden items and their extras start invisible; GridBagLayout gives invisible
            // components no space, so the grid reflows when they are shown.
            item.name.setVisible(false);
            item.desc.setVisible(false);
            if (null != item.getExtraComps()) {
                for (Component jc : item.getExtraComps()) {
                    compList.add(UCD.buildHBoxLeft(Box.createHorizontalStrut(10), jc));
                    jc.setVisible(false);
                }
            }
        }

        if (!moreItems.isEmpty()) {
            compList.add(collapseLink);
        }
        collapseLink.setVisible(false);

        return compList;
    }

    /**
     * item order:
     * online
     *      online(default) offline
     * ebackup
     *      offline(default)
     * fast
     *      fast(default) apollo roll parallel
     * roll
     *      roll(default) parallel
     */
    private void buildComponents() {
        // 初始化所有项目
        UpgradeModeItem onlineItem = new UpgradeModeItem(onlineRtn, onlinesuggesstion);
        UpgradeModeItem offlineItem = new UpgradeModeItem(offlineRtn, offlinesuggesstion);
        UpgradeModeItem fastItem = new UpgradeModeItem(fastRtn, fastSuggesstion);
        UpgradeModeItem rollItem = new UpgradeModeItem(rollRtn, rollsuggesstion);
        UpgradeModeItem parallelItem = new UpgradeModeItem(parallelRtn, parallelsuggesstion);
        UpgradeModeItem apolloItem = new UpgradeModeItem(apolloRtn, apolloSuggestion);
        UpgradeModeItem offlineContainerItem = new UpgradeModeItem(offlineContainerButton, offlineContainerSuggesstion);
        UpgradeModeItem patchContainerItem = new UpgradeModeItem(patchContainerButton, patchContainerSuggesstion);

        // 处理定制的组件: 停主机和停主机件的业务: 默认的停主机提示要在滚动升级之后 且仅高级选项展开后才出现
        initItemByHosBusiness(rollItem, apolloItem);

        // Each scene fixes the default item and the order of the hidden items. Example: FAST with
        // showApollo and showParallel set shows fast, then hides Apollo, roll and parallel in that
        // order. EBACKUP has no hidden items, so neither link is added.
        switch (scene) {
            case "FAST":
                defaultItem = fastItem;
                initItems.add(fastItem);
                if (showApollo) {
                    moreItems.add(apolloItem);
                }
                moreItems.add(rollItem);
                // In FAST, roll is not the default, so its checkbox starts disabled and its
                // warning hidden until switchSubItems turns them on.
                stopHostBusinessCbx.setEnabled(false);
                stopHostBusinessWarning.setVisible(false);

                if (showParallel) {
                    moreItems.add(parallelItem);
                }
                break;
            case "ROLL":
                defaultItem = rollItem;
                initItems.add(rollItem);
                // In ROLL the roll item is the default and gets selected, so its warning starts
                // visible.
                stopHostBusinessWarning.setVisible(true);

                if (showParallel) {
                    moreItems.add(parallelItem);
                }
                break;
            case "ONLINE":
                defaultItem = onlineItem;
                initItems.add(onlineItem);
                moreItems.add(offlineItem);
                break;
            case "EBACKUP":
                defaultItem = offlineItem;
                initItems.add(offlineItem);
                break;
            case "OFFLINE_CONTAINER":
                setItem(offlineContainerItem, patchContainerItem);
                break;
            case "PATCH_CONTAINER":
                setItem(patchContainerItem, offlineContainerItem);
                break;
            default:
                break;
        }
    }

    /**
     * Used by both container scenes: the chosen container mode is the default, and the other is
     * the only hidden item.
     */
    private void setItem(UpgradeModeItem initItem, UpgradeModeItem moreItem) {
        defaultItem = initItem;
        initItems.add(initItem);

        moreItems.add(moreItem);
    }

    /**
     * 处理停主机 业务的提示 和是否展示 稍微复杂.
     *
     * @param rollItem roll item
     * @param apolloItem apollo item
     */
    private void initItemByHosBusiness(UpgradeModeItem rollItem, UpgradeModeItem apolloItem) {
        // The three cases exclude each other: checkbox extras under roll only; red warnings under
        // both roll and Apollo; or, in an OEM context, no extras, so both items show only their
        // description.
        if (showStopHosBusiness) {
            List<Component> extraCpts = new ArrayList<>();
            // A 12-pixel strut separates the checkbox from the roll description.
            extraCpts.add(Box.createVerticalStrut(12));
            extraCpts.add(stopHostBusinessCbx);
            extraCpts.add(stopHostBusinessDesc);
            rollItem.setExtraComps(extraCpts);
        } else if (!ApplicationContext.getInstance().isOEM()) {
            // 滚动升级停主机提示
            List<Component> extraCpts = new ArrayList<>();
            extraCpts.add(stopHostBusinessWarning);
            rollItem.setExtraComps(extraCpts);
            // Apollo升级停主机提示
            List<Component> extraCptsForApollo = new ArrayList<>();
            extraCptsForApollo.add(stopHostBusinessWarningApollo);
            apolloItem.setExtraComps(extraCptsForApollo);
        } else {
            LOGGER.info("this is oem env.");
        }
    }

    /**
     * Feature Detail dialog.
     *
     */
    private class FeatureDetailDialog extends PublicDialog {
        private static final int HEIGHT = 500;
        private static final int WIDTH = 850;
        private transient Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> featureMap;
        private IsmTable deviceTable;

        /**
         * Field initializers run after the PublicDialog constructor returns, so getParent() is
         * already set here; the owner's locale decides the language of the labels.
         */
        private final String support = ResourceUtil.getString("upgrade.featurelist.table.value.support", getParent().getLocale());
        private final String notSupport = ResourceUtil.getString("upgrade.featurelist.table.value.notsupport",
                getParent().getLocale());

        public FeatureDetailDialog(JDialog parent, Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> featureMap) {
            super(parent);
            // The dialog is modal and setVisible(true) is its last step, so the constructor blocks
            // until the dialog closes.
            setModal(true);
            setTitle(ResourceUtil.getString("upgrade.featurelist.dialog.title", getParent().getLocale()));

            this.featureMap = featureMap;

            // Only the cancel button remains, relabelled as close.
            getOkBtn().setVisible(false);
            setAppButtonVisible(false);
            setHelpButtonVisiable(false);
            getCancelBtn().setText(ResourceUtil.getString("toolbase.public.dialog.txt.close", getParent().getLocale()));

            // The table has to exist before createUI wraps deviceTable in a scroll pane.
            initTableData();

            getContentPanel().setLayout(new BorderLayout());
            getContentPanel().add(createUI(), BorderLayout.CENTER);

            UiMethod.setComponentSize(new Dimension(WIDTH, HEIGHT), this);
            pack();
            setResizable(false);
            SwingUtil.setCloseWhenEscKeyPressed(this);
            SwingUtil.putScreenCenter(this);
            setVisible(true);
        }

        private void initTableData() {
            // The model defines all six columns; showColumns picks which of them are visible.
            int[] showColumns = getShownColumns();
            final DefaultTableModel defaultTableModel = new DefaultTableModel(new String[] {
                    ResourceUtil.getString("upgrade.featurelist.table.title.name", getParent().getLocale()),
                    ResourceUtil.getString("upgrade.featurelist.table.title.desc", getParent().getLocale()),
                    ResourceUtil.getString("upgrademode.radioButton.fast", getParent().getLocale()),
                    ResourceUtil.getString("upgrademode.radioButton.roll", getParent().getLocale()),
                    ResourceUtil.getString("upgrade.featurelist.table.title.parallel", getParent().getLocale()),
                    ResourceUtil.getString("upgrademode.radioButton.apollo", getParent().getLocale())}, showColumns);
            deviceTable = new IsmTable(defaultTableModel);

            // Every row fills all six cells, even when some columns are hidden.
            final int columnCount = 6;
            featureMap.forEach((key, value) -> {
                TableRow<?, ?> row = new DefaultTableRow(columnCount, key);

                UpgradeFeature.FeatureDetail detail = key.getDetail(getParent().getLocale());
                row.setValueAt(0, detail.getName());
                row.setValueAt(1, detail.getContent());

                // The four mode columns read the keys that both internal map builders always put.
                row.setValueAt(2, getSupportValue(value.get(UpgradeMode.FAST)));
                row.setValueAt(3, getSupportValue(value.get(UpgradeMode.ROLL)));
                row.setValueAt(4, getSupportValue(value.get(UpgradeMode.PARALLEL)));
                row.setValueAt(5, getSupportValue(value.get(UpgradeMode.APOLLO)));
                defaultTableModel.addRow(row);
            });
        }

        private int[] getShownColumns() {
            // 展示哪些列和界面展示的升级类型相关
            int[] showColumns;
            // Example: currentVersion 6.0.RC1 without Apollo shows columns 0 to 3, hiding parallel
            // and Apollo; any other version without Apollo shows columns 0 to 4.
            List<String> noParallelVersion = Collections.singletonList("6.0.RC1");

            if (showApollo) {
                // 展示apollo, 展示所有列
                showColumns = new int[] {0, 1, 2, 3, 4, 5};
            } else if (noParallelVersion.contains(currentVersion)) {
                // 某些版本apollo界面不显示,并行升级无功能支持,不显示并行列
                showColumns = new int[] {0, 1, 2, 3};
            } else {
                showColumns = new int[] {0, 1, 2, 3, 4};
            }
            return showColumns;
        }

        private String getSupportValue(FeatureSupport supportType) {
            // NOT_RELATED and any other value outside the first two cases show as a double dash.
            switch (supportType) {
                case SUPPORT:
                    return support;
                case NOT_SUPPORT:
                    return notSupport;
                default:
                    return "--";
            }
        }

        private Component createUI() {
            JScrollPane tableJScroll = new JScrollPane(deviceTable);

            return UCD.buildVerticalBox(null, Box.createVerticalStrut(0),
                    UCD.buildHorizotalBox(null,
                            Box.createHorizontalStrut(0), tableJScroll, Box.createHorizontalStrut(0)),
                    Box.createVerticalStrut(0));
        }
    }

    /**
     * Should be set before any prompt can appear, since both confirmation dialogs and the feature
     * dialog use it as owner.
     */
    public void setParent(JDialog parent) {
        this.parent = parent;
    }

    /**
     * get maxWidth.
     *
     * @return int
     */
    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * set maxWidth.
     *
     * @param maxWidth
     *            int
     */
    public void setMaxWidth(int maxWidth) {
        // Takes effect at the next getPanel.
        this.maxWidth = maxWidth;
    }

    public JRadioButton getOnlineRtn() {
        return onlineRtn;
    }

    public JRadioButton getOfflineRtn() {
        return offlineRtn;
    }

    public JCheckBox getStopHostBusinessCbx() {
        return stopHostBusinessCbx;
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    public JRadioButton getFastRtn() {
        return fastRtn;
    }

    public JRadioButton getParallelRtn() {
        return parallelRtn;
    }

    /**
     * Read only while getPanel builds the items, so it must be set before that call.
     */
    public void setShowParallel(boolean showParallel) {
        this.showParallel = showParallel;
    }

    public void setNeedOfflineWarning(boolean needOfflineWarning) {
        this.needOfflineWarning = needOfflineWarning;
    }

    public void setShowStopHosBusiness(boolean showStopHosBusiness) {
        this.showStopHosBusiness = showStopHosBusiness;
    }

    /**
     * Also read by setCurrentVersion and setTargetVersion, so set it before calling them as well
     * as before getPanel.
     */
    public void setShowApollo(boolean showApollo) {
        this.showApollo = showApollo;
    }

    /**
     * 设置新功能.
     *
     * @param featureMap 特性及其在各升级方式下的支持情况
     */
    public void setFeatureMap(Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> featureMap) {
        // The link is only ever made visible here. An empty map leaves its visibility unchanged,
        // while generatePanel hides it for an empty map.
        this.featureMap = featureMap;

        if (!featureMap.isEmpty()) {
            featureLink.setVisible(true);
        }
    }

    public void setCurrentVersion(String currentVersion) {
        // currentVersion must not be null, since Pattern.matcher throws on null. find searches
        // anywhere in the string, so V1.23.AB.X is stored as 1.23.AB; a value that does not match
        // is stored unchanged.
        Matcher matcher = v6VersionPattern.matcher(currentVersion);
        if (matcher.find()) {
            currentVersion = matcher.group(1);
        }

        this.currentVersion = currentVersion;
        // Builds the Apollo-only map now; in the FAST scene a later setTargetVersion replaces it.
        setApolloFeatures();
    }

    public void setTargetVersion(String targetVersion) {
        // setNormalFeatures compares against currentVersion, so setCurrentVersion should be called
        // first.
        this.targetVersion = targetVersion;
        setNormalFeatures();
    }

    /**
     * Apollo升级特性设置.
     */
    private void setApolloFeatures() {
        // Without Apollo the current map is left as it is.
        if (!showApollo) {
            return;
        }

        List<UpgradeFeature> featureList = ReleaseFeatureConfig.getInstance().getApolloFeatureList(currentVersion);

        // A HashMap here, so the dialog's row order follows hashing, whereas setNormalFeatures
        // keeps the config order with a LinkedHashMap.
        Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> tmpFeatureMap = new HashMap<>();
        featureList.forEach(feature -> {
            // Apollo features are marked as supported only by Apollo, with the other three mode
            // columns shown as not related.
            Map<UpgradeMode, FeatureSupport> supportMap = new EnumMap<>(UpgradeMode.class);
            supportMap.put(UpgradeMode.FAST, FeatureSupport.NOT_RELATED);
            supportMap.put(UpgradeMode.ROLL, FeatureSupport.NOT_RELATED);
            supportMap.put(UpgradeMode.PARALLEL, FeatureSupport.NOT_RELATED);
            supportMap.put(UpgradeMode.APOLLO, FeatureSupport.SUPPORT);
            tmpFeatureMap.put(feature, supportMap);
        });
        setFeatureMap(tmpFeatureMap);
    }

    /**
     * 普通升级特性设置.
     */
    private void setNormalFeatures() {
        // 仅在快速升级时展示新功能列表
        if (!scene.equals(UpgradeMode.FAST.toString())) {
            // UpgradeMode.FAST.toString() is the constant name FAST, the same string
            // buildComponents matches. Other scenes keep whatever setApolloFeatures stored.
            return;
        }

        // 普通升级特性
        Map<UpgradeFeature, Map<UpgradeMode, FeatureSupport>> tmpFeatureMap = new LinkedHashMap<>();
        // Range features are collected only when compareVersion returns a negative value;
        // otherwise the map holds at most the Apollo features added below.
        if (Products.compareVersion(currentVersion, targetVersion) < 0) {
            List<UpgradeFeature> featureList = ReleaseFeatureConfig.getInstance()
                    .getFeatureListWithinVersion(currentVersion, targetVersion);

            featureList.forEach(upgradeFeature -> {
                Map<UpgradeMode, FeatureSupport> supportMap = new EnumMap<>(UpgradeMode.class);
                // Each range feature takes its fast, roll and parallel support from the config,
                // while Apollo starts as NOT_SUPPORT unless the merge below overrides it.
                supportMap.put(UpgradeMode.FAST, ReleaseFeatureConfig.supportType(upgradeFeature, UpgradeMode.FAST));
                supportMap.put(UpgradeMode.ROLL, ReleaseFeatureConfig.supportType(upgradeFeature, UpgradeMode.ROLL));
                supportMap.put(UpgradeMode.PARALLEL, ReleaseFeatureConfig.supportType(upgradeFeature, UpgradeMode.PARALLEL));
                supportMap.put(UpgradeMode.APOLLO, FeatureSupport.NOT_SUPPORT);
                tmpFeatureMap.put(upgradeFeature, supportMap);
            });
        }

        // apollo升级的新功能不支持普通升级
        if (showApollo) {
            List<UpgradeFeature> apolloFeatures = ReleaseFeatureConfig.getInstance().getApolloFeatureList(currentVersion);
            apolloFeatures.forEach(feature -> {
                // Merged by map key. A feature already in the range keeps its other three values
                // and only gains Apollo support; a new feature gets the Apollo-only entry and is
                // placed after the range features.
                Map<UpgradeMode, FeatureSupport> currentSupport = tmpFeatureMap.get(feature);
                if (currentSupport == null) {
                    Map<UpgradeMode, FeatureSupport> supportMap = new EnumMap<>(UpgradeMode.class);
                    supportMap.put(UpgradeMode.FAST, FeatureSupport.NOT_RELATED);
                    supportMap.put(UpgradeMode.ROLL, FeatureSupport.NOT_RELATED);
                    supportMap.put(UpgradeMode.PARALLEL, FeatureSupport.NOT_RELATED);
                    supportMap.put(UpgradeMode.APOLLO, FeatureSupport.SUPPORT);
                    tmpFeatureMap.put(feature, supportMap);
                } else {
                    currentSupport.put(UpgradeMode.APOLLO, FeatureSupport.SUPPORT);
                }
            });
        }

        // Replaces featureMap as a whole, so the Apollo-only map from setCurrentVersion does not
        // survive this call; an empty result leaves the link's visibility unchanged.
        setFeatureMap(tmpFeatureMap);
    }
}
