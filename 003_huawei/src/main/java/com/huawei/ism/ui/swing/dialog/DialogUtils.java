/*
 * Builds, shows and returns the application's Swing message dialogs: error, information,
 * warning/confirmation, text-input, password and table-based multi-error dialogs. Most public
 * methods pick an owner from the parent's runtime type (JDialog, Frame, or none or the main
 * frame), build the dialog from ResourceManager strings, and show it either directly or through a
 * helper that, under Utils.isJunitTest(), keeps it hidden and presets its value to 0. Error paths
 * run a Throwable through combineErrMsg and getErrorSuggestion to get display text and
 * suggestions, and several entry points send a success message to an information dialog instead.
 * The static isTextInCenter flag is shared between the multi-error overloads and setRowValues and
 * decides how table cells are filled.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.BatchExecutionException;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.DefaultTableRow;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JDialog;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementing DialogsConstants lets the methods use BUTTON_WIDTH and BUTTON_WIDTH_100
 * unqualified. Every field and method here is static, and the nested data class is static too, so
 * the class is used only through its static calls.
 */
public class DialogUtils implements DialogsConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(DialogUtils.class);

    /**
     * Read by setRowValues: true wraps each cell in a TextCell, false hands the row list straight
     * to setValues. It starts true. The four-argument showMultiErrorDialog sets it to false, and
     * no method in this class sets it back, so every later table filled through setRowValues
     * copies raw values.
     */
    private static boolean isTextInCenter = true;

    /**
     * @param parent    父窗口
     * @param message   错误提示
     */
    public static ErrorDialog showErrorDialog(Window parent, final String message) {
        // A message equal to the COMMAND_DISPATCH_SUCCESS text, ignoring case, is shown as an
        // information dialog and null is returned, so callers must allow a null result. A null
        // message throws NullPointerException at this comparison.
        if (message.equalsIgnoreCase(ResourceManager.getString("COMMAND_DISPATCH_SUCCESS"))) {
            showInfoDialog(parent, message);
            return null;
        } else {
            ErrorDialog errorDialog = null;
            // The owner is chosen by runtime type so the matching ErrorDialog constructor runs.
            // Any other Window, or a null parent (instanceof is false for null), gives an
            // ErrorDialog with no owner.
            if (parent instanceof JDialog) {
                errorDialog = new ErrorDialog(CommonUtil.convertObject(parent,
                    JDialog.class), message);
            } else if (parent instanceof Frame) {
                errorDialog = new ErrorDialog(CommonUtil.convertObject(parent,
                    Frame.class), message);
            } else {
                errorDialog = new ErrorDialog((JDialog)null, message);
            }
            // Under JUnit the dialog is still built but stays hidden, so tests get the instance
            // back without a window opening.
            errorDialog.setVisible(!Utils.isJunitTest());
            return errorDialog;
        }
    }

    /**
     * @param parent    父窗口
     * @param message   错误提示
     */
    public static ErrorDialog showErrorDialog(final JDialog parent, final String message) {
        // Same success-text diversion as the Window overload. Here the JDialog is passed straight
        // to the constructor, null included.
        if (message.equalsIgnoreCase(ResourceManager.getString("COMMAND_DISPATCH_SUCCESS"))) {
            showInfoDialog(parent, message);
            return null;
        } else {
            ErrorDialog errorDialog = new ErrorDialog(parent, message);
            errorDialog.setVisible(!Utils.isJunitTest());
            return errorDialog;
        }
    }

    /**
     * @param parent    父窗口
     * @param message   错误提示
     * @param throwable 错误类
     */
    public static ErrorDialog showErrorDialog(final Window parent, final String message, Throwable throwable) {
        // An IsmException with this exact error id goes to an information dialog showing the
        // exception's own message. It skips combineErrMsg, so nothing is logged for it, and null
        // is returned.
        if (throwable instanceof IsmException) {
            IsmException exc = (IsmException)throwable;
            if (exc.getErrorId() == 0x03000016) {
                showInfoDialog(parent, exc.getErrorMessage());
                return null;
            }
        }

        // combineErrMsg logs the throwable and builds the text. Suggestions come only from an
        // IsmException and are null for anything else.
        String msg = combineErrMsg(message, throwable);
        List<String> suggestion = getErrorSuggestion(throwable);
        // The combined text is checked against the success string. For example, a prefix of "" and
        // an IsmException whose message is the success text combine into exactly that text, so an
        // information dialog opens instead of an error dialog.
        if (msg.equalsIgnoreCase(ResourceManager.getString("COMMAND_DISPATCH_SUCCESS"))) {
            showInfoDialog(parent, msg);
            return null;
        } else {
            ErrorDialog errorDialog = null;
            if (parent instanceof JDialog) {
                errorDialog = new ErrorDialog(CommonUtil.convertObject(parent,
                    JDialog.class), msg, suggestion);
            } else if (parent instanceof Frame) {
                errorDialog = new ErrorDialog(CommonUtil.convertObject(parent,
                    Frame.class), msg, suggestion);
            } else {
                errorDialog = new ErrorDialog((JDialog)null, msg, suggestion);
            }
            errorDialog.setVisible(!Utils.isJunitTest());
            return errorDialog;
        }
    }

    /**
     * @param parent    父窗口
     * @param throwable 错误类
     */
    public static ErrorDialog showErrorDialog(final Window parent, final Throwable throwable) {
        // The empty prefix makes the dialog text whatever combineErrMsg derives from the throwable
        // alone.
        return DialogUtils.showErrorDialog(parent, "", throwable);
    }

    /**
     * 获取JDialog
     */
    public static JDialog getErrorDialog(final Window parent, final Throwable throwable) {
        // Follows the same steps as showErrorDialog(Window, String, Throwable) with an empty
        // message, but returns the dialog without showing it. For the special error id or the
        // success text the result is an InformationDialog, which is why the declared type is
        // JDialog. Callers must call setVisible themselves.
        if (throwable instanceof IsmException) {
            IsmException exc = (IsmException)throwable;
            if (exc.getErrorId() == 0x03000016) {
                return getInfoDialog(parent, exc.getErrorMessage());
            }
        }

        String msg = combineErrMsg("", throwable);
        List<String> suggestion = getErrorSuggestion(throwable);
        if (msg.equalsIgnoreCase(ResourceManager.getString("COMMAND_DISPATCH_SUCCESS"))) {
            return getInfoDialog(parent, msg);
        } else {
            return getErrorDialog(parent, msg, suggestion);
        }
    }

    /**
     * 获取JDialog
     */
    private static JDialog getErrorDialog(Window parent, String msg, List<String> suggestion) {
        // Uses the same owner order as the public builders, JDialog, then Frame, then no owner,
        // with plain casts. The dialog is returned unshown.
        JDialog dialog = null;
        if (parent instanceof JDialog) {
            dialog = new ErrorDialog((JDialog)parent, msg, suggestion);
        } else if (parent instanceof Frame) {
            dialog = new ErrorDialog((Frame)parent, msg, suggestion);
        } else {
            dialog = new ErrorDialog((JDialog)null, msg, suggestion);
        }

        return dialog;
    }

    /**
     * 获取成功对话框
     */
    public static JDialog getInfoDialog(Window parent) {
        // Uses the generic INFORMATION_SUCCESS_MSG text, and the dialog is returned unshown.
        return getInfoDialog(parent, ResourceManager.getString("INFORMATION_SUCCESS_MSG"));
    }

    /**
     * 获取成功信息对话框
     * @param parent
     * @param msg
     * @return
     */
    public static JDialog getInfoDialog(Window parent, String msg) {
        // Builds but does not show the InformationDialog and skips the "--" check that the show
        // methods apply. A parent that is neither a JDialog nor a Frame, or null, gives an
        // ownerless dialog.
        JDialog dialog = null;
        if (parent instanceof JDialog) {
            dialog = new InformationDialog(CommonUtil.convertObject(parent,
                JDialog.class), msg);
        } else if (parent instanceof Frame) {
            dialog = new InformationDialog(CommonUtil.convertObject(parent,
                Frame.class), msg);
        } else {
            dialog = new InformationDialog((JDialog)null, msg);
        }
        return dialog;
    }

    /**
     * @param message
     *            错误信息
     * @param throwable
     */
    public static ErrorDialog showErrorDialog(final Frame parent, final String message, Throwable throwable) {
        // Unlike the Window overload, this Frame overload does not compare the combined text with
        // the success string, so such a text still opens an ErrorDialog. The special error id is
        // still diverted to an information dialog.
        if (throwable instanceof IsmException) {
            IsmException exc = (IsmException)throwable;
            if (exc.getErrorId() == 0x03000016) {
                showInfoDialog(parent, exc.getErrorMessage());
                return null;
            }
        }

        String msg = combineErrMsg(message, throwable);
        List<String> suggestion = getErrorSuggestion(throwable);

        ErrorDialog errorDialog = new ErrorDialog(parent, msg, suggestion);
        errorDialog.setVisible(!Utils.isJunitTest());
        return errorDialog;
    }

    /**
     * 获取异常的处理建议
     */
    private static List<String> getErrorSuggestion(Throwable throwable) {
        // Only an IsmException carries suggestions. Any other throwable, or null, yields null, and
        // the ErrorDialog constructors receive that null as is.
        if (throwable instanceof IsmException) {
            IsmException exc = (IsmException)throwable;
            return exc.getSuggestions();
        }

        return null;
    }

    /**
     * With the empty prefix, the shown text comes entirely from the throwable.
     */
    public static ErrorDialog showErrorDialog(final Frame parent, final Throwable throwable) {
        return DialogUtils.showErrorDialog(parent, "", throwable);
    }

    /**
     * Logs the throwable at error level on every call, then builds the display text. For an
     * IsmException a non-empty error message is appended to the prefix, e.g. "Delete failed: "
     * plus "LUN is busy" gives "Delete failed: LUN is busy". An empty cause leaves the prefix
     * unchanged. A TimeoutException replaces the prefix with SERVER_TIMEOUT_ERROR, and any other
     * throwable, including null, replaces it with SERVER_INNER_ERROR.
     */
    public static String combineErrMsg(String message, Throwable throwable) {
        LOGGER.error("", throwable);
        String msg = message;
        if (throwable instanceof IsmException) {
            IsmException ismException = CommonUtil.convertObject(throwable, IsmException.class);
            String cause = ismException.getErrorMessage();
            if (StringUtils.isNotEmpty(cause)) {
                msg += cause;
            }
        } else if (throwable instanceof TimeoutException) {
            msg = ResourceManager.getString("SERVER_TIMEOUT_ERROR");
        } else {
            // 处理程序自身未知异常
            msg = ResourceManager.getString("SERVER_INNER_ERROR");
        }
        return msg;
    }

    /**
     * Passes true as an extra constructor argument, unlike showInfoDialog. The literal "--" is
     * rejected: the dialog has already been constructed, an error is logged, and it is never
     * shown.
     */
    public static void showSuccessDialog(final JDialog parent, final String message) {
        InformationDialog infoDialog = new InformationDialog(parent, message, true);
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog JDialog error.");
            return;
        }
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    /**
     * The dialog is built before the "--" check, so a "--" message still constructs an
     * InformationDialog that never becomes visible.
     */
    public static void showInfoDialog(final JDialog parent, final String message) {
        InformationDialog infoDialog = new InformationDialog(parent, message);
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog JDialog error.");
            return;
        }
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    /**
     * Creates a helper JDialog that is always on top, shows it and centers it on screen, then uses
     * it as the owner so the information dialog comes up above other windows. The "--" check runs
     * only after the helper has been shown.
     */
    public static void showInfoDialogOnTop(final String message) {
        JDialog js = new JDialog();
        js.setAlwaysOnTop(true);
        js.setVisible(true);
        SwingUtil.putScreenCenter(js);
        InformationDialog infoDialog = new InformationDialog(js, message);
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog JDialog error.");
            return;
        }
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    public static void showInfoDialog(final JDialog parent, final String message, Dimension areaDimension) {
        // The Dimension goes to the InformationDialog constructor for its text area. A "--"
        // message returns without the log line the other overloads write.
        InformationDialog infoDialog = new InformationDialog(parent, message, areaDimension);
        if ("--".equals(message)) {
            return;
        }
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    public static void showInfoDialog(final Window parent, final String message) {
        // Checks "--" before building anything. Only JDialog and Frame parents produce a dialog.
        // Any other Window, or null, shows nothing and returns without logging.
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog Window error.");
            return;
        }

        if (parent instanceof JDialog) {
            InformationDialog infoDialog = new InformationDialog(CommonUtil.convertObject(parent,
                JDialog.class), message);
            infoDialog.setVisible(!Utils.isJunitTest());
        } else if (parent instanceof Frame) {
            InformationDialog infoDialog = new InformationDialog(CommonUtil.convertObject(parent,
                Frame.class), message);
            infoDialog.setVisible(!Utils.isJunitTest());
        }
    }

    public static void showInfoDialog(final Frame parent, final String message) {
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog Frame error.");
            return;
        }
        // Reached only after the "--" check, so no dialog is created for that message.
        InformationDialog infoDialog = new InformationDialog(parent, message);
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    /**
     * 显示带超链接的信息对话框
     * @param parent
     * @param message
     * @param hyperLink
     */
    public static void showInfoDialogWithHyperLink(final Frame parent, final String message,
        final JComponent hyperLink) {
        // Rejects "--" first, then hands the hyperlink component to the InformationDialog
        // constructor together with the message.
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog Frame error.");
            return;
        }
        InformationDialog infoDialog = new InformationDialog(parent, message, hyperLink);
        infoDialog.setVisible(!Utils.isJunitTest());
    }

    public static InformationDialog createShowinfoDialog(final Frame parent, final String message) {
        // Unlike the void overloads, this returns the dialog even for "--". In that case the
        // dialog is built but never shown, so the caller always gets a non-null instance.
        InformationDialog infoDialog = new InformationDialog(parent, message);
        if ("--".equals(message)) {
            LOGGER.error("showInfoDialog Frame error.");
            return infoDialog;
        }
        boolean isJunitTest = Utils.isJunitTest();
        infoDialog.setVisible(!isJunitTest);
        return infoDialog;
    }

    /**
     * The three single-argument overloads differ only in static parameter type, so the
     * compile-time type of the argument picks the Frame, Window or JDialog path, each with
     * INFORMATION_SUCCESS_MSG.
     */
    public static void showInfoDialog(Frame parent) {
        showInfoDialog(parent, ResourceManager.getString("INFORMATION_SUCCESS_MSG"));
    }

    public static void showInfoDialog(Window parent) {
        // Goes to the Window overload, so a parent that is neither a JDialog nor a Frame shows
        // nothing.
        showInfoDialog(parent, ResourceManager.getString("INFORMATION_SUCCESS_MSG"));
    }

    public static void showInfoDialog(JDialog parent) {
        showInfoDialog(parent, ResourceManager.getString("INFORMATION_SUCCESS_MSG"));
    }

    public static WarningDialog createWarningDialog(final JDialog parent, final String warnMsg) {
        // Built with the message-only constructor and shown through showWarningDialog, so under
        // JUnit the returned dialog holds value 0.
        WarningDialog warningDialog = new WarningDialog(parent, warnMsg);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    private static void showWarningDialog(WarningDialog warningDialog) {
        // Shared show step for WarningDialog. Under JUnit the dialog stays hidden and its value is
        // set to 0, so code that reads the value after this returns gets 0 without any window
        // opening. Otherwise the dialog is made visible.
        if (Utils.isJunitTest()) {
            warningDialog.setVisible(false);
            warningDialog.setValue(0);
        } else {
            warningDialog.setVisible(true);
        }
    }

    private static void showInfoDialog(InfoDialog infoDialog) {
        // Same JUnit handling as showWarningDialog, for the InfoDialog type.
        if (Utils.isJunitTest()) {
            infoDialog.setVisible(false);
            infoDialog.setValue(0);
        } else {
            infoDialog.setVisible(true);
        }
    }

    /**
     * Synchronized static methods lock DialogUtils.class for the whole build-and-show. Concurrent
     * callers of any synchronized method here therefore wait until the current one returns.
     */
    public static synchronized WarningDialog createContinueDialog(Frame parent) {
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"),
            ResourceManager.getString("CONTINUE_CREATE_MSG"), "Information.png");
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    public static synchronized WarningDialog createContinueDialog(Frame parent, String warnMsg) {
        // The dialog is relabeled to Continue/Finish by createContinueWarningDialog before it is
        // shown, so it appears with those labels. The nested synchronized call re-enters the lock
        // already held here.
        WarningDialog warningDialog = createContinueWarningDialog(parent, warnMsg);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 创建带继续和完成按钮的提示对话框，不显示。
     * @param parent
     * @param warnMsg
     * @return
     */
    public static synchronized WarningDialog createContinueWarningDialog(Frame parent, String warnMsg) {
        // Uses the information title and icon with the caller's message.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), warnMsg, "Information.png");
        // The cancel button becomes Finish with mnemonic F and the confirm button becomes Continue
        // with mnemonic C. UCD.formatMnemonicDisplay is applied after each button's text and
        // mnemonic are set.
        warningDialog.getCannelButton().setText(ResourceManager.getString("CREATE_LUN_FINISH"));
        warningDialog.getCannelButton().setMnemonic('F');
        UCD.formatMnemonicDisplay(warningDialog.getCannelButton());
        warningDialog.getConfirmButton().setText(ResourceManager.getString("CONTINUE"));
        warningDialog.getConfirmButton().setMnemonic('C');
        UCD.formatMnemonicDisplay(warningDialog.getConfirmButton());
        // Both buttons get the same BUTTON_WIDTH_100 by 23 size, and the dialog is returned
        // without being shown.
        Dimension dimension = new Dimension(BUTTON_WIDTH_100, 23);
        UCD.setJComponentSize(warningDialog.getCannelButton(), dimension);
        UCD.setJComponentSize(warningDialog.getConfirmButton(), dimension);
        return warningDialog;
    }

    /**
     * <提示对话框，可选择Yes 或 No>
     *
     * @param parent
     * @param waringMsg 提示信息
     * @return
     */
    public static WarningDialog showYesNoDialog(Window parent, final String waringMsg) {
        // Information title and icon with default buttons. The caller reads the choice from the
        // returned dialog, which is 0 under JUnit.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png");
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * <提示对话框，可选择Yes>
     *
     * @param parent
     * @param waringMsg 提示信息
     * @return
     */
    public static WarningDialog showYesDialog(Window parent, final String waringMsg) {
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png");
        // Hiding the cancel button before showing leaves only the confirm button.
        warningDialog.getCannelButton().setVisible(false);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 带有倒计时的时间定时器
     *
     * @param parent
     * @param waringMsg
     * @param timeout 时间定时器
     * @return
     */
    public static WarningDialog showYesNoDialog(Window parent, final String waringMsg, final int timeout) {
        // The timeout goes to the WarningDialog constructor. Showing and JUnit handling are the
        // same as the plain Yes/No dialog.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png", timeout);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 置顶的提示对话框，可选择Yes 或 No
     *
     * @param waringMsg 提示信息
     * @return
     */
    public static WarningDialog showYesNoDialogOnTop(final String waringMsg) {
        // Uses the same always-on-top helper owner as showInfoDialogOnTop, so the prompt comes up
        // above other windows.
        JDialog js = new JDialog();
        js.setAlwaysOnTop(true);
        js.setVisible(true);
        SwingUtil.putScreenCenter(js);
        WarningDialog warningDialog = new WarningDialog(js,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png");
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * <提示对话框，可选择Yes 或 No>
     *
     * @param parent
     * @param waringMsg 提示信息
     * @param okInfo 首个按钮名称
     * @param cancelInfo 第二个按钮名称
     * @return
     */
    public static WarningDialog showYesNoDialog(Window parent, final String waringMsg, final String okInfo,
        final String cancelInfo, final int okWidth, final int cancelWidth) {
        // okInfo and cancelInfo label the two buttons, and okWidth and cancelWidth size them.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png", okInfo, cancelInfo,
            okWidth, cancelWidth);

        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * @param parent
     * @param message 提示信息
     * @param dimension : 表格的x y轴长度
     * @param wrapStyleWord : 是否换行
     */
    public static InfoDialog showYesNoInfoDialog(Window parent, final String message, final Dimension dimension,
        final boolean wrapStyleWord) {
        // The dimension and wrapStyleWord go to the InfoDialog constructor. It is shown through
        // the InfoDialog helper, so under JUnit its value is 0.
        InfoDialog infoDialog = new InfoDialog(parent, message, dimension, wrapStyleWord);
        showInfoDialog(infoDialog);
        return infoDialog;
    }

    /**
     * <提示对话框，可选择Yes 或 No>
     *
     * @param parent
     * @param waringMsg 提示信息
     * @param okInfo 首个按钮名称
     * @param cancelInfo 第二个按钮名称
     * @return
     */
    public static WarningDialog showYesNoWarningDialog(Window parent, final String waringMsg, final String okInfo,
        final String cancelInfo, final int okWidth, final int cancelWidth) {
        // Same as the labelled showYesNoDialog but with the warning title and the warning icon.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("WARNING_DIALOG_TITLE"), waringMsg, "comfirmdialog_warn.png", okInfo, cancelInfo,
            okWidth, cancelWidth);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * <提示对话框，可选择Yes 或 No>
     *
     * @param parent
     * @param waringMsg 提示信息
     * @param okInfo 首个按钮名称
     * @param cancelInfo 第二个按钮名称
     * @param okWidth 第一个按钮宽度
     * @param cancelWidth 第二个按钮名称的宽度
     * @param focusYes 默认选中 Yes按钮
     * @return
     */
    public static WarningDialog showYesNoWarningDialog(Window parent, final String waringMsg, final String okInfo,
        final String cancelInfo, final int okWidth, final int cancelWidth, final boolean focusYes) {
        // Adds focusYes, which is forwarded to the constructor to pick which button starts
        // focused.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("WARNING_DIALOG_TITLE"), waringMsg, "comfirmdialog_warn.png", okInfo, cancelInfo,
            okWidth, cancelWidth, focusYes);

        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 三个输入选项
     * @param dialogConstructorData
     * @return
     */
    public static WarningDialog showTripleChoiceDialog(final DialogConstructorData dialogConstructorData) {
        // Only the title and icon are fixed here. The parent, message, three button labels and
        // three widths all come from dialogConstructorData.
        WarningDialog warningDialog = new WarningDialog(ResourceManager.getString("INFORMATION_DIALOG_TITLE"),
            "Information.png", dialogConstructorData);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * Read-only bundle of the eight arguments a three-button WarningDialog needs. It has no
     * setters, so the no-argument constructor leaves every reference null and every width 0.
     */
    public static class DialogConstructorData {

        private Window parent;

        private String newMessage;

        private String okInfo;

        private String cancelInfo;

        private String customInfo;

        private int okWidth;

        private int cancelWidth;

        private int customWidth;

        public DialogConstructorData() {
            super();
        }

        /**
         * Takes the values in the order parent, message, ok, cancel and custom labels, then the
         * three widths in the same order.
         */
        public DialogConstructorData(Window parent, String newMessage, String okInfo, String cancelInfo,
            String customInfo, int okWidth, int cancelWidth, int customWidth) {
            super();
            this.parent = parent;
            this.newMessage = newMessage;
            this.okInfo = okInfo;
            this.cancelInfo = cancelInfo;
            this.customInfo = customInfo;
            this.okWidth = okWidth;
            this.cancelWidth = cancelWidth;
            this.customWidth = customWidth;
        }

        public Window getParent() {
            return parent;
        }

        public String getNewMessage() {
            return newMessage;
        }

        public String getOkInfo() {
            return okInfo;
        }

        public String getCancelInfo() {
            return cancelInfo;
        }

        public String getCustomInfo() {
            return customInfo;
        }

        public int getOkWidth() {
            return okWidth;
        }

        public int getCancelWidth() {
            return cancelWidth;
        }

        public int getCustomWidth() {
            return customWidth;
        }
    }

    /**
     * 指定列数
     * @param parent
     * @param waringMsg
     * @param okInfo
     * @param cancelInfo
     * @param okWidth
     * @param cancelWidth
     * @param textColumn
     * @return
     */
    public static WarningDialog showYesNoDialog(Window parent, final String waringMsg, final String okInfo,
        final String cancelInfo, final int okWidth, final int cancelWidth, final int textColumn) {
        // textColumn is forwarded to the constructor along with the button labels and widths.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png", okInfo, cancelInfo,
            okWidth, cancelWidth, textColumn);

        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 带确认信息的提示对话框
     * @param parent
     * @param waringMsg
     * @param ensureInfo
     * @return
     */
    public static WarningDialog showYesNoConfirmDialog(Window parent, final String waringMsg, final String ensureInfo) {
        // ensureInfo is an extra confirmation text passed to the constructor between the message
        // and the icon name.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, ensureInfo, "Information.png");

        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * Fills in BUTTON_WIDTH for both buttons and delegates. This overload is synchronized, while
     * the one it calls is not.
     */
    public static synchronized WarningDialog showYesNoDialog(Window parent, final String warnMsg, final String okInfo,
        final String cancelInfo) {
        return showYesNoDialog(parent, warnMsg, okInfo, cancelInfo, BUTTON_WIDTH, BUTTON_WIDTH);
    }

    public static WarningDialog showYesNoDialog(Window parent, final String waringMsg, final boolean focusYes) {
        // focusYes is forwarded, and the default information title, icon and buttons are used.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), waringMsg, "Information.png", focusYes);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    public static WarningDialog showDangerDialog(Window parent, final String waringMsg, final String okInfo,
        final String cancelInfo) {

        // Uses the danger title and danger.gif with standard BUTTON_WIDTH buttons.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("DANGER_DIALOG_TITLE"), waringMsg, "danger.gif", okInfo, cancelInfo, BUTTON_WIDTH, BUTTON_WIDTH);

        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 支持用户显示与不显示的逻辑
     * @param isOpen 是否显示
     */
    public static synchronized WarningDialog createContinueDialog(JDialog parent, String warnMsg, boolean isOpen) {
        // Applies the same Continue/Finish relabeling and BUTTON_WIDTH_100 by 23 sizing as
        // createContinueWarningDialog, then centers on the parent before any showing. With isOpen
        // false the dialog is returned hidden, so the caller can change it further and show it
        // later.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), warnMsg, "Information.png");
        warningDialog.getConfirmButton().setText(ResourceManager.getString("CONTINUE"));
        warningDialog.getConfirmButton().setMnemonic('C');
        warningDialog.getCannelButton().setText(ResourceManager.getString("CREATE_LUN_FINISH"));
        warningDialog.getCannelButton().setMnemonic('F');
        UCD.formatMnemonicDisplay(warningDialog.getCannelButton());
        Dimension dimension = new Dimension(BUTTON_WIDTH_100, 23);
        UCD.setJComponentSize(warningDialog.getCannelButton(), dimension);
        UCD.setJComponentSize(warningDialog.getConfirmButton(), dimension);

        UCD.formatMnemonicDisplay(warningDialog.getConfirmButton());
        SwingUtil.putParentCenter(warningDialog, parent);
        if (isOpen) {
            showWarningDialog(warningDialog);
        }
        return warningDialog;
    }

    public static synchronized WarningDialog createContinueDialog(JDialog parent, String warnMsg) {
        // Convenience form that always shows the dialog.
        return createContinueDialog(parent, warnMsg, true);
    }

    /**
     * 修改Continue按钮名称到（是）
     * 修改Finish 按钮名称到（否）
     * @param parent
     * @param warnMsg
     * @return WarningDialog
     */
    public static synchronized WarningDialog createYesAndNoDialog(JDialog parent, String warnMsg) {
        // Asks for the Continue/Finish dialog hidden (isOpen false) so it never appears with those
        // labels. It then relabels the buttons Yes (Y) and No (N) and only then shows it. Size and
        // centering from createContinueDialog are kept.
        WarningDialog warningDialog = createContinueDialog(parent, warnMsg, false);
        warningDialog.getConfirmButton().setText(ResourceManager.getString("HYPERMIRROR_PROPERTY_DIALOG_YES"));
        warningDialog.getConfirmButton().setMnemonic('Y');
        UCD.formatMnemonicDisplay(warningDialog.getConfirmButton());
        warningDialog.getCannelButton().setText(ResourceManager.getString("HYPERMIRROR_PROPERTY_DIALOG_NO"));
        warningDialog.getCannelButton().setMnemonic('N');
        UCD.formatMnemonicDisplay(warningDialog.getCannelButton());
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    public static synchronized WarningDialog createContinueDialog(Frame parent, String warnMsg, String okInfo,
        String cancelInfo, int okWidth, int cancelWidth) {
        // Frame-owned variant with caller-chosen labels and widths and no Continue/Finish
        // relabeling.
        WarningDialog warningDialog = new WarningDialog(parent,
            ResourceManager.getString("INFORMATION_DIALOG_TITLE"), warnMsg, "Information.png", okInfo, cancelInfo,
            okWidth, cancelWidth);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    public static WarningDialog createWarningDialog(final Frame parent, final String warnMsg) {
        // Frame counterpart of the JDialog createWarningDialog, with the same JUnit handling.
        WarningDialog warningDialog = new WarningDialog(parent, warnMsg);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    private static void showRequireInputConfirmationDialog(OldConfirmDialog dlg) {
        // Same JUnit handling as showWarningDialog, for OldConfirmDialog.
        if (Utils.isJunitTest()) {
            dlg.setVisible(false);
            dlg.setValue(0);
        } else {
            dlg.setVisible(true);
        }
    }

    private static void showTextInputConfirmationDialog(TextInputDialog dlg) {
        // TextInputDialog presets its result through setCloseEventValue(0) rather than setValue.
        if (Utils.isJunitTest()) {
            dlg.setVisible(false);
            dlg.setCloseEventValue(0);
        } else {
            dlg.setVisible(true);
        }
    }

    public static OldConfirmDialog createInputConfirmDialog(final JDialog parent, final String msg) {
        // Shown through the JUnit-aware helper, so tests get value 0 back.
        OldConfirmDialog inputDialog = new OldConfirmDialog(parent, msg);
        showRequireInputConfirmationDialog(inputDialog);
        return inputDialog;
    }

    public static OldConfirmDialog createInputConfirmDialog(final Frame parent, final String msg) {
        OldConfirmDialog inputDialog = new OldConfirmDialog(parent, msg);
        showRequireInputConfirmationDialog(inputDialog);
        return inputDialog;

    }

    public static TextInputDialog createTextInputDialog(final JDialog parent) {
        // The text-input dialog is shown straight away, and the caller reads the result from the
        // returned instance.
        TextInputDialog inputDialog = new TextInputDialog(parent);
        showTextInputConfirmationDialog(inputDialog);
        return inputDialog;
    }

    /**
     * Sets the shared isTextInCenter flag to false before delegating, so setRowValues copies rows
     * unchanged. The buttons are titled Close and Ignore, and the dialog the delegate returns is
     * dropped.
     */
    public static void showMultiErrorDialog(Window parent, String msg, String[] headers,
        List<ArrayList<Object>> datas) {
        // 不居中，直接呈现数据信息
        isTextInCenter = false;
        showMultiErrorDialog(parent, msg, headers, datas,
            Pair.of(ResourceManager.getString("CLOSE"), ResourceManager.getString("IGNORE")));
    }

    /**
     * <弹出多错误对话框及button>
     * @param parent
     * @param msg
     * @param headers
     * @param datas
     * @param btnTitle
     */
    public static MultiErrorDialog showMultiErrorDialog(Window parent, String msg, String[] headers,
        List<ArrayList<Object>> datas, Pair<String, String> btnTitle) {
        // Frame and JDialog parents reach the same constructor. Any other Window, or null, is
        // replaced by the main frame from Framework.getInstance().
        MultiErrorDialog multiErrorDialog = null;
        if (parent instanceof Frame) {
            multiErrorDialog = new MultiErrorDialog(parent, msg, headers, btnTitle);
        } else if (parent instanceof JDialog) {
            multiErrorDialog = new MultiErrorDialog(parent, msg, headers, btnTitle);
        } else {
            multiErrorDialog = new MultiErrorDialog(Framework.getInstance().getMainFrame(), msg, headers, btnTitle);
        }

        // Each data row becomes a DefaultTableRow built from headers.length, an empty string and a
        // fresh hyphen-free UUID string.
        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        DefaultTableRow<String, String> tableRow = null;
        for (ArrayList<Object> row : datas) {
            tableRow = new DefaultTableRow<String, String>(headers.length, "", String.valueOf(getNoStripUUID()));
            setRowValues(tableRow, row);
            tableRows.add(tableRow);
        }

        // The rows are set as an array, and the dialog is then shown directly without the JUnit
        // check the single-message dialogs use.
        multiErrorDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
        multiErrorDialog.setVisible(true);
        return multiErrorDialog;

    }

    public static void showMultiErrorDialogNoIgnoreButton(Window parent, String msg, String[] headers,
        List<List<String>> datas) {
        // The dialog is created bare. commonInitWithBtnInfo then supplies the error title,
        // message, headers with error.png, and the Confirm/Ignore titles.
        MultiErrorDialog multiErrorDialog = new MultiErrorDialog(parent, false, 350);
        multiErrorDialog.commonInitWithBtnInfo(parent, ResourceManager.getString("ERROR_DIALOG_TITLE"), msg,
            Pair.of(headers, "error.png"), Pair.of(ResourceManager.getString("CONFIRM"), ResourceManager.getString("IGNORE")));
        // Rows are turned into table rows by addRowInfo in stream order, so table order matches
        // the order of datas.
        multiErrorDialog.getTableModel()
            .setTableData(datas.stream().map(data -> addRowInfo(headers, data)).toArray(TableRow[]::new));
        multiErrorDialog.setVisible(true);
    }

    /**
     * Builds one row with the same constructor arguments as the other multi-error rows.
     */
    private static TableRow addRowInfo(String[] headers, List<String> rows) {
        DefaultTableRow<String, String> tableRow = new DefaultTableRow<String, String>(headers.length, "",
                String.valueOf(getNoStripUUID()));
        // The AtomicInteger acts as a column counter inside the lambda, which can capture only
        // effectively final locals. Values go to columns 0, 1, 2 in list order, each as a TextCell
        // of String.valueOf(value), so a null entry shows as "null".
        AtomicInteger index = new AtomicInteger(0);
        rows.forEach(
                row -> tableRow.setValueAt(index.getAndIncrement(),
                    new IsmTableCell.TextCell(String.valueOf(row), false, 0)));
        return tableRow;
    }
    
    /**
     * With isTextInCenter false the raw list goes to setValues.
     */
    private static void setRowValues(DefaultTableRow<String, String> tableRow, ArrayList<Object> row) {
        if (!isTextInCenter) {
            tableRow.setValues(row);
            return;
        }

        // Otherwise each value is wrapped in a TextCell at its own index, e.g. [3, "busy"] becomes
        // cells "3" and "busy" in columns 0 and 1.
        for (int i = 0; i < row.size(); i++) {
            tableRow.setValueAt(i, new IsmTableCell.TextCell(String.valueOf(row.get(i)), false, 0));
        }
    }

    /**
     * 多条警告信息Dialog
     * @param parent
     * @param msg
     * @param headers
     * @param datas
     */
    public static void showMultiWarningDialog(Window parent, String msg, String[] headers, List<List<String>> datas) {
        // Same owner rules as showMultiErrorDialog, with the warning title and icon. Rows are
        // copied with setValues directly, so isTextInCenter has no effect here.
        MultiErrorDialog multiErrorDialog = null;
        if (parent instanceof Frame) {
            multiErrorDialog = new MultiErrorDialog(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), msg,
                headers,
                "comfirmdialog_warn.png");
        } else if (parent instanceof JDialog) {
            multiErrorDialog = new MultiErrorDialog(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), msg,
                headers,
                "comfirmdialog_warn.png");
        } else {
            multiErrorDialog = new MultiErrorDialog(Framework.getInstance().getMainFrame(),
                ResourceManager.getString("WARNING_DIALOG_TITLE"), msg, headers, "comfirmdialog_warn.png");
        }

        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        DefaultTableRow<String, String> tableRow = null;
        for (List<String> row : datas) {
            tableRow = new DefaultTableRow<String, String>(headers.length, "", String.valueOf(getNoStripUUID()));
            tableRow.setValues(row);
            tableRows.add(tableRow);
        }

        multiErrorDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
        // Shown without the JUnit check.
        multiErrorDialog.setVisible(true);
    }

    /**
     * 提示信息Dialog，带忽略按钮和表格
     * @param parent
     * @param msg
     * @param headers
     * @param tableModel
     * @return MultiErrorDialog
     */
    public static MultiErrorDialog showMultiWarningDialogWithIgnoreButtonAndTable(Window parent, String msg,
        String[] headers, DefaultTableModel tableModel) {
        // Takes a ready DefaultTableModel instead of row data, so no rows are built here. It uses
        // the same Frame/JDialog/main-frame owner rules.
        MultiErrorDialog multiErrorDialog;
        if (parent instanceof Frame) {
            multiErrorDialog = new MultiErrorDialog(parent, msg, headers, true, tableModel);
        } else if (parent instanceof JDialog) {
            multiErrorDialog = new MultiErrorDialog(parent, msg, headers, true, tableModel);
        } else {
            multiErrorDialog = new MultiErrorDialog(Framework.getInstance().getMainFrame(), msg, headers, true,
                tableModel);
        }
        multiErrorDialog.setVisible(true);
        return multiErrorDialog;
    }

    /**
     * <创建警告Yes/No对话框，不显示>
     * @param parent
     * @param msg
     * @param headers
     * @param datas
     */
    public static MultiErrorYesOrNoDialog createMultiWarningYesNoDialog(Window parent, String msg, String[] headers,
        List<List<String>> datas) {

        // Only a JDialog parent is kept as owner. A Frame, any other Window or null gets the main
        // frame. The dialog is filled but not shown, so the caller must make it visible.
        MultiErrorYesOrNoDialog multiErrorYesOrNoDialog = null;
        if (parent instanceof JDialog) {
            multiErrorYesOrNoDialog = new MultiErrorYesOrNoDialog(parent, ResourceManager.getString("WARNING_DIALOG_TITLE"), msg,
                headers, "comfirmdialog_warn.png");
        } else {
            multiErrorYesOrNoDialog = new MultiErrorYesOrNoDialog(Framework.getInstance().getMainFrame(),
                ResourceManager.getString("WARNING_DIALOG_TITLE"), msg, headers, "comfirmdialog_warn.png");
        }

        List<TableRow> dataRows = new ArrayList<TableRow>();
        for (List<String> row : datas) {
            DefaultTableRow<String, String> tableRow = new DefaultTableRow<String, String>(headers.length, "", String.valueOf(getNoStripUUID()));
            tableRow.setValues(row);
            dataRows.add(tableRow);
        }
        multiErrorYesOrNoDialog.getTableModel().setTableData(dataRows.toArray(new TableRow[dataRows.size()]));
        return multiErrorYesOrNoDialog;
    }

    public static MultiErrorYesOrNoDialog createMultiWarningYesNoDialogWithSize(Window parent, String msg,
        String[] headers, List<List<String>> datas, List<Integer> size) {
        // Title, message and icon name are packed into a list in that order and passed with
        // headers and size to the constructor.
        List<String> params = Arrays.asList(ResourceManager.getString("WARNING_DIALOG_TITLE"), msg,
            "comfirmdialog_warn.png");
        MultiErrorYesOrNoDialog multiErrorYesOrNoDialog;
        if (parent instanceof JDialog) {
            multiErrorYesOrNoDialog = new MultiErrorYesOrNoDialog(parent, params, headers, size);
        } else {
            multiErrorYesOrNoDialog = new MultiErrorYesOrNoDialog(Framework.getInstance().getMainFrame(), params, headers,
                size);
        }
        // Rows are filled exactly as in createMultiWarningYesNoDialog, and the dialog is returned
        // unshown.
        List<TableRow> dataRows = new ArrayList<TableRow>();
        for (List<String> row : datas) {
            DefaultTableRow<String, String> tableRow = new DefaultTableRow<String, String>(headers.length, "",
                String.valueOf(getNoStripUUID()));
            tableRow.setValues(row);
            dataRows.add(tableRow);
        }
        multiErrorYesOrNoDialog.getTableModel().setTableData(dataRows.toArray(new TableRow[dataRows.size()]));
        return multiErrorYesOrNoDialog;
    }

    /**
     * Random UUID with its four hyphens removed, e.g. "123e4567-e89b-12d3-a456-426614174000"
     * becomes "123e4567e89b12d3a456426614174000", always 32 hex characters.
     */
    private static String getNoStripUUID() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str.replaceAll("-", "");
    }

    /**
     * 统配所有 device 错误提示信息
     * 
     * @param dialog
     * @param e
     */
    public static void showDeviceErrorDialog(Window dialog, Throwable e) {
        // A BatchExecutionException becomes a table with one row per failure. Any other throwable
        // goes to the single-error Window overload.
        if (e instanceof BatchExecutionException) {// 批量错误信息
            showDeviceMultiErrorDialog((BatchExecutionException)e, dialog);
        } else {
            DialogUtils.showErrorDialog(dialog, e);
        }
    }

    /**
     * 统一批量错误提示信息
     * 
     * @param e
     * @param dialog
     */
    public static void showDeviceMultiErrorDialog(BatchExecutionException e, Window dialog) {
        // Builds a two-column table of source and failure reason for each failure index. For
        // example, two failures whose objects are launcher keys k1 and k2 give rows [device name
        // of k1, error 0] and [device name of k2, error 1].
        String[] rowHeaders = {ResourceManager.getString("TASK_SOURCE"), ResourceManager.getString("FAILREASON")};
        ArrayList<ArrayList<Object>> rowList = new ArrayList<ArrayList<Object>>(0);
        ArrayList<Object> row = null;
        String deviceName = "";
        Object obj = null;
        for (int i = 0; i < e.getFailsSize(); i++) {
            obj = e.getFailOperateObject(i);
            // deviceName is updated only for String failure objects. A non-String object reuses
            // the previous row's name, or the empty string on the first row.
            if (obj instanceof String) {
                deviceName = LauncherManager.getInstance().getLauncher((String)obj).getDeviceName();
            }
            row = new ArrayList<Object>(0);
            row.add(deviceName);//设备名称
            row.add(e.getErrorMessage(i));//失败原因
            rowList.add(row);
        }
        // Goes through the four-argument showMultiErrorDialog, which sets isTextInCenter to false.
        showMultiErrorDialog(dialog, ResourceManager.getString("EXECUTE_FAILED"), rowHeaders, rowList);
    }

    public static void showMultiErrorDialog(String multiErrorTitle, String[] columnNames, Frame frame, JDialog dialog,
        BatchExecutionException be, List<List> tableData) {
        MultiErrorDialog multiErrorDialog = null;
        // A non-null frame is preferred as owner. Otherwise the dialog parameter is used, whatever
        // it holds.
        if (null != frame) {
            multiErrorDialog = new MultiErrorDialog(frame, multiErrorTitle, columnNames);
        } else {
            multiErrorDialog = new MultiErrorDialog(dialog, multiErrorTitle, columnNames);
        }

        List<TableRow> tableRows = new ArrayList<TableRow>(0);
        DefaultTableRow<String, String> tableRow = null;
        // Each raw List is taken as List<Object>. Rows here get an empty string in the constructor
        // position where the other builders pass a UUID.
        for (List<Object> row : tableData) {
            tableRow = new DefaultTableRow<String, String>(columnNames.length, "", "");
            tableRow.setValues(row);
            tableRows.add(tableRow);
        }

        multiErrorDialog.getTableModel().setTableData(tableRows.toArray(new TableRow[tableRows.size()]));
        multiErrorDialog.setVisible(true);
    }

    public static SftpInputPassWordDialog showInputPassWordDialog(Window parent, String userName) {

        // Creation and display are left to SftpInputPassWordDialog.getInstance.
        return SftpInputPassWordDialog.getInstance(parent, userName);
    }

    public static void showBatchInfoDialog(Window parent, String desc, Map<String, String> messages) {
        // Shown immediately, without the JUnit check.
        BatchInfoDialog infoDialog = new BatchInfoDialog(parent, desc, messages);
        infoDialog.setVisible(true);
    }

    public static void showLinkDialog(Window parent, String desc, String url) {
        // The URL is handed to LinkDialog together with the description, and the dialog is shown
        // immediately.
        LinkDialog linkDialog = new LinkDialog(parent, desc, url);
        linkDialog.setVisible(true);
    }

    /**
     * 警告确认对话框
     * @param parent
     * @param warningInfo
     * @param ensureInfo
     * @return
     */
    public static WarningDialog showWarnConfirmDialog(Window parent, String warningInfo, String ensureInfo) {
        // The warning and confirmation texts go to the two-text constructor, and it is shown
        // through the JUnit-aware helper.
        WarningDialog warningDialog = new WarningDialog(parent, warningInfo, ensureInfo);
        showWarningDialog(warningDialog);
        return warningDialog;
    }

    /**
     * 显示多条信息带超链接的弹框信息
     * @param main
     * @param warningInfo
     * @param confirmInfo
     * @return
     */
    public static WarningDialog showMultiWarningDialogWithHyperlink(Window main, List<WarningInfo> warningInfo,
        String confirmInfo) {
        // WarningDialogWithLink is passed to showWarningDialog and returned as a WarningDialog, so
        // it is a subtype of it and gets the same JUnit handling.
        WarningDialogWithLink warningDialogWithLink = new WarningDialogWithLink(main, warningInfo, confirmInfo);
        showWarningDialog(warningDialogWithLink);
        return warningDialogWithLink;
    }

}
