/*
 * Maps a password-security condition and usage scene to localized message text. getDesc settles
 * the over-limit case first, then tries the high-level messages used only in specific-device mode,
 * then falls back to low-level messages. queryUpdateDesc and queryImportDesc translate an already
 * localized device-manager message into its tool-scene or import-scene counterpart by comparing
 * texts. Every message is looked up through getResourceByKey.
 */
package com.huawei.ism.tool.framework.platform.pwdSecurityResMgr;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.resource.PlatformResource;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;

import java.util.Locale;

/**
 * 密码安全信息（密码过期、密码不安全等）管理器，为不同业务场景提供不同的校验提示信息
 *
 *
 */
public class PwdSecurityResMgr {
    /**
     * The instance is created eagerly, and the private constructor prevents any other instance.
     */
    private static final PwdSecurityResMgr INSTANCE = new PwdSecurityResMgr();

    private PwdSecurityResMgr() {
    }

    public static PwdSecurityResMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 获取不同场景下的不同提示信息。特质设备模式下使用highlevel提示，否则使用lowlevel提示；
     * 超过最大在线用户数时统一返回相同提示。
     *
     * @param type 类型
     * @param scenne 场景
     * @return String
     */
    public String getDesc(PwdSecurityType type, PwdSecurityUserScene scenne) {
        // The over-limit message is the same in every mode and scene, so it is settled before the
        // mode check.
        if (PwdSecurityType.CLISOVERRUN.equals(type)) {
            return getResourceByKey("login.clis.overrun.info");
        }

        // 特质设备模式下优先使用特质设备的提示
        String desc = handleSpeficDev(type, scenne);
        // A null result means specific-device mode is off, not that a message is missing.
        if (desc != null) {
            return desc;
        }

        return handleMultiDewvMgrDesc(type, scenne);
    }

    /**
     * 处理多版本设备管理的内容
     *
     * @param type 类型
     * @param scenne 场景
     * @return String
     */
    private String handleMultiDewvMgrDesc(PwdSecurityType type, PwdSecurityUserScene scenne) {
        // Any scene other than DeviceMgr, including Tool or null, takes the tool keys.
        if (PwdSecurityUserScene.DeviceMgr.equals(scenne)) {
            if (PwdSecurityType.INIT_PWD_NOT_CHANGE.equals(type)) {
                return getResourceByKey("lowlevel.deviceMgr.tool.connet.initPwd.not.change.info");
            } else if (PwdSecurityType.PWD_WILL_EXPIRE.equals(type)) {
                return getResourceByKey("lowlevel.deviceMgr.tool.connet.pwd.willexpired.info");
            } else if (PwdSecurityType.UN_SAFE.equals(type)) {
                return getResourceByKey("lowlevel.deviceMgr.tool.connet.pwd.unsafe.info");
            } else {
                // Every other type lands here, so PWD_EXPIRED and a null type both give the
                // expired message; CLISOVERRUN never reaches this method.
                return getResourceByKey("lowlevel.deviceMgr.tool.connet.pwd.expired.info");
            }
        } else {
            if (PwdSecurityType.INIT_PWD_NOT_CHANGE.equals(type)) {
                return getResourceByKey("lowlevel.tool.connet.initPwd.not.change.info");
            } else if (PwdSecurityType.PWD_WILL_EXPIRE.equals(type)) {
                return getResourceByKey("lowlevel.tool.connet.pwd.willexpired.info");
            } else if (PwdSecurityType.UN_SAFE.equals(type)) {
                return getResourceByKey("lowlevel.tool.connet.pwd.unsafe.info");
            } else {
                return getResourceByKey("lowlevel.tool.connet.pwd.expired.info");
            }
        }

    }

