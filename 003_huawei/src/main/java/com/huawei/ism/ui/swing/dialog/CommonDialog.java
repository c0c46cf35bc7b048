/*
 * Builds a base dialog with a central content area and a bottom bar of confirm, apply, cancel and
 * help buttons whose clicks are routed to overridable protected hooks. Every constructor runs
 * initComponents first, which creates the buttons and the bar. Next, defaultButtonText sets
 * labels, mnemonics and sizes, and setDefaultButton picks the button Enter triggers. Subclasses
 * put their content in through setDisplayPanel, optionally under an icon-and-text info row.
 * Confirm and apply clicks reach their hooks only after isValidateInput accepts the registered
 * text fields. dispose clears the root pane's default button and key bindings before the window is
 * released.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 *
 * 提供具有确定、取消、应用、帮助1~4按钮功能的对话框
 */
@Deprecated
public abstract class CommonDialog extends RegisterDialog implements DialogsConstants {
    /**
     * Replaces the look and feel's separator painting, since super is not called: a grey line at y
     * 0 and a white line at y 1 across the full width. createButtonPane uses it only when the
     * armor style is active.
     */
    private static final class MyArmorJSeparator extends JSeparator {
        private static final long serialVersionUID = -6149201948604054011L;

        @Override
        protected void paintComponent(Graphics graphics) {
            graphics.setColor(new Color(0xCECECE));
            graphics.drawLine(0, 0, getWidth(), 0);

            graphics.setColor(Color.WHITE);
            graphics.drawLine(0, 1, getWidth(), 1);
        }
    }
    /**
     * Default 12-pixel padding on every side; emptyInsets refers to this instance until
     * initComponents assigns a new Insets with the same values.
     */
    public static final Insets INSETS = new Insets(12,12,12,12);
    private static final long serialVersionUID = 1L;



    // Grid bag layout parameters
    private static final int GRIDX_0 = 0;
    private static final int GRIDY_0 = 0;
    /**
     * Together with BUTTON_WIDTH, gives the 80 by 21 pixel preferred size that defaultButtonText
     * applies to all four buttons.
     */
    private static final int BUTTON_HIGHT = 21;
    private static final int BUTTON_WIDTH = 80;
    private static final char HELP_MNEMONIC = 'H';
    /**
     * Weights used by setDisplayPanel; when the display panel is the only weighted cell in
     * wholePanel, any positive value gives it all the extra space, so 0.1 behaves like 1.
     */
    private static final double WEIGHTX_1 = 0.1;
    private static final double WEIGHTY_1 = 0.1;

    // The bottom button fields. Do not call set*Visiable() methods directly before
    // these are initialized in method initComponents().
    private JButton applyButton;
    private JButton cancelButton;
    private JButton confirmButton;
    private JButton helpButton;
    private JPanel wholePanel;
    private Insets emptyInsets = CommonDialog.INSETS;
    private Box buttonPanelHorizontalBox;
    /**
     * Strut after confirm (4 px); setApplyButtonVisible(false) removes it together with the apply
     * button. componentSameMargin2 (4 px, after apply) goes with cancel, and
     * componentDifferentMargin (10 px, before help) goes with help.
     */
    private Component componentSameMargin1;
    private Component componentSameMargin2;
    private Component componentDifferentMargin;

	/**
	 * Fields registered through addNeedValidateTextField; isValidateInput hands the whole list to
	 * SwingUtil.validateInput before the confirm or apply hook runs.
	 */
	private List<IsmTextField>  needValidateTextField = new ArrayList<IsmTextField>(0);

    /**
     * 创建一个空的模态对话框(默认可以通过ESC关闭)
     * 
     * @param parentDialog 父对话框
     */
    public CommonDialog(final JDialog parentDialog) {
        // Delegates with ESC closing enabled.
        this(parentDialog, true);
    }

