package com.huawei.ism.ui2.module.event.alarmbuzzer;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.event.EventBuzzHandle;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.templets.IsmDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JLabel;

/**
 * this class about ism  client buzzer 
 * 
 */
public class IsmAlarmBuzzerSwitchDialog extends AlarmSoundManagerDialog
{
    private static final long serialVersionUID = 1L;

    private Component focusRadio = null;

    public IsmAlarmBuzzerSwitchDialog(String tip, Component focusRadio) 
    {
        super(tip);
        // Set after super(tip) returns, so it is still null while the constructor hooks run.
        this.focusRadio = focusRadio;

        setTitle(ResourceManager.getString("alarm.buzzer.setting.title"));
        pack();
        addComponentsEvent();
    }

    /**
     * construction
     */
    public IsmAlarmBuzzerSwitchDialog()
    {
        super(ResourceManager.getString("ISM_ALARM_BUZZER_SWITCH_TIP"));

        // set title
        setTitle(ResourceManager.getString("alarm.buzzer.setting.title"));

        // Add components, then pack
        pack();

        // Listeners are registered by both constructors, so the controls update Apply.
        addComponentsEvent();
    }

    /**
     * Saved status and level are read with defaults of false and critical, and the check boxes are
     * enabled only when the saved status is on.
     */
    @Override
    protected void initDefaultProperty()
    {
        // Set ism buzzer ON/OFF select button
        boolean initFlag = CustomResourceManager.getInstance().getBoolProperty("custom.ClientSoundSwitchStatus", false);
        if (initFlag)
        {
            getEnableBtn().setSelected(true);
            enableAlarmLevel(true);
        }
        else
        {
            getDisableBtn().setSelected(true);
            enableAlarmLevel(false);
        }
        
        // Set buzzer level
        int level = CustomResourceManager.getInstance()
                .getIntProperty("custom.ClientSoundSwitchAlarmLevel",
                        Event.Level.CRITICAL.getValue());
        // The initial display selects only the box for the saved level, then
        // adjustAlarmLevelDisplay checks the more severe ones too: a saved warning level checks
        // all three boxes. An unknown level leaves every box unchecked.
        if (level == Event.Level.CRITICAL.getValue())
        {
            getCriticalCbx().setSelected(true);
            adjustAlarmLevelDisplay(level, true);
        }
        else if (level == Event.Level.MAJOR.getValue())
        {
            getMajorCbx().setSelected(true);
            adjustAlarmLevelDisplay(level, true);
        }
        else if (level == Event.Level.WARNING.getValue())
        {
            getWarningCbx().setSelected(true);
            adjustAlarmLevelDisplay(level, true);
        }
    }

    @Override
    protected String getHelpKey()
    {
        return "alarm_config_client_sound";
    }

