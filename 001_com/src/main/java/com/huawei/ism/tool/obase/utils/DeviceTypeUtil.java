/*
 * Decides from model and version strings whether a device runs an SVP module, and asks a live CLI
 * session whether SVP Optional is supported. The SVP checks are string tests: HVS keys are matched
 * as substrings, the kunpeng key and the Dorado series key case-insensitively, and the new-model
 * and Micro lists by exact name. hasSVPModule picks the old or new rule from the node's toolbox
 * info. The CLI query must first enter developer mode and sends an exit command afterwards.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.entity.enums.SVPModuleInfo;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.DeviceType;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.text.Normalizer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;

/**
 * 设备类型相关判断，包括是否拉起SVP模块、是否支持SVP Optional
 */
public final class DeviceTypeUtil {

    /**
     * LDAP用户名前缀
     * */
    static public final String LDAP_USER_NAME_PREFIX = "domain/";
	
    /**
     * Exact model names compared with List.contains, so case and spacing must match the reported
     * type exactly.
     */
    static List<String> NEW_DORADO_LIST =
            Arrays.asList("OceanStor 2910", "OceanStor 5310", "OceanStor 5510", "OceanStor 5510S", "OceanStor 5610", "OceanStor 5810-HS",
                    "OceanStor 6810", "OceanStor 18510", "OceanStor 18500K", "OceanStor 18810", "OceanStor 5300K", "OceanStor 5500K",
                    "OceanStor 5320", "OceanStor 2200", "OceanStor 2220", "OceanStor 5120", "OceanStor 2600", "OceanStor 2620",
                    "OceanStor 5210", "OceanStor 5220", "OceanStor 5310 Capacity Flash", "OceanStor 5510 Capacity Flash", "OceanStor A300");

    /**
     * Substring keys: any type string containing one of them, such as a name that includes 18500,
     * counts as HVS.
     */
    private static final String[] HVS_KEY_ARR = new String[] {"HVS", "18800", "18500", "18800F"};

    /**
     * Matched case-insensitively as a substring of the product version.
     */
    private static final String[] NO_SVP_VERSION_KEYS = {"kunpeng"};

    private static final String OCEAN_DORADO_SERIES_KEY = "OceanStor Dorado";

    /**
     * Micro and OceanDisk models, also compared by exact name.
     */
    private static final List<String> MICRO_TYPES =
            Arrays.asList("OceanStor Micro 1300", "OceanStor Micro 1500", "OceanDisk 1600", "OceanDisk 1300", "OceanDisk 1500", "OceanDisk 1500T",
                    "OceanDisk 1600T", "OceanDisk 1610", "OceanDisk 1610T");

    /**
     * 执行CLI命令，切换到开发者模式
     */
    private static final String CHANGETODEVELOPER = "change user_mode current_mode user_mode=developer";

    /**
     * 输入命令
     */
    private static final String EXIT = "exit";
    /**
     * developer:/>
     */
    private static final String DEVELOPER = "developer:/>";

    /**
     * logger
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DeviceTypeUtil.class);

    /**
     * 冒号
     */
    private static final String ARRT_SEP = ":";

    /**
     * 换行
     */
    private static final String LINE_SEP = System.lineSeparator();

    private DeviceTypeUtil() {

    }


    /**
     * 
     * 判断设备类型是否是HVS设备
     * 
     * @param type 设备类型
     * @return boolean
     * @see
     */
    public static boolean isHVS(DeviceType type) {
        if (null == type) {
            return false;
        }
        return isHVS(type.toString());
    }

