/*
 * Static Swing helpers grouped around a few shared mechanisms. Form checks ask each enabled field
 * for its validateInput message, then either stop at the first message with an error dialog or
 * mark every failing field with a tooltip. Component-tree work rests on the recursive getChildren
 * and getChild walks, which feed enabling, transparency and the counted names that setName
 * assigns. Other helpers bind ESC to dispose, size and center windows, route work onto the event
 * dispatch thread, format ids with "--" for blank values, and cache one table cell per event level
 * across calls.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.IsmFileChooser;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.text.HintTextField;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.ui2.module.featuremanager.FeatureItemFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 界面相关的通用工具
 *
 */

public class SwingUtil {

    /**
     * Logs the ESC closes, the dispatch-thread failures and screenshot stream close failures, all
     * of which are otherwise swallowed.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SwingUtil.class);

    /**
     * Sentinel for an unset int; formatControllerId maps it to BLANK_CONTENT instead of a
     * controller letter.
     */
    public static final int UNDEFINE_VALUE = Integer.MIN_VALUE;

    //无效内容或不支持特性的占位符。
    public static final String BLANK_CONTENT = "--";

    //Level与对应的图标表格对象映射表。多线程用
    private static Map<Event.Level, IsmTableCell.IconCell> levelIconCellMap;

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private SwingUtil() {
    }

    /**
     * 从IsmTextField获取内容和校验数据合法性
     *
     * @param textFileds      IsmTextField
     * @param parent          父窗口
     * @return 通过校验时返回true, 反之为false
     */
    public static boolean validateTextField(Window parent, IsmTextField... textFileds) {
        // Varargs form of the dialog-reporting validateInput; fields are checked in argument order
        // and checking stops at the first failure.
        return validateInput(Arrays.asList(textFileds), parent);
    }

    /**
     * 获取当前选中的表格行
     * <p>
     * 获取当前选中的表格行
     * </p>
     *
     * @param table 表格
     * @param tableModel 表格的model
     * @return TableRow
     */
    public static TableRow getSelectedTableRow(IsmTable table, DefaultTableModel tableModel) {
        // getSelectedRow gives a view index, or -1 when nothing is selected.
        int index = table.getSelectedRow();
        if (index < 0) {
            return null;
        }
        // Sorting or filtering can reorder view rows, so the view index is converted before
        // reading the model; e.g. after a sort, view row 0 may be model row 5.
        int modelIndex = table.convertRowIndexToModel(index);
        return tableModel.getRow(modelIndex);
    }

