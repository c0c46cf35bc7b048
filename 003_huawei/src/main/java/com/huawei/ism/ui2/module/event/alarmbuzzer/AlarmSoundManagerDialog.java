package com.huawei.ism.ui2.module.event.alarmbuzzer;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.ValueMonitor;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This is alarm sound manager dialog who manage system buzzer and client buzzer
 * and it's super class
 */
// Several methods are provided as hooks for subclasses
public class AlarmSoundManagerDialog extends IsmDialog
{

    private static final long serialVersionUID = 1L;

    private JRadioButton enableBtn = new JRadioButton();

    private JRadioButton disableBtn = new JRadioButton();

    private ButtonGroup radioGroup = new ButtonGroup();

    private JCheckBox criticalCbx = new JCheckBox();

    private JCheckBox majorCbx = new JCheckBox();

    private JCheckBox warningCbx = new JCheckBox();

    // For simplify the detail of the code for identifying if the value of ( the
    // UI properties) had changed or not.
    private ValueMonitor uiModifyChecker = new ValueMonitor();

    private boolean initFlag = true;

    /**
     * construction
     */
    public AlarmSoundManagerDialog(String tip)
    {
        // The super constructor calls initUI and initDefaultProperty before any subclass field
        // initializers run, so overrides of these hooks must not rely on subclass fields;
        // focusRadio is assigned only after this returns.
        super(Framework.getInstance().getMainFrame(), ResourceManager
                .getString("alarm.buzzer.setting.title"), ECommonButton.Confirm,
                ECommonButton.Apply, ECommonButton.Cancel, ECommonButton.Help);
        // initiate UI components of this dialog
        initUI(tip);
        // initiate the default UI property of 'ButtonGroup' & 'CheckBox'
        initDefaultProperty();

        // Packing happens here, before a subclass constructor adds anything, so a subclass that
        // changes content must pack again.
        setDialogProperty();
    }

