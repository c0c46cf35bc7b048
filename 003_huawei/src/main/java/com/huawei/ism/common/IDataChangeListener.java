/*
 * Defines the callback for data changes and the event it receives, which carries the IDs of the
 * devices that changed.
 */
package com.huawei.ism.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.EventObject;
import java.util.HashSet;
import java.util.Set;

public interface IDataChangeListener
{
    /**
     * 数据变更事件，携带发生变更的设备ID集合
     */
    public static class DataChangeEvent extends EventObject
    {
        /** 版本号 */
		private static final long serialVersionUID = -3124976606506724510L;
		
		/** 设备ID集合 */
        private transient Set<String> deviceSet = new HashSet<String>(0);
        
        /**
         * 构造函数
         * @param source 事件源
         * @param changedDeviceSet 变更的设备ID集合
         */
        public DataChangeEvent(Object source, Set<String> changedDeviceSet)
        {
            super(source);
            deviceSet.clear();
            // The IDs are copied into the event's own set, so later changes to the caller's set do
            // not reach listeners. A null argument makes addAll throw.
            deviceSet.addAll(changedDeviceSet);
        }
        
        /**
         * 获取设备ID
         * @return 设备ID
         */
        public Set<String> getChangedDevice()
        {
            // The event's own set is returned, not a copy, so a listener that changes it changes
            // what every later listener sees.
            return deviceSet;
        }
        
        private void writeObject(ObjectOutputStream stream)
            throws IOException
        {
            // The ID set is transient, so default serialization here does not write the device IDs
            // to the stream.
            stream.defaultWriteObject();
        }
        
        private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException
        {
            stream.defaultReadObject();
        }
    }
    
    /**
     * 数据变更通知响应方法<br/>
     * @param event 数据变更事件，不可以更改对象的内容；
     */
    public void dataChanged(DataChangeEvent event);
}
