/*
 * Edits the idle-logout timeout as hours and minutes and saves it in milliseconds under the
 * "custom.logouttime" custom property. The constructor builds the spinner pane, loads the stored
 * value into it, records those values in a ValueMonitor, and only then attaches listeners. Spinner
 * changes enable Apply when the monitor reports a difference, and they force minutes to 0 at 12
 * hours. Key listeners keep the editor text to digits and clamp it. Apply and Confirm both run
 * doTask, which checks the range, stores the value, passes the minute count to the running
 * RefreshUIThread and resets the monitor.
 */
package com.huawei.ism.ui.forms.lockui;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.RoundSpinner2;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.ValueMonitor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutTimeSettingDialog extends IsmDialog {
    
    /** the logger */
    private static final Logger LOGGER = LoggerFactory.getLogger(LogoutTimeSettingDialog.class);
    
    private static final long serialVersionUID = 72393588953103220L;
    
    private LogoutTimeSettingPane dialogPane = null;
    /**
     * Holds the spinner values captured after loading. Each change is compared against it to
     * decide whether Apply is enabled, and it is refreshed after a successful save.
     */
    private ValueMonitor valueMonitor = new ValueMonitor();
    
    /**
     * constructor.
     */
    public LogoutTimeSettingDialog() {
        
        // Adds Confirm, Apply, Cancel and Help buttons; doApplyTask and doConfirmTask below handle
        // the first two.
        super(Framework.getInstance().getMainFrame(), ResourceManager.getString("PLATFORM_SYSTEM_SETTINGS"),
                ECommonButton.Confirm, ECommonButton.Apply, ECommonButton.Cancel, ECommonButton.Help);
        
        // Order matters: the pane must exist before doInitTask fills its spinners. Handlers are
        // added after loading, so the initial setValue calls neither run handleMinute nor touch
        // Apply.
        doLayoutUI();
        doInitTask();
        addHandler();
        // Apply starts disabled because nothing has been edited yet.
        setButtonStatus(false);
        // The Chinese locale gets a narrower window than other languages.
        if (ResourceManager.getLocale().getLanguage().equals("zh")) {
            setSize(new Dimension(400, 220));
        } else {
            setSize(new Dimension(455, 230));
        }
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        SwingUtil.putScreenCenter(this);
        
    }
    
    private void doLayoutUI() {
        getDialogContentPane().setLayout(new BorderLayout());
        dialogPane = new LogoutTimeSettingPane();
        getDialogContentPane().add(dialogPane, BorderLayout.CENTER);
    }
    
    private void doInitTask() {
        // The property is a millisecond count stored as a string. Null or empty means nothing has
        // been saved yet, and the pane then shows 1 hour 0 minutes.
        String configTime = CustomResourceManager.getInstance().getString("custom.logouttime");
        if (CommonUtil.isNullStr(configTime)) {
            // Setting minutes to 1 before 0 makes the second call a real change from the model's
            // initial 0, so the spinner registers a change for it.
            dialogPane.getMinutesSpinner().setValue(1);
            dialogPane.getMinutesSpinner().setValue(0);
            dialogPane.getHoursSpinner().setValue(1);
        } else if (getHour(configTime) == 12) {
            dialogPane.getHoursSpinner().setValue(12);
            dialogPane.getMinutesSpinner().setValue(1);
            dialogPane.getMinutesSpinner().setValue(0);
            dialogPane.getMinutesSpinner().setEnabled(false);
        } else {
            // For example, a stored 5400000 ms gives hour 1 and minute 30.
            dialogPane.getHoursSpinner().setValue(getHour(configTime));
            dialogPane.getMinutesSpinner().setValue(1);
            dialogPane.getMinutesSpinner().setValue(getMinute(configTime));
        }
        // The checkpoint is taken after the loaded values are in place, so they count as the
        // unchanged baseline.
        valueMonitor.addCheckpoint(new JSpinner[] {
                dialogPane.getHoursSpinner(), dialogPane.getMinutesSpinner() });
    }
    
    private void addHandler() {
        
        // Shared by both spinners: it re-evaluates Apply, then enforces the 12-hour rule on
        // minutes.
        ChangeListener changeListener = e -> {
                setButtonStatus(valueMonitor.isValueChanged());
                handleMinute();
            };
        
        ((JSpinner.NumberEditor) dialogPane.getMinutesSpinner().getEditor()).getTextField().addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent keyEvent) {
                        JFormattedTextField textField = (JFormattedTextField) keyEvent.getSource();
                        // Minutes clamp to 59; the hour editor below clamps to 12.
                        setInputValue(textField, 59);
                    }
                    
                    @Override
                    public void keyTyped(KeyEvent keyEvent) {
                        onKeyTyped(keyEvent);
                        
                    }
                });
        
        ((JSpinner.NumberEditor) dialogPane.getHoursSpinner().getEditor()).getTextField().addKeyListener(
                new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent keyEvent) {
                        JFormattedTextField textField = (JFormattedTextField) keyEvent.getSource();
                        setInputValue(textField, 12);
                    }
                    
                    @Override
                    public void keyTyped(KeyEvent keyEvent) {
                        onKeyTyped(keyEvent);
                    }
                    
                    
                });
        dialogPane.getHoursSpinner().addChangeListener(changeListener);
        dialogPane.getMinutesSpinner().addChangeListener(changeListener);
    }
    
    /**
     * Consumes any typed character outside '0' to '9', which keeps the text numeric for the
     * parseInt in getValidInputValue.
     */
    private void onKeyTyped(KeyEvent keyEvent) {
        if ((keyEvent.getKeyChar() < '0') || (keyEvent.getKeyChar() > '9')) {
            keyEvent.consume();
        }
    }
    
    /**
     * Keeps the total at most 12 hours. With hours at 12, minutes are forced to 0 and disabled; at
     * any other hour they become editable again.
     */
    private void handleMinute() {
        if (12 == (Integer) dialogPane.getHoursSpinner().getValue()) {
            dialogPane.getMinutesSpinner().setValue(0);
            dialogPane.getMinutesSpinner().setEnabled(false);
        } else {
            dialogPane.getMinutesSpinner().setEnabled(true);
        }
    }
    
    /**
     * Rewrites the editor text with the clamped value, commits it into the spinner model, then
     * restores the caret.
     */
    private void setInputValue(JFormattedTextField textField, int maxValue) {
        int caretPosition = textField.getCaretPosition();
        textField.setText(String.valueOf(getValidInputValue(textField, maxValue)));
        try {
            textField.commitEdit();
        } catch (ParseException e1) {
            LOGGER.error("", e1);
        }
        try {
            // If the clamped text is shorter than before, the old caret lies past its end and
            // setCaretPosition throws, so the fallback moves it one position back. Example: hours
            // text "100" with the caret at 3 becomes "12", and the caret goes to 2.
            textField.setCaretPosition(caretPosition);
        } catch (RuntimeException e) {
            textField.setCaretPosition(caretPosition - 1);
        }
    }
    
    /**
     * Returns the typed number limited to maxValue; empty text counts as 0.
     */
    private int getValidInputValue(JFormattedTextField textField, int maxValue) {
        
        String inputStr = textField.getText();
        
        if ("".equals(inputStr)) {
            inputStr = "0";
        }
        
        // Keeps at most one digit more than maxValue has, taken from the right end. For 59 that is
        // 3 digits, so "1234" becomes "234", which is then clamped to 59.
        int validLength = String.valueOf(maxValue).length() + 1;
        
        if (inputStr.length() > validLength) {
            inputStr = inputStr.substring(inputStr.length() - validLength);
        }
        
        int value = Integer.parseInt(inputStr);
        
        if (value >= maxValue) {
            
            value = maxValue;
            
        }
        
        return value;
    }
    
    @Override
    protected void doApplyTask() {
        // An enabled Apply button marks unsaved changes; it is disabled here only after a save
        // succeeds.
        if (getButtonBy(ECommonButton.Apply).isEnabled()) {
            if (doTask()) {
                getButtonBy(ECommonButton.Apply).setEnabled(false);
            }
        }
    }
    
    @Override
    protected void doConfirmTask() {
        // Confirm saves only when there are changes. A failed save, such as an out-of-range time,
        // leaves the dialog open.
        if (getButtonBy(ECommonButton.Apply).isEnabled()) {
            if (doTask()) {
                dispose();
            }
        } else {
            dispose(); // 不存在设置变化无须保存
        }
    }
    
    private boolean doTask() {
        
        Integer hour = (Integer) dialogPane.getHoursSpinner().getValue();
        Integer minute = (Integer) dialogPane.getMinutesSpinner().getValue();
        // Converts to milliseconds; for example, 1 h 30 min gives 3600000 + 1800000 = 5400000.
        int time = hour * 60 * 60 * 1000 + minute * 60 * 1000;
        // The allowed range is 10 minutes (600000 ms) through 12 hours (43200000 ms), inclusive.
        // For example, 0 h 5 min shows an error and nothing is stored.
        if ((time < 600000) || (time > 43200000)) {
            DialogUtils.showErrorDialog(this, ResourceManager.getString("session.timeout.bound.error.description"));
            return false;
        }
        
        CustomResourceManager.getInstance().setIntProperty("custom.logouttime", time);
        DialogUtils.showInfoDialog(this);
        RefreshUIThread refreshThread = Framework.getInstance().getRefreshUIThread();
        // The running thread counts in minutes, so it receives hour * 60 + minute, e.g. 90 for 1 h
        // 30 min.
        refreshThread.setIntervalTime(hour * 60 + minute);
        // Makes the saved values the new baseline, so Apply stays off until the next edit.
        valueMonitor.flushValue();
        return true;
    }
    
    private void setButtonStatus(boolean status) {
        getButtonBy(ECommonButton.Apply).setEnabled(status);
    }
    
    /**
     * Whole hours in a millisecond string: 5400000 / 60000 / 60 = 1. A non-integer string throws
     * NumberFormatException.
     */
    private int getHour(String configTime) {
        
        int config = Integer.parseInt(configTime);
        
        return config / 60000 / 60;
    }
    
    /**
     * Minutes left after the whole hours: 5400000 / 60000 = 90, and 90 % 60 = 30. Below one hour,
     * the plain minute count is returned.
     */
    private int getMinute(String configTime) {
        
        int config = Integer.parseInt(configTime);
        
        if (config < 60 * 60 * 1000) {
            return config / 60000;
        }
        return (config / 60000) % 60;
        
    }
    
    /**
     * Holds the title, the description and the hour and minute spinners; the dialog reads and sets
     * the spinners through the getters.
     */
    private static class LogoutTimeSettingPane extends javax.swing.JPanel {
        
        private static final long serialVersionUID = 8235169092923554554L;
        
        private JSpinner hoursSpinner;
        private JSpinner minutesSpinner;
        
        /**
         * constructor.
         */
        LogoutTimeSettingPane() {
            
            doLayoutUI();
        }
        
        private void doLayoutUI() {
            
            JLabel titleLabel = new JLabel(ResourceManager.getString("session.timeout.setting"));
            titleLabel.setFont(IsmFontFactory.getDialogBold());
            
            IsmTextArea descriptionTextArea = new IsmTextArea(true, true);
            descriptionTextArea.setText(ResourceManager.getString("session.timeout.setting.desctiption"));
            
            javax.swing.Box contentBox = UCD.buildVBoxTop(
                    UCD.buildHBoxLeft(titleLabel),
                    UCD.buildHBoxLeft(descriptionTextArea), javax.swing.Box.createVerticalStrut(1),
                    UCD.buildHBoxLeft(createTimePanel()));
            contentBox.setBorder(UCD.createEmptyBorder(8));
            setLayout(new BorderLayout());
            add(contentBox, BorderLayout.CENTER);
        }
        
        public JSpinner getHoursSpinner() {
            return hoursSpinner;
        }
        
        public JSpinner getMinutesSpinner() {
            return minutesSpinner;
        }
        
        private JPanel createTimePanel() {
            JLabel timeoutLabel = new JLabel(ResourceManager.getStringWithColon("session.timeout.time"));
            JLabel hourLabel = new JLabel(ResourceManager.getString("STORAGEPOOL.CREATE.WIZARD.THREE.HOURS"));
            JLabel minuteLabel = new JLabel(ResourceManager.getString("STORAGEPOOL.CREATE.WIZARD.THREE.MINUTES"));
            JLabel tipLabel = new JLabel(ResourceManager.getString("session.timeout.bound"));
            // Hours range from 0 to 12 and minutes from 0 to 59, both in steps of 1.
            hoursSpinner = new RoundSpinner2(new SpinnerNumberModel(0, 0, 12, 1),
                    "[0][0-9]||[0-9]||[1][0-2]");
            UCD.setJComponentSize(hoursSpinner, new Dimension(60, 23));
            minutesSpinner = new RoundSpinner2(new SpinnerNumberModel(0, 0, 59, 1),
                    "[0-5][0-9]||[0-9]");
            UCD.setJComponentSize(minutesSpinner, new Dimension(60, 23));
            List<Pair<Component, Component>> pairs = new ArrayList<Pair<Component, Component>>(0);
            // Builds one labelled row: the hour spinner and its label, the minute spinner and its
            // label, then the bounds tip.
            pairs.add(new Pair<Component, Component>(timeoutLabel, UCD.buildHBoxLeft(5, hoursSpinner, hourLabel, minutesSpinner, minuteLabel,
                    Box.createHorizontalStrut(8), tipLabel)));
            return UCD.createRightKVPane(8, pairs);
        }
    }
    
    @Override
    protected String getHelpKey() {
        return "system_set";
    }
}
