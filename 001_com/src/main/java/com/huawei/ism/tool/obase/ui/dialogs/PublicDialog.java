/*
 * A base Swing dialog with two regions: a content panel that callers fill through getContentPanel,
 * and a bottom strip with a separator, right-aligned OK, Apply, Cancel and Help buttons, and a
 * painted band below them. Every constructor first stores the optional Apply flag, then builds the
 * layout through initComponment and wires Cancel to dispose the dialog. The visibility setters can
 * only remove a button and the spacer that follows it; they never add one back. Input rules are
 * collected in one UiValidator through the addValidation methods and checked together by
 * validateInput.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.config.validate.AbstractValidator;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Dialog公共类<br>
 */
public abstract class PublicDialog extends JDialog implements IValidatorNameUser {
    private static final long serialVersionUID = 539018767316840745L;

    /**
     * The buttons are created in field initializers, which run before any constructor body, so
     * they already exist when initComponment places them.
     */
    private JButton okBtn = UiMethod.createButton(ResourceUtil.getString("text.ok"), 'O');

    private JButton cancelBtn = UiMethod.createButton(ResourceUtil.getString("text.cancel"), 'C');

    private JPanel contentPanel = new JPanel();

    private JButton helpBtn = UiMethod.createButton(ResourceUtil.getString("text.help"), 'H');

    private IDialogCallback parentComponent = null;

    private JButton appBtn = UiMethod.createButton(ResourceUtil.getString("text.apply"), 'P');

    /**buttonPanel**/
    private JPanel btnPanel = new JPanel();

    /**
     * This spacer follows Apply and is removed together with it, so no extra gap is left before
     * Cancel when Apply is hidden.
     */
    private Component marginComp = Box.createHorizontalStrut(10);

    private Component helpComp = Box.createHorizontalStrut(12);

    /**
     * This spacer follows Cancel, and helpComp follows Help; each is removed along with its
     * button.
     */
    private Component cancelComp = Box.createHorizontalStrut(12);

    /**
     * This validator holds every rule added through addValidation, addValidations and
     * addValidator, and validateInput checks them all together.
     */
    private UiValidator validator = new UiValidator();

    /**
     * Read only inside buildBtnPanel, where it keeps or removes both the Apply and Help buttons,
     * so it must be set before initComponment runs.
     */
    private boolean isSupAppBtn = false;

