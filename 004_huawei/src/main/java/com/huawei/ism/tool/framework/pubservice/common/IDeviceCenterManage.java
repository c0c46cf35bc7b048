/*
 * Declares access to INodeNumberObserver listeners: read the full list or add one; no removal is
 * offered.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.listener.INodeNumberObserver;

import java.util.List;

/**设备中心相关信息接口
 * 
 *
 */
public interface IDeviceCenterManage extends IPublicService {
	
	List<INodeNumberObserver> getAllNodeNumberObsers();
    
    public void addNodeNumberObser(INodeNumberObserver observer);

}
