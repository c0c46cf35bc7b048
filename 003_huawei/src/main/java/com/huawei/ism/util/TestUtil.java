package com.huawei.ism.util;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyLookAndFeel;
import com.huawei.ism.ui.templets.IsmDialog;

import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * 测试工具<br/>
 * 提供测试方法: UI 布局测试
 * <p>
 * 测试工具，提供测试方法
 * </p>
 * 
 */
public class TestUtil {

    /**
     * UI 布局测试。
     * <p>
     * 提供一种测试 UI 布局的方法。
     * </p>
     * @param comp 待测试组件
     */
    public static void testUILayout(JComponent comp) {
        testUILayout(comp, 0, 0);
    }

    /**
     * UI 布局测试。
     * <p>
     * 提供一种测试 UI 布局的方法。
     * </p>
     * @param comp 待测试组件
     * @param width 测试对话框宽度
     * @param height 测试对话框高度
     */
    public static void testUILayout(JComponent comp, int width, int height) {
        final IsmDialog frame =
                new IsmDialog(null, "", IsmDialog.ECommonButton.Confirm,
                        IsmDialog.ECommonButton.Help);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setResizable(true);
        frame.setLocationRelativeTo(frame);

        frame.addContentPane(comp);

        // An explicit size is used only when both width and height are non-zero. Otherwise the
        // dialog is packed to its preferred size.
        if (width != 0 && height != 0) {
            frame.setSize(new Dimension(width, height));
        } else {
            frame.pack();
        }

        // Showing is deferred to the dispatch thread, after setup on the calling thread has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.setVisible(true);
            }
        });

    }

    /**
     * UI 测试必要初始化
     * <p>
     * 提供一种测试 UI 布局的方法。
     * </p>
     */
    public static void init() {
        try {
            // Locale and look-and-feel are set before resources load, so components created
            // afterwards use them. A look-and-feel failure is only logged, and resource init is
            // then skipped.
            IsmPlafUtils.setLocale(Locale.ENGLISH);
            UIManager.setLookAndFeel(new UnifyLookAndFeel());
            // 必须首先初始化资源，只对Image有效.
            ResourceManager.init();
        } catch (UnsupportedLookAndFeelException e) {
            ToolLoggerFactory.getLogger(TestUtil.class).error("init UnsupportedLookAndFeelException", e);
        }
    }
}
