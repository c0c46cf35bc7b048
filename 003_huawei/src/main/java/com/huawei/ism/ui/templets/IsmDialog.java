/*
 * Dialog base with a content panel in the centre and a bottom bar of standard buttons picked from
 * ECommonButton. The titled constructor creates the buttons; each click goes through ButtonAction
 * to overridable hooks, where Confirm and Apply first validate the registered text fields and
 * Cancel and Close call doCloseTask. Help is instead linked to HelpManager using getHelpKey.
 * beforeShow fixes modality and size, setVisible centres the dialog on its owner, and dispose
 * posts an event to the owner after closing.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.forms.help.HelpKeyGetter;
import com.huawei.ism.ui.forms.help.HelpManager;
import com.huawei.ism.ui.swing.dialog.RegisterDialog;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

public class IsmDialog extends RegisterDialog {

    private static final long serialVersionUID = 1L;

    private JPanel dialogContentPane;

    private Box southBox;

    /**
     * Filled only by customBtnPane, so after the one-argument constructor it is empty: getButtonBy
     * returns null and setButtonState throws NullPointerException.
     */
    private Map<ECommonButton, JButton> btnMap;

    /**
     * Fields checked by isValidateInput before the Confirm and Apply hooks run.
     */
    private List<IsmTextField> needValidateTextField;

    /**
     * Separator for the armor style that draws a grey line at y=0 and a white line at y=1 across
     * the full width.
     */
    private static final class MyCustoJseparator extends JSeparator {

        private static final long serialVersionUID = -6149201948604054011L;

        @Override
        protected void paintComponent(Graphics graphics) {
            graphics.setColor(new Color(0xcecece));
            graphics.drawLine(0, 0, getWidth(), 0);
            graphics.setColor(Color.WHITE);
            graphics.drawLine(0, 1, getWidth(), 1);
        }
    }

    public enum ECommonButton {
        Confirm('O'), Apply('A'), Cancel('C'), Close('L'), Help('H'), Save('S');

        private char mnemonic;

        ECommonButton(char mnemonicChar) {
            this.mnemonic = mnemonicChar;
        }

        public char getMnemonic() {
            return this.mnemonic;
        }

        /**
         * Key is "COMMON.TXT." plus the upper-cased name in the resource locale, so Confirm looks
         * up COMMON.TXT.CONFIRM; when that is missing, the plain name "Confirm" is shown.
         */
        public String getBtnText() {
            StringBuilder builder = new StringBuilder();
            String prefix = "COMMON.TXT.";
            builder.append(prefix).append(this.name().toUpperCase(ResourceManager.getLocale()));
            // 如果资源文件没有获取到对应的字符串 则取成员的name属性
            return ResourceManager.getString(builder.toString(), name());
        }
    }


    /**
     * Creates no buttons, so the button bar stays empty and btnMap has no entries.
     */
    public IsmDialog(Window parent) {
        super(parent);
        initVariable();
        initLayout();
    }

    public IsmDialog(Window parent, String title, ECommonButton... buttons) {
        super(parent, title);

        initVariable();
        initLayout();
        customBtnPane(buttons);
    }

    private void initVariable() {
        dialogContentPane = new JPanel(new BorderLayout());
        southBox = Box.createHorizontalBox();
        btnMap = new EnumMap<ECommonButton, JButton>(ECommonButton.class);
        needValidateTextField = new ArrayList<IsmTextField>(0);
    }

    private void initLayout() {
        // An 8-pixel margin on each side, and the 8 by 20 rigid area keeps the bar at least 20
        // pixels tall even with no buttons.
        int margin = 8;
        Box navigationBar = Box.createHorizontalBox();
        navigationBar.add(Box.createRigidArea(new Dimension(margin, 20)));
        navigationBar.add(Box.createGlue());
        navigationBar.add(southBox);
        navigationBar.add(Box.createHorizontalStrut(margin));

        JSeparator separator = new JSeparator();
        // The armor style swaps in the two-line separator.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            separator = new MyCustoJseparator();
        }

        Box dialogSouthBox = Box.createVerticalBox();
        Box innerBox = Box.createVerticalBox();
        innerBox.add(separator);
        innerBox.add(Box.createVerticalStrut(margin));
        innerBox.add(navigationBar);
        innerBox.add(Box.createVerticalStrut(margin));
        // 按钮栏背景色
        innerBox.setOpaque(true);
        innerBox.setBackground(UIManager.getColor("IsmDialog.buttonBarBackground"));
        dialogSouthBox.add(innerBox);
        // armor底部增加灰色条
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
            JPanel panel = new JPanel();
            panel.add(Box.createVerticalStrut(4));
            // Under armor, a 4-pixel grey strip is added below the button bar.
            panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 4));
            panel.setBackground(new Color(0xd9d9d9));
            dialogSouthBox.add(panel);
        }
        // end armor

        add(dialogContentPane, BorderLayout.CENTER);
        add(dialogSouthBox, BorderLayout.SOUTH);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void customBtnPane(ECommonButton... buttons) {
        ECommonButton[] validButtons = buttons;
        // A null or empty list falls back to Confirm, Apply, Cancel and Help.
        if (null == validButtons || validButtons.length == 0) {
            validButtons = new ECommonButton[] {
                    ECommonButton.Confirm, ECommonButton.Apply, ECommonButton.Cancel, ECommonButton.Help
            };
        }

        // 先创建出所有的按钮
        ArrayList<JButton> sameBtns = new ArrayList<JButton>(0);
        JButton helpBtn = null;
        JButton button = null;
        // A duplicated kind creates two buttons: both are shown (for any kind but Help), while
        // btnMap keeps only the later one; for Help, only the last one is shown.
        for (ECommonButton buttonE : validButtons) {
            button = UCD.createButton(buttonE.getBtnText(), buttonE.getMnemonic());
            button.addActionListener(new ButtonAction(buttonE));

            btnMap.put(buttonE, button);
            if (buttonE == ECommonButton.Help) {
                helpBtn = button;
            } else {
                sameBtns.add(button);
            }
        }
        // 准备btnBox的内容
        JComponent btnBox = null;
        // Help goes into its own group, separate from the other buttons, when it is present.
        if (null != helpBtn) {
            linkHelpButton(helpBtn);
            btnBox = UCD.buildButtonBox(sameBtns.toArray(new JButton[sameBtns.size()]), new JButton[] {
                helpBtn
            });
        } else {
            btnBox = UCD.buildButtonBox(new JButton[][] {
                sameBtns.toArray(new JButton[sameBtns.size()])
            });
        }
        // 增加btnBox到southBox
        southBox.add(UCD.buildHBoxRight(new Component[] {
            btnBox
        }));
        JRootPane rootPane = getRootPane();
        // The default button is the first one present among Confirm, Apply and Close; with
        // {Cancel, Help} there is none, and with {Apply, Close} it is Apply.
        ECommonButton[] defaultBtnE = {
                ECommonButton.Confirm, ECommonButton.Apply, ECommonButton.Close
        };
        for (ECommonButton buttonE : defaultBtnE) {
            button = getButtonBy(buttonE);
            if (null != button) {
                rootPane.setDefaultButton(button);
                break;
            }
        }
    }

    private void linkHelpButton(JButton helpBtn) {
        HelpManager helpManager = HelpManager.getInstance();
        // The key is read through getHelpKey each time help is requested, so a subclass override
        // applies.
        helpManager.linkHelp(helpBtn, new HelpKeyGetter() {
            @Override
            public String getHelpKey() {
                return IsmDialog.this.getHelpKey();
            }
        });
    }

    public void setButtonState(ECommonButton button, boolean status) {
        btnMap.get(button).setEnabled(status);
    }

    public JButton getButtonBy(ECommonButton button) {
        return btnMap.get(button);
    }

    /**
     * Sets escape to close, a fixed size and document modality, then pack sizes the dialog to its
     * content before it is raised.
     */
    protected final void beforeShow() {
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setResizable(false);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        pack();
        toFront();
    }

    @Override
    public void setVisible(boolean bool) {
        if (bool) {
            // Centres on the owner and sets the name on every show, not only the first.
            SwingUtil.putParentCenter(this, getOwner());
            SwingUtil.setName(this);
        }
        super.setVisible(bool);
    }

    // 以下方法需各自的子对话框进行重写实现
    protected void doConfirmTask() {

    }

    protected void doApplyTask() {

    }

    /**
     * Default close hides, then disposes; overrides that skip dispose keep the dialog alive.
     */
    protected void doCloseTask() {
        setVisible(false);
        dispose();
    }

    protected String getHelpKey() {
        return "default";
    }

    public void addContentPane(Component contentPane) {
        dialogContentPane.add(contentPane);
    }

    /**
     * ArrayList allows duplicates here; removeValidateTextField removes only the first occurrence.
     */
    public void addNeedValidateTextField(IsmTextField textFiled) {
        needValidateTextField.add(textFiled);
    }

    public void removeValidateTextField(IsmTextField textFiled) {
        needValidateTextField.remove(textFiled);
    }

    /**
     * Goes through the overridden dispose, so the owner still gets its event.
     */
    public void disposeOnException() {
        dispose();
    }

    @Override
    public void dispose() {
        // The owner is taken before super.dispose and notified after it.
        Window window = getOwner();
        super.dispose();
        SwingUtil.postEvent(window);
    }

    private final class ButtonAction implements ActionListener {

        private ECommonButton eCommonButton = null;

        public ButtonAction(ECommonButton button) {
            eCommonButton = button;
        }

        @Override
        public void actionPerformed(ActionEvent event) {

            // 验证是否输入有效
            switch (eCommonButton) {
                case Confirm:
                    if (isValidateInput()) {
                        doConfirmTask();
                    }
                    break;
                case Apply:
                    // The default button is cleared during Apply, then set back to Confirm; with
                    // {Apply, Close} that lookup is null, so after the first Apply the dialog has
                    // no default button.
                    requestDefaultFocus(null);
                    if (isValidateInput()) {
                        doApplyTask();
                    }
                    requestDefaultFocus(btnMap.get(ECommonButton.Confirm));
                    break;
                case Cancel:
                case Close:
                    doCloseTask();
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Skips validation entirely when isNeedValidateInput returns false; the unify style validates
     * without passing this dialog.
     */
    private boolean isValidateInput() {
        if (isNeedValidateInput()) {
            if (IsmPlafUtils.isUnifyStyle()) {
                return SwingUtil.validateInput(needValidateTextField);
            }
            return SwingUtil.validateInput(needValidateTextField, this);
        }
        return true;
    }

    /**
     * Override to return false for dialogs whose Confirm and Apply should never be blocked by
     * field checks.
     */
    protected boolean isNeedValidateInput() {
        return true;
    }

    private void requestDefaultFocus(JButton button) {
        JRootPane rootPane = getRootPane();
        rootPane.setDefaultButton(button);
    }

    /**
     * @param contentPane
     *            the dialogContentPane to set
     */
    public void setDialogContentPane(JPanel contentPane) {
        // Content already added stays in the old panel, which is replaced by the new panel in the
        // layout, so that content is no longer shown.
        remove(this.dialogContentPane);
        // The new panel takes the centre slot; callers should add content to it, since
        // addContentPane now targets it.
        this.dialogContentPane = contentPane;
        add(this.dialogContentPane, BorderLayout.CENTER);
    }

    /**
     * @return the dialogContentPane
     */
    public JPanel getDialogContentPane() {
        return dialogContentPane;
    }

    /**
     * @param dialogSouthBox
     *            the southBox to set
     */
    public void setSouthBox(Box dialogSouthBox) {
        // Only swaps the field: the laid-out bar keeps the original box and its buttons, and
        // getSouthBox returns the new one.
        this.southBox = dialogSouthBox;
    }

    /**
     * @return the southBox
     */
    public Box getSouthBox() {
        return southBox;
    }
}
