/*
 * Holds process-wide state for the tool framework in one singleton, created when the class loads
 * and reached through getInstance. Path, version, language and configuration questions are passed
 * on to the AbstractRuntime taken from PlatformAppContext at class load. Most members are flags
 * and strings that other code sets and reads later. A few derive values: working-directory paths
 * cut at a "tools" or "updatechecker" folder, device settings that switch on an SVP check, and
 * screen scale factors computed from display width and DPI. State kept on disk sits under the work
 * path: the user-area XML, written by createUserXml and read back by initUserAreaSelected, a
 * first-start flag file, and an allowUsers.txt list that decides whether a running updatechecker
 * may keep running.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.OSCmdUtils;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.TooliniParser;
import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.tool.base.utils.XmlUtils;
import com.huawei.ism.tool.base.utils.XmlWriter;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.common.data.DataType;
import com.huawei.ism.tool.framework.platform.common.data.DeviceMode;
import com.huawei.ism.tool.framework.platform.common.data.ToolLoginUser;
import com.huawei.ism.tool.framework.platform.common.data.ToolUserRole;
import com.huawei.ism.tool.framework.platform.common.data.UserOpToolData;
import com.huawei.ism.tool.framework.platform.common.tool.AbstractTool;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractToolBox;
import com.huawei.ism.tool.framework.platform.common.toolbox.INoticeRefresh;
import com.huawei.ism.tool.framework.platform.common.toolbox.IStartBsChangeListener;
import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.platform.listener.HookHandler;
import com.huawei.ism.tool.framework.platform.listener.IListener;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.runtime.AbstractRuntime;
import com.huawei.ism.tool.framework.platform.runtime.impl.AppletRuntime;
import com.huawei.ism.tool.framework.platform.task.IBackgroundTask;
import com.huawei.ism.tool.framework.pubservice.common.IHttpSession;
import com.huawei.ism.tool.framework.pubui.entity.UpdateStatus;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * 应用程序上下文环境
 */
