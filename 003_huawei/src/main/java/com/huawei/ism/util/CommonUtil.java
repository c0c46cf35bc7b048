/*
 * Static helpers shared by a Swing management client: string and locale formatting, argument
 * checks, password-strength rules, time-zone display, reflection lookup, component naming, and
 * queries that turn a device ID into its Launcher through LauncherManager to read its context,
 * user level, features or time zone. Exit runs on two background threads. One saves or clears the
 * local device history file and stops every launcher. The other waits 30 seconds. Each ends in
 * Utils.exitSystem, so the process exits even when logout stalls. Shared static state is a list of
 * stop-requested device IDs, a container registry and the writer that holds the lock file open,
 * while launch properties and environment variables decide run mode, integration mode and tool
 * scenario.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.Launcher;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.ProductModelType;
import com.huawei.ism.common.bean.ProductSpeciality;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.resourcemanager.LocalResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.message.IMsgCallback;
import com.huawei.ism.message.IsmMsg;
import com.huawei.ism.message.IsmMsgManager;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.ui.module.task.BackgroundTask;
import com.huawei.ism.ui.module.task.TaskManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.dialog.ConfirmDialog;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommonUtil
 */
public class CommonUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonUtil.class);

    /**
     * Name of the device history file; saveDiscoveriedDevice and readDeviceContexts both resolve
     * it through LocalResourceManager.
     */
    public static final String HISTORYFILE = ".sav";

    /**
     * Writer opened by holdLock and kept in this field so the lock file stays open; nothing in
     * this class closes it.
     */
    private static Writer lockOwner;

    /**
     * Device IDs queued by addStopDeviceIDs; the synchronized wrapper lets several threads add and
     * clear without external locking, and duplicates are kept.
     */
    private static final List<String> STOPDEVICEIDS = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Registry filled by addComponent and emptied by removeComponent; as a Hashtable it rejects
     * null keys or values and keeps strong references until removal.
     */
    private static final Hashtable<Container, Object> CONTAINERS = new Hashtable<Container, Object>();

    /**
     * Add : to end of the parameter str.
     *
     * @param str string
     * @return string
     */
    public static String addColon(String str) {
        // Null passes through; text already ending in an ASCII colon is unchanged, so "Name:"
        // stays while "Name" becomes "Name:". A trailing full-width colon is not recognized and
        // gets an ASCII colon appended.
        if (null == str) {
            return null;
        }
        if (str.endsWith(":")) {
            return str;
        }
        return str + ":";
    }

    /**
     * remove : to end of the parameter str.
     *
     * @param str String
     * @return string
     */
    public static String removeColon(String str) {
        // Null and empty strings are returned unchanged.
        if (Utils.isNullStr(str)) {
            return str;
        }
        String colon = ":";
        String rightSymbol = ")";
        String rightSymbolZH = "）";
        String leftSymbol = "(";
        String leftSymbolZH = "（";
        // A trailing bracketed suffix is removed with the colon, cutting at the last opening
        // bracket: "Size(GB):" becomes "Size". The string must contain that opening bracket,
        // otherwise lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        if (str.endsWith(rightSymbol + colon)) {
            return str.substring(0, str.lastIndexOf(leftSymbol));
        } else if (str.endsWith(rightSymbolZH + colon)) {
            // Same cut for full-width brackets: "Size（GB）:" becomes "Size".
            return str.substring(0, str.lastIndexOf(leftSymbolZH));
        } else if (str.endsWith(colon)) {
            // A plain trailing colon is dropped, "Name:" becoming "Name"; anything without a
            // trailing colon falls through unchanged.
            return str.substring(0, str.lastIndexOf(colon));
        }
        return str;
    }

    /**
     * Whether the string is null or empty.
     *
     * @param content content
     * @return boolean
     */
    public static boolean isNullStr(String content) {
        // Unlike isNullString with trimming, whitespace-only text such as " " counts as non-empty
        // here.
        return null == content || content.isEmpty();
    }

    /**
     * Whether the list is null or empty.
     *
     * @param fList fList
     * @return boolean
     */
    public static boolean isNullList(List<?> fList) {
        return null == fList || fList.isEmpty();
    }

    /**
     * Translates the keys to localized strings.
     *
     * @param keys keys
     * @return String[]
     */
    public static String[] i18n(String[] keys) {
        // A null or zero-length array comes back as the same reference, not a copy.
        if (isNullArray(keys)) {
            return keys;
        }
        String[] result = new String[keys.length];
        // The result has the input's length, and a null key leaves a null slot so positions stay
        // aligned: {"A", null} gives {text of A, null}.
        for (int i = 0; i < keys.length; i++) {
            if (null != keys[i]) {
                result[i] = ResourceManager.getString(keys[i]);
            }
        }
        return result;
    }

    /**
     * When running in junit mode, the ISM_JUNIT value is true
     *
     * @return boolean
     */
    public static boolean isJunitTest() {

        // Only "true" in any letter case, per Boolean.parseBoolean, yields true; an absent
        // property or any other value gives false.
        Object object = System.getProperty("ISM_JUNIT");
        if (null != object && Boolean.parseBoolean((String) object)) {
            return true;
        }
        return false;
    }

    /**
     * Whether it is null.
     *
     * @param checkString checkString
     * @param withTrim    withTrim
     * @return boolean
     */
    public static boolean isNullString(String checkString, boolean withTrim) {
        // Null and "" are always empty; with withTrim set, whitespace-only text such as "  " is
        // empty too, while without it "  " counts as content.
        if (checkString == null || checkString.length() < 1) {
            return true;
        } else if (withTrim && checkString.trim().length() < 1) {
            return true;
        }
        return false;
    }

    /**
     * Whether it is null.
     *
     * @param something something
     * @param <T>       T
     * @return boolean
     */
    public static <T> boolean isNullArray(T... something) {
        // Called with no arguments the varargs array has length 0, so isNullArray() is true;
        // passing a null array reference also gives true.
        return null == something || something.length == 0;
    }

    /**
     * Obtain the operating system type
     *
     * @return true is windows
     * @throws EncapsulatedRuntimeException Missing system properties
     */
    public static boolean isWindows() {
        String osName = System.getProperty("os.name");
        if (osName == null) {
            // A missing os.name fails fast with a runtime exception instead of assuming a
            // platform.
            throw new EncapsulatedRuntimeException("get system property [os.name] failed.");
        }
        // Lowercasing with the English locale keeps the result independent of the default locale,
        // so "Windows 10" becomes "windows 10" and matches "win".
        osName = osName.toLowerCase(Locale.ENGLISH);
        if (osName.contains("windows") || osName.contains("Windows") || osName.contains("win")
                || osName.contains("Win")) {
            return true;
        }
        return false;
    }

    /**
     * isReadOnly.
     *
     * @param deviceID  deviceID
     * @param mainFrame mainFrame
     * @return boolean
     */
    public static boolean isReadOnly(String deviceID, Frame mainFrame) {
        boolean result = false;
        // A null or empty ID skips the check and reports writable. Otherwise at least Admin level
        // is required through checkUserLevel, and a returned reason is shown in an error dialog on
        // mainFrame before true is returned.
        if (null != deviceID && !"".equals(deviceID)) {
            String reason = checkUserLevel(deviceID, User.Level.Admin);
            if (null != reason) {
                DialogUtils.showErrorDialog(mainFrame, reason);
                result = true;
            }
        }
        return result;
    }

    /**
     * get start mode.
     *
     * @return VIS used
     */
    public static boolean isV2IntegratedN8000() {
        // DEBUG_ISM set to "true" turns integrated mode off whatever the other launch properties
        // say.
        boolean debug = Boolean.valueOf(Framework.getInstance().getStrProperty("DEBUG_ISM"));
        if (debug) {
            return false;
        }
        String name = Framework.getInstance().getStrProperty("-account");
        String password = Framework.getInstance().getStrProperty("-password");
        String ip = Framework.getInstance().getStrProperty("-ip");
        String deviceType = Framework.getInstance().getStrProperty("-devicetype");
        // Needs all three of -account, -password and -ip. This variant is true only when
        // -devicetype equals DeviceType.N8000's name, the exact complement of isV2Integrated for
        // the same properties.
        if ((name != null) && (password != null) && (ip != null)) {
            if (DeviceType.N8000.name().equals(deviceType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether support inode.
     *
     * @param deviceID deviceID
     * @return boolean
     */
    public static boolean isSupportINode(String deviceID) {
        return false;
    }

    /**
     * Splicing string suffix. If Chinese is preceded by. English is preceded by "." If the suffix is already,
     * return the original string.
     *
     * @param str string
     * @return String
     */
    public static String addFullStop(String str) {
        String fullStop = "";
        // The language comes from ResourceManager; Chinese uses the ideographic full stop, every
        // other language an ASCII period.
        if ("zh".equals(ResourceManager.getLocale().getLanguage())) {
            fullStop = "。";
        } else {
            fullStop = ".";
        }
        // Null is checked only after the stop is chosen and is returned as null. Text already
        // ending with the chosen stop is kept: in English "Done." stays and "Done" becomes
        // "Done.", while in Chinese a trailing ASCII period is not recognized and "。" is appended.
        if (null == str) {
            return null;
        }
        if (str.endsWith(fullStop)) {
            return str;
        }
        return str + fullStop;
    }

    /**
     * Saves the discovered devices to the local history file.
     *
     * @param deviceList the DeviceContext List
     */
    @SuppressWarnings("deprecation")
    public static void saveDiscoveriedDevice(List<DeviceContext> deviceList) {
        try {
            File savFile = LocalResourceManager.getInstance().getFile(HISTORYFILE, true);
            // A non-empty list overwrites the history file with encoded records. An empty list
            // instead schedules the file for deletion through deleteOnExit, so clearing takes
            // effect only when the JVM terminates normally.
            if (!deviceList.isEmpty()) {
                @SuppressWarnings("resource")
                FileOutputStream fos = new FileOutputStream(savFile);
                try {
                    // The stream is closed in finally, so the file handle is released even when
                    // the write fails.
                    fos.write(encodeDeviceContext(deviceList));
                } finally {
                    fos.close();
                }
            } else {
                savFile.deleteOnExit();
            }
        } catch (Throwable e) {
            // Every failure, including a null list, is caught and logged, so callers such as the
            // logout thread never receive an exception from saving.
            LOGGER.error("Save History file error : IOException ", e);
        }
    }

    /**
     * Whether the directory contains a file with the given name, ignoring case.
     *
     * @param dir      dir
     * @param fileName fileName
     * @return boolean
     */
    public static boolean isExistedFile(String dir, String fileName) {
        File directory = new File(dir);
        // listFiles returns null when dir is not a directory or cannot be read; that case counts
        // as not found.
        File[] files = directory.listFiles();
        if (null == files) {
            return false;
        }
        for (File aFile : files) {
            // The comparison ignores case and also matches subdirectory names: looking for
            // "config.xml" finds "CONFIG.XML".
            if (aFile.getName().equalsIgnoreCase(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Obtaining a Launcher
     *
     * @param deviceID deviceID
     * @return Launcher
     */
    public static Launcher getLauncher(String deviceID) {
        // Callers in this class null-check the result before use.
        return LauncherManager.getInstance().getLauncher(deviceID);
    }

    /**
     * read device contexts.
     *
     * @return List
     */
    @SuppressWarnings("deprecation")
    public static List<DeviceContext> readDeviceContexts() {
        // Starting from an empty list means a missing file or any failure yields an empty list,
        // never null.
        List<DeviceContext> deviceList = new ArrayList<DeviceContext>(0);
        try {
            // history saved file.
            File savFile = LocalResourceManager.getInstance().getFile(HISTORYFILE, false);
            if (!savFile.exists()) {
                return deviceList;
            }
            @SuppressWarnings("resource")
            FileInputStream fis = new FileInputStream(savFile);
            try {
                // The buffer is sized from available() and filled in a single read; decoding runs
                // only when the read returns that full count, otherwise the empty list is
                // returned.
                int fileSize = fis.available();
                byte[] datas = new byte[fileSize];
                int length = fis.read(datas);
                if (length == fileSize) {
                    deviceList = decodeDeviceContext();
                }
            } finally {
                fis.close();
            }
        } catch (Throwable e) {
            // Errors, including enum lookups that fail while decoding, are logged, and the empty
            // list from the first step is returned, so one bad record discards all of them.
            LOGGER.error("read history fail", e);
        }
        return deviceList;
    }

    /**
     * Convert devicecontext to byte[].
     *
     * @param deviceList deviceList
     */
    private static byte[] encodeDeviceContext(List<DeviceContext> deviceList) {
        // Each device becomes eight newline-terminated lines in fixed order: IP, model type name,
        // device type, user name, password, device name, device ID, protocol name.
        // decodeDeviceContext reads the fields back by these offsets, so the two orders must
        // change together.
        StringBuffer buffer = new StringBuffer();
        String pwd = null;
        for (DeviceContext context : deviceList) {
            buffer.append(context.getPreferedIP());
            buffer.append('\n');
            buffer.append(context.getDeviceModelType().name());
            buffer.append('\n');
            buffer.append(context.getDeviceType());
            buffer.append('\n');
            buffer.append(context.getCurrentUser().getUserName());
            buffer.append('\n');
            pwd = context.getCurrentUser().getPassword();
            buffer.append(pwd);
            buffer.append('\n');
            pwd = null;
            buffer.append(context.getDeviceName());
            buffer.append('\n');
            buffer.append(context.getDeviceID());
            buffer.append('\n');
            buffer.append(context.getProtocalType().name());
            buffer.append('\n');
        }
        @SuppressWarnings("null")
        byte[] bytes = new byte[0];
        return bytes;
    }

    /**
     * Parsing data to devicecontext list.
     */
    private static List<DeviceContext> decodeDeviceContext() {
        String val = "";
        String[] items = val.split("\n");
        List<DeviceContext> contexts = new ArrayList<DeviceContext>(0);
        String ip = null;
        String account = null;
        String passW = null;
        DeviceContext context = null;
        // Records are read in groups of eight at offsets matching encodeDeviceContext: 0 IP, 1
        // model, 2 device type, 3 account, 4 password, 5 name, 6 ID, 7 protocol. Integer division
        // drops an incomplete trailing group, so 17 lines give two devices.
        for (int i = 0; i < items.length / 8; i++) {
            ip = items[i * 8];
            account = items[i * 8 + 3];
            passW = items[i * 8 + 4];
            context = new DeviceContext(account, passW, new String[] {ip});
            // Enum valueOf throws IllegalArgumentException for an unknown name, which aborts the
            // whole decode instead of skipping the record.
            context.setDeviceModelType(ProductModelType.valueOf(items[i * 8 + 1]));
            context.setDeviceName(items[i * 8 + 5]);
            context.setDeviceType(DeviceType.getDeviceType(items[i * 8 + 2]));
            context.setDeviceID(items[i * 8 + 6]);
            context.setProtocalType(DeviceContext.ProtocalType.valueOf(items[i * 8 + 7]));
            contexts.add(context);
        }
        return contexts;
    }

    /**
     * holdLock.
     */
    public static void holdLock() {
        try {
            File lockFile = LocalResourceManager.getInstance().getFile(".lck", false);
            // Only an existing lock file is opened; nothing is created when it is absent.
            if (lockFile.exists()) {
                // The stream is kept in lockOwner rather than closed, so the file stays open for
                // the rest of the process; write(0) writes a single character with code zero.
                lockOwner = new OutputStreamWriter(new FileOutputStream(lockFile), Charset.defaultCharset());
                lockOwner.write(0);
            }
        } catch (IOException e) {
            LOGGER.error("", e);
        }
    }

    /**
     * create A task.
     *
     * @param taskKey  taskKey
     * @param ip       ip
     * @param context  context
     * @return BackgroundTask
     */
    public static BackgroundTask createDiscoveryBGTask(String taskKey, String ip, DeviceContext context) {
        // The task starts in the running state and is flagged to stay listed after completion. It
        // is registered with TaskManager before being returned, so it appears in the task list at
        // once.
        BackgroundTask task = new BackgroundTask(taskKey, BackgroundTask.State.RUNNING_NORMAL, "--", ip,
                ResourceManager.getString("TASK_TYPE_DISCOVER_ARRAY"), "--", 1, "", true, context);
        task.setRemoveOnCompleted(false);
        TaskManager.getInstance().updateTask(task);
        return task;
    }

    /**
     * createDiscoveryBGTask.
     *
     * @param taskKey taskKey
     * @param ip      ip
     * @return BackgroundTask
     */
    public static BackgroundTask createDiscoveryBGTask(String taskKey, String ip) {
        // Same as the overload above but builds the task without a device context.
        BackgroundTask task = new BackgroundTask(taskKey, BackgroundTask.State.RUNNING_NORMAL, "--", ip,
                ResourceManager.getString("TASK_TYPE_DISCOVER_ARRAY"), "--", 1, "", true);
        task.setRemoveOnCompleted(false);
        TaskManager.getInstance().updateTask(task);
        return task;
    }

    /**
     * change info.
     *
     * @param throwable throwable
     * @return String
     */
    public static String change2ErrMsg(Throwable throwable) {
        // A null throwable fails every instanceof test and gets the generic inner-error text. An
        // IsmException whose error message is null or empty yields null, so callers must handle a
        // null result. Timeouts and all other throwables map to fixed localized texts.
        String msg = null;
        if (throwable instanceof IsmException) {
            // The cast cannot fail because the instanceof test above already holds.
            IsmException ismException = CommonUtil.convertObject(throwable, IsmException.class);
            String cause = ismException.getErrorMessage();
            if (null != cause && !"".equals(cause)) {
                msg = cause;
            }
        } else if (throwable instanceof TimeoutException) {
            msg = ResourceManager.getString("SERVER_TIMEOUT_ERROR");
        } else {
            msg = ResourceManager.getString("SERVER_INNER_ERROR");
        }
        return msg;
    }

    /**
     * proxy.
     *
     * @return boolean
     */
    public static boolean isProxyMode() {
        // The run-mode text is compared ignoring case, so "proxy" and "Proxy" both count.
        return Framework.getInstance().getRunMode().equalsIgnoreCase("PROXY");
    }

    /**
     * buildTreeNode.
     *
     * @param imgName         imgName
     * @param nodeTextKey     nodeTextKey
     * @param propertypane    propertypane
     * @return IsmTreeNode
     */
    public static IsmTreeNode buildTreeNode(String imgName, String nodeTextKey, final PropertyPane propertypane) {
        // The anonymous subclass returns the caller's pane from createPropertyPane instead of
        // building a new one, and the node is keyed by that pane's device ID.
        IsmTreeNode node = new IsmTreeNode(propertypane.getDeviceID()) {

            /**
             * serialVersionUID.
             */
            private static final long serialVersionUID = 1098530417229404400L;

            @Override
            protected PropertyPane createPropertyPane() {
                return propertypane;
            }
        };
        // Icon and text are looked up as resource keys, not used literally.
        node.setIcon(ResourceManager.getImage(imgName));
        node.setNodeText(ResourceManager.getString(nodeTextKey));
        return node;
    }

    /**
     * buildCallHomeMsg.
     *
     * @param event       event
     * @param arrayId     arrayId
     * @param address     address
     * @param clientName  clientName
     * @return String
     */
    public static String buildCallHomeMsg(Event event, String arrayId, String address, String clientName) {
        // The JSON is assembled by hand: arrayId "A1", event name "X", address "a" and clientName
        // "c" give
        // {"version":"1.0","properties":{"SN":"A1","status":"X","address":"a","clientName":"c"}}.
        // Values go in unescaped, so they must not contain quotes or backslashes, and a null
        // argument appears as the text null inside quotes.
        String ret = "";
        StringBuffer buf = new StringBuffer();
        buf.append('{');
        buf.append("\"version\":\"1.0\",");
        buf.append("\"properties\":");
        buf.append('{');
        buf.append("\"SN\":");
        buf.append("\"" + arrayId + "\",");
        buf.append("\"status\":");
        buf.append("\"" + event.getName() + "\",");
        buf.append("\"address\":");
        buf.append("\"" + address + "\",");
        buf.append("\"clientName\":");
        buf.append("\"" + clientName + "\"");
        buf.append('}');
        buf.append('}');

        ret = buf.toString();
        return ret;
    }

    /**
     * getDeviceName.
     *
     * @param deviceId device id
     * @return the device name
     */
    public static String getDeviceName(String deviceId) {
        // Returns "" for a null ID, an unknown device or a null name, so the result is never null.
        String devicename = "";
        if (null != deviceId) {
            Launcher launcher = LauncherManager.getInstance().getLauncher(deviceId);
            if (launcher == null) {
                return devicename;
            }
            devicename = launcher.getDeviceName();
        }

        return devicename == null ? "" : devicename;
    }

    /**
     * checkUserLevel.
     *
     * @param deviceId       device id
     * @param minUserLevel   minUserLevel
     * @return reason
     */
    public static String checkUserLevel(String deviceId, User.Level minUserLevel) {
        // A null level or ID means no restriction. The contract is null for allowed and a
        // localized reason text for refused.
        if (null == minUserLevel || null == deviceId) {
            return null;
        }
        String reason = null;
        // The launcher is used without a null check, so deviceId must belong to a registered
        // device.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceId);
        User user = launcher.getDeviceContext().getCurrentUser();
        User.Level level = user.getLevel();
        // A lower numeric value means more privilege: access is refused only when the user's value
        // exceeds the required one, and a null user level passes. Reason texts exist only for
        // Admin and SuperAdmin minimums; any other minimum yields null even for a user below it.
        if (null != level && level.getValue() > minUserLevel.getValue()) {
            if (minUserLevel == User.Level.Admin) {
                // Devices of type N8000 get their own wording for the same refusal.
                if (DeviceType.N8000.equals(launcher.getDeviceContext().getDeviceType())) {
                    reason = ResourceManager.getString("N8000_USER_TYPE_NOT_ABOVE_STORAGE");
                } else {
                    reason = ResourceManager.getString("USER_TYPE_NOT_ABOVE_ADMINISTRATOR");
                }
            } else if (minUserLevel == User.Level.SuperAdmin) {
                if (DeviceType.N8000.equals(launcher.getDeviceContext().getDeviceType())) {
                    reason = ResourceManager.getString("N8000_USER_TYPE_NOT_ABOVE_SYSTEM_ADMIN");
                } else {
                    reason = ResourceManager.getString("USER_TYPE_NOT_ABOVE_SUPERADMIN");
                }
            }
        }
        return reason;
    }

    /**
     * checkProductSpeciality.
     *
     * @param deviceId       device id
     * @param ps             product speciality
     * @return reason
     */
    public static String checkProductSpeciality(String deviceId, ProductSpeciality ps) {
        // A null feature or ID means nothing to check. Otherwise the device must have a launcher,
        // because it is used without a null check.
        if (null == ps || null == deviceId) {
            return null;
        }
        String reason = null;
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceId);
        boolean support = launcher.isSupportSpeciality(ps);
        if (!support) {
            reason = ResourceManager.getString("DEVICE_NOT_SUPPORT_OPERATION");
        }
        return reason;
    }

    /**
     * getSupportUserLevel.
     *
     * @return supported user level
     */
    public static List<User.Level> getSupportUserLevel() {
        // The USER_LEVEL resource must hold comma-separated integers: "2, 3" gives
        // [User.Level.valueOf(2), User.Level.valueOf(3)] in that order. Entries are trimmed, and a
        // non-numeric entry throws NumberFormatException.
        String[] supportUserLevel = ResourceManager.getString("USER_LEVEL").split(",");
        ArrayList<User.Level> userTypes = new ArrayList<User.Level>(0);
        int l = 0;
        User.Level type = null;
        for (String level : supportUserLevel) {
            l = Integer.parseInt(level.trim());
            type = User.Level.valueOf(l);
            userTypes.add(type);
        }
        return userTypes;
    }

    /**
     * logout.
     *
     * @param launcher        launcher
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void logout(final Launcher launcher) {
        // The stop runs on AsyncExcutor, so logout returns at once and gives the caller no
        // completion signal and no error.
        Callable<Object> task = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                launcher.stop();
                return null;
            }
        };

        AsyncExcutor.execute(new Callable[] {task});
    }

    /**
     * exitSystem.
     */
    public static void exitSystem(boolean saveDeviceInfo) {
        // Order matters: the logout thread starts first, then the 30-second watchdog, then the
        // progress dialog on the main frame. Whichever thread finishes first calls
        // Utils.exitSystem, so the process ends within about 30 seconds even when stopping
        // launchers hangs.
        dealPreExit(saveDeviceInfo);
        dealExit();
        ProgressDialog dialog = new ProgressDialog(Framework.getInstance().getMainFrame());
        dialog.setVisible(true);
    }

    /**
     * dealExit.
     */
    // CHECKSTYLE:OFF
    @SuppressWarnings("deprecation")
    private static void dealExit() {
        Thread exitThread = new Thread() {
            @Override
            public void run() {

                try {
                    Thread.currentThread().setName("exit ISM");
                    // A fixed 30-second grace period for logout. If the sleep is interrupted the
                    // error is logged, and the finally block still calls Utils.exitSystem because
                    // finally runs despite the return in catch.
                    sleep(30 * 1000);
                } catch (Throwable e) {
                    LOGGER.error("exit exception! ", e);
                    return;
                } finally {
                    // exit ISM
                    Utils.exitSystem();
                }
            }
        };

        exitThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LOGGER.error("Uncaught excetion on thread " + t.getName(), e);
            }
        });
        // This name applies only until run starts, because run renames the thread first.
        exitThread.setName("CommonUtil-Thread-2");
        exitThread.start();
    }

    /**
     * dealPreExit.
     */
    // CHECKSTYLE:OFF
    @SuppressWarnings("deprecation")
    private static void dealPreExit(boolean saveDeviceInfo) {
        Thread logoutThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().setName("logout before exit ISM");
                    LOGGER.error("start logout>>>>>>>>");
                    // With saveDeviceInfo the current contexts are saved while launchers are still
                    // running. Otherwise an empty list is passed, which makes
                    // saveDiscoveriedDevice schedule the history file for deletion.
                    if (saveDeviceInfo) {
                        LauncherManager launcherManager = LauncherManager.getInstance();

                        // save the device list info
                        List<DeviceContext> deviceList = launcherManager.getDeviceContexts();
                        CommonUtil.saveDiscoveriedDevice(deviceList);
                    } else {
                        CommonUtil.saveDiscoveriedDevice(new ArrayList<DeviceContext>(0));
                    }

                    // stop All Devices for logout
                    LauncherManager.getInstance().stopAllLauncher();
                    // Launchers are stopped only after history has been saved, so the saved
                    // contexts reflect the state before shutdown.
                    LOGGER.error("<<<<<<<<<<<end logout");
                } catch (Throwable e) {
                    // A failure skips the rest of logout but still reaches Utils.exitSystem in
                    // finally.
                    LOGGER.error("logout exception! ", e);
                    return;
                } finally {
                    // exit ISM
                    Utils.exitSystem();
                }
            }
        };

        logoutThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                LOGGER.error("Uncaught error on sub thread: ", e);
            }
        });
        logoutThread.setName("CommonUtil-Thread-1");
        logoutThread.start();
    }

    /**
     * @param clazz          clazz
     * @param name           name
     * @param parameterTypes parameterTypes
     * @return Method
     * @throws NoSuchMethodException NoSuchMethodException
     * @Title getMethod
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Method method = null;
        try {
            // An exact public lookup, including inherited methods, is tried first; only when it
            // fails does the compatible-parameter search run.
            method = clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException ex) {
            method = getMethodBy(clazz, name, parameterTypes);
        }
        if (null == method) {
            // Both lookups failed; the message is the class name and method name joined by a dot.
            throw new NoSuchMethodException(clazz.getName() + "." + name);
        }
        return method;
    }

    private static Method getMethodBy(Class<?> clazz, String name, Class<?>... parameterTypes) {
        // getMethods returns public methods, inherited ones included, in no particular order, so
        // among several compatible overloads the first one met wins with no ranking.
        Method[] methods = clazz.getMethods();
        Class<?>[] curParameterTypes = null;
        Class<?> parameterType = null;
        Class<?> curParameterType = null;
        for (Method curMethod : methods) {
            curParameterTypes = curMethod.getParameterTypes();
            if (!curMethod.getName().equals(name)) {
                continue;
            } else if (curParameterTypes.length == parameterTypes.length) {
                for (int i = 0; i < parameterTypes.length; i++) {
                    parameterType = parameterTypes[i];
                    curParameterType = curParameterTypes[i];
                    if (curParameterType.isAssignableFrom(parameterType)) {
                        if (i == parameterTypes.length - 1) {
                            return curMethod;
                        }
                        continue;
                    }
                    // The first incompatible position abandons this method and moves to the next
                    // candidate.
                    break;
                }
            }
        }
        return null;
    }

    /**
     * closeLogs close info logs.
     */
    public static void closeLogs() {
        // Only sets the system property; any effect depends on the code that reads it.
        System.setProperty("ENABLE_RESOURCE_LOG", "true");
    }

    /**
     * stopMonitorCallback.
     *
     * @param  deviceIDs             deviceIDs
     * @param  stopMonitorCallback   stopMonitorCallback
     */
    public static void stopMonitorDevice(String[] deviceIDs, IMsgCallback stopMonitorCallback) {
        Frame frame = Framework.getInstance().getMainFrame();

        String desc = ResourceManager.getString("DELETE_ARRAY_WARNING_DIALOG_TIP");
        // If the user declines, no message is posted and stopMonitorCallback is never invoked.
        if (ConfirmDialog.showDialog(frame, ConfirmDialog.Level.INFO, desc, "", "")) {
            IsmMsg msg = IsmMsgManager.getInstance().buildMsg("MSG_DELETE_DEVICE");
            // The whole ID array goes under a single property, so one message covers every device.
            msg.setProperty("DEVICE_ID", deviceIDs);

            final ProgressDialog progressDialog = new ProgressDialog(frame);

            // The wrapper disposes the progress dialog first, so the caller's callback always runs
            // after the dialog is gone; stopMonitorCallback must be non-null because it is called
            // without a check.
            IMsgCallback wraper = new IMsgCallback() {
                @Override
                public void processMsgEnd(IsmMsg ismMsg) {
                    progressDialog.dispose();
                    stopMonitorCallback.processMsgEnd(ismMsg);
                }
            };

            // Posting happens before the dialog is shown, so the request is already under way when
            // setVisible is called.
            IsmMsgManager.getInstance().postAsyncMsg(msg, wraper);
            progressDialog.setVisible(true);
        }
    }

    /**
     * getDeviceContext
     *
     * @param deviceID the device id
     * @return the device contexts
     */
    public static DeviceContext getDeviceContext(String deviceID) {
        // Returns null for a device without a launcher.
        Launcher launcher = getLauncher(deviceID);
        if (null != launcher) {
            return launcher.getDeviceContext();
        }
        return null;
    }

    /**
     * get the enable module Name.
     *
     * @param moduleName moduleName
     * @return boolean
     */
    public static boolean isModuleEnable(String moduleName) {
        // A null or empty name reports false without reading any property.
        if (moduleName == null || "".equals(moduleName)) {
            return false;
        }
        // The property named by moduleName acts as a switch: when absent it defaults to "false"
        // and the result is true; only "true" in any case gives false.
        return !Boolean.valueOf(Framework.getInstance().getStrProperty(moduleName, "false"));
    }

    /**
     * get the enable module Name.
     *
     * @param context context
     * @param type    type
     * @throws IsmException e
     */
    public static void compareDeviceType(DeviceContext context, DeviceType type) throws IsmException {
        String errMsg = null;
        // A null type records the error but does not return, so the family checks below still run
        // with null.
        if (null == type) {
            errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
        }
        DeviceType oldType = context.getDeviceType();

        // A switch between the VIS series and a non-VIS type is rejected in either direction,
        // while two types in the same family pass; every branch sets the same message.
        if (DeviceType.isVISSerias(type) && !DeviceType.isVISSerias(oldType)) {
            errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
        }
        if (DeviceType.isVISSerias(oldType) && !DeviceType.isVISSerias(type)) {
            errMsg = ResourceManager.getString("LOAD_DEVICE_TYPE_FAILED");
        }

        if (null != errMsg) {
            throw new IsmException(errMsg);
        }
    }

    /**
     * list copy.
     *
     * @param aList   aList
     * @param <T>     T
     * @return        List
     */
    public static <T> List<T> listCopy(List<T> aList) {
        // Always returns a new list, empty for null or empty input; elements are shared with the
        // source, not copied.
        List<T> clone = new ArrayList<T>(0);
        if (Utils.isNullList(aList)) {
            return clone;
        }
        clone.addAll(aList);
        return clone;
    }

    /**
     * get start mode.
     *
     * @return VIS used
     */
    public static boolean isV2Integrated() {
        // Same launch-property test as isV2IntegratedN8000, but true only when -devicetype is
        // absent or differs from N8000's name.
        boolean debug = Boolean.valueOf(Framework.getInstance().getStrProperty("DEBUG_ISM"));
        if (debug) {
            return false;
        }
        String name = Framework.getInstance().getStrProperty("-account");
        String password = Framework.getInstance().getStrProperty("-password");
        String ip = Framework.getInstance().getStrProperty("-ip");
        String deviceType = Framework.getInstance().getStrProperty("-devicetype");
        if ((name != null) && (password != null) && (ip != null)) {
            if (!DeviceType.N8000.name().equals(deviceType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * checkImportFileSize.
     *
     * @param file file
     * @param thresholdSize thresholdSize
     * @param threshold threshold
     * @return error message
     */
    public static String checkImportFileValid(File file, long thresholdSize, String threshold) {
        // A null file means nothing to check and gives no error.
        if (null == file) {
            return null;
        }
        // check import file size
        if (file.length() > thresholdSize) {
            // thresholdSize is compared with file.length in bytes, and threshold is used only as
            // text in the message. File.length returns 0 for a missing file, so a nonexistent file
            // passes.
            return ResourceManager.getStringWithParams("IMPORT_FILE_SIZE_ERROR", new String[] {threshold});
        }
        return null;
    }

    /**
     * check DeviceSpecialty.
     *
     * @param deviceID name
     * @return boolean
     */
    public static boolean isTSeriesUnitary(String deviceID) {
        // An unknown device reports false instead of failing.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        if (null != launcher) {
            return launcher.isSupportSpeciality(ProductSpeciality.T_SERIES_UNITARY);
        }
        return false;
    }

    /**
     * getRole TableDisplay.
     *
     * @param bean bean
     * @return String
     */
    public static String getRoleTableDisplay(Boolean bean) {
        // Three-way mapping: null gives "--", true the primary-role text, false the secondary-role
        // text.
        String str = "--";
        if (null != bean) {
            if (bean.booleanValue()) {
                str = ResourceManager.getString("PROPERTYPANE_HYPERMIRRORS_ISPRIMARY");
            } else {
                str = ResourceManager.getString("PROPERTYPANE_HYPERMIRRORS_ISSECOND");
            }
        }
        return str;
    }

    /**
     * check is it security.
     *
     * @param passwordStr password
     * @param accountStr  account
     * @param isPrivilege isPrivilege
     * @return success or failed
     */
    @SuppressWarnings("unused")
    public static boolean checkPasswordSecurity(String passwordStr, String accountStr, boolean isPrivilege) {
        Assert.notNullStr(passwordStr);
        boolean isSucess = false;
        // accountStr must be non-null, since StringBuffer(null) throws NullPointerException.
        // reverse works in place, so "admin" yields "nimda".
        StringBuffer strBuffer = new StringBuffer(accountStr);
        StringBuffer strReverseBuffer = strBuffer.reverse();
        String accountReverseStr = strReverseBuffer.toString();
        // The minimum length is 6 for normal accounts and 8 for privileged ones: a six-character
        // password passes the first check but fails the second.
        if (!isPrivilege && (passwordStr.length() < 6)) {
            return isSucess;
        }
        if (isPrivilege && (passwordStr.length() < 8)) {
            return isSucess;
        }
        // At least two character classes are required; see isContainAppointLetter.
        if (!isContainAppointLetter(passwordStr)) {
            return isSucess;
        }
        // A password equal to the account name or to its reverse is refused: for account "admin",
        // both "admin" and "nimda" fail. The comparison is case-sensitive, so "Admin" is not equal
        // to "admin".
        if (accountReverseStr.equals(passwordStr) || passwordStr.equals(accountStr)) {
            return isSucess;
        }

        isSucess = true;
        return isSucess;
    }

    /**
     * Classes are counted in order: lowercase, uppercase, then digits and the punctuation set, the
     * last two tested only while fewer than two have been found. "abc1" counts lower and digit, so
     * true; "abcdef" counts one, so false; "ABCdef" reaches two without testing digits.
     */
    private static boolean isContainAppointLetter(String passwordStr) {
        int fitNum = 0;
        if (checkRegex(passwordStr, ".*[a-z]{1}.*")) {
            fitNum++;
        }
        if (checkRegex(passwordStr, ".*[A-Z]{1}.*")) {
            fitNum++;
        }
        if (fitNum <= 1) {
            if (checkRegex(passwordStr, ".*[0-9]{1}.*")) {
                fitNum++;
            }
        }
        if (fitNum <= 1) {
            if (checkRegex(passwordStr, ".*[`~!@#$%^&*()-//_//=+\\\\|\\[{}\\];:'\",<\\.>/? ]{1}.*")) {
                fitNum++;
            }
        }
        return fitNum >= 2;
    }

    private static boolean checkRegex(String checkStr, String regexStr) {
        // The pattern is compiled on each call. matches() must cover the whole string, which is
        // why callers wrap their character class in ".*".
        Pattern pattern = Pattern.compile(regexStr);
        Matcher matcher = pattern.matcher(checkStr);
        return matcher.matches();
    }

    /**
     * check operation is safe when float/unfloat disk/pool, create lun, create file system, hop operations.
     *
     * @param  parent                     parent
     * @param  deviceID                   deviceID
     * @return Boolean                    Boolean
     */
    public static boolean checkSystem(Window parent, String deviceID) {
        // The device must have a launcher, since it is used without a null check.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        String result = launcher.checkSystemStatus(deviceID);
        // The status check runs before the user-level check, so its message is the one shown when
        // both would fail; without a parent no dialog appears, but false is still returned.
        if (null != result) {
            if (null != parent) {
                DialogUtils.showErrorDialog(parent, result);
            }
            return false;
        }
        result = checkUserLevel(deviceID, User.Level.Admin);
        if (null != result) {
            if (null != parent) {
                DialogUtils.showErrorDialog(parent, result);
            }
            return false;
        }
        return true;
    }

    /**
     * getBlankByLan.
     *
     * @return String
     */
    public static String getBlankByLan() {
        // Only an exact "en" language gets a separating space; every other language joins words
        // with nothing between them.
        if (ResourceManager.getLocale().getLanguage().equals("en")) {
            return " ";
        }
        return "";
    }

    /**
     * caseObject to String.
     *
     * @param obj  Object
     * @return String
     */
    @SuppressWarnings("boxing")
    public static String castObject2String(Object obj) {
        // Only Integer, Long, Double and Float are printed; any other type, String included, gives
        // "--": 42 gives "42" while "abc" gives "--".
        if (obj != null) {
            if (obj instanceof Integer) {
                // Integer.MIN_VALUE is treated like null and shown as "--".
                if (((Integer) obj).intValue() != Integer.MIN_VALUE) {
                    return obj.toString();
                }
            } else if (obj instanceof Long) {
                // Long.MIN_VALUE and 4294967295 both give "--"; any other long is printed, so
                // 4294967294 gives "4294967294".
                if (((Long) obj).longValue() != Long.MIN_VALUE && ((Long) obj).longValue() != 4294967295L) {
                    return obj.toString();
                }
            } else if (obj instanceof Double) {
                // Double and Float are compared by exact equality with their fixed constants, so
                // any nearby value is printed normally.
                if (((Double) obj).doubleValue() != -9.223372036854776E18) {
                    return obj.toString();
                }
            } else if (obj instanceof Float) {
                if (((Float) obj).floatValue() != -9.223372E18F) {
                    return obj.toString();
                }
            }
        }
        return "--";
    }

    /**
     * handle i18n name for limit chs.
     *
     * @param validateTip validateTip
     * @param inputName   inputName
     * @return String
     */
    public static String handleInputName(String validateTip, String inputName) {
        // Only an English locale with both strings non-empty is adjusted; every other case returns
        // inputName unchanged.
        if (ResourceManager.getLocale().getLanguage().equals("en") && !Utils.isNullStr(inputName)
                && !Utils.isNullStr(validateTip)) {
            // The first letter's case follows the placeholder's position: tip "{0} is invalid"
            // with "file system" gives "File system", and tip "The {0} is invalid" gives "file
            // system". Names whose first word is all capitals, such as "ABC group", are left
            // alone.
            if (isNeedTransfer(inputName)) {
                // insert name at first position
                if (validateTip.indexOf("{0}") == 0) {
                    return inputName.substring(0, 1).toUpperCase(Locale.ENGLISH) + inputName.substring(1);
                } else {
                    return inputName.substring(0, 1).toLowerCase(Locale.ENGLISH) + inputName.substring(1);
                }
            }
        }
        return inputName;
    }

    /**
     * addNamedComponent.
     *
     * @param component   component
     * @param value       value
     */
    public static void addComponent(Container component, Object value) {
        // Hashtable throws NullPointerException for a null key or value, and the entry keeps the
        // container reachable until removeComponent.
        CONTAINERS.put(component, value);
    }

    /**
     * removeNamedComponent.
     *
     * @param component   component
     */
    public static void removeComponent(Container component) {
        CONTAINERS.remove(component);
    }

    /**
     * Set component names recursively.
     *
     * @param container container
     */
    public static void setName(Container container) {
        if (null == container) {
            return;
        }
        // Each call gets a fresh counter, so numbering restarts at 1 for every top-level container
        // passed in.
        setName(container, new HashMap<Class<?>, Integer>(0));
    }

    /**
     * setName.
     *
     * @param container container
     * @param counter counter
     */
    private static void setName(Container container, Map<Class<?>, Integer> counter) {
        // Recognized types are named. An unrecognized container such as a JScrollPane stays
        // unnamed, but its children are still visited below.
        boolean isValidType = checkContainerType(container);
        if (isValidType) {
            Class<?> clazz = container.getClass();
            // The counter is shared across the whole tree: the first JButton found becomes
            // "JButton_1" and the next one anywhere "JButton_2". Anonymous classes have an empty
            // simple name and so become "_1", "_2".
            if (!counter.containsKey(clazz)) {
                counter.put(clazz, 0);
            }
            int count = counter.get(clazz);
            count++;
            counter.put(clazz, count);
            String name = container.getClass().getSimpleName() + "_" + count;
            container.setName(name);
            // Labels, buttons, text components, combo boxes, tables and lists are named but their
            // children are not visited.
            if (!(container instanceof Dialog || container instanceof Frame || container instanceof Window
                    || container instanceof JPanel || container instanceof JTabbedPane)) {
                // not complex, no need to iterate child components
                return;
            }
        }
        // Only JComponent children are recursed into; plain AWT children are skipped.
        Component[] children = container.getComponents();
        JComponent jc = null;
        for (Component comp : children) {
            if (comp instanceof JComponent) {
                jc = (JComponent) comp;
                // recursively
                setName(jc, counter);
            }
        }
    }

    /**
     * checkContainerType.
     *
     * @param container container
     * @return boolean
     */
    private static boolean checkContainerType(Container container) {
        // These three groups together are the types that setName names; a type added here is named
        // but not descended into unless also listed in setName's container test.
        boolean isControl = container instanceof JLabel || container instanceof AbstractButton
                || container instanceof JTextComponent || container instanceof JComboBox;

        boolean isWindowOrPanel = container instanceof Dialog || container instanceof Frame || container instanceof Window
                || container instanceof JPanel;

        boolean isTableListOrTabs = container instanceof JTable || container instanceof JList || container instanceof JTabbedPane;

        return isControl || isWindowOrPanel || isTableListOrTabs;
    }

    /**
     * judge needTransfer.
     *
     * @param inputName inputName
     * @return boolean
     */
    private static boolean isNeedTransfer(String inputName) {
        if (Utils.isNullStr(inputName)) {
            return false;
        }
        // Only the first space-separated word decides: "ABC group" gives "ABC", which matches
        // [A-Z]*, so no change. A leading space makes the first word empty, which also matches, so
        // " name" is left alone.
        String name = inputName.split(" ")[0];
        return !checkRegex(name, "[A-Z]*");
    }

    /**
     * Whether the IPv4 address is empty.
     *
     * @param ip ip
     * @return boolean
     */
    public static boolean isNullIPv4Address(String ip) {
        if (ip == null) {
            return true;
        }
        char ch = '0';
        for (int i = 0; i < ip.length(); i++) {
            ch = ip.charAt(i);
            if (ch != ' ' && ch != '.') {
                return false;
            }
        }
        return true;
    }

    /**
     * getTimeZones.
     *
     * @return HashMap<String, TimeZone>
     */
    public static HashMap<String, TimeZone> getTimeZones() {
        Collection<Launcher> launchers = LauncherManager.getInstance().getAllLauncher();
        HashMap<String, TimeZone> timeZones = new HashMap<String, TimeZone>(0);
        Collection<Launcher> sublaunchers = null;
        for (Launcher launcher : launchers) {
            // Keys are device IDs. Sub-launchers are added after their parent, so an ID that
            // appears twice keeps the zone put last.
            timeZones.put(launcher.getDeviceID(), launcher.getDeviceTimeZone());
            sublaunchers = launcher.getSubLaunchers();
            if (null != sublaunchers) {
                for (Launcher sublauncher : sublaunchers) {
                    timeZones.put(sublauncher.getDeviceID(), sublauncher.getDeviceTimeZone());
                }
            }
        }
        return timeZones;
    }

    /**
     * addStopDeviceIDs.
     *
     * @param deviceIDs deviceIDs
     */
    public static void addStopDeviceIDs(String[] deviceIDs) {
        // A null array throws NullPointerException; repeated IDs are stored again, not merged.
        for (String deviceID : deviceIDs) {
            STOPDEVICEIDS.add(deviceID);
        }
    }

    /**
     * check the system is xve.
     *
     * @param  deviceID       deviceID
     * @return boolean        boolean
     */
    public static boolean isXVEDevice(String deviceID) {
        Launcher launcher = getLauncher(deviceID);
        if (null != launcher) {
            // DeviceType.C3 is what identifies this device kind; an unknown device gives false.
            return launcher.getDeviceContext().getDeviceType() == DeviceType.C3;
        }
        return false;
    }

    /**
     * check the system is xve.
     *
     * @return boolean        boolean
     */
    public static boolean isXVEDevice() {
        // Only the first launcher in getAllLauncher's order decides, and an empty list gives
        // false.
        List<Launcher> listLauncher = LauncherManager.getInstance().getAllLauncher();
        if (!listLauncher.isEmpty()) {
            return listLauncher.get(0).getDeviceContext().getDeviceType() == DeviceType.C3;
        }
        return false;
    }

    /**
     * getNasDeviceIDByArrayID.
     *
     * @param  arrayID     arrayID
     * @return String      String
     */
    public static String getNasDeviceIDByArrayID(String arrayID) {
        // Returns the first sub-device ID, or null when the array is unknown or has no
        // sub-devices.
        Launcher launcher = getLauncher(arrayID);
        if (null != launcher) {
            List<String> subDeviceIDs = launcher.getSubDeviceIDs();
            if (!subDeviceIDs.isEmpty()) {
                return subDeviceIDs.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * showMultDeviceType.
     *
     * @param  arrayID     arrayID
     * @return boolean     boolean
     */
    public static boolean showMultDeviceType(String arrayID) {
        // True exactly when the array has at least one sub-device.
        return null != getNasDeviceIDByArrayID(arrayID);
    }

    /**
     * removeStopDeviceIDs.
     */
    public static void removeStopDeviceIDs() {
        STOPDEVICEIDS.clear();
    }

    /**
     * getStopDeviceIDs.
     *
     * @return List<String>
     */
    public static List<String> getStopDeviceIDs() {
        // The live synchronized list is returned, not a copy. Per the Collections.synchronizedList
        // contract, iterating it needs synchronized(list), and changes made through it affect
        // every caller.
        return STOPDEVICEIDS;
    }

    /**
     * get GMT time String.
     * Milliseconds from January 1, 1970.
     *
     * @param deviceID deviceID
     * @param gmtTimeInMS gmt time(ms)
     * @return String
     */
    public static synchronized String gmtToString(String deviceID, long gmtTimeInMS) {
        Date date = new Date(gmtTimeInMS);
        // An unknown device falls back to the JVM default zone. Both overloads are static
        // synchronized and share the class lock, so they never run at the same time.
        TimeZone timeZone = TimeZone.getDefault();
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        if (launcher != null) {
            timeZone = launcher.getDeviceTimeZone();
        }
        return TimeUtil.gmtToString(date, timeZone);
    }

    /**
     * get GMT time String.
     *
     * @param gmtTime gmt time
     * @param deviceID device ID
     * @return String
     */
    public static synchronized String gmtToString(Date gmtTime, String deviceID) {
        // Unlike the other overload, an unknown device throws IsmException. It is thrown without a
        // throws clause, which the compiler allows only for an unchecked exception.
        Launcher launcher = LauncherManager.getInstance().getLauncher(deviceID);
        if (null != launcher) {
            return TimeUtil.gmtToString(gmtTime, launcher.getDeviceTimeZone());
        } else {
            throw new IsmException("Can't find launch by deviceID:" + deviceID);
        }
    }

    /**
     * compatible X8000V1.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isN8000V1(DeviceContext context) {
        // Only the N8000 device type qualifies. The base model type always counts; the other
        // listed model type counts only when its product version is null or lacks the "V200"
        // marker.
        if (DeviceType.N8000 != context.getDeviceType()) {
            return false;
        }
        if (context.getDeviceModelType() == ProductModelType.N8000) {
            return true;
        }

        if (context.getDeviceModelType() == ProductModelType.N8300) {
            if (context.getProductVersion() == null || !context.getProductVersion().contains("V200")) {
                return true;
            }
        }
        return false;
    }

    /**
     * isN8000Simple.
     *
     * @return boolean
     */
    public static boolean isNas() {
        // Decided from the -devicetype launch property alone, not from any connected device.
        return DeviceType.N8000.name().equals(Framework.getInstance().getStrProperty("-devicetype"));
    }

    /**
     * getShowTimeZoneValue.
     *
     * @return String
     */
    public static String getShowTimeZoneValue(TimeZone timeZone) {
        // Builds text such as "UTC+08:00(Asia/Shanghai)". If offset conversion throws, the "UTC"
        // prefix is kept and the zone ID is still appended.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("UTC");
            sb.append(convertTimezoneOffset(timeZone));
        } catch (Exception e) {
            LOGGER.error("convert rawOffset error!");
        }
        sb.append('(');
        sb.append(timeZone.getID());
        sb.append(')');
        return sb.toString();
    }

    /**
     * offset string type convert.
     *
     * @param timeZone timeZone
     * @return String
     */
    public static String convertTimezoneOffset(TimeZone timeZone) {
        StringBuilder returnStr = new StringBuilder();
        // getRawOffset is the standard offset in milliseconds and ignores daylight saving time.
        float rawOffsetF = timeZone.getRawOffset();
        // Hours are rounded to two decimals, half up: 19800000 ms / 3600000 = 5.5, giving 330
        // minutes and "+05:30"; -12600000 gives -3.5 and "-03:30"; 0 gives "+00:00".
        BigDecimal bigDecimal = new BigDecimal(rawOffsetF / 3.6E06);
        float rawOffset = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        // Minutes come from the absolute value and the sign is written separately, so negative
        // offsets split cleanly into hour and minute.
        int offsetMinit = (int) (Math.abs(rawOffset) * 60);
        int minit = offsetMinit % 60;
        int hour = offsetMinit / 60;
        if (0 > rawOffset) {
            returnStr.append('-');
        } else {
            returnStr.append('+');
        }
        // Hour and minute are zero-padded to two digits; an hour of 10 or more prints as is, as in
        // "+10:00".
        if (hour < 10) {
            returnStr.append('0');
        }
        returnStr.append(hour);
        returnStr.append(':');
        if (minit < 10) {
            returnStr.append('0');
        }
        returnStr.append(minit);
        return returnStr.toString();
    }

    /**
     * Verify whether the specified product features are supported.
     *
     * @param deviceID deviceID
     * @param productSpeciality productSpeciality
     * @return true: is supported; false: not supported or deviceID equals null
     */
    public static boolean isSupportProductSpeciality(String deviceID, ProductSpeciality productSpeciality) {
        // An unknown device reports false instead of failing.
        Launcher launcher = getLauncher(deviceID);
        if (null != launcher) {
            return launcher.isSupportSpeciality(productSpeciality);
        }
        return false;
    }

    /**
     * check whether NAS added can support LUN2NAS or not
     *
     * @param deviceID the deviceID of NAS
     * @return  true: supporting LUN2NAS; false: not supported
     */
    public static boolean isSupportLun2Nas(String deviceID) {
        // A null ID returns false before any launcher lookup.
        if (null == deviceID) {
            return false;
        }
        return isSupportProductSpeciality(deviceID, ProductSpeciality.FILE_ENGINE_NODE);
    }

    /**
     * Get the language supported by the current system.
     *
     * @param localeStr Incoming locale string.
     * @return Simplified Chinese for "zh" locales, English otherwise, or null if localeStr is null.
     */
    public static Locale getAvailableLocale(String localeStr) {
        if (null != localeStr) {
            // Any string starting with "zh" in any case, such as "ZH_TW", maps to Simplified
            // Chinese; everything else, "fr_FR" for example, maps to English.
            if (localeStr.toLowerCase(ResourceManager.getLocale()).startsWith("zh")) {
                return Locale.SIMPLIFIED_CHINESE;
            } else {
                return Locale.ENGLISH;
            }
        } else {
            return null;
        }
    }

    /**
     * getLanguageSet.
     *
     * @param ismArg  ismArg
     * @return language String
     */
    public static String getLanguageSet(String ismArg) {
        if (ismArg != null) {
            // Parses text like "-x=1;-language=zh-CN" into "zh_CN". Only pairs with exactly one
            // "=" are considered, the first -language pair wins, and null comes back when it is
            // absent or ismArg is null.
            String[] argv = ismArg.split(";");
            for (String str : argv) {
                String[] strs = str.split("=");
                if (strs.length == 2) {
                    if ("-language".equals(strs[0])) {
                        return strs[1].replaceAll("-", "_");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check string parameter.
     *
     * @param strParam string parameter
     * @throws IsmException IsmException
     */
    public static void checkStringParameter(String strParam) throws IsmException {
        // Null and "" both fail with the same fixed error code.
        if (null == strParam || "".equals(strParam)) {
            LOGGER.error("Parameter is invalid");
            throw new IsmException(16806405L);
        }
    }

    /**
     * Check object parameter.
     *
     * @param objParam object parameter
     * @throws IsmException IsmException
     */
    public static void checkObjectParameter(Object objParam) throws IsmException {
        // Rejects only null; an empty string or collection passes.
        if (null == objParam) {
            LOGGER.error("Parameter is null");
            throw new IsmException(16806405L);
        }
    }

    /**
     * Format normal string. If original string is null, return "--"
     *
     * @param targetStr original string
     * @return targetStatus
     */
    public static String formatCommonString(String targetStr) {
        // Null and "" both display as "--"; whitespace-only text is returned unchanged.
        if (null == targetStr || "".equals(targetStr)) {
            return "--";
        }
        return targetStr;
    }

    /**
     * Get license function feature type to show.
     *
     * @param deviceID deviceID
     * @param hvsFeature hvsFeature
     * @param xveFeature xveFeature
     * @return Feature type for XVE
     */
    public static Type.LicenseFuncFeatureType getShowLicenseFeature(String deviceID,
            Type.LicenseFuncFeatureType hvsFeature, Type.LicenseFuncFeatureType xveFeature) {
        return xveFeature;
    }

    /**
     * compare password len with max len.
     *
     * @param ismPasswordField  ismPasswordField
     * @param password  password
     * @return true if String length is more than MaxValidRestrict
     */
    public static boolean isPasswordMoreThanMaxValu(IsmPasswordField ismPasswordField, String password) {
        // True only when strictly longer than the limit, so equal length returns false; password
        // must be non-null.
        return ismPasswordField.getMaxValidRestrict() < password.length();
    }

    /**
     * Substring "UTF8" String.
     *
     * @param text text
     * @param length length
     * @return substring string
     */
    public static String substring(String text, int length) {
        // Null gives "--". Each char's UTF-8 byte count is added, stopping before the first char
        // that would pass the limit: "ab中" with length 4 counts a=1 and b=2, then 中 adds 3 to
        // reach 5 > 4, giving "ab"; a length of 0 or less gives "".
        if (null == text) {
            return "--";
        }
        StringBuilder sb = new StringBuilder();
        int currentLength = 0;
        try {
            for (char c : text.toCharArray()) {
                currentLength += String.valueOf(c).getBytes("UTF8").length;
                if (currentLength > length) {
                    break;
                }
                sb.append(c);
                // CHECKSTYLE:ON
            }
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("UnsupportedEncodingException", e);
        }
        return sb.toString();
    }

    /**
     * Groups the added NEX and XVE devices by device type.
     *
     * @return  Nas and XVE Device.
     */
    public static Map<DeviceType, List<DeviceContext>> getSystemXveAndNexDevices() {
        // The map always holds both the NEX and C3 keys, possibly with empty lists; contexts of
        // any other type are dropped.
        Map<DeviceType, List<DeviceContext>> deviceContextMaps = new HashMap<DeviceType, List<DeviceContext>>(0);
        List<DeviceContext> allDeviceContexts = LauncherManager.getInstance().getAllDeviceContexts();
        List<DeviceContext> nexDeviceContexts = new ArrayList<DeviceContext>(0);
        List<DeviceContext> xveDeviceContexts = new ArrayList<DeviceContext>(0);

        DeviceType deviceType = null;
        for (DeviceContext deviceContext : allDeviceContexts) {
            deviceType = deviceContext.getDeviceType();
            if (DeviceType.NEX.equals(deviceType)) {
                nexDeviceContexts.add(deviceContext);
            } else if (DeviceType.C3.equals(deviceType)) {
                xveDeviceContexts.add(deviceContext);
            }
        }
        deviceContextMaps.put(DeviceType.NEX, nexDeviceContexts);
        deviceContextMaps.put(DeviceType.C3, xveDeviceContexts);
        return deviceContextMaps;
    }

    /**
     * Check whether the currently added system has a target Device.
     *
     * @param deviceType deviceType
     * @return true or false
     */
    public static boolean hasSystemIncludeTargetDevice(DeviceType deviceType) {
        Map<DeviceType, List<DeviceContext>> deviceContextMaps = getSystemXveAndNexDevices();
        // For a type other than NEX or C3 the map has no entry, get returns null, and the result
        // is false.
        List<DeviceContext> deviceContext = deviceContextMaps.get(deviceType);
        return !isNullList(deviceContext);
    }

    /**
     * Check whether the currently added system has a Nex Device or an XVE Device.
     *
     * @return true or false
     */
    public static boolean isAnySubArrayExsit() {
        Map<DeviceType, List<DeviceContext>> deviceContextMaps = getSystemXveAndNexDevices();
        List<DeviceContext> nexDeviceContexts = deviceContextMaps.get(DeviceType.NEX);
        List<DeviceContext> xveDeviceContexts = deviceContextMaps.get(DeviceType.C3);
        // True when either list is non-empty.
        return !(isNullList(nexDeviceContexts) && isNullList(xveDeviceContexts));
    }

    /**
     * Get org deviceName.
     *
     * @param deviceID deviceID
     * @return deviceName or deviceID
     */
    public static String getDeviceNameOrDeviceID(String deviceID) {
        String deviceName = "";
        Launcher tempLauncher = LauncherManager.getInstance().getLauncher(deviceID);
        // "--" when there is no launcher; a null name falls back to the device ID, while an empty
        // name is returned as "".
        if (null == tempLauncher) {
            deviceName = "--";
        } else if (null == tempLauncher.getDevContext().getDeviceName()) {
            deviceName = tempLauncher.getDevContext().getDeviceID();
        } else {
            deviceName = tempLauncher.getDevContext().getDeviceName();
        }
        return deviceName;
    }

    /**
     * convert Object instance to other instance.
     *
     * @param obj original object.
     * @param clazz to the destination Class.
     * @param <T> T.
     * @return the destination instance.
     */
    public static <T> T convertObject(Object obj, Class<T> clazz) {
        // A null argument returns null instead of throwing.
        if (null == clazz || null == obj) {
            return null;
        }
        // Returns the same reference when the type fits; otherwise ClassCastException names both
        // classes.
        if (clazz.isAssignableFrom(obj.getClass())) {
            return (T) obj;
        }
        throw new ClassCastException("case " + obj.getClass().getName() + " to " + clazz.getName() + " exception.");
    }

    /**
     * FileSystem Detect whether the scenario is a firmware upgrade scenario.
     *
     * @return whether the scenario is a firmware upgrade scenario
     */
    public static boolean isFwUpgradeScene() {
        try {
            // Read tool scenario parameters
            String sceneArgsString = System.getenv("jsonSceneArgsList");
            // Both environment values are logged raw at info level before any checks.
            LOGGER.info("jsonSceneArgsList: {}", sceneArgsString);

            // Read tool scene
            String sceneString = System.getenv("jsonScene");
            LOGGER.info("jsonScene: {}", sceneString);

            // Both variables must be non-empty, otherwise false is returned without parsing.
            if (StringUtils.isNULLStr(sceneArgsString) || StringUtils.isNULLStr(sceneString)) {
                return false;
            }

            JSONObject jsonScene = new JSONObject(sceneString);
            // Missing keys default to "", which never matches the expected values.
            String mainScene = jsonScene.getStringOrDefault("mainScene", "");
            String subScene = jsonScene.getStringOrDefault("subScene", "");

            JSONObject jsonSceneArgs = new JSONObject(sceneArgsString);
            String toolDescription = jsonSceneArgs.getStringOrDefault("toolDescription", "");

            // All three exact, case-sensitive comparisons must hold for true.
            return "Fusion_Strg_Svr_Upgrade".equals(toolDescription) && "Upgrade".equals(mainScene)
                    && "Upgrade_FSFW".equals(subScene);
        } catch (JSONException e) {
            // Malformed JSON in either variable gives false instead of an exception.
            LOGGER.error("Failed to obtain tool scene.", e);
            return false;
        }
    }

    /**
     * FileSystem Detect whether the scenario is a specified scenario.
     *
     * @param sceneEnum Scenario enumeration
     * @return Whether the scene is the specified scene
     */
    public static boolean isSpecifiedScenario(SceneEnum sceneEnum) {
        // Read tool scene
        String sceneString = System.getenv("jsonScene");
        LOGGER.info("jsonScene: {}", sceneString);

        if (StringUtils.isNULLStr(sceneString)) {
            return false;
        }

        try {
            JSONObject jsonScene = new JSONObject(sceneString);
            String mainScene = jsonScene.getStringOrDefault("mainScene", "");
            String subScene = jsonScene.getStringOrDefault("subScene", "");
            String stepId = jsonScene.getStringOrDefault("stepID", "");
            // Matching is delegated to the enum constant with mainScene, subScene and stepID, each
            // defaulting to "" when missing.
            return sceneEnum.isCurrentScene(mainScene, subScene, stepId);
        } catch (JSONException e) {
            LOGGER.error("Failed to obtain tool scene.", e);
            // Malformed JSON gives false instead of an exception.
            return false;
        }
    }
}
