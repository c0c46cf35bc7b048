/*
 * Supplies the Swing defaults of a Metal theme built on OceanTheme. Metal calls
 * addCustomEntriesToTable while it builds its defaults table; the Ocean entries go in first, then
 * this method and three private helpers overwrite or add colors, gradient lists, insets, sizes,
 * lazily loaded icons and button-style objects. Each style factory returns a fresh
 * IsmRGBButtonStyle with per-state border, inner-border and gradient colors, and
 * createComboBoxButtonStyle reworks a createButtonStyle result. The overridden color and font
 * getters feed both Metal's derived defaults and several entries written here, and makeIcon
 * resolves every image in one folder beside this class.
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.OceanTheme;

/**
 * 纯蓝风格
 */
public class IsmNormTheme extends OceanTheme
{
    /**
     * Shared color whose four components, alpha included, are all zero, so it paints nothing;
     * createComboBoxButtonStyle uses it to blank the pressed inner borders. java.awt.Color is
     * immutable, so one instance can sit in many styles. It is a plain Color, not a
     * ColorUIResource.
     */
    private static final Color TRANSPARENCY = new Color(0, 0, 0, 0);

    /**
     * Metal calls this on its current theme while building its defaults, so the theme must be set
     * through MetalLookAndFeel.setCurrentTheme before the look and feel is installed.
     * UIDefaults.put replaces any earlier value for a key, so whatever is written last for a key
     * wins.
     */
    public void addCustomEntriesToTable(UIDefaults table)
    {
        // Runs first so that Ocean's entries exist and every put below overrides them. Moved after
        // the puts, it would let Ocean's values replace these for shared keys such as
        // MenuBar.gradient.
        super.addCustomEntriesToTable(table);

        /**
         * 先准备基本颜色
         */
        Color popupBorderColor = new ColorUIResource(0xaca899);
        // One instance: ToggleButton.style stores it directly and Slider.ThumbStyle stores a clone
        // of it. Button.style later gets a separate object from a second createButtonStyle call,
        // so changing the toggle-button style object does not change Button.style.
        IsmButtonStyle buttonStyle = createButtonStyle();
        /**
         * 顺序添加
         */
        // 边框颜色
        table.put("Popup.borderColor", popupBorderColor);
        // PopupMenuSeparator的渐变色
        table.put("PopupMenuSeparator.gradient", Arrays.asList(0.1f, 0.81f, popupBorderColor, popupBorderColor,
                popupBorderColor));

        // 切换按钮样式
        table.put("ToggleButton.style", buttonStyle);


        // 设置拖动块
        table.put("Slider.horizontalThumbIcon", IsmIconFactory.getSliderHorizontalIcon());
        // Both slider thumb icons are fetched from IsmIconFactory now, while the table is built,
        // rather than wrapped as lazy values like the makeIcon entries.
        table.put("Slider.verticalThumbIcon", IsmIconFactory.getSliderVerticalIcon());
        // The slider thumb gets a clone of the toggle-button style, not the same instance stored
        // under ToggleButton.style.
        table.put("Slider.ThumbStyle", buttonStyle.clone());
        
        // Order matters because a later put on the same key replaces an earlier one. For example,
        // ComboBox.disabledForeground is written in B and again in C, so the value from C,
        // getInactiveControlTextColor, is the one UIManager returns.
        addCustomEntriesToTableA(table);
        addCustomEntriesToTableB(table);
        addCustomEntriesToTableC(table);
    }