    /**
     * Same as the JDialog form: ESC closing is enabled.
     */
    public CommonDialog(final Window parentDialog){
        this(parentDialog, true);
    }

    public CommonDialog(final Window parentDialog, boolean closeWithESC)
    {
        super(parentDialog);
        doInit(closeWithESC);
    }

    /**
     * 创建一个空的模态对话框
     * 
     * @param parentDialog 父对话框
     * @param closeWithESC 是否可以通过ESC关闭
     */
    public CommonDialog(final JDialog parentDialog,boolean closeWithESC)
    {
        super(parentDialog);
        doInit(closeWithESC);
    }

    /**
     * Unlike doInit, always enables ESC closing, never calls SwingUtil.setName, and centres the
     * window before making it the focus cycle root.
     */
    public CommonDialog(final Frame parentFrame) {
        super(parentFrame);
        this.setName("ISMV1R2_framework_uiComponent_CommonDialog");
        this.toFront();
        this.initComponents();
        this.defaultButtonText();
        this.setDefaultButton();
        SwingUtil.putScreenCenter(this);

        //设置可以通过esc关闭窗口
        SwingUtil.setCloseWhenEscKeyPressed(this);

        this.setFocusCycleRoot(true);
    }

    /**
     * 初始化对话框
     * 
     * @param closeWithESC 是否可以用ESC键关闭
     */
    private void doInit(boolean closeWithESC) {
        this.setName("ISMV1R2_framework_uiComponent_CommonDialog");
        // 将对话框置于其他窗口的前面
        this.toFront();
        // 初始化对话框中的部件
        this.initComponents();
        this.defaultButtonText();
        this.setDefaultButton();
        this.setFocusCycleRoot(true);
        // 将对话框居中
        SwingUtil.putScreenCenter(this);
        // 设置名称
        SwingUtil.setName(this);

        // 设置可以通过esc关闭窗口
        if (closeWithESC) {
            SwingUtil.setCloseWhenEscKeyPressed(this);
        }
    }

    /**
     * Switches to a read-only layout: confirm and apply are hidden, detached from the bar and
     * stripped of their listeners, so their hooks stay dead even if made visible again. Cancel
     * gets a close label and Alt+L.
     */
    protected void blockConfirmAndAppBtn() {
        setConfirmButtonVisible(false);
        setApplyButtonVisible(false);
        cancelButton.setText(ResourceManager.getString("READONLY_PROPERTY_DIALOG_CLOSE"));
        cancelButton.setMnemonic(KeyEvent.VK_L);
        UCD.formatMnemonicDisplay(cancelButton);
    }

    @Override
    public void setVisible(boolean isBush) {
        // Junit 回归测试时防止弹出对话框。
        if (Utils.isJunitTest()) {
            super.setVisible(false);
            return;
        }

        super.setVisible(isBush);
    }

    /**
     * 设置默认的确定按钮
     * 按钮的时候，更改默认确定按钮
     * 例如，此对话框只存在取消按钮，则应该给默认取消按钮属性
     */
    protected void setDefaultButton() {
        // Cancel becomes the default only when confirm is hidden and cancel is visible; every
        // other case, including both hidden, keeps confirm. The constructors call this before any
        // subclass hides buttons, so after setConfirmButtonVisible(false) a subclass must call it
        // again for Enter to move to cancel.
        boolean isConfirmButtonVisible = confirmButton.isVisible();
        boolean isCancelButtonVisible = cancelButton.isVisible();

        if((!isConfirmButtonVisible) && isCancelButtonVisible)
        {
            getRootPane().setDefaultButton(cancelButton);
            cancelButton.requestFocus();
        }
        else
        {
            getRootPane().setDefaultButton(confirmButton);
            confirmButton.requestFocus();
        }
    }