    /**
     * Just a template method for providing a registry place for its sub classes
     */
    protected void addComponentsEvent()
    {
        // Register two radio buttons for the 'change checker'( i.e.
        // uiModifyChecker)
        uiModifyChecker.addCheckpoint(enableBtn);
        // Only the radio buttons are checkpoints here; a subclass adds its own controls in its
        // override of addComponentsEvent.
        uiModifyChecker.addCheckpoint(disableBtn);
        // Both radio buttons route to the same handler, which decides from the current selection
        // rather than from which button fired.
        enableBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableAlarm();
            }
        });
        disableBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableAlarm();
            }
        });
    }

    /**
     * Runs from the constructor after initUI, so the components already exist when the defaults
     * are set.
     */
    protected void initDefaultProperty()
    {
    }

    private void setDialogProperty()
    {
        // Set dialog to modal state
        setModalityType(ModalityType.DOCUMENT_MODAL);

        // Add components, then pack
        pack();

        setResizable(false);

        SwingUtil.putScreenCenter(this);
    }

    /**
     * @return help key, depending on whether this is the client buzzer dialog
     */
    @Override
    protected String getHelpKey()
    {
        // IsmAlarmBuzzerSwitchDialog overrides this method, so the first branch is only reached if
        // a subclass calls this implementation through super.
        return this instanceof IsmAlarmBuzzerSwitchDialog ? "alarm_client_buzzer"
                : "alarm_ism_buzzer";
    }

    /**
     * Called from the constructor, before subclass fields are set.
     */
    protected void initUI(String tip)
    {
        /* Build main content UI */
        initComponents(tip);

        // Disable button . Confirm = True, Apply = False
        setButtonStatusFromParent(true, false);
    }

    protected void setButtonStatusFromParent(boolean comfirmBtnStatus,
            boolean applyBtnStatus)
    {
        getButtonBy(ECommonButton.Confirm).setEnabled(comfirmBtnStatus);
        getButtonBy(ECommonButton.Apply).setEnabled(applyBtnStatus);
    }

    private void initComponents(String tip)
    {
        // Main component Panel
        JPanel main = new JPanel();
        main.setLayout(new BorderLayout());
        main.setBorder(UCD.createEmptyBorder());

        // A null or empty tip falls back to the default description text.
        JPanel tipPanel = UCD
                .newInformationPanel(null != tip && !"".equals(tip) ? tip
                        : ResourceManager.getString("ALARM_BUZZER_DESC"));
        /* Alarm and Buzzer Switch infomation */
        main.add(tipPanel, BorderLayout.NORTH);

        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(12));
        /* Buzzer Parameters composition UI */
        box.add(createParamBox(tip));

        // add dialog Preferd size
        if (ResourceManager.getLocale().getLanguage().equals("en"))
        {
            if (null != tip && !"".equals(tip))
            {
                main.setPreferredSize(new Dimension(370, 140));
            }
            else
            {
                main.setPreferredSize(new Dimension(370, 120));
            }
        }
        else
        {
            if (null != tip && !"".equals(tip))
            {
                main.setPreferredSize(new Dimension(370, 125));
            }
            else
            {
                main.setPreferredSize(new Dimension(370, 120));
            }
        }
        main.add(box, BorderLayout.CENTER);

        getDialogContentPane().add(main);
    }

    /**
     * Configure Buzzer Params
     */
    private JPanel createParamBox(String tip)
    {
        // The tip decides where the switch row goes: above the level row when a tip is given,
        // below it otherwise.
        JPanel box = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
        /* When the tip is not null, the switch row comes first */
        if (null != tip && !"".equals(tip))
        {
            /* Alarm and Buzzer Switch composition UI */
            box.add(createAlarmSwitchButton());
            box.add(Box.createVerticalStrut(2));
        }

        /* First Setting */
        // an empty function that subclass can overwritten
        Box createFirstSettingBox = createFirstSettingRow();
        // The hook is called twice, once to test for null and once to add, so an override must
        // return a fresh, equivalent box on every call.
        if (createFirstSettingBox != null)
        {
            box.add(createFirstSettingRow());
        }

        /* When the tip is null, the switch row comes last */
        if (null == tip || "".equals(tip))
        {
            box.add(Box.createVerticalStrut(2));
            box.add(createAlarmSwitchButton());
        }
        box.add(Box.createVerticalGlue());

        box.setBorder(new CompoundBorder(new TitledBorder(ResourceManager
                .getString("CONFIG_BUZZER")), new EmptyBorder(2, 2, 2, 2)));

        return box;
    }

    /**
     * @return Box of first setting row for system and buzzer
     */
    // An empty function that one of its sub class has overwritten; returns null
    protected Box createFirstSettingRow()
    {
        return null;
    }

    /**
     * Enable the apply button when the UI values have changed
     */
    protected void enableAlarm()
    {
        // Apply is enabled only while the checkpointed values differ from the last flushed ones.
        setButtonState(ECommonButton.Apply, uiModifyChecker.isValueChanged());
    }

    /**
     * Configure Buzzer ON/OFF
     */
    private Box createAlarmSwitchButton()
    {
        // enableBtn Alarm ensure button
        enableBtn.setText(ResourceManager
                .getString("ALARM_SETTING_ENABLE_BUTTON_TEXT"));

        // disable Alarm ensure button
        disableBtn.setText(ResourceManager
                .getString("ALARM_SETTING_DISABLE_BUTTON_TEXT"));

        // Add for define disable or enable alarm button
        radioGroup.add(enableBtn);
        // Grouping makes the two buttons mutually exclusive; each call to this method adds them to
        // the group again.
        radioGroup.add(disableBtn);

        // The returned box holds the two radio buttons side by side.
        Box box = Box.createHorizontalBox();
        box.add(enableBtn);
        box.add(disableBtn);
        box.add(Box.createHorizontalGlue());

        return box;
    }

    public JRadioButton getEnableBtn()
    {
        return enableBtn;
    }

    /**
     * Replacing a component after construction does not move its listeners, checkpoints or group
     * membership to the new one.
     */
    public void setEnableBtn(JRadioButton enableBtn)
    {
        this.enableBtn = enableBtn;
    }

    public JRadioButton getDisableBtn()
    {
        return disableBtn;
    }

    public void setDisableBtn(JRadioButton disableBtn)
    {
        this.disableBtn = disableBtn;
    }

    public ButtonGroup getRadioGroup()
    {
        return radioGroup;
    }

    public void setRadioGroup(ButtonGroup radioGroup)
    {
        this.radioGroup = radioGroup;
    }

    public JCheckBox getCriticalCbx()
    {
        return criticalCbx;
    }

    public void setCriticalCbx(JCheckBox criticalCbx)
    {
        this.criticalCbx = criticalCbx;
    }

    public JCheckBox getMajorCbx()
    {
        return majorCbx;
    }

    public void setMajorCbx(JCheckBox majorCbx)
    {
        this.majorCbx = majorCbx;
    }

    public JCheckBox getWarningCbx()
    {
        return warningCbx;
    }

    public void setWarningCbx(JCheckBox warningCbx)
    {
        this.warningCbx = warningCbx;
    }

    public ValueMonitor getUiModifyChecker()
    {
        return uiModifyChecker;
    }

    public void setUiModifyChecker(ValueMonitor uiModifyChecker)
    {
        this.uiModifyChecker = uiModifyChecker;
    }

    public boolean isInitFlag()
    {
        return initFlag;
    }

    public void setInitFlag(boolean initFlag)
    {
        this.initFlag = initFlag;
    }

}
