/*
 * Turns the license state of one feature, or of a group of features, on a device into a localized
 * message, and returns null when there is nothing to report. Every check goes through
 * getLicenseState. It finds the device's license, looks the feature up among license functions and
 * then among license resources to get a feature ID, and reads the state from the usage-info map
 * under that ID. A miss at any step yields NOT_EXISTED. The group checks combine per-feature
 * states by different rules: the first to-be-overdue feature, overdue only when all are, and
 * missing only when none exists.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.license.License;
import com.huawei.ism.common.license.LicenseFunction;
import com.huawei.ism.common.license.LicenseResource;
import com.huawei.ism.common.license.LicenseUsageInfo;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * License状态检查工具<br>
 */
public class LicenseUtils {

    /**
     * License不存在或已过期时返回原因，否则返回null<br> 
     * @param deviceID
     * @param type
     * @return
     */
    public static String notExistedOrOverdue(String deviceID, Type.LicenseFuncFeatureType type) {
        // Existence is checked first, so a missing license is reported as missing rather than
        // overdue. The one-item list makes overdue's all-overdue rule apply to this single
        // feature.
        String reason = notExisted(deviceID, type);
        if (null == reason) {
            List<Type.LicenseFuncFeatureType> types = new ArrayList<Type.LicenseFuncFeatureType>(0);
            types.add(type);
            reason = overdue(deviceID, types);
        }
        return reason;
    }

    /**
     * 返回第一个即将过期License的提示，没有则返回null<br> 
     * @param deviceID
     * @param typeGroup
     * @return
     */
    public static String toBeOverdue(String deviceID, List<Type.LicenseFuncFeatureType> typeGroup) {
        if (null == typeGroup || typeGroup.isEmpty()) {
            return null;
        }
        List<String> msgs = new ArrayList<String>(0);
        License.State state = null;
        String msg = null;
        // Every feature is checked, but only the first collected message is returned; for [A, B]
        // with only B about to expire, B's message is returned.
        for (Type.LicenseFuncFeatureType type : typeGroup) {
            state = getLicenseState(deviceID, type);
            if (License.State.TO_BE_OVERDUE == state) {
                msg = ResourceManager
                        .getStringWithParams("LICENSE_TO_BE_OVERDUE", new String[] {type.toString()});
                msgs.add(msg);
            }
        }
        if (msgs.isEmpty()) {
            return null;
        }
        String result = msgs.get(0);
        return result;
    }

    /**
     * License不存在时返回原因，否则返回null<br> 
     * @param deviceID
     * @param type
     * @return
     */
    public static String notExisted(String deviceID, Type.LicenseFuncFeatureType type) {
        String reason = null;
        License.State state = getLicenseState(deviceID, type);
        if (License.State.NOT_EXISTED == state) {
            reason = ResourceManager.getStringWithParams("LICENSE_NOT_EXIST", new String[] {type.toString()});
        }
        return reason;
    }

    /**
     * 仅当所有License均已过期时返回第一个过期提示，否则返回null<br> 
     * @param deviceID
     * @param typeGroup
     * @return
     */
    public static String overdue(String deviceID, List<Type.LicenseFuncFeatureType> typeGroup) {
        if (null == typeGroup || typeGroup.isEmpty()) {
            return null;
        }
        List<String> msgs = new ArrayList<String>(0);
        String msg = null;
        License.State state = null;
        for (Type.LicenseFuncFeatureType type : typeGroup) {
            state = getLicenseState(deviceID, type);
            if (License.State.OVERDUE == state) {
                msg = ResourceManager.getStringWithParams("LICENSE_OVERDUE", new String[] {type.toString()});
                msgs.add(msg);
            }
        }
        // A message is returned only when the number of overdue features equals the group size.
        // With two of three overdue the result is null; with all three it is the first feature's
        // message. A type listed twice is counted each time.
        if (msgs.size() != typeGroup.size()) {
            return null;
        }
        String result = msgs.get(0);
        return result;
    }

    /**
     * 只要有一个License存在即返回null，否则返回最后一个不存在的提示<br> 
     * @param deviceID
     * @param typeGroup
     * @return
     */
    public static String partialExisted(String deviceID, List<Type.LicenseFuncFeatureType> typeGroup) {
        if (null == typeGroup || typeGroup.isEmpty()) {
            return null;
        }
        String msg = null;
        // The loop returns null as soon as any feature exists. Otherwise msg ends up as the
        // message for the last feature, so [A, B] with both missing returns B's message.
        for (Type.LicenseFuncFeatureType type : typeGroup) {
            msg = notExisted(deviceID, type);
            if (null == msg) {
                return msg;
            }
        }
        return msg;
    }

    /**
     * 获取设备上指定License特性的状态<br>
     * 
     * @param deviceID
     * @param type
     * @return
     */
    public static License.State getLicenseState(String deviceID, Type.LicenseFuncFeatureType type) {
        // NOT_EXISTED is the default result when the context, the license, the feature or its
        // usage entry is missing.
        License.State state = License.State.NOT_EXISTED;
        DeviceContext context = LauncherManager.getInstance().getDeviceContext(deviceID);
        if (null == context) {
            return state;
        }
        License license = context.getLicense();
        if (null == license) {
            return state;
        }

        Collection<LicenseFunction> licenseFuncs = license.getLicenseFuncList();
        boolean isExistLicenseFunction = false;
        String featherID = "";
        Type.LicenseFuncFeatureType funcType = null;
        // The first function whose feature name equals the requested type wins, and its numeric
        // feature ID becomes the string key for the usage-info map.
        for (LicenseFunction function : licenseFuncs) {
            funcType = function.getFeatureName();
            if (type.equals(funcType)) {
                isExistLicenseFunction = true;
                featherID = String.valueOf(function.getFeatureID());
                break;
            }
        }
        // featherID stays empty when no function matched, and the overload then looks the type up
        // among the license resources.
        return getLicenseState(isExistLicenseFunction, license, type, featherID, state);
    }

    /**
     * 根据License功能或资源的特性ID查询使用信息中的状态，查不到时返回state<br> 
     * @param isExistLicenseFunction
     * @param license
     * @param type
     * @param featherID
     * @param state
     * @return
     */
    public static License.State getLicenseState(boolean isExistLicenseFunction, License license,
            Type.LicenseFuncFeatureType type, String featherID, License.State state) {
        boolean isExistLicenseResource = true;
        String actualFeatherID = featherID;
        if (!isExistLicenseFunction) {
            // Resources are keyed by the type's toString, and they are consulted only when no
            // license function matched.
            Map<String, LicenseResource> licenseResourceMap = license.getLicenseResourceMap();
            if (licenseResourceMap.isEmpty() || null == licenseResourceMap.get(type.toString())) {
                isExistLicenseResource = false;
            } else {
                actualFeatherID = String.valueOf(licenseResourceMap.get(type.toString()).getFeatureID());
            }
        }

        // When neither a function nor a resource names this feature, the caller's default state is
        // returned.
        if (!isExistLicenseFunction && !isExistLicenseResource) {
            return state;
        }

        Map<String, LicenseUsageInfo> licenseUsageInfoMap = license.getLicenseUsageInfoMap();

        // Both paths key the usage map by the feature ID as a string, and a missing entry returns
        // the default state.
        if (licenseUsageInfoMap.isEmpty() || null == licenseUsageInfoMap.get(String.valueOf(actualFeatherID))) {
            return state;
        }
        LicenseUsageInfo licenseUsageInfo = licenseUsageInfoMap.get(actualFeatherID);

        return licenseUsageInfo.getLicenseState();
    }
}
