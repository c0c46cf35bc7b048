/*
 * Holds process-wide settings for the desktop tool in one eagerly created instance. Directory
 * getters build work, runtime, config and temp paths from the work path. That path comes from the
 * platform runtime in one scene and from the user directory otherwise, with optional runtime and
 * log overrides read by SystemConfigReader. init must run before the UI is built: it picks the
 * language, fills Swing UIDefaults and registers a language listener. The running-tool checks walk
 * the tool map of the IToolUIManager given to setToolUiManager, ask ToolRunningCheckUtil about
 * foreground and background flags, and show localized dialogs. Many getters delegate to the
 * framework's class of the same simple name.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.base.utils.ProperUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.base.utils.SystemEnvUtil;
import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.platform.context.ILanguageListener;
import com.huawei.ism.tool.framework.platform.util.LanguageManager;
import com.huawei.ism.tool.framework.platform.util.UserOpDataSaveUtil;
import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.service.timingtask.ITimingTaskService;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.constant.UiConstants;
import com.huawei.ism.tool.obase.entity.LanguageChangeLock;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.ui.component.IToolUIManager;
import com.huawei.ism.tool.obase.ui.surface.ArmorListCellRender;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.ToolRunningCheckUtil;
import com.huawei.tool.framwork.util.func.LocalHostUtil;

import java.awt.Color;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用程序的上下文
 */
public final class ApplicationContext
{
    /**
     * Static fields initialize in textual order, so this logger exists before PID below calls
     * getCurrentProcessId, which logs on its failure paths.
     */
    private static final Logger log = LoggerFactory.getLogger( ApplicationContext.class );

    /**
     * Eight-digit yyyyMMdd-shaped mark. isNewToolboxAndOldTool compares it as a string, and that
     * string order matches date order only because both sides are also eight digits.
     */
    private static final String RELEASE_TIME_MARK = "20220610";

    /**
     * Feature key looked up through PlatformAppContext.getFunctionBooleanByKey in isCommonVersion.
     */
    private static final String TOOLKIT_APP_ZH_OR_EN_VERSION = "toolkit.app.zh_or_en.version";


    public static final Charset APP_CHARSET = Charset.forName( "UTF-8" );

    /**
     * 日志文件路径key值
     */
    public static final String KEY_LOGFILEPATH = "TOOLLOGPATH";

    /*
     * 当前工具是否为后台托管模式 callhome
     */
    public static final String IS_CALLHOME_BACKEND = "IS_CALLHOME_BACKEND";

    /**
     * Flag passed to ToolRunningCheckUtil.isToolRunning to ask whether a tool runs in the
     * foreground; checkToolRunningById also uses it to pick its log wording.
     */
    public static final String RUNNING_FLAG = "runningFlag";

    /**
     * Counterpart flag that asks whether a tool runs in the background; a hit in
     * checkOtherToolRunning(boolean, boolean) also opens the task manager dialog.
     */
    public static final String BACK_FLAG = "backFlag";

    public static final Object INSPECT_RUNNING_LOCK = new Object();

    /**
     * Computed once during class initialization. It must stay below log, or the failure paths in
     * getCurrentProcessId would find log still null.
     */
    public static final int PID = getCurrentProcessId();

    private static final String PID_FILE_NAME = "pid";

    /**
     * Created when the class initializes, so every getInstance call returns this same object.
     */
    private static final ApplicationContext INSTANCE = new ApplicationContext();

    /**
     * Written only by setBackInspectRunning and read only by isBackInspectRunning.
     */
    private boolean gloabIsBackInspectRunning = false;


    /**
     * Accepts version strings such as 1.8.0_292: 1, any character, 8, any character, 0, an
     * underscore, then an update number of at least two digits. A string without an underscore,
     * such as 11.0.2, does not match.
     */
    private static final String JRE_VERSION_REGEX = "^.*?([1-2]).([6-9]).([0-9])_([1-9]\\d+).*?$";

    private static final String TOOL_PACKAGE_DIR_NAME = "package";

    /**
     * Supplies the runtime and log path overrides, the watchdog settings and the update-install
     * flag.
     */
    private SystemConfigReader systemConfigReader = new SystemConfigReader();

    /**
     * Stays null until setToolUiManager is called. checkOtherToolRunning returns false while it is
     * null, but getToolsName, getBackToolsName and the dialogs dereference it directly, so they
     * need it set first.
     */
    private IToolUIManager toolUiManager = null;

    /**
     * The lock and unlock methods synchronize on this object so the flag and reason are written
     * together; the readers do not synchronize.
     */
    private final LanguageChangeLock languageChangeLock = new LanguageChangeLock();

    private boolean isTest = false;

    private boolean upgradeEvaluTool = false;

    private boolean sshForHost = false;
    
    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private ApplicationContext()
    {
    }

    public static synchronized ApplicationContext getInstance()
    {
        return INSTANCE;
    }

    /**
     * 获取工作路径<br>
     * 
     * @return 工作路径
     */
    public String getWorkPath()
    {
        // Only when the framework.scene system property equals this one value, ignoring case, does
        // the work path come from the platform runtime.
        if ("yinglong".equalsIgnoreCase( System.getProperty( "framework.scene" ) ))
        {
            return PlatformAppContext.getInstance().getRuntime().getWorkPath();
        }

        // In every other scene, including an unset property, the default user directory is the
        // work path.
        return SystemEnvUtil.getDefaultUserDir();
    }

