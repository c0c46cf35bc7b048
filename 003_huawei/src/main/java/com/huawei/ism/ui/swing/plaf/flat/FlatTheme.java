/*
 * Extends ArmorTheme with flat-style constants (RGB colors, two fonts and title bar heights) and
 * registers matching UIDefaults entries. addCustomEntriesToTable lets the parent fill the table
 * first and then puts button, title bar, radio button and check box entries, so a key set in both
 * places ends with the value put here. Icons come from makeFlatIcon, which defers loading each
 * image under icons/ until its entry is read. The font and text-color getters supply the values
 * that initFlatButtonUI stores for buttons.
 */
package com.huawei.ism.ui.swing.plaf.flat;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.ui.swing.plaf.IsmRGBButtonStyle;
import com.huawei.ism.ui.swing.plaf.armor.ArmorTheme;

import java.awt.Font;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * 扁平主题配置类。
 */
//CHECKSTYLE IGNORE MagicNumberCheck FOR NEXT 1 LINE
public class FlatTheme extends ArmorTheme {

    /**
     * 主题基准蓝色的颜色值。
     */
    public static final int COLOR_AUI_BLUE = 0x3399FF;
    
    /**
     * 文本默认的颜色值。
     */
    public static final int COLOR_TEXT_DEFAULT = 0x333333;
    
    /**
     * 文本高亮的颜色值。
     */
    public static final int COLOR_TEXT_HIGHLIGHT = 0x3399FF;
    
    /**
     * 普通按钮边框的颜色值。
     */
    public static final int COLOR_BUTTON_BORDER_NORMAL = 0xB1B1B1;
    
    /**
     * 按钮悬浮时边框的颜色值。
     */
    public static final int COLOR_BUTTON_BORDER_ROLLOVER = 0x64B1FF;

    /**
     * 按钮压下时边框的颜色值。
     */
    public static final int COLOR_BUTTON_BORDER_PRESSED = 0x0D60CA;

    /**
     * 按钮普通状态背景颜色值。
     */
    public static final int COLOR_BUTTON_BG_NORMAL = 0xFFFFFF;

    /**
     * 按钮压下时背景的颜色值。
     */
    public static final int COLOR_BUTTON_BG_PRESSED = 0xEFF7FF;

    /**
     * 12号，标准字体。
     */
    public static final FontUIResource FONT12_PLAIN = new FontUIResource("Dialog", Font.PLAIN, 12);

    /**
     * 13号，加粗。
     */
    public static final FontUIResource FONT13_BOLD = new FontUIResource("Dialog", Font.BOLD, 13);
    
    /**
     * 普通框标题栏的基准高度。
     */
    public static final int FRAME_TITLE_BAR_HEIGHT = 29;
    
    /**
     * 对话框标题栏的基准高度。
     */
    public static final int DIALOG_TITLE_BAR_HEIGHT = 32;
    
    /**
     * Returns a new ColorUIResource on each call, built from COLOR_AUI_BLUE, which also colors the
     * rollover border in initIsmButton.
     */
    @Override
    public ColorUIResource getHWBaseColor() {
        return new ColorUIResource(COLOR_AUI_BLUE);
    }
    
    @Override    
    public void addCustomEntriesToTable(UIDefaults table) {
        // This must run first, because the puts that follow replace any parent entry under the
        // same key.
        super.addCustomEntriesToTable(table);
        
        // initFlatButtonUI reads getSystemTextColor and getControlTextFont, so overrides of those
        // here or in a subclass decide the button defaults. The order of these four calls does not
        // matter, since they write disjoint key prefixes.
        initFlatButtonUI(table);
        initFlatTitleBarUI(table);
        initRadioButtonUI(table);
        initCheckBoxUI(table);
    }

