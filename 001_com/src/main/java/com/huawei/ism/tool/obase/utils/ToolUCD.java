/*
 * Collects Swing layout and font constants, plus static helpers that build a right-hand panel of
 * function items and choose fonts by language. createVerticalRightPanel places the column from
 * buildVerticalItemBox between 25-pixel side struts on a white panel. setFont picks an English or
 * a Chinese font per component from the current application language. initGlobalFontSetting
 * rewrites every font default in UIManager to the matching family, except on Windows.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.obase.ui.component.FuncItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * 界面相关的常量
 * 
 */
public final class ToolUCD
{

    /**
     * Logo区域按扭字体颜色
     */
    public static final int HEAD_LOGO_BAR_BUTTON_FONT_COLOR = 0xFFFFFF;

    /**
     * 左侧面板背景色：兰色
     */
    public static final Color LEFT_PANEL_COLOR =  new Color(0xEFF3F8);

    /**
     * 状态栏高度
     */
    public static final int STATUS_BAR_HEIGHT = 26;

    /**
     * 任务栏预期长度,创建预期大小时，锚点是左上角
     */
    public static final int TASK_BAR_PREFERED_LENGTH = 220;

    /**
     * 设置上下分隔线的高度,暂未使用
     */
    public static final int TASK_BAR_DIST_HIGHT = 0;

    /**
     * 任务栏边框的长度
     */
    public static final int TASK_BAR_MARGIN_WIDTH = 18;

    /**
     * 任务栏左侧的边与上侧的边的交角距离左上角的位置
     */
    public static final int TASK_BAR_HIGHT = 29 + TASK_BAR_DIST_HIGHT;

    /**
     * 标准英文字体, Arail大小：12<br>
     * 
     */
    public static final Font STANDARD_EN_FONT = new Font("Arail", Font.PLAIN, 12);

    /**
     * 标准中文字体，宋体大小：12<br>
     * 
     */
    public static final Font STANDARD_ZH_FONT = new Font("宋体", Font.PLAIN, 12);

    /**
     * 功能项的高度， 80[px]
     */
    public static final int FUNC_ITEM_HEIGHT = 80;

    /**
     * 垂直右侧面板内容左侧视图
     */
    private static final int STRUT_WIDTH_40 = 40;

    /**
     * Vertical gap placed after each item in buildVerticalItemBox.
     */
    private static final int STRUT_WIDTH_45 = 45;

    /**
     * Used as the left and right margins of the right panel and as the top gap of the item column.
     */
    private static final int STRUT_WIDTH_25 = 25;

    /**
     * Preferred item width; with the 1500 maximum below, BoxLayout can widen items up to that,
     * while both sizes pin the height at FUNC_ITEM_HEIGHT.
     */
    private static final int ITEM_SIZE = 800;

    private static final int ITEM_MAX_SIZE = 1500;

    /**
     * 构造函数, 私有
     */
    private ToolUCD()
    {
        super();
    }

    /**
     * 初始化并创建垂直的面板<br>
     * 
     * @param panel 待初始化的面板
     * @param items 功能集合
     * @return JPanel 建后结果面板对象，布局已填充。
     */
    public static JPanel createVerticalRightPanel(JPanel panel, FuncItem... items)
    {
        // Returns null without touching the panel only when the varargs array itself is null; an
        // empty array still builds the layout.
        if (null == items)
        {
            return null;
        }

        // Laid out along X: the horizontal box (a 25px strut, then the item column) followed by a
        // trailing 25px strut, so the column sits between equal side margins.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBackground(Color.WHITE);

        final Box hBox = Box.createHorizontalBox();
        hBox.add(Box.createHorizontalStrut(STRUT_WIDTH_25));
        hBox.add(buildVerticalItemBox(items));
        panel.add(hBox);
        panel.add(Box.createHorizontalStrut(STRUT_WIDTH_25));
        return panel;
    }

    /**
     * 构建垂直的按扭列表
     * 
     * @param items 功能项
     * @return Box
     */
    public static Box buildVerticalItemBox(FuncItem... items)
    {
        // From top to bottom: a 25px strut, each item followed by a 45px gap, vertical glue that
        // takes any spare height, then a 40px bottom strut. For two items the fixed height is
        // 25+80+45+80+45+40 = 315px.
        final Box vBox = Box.createVerticalBox();
        vBox.add(Box.createVerticalStrut(STRUT_WIDTH_25));
        for (FuncItem item : items)
        {
            // Equal preferred and maximum heights keep every item at 80px high when the box grows.
            item.setPreferredSize(new Dimension(ITEM_SIZE, ToolUCD.FUNC_ITEM_HEIGHT));
            item.setMaximumSize(new Dimension(ITEM_MAX_SIZE, ToolUCD.FUNC_ITEM_HEIGHT));
            // Transparent items let the container's background show through, which is white when
            // the column is built via createVerticalRightPanel.
            item.setOpaque(false);
            vBox.add(item);
            vBox.add(Box.createVerticalStrut(STRUT_WIDTH_45));
        }
        vBox.add(Box.createVerticalGlue());
        vBox.add(Box.createVerticalStrut(STRUT_WIDTH_40));
        return vBox;
    }

    /**
     * 设置字体
     * 
     * @param jc JComponent对象
     */
    public static void setStandardFont(JComponent... jc)
    {
    }

    /**
     * 设置字体
     * 
     * @param jc 控件
     * @param enFont 英文字体
     * @param zhFont 中文字体
     */
    public static void setFont(JComponent jc, Font enFont, Font zhFont)
    {
        Locale loc = ApplicationContext.getInstance().getCurrentLanguage();
        // Only the language part is compared, so any Chinese locale, such as zh_TW, gets zhFont
        // and every other language gets enFont.
        if (loc.getLanguage().equals(Locale.CHINA.getLanguage()))
        {
            jc.setFont(zhFont);
        }
        else
        {
            jc.setFont(enFont);
        }
    }

    /**
     * 根据当前Local设置系统字体<br>
     * 
     * @param local 区域
     */
    public static void initGlobalFontSetting(Locale local)
    {

        // On Windows the look-and-feel fonts are left unchanged.
        if (ApplicationContext.getInstance().isWindowsOS())
        {
            return;
        }

        String fontFamily = null;
        if (local.getLanguage().equals(Locale.CHINA.getLanguage()))
        {
            fontFamily = STANDARD_ZH_FONT.getFamily();
        }
        else
        {
            fontFamily = STANDARD_EN_FONT.getFamily();
        }

        Enumeration<Object> keys = UIManager.getDefaults().keys();

        while (keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            // Only FontUIResource values are replaced; other defaults are skipped.
            if (value instanceof FontUIResource)
            {
                FontUIResource fuiRes = (FontUIResource) value;
                // Keeps each default's style and size and swaps only the family; a bold 13pt
                // default becomes a bold 13pt font of the chosen family. Components created
                // earlier keep their old fonts until their UI is reinstalled.
                Font f = new Font(fontFamily, fuiRes.getStyle(), fuiRes.getSize());
                UIManager.put(key, new FontUIResource(f));
            }
        }
    }
}