    /**
     * Writes sizes and the panel, separator, tooltip, text field, tree, check box, radio button
     * and push-button entries. The icon locals hold lazy values from makeIcon, so images are read
     * only when a component first looks up their key.
     */
    private void addCustomEntriesToTableA(UIDefaults table)
    {
        // 设置OEM Date Chooser的文本框背景色
        table.put("IsmButton.height", 21);
        // Integer values such as IsmButton.height are autoboxed. The three-argument
        // ColorUIResource takes red, green and blue separately, which is the same as the packed
        // value 0x646a5b.
        table.put("IsmOEMTheme.dateGridSelectColor", new ColorUIResource(0x64, 0x6a, 0x5b));

        // Panel背景色
        table.put("Panel.background", new ColorUIResource(0xe4e6ea));

        // 分隔条背景色
        table.put("Separator.foreground", new Color(0xc4, 0xd1, 0xd6));
        // The separator colors are plain Color values, not ColorUIResource. Once a UI delegate
        // copies such a value into a component, a later look-and-feel switch treats it like a
        // value the application set and leaves it in place.
        table.put("Separator.background", new Color(0xff, 0xff, 0xff));

        // 提示框
        table.put("ToolTip.background", new Color(255, 255, 225));
        // The active and inactive tooltip backgrounds share one RGB value, so whichever one the
        // tooltip delegate picks, the background looks the same.
        table.put("ToolTip.backgroundInactive", new Color(255, 255, 225));
        // Reads from UIManager's installed defaults, not from table. It therefore sees what was
        // installed before this table, not the popupBorderColor put into table a few lines
        // earlier.
        table.put("ToolTip.toolTipBorderColor", UIManager.getColor("Popup.borderColor"));
        // MetalTheme.getBlack returns a ColorUIResource, so these foregrounds are replaced when
        // the look and feel is switched.
        table.put("ToolTip.foreground", getBlack());
        table.put("ToolTip.foregroundInactive", getBlack());

        // 文本框颜色
        table.put("TextField.background", getWhite());
        // The disabled background 0xf0f0f0 differs from the white enabled and inactive
        // backgrounds. PasswordField repeats the same pair just below, so change both to keep the
        // two fields alike.
        table.put("TextField.disabledBackground", new ColorUIResource(0xf0f0f0));
        table.put("TextField.inactiveBackground", getWhite());
        // brighter() divides each channel by 0.7, truncates, and caps the result at 255: 0x54
        // becomes 120 (0x78), 0x72 becomes 162 (0xa2) and 0x92 becomes 208 (0xd0), giving
        // 0x78a2d0. The result is a plain Color, not a ColorUIResource.
        table.put("TextField.focusColor", new ColorUIResource(0x547292).brighter());
        table.put("PasswordField.disabledBackground", new ColorUIResource(0xf0f0f0));
        table.put("PasswordField.background", getWhite());
        table.put("PasswordField.inactiveBackground", getWhite());
        table.put("TextField.luInnerColor", new ColorUIResource(Color.WHITE));
        // All four outer-color keys here hold the same 0x467e9f, so whichever one a painter picks
        // by focus state, the outer edge color stays the same.
        table.put("TextField.luFocusOuterColor", new ColorUIResource(0x467e9f));
        table.put("TextField.luNormalOuterColor", new ColorUIResource(0x467e9f));
        table.put("TextField.rdNormalOuterColor", new ColorUIResource(0x467e9f));
        table.put("TextField.rdFocusOuterColor", new ColorUIResource(0x467e9f));
        // disabled边框的颜色
        table.put("TextField.disabledBorderColor", new ColorUIResource(0xbbbbbb));
        // Disabled and inactive borders use 0xbbbbbb, the same gray that
        // getInactiveControlTextColor returns, but as separate literals that do not follow an
        // override of that getter.
        table.put("TextField.inactiveBorderColor", new ColorUIResource(0xbbbbbb));

        // 树组件图标
        Object closedIcon = makeIcon("tree_closed.png");
        // Each makeIcon call returns a UIDefaults.LazyValue. UIDefaults.get builds the icon on the
        // first lookup of a key and then stores it in place of the lazy value.
        Object openIcon = makeIcon("tree_open.png");
        Object leafIcon = makeIcon("tree_leaf.png");
        Object expandedIcon = makeIcon("tree_expanded.png");
        Object collapsedIcon = makeIcon("tree_collapsed.png");
        // Expanded and collapsed are the handle icons that Basic tree painting draws at nodes that
        // can expand. Closed, open and leaf are the default renderer's node icons.
        table.put("Tree.expandedIcon", expandedIcon);
        table.put("Tree.collapsedIcon", collapsedIcon);
        table.put("Tree.closedIcon", closedIcon);
        table.put("Tree.openIcon", openIcon);
        table.put("Tree.leafIcon", leafIcon);
        // The three tree selection entries come from the two highlight getters, so overriding
        // getTextHighlightColor or getHighlightedTextColor also moves them, together with the list
        // and combo box selection colors set later.
        table.put("Tree.selectionBackground", getTextHighlightColor());
        // darker() multiplies each channel by 0.7 and truncates: 0x45 (69) becomes 48, 0x72 (114)
        // becomes 79 and 0xba (186) becomes 130, giving 0x304f82 as a plain Color.
        table.put("Tree.selectionBorderColor", getTextHighlightColor().darker());
        table.put("Tree.selectionForeground", getHighlightedTextColor());
        table.put("Tree.textBackground", new ColorUIResource(Color.WHITE));
        table.put("Tree.textForeground", new ColorUIResource(Color.BLACK));
        // Tree.font follows getUserTextFont, which returns IsmFontFactory.getDialogPlain in this
        // theme.
        table.put("Tree.font", getUserTextFont());
        table.put("Tree.foreground", new ColorUIResource(Color.BLACK));
        table.put("Tree.line", new ColorUIResource(0xbbbbbb));
        table.put("Tree.hash", new ColorUIResource(0xbbbbbb));
        // A fixed row height in pixels. With a positive value, BasicTreeUI uses it for every row
        // instead of asking the renderer for each row's height.
        table.put("Tree.rowHeight", 18);
        // Tree.lineTypeDashed is a Basic tree key; when it is true, BasicTreeUI paints the
        // connecting lines dashed.
        table.put("Tree.lineTypeDashed", Boolean.TRUE);

        // Eight check box images, one for each pairing of selected or unselected with enabled,
        // disabled, rollover or pressed.
        Object selectedEnabledIcon = makeIcon("checkbox_selected.png");
        Object selectedDisabledIcon = makeIcon("checkbox_selected_disabled.png");
        Object unselectedEnabledIcon = makeIcon("checkbox_normal.png");
        Object unselectedDisabledIcon = makeIcon("checkbox_normal_disabled.png");
        Object unselectedRolloverIcon = makeIcon("checkbox_normal_rollover.png");
        Object selectedRolloverIcon = makeIcon("checkbox_selected_rollover.png");
        Object unselectedPressedIcon = makeIcon("checkbox_normal_pressed.png");
        Object selectedPressedIcon = makeIcon("checkbox_selected_pressed.png");
        // 表示checkbox状态不定
        Object partialEnabledIcon = makeIcon("checkbox_patial.png");
        // The partial set has enabled, disabled, rollover and pressed images but no selected or
        // unselected split. Its file names must match the resources in icons/norm/ exactly as
        // written.
        Object partialDisabledIcon = makeIcon("checkbox_patial_disabled.png");
        Object partialRolloverIcon = makeIcon("checkbox_patial_rollover.png");
        Object partialPressedIcon = makeIcon("checkbox_patial_pressed.png");

        table.put("CheckBox.partialEnabledIcon", partialEnabledIcon);
        table.put("CheckBox.partialDisabledIcon", partialDisabledIcon);
        table.put("CheckBox.partialRolloverIcon", partialRolloverIcon);
        table.put("CheckBox.partialPressedIcon", partialPressedIcon);

        // 复选框的图标
        table.put("CheckBox.icon", unselectedEnabledIcon);
        // CheckBox.icon, set just above, is the key the check box delegate reads for its default
        // icon; it holds the same lazy value as the unselected enabled entry.
        table.put("CheckBox.selectedEnabledIcon", selectedEnabledIcon);
        table.put("CheckBox.selectedDisabledIcon", selectedDisabledIcon);
        table.put("CheckBox.unselectedEnabledIcon", unselectedEnabledIcon);
        table.put("CheckBox.unselectedDisabledIcon", unselectedDisabledIcon);
        table.put("CheckBox.unselectedRolloverIcon", unselectedRolloverIcon);
        table.put("CheckBox.selectedRolloverIcon", selectedRolloverIcon);
        table.put("CheckBox.unselectedPressedIcon", unselectedPressedIcon);
        table.put("CheckBox.selectedPressedIcon", selectedPressedIcon);
        // The check box, radio button, button and toggle button focus keys all call
        // getFocusBorderColor, so one override changes the focus color of all four.
        table.put("CheckBox.focus", getFocusBorderColor());
        table.put("CheckBox.select", new ColorUIResource(Color.BLACK));
        // This uses the same gray as getInactiveControlTextColor, but as its own literal, so
        // changing that getter leaves this entry alone.
        table.put("CheckBox.disabledText", new ColorUIResource(0xbbbbbb));
        table.put("CheckBox.rollover", Boolean.TRUE);

        // 单选按钮的图标

        selectedEnabledIcon = makeIcon("radiobutton_selected.png");
        // The locals are reused here. The check box puts above must stay before these
        // reassignments, or the check box keys would get the radio button images.
        selectedDisabledIcon = makeIcon("radiobutton_selected_disabled.png");
        unselectedEnabledIcon = makeIcon("radiobutton_normal.png");
        unselectedDisabledIcon = makeIcon("radiobutton_normal_disabled.png");
        unselectedRolloverIcon = makeIcon("radiobutton_normal_rollover.png");
        selectedRolloverIcon = makeIcon("radiobutton_selected_rollover.png");
        unselectedPressedIcon = makeIcon("radiobutton_normal_pressed.png");
        selectedPressedIcon = makeIcon("radiobutton_selected_pressed.png");

        // Radio button keys mirror the check box keys one for one, but with no partial icons and
        // no disabledText entry.
        table.put("RadioButton.icon", unselectedEnabledIcon);
        table.put("RadioButton.selectedEnabledIcon", selectedEnabledIcon);
        table.put("RadioButton.selectedDisabledIcon", selectedDisabledIcon);
        table.put("RadioButton.unselectedEnabledIcon", unselectedEnabledIcon);
        table.put("RadioButton.unselectedDisabledIcon", unselectedDisabledIcon);
        table.put("RadioButton.unselectedRolloverIcon", unselectedRolloverIcon);
        table.put("RadioButton.selectedRolloverIcon", selectedRolloverIcon);
        table.put("RadioButton.unselectedPressedIcon", unselectedPressedIcon);
        table.put("RadioButton.selectedPressedIcon", selectedPressedIcon);
        table.put("RadioButton.focus", getFocusBorderColor());
        table.put("RadioButton.select", new ColorUIResource(Color.BLACK));
        table.put("RadioButton.rollover", Boolean.TRUE);

        /**
         * 弹出框是否显示阴影
         */
        table.put("Popup.enableShadow", Boolean.TRUE);

        // 按钮样式
        table.put("Button.style", createButtonStyle());
        // Button.style gets a new object from createButtonStyle, separate from the one stored
        // under ToggleButton.style and cloned for sliders.
        table.put("Button.rollover", Boolean.TRUE);
        // The rollover style sets only the DISABLED, PRESSED and ROLLOVER states; its other states
        // stay as a new IsmRGBButtonStyle holds them.
        table.put("RolloverButton.style", createRolloverButtonStyle());

        // 按钮的默认样式
        table.put("Button.defaultOutterBorderColor", IsmPlafUtils.mixAlpha(new ColorUIResource(0x0071b2), 0xff));
        // The outer default-button color starts from 0x0071b2, the same value used for the DEFAULT
        // state inner border in createButtonStyle.
        table.put("Button.defaultInnerBorderColor", IsmPlafUtils.mixAlpha(new ColorUIResource(0), 0x0));
        table.put("Button.focus", getFocusBorderColor());
        // Basic button painting reads textShiftOffset through the delegate's property prefix and
        // shifts the text by this many pixels while the button is pressed. ComboBoxButton sets 0
        // in addCustomEntriesToTableC.
        table.put("Button.textShiftOffset", 1);
    }

