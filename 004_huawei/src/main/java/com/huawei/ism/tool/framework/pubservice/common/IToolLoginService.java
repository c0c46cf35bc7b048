/*
 * Public service that returns one DevNode for the logged-in device.
 */
package com.huawei.ism.tool.framework.pubservice.common;

import com.huawei.ism.tool.framework.pubservice.entity.DevNode;

public interface IToolLoginService extends IPublicService
{

    public DevNode getLogedInDevice();
}
