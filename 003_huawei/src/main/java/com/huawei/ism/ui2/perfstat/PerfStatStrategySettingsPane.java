/*
 * Edits the performance-statistics strategy and switch of a device as a settings page with a
 * single layout. doInitTask fills the device name or device list, loads the strategy, and
 * registers the auto-stop days field and archive checkbox with a value monitor that isChanged
 * reads. The status button first requires Admin level. It then sends either the settings with the
 * switch on, or a bare switch-off, through the current data source, refreshes the view from the
 * reply and flushes the monitor. Selecting another device in the combo box replaces the data
 * source and reloads the view.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.ui.templets.settingpane.SettingsRightPane;
import com.huawei.ism.ui2.perfstat.util.DataSourceManager;
import com.huawei.ism.ui2.perfstat.util.PerfStatDataSource;
import com.huawei.ism.ui2.perfstat.util.PerfStatUtil;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.ValueMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfStatStrategySettingsPane extends SettingsRightPane<PerfStatStrategySettingLayout, Object>
{

    private static final long serialVersionUID = 1L;

    private String deviceID;

	/**
	 * Set only for XVE devices and null otherwise; initDeviceNames uses it as the first combo
	 * entry and as the source of sub-devices.
	 */
	private String arrayID;

    /**
     * Checkpoints are cleared and re-added on each doInitTask call, so repeated initialisation
     * does not stack them.
     */
    private ValueMonitor valueMonitor = new ValueMonitor();
	
    /**
     * Excluded from serialization and reassigned when another device is selected.
     */
    private transient PerfStatDataSource dataSource;
	
    public PerfStatStrategySettingsPane(String deviceId)
    {
        super(deviceId);
        deviceID = deviceId;
        dataSource = DataSourceManager.getDataSource(deviceId);
		if (CommonUtil.isXVEDevice(deviceId))
		{
			arrayID = deviceId;
		}
    }

    @Override
    protected void addHandler()
    {
        // Relies on getView() returning the layout from createView; both listeners go on that
        // single view.
        getView().addStatusBtnActionListener(createStatusButtonListener());
        getView().getDeviceComboBox().addItemListener(createDeviceComboBoxListener());
    }

    private ActionListener createStatusButtonListener()
    {
        ActionListener listener = new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // A non-null reason means the user lacks Admin level; the reason is shown and no
                // request is sent.
                String reason = CommonUtil.checkUserLevel(getDeviceID(), User.Level.Admin);
                
                if (null != reason)
                {
                    DialogUtils.showErrorDialog(getParentWindow(), reason);
                    
                    return;
                }
                
                statusBtnActionPerformed();
            }
        };
        
        return listener;
    }
    
    protected ItemListener createDeviceComboBoxListener()
    {
        ItemListener listener = new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Both the local field and setDeviceID receive the selected key, since
                    // initDatas and the disabling step read getDeviceID().
                    deviceID = (String) ((Pair) getView().getDeviceComboBox().getSelectedItem()).getKey();
					
					setDeviceID(deviceID);
					dataSource = DataSourceManager.getDataSource(deviceID);

                    // Unlike doInitTask, this neither resets the value monitor's checkpoints nor
                    // rebuilds the device list.
                    initDatas();
                }
            }
        };
        return listener;
    }

    protected void initDatas()
        throws IsmException
    {
        // Uses the sync query of the data source, while doInitTask goes through
        // queryStrategySetting and its non-sync call.
        Map<Object, Object> strategy = getPerfStatStrategyAndSwitchStatus();

        getView().setData(strategy, getDeviceID());
        
        PerfStatUtil.disabledComponentByUser(getDeviceID(), getView().getAllComponent());
    }

    /**
     * 查询性能统计配置策略
     * @return Map<Object,Object>
     */
    protected Map<Object, Object> getPerfStatStrategyAndSwitchStatus()
    {
        Map<Object, Object> strategy = null;

        strategy = dataSource.syncGetStrategyAndSwitchStatus();

        return strategy;
    }

    /**
     * 创建系统性能设置面板
     * @return PerfStatStrategySettingLayout
     */
    @Override
    protected PerfStatStrategySettingLayout createView()
    {
        // One layout serves every device; its isSplitInterval check decides which fields the
        // validation and error handling below use.
        return new PerfStatStrategySettingLayout(getDeviceID());
    }

    /**
     * 子类实现  初始化数据
     * @throws IsmException 
     */
    @Override
    protected boolean doInitTask()
        throws IsmException
    {
        // 1.初始化设备名称
        initDeviceNames();

        // 2.清空校验点
        valueMonitor.removeAllCheckpoints();

        // 3.清空校验结果
        clearErrors();

        // Loaded after the errors are cleared, so setData fills fields that carry no error marks
        // from a previous run.
        Map<Object, Object> strategy = queryStrategySetting();

        getView().setData(strategy, deviceID);
        
        PerfStatStrategySettingLayout layout = getView();
        // Checkpoints are added after setData so they see the loaded values.
        valueMonitor.addCheckpoint(layout.getAutoStopDaysTextField());
        valueMonitor.addCheckpoint(layout.getArchiveDataCheckBox());
        
        PerfStatUtil.disabledComponentByUser(getDeviceID(), getView().getAllComponent());
        
        return true;
    }

    /**
     * 设置设备名称
     */
    private void initDeviceNames()
    {
        // 判断当前设备是否含有子设备
        boolean isOnlyOneDevice = CommonUtil.getLauncher(deviceID).getSubDeviceIDs().isEmpty();
        // With sub-devices the combo box lists arrayID first and then each sub-device of arrayID.
        // Each entry is a Pair keyed by device id, the type the combo listener casts to.
        PerfStatStrategySettingLayout layout = getView();
        Pair<String, String> arrayPair = null;
        Pair<String, String> subDevicePair = null;
        
        if (isOnlyOneDevice)
        {
            layout.getDeviceValueLabel().setText(CommonUtil.getDeviceName(deviceID));
        }
        else
        {
            // Clearing first keeps repeated doInitTask calls from duplicating entries.
            layout.getDeviceComboBox().removeAllItems();
            arrayPair = new Pair<String, String>(arrayID, CommonUtil.getDeviceName(arrayID));
            layout.getDeviceComboBox().addItem(arrayPair);

            // 得到array下包含的子设备
            Launcher launcher = CommonUtil.getLauncher(arrayID);
            for (String dID : launcher.getSubDeviceIDs())
            {
                subDevicePair = new Pair<String, String>(dID, CommonUtil.getDeviceName(dID));
                layout.getDeviceComboBox().addItem(subDevicePair);
            }
        }
    }

    /**
     * 子类实现 对当前显示保存备忘录
     */
    @Override
    protected Object createMemo()
    {
        // No memo is kept, so doResumeTask has nothing to restore.
        return null;
    }

    /**
     * 子类实现 用备忘录恢复当前显示
     * @param memo
     */
    @Override
    protected void doResumeTask(final Object memo)
    {

    }

    /**
     * 校验界面信息是否被修改
     */
    @Override
    protected boolean isChanged()
    {
        // Based only on the checkpoints registered in doInitTask, which flushValue resets after
        // each successful request.
        return valueMonitor.isValueChanged();
    }

    /**
     * 返回描述信息
     */
    @Override
    protected String getDescription()
    {
        // "配置系统性能数据统计的总开关和策略"
        return ResourceManager.getString("perfstat.strategySettings.desc");
    }

    /**
     * 获得主标题
     * @return 主标题字符串
     */
    @Override
    protected String getItemTitle()
    {
        // "平台参数设置"
        return ResourceManager.getString("PLATFORM_PARAMS_SETTINGS");
    }

    protected Map<Object, Object> queryStrategySetting()
    {
        Map<Object, Object> strategy = null;

        strategy = dataSource.getStrategyAndSwitchStatus();

        return strategy;
    }

    /**
     * Same start/stop split as the dialog, but on the single view. After a successful request it
     * also flushes the value monitor.
     */
    protected void statusBtnActionPerformed()
    {
        if (getView().isStartBtn())
        {
            if (!isValidInput())
            {
                return;
            }

            try
            {
                Map<Object, Object> strategyAndSwitchStatus = getView().getUISetting();
                strategyAndSwitchStatus.put("isPerformanceSwitchOn", Long.valueOf(1));
                Map<Object, Object> strategy = setStatisticStrategyAndSwitchStatus(strategyAndSwitchStatus);
                if (strategy != null)
                {
                    getView().setData(strategy, deviceID);

                    // Runs after setData so the monitor picks up the values just loaded from the
                    // reply.
                    valueMonitor.flushValue();

                    DialogUtils.showInfoDialog(getParentWindow());
                }
            }
            catch (Exception ex)
            {
                DialogUtils.showErrorDialog(getParentWindow(), ex);
            }
        }
        else
        {
            try
            {
                Map<Object, Object> switchStatus = new HashMap<Object, Object>(0);
                switchStatus.put("isPerformanceSwitchOn", Long.valueOf(0));
                
                // Calls the data source directly rather than through a protected delegate as the
                // switch-on path does.
                Map<Object, Object> strategy = dataSource.setSwitchStatus(switchStatus);
                if (strategy != null)
                {
                    getView().setData(strategy, getDeviceID());

                    valueMonitor.flushValue();

                    DialogUtils.showInfoDialog(getParentWindow());
                }
            }
            catch (Exception e)
            {
                DialogUtils.showErrorDialog(getParentWindow(), e);
            }
        }
    }

    /**
     * 设置统计策略和统计开关状态
     * @return Map<Object,Object>
     */
    protected Map<Object, Object> setStatisticStrategyAndSwitchStatus(final Map<Object, Object> strategyAndSwitchStatus)
    {
        Map<Object, Object> strategy = null;

        strategy = dataSource.setStatisticStrategyAndSwitchStatus(strategyAndSwitchStatus);

        return strategy;
    }

    /**
     * clearErrors runs first so marks from an earlier attempt are gone. Both the sampling interval
     * and stat days fields are then validated, whatever the layout mode.
     */
    protected boolean isValidInput()
    {
        clearErrors();

        List<IsmTextField> needValidateFields = new ArrayList<IsmTextField>(0);
        needValidateFields.add(getView().getSamplingIntervalTextField());
        needValidateFields.add(getView().getStatDaysTextField());

        boolean isValid = SwingUtil.validateInput(needValidateFields);
        if (!isValid)
        {
            return false;
        }

        // For example, days = 0 puts the INPUT_DAYS_NULL text on the auto-stop field in
        // split-interval mode, or on the stat days field otherwise, and returns false.
        int days = getView().getStopDays();
        if (days <= 0)
        {
            // "统计天数为空或不大于0"
            String errorInfo = ResourceManager.getString("INPUT_DAYS_NULL");

            if (getView().isSplitInterval(getDeviceID()))
            {
                getView().getAutoStopDaysTextField().setErrorToolTip(errorInfo);
            }
            else
            {
                getView().getStatDaysTextField().setErrorToolTip(errorInfo);
            }

            return false;
        }

        return true;
    }

    private void clearErrors()
    {
        // Split-interval mode resets only the auto-stop days field; otherwise the sampling
        // interval and stat days fields are reset.
        if (getView().isSplitInterval(getDeviceID()))
        {
            getView().getAutoStopDaysTextField().setError(false);
        }
        else
        {
            getView().getSamplingIntervalTextField().setError(false);
            getView().getStatDaysTextField().setError(false);
        }
    }

    /**
     * 获得帮助主题ID
     * @return String
     */
    @Override
    protected String getHelpKey()
    {
        return "performance_config";
    }

    /**
     * Returns the local deviceID field, not the value of getDeviceID() used elsewhere.
     */
    public String getDeviceIDFor()
    {
        return deviceID;
    }

    public void setDeviceIDFor(String deviceID)
    {
        // Changes only the field; the data source and view keep their current device.
        this.deviceID = deviceID;
    }
}