    /**
     * Close, minimize, maximize and restore each get normal, selected and rollover icons, and
     * dialogs get a border color, a background and their own close icons.
     */
    private void initFlatTitleBarUI(UIDefaults table) {
    	
        table.put("TitleBar.close_normal", makeFlatIcon("titleBar_close_normal.png"));
        table.put("TitleBar.close_selected", makeFlatIcon("titleBar_close_selected.png"));
        table.put("TitleBar.close_rollover", makeFlatIcon("titleBar_close_rollover.png"));
        
        table.put("TitleBar.minimize_normal", makeFlatIcon("titleBar_minimize_normal.png"));
        table.put("TitleBar.minimize_selected", makeFlatIcon("titleBar_minimize_selected.png"));
        table.put("TitleBar.minimize_rollover", makeFlatIcon("titleBar_minimize_rollover.png"));

        table.put("TitleBar.maximize_normal", makeFlatIcon("titleBar_maximize_normal.png"));
        table.put("TitleBar.maximize_selected", makeFlatIcon("titleBar_maximize_selected.png"));
        table.put("TitleBar.maximize_rollover", makeFlatIcon("titleBar_maximize_rollover.png"));

        table.put("TitleBar.restore_normal", makeFlatIcon("titleBar_restore_normal.png"));
        table.put("TitleBar.restore_selected", makeFlatIcon("titleBar_restore_selected.png"));
        table.put("TitleBar.restore_rollover", makeFlatIcon("titleBar_restore_rollover.png"));

        // 左侧标题栏大背景图标
        table.put("TitleBar.leftBackground", makeFlatIcon("titleBar_left_background.png"));
        // 右侧标题栏大背景图标
        table.put("TitleBar.rightBackground", makeFlatIcon("titleBar_right_background.png"));
        
        // 对话框标题栏的边框颜色值
        table.put("TitleBar.dialogBorderColor", new ColorUIResource(0x202122));
        // 对话框标题栏的背景
        table.put("TitleBar.dialog_background", makeFlatIcon("titleBar_dialog_background.png"));
        // 对话框关闭按钮的图标
        table.put("TitleBar.dialog_close_normal", makeFlatIcon("titleBar_dialog_close_normal.png"));
        table.put("TitleBar.dialog_close_selected", makeFlatIcon("titleBar_dialog_close_selected.png"));
        table.put("TitleBar.dialog_close_rollover", makeFlatIcon("titleBar_dialog_close_rollover.png"));
        
        // The heights are stored as autoboxed Integer values, 29 for frames and 32 for dialogs.
        table.put("IsmFrame.TitleBarHeight", FlatTheme.FRAME_TITLE_BAR_HEIGHT);
        table.put("IsmDialog.TitleBarHeight", FlatTheme.DIALOG_TITLE_BAR_HEIGHT);
        
                
    }
    
    private void initFlatButtonUI(UIDefaults table) {        
        // In Swing's standard button UIs this key turns on rollover, and the model reports
        // rollover only when it is on, which the rollover branch of FlatButtonUI.update depends
        // on.
        table.put("Button.rollover", Boolean.TRUE);
        
        initIsmButton(table);
        
        // This is put after initIsmButton, and wrapping the color in ColorUIResource marks it as
        // theme-supplied, so an installed UI may replace it when the look and feel is reinstalled.
        table.put("Button.foreground", getSystemTextColor());
        table.put("Button.font", getControlTextFont());
        
    }
    
