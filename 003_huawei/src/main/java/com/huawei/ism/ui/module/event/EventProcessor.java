package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.exception.IsmException;

import java.util.List;
import java.util.Map;

/**
 * Backend for one device's events: querying, clearing and confirming faults, buzzer control and
 * export.
 */
public interface EventProcessor {

    /**
     * Operations whose availability callers check with isOperationValid before enabling them.
     */
    public enum EventOperation {
        Refresh, Clear, Save
    }

    String getDeviceID();

    /**
     * Query all events.
     *
     * @return A list contains all events
     * @throws IsmException
     */
    List<Event> queryAllEvents() throws IsmException;

    /**
     * Query fault events.
     *
     * @return A list contains all fault events
     * @throws IsmException
     */
    List<Event> queryAllFaultEvents() throws IsmException;

    /**
     * Clear fault events.
     *
     * @param events
     *            Events to be cleared
     * @return A map of event identifiers to times
     * @throws IsmException
     */
    Map<Event.Identifier, Long> clearFaultEvents(List<Event> events) throws IsmException;

    /**
     * Confirm fault events.
     *
     * @param events
     *            Events to be confirmed
     * @return A map of event identifiers to times
     * @throws IsmException
     */
    Map<Event.Identifier, Long> confirmFaultEvents(List<Event> events) throws IsmException;

    /**
     * Check if an operation is valid at current situation.
     *
     * @param operation
     *            Operation to be checked
     * @return true if valid, otherwise false.
     */
    boolean isOperationValid(EventOperation operation);

    /**
     * Buzzer control goes to the device and may throw IsmException, so callers must handle failure
     * as well as query errors.
     */
    void setBuzzerEnabled(boolean isEnable) throws IsmException;

    boolean isBuzzerEnabled() throws IsmException;

    void muteCurrentBuzzer() throws IsmException;

    /**
     * Writes all events to filePath in the format named by fileType; failures surface as
     * IsmException.
     */
    void saveAllEvents(String fileType, String filePath) throws IsmException;

}
