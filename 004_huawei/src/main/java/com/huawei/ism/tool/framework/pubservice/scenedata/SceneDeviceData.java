/*
 * Flattens each DevNode into a map of string keys and string values, one map per device, with
 * every password run through AESEncrypt.encrypt before storage. Both inject methods build each map
 * in the same two steps: putSimpleParams writes identity, connection and host fields, then
 * putProcessedParams adds the tool name from the work path, optional compute-storage and admin or
 * root credentials, ports and flags, and appends the finished map to the list. refreshDeviceNodes
 * goes the other way: it reloads nodes from SceneXmlData and copies version and type fields onto
 * them from matching input devices.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.MultiRouteNode;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.json.JSONArray;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public class SceneDeviceData {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneDeviceData.class);

    /**
     * A null list returns null here, while the sub-tool variant returns an empty list, so callers
     * of this method must check for null.
     */
    public static List<Map<String, String>> injectDeviceData(List<DevNode> devs) {
        if (devs == null) {
            return null;
        }
        //批量或重复添加
        List<Map<String, String>> listMap = new ArrayList<>();
        for (DevNode dev : devs) {
            Map<String, String> map = new HashMap<>();
            SceneDeviceData.putSimpleParams(dev, map);
            // Added between the two helpers; getStorageDeviceType must be non-null or this throws.
            map.put("storageDeviceType", dev.getStorageDeviceType().getName());
            putProcessedParams(listMap, dev, map);
        }
        return listMap;
    }

    /**
     * Same as injectDeviceData but passes true to putSimpleParams and maps null input to an empty
     * list.
     */
    public static List<Map<String, String>> injectDeviceDataBySubTool(List<DevNode> devs) {
        List<Map<String, String>> listMap = new ArrayList<>();
        if (devs == null) {
            return listMap;
        }
        for(DevNode dev : devs) {
            Map<String, String> map = new HashMap<>();
            SceneDeviceData.putSimpleParams(dev, map, true);
            map.put("storageDeviceType", dev.getStorageDeviceType().getName());
            putProcessedParams(listMap, dev, map);
        }
        return listMap;
    }

    /**
     * Completes one device's map and appends it to listMap, so the output keeps the input order
     * with exactly one map per device; throws EncapsulatedRuntimeException when the work path is
     * unset.
     */
    private static void putProcessedParams(List<Map<String, String>> listMap, DevNode dev, Map<String, String> map) {
        String path = ApplicationContext.getInstance().getWorkPath();
        if (null == path) {
            throw new EncapsulatedRuntimeException("Path is null");
        }
        // NFKC folds compatibility characters before searching for the separator.
        path = Normalizer.normalize(path, Normalizer.Form.NFKC);
        // Only backslashes are treated as separators: for "D:\work\toolA" the name is "toolA", and
        // with no backslash lastIndexOf gives -1 so the whole path is kept.
        int index = path.lastIndexOf("\\");
        String toolTypeName = path.substring(index + 1, path.length());
        map.put("toolLog", toolTypeName);
        // The compute-storage keys appear only when that node exists, and then its OpenAPI user
        // must be non-null.
        if (dev.getComputeStorageDevNode() != null) {
            map.put("computeStorageInfoFcvOpenApiUserName",
                dev.getComputeStorageDevNode().getOpenapiUser().getUserName());
            map.put("computeStorageInfoFcvOpenApiUserPwd",
                    AESEncrypt.encrypt(
                            dev.getComputeStorageDevNode().getOpenapiUser().getPassword()));
            map.put("computeStorageInfoFcvIp", dev.getComputeStorageDevNode().getFcvIp());
            map.put("computeStorageInfoFcvPort",
                    String.valueOf(dev.getComputeStorageDevNode().getFcvPort()));
            map.put("computeStorageInfoFcvDeviceId", String.valueOf(
                    dev.getComputeStorageDevNode().getComputeStorageFcvDeviceId()));
            map.put("computeStorageInfoChassisNum",
                    dev.getComputeStorageDevNode().getChassisNum());
            // The storage node info is stored as JSON array text.
            map.put("computeStorageInfoList",
                new JSONArray(dev.getComputeStorageDevNode().getStorageNodesInfo()).toString());
        }
        // Assumes a login user, which putSimpleParams has already dereferenced.
        map.put("domainName", dev.getLoginUser().getDomainName());
        if (null != dev.getAdminUser()) {
            map.put("adminName", dev.getAdminUser().getUserName());
            map.put("adminPassword", AESEncrypt.encrypt(dev.getAdminUser().getPassword()));
        }
        // 设备状态默认为空
        map.put("status", "");
        // The developer password is encrypted with no null check, unlike the admin and root
        // passwords, whose users are optional.
        map.put("developerPwd", AESEncrypt.encrypt(dev.getDeveloperPwd()));
        if (dev.getRootUser() != null) {
            map.put("rootPassword", AESEncrypt.encrypt(dev.getRootUser().getPassword()));
        }
        map.put("createTime", String.valueOf(dev.getCreateTime()));
        map.put("port", String.valueOf(dev.getPort()));
        map.put("ipListAreInnerIp", String.valueOf(dev.isIpListAreInnerIp()));
        map.put("tlvPort", String.valueOf(dev.getTlvPort()));
        // remoteSNs is optional, but hostAssociatedRemoteSN below is dereferenced without a check
        // and must be non-null.
        if (null != dev.getRemoteSNs()) {
            map.put("remoteSNs", dev.getRemoteSNs().toString());
        }
        map.put("hostAssociatedRemoteSN", dev.getHostAssociatedRemoteSN().toString());
        map.put("canEnterDiagnose", String.valueOf(dev.canEnterDiagnose()));
        listMap.add(map);
        LOGGER.info("scene device data add finished");
    }

    private static void putSimpleParams(DevNode dev, Map<String, String> map) {
        putSimpleParams(dev, map, false);
    }

    /**
     * Key spellings such as "SN", "IP" and "PriKeyInfo" are mixed-case and must match whatever
     * reads the map.
     */
    private static void putSimpleParams(DevNode dev, Map<String, String> map, boolean isSubTool) {
        // 初始设备工具id为空
        map.put("toolId", "");
        // 设备厂商的sn号
        map.put("SN", dev.getDeviceSerialNumber());
        map.put("deviceName", dev.getDeviceName());
        map.put("itDeviceType", dev.getItDeviceType().getName());
        map.put("IP", dev.getIp());
        map.put("userName", dev.getLoginUser().getUserName());
        map.put("password", AESEncrypt.encrypt(dev.getLoginUser().getPassword()));
        // FusionCube SSH credentials and scenarioInfo are written only for FusionCube devices
        // whose login user is set; otherwise these keys are absent rather than empty.
        if (dev.isFusionCube() && Objects.nonNull(dev.getFusionCubeLoginUser())) {
            //若为超融合设备并且fc对象已经创建，则为fc涉及到的用户名密码重新赋值
            map.put("scenarioInfo", dev.getScenarioInfo());
            map.put("sshUsername", dev.getFusionCubeLoginUser().getUserName());
            map.put("sshPassword", AESEncrypt.encrypt(dev.getFusionCubeLoginUser().getPassword()));
        }
        map.put("productVersion", dev.getProductVersion());
        map.put("hotpatchversion", dev.getHotPatchVersion());
        map.put("deviceType", String.valueOf(dev.getDeviceType()));
        map.put("devTypeLevel2", String.valueOf(dev.getDevTypeLevel2()));
        map.put("dbName", dev.getDbName());
        map.put("useJdbc", dev.isUseJdbc() ? "true" : "false");
        // A missing proxy becomes an empty string, so the key is always present.
        map.put("socks5Proxy",
            null == dev.getSocks5Proxy() ? "" : dev.getSocks5Proxy().toJsonString());
        // Each route is turned into its JSON string and the list's toString wraps them as "[a,
        // b]"; an empty list gives "[]".
        map.put("sshForwardList",
            dev.getSshForwardList()
                .stream()
                .map(MultiRouteNode::toJsonStr)
                .collect(Collectors.toList())
                .toString());
        map.put("ipList", dev.getIpList().toString());
        map.put("tlvSocketType", dev.getTlvSocketType());
        map.put("peerIp", dev.getPeerIp());
        map.put("PriKeyInfo",
            null == dev.getPriKey() ? "" : dev.getPriKey().toJsonString());
        map.put("hostISCSILauncherWwns", dev.getHostISCSILauncherWwns().toString());
        map.put("hostFCLauncherWwns", dev.getHostFCLauncherWwns().toString());
        map.put("hostIbLauncherWwns", dev.getHostIbLauncherWwns().toString());
        map.put("hostNvmeLauncherWwns", dev.getHostNvmeLauncherWwns().toString());
        map.put("highDevSVPModuleInfo", dev.getHighDevSVPModuleInfo());
        map.put("devInfoPkgPath", dev.getDevInfoPkgPath());
        map.put("isHyperMetroHost", Boolean.toString(dev.isHyperMetroHost()));
        map.put("nodeAddType",dev.getNodeAddType().toString());
        map.put("isVerifyCertificate", Boolean.toString(dev.isVerifyCertificate()));
        map.put("selectNodeIps", String.join(",", dev.getSelectedNodeIps()));
        LOGGER.info("highDevSVPModuleInfo:" + dev.getHighDevSVPModuleInfo());
    }

    /**
     * Reloads the saved scene and, for every pair with equal device keys, copies product version,
     * hot patch version and device type from devs; if several devs share a key, the last one wins.
     * Returns null when loading yields null; devs must be non-null and loaded nodes need non-null
     * keys.
     */
    public List<DevNode> refreshDeviceNodes(List<DevNode> devs) {
        List<DevNode> devNodes = SceneXmlData.getInstance().loadSceneFromFile();
        if (null == devNodes) {
            return null;
        }
        for (DevNode devNode : devNodes) {
            for (DevNode dev : devs) {
                if (devNode.getDevKey().equals(dev.getDevKey())) {
                    devNode.setProductVersion(dev.getProductVersion());
                    devNode.setHotPatchVersion(dev.getHotPatchVersion());
                    devNode.setDeviceType(dev.getDeviceType());
                }
            }
        }
        return devNodes;
    }
}
