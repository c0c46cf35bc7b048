/*
 * A modal Swing dialog that makes the user type a confirmation word before a serious operation
 * goes ahead. Each constructor passes its parent, title, message and icon name to init, which
 * creates the controls, lays them out, wires the button listeners, then sizes, centres and locks
 * the window. Confirm lowercases the typed text and compares it with "yes": a match stores
 * YES_OPTION and disposes, and anything else marks the field with a red border and keeps the
 * dialog open. Cancel stores NO_OPTION and disposes, while closing the window leaves the stored
 * value at -1. Callers read the outcome through getValue once the dialog has been disposed.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.LayoutConstants;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 输入确认对话框 模态 使用场合：对一些比较重大的操作进行确认， 需要用户输入确认信息
 */
public class OldConfirmDialog extends JDialog implements DialogsConstants {
    private static final Logger LOGGER = LoggerFactory.getLogger(OldConfirmDialog.class);

    private static final long serialVersionUID = 3007169049914687651L;

    private static final int FIELD_LENGTH = 4; // 输入框的列数

    private static final int GRIDX_0 = 0;

    private static final int GRIDY_0 = 0;

    private static final int GRIDY_1 = 1;

    private static final int INSETS_EMPTY = 0;

    /**
     * The weights used here are only compared with other weights in the same panel, so 0.1 acts
     * like any positive value and lets that cell take the extra space.
     */
    private static final double WEIGHTX_1 = 0.1;

    private static final double WEIGHTY_1 = 0.1;

    /**
     * 控件
     */
    private JLabel imageLabel;

    private IsmTextArea displayPrompt;

    private IsmTextField inputTextField;

    private JButton confirmButton;

    private JButton cannelButton;

    private JPanel buttonPanel;

    private JLabel promptLabel;

    private JPanel wholePanel;

    private JPanel displayPanel;

    private JPanel promptDisplayPanel;

    /**
     * Passed to the text field factory together with the letter-only pattern; its value equals the
     * length of the expected word "yes".
     */
    private static final int MAX_CONTENT_LENGTH = 3;

    /**
     * 默认文本区展示的列数
     */
    private static int displayPromptDefaultColumn = 25;

    /**
     * Outcome of the dialog: -1 (the value of JOptionPane.CLOSED_OPTION) until a button decides
     * it, YES_OPTION after a matching confirm, NO_OPTION after cancel; closing the window leaves
     * it at -1.
     */
    private int value = -1;
    
