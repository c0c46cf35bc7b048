/*
 * Shows and edits one device's performance-statistics strategy and switch in a dialog. Both the
 * split-interval and the older layout are built, but only one is visible and in the content pane,
 * and every handler reads and refreshes whichever layout is visible. The status button sends
 * either the layout's settings with the switch on, or a bare switch-off request, through the
 * current data source. The returned map is then written back into the layout. Choosing another
 * device in the combo box replaces the data source, can swap the layouts, and reloads the data.
 */
package com.huawei.ism.ui2.perfstat;

import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.ProductSpeciality;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.ui.templets.IsmDialog;
import com.huawei.ism.ui2.perfstat.util.DataSourceManager;
import com.huawei.ism.ui2.perfstat.util.PerfStatDataSource;
import com.huawei.ism.ui2.perfstat.util.PerfStatUtil;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统性能数据统计设置对话框
 */
public class PerfStatStrategySettingDialog extends IsmDialog
{
    private static final long serialVersionUID = 6301980290630589864L;
    /**
     * Set only by doCloseTask and read through isClosed.
     */
    private boolean closed = false;

    /**
     * Device whose data source is in use; replaced by the key of the selected combo item.
     */
    private String m_deviceID = null;

    /**
     * Used when the launcher supports PERFORMANCE_SPLITED_INTERVAL; otherwise oldLayout is shown,
     * and isVisible() on each tells handlers which one to read.
     */
    private PerfStatStrategySettingLayout newLayout;

    private PerfStatStrategySettingLayout oldLayout;

    /**
     * Excluded from serialization and reassigned on each device switch, so callers must not hold
     * an older instance.
     */
    private transient PerfStatDataSource dataSource;

    /**
     * Constructor for PerfStatStrategySettingDialog.
     * @param parentFrame Window
     */
    public PerfStatStrategySettingDialog(final String selectedChartDeviceID, final Window parentFrame,
        final String selectDevice)
        throws IsmException
    {
        // The title starts empty and is set after the content is built; Close and Help are the
        // only common buttons.
        super(parentFrame, "", ECommonButton.Close, ECommonButton.Help);

        m_deviceID = selectedChartDeviceID;
        // The data source starts with the device passed in here; selecting another device in the
        // combo box switches it to that device.
        dataSource = DataSourceManager.getDataSource(m_deviceID);
        // Gives the data source the parent window passed to this dialog.
        dataSource.setParentWindow(parentFrame);

        // 1.创建UI
        doUILayout(selectDevice);

        // 2.初始化UI
        initDatas(selectDevice);

        // 3.初始化事件处理
        addHandler();

        // 4.初始化其他设置
        setTitle(ResourceManager.getString("perfstat.strategySettings.title")); // "策略设置"

        // Makes Enter trigger Close, so pressing Enter in a field never sends a strategy change.
        getRootPane().setDefaultButton(getButtonBy(ECommonButton.Close));
        
        SwingUtil.setName(this);
        beforeShow();
    }

    /**
     * The switch counts as open when the visible layout's button is not in its start state, since that
     * button offers "stop" while statistics run.
     */
    public boolean isPerfStatSwitchOpen()
    {
        // Chooses the layout the same way as every other handler here, by which one is visible.
        return newLayout.isVisible() ? !newLayout.isStartBtn() : !oldLayout.isStartBtn();
    }

    /**
     * Each layout gets its own listener objects, so both combo boxes react even though only one
     * layout is in the content pane at a time.
     */
    private void addHandler()
    {
        newLayout.addStatusBtnActionListener(createStatusBtnListener());
        oldLayout.addStatusBtnActionListener(createStatusBtnListener());
        newLayout.getDeviceComboBox().addItemListener(createDeviceComboBoxListener());
        oldLayout.getDeviceComboBox().addItemListener(createDeviceComboBoxListener());
    }

    /**
     * Sends the switch-on request; exceptions propagate to statusBtnActionPerformed, which shows
     * them. Input must already be validated.
     */
    private void statusBtnActionPerformed2()
    {
        Map<Object, Object> strategyAndSwitchStatus = null;
        if (newLayout.isVisible())
        {
            strategyAndSwitchStatus = newLayout.getUISetting();
        }
        else
        {
            strategyAndSwitchStatus = oldLayout.getUISetting();
        }
        // Adds the switch flag to the map that getUISetting returned, so the request carries both
        // the strategy fields and the switch value 1.
        strategyAndSwitchStatus.put("isPerformanceSwitchOn", Long.valueOf(1));
        Map<Object, Object> strategy = setStatisticStrategyAndSwitch(strategyAndSwitchStatus);
        // A null result means nothing is refreshed and no confirmation is shown.
        if (strategy != null)
        {
            if (newLayout.isVisible())
            {
                // Reloading the layout from the returned map makes the status button reflect the
                // new switch state.
                newLayout.setData(strategy, getDeviceID());
            }
            else
            {
                oldLayout.setData(strategy, getDeviceID());
            }

            DialogUtils.showInfoDialog(this);
        }
    }