    /**
     * 校验文本框输入
     * <p>
     * 校验文本框输入
     * </p>
     *
     * @param inputs 输入
     * @param parent 父窗口
     * @return boolean
     */
    public static boolean validateInput(List<IsmTextField> inputs, Window parent) {
        // Fields are checked in list order and disabled ones are skipped. An empty list returns
        // true. The first non-null message is shown in an error dialog and false is returned at
        // once, so later fields are not checked.
        String tip = null;
        for (IsmTextField textField : inputs) {
            if (!textField.isEnabled()) {
                continue;
            }
            tip = textField.validateInput();
            if (null != tip) {
                DialogUtils.showErrorDialog(parent, tip);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验带文本提示的文本框输入
     * <p>
     * 校验带文本提示的文本框输入
     * </p>
     *
     * @param inputs 输入
     * @param parent 父窗口
     * @return boolean
     */
    public static boolean validateHintTextInput(List<HintTextField> inputs, Window parent) {
        // Unlike the other validators, a null or empty list counts as failure; a non-empty list
        // whose fields are all disabled still returns true.
        if (inputs == null || inputs.isEmpty()) {
            return false;
        }

        String tip = "";
        for (HintTextField textField : inputs) {
            if (!textField.isEnabled()) {
                continue;
            }
            tip = textField.validateInput();
            // Failure is decided by StringUtils.isNULLStr rather than a plain null check, so a
            // message that helper treats as null-like passes.
            if (!StringUtils.isNULLStr(tip)) {
                DialogUtils.showErrorDialog(parent, tip);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验文本框输入
     * <p>
     * 校验密码框输入
     * </p>
     *
     * @param inputs 输入
     * @param parent 父窗口
     * @return boolean
     */
    public static boolean validatePwdInput(List<IsmPasswordField> inputs, Window parent) {
        String tip = null;
        for (IsmPasswordField textField : inputs) {
            // Hidden fields are skipped as well as disabled ones, so an invisible password field
            // never blocks the check.
            if (!textField.isEnabled() || !textField.isVisible()) {
                continue;
            }
            tip = textField.validateInput();
            if (null != tip) {
                DialogUtils.showErrorDialog(parent, tip);
                return false;
            }
        }
        return true;
    }

    /**
     * 校验文本框输入
     * <p>
     * 校验文本框输入
     * </p>
     *
     * @param inputs  待校验的输入框
     * @return boolean
     */
    public static boolean validateInput(List<IsmTextField> inputs) {
        // Unlike the dialog-reporting overload, this checks every enabled field without stopping,
        // so each failing field gets its own error tooltip and no dialog is shown.
        String tip = null;
        boolean isSuccess = true;
        boolean isFirst = true;
        for (IsmTextField textField : inputs) {
            if (!textField.isEnabled()) {
                continue;
            }
            tip = textField.validateInput();
            if (null != tip) {
                textField.setErrorToolTip(tip);
                isSuccess = false;

                // Only the first failing field in list order takes focus; e.g. if fields 2 and 4
                // fail, both get tooltips but focus goes to field 2.
                if (isFirst) {
                    textField.requestFocus();
                    isFirst = false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 设置组件是否可用
     * <p>
     * 设置组件是否可用
     * </p>
     *
     * @param panel 父组件
     * @param enabled 是否可用
     */
    public static void setComponentsEnabled(JComponent panel, boolean enabled) {
        // getChildren returns every JComponent descendant, not only direct children, while the
        // panel itself is left untouched; non-JComponent children and everything under them are
        // not reached.
        for (Component component : getChildren(panel)) {
            component.setEnabled(enabled);
        }
    }

    /**
     * 设置ESC按键关闭对话框的功能(将ESC功能映射到动作)
     * <p>
     * 设置ESC按键关闭对话框的功能(将ESC功能映射到动作)
     * </p>
     *
     * @param dialog JDialog
     * @see #cancelEscKeyToClose(javax.swing.JDialog)
     */
    public static void setCloseWhenEscKeyPressed(final JDialog dialog) {
        // WHEN_IN_FOCUSED_WINDOW makes ESC fire whichever component inside the dialog has focus.
        // The "ESCAPE" key links the input map to the action map, and cancelEscKeyToClose removes
        // the same stroke and key, so the two must stay in step.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        dialog.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("user close dialog,dialog title:" + dialog.getTitle());
                }
                // dispose is called directly, so windowClosing listeners are not notified; only
                // windowClosed follows.
                dialog.dispose();
            }
        });
    }

    /**
     * 设置ESC按键关闭窗体的功能(将ESC功能映射到动作)
     * <p>
     * 设置ESC按键关闭窗体的功能(将ESC功能映射到动作)
     * </p>
     *
     * @param frame JFrame
     */
    public static void setCloseWhenEscKeyPressed(final JFrame frame) {
        // Same binding as the dialog overload, on the frame's root pane; cancelEscKeyToClose
        // accepts only a JDialog, so for a frame the stroke and the "ESCAPE" action must be
        // removed from its root pane directly.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        frame.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("user close dialog,dialog title:" + frame.getTitle());
                }
                frame.dispose();
            }
        });
    }

    /**
     * 取消设置ESC按键关闭对话框的功能(取消映射.放开Esc键)
     * <p>
     * 取消设置ESC按键关闭对话框的功能
     * </p>
     *
     * @param dialog JDialog
     * @see #setCloseWhenEscKeyPressed(javax.swing.JDialog)
     */
    public static void cancelEscKeyToClose(JDialog dialog) {
        // Must use the same key stroke and action key as setCloseWhenEscKeyPressed, or the binding
        // stays in place.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(escape);
        dialog.getRootPane().getActionMap().remove("ESCAPE");
    }

    /**
     * 将窗口移动到屏幕中心
     * <p>
     * 将窗口移动到屏幕中心
     * </p>
     *
     * @param window 窗口组件
     */
    public static void putScreenCenter(Window window) {
        // Only the window's current size is used, so it should be packed or sized before this
        // call.
        Dimension location = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation(location.width / 2 - window.getWidth() / 2,
            location.height / 2 - window.getHeight() / 2);
        // setLocationRelativeTo(null) centers the window on screen and sets the final position,
        // replacing the location computed just above.
        window.setLocationRelativeTo(null);
    }

    /**
     * 将窗体移动到父窗体的中心，当父窗体为空时则移动到屏幕中心
     * <p>
     * 将窗体移动到父窗体的中心，当父窗体为空时则移动到屏幕中心
     * </p>
     *
     * @param child  子窗体
     * @param parent 父窗体
     */
    public static void putParentCenter(Window child, Window parent) {

        Dimension parentSize = null;
        // With no parent, the screen size stands in for the parent size.
        if (null == parent) {
            parentSize = Toolkit.getDefaultToolkit().getScreenSize();
        } else {
            parentSize = parent.getSize();
        }
        // Offsets come from the parent's size only, not its position; e.g. parent 800x600 and
        // child 400x300 give (200, 150).
        int width = (parentSize.width - child.getWidth()) / 2;
        int height = (parentSize.height - child.getHeight()) / 2;
        child.setLocation(width, height);

        // This call decides the final position: relative to the parent when one is given and it
        // has no explicit minimum size, otherwise centered on screen.
        if ((null != parent) && !parent.isMinimumSizeSet()) {
            child.setLocationRelativeTo(parent);
        } else {
            child.setLocationRelativeTo(null);
        }
    }

    /**
     * 设置主界面大小
     *
     * @param frame 主界面面板
     * @param min   最小界面大小
     */
    public static void initMainFrameSize(Component frame, final Dimension min) {
        Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
        // The preferred size is five sixths of the screen in each dimension; e.g. a 1920x1080
        // screen gives 1600x900.
        Dimension prefer = new Dimension((int) max.getWidth() * 5 / 6, (int) max.getHeight() * 5 / 6);
        initMainFrameSize(frame, max, min, prefer);
    }

    /**
     * 初始化主界面窗体大小包括初始大小、最大、最小化大小
     * <p>
     * 初始化主界面窗体大小包括初始大小、最大、最小化大小
     * </p>
     *
     * @param frame 主界面面板
     */
    public static void initMainFrameSize(Component frame) {
        Dimension max = Toolkit.getDefaultToolkit().getScreenSize();
        // Dividing before multiplying gives three quarters of the screen, rounded down at the
        // division; e.g. 1920x1080 gives 1440x810, while a width of 1366 gives 341*3 = 1023.
        final Dimension min = new Dimension((int) max.getWidth() / 4 * 3, (int) max.getHeight() / 4 * 3);
        Dimension prefer = new Dimension((int) max.getWidth() * 5 / 6, (int) max.getHeight() * 5 / 6);
        initMainFrameSize(frame, max, min, prefer);
    }

    /**
     * 初始化主界面窗体大小包括初始大小、最大、最小化大小
     */
    private static void initMainFrameSize(Component frame, Dimension max, final Dimension min, Dimension prefer) {
        // Besides setting the three sizes, a listener is added below that snaps the component back
        // whenever a resize leaves it smaller than min.
        frame.setPreferredSize(prefer);
        frame.setMaximumSize(max);
        frame.setMinimumSize(min);
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                Component component = e.getComponent();
                if ((null != component)) {
                    // Each dimension is corrected separately; a resize to 1000x700 with min
                    // 1440x810 leads to two setSize calls ending at 1440x810. Each setSize raises
                    // another resize event, which then finds the size within bounds and changes
                    // nothing.
                    if (component.getHeight() < min.height) {
                        component.setSize(component.getWidth(), min.height);
                    }
                    if (component.getWidth() < min.width) {
                        component.setSize(min.width, component.getHeight());
                    }
                }
            }

        });
    }

    /**
     * 获取一个新的Table边框
     * <p>
     * 设置为GRAY
     * </p>
     * @param titledBorder 里层的边框
     * @return Border
     */
    public static CompoundBorder getCompoundTitleTableBorder(Border titledBorder) {
        // Three layers result: the given titled border outermost, then the UCD border, then a gray
        // line innermost.
        Border lineBorder = new LineBorder(Color.GRAY);
        Border outBorder = UCD.createEmptyBorder();
        return getCompoundBorder(titledBorder, getCompoundBorder(outBorder, lineBorder));
    }

    /**
     * Deprecated, yet still used by the border helpers in this class; it only delegates to
     * BorderFactory.
     */
    @Deprecated
    public static CompoundBorder getCompoundBorder(Border outer, Border inner) {
        return BorderFactory.createCompoundBorder(outer, inner);
    }

    /**
     * 在事件分发线程中执行操作
     * <p>
     * 当前已是事件分发线程时直接执行，否则异步放入事件分发线程执行
     * </p>
     *
     * @param run 待执行的操作
     */
    public static void runInEventDispatchThread(Runnable run) {
        // Defaults to asynchronous dispatch, so off the event dispatch thread this returns before
        // run has executed.
        runInEventDispatchThread(run, true);
    }

    /**
     * 在事件分发线程中隐藏并销毁进度对话框
     *
     * @param progressDialog 待销毁的进度对话框
     */
    public static void disPoseDialg(ProgressDialog progressDialog) {
        // Off the event dispatch thread, hiding and disposing are queued asynchronously, so the
        // dialog may still be visible when this returns.
        DisposeDialogTask disposeDialogTask = new DisposeDialogTask(progressDialog);
        runInEventDispatchThread(disposeDialogTask);
    }

    /**
     * 在事件分发线程中执行操作
     * <p>
     * 当前已是事件分发线程时直接执行，否则按asyncExecute异步或同步放入事件分发线程执行
     * </p>
     *
     * @param run        待执行的操作
     * @param asyncExecute 是否在异步执行(设置为异步时，在事件分发线程外面调用该方法后，马上返回，接着执行下一步)
     */
    public static void runInEventDispatchThread(Runnable run, boolean asyncExecute) {
        // On the event dispatch thread, run executes immediately whatever asyncExecute says; this
        // also keeps invokeAndWait from being called from that thread, which Swing rejects.
        if (SwingUtilities.isEventDispatchThread()) {
            run.run();
        } else {
            if (asyncExecute) {
                SwingUtilities.invokeLater(run);

            } else {
                //该方法必须保证线程执行到本行代码时必须退出ui线程,否则会造成线程死锁
                try {
                    // Blocks the calling thread until run has finished on the event dispatch
                    // thread.
                    SwingUtilities.invokeAndWait(run);
                } catch (InterruptedException e) {
                    // Exceptions are logged, not rethrown; the caller continues as if run had
                    // completed.
                    LOGGER.error("runInEventDispatchThread error:", e);
                } catch (InvocationTargetException e) {
                    // The wrapped cause is logged so the log shows the exception thrown inside run
                    // itself.
                    LOGGER.error("runInEventDispatchThread error:", e.getCause());
                }
            }
        }
    }

    /**
     * 打开中文输入法后，文本框第一次获得焦点后，接受键盘输入多次。建议在文本框初始化的时候就调用该方法去修复。
     * @param textCom JTextComponent
     */
    public static void applyKeyBoardLockPatch(final JTextComponent textCom) {
        // Does nothing for a null component or when Utils.isWindows() is true.
        if ((null == textCom) || Utils.isWindows()) {
            return;
        }
        // A helper button is added as a child of the text component and briefly takes focus
        // whenever the field gains focus from elsewhere.
        final JButton testButton = new JButton();
        textCom.add(testButton);

        textCom.addFocusListener(new FocusListener() {

            // gain focus
            public void focusGained(FocusEvent e) {
                Component oppComp = e.getOppositeComponent();
                // Focus arriving from the helper button or from the field itself only makes the
                // button unfocusable, so it cannot take focus again until the next gain from
                // outside.
                if ((testButton == oppComp || textCom == oppComp)) {
                    // focus from test button
                    if (testButton.isFocusable()) {
                        testButton.setFocusable(false);
                    }
                } else { //focus from other button
                    // Focus from elsewhere: the button is made focusable, takes focus, then passes
                    // focus backward in traversal order.
                    if (!testButton.isFocusable()) {
                        testButton.setFocusable(true);
                    }
                    testButton.requestFocus(true);
                    testButton.transferFocusBackward();
                }
            }

            //lost focus
            public void focusLost(FocusEvent e) {
            }
        });
    }

    /**
     * 保存组件截图
     * <p>
     * 将组件转换为IMAGE文件
     * </p>
     *
     * @param c 待转换的组件
     * @param parent 父窗口，为空时使用主窗口
     */
    public static void component2Img(Component c, Window parent) {
        BufferedOutputStream out = null;
        Window actualParent = parent;

        try {
            // createImage returns null when the component is not displayable; the explicit throw
            // sends that case to the RuntimeException handler, which shows an error dialog.
            BufferedImage bi = (BufferedImage) c.createImage(c.getWidth(), c.getHeight());

            if (null == bi) {
                throw new NullPointerException();
            }

            // The component is painted into the image before the chooser opens, so the saved
            // picture shows the component as it was when the method was called.
            c.paint(bi.getGraphics());
            IsmFileChooser fileChooser = new IsmFileChooser("");
            fileChooser.setAcceptAllFileFilterUsed(false);
            fileChooser.addFileFilter(new String[]{"jpg", "jpeg"}, "JPEG(*.JPG;*.JPEG)");
            // actualParent is resolved only here, so an error raised before this line is reported
            // against the parent argument, which may be null.
            if (actualParent == null) {
                actualParent = Framework.getInstance().getMainFrame();
            }
            // Any return value other than 0 means no save, and the method returns without writing.
            if (fileChooser.showSaveDialog(actualParent) != 0) {
                return;
            }

            if (null == fileChooser.getSelectedFile()) {
                return;
            }
            File aFile = fileChooser.getSelectedFile();

            String name = aFile.getName();
            String tmp = aFile.getCanonicalPath();
            // Takes the directory prefix of the canonical path by cutting at the last separator,
            // since the canonical name may differ from the chosen name.
            String dir = tmp.substring(0, tmp.lastIndexOf(File.separator) + 1);
            // The chosen name is passed through the chooser's getFileName with "jpg", then joined
            // to the canonical directory to form the output path.
            name = fileChooser.getFileName(name, "jpg");
            String path = dir + name;
            out = new BufferedOutputStream(new FileOutputStream(path));

            // The stream is flushed here and closed in finally, where a close failure is only
            // logged.
            ImageIO.write(bi, "JPEG", out);
            out.flush();
        } catch (RuntimeException e) {
            // Both handlers report the exception in an error dialog; nothing is rethrown.
            DialogUtils.showErrorDialog(actualParent, e);
        } catch (Exception e) {
            DialogUtils.showErrorDialog(actualParent, e);
        } finally {
            if (null != out) {
                try {
                    out.close();
                } catch (IOException e) {
                    LOGGER.error("IOException", e);
                }
            }
        }
    }

    /**
     * 查找指定class对象的对应组件
     * <p>
     * 查找指定class对象的对应组件
     * </p>
     *
     * @param c          待查找class对象
     * @param components 对应组件数组
     * @return JComponent
     */
    public static JComponent getChild(Class<?> c, Component... components) {
        // Depth-first pre-order search: each component is tested before its descendants, and the
        // first match ends the search. Only JComponents are tested or descended into, and null
        // means no match.
        JComponent child = null;
        JComponent result = null;

        for (Component component : components) {
            if (component instanceof JComponent) {
                child = (JComponent) component;

                // The top-level arguments are themselves tested, so passing a component that
                // matches c returns that component.
                if (c.isInstance(component)) {
                    return (JComponent) component;
                }
                result = getChild(c, child.getComponents());

                if (null != result) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Collects descendants in pre-order, each parent before its own subtree; the container itself
     * is not included. A non-JComponent child and everything under it is skipped, and the result
     * is a new list, empty when nothing qualifies.
     */
    public static List<JComponent> getChildren(Container container) {
        List<JComponent> children = new ArrayList<JComponent>(0);
        Component[] components = container.getComponents();
        JComponent child = null;

        for (Component component : components) {
            if (component instanceof JComponent) {
                child = (JComponent) component;
                children.add(child);

                // 递归获取子
                children.addAll(getChildren(child));
            }
        }
        return children;
    }

    /**
     * 将所有JPanel改为透明的
     * <p>
     * <b>功能说明：将容器内所有JPanel改为透明的</b><br>
     *
     * @param container 待操作的容器组件
     */
    public static void setTransparent(Container container) {
        // Covers every nested JPanel, not only direct children; the container itself keeps its
        // opacity.
        List<JComponent> children = getChildren(container);
        JPanel pane = null;

        for (JComponent child : children) {
            if (child instanceof JPanel) {
                pane = (JPanel) child;
                pane.setOpaque(false);
            }
        }
    }

    /**
     * 将容器内含有的组件递归设置setName
     * <p>
     * <b>功能说明：将容器内含有的组件递归设置setName</b><br>
     *
     * @param cont 容器实例
     */
    public static void setName(Container cont) {
        if (null == cont) {
            return;
        }
        // A fresh counter per call means numbering restarts at 1 for each class.
        setName(cont, new HashMap<Class<?>, Integer>(0));
    }

    /**
     * 将容器内含有的符合条件组件递归设置setName
     * <p>
     * <b>功能说明：将容器内含有的符合条件组件递归设置setName</b><br>
     *
     * @param cont    容器实例
     * @param counter 按组件类型统计数量的Map
     */
    private static void setName(Container cont, Map<Class<?>, Integer> counter) {
        // Counting is by exact runtime class, so a JPanel subclass gets its own sequence; e.g.
        // visiting JPanel, JLabel, JPanel in that order names them JPanel_1, JLabel_1, JPanel_2.
        boolean isValidType = checkContainerType(cont);

        if (isValidType) {
            Class<?> clazz = cont.getClass();

            if (!counter.containsKey(clazz)) {
                counter.put(clazz, 0);
            }
            int count = counter.get(clazz);
            count++;
            counter.put(clazz, count);
            String name = cont.getClass().getSimpleName() + '_' + count;
            cont.setName(name);

            // 只有窗口、面板类容器才继续递归其子组件
            if (!(cont instanceof Dialog) && !(cont instanceof Frame) && !(cont instanceof Window)
                    && !(cont instanceof JPanel) && !(cont instanceof JTabbedPane)) {
                // Named leaf kinds such as labels, buttons, text components, combo boxes, tables
                // and lists are not descended into, so their inner parts stay unnamed.
                return;
            }
        }
        // Containers of a kind not listed in checkContainerType are not named but are still
        // walked, so components inside e.g. a scroll pane are reached.
        Component[] children = cont.getComponents();
        JComponent jc = null;

        for (Component comp : children) {
            if (comp instanceof JComponent) {
                jc = (JComponent) comp;
                // One counter map is shared by the whole walk, so numbering continues across
                // branches in depth-first order.
                setName(jc, counter);
            }
        }
    }

    /**
     * 判断容器是否为需要设置名称的组件类型
     *
     */
    private static boolean checkContainerType(Container container) {

        // label
        boolean isJlabelInstance = (container instanceof JLabel);
        // Despite the variable name, the result is true for any of the listed component kinds, not
        // only labels.
        isJlabelInstance = isJlabelInstance || (container instanceof AbstractButton);
        isJlabelInstance = isJlabelInstance || (container instanceof JTextComponent);
        isJlabelInstance = isJlabelInstance || (container instanceof JComboBox);

        isJlabelInstance = isJlabelInstance || (container instanceof Dialog) || (container instanceof Frame);
        isJlabelInstance = isJlabelInstance || (container instanceof Window) || (container instanceof JPanel);
        isJlabelInstance = isJlabelInstance || (container instanceof JTable) || (container instanceof JList);
        isJlabelInstance = isJlabelInstance || (container instanceof JTabbedPane);

        return isJlabelInstance;
    }

    /**
     * 空实现
     *
     */
    public static void postEvent(Window window) {
    }

    /**
     * 格式化常见的值如IPMAC等为非空,如为空为"--".
     *
     * @return String
     */
    public static String formatCommonString(String str) {
        // Only null and the empty string become "--"; whitespace-only strings are returned
        // unchanged.
        if (null == str || "".equals(str)) {
            return BLANK_CONTENT;
        } else {
            return str;
        }
    }

    /**
     * 格式化PortID，取"00"+id的后2位
     * @param id       端口Id
     * @return String 格式化的端口Id
     */
    public static String formatPortID(String id) {
        // Port ids share the chassis formatting, so a port id "7" becomes "07".
        return formatChassisID(id);
    }

    /**
     * 格式化ChassisId，取"00"+id的后2位，为空时返回"--"
     * @param id       框Id
     * @return String 格式化的框Id
     */
    public static String formatChassisID(String id) {
        if (null == id || "".equals(id)) {
            return BLANK_CONTENT;
        } else {
            // Prefixing "00" guarantees at least two characters before the last two are kept; e.g.
            // "3" gives "03", "12" stays "12", and "123" is cut to "23".
            String tem = "00";
            String strId = id;
            String result = tem + strId;
            return result.substring(result.length() - 2);
        }
    }

    /**
     * 获取一层空的边框
     * <p>
     * 获取一层空的边框
     * </p>
     *
     */
    public static EmptyBorder getEmptyBorder() {
        // 8 pixels of padding on every side.
        Insets insets = new Insets(8, 8, 8, 8);
        return new EmptyBorder(insets);
    }

    /**
     * 获取一个含标题的边框
     *
     * @param titledBorder 里层的边框
     * @return Border
     */
    public static CompoundBorder getCompoundTitleBorder(Border titledBorder) {
        Border outBorder = getEmptyBorder();
        // The titled border is outermost, with the 8-pixel padding inside it between the title
        // frame and the content.
        return getCompoundBorder(titledBorder, outBorder);
    }

    /**
     * 将controllerId转换为A或B
     * <p>
     * 将controllerId转换为A和B
     * </p>
     *
     * @param controllerId int
     * @return String 格式化的控制器Id
     */
    public static String formatControllerId(int controllerId) {
        // Only UNDEFINE_VALUE maps to "--"; 0 gives "A" and every other value, negatives included,
        // gives "B".
        if (UNDEFINE_VALUE == controllerId) {
            return BLANK_CONTENT;
        }
        return (0 == controllerId) ? "A" : "B";
    }

    /**
     * 根据级别获取该级别对应的ImageIcon 对象.
     * <p>
     * 根据级别获取该级别对应的ImageIcon 对象.
     * </p>
     *
     * @param level 级别
     * @return Icon
     */
    public static Icon getLevelIcon(Event.Level level) {
        // The icon is looked up in ResourceManager by the level's icon key; a null level fails at
        // getIconKey.
        return ResourceManager.getImage(level.getIconKey());
    }

    /**
     * 根据级别获取显示该级别的表格对象(cell).
     * <p>
     * 根据级别获取表格对象(cell).
     * </p>
     *
     * @param level 级别
     * @return IconCell
     */
    public static IsmTableCell.IconCell getLevelCell(Event.Level level) {
        // The cache is created lazily on first use and wrapped in a synchronized map.
        if (null == levelIconCellMap) {
            levelIconCellMap = Collections.synchronizedMap(
                new EnumMap<Event.Level, IsmTableCell.IconCell>(Event.Level.class));
        }

        // A level's cell is built on its first request and stored, so later calls for that level
        // return the cached cell, whose text is level.toString().
        if (levelIconCellMap.containsKey(level)) {
            return levelIconCellMap.get(level);
        }

        IsmTableCell.IconCell iconCell = new IsmTableCell.IconCell(getLevelIcon(level), level.toString(), level);
        levelIconCellMap.put(level, iconCell);
        return iconCell;
    }

    /**
     * 静态方法，来生成FeatureItem列表。
     * <p>
     * 特性列表
     * </p>
     *
     * @param deviceID 设备Id
     * @return List<FeatureItem> featureItems
     */
    public static List<FeatureItem> getFeatureItems(String deviceID) {
        List<FeatureItem> featureItems = new ArrayList<FeatureItem>(0);
        // Five items are built for the same device id and one fixed device type, each marked as a
        // top item; the list keeps the order they are added here.
        FeatureItem featureItem = FeatureItemFactory.getFeatureItem(deviceID, DeviceType.N8000, "home_dashborder");
        featureItems.add(featureItem);
        featureItem.setTopFeatureItemn(true);

        featureItem = FeatureItemFactory.getFeatureItem(deviceID, DeviceType.N8000, "all_device_view");
        featureItems.add(featureItem);
        featureItem.setTopFeatureItemn(true);

        featureItem = FeatureItemFactory.getFeatureItem(deviceID, DeviceType.N8000, "home_provising");
        featureItems.add(featureItem);
        featureItem.setTopFeatureItemn(true);

        featureItem = FeatureItemFactory.getFeatureItem(deviceID, DeviceType.N8000, "home_event");
        featureItems.add(featureItem);
        featureItem.setTopFeatureItemn(true);

        featureItem = FeatureItemFactory.getFeatureItem(deviceID, DeviceType.N8000, "home_performance");
        featureItems.add(featureItem);
        featureItem.setTopFeatureItemn(true);

        return featureItems;
    }

    /**
     * 对话框销毁线程；
     * <p>
     * 对话框销毁线程；
     * </p>
     *
     */
    private static final class DisposeDialogTask implements Runnable {
        /**
         * The dialog to hide and dispose when the task runs.
         */
        private final ProgressDialog progressDialog;

        private DisposeDialogTask(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        public void run() {
            // disPoseDialg runs this task through runInEventDispatchThread, so hiding and then
            // disposing both happen on the event dispatch thread.
            progressDialog.setVisible(false);
            progressDialog.dispose();
        }

    }

}