    /**
     * Public so labels can be reset; calling it again overwrites any text given through the
     * set*Text methods.
     */
    public void defaultButtonText() {
        confirmButton.setText(ResourceManager.getString("COMMON_CONFIRM"));
        applyButton.setText(ResourceManager.getString("COMMON_APPLY"));
        cancelButton.setText(ResourceManager.getString("COMMON_CANNEL"));
        helpButton.setText(ResourceManager.getString("COMMON_HELP"));

        helpButton.setMnemonic(HELP_MNEMONIC);
        confirmButton.setMnemonic('O');
        applyButton.setMnemonic('A');
        cancelButton.setMnemonic('C');

        Dimension dimension = new Dimension(BUTTON_WIDTH, BUTTON_HIGHT);
        confirmButton.setPreferredSize(dimension);
        applyButton.setPreferredSize(dimension);
        cancelButton.setPreferredSize(dimension);
        helpButton.setPreferredSize(dimension);
        // Explicitly allows Tab and Shift+Tab focus traversal from each button.
        confirmButton.setFocusTraversalKeysEnabled(true);
        applyButton.setFocusTraversalKeysEnabled(true);
        cancelButton.setFocusTraversalKeysEnabled(true);
        helpButton.setFocusTraversalKeysEnabled(true);
    }

    public void setApplyButtonText(final String buttonText) {
        applyButton.setText(buttonText);
    }

    /**
     * Passing true only changes visibility; once the button has been removed from the bar, this
     * does not add it back or restore its listeners.
     */
    public void setApplyButtonVisible(final boolean isApplyButtonVisible) {
        applyButton.setVisible(isApplyButtonVisible);

        //添加指定的组件
        boolean isExist = false;
        // Scans every child of the bar to learn whether apply is still attached, so a repeated
        // false call skips the removal.
        for(Component button : buttonPanelHorizontalBox.getComponents()){
            if(button.equals(applyButton)){
                isExist = true;
            }
        }
        if(!isApplyButtonVisible && isExist){
            buttonPanelHorizontalBox.remove(componentSameMargin1);
            buttonPanelHorizontalBox.remove(applyButton);
            // Removes every listener, including the one from initButtonActionListener, so neither
            // validation nor applyButtonMouseClicked runs for this button afterwards.
            for(ActionListener li : applyButton.getActionListeners()){
                applyButton.removeActionListener(li);
            }
        }
    }

    public void setCancelButtonName(final String name){
        cancelButton.setName(name);
    }

    public void setCancelButtonText(final String buttonText) {
        cancelButton.setText(buttonText);
    }

    public void setCancelButtonMnemonic(final int mnemonic){
        cancelButton.setMnemonic(mnemonic);
    }

    /**
     * Same pattern as setApplyButtonVisible, removing the 4-pixel strut that precedes cancel.
     */
    public void setCancelButtonVisible(final boolean isCancelButtonVisible) {
        cancelButton.setVisible(isCancelButtonVisible);

        //添加指定的组件
        boolean isExist = false;
        for(Component button : buttonPanelHorizontalBox.getComponents()){
            if(button.equals(cancelButton)){
                isExist = true;
            }
        }
        if(!isCancelButtonVisible && isExist){
            buttonPanelHorizontalBox.remove(componentSameMargin2);
            buttonPanelHorizontalBox.remove(cancelButton);
            for(ActionListener li : cancelButton.getActionListeners()){
                cancelButton.removeActionListener(li);
            }
        }
    }

    public void setConfirmButtonText(final String buttonText) {
        confirmButton.setText(buttonText);
    }

    /**
     * Unlike the other three, removes no strut, so hiding confirm leaves the 4-pixel gap ahead of
     * apply in the bar.
     */
    public void setConfirmButtonVisible(final boolean isConfirmButtonVisible) {
        confirmButton.setVisible(isConfirmButtonVisible);
        //添加指定的组件
        boolean isExist = false;
        for(Component button : buttonPanelHorizontalBox.getComponents()){
            if(button.equals(confirmButton)){
                isExist = true;
            }
        }
        if(!isConfirmButtonVisible && isExist){
            buttonPanelHorizontalBox.remove(confirmButton);
            for(ActionListener li : confirmButton.getActionListeners()){
                confirmButton.removeActionListener(li);
            }
        }
    }

