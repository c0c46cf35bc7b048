/*
 * Holds client-wide UI state in a lazily created singleton: the main pane, the frame that contains
 * it, and the lock and refresh UI threads that other code sets. init starts the message, resource
 * and state managers, and loadLAF picks the Swing look-and-feel from the -LAFStyle setting. Static
 * helpers ask LauncherManager to map device IDs to time zones and to find the device type of the
 * node selected in the main pane's left tree. String settings, run mode and version are passed
 * through from FrameworkCommon, and the constants name startup arguments and property keys that
 * are read through it.
 */
package com.huawei.ism.common;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.entity.State;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.ui.forms.lockui.LockUIThread;
import com.huawei.ism.ui.forms.lockui.RefreshUIThread;
import com.huawei.ism.ui.forms.mainframe.MainPane;
import com.huawei.ism.ui.forms.mainframe.MainPaneTree;
import com.huawei.ism.ui.swing.plaf.IsmLookAndFeel;
import com.huawei.ism.ui.swing.plaf.armor.ArmorLookAndFeel;
import com.huawei.ism.ui.swing.plaf.unify.UnifyLookAndFeel;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.util.CommonUtil;

import java.awt.Container;
import java.awt.Frame;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The framework which initializes the client.
 */
public class Framework {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(Framework.class);

    /**
     * Property key read by isDemoMode; its value is parsed as a boolean string.
     */
    public static final String ISM_DEMO = "USE_DEMO";

    public static final String DEBUG = "DEBUG";

    public static final String APPLET = "APPLET";

    public static final String PROXY = "PROXY";

    public static final String JWS = "JWS";

    public static final String APPLICATION = "APP";

    public static final String AS_JAR = "AS_JAR";

    /**
     * Startup switch names. LAF_STYLE and MAIN_ARG_LANGUAGE are also used below as keys into
     * FrameworkCommon's properties.
     */
    public static final String MAIN_ARG_IP = "-ip";

    public static final String NAS_IP = "-nasip";

    public static final String NAS_USER = "-nasuser";

    public static final String NAS_PWD = "-naspwd";

    public static final String SOCKET_SSL = "-useSSL";

    public static final String DEVICE_TYPE = "-devicetype";

    public static final String PROTOCAL_TYPE = "-protocaltype";

    public static final String AUTHMODE = "-authMode";

    public static final String MAIN_ARG_PASSWORD = "-password";

    public static final String MAIN_ARG_ACCOUNT = "-account";

    public static final String MAIN_ARG_LANGUAGE = "-language";

    public static final String ISM_VERSION = "ism_version";

    public static final String ISM_TR4A_SIGN = "-isTR4";

    public static final String PACKAGEE_PATH = "-path";

    public static final String MAIN_ARG_USE_SPECIAL_KEY = "-specialKey";

    public static final String MAIN_ARG_TMPPASSWORD = "-tmpPassword";

    public static final String MAIN_ARG_DEVICE_TYPE = "-deviceType";

    public static final String MAIN_ARG_SINGLE_INSTANCE_MODE = "-singleInstanceMode";

    public static final String MAIN_ARG_SINGLE_INSTANCE_PORT = "-singleInstancePort";

    public static final String LAF_STYLE = "-LAFStyle";

    public static final String ISM_ARGS = "ISM_ARGS";

    private static Framework singleton = null;

    private LockUIThread lockUIProcessor = null;

    private RefreshUIThread refreshUIThread = null;

    private Frame mainFrame = null;

    private MainPane mainPane = null;

    /**
     * Guards mainPane so that getMainPane and createMainPane agree on a single instance across
     * threads.
     */
    private final Object mainPaneLock = new Object();

    private Framework() {
    }

    /**
     * Calls the message manager, ResourceManager, CommonUtil.closeLogs and State.init, one after
     * another in that order.
     */
    public void init(String ismArg) throws UnsupportedLookAndFeelException {
        IsmMsgManager.getInstance();
        ResourceManager.init();
        CommonUtil.closeLogs();
        State.init();
    }

    /**
     * A missing value or "unify" in any case selects UnifyLookAndFeel, and "armor" selects
     * ArmorLookAndFeel; both also turn on look-and-feel decorations for new JFrame and JDialog
     * windows. Any other value selects IsmLookAndFeel and leaves window decoration settings
     * untouched. An unsupported look-and-feel is logged, not thrown.
     */
    public void loadLAF() {
        String lafStyle = FrameworkCommon.getInstance().getStrProperty(
                LAF_STYLE);
        try {
            if (null == lafStyle || lafStyle.trim().length() < 0
                    || lafStyle.equalsIgnoreCase("unify")) {
                UIManager.setLookAndFeel(new UnifyLookAndFeel());
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
            } else if (lafStyle.equalsIgnoreCase("armor")) {
                UIManager.setLookAndFeel(new ArmorLookAndFeel());
                JFrame.setDefaultLookAndFeelDecorated(true);
                JDialog.setDefaultLookAndFeelDecorated(true);
            } else {
                UIManager.setLookAndFeel(new IsmLookAndFeel());
            }
        } catch (UnsupportedLookAndFeelException e) {
            LOGGER.error("", e);
        }
    }

