/*
 * Builds the string keys that identify pooled device connections, with one overload for each of
 * the two DevNode types; both use the same layout. A key joins the device IP and IT type, then
 * each SSH forward host in list order, then the login user name and level-2 type, these last two
 * only when a level-2 type is set.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.obase.connection.MultiRouteNode;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.DeviceType;

import java.util.List;

/**
 * 连接池工具类
 */
public class ConnPoolUtils {
    /**
     * Returns an empty key for a null node. Example: IP X, IT type T, forward hosts H1 and H2,
     * user U and level-2 type L give XTH1H2UL; with no level-2 type the key stops at XTH1H2, so
     * nodes that differ only by user share it. The login user is read even when unused, so it must
     * not be null.
     */
    public static String getKey(DevNode devNode) {
        if (devNode == null) {
            return "";
        }

        ItDeviceType itType = devNode.getItDeviceType();
        DeviceType devTypeL2 = devNode.getDevTypeLevel2();
        String username = devNode.getLoginUser().getUserName();
        List<MultiRouteNode> forwardList = devNode.getSshForwardList();
        // 对应原有的连接方式，每台device只保留一个连接
        String key = devNode.getIp() + itType.toString();
        StringBuffer keyBuffer = new StringBuffer(key);
        // 对于多转发连接，还应该添加转发的主机
        if (forwardList != null) {
            for (MultiRouteNode multiRouteNode : forwardList) {
                keyBuffer.append(multiRouteNode.getHost());
            }
        }
        if (devTypeL2 == null) {
            return keyBuffer.toString();
        } else {
            return keyBuffer.append(username).append(devTypeL2.toString()).toString();
        }

    }

    /**
     * A null node yields the suffix alone, since the base key is then empty.
     */
    public static String getKey(DevNode devNode, String suffix) {
        return getKey(devNode) + suffix;
    }

    /**
     * Same key rule as the obase overload, applied to the framework node and its own forward-node
     * type.
     */
    public static String getKey(com.huawei.ism.tool.framework.pubservice.entity.DevNode devNode) {
        if (devNode == null) {
            return "";
        }

        ItDeviceType itType = devNode.getItDeviceType();
        com.huawei.ism.tool.framework.pubservice.entity.DeviceType devTypeL2 = devNode.getDevTypeLevel2();
        String username = devNode.getLoginUser().getUserName();
        List<com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode> forwardList = devNode.getSshForwardList();
        // 对应原有的连接方式，每台device只保留一个连接
        String key = devNode.getIp() + itType.toString();
        StringBuffer keyBuffer = new StringBuffer(key);
        // 对于多转发连接，还应该添加转发的主机
        if (forwardList != null) {
            for (com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode multiRouteNode : forwardList) {
                keyBuffer.append(multiRouteNode.getHost());
            }
        }
        if (devTypeL2 == null) {
            return keyBuffer.toString();
        } else {
            return keyBuffer.append(username).append(devTypeL2.toString()).toString();
        }

    }

}