    /**
     * 获取安装介质路径<br>
     * （$(work)/packages）
     * 
     * @return 安装介质路径
     */
    public String getPackagesPath()
    {
        return getWorkPath() + File.separator + "packages";
    }

    /**
     * 获取配置文件路径<br>
     * （$(work)/configuration/）
     * 
     * @return 配置文件路径
     */
    public String getConfigurationPath()
    {
        return getWorkPath() + File.separator + "configuration" + File.separator;
    }

    /**
     * 获取配置文件路径<br>
     * （$(work)/config/）
     * 
     * @return 配置文件路径
     */
    public String getConfigPath()
    {
        return getWorkPath() + File.separator + "config" + File.separator;
    }

    /**
     * 获取帮助文件路径<br>
     * （相对路径help）
     * 
     * @return 帮助文件路径
     */
    public String getHelpPath()
    {
        return "help";
    }

    /**
     * 获取临时文件存放路径<br>
     * （$(runtime)/tmp/，不存在时创建）
     * 
     * @return 临时文件路径
     */
    public String getTmpPath()
    {
        // Built under the runtime path, so a configured runtime override moves the temp directory
        // too.
        String path = getRuntimePath() + File.separator + "tmp" + File.separator;
        // Creates the directory if it is missing, then returns the path as filtered by
        // FilePathUtils.checkFile rather than the raw string.
        FileUtils.createDir( path );
        return FilePathUtils.checkFile( path );
    }

    /**
     * 获取lib路径（$(work)/lib/）
     * 
     * @return lib路径
     */
    public String getLibPath()
    {
        return getWorkPath() + File.separator + "lib" + File.separator;
    }

    /**
     * 用户数据目录<br>
     * （$(runtime)/data/，不存在时创建）
     * 
     * @return 用户数据目录
     */
    public String getUserDataPath()
    {
        // Created on demand under the runtime path, like the temp directory, but returned
        // unfiltered.
        String path = getRuntimePath() + File.separator + "data" + File.separator;
        FileUtils.createDir( path );
        return path;
    }

    /*
     * 获取pid文件路径
     */
    public String getPidFilePath()
    {
        // Calling this creates the data directory as a side effect through getUserDataPath.
        return getUserDataPath() + File.separator + PID_FILE_NAME;
    }

    /**
     * 是否为后台升级方式
     * 
     * @return true 后台升级
     */
    public boolean isSupportForUpdateInstall()
    {
        return systemConfigReader.isSupportForUpdateInstall();
    }

    /*
     * 是否开启watch dog同源守护动作
     */
    public boolean isWatchDogEnable()
    {
        return systemConfigReader.isWatchDogEnable();
    }

    /**
     * 获取看门狗工具路径
     * 
     * @return 看门狗路径
     */
    public String getWatchDogPath()
    {
        return systemConfigReader.getWatchDogPath();
    }

    /**
     * 获取自定义用户数据目录<br>
     * 
     * @return 自定义用户数据目录，未指定时返回工作路径
     */
    public String getRuntimePath()
    {
        // Override from the system configuration; when isNULLStr accepts the value as empty, the
        // work path is used instead.
        String runtimePath = systemConfigReader.getRuntimePath();
        if ( com.huawei.ism.tool.base.utils.StringUtils.isNULLStr( runtimePath ) )
        {
            return getWorkPath();
        }
        return runtimePath;
    }

    /**
     * 获取自定义用户日志数据目录<br>
     * 
     * @return 自定义用户日志数据目录，未指定时返回工作路径
     */
    public String getRunnigLogPath()
    {
        // Separate log-path override with the same fallback to the work path.
        String runtimePath = systemConfigReader.getRunningLogPath();
        if ( com.huawei.ism.tool.base.utils.StringUtils.isNULLStr( runtimePath ) )
        {
            return getWorkPath();
        }
        return runtimePath;
    }

    /*
     * 获取第三方工具运行自定义用户数据目录<br>
     * 未配置时返回工作路径的上两级目录<br>
     */
    public String getThirdPartyRuntimePath()
    {
        // Reads the same runtime override as getRuntimePath but falls back differently.
        String runtimePath = systemConfigReader.getRuntimePath();
        if ( com.huawei.ism.tool.base.utils.StringUtils.isNULLStr( runtimePath ) )
        {
            // Without an override it goes two levels up: a work path of /opt/a/b/c gives /opt/a/b,
            // then /opt/a.
            return new File( getWorkPath() ).getParentFile().getParent();
        }
        return runtimePath;
    }

    /**
     * 获取工具配置路径<br>
     * （$(work)/cfg/）
     * 
     * @return 配置路径
     */
    public String getCfgPath()
    {
        return getWorkPath() + File.separator + "cfg" + File.separator;
    }

    /**
     * 获取对外第三方工具路径<br>
     * （$(work)/tools/）
     * 
     * @return 第三方工具路径
     */
    public String getExtToolsPath()
    {
        return getWorkPath() + File.separator + "tools" + File.separator;
    }

    /**
     * 获取下载路径
     */
    public String getDownloadPath()
    {
        return getWorkPath() + File.separator + "download" + File.separator;
    }

    /**
     * 获取插件路径<br>
     * （$(work)/plugins）
     * 
     * @return 插件路径
     */
    public String getPluginPath()
    {
        return getWorkPath() + File.separator + "plugins";
    }