    /**
     * 处理特质设备
     *
     * @param type 类型
     * @param scenne 场景
     * @return String
     */
    private String handleSpeficDev(PwdSecurityType type, PwdSecurityUserScene scenne) {
        // Returns null outside specific-device mode so getDesc falls back to the low-level
        // messages.
        if (ApplicationContext.getInstance().isSpecificDeviceMode()) {
            if (PwdSecurityUserScene.DeviceMgr.equals(scenne)) {
                if (PwdSecurityType.INIT_PWD_NOT_CHANGE.equals(type)) {
                    return getResourceByKey("highlevel.deviceMgr.tool.connet.initPwd.not.change.info");
                } else if (PwdSecurityType.PWD_WILL_EXPIRE.equals(type)) {
                    return getResourceByKey("highlevel.deviceMgr.tool.connet.pwd.willexpired.info");
                } else if (PwdSecurityType.UN_SAFE.equals(type)) {
                    return getResourceByKey("highlevel.deviceMgr.tool.connet.pwd.unsafe.info");
                } else {
                    return getResourceByKey("highlevel.deviceMgr.tool.connet.pwd.expired.info");
                }
            } else {
                if (PwdSecurityType.INIT_PWD_NOT_CHANGE.equals(type)) {
                    return getResourceByKey("highlevel.tool.connet.initPwd.not.change.info");
                } else if (PwdSecurityType.PWD_WILL_EXPIRE.equals(type)) {
                    return getResourceByKey("highlevel.tool.connet.pwd.willexpired.info");
                } else if (PwdSecurityType.UN_SAFE.equals(type)) {
                    return getResourceByKey("highlevel.tool.connet.pwd.unsafe.info");
                } else {
                    return getResourceByKey("highlevel.tool.connet.pwd.expired.info");
                }
            }
        }
        return null;
    }

    /**
     * 查询修改设备管理界面错误内容显示
     *
     * @param errorMsg 错误信息
     * @return String
     */
    public String queryUpdateDesc(String errorMsg) {
        // The incoming message is logged verbatim before mapping.
        ToolLoggerFactory.getLogger(getClass()).info("query update desc, original msg is \"" + errorMsg + "\".");
        // Matching is on localized text in the current language, so a message produced under
        // another language falls to the default. Example: a message equal to the low-level
        // device-manager will-expire text returns the low-level tool will-expire text.
        if (getResourceByKey("lowlevel.deviceMgr.tool.connet.initPwd.not.change.info").equals(errorMsg)) {
            return getResourceByKey("lowlevel.tool.connet.initPwd.not.change.info");
        } else if (getResourceByKey("lowlevel.deviceMgr.tool.connet.pwd.willexpired.info").equals(errorMsg)) {
            return getResourceByKey("lowlevel.tool.connet.pwd.willexpired.info");
        } else if (getResourceByKey("login.clis.overrun.info").equals(errorMsg)) {
            return getResourceByKey("login.clis.overrun.info");
        } else {
            // Anything else, including null, gets the low-level tool expired text.
            return getResourceByKey("lowlevel.tool.connet.pwd.expired.info");
        }
    }

    /**
     * 查询导入设备管理界面错误内容显示
     *
     * @param errorMsg 错误信息
     * @return String
     */
    public String queryImportDesc(String errorMsg) {
        ToolLoggerFactory.getLogger(getClass()).info("query import desc, original msg is \"" + errorMsg + "\".");
        if (getResourceByKey("lowlevel.deviceMgr.tool.connet.initPwd.not.change.info").equals(errorMsg)) {
            // Same matching as queryUpdateDesc, but mapped to the import-scene texts.
            return getResourceByKey("lowlevel.deviceMgr.import.tool.connet.initPwd.not.change.info");
        } else if (getResourceByKey("lowlevel.deviceMgr.tool.connet.pwd.willexpired.info").equals(errorMsg)) {
            return getResourceByKey("lowlevel.deviceMgr.import.tool.connet.pwd.willexpired.info");
        } else if (getResourceByKey("login.clis.overrun.info").equals(errorMsg)) {
            // The over-limit text is returned as is, since it has no scene variant.
            return getResourceByKey("login.clis.overrun.info");
        } else {
            // Unmatched messages default to the import-scene expired text.
            return getResourceByKey("lowlevel.deviceMgr.import.tool.connet.pwd.expired.info");
        }
    }

    /**
     * 获取国际化显示
     *
     * @param key 关键字
     * @return String
     */
    public String getResourceByKey(String key) {
        // The language is read on every call, so messages follow the language current at that
        // moment.
        Locale loc = LanguageManager.getInstance().getCurrentLanguage();
        return PlatformResource.getInstance().getString(loc, key);
    }
}