    /**
     * The flag stays false here, so the dialog gets only OK and Cancel.
     */
    public PublicDialog() {

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(JDialog parent) {
        super(parent);

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(JDialog parent, boolean isSupAppBtn) {
        super(parent);

        // Assigned before initComponment because buildBtnPanel reads it during that call;
        // assigning it afterward would leave Apply and Help already removed.
        this.isSupAppBtn = isSupAppBtn;

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(JFrame parent) {
        super(parent);

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(JFrame parent, boolean isSupAppBtn) {
        super(parent);

        this.isSupAppBtn = isSupAppBtn;

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(Window parent, Image image) {
        super(parent);

        // The icon is set before the layout is built and does not depend on it.
        setIconImage(image);

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(Window parent) {
        super(parent);

        initComponment();

        initCancelBtnListener();
    }

    public PublicDialog(Window parent, boolean isSupAppBtn) {
        super(parent);

        this.isSupAppBtn = isSupAppBtn;

        initComponment();

        initCancelBtnListener();
    }

    /**
     * Cancel keeps its dispose listener, so the relabelled Close button still shuts the dialog.
     */
    public void showCloseButton() {
        okBtn.setVisible(false);
        cancelBtn.setText(ResourceUtil.getString("toolbase.public.dialog.txt.close"));
    }

    /**
     * 取消或关闭组件的操作为空
     */
    public void doNoting() {
    }

    /**
     * Adding with no constraint puts contentPanel in BorderLayout's CENTER, so it takes the space
     * left above the SOUTH strip. That strip holds the separator, the buttons on the east side and
     * the band panel at the bottom.
     */
    private void initUI() {
        JComponent btnComp = buildBtnPanel();

        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());

        JSeparator sp = new JSeparator();
        jPanel.add(sp, BorderLayout.NORTH);

        jPanel.add(btnComp, BorderLayout.EAST);
        jPanel.add(getBtnPanel(), BorderLayout.SOUTH);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel);
        getContentPane().add(jPanel, BorderLayout.SOUTH);
    }

    /**
     * Constructors call this overridable method, so an override runs before the subclass's own
     * field initializers have run.
     */
    protected void initComponment() {

        initUI();

        setCompNames();
    }

    /**
     * 获取按钮区域底部的装饰panel
     * @return 新建的装饰panel
     */
    protected JPanel getBtnPanel() {
        return new ButtonPanel();
    }

    /**
     * Fills a 4-pixel grey band along the bottom edge and then paints normally, so children draw
     * over it. For example, at height 20 the band covers y 16 to 19.
     */
    private static class ButtonPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        @Override
        public void paint(Graphics graphics) {
            Color oldColor = graphics.getColor();
            graphics.setColor(new Color(0xd6d6d6));
            graphics.fillRect(0, getHeight() - 4, getWidth(), 4);
            graphics.setColor(oldColor);
            super.paint(graphics);
        }

    }

    /**
     * 构建btnPanel
     * @return
     */
    protected JComponent buildBtnPanel() {
        // Final order: glue, OK, a 10-pixel strut, Apply, marginComp, Cancel, cancelComp, Help,
        // helpComp. The leading glue pushes all buttons to the right.
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));

        btnPanel.add(Box.createHorizontalGlue());

        btnPanel.add(okBtn);
        btnPanel.add(Box.createHorizontalStrut(10));
        btnPanel.add(appBtn);
        btnPanel.add(marginComp);

        btnPanel.add(cancelBtn);
        btnPanel.add(cancelComp);

        btnPanel.add(helpBtn);
        btnPanel.add(helpComp);

        // Passing true to either setter does nothing, so this branch leaves all four buttons in
        // place. The false branch removes Apply, marginComp, Help and helpComp, which leaves glue,
        // OK, strut, Cancel and cancelComp.
        if (isSupAppBtn) {
            setAppButtonVisible(true);
            setHelpButtonVisiable(true);
        } else {
            setAppButtonVisible(false);
            setHelpButtonVisiable(false);
        }

        //去掉模式框和sprint框操作按钮区域的上下留白
        return UCD.buildVerticalBox(null, new Component[] {Box.createVerticalStrut(0), btnPanel,
                Box.createVerticalStrut(0)});
    }

    public void setAppButtonVisible(boolean isVisible) {
        // Only false has an effect. Passing true does not re-add a removed button, so once
        // removed, Apply cannot be brought back through this method.
        if (!isVisible) {
            appBtn.setVisible(isVisible);
            btnPanel.remove(marginComp);
            btnPanel.remove(appBtn);
        }
    }

    /**
     * 设置Cancel按钮是否显示 true:显示,false:不显示<br>
     */
    public void setCancelButtonVisible(boolean isVisible) {
        // As with Apply, true is ignored. Removing Cancel also drops its trailing spacer, so Help
        // or the right edge follows directly.
        if (!isVisible) {
            cancelBtn.setVisible(isVisible);
            btnPanel.remove(cancelComp);
            btnPanel.remove(cancelBtn);
        }
    }

    /**
     * 设置help按钮是否显示 true:显示,false:不显示<br>
     */
    public void setHelpButtonVisiable(boolean isVisiable) {
        if (!isVisiable) {
            helpBtn.setVisible(isVisiable);
            btnPanel.remove(helpComp);
            btnPanel.remove(helpBtn);
        }
    }

    /**
     * 初始化取消按钮注册监听器
     */
    protected void initCancelBtnListener() {
        // 取消按钮关闭dialog
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Closing through Cancel only disposes the dialog and does not notify
                // parentComponent.
                dispose();
            }
        });
    }

    /**
     * 获取内容panel<br>
     * @return 内容panel
     */
    public JPanel getContentPanel() {

        return contentPanel;
    }

    public void setCompNames() {
        okBtn.setName("_Button_okBtn");
        cancelBtn.setName("_Button_cancelBtn");
        helpBtn.setName("_Button_helpBtn");
        appBtn.setName("_Button_appBtn");
    }

    /**
     * 添加输入校验
     * @param comp 被校验的组件
     * @param lable 组件对应的lable
     * @param validatorName 校验器名称
     * @param params 校验器需要的参数
     */
    public void addValidation(JComponent comp, JLabel lable, String validatorName, Object... params) {
        validator.addValidation(comp, lable, validatorName, params);
    }

    /**
     * 添加输入校验
     * @param comp 被校验的组件
     * @param lable 组件对应的lable
     * @param validatorNames 校验器名称
     */
    public void addValidations(JComponent comp, JLabel lable, String... validatorNames) {
        validator.addValidations(comp, lable, validatorNames);
    }

    /**
     * 添加输入校验
     * @param comp 被校验的组件
     * @param lable 组件对应的lable
     * @param abstractValidator
     * @param params
     */
    protected void addValidation(JComponent comp, JLabel lable, AbstractValidator abstractValidator, Object... params) {
        validator.addValidation(comp, lable, abstractValidator, params);
    }

    /**
     * 添加输入校验 
     * @param comp 被校验的组件
     * @param lable 组件对应的lable
     * @param vs
     */
    protected void addValidations(JComponent comp, JLabel lable, AbstractValidator... vs) {
        validator.addValidations(comp, lable, vs);
    }

    protected void addValidator(AbstractValidator av) {
        validator.append(av);
    }

    /**
     * 验证用户在dialog中的输入<br>
     * 输入非法的内容会提示验证错误信息
     * @return 输入是否合法
     */
    protected boolean validateInput() {

        // Passes this dialog to the validator. The overload below lets a caller choose where
        // messages are shown instead.
        return validator.validateInput(this);
    }

    protected boolean validateInput(IValidateMsgDisplayer msgDisplayer) {
        return validator.validateInput(msgDisplayer);
    }

    public JButton getAppBtn() {
        return appBtn;
    }

    public JButton getOkBtn() {
        return okBtn;
    }

    public void setOkBtn(JButton okBtn) {
        // Only the reference changes; the button already placed in btnPanel stays there, and later
        // calls to getOkBtn or showCloseButton act on this new one.
        this.okBtn = okBtn;
    }

    public IDialogCallback getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(IDialogCallback parentComponent) {
        this.parentComponent = parentComponent;
    }

    public JButton getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(JButton cancelBtn) {
        // Only the reference changes; the dispose listener and the panel still hold the original
        // Cancel button.
        this.cancelBtn = cancelBtn;
    }

    public void setContentPanel(JPanel contentPanel) {
        // The content pane keeps showing the previous panel; the new one is placed only if
        // removeButPanel is called afterward, since that method re-adds whatever this field holds.
        this.contentPanel = contentPanel;
    }

    // 去除页面下方操作按钮（确定/取消等）
    public void removeButPanel() {
        // Clears the content pane, including the old content panel, and then re-adds the current
        // contentPanel alone, so only the button strip and separator disappear.
        getContentPane().removeAll();
        getContentPane().add(contentPanel);
    }

}