    /**
     * Registers the level checkboxes in addition to the super class's events
     */
    @Override
    protected void addComponentsEvent()
    {
        super.addComponentsEvent();
        // Register three checkboxes for the 'change checker' ( i.e.
        // uiModifyChecker)
        getUiModifyChecker().addCheckpoint(getCriticalCbx());
        getUiModifyChecker().addCheckpoint(getMajorCbx());
        getUiModifyChecker().addCheckpoint(getWarningCbx());
        getCriticalCbx().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // check alarm level when click critical level
                adjustAlarmLevelDisplay(Event.Level.CRITICAL.getValue(),
                        getCriticalCbx().isSelected());
                // Apply reflects the state after adjustAlarmLevelDisplay has cascaded, because all
                // three boxes are checkpoints.
                setApplyButtonEnabled(getUiModifyChecker().isValueChanged());
            }
        });
        getMajorCbx().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // check alarm level when click major level
                adjustAlarmLevelDisplay(Event.Level.MAJOR.getValue(), getMajorCbx()
                        .isSelected());
                setApplyButtonEnabled(getUiModifyChecker().isValueChanged());
            }
        });
        getWarningCbx().addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // check alarm level when click warning level
                adjustAlarmLevelDisplay(Event.Level.WARNING.getValue(),
                        getWarningCbx().isSelected());
                setApplyButtonEnabled(getUiModifyChecker().isValueChanged());
            }
        });

    }

    private void setApplyButtonEnabled(boolean isEanbled)
    {
        getButtonBy(ECommonButton.Apply).setEnabled(isEanbled);
    }

    /**
     * Restriction between three fault levels
     */
    private void adjustAlarmLevelDisplay(int level, boolean isSelected)
    {
        if (level == Event.Level.CRITICAL.getValue())
        {
            if (!isSelected)
            {
                getMajorCbx().setSelected(false);
                getWarningCbx().setSelected(false);
            }
        }
        else if (level == Event.Level.MAJOR.getValue())
        {
            if (isSelected)
            {
                getCriticalCbx().setSelected(true);
            }
            else
            {
                getWarningCbx().setSelected(false);
            }
        }
        else if ((level == Event.Level.WARNING.getValue()) && isSelected)
        {
            getCriticalCbx().setSelected(true);
            getMajorCbx().setSelected(true);
        }
    }

    /**
     * @return Box holding the alarm level label and checkboxes
     */
    @Override
    protected Box createFirstSettingRow()
    {
        // Fault criticalCbx selection
        getCriticalCbx()
                .setText(ResourceManager.getString("ALARM_BUZZER_CRITICAL_LEVEL"));

        // Fault majorCbx selection
        getMajorCbx().setText(
                ResourceManager.getString("ALARM_BUZZER_MAJOR_LEVEL"));

        // Fault warningCbx selection
        getWarningCbx().setText(
                ResourceManager.getString("ALARM_BUZZER_WARNNING_LEVEL"));

        // Add alarm level selection fault level label
        JLabel levelLabel = new JLabel();
        levelLabel.setText(ResourceManager.getString("ALARM_BUZZER_LEVEL"));

        // Alarm fault level selection layout
        Box faultLevelBox = Box.createHorizontalBox();
        // The level row lists the boxes from most to least severe, matching the cascade order in
        // adjustAlarmLevelDisplay.
        faultLevelBox.add(levelLabel);
        faultLevelBox.add(Box.createHorizontalStrut(12));
        faultLevelBox.add(getCriticalCbx());
        faultLevelBox.add(Box.createHorizontalStrut(12));
        faultLevelBox.add(getMajorCbx());
        faultLevelBox.add(Box.createHorizontalStrut(12));
        faultLevelBox.add(getWarningCbx());
        faultLevelBox.add(Box.createHorizontalGlue());

        return faultLevelBox;
    }

    /**
     * if alarm is enabled,level CheckBox setting is enable,otherwise is unable
     * 
     */
    protected void enableAlarmLevel(boolean isEnable)
    {
        getCriticalCbx().setEnabled(isEnable);
        getMajorCbx().setEnabled(isEnable);
        getWarningCbx().setEnabled(isEnable);
    }

    /**
     * Whether enable the ALARM OR no(enable || disable ), and update the apply
     * button and level checkboxes accordingly
     */
    @Override
    protected void enableAlarm()
    {
        // Keep apply disabled when the saved state is disabled and disable is
        // selected
        if (!isInitFlag() && getDisableBtn().isSelected())
        {
            setApplyButtonEnabled(false);
        }
        // Alarm enable and disable, level is enable or disable
        else
        {
            setApplyButtonEnabled(getUiModifyChecker().isValueChanged());
        }
        // Level boxes can be edited only while the enable button is selected.
        enableAlarmLevel(getEnableBtn().isSelected());
    }

    @Override
    protected void doConfirmTask()
    {
        // With Apply disabled there is nothing unsaved, so Confirm closes without saving; if
        // saving fails the dialog stays open.
        if (getButtonBy(ECommonButton.Apply).isEnabled())
        {
            if (doTask())
            {
                dispose();
            }
        }
        else
        {
            dispose();
        }
    }

    @Override
    protected void doApplyTask()
    {
        if (getButtonBy(ECommonButton.Apply).isEnabled())
        {
            if (doTask())
            {
                // Make apply-button disabling after saving the status
                getButtonBy(ECommonButton.Apply).setEnabled(false);
                // Remember the saved switch state
                setInitFlag(getEnableBtn().isSelected());

                if (null != focusRadio)
                {
                    // After saving, focus on the on or off of the corresponding function
                    focusRadio.requestFocus();
                }
            }
        }
    }

    /**
     * Saves the client sound settings
     * 
     * @return false if the alarm is enabled but no level is selected
     */
    protected boolean doTask()
    {
        // Enabling the sound with no level selected is rejected, so nothing is saved and the
        // dialog stays open.
        if (getEnableBtn().isSelected()
                && !getCriticalCbx().isSelected()
                && !getMajorCbx().isSelected()
                && !getWarningCbx().isSelected())
        {
            DialogUtils.showErrorDialog(this,
                    ResourceManager.getString("ALARM_CLIENT_SOUND_NOT_SELECT_LEVEL"));
            return false;
        }

        // Determine the alarm button is selected, then set to start flag
        boolean enable = getEnableBtn().isSelected();

        // Get the checked alarm level
        int index = getAlarmLevel();

        // Set client sound switch property
        CustomResourceManager.getInstance().setString(
                "custom.ClientSoundSwitchStatus", String.valueOf(enable));

        // Set client sound alarm level property
        CustomResourceManager.getInstance().setString(
                "custom.ClientSoundSwitchAlarmLevel", String.valueOf(index));

        // The saved level is applied to the running buzzer handler as well as to the properties.
        EventBuzzHandle.getInstance().setLevel(index);

        DialogUtils.showInfoDialog(this);

        // Make the latest value as the initial value after a confirm-save
        // operation.
        getUiModifyChecker().flushValue();
        return true;
    }

    /**
     * The method that this class used for get the current alarm level checked
     * 
     * @return the lowest selected level, or critical if none is selected
     */
    private int getAlarmLevel()
    {
        // The least severe checked box wins. Because the cascade keeps selections contiguous, this
        // gives the threshold; with nothing checked it returns critical.
        if (getWarningCbx().isSelected())
        {
            return Event.Level.WARNING.getValue();
        }
        else if (getMajorCbx().isSelected())
        {
            return Event.Level.MAJOR.getValue();
        }
        else
        {
            return Event.Level.CRITICAL.getValue();
        }
    }

}