    public void setHelpButtonName(final String name){
        helpButton.setName(name);
    }

    public void setHelpButtonText(final String buttonText) {
        helpButton.setText(buttonText);
    }

    /**
     * Same pattern, removing the 10-pixel strut that separates help from the other buttons.
     */
    public void setHelpButtonVisible(final boolean isHelpButtonVisible) {
        helpButton.setVisible(isHelpButtonVisible);
        //添加指定的组件
        boolean isExist = false;
        for(Component button : buttonPanelHorizontalBox.getComponents()){
            if(button.equals(helpButton)){
                isExist = true;
            }
        }
        if(!isHelpButtonVisible && isExist){
            buttonPanelHorizontalBox.remove(componentDifferentMargin);
            buttonPanelHorizontalBox.remove(helpButton);
            for(ActionListener li : helpButton.getActionListeners()){
                helpButton.removeActionListener(li);
            }
        }
    }

    /**
     * Every resize re-centres the window on screen, so a caller that positions the dialog must do
     * so after setSize.
     */
    @Override
    public void setSize(final int width, final int height) {
        super.setSize(width, height);
        SwingUtil.putScreenCenter(this);
    }

    /**
     * 默认的应用按钮
     * 
     * @param evt 事件被触发时的声明类型
     */
    protected void applyButtonMouseClicked(final ActionEvent evt) {
        // Do nothing
    }

    /**
     * 默认的取消按钮
     * 
     * @param evt 事件被触发时的声明类型
     */
    protected void cancelButtonMouseClicked(final ActionEvent evt) {
        // Default cancel action closes the window through the overridden dispose below.
        dispose();
    }

    public JButton getCancelButton(){
        return cancelButton;
    }

    /**
     * 默认的确认按钮
     * 
     * @param evt 事件被触发时的声明类型
     */
    protected void confirmButtonMouseClicked(final ActionEvent evt) {
        // Do nothing
    }

    /**
     * <p>默认的覆写方法帮助按钮</p>
     *
     * @param evt 事件被触发时的声明类型
     */
    protected void helpButtonMouseClicked(final ActionEvent evt) {
        // Do nothing
    }

    /**
     * 获取信息提示部件，图标是Information
     * 
     * @param imageInforStr 信息的内容
     * @return 包含信息提示的面板
     */
    protected JPanel getInfoPanel(final String imageInforStr) {
        // Builds one row: icon, 12-pixel gap, text area, trailing glue. A missing Information.png
        // leaves the label without an icon instead of failing. weightx 1 with horizontal fill
        // stretches the row across the panel, and the glue absorbs the leftover width.
        JPanel inforPanel = new JPanel();
        JLabel imageInforLabel = new JLabel();
        Box imageAndTipBox = Box.createHorizontalBox();
        ImageIcon imageIcon = null;
        try {
            imageIcon = ResourceManager.getImage("Information.png");
        } catch (MissingResourceException e) {
            imageIcon = null;
        }
        imageInforLabel.setIcon(imageIcon);
        imageAndTipBox.add(imageInforLabel);
        imageAndTipBox.add(Box.createHorizontalStrut(12));

        IsmTextArea tips = new IsmTextArea(false, true);
        tips.setText(imageInforStr);
        imageAndTipBox.add(tips);
        imageAndTipBox.add(Box.createHorizontalGlue());
        inforPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        inforPanel.add(imageAndTipBox, gridBagConstraints);

        return inforPanel;
    }

