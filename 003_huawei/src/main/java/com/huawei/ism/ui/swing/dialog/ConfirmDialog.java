/*
 * Builds and shows a modal confirmation dialog whose icon, confirmation area and initial
 * Confirm-button state follow a Level, and reports whether the user confirmed. The static show
 * methods construct the dialog, pack and center it, block in setVisible, and then read
 * isConfirmPerformed. Only the Cancel, Confirm and window-closing handlers set that flag. During
 * construction, init creates the buttons and the Layout panel, registers text styles and wraps
 * each param using font metrics from the Layout's text component. It then turns the description,
 * result and suggestion into styled paragraphs whose "##NN" placeholders are replaced by params,
 * and wires the listeners last. Params longer than 30 characters appear shortened behind an icon
 * that MyMouseAdapter toggles to the full wrapped text, and the IAutoProcess callbacks let
 * automated runs press Confirm.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.autotest.AutoProcessListener;
import com.huawei.ism.autotest.AutoProcessObserver;
import com.huawei.ism.autotest.AutoProcessStatus;
import com.huawei.ism.autotest.IAutoProcess;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.ResourceUtil;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.StyledTextPane;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 弹出的确认对话框.
 */
//CHECKSTYLE IGNORE JavadocMethod FOR NEXT 400 LINES
public final class ConfirmDialog extends IsmDialog implements IAutoProcess {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmDialog.class);
    private static final long serialVersionUID = 1L;

    // 字段最大可显示字符长度
    private static final int MAX_PARAM_LENGTH = 30;
    /**
     * Default wrap width in pixels for params and default preferred width of the text pane.
     * change() subtracts MAX_PARAM_LENGTH from it, so 368 gives 338 pixels per wrapped line and
     * 314 for the first line.
     */
    private static final int MAX_WIDTH_LENGTH = 368;
    /**
     * Used only for measuring param text in stringWidth: bold italic at 14 points, the same weight
     * and size the "param" style applies.
     */
    private Font font = new Font("Dialog", Font.BOLD | Font.ITALIC, 14);

    /**
     * Holds the named "param" and "normal" styles made by initStyles, plus one unnamed icon style
     * per long param. createParagraph looks styles up here by name.
     */
    private StyleContext styleContext = new StyleContext();

    /**
     * Built in init before any text is measured or set. stringWidth, createParagraph and the
     * checkbox listener all reach into it.
     */
    private Layout layout;

    // 确定按钮
    private JButton confirmButton;

    // 取消按钮
    private JButton cancelButton;

    // 用户选择结果
    private boolean isConfirmPerformed;

    // 字段换行计算使用的最大宽度
    private int maxWidth = MAX_WIDTH_LENGTH;
    /**
     * Filled by addObserver and walked in order by notifyObserver.
     */
    private List<AutoProcessObserver> observers = new ArrayList<AutoProcessObserver>();

    /**
     * 构造函数方法.
     * 
     * @param parent Window 对话框的父窗口
     * @param level Level 对话框级别
     * @param description String 描述字符串
     * @param result String 结果字符串
     * @param suggestion String 建议字符串
     * @param params String... 字段信息
     */
    private ConfirmDialog(Window parent, Level level, String description, String result, String suggestion, String... params) {
        // Window variant with no confirm message: init gets a null message, an unselected checkbox
        // default, the plain param style and the StyledTextPane text mode.
        super(parent);
        // A null level gives an empty title here, but init then rejects it with
        // IllegalArgumentException, so construction never completes for null.
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(null, false, level, description, result, false, suggestion, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * Same as the first Window constructor but passes confirmMsg, so the checkbox carries that
     * text and gates the Confirm button.
     */
    private ConfirmDialog(Window parent, Level level, String confirmMsg, String description, String result, String suggestion,
                          String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(confirmMsg, false, level, description, result, false, suggestion, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * Frame variant with an explicit text area size. It routes to the init overload that also sets
     * maxWidth, so params wrap to layoutWidth instead of 368.
     */
    private ConfirmDialog(Frame parent, Level level, String description, String result, String suggestion, int layoutWidth,
                          int layoutHeight, String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(null, false, level, description, result, suggestion, layoutWidth, layoutHeight, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * Frame variant that can render the result paragraph with the bold italic param style when
     * paramStyled is true.
     */
    private ConfirmDialog(Frame parent, Level level, String description, String result, boolean paramStyled, String suggestion,
                          String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(null, false, level, description, result, paramStyled, suggestion, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * Takes confirmMes before the level. With a message, the checkbox starts selected when
     * defaultSelect is true, and that also decides whether Confirm starts enabled.
     */
    private ConfirmDialog(Window parent, String confirmMes, boolean defaultSelect, Level level, String description,
                          String result, String suggestion, String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(confirmMes, defaultSelect, level, description, result, false, suggestion, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * Same as the previous constructor with the level ahead of the message. The Dialog-parent
     * showDialog that takes a confirm message resolves to this one, since its third argument is a
     * String followed by a boolean.
     */
    private ConfirmDialog(Window parent, Level level, String confirmMes, boolean defaultSelect, String description,
                          String result, String suggestion, String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
        setModal(true);
        init(confirmMes, defaultSelect, level, description, result, false, suggestion, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    private ConfirmDialog(Dialog parent, Level level, String description, String result, String suggestion, String... params) {
        // Delegates with no confirm message and showLabel false, giving the styled text pane.
        this(parent, level, null, description, result, suggestion, false, params);
    }

    /**
     * Only this constructor can turn on showLabel, which makes Layout use an HTML JEditorPane in
     * place of the styled pane.
     */
    private ConfirmDialog(Dialog parent, Level level, String confirmMsg, String description, String result, String suggestion,
                          boolean showLabel, String... params) {
        super(parent);
        setTitle(null != level ? level.toString() : "");
        setModal(true);
        init(confirmMsg, false, level, description, result, false, suggestion, showLabel, params);
        setName("ISMV1R2_framework_uiComponent_IsmConfirmDialog");
    }

    /**
     * 类ConfirmDialog的枚举级别.
     */
    public enum Level {

        /**
         * 危险.
         */
        DANGER("Danger"),

        /**
         * 需输入确认的危险.
         */
        INPUT_DANGER("Danger"),

        /**
         * 一般警告.
         */
        WARNING("Warning"),

        /**
         * 信息.
         */
        INFO("Info");

        /**
         * English name and also the suffix of the resource key, so DANGER and INPUT_DANGER share
         * one localized title.
         */
        private String name;

        private String strKey;

        private Level(String name) {
            this.name = name;
            // For example, WARNING gives the key COMMON.ENUM.CONFIRM_DIALOG_LEVEL.Warning.
            this.strKey = "COMMON.ENUM.CONFIRM_DIALOG_LEVEL." + name;
        }

        /**
         * 获取当前枚举名称.
         * 
         * @return String 当前枚举名称
         */
        public String getName() {
            return this.name;
        }

        /**
         * 获取多语言名称.
         */
        @Override
        public String toString() {
            // Looks up the localized label, passing getName() as the second argument. This text
            // becomes both the dialog title and the level label.
            return ResourceManager.getString(this.strKey, getName());
        }
    }

    /**
     * 获取新创建的ConfirmDialog.
     * 
     * @param parent Window 对话框的父窗口
     * @param level Level 对话框的级别
     * @param description String 描述字符串
     * @param result String 结果字符串
     * @param suggestion String 建议字符串
     * @param params String... 字段信息
     * @return ConfirmDialog 获取创建的ConfirmDialog
     */
    public static ConfirmDialog getConfirmDialog(Window parent, Level level, String description, String result,
                                                 String suggestion, String... params) {
        // Builds, packs and centers the dialog but does not show it. The caller decides when to
        // call setVisible and then reads getIsConfirmPerformed.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, description, result, suggestion, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        // Centering needs the packed size, so it comes after pack.
        SwingUtil.putParentCenter(dialog, parent);

        return dialog;
    }

    /**
     * 显示创建的ConfirmDialog.
     * 
     * @param parent Window 对话框的父窗口
     * @param level Level 对话框的级别
     * @param description String 描述字符串
     * @param result String 结果字符串
     * @param suggestion String 建议字符串
     * @param params String... 字段信息
     * @return boolean 用户是否确认
     */
    public static boolean showDialog(Window parent, Level level, String description, String result, String suggestion,
                                     String... params) {
        // Standard path: construct, pack, center, block in setVisible until a handler disposes the
        // dialog, then return the flag that handler set.
        ConfirmDialog cDialog = new ConfirmDialog(parent, level, description, result, suggestion, params);
        cDialog.setResizable(false);
        cDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        cDialog.pack();

        cDialog.toFront();
        SwingUtil.putParentCenter(cDialog, parent);

        // 模态显示，关闭之前不会返回
        cDialog.setVisible(true);
        // False unless the Confirm button, or onStepFinished which clicks it, ran before the
        // dialog closed.
        return cDialog.isConfirmPerformed;
    }

    /**
     * 显示确认对话框.
     * 
     * @param parent 父窗体
     * @param level ConfirmDialog弹出时的警告级别
     * @param description 描述字符串
     * @param confirmMsg 确认框描述
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @param params 字段信息
     * @return boolean 用户是否确认
     */
    public static boolean showSpecifiedConfirmMsgDialog(Window parent, Level level, String description, String confirmMsg,
                                                        String result, String suggestion, String... params) {
        // Uses the constructor with a confirm message and defaultSelect false, so the checkbox
        // starts unselected for every level and Confirm starts disabled.
        ConfirmDialog cDialog = new ConfirmDialog(parent, level, confirmMsg, description, result, suggestion, params);
        showConfirmDialog(parent, cDialog);
        return cDialog.isConfirmPerformed;
    }

    /**
     * Shared pack, center and modal-show sequence; it returns only after the dialog is disposed.
     */
    private static void showConfirmDialog(Window parent, ConfirmDialog cDialog) {
        cDialog.setResizable(false);
        cDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        cDialog.pack();

        cDialog.toFront();
        SwingUtil.putParentCenter(cDialog, parent);

        // 模态显示，关闭之前不会返回
        cDialog.setVisible(true);
    }

    /**
     * 创建并展示新的ConfirmDialog.
     * 
     * @param parent 对话框的父窗口
     * @param level 对话框级别
     * @param description 描述字符串
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @param layoutWidth 布局宽度（像素）
     * @param layoutHeight 布局高度（像素）
     * @param params 字段信息
     * @return boolean 用户是否确认
     */
    public static boolean showDialog(Frame parent, Level level, String description, String result, String suggestion, int layoutWidth,
                                     int layoutHeight, String... params) {

        // Sizes both the text area and the wrap width from layoutWidth and layoutHeight.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, description, result, suggestion, layoutWidth, layoutHeight, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);

        return dialog.isConfirmPerformed;
    }

    /**
     * 在子对话框中显示确认对话框.
     * 
     * @param parent 对话框的父级别
     * @param params 字段信息
     * @param level 对话框级别
     * @param description 描述字符串
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @return boolean 用户是否确认
     */
    public static boolean showDialog(Dialog parent, Level level, String description, String result, String suggestion,
                                     String... params) {
        // Dialog parent with no confirm message: for DANGER and WARNING, Confirm starts disabled
        // until the default checkbox text is ticked.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, description, result, suggestion, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);
        return dialog.isConfirmPerformed;
    }

    /**
     * 在子对话框中显示确认对话框，描述以HTML标签样式展示.
     * 
     * @param parent Dialog 对话框的父窗口
     * @param params String... 字段信息
     * @param level Level 对话框级别
     * @param confirmMsg 弹出框中的确认描述
     * @param description String 描述字符串
     * @param result String 结果字符串
     * @param suggestion String 建议字符串
     * @return boolean 用户是否确认
     */
    public static boolean showLabelDialog(Dialog parent, Level level, String confirmMsg, String description, String result,
                                          String suggestion, String... params) {

        // showLabel is true, so the description is rendered as HTML in a JEditorPane whose links
        // open in the system browser. The result and suggestion paragraphs are built but not
        // displayed in this mode.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, confirmMsg, description, result, suggestion, true, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);
        return dialog.isConfirmPerformed;
    }

    /**
     * 弹出框初始化函数.
     * 
     * @param confirmMes 确认描述信息
     * @param defaultSelect checkbox是否默认选中
     * @param level 类型
     * @param description 描述信息
     * @param result 结果
     * @param paramStyled 字段样式
     * @param suggestion 建议
     * @param params 字段
     */
    // CHECKSTYLE IGNORE ParameterNumber FOR NEXT 1 LINE
    private void init(String confirmMes, boolean defaultSelect, Level level, String description, String result, boolean paramStyled,
                      String suggestion, String... params) {
        init(confirmMes, defaultSelect, level, description, result, paramStyled, suggestion, false, params);
    }

    /**
     * 弹出框初始化函数.
     * 
     * @param confirmMes 确认信息
     * @param defaultSelect checkbox是否默认选中
     * @param level 等级
     * @param description 描述信息
     * @param result 结果信息
     * @param paramStyled 字段样式
     * @param suggestion 建议
     * @param showLabel 是否展示标签
     * @param params 字段
     */
    // CHECKSTYLE IGNORE ParameterNumber FOR NEXT 1 LINE
    private void init(String confirmMes, boolean defaultSelect, Level level, String description, String result, boolean paramStyled,
                      String suggestion, boolean showLabel, String... params) {
        // A null level is rejected before any component is built.
        if (null == level) {
            throw new IllegalArgumentException("Level can not be null");
        }

        final String confirm = ResourceManager.getString("COMMON.TXT.CONFIRM");
        // The Confirm button must exist before the Layout is constructed, because an INPUT_DANGER
        // Layout hands this button to its InputConfirmPanel.
        this.confirmButton = UCD.createButton(confirm, 'O');
        this.layout = new Layout(level, confirmMes, defaultSelect, showLabel);
        // Under the unify look and feel the panel is made white; otherwise it keeps the
        // IsmDialog.buttonBarBackground colour that Layout sets.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify) {
            layout.setBackground(Color.WHITE);
        }
        getDialogContentPane().add(this.layout);

        final String cancel = ResourceManager.getString("COMMON.TXT.CANCEL");
        this.cancelButton = UCD.createButton(cancel, 'C');

        Box box = UCD.buildButtonBoxRight(new JButton[][] {{this.confirmButton, this.cancelButton}});
        getSouthBox().add(box);
        // Cancel is the default button, so Enter dismisses the dialog without confirming.
        getRootPane().setDefaultButton(this.cancelButton);
        getRootPane().setFocusable(true);

        // 未指定确认信息时，高风险级别的确定按钮置灰
        if (null == confirmMes) {
            // Example: INFO with no message leaves Confirm enabled, while DANGER, WARNING and
            // INPUT_DANGER start with it disabled.
            confirmButton.setEnabled(level != Level.DANGER && level != Level.WARNING && level != Level.INPUT_DANGER);
        }
        // 指定了确认信息时，需勾选后才能确定
        if (null != confirmMes) {
            // With a confirm message, Confirm starts enabled only when the checkbox starts
            // checked. Later changes to the checkbox keep it in step.
            confirmButton.setEnabled(layout.confirmCheckBox.isSelected());
        }

        // Styles must be registered before createParagraph looks up "param" and "normal" by name.
        // The change(params) call that follows measures text through layout, which is why it comes
        // after the Layout is built.
        initStyles();

        // 把segment加到paragraph中
        List<StyledTextPane.Paragraph> para = new ArrayList<StyledTextPane.Paragraph>(0);

        // 二次切分为多行
        String[] newParams = change(params);

        // Each non-empty text becomes one paragraph, in the order description, result, suggestion;
        // null or empty parts are skipped. All three share the same params, so ##00 means the
        // first param in each of them.
        if (null != description && description.length() > 0) {
            para.add(createParagraph(description, false, params, newParams));
        }

        if (null != result && result.length() > 0) {
            // Only the result paragraph honours paramStyled.
            para.add(createParagraph(result, paramStyled, params, newParams));
        }

        if (null != suggestion && suggestion.length() > 0) {
            para.add(createParagraph(suggestion, false, params, newParams));
        }

        // In label mode, the raw description string is the HTML pane's content and params are not
        // substituted into it.
        if (layout.showLabel) {
            // 右侧对话框为label组件样式
            layout.textLabel.setText(description);
        } else {
            // 右侧对话框为JTextStyledTextPane
            layout.textArea.setParagraph(para.toArray(new StyledTextPane.Paragraph[para.size()]));
        }
        // Listeners are added last, after the checkbox and both buttons exist.
        initListeners(level, confirmMes);
    }

    /**
     * 弹出框初始化函数.
     * 
     * @param confirmMes 确认信息
     * @param defaultSelect checkbox是否默认选中
     * @param level 等级
     * @param description 描述信息
     * @param result 结果信息
     * @param suggestion 建议
     * @param layoutWidth 宽度
     * @param layoutHeight 高度
     * @param params 字段
     */
    // CHECKSTYLE IGNORE ParameterNumber FOR NEXT 1 LINE
    private void init(String confirmMes, boolean defaultSelect, Level level, String description, String result, String suggestion,
                      int layoutWidth, int layoutHeight, String... params) {

        // Set before change() runs so params wrap to this width; for example, 500 gives lines of
        // 470 pixels and a first line of 446.
        maxWidth = layoutWidth;
        if (null == level) {
            throw new IllegalArgumentException("Level can not be null");
        }

        final String confirm = ResourceManager.getString("COMMON.TXT.CONFIRM");
        this.confirmButton = UCD.createButton(confirm, 'O');
        // Same ordering as the other init, with confirmButton created first for a possible
        // InputConfirmPanel. This overload never sets showLabel, so the text always goes into the
        // styled pane.
        this.layout = new Layout(level, confirmMes, defaultSelect, layoutWidth, layoutHeight);
        getDialogContentPane().add(this.layout);

        final String cancel = ResourceManager.getString("COMMON.TXT.CANCEL");
        this.cancelButton = UCD.createButton(cancel, 'C');

        Box box = UCD.buildButtonBoxRight(new JButton[][] {{this.confirmButton, this.cancelButton}});
        getSouthBox().add(box);
        getRootPane().setDefaultButton(this.cancelButton);
        getRootPane().setFocusable(true);

        // 未指定确认信息时，高风险级别的确定按钮置灰
        if (null == confirmMes) {
            confirmButton.setEnabled(level != Level.DANGER && level != Level.WARNING && level != Level.INPUT_DANGER);
        }

        initStyles();

        // 把segment加到paragraph中
        List<StyledTextPane.Paragraph> paragraphs = new ArrayList<StyledTextPane.Paragraph>();

        // 二次切分为多行
        String[] newParams = change(params);

        if (description != null && description.length() > 0) {
            paragraphs.add(createParagraph(description, false, params, newParams));
        }
        if (result != null && result.length() > 0) {
            // Unlike the other overload, the result paragraph here always uses the normal style.
            paragraphs.add(createParagraph(result, false, params, newParams));
        }
        if (suggestion != null && suggestion.length() > 0) {
            paragraphs.add(createParagraph(suggestion, false, params, newParams));
        }

        layout.textArea.setParagraph(paragraphs.toArray(new StyledTextPane.Paragraph[paragraphs.size()]));
        initListeners(level, confirmMes);
    }

    /**
     * 弹出框的监听器.
     * 
     * @param level Level 对话框级别
     * @param confirmMes 确认弹出框展示的默认内容
     */
    private void initListeners(Level level, String confirmMes) {
        // Cancel, window closing and Confirm each set the result and dispose, which ends the modal
        // setVisible call in the show methods.
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ConfirmDialog.this.isConfirmPerformed = false;
                dispose();
            }
        });

        // Closing from the title bar counts as a cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                ConfirmDialog.this.isConfirmPerformed = false;
                dispose();
            }
        });

        this.confirmButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ConfirmDialog.this.isConfirmPerformed = true;
                dispose();
            }
        });

        // The listener is attached for DANGER or WARNING without a message, or for any level with
        // one. The checkbox is null for INFO without a message, so this condition must never admit
        // that case; INPUT_DANGER without a message gets no listener here.
        if ((null == confirmMes && (level == Level.DANGER || level == Level.WARNING)) || (null != confirmMes)) {
            layout.confirmCheckBox.addItemListener(new ItemListener() {

                @Override
                public void itemStateChanged(ItemEvent e) {

                    // Confirm follows the checkbox on every change, so unticking disables it
                    // again.
                    boolean isEnabled = layout.confirmCheckBox.isSelected();
                    confirmButton.setEnabled(isEnabled);
                }
            });
        }
        // AutoProcessListener watches component events of this dialog. The AutoProcessObserver
        // instance is created with this dialog but not stored in this class.
        addComponentListener(new AutoProcessListener(this));
        new AutoProcessObserver(this);
    }

    /**
     * Both styles inherit the context's default style, so any attribute not set here comes from
     * it.
     */
    private void initStyles() {
        Style def = this.styleContext.getStyle(StyleContext.DEFAULT_STYLE);

        Style paramStyle = this.styleContext.addStyle("param", def);
        StyleConstants.setItalic(paramStyle, true);
        StyleConstants.setAlignment(paramStyle, StyleConstants.ALIGN_CENTER);
        StyleConstants.setSpaceAbove(paramStyle, 10);
        StyleConstants.setSpaceBelow(paramStyle, 10);
        StyleConstants.setFontSize(paramStyle, 14);
        StyleConstants.setBold(paramStyle, true);

        Style normalStyle = this.styleContext.addStyle("normal", def);
        StyleConstants.setFontSize(normalStyle, 12);
        StyleConstants.setSpaceAbove(normalStyle, 4);
        StyleConstants.setSpaceBelow(normalStyle, 4);
        StyleConstants.setFontFamily(normalStyle, "dialog");
    }

    /**
     * Turns one text into a Paragraph. Without params, the whole content is one segment. With
     * params, the content is split at ##NN tokens and each token is replaced by its param segment,
     * with long params also getting a toggle icon.
     */
    private StyledTextPane.Paragraph createParagraph(String content, boolean paramStyled, String[] params, String[] newParams) {
        List<StyledTextPane.Segment> segments = new ArrayList<StyledTextPane.Segment>(0);

        Style paramStyle = this.styleContext.getStyle("param");
        Style normalStyle = this.styleContext.getStyle("normal");
        // A null or empty params array skips placeholder handling entirely, so any ##NN in the
        // text is shown literally.
        if (null == params || 0 == params.length) {
            if (paramStyled) {
                return new StyledTextPane.Paragraph(normalStyle, new StyledTextPane.Segment(paramStyle, content));
            } else {
                return new StyledTextPane.Paragraph(normalStyle, new StyledTextPane.Segment(normalStyle, content));
            }
        }

        // 处理超长内容,以显示图标或者展开..的方式进行显示
        String collapsedIconPath = "/com/huawei/ism/ui/swing/plaf/icons/norm/tree_collapsed.png";
        String expandedIconPath = "/com/huawei/ism/ui/swing/plaf/icons/norm/tree_expanded.png";
        // Both icons are loaded from the classpath on every call that has params.
        Icon collapsed = new ImageIcon(getClass().getResource(collapsedIconPath));
        Icon expanded = new ImageIcon(getClass().getResource(expandedIconPath));
        // Keyed by placeholder token; for a long param, the first entry is overwritten with the
        // shortened text.
        Map<String, StyledTextPane.Segment> paramSegments = new HashMap<String, StyledTextPane.Segment>(0);
        Map<String, StyledTextPane.Segment> iconSegments = new HashMap<String, StyledTextPane.Segment>(0);
        String key = null;
        Style iconStyle = null;
        JLabel label = null;

        for (int i = 0; i < params.length; i++) {
            String param = params[i];
            String newParam = newParams[i];
            // Tokens are ##00 to ##09 for the first ten params, then ##10, ##11 and so on. They
            // are four characters long, matching what parseSegment cuts, so only indices 0 to 99
            // can be referenced.
            key = "##" + (i <= 9 ? "0" : "") + i;
            paramSegments.put(key, new StyledTextPane.Segment(paramStyle, param));

            // Example: a 40-character param is displayed as its first 30 characters plus "...", 33
            // characters in all, preceded by a one-space segment carrying the icon label.
            if (param.length() > MAX_PARAM_LENGTH) {
                String shortParam = param.substring(0, MAX_PARAM_LENGTH) + "...";
                // One unnamed style per long param, because each one holds its own JLabel
                // component.
                iconStyle = this.styleContext.addStyle(null, null);
                label = new JLabel(collapsed);
                label.setBorder(new EmptyBorder(0, 2, 6, 2));
                // The click handler swaps between the wrapped full text newParam and shortParam
                // inside layout.textArea, which exists once the Layout is built.
                label.addMouseListener(new MyMouseAdapter(collapsed, expanded, newParam, shortParam, paramStyle, layout.textArea));
                StyleConstants.setComponent(iconStyle, label);
                // The segment text is a single space; the component attribute makes it render as
                // the label.
                StyledTextPane.Segment iconSegment = new StyledTextPane.Segment(iconStyle, " ");

                StyledTextPane.Segment paramSegment = new StyledTextPane.Segment(paramStyle,
                        param.substring(0, MAX_PARAM_LENGTH) + "...");
                iconSegments.put(key, iconSegment);
                paramSegments.put(key, paramSegment);
            }
        }

        // 处理content
        List<String> segmentSeq = parseSegment(content);

        // parseSegment splits the content, and createParagraphDegread maps each piece to a segment
        // in the same order.
        createParagraphDegread(segments, normalStyle, paramSegments, iconSegments, segmentSeq);

        // paramStyled switches only the paragraph style; the segments keep their own styles.
        if (paramStyled) {
            return new StyledTextPane.Paragraph(paramStyle, segments.toArray(new StyledTextPane.Segment[segments.size()]));
        } else {
            return new StyledTextPane.Paragraph(normalStyle, segments.toArray(new StyledTextPane.Segment[segments.size()]));
        }
    }

    /**
     * Pre-wraps each param for the expanded view, joining lines with carriage returns. The first
     * line may use maxWidth - 54 pixels and each later line maxWidth - 30; with the default 368
     * that is 314, then 338 pixels.
     */
    private String[] change(String[] params) {

        if (params == null) {
            // No params gives an empty array, matching the empty-params path in createParagraph.
            return new String[0];
        }
        String[] result = new String[params.length];
        int width = maxWidth - MAX_PARAM_LENGTH;
        int firstLineWidth = width - 24;
        for (int i = 0; i < params.length; ++i) {
            String s = params[i];
            StringBuffer wrapped = new StringBuffer();
            // getString returns the fitting prefix and the rest, or null as the rest when
            // everything fits, which ends the loop below.
            String[] results = getString(s, firstLineWidth);
            wrapped.append(results[0]);
            s = results[1];
            while (s != null) {
                results = getString(s, width);
                wrapped.append('\r').append(results[0]);
                s = results[1];
            }
            result[i] = wrapped.toString();
        }
        return result;
    }

    /**
     * Splits str into the longest prefix that fits width pixels plus the remainder, or returns str
     * with a null remainder when it fits whole.
     */
    private String[] getString(String str, int width) {
        int stringWidth = stringWidth(str);
        if (stringWidth <= width) {
            return new String[] {str, null};
        }
        int size = str.length();
        // The first guess scales the character count by the width ratio: 100 characters measuring
        // 700 pixels with a width of 314 gives 100 * 314 / 700 = 44.
        int cutSize = size * width / stringWidth;
        String head = str.substring(0, cutSize);
        int currentWidth = stringWidth(head);
        boolean lastOperIsAdd = false;
        // 逐字符调整，直到刚好超出宽度，再回退一个字符
        while (!lastOperIsAdd || currentWidth <= width) {
            if (currentWidth <= width) {
                cutSize++;
                head = str.substring(0, cutSize);
                currentWidth = stringWidth(head);
                lastOperIsAdd = true;
            } else {
                cutSize--;
                head = head.substring(0, cutSize);
                currentWidth = stringWidth(head);
                lastOperIsAdd = false;
            }
        }
        // Drops that overflowing last character, leaving 44 characters in the example; the
        // remainder starts at that index.
        head = head.substring(0, head.length() - 1);
        return new String[] {head, str.substring(head.length())};
    }

    /**
     * This measures with the font metrics of the Layout's displayed text component, so change()
     * can only run after the Layout and that component have been built.
     */
    private int stringWidth(String str) {
        JComponent textComponent = layout.showLabel ? layout.textLabel : layout.textArea;
        return textComponent.getFontMetrics(font).stringWidth(str);
    }

    /**
     * Appends one segment per piece. A long param's token adds its icon segment and then the
     * shortened text, a known short token adds its param segment, and anything else, including
     * unmatched ##NN tokens, becomes normal text.
     */
    private void createParagraphDegread(List<StyledTextPane.Segment> segments, Style normalStyle,
                                        Map<String, StyledTextPane.Segment> paramSegments,
                                        Map<String, StyledTextPane.Segment> iconSegments, List<String> segmentSeq) {
        for (String segStr : segmentSeq) {
            if (iconSegments.containsKey(segStr)) {

                // 加入超长的icon
                segments.add(iconSegments.get(segStr));

                // 加入超长的短内容
                segments.add(paramSegments.get(segStr));
                continue;
            }
            StyledTextPane.Segment segment = paramSegments.get(segStr);
            if (null == segment) {
                segments.add(new StyledTextPane.Segment(normalStyle, segStr));
                continue;
            }
            segments.add(segment);
        }
    }

    /**
     * Splits content into plain text and four-character ##NN tokens. Example: "Delete ##00 from
     * ##01?" yields "Delete ", "##00", " from ", "##01", "?".
     */
    private List<String> parseSegment(String content) {
        List<String> segmentSeq = new ArrayList<String>(0);
        int index = -1;
        String actualContent = content;

        while ((index = actualContent.indexOf("##")) >= 0) {
            // Text before a token is kept only when non-empty; the trailing piece after the last
            // token is always added, even if empty.
            if (index > 0) {
                segmentSeq.add(actualContent.substring(0, index));
            }
            // Assumes at least two characters follow each ##; a ## within the last three
            // characters makes substring throw StringIndexOutOfBoundsException.
            segmentSeq.add(actualContent.substring(index, index + 4));
            actualContent = actualContent.substring(index + 4);
        }
        segmentSeq.add(actualContent);
        return segmentSeq;
    }

    /**
     * Panel with the level icon on the left and the text component on the right. For the riskier
     * levels, or when a confirm message is given, the right side also holds the confirmation
     * checkbox or input panel. As an inner class it reads ConfirmDialog.this.confirmButton.
     */
    private class Layout extends JPanel {
        private static final long serialVersionUID = 1L;

        /**
         * Preferred text area size in pixels: 368 by 170 unless the size constructor overrides
         * them.
         */
        private int layoutWidth = MAX_WIDTH_LENGTH;

        private int layoutHeight = 170;

        private StyledTextPane textArea;

        /**
         * Chooses the HTML JEditorPane (textLabel) over the StyledTextPane (textArea). Only the
         * field matching this choice is created, and the other stays null.
         */
        private boolean showLabel;

        private JEditorPane textLabel;

        private JScrollPane scrollPane;

        /**
         * Null when no confirmation area is built, that is, for INFO without a confirm message.
         */
        private JCheckBox confirmCheckBox;

        public Layout(Level level) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            init(level, null, false);
        }

        public Layout(Level level, String confirmMes, boolean defaultSelect, boolean showLabel) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            // showLabel must be set before init, because createText reads it.
            this.showLabel = showLabel;
            init(level, confirmMes, defaultSelect);

        }

        public Layout(Level level, String confirmMes, boolean defaultSelect, int layoutWidth, int layoutHeight) {
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            // The size fields are set before init so that createText applies them.
            this.layoutWidth = layoutWidth;
            this.layoutHeight = layoutHeight;
            init(level, confirmMes, defaultSelect);

        }

        /**
         * 初始化弹出框布局.
         * 
         * @param level 类型
         * @param confirmMes 描述信息
         * @param defaultSelect checkbox是否默认选中
         */
        private void init(Level level, String confirmMes, boolean defaultSelect) {
            Box leftBox = Box.createVerticalBox();
            // The question icon is the fallback for any level the switch does not match.
            Icon icon = ResourceManager.getImage("comfirmdialog_question.png");
            switch (level) {
                case DANGER:
                case INPUT_DANGER:
                    icon = ResourceManager.getImage("comfirmdialog_danger.png");
                    break;
                case WARNING:
                    icon = ResourceManager.getImage("comfirmdialog_warn.png");
                    break;
                case INFO:
                    icon = ResourceManager.getImage("comfirmdialog_question.png");
                    break;
                default:
                    break;
            }
            leftBox.add(Box.createVerticalStrut(15));
            leftBox.add(new JLabel(icon));
            leftBox.add(Box.createVerticalGlue());

            Box rightBox = Box.createVerticalBox();
            rightBox.add(Box.createVerticalStrut(15));
            setTextArea(level, rightBox);
            // The confirmation area appears for DANGER, WARNING and INPUT_DANGER, and for INFO
            // only when a confirm message is given.
            if ((level == Level.DANGER) || (level == Level.WARNING) || (null != confirmMes) || (level == Level.INPUT_DANGER)) {
                rightBox.add(Box.createVerticalStrut(5));
                Box confirmBox = Box.createHorizontalBox();
                // INPUT_DANGER uses an InputConfirmPanel given the message, the word "Yes" and the
                // Confirm button. The checkbox created next is never added to the panel and starts
                // unselected.
                if (level == Level.INPUT_DANGER) {
                    InputConfirmPanel confirm = new InputConfirmPanel(null == confirmMes ? ResourceManager
                            .getString("COMMON.TXT.CONFIRM_DIALOG_CONFIRM") : confirmMes, "Yes",
                            Collections.singletonList(confirmButton));
                    confirmBox.add(confirm);
                    confirmCheckBox = new JCheckBox();
                } else {
                    confirmCheckBox = new JCheckBox(null == confirmMes ? ResourceManager
                            .getString("COMMON.TXT.CONFIRM_DIALOG_CONFIRM") : confirmMes);
                    // defaultSelect applies only with a caller message; the default text always
                    // starts unticked.
                    confirmCheckBox.setSelected((null != confirmMes) ? defaultSelect : false);
                    confirmBox.add(confirmCheckBox);
                }
                confirmBox.add(Box.createGlue());
                rightBox.add(confirmBox);
            }
            rightBox.add(Box.createVerticalStrut(15));

            add(Box.createHorizontalStrut(30));
            add(leftBox);
            add(Box.createHorizontalStrut(10));
            add(rightBox);
            // ConfirmDialog.init can replace this background with white under the unify look and
            // feel.
            setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
            add(Box.createHorizontalGlue());
            add(Box.createHorizontalStrut(30));
        }

        /**
         * 设置类型描述框.
         * 
         * @param level 类型
         * @param rightBox 右侧框
         */
        private void setTextArea(Level level, Box rightBox) {
            Box levelDesc = Box.createHorizontalBox();
            JLabel lbLevel = createLevelLabel(level);
            levelDesc.add(lbLevel);
            levelDesc.add(Box.createGlue());
            rightBox.add(createText());
        }

        @NotNull
        private JComponent createText() {
            // Both branches wrap the text in a scroll pane of layoutWidth by layoutHeight with
            // vertical scrolling only, so long text scrolls instead of widening the dialog.
            if (showLabel) {
                // 弹出框内容展现为label组件样式
                textLabel = new JEditorPane();
                textLabel.setContentType("text/html");
                textLabel.setEditable(false);
                // Link events are routed to openBrowser.
                textLabel.addHyperlinkListener(this::openBrowser);
                // Matches the dialog background.
                textLabel.setBackground(ConfirmDialog.this.getBackground());
                textLabel.setBorder(BorderFactory.createEmptyBorder());
                scrollPane = new JScrollPane(textLabel);
                Dimension size = new Dimension(layoutWidth, layoutHeight);
                scrollPane.setPreferredSize(size);
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                scrollPane.setBorder(BorderFactory.createEmptyBorder());
                return scrollPane;

            } else {
                // 弹出框内容展现为JTextStyledTextPane
                textArea = new MystyledTextPane();
                textArea.setEditable(false);
                textArea.setBorder(new EmptyBorder(8, 8, 0, 0));
                textArea.setFocusable(true);

                JScrollPane newScrollPane = new JScrollPane(textArea);

                Dimension size = new Dimension(layoutWidth, layoutHeight);
                newScrollPane.setPreferredSize(size);
                newScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                newScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                return newScrollPane;
            }
        }

        private void openBrowser(HyperlinkEvent event) {
            // Only link activation is handled, and only where the desktop supports browsing; other
            // hyperlink events are ignored.
            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED && Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                try {
                    Desktop.getDesktop().browse(event.getURL().toURI());
                } catch (IOException | URISyntaxException ex) {
                    // A failure to open the link is logged and reported in an info dialog owned by
                    // this dialog.
                    LOGGER.error("open url failed", ex);
                    DialogUtils.showInfoDialog(ConfirmDialog.this, ResourceUtil.getString("open.url.failed"));
                }
            }
        }

        /**
         * 添加弹出框类型标签.
         * 
         * @param level 类型
         * @return JLabel 标签
         */
        private JLabel createLevelLabel(Level level) {
            JLabel label = new JLabel();
            // Red text marks both danger levels.
            if (level == Level.DANGER || level == Level.INPUT_DANGER) {
                label.setForeground(Color.RED);
            }
            label.setFont(new FontUIResource("Dialog", Font.BOLD, 24));
            label.setText(level.toString());
            return label;
        }

    }

    /**
     * 创建并展示带确认选项的ConfirmDialog.
     * 
     * @param parent 对话框的父窗口
     * @param level 对话框级别
     * @param confirmMes 确认描述信息
     * @param defaultSelect checkbox是否默认选中
     * @param description 描述字符串
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @param params 字段信息
     * @return ConfirmDialog 已关闭的对话框
     */
    public static ConfirmDialog showDialog(Frame parent, Level level, String confirmMes, boolean defaultSelect, String description,
                                           String result, String suggestion, String... params) {
        // Returns the closed dialog instead of a boolean, so the caller can read both
        // getIsConfirmPerformed and getIsSelectedLinkage.
        ConfirmDialog dialog = new ConfirmDialog(parent, confirmMes, defaultSelect, level, description, result, suggestion, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);

        return dialog;
    }

    /**
     * 在子对话框中显示带确认选项的对话框.
     * 
     * @param parent 父框
     * @param level 弹出框级别
     * @param confirmMes 确认描述信息
     * @param defaultSelect checkbox是否默认选中
     * @param description 描述信息
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @param params 字段信息
     * @return ConfirmDialog 已关闭的对话框
     */
    public static ConfirmDialog showDialog(Dialog parent, Level level, String confirmMes, boolean defaultSelect,
                                           String description, String result, String suggestion, String... params) {
        // Dialog-parent counterpart of the previous method; it resolves to the constructor taking
        // the level, the message, then defaultSelect.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, confirmMes, defaultSelect, description, result, suggestion, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();

        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);

        return dialog;
    }

    /**
     * Click handler for the icon label of one long param. It swaps the shortened text after the
     * icon for the full wrapped text and back, switching the icon to match.
     */
    private static class MyMouseAdapter extends MouseAdapter {

        private Icon expanded;

        private Icon collapsed;

        /**
         * Holds the wrapped text from change(), so its full length, carriage returns included, is
         * what gets removed when collapsing.
         */
        private String param;

        private String shortParam;

        private Style paramStyle;

        private StyledTextPane styledTextPane;

        public MyMouseAdapter(Icon collapsed, Icon expanded, String param, String shortParam, Style paramStyle,
                              StyledTextPane styledTextPane) {
            this.expanded = expanded;
            this.collapsed = collapsed;
            this.param = param;
            this.shortParam = shortParam;
            this.paramStyle = paramStyle;
            this.styledTextPane = styledTextPane;
        }

        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                // Pointer position in pane coordinates. It is null when the pointer is not over
                // the pane, and the click then ends with a NullPointerException.
                Point mousePosition = styledTextPane.getMousePosition();
                if (null == mousePosition) {
                    throw new NullPointerException();
                }
                Point point = new Point(mousePosition);
                // mouseEvent.getX() is relative to the label, so subtracting it moves the point to
                // the label's left edge, then 6 pixels to the right.
                point.setLocation((int) point.getX() + 6 - mouseEvent.getX(), (int) point.getY());

                // viewToModel turns that adjusted point into the document offset where the text is
                // replaced.
                int pos = styledTextPane.viewToModel(point);
                Document doc = styledTextPane.getDocument();

                JLabel source = (JLabel) mouseEvent.getSource();
                try {
                    // The current icon, compared by identity, tells which state the text is in.
                    if (source.getIcon() == collapsed) {

                        // 切换为展开式
                        source.setIcon(expanded);
                        doc.remove(pos, 33); // 折叠时短文本的长度（30个字符加"..."）
                        // The 33 removed above must equal shortParam's length, MAX_PARAM_LENGTH
                        // plus three, for the swap to take out exactly the short text.
                        doc.insertString(pos, param, paramStyle);
                    } else {

                        // 切换为折叠式
                        source.setIcon(collapsed);
                        doc.remove(pos, param.length());
                        doc.insertString(pos, shortParam, paramStyle);
                    }
                } catch (Exception ex) {
                    // Any exception from the document edit is logged and not rethrown.
                    LOGGER.error("", ex);
                }
            }
        }
    }

    /**
     * 创建并展示新的ConfirmDialog.
     * 
     * @param parent 对话框的父窗口
     * @param level 对话框级别
     * @param description 描述字符串
     * @param result 结果字符串
     * @param suggestion 建议字符串
     * @param paramStyled 字段样式
     * @param params 字段信息
     * @return boolean 用户是否确认
     */
    public static boolean showDialog(Frame parent, Level level, String description, String result, boolean paramStyled, String suggestion,
                                     String... params) {
        // Frame variant that lets the result paragraph use the param style.
        ConfirmDialog dialog = new ConfirmDialog(parent, level, description, result, paramStyled, suggestion, params);
        dialog.setResizable(false);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // 为了正确求出弹出窗口的首选大小
        dialog.pack();
        dialog.toFront();
        SwingUtil.putParentCenter(dialog, parent);

        // 模态显示，关闭之前不会返回
        dialog.setVisible(true);
        return dialog.isConfirmPerformed;
    }

    @Override
    public void addObserver(AutoProcessObserver observer) {
        // Observers are kept in registration order, and duplicates are not filtered.
        observers.add(observer);

    }

    @Override
    public void notifyObserver(AutoProcessStatus status) {
        // Each registered observer receives the same status.
        for (AutoProcessObserver observer : observers) {
            observer.processStatus(status);
        }
    }

    @Override
    public void onStepDialogDisplayed() {
        // Reports SUCCESS to every registered observer when the automation signals that the dialog
        // is displayed.
        notifyObserver(AutoProcessStatus.SUCCESS);
    }

    @Override
    public void onStepFinished(AutoProcessStatus status) {
        // Confirm is enabled first because doClick on a disabled button has no effect. The click
        // then sets isConfirmPerformed to true and disposes the dialog, bypassing the checkbox
        // step.
        confirmButton.setEnabled(true);
        confirmButton.doClick();
    }

    /**
     * 获取用户操作选择结果.
     * 
     * @return boolean 用户是否确认
     */
    public boolean getIsConfirmPerformed() {
        return isConfirmPerformed;
    }

    /**
     * 获取checkbox状态.
     *
     * @return boolean checkbox选择状态
     */
    public boolean getIsSelectedLinkage() {
        // Throws NullPointerException when no checkbox was built, that is, for INFO without a
        // confirm message. For INPUT_DANGER it reads the checkbox that is not on screen.
        return layout.confirmCheckBox.isSelected();
    }

    private final class MystyledTextPane extends StyledTextPane {

        private static final long serialVersionUID = -4736790349519271643L;

        private MystyledTextPane() {}

        @Override
        public void scrollRectToVisible(Rectangle aRect) {
            // Scroll requests from caret updates and text changes are dropped, keeping the view
            // where it is.
            return;
        }
    }
}