    /**
     * 获取当前语言环境
     */
    public Locale getCurrentLanguage()
    {
        return LanguageManager.getInstance().getCurrentLanguage();
    }

    /**
     * 获取版本号
     */
    public String getVersion()
    {
        // Version, release date, release mark and encryption algorithm all come from the framework
        // context of the same simple name.
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getVersion();
    }

    /**
     * 获取版本发布时间
     */
    public String getReleaseDate()
    {
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getReleaseDate();
    }

    /**
     * 获取版本发布时间标识
     */
    public String getReleaseTimeMark()
    {
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getReleaseTimeMark();
    }

    /**
     * 获取支持的加密算法
     */
    public String getSupportEncryptionAlgorithm()
    {
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getSupportEncryptionAlgorithm();
    }

    /**
     * 获取工具包路径（$(work)/package/），不存在时创建
     */
    public String getToolPackagePath()
    {
        String path = getWorkPath() + File.separator + TOOL_PACKAGE_DIR_NAME + File.separator;
        FileUtils.createDir( path );
        return path;
    }

    /**
     * 判断当前是不是英文环境
     */
    public boolean isEnglishEnv()
    {
        // Compares only the language code, so en, en_US and en_GB all count as English.
        String lan = getInstance().getCurrentLanguage().getLanguage();
        return lan.equals( "en" );
    }

    public String getCurrentJreVersion()
    {
        return System.getProperty( "java.version" );
    }

    public boolean currentJreIsSupport()
    {
        // The java.version property is required; a missing value throws instead of returning
        // false.
        String currentJreVersion = getCurrentJreVersion();
        if ( null == currentJreVersion )
        {
            throw new EncapsulatedRuntimeException( "cannot get the System Property of [java.version]." );
        }
        // The whole string must match, so extra suffixes pass only through the regex's leading and
        // trailing wildcards.
        return currentJreVersion.matches( JRE_VERSION_REGEX );
    }

    /**
     * 是否为特定设备模式
     */
    public boolean isSpecificDeviceMode()
    {
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().isSpecificDeviceMode();
    }

    /**
     * 设置当前语言环境
     */
    public void setCurrentLanguage(Locale currentLanguage)
    {
        // update the locale for resource bundle
        Locale.setDefault( currentLanguage );
        // Updates each locale holder in turn: the JVM default above, the resource manager, newly
        // created Swing components, and finally the language manager that getCurrentLanguage
        // reads.
        ResourceManager.setLocale( currentLanguage );
        JComponent.setDefaultLocale( currentLanguage );
        LanguageManager.getInstance().setCurrentLanguage( currentLanguage );
    }

    /**
     * 设置默认语言
     */
    public void setDefaultLanguage()
    {
        // Reads the language the manager already holds.
        Locale defaultLocale = LanguageManager.getInstance().getCurrentLanguage();
        // Only exactly zh_CN is kept. Plain zh, zh_TW or any other locale is switched to English,
        // and when zh_CN is kept nothing is written to the JVM default.
        if ( !Locale.SIMPLIFIED_CHINESE.equals( defaultLocale ) )
        {
            setCurrentLanguage( Locale.ENGLISH );
        }
    }

    /**
     * 初始化<br>
     * 
     */
    public void init()
    {
        // Runs first so that, when it switches to English, Locale.getDefault below already returns
        // the chosen language.
        this.setDefaultLanguage();
        // Same object as this; init then uses it to install the custom UI.
        ApplicationContext appContext = ApplicationContext.getInstance();

        // Any exception is logged and swallowed, so the later steps are skipped and init still
        // returns normally.
        try
        {
            // Publishes the OEM vendor as a system property for code that reads VENDER.
            System.setProperty( "VENDER", OemUtils.getVender() );

            // Decoration applies to frames and dialogs created afterwards, so this must happen
            // before any window is built.
            JFrame.setDefaultLookAndFeelDecorated( true );
            JDialog.setDefaultLookAndFeelDecorated( true );

            IsmPlafUtils.setLocale( Locale.getDefault() );

            // load resource bundles
            ResourceManager.init();

            // 注册语言事件监听器
            LanguageManager.getInstance().addListener( new LanguageListener() );

            // 安装自定义的UI
            appContext.installToolCustomUI();

            // 提示框立即显示
            ToolTipManager.sharedInstance().setInitialDelay( 0 );
        }
        catch ( Exception e )
        {
            // The logger is keyed on the runtime class of the current thread object, not on this
            // class.
            ToolLoggerFactory.getLogger( Thread.currentThread().getClass() ).error( "Start main frame failed.", e );
        }
    }

    /**
     * Returns the pid as text, unlike the int PID field; a runtime name of 12345@host yields
     * "12345".
     */
    public String getCurrentProcessPid() {

        RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
        // PID@hostname
        String name = runtimeMxBean.getName();
        String pid = name.split("@")[0];
        log.info("pid name is:{};pid is :{}", name, pid);
        return pid;
    }

    /**
     * 语言切换监听器
     */
    private static class LanguageListener implements ILanguageListener
    {
        /**
         * Later language changes update only the resource manager and plaf locales; the JVM and
         * Swing component defaults stay as setCurrentLanguage last left them.
         */
        public void fireLanguageChanged(Locale language)
        {
            ResourceManager.setLocale( language );
            IsmPlafUtils.setLocale( language );
        }
    }

