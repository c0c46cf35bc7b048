/*
 * Static Swing helpers used while building dialogs and forms. They size components and derive
 * button mnemonics, and they assemble GridBag, Box and BorderLayout panels. They also create
 * pattern-restricted text and password fields, read-only HTML and text panes, table cursor
 * listeners, a modal input dialog, and a progress dialog that closes itself after a delay. The
 * GridBag builders all start from getGridBagConstraints and then change its insets, weights and
 * grid position in place as they add cells. InputDialog is assembled from
 * createTextPaneWithDefaultLeftIdent, buildCrossBox and buildFrameSpace. showProgressDialog starts
 * its closing countdown before it asks the event thread to show the dialog.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.taskexecutor.ServiceTask;
import com.huawei.ism.tool.obase.taskexecutor.ServiceTaskExecutor;
import com.huawei.ism.tool.obase.taskexecutor.TaskResult;
import com.huawei.ism.tool.obase.ui.base.ToolAction;
import com.huawei.ism.tool.obase.ui.dialogs.PublicDialog;
import com.huawei.ism.tool.obase.utils.reflection.ReflectionUtils;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class UiMethod {
    private static final Logger log = LoggerFactory.getLogger(UiMethod.class);

    /**
     * Passed as the third argument to getNameTextField for the user name, domain and port fields,
     * as the default column argument of getPasswordField, and as the limit given to
     * setMaxValidRestrict.
     */
    private static final int PWSL = 60;

    /**
     * Must stay in ascending order, because findNearest returns the first entry that is not
     * smaller than the text width, and that entry is then the smallest width that fits.
     */
    private static final Integer[] BUTTON_WIDTH_CHOICES = {
        50, 60, 70, 80, 90, 100, 110, 120, 130
    };

    // ISM工具自定义文本框的可输入字符数
    private static final Integer ISM_SERVICE_TOOLTEXT_WIDTH = 14;

    /**
     * The colour shared by the required-field mark in createRequiredLabel and the star added by
     * addMarkStar.
     */
    private static final int COLOR_NUM = 0xff453c;

    /**
     * Loaded once when the class initialises and shared by every label that createTextWithPicture
     * creates.
     */
    private static ImageIcon blackRec = ResourceUtil.getImage("wizard_rectangle.jpg");

    private static final String NULLSTR = "";

    /**
     * Private so the class is used only through its static methods.
     */
    private UiMethod() {

    }

    /**
     * <p>ShowProgressDialog</p>
     * 
     * @param dialog 
     * @param seconds 
     * @return void
     */
    public static void showProgressDialog(final JDialog dialog, final int seconds) {
        // The countdown thread starts before the dialog is shown, so the delay is measured from
        // this call and not from the moment the event thread gets to the show request.
        Thread thread = new CloseProgressDialogThread(dialog, seconds);
        // Only logs an exception thrown inside run; the dialog is not closed or touched in that
        // case.
        thread.setUncaughtExceptionHandler((thd, throwable) -> {
            log.error("thread {} execute error.", thread.getName(), throwable);
        });
        thread.start();
        // The show request is queued on the event dispatch thread, so this method returns without
        // waiting for the dialog to appear or to close.
        SwingUtilities.invokeLater(new ShowProgressDialogThread(dialog));
    }

    /**
     * CloseProgressDialogThread
     * <p>CloseProgressDialogThread</p>
     * 
     */
    private static class CloseProgressDialogThread extends Thread {
        private static final int NUM_1000 = 1000;

        private JDialog dialog = null;

        private int seconds = 0;

        public CloseProgressDialogThread(JDialog dialog, int seconds) {
            this.dialog = dialog;
            this.seconds = seconds;
        }

        public void run() {
            try {
                // The multiplication is done in long arithmetic, so a large count such as
                // 3,000,000 seconds gives 3,000,000,000 ms instead of overflowing int.
                Thread.sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                ToolLoggerFactory.getLogger(getClass())
                    .info("CloseProgressDialogThread sleep is interrupted." + e);
            }
            // Also reached after an interrupt, so interrupting this thread closes the dialog early
            // rather than leaving it open.
            dialog.dispose();
        }
    }

    /**
     * ShowProgressDialogThread
     * <p>ShowProgressDialogThread</p>
     * 
     */
    private static class ShowProgressDialogThread implements Runnable {
        private JDialog dialog = null;

        public ShowProgressDialogThread(JDialog jDialog) {
            this.dialog = jDialog;
        }

        /** {@inheritDoc} 
         * @see java.lang.Runnable#run()
         */
        public void run() {
            dialog.setVisible(true);
        }
    }

    /**
     * <p>排版工具函数---设置component的尺寸</p>
     * 
     * @param d 尺寸
     * @param components 组件
     */
    public static void setComponentSize(final Dimension d, Component... components) {
        // Sets preferred, minimum and maximum to the same Dimension, so layouts that honour all
        // three keep each component at exactly that size.
        for (Component comp : components) {
            comp.setPreferredSize(d);
            comp.setMinimumSize(d);
            comp.setMaximumSize(d);
        }
    }

    /**
     * <p>setComponentProperty</p>
     * 
     * @param method 
     * @param args 
     * @param comps 
     * @return void
     */
    public static void setComponentProperty(String method, Object[] args, JComponent comps) {
        // A null root is ignored, so callers can pass optional components.
        if (null == comps) {
            return;
        }
        // The named method is called through reflection on the root first, then the children are
        // walked depth first, and each child that is a JComponent is recursed into.
        ReflectionUtils.refInvoke(comps, method, args);
        
        Component[] components = comps.getComponents();
        if(null == components) {
            return;
        }
        for (Component comp : components) {
            ReflectionUtils.refInvoke(comp, method, args);
            if (comp instanceof JComponent) {
                setComponentProperty(method, args, (JComponent) comp);
            }
        }
    }
    
    /**
     * <p>setBatchComponentProperty</p>
     * 
     * @param methodName 
     * @param args 
     * @param comps 
     * @return void
     */
    public static void setBatchComponentProperty(String methodName, Object[] args, JComponent... comps) {
        // Each root is handled independently by setComponentProperty with the same method name and
        // arguments.
        for (JComponent com : comps) {
            setComponentProperty(methodName, args, com);
        }
    }

    /**
     * <p>函数说明: 组件在中文模式下的字体</p>
     * @param jComponent 组件 
     * @param enFont 英文字体
     * @param zhFont 中文字体
     */
    public static void setFont(JComponent jComponent, Font enFont, Font zhFont) {
        // Only the language part of the locale is compared, so any locale whose language is
        // Chinese gets zhFont, whatever its country; every other language gets enFont.
        Locale loc = ApplicationContext.getInstance().getCurrentLanguage();
        if (loc.getLanguage().equals(Locale.CHINA.getLanguage())) {
            jComponent.setFont(zhFont);
        } else {
            jComponent.setFont(enFont);
        }
    }

    /**
     * <p>排版工具函数---根据按钮的名称生成符合自己规定的按钮尺寸  </p>
     * @param button 按钮
     * @return d 返回容器尺寸 
     */
    public static Dimension computeButtonPreferredSize(JButton button) {
        // A fresh button with the same text is measured, so sizes already set on the given button
        // do not affect the result.
        JButton tmpBtn = new JButton(button.getText());
        Dimension dim = tmpBtn.getPreferredSize();
        Integer[] widthChoices = BUTTON_WIDTH_CHOICES;
        int widthMultiple = 10;
        int height = 25;
        // Example: a text width of 73 picks index 3, which is 80. A width of 147 exceeds the
        // largest choice of 130, so it is rounded to the nearest multiple of 10: (147 + 5) / 10 *
        // 10 = 150.
        int preferredWidthIndex = findNearest(dim.width, widthChoices);
        if (preferredWidthIndex >= 0) {
            dim.width = widthChoices[preferredWidthIndex];
        } else {
            dim.width = (dim.width + widthMultiple / 2) / widthMultiple * widthMultiple;
        }
        // The height is always fixed at 25, whatever the font measurement gave.
        dim.height = height;
        return dim;

    }

    /**
     * Returns the index of the first entry that is not smaller than width, or -1 when width is
     * larger than every entry.
     */
    private static Integer findNearest(Integer width, Integer[] array) {
        for (int i = 0; i < array.length; i++) {
            if (width <= array[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * <p>函数说明: 根据容器的大小将其位置移动到屏幕中心</p>
     * @param window 容器
     * @see [类、类#方法、类#成员]
     */
    public static void putScreenCenter(Window window) {
        // Example: on a 1920x1080 screen, a 400x300 window is first placed at (760, 390).
        Dimension location = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation(location.width / 2 - window.getWidth() / 2,
            location.height / 2 - window.getHeight() / 2);
        window.setLocationRelativeTo(null); // Centers the window on the screen.
    }

    /**
     * <p>函数说明: 生成包含一定空间的GridBagConstraints,用于排版</p>
     * @return GridBagConstraints
     */
    public static GridBagConstraints getGridBagConstraints() {
        // Each call returns a new object with new Insets, so callers that change insets in place
        // do not affect other callers; the base is cell (0,0) with 12 pixels on every side.
        GridBagConstraints gridBagC = new GridBagConstraints();
        gridBagC.gridx = 0;
        gridBagC.gridy = 0;
        gridBagC.insets = new Insets(12, 12, 12, 12);
        return gridBagC;
    }

    /**
     * <p>函数说明: 生成一个带JTextField(path)与一个JButton(浏览）的JPanel</p>
     * @param text 标签 
     * @param pathTextField 文本
     * @param btnBrowse 按钮
     * @return jPanel 返回JPanel
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createImportTextPanel(String text, JTextComponent pathTextField, JButton btnBrowse) {
        // Lays out the label on row 0 and the field with the button on row 1. The left inset is 0
        // for all three cells.
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = getGridBagConstraints();
        gbc.insets.left = 0;

        JLabel label = new JLabel(text);
        gbc.fill = GridBagConstraints.BOTH;
        // The label keeps the 12-pixel bottom inset as its gap above the field row; from here on
        // the insets object is changed in place.
        gbc.insets.top = 0;
        jPanel.add(label, gbc);

        gbc.insets.bottom = 0;
        gbc.gridy++;
        gbc.weightx = 100;
        // The field gets the large horizontal weight and the vertical weight, so extra space in
        // the panel goes to the field.
        gbc.weighty = 1.0f;
        jPanel.add(pathTextField, gbc);

        gbc.weighty = 0;
        gbc.gridx++;
        gbc.weightx = 0;
        // The button does not stretch and has no right inset, so it sits flush at the panel's
        // right edge beside the field.
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets.right = 0;
        jPanel.add(btnBrowse, gbc);

        // This overwrites any mnemonic the button already had.
        btnBrowse.setMnemonic('B');

        return jPanel;
    }

    /**
     * <p>函数说明: 生成一个带JTextField(path)与一个JButton(浏览）的顺序JPanel</p>
     * @param borderTitle 边界标题
     * @param labelStr 标签
     * @param filePath 文件
     * @param browseBtn 按钮
     * @return jPanel 返回JPanel
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createImportFilePanel(String borderTitle, String labelStr, JTextComponent filePath,
        JButton browseBtn) {
        JPanel jPanel = new JPanel();

        // The titled border is added only when a title is given; with null the panel has no
        // border.
        if (null != borderTitle) {
            TitledBorder border = new TitledBorder(borderTitle);
            jPanel.setBorder(border);
        }

        JLabel label = new JLabel(labelStr);
        jPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = getGridBagConstraints();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        // The label, field and button share this 12-pixel left inset. Row 1 drops the top inset,
        // so the gap between label and field comes only from the label's 12-pixel bottom inset.
        gbc.insets.left = 2 * 6;
        gbc.weightx = 0;
        jPanel.add(label, gbc);
        gbc.gridy++;
        gbc.weightx = 1.0d;
        gbc.insets.top = 0;
        jPanel.add(filePath, gbc);
        gbc.gridx++;
        gbc.weightx = 0;
        // With fill still HORIZONTAL but weight 0, the button gets no extra width and the field at
        // weight 1.0 takes it all.
        jPanel.add(browseBtn, gbc);

        return jPanel;
    }

    /**
     * <p>createImportFileBoxWithoutLbl</p>
     * @param filePath
     * @param browseBtn path 及 * 按钮
     * @see [类、类#方法、类#成员]
     */
    public static JComponent createImportFileBoxWithoutLbl(JTextComponent filePath, JButton browseBtn) {
        return UCD.buildHorizotalBox(null, filePath, browseBtn);
    }

    /**
     * <p>函数说明: 生成一个带JTextField(path)与一个JButton(浏览）的顺序JPanel</p>
     * 
     * @param borderTitle 边界标题
     * @param labelStr Lable 标签文本
     * @param filePath 需要操作的宿主filed
     * @param browseBtn * 按钮
     * @return JPanel 返回JPanel
     * @see [类、类#方法、类#成员]
     */
    public static JComponent createImportFileBox(String borderTitle, String labelStr, JTextComponent filePath,
        JButton browseBtn) {
        // A null title gives a null border, which is passed on to UCD.buildVerticalBox.
        TitledBorder titledBorder = null;
        if (null != borderTitle) {
            titledBorder = new TitledBorder(borderTitle);
        }
        // The label row is placed above the row that holds the path field and the button.
        JComponent label = UCD.buildHorizotalBox(null, UCD.buildHorizontalBoxLeft(new JLabel(labelStr)));
        JComponent textAndBtn = UCD.buildHorizotalBox(null, filePath, browseBtn);
        return UCD.buildVerticalBox(titledBorder, label, textAndBtn);
    }

    /**
     * <p>函数说明: 生成带HTML标签的JLabel</p>
     * @param text 标签
     * @return label 生成带HTML标签的JLabel
     * @see [类、类#方法、类#成员]
     */
    public static JLabel createHtmlLabel(String text) {
        // Uses a font size of 4 when none is given.
        return createHtmlLabel(text, 4);
    }

    /**
     * <p>函数说明: 生成带HTML标签的JLabel</p>
     * @param text 标签
     * @param fontSize size值
     * @return label 生成带HTML标签的JLabel
     * @see [类、类#方法、类#成员]
     */
    public static JLabel createHtmlLabel(String text, int fontSize) {
        // The text goes into the HTML without escaping, so characters such as < or & in text are
        // read as markup.
        return new JLabel("<html><font size=" + fontSize + ">" + text + "</font></html>");
    }

    // ESC键退出
    public static void setCloseWhenEscKeyPressed(final JDialog jDialog) {
        // The keystroke fires on key press (onKeyRelease is false). It is bound in the root pane's
        // WHEN_IN_FOCUSED_WINDOW map, so Escape closes the dialog whichever child has focus.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        jDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escape, "ESCAPE");
        jDialog.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event) {
                jDialog.dispose();
            }
        });
    }

    /**
     * <p>函数说明: 将按钮中文名称上的字母作为快捷键</p>
     * @param button 按钮
     * @see [类、类#方法、类#成员]
     */
    public static void setButtonMnemonic(JButton button) {
        // Reads the action command, which for a button made with new JButton(text) is its text.
        String textStr = button.getActionCommand();
        // When StringUtils.isChinese accepts the command and it holds parentheses, the mnemonic is
        // the first character of what StringUtils.findMatchStr returns for a pattern whose group
        // holds the text inside the parentheses; for a command such as one ending in (O) that is
        // O. When isChinese accepts the command but it has no parentheses, no mnemonic is set.
        if (StringUtils.isChinese(textStr) && textStr.contains("(") && textStr.contains(")")) {
            String mnemonic = StringUtils.findMatchStr(textStr, "^.*\\((.*)\\).*$");
            button.setMnemonic(mnemonic.charAt(0));
        } else if (!StringUtils.isChinese(textStr)) {
            button.setMnemonic(textStr.charAt(0));
        }
    }

    /**
     * <p>函数说明: 将多个按钮中英文名称上的字母作为快捷键</p>
     * @param buttons 按钮
     */
    public static void setBatchButtonMnemonic(JButton... buttons) {
        for (JButton button : buttons) {
            setButtonMnemonic(button);
        }
    }

    /**
     * <p>函数说明: 生成带有确定和取消按钮的JBox</p>
     * @param btnConfirm 确定按钮
     * @param btnCancel 取消按钮
     * @return JBox 生成带有确定和取消按钮的JBox
     * @see [类、类#方法、类#成员]
     */
    public static Box createBtnBox(JButton btnConfirm, JButton btnCancel) {
        // The leading glue pushes both buttons to the right end of the box, with a 4-pixel strut
        // between them.
        Box horizontalBox = Box.createHorizontalBox();
        horizontalBox.add(Box.createHorizontalGlue());
        btnConfirm.setMnemonic(KeyEvent.VK_O);
        horizontalBox.add(btnConfirm);
        horizontalBox.add(Box.createHorizontalStrut(4));
        btnCancel.setMnemonic(KeyEvent.VK_C);

        // Both buttons are fixed at 80x25 whatever their text, so they line up with each other.
        Dimension btnSize = new Dimension(80, 25);
        setComponentSize(btnSize, btnCancel, btnConfirm);

        horizontalBox.add(btnCancel);
        return horizontalBox;
    }

    /**
     * <p>buildCompsLeft</p>
     * 
     * 函数说明 : 组件左对齐
     * 
     * @param comps
     *            组件列表
     * @return JBox 返回JBox
     */
    public static JComponent buildCompsLeft(Component... comps) {
        return UCD.buildHorizontalBoxLeft(UCD.buildHorizotalBox(null, comps));
    }

    /**
     * <p>buildLeftLabel</p>
     * 
     * 函数说明 : 
     * 
     * @param text
     * @return JBox 返回JBox
     */
    public static JComponent buildLeftLabel(String text) {
        JLabel jLabel = new JLabel(text);
        return buildCompsLeft(jLabel);
    }

    /**
     * <p>buildCompsLeft</p>
     * 
     * 函数说明 : 组件左对齐,组件内空距离设定
     * 
     * @param margin
     *            组件内空距离
     * @param comps
     *            组件列表
     * @return JBox 返回JBox
     */
    public static JComponent buildCompsLeft(int margin, Component... comps) {

        return UCD.buildHorizontalBoxLeft(UCD.buildHorizotalBox(null, margin, comps));
    }

    /**
     * <p>buildCompsRight</p>
     * 
     * 函数说明 : 组件右对齐
     * 
     * @param comps
     *            组件列表
     * @return JBox 返回JBox
     */
    public static JComponent buildCompsRight(Component... comps) {

        return UCD.buildHorizontalBoxRight(UCD.buildHorizotalBox(null, comps));
    }

    /**
     * <p>buildCompsRight</p>
     * 
     * 函数说明 : 组件右对齐
     * 
     * @param margin
     *            组件内空距离
     * @param comps
     *            组件列表
     * @return JBox 返回JBox
     */
    public static JComponent buildCompsRight(int margin, Component... comps) {

        return UCD.buildHorizontalBoxRight(UCD.buildHorizotalBox(null, margin, comps));
    }

    /**
     * <p>函数说明: 水平放置组件</p>
     * @param components 组件列表
     * @return JBox 返回JBox
     * @see [类、类#方法、类#成员]
     */
    public static Box createHorizontalBox(Component... components) {
        // Each component gets a 12-pixel strut on both sides, so two neighbours end up 24 pixels
        // apart and the outer ones sit 12 pixels from the edges.
        Box box = Box.createHorizontalBox();
        for (Component comp : components) {
            box.add(Box.createHorizontalStrut(12));
            box.add(comp);
            box.add(Box.createHorizontalStrut(12));
        }
        return box;
    }

    /**
     * <p>函数说明: 生成标签与组件水平排列的JPanel</p>
     * @param label Lable标签
     * @param comp 组件
     * @return
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createHorizontalPanel(JLabel label, JComponent comp) {
        // The label takes column 0 and the component column 1; the component's weight of 100
        // against the label's 1.0 gives it nearly all extra width.
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = getGridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        jPanel.add(label, gbc);
        gbc.gridx++;
        gbc.weightx = 100;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        // The component drops its left inset, so the gap between label and component is the
        // label's 12-pixel right inset.
        gbc.insets.left = 0;
        jPanel.add(comp, gbc);
        return jPanel;
    }

    /**
     * <p>函数说明: 垂直方向放置组件</p>
     * @param components 组件列表
     * @return JBox 返回JBox
     * @see [类、类#方法、类#成员]
     */
    public static Box createVerticalBox(JComponent... components) {
        // As in createHorizontalBox, 12-pixel struts sit above and below each component, so
        // neighbours end up 24 pixels apart vertically.
        Box box = Box.createVerticalBox();
        for (JComponent comp : components) {
            box.add(Box.createVerticalStrut(12));
            box.add(comp);
            box.add(Box.createVerticalStrut(12));
        }
        return box;
    }

    /**
     * <p>函数说明: 生成带有辅助功能键的按钮</p>
     * @param name 按钮名称
     * @return btn 按钮
     * @see [类、类#方法、类#成员]
     */
    public static JButton createButton(String name) {
        JButton btn = new JButton(name);
        // The mnemonic is derived from the name by setButtonMnemonic.
        setButtonMnemonic(btn);
        return btn;
    }

    /**
     * <p>函数说明: 生成带有辅助功能键的按钮</p>
     * @param name 按钮名称
     * @param mnemonic 自定义辅助功能键的字节
     * @return btn 按钮
     * @see [类、类#方法、类#成员]
     */
    public static JButton createButton(String name, char mnemonic) {
        JButton btn = new JButton(name);
        // The given mnemonic is used as is, and UCD.formatMnemonicDisplay is then applied to the
        // button.
        btn.setMnemonic(mnemonic);
        UCD.formatMnemonicDisplay(btn);
        return btn;
    }

    /**
     * <p>createMenuButton</p>
     * 
     * 函数说明 : 菜单按钮 
     * 
     * @param btnName 
     * @param actions 
     * @return JButton
     */
    public static JButton createMenuButton(String btnName, final List<ToolAction> actions) {
        // Subclass that paints the look and feel's descending-sort icon over the button after the
        // normal painting.
        final JButton btn = new JButton(btnName) {

            private static final long serialVersionUID = 1L;

            public void paint(Graphics graphics) {
                super.paint(graphics);
                Icon arrow = UIManager.getIcon("Table.descendingSortIcon");
                // The icon is placed 8 pixels in from the right edge and centred vertically; for
                // example, with a 25-pixel height and a 7-pixel icon it is drawn at y = 9.
                int xWidth = this.getWidth() - arrow.getIconWidth() - 8;
                int yHeight = (this.getHeight() - arrow.getIconHeight()) / 2;
                arrow.paintIcon(this, graphics, xWidth, yHeight);
            }
        };

        btn.setToolTipText(btnName);
        // Not focusable, so clicking it opens the menu without taking focus from other components.
        btn.setFocusable(false);
        btn.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent event) {
                JPopupMenu popmenu = new JPopupMenu();
                // The popup is rebuilt on every release, so the list of actions and their
                // availability are read again each time. Each item is enabled according to its
                // own action's availability.
                for (ToolAction action : actions) {
                    popmenu.add(action).setEnabled(action.isAvailable());
                }
                // The menu is placed relative to the component that received the event, just
                // below the button's height, with an overlap of 3 pixels.
                popmenu.show(event.getComponent(), 0, btn.getHeight() - 3);
            }
        });

        Dimension dimension = UCD.computeButtonPreferredSize(btn);
        // The size from UCD.computeButtonPreferredSize gets a fixed height of 25 and 12 extra
        // pixels of width, and is then set as minimum, preferred and maximum size.
        dimension.height = 25;
        dimension.width += 12;
        btn.setMinimumSize(dimension);
        btn.setPreferredSize(dimension);
        btn.setMaximumSize(dimension);
        return btn;
    }

    /**
     * <p>函数说明: 设置对齐标签</p>
     * @param label 标签文本
     * @return label 标签
     * @see [类、类#方法、类#成员]
     */
    public static JLabel createLabel(String label) {
        // Appends a colon to the text, so Name becomes Name:.
        return new JLabel(label + ":");
    }

    /**
     * <p>函数说明: 将两个组件的宽度设定为一样</p>
     * @param jComp1 组件
     * @param jComp2 组件
     * @see [类、类#方法、类#成员]
     */
    public static void setComponentSameWidth(JComponent jComp1, JComponent jComp2) {
        // Only preferred and minimum sizes are changed; maximum sizes are left as they were.
        double width1 = jComp1.getPreferredSize().getWidth();
        double width2 = jComp2.getPreferredSize().getWidth();
        // Both components take the larger preferred width. The heights keep each component's
        // own preferred and minimum heights.
        double width = (width1 > width2 ? width1 : width2);
        jComp2.setPreferredSize(new Dimension((int) width, jComp2.getPreferredSize().height));
        jComp2.setMinimumSize(new Dimension((int) width, jComp2.getMinimumSize().height));
        jComp1.setPreferredSize(new Dimension((int) width, jComp1.getPreferredSize().height));
        jComp1.setMinimumSize(new Dimension((int) width, jComp1.getMinimumSize().height));
    }

    /**
     * <p>函数说明: 将多个组件的尺寸设定为一样</p>
     * @param comps 组件列表
     * @see [类、类#方法、类#成员]
     */
    public static void setComponentSameSize(JComponent... comps) {
        // The first component's maximum size becomes the fixed size of all of them, the first
        // included; an empty call changes nothing.
        Dimension size = null;
        for (JComponent comp : comps) {
            if (null == size) {
                size = comp.getMaximumSize();
            }
            setComponentSize(size, comp);
        }
    }

    /**
    * <p>绑定最大的尺寸</p>
    * 
    * @param comps 
    * @return void
    */
    public static void setComponentSameMaxWidthSize(JComponent... comps) {
        // The first pass keeps the maximum size with the largest width; on a tie the earlier
        // component wins. That whole Dimension, height included, is then applied to every
        // component.
        Dimension size = null;
        for (JComponent comp : comps) {
            if (null == size) {
                size = comp.getMaximumSize();
            }
            if (size.width < comp.getMaximumSize().width) {
                size = comp.getMaximumSize();
            }
        }
        for (JComponent com : comps) {
            setComponentSize(size, com);
        }
    }
    
    /**
     * <p>
     * 函数说明: 创建一个LEAN_LEFT的JPanel文件域
     * </p>
     * 
     * @param label
     *            标签
     * @param component
     *            控件
     * @return JPanel 返回JPanel
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createField(String label, JComponent component) {

        JPanel jPanel = new JPanel();
        // The label and component follow each other along the X axis with no gap added between
        // them.
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.X_AXIS));
        jPanel.add(new JLabel(label));

        jPanel.add(component);

        return jPanel;
    }

    /**
     * <p>函数说明: 生成HTML标签文本，设置HTML超链接</p>
     * @param text 标签文本
     * @return jEditPane 生成一个HTML标签文本
     * @see [类、类#方法、类#成员]
     */
    public static JEditorPane createLinkPane(String text) {
        JEditorPane jEditPane = createEditorPane();
        // Builds an anchor with an empty href around the text inside a font tag of size 3 with an
        // empty face; the text is inserted without escaping.
        jEditPane.setText("<font face='" + "" + "' size='3'>" + " " + "<a" + " " + "href=\"\"" + ">" + text
            + "</a></font>");
        return jEditPane;
    }

    /**
     * <p>函数说明: 生成HTML标签文本</p>
     * @return jEditPane HTML标签文本
     * @see [类、类#方法、类#成员]
     */
    public static JEditorPane createEditorPane() {
        JEditorPane jEditPane = new JEditorPane();
        // With the HTML content type, text passed to setText is parsed as HTML. The pane is
        // read-only, not focusable and transparent, so it looks like a label.
        jEditPane.setContentType("text/html;charset=utf-8");
        jEditPane.setEditable(false);
        jEditPane.setFocusable(false);
        jEditPane.setEditable(false);
        jEditPane.setOpaque(false);
        return jEditPane;
    }

    /**
     * <p>函数说明: 生成HTML标签文本</p>
     * @param text 标签文本
     * @param leftIdent 左边的距离
     * @return textPane 标签文本
     * @see [类、类#方法、类#成员]
     */
    public static JTextPane createTextPaneWithLeftIdent(String text, int leftIdent) {
        JTextPane textPane = new JTextPane();
        textPane.setFocusable(false);
        textPane.setEditable(false);
        textPane.setOpaque(false);
        textPane.setText(text);
        // The indent is set on the pane's default style and covers only the first line of a
        // paragraph, not the whole left margin.
        Style style = textPane.getStyle(StyleContext.DEFAULT_STYLE);
        StyleConstants.setFirstLineIndent(style, leftIdent);
        return textPane;
    }

    /**
     * <p>函数说明: 生成默认宽度的HTML标签文本</p>
     * @param text 标签文本
     * @return textPane 标签文本
     * @see [类、类#方法、类#成员]
     */
    public static JTextPane createTextPaneWithDefaultLeftIdent(String text) {
        // Zero indent, so the text starts at the pane's edge.
        return createTextPaneWithLeftIdent(text, 0);
    }

    /**
     * <p>函数说明: 创建一个带BorderTitle的Panel</p>
     * @param panelBorderText 标签文本
     * @return jPanel 创建一个带BorderTitle的Panel
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createPanel(String panelBorderText) {
        JPanel jPanel = new JPanel();
        // Unlike createImportFilePanel, the border is always added here, even when the text is
        // null.
        TitledBorder border = new TitledBorder(panelBorderText);
        jPanel.setBorder(border);
        return jPanel;
    }

    /**
     * <p>
     * [创建日期文本域]
     * </p>
     * 
     * @return
     * 
     */
    public static IsmTextField createDateTextField() {
        // The pattern matches strings made only of digits, hyphens, colons and whitespace.
        return IsmTextField.getNameTextField("([0-9-:\\s])*", NULLSTR, 22, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    /**
     * <p>函数说明: 带BorderLayout的布局，上下结构</p>
     * @param top 上层组件
     * @param bottom 下层组件
     * @return panel 带BorderLayout的布局
     * @see [类、类#方法、类#成员]
     */
    public static JComponent buildVerticalOppositionalPan(Component top, Component bottom) {
        // The top component goes to NORTH and the bottom one to SOUTH, and CENTER is left empty,
        // so any extra height becomes a gap between them.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(bottom, BorderLayout.SOUTH);
        return panel;
    }

    public static IsmTextField createIpv4TextField() {
        // The pattern matches only digits and dots; it does not check the number of parts or their
        // values.
        return IsmTextField.getNameTextField("([0-9]|\\.)*", NULLSTR, 15, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    public static IsmTextField createIpv6TextField() {
        // The pattern matches only hexadecimal digits of either case and colons.
        return IsmTextField.getNameTextField("([a-fA-F0-9]|:)*", NULLSTR, 45, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    public static IsmTextField createIpv4v6TextField() {
        // The union of the IPv4 and IPv6 character sets: hexadecimal digits, colons and dots.
        return IsmTextField.getNameTextField("([a-fA-F0-9]|:|\\.)*", NULLSTR, 45, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    public static IsmTextField createEmailTextField() {
        // The pattern matches letters, digits and the characters - _ @ . in any order; it does not
        // check the structure of an address.
        return IsmTextField.getNameTextField("([a-zA-Z0-9]|[-_@.])*", NULLSTR, 128, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    /**
     * <p>函数说明: 执行任务，并且显示dialog</p>
     * @return TaskResult 响应结果
     * @see [类、类#方法、类#成员]
     */
    public static com.huawei.ism.tool.obase.taskexecutor.TaskResult asyncExecute(Window parent,
        ServiceTask serviceTask) {
        // The progress dialog is parented to the given window and handed to the executor; the
        // result returned is whatever ServiceTaskExecutor.execute returns for the task.
        ProgressDialog progressDialog = new ProgressDialog(parent);
        ServiceTaskExecutor taskExecutor = new ServiceTaskExecutor(progressDialog);
        return taskExecutor.execute(serviceTask);
    }

    /**
     * <p>函数说明: 生成垂直方向的Checkbox</p>
     * @param box checkbox集合
     * @return jPanel
     * @see [类、类#方法、类#成员]
     */
    public static JPanel buildVerticalCheckboxPanel(JCheckBox... box) {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

        // A 12-pixel strut follows each box, and the trailing glue takes any extra height, so the
        // boxes stay packed at the top.
        for (JCheckBox cb : box) {
            jPanel.add(cb);
            jPanel.add(Box.createVerticalStrut(12));
        }
        jPanel.add(Box.createVerticalGlue());
        return jPanel;
    }

    /**
     * <p>函数说明: 用户名域：ism工具自定义输入框</p>
     * @return username 用户名域
     * @see [类、类#方法、类#成员]
     */
    public static IsmTextField getUsernameFiled() {
        // The pattern requires a first character that is a letter or underscore, followed by
        // letters, digits, underscores or hyphens.
        return IsmTextField.getNameTextField("^[a-zA-Z_][0-9a-zA-Z_-]*", "", PWSL,
            ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    /**
     * <p>函数说明: 网络共享域：ism工具自定义输入框</p>
     * @return domain 网络共享域
     * @see [类、类#方法、类#成员]
     */
    public static IsmTextField getDomainFiled() {
        // The pattern requires a first character that is a letter.
        return IsmTextField.getNameTextField("^[a-zA-Z][0-9a-zA-Z-\\._]*", "", PWSL,
            ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    public static IsmTextField getSshPortFiled() {
        // The pattern matches one to five digits, for example 22 or 8022.
        return IsmTextField.getNameTextField("[0-9]{1,5}", "", PWSL, ISM_SERVICE_TOOLTEXT_WIDTH);
    }

    /**
     * <p>函数说明: 左边图片，右边info的组件</p>
     * @param info 介绍信息
     * @param ustextArea 是否以多行展示文本
     * @return JComponent 左边图片，右边info的组件
     * @see [类、类#方法、类#成员]
     */
    public static JComponent createTextWithPicture(String info, boolean ustextArea) {
        JLabel imgageLabel = new JLabel(blackRec);
        imgageLabel.setSize(blackRec.getIconWidth(), blackRec.getIconHeight());
        // A 6-pixel strut above the image and glue below it keep the image near the top when the
        // text is taller than the image.
        JComponent iconBox = UCD.buildVerticalBox(null, 0, Box.createVerticalStrut(6), imgageLabel,
            Box.createVerticalGlue());
        // A 6-pixel strut separates the image from the text, which is a wrapping JTextArea when
        // ustextArea is true and a single JLabel otherwise.
        return buildCompsLeft(0, iconBox, Box.createHorizontalStrut(6),
            ustextArea ? createJTextArea(info) : new JLabel(info));
    }

    /**
     * <p>函数说明: 左边图片，右边info的组件</p>
     * @param info 介绍信息
     * @return JComponent 左边图片，右边info的组件
     * @see [类、类#方法、类#成员]
     */
    public static JComponent createTextWithPicture(String info) {
        // The one-argument form always uses the wrapping text area.
        return createTextWithPicture(info, true);
    }

    /**
     * <p>函数说明: 创建显示的boxLabel</p>
     * @param labelStr Lable标签
     * @param required 是否是红点
     * @return label
     * @see [类、类#方法、类#成员]
     */
    public static JComponent createRequiredLabel(String labelStr, boolean required) {
        Box label = Box.createHorizontalBox();
        if (required) {
            // A required label is prefixed with the coloured asterisk; an optional one gets a
            // three-space label in the same place instead of the mark.
            label.add(createRequiredLabel());
        } else {
            label.add(createBlank2Label());
        }
        label.add(new JLabel(labelStr));
        return label;
    }

    /**
     * <p>函数说明: 创建左右布局的JPanel面板</p>
     * @param leftCompList 左边组件列表
     * @param rightCompList 右边组件列表
     * @param markRow 需要标记*的行索引
     * @return panel 左右布局的JPanel面板
     * @see [类、类#方法、类#成员]
     */
    public static JPanel createSquareLayoutPanel(JComponent[] leftCompList, JComponent[] rightCompList, int... markRow) {
        // Both arrays must have the same length, because row i pairs leftCompList[i] with
        // rightCompList[i]; an empty pair of arrays gives an empty panel.
        final int compSize = leftCompList.length;
        if (compSize != rightCompList.length) {
            throw new IllegalArgumentException("Left componenet is not equal with right component.");
        }
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        // GridBagLayout copies the constraints on each add, so changing this one object row by row
        // does not affect cells already added.
        GridBagConstraints gridBagC = getGridBagConstraints();
        gridBagC.gridy = 0;
        gridBagC.fill = GridBagConstraints.HORIZONTAL;
        gridBagC.anchor = GridBagConstraints.NORTHWEST;
        // Only the first row keeps a 4-pixel top inset; after each row it is set to 0, so later
        // rows are spaced only by the 12-pixel bottom insets.
        gridBagC.insets.top = 4;

        for (int i = 0; i < compSize; i++) {
            // The last row loses its bottom inset, so no gap is left under the final row.
            if (i == compSize - 1) {
                gridBagC.insets.bottom = 0;
            }
            // The left inset and column are reset on every row because addMarkStar may have left
            // them at 4 and 2.
            gridBagC.insets.left = 0;
            gridBagC.gridx = 0;
            gridBagC.weightx = 0;
            JComponent leftComp = leftCompList[i];
            JComponent rightComp = rightCompList[i];
            // The 12-pixel right inset separates the left column from the right one; the right
            // column has weight 1.0 and takes all extra width.
            gridBagC.insets.right = 12;
            panel.add(leftComp, gridBagC);
            gridBagC.gridx = 1;
            gridBagC.weightx = 1.0;
            gridBagC.insets.right = 0;
            panel.add(rightComp, gridBagC);

            // Example: with three rows and markRow {0, 2}, stars appear in column 2 on the first
            // and last rows only.
            addMarkStar(panel, gridBagC, i, markRow);
            gridBagC.gridy++;
            gridBagC.insets.top = 0;
        }
        return panel;
    }

    /**
     * <p>函数说明: 在右边添加标记符号*</p>
     * @param panel 面板
     * @param gridBagC GridBagConstraints
     * @param index 组件列表的位置
     * @param markRow 要标记组件的索引位置
     * @see [类、类#方法、类#成员]
     */
    private static void addMarkStar(JPanel panel, GridBagConstraints gridBagC, int index, int[] markRow) {
        // A null or empty list means no row is marked.
        if (null == markRow || markRow.length == 0) {
            return;
        }
        // Every entry equal to index adds a star, so a row listed twice receives two stars in the
        // same cell.
        for (int row : markRow) {
            if (index == row) {
                JLabel starLabel = new JLabel("*");
                starLabel.setForeground(new Color(COLOR_NUM));
                // The star goes into column 2 with a 4-pixel left gap; these changes stay in the
                // shared constraints until the caller resets them for the next row.
                gridBagC.gridx = 2;
                gridBagC.weightx = 0;
                gridBagC.insets.left = 4;
                panel.add(starLabel, gridBagC);
            }
        }
    }

    /**
     * <p>函数说明: 每行放置两个组件的垂直排列组件</p>
     * @param comps 组件列表
     * @return JBox 每行放置两个组件的垂直排列组件
     * @see [类、类#方法、类#成员]
     */
    public static JComponent buildCrossBox(Component... comps) {
        List<Component> lines = new ArrayList<>();
        // Components are consumed two per line, and the ++i inside the branch skips the partner
        // already placed. Example: five components give lines (0,1), (2,3) and (4, glue), followed
        // by a vertical glue.
        for (int i = 0; i < comps.length; i++) {
            JComponent hView = null;
            int next = (i + 1);
            if (next < comps.length) {
                hView = UCD.buildHorizontalBoxLeft(UCD.buildHorizotalBox(null, comps[i], comps[++i]));
            } else {
                hView = UCD.buildHorizontalBoxLeft(UCD.buildHorizotalBox(null, comps[i], Box.createGlue()));
            }
            lines.add(hView);
        }
        // The trailing vertical glue takes any extra height, so the rows stay at the top.
        lines.add(Box.createVerticalGlue());
        return UCD.buildVerticalBox(null, lines.toArray(new JComponent[lines.size()]));
    }

    /**
     * <p>函数说明: 生成带headline的组件</p>
     * @param jComp 组件
     * @param border 组件周围的border
     * @return vComp 带headline的组件
     * @see [类、类#方法、类#成员]
     */
    public static JComponent buildCompSpace(JComponent jComp, Border border) {
        // The zero-width struts add no space; the border is applied to the vertical box that wraps
        // the row.
        JComponent hComp = UCD.buildHorizotalBox(null, Box.createHorizontalStrut(0), jComp,
            Box.createHorizontalStrut(0));
        return UCD.buildVerticalBox(border, hComp, Box.createVerticalStrut(0));
    }

    /**
     * <p>函数说明: 将组件放在中央位置，空间填充为margin</p>
     * @param jComp 组件
     * @param margin margin大小
     * @return vBox
     * @see [类、类#方法、类#成员]
     */
    public static JComponent buildFrameSpace(JComponent jComp, int margin) {

        // The same margin is applied on all four sides; for example, a margin of 12 adds 12 pixels
        // left, right, above and below.
        Box hBox = Box.createHorizontalBox();
        hBox.add(Box.createHorizontalStrut(margin));
        hBox.add(jComp);
        hBox.add(Box.createHorizontalStrut(margin));

        Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(margin));
        vBox.add(hBox);
        vBox.add(Box.createVerticalStrut(margin));

        return vBox;
    }

    public static JLabel createColonLabel(String text) {

        // Same result as createLabel: the text followed by a colon.
        return new JLabel(text + ":");
    }

    /** 
     * <p>服务工具通用的密码</p>. 
     *  
     */

    public static IsmPasswordField getPasswordFiled() {
        IsmPasswordField psd = new IsmPasswordField(ISM_SERVICE_TOOLTEXT_WIDTH, PWSL);
        // Removes all entries from the field's popup info, and then applies PWSL through
        // setMaxValidRestrict.
        psd.getPasswordPopupInfo().removeAllInform();
        psd.setMaxValidRestrict(PWSL);
        return psd;
    }

    /**
     * <p>函数说明 : 创建不显示弹出提示信息的密码框</p>
     * @param len 
     * @return IsmPasswordField
     */
    public static IsmPasswordField getPasswordField(int len) {
        // Uses PWSL as the column argument.
        return getPasswordField(len, PWSL);
    }

    /**
     * <p>函数说明 : 创建不显示弹出提示信息的密码框</p>
     * @param len 
     * @param column 
     * @return IsmPasswordField
     */
    public static IsmPasswordField getPasswordField(int len, int column) {
        IsmPasswordField password = new IsmPasswordField(len, column);
        // Unlike getPasswordFiled, no setMaxValidRestrict call is made here.
        password.getPasswordPopupInfo().removeAllInform();
        return password;
    }

    public static JComponent buildOptionsPan(String... infos) {
        // Each entry is drawn with the picture and a wrapping text area, and an 8-pixel strut
        // separates entries, so three infos get two struts and none after the last.
        Box boxs = Box.createVerticalBox();
        for (int i = 0; i < infos.length; i++) {
            boxs.add(createTextWithPicture(infos[i]));
            if (i < infos.length - 1) {
                boxs.add(Box.createVerticalStrut(8));
            }
        }
        return boxs;
    }

    /** 
     * <p> 函数说明 : 长段文字的展示</p>
     * @param pragraph 
     * @return JTextArea
     */
    public static JTextArea createJTextArea(String pragraph) {
        JTextArea area = new JTextArea();
        // Wraps at word boundaries. The area is read-only, transparent and not focusable, and its
        // background is set to the panel colour, so it reads as plain text.
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFocusable(false);
        area.setEditable(false);
        area.setOpaque(false);
        area.setBackground(UIManager.getColor("Panel.background"));
        area.setText(pragraph);
        return area;
    }

    /**
     * <p>函数说明 : 显示输入对话框</p>
     * @param parnet 
     * @param title 
     * @param desc
     * @param comps
     * @return boolean 是否点击确定关闭
     */
    public static boolean showInputDialog(JDialog parnet, String title, String desc, List<JComponent> comps) {
        // The dialog is modal, so setVisible blocks until it is disposed. The result is true only
        // when the OK button closed it.
        InputDialog inputDialog = new InputDialog(parnet, title, desc, comps);
        inputDialog.toFront();
        inputDialog.setVisible(true);
        return !inputDialog.isCancelClose();
    }

    /**
     * <p>函数说明 : 输入对话框</p>
     */
    static class InputDialog extends PublicDialog {

        private static final long serialVersionUID = -4821923950621684350L;

        /**
         * Starts as true, and only the OK listener sets it to false, so closing the dialog any
         * other way still reports a cancel.
         */
        private boolean cancelClose = true;

        public InputDialog(JDialog parnet, String title, String desc, List<JComponent> comps) {
            super(parnet);
            setModal(true);
            setResizable(false);
            setTitle(title);
            initUI(desc, comps);
            initListener();
            // The dialog is centred only after pack, once it has its final size.
            this.pack();
            SwingUtil.putScreenCenter(this);
        }

        /**
         * <p>函数说明 : 初始化监听器</p>
         * @return void
         */
        private void initListener() {
            // The OK listener marks the close as confirmed before disposing, so showInputDialog
            // sees the flag already cleared when setVisible returns.
            JButton okButton = this.getOkBtn();
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    cancelClose = false;
                    dispose();
                }
            });

        }

        /**
         * <p>isCancelClose</p>
         * 
         * @return the cancelClose
         * @return boolean
         */
        public boolean isCancelClose() {
            return cancelClose;
        }

        /**
         * <p>函数说明 : 初始化UI</p>
         * @param desc
         * @param component
         * @return void
         */
        private void initUI(String desc, List<JComponent> component) {
            JTextPane descPan = UiMethod.createTextPaneWithDefaultLeftIdent(desc);
            // The components are placed two per row by buildCrossBox.
            JComponent inputComps = UiMethod.buildCrossBox(component.toArray(new JComponent[component.size()]));
            JComponent view = UCD.buildVerticalBox(null, descPan, inputComps);
            this.getContentPanel().setLayout(new BorderLayout());
            // The view gets a 12-pixel margin on every side and is placed at NORTH, so extra
            // dialog height stays below it.
            this.getContentPanel().add(UiMethod.buildFrameSpace(view, 12), BorderLayout.NORTH);
        }

    }

    public static void addTableLinkCellCursorPatch(final IsmTable table) {
        // Updates the cursor on every mouse move, computing the row and column under the pointer
        // each time.
        MouseMotionListener listener = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent event) {
                int curRolloverRow = table.rowAtPoint(event.getPoint());
                // rowAtPoint gives -1 when the pointer is below the last row; the default cursor
                // is shown there.
                if (-1 == curRolloverRow) {
                    table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                int curRolloverColumn = table.columnAtPoint(event.getPoint());
                Object cell = table.getValueAt(curRolloverRow, curRolloverColumn);
                boolean isActionValid = false;
                // Only cells whose value is an IsmTableCell.HyperlinkCell get the hand cursor;
                // every other value gets the default cursor.
                if (cell instanceof IsmTableCell.HyperlinkCell) {
                    isActionValid = true;
                }
                table.setCursor(new Cursor(isActionValid ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
            }
        };
        table.addMouseMotionListener(listener);
    }

    public static void addTableLinkCellCursor(final IsmTable ismTable) {
        MouseMotionListener listener = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent event) {
                // Acts only when the pointer is outside all rows, where it sets the default
                // cursor; over a row the cursor is left as it is.
                int curRolloverRow = ismTable.rowAtPoint(event.getPoint());
                if (-1 == curRolloverRow) {
                    ismTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
            }
        };
        ismTable.addMouseMotionListener(listener);
    }
    
    
    /**
     * <p>函数说明 : 创建必填标记</p>
     * @return JLabel
     */
    private static JLabel createRequiredLabel() {
        // The trailing space separates the asterisk from the label text that follows it in
        // createRequiredLabel.
        JLabel symbolLabel = new JLabel("* ");
        symbolLabel.setForeground(new Color(COLOR_NUM));
        return symbolLabel;
    }

    /**
     * <p>函数说明 : 创建空白占位标签</p>
     * @return JLabel
     */
    private static JLabel createBlank2Label() {
        return new JLabel("   ");
    }
    
    /**
     * <p>函数说明 : 设置Table的Cell属性</p>
     * @param table
     * @param i
     * @param preferedWidth
     * @param maxWidth
     * @param minWidth
     * @return void
     */
    public static void setColumnSize(JTable table, int i, int preferedWidth, int maxWidth, int minWidth) {
        // The index refers to the table's column model. The preferred width is clamped to the
        // bounds in force when it is set, and then setMaxWidth and setMinWidth clamp the column
        // widths again to the new limits.
        TableColumnModel cm = table.getColumnModel();
        TableColumn column = cm.getColumn(i);
        column.setPreferredWidth(preferedWidth);
        column.setMaxWidth(maxWidth);
        column.setMinWidth(minWidth);
    }
    
}
