/*
 * Turns a DevNode into the string map the GUI SVP side works with, and decides from device type
 * and version whether a device is treated as REST-capable.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.entity.DevMap;
import com.huawei.ism.tool.obase.entity.DevNode;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * 功能自研工具包中, 设备相关的信息对象定义是DevNode, 操作GUI的SVP模块对应类是DevMap,
 *  为了兼容已有代码, 对GUI层面提供使用DevMap的编程接口.
 */
public class EnvHelper {

    /**
     * Fills a DevMap under fixed keys. tlvPort is always 0, sshPort is the node port as text, and
     * the inner IP list is flattened into one comma string. The getter chains assume a non-null
     * type, IP list and login user.
     */
    public static Map<String, String> getDevMapForRest(DevNode dev) {

        Map<String, String> devMapDict = new DevMap<>();

        devMapDict.put("sn", dev.getDeviceSerialNumber());
        devMapDict.put("type", dev.getDeviceType().toString());
        devMapDict.put("version", dev.getProductVersion());
        devMapDict.put("name", dev.getDeviceName());
        devMapDict.put("ip", dev.getIp());
        devMapDict.put("tlvPort", "0");
        devMapDict.put("sshPort", String.valueOf(dev.getPort()));
        devMapDict.put("devInnerIpList", buildIpListStr(dev.getIpList()));
        devMapDict.put("user", dev.getLoginUser().getUserName());
        devMapDict.put("pawd", dev.getLoginUser().getPassword());
        devMapDict.put("devPassword", dev.getDeveloperPwd());

        return devMapDict;
    }

    /**
     * 把IP列表拼接为逗号分隔的字符串，跳过空IP
     * @param ipList IP列表
     * @return 拼接后的字符串
     */
    private static String buildIpListStr(List<String> ipList) {
        // Empty entries are skipped, and a comma follows each kept entry unless it sits at the
        // last index. Example: a, empty, c gives a,c.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ipList.size(); i++) {
            String ip = ipList.get(i);
            if (!StringUtils.isNULLStr(ip)) {
                sb.append(ip);
                if (i < ipList.size() - 1) {
                    sb.append(',');
                }
            }
        }
        return sb.toString();
    }

    public static boolean isSuppportRest(DevNode dev) {

        // The version test is plain string order: V300R006C10 passes and V300R005C00 does not. A
        // Dorado type passes regardless of version.
        return isDorado(dev)
                || dev.getProductVersion().compareTo("V300R006C00") >= 0;
    }

    /**
     * @param dev 设备节点
     * @return 设备型号包含dorado则返回true
     */
    public static boolean isDorado(DevNode dev) {

        return dev.getDeviceType().toString()
                .toLowerCase(Locale.ENGLISH).contains("dorado");
    }

}
