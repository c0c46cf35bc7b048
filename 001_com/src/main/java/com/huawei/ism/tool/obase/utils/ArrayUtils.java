/*
 * Static helpers for wiping and checking char arrays, and for deciding how a DevNode may be added
 * or probed from its device type, where the tool runs, and application or ini settings.
 * testUnsupportCommand alone talks to a device: it runs a probe command over the CLI connection
 * and stores a sign on the node.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.entity.ItDeviceType;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.util.Arrays;
import java.util.Objects;

import org.slf4j.Logger;

public final class ArrayUtils {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ArrayUtils.class);
    private static final String APP_SCENE_MIDDLEEND_SUPPORT_SCENES = "app.scene.middleend.support.scenes";
    private static final String CRU = "cru";

    public static final String UNSUPPORT_SIGN = "^";

    private static final String UNUSED_ENDSIGN = "……%￥#@";

    /**
     * Overwrites every element with '\0' in place; a null or empty array returns at once.
     */
    public static void clearCharArray(char[] charArray) {
        if (org.apache.commons.lang3.ArrayUtils.isEmpty(charArray)) {
            return;
        }
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = '\0';
        }
    }

    public static boolean isEmpty(char[] charArray) {
        if (null == charArray || charArray.length < 1) {
            return true;
        }
        return false;
    }

    public static void testUnsupportCommand(DevNode devNode, ICliConnection con) {
        // The whole type string must match, so N5000 skips the probe but N5000X does not; a
        // skipped node keeps whatever sign it already had.
        if (isHostDevice(devNode) || devNode.getDeviceType().toString().matches("N[1-9]000")) { // device-type为N5000等时不需要此操作
            return;
        }
        String result = null;
        try {
            // Output containing "^" sets the sign to "^", any other output (null included) sets
            // UNUSED_ENDSIGN; on an exception the error is only logged and the sign stays
            // unchanged.
            result = con.execCmd("testunsupportcmdxx");
            devNode.setUnSupportSign(null != result && result.contains(UNSUPPORT_SIGN) ? UNSUPPORT_SIGN : UNUSED_ENDSIGN);
        } catch (Exception e) {
            LOGGER.error("test unsupport cmd error!", e);
        }
    }

    public static boolean isHostDevice(DevNode devNode) {
        return ItDeviceType.Host.equals(devNode.getItDeviceType()) || ItDeviceType.UltraPath.equals(devNode.getItDeviceType())
            || ItDeviceType.T3000.equals(devNode.getItDeviceType())
            || ItDeviceType.FUIONSTOR_EXP_NEW_NODE.equals(devNode.getItDeviceType());
    }

    public static boolean isSwitchDevice(DevNode devNode) {
        return ItDeviceType.Switch.equals(devNode.getItDeviceType());
    }

    /**
     * A device without an SVP module is always addable; one with it needs the tool to run inside
     * the SVP or the ini flag isToolSupportHighEndDev to be true.
     */
    public static boolean isDevSupportOutSvpAdd(DevNode devNode) {
        if (!DeviceTypeUtil.hasSVPModule(devNode)) {
            return true;
        }
        boolean isToolSupportOutSvpAdd = UserOpDataSaveUtil.getToolIniBoolProp("isToolSupportHighEndDev");
        return LocalHostUtil.isRunInSvp() || isToolSupportOutSvpAdd;
    }

    public static boolean isHighEndDevOuterSvp(DevNode devNode) {
        if (!LocalHostUtil.isRunInSvp() && DeviceTypeUtil.hasSVPModule(devNode)) {
            return true;
        }
        return false;
    }

    /**
     * 判断场景是否支持高端设备添加
     * @param subScene subScene
     * @return 是否支持
     */
    public static boolean isHighEndDevSupportSvpAdd(String subScene) {
        String supportHendScenes = ApplicationContext.getInstance().getAppConfigNoExcept(APP_SCENE_MIDDLEEND_SUPPORT_SCENES);
        // This is a substring search for subScene plus a comma, so every listed scene, the last
        // one too, must be followed by a comma: "s1,s2," accepts "s2" but "s1,s2" does not.
        return !StringUtils.isNULLStr(supportHendScenes) && supportHendScenes.contains(subScene + ',');
    }

    public static boolean isSupportDomainUserAdd(String subScene) {
        String supportDomainUserScenes = ApplicationContext.getInstance().getAppConfigNoExcept("app.scene.domain.user.support.scenes");
        // An empty subScene is accepted outright unless the ini tool.name is "cru"; otherwise
        // subScene must equal one whole entry of the comma-separated list, e.g. "a,b" accepts "b"
        // but not "ab".
        if (StringUtils.isNULLStr(subScene) && !Objects.equals(UserOpDataSaveUtil.getToolIniProp("tool.name"), CRU)) {
            return true;
        }
        return !StringUtils.isNULLStr(supportDomainUserScenes) && Arrays.asList(supportDomainUserScenes.split(",")).contains(subScene);

    }

}