    /**
     * If the visible layout shows its start button, the press turns statistics on with validated input;
     * otherwise it only sends the switch-off request, with no validation.
     */
    protected void statusBtnActionPerformed()
    {
        if (newLayout.isVisible() ? newLayout.isStartBtn() : oldLayout.isStartBtn())
        {
            if (!isValidInput())
            {
                return;
            }

            try
            {
                statusBtnActionPerformed2();
            }
            catch (Exception ex)
            {
                DialogUtils.showErrorDialog(this, ex);
            }
        }
        else
        {
            try
            {
                // Only the switch key, with value 0, is sent; no strategy field is read from the
                // layout.
                Map<Object, Object> switchStatus = new HashMap<Object, Object>(0);
                switchStatus.put("isPerformanceSwitchOn", Long.valueOf(0));
                
                Map<Object, Object> strategy = setSwitchStatus(switchStatus);
                if (strategy != null)
                {
                    if (newLayout.isVisible())
                    {
                        newLayout.setData(strategy, getDeviceID());
                    }
                    else
                    {
                        oldLayout.setData(strategy, getDeviceID());
                    }
                    

                    DialogUtils.showInfoDialog(this);
                }
            }
            catch (Exception e)
            {
                DialogUtils.showErrorDialog(this, e);
            }
        }
    }

    /**
     * 设置统计开关状态
     * @return Map<Object,Object>
     */
    protected Map<Object, Object> setSwitchStatus(final Map<Object, Object> strategyAndSwitchStatus)
    {
        // Protected delegate, so a subclass can route the switch-off request elsewhere.
        return dataSource.setSwitchStatus(strategyAndSwitchStatus);
    }

    /**
     * 设置统计策略和统计开关状态
     * @return Map<Object,Object>
     */
    protected Map<Object, Object> setStatisticStrategyAndSwitch(final Map<Object, Object> strategyAndSwitchStatus)
    {
        // Protected delegate for the switch-on request that also carries the strategy.
        return dataSource.setStatisticStrategyAndSwitchStatus(strategyAndSwitchStatus);
    }

    /**
     * 销毁资源,关闭对话框
     */
    protected void doCloseTask()
    {
        super.doCloseTask();
        // Runs after the superclass close, so isClosed reports true only once that close has
        // returned.
        closed = true;
    }

    /**
     * m_deviceID picks the device both layouts are built for; the parameter is passed through as
     * each layout's third argument.
     */
    private void doUILayout(final String deviceID)
    {
        // 1.UI创建
        newLayout = new PerfStatStrategySettingLayout(m_deviceID, true, deviceID);
        newLayout.setBorder(UCD.createEmptyBorder(20));

        oldLayout = new PerfStatStrategySettingLayout(m_deviceID, false, deviceID);
        oldLayout.setBorder(UCD.createEmptyBorder(20));

        // 2.UI布局
        Launcher launcher = CommonUtil.getLauncher(m_deviceID);
        // Only the chosen layout is added to the content pane; changeLayout later swaps it when
        // the selected device differs in this capability.
        if (launcher.isSupportSpeciality(ProductSpeciality.PERFORMANCE_SPLITED_INTERVAL))
        {
            newLayout.setVisible(true);
            oldLayout.setVisible(false);
            getDialogContentPane().add(newLayout);
        }
        else
        {
            newLayout.setVisible(false);
            oldLayout.setVisible(true);
            getDialogContentPane().add(oldLayout);
        }
    }

    /**
     * Depends on the visibility set by doUILayout or changeLayout, so it must run after one of
     * them.
     */
    protected void initDatas(final String deviceIdTemp)
        throws IsmException
    {
        // The strategy is read from the data source of the device selected last, whatever device
        // id is passed in.
        Map<Object, Object> strategy = getPerfStatStrategyAndSwitchStatus(deviceIdTemp);

        if (newLayout.isVisible())
        {
            newLayout.setData(strategy, deviceIdTemp);
            // Applies PerfStatUtil's per-user disabling to every component of the shown layout
            // after its data is set.
            PerfStatUtil.disabledComponentByUser(deviceIdTemp, newLayout.getAllComponent());
        }
        else
        {
            oldLayout.setData(strategy, deviceIdTemp);
            PerfStatUtil.disabledComponentByUser(deviceIdTemp, oldLayout.getAllComponent());
        }

    }