    /**
     * 安装工具自定义的UI.
     */
    public void installToolCustomUI()
    {

        // Writes into the shared UIDefaults. UI entries are class-name strings that UIManager
        // resolves when a component asks for its UI.
        UIDefaults uiDefault = UIManager.getDefaults();

        // OEM主题色
        uiDefault.put( "oem.color", new Color( 0x990000 ) );

        // Border object from ToolBorderUtils, stored directly rather than as a class name.
        uiDefault.put( "SplitPaneDivider.border", ToolBorderUtils.getSplitPaneDividerBorder() );

        uiDefault.put( "IsmButton.height", UiConstants.BUTTON_HEIGHT );

        uiDefault.put( "Panel.background", UiConstants.PANEL_COLOR );
        uiDefault.put( "ToolButton.disabledFillBackground", new Color( 0xf3f3f3 ) );

        // Registers ToolButtonUI only when the buttonUiInited default is not the string true, so a
        // value already set elsewhere is left alone.
        if ( !"true".equalsIgnoreCase( (String)uiDefault.get( "buttonUiInited" ) ) )
        {
            uiDefault.put( "ButtonUI", "com.huawei.ism.tool.obase.ui.surface.ToolButtonUI" );
        }
        // Resolves the ButtonUI class now from whatever name is registered; the returned class is
        // not used.
        UIManager.getDefaults().getUIClass( "ButtonUI" );

        // Some UI classes named here live in toolbox and taskmanager packages and are looked up
        // only by name.
        uiDefault.put( "HeaderLogoPanelUI", "com.huawei.ism.tool.toolbox.ui.surface.HeaderLogoPanelUI" );

        uiDefault.put( "WizardHeadPanelUI", "com.huawei.ism.tool.obase.ui.surface.WizardHeadPanelUI" );
        uiDefault.put( "FuncItemUI", "com.huawei.ism.tool.obase.ui.surface.FuncItemUI" );

        // 重要信息提示UI
        uiDefault.put( "HilightUI", "com.huawei.ism.tool.taskmanager.ui.component.HilightUI" );
        uiDefault.put( "ToolTabbedPaneUI", "com.huawei.ism.tool.toolbox.ui.surface.ToolTabbedPaneUI" );
        uiDefault.put( "ToolStatusBarUI", "com.huawei.ism.tool.toolbox.ui.surface.ToolStatusBarUI" );

        uiDefault.put( "TaskBarUI", "com.huawei.ism.tool.toolbox.ui.surface.TaskBarUI" );

        uiDefault.put( "HeadRightPanelUI", "com.huawei.ism.tool.toolbox.ui.surface.HeadRightPanelUI" );

        uiDefault.put( "ToolRightPanelUI", "com.huawei.ism.tool.obase.ui.surface.ToolRightPanelUI" );

        uiDefault.put( "HomepageBackgroundUI", "com.huawei.ism.tool.obase.ui.surface.HomepageBackgroundUI" );
        uiDefault.put( "SceneBackgroundPanelUI", "com.huawei.ism.tool.obase.ui.surface.SceneBackgroundPanelUI" );
        uiDefault.put( "WizardImagePanelUI", "com.huawei.ism.tool.obase.ui.surface.WizardImagePanelUI" );
        // Tooltips use the plaf tooltip UI, which the getUI call at the end of this method looks
        // up right away.
        uiDefault.put( "ToolTipUI", "com.huawei.ism.ui.swing.plaf.IsmToolTipUI" );

        uiDefault.put( "WizardStepGroupUI", "com.huawei.ism.tool.obase.ui.component.wizard.WizardStepGroupUI" );
        uiDefault.put( "WizardStepItemUI", "com.huawei.ism.tool.obase.ui.component.wizard.WizardStepItemUI" );
        uiDefault.put( "WizardNumberPanelUI", "com.huawei.ism.tool.obase.ui.component.wizard.WizardNumberPanelUI" );
        
     // 设置向导ui及标题栏图标
        setWizardUi(uiDefault);
        // 获取toolTipUI
        UIManager.getDefaults().getUI( new JToolTip() );
    }