    /**
     * 
     * 判断是否是HVS设备的内部型号
     * 
     * @param devType 设备型号
     * @return boolean
     * @see
     */
    public static boolean isHVS(String devType) {
        if (null == devType) {
            return false;
        }

        // Returns at the first key found in the type string.
        for (String hvsKey : HVS_KEY_ARR) {
            if (devType.contains(hvsKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * 判断设备是否拉起svp
     * 
     * @param productVersion 设备版本
     * @param deviceType 设备型号
     * @return 需要拉起svp则返回true
     * @see
     */
    public static boolean isDeviceHasSVPModule(String productVersion, String deviceType) {
        // Old-toolbox rule, checked in order: a null or non-HVS type gives false, then a version
        // containing kunpeng in any case, then a Dorado series name or a listed new or Micro
        // model. Only an HVS type that passes all three gives true. Example: a type containing
        // 18800, with no kunpeng in the version and on neither list, returns true.
        if (deviceType == null) {
            return false;
        }
        // 除了HVS产品，其他产品无需判断SVP空非空
        if (!DeviceTypeUtil.isHVS(deviceType)) {
            return false;
        }

        // kunpeng版本不拉起svp
        for (String noSvpVersionKey : NO_SVP_VERSION_KEYS) {
            // A version that StringUtils.isNULLStr reports as empty skips the kunpeng test instead
            // of failing it.
            if (!StringUtils.isNULLStr(productVersion) && productVersion.toUpperCase(Locale.ENGLISH).contains(noSvpVersionKey.toUpperCase(Locale.ENGLISH))) {
                return false;
            }
        }

        // Dorado系列、新型号及Micro型号不拉起svp
        if (deviceType.toUpperCase(Locale.ENGLISH).contains(OCEAN_DORADO_SERIES_KEY.toUpperCase(Locale.ENGLISH))
                || NEW_DORADO_LIST.contains(deviceType) || MICRO_TYPES.contains(deviceType)) {
            return false;
        }
        return true;
    }

    /**
     * 
     * 判断设备是否拉起svp
     * 
     * @param productVersion 设备版本
     * @param deviceType 设备型号
     * @param hasSVP 设备是否带有SVP
     * @return boolean
     * @see
     */
    public static boolean isDeviceHasSVPModule(String productVersion, String deviceType, boolean hasSVP) {
        // New-toolbox rule: the caller's hasSVP flag takes the place of the HVS check, and only
        // the kunpeng and Dorado-series exclusions follow. The new-model and Micro lists are not
        // consulted here.
        if (deviceType == null) {
            return false;
        }

        if (!hasSVP) {
            return false;
        }
        // kunpeng版本不拉起svp
        for (String noSvpVersionKey : NO_SVP_VERSION_KEYS) {
            if (!StringUtils.isNULLStr(productVersion) && productVersion.toUpperCase(Locale.ENGLISH).contains(noSvpVersionKey.toUpperCase(Locale.ENGLISH))) {
                return false;
            }
        }

        // Dorado系列不拉起svp
        if (deviceType.toUpperCase(Locale.ENGLISH).contains(OCEAN_DORADO_SERIES_KEY.toUpperCase(Locale.ENGLISH))) {
            return false;
        }

        return true;
    }

    /**
     * 是否支持SVP Optional
     * 
     * @param con ICliConnection
     * @return SvpOptional
     * @see
     */
    public static SvpOptional isSupportSVPCmd(ICliConnection con) {
        // 需要默认进入开发者模式
        boolean enterDeveloperMode = DeviceTypeUtil.changeDeveloperMode(con);
        // Without developer mode the query is not sent and no exit is issued, because the try
        // block with its finally is never reached.
        if (!enterDeveloperMode) {
            LOGGER.info("change user mode to developer failed.");
            return SvpOptional.EXCEPTION;
        }

        String querySVPSupportCmd = "show svp support";
        try {
            String cliResult = con.execCmdWithTimout(querySVPSupportCmd, 15);

            // NFKC folds full-width colons and letters into plain ones, so the colon split and the
            // yes/no test below see ASCII forms.
            String cliResultNorm = Normalizer.normalize(cliResult, Normalizer.Form.NFKC);
            // An output that CliResolverUtils judges invalid is read as the device lacking the
            // feature.
            if (CliResolverUtils.isCLIResultInValid(cliResultNorm)) {
                LOGGER.info(" Does not support SVP Optional!");
                return SvpOptional.NOT_SUPPORT;
            } else {
                String[] lines = cliResultNorm.split(LINE_SEP);
                String isSVPEnabled = "";
                for (String line : lines) {
                    // Only the first line holding a colon is read, and the value is the text
                    // between its first and second colon. Example: a line "Support SVP : Yes"
                    // gives " Yes", which trims to yes and returns SUPPORT_YES.
                    if (line.contains(ARRT_SEP)) {
                        String[] attrVal = line.split(ARRT_SEP);
                        isSVPEnabled = attrVal.length > 1 ? attrVal[1] : "";
                        break;
                    }
                }
                if (isSVPEnabled.trim().equalsIgnoreCase("yes")) {
                    LOGGER.info("Support SVP Optional, and svp is enabled!");
                    return SvpOptional.SUPPORT_YES;
                }
                if (isSVPEnabled.trim().equalsIgnoreCase("no")) {
                    LOGGER.info("Support SVP Optional, but svp is not enabled!");
                    return SvpOptional.SUPPORT_NO;
                }
            }
        } catch (ToolException e) {
            LOGGER.error("Query svp support info error!", e);
            return SvpOptional.EXCEPTION;
        } finally {
            // Runs on every path once developer mode was entered, including the early returns and
            // the error path.
            exitDeveloperMode(con);
        }

        // Reached when no line had a colon or the value was neither yes nor no.
        LOGGER.error("Query svp support info exception!");
        return SvpOptional.EXCEPTION;
    }

    /**
     * 退出开发者模式
     * 
     * @param con ICliConnection
     * @see
     */
    private static void exitDeveloperMode(ICliConnection con) {
        try {
            // Failures are only logged, so they never replace the result the caller already chose.
            con.execCmd(EXIT);
        } catch (ToolException e) {
            LOGGER.error("exit　developer exception!", e);
        }
    }

    /**
     * 是否添加了SVP Optional功能
     * 
     */
    public enum SvpOptional {
        /**
         * 不支持SVP Optional功能
         */
        NOT_SUPPORT,
        /**
         * 支持并使能了SVP Optional功能
         */
        SUPPORT_YES,
        /**
         * 支持SVP Optional功能，但是功能未被使能
         */
        SUPPORT_NO,
        /**
         * 查询异常
         */
        EXCEPTION
    }

    /**
     * 
     * 默认进入开发者模式
     * 
     * @param con ICliConnection
     * @return boolean
     * @see
     */
    public static boolean changeDeveloperMode(ICliConnection con) {
        // Sends the mode-change command and then makes up to three checks. Output ending in (y/n),
        // ignoring case and trailing space, is answered with y, and the first output containing
        // the developer:/> prompt returns true. Example: the first reply ends with (y/n), so y is
        // sent, and if that reply shows developer:/> the loop ends on its first pass.
        boolean enterDeveloperMode = false;

        try {
            String sshResult = "";
            // 需要默认进入开发者模式
            sshResult = con.execCmdWithTimout(CHANGETODEVELOPER, 15);

            // 把兼容性字符转换为普通字符
            sshResult = Normalizer.normalize(sshResult, Normalizer.Form.NFKC);

            // 浅循环，防止死循环
            for (int i = 0; i <= 2; i++) {
                if (sshResult.trim().toLowerCase(Locale.ENGLISH).endsWith("(y/n)")) {
                    sshResult = con.execCmd("y");
                }

                if (sshResult.contains(DEVELOPER)) {
                    enterDeveloperMode = true;
                    break;
                }
            }

        } catch (ToolException e) {
            LOGGER.error("change user mode to developer failed...", e);
        } catch (NullPointerException e) {
            // A NullPointerException, such as one caused by a null reply, is logged and treated as
            // failure like a command error.
            LOGGER.error("change user mode to developer failed...", e);
        }
        return enterDeveloperMode;
    }

    /**
     * 
     * 返回设备是否有SVP模块
     * 
     * @param devNode 设备节点
     * @return 有SVP模块则返回true
     * @see
     */
    public static boolean hasSVPModule(DevNode devNode) {
        if (null == devNode || null == devNode.getDeviceType()) {
            return false;
        }

        boolean hasSVP = false;
        // Toolbox info equal, ignoring case, to the old-toolbox name selects the model-based rule.
        // Any other value, null included, takes the new rule, whose hasSVP flag is true only when
        // the info equals the new-toolbox-with-SVP name.
        if (SVPModuleInfo.OLD_TOOLBOX.getName().equalsIgnoreCase(devNode.getHighDevSVPModuleInfo())) {
            // 旧工具箱
            hasSVP = DeviceTypeUtil.isDeviceHasSVPModule(devNode.getProductVersion(), devNode.getDeviceType().toString());

        } else {
            // 新工具箱
            hasSVP = DeviceTypeUtil.isDeviceHasSVPModule(devNode.getProductVersion(), devNode.getDeviceType().toString(),
                    SVPModuleInfo.NEW_TOOLBOX_HASSVP.getName().equalsIgnoreCase(devNode.getHighDevSVPModuleInfo()));
        }
        return hasSVP;

    }
}