    /**
     * Returns null until createMainPane has run.
     */
    public IsmTreeNode getSelectionNode() {
        MainPane mainPaneTemp = getMainPane();
        if (null != mainPaneTemp) {
            MainPaneTree selectionTree = getMainPane().getLeftTree();
            return selectionTree.getSelectionNode();
        }
        return null;
    }

    public static synchronized Framework getInstance() {
        if (singleton == null) {
            singleton = new Framework();
        }
        return singleton;
    }

    public MainPane getMainPane() {
        synchronized (mainPaneLock) {
            return mainPane;
        }
    }

    /**
     * Builds the pane only on the first call; later calls return that same instance.
     */
    public MainPane createMainPane() {
        synchronized (mainPaneLock) {
            if (null == mainPane) {
                mainPane = new MainPane();
            }

            return mainPane;
        }

    }

    /**
     * On the first call it walks up the pane's parents to the first Frame and caches it. A main
     * pane must already exist here, because its parent is read directly. If no Frame is found, an
     * empty JFrame is cached instead, and later calls keep returning it until setMainFrame
     * replaces it.
     */
    public Frame getMainFrame() {
        if (mainFrame == null) {
            MainPane pane = getMainPane();
            Container c = pane.getParent();
            while (c != null) {
                if (c instanceof Frame) {
                    mainFrame = (Frame) c;
                    break;
                }
                c = c.getParent();
            }
        }
        if (mainFrame == null) {
            mainFrame = new JFrame();
        }
        return mainFrame;
    }

    public void setMainFrame(Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public LockUIThread getLockUIThread() {
        return lockUIProcessor;
    }

    public void setLockUIProcessor(LockUIThread lockUIProcessor) {
        this.lockUIProcessor = lockUIProcessor;
    }

    public RefreshUIThread getRefreshUIThread() {
        return refreshUIThread;
    }

    public void setRefreshUIThread(
            RefreshUIThread refreshUIThread) {
        this.refreshUIThread = refreshUIThread;
    }

    /**
     * Goes one level down, covering each launcher and its sub-launchers, and maps device ID to
     * time zone. A later entry with the same ID replaces an earlier one. The map is rebuilt on
     * every call.
     */
    public static HashMap<String, TimeZone> getTimeZones() {
        Collection<Launcher> launchers = LauncherManager.getInstance()
                .getAllLauncher();
        HashMap<String, TimeZone> timeZones = new HashMap<String, TimeZone>(0);

        Collection<Launcher> sublaunchers = null;
        for (Launcher launcher : launchers) {
            timeZones.put(launcher.getDeviceID(), launcher.getDeviceTimeZone());
            sublaunchers = launcher.getSubLaunchers();
            if (null != sublaunchers) {
                for (Launcher sublauncher : sublaunchers) {
                    timeZones.put(sublauncher.getDeviceID(),
                            sublauncher.getDeviceTimeZone());
                }
            }
        }

        return timeZones;
    }

    /**
     * Builds the full map for each lookup and returns null for an unknown device ID.
     */
    public static TimeZone getDeviceTimeZone(String deviceID) {
        HashMap<String, TimeZone> deviceTimeZone = getTimeZones();
        return deviceTimeZone.get(deviceID);
    }

    /**
     * When isRoot is false it looks up the launcher of the selected device itself, and when it is
     * true it uses findDeviceOwner. It returns null if nothing is selected, the node has no device
     * ID or no launcher is found.
     */
    public static DeviceType getCurrentDeviceType(boolean isRoot) {
        IsmTreeNode selTreeNode = getInstance().getSelectionNode();
        if (null == selTreeNode) {
            return null;
        }
        String deviceID = selTreeNode.getDeviceID();
        if (null == deviceID) {
            return null;
        }

        Launcher launcher = null;
        if (!isRoot) {
            launcher = LauncherManager.getInstance().getLauncher(deviceID);
        } else {
            launcher = LauncherManager.getInstance().findDeviceOwner(deviceID);
        }

        if (null != launcher) {
            return launcher.getDeviceContext().getDeviceType();
        } else {
            return null;
        }
    }

    public String getRunMode() {
        return FrameworkCommon.getInstance().getRunMode();
    }

    /**
     * Synchronized on the Framework instance; both overloads pass the call straight to
     * FrameworkCommon.
     */
    public synchronized String getStrProperty(String key) {
        return FrameworkCommon.getInstance().getStrProperty(key);
    }

    public synchronized String getStrProperty(String key, String defaultStr) {
        return FrameworkCommon.getInstance().getStrProperty(key, defaultStr);
    }

    public String getIsmVersion() {
        return FrameworkCommon.getInstance().getIsmVersion();
    }

    /**
     * The -language setting is handed to CommonUtil, which picks the locale from it.
     */
    public Locale getAvailableLocale() {
        String strLocale = getStrProperty(Framework.MAIN_ARG_LANGUAGE);
        return CommonUtil.getAvailableLocale(strLocale);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any case; null or any other text gives false.
     */
    public boolean isDemoMode() {
        return Boolean.valueOf(this.getStrProperty(Framework.ISM_DEMO));
    }

    /**
     * Returns the same field as getLockUIThread.
     */
    public LockUIThread getLockUIProcessor() {
        return lockUIProcessor;
    }
}