public final class ApplicationContext
{
    /**
     * Poll interval in milliseconds that showDialogs sleeps between liveness checks on the dialog
     * thread it is waiting for.
     */
    private static final int SLEEP = 500;

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ApplicationContext.class);

    private static final String TOOLBOX = "toolbox_";

    private static final String WINDOWS = "Windows";

    /**
     * Windows command run by getCupId; the header line of its output contains PROCESS_ID and is
     * dropped, and the remaining non-blank lines form the identifier.
     */
    private static final String COMMAND = "wmic cpu get processorid";

    private static final String OS_NAME = "os.name";

    private static final String PROCESS_ID = "ProcessorId";

    /**
     * Configuration key read by getMaxUnzipFileSize; a missing or non-numeric value falls back to
     * 0.
     */
    private static final String MAX_UNZIP_FILE_SIZE = "app.max.unzip.size";

    /**
     * Configuration key read by getMaxUnzipFileNum, with the same fallback to 0 as the size key.
     */
    private static final String MAX_UNZIP_FILE_NUM = "app.max.unzip.file.num";

    private static final String LOG_STR = ".log";

    /**
     * Static initializers run in text order, so this is set before the singleton at the bottom of
     * the class is built. It is fixed at class load and never reassigned, so every getter that
     * delegates to the runtime sees the same object.
     */
    private static AbstractRuntime runtime = PlatformAppContext.getInstance().getRuntime();

    /**
     * Lock stream handed in through setToolLockStream; this class only stores and returns it and
     * never opens or closes it.
     */
    private FileOutputStream fos = null;

    /**
     * Threads not yet started, filled by callers through getThreads and drained one at a time by
     * showDialogs.
     */
    private BlockingDeque<Thread> threads = new LinkedBlockingDeque<Thread>();

    private boolean showUpdate = false;

    private boolean blockLcokRealese = true;

    /**
     * 升级标记
     */

    private volatile boolean upgradeFlag = false;

    private boolean remind = false;

    /**
     * Maps a device IP to the SSL version recorded by addDevSslVersion. A second put for the same
     * IP replaces the first, and an unknown IP reads back as null.
     */
    private Map<String, String> sslVersionMap = new HashMap<String, String>();

    private List<DeviceMode> deviceModeList = new ArrayList<DeviceMode>();

    private String deviceGraphCfgPath = null;

    private String HDDeviceGraphCfgPath = null;

    private String deviceImgCfgPath = null;

    private String HDDeviceImgCfgPath = null;

    private String toolTypeName = null;

    /**
     * userField, itemNodeFiled, userRole and sceneDialogFlag start as "". initUserAreaSelected
     * treats "" as not yet set and fills only such fields, so any value set before it runs is
     * kept.
     */
    private String userField = "";

    private String itemNodeFiled = "";

    private boolean isEdit = false;

    private String filePath = null;

    private boolean fileChooserPathLenLimit = true;

    private String userRole = "";

    /**
     * Becomes true only after a successful XML read. initUserAreaSelected therefore parses the
     * file at most once, but it tries again on later calls while the file is missing or fails to
     * parse.
     */
    private boolean isInitUserRole = false;

    private UserOpToolData userOpData;

    private String sceneDialogFlag = "";

    private static final String SENCEOPERATE_XML = "userAreaSelected.xml";

    private boolean toolStoreActivated = false;

    private UpdateStatus updateRemindStatus;

    private UpdateStatus certificationRemindStatus;

    private String toolboxUploadFileName = "";

    private String importFileName = "";

    private String toolboxFileName = "";

    private String sceneFileName = "";

    private String supportUser = "unKnown";

    private String userRight = "";

    /**
     * Returned by getToolLoginUser except when running in SVP, where a fixed built-in user is
     * returned and this field is ignored.
     */
    private ToolLoginUser toolLoginUser = new ToolLoginUser();

    private boolean needLogin = false;

    private boolean customerImprove = false;

    private boolean netConnectFailed = false;

    private static final String TOOLSFOLDER = "tools";

    private static final String UPDATECHECKER = "updatechecker";

    private boolean showActivatingDialog = false;

    /**
     * Live mutable list handed out by getHttpSessionList, so callers register sessions by adding
     * to it. closeHttpSession closes every entry and then empties it.
     */
    private List<IHttpSession> httpSessionList = new ArrayList<>();

    /**
     * 申请支持类型
     */
    private String applySupportType = "";

    /**
     * Set by the constructor from the tool.vendor entry of tool.ini; setOEM can override it later.
     */
    private boolean isOEM = false;

    private static final String OEM_VENDER = "OEM";

    private static final String VENDER_KEY = "tool.vendor";

    private boolean isHDGraph;

    public boolean isHDGraph()
    {
        return isHDGraph;
    }

    public void setHDGraph(boolean HDGraph)
    {
        isHDGraph = HDGraph;
    }

    /**
     * 用户身份
     */
    private String userIdentity = "";

    public String getUserIdentity()
    {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity)
    {
        this.userIdentity = userIdentity;
    }

    /**
     * Runs once, during class initialization. The vendor comparison ignores case, so "oem" and
     * "OEM" both mark an OEM build; any other vendor string leaves isOEM false.
     */
    private ApplicationContext()
    {
        String vendor = TooliniParser.getToolIniProp(VENDER_KEY);
        setOEM(vendor.equalsIgnoreCase(OEM_VENDER));
    }

    public ToolLoginUser getToolLoginUser()
    {
        // In SVP a new built-in user with the HWENGINEER role for both role arguments is created
        // on every call. Changes made to the returned object do not persist, and setToolLoginUser
        // has no effect here.
        if (com.huawei.tool.framwork.util.func.LocalHostUtil.isRunInSvp())
        {
            ToolLoginUser user = new ToolLoginUser("SVP_User",
                ToolUserRole.HWENGINEER,
                ToolUserRole.HWENGINEER);
            user.setBuildInUser(true);
            return user;
        }
        return toolLoginUser;
    }

    public void setToolLoginUser(ToolLoginUser toolLoginUser)
    {
        this.toolLoginUser = toolLoginUser;
    }

    /**
     * 判断用户是否激活工具商店
     * 
     * @return boolean
     */
    public boolean isToolStoreActivated()
    {
        return toolStoreActivated;
    }

    /**
     * 获取用户操作数据
     * 
     * @return UserOpToolData
     */
    public UserOpToolData getUserOpData()
    {
        return userOpData;
    }

    public void setUserOpData(UserOpToolData userOpData)
    {
        this.userOpData = userOpData;
    }

    public void setToolStoreActivated(boolean toolStoreActivated)
    {

        this.toolStoreActivated = toolStoreActivated;
    }

    /**
     * 获取文件路径
     * 
     * @return String
     */
    public String getFilePath()
    {
        return this.filePath;
    }

    public boolean isFileChooserPathLenLimit()
    {
        return this.fileChooserPathLenLimit;
    }

    public void setFileChooserPathLenLimit(boolean fileChooserPathLenLimit)
    {
        this.fileChooserPathLenLimit = fileChooserPathLenLimit;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getSceneDialogFlag()
    {

        return sceneDialogFlag;
    }

    public void setSceneDialogFlag(String sceneDialogFlag)
    {

        this.sceneDialogFlag = sceneDialogFlag;
    }

    public String getUserField()
    {
        return userField;
    }

    public void setUserField(String userField)
    {
        this.userField = userField;
    }

    public String getItemNodeFiled()
    {
        return itemNodeFiled;
    }

    public void setItemNodeFiled(String itemNodeFiled)
    {
        this.itemNodeFiled = itemNodeFiled;
    }

    public String getUserRole()
    {
        return userRole;
    }

    public void setUserRole(String userRole)
    {
        this.userRole = userRole;
    }

    public boolean isBlockLcokRealese()
    {
        return blockLcokRealese;
    }

    public void setBlockLcokRealese(boolean blockLcokRealese)
    {
        this.blockLcokRealese = blockLcokRealese;
    }

    /**
     * Returns true unconditionally; no environment is checked.
     */
    public boolean isCallHomeEnv()
    {
        return true;
    }

    public void setToolLockStream(FileOutputStream fops)
    {
        this.fos = fops;
    }

    public FileOutputStream getToolLockStream()
    {
        return this.fos;
    }

    /**
     * 是否为远程的逻辑，用来判断是升窗口模式还是启动线程
     * 
     * @return boolean
     */
    public boolean isRemoteLogic()
    {
        // Remote logic means the runtime captured at class load is an AppletRuntime; every other
        // runtime counts as local.
        return runtime instanceof AppletRuntime;
    }

    /**
     * The instance is created eagerly at class load, so this only returns that same object; the
     * lock does not guard any creation.
     */
    public static synchronized ApplicationContext getInstance()
    {
        return instance;
    }

    /**
     * 获取utils路径
     * 
     * @return String
     */
    public String getUtils()
    {
        // DataType directory names are not absolute. Methods such as getExtToolRefreshPath and
        // isFirstStartBox join them after the work path with a separator.
        return DataType.utils.getDirName();
    }

    private boolean isSimulatorFlag;

    public boolean isSimulatorFlag()
    {
        return isSimulatorFlag;
    }

    public void setSimulatorFlag(boolean simulatorFlagParm)
    {
        isSimulatorFlag = simulatorFlagParm;
    }

    public String getWorkPath()
    {
        return runtime.getWorkPath();
    }

    public String getHelpPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.help.getDirName();
    }

    public String getTmpPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.temp.getDirName();
    }

    public String getLibPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.lib.getDirName();
    }

    public String getCfgPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.cfg.getDirName();
    }

    public String getPluginsCfgPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.applicationCfg.getDirName();
    }

    public String getExtToolsPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.tools.getDirName();
    }

    public String getManualPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.manual.getDirName();
    }

    public String getScriptPath()
    {
        return com.huawei.ism.tool.framework.platform.common.data.DataType.script.getDirName();
    }

    public String getSmartKitToolPath()
    {
        String workPath = getInstance().getWorkPath();
        if (workPath.endsWith(UPDATECHECKER))
        {
            File dir = new File(workPath);
            if (dir.exists())
            {
                workPath = dir.getParent();
            }
        }
        return workPath;
    }

    /**
     * 获取提供tool设备刷新的后缀路径
     * 
     * @return String
     */
    public String getExtToolRefreshPath()
    {
        // Builds workPath + separator + tmpPath + separator + "refreshData". Example: work path
        // C:\kit with tmp dir "temp" gives C:\kit\temp\refreshData.
        StringBuffer sb = new StringBuffer();
        sb.append(getWorkPath() + File.separator);
        sb.append(getTmpPath() + File.separator);
        sb.append("refreshData");
        return sb.toString();
    }

    /**
     * 获取tool设备刷新的后缀路径
     * 
     * @return String
     */
    public String getToolRefreshPath()
    {
        // No separator is inserted between getToolPath and the temp directory, so the result is
        // well formed only when getToolPath ends with a separator. This holds when the work path
        // was cut at "tools": C:\kit\tools\a gives C:\kit\temp\refreshData.
        StringBuffer sb = new StringBuffer();
        return sb.append(getToolPath()).append(getTmpPath() + File.separator).append("refreshData").toString();
    }

    /**
     * 获取Tool路径
     * 
     * @return String
     */
    public String getToolPath()
    {
        // Cuts the work path at the first occurrence of "tools". split takes a regex, but "tools"
        // has no special characters. Example: C:\kit\tools\toolA gives C:\kit\, keeping the
        // trailing separator. A path without "tools" is returned whole.
        String workPath = getInstance().getWorkPath();
        return workPath.contains(TOOLSFOLDER) ? workPath.split(TOOLSFOLDER)[0] : workPath;
    }

    public String getDownloadPath()
    {
        return DataType.updates.getDirName();
    }

    public String getPluginPath()
    {
        return DataType.plugins.getDirName();
    }

    public String getSceneFilePath()
    {
        return DataType.scene.getDirName();
    }

    public String getVersion()
    {
        return runtime.getVersion();
    }

    public String getReleaseDate()
    {
        return runtime.getReleaseDate();
    }

    public String getReleaseTimeMark()
    {
        return runtime.getReleaseTimeMark();
    }

    public String getSupportEncryptionAlgorithm()
    {
        return runtime.getSupportEncryptionAlgorithm();
    }

    public String getVender()
    {
        return runtime.getVender();
    }

    public String getUserDataPath()
    {
        return DataType.data.getDirName();
    }

    public Locale[] getSupportedLans()
    {
        return runtime.getSupportedLans();
    }

    public boolean isEnglishEnv()
    {
        return runtime.isEnglishEnv();
    }

    public String getCurrentJreVersion()
    {
        return runtime.getJreVersion();
    }

    public boolean currentJreIsSupport()
    {
        return runtime.isJreSupported();
    }

    public String getSystemTempPath()
    {
        return runtime.getSystemTempPath();
    }

    public boolean isOldUI()
    {
        // The traditional UI is chosen only when app.ui.type equals "traditional", ignoring case.
        return "traditional".equalsIgnoreCase(getAppConfig("app.ui.type"));
    }

    public boolean isSpecificDeviceMode()
    {
        // True either in a V3-or-later SVP or when the configuration flag is "true".
        // isSpecificDeviceModeConfigured below checks the flag alone.
        return LocalHostUtil.isRunInV3LaterSvp() || "true"
            .equalsIgnoreCase(getAppConfig("app.specific.device.mode.enalbed"));
    }

    public boolean isSpecificDeviceModeConfigured()
    {
        return "true".equalsIgnoreCase(getAppConfig("app.specific.device.mode.enalbed"));
    }

    public String getDeviceType()
    {
        // In a V3-or-later SVP without the explicit configuration flag, the device type is fixed
        // to "HVS"; otherwise it comes from configuration.
        if (LocalHostUtil.isRunInV3LaterSvp() && !getInstance().isSpecificDeviceModeConfigured())
        {
            return "HVS";
        }
        return getAppConfig("app.specific.device.type");
    }

    public String getDeviceInnerIPs()
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("isSpecificDeviceModeConfigured():" + isSpecificDeviceModeConfigured());
        }
        // The same SVP-without-flag condition selects the v3r3 configuration keys here and in
        // getDeviceIP.
        if (LocalHostUtil.isRunInV3LaterSvp() && !isSpecificDeviceModeConfigured())
        {
            return getAppConfig("app.specific.device.v3r3.inner.ips");
        }
        return getAppConfig("app.specific.device.inner.ips");
    }

    public String getDeviceIP()
    {
        if (LocalHostUtil.isRunInV3LaterSvp() && !isSpecificDeviceModeConfigured())
        {
            return getAppConfig("app.specific.device.v3r3.ip");
        }
        return getAppConfig("app.specific.device.ip");
    }

    public boolean isDeviceUsingSSL()
    {
        // Under that SVP condition SSL is always reported as on; otherwise only a configured
        // "true", ignoring case, turns it on.
        if (LocalHostUtil.isRunInV3LaterSvp() && !isSpecificDeviceModeConfigured())
        {
            return true;
        }
        return "true".equalsIgnoreCase(getAppConfig("app.specific.device.ssl"));
    }

    /**
     * 是否为Windows操作系统
     * 
     * @return boolean
     */
    public boolean isWindowsOS()
    {
        return runtime.isWindowsOS();
    }

    public String getSystemCfg(String key)
    {
        // Same lookup as getAppConfig, under a second name.
        return runtime.getAppConfig(key);
    }

    public void setJunitIsOpen()
    {
        runtime.setJUnitMode();
    }

    public boolean isJunit()
    {
        return runtime.isJunit();
    }

    public String getAppConfig(String key)
    {
        return runtime.getAppConfig(key);
        
    }


    public final long getMaxUnzipFileSize()
    {
        long maxSizeNum = 0;
        // getAppConfigNoExcept turns any lookup exception into null, and getValueOrDefault maps
        // null to the default of 0.
        String maxSize = getInstance().getAppConfigNoExcept(MAX_UNZIP_FILE_SIZE);
        return getValueOrDefault(maxSize, maxSizeNum);
    }

    public final long getMaxUnzipFileNum()
    {
        // The int default is widened to long for getValueOrDefault, so both unzip limits use the
        // same parsing and fallback.
        int maxSizeNum = 0;
        String maxSize = getInstance().getAppConfigNoExcept(MAX_UNZIP_FILE_NUM);
        return getValueOrDefault(maxSize, maxSizeNum);
    }

    /**
     * Returns defaultValue when StringUtils.isNULLStr reports the text as empty, or when
     * Long.parseLong rejects it. Example: "abc" logs a warning and returns the default, while
     * "1024" returns 1024.
     */
    private long getValueOrDefault(String src, long defaultValue)
    {
        try
        {
            if (StringUtils.isNULLStr(src))
            {
                return defaultValue;
            }
            return Long.parseLong(src);
        }
        catch (NumberFormatException e)
        {
            LOGGER.warn("Invalid num str {} , use default value {} .", src, defaultValue);
            return defaultValue;
        }
    }


    /**
     * Swallows every exception from the configuration lookup and returns null, so callers must
     * handle null instead of a thrown error.
     */
    public String getAppConfigNoExcept(String key)
    {
        try
        {
            return getAppConfig(key);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * 基于安全考虑，应程序校验服务端公钥
     * 
     * @return boolean
     */
    public boolean isVerifySshHostKey()
    {
        String hostCheck = UserOpDataSaveUtil.getToolBoxIniProp("ssh.should.verify.public.key.strictHostKeyChecking");

        // An empty setting becomes "", and Boolean.parseBoolean("") is false. Only a trimmed value
        // equal to "true", ignoring case, enables host key checking.
        return Boolean.parseBoolean(VerifyUtil.isEmpty(hostCheck) ? "" : hostCheck.trim());
    }

    /**
     * 获取工具用户的配置对象信息
     * 
     * @return File
     */
    public File getUserCfgFile()
    {
        return runtime.getUserCfgFile();
    }

    public AbstractToolBox getToolContainer()
    {
        return PlatformAppContext.getInstance().getToolBox();
    }

    public void fireToolStarted(String toolId)
    {
        // When no toolbox is registered the start event is silently skipped, while the stop event
        // below logs an error instead.
        com.huawei.ism.tool.framework.platform.common.tool.IToolContainer toolBox = getToolContainer();
        if (null != toolBox)
        {
            toolBox.fireToolStarted(toolId);
        }
    }

    public void fireToolStopped(String toolId)
    {
        com.huawei.ism.tool.framework.platform.common.tool.IToolContainer toolBox = getToolContainer();
        if (null == toolBox)
        {
            LOGGER.error("[title=application_shutdown] fail to shutdown: tool box is null");
            return;
        }
        toolBox.fireToolStopped(toolId);
    }

    public void addBackgroundTask(IBackgroundTask task)
    {
        PlatformAppContext.getInstance().addBackgroundTask(task);
    }

    public void removeBackgroundTask(IBackgroundTask task)
    {
        PlatformAppContext.getInstance().removeBackgroundTask(task);
    }

    public List<IBackgroundTask> getBackgroundTasks()
    {
        return PlatformAppContext.getInstance().getBackgroundTasks();
    }

    public List<AbstractTool> getTools()
    {
        return PlatformAppContext.getInstance().getTools();
    }

    public BlockingDeque<Thread> getThreads()
    {
        return threads;
    }

    public void showDialogs()
    {
        // Runs queued threads one after another, never in parallel. The next thread starts only
        // after the previous one has died or the wait was interrupted.
        while (!threads.isEmpty())
        {
            // pollLast takes from the tail of the deque, so threads added with addLast run newest
            // first.
            Thread tmpThread = threads.pollLast();
            if (null == tmpThread)
            {
                throw new NullPointerException();
            }
            ToolLoggerFactory.getLogger(getClass()).info("thread name : " + tmpThread.getName());
            tmpThread.start();
            // Polls liveness every SLEEP ms instead of using join. Each thread must be able to
            // finish on its own, or this loop blocks the caller.
            while (tmpThread.isAlive())
            {
                try
                {
                    Thread.sleep(SLEEP);
                }
                catch (InterruptedException e)
                {
                    ToolLoggerFactory.getLogger(getClass()).error("thread error!", e);
                    // The interrupt stops only the wait for the current thread; the outer loop
                    // still starts the remaining queued threads.
                    break;
                }
            }
        }
    }

    /**
     * Declared after runtime and the other static fields, so all of them are initialized before
     * this constructor call runs.
     */
    private static ApplicationContext instance = new ApplicationContext();

    /**
     * Taken from the JVM user.name property when the singleton is built; setCurToolkitUser can
     * replace it.
     */
    private String curToolkitUser = System.getProperty("user.name");

    public String getCurToolkitUser()
    {
        return curToolkitUser;
    }

    public void setCurToolkitUser(String curToolkitUser)
    {
        this.curToolkitUser = curToolkitUser;
    }

    public boolean isShowUpdate()
    {
        return this.showUpdate;
    }

    public void setShowUpdate(boolean showUpdate)
    {
        this.showUpdate = showUpdate;
    }

    public boolean isRemind()
    {
        return remind;
    }

    public void setRemind(boolean remind)
    {
        this.remind = remind;
    }

    public String getDevSslVersion(String devIp)
    {
        // Returns null for any IP that was never recorded.
        return sslVersionMap.get(devIp);
    }

    public void addDevSslVersion(String devIp, String sslVersion)
    {
        sslVersionMap.put(devIp, sslVersion);
    }

    public void addListener(IListener listener)
    {
        runtime.addListener(listener);
    }

    public void removeListener(IListener listener)
    {
        runtime.removeListener(listener);
    }

    public <T> List<T> getListenerList(Class<T> classType)
    {
        return runtime.getListenerList(classType);
    }

    public String getHDDeviceImgCfgPath()
    {
        return HDDeviceImgCfgPath;
    }

    public void setHDDeviceImgCfgPath(String HDDeviceImgCfgPath)
    {
        this.HDDeviceImgCfgPath = HDDeviceImgCfgPath;
    }

    public String getHDDeviceGraphCfgPath()
    {
        return HDDeviceGraphCfgPath;
    }

    public void setHDDeviceGraphCfgPath(String HDDeviceGraphCfgPath)
    {
        this.HDDeviceGraphCfgPath = HDDeviceGraphCfgPath;
    }

    public void setDeviceGraphCfgPath(String deviceGraphCfgPath)
    {
        this.deviceGraphCfgPath = deviceGraphCfgPath;
    }

    public String getDeviceGraphCfgPath()
    {
        return this.deviceGraphCfgPath;
    }

    public void setDeviceImgCfgPath(String deviceImgCfgPath)
    {
        this.deviceImgCfgPath = deviceImgCfgPath;
    }

    public String getDeviceImgCfgPath()
    {
        return this.deviceImgCfgPath;
    }

    public String getToolTypeName()
    {
        return toolTypeName;
    }

    public void setToolTypeName(String toolTypeName)
    {
        this.toolTypeName = toolTypeName;
    }

    public boolean isEdit()
    {
        return isEdit;
    }

    public void setEdit(boolean edit)
    {
        isEdit = edit;
    }

    public String getToolboxUploadFileName()
    {
        return toolboxUploadFileName;
    }

    public void setToolboxUploadFileName(String toolboxUploadFileName)
    {
        this.toolboxUploadFileName = toolboxUploadFileName;
    }

    public String getImportFileName()
    {
        return importFileName;
    }

    public void setImportFileName(String importFileName)
    {
        this.importFileName = importFileName;
    }

    public String getToolboxFileName()
    {
        return toolboxFileName;
    }

    public void setToolboxFileName(String toolboxFileName)
    {
        this.toolboxFileName = toolboxFileName;
    }

    public String getSceneFileName()
    {
        return sceneFileName;
    }

    public void setSceneFileName(String sceneFileName)
    {
        this.sceneFileName = sceneFileName;
    }

    private static final String RUNING_LOG_PATH = "app.log.path";

    /**
     * 获取日志路径
     * 
     * @return String
     */
    public String getRunnigLogPath()
    {
        // Falls back to the work path whenever the configured log directory is blank, is an
        // existing plain file, cannot be created, or cannot be made canonical.
        String runningLogPath = getRunningLogPath();
        if (isNullStr(runningLogPath))
        {
            return getWorkPath();
        }
        return runningLogPath;
    }

    private final String getRunningLogPath()
    {

        // Creates the configured log directory as a side effect when it does not yet exist.
        String runtimeDataPath = getInstance().getAppConfig(RUNING_LOG_PATH);

        if (isNullStr(runtimeDataPath))
        {
            return "";
        }

        File runtimeFile = new File(runtimeDataPath);
        // A path that exists but names a file cannot serve as a log directory, so "" is returned
        // and the caller falls back.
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
            // The canonical form resolves relative parts and symbolic links, so callers get a
            // normalized absolute directory.
            return runtimeFile.getCanonicalPath();
        }
        catch (IOException e)
        {
            return "";
        }
    }

    /**
     * Null, empty and whitespace-only text all count as null here.
     */
    private static boolean isNullStr(String value)
    {
        if (null == value || "".equals(value.trim()))
        {
            return true;
        }
        return false;
    }

    public void initUserAreaSelected()
    {
        // Reads workPath/data/userAreaSelected.xml. The expected layout matches what createUserXml
        // writes: userAreaRoot containing userArea and sceneIntroducedialog, which holds userType
        // and sceneShow.
        String xmlFileAbsolutePath = getInstance().getXmlAbsolutePath();
        File file = new File(xmlFileAbsolutePath);
        if (file.exists() && !isInitUserRole)
        {
            FileInputStream xmlInput = null;
            try
            {
                xmlInput = new FileInputStream(file);
                Document docXMLUserAreaSelected = XmlUtils.parseDocument(xmlInput);
                Element userAreaRoot = docXMLUserAreaSelected.getDocumentElement();
                if ("".equals(userField))
                {
                    // If no userArea element exists, item(0) is null and getTextContent throws.
                    // The catch below logs the failure, and isInitUserRole stays false.
                    Element userArea = (Element)userAreaRoot.getElementsByTagName("userArea").item(0);
                    String userAreaSelected = userArea.getTextContent();
                    setUserField(userAreaSelected);
                }
                Element userRoleElement = XmlUtils.getChild(userAreaRoot, "sceneIntroducedialog");
                if ("".equals(userRole))
                {
                    String role = XmlUtils.getTextContentOfChild(userRoleElement, "userType");
                    setUserRole(role);
                }
                if ("".equals(sceneDialogFlag))
                {
                    String introduceDialogFlag = XmlUtils.getTextContentOfChild(userRoleElement, "sceneShow");
                    setSceneDialogFlag(introduceDialogFlag);
                }
                // Set only after all three reads succeed, so any failure leaves the flag false and
                // a later call tries again.
                isInitUserRole = true;
            }
            catch (Exception e)
            {
                ToolLoggerFactory.getLogger(getClass()).error("打开XML失败，或者读取XML失败！" + xmlFileAbsolutePath, e);
                return;
            }
            finally
            {
                StreamUtils.closeStream(null, xmlInput);
            }
        }
        else if (!isInitUserRole)// 第一次启动小工具没有该文件
        {
            // The file does not exist yet. Defaults fill only the still-empty fields, and
            // isInitUserRole stays false, so the file is read once it has been written.
            if ("".equals(userField))
            {
                setUserField("Storage");
            }
            if ("".equals(sceneDialogFlag))
            {
                setSceneDialogFlag("IsTheFirstTime");
            }
            if ("".equals(userRole))
            {
                setUserRole("EnterPrise");
            }
        }
    }

    public void createUserXml(String pathXMLUserAreaSelected)
        throws ToolException
    {
        // Builds the same layout that initUserAreaSelected reads back. Each value is stored as a
        // CDATA section, so markup characters in it need no escaping.
        Document xmlDoc = XmlWriter.createNewDocument();
        Element root = XmlWriter.createTagElement(xmlDoc, "userAreaRoot");
        xmlDoc.appendChild(root);
        // Defaults are assigned to the fields themselves, not only to the XML, so after this call
        // the in-memory state matches what was written.
        if (null == userField || userField.isEmpty())
        {
            userField = "Storage";
        }
        Element userAreaElement = XmlWriter.createTagElement(xmlDoc, "userArea");
        Text userFiledText = xmlDoc.createCDATASection(userField);
        userAreaElement.appendChild(userFiledText);
        Element senceIntroduceElement = XmlWriter.createTagElement(xmlDoc, "sceneIntroducedialog");
        root.appendChild(userAreaElement);
        root.appendChild(senceIntroduceElement);
        // The first-run marker IsTheFirstTime is never persisted. It becomes SHOWAGAIN, so the
        // next read of the file no longer sees a first run.
        if (null == sceneDialogFlag || sceneDialogFlag.isEmpty() || "IsTheFirstTime".equals(sceneDialogFlag))
        {
            sceneDialogFlag = "SHOWAGAIN";
        }
        Element sceneShowElement = XmlWriter.createTagElement(xmlDoc, "sceneShow");
        Text sceneShowText = xmlDoc.createCDATASection(sceneDialogFlag);
        sceneShowElement.appendChild(sceneShowText);
        if (null == userRole || userRole.isEmpty())
        {
            userRole = "EnterPrise";
        } // 用户类型选择
        Element userTypeElement = XmlWriter.createTagElement(xmlDoc, "userType");
        Text userTypeText = xmlDoc.createCDATASection(userRole);
        userTypeElement.appendChild(userTypeText);
        senceIntroduceElement.appendChild(sceneShowElement);
        senceIntroduceElement.appendChild(userTypeElement);// 用户类型选择
        // Hands the document to XmlWriter for the given path; any ToolException propagates to the
        // caller.
        XmlWriter.writeDomToXmlFile(xmlDoc, pathXMLUserAreaSelected, true);
    }

    public void beginWriteFile(String xmlFileAbsolutePath, File file)
    {
        // If the delete fails, createNewFile below returns false because the file still exists,
        // and nothing is written.
        if (file.exists())
        {
            boolean res = file.delete();
            if (!res)
            {
                LOGGER.error("userRolexml file delete failuer!");
            }
        }
        try
        {
            // The XML is written only when this call actually created the file.
            // xmlFileAbsolutePath is expected to name the same file as the file argument.
            boolean tureFlag = file.createNewFile();
            if (tureFlag)
            {
                createUserXml(xmlFileAbsolutePath);
            } // 写入默认选择存储area
        }
        catch (Exception e1)
        {
            LOGGER.error("create userAreaXml file failuer", e1);
        }
    }

    public String getXmlAbsolutePath()
    {
        String workpath = getInstance().getWorkPath();
        String path = File.separator + "data" + File.separator;
        StringBuilder senceStringBuilder = new StringBuilder();
        senceStringBuilder.append(workpath);
        senceStringBuilder.append(path);
        senceStringBuilder.append(SENCEOPERATE_XML);
        return senceStringBuilder.toString();
    }

    public String getSupportUser()
    {
        return supportUser;
    }

    public void setSupportUser(String supportUser)
    {
        this.supportUser = supportUser;
    }

    public String getUserRight()
    {
        return userRight;
    }

    public void setUserRight(String userRight)
    {
        this.userRight = userRight;
    }

    public boolean isNeedLogin()
    {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin)
    {
        this.needLogin = needLogin;
    }

    public void setNetConnectFailed(boolean netConnectFailed)
    {
        this.netConnectFailed = netConnectFailed;
    }

    public boolean isNetConnectFailed()
    {
        return netConnectFailed;
    }

    public boolean isCustomerImprove()
    {
        return customerImprove;
    }

    public void setCustomerImprove(boolean customerImprove)
    {
        this.customerImprove = customerImprove;
    }

    public String getConfigurationPath()
    {
        return getWorkPath() + File.separator + "configuration" + File.separator;
    }

    public static boolean isRunInTool()
    {
        // Checks whether a small tool is running under a toolbox. Both conditions are needed: a
        // "tools" segment in the work path and a tool.ini file directly inside it.
        String userDir = getInstance().getWorkPath();
        int index = userDir.lastIndexOf(TOOLSFOLDER);
        File iniFile = new File(userDir, "tool.ini");
        return !(-1 == index || !iniFile.exists());
    }

    public static boolean isRunInToolBox()
    {
        String userDir = getInstance().getWorkPath();
        userDir = Normalizer.normalize(userDir, Normalizer.Form.NFKC);
        int index = userDir.lastIndexOf(TOOLSFOLDER);
        // True only when the NFKC-normalized work path has no "tools" anywhere and does not end
        // with "updatechecker"; an updatechecker directory never counts as the toolbox itself.
        return !(-1 != index || userDir.endsWith(UPDATECHECKER));
    }

    // 获取工具箱下的configuration文件夹路径，无法确定运行位置时返回空串
    public static String getToolBoxCfgPath()
    {
        String userDir = getInstance().getWorkPath();
        if (isRunInTool())
        {
            // lastIndexOf keeps everything before the last "tools", including the separator before
            // it. Example: C:\kit\tools\a gives C:\kit\configuration\.
            return userDir.substring(0, userDir.lastIndexOf(TOOLSFOLDER)) + "configuration" + File.separator;
        }
        else if (isRunInToolBox())
        {
            // Example: work path C:\kit gives C:\kit\configuration\.
            return new File(userDir, "configuration").getPath() + File.separator;
        }

        // Reached when the path has "tools" but no tool.ini, or when the path ends with
        // "updatechecker".
        return "";
    }

    public String getDefaultCerPath()
    {
        StringBuffer path = new StringBuffer();
        // getCurrWorkPath already ends with a separator, so the plugin configuration directory is
        // appended directly.
        String currWorkPath = getCurrWorkPath();
        String pluginsCfgPath = getInstance().getPluginsCfgPath();

        path.append(currWorkPath).append(pluginsCfgPath).append(File.separator).append("defaultCer")
            .append(File.separator);
        LOGGER.info("get default certificate file.");
        return path.toString();
    }

    /**
     * 获取工具箱和小工具的路径
     * 
     * @return String
     */
    public String getCurrWorkPath()
    {
        // Maps a tool, driver or updatechecker work path back to the toolbox root, always ending
        // with a separator. The path is NFKC-normalized first so compatibility characters compare
        // as plain text.
        String userDirs = Normalizer.normalize(getInstance().getWorkPath(), Normalizer.Form.NFKC);
        File iniFile = new File(userDirs, "tool.ini");
        File updateFile = new File(userDirs, "updatechecker.exe");
        int index = userDirs.lastIndexOf(TOOLSFOLDER);
        int serverDriversIndex = userDirs.lastIndexOf("drivers");
        // The "drivers" check comes first, so a path containing both "drivers" and "tools" is cut
        // at "drivers". tool.ini must exist in the work path for either cut.
        if (-1 != serverDriversIndex && iniFile.exists())
        {
            userDirs = userDirs.substring(0, serverDriversIndex - 1);
        }
        else if (-1 != index && iniFile.exists())
        {
            LOGGER.info("Tools is getting the toolbox userDir");
            // index - 1 also drops the separator before "tools". Example: C:\kit\tools\toolA with
            // tool.ini gives C:\kit, and the separator is added back below.
            userDirs = userDirs.substring(0, index - 1);
        }
        else if (userDirs.endsWith(UPDATECHECKER) && updateFile.exists())
        {
            LOGGER.info("Updatechecker is getting the toolbox userDir");
            index = userDirs.lastIndexOf(UPDATECHECKER);
            userDirs = userDirs.substring(0, index - 1);
        }
        // When no branch matched, the normalized work path itself is returned with a trailing
        // separator.
        StringBuilder sbBuilder = new StringBuilder(userDirs);
        sbBuilder.append(File.separator);
        return sbBuilder.toString();
    }

    /**
     * The two remind statuses are read and written under the instance lock, so a value set on one
     * thread is visible to readers on other threads.
     */
    public synchronized UpdateStatus getUpdateRemindStatus()
    {
        return updateRemindStatus;
    }

    public synchronized void setUpdateRemindStatus(UpdateStatus updateRemindStatus)
    {
        this.updateRemindStatus = updateRemindStatus;
    }

    public synchronized UpdateStatus getCertificationRemindStatus()
    {
        return certificationRemindStatus;
    }

    public synchronized void setCertificationRemindStatus(UpdateStatus certificationRemindStatus)
    {
        this.certificationRemindStatus = certificationRemindStatus;
    }

    public boolean isShowActivatingDialog()
    {
        return showActivatingDialog;
    }

    public void setShowActivatingDialog(boolean showActivatingDialog)
    {
        this.showActivatingDialog = showActivatingDialog;
    }

    public List<IHttpSession> getHttpSessionList()
    {
        return httpSessionList;
    }

    public void closeHttpSession()
    {
        // Each session is asked to close all of its connections; the list is cleared afterwards,
        // even if it was already empty.
        for (IHttpSession httpSession : httpSessionList)
        {
            httpSession.closeAllSession();
        }
        this.httpSessionList.clear();
    }

    /**
     * 是否为OEM交付件
     */
    public boolean isOEM()
    {
        return isOEM;
    }

    /**
     * 申请支持类型
     */
    public String getApplySupportType()
    {
        return applySupportType;
    }

    public void setApplySupportType(String applySupportType)
    {
        this.applySupportType = applySupportType;
    }

    /**
     * 设置是不是OEM
     */
    public void setOEM(boolean oEM)
    {
        isOEM = oEM;
    }

    /**
     * 判定是否是第一次启动工具箱
     * 
     * @return boolean
     */
    public boolean isFirstStartBox()
    {
        // Path used: workPath + separator + tmpPath + separator + firstStartBoxFlag.xml, the same
        // file that isInstallToolbox checks.
        StringBuilder builder = new StringBuilder();
        builder.append(getWorkPath()).append(File.separator).append(getTmpPath());
        File folder = new File(builder.toString());
        builder.append(File.separator).append("firstStartBoxFlag.xml");
        File file = new File(builder.toString());
        // Calling this method creates the flag file, so only the first call on a machine returns
        // true. isInstallToolbox checks without creating.
        if (file.exists())
        {
            return false;
        }
        else
        {
            if (!folder.exists())
            {
                boolean res = folder.mkdirs();
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("the file mkdirs is " + res);
                }
            }
            try
            {
                boolean res = file.createNewFile();
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("the file new create is " + res);
                }
            }
            catch (IOException e)
            {
                LOGGER.error("create firstStartBoxFlag error");
            }
            // Returns true even when creating the flag file failed; in that case the next call
            // also reports a first start.
            return true;
        }
    }

    /**
     * 判定首次启动标记文件是否存在
     * 
     * @return boolean
     */
    public boolean isInstallToolbox()
    {
        // Pure check with no side effect; it reports whether isFirstStartBox has already created
        // the flag file.
        StringBuilder builder = new StringBuilder();
        builder.append(getWorkPath()).append(File.separator).append(getTmpPath());
        builder.append(File.separator).append("firstStartBoxFlag.xml");
        File file = new File(builder.toString());
        return file.exists();
    }

    private boolean toolboxUpdate = false;

    private boolean toolUpdate = false;

    private boolean patchUpdate = false;

    /**
     * 工具箱更新
     */
    public boolean isToolboxUpdate()
    {
        return toolboxUpdate;
    }

    public void setToolboxUpdate(boolean toolboxUpdate)
    {
        this.toolboxUpdate = toolboxUpdate;
    }

    /**
     * 小工具更新
     */
    public boolean isToolUpdate()
    {
        return toolUpdate;
    }

    public void setToolUpdate(boolean toolUpdate)
    {
        this.toolUpdate = toolUpdate;
    }

    /**
     * 强制退出程序
     * 
     * @param pluginId
     */
    public void forceToolStopped(String pluginId)
    {
        AbstractToolBox toolBox = getToolContainer();
        if (null != toolBox)
        {
            // The current process is killed before the toolbox is told to force-stop the plugin.
            // Nothing happens when no toolbox is registered.
            LocalHostUtil.killCurrentProcess();
            toolBox.forceToolStopped(pluginId);
        }
    }

    private HookHandler hookHandler = null;

    public HookHandler getHookHandler()
    {
        return hookHandler;
    }

    public void setHookHandler(HookHandler hookHandler)
    {
        this.hookHandler = hookHandler;
    }

    /**
     * 补丁更新
     */
    public boolean isPatchUpdate()
    {
        return patchUpdate;
    }

    public void setPatchUpdate(boolean patchUpdate)
    {
        this.patchUpdate = patchUpdate;
    }

    private String curSceneStepName = "";

    /**
     * 获取当前场景步骤名
     * 
     * @return String
     */
    public String getCurSceneStepName()
    {
        return curSceneStepName;
    }

    /**
     * 设置当前场景步骤名
     * 
     * @param curSceneStepName
     */
    public void setCurSceneStepName(String curSceneStepName)
    {
        this.curSceneStepName = curSceneStepName;
    }

    /**
     * 重置当前场景步骤名
     */
    public void resetCurSceneStepName()
    {
        this.curSceneStepName = "";
    }

    private INoticeRefresh noticePanelInter;

    public INoticeRefresh getNoticePanelInter()
    {
        return noticePanelInter;
    }

    public void setNoticePanelInter(INoticeRefresh noticePanelInter)
    {
        this.noticePanelInter = noticePanelInter;
    }

    private IStartBsChangeListener startBsChangeListener;

    /**
     * Getter method
     * 
     * @return the startBsChangeListener
     */
    public IStartBsChangeListener getStartBsChangeListener()
    {
        return startBsChangeListener;
    }

    /**
     * Setter method
     * 
     * @param startBsChangeListener the startBsChangeListener to set
     */
    public void setStartBsChangeListener(IStartBsChangeListener startBsChangeListener)
    {
        this.startBsChangeListener = startBsChangeListener;
    }

    private String bsLogFilePath = "";

    /**
     * Getter method
     * 
     * @return the bsLogFilePath
     */
    public String getBsLogFilePath()
    {
        return bsLogFilePath;
    }

    /**
     * Setter method
     * 
     * @param logFilePath the bsLogFilePath to set
     */
    public void setBsLogFilePath(String logFilePath)
    {
        this.bsLogFilePath = logFilePath;
    }

    /**
     * 判断是不是升级更新
     *
     * @return boolean
     */
    public boolean isUpgradeFlag()
    {
        return upgradeFlag;
    }

    /**
     * The upgradeFlag field is volatile, so a value set here is seen by other threads without
     * extra locking.
     */
    public void setUpgradeFlag(boolean upgradeFlag)
    {
        this.upgradeFlag = upgradeFlag;
    }

    public void startUpdateChecker()
    {
        String startExeCmd = "CMD /C start ";
        StringBuffer updateExepathBuf = new StringBuffer();
        updateExepathBuf.append(getInstance().getWorkPath()).append(File.separator).append("updatechecker")
            .append(File.separator).append("updatechecker.exe");
        String updateExepath = updateExepathBuf.toString().replace(" ", "\" \"");
        try
        {
            // The command is encoded and decoded as UTF-8, so both ends always agree.
            String cmdStr = new String((startExeCmd + updateExepath).getBytes("UTF-8"),"UTF-8");
            OSCmdUtils.executeCmd(cmdStr);
        }
        catch (UnsupportedEncodingException e)
        {
           LOGGER.error("faid to start updateChecker", e);
        }
    }


    private String getCurrentUser()
    {
        // Reads the USERNAME environment variable, which must be set, and trims it.
        return System.getenv("USERNAME").trim();
    }

    private List<String> getAllAvailableUser(String userPath)
    {
        List<String> userList = new ArrayList<>();
        File file = new File(userPath);
        // A missing allowUsers.txt gives an immutable empty list. An existing file gives a new
        // list of its trimmed lines.
        if (isExistAllowUsersFile(file))
        {
            readAllAvailableUser(userList, file);
            return userList;
        }
        else
        {
            return Collections.emptyList();
        }
    }

    public boolean checkUpdatecheckerExist()
    {
        String path = getSmartKitToolPath();
        StringBuffer updatePath = new StringBuffer(path).append(File.separator).append("updatechecker")
            .append(File.separator).append("updatechecker.exe");
        File updateFile = new File(updatePath.toString());
        return updateFile.exists();
    }

    public void checkCurrentUserUseUpdatechecker()
    {
        String path = getSmartKitToolPath();
        // The allow list is SmartKit root + data + allowUsers.txt, with one user name per line.
        StringBuffer sb = new StringBuffer(path).append(File.separator).append("data").append(File.separator)
            .append("allowUsers.txt");
        String userPath = sb.toString();
        File file = new File(userPath);
        String currentUser = getCurrentUser();
        // A user running start.exe is registered in the allow list; a user not running it may have
        // their updatechecker shut down in the else branch.
        if (isCurrentUserStartTool(currentUser))
        {
            try
            {
                // Creating the file first lets a list that is read before any user exists come
                // back empty instead of failing.
                if (!isExistAllowUsersFile(file))
                {
                    file.createNewFile();
                }
                List<String> userList = getAllAvailableUser(userPath);
                // Names are appended only when absent, so each user appears once no matter how
                // often the tool starts.
                if (!isInUsers(currentUser, userList))
                {
                    filewrite(currentUser, userPath);
                }
            }
            catch (IOException e)
            {
                LOGGER.error("create allowUsers file error");
            }
        }
        else
        {
            // Only relevant when this user already has an updatechecker.exe process; otherwise the
            // method returns without action.
            if (!OSCmdUtils.findProcessByName(currentUser, "updatechecker.exe").isEmpty())
            {
                LOGGER.info("checking need to kill updatechecker.");
                // With no allow list yet, the updatechecker is left running and treated as the
                // first start.
                if (!isExistAllowUsersFile(file))
                {
                    LOGGER.info("this is the first start");
                    return;
                }
                List<String> userList = getAllAvailableUser(userPath);
                // A user missing from an existing allow list ends the whole JVM with exit code 0.
                if (!isInUsers(currentUser, userList))
                {
                    LOGGER.info("end updatechecker success");
                    System.exit(0);
                }
            }
        }
    }

    public boolean isCurrentUserStartTool(String user)
    {
        // Non-empty output from the process lookup for start.exe under this user counts as
        // started.
        List<String> messageList = OSCmdUtils.findProcessByName(user, "start.exe");
        return !messageList.isEmpty();
    }

    private void filewrite(String userName, String path)
    {
        try
        {
            // The true argument opens in append mode, so earlier names stay, and each call adds
            // one line ending in the platform line separator.
            FileWriter writer = new FileWriter(FilePathUtils.getSafePath(path), true);
            try
            {
                writer.write(userName + System.getProperty("line.separator"));
            }
            finally
            {
                if (writer != null)
                {
                    writer.close();
                }
            }
        }
        catch (IOException e)
        {
            LOGGER.error("write current user to file error");
        }
    }

    private boolean isExistAllowUsersFile(File file)
    {
        return file.exists();
    }

    private void readAllAvailableUser(List<String> userList, File file)
    {
        try
        {
            FileInputStream fis = new FileInputStream(file);
            try
            {
                // Read as UTF-8, matching how names are compared; each line is trimmed before
                // being stored.
                InputStreamReader isr = new InputStreamReader(fis, "utf-8");
                try
                {
                    BufferedReader br = new BufferedReader(isr);
                    try
                    {
                        String lineTxt;
                        while ((lineTxt = br.readLine()) != null)
                        {
                            // A blank line yields "", which never equals a trimmed non-empty user
                            // name.
                            userList.add(lineTxt.trim());
                        }
                    }
                    finally
                    {
                        if (br != null)
                        {
                            br.close();
                        }
                    }
                }
                finally
                {
                    if (isr != null)
                    {
                        isr.close();
                    }
                }
            }
            finally
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
        }
        catch (IOException e)
        {
            LOGGER.error("read allowUsers.txt error");
        }
    }

    private boolean isInUsers(String currentUser, List<String> userList)
    {
        // The match is exact and case-sensitive, so "Admin" and "admin" count as different users.
        boolean flag = false;
        for (String user : userList)
        {
            if (user.equals(currentUser))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public String getUploadTempPath(String tempPath)
    {
        StringBuilder builder = new StringBuilder();
        // The directory under the runtime's user temp return path is created on demand; the result
        // of mkdirs is not checked.
        String uploadTempPath = runtime.getUserTempReturnPath() + tempPath + File.separator;
        File file = new File(uploadTempPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        Date date = new Date();
        // Both timestamps come from one Date, so the day part and the full stamp in the name
        // always agree.
        String dateStr = DateFormatUtils.format(date.getTime(), "yyyyMMddHHmmss");
        builder.append(uploadTempPath);
        builder.append(TOOLBOX);
        builder.append(DateFormatUtils.format(date.getTime(), "yyyy-MM-dd"));
        builder.append("_");
        // The file name follows toolbox_<yyyy-MM-dd>_<cpu id><yyyyMMddHHmmss>.log. The cpu id is
        // empty on non-Windows systems, leaving the timestamp directly after the underscore.
        builder.append(getCupId() + dateStr);
        builder.append(LOG_STR);
        return builder.toString();
    }

    private String getCupId()
    {
        StringBuffer result = new StringBuffer();
        // Only an os.name starting with "Windows" runs the command; any other OS, or a null name,
        // gives "".
        String os = getOsName();
        if (!StringUtils.isNULLStr(os))
        {
            if (os.startsWith(WINDOWS))
            {
                InputStream inputStream = null;
                InputStreamReader streamReader = null;
                BufferedReader input = null;
                Process process = null;
                try
                {
                    LOGGER.info("process start exec.");

                    process = Runtime.getRuntime().exec(COMMAND);
                    // Closing the child's standard input gives it end of input at once, so it does
                    // not wait on that stream.
                    process.getOutputStream().close();
                    inputStream = process.getInputStream();
                    streamReader = new InputStreamReader(inputStream,Charset.defaultCharset());
                    input = new BufferedReader(streamReader);

                    LOGGER.info("process finish exec.");
                    LOGGER.info("get input start.");
                    String line;
                    while ((line = input.readLine()) != null)
                    {
                        // Each line is NFKC-normalized before the content test, so compatibility
                        // characters in the output are compared as plain text.
                        line = Normalizer.normalize(line, Normalizer.Form.NFKC);
                        if (line.trim().length() > 0)
                        {
                            // Drops the header line containing ProcessorId and joins all other
                            // non-blank lines with no separator between them.
                            if (!line.contains(PROCESS_ID))
                            {
                                result.append(line);
                            }
                        }
                    }
                    LOGGER.info("finish to get input start.");
                }
                catch (IOException e)
                {
                    LOGGER.error("The file is fail.");
                }
                finally
                {
                    StreamUtils.closeStream(null, inputStream);
                    StreamUtils.closeResource(null, streamReader);
                    StreamUtils.closeResource(null, input);
                    if (null != process)
                    {
                        process.destroy();
                    }
                }
            }
        }
        // On an IOException, whatever was read before the failure is returned, trimmed.
        return result.toString().trim();
    }

    private String getOsName()
    {
        String os = "";
        // Returns the raw os.name system property, which may be null.
        os = System.getProperty(OS_NAME);
        return os;
    }

    private boolean validSign = true;

    /**
     * 是否校验签名
     */
    public boolean isValidSign()
    {
        return validSign;
    }

    public void setValidSign(boolean validSign)
    {
        this.validSign = validSign;
    }

    /**
     * 基于存储设备安全考虑，应程序校验服务端公钥
     *
     * @return boolean
     */
    public boolean isVerifySshHostKeyForStorage()
    {
        String hostCheck =
            UserOpDataSaveUtil.getToolBoxIniProp("ssh.should.verify.public.key.strictHostKeyChecking.storage");

        // For storage devices a missing setting means "false"; only a trimmed "true", ignoring
        // case, enables strict host key checking.
        return Boolean.parseBoolean(VerifyUtil.isEmpty(hostCheck) ? "false" : hostCheck.trim());
    }

    /**
     * 是否支持基于sftp通道实现upload和download
     * 
     * @return boolean
     */
    public boolean isSftpChannel()
    {
        String supportChannel = UserOpDataSaveUtil.getSubToolIniProp("ssh.sftp.support.channel");

        // Read from the sub-tool ini, unlike the host-key settings above; a missing value disables
        // the SFTP channel.
        return Boolean.parseBoolean(VerifyUtil.isEmpty(supportChannel) ? "false" : supportChannel.trim());
    }
    
    public BigDecimal getSenceScaleout()
    {
        BigDecimal scaleout = BigDecimal.ONE;
        String scaleoutEnableConfig = getScaloutOrDefaultStr();
        // Scaling applies only when the enable key is "true", ignoring case; a missing resource
        // yields "false" through getScaloutOrDefaultStr.
        if (scaleoutEnableConfig != null && "true".equalsIgnoreCase(scaleoutEnableConfig))
        {
            // Only two results exist. Example: DPI 240 gives 2.50, which is above 2, so 1.5 is
            // returned; DPI 192 gives exactly 2.00, which returns 1.
            if (getSenceScaleoutNum().compareTo(BigDecimal.valueOf(2)) > 0)
            {
                return BigDecimal.valueOf(1.5);
            }
            return scaleout;
        }
        return scaleout;
    }

    public BigDecimal getSenceScaleoutNum()
    {
        BigDecimal scaleout = BigDecimal.ONE;
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // Screens narrower than 2500 pixels in the default display mode are never scaled.
        if (device.getDisplayMode().getWidth() < 2500)
        {
            return scaleout;
        }
        int screenDPI = Toolkit.getDefaultToolkit().getScreenResolution();

        // DPI divided by 96, rounded half-up to two decimals. Example: 144 DPI gives 1.50 and 120
        // DPI gives 1.25.
        return BigDecimal.valueOf(screenDPI).divide(BigDecimal.valueOf(96), 2, RoundingMode.HALF_UP);
    }

    private String getScaloutOrDefaultStr()
    {
        try
        {
            // Only MissingResourceException is caught here; any other exception from the lookup
            // reaches getSenceScaleout's caller.
            return getAppConfig("app.scene.ui.scaleout.enable");
        }
        catch (MissingResourceException e)
        {
            LOGGER.error("Can't find resource for system.properties, key app.scene.ui.scaleout.enable");
            return "false";
        }
    }

    public List<DeviceMode> getDeviceModeList()
    {
        return deviceModeList;
    }

    public void setDeviceModeList(List<DeviceMode> deviceModeList)
    {
        // Stores the caller's list reference as given, so later changes to that list show through
        // getDeviceModeList.
        this.deviceModeList = deviceModeList;
    }

    private boolean isAgreePrivacyStateFlag;

    public boolean isAgreePrivacyStateFlag()
    {
        return isAgreePrivacyStateFlag;
    }

    public void setAgreePrivacyStateFlag(boolean isAgreePrivacyStateFlag)
    {
        this.isAgreePrivacyStateFlag = isAgreePrivacyStateFlag;
    }

}