    private void initIsmButton(UIDefaults table) {
    	 // 0xffffff equals COLOR_BUTTON_BG_NORMAL and 0xeff7ff below equals
    	 // COLOR_BUTTON_BG_PRESSED, written here as literals.
    	 table.put("IsmButton.normalFillBackground", new ColorUIResource(0xffffff));
         table.put("IsmButton.normalHighlight", new ColorUIResource(0xffffff));
         // A Serializable array lets the autoboxed Float values, the colors and a null sit in one
         // fixed-size list, laid out as two zero floats, a color, null, then the same color again.
         List<?> gradientRollover = Arrays.asList(
                 new Serializable[] {0.0f, 0.0f, new ColorUIResource(0xffffff), null, new ColorUIResource(0xffffff)});
         table.put("IsmButton.gradientRollover", gradientRollover);
         table.put("IsmButton.rolloverHighlight", new ColorUIResource(0xffffff));
         // Uses the same five-slot layout as gradientRollover, with the pressed background color
         // in both color slots.
         List<?> gradientPress = Arrays.asList(new Serializable[] {0.0f, 0.0f, new ColorUIResource(0xeff7ff), null,
                 new ColorUIResource(0xeff7ff)});
         table.put("IsmButton.gradientPress", gradientPress);
         table.put("IsmButton.pressHighlight", new ColorUIResource(0xeff7ff));

         // The edge and corner take the same color in each state: COLOR_BUTTON_BORDER_NORMAL
         // normally, COLOR_AUI_BLUE on rollover and COLOR_BUTTON_BORDER_PRESSED when pressed.
         IsmRGBButtonStyle ismRGBButtonStyle = new IsmRGBButtonStyle();
         ismRGBButtonStyle.setBorderColor(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(COLOR_BUTTON_BORDER_NORMAL));
         ismRGBButtonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(COLOR_BUTTON_BORDER_NORMAL));
         ismRGBButtonStyle.setBorderColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(COLOR_AUI_BLUE));
         ismRGBButtonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(COLOR_AUI_BLUE));
         ismRGBButtonStyle.setBorderColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(COLOR_BUTTON_BORDER_PRESSED));
         ismRGBButtonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(COLOR_BUTTON_BORDER_PRESSED));
         table.put("ArmorButton.style", ismRGBButtonStyle);

    }

    /**
     * Eight icons cover selected or unselected crossed with enabled, disabled, rollover and
     * pressed, and the enabled unselected one also serves as the default RadioButton.icon.
     */
    private void initRadioButtonUI(UIDefaults table) {
        Object enabledSelected = makeFlatIcon("radiobutton_selected.png");
        Object disabledSelected = makeFlatIcon("radiobutton_selected_disabled.png");
        Object enabledUnselected = makeFlatIcon("radiobutton_normal.png");
        Object disabledUnselected = makeFlatIcon("radiobutton_normal_disabled.png");
        
        Object activeUnselected = makeFlatIcon("radiobutton_normal_rollover.png");
        Object activeSelected = makeFlatIcon("radiobutton_selected_rollover.png");
        Object pressUnselected = makeFlatIcon("radiobutton_normal_pressed.png");
        Object pressSelected = makeFlatIcon("radiobutton_selected_pressed.png");
        
        table.put("RadioButton.icon", enabledUnselected);
        table.put("RadioButton.selectedEnabledIcon", enabledSelected);
        table.put("RadioButton.selectedDisabledIcon", disabledSelected);
        table.put("RadioButton.unselectedEnabledIcon", enabledUnselected);
        table.put("RadioButton.unselectedDisabledIcon", disabledUnselected);
        table.put("RadioButton.unselectedRolloverIcon", activeUnselected);
        table.put("RadioButton.selectedRolloverIcon", activeSelected);
        table.put("RadioButton.unselectedPressedIcon", pressUnselected);
        table.put("RadioButton.selectedPressedIcon", pressSelected);
        // Turns on rollover so that the rollover icons above can be shown.
        table.put("RadioButton.rollover", Boolean.TRUE);
    }

    /**
     * Covers the same eight states as the radio buttons, plus four partial-selection icons
     * (enabled, disabled, rollover and pressed) under the CheckBox.partial keys.
     */
    private void initCheckBoxUI(UIDefaults table) {
        Object enabledSelected = makeFlatIcon("checkbox_selected.png");
        Object disabledSelected = makeFlatIcon("checkbox_selected_disabled.png");
        Object enabledUnselected = makeFlatIcon("checkbox_normal.png");
        Object disabledUnselected = makeFlatIcon("checkbox_normal_disabled.png");

        // 鼠标移动到上面的图标
        Object activeUnselected = makeFlatIcon("checkbox_normal_rollover.png");
        Object activeSelected = makeFlatIcon("checkbox_selected_rollover.png");

        // 鼠标点击时的图标
        Object pressUnselected = makeFlatIcon("checkbox_normal_pressed.png");
        Object pressSelected = makeFlatIcon("checkbox_selected_pressed.png");

        // 半选模式
        Object partialEnabledSelected = makeFlatIcon("checkbox_patial.png");
        Object partialDisabledSelected = makeFlatIcon("checkbox_patial_disabled.png");
        Object partialActiveSelected = makeFlatIcon("checkbox_patial_rollover.png");
        Object partialPressSelected = makeFlatIcon("checkbox_patial_pressed.png");

        table.put("CheckBox.partialEnabledIcon", partialEnabledSelected);
        table.put("CheckBox.partialDisabledIcon", partialDisabledSelected);
        table.put("CheckBox.partialRolloverIcon", partialActiveSelected);
        table.put("CheckBox.partialPressedIcon", partialPressSelected);

        table.put("CheckBox.icon", enabledUnselected);
        table.put("CheckBox.selectedEnabledIcon", enabledSelected);
        table.put("CheckBox.selectedDisabledIcon", disabledSelected);
        table.put("CheckBox.unselectedEnabledIcon", enabledUnselected);
        table.put("CheckBox.unselectedDisabledIcon", disabledUnselected);
        table.put("CheckBox.unselectedRolloverIcon", activeUnselected);
        table.put("CheckBox.selectedRolloverIcon", activeSelected);
        table.put("CheckBox.unselectedPressedIcon", pressUnselected);
        table.put("CheckBox.selectedPressedIcon", pressSelected);
        table.put("CheckBox.rollover", Boolean.TRUE);
    }

    /**
     * Resolves the path against FlatTheme.class rather than getClass(), so a subclass still finds
     * icons/ beside this class. LookAndFeel.makeIcon returns a lazy value, so a wrong file name
     * surfaces only when the entry is first read.
     */
    protected Object makeFlatIcon(String file) {
        String icons = "icons/";
        return LookAndFeel.makeIcon(FlatTheme.class, icons + file);
    }
    
    /**
     * Control, system, user and menu text share the one FONT12_PLAIN instance, and only window
     * titles use FONT13_BOLD.
     */
    @Override
    public FontUIResource getControlTextFont() {
        return FONT12_PLAIN;
    }

    @Override
    public FontUIResource getSystemTextFont() {
        return FONT12_PLAIN;
    }

    @Override
    public FontUIResource getUserTextFont() {
        return FONT12_PLAIN;
    }

    @Override
    public FontUIResource getMenuTextFont() {
        return FONT12_PLAIN;
    }
    
    @Override
    public FontUIResource getWindowTitleFont() {
        return FONT13_BOLD;
    }

    /**
     * Delegates instead of returning FONT12_PLAIN directly, so a subclass that overrides
     * getMenuTextFont changes the sub text font too.
     */
    @Override
    public FontUIResource getSubTextFont() {
        return getMenuTextFont();
    }

    @Override
    public ColorUIResource getSystemTextColor() {
        // Builds a new ColorUIResource from COLOR_TEXT_DEFAULT on each call, and getUserTextColor
        // below returns an equal color.
        return new ColorUIResource(COLOR_TEXT_DEFAULT);
    }

    @Override
    public ColorUIResource getUserTextColor() {
        return new ColorUIResource(COLOR_TEXT_DEFAULT);
    }
    
}