    /**
     * 获取带有提示信息的面板
     * 
     * @param imageInforStr 信息的内容
     * @param imageIcon 信息前面的图标
     * @return 包含信息提示的面板
     */
    protected JPanel getInfoPanel(final String imageInforStr, ImageIcon imageIcon) {
        // Differs from the single-argument form in two ways: the caller supplies the icon, and
        // weightx stays 0. GridBagLayout therefore keeps the row at its preferred width and
        // centres it in the panel instead of stretching it.
        JPanel inforPanel = new JPanel();
        JLabel inforImageLabel = new JLabel();
        Box imageAndTipBox = Box.createHorizontalBox();

        inforImageLabel.setIcon(imageIcon);
        // 设置图标与文字的间隔
        imageAndTipBox.add(inforImageLabel);
        imageAndTipBox.add(Box.createHorizontalStrut(12));

        IsmTextArea tip = new IsmTextArea(false, true);
        tip.setText(imageInforStr);
        imageAndTipBox.add(tip);
        imageAndTipBox.add(Box.createHorizontalGlue());
        inforPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        inforPanel.add(imageAndTipBox, gridBagConstraints);

        return inforPanel;
    }

    /**
     * Places the component in cell 0,0 of wholePanel, filling it in both directions so it takes
     * the space left around the 12-pixel border.
     */
    protected void setDisplayPanel(JComponent displayPanel)
    {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = WEIGHTX_1;
        gridBagConstraints.weighty = WEIGHTY_1;

        wholePanel.add(displayPanel, gridBagConstraints);
    }

