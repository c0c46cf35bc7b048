/*
 * Asks the user to re-enter the password of a device's login user. Only when a confirmation box is
 * ticked and the password matches the stored one does it dispose itself and call the supplied
 * ICallback. The constructor just stores the node and the callback. The optional setters change
 * the title, warning and checkbox text, and they must be called before showDialog because initUI
 * reads those fields when it builds the components. showDialog builds the UI, wires the OK and
 * checkbox listeners, and shows the dialog modally.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.UiMethod;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class PasswordConfirmDialog extends PublicDialog {
    
    private static final long serialVersionUID = -6288716217430293719L;

    /**
     * Icon shown to the left of the warning text and the credential fields.
     */
    private ImageIcon qestionImg = ResourceUtil.getImage("important.png");
    
    private static final int DIALOG_WIDTH = 510;
    private static final int DIALOG_HEIGHT = 280;
    
    private JTextField usernameFiled;
    private JPasswordField passwordFiled;
    private JCheckBox checkBox = null;

    private DevNode devNode = null;

    private ICallback callback = null;
    
    private String title = ResourceUtil.getString("password.comfirm.dlg.title");
    
    /**
     * Empty by default, so the warning text area stays blank unless setWarnInfo is called first.
     */
    private String warnInfo = "";
    
    private String confirmInfo = ResourceUtil.getString("password.comfirm.dlg.checkbox");
    
    public interface ICallback
    {
        /**
         * Invoked only from the OK handler, after the password has matched and the dialog has been
         * disposed.
         */
        void confirm();
    }

    public PasswordConfirmDialog(DevNode devNode, ICallback callback) {
        // devNode must be non-null and have a login user when showDialog runs, because both the
        // prefilled username and the password check read it.
        this.devNode = devNode;
        this.callback = callback;
    }


    public void showDialog() {
        initUI();
        setModal(true);
        setVisible(true);
    }

    private void initUI() {
        this.setModal(true);
        this.setTitle(title);
        this.checkBox = new JCheckBox(confirmInfo);
        // OK starts disabled, and the checkbox listener enables it only while the box is ticked.
        this.getOkBtn().setEnabled(false);
        this.setAppButtonVisible(false);
        this.setHelpButtonVisiable(false);
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().add(craeteUI(), BorderLayout.NORTH);
        this.getContentPanel().add(UCD.buildHBoxLeft(new Component[] {
            Box.createHorizontalStrut(0), checkBox
        }), BorderLayout.SOUTH);
        UiMethod.setComponentSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT), this);
        pack();
        this.setResizable(false);
        SwingUtil.setCloseWhenEscKeyPressed(this);
        SwingUtil.putScreenCenter(this);
        initListener();
        setCompName();
    }

    private Component craeteUI() {
        JTextArea tipsText = UiMethod.createJTextArea(warnInfo);
        JLabel usernameLabel = new JLabel(ResourceUtil.getString("password.comfirm.dlg.username"));
        JLabel passwordLabel = new JLabel(ResourceUtil.getString("password.comfirm.dlg.password"));
        // Prefilled with the device login user's name and made read-only, so the password is the
        // only value the user actually types.
        usernameFiled = IsmTextField.getNameTextField(".*", devNode.getLoginUser().getUserName(), 60, 0);
        usernameFiled.setEditable(false);
        passwordFiled = UiMethod.getPasswordFiled();
        UiMethod.setComponentSameMaxWidthSize(usernameLabel, passwordLabel);
        UiMethod.setComponentSize(new Dimension(150,21), usernameFiled, passwordFiled);
        JComponent userCom = UCD.buildHBoxLeft(new Component[] {
                Box.createHorizontalStrut(0), usernameLabel, usernameFiled,
                Box.createHorizontalStrut(0)
            });
        JComponent pwdCom = UCD.buildHBoxLeft(new Component[] {
                Box.createHorizontalStrut(0), passwordLabel, passwordFiled,
                Box.createHorizontalStrut(0)
            });
        return UCD.buildVerticalBox(null, new Component[] {
            Box.createVerticalStrut(0),
            UCD.buildHBoxRight(new Component[] {
                Box.createHorizontalStrut(0), new JLabel(qestionImg),
                UCD.buildVerticalBox(null, new Component[] {
                        Box.createVerticalStrut(0), tipsText, userCom, pwdCom }),
                Box.createHorizontalStrut(0)
            }), Box.createVerticalStrut(0)
        });
    }

    private void initListener() {
        getOkBtn().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                String username = usernameFiled.getText();
                String password = String.valueOf(passwordFiled.getPassword());
                // When StringUtils.hasNULLStr flags either value, an info message is shown and the
                // dialog stays open for another try.
                if (StringUtils.hasNULLStr(username, password)) {
                    DialogUtils.showInfoDialog(PasswordConfirmDialog.this,
                            ResourceUtil.getString("password.comfirm.dlg.password.cannot.null"));
                    return;
                }
                String actualPassword = devNode.getLoginUser().getPassword();
                // Plain string comparison against the password stored on the device node's login
                // user; a mismatch also shows a message and keeps the dialog open.
                if (!(password.equals(actualPassword))) {
                    DialogUtils.showInfoDialog(PasswordConfirmDialog.this,
                            ResourceUtil.getString("password.comfirm.dlg.password.not.corrent"));
                    return;
                }
                // The dialog is disposed before confirm runs, so the callback's work happens after
                // this dialog has closed.
                dispose();
                callback.confirm();
            }
        });
        checkBox.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Keeps OK enabled exactly while the box is ticked, and unticking disables it
                // again.
                if(checkBox.isSelected()){
                    getOkBtn().setEnabled(true);
                }else{
                    getOkBtn().setEnabled(false);
                }
            }
        });
    }
    private void setCompName()
    {
        this.checkBox.setName("_JCheckBox_checkBox");
    }
    public void setDialogTitle(String title) {
        // Takes effect only if called before showDialog, since initUI reads the title at that
        // point.
        this.title = title;
    }
    
    public void setWarnInfo(String warnInfo) {
        // Must be called before showDialog, because craeteUI copies the text into the text area
        // when it builds the UI.
        this.warnInfo = warnInfo;
    }
    
    public void setConfirmInfo(String confirmInfo) {
        // Used only when initUI creates the checkbox, so it must be set before showDialog.
        this.confirmInfo = confirmInfo;
    }
}