    /**
     * Registers the base-package wizard UIs under New-prefixed keys next to the obase ones, then
     * title bar icons, a default list renderer and the image panel UI.
     */
    private void setWizardUi(UIDefaults uiDefault)
    {
        uiDefault.put( "NewWizardStepGroupUI", "com.huawei.ism.tool.base.ui.component.wizard.WizardStepGroupUI" );
        uiDefault.put( "NewWizardStepItemUI", "com.huawei.ism.tool.base.ui.component.wizard.WizardStepItemUI" );
        uiDefault.put( "NewWizardNumberPanelUI", "com.huawei.ism.tool.base.ui.component.wizard.WizardNumberPanelUI" );
        uiDefault.put( "TitleBar.dialog_help_normal", ResourceUtil.getImage( "help_normal.png" ) );
        // Only the rollover help icon is fetched through getOEMImage; its normal and selected
        // states use getImage.
        uiDefault.put( "TitleBar.dialog_help_rollover", ResourceUtil.getOEMImage( "help_hover.png" ) );
        uiDefault.put( "TitleBar.dialog_help_selected", ResourceUtil.getImage( "help_select.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsize_normal", ResourceUtil.getImage( "titleBar_maxsize_normal.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsize_rollover", ResourceUtil.getImage( "titleBar_maxsize_rollover.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsize_selected", ResourceUtil.getImage( "titleBar_maxsize_selected.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsizeback_normal",
                       ResourceUtil.getImage( "titleBar_maxsizeback_normal.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsizeback_rollover",
                       ResourceUtil.getImage( "titleBar_maxsizeback_rollover.png" ) );
        uiDefault.put( "TitleBar.titleBar_maxsizeback_selected",
                       ResourceUtil.getImage( "titleBar_maxsizeback_selected.png" ) );
        uiDefault.put( "TitleBar.titleBar_minimize_normal", ResourceUtil.getImage( "titleBar_minimize_normal.png" ) );
        uiDefault.put( "TitleBar.titleBar_minimize_rollover",
                       ResourceUtil.getImage( "titleBar_minimize_rollover.png" ) );
        uiDefault.put( "TitleBar.titleBar_minimize_selected",
                       ResourceUtil.getImage( "titleBar_minimize_selected.png" ) );
        uiDefault.put( "TitleBar.dialog_about_taskbar_normal", ResourceUtil.getImage( "about_taskbar_normal.png" ) );
        uiDefault.put( "TitleBar.dialog_about_taskbar_rollover", ResourceUtil.getImage( "about_taskbar_rollover.png" ) );
        uiDefault.put( "TitleBar.dialog_about_taskbar_selected", ResourceUtil.getImage( "about_taskbar_selected.png" ) );
        // A single renderer instance is stored, so every list that takes the default renderer
        // shares it.
        uiDefault.put( "List.cellRenderer", new ArmorListCellRender() );
        uiDefault.put( "ToolImagePanelUI", "com.huawei.ism.tool.base.ui.surface.IsmImagePanelUI" );
        // The settings icons come from the base ResourceUtil, not the one the other icons use.
        uiDefault.put( "TitleBar.dialog_setting_taskbar_normal",
                       com.huawei.ism.tool.base.utils.ResourceUtil.getImage( "setting_taskbar_normal.png" ) );
        uiDefault.put( "TitleBar.dialog_setting_taskbar_rollover",
                                               com.huawei.ism.tool.base.utils.ResourceUtil.getImage( "setting_taskbar_rollover.png" ) );
        uiDefault.put( "TitleBar.dialog_setting_taskbar_selected",
                                               com.huawei.ism.tool.base.utils.ResourceUtil.getImage( "setting_taskbar_selected.png" ) );
    }

    public void setJunitIsOpen()
    {
        // One-way switch: nothing shown here sets isTest back to false.
        isTest = true;
    }

    public boolean isJunit()
    {
        return isTest;
    }

    /**
     * 判断操作系统是否是Windows 2000, Windows xp, Windows Vista, Windows 7等
     */
    public boolean isWindowsOS()
    {
        // A missing os.name property throws instead of returning a result.
        String osName = System.getProperty( "os.name" );
        if ( null == osName )
        {
            throw new EncapsulatedRuntimeException( "cannot get the System Property of [os.name]." );
        }

        // Lower-cased with a fixed English locale so the comparison does not depend on the current
        // language.
        String osSystem = osName.toLowerCase( Locale.ENGLISH );
        // Only names containing windows return true; linux and every other system return false.
        if ( osSystem.contains( "windows" ) )
        {
            return true;
        }
        else if ( osSystem.contains( "linux" ) )
        {
            return false;
        }
        return false;
    }

    /**
     * 判断是否为linux主机
     * 
     * @return true为Linux操作系统
     */
    public boolean isLinuxOS()
    {
        String osName = System.getProperty( "os.name" );
        if ( null == osName )
        {
            throw new EncapsulatedRuntimeException( "cannot get the System Property of [os.name]." );
        }

        String osSystem = osName.toLowerCase( Locale.ENGLISH );
        // True for any name that contains linux once lower-cased.
        return osSystem.contains( "linux" );
    }

    /**
     * Each call repeats all of init, including registering another LanguageListener.
     */
    public void setDefaultFeelAndLook()
    {
        init();
    }

    public void lockLanguageChange(String reason)
    {

        synchronized ( languageChangeLock )
        {
            // The reason stays stored after unlocking, but getLanguageChangeLockReason hides it by
            // returning an empty string while unlocked.
            languageChangeLock.setLock( true );
            languageChangeLock.setLockReason( reason );
        }
    }

    public boolean isLanguageChangeLock()
    {
        return languageChangeLock.isLock();
    }

    public String getLanguageChangeLockReason()
    {
        if ( languageChangeLock.isLock() )
            return languageChangeLock.getLockReason();
        else
            return "";
    }

    public void unLockLanguageChange()
    {
        synchronized ( languageChangeLock )
        {
            // Clears only the flag, leaving the old reason in place.
            languageChangeLock.setLock( false );
        }
    }

    /**
     * 是否运行在CallHome环境，仅用于代码边界职责划分，不能作为业务逻辑开关
     */
    public boolean isCallHomeEnv()
    {
        // Loads the config.system_base bundle on every call.
        ResourceBundle resource = ResourceBundle.getBundle( "config.system_base" );

        String strVal = ResourceUtil.getString( resource, "tool.iscallhome" );
        // Boolean.valueOf yields true only for the text true in any case; a missing or other value
        // gives false.
        return Boolean.valueOf( strVal );
    }

    /**
     * 是否CallHome后台托管模式
     */
    public boolean isCallHomeBackend()
    {
        // A missing system property parses as false.
        return Boolean.parseBoolean( System.getProperty( IS_CALLHOME_BACKEND ) );
    }

    public IToolUIManager getToolUiManager()
    {
        return toolUiManager;
    }

    public void setToolUiManager(IToolUIManager toolUiManager)
    {
        this.toolUiManager = toolUiManager;
    }

    public static IniReader getSystemCfg()
    {
        // Reads cfg/system.ini under the work path.
        File systemIni = new File( ApplicationContext.getInstance().getWorkPath(), "cfg" + File.separator + "system.ini" );
        if ( !systemIni.exists() )
        {
            // When the file is missing, callers still get a reader built from an empty string
            // rather than null.
            return new IniReader( "" );
        }
        return new IniReader( systemIni );
    }

    /**
     * 校验同源工具是否在运行
     */
    public boolean checkOtherToolRunning()
    {
        // Without a UI manager there is no tool list, so nothing counts as running.
        if ( null == toolUiManager )
        {
            return false;
        }
        // Shows tips with the open wording (isQuit false). Tools marked as run by the backend are
        // skipped, foreground is checked before background, and the first hit returns true.
        for ( Map.Entry<String, String> tool : toolUiManager.getAllTools().entrySet() )
        {
            if ( checkToolIsRunningByBackend( tool ) )
            {
                continue;
            }
            // If the tip message comes out empty, checkToolRunningById returns false and the loop
            // moves on.
            if ( checkToolRunningById( tool, RUNNING_FLAG, false, true ) )
            {
                return true;
            }
            if ( checkToolRunningById( tool, BACK_FLAG, false, true ) )
            {
                return true;
            }
        }
        return false;
    }

    public boolean checkForeToolRunning( boolean isShowTip )
    {
        // The list ends with a separator, for example "A,B,", and is empty when no tool runs in
        // the foreground.
        String toolsName = getToolsName( ).toString( );
        String curSceneStepName = com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getCurSceneStepName();
        if ( !toolsName.isEmpty() )
        {
            if(!curSceneStepName.isEmpty())
            {
                // A current scene step name replaces the whole tool list, plus a space so the trim
                // below still removes one character.
                toolsName = curSceneStepName + " ";
            }
            if ( isShowTip )
            {
                // Drops the trailing separator or space: "A,B," becomes "A,B" and "Scan " becomes
                // "Scan".
                toolsName = toolsName.substring( 0, toolsName.length( ) - 1 );
                String msg = ResourceUtil.getStringWithParams( "tool.already.running", toolsName );
                DialogUtils.showInfoDialog( toolUiManager.getMainframe( ), msg);
            }

            // Returns true whether or not a tip was shown.
            return true;
        }
        return false;
    }

    public boolean checkForeToolRunning( )
    {
        // Shorthand that always shows the tip.
        return checkForeToolRunning( true );
    }

    /** 校验同源工具是否在运行，并提示 **/
    public boolean checkOtherToolRunning( boolean isQuit )
    {
        // Always shows tips; isQuit picks the shutdown or open wording.
        return checkOtherToolRunning( isQuit , true);
    }

    public boolean checkOtherToolRunning( boolean isQuit , boolean isShowTip )
    {
        if ( null == toolUiManager )
        {
            return false;
        }

        for ( Map.Entry<String, String> tool : toolUiManager.getAllTools().entrySet( ) )
        {
            if ( checkToolIsRunningByBackend( tool ) )
            {
                continue;
            }
            // Foreground tools are checked first, so a tool flagged both ways reports as
            // foreground and no task dialog opens.
            if ( checkToolRunningById( tool, RUNNING_FLAG, isQuit , isShowTip ) )
            {
                return true;
            }
            if ( checkToolRunningById( tool, BACK_FLAG, isQuit , isShowTip) )
            {
                // A background hit opens the timing-task manager dialog after any tip.
                ITimingTaskService taskService = PublicServiceManage.getInstance( )
                    .getService( ITimingTaskService.class );
                taskService.openTaskManageDialog( );
                return true;
            }
        }
        return false;
    }

    public boolean isNewToolboxAndOldTool(String toolId)
    {
        // The toolbox date comes from configuration/system.properties under the toolbox path.
        String tolBoxSysProp = Paths.get( UserOpDataSaveUtil.getToolBoxPath( ), "configuration", "system.properties" ).toString( );
        // The tool's own tool.ini sits under the framework work path in tools/<toolId>.
        String tolToolIni = Paths.get( com.huawei.ism.tool.framework.platform.util.ApplicationContext
                .getInstance( ).getWorkPath( ), "tools", toolId, "tool.ini" ).toString( );
        log.info( "tolToolIni path = {}", tolToolIni );
        // Keeps the first eight characters, so the stored release date must have at least eight
        // characters.
        String tolBoxReleaseDate = ProperUtils.getInstance().getValue(new File(tolBoxSysProp), "app.release.date").substring(0, 8);
        // Removing dashes turns YYYY-MM-DD into YYYYMMDD, the same shape as the mark.
        String tolReleaseDate = ProperUtils.getInstance().getValue(new File(tolToolIni), "date").replaceAll("-", "");
        log.info( "the current toolBox release date is: {}, the current tool release date is: {}",tolBoxReleaseDate, tolReleaseDate);
        // True only when the toolbox is at or after the mark and the tool is before it.
        return tolBoxReleaseDate.compareTo( RELEASE_TIME_MARK ) >= 0 && tolReleaseDate.compareTo( RELEASE_TIME_MARK ) < 0;
    }

    private boolean checkToolIsRunningByBackend(Map.Entry<String, String> tool)
    {
        // Uses the framework context's work path, not this class's getWorkPath.
        String toolIniPath = Paths.get( com.huawei.ism.tool.framework.platform.util.ApplicationContext
            .getInstance( ).getWorkPath( ), "tools", tool.getKey( ), "tool.ini" ).toString( );
        File toolIni = new File( toolIniPath );

        // Without a tool.ini the tool is not treated as run by the backend, so its running flags
        // are checked.
        if ( !toolIni.exists( ) )
        {
            return false;
        }

        IniReader iniFile = new IniReader( toolIni );
        // The tool.run.isRunningByBackend entry decides whether the running checks skip this tool.
        return iniFile.getBoolean( "tool.run.isRunningByBackend" );
    }

    private boolean checkToolRunningById(Map.Entry<String, String> tool, String flag, boolean isQuit, boolean isShowTip)
    {
        // The flag decides whether the foreground or background state is queried.
        boolean exsit = isToolRunning( tool.getKey( ), flag );
        if ( exsit )
        {
            String logMsg = "the tool is running ";
            logMsg += flag.equals( RUNNING_FLAG ) ? "foreground:" : "background:";
            if ( log.isInfoEnabled() ) {
                log.info( logMsg + tool.getKey() + " " + exsit );
            }

            if ( isShowTip )
            {
                String mulToolMsg = getMulToolMsg( isQuit );
                // An empty message makes a running tool report as not running, so the caller
                // continues its loop.
                if ( com.huawei.ism.tool.base.utils.StringUtils.isNULLStr( mulToolMsg ) )
                {
                    return false;
                }

                if ( log.isInfoEnabled() ) {
                    log.info( "the mulToolMsg is :" + mulToolMsg);
                }
                // The dialog is parented to the main frame, so toolUiManager must be set.
                DialogUtils.showInfoDialog( toolUiManager.getMainframe( ), mulToolMsg);
            }
            return true;
        }
        return false;
    }

    public boolean isToolRunning(String toolId, String flag)
    {
        // Single point where the running state is asked for; the other checks all go through here.
        return ToolRunningCheckUtil.isToolRunning( toolId, flag );
    }

    /*
     * 根据退出动作（isQuit）拼接正在运行工具的提示信息
     */
    public String getMulToolMsg( boolean isQuit )
    {
        // Builds the foreground part, then the background part, each followed by the shutdown or
        // open suffix; with neither running the result is empty.
        String toolsName = getToolsName( ).toString( );
        String curSceneStepName = com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getCurSceneStepName();
        String backToolsName = getBackToolsName( ).toString( );

        StringBuilder msg = new StringBuilder( );
        if ( !toolsName.isEmpty() )
        {
            if(!curSceneStepName.isEmpty())
            {
                // As in checkForeToolRunning, a scene step name replaces the foreground list.
                toolsName = curSceneStepName + " ";
            }
            toolsName = toolsName.substring( 0, toolsName.length( ) - 1 );
            msg.append( ResourceUtil.getStringWithParams( "tool.already.running", toolsName ) );
            addMsgByAction( isQuit, msg );
        }
        if ( !backToolsName.isEmpty() )
        {
        	// Trims the trailing separator from the background list, for example "C,D," to "C,D".
        	backToolsName = backToolsName.substring( 0, backToolsName.length( ) - 1 );
            msg.append( ResourceUtil.getStringWithParams( "backtool.already.running", backToolsName ) );
            addMsgByAction( isQuit, msg );
        }
        return msg.toString( );
    }

    /**
     * to get the multi tool msg
     */
    public String getMulToolMsg( )
    {
        // Foreground-only variant with no action suffix; returns an empty string when no tool runs
        // in the foreground.
        String toolsName = getToolsName( ).toString( );
        String curSceneStepName = com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getCurSceneStepName();
        StringBuilder msg = new StringBuilder( );
        if ( !toolsName.isEmpty() )
        {
            if(!curSceneStepName.isEmpty())
            {
                toolsName = curSceneStepName + " ";
            }
            toolsName = toolsName.substring( 0, toolsName.length( ) - 1 );
            msg.append( ResourceUtil.getStringWithParams( "tool.already.running", toolsName ) );
        }
        return msg.toString( );
    }

    /**
     * isQuit true appends the shutdown hint, false the open hint.
     */
    private void addMsgByAction( boolean isQuit, StringBuilder msg )
    {
        if ( isQuit )
        {
            msg.append( ResourceUtil.getString( "backtool.already.running.shutdown" ) );
        }
        else
        {
            msg.append( ResourceUtil.getString( "backtool.already.running.open" ) );
        }
    }

    /**
     * Returns the raw builder with a trailing separator, in the map's iteration order; running
     * tools X and Y in English give "X,Y,".
     */
    public StringBuilder getToolsName()
    {
        StringBuilder sb = new StringBuilder( );
        for ( Map.Entry<String, String> tool : toolUiManager.getAllTools( ).entrySet( ) )
        {
            if ( isToolRunning( tool.getKey( ), RUNNING_FLAG ) )
            {
                Locale loc = LanguageManager.getInstance( ).getCurrentLanguage( );
                // Only locales equal to zh or zh_CN use the Chinese enumeration comma; zh_TW and
                // all others use a plain comma.
                if ( loc.equals( Locale.CHINESE ) || loc.equals( Locale.CHINA ) )
                {
                    sb.append( tool.getValue( ) ).append( '、' );
                }
                else
                {
                    sb.append( tool.getValue( ) ).append( ',' );
                }
            }
        }

        return sb;
    }

    /**
     * Same joining rules as getToolsName, but for tools flagged as running in the background; each
     * hit is logged.
     */
    private StringBuilder getBackToolsName( )
    {
        StringBuilder sb = new StringBuilder( );
        for ( Map.Entry<String, String> tool : toolUiManager.getAllTools( ).entrySet( ) )
        {
            if ( isToolRunning( tool.getKey( ), BACK_FLAG ) )
            {
                ToolLoggerFactory.getLogger( ApplicationContext.class ).info( "backtool name is : " + tool.getValue( ) );
                Locale loc = LanguageManager.getInstance( ).getCurrentLanguage( );
                if ( loc.equals( Locale.CHINESE ) || loc.equals( Locale.CHINA ) )
                {
                    sb.append( tool.getValue( ) ).append( '、' );
                }
                else
                {
                    sb.append( tool.getValue( ) ).append( ',' );
                }
            }
        }
        return sb;
    }

    public boolean isUpgradeEvaluTool()
    {
        // Plain flag with no effect elsewhere in this class.
        return upgradeEvaluTool;
    }

    public void setUpgradeEvaluTool(boolean upgradeEvaluTool)
    {
        this.upgradeEvaluTool = upgradeEvaluTool;
    }

    public boolean isHost()
    {
        // Reads the sshForHost field that setHost writes.
        return sshForHost;
    }

    public void setHost(boolean isHost)
    {
        sshForHost = isHost;
    }

    /**
     * 判断是否运行在SVP环境。
     * 
     * @return boolean true: 运行在SVP环境.false: 不运行在SVP环境
     */
    public static boolean isRunInSvp()
    {
        // Delegates to LocalHostUtil.
        return LocalHostUtil.isRunInV3LaterSvp();
    }

    /**
     * 设置后台巡检执行状态
     * 
     * @param backInspectRunning 后台巡检是否在执行
     */
    public void setBackInspectRunning(boolean backInspectRunning) {
        this.gloabIsBackInspectRunning = backInspectRunning;
    }

    /**
     * 判断后台巡检是否在执行
     */
    public boolean isBackInspectRunning() {
        return this.gloabIsBackInspectRunning;
    }

    public boolean isCommonVersion() {
        // Reads the feature key defined at the top of this class from the platform context.
        return PlatformAppContext.getInstance().getFunctionBooleanByKey(
                TOOLKIT_APP_ZH_OR_EN_VERSION);
    }

    /**
     * 获取系统配置文件system.ini中adddevice.threadnum配置的线程池大小，未配置时为10。
     */
    public int getMaxImportThreadSize() {

        // Default size, returned when the file is missing and passed to str2Int as its fallback
        // value.
        int size = 10;
        File systemIni = new File( ApplicationContext.getInstance().getWorkPath( ), "cfg" + File.separator + "system.ini" );
        if ( !systemIni.exists( ) )
        {
            return size;
        }
        IniReader iniReader = new IniReader( systemIni );
        // Reads adddevice.threadnum and converts it with str2Int, using 10 as the fallback.
        return com.huawei.ism.tool.base.utils.StringUtils.str2Int( iniReader.getString( "adddevice.threadnum" ), size );
    }

    /** 获取最大解压文件大小 */
    public final long getMaxUnzipFileSize() {
        // Both unzip limits come from the framework context.
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getMaxUnzipFileSize();
    }

    /** 获取最大解压文件数量 */
    public final long getMaxUnzipFileNum() {
        return com.huawei.ism.tool.framework.platform.util.ApplicationContext.getInstance().getMaxUnzipFileNum();
    }

    // 获取jvm pid,获取不到则返回-1
    private static int getCurrentProcessId() {
        // Reaches the runtime name through reflection and keeps the number before the at sign:
        // 4321@host gives 4321.
        try {

            Class<?> managementFactoryClass = Class.forName("java.lang.management.ManagementFactory");
            Method getRuntimeMXBean = managementFactoryClass.getDeclaredMethod("getRuntimeMXBean");

            Class<?> runtimeMXBeanClass = Class.forName("java.lang.management.RuntimeMXBean");
            Method getName = runtimeMXBeanClass.getDeclaredMethod("getName");

            Object runtimeMXBean = getRuntimeMXBean.invoke(null);
            String name = (String)getName.invoke(runtimeMXBean);
            return Integer.parseInt( name.split( "@" )[0] );
        } catch (Exception ex) {
            log.warn( "get process id by JMX failed", ex);
            try {
                // Fallback: the canonical form of /proc/self is the process's own /proc/<pid>
                // directory, and its name is the pid. If this fails as well, the method returns
                // -1.
                return Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());
            } catch (Exception exception) {
                log.warn( "try to get process id by proc file failed", exception);
                return -1;
            }

        }
    }

}