    /**
     * Stacks the info row, a 10-pixel gap and the caller's component vertically, then places the
     * stack through the one-argument form.
     */
    protected void setDisplayPanel(JComponent displayPanel, String message, ImageIcon imageIcon)
    {
        JPanel upPanel = new JPanel();
        upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.Y_AXIS));
        upPanel.add(getInfoPanel(message, imageIcon));
        upPanel.add(Box.createVerticalStrut(10));
        upPanel.add(displayPanel);
        setDisplayPanel(upPanel);
    }

    protected void setDisplayPanel(JComponent displayPanel, String message)
    {
        JPanel upPanel = new JPanel();
        upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.Y_AXIS));
        upPanel.add(getInfoPanel(message));
        upPanel.add(Box.createVerticalStrut(10));
        upPanel.add(displayPanel);
        setDisplayPanel(upPanel);
    }
    
    /**
     * buttonPanelHorizontalBox must exist before createButtonPane, which embeds it. The buttons
     * and struts are added afterwards and still appear, because the bar holds the box itself.
     * Final order: glue, confirm, 4 px, apply, 4 px, cancel, 10 px, help, with the leading glue
     * pushing the buttons to the right.
     */
    private void initComponents() {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        wholePanel = new JPanel(new GridBagLayout());
        wholePanel.setName("ISMV1R2_framework_CommonDialog_wholePanel");
        
        emptyInsets = new Insets(12, 12, 12, 12);
        EmptyBorder emptyBorder = new EmptyBorder(emptyInsets);
        wholePanel.setBorder(emptyBorder);

        // Create the whole dialog box
        setLayout(new BorderLayout());
        this.add(wholePanel,BorderLayout.CENTER);

        // Create buttons
        confirmButton = new JButton();
        // Initial Enter target; setDefaultButton, run later by the constructors, may move it to
        // cancel.
        getRootPane().setDefaultButton(confirmButton);
        applyButton = new JButton();
        applyButton.setName("ISMV1R2_framework_CommonDialog_applyButton");
        cancelButton = new JButton();
        applyButton.setName("ISMV1R2_framework_CommonDialog_applyButton");
        helpButton = new JButton();
        cancelButton.setName("ISMV1R2_framework_CommonDialog_cancelButton");

        buttonPanelHorizontalBox = Box.createHorizontalBox();
        this.add(createButtonPane(),BorderLayout.SOUTH);
        componentSameMargin1 = Box.createHorizontalStrut(4);
        componentSameMargin2 = Box.createHorizontalStrut(4);
        componentDifferentMargin = Box.createHorizontalStrut(10);

        buttonPanelHorizontalBox.add(Box.createHorizontalGlue());
        buttonPanelHorizontalBox.add(confirmButton);
        buttonPanelHorizontalBox.add(componentSameMargin1);
        buttonPanelHorizontalBox.add(applyButton);
        buttonPanelHorizontalBox.add(componentSameMargin2);
        buttonPanelHorizontalBox.add(cancelButton);
        buttonPanelHorizontalBox.add(componentDifferentMargin);
        buttonPanelHorizontalBox.add(helpButton);

        // Init action listeners
        initButtonActionListener();
        // COMMON_DIALOG_MIN_WIDTH comes from DialogsConstants; the 0 height sets no minimum
        // height.
        super.setMinimumSize(new Dimension(COMMON_DIALOG_MIN_WIDTH, 0));
        this.setBackground(LayoutConstants.BACKGROUND_COLOR);
    }

    /**
     * Confirm and apply reach their hooks only when isValidateInput returns true; cancel and help
     * call theirs directly. These are the listeners that the set*Visible(false) methods strip.
     */
    private void initButtonActionListener() {
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                if(isValidateInput())
				{
				    CommonDialog.this.confirmButtonMouseClicked(actionEvent);
				}
            }
        });

        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
            	if(isValidateInput())
				{
            		CommonDialog.this.applyButtonMouseClicked(actionEvent);
				}
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                CommonDialog.this.cancelButtonMouseClicked(actionEvent);
            }
        });

        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                CommonDialog.this.helpButtonMouseClicked(actionEvent);
            }
        });
    }
    
    /**
     * Common button panel(OK, APPLY, CANCEL, HELP)
     * 
     * @return Button panel that is placed in SOUTH
     */
    private Box createButtonPane() {
        // The 12x20 rigid area gives the bar a left margin and a minimum height of 20. The glue
        // and the 12-pixel strut then keep the button box at the right edge.
        Box navigationBar = Box.createHorizontalBox();

        navigationBar.add(Box.createRigidArea(new Dimension(12, 20)));
        navigationBar.add(Box.createGlue());
        navigationBar.add(buttonPanelHorizontalBox);
        navigationBar.add(Box.createHorizontalStrut(12));

        // Vertical stack: separator, 8 px, button row, 8 px. It is opaque so the UIManager colour
        // for the button bar background shows behind it.
        Box southBox = Box.createVerticalBox();
        
        JSeparator separator = new JSeparator();
        if (IsmPlafUtils.LAFStyle.armor == IsmPlafUtils.getLAFStyle()) {
            // 铠甲皮肤使用自定义分隔线：一行#CECECE，一行#FFFFFF
            separator  = new MyArmorJSeparator();
        }
        southBox.add(separator);
        southBox.add(Box.createVerticalStrut(8));

        southBox.add(navigationBar);
        southBox.add(Box.createVerticalStrut(8));

        southBox.setOpaque(true);
        southBox.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        Box buttonBox = Box.createVerticalBox();
        buttonBox.add(southBox);
        // The armor style adds a 4-pixel-high coloured strip below the bar.
        if (IsmPlafUtils.LAFStyle.armor == IsmPlafUtils.getLAFStyle()) {
            // 铠甲皮肤在底部显示4像素高的色栏
            JPanel panel = new JPanel();
            panel.add(Box.createVerticalStrut(4));
            // Keeps the panel's preferred width but forces its height to 4, overriding the
            // FlowLayout default height.
            panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 4));
            panel.setBackground(new Color(0xD9D9D9));
            buttonBox.add(panel);
        }
        
        return buttonBox;
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Do nothing
    }

    /**
     * Drops the default-button reference and calls removeNotify on each button. Hiding goes
     * through the overridden setVisible. Every action and window-scoped key binding on the root
     * pane is then cleared before the superclass releases the window.
     */
    @Override
    public void dispose() {
        getRootPane().setDefaultButton(null);
        helpButton.removeNotify();
        confirmButton.removeNotify();
        applyButton.removeNotify();
        cancelButton.removeNotify();
        this.setVisible(false);

        getRootPane().getActionMap().clear();
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
        super.dispose();
    }

    /**
     * 获取任意两个按钮间的紧凑型距离
     *
     * @return 返回该区域占据的宽度
     */
    public Component getComponentSameMargin1() {
        return componentSameMargin1;
    }

    /**
     * 设置任意两个按钮间的紧凑型距离
     */
    public void setComponentSameMargin1(Component sameMargin1) {
        this.componentSameMargin1 = sameMargin1;
    }

    /**
     * 获取任意两个按钮间的紧凑型距离
     *
     * @return 返回该区域占据的宽度
     */
    public Component getComponentSameMargin2() {
        return componentSameMargin2;
    }

    /**
     * 设置任意两个按钮间的紧凑型距离
     */
    public void setComponentSameMargin2(Component sameMargin2) {
        // Only changes which component setCancelButtonVisible(false) removes; the bar itself is
        // untouched.
        this.componentSameMargin2 = sameMargin2;
    }

    /**
     * 获取按钮间的放散型距离(指按钮间间隔不一样，会更大)
     *
     * @return 返回该区域占据的宽度
     */
    public Component getComponentDifferentMargin() {
        return componentDifferentMargin;
    }

    /**
     * 设置按钮间的放散型距离(指按钮间间隔不一样，会更大)
     */
    public void setComponentDifferentMargin(Component sDifferentMargin) {
        // Only changes which component setHelpButtonVisible(false) removes; the bar itself is
        // untouched.
        this.componentDifferentMargin = sDifferentMargin;
    }
    
    public void addNeedValidateTextField(IsmTextField textFiled)
	{
    	// No duplicate check: a field added twice appears twice in the list passed to
    	// SwingUtil.validateInput.
    	this.needValidateTextField.add(textFiled);
	}
	
	protected boolean isValidateInput()
	{
		// When isNeedValidateInput returns false, confirm and apply proceed without checking any
		// registered field.
		if(this.isNeedValidateInput())
		{
			return SwingUtil.validateInput(needValidateTextField, this);
		}
			
		return true;
	}
	
	protected boolean isNeedValidateInput()
	{
		// Subclasses override this to turn off validation for both confirm and apply.
		return true;
	}

	public List<IsmTextField> getNeedValidateTextField() {
		// Returns the live list, so callers' additions or removals change what the next confirm or
		// apply validates.
		return needValidateTextField;
	}

	/**
	 * 获取两侧按钮盒
	 * 
	 * @return 返回两侧按钮盒
	 */
	public Box getButtonPanelHorizontalBox() {
		// The inner box holding the buttons and struts, not the outer south container built by
		// createButtonPane.
		return buttonPanelHorizontalBox;
	}

	public void setApplyButton(JButton applyButton) {
		// Replaces only the field: the new button is not placed in the bar and gets no listener
		// from initButtonActionListener.
		this.applyButton = applyButton;
	}

	public JButton getApplyButton() {
		return applyButton;
	}

	public void setCancelButton(JButton cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setConfirmButton(JButton confirmButton) {
		this.confirmButton = confirmButton;
	}

	public JButton getConfirmButton() {
		return confirmButton;
	}

	public void setHelpButton(JButton helpButton) {
		this.helpButton = helpButton;
	}

	public JButton getHelpButton() {
		return helpButton;
	}

	public void setEmptyInsets(Insets emptyInsets) {
		// Only stores the value; wholePanel's border was built from the Insets assigned in
		// initComponents, so the padding shown does not change.
		this.emptyInsets = emptyInsets;
	}

	public Insets getEmptyInsets() {
		return emptyInsets;
	}
    
}