    /**
     * Compared against the input after it is lowercased, so "YES" or "Yes" also match.
     */
    private static String inputConfirmValue = "yes";

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // The write happens only when Utils.isJunitTest() returns true; in any other case the call
        // changes nothing.
        if (Utils.isJunitTest()) {
            this.value = value;
        }
    }

    /**
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param title the title
     * @param newMessage the new message
     */
    public OldConfirmDialog(JDialog parent, String title, String newMessage) {
        // Delegates with the icon name "warn", while the two-argument constructors use
        // "warning.png" and a title taken from ResourceManager.
        this(parent, title, newMessage, "warn");
    }

    /**
     * 
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param title the title
     * @param newMessage the new message
     * @param newImageIcon the new image icon
     */
    public OldConfirmDialog(JDialog parent, String title, String newMessage, String newImageIcon) {
        // Passing true makes the dialog modal.
        super(parent, true);
        setName("ISMV1R2_platform_dialogs_RequireInputConfirmationDialog");
        toFront();
        init(title, newMessage, newImageIcon);
        // Has to come after init, because confirmButton is only created there and would still be
        // null before it.
        confirmButton.setMnemonic('O');
    }

    /**
     * 
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param title the title
     * @param newMessage the new message
     */
    public OldConfirmDialog(Frame parent, String title, String newMessage) {
        this(parent, title, newMessage, "warn");
    }

    /**
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param title the title
     * @param newMessage the new message
     * @param newImageIcon the new image icon
     */
    public OldConfirmDialog(Frame parent, String title, String newMessage, String newImageIcon) {
        // Same sequence as the JDialog-parent constructor; only the owner type differs.
        super(parent, true);
        setName("ISMV1R2_platform_dialogs_RequireInputConfirmationDialog");
        toFront();
        init(title, newMessage, newImageIcon);
        confirmButton.setMnemonic('O');
    }

    /**
     * 
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param newMessage the new message
     */
    public OldConfirmDialog(JDialog parent, String newMessage) {
        // The title is loaded from the resource key WARNING_DIALOG_TITLE instead of being supplied
        // by the caller.
        this(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), newMessage, "warning.png");
    }

    /**
     * 
     * Instantiates a new confirm dialog.
     * 
     * @param parent the parent
     * @param newMessage the new message
     */
    public OldConfirmDialog(Frame parent, String newMessage) {
        this(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), newMessage, "warning.png");
    }

    /**
     * Handles opening (focus the input field) and closing (dispose) of the window.
     */
    @Override
    public void processWindowEvent(WindowEvent windowEvent) {
        // super.processWindowEvent is not called, so JDialog never applies the DISPOSE_ON_CLOSE
        // set in initLayoutPane; that is why WINDOW_CLOSING disposes explicitly here. On
        // WINDOW_OPENED the caret moves into the input field so the user can type at once.
        switch (windowEvent.getID()) {
            case WindowEvent.WINDOW_OPENED:
                // modify default focus point
                inputTextField.requestFocus();
                break;
            case WindowEvent.WINDOW_CLOSING:
                // dispose action
                this.dispose();
                break;
            default:
                break;
        }
    }

    private void cannelButtonAction(ActionEvent e) {
        // NO_OPTION is stored before dispose so that getValue reports the cancel once the dialog
        // has gone.
        value = JOptionPane.NO_OPTION;
        this.dispose();
    }

    /**
     * 
     * 确认按钮事件
     */
    private void confimButtonAction() {

        // if inputTextField is equal to "yes", then exit
        if (inputTextField.getText().toLowerCase(Locale.ENGLISH).equals(inputConfirmValue)) {
            // Lowercasing uses Locale.ENGLISH, so the result does not depend on the default
            // locale. On a mismatch value stays unchanged and the dialog stays open, with the red
            // border marking the field until a matching word is confirmed.
            value = JOptionPane.YES_OPTION;
            this.dispose();
        } else {
            // else add border to indicate that input is error
            inputTextField.setBorder(BorderFactory.createEtchedBorder(Color.RED, Color.RED));
        }
    }

    /**
     * 
     * Inits the.
     * 
     * @param title the title
     * @param newMessage the new message
     * @param newImageIcon the new image icon
     */
    private void init(String title, String newMessage, String newImageIcon) {

        // create JButton and set it's name.
        cannelButton = new JButton(ResourceManager.getString("REQUIRE_INPUT_CONFIRMATIONCANNEL"));
        cannelButton.setName("ISMV1R2_platform_RequireInputConfirmationDialog_cannelButton");
        confirmButton = new JButton(ResourceManager.getString("REQUIRE_INPUT_CONFIRMATIONCONFIRM"));
        confirmButton.setName("ISMV1R2_platform_RequireInputConfirmationDialog_confirmButton");

        // create all of components and set their name.
        displayPanel = new JPanel();
        displayPrompt = new IsmTextArea();
        displayPrompt.setName("ISMV1R2_platform_RequireInputConfirmationDialog_displayPrompt");
        imageLabel = new JLabel();
        imageLabel.setName("ISMV1R2_platform_RequireInputConfirmationDialog_imageLabel");
        buttonPanel = new JPanel();
        // The field accepts only letters matching "[a-zA-Z]*" and starts empty; MAX_CONTENT_LENGTH
        // and FIELD_LENGTH are passed as the third and fourth arguments.
        inputTextField = IsmTextField.getNameTextField("[a-zA-Z]*", "", MAX_CONTENT_LENGTH, FIELD_LENGTH);
        inputTextField.setName("ISMV1R2_platform_RequireInputConfirmationDialog_inputTextField");
        promptLabel = new JLabel();
        promptLabel.setName("ISMV1R2_platform_RequireInputConfirmationDialog_promptLabel");
        wholePanel = new JPanel();
        promptDisplayPanel = new JPanel();

        // initComponent
        initComponent();

        // setProperty
        initProperty();

        // initEvent
        initEvent();

        // initButton
        initButton();
        // set it's title text.
        super.setTitle(title);

        // set size.
        pack();

        // set displayprompt's relative configuration.
        displayPrompt.setColumns(displayPromptDefaultColumn);
        // The column count is set before the text so the message wraps within 25 columns. pack()
        // runs after each step that can change preferred sizes, so the window size matches the
        // final content.
        displayPrompt.setWrapStyleWord(true);
        displayPrompt.setText(newMessage);
        pack();

        // set image.
        if (null != newImageIcon) {
            // The icon is looked up by name through ResourceManager; a null name only logs and
            // leaves the label without an image.
            ImageIcon imageIcon = ResourceManager.getImage(newImageIcon);
            imageLabel.setIcon(imageIcon);
        } else {
            LOGGER.info("DangerDialog's newImageIcon is null!");
        }
        pack();

        this.setBackground(LayoutConstants.BACKGROUND_COLOR);
        pack();
        // Centring comes after the last pack because the centred position depends on the final
        // window size.
        SwingUtil.putScreenCenter(this);
        setResizable(false);
    }

    /**
     * 
     * Inits the.
     */
    private void initComponent() {
        // 初始化界面布局
        initLayoutPane();
        // 配置展示面板
        initDisplayPane();
    }

    /**
     * 
     * Inits the.
     */
    private void initDisplayPane() {

        // 设置displayPanel布局
        displayPanel.setLayout(new GridBagLayout());
        // Grid: image at (0,0) and prompt panel at (1,0) with a 12-pixel left gap; inside the
        // prompt panel the message fills row 0 and the label and field share row 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // 添加图片
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        displayPanel.add(imageLabel, gridBagConstraints);

        // 添加提示信息Panel
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = GRIDY_0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 12, 0, 0);
        displayPanel.add(promptDisplayPanel, gridBagConstraints);

        // 设置promptDisplay的Panel布局
        promptDisplayPanel.setLayout(new GridBagLayout());
        // 添加提示信息
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        // Spanning two columns lets the message sit above both the label column and the field
        // column of row 1.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 10, 0);
        promptDisplayPanel.add(displayPrompt, gridBagConstraints);

        // 添加输入框的提示标签
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 12);
        promptDisplayPanel.add(promptLabel, gridBagConstraints);

        // 添加输入面板
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = GRIDY_1;
        // Weight on the field column sends any extra width to the field, so the label keeps its
        // preferred width.
        gridBagConstraints.weightx = WEIGHTX_1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        promptDisplayPanel.add(inputTextField, gridBagConstraints);
    }

    /**
     * 
     * Inits the layout pane.
     */
    private void initLayoutPane() {

        // 关闭时释放对话框
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // 设置整个窗体的布局
        wholePanel.setLayout(new GridBagLayout());
        // JDialog.add places the panel in the content pane, whose default layout is BorderLayout,
        // so CENTER fills the dialog.
        this.add(wholePanel, BorderLayout.CENTER);

        // 设置展示面板显示
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_0;
        // Filling both ways with weight lets the display panel take the spare space, while the
        // button panel below it stretches only horizontally.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(12, 12, 0, 12);
        gridBagConstraints.weightx = WEIGHTX_1;
        gridBagConstraints.weighty = WEIGHTY_1;
        wholePanel.add(displayPanel, gridBagConstraints);

        // 设置按钮面板显示
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GRIDX_0;
        gridBagConstraints.gridy = GRIDY_1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, INSETS_EMPTY, 12, INSETS_EMPTY);
        gridBagConstraints.weightx = WEIGHTX_1;
        wholePanel.add(buttonPanel, gridBagConstraints);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // Glue on both sides centres the two buttons, with a 12-pixel strut between them.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(confirmButton);
        buttonPanel.add(Box.createHorizontalStrut(12));
        buttonPanel.add(cannelButton);
        buttonPanel.add(Box.createHorizontalGlue());
    }

    /**
     * 
     * Inits the button.
     */
    private void initButton() {
        // BUTTON_WIDTH and BUTTON_HTGHT come from the DialogsConstants interface this class
        // implements, so both buttons get the same size.
        Dimension buttonDefaultSize = new Dimension(BUTTON_WIDTH, BUTTON_HTGHT);
        cannelButton.setPreferredSize(buttonDefaultSize);
        confirmButton.setPreferredSize(buttonDefaultSize);
        // As the default button, confirm is fired by Enter and runs the same word check as a
        // click.
        getRootPane().setDefaultButton(confirmButton);
        cannelButton.setMnemonic('C');
    }

    /**
     * 
     * Inits the event.
     */
    private void initEvent() {
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The event is not used; confirm depends only on the text field's contents.
                confimButtonAction();
            }
        });
        // 取消按钮事件
        cannelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cannelButtonAction(actionEvent);
            }
        });
    }

    /**
     * 
     * Inits the property.
     */
    private void initProperty() {
        // Sets the label shown beside the input field from the resource key
        // REQUIRE_INPUT_CONFIRMATIONPROMPT.
        promptLabel.setText(ResourceManager.getString("REQUIRE_INPUT_CONFIRMATIONPROMPT"));
    }

}
