/*
 * Shows a document-modal information dialog with an icon, a read-only scrollable message and
 * Continue and Cancel buttons, and records which button closed it. init creates the buttons, then
 * the view components, assembles them in a GridBagLayout, wires the listeners and only then sets
 * the text and packs; each step finds what the earlier ones built. Continue stores CONFIRM_VALUE,
 * Cancel stores CANNEL_VALUE, and closing the window leaves CLOSED_DIALOG_VALUE for getValue to
 * return. The IAutoProcess methods let an automated test learn that the dialog appeared and press
 * Continue.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.autotest.AutoProcessListener;
import com.huawei.ism.autotest.AutoProcessObserver;
import com.huawei.ism.autotest.AutoProcessStatus;
import com.huawei.ism.autotest.IAutoProcess;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * <ul>
 * <li>信息对话框</li>
 * </ul>
 * 
 */
public class InfoDialog extends JDialog implements DialogsConstants,
        IAutoProcess
{
    private static final int GRIDX_0 = 0;
    
    private static final int GRIDY_0 = 0;
    
    private static final int GRIDY_1 = 1;
    
    /**
     * 内边距
     */
    private static final int INSETS_EMPTY = 0;
    
    /**
     * 比例
     */
    private static final double WEIGHTX_1 = 0.1;
    
    /**
     * Both weights are 0.1, not 1; GridBagLayout only compares weights with each other, so a lone
     * nonzero weight still receives all the extra space.
     */
    private static final double WEIGHTY_1 = 0.1;
    
    /**the prompt area column number: 31*/
    private static final int DISPLAY_PROMPT_DEFAULT_COLUMN = 31;
    
    private int textColumn = 0;
    
    /** focusYes */
    private boolean focusYes = false;
    
    /** 对话框按钮 */
    private JButton cancelButton;
    
    /** 对话框按钮 */
    private JButton continueButton;
    
    /** 信息提示区域 */
    private JPanel displayPanel;
    
    /** JTextArea */
    private IsmTextArea displayPrompt;
    
    /** JScrollPane */
    private JScrollPane scroll = null;
    
    /** 信息标签 */
    private JLabel imageLabel;
    
    /** 整合所有组件 */
    private JPanel wholePanel;
    
    private Box buttonPanel;
    
    /** 对话框返回值. */
    private int dialogValue = CLOSED_DIALOG_VALUE;
    
    /** 自动化接口 */
    private List<AutoProcessObserver> observers = new ArrayList<AutoProcessObserver>();
    
    /**
     * <ul>
     * <li>自定义构造函数.
     * Methods </li>
     * </ul>
     * 
     * @param parent Window
     * @param message String
     */
    public InfoDialog(Window parent, String message, Dimension dimension, boolean wrapStyleWord)
    {
        super(parent);
        // Document modality blocks input only to windows in the owner's document, not to unrelated
        // top-level windows.
        setModalityType(ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_WarningDialog");
        layoutUI(message, dimension, wrapStyleWord);
        SwingUtil.setCloseWhenEscKeyPressed(this);
    }
    
    /**
     * 
     * 布局对话框
     * 
     * @param message String
     */
    private void layoutUI(String message, Dimension dimension, boolean wrapStyleWord)
    {
        this.toFront();
        init(message, dimension, wrapStyleWord);
    }
    
    /**
     * 
     * 初始化对话框
     * 
     * @param message String
     */
    private void init(String message, Dimension dimension, boolean wrapStyleWord)
    {
        super.setTitle(ResourceManager.getString("INFORMATION_DIALOG_TITLE"));
        
        // Buttons must exist before initComponent builds the button box and before initButtonEvent
        // wires them. The view components from iniView must exist before initComponent adds them.
        // The text comes last because initMessage packs the finished layout.
        initButton();
        iniView(dimension, wrapStyleWord);
        initComponent();
        initButtonEvent();
        initMessage(message);
        SwingUtil.putScreenCenter(this);
        setBackground(LayoutConstants.BACKGROUND_COLOR);
        // 设置对话框特性
        setResizable(false);
        setModalityType(ModalityType.DOCUMENT_MODAL);
        // 设置对话框位置
        SwingUtil.putParentCenter(this, getOwner());
        
        SwingUtil.setName(this);
        
        // Runs after SwingUtil.setName and replaces the text area name set in iniView with
        // _TextArea_displayPrompt.
        setCompName();
        
        // focusYes is never changed from false in this class, so Continue is the default button,
        // while processWindowEvent gives initial keyboard focus to Cancel.
        getRootPane().setDefaultButton(focusYes ? cancelButton : continueButton);
    }
    
    /**
     * 初始化message attributes.
     * 
     * @param message 信息
     */
    private void initMessage(String message)
    {
        // 显示类型
        
        ImageIcon ii = ResourceManager.getImage(INFO_DIALOG_IMAGE_ICON);
        
        imageLabel.setIcon(ii);
        
        displayPrompt.setText(message);
        // Moving the caret to 0 keeps a long message scrolled to its first line; pack then sizes
        // the dialog to the filled-in layout.
        displayPrompt.setCaretPosition(0);
        pack();
    }
    
    /**
     * 初始化对话框上的信息显示面板. <br>
     * 
     */
    private void iniView(Dimension dimension, boolean wrapStyleWord)
    {
        // 整合所有组件
        wholePanel = new JPanel();
        
        // 信息提示区域
        displayPanel = new JPanel();
        
        // 框上的信息标签
        imageLabel = new JLabel();
        imageLabel.setName("ISMV1R2_framework_WarningDialog_imageLabel");
        
        displayPrompt = new IsmTextArea();
        displayPrompt.setEditable(false);
        
        displayPrompt.setColumns(DISPLAY_PROMPT_DEFAULT_COLUMN);
        displayPrompt.setName("ISMV1R2_framework_WarningDialog_tipLabel");
        
        displayPrompt.setWrapStyleWord(wrapStyleWord);
        
        scroll = new JScrollPane(displayPrompt);
        
        // The scroll pane's preferred size is the caller's dimension; only when that is null does
        // the pane fall back to its computed size.
        scroll.setPreferredSize(dimension);
    }
    
    /**
     * 初始化对话框上的值按钮. <br>
     * 
     */
    private void initButton()
    {
        // 对话框上的按钮.
        String cancelInfo = ResourceManager.getString("DATECHOOSER_CANCEL");
        
        cancelButton = creatButton(cancelInfo, CANCEL_MNEMONIC);
        
        String okInfo = ResourceManager.getString("CREATEHOSTDIALOG_CONTINUE");
        
        continueButton = creatButton(okInfo, CONFIRM_MNEMONIC);
    }
    
    /**
     * 创建按钮. <br>
     * 
     * @param info 按钮上显示的信息
     * @return 生成的GUI按钮 javax.swing.JButton
     */
    private JButton creatButton(String info, char mnemonic)
    {
        JButton button = UCD.createButton(info, mnemonic);
        
        button.setToolTipText(info);
        
        // Preferred, minimum and maximum are all 100 by BUTTON_HTGHT, so the box layout holding
        // the buttons neither stretches nor shrinks them.
        button.setPreferredSize(new Dimension(BUTTON_WIDTH_100, BUTTON_HTGHT));
        button.setMaximumSize(new Dimension(BUTTON_WIDTH_100, BUTTON_HTGHT));
        button.setMinimumSize(new Dimension(BUTTON_WIDTH_100, BUTTON_HTGHT));
        
        return button;
    }
    
    // 窗体组件共有的方法
    
    /**
     * processWindowEvent .
     * 
     * @param pWinEvent defalut param
    
     */
    @Override
    public void processWindowEvent(WindowEvent pWinEvent)
    {
        // super.processWindowEvent is not called, so window listeners on this dialog get no events
        // and the default close operation is not applied. WINDOW_CLOSING disposes here, leaving
        // dialogValue at -1.
        switch (pWinEvent.getID())
        {
            case WindowEvent.WINDOW_OPENED:
            {
                if (focusYes)
                {
                    continueButton.requestFocus();
                }
                else
                {
                    cancelButton.requestFocus();
                }
                break;
            }
            case WindowEvent.WINDOW_CLOSING:
            {
                dispose();
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    /**
     * 给组件设定name
     * 
     */
    private void setCompName()
    {
        
        cancelButton.setName("_Button_cancelButton");
        continueButton.setName("_Button_confirmButton");
        displayPrompt.setName("_TextArea_displayPrompt");
    }
    
    /**
     * 组装对话框上的所有组件
     * 
     */
    protected void initComponent()
    {
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Rows in wholePanel are 0 for icon and message, 1 for the separator and 2 for the
        // buttons; only row 0 has a vertical weight, so extra height goes to the message area.
        wholePanel.setLayout(new GridBagLayout());
        // 整合所有组件
        this.add(wholePanel, BorderLayout.CENTER);
        
        wholePanel.add(displayPanel, getDisplayPanelConstraints());
        wholePanel.add(buildSeparator(), this.getSeparatorConstraints());
        wholePanel.add(buildButtonPanel(), this.getButtonConstraints());
        
        displayPanel.setLayout(new GridBagLayout());
        displayPanel.add(imageLabel, this.getImageLabelConstraints());
        
        initScroll();
        
        displayPanel.add(scroll, this.getScrollConstraints());
    }
    
    /**
     * 对滚动条自定义
     * 
     */
    private void initScroll()
    {
        // Removing borders and margins and copying the panel background makes the read-only text
        // area blend into the panel rather than look like an input field.
        displayPrompt.setBorder(UCD.createEmptyBorder());
        displayPrompt.setMargin(new Insets(0, 0, 0, 0));
        scroll.setBorder(UCD.createEmptyBorder());
        
        displayPrompt.setOpaque(true);
        displayPrompt.setBackground(displayPanel.getBackground());
        scroll.setOpaque(true);
        scroll.setBackground(displayPanel.getBackground());
    }
    
    /**
     * 获得滚动条约束设置
     * 
     * @return
     */
    private GridBagConstraints getScrollConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        // INSETS_EMPTY + 1 gives column 1, right of the icon in column 0; both cells use a left
        // inset of 3 and a bottom inset of 12.
        gbc.gridx = INSETS_EMPTY + 1;
        gbc.gridy = GRIDY_0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets =
                new Insets(INSETS_EMPTY, (INSETS_EMPTY + 3),
                        (INSETS_EMPTY + 12), INSETS_EMPTY);
        return gbc;
    }
    
    /**
     * 获得图片约束设置
     * 
     * @return
     */
    private GridBagConstraints getImageLabelConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = INSETS_EMPTY;
        gbc.gridy = GRIDY_0;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets =
                new Insets(INSETS_EMPTY, (INSETS_EMPTY + 3),
                        (INSETS_EMPTY + 12), INSETS_EMPTY);
        return gbc;
    }
    
    /**
     * buildButtonPanel
     * 创建按钮面板
     * 
     * @return
     */
    private Box buildButtonPanel()
    {
        // Continue comes before Cancel in the centred row. Under the unify style, the row and the
        // 12-high strut below share the IsmDialog.buttonBarBackground colour, so the bar reads as
        // one block.
        buttonPanel =
                UCD.buildHBoxCentert(new Component[] {continueButton, cancelButton});
        
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            buttonPanel.setOpaque(true);
            buttonPanel.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        
        // Box.createVerticalStrut returns a Box.Filler, which is a JComponent, so the cast holds
        // and setOpaque is available.
        JComponent vbs = (JComponent)Box.createVerticalStrut(12);
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            vbs.setOpaque(true);
            vbs.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        Box retBox = Box.createVerticalBox();
        
        retBox.add(buttonPanel);
        retBox.add(vbs);
        return retBox;
    }
    
    /**
     * getButtonConstraints
     * 获取按钮约束
     * 
     * @return
     */
    private GridBagConstraints getButtonConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = GRIDX_0;
        gbc.gridy = GRIDY_0 + 2;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.weightx = WEIGHTX_1;
        return gbc;
    }
    
    /**
     * buildSeparator
     * 创建分隔线
     * 
     * @return
     */
    private Box buildSeparator()
    {
        JSeparator s = new JSeparator();
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor)
        {
            // The Armor style swaps in WarningDialog.ArmorSeparator; the 8-high strut below it is
            // tinted only under the unify style.
            s = new WarningDialog.ArmorSeparator();
        }
        
        Box retBox = Box.createVerticalBox();
        
        retBox.add(s);
        
        JComponent vbs = (JComponent)Box.createVerticalStrut(8);
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            vbs.setOpaque(true);
            vbs.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        }
        retBox.add(vbs);
        
        return retBox;
    }
    
    /**
     * getSeparatorConstraints
     * 获取分隔线约束
     * 
     * @return
     */
    private GridBagConstraints getSeparatorConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridx = GRIDX_0;
        gbc.gridy = GRIDY_0 + 1;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // A top inset of 10 separates the message area from the separator line.
        gbc.insets = new Insets(INSETS_EMPTY + 10, INSETS_EMPTY, INSETS_EMPTY, INSETS_EMPTY);
        gbc.weightx = WEIGHTX_1;
        return gbc;
    }
    
    /**
     * getDisplayPanelConstraints
     * 获取显示面板约束
     * 
     * @return
     */
    private GridBagConstraints getDisplayPanelConstraints()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        
        // GRIDY_0 serves as the column here; its value 0 puts the display panel in column 0, the
        // same column as the rows below.
        gbc.gridx = GRIDY_0;
        gbc.gridy = GRIDY_0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets =
                new Insets((INSETS_EMPTY + 12), (INSETS_EMPTY + 9), INSETS_EMPTY,
                        (INSETS_EMPTY + 12));
        gbc.weightx = WEIGHTX_1;
        gbc.weighty = WEIGHTY_1;
        return gbc;
    }
    
    /**
     * initButtonEvent
     * 
     */
    private void initButtonEvent()
    {
        
        // 确定按钮监听事件.
        this.continueButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                confimButtonAction(e);
            }
        });
        
        // 取消按钮监听事件.
        this.cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                cannelButtonAction(e);
            }
        });
        // 自动化测试
        // 对象侦听进度到来
        new AutoProcessObserver(this);
        // 对象被绘制
        addComponentListener(new AutoProcessListener(this));
    }
    
    /**
     * 按下取消按钮事件. <br>
     * 
     * @param e the e
     */
    private void cannelButtonAction(ActionEvent e)
    {
        // Both button actions set the result before dispose, so a caller blocked in setVisible on
        // this modal dialog reads the new value once the call returns.
        dialogValue = CANNEL_VALUE;
        dispose();
    }
    
    /**
     * 按下确定按钮事件. <br>
     * 
     * @param e the e
     */
    private void confimButtonAction(ActionEvent e)
    {
        dialogValue = CONFIRM_VALUE;
        dispose();
    }
    
    /**
     * 对话框显示后通知订阅者
     * 
     */
    @Override
    public void onStepDialogDisplayed()
    {
        // Reports SUCCESS to every registered observer. The observer created in initButtonEvent is
        // not kept in a field, so it is in observers only if it registers itself through
        // addObserver.
        notifyObserver(AutoProcessStatus.SUCCESS);
        
    }
    
    /**
     * 步骤结束后点击继续按钮
     * 
     * @param status
     */
    @Override
    public void onStepFinished(AutoProcessStatus status)
    {
        // The status is ignored; doClick runs Continue's listener, which sets CONFIRM_VALUE and
        // disposes the dialog.
        continueButton.doClick();
        
    }
    
    /**
     * 增加订阅者
     * 
     * @param observer
     */
    @Override
    public void addObserver(AutoProcessObserver observer)
    {
        this.observers.add(observer);
    }
    
    /**
     * 通知订阅者
     * 
     * @param status
     */
    @Override
    public void notifyObserver(AutoProcessStatus status)
    {
        // observers is a plain ArrayList, so adding an observer from inside processStatus during
        // this loop would throw ConcurrentModificationException.
        for (AutoProcessObserver observer : observers)
        {
            observer.processStatus(status);
        }
    }
    
    /**
     * setValue .
     * 
     * @param value the value to set
    
     */
    public void setValue(int value)
    {
        // The value changes only when Utils.isJunitTest() is true; otherwise the call does nothing
        // and the result still comes from the buttons.
        if (Utils.isJunitTest())
        {
            dialogValue = value;
        }
    }
    
    /**
     * getValue .
     * 
     * @return the value
    
     */
    public int getValue()
    {
        // Returns -1 if the window was closed or no button was pressed, 0 for Continue and 1 for
        // Cancel.
        return dialogValue;
    }
}
