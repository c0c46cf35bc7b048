package com.huawei.ism.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.IConnection;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmErrorCode;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MOType;
import com.huawei.ism.notification.TLVChangeHandler;
import com.huawei.ism.notification.TLVNotificationManager;
import com.huawei.ism.tlv.CMDV2;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVMOMsg;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.ui.module.event.EventManager;
import com.huawei.ism.ui.module.event.EventProcessor;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Launcher of a TLV device stand-in: logs in over TLV at the device's address and the port of the
 * "-port" setting, takes the system object for the device, receives its notifications, serves its
 * current alarms to the event manager and shows its disks as the device's one feature.
 */
public class StandInLauncher extends Launcher
{
    private TLVConnection connection;

    private String deviceID;

    private String deviceName;

    private final EventProcessor eventProcessor = new StandInEventProcessor();

    @Override
    public boolean authenticate()
    {
        DeviceContext context = getDeviceContext();
        User loginUser = context.getCurrentUser();
        Properties properties = new Properties();
        properties.setProperty(IConnection.USER_NAME, loginUser.getUserName());
        properties.setProperty(IConnection.USER_WORD, loginUser.getPassword());
        properties.setProperty(IConnection.USERSCOPE,
            String.valueOf(null == loginUser.getUserScope() ? 0 : loginUser.getUserScope().getValue()));
        properties.setProperty(IConnection.IP_OR_NAME, context.getPreferedIP());
        properties.setProperty(IConnection.PORT, Framework.getInstance().getStrProperty("-port"));
        properties.setProperty(IConnection.CONN_PROTOCOL, String.valueOf(TLVConnection.CONN_PROTOCOL_SOCKET));
        connection = (TLVConnection) ConnectionManager.getInstance().buildConnection(DeviceType.S8000.name(),
            properties);
        User user = connection.authenticate();
        user.setPassword(loginUser.getPassword());
        context.setCurrentUser(user);
        Record system = connection.pmGet(MOType.SYSTEM.getValue(), "", TLVConnection.TIME_OUT);
        deviceName = system.getParamStrValue(TLVMOMsg.NAME.getParamIndex());
        deviceID = context.getPreferedIP() + ':' + connection.getPort();
        connection.setDeviceID(deviceID);
        ConnectionManager.getInstance().setConnection(deviceID, connection);
        context.setDeviceID(deviceID);
        context.setDeviceName(deviceName);
        return true;
    }

    /**
     * Receives the device's notifications and hands its alarms to the event manager.
     */
    @Override
    public void retrieveDevice()
    {
        TLVNotificationManager.getInstance().registerNotificationHandler(deviceID, new TLVChangeHandler(deviceID));
        try
        {
            EventManager.getInstance().addEventProcessor(eventProcessor);
        }
        catch (BatchExecutionException e)
        {
            throw new IsmException(e.getMessage(), e);
        }
    }

    @Override
    public boolean isReady()
    {
        return null != connection;
    }

    @Override
    public String getDeviceName()
    {
        return deviceName;
    }

    @Override
    public Collection<Launcher> getSubLaunchers()
    {
        return Collections.emptyList();
    }

    @Override
    public BaseAction<?> getAction(String actionName)
    {
        return null;
    }

    @Override
    public IsmTreeNode getDeviceTreeNode(String id)
    {
        return new IsmTreeNode(deviceID);
    }

    @Override
    public List<FeatureItem> getFeatureItems()
    {
        List<FeatureItem> items = new ArrayList<FeatureItem>(0);
        items.add(new DisksFeatureItem());
        return items;
    }

    @Override
    public void stop()
    {
        EventManager.getInstance().removeEventProcessor(eventProcessor);
        TLVNotificationManager.getInstance().stopNotificationProcessing(deviceID);
        ConnectionManager.getInstance().removeConnection(deviceID);
        connection.close();
    }

    @Override
    public String getDeviceID()
    {
        return deviceID;
    }

    @Override
    public boolean containsPart(String id)
    {
        return null != deviceID && deviceID.equals(id);
    }

    @Override
    public void refresh()
    {
        try
        {
            EventManager.getInstance().refreshFaultEvents(deviceID);
        }
        catch (BatchExecutionException e)
        {
            throw new IsmException(e.getMessage(), e);
        }
    }

    @Override
    public List<EventProcessor> getEventProcessor()
    {
        return Collections.singletonList(eventProcessor);
    }

    @Override
    public State getState()
    {
        return null == connection ? State.STARTING : State.RUNNING;
    }

    /**
     * The device's current alarms, read with the current-alarm query.
     */
    private class StandInEventProcessor implements EventProcessor
    {
        @Override
        public String getDeviceID()
        {
            return deviceID;
        }

        @Override
        public List<Event> queryAllEvents()
        {
            return TLVUtils.record2Event(deviceID, connection.getBatch(CMDV2.GET_CURRENT_ALARM, TLVUtils.paramList()));
        }

        @Override
        public List<Event> queryAllFaultEvents()
        {
            return queryAllEvents();
        }

        @Override
        public Map<Event.Identifier, Long> clearFaultEvents(List<Event> events)
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }

        @Override
        public Map<Event.Identifier, Long> confirmFaultEvents(List<Event> events)
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }

        @Override
        public boolean isOperationValid(EventOperation operation)
        {
            return EventOperation.Refresh == operation;
        }

        @Override
        public void setBuzzerEnabled(boolean isEnable)
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }

        @Override
        public boolean isBuzzerEnabled()
        {
            return false;
        }

        @Override
        public void muteCurrentBuzzer()
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }

        @Override
        public void saveAllEvents(String fileType, String filePath)
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }
    }

    /**
     * The device's disks.
     */
    private class DisksFeatureItem extends FeatureItem
    {
        DisksFeatureItem()
        {
            super(deviceID, "feature_lun_normal.png", "Disks", DeviceType.S8000);
        }

        @Override
        protected PropertyPane createPropertyPane()
        {
            return new DisksPane();
        }
    }

    /**
     * Table of the device's disks: ID and name.
     */
    private class DisksPane extends PropertyPane
    {
        private static final long serialVersionUID = 1L;

        private final DefaultTableModel model = new DefaultTableModel(new String[] {"ID", "Name"}, 0, 1);

        DisksPane()
        {
            setLayout(new BorderLayout());
            add(new TableScrollPane(new IsmTable(model)), BorderLayout.CENTER);
            updateProperty(CLICK_TO_UPDATE);
        }

        @Override
        public void updateProperty(int type)
        {
            List<TableRow> rows = new ArrayList<TableRow>(0);
            for (Record disk : connection.pmGetBacthNext(MOType.DISK.getValue(), TLVUtils.paramList(),
                TLVConnection.TIME_OUT))
            {
                String id = disk.getParamStrValue(TLV.DISK.ID.getParamIndex());
                TableRow<String, String> row = new DefaultTableRow<String, String>(2, id, id);
                row.setValueAt(0, id);
                row.setValueAt(1, disk.getParamStrValue(TLV.DISK.NAME.getParamIndex()));
                rows.add(row);
            }
            model.setTableData(rows);
        }

        @Override
        public String getDeviceID()
        {
            return deviceID;
        }
    }
}
