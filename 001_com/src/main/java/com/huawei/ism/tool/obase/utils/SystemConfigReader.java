/*
 * Reads application settings from the ApplicationContext singleton by fixed keys and turns them
 * into flags or folder paths. The boolean readers treat a missing or blank value as false and
 * otherwise use Boolean.valueOf, so only a case-insensitive "true" turns a switch on. The folder
 * readers create the configured folder if it is absent and return its canonical path, with an
 * empty string for any problem along the way. The class keeps no state, so every call reads the
 * configuration again.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;

import java.io.File;
import java.io.IOException;

/**
 * 系统配置读取器
 */
public class SystemConfigReader
{
    /**
     * Key for the runtime data folder read by getRuntimePath.
     */
    private static final String RUNTIME_DATA_PATH = "app.user.data.path";

    /**
     * 运行日志路径
     */
    private static final String RUNING_LOG_PATH = "app.log.path";

    /**
     * 是否支持升级替换安装目录
     */
    private static final String RUNTIME_IS_UPGRADE_INSTALL = "app.upgredeinstall";

    /**
     * 看门狗是否使能
     */
    private static final String WATCHDOG_ENABLE_KEY = "app.watchdog.enable";

    private static final String WATCHDOG_PATH = "app.watchdog.directory";

    /**
     * 看门狗是否使能
     * 
     * @return
     */
    public final boolean isWatchDogEnable()
    {
        String isEnableStr = ApplicationContext.getInstance()
                .getAppConfig(WATCHDOG_ENABLE_KEY);

        // isNULLStr trims first, so a value made only of spaces also counts as unset and gives
        // false.
        if (StringUtils.isNULLStr(isEnableStr))
        {
            return false;
        }

        return Boolean.valueOf(isEnableStr);
    }

    public final String getWatchDogPath()
    {
        // Unlike the other readers, only null maps to an empty string here; a blank value is
        // returned unchanged.
        String isEnableStr = ApplicationContext.getInstance()
                .getAppConfig(WATCHDOG_PATH);

        if (isEnableStr == null)
        {
            return "";
        }
        return isEnableStr;
    }

    /**
     * 读取运行时数据存放文件夹绝对路径（跟安装目录不在同一目录时，采用此路径表示的目录）
     * 
     * @return
     */
    public final String getRuntimePath()
    {
        String runtimeDataPath = ApplicationContext.getInstance()
                .getAppConfig(RUNTIME_DATA_PATH);
        if (StringUtils.isNULLStr(runtimeDataPath))
        {
            return "";
        }
        // The path goes through FilePathUtils.checkFile before use. If a plain file already exists
        // at that path, the result is empty rather than a folder.
        File runtimeFile = FilePathUtils.checkFile(new File(runtimeDataPath));
        if (runtimeFile.exists() && !runtimeFile.isDirectory())
        {
            return "";
        }
        if (!runtimeFile.exists())
        {
            // mkdirs also creates missing parent folders. If creation fails the result is empty,
            // so callers must treat an empty string as meaning no usable folder.
            if (!runtimeFile.mkdirs())
            {
                return "";
            }
        }
        try
        {
            // The canonical form resolves relative segments and symbolic links, so callers receive
            // a stable absolute path.
            return runtimeFile.getCanonicalPath();
        }
        catch (IOException e)
        {
            return "";
        }
    }

    /**
     * 读取运行日志存放文件夹绝对路径
     * 
     * @return
     */
    public final String getRunningLogPath()
    {
        String runtimeDataPath = ApplicationContext.getInstance()
                .getAppConfig(RUNING_LOG_PATH);

        if (StringUtils.isNULLStr(runtimeDataPath))
        {
            return "";
        }

        // Same checks and folder creation as getRuntimePath, applied to the log folder key.
        File runtimeFile = FilePathUtils.checkFile(new File(runtimeDataPath));
        if (runtimeFile.exists() && !runtimeFile.isDirectory())
        {
            return "";
        }
        if (!runtimeFile.exists())
        {
            if (!runtimeFile.mkdirs())
            {
                return "";
            }
        }
        try
        {
            return runtimeFile.getCanonicalPath();
        }
        catch (IOException e)
        {
            return "";
        }
    }

    /**
     * 是否支持升级替换安装 true 支持，false 不支持
     * 
     * @return
     */
    public final boolean isSupportForUpdateInstall()
    {
        String isSupportStr = ApplicationContext.getInstance()
                .getAppConfig(RUNTIME_IS_UPGRADE_INSTALL);
        if (StringUtils.isNULLStr(isSupportStr))
        {
            return false;
        }

        return Boolean.valueOf(isSupportStr);
    }

}