    /**
     * Writes the toggle-button flags, the toolbar button style, toolbar and menu bar colors and
     * insets, scroll bar images and gradient, and the progress bar, list, combo box, table header
     * and tabbed pane entries.
     */
    private void addCustomEntriesToTableB(UIDefaults table)
    {
        table.put("ToggleButton.focus", getFocusBorderColor());
        table.put("ToggleButton.rollover", Boolean.TRUE);

        // 上半部渐变颜色
        List<?> gradientUp = Arrays.asList(0.0f, 0.0f, getWhite(), null, new ColorUIResource(0xedf2f3));
        // The gradient lists in this theme keep one shape: two floats, then three color slots with
        // null in the middle. Whatever reads these keys receives that null.
        List<?> gradientDown = Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xd2dadb), null, getWhite());
        Color borderColor = new ColorUIResource(0x9ca9b1);
        Color borderCornerColor = new ColorUIResource(0xacacac);
        Color innerBorderColorLU = new ColorUIResource(0xffffff);
        Color innerBorderColorRD = new ColorUIResource(0xffffff);
        // The two gradients and four border colors are given once for all states. The calls below
        // set brightness and saturation for SELECTED, PRESSED and ROLLOVER only; NORMAL, DEFAULT
        // and DISABLED are not set here.
        IsmHSBButtonStyle toolBarButtonStyle = new IsmHSBButtonStyle(gradientUp, gradientDown, borderColor,
                borderCornerColor, innerBorderColorLU, innerBorderColorRD);

        toolBarButtonStyle.setBrightness(IsmButtonStyle.ButtonState.SELECTED, 95);
        toolBarButtonStyle.setSaturation(IsmButtonStyle.ButtonState.SELECTED, 110);

        toolBarButtonStyle.setBrightness(IsmButtonStyle.ButtonState.PRESSED, 90);
        toolBarButtonStyle.setSaturation(IsmButtonStyle.ButtonState.PRESSED, 100);

        toolBarButtonStyle.setBrightness(IsmButtonStyle.ButtonState.ROLLOVER, 100);
        toolBarButtonStyle.setSaturation(IsmButtonStyle.ButtonState.ROLLOVER, 100);

        // Only this key stores the HSB style. Every other style value in the theme is built by, or
        // cloned from, one of the RGB factory methods.
        table.put("ToolBarButton.style", toolBarButtonStyle);

        // ToolBar样式
        table.put("IsmToolBar.Insets", new InsetsUIResource(0, 8, 0, 0));
        // InsetsUIResource takes top, left, bottom and right, so IsmToolBar.Insets above leaves a
        // margin of 8 pixels on the left only.
        table.put("IsmToolBar.BorderColor", new ColorUIResource(Color.WHITE));
        table.put("IsmToolBar.BorderHeight", 1);
        table.put("ToolBar.borderDragAreaP1", new ColorUIResource(0x36515a));
        table.put("ToolBar.borderDragAreaP2", new ColorUIResource(0x09d2d3));
        table.put("ToolBar.borderDragAreaP3", new ColorUIResource(0xffffff));
        table.put("ToolBar.background", new ColorUIResource(0xe9f0f6));

        // 渐变颜色
        table.put("MenuBar.gradient", Arrays.asList(1.0f, 0.0f, getWhite(), new ColorUIResource(0xeef2f2),
                new ColorUIResource(0xd8e2e2)));

        // Scrollbar方向的图标
        Object horizontalThumbDecorIcon = makeIcon("HorizontalScrollIconImage.png");
        // Ten scroll bar images are prepared: two thumb decorations, four arrow images and four
        // disabled arrow images, all lazy.
        Object verticalThumbDecorIcon = makeIcon("VerticalScrollIconImage.png");
        Object northButtonIconImage = makeIcon("ScrollBarNorthButtonIconImage.png");
        Object southButtonIconImage = makeIcon("ScrollBarSouthButtonIconImage.png");
        Object eastButtonIconImage = makeIcon("ScrollBarEastButtonIconImage.png");
        Object westButtonIconImage = makeIcon("ScrollBarWestButtonIconImage.png");

        Object northButtonDisabledIconImage = makeIcon("ScrollBarNorthButtonIconImage_disable.png");
        Object southButtonDisabledIconImage = makeIcon("ScrollBarSouthButtonIconImage_disable.png");
        Object eastButtonDisabledIconImage = makeIcon("ScrollBarEastButtonIconImage_disable.png");
        Object westButtonDisabledIconImage = makeIcon("ScrollBarWestButtonIconImage_disable.png");

        table.put("ScrollBar.northButtonIconImage", northButtonIconImage);
        table.put("ScrollBar.southButtonIconImage", southButtonIconImage);
        table.put("ScrollBar.eastButtonIconImage", eastButtonIconImage);
        table.put("ScrollBar.westButtonIconImage", westButtonIconImage);

        table.put("ScrollBar.northButtonIconImageDisabled", northButtonDisabledIconImage);
        table.put("ScrollBar.southButtonIconImageDisabled", southButtonDisabledIconImage);
        table.put("ScrollBar.eastButtonIconImageDisabled", eastButtonDisabledIconImage);
        table.put("ScrollBar.westButtonIconImageDisabled", westButtonDisabledIconImage);

        table.put("ScrollBar.horizontalThumbDecorIcon", horizontalThumbDecorIcon);
        table.put("ScrollBar.verticalThumbDecorIcon", verticalThumbDecorIcon);

        // 轨道颜色
        List<?> trackGradient = Arrays.asList(0.0f, 0.0f, new Color(0x301b2934, true), null, new Color(0x30ffffff,
                true));
        // The track colors are built with hasAlpha true, so their top byte 0x30 is alpha: 48 of
        // 255, about 19% opaque at both ends.
        table.put("ScrollBar.trackGradient", trackGradient);

        // ScrollButton, ScrollBarThumb, TableHeader and ComboBoxButton each call
        // createComboBoxButtonStyle and get their own instance, so changing one key's style object
        // does not affect the others.
        table.put("ScrollButton.style", createComboBoxButtonStyle());
        table.put("ScrollBarThumb.style", createComboBoxButtonStyle());

        // ProgressBar样式
        table.put("ProgressBar.selectionGradient", Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xeff0f5), null,
                new ColorUIResource(0x86a0c2)));
        table.put("ProgressBar.backgroundGradient", Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xffffff), null,
                new ColorUIResource(0xffffff)));
        table.put("ProgressBar.selectionForeground", getBlack());
        table.put("ProgressBar.selectionBackground", getBlack());

        // MenuBar
        table.put("MenuBar.borderUpColor", IsmPlafUtils.mixAlpha(new Color(0x6577a3), 0xff));
        table.put("MenuBar.borderDownColor", IsmPlafUtils.mixAlpha(new Color(0xffffff), 0xff));

        // MenuBar插图
        table.put("IsmMenuBar.Insets", new InsetsUIResource(0, 2, 0, 10));
        table.put("IsmMenuBar.BorderPainted", Boolean.TRUE);

        // UI渐变色
        table.put("IsmTheme.selectionBGGradientStart", IsmPlafUtils.mixAlpha(new Color(0xffffff), 0x40));
        table.put("IsmTheme.selectionBGGradientEnd", IsmPlafUtils.mixAlpha(new Color(0x478ff3), 0x80));
        // This uses getTextHighlightColor, the same color as the list, tree and combo box
        // selection backgrounds.
        table.put("IsmTheme.selectionBGGradientBG", getTextHighlightColor());

        // 弹出层透明度
        table.put("PopupMenu.alpha", 0xff);// PopupMenu,MenuBar.PopupMenu
        table.put("PopupMenu.borderAlpha", 0xff);// PopupMenu,MenuBar.PopupMenu
        table.put("PopupMenu.blurLevel", 0);// PopupMenu

        // 设置列表和组合框属性值
        table.put("List.background", getWhite());
        table.put("List.foreground", getBlack());
        table.put("List.selectionBackground", getTextHighlightColor());
        table.put("List.selectionForeground", getWhite());
        table.put("ComboBox.background", getWhite());
        table.put("ComboBox.foreground", getBlack());
        table.put("ComboBox.selectionBackground", getTextHighlightColor());
        // The combo box selection text comes from getMenuSelectedForeground, while list selection
        // text uses getWhite directly. Both are white now, but overriding only the getter would
        // split the two.
        table.put("ComboBox.selectionForeground", getMenuSelectedForeground());
        table.put("ComboBox.disabledBackground", new ColorUIResource(0xf8f8f8));
        // The addCustomEntriesToTableC helper later replaces this value with
        // getInactiveControlTextColor under the same key.
        table.put("ComboBox.disabledForeground", getMenuSelectedForeground());
        // 设置组合框图标
        Object comboBoxArrowImage = makeIcon("combobox_arrow.png");
        Object comboBoxArrowImageDisable = makeIcon("combobox_arrow_disable.png");
        table.put("ComboBox.arrowImage", comboBoxArrowImage);
        table.put("ComboBox.arrowImageDisable", comboBoxArrowImageDisable);
        // The arrow icon is fetched from IsmIconFactory now, alongside the lazy arrow images
        // stored under their own keys.
        table.put("ComboBox.arrowIcon", IsmIconFactory.getComboBoxIcon());

        // 表头的样式
        IsmButtonStyle tableHeaderStyle = createComboBoxButtonStyle();
        table.put("TableHeader.style", tableHeaderStyle);

        // This color also ends the selected-tab gradient below, so the selected tab's gradient
        // finishes on the tab area background.
        Color tabAreaBackground = new ColorUIResource(0xf5f6fa);

        Object cornerUR = makeIcon("tabbedPaneCorner_R.png");
        Object cornerUL = makeIcon("tabbedPaneCorner_L.png");

        List<?> selectedBGGradient = Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xdeeef9), null, tabAreaBackground);

        table.put("TabbedPane.cornerUR", cornerUR);
        table.put("TabbedPane.cornerUL", cornerUL);
        table.put("TabbedPane.tabAreaBackground", tabAreaBackground);
        // The tabbed pane style sets gradients for the NORMAL and ROLLOVER states only.
        table.put("TabbedPane.style", createTabbedPaneStyle());
        table.put("TabbedPane.tabAreaBackground", tabAreaBackground);
        table.put("TabbedPane.selectedBackground", selectedBGGradient);
        table.put("TabbedPane.borderColor", new ColorUIResource(0x54708b));
        table.put("TabbedPane.innerBorderColor", new ColorUIResource(0xffffff));

        // getSecondary3 is overridden below to return 0xf0f0f0; MetalTheme also returns that color
        // from getControl.
        table.put("TabbedPane.unselectedBackground", getSecondary3());

        table.put("TabbedPane.roundCorner", Boolean.TRUE);
    }

    /**
     * Writes the split pane, table, spinner, menu and menu item entries, the combo box button
     * style, the menu bar gradients and UI class, the viewport, scroll pane and file chooser
     * entries, and the remaining sizes and images.
     */
    private void addCustomEntriesToTableC(UIDefaults table)
    {
        // SplitPane拖住条按钮的属性
        table.put("SplitPane.buttonRolloverColor", new ColorUIResource(0x65a6ed));
        table.put("SplitPane.buttonPressedColor", new ColorUIResource(0x1173aa));
        table.put("SplitPane.buttonStartColor", new ColorUIResource(0xffffff));
        table.put("SplitPane.buttonEndColor", new ColorUIResource(0xc5ced3));

        // SplitPane边框渐变色
        table.put("SplitPane.borderStartColor", new ColorUIResource(0x6c8299));
        // The start and end colors are the same, so the split pane border gradient comes out as
        // one flat color.
        table.put("SplitPane.borderEndColor", new ColorUIResource(0x6c8299));

        // SplitPane拖动点图标
        Object bumpIconV = makeIcon("splitPaneBump_v.png");
        Object bumpIconH = makeIcon("splitPaneBump_h.png");
        table.put("SplitPane.bumpIconV", bumpIconV);
        table.put("SplitPane.bumpIconH", bumpIconH);
        
        // SplitPane背景色
        table.put("SplitPane.backgound", new ColorUIResource(15331574));
        // IsmSplitPane边距
        table.put("IsmSplitPane.BorderInsets", new InsetsUIResource(1, 1, 1, 1));
        table.put("SplitPaneDivider.BorderCutted", Boolean.FALSE);
        // dividerSize is a Basic split pane key; BasicSplitPaneUI installs this 7-pixel thickness
        // when the application has not set one.
        table.put("SplitPane.dividerSize", 7);

        // 表格背景颜色
        table.put("Table.disabledBackgound", new ColorUIResource(0xf2f2f2));
        table.put("Table.backgound", new ColorUIResource(0xffffff));
        // 每个隔行的背景色
        table.put("Table.alternateRowColor", new ColorUIResource(0xf5f5f7));

        // 悬停行颜色
        table.put("Table.rolloverColor", new ColorUIResource(0xe8f2fe));
        // 表头表格的网格颜色
        table.put("Table.gridColor", new ColorUIResource(0xcccccc));

        // 表头排序的图标
        Object ascendingSortIcon = makeIcon("sort_asc.png");
        Object descendingSortIcon = makeIcon("sort_desc.png");
        Object defaultSortIcon = makeIcon("sort.png");

        table.put("Table.ascendingSortIcon", ascendingSortIcon);
        table.put("Table.descendingSortIcon", descendingSortIcon);
        table.put("Table.defaultSortIcon", defaultSortIcon);

        // JSpinner图标
        Object spinnerUpImage = makeIcon("spinner_up.png");
        // The spinner images are lazy, while the Spinner.upIcon and downIcon entries below are
        // fetched from IsmIconFactory at once.
        Object spinnerDownImage = makeIcon("spinner_down.png");
        Object spinnerUpImageDisable = makeIcon("spinner_up_disable.png");
        Object spinnerDownImageDisable = makeIcon("spinner_down_disable.png");
        table.put("Spinner.upImage", spinnerUpImage);
        table.put("Spinner.downImage", spinnerDownImage);
        table.put("Spinner.upImageDisable", spinnerUpImageDisable);
        table.put("Spinner.downImageDisable", spinnerDownImageDisable);
        table.put("Spinner.upIcon", IsmIconFactory.getSpinnerPreviousIcon());
        table.put("Spinner.downIcon", IsmIconFactory.getSpinnerPreviousIcon());
        table.put("Spinner.upIcon", IsmIconFactory.getSpinnerPreviousIcon());

        // Menu
        table.put("Menu.selectionForeground", getMenuSelectedForeground());
        table.put("Menu.arrowIcon", IsmIconFactory.getMenuArrowIcon());

        // RadioButtonMenuItem和CheckBoxMenuItem
        table.put("RadioButtonMenuItem.checkIcon", IsmIconFactory.getRadioButtonMenuItemIcon());
        table.put("CheckBoxMenuItem.checkIcon", IsmIconFactory.getCheckBoxMenuItemIcon());
        // The selected text of Menu and of all three menu item kinds uses
        // getMenuSelectedForeground, so one override changes all of them together.
        table.put("MenuItem.selectionForeground", getMenuSelectedForeground());
        table.put("RadioButtonMenuItem.selectionForeground", getMenuSelectedForeground());
        table.put("CheckBoxMenuItem.selectionForeground", getMenuSelectedForeground());
        // Accelerator text uses the inherited getMenuForeground normally and
        // getMenuSelectedForeground when the item is selected, for all three menu item kinds.
        table.put("MenuItem.acceleratorForeground", getMenuForeground());
        table.put("MenuItem.acceleratorSelectionForeground", getMenuSelectedForeground());
        // Basic menu item painting puts this delimiter between the modifier names and the key in
        // accelerator text, for example Ctrl+S.
        table.put("MenuItem.acceleratorDelimiter", "+");
        table.put("RadioButtonMenuItem.acceleratorForeground", getMenuForeground());
        table.put("RadioButtonMenuItem.acceleratorSelectionForeground", getMenuSelectedForeground());
        table.put("CheckBoxMenuItem.acceleratorForeground", getMenuForeground());
        table.put("CheckBoxMenuItem.acceleratorSelectionForeground", getMenuSelectedForeground());

        // Runs after addCustomEntriesToTableB, so this replaces the getMenuSelectedForeground
        // value written there.
        table.put("ComboBox.disabledForeground", getInactiveControlTextColor());
        table.put("ComboBoxButton.style", createComboBoxButtonStyle());
        // Set to 0, unlike the 1 used for Button.textShiftOffset.
        table.put("ComboBoxButton.textShiftOffset", 0);

        // MenuBar渐变
        List<?> menuBarGradientUp = Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xf4f7fa), null, new ColorUIResource(
                0xdbe3ea));
        List<?> menuBarGradientDown = Arrays.asList(0.0f, 0.0f, new ColorUIResource(0xd0dbe8), null, new ColorUIResource(
                0xc0d0e1));
        table.put("MenuBar.gradientUp", menuBarGradientUp);
        table.put("MenuBar.gradientDown", menuBarGradientDown);

        // UIManager.getUI maps a component's UI class ID, MenuBarUI for JMenuBar, to this class
        // name and calls its static createUI by reflection. The class must therefore keep this
        // name and keep that method.
        table.put("MenuBarUI", "com.huawei.ism.ui.swing.plaf.IsmMenuBarUI");
        table.put("Viewport.background", new ColorUIResource(0xffffff));

        // SplitPane边框颜色
        table.put("SplitPane.borderColor", new ColorUIResource(0x6d8399));
        // SplitPane
        table.put("SplitPane.borderGapColor", new ColorUIResource(0xedf1f2));

        // ScrollPane的边框
        table.put("ScrollPane.borderColor", new ColorUIResource(0x467e9f));
        // ScrollPane的边框disable颜色
        table.put("ScrollPane.borderColor_disable", new ColorUIResource(0x808080));

        // File chooser and file view images are GIF files in the same icons/norm/ folder. The
        // FileView keys are the ones the Basic file chooser reads for its computer, directory,
        // drive and file icons.
        table.put("FileChooser.homeFolderIcon", makeIcon("homeFolder.gif"));
        table.put("FileChooser.newFolderIcon", makeIcon("newFolder.gif"));
        table.put("FileChooser.upFolderIcon", makeIcon("upFolder.gif"));
        table.put("FileView.computerIcon", makeIcon("computer.gif"));
        table.put("FileView.directoryIcon", makeIcon("directory.gif"));
        table.put("FileView.hardDriveIcon", makeIcon("hardDrive.gif"));
        table.put("FileView.fileIcon", makeIcon("file.gif"));
        table.put("FileView.floppyDriveIcon", makeIcon("floppy.gif"));

        // 状态栏
        table.put("IsmStatusPane.separator", makeIcon("statusbar_separator.png"));

        // Menu选中后,插图的调整
        table.put("IsmMenu.SelectedInsets", new InsetsUIResource(0, 0, 1, 0));

        // 默认的表格行高
        table.put("IsmTable.rowHeight", 19);
        // The table body row height is 19 and the header is 21, the same 21 used for
        // IsmButton.height and IsmComboBox.height.
        table.put("IsmTableHeader.rowHeight", 21);
        table.put("IsmTableRowHeader.backgroud", new ColorUIResource(0xe4ecf7));
        // IsmBorders.getTableHeaderBorder is called now, while the table is built, not lazily.
        table.put("IsmTableRowHeader.cellBorder", IsmBorders.getTableHeaderBorder());
        table.put("IsmTheme.eastOrientationIcon", makeIcon("downwardsSort.png"));
        // Title images for the two floor panes, lazy like the other images.
        table.put("FirstFloorPane.titleBackGroudImage", makeIcon("firstfloor_titlepane.png"));
        table.put("SecondFloorPane.titleBackGroudImage", makeIcon("secondfloor_titlepane.png"));

        // 对话框按钮背景色
        table.put("IsmDialog.buttonBarBackground", new ColorUIResource(0xd6dfef));

        // IsmComboBox高度
        table.put("IsmComboBox.height", 21);

        // 菜单项插图
        table.put("IsmPopMenuItem.inserts", new InsetsUIResource(3, 3, 3, 3));

        /** OEM的表格项分割线像素 */
        table.put("LINE_MARGIN_PIXEL", 10);
    }

    /**
     * The theme name reported through MetalTheme.getName.
     */
    public String getName()
    {
        return "Ism2600";
    }

    /**
     * 获取渐变色3中的最亮色
     */
    protected ColorUIResource getSecondary3()
    {
        // Builds a new object on each call; by RGB it equals the other 0xf0f0f0 entries, such as
        // TextField.disabledBackground.
        return new ColorUIResource(0xf0f0f0);
    }

    /**
     * The same black that getUserTextColor returns; both come from getBlack.
     */
    public ColorUIResource getSystemTextColor()
    {
        return getBlack();
    }

    /**
     * @return ColorUIResource 未选中的样式组件字体的颜色:SubTextColor
     */
    public ColorUIResource getInactiveControlTextColor()
    {
        // Also written under ComboBox.disabledForeground in addCustomEntriesToTableC. Text field
        // and check box disabled entries use the same gray as separate literals, so they do not
        // follow an override of this method.
        return new ColorUIResource(0xbbbbbb);
    }

    /**
     * @return ColorUIResource 未选中的样式Menu项字体的颜色.
     */
    public ColorUIResource getInactiveSystemTextColor()
    {
        return new ColorUIResource(0xbbbbbb);
    }

    /**
     * @return ColorUIResource 获取样式组件字体的颜色
     */
    public ColorUIResource getUserTextColor()
    {
        return getBlack();
    }

    /**
     * Each call returns a new object. Tree, list and combo box selection and the selection
     * gradient background all take this value, and Tree.selectionBorderColor takes its darker()
     * result.
     */
    public ColorUIResource getTextHighlightColor()
    {
        // 当前选中的行背景色
        return new ColorUIResource(0x4572ba);
    }

    public ColorUIResource getHighlightedTextColor()
    {
        return getWhite();
    }

    public ColorUIResource getFocusBorderColor()
    {
        return new ColorUIResource(0x484e52);
    }

    /**
     * Control, system, user and menu text all return IsmFontFactory.getDialogPlain, so they share
     * one font unless one of the four getters is overridden.
     */
    @SuppressWarnings("deprecation")
    public FontUIResource getControlTextFont()
    {
        return IsmFontFactory.getDialogPlain();
    }

    @SuppressWarnings("deprecation")
    public FontUIResource getSystemTextFont()
    {
        return IsmFontFactory.getDialogPlain();
    }

    @SuppressWarnings("deprecation")
    public FontUIResource getUserTextFont()
    {
        return IsmFontFactory.getDialogPlain();
    }

    @SuppressWarnings("deprecation")
    public FontUIResource getMenuTextFont()
    {
        return IsmFontFactory.getDialogPlain();
    }

    /**
     * Window titles use the bold dialog font, the only font getter here that returns something
     * other than the plain dialog font.
     */
    public FontUIResource getWindowTitleFont()
    {
        return IsmFontFactory.getDialogBold();
    }

    /**
     * Delegates to getMenuTextFont, so a subclass that overrides that method changes sub text too.
     */
    public FontUIResource getSubTextFont()
    {
        return getMenuTextFont();
    }

    /**
     * White, used for combo box and menu selection text and for selected accelerator text.
     */
    public ColorUIResource getMenuSelectedForeground() {
        return getWhite();
    }

    /**
     * Every icon key in the theme goes through this protected method, so a subclass can override
     * it to point all of them at another folder.
     */
    protected Object makeIcon(String iconName)
    {
        String iconPackage = "icons/norm/";

        // LookAndFeel.makeIcon resolves the relative name against the package of
        // IsmNormTheme.class and returns a lazy value. Because the class is named here rather than
        // taken from getClass(), a subclass in another package still finds these images.
        return LookAndFeel.makeIcon(IsmNormTheme.class, iconPackage + iconName);
    }

    /**
     * Starts from a fresh createButtonStyle result, so the cast to IsmRGBButtonStyle always holds.
     * NORMAL, ROLLOVER and PRESSED then get the 0x467e9f border and 0x476e8c corner, and PRESSED
     * gets TRANSPARENCY inner borders; DEFAULT, DISABLED and SELECTED keep the base values.
     */
    private IsmButtonStyle createComboBoxButtonStyle()
    {
        IsmRGBButtonStyle buttonStyle = (IsmRGBButtonStyle) createButtonStyle();

        // The corner color here is passed without IsmPlafUtils.mixAlpha, unlike the corners in
        // createButtonStyle.
        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(0x467e9f));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(0x476e8c));

        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0x467e9f));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0x476e8c));

        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x467e9f));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x476e8c));

        // TRANSPARENCY has alpha 0, so the pressed inner edges of these styles are given a color
        // that paints nothing.
        buttonStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.PRESSED, TRANSPARENCY);
        buttonStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.PRESSED, TRANSPARENCY);

        return buttonStyle;
    }

    /**
     * Sets gradients only, and only for NORMAL and ROLLOVER; border colors and the other states
     * stay as a new IsmRGBButtonStyle holds them.
     */
    private IsmButtonStyle createTabbedPaneStyle()
    {
        IsmRGBButtonStyle buttonStyle = new IsmRGBButtonStyle();

        // The DR and UL gradients of each state keep the list shape used across the theme: two
        // zero floats, a start color, null, then an end color.
        buttonStyle.setGradientDR(IsmButtonStyle.ButtonState.NORMAL, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xbac9dc), null, new ColorUIResource(0x9db4cf)));
        buttonStyle.setGradientUL(IsmButtonStyle.ButtonState.NORMAL, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xeef2f7), null, new ColorUIResource(0xd1dce8)));

        buttonStyle.setGradientDR(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xd1dbe8), null, new ColorUIResource(0xbdcddf)));
        buttonStyle.setGradientUL(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf4f6fa), null, new ColorUIResource(0xe0e8f0)));

        return buttonStyle;
    }

    /**
     * Builds a new style on each call and sets six states. NORMAL and DEFAULT share gradients and
     * differ only in the inner border, which is 0x0071b2 for DEFAULT. SELECTED, PRESSED and
     * ROLLOVER share their gradients, and ROLLOVER has its own inner borders. DISABLED uses its
     * own gray set.
     */
    private IsmButtonStyle createButtonStyle()
    {
        IsmRGBButtonStyle btnStyle = new IsmRGBButtonStyle();

        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(0x54708b));
        // Every corner color in this method passes through IsmPlafUtils.mixAlpha with 0x96; the
        // plain border colors do not.
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.NORMAL, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x476e8c), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.NORMAL, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xd9e8ef), null, new ColorUIResource(0xc1d3dd)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.NORMAL, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf3f8fa), null, new ColorUIResource(0xebf2f6)));
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(0xebf1f5));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.NORMAL, new ColorUIResource(0xd2dde5));

        // DEFAULT repeats NORMAL except for the inner border, which matches the base color
        // 0x0071b2 of Button.defaultOutterBorderColor.
        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.DEFAULT, new ColorUIResource(0x54708b));
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.DEFAULT, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x476e8c), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.DEFAULT, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xd9e8ef), null, new ColorUIResource(0xc1d3dd)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.DEFAULT, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf3f8fa), null, new ColorUIResource(0xebf2f6)));
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.DEFAULT, new ColorUIResource(0x0071b2));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.DEFAULT, new ColorUIResource(0x0071b2));

        // 禁用
        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0x7c7f81));
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.DISABLED, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0xaeafb0), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.DISABLED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xe2e5e6), null, new ColorUIResource(0xcbcfd1)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.DISABLED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf6f7f7), null, new ColorUIResource(0xeff0f1)));
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0xeeeff0));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0xd9dbdd));

        // 选中
        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.SELECTED, new ColorUIResource(0x52728b));
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.SELECTED, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x476e8c), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.SELECTED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xbbddef), null, new ColorUIResource(0x9ac5dd)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.SELECTED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xeaf4fa), null, new ColorUIResource(0xdaedf6)));
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.SELECTED, new ColorUIResource(0x0071b2));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.SELECTED, new ColorUIResource(0x0071b2));

        // 按下
        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x52728b));
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.PRESSED, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x476e8c), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.PRESSED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xbbddef), null, new ColorUIResource(0x9ac5dd)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.PRESSED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xeaf4fa), null, new ColorUIResource(0xdaedf6)));
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x0071b2));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x0071b2));

        // 滑过
        btnStyle.setBorderColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0x52728b));
        btnStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.ROLLOVER, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x476e8c), 0x96));
        btnStyle.setGradientDR(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xbbddef), null, new ColorUIResource(0x9ac5dd)));
        btnStyle.setGradientUL(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xeaf4fa), null, new ColorUIResource(0xdaedf6)));
        // ROLLOVER keeps PRESSED's border, corner and gradients, so hover and press differ only in
        // these inner border colors.
        btnStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0xd9e8f5));
        btnStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0xafcde3));

        return btnStyle;
    }

    /**
     * No NORMAL, DEFAULT or SELECTED state is set, so the resting look is whatever a new
     * IsmRGBButtonStyle holds. DISABLED repeats the values from createButtonStyle, while PRESSED
     * and ROLLOVER use the border 0x72728b and the corner base 0x676e8c.
     */
    private IsmButtonStyle createRolloverButtonStyle()
    {
        IsmRGBButtonStyle buttonStyle = new IsmRGBButtonStyle();

        // 禁用
        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0x7c7f81));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.DISABLED, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0xaeafb0), 0x96));
        buttonStyle.setGradientDR(IsmButtonStyle.ButtonState.DISABLED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xe2e5e6), null, new ColorUIResource(0xcbcfd1)));
        buttonStyle.setGradientUL(IsmButtonStyle.ButtonState.DISABLED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf6f7f7), null, new ColorUIResource(0xeff0f1)));
        buttonStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0xeeeff0));
        buttonStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.DISABLED, new ColorUIResource(0xd9dbdd));

        // 按下
        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x72728b));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.PRESSED, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x676e8c), 0x96));
        buttonStyle.setGradientDR(IsmButtonStyle.ButtonState.PRESSED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xbbddef), null, new ColorUIResource(0x9ac5dd)));
        buttonStyle.setGradientUL(IsmButtonStyle.ButtonState.PRESSED, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xeaf4fa), null, new ColorUIResource(0xdaedf6)));
        // PRESSED keeps the 0x0071b2 inner borders of the base style; ROLLOVER below uses 0xffffff
        // inner borders and gradients of its own.
        buttonStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x0071b2));
        buttonStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.PRESSED, new ColorUIResource(0x0071b2));

        // 滑过
        buttonStyle.setBorderColor(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0x72728b));
        buttonStyle.setBorderCornerColor(IsmButtonStyle.ButtonState.ROLLOVER, IsmPlafUtils.mixAlpha(new ColorUIResource(
                0x676e8c), 0x96));
        buttonStyle.setGradientDR(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xd3e3f0), null, new ColorUIResource(0xbfd2e3)));
        buttonStyle.setGradientUL(IsmButtonStyle.ButtonState.ROLLOVER, Arrays.asList(0.0f, 0.0f, new ColorUIResource(
                0xf4f8fb), null, new ColorUIResource(0xeaeef7)));
        buttonStyle.setInnerBorderColorLU(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0xffffff));
        buttonStyle.setInnerBorderColorRD(IsmButtonStyle.ButtonState.ROLLOVER, new ColorUIResource(0xffffff));

        return buttonStyle;
    }
}