    /**
     * Returns a new listener on each call so that each layout receives its own instance.
     */
    protected ActionListener createStatusBtnListener()
    {
        return new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                statusBtnActionPerformed();
            }
        };
    }

    protected ItemListener createDeviceComboBoxListener()
    {
        ItemListener listener = new ItemListener()
        {
            public void itemStateChanged(final ItemEvent e)
            {
                // On a DESELECTED event the device and layout stay unchanged, but initDatas below
                // still reloads for the current m_deviceID.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // The index is read from the new layout's combo box and replaced below when the
                    // old layout is visible.
                    int index = newLayout.getDeviceComboBox().getSelectedIndex();

                    // Each combo item must be a Pair whose key is the String device id.
                    m_deviceID = (String) ((Pair) newLayout.getDeviceComboBox().getSelectedItem()).getKey();

                    if (oldLayout.isVisible())
                    {
                        index = oldLayout.getDeviceComboBox().getSelectedIndex();
                        m_deviceID = (String) ((Pair) oldLayout.getDeviceComboBox().getSelectedItem()).getKey();
                    }
                    // Replaced before changeLayout and initDatas so both work against the newly
                    // selected device.
                    dataSource = DataSourceManager.getDataSource(m_deviceID);

                    // Show the layout that matches the selected device.
                    changeLayout(m_deviceID, index);
                }

                initDatas(m_deviceID);
            }
        };
        return listener;
    }

    /**
     * Swaps which layout is in the content pane and visible, then copies the selected index into
     * the newly shown combo box. If that selection change fires the listener from addHandler on
     * the new combo, the nested pass reads the now-visible layout. There it finds the index
     * already equal, so it makes no further switch.
     */
    private void changeLayout(final String deviceIdTemp, final int index)
    {
        Launcher launcher = CommonUtil.getLauncher(deviceIdTemp);
        if (launcher.isSupportSpeciality(ProductSpeciality.PERFORMANCE_SPLITED_INTERVAL))
        {
            getDialogContentPane().remove(oldLayout);
            getDialogContentPane().add(newLayout);

            newLayout.setVisible(true);
            oldLayout.setVisible(false);

            // Setting the index only when it differs avoids a redundant selection change on the
            // shown combo box.
            if (index != newLayout.getDeviceComboBox().getSelectedIndex())
            {
                newLayout.getDeviceComboBox().setSelectedIndex(index);
            }
        }
        else
        {
            getDialogContentPane().remove(newLayout);
            getDialogContentPane().add(oldLayout);

            newLayout.setVisible(false);
            oldLayout.setVisible(true);

            if (index != oldLayout.getDeviceComboBox().getSelectedIndex())
            {
                oldLayout.getDeviceComboBox().setSelectedIndex(index);
            }
        }
    }

    /**
     * 查询性能统计配置策略
     * @param deivceID String
     * @return Map<Object,Object>
     */
    protected Map<Object, Object> getPerfStatStrategyAndSwitchStatus(final String deivceID)
    {
        // The parameter is not used; the current dataSource decides which device is queried.
        return dataSource.syncGetStrategyAndSwitchStatus();
    }

    /**
     * 检查配置项是否合法
     * @return 是否合法
     */
    protected boolean isValidInput()
    {
        // Checks differ by layout. For the old layout the sampling interval field is validated
        // through SwingUtil and the days value is checked. For the new layout only the days value
        // is checked here.
        List<IsmTextField> needValidateFields = new ArrayList<IsmTextField>(0);
        int days = 0;

        if (newLayout.isVisible())
        {
            newLayout.getAutoStopDaysTextField().setError(false);
            days = newLayout.getStopDays();
        }
        else
        {
            oldLayout.getSamplingIntervalTextField().setError(false);
            oldLayout.getStatDaysTextField().setError(false);
            needValidateFields.add(oldLayout.getSamplingIntervalTextField());
            days = oldLayout.getStopDays();
        }

        // The list is filled only for the old layout; the new layout adds no field to it.
        boolean isValid = SwingUtil.validateInput(needValidateFields);
        if (!isValid)
        {
            return false;
        }

        // Zero or negative days are rejected: for example, days = 0 marks the visible layout's
        // days field with the INPUT_DAYS_NULL text and returns false.
        if (days <= 0)
        {
            // "统计天数为空或不大于0"
            String errorInfo = ResourceManager.getString("INPUT_DAYS_NULL");

            if (newLayout.isVisible())
            {
                newLayout.getAutoStopDaysTextField().setErrorToolTip(errorInfo);
            }
            else
            {
                oldLayout.getStatDaysTextField().setErrorToolTip(errorInfo);
            }

            return false;
        }

        return true;
    }

    /**
     * 获得帮助主题ID
     * @return String
     */
    protected String getHelpKey()
    {
        // Same help topic as the settings pane.
        return "performance_config";
    }

    public String getDeviceID()
    {
        return m_deviceID;
    }

    public boolean isClosed()
    {
        return closed;
    }
    
    /**
     * Exposes both layouts, including the hidden one, to callers.
     */
    public PerfStatStrategySettingLayout getNewLayout()
    {
        return newLayout;
    }

    public PerfStatStrategySettingLayout getOldLayout()
    {
        return oldLayout;
    }

}
