/*
 * Builds the "Unify" theme on top of the armor theme by writing colours, fonts, sizes, insets,
 * gradient lists and icons into a Swing UIDefaults table. addCustomEntriesToTable lets the parent
 * fill the table first and then runs the four customUIStyle groups, so each key written here
 * replaces any same-key value the parent put. Icons are lazy values from two helpers: most load
 * from the shared icons folder, while the rollover images load from a subfolder named after the
 * vendor that IsmPlafUtils reports. Three overridden style hooks each call the parent hook first,
 * then set the default button border colour, the error colours and the track bar gradients.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmIconFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.armor.ArmorTheme;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.InsetsUIResource;

/**
 * Subclass of ArmorTheme with no fields of its own, so each call builds fresh resource objects,
 * and running it twice on one table just overwrites the same keys with values built the same way.
 */
public class UnifyTheme extends ArmorTheme {

    /**
     * Entry point that fills the table. super must run before customUIStyle because UIDefaults.put
     * replaces an existing entry, so the Unify values win wherever both write the same key;
     * reversing the two calls would let the armor values win instead.
     */
    @Override
    public void addCustomEntriesToTable(UIDefaults defaults) {
        super.addCustomEntriesToTable(defaults);
        customUIStyle(defaults);
    }

    /**
     * custom UIStyle
     */
    protected void customUIStyle(UIDefaults defaults) {
        // Runs the four groups in a fixed order. A subclass that overrides this method can skip or
        // extend groups, and any key written by a later group replaces the same key from an
        // earlier one.
        customUIStyle1(defaults);
        customUIStyle2(defaults);
        customUIStyle3(defaults);
        customUIStyle4(defaults);
    }

    /**
     * Covers text colours, the main panel, tables, scroll bar arrows and thumbs, the scroll pane
     * and the date picker arrows. It writes only into the table passed in, and reads the colour
     * getters, which subclasses may override.
     */
    private void customUIStyle1(UIDefaults defaults) {
        // LookAndFeel.makeIcon returns a lazy value, so the image file is not read until a
        // component first looks this key up.
        defaults.put("navigation.arrow.orienteast",
                makeUnifyIcon("arrow.orienteast.png"));
        defaults.put("navigation.arrow.orienteast",
                makeUnifyIcon("arrow.orienteast.png"));
        // getContrlBorderColor is dispatched dynamically, so overriding it in a subclass changes
        // this entry, Table.scrollPaneBorderColor and TabbedPane.borderColor together.
        defaults.put("Control.borderColor", getContrlBorderColor());
        // ColorUIResource takes a packed 0xRRGGBB int, so 0x464646 is red, green and blue each 70.
        // As a UIResource, Swing may replace it when the look and feel is reinstalled, while
        // leaving colours that application code set directly alone.
        defaults.put("BoldFont.color", new ColorUIResource(0x464646));
        defaults.put("PlainFont.color", new ColorUIResource(0x333333));
        // main content panel
        defaults.put("Panel.background", new ColorUIResource(0xFFFFFF));

        // tabel attributes
        defaults.put("IsmTableHeader.rowHeight", 25);
        // Header rows are 25 px high, and their flat background is 0xd0d0d0, grey 208. The
        // gradient entries below hold the header's shaded versions.
        defaults.put("TableHeader.background", new ColorUIResource(0xd0d0d0));
        defaults.put("TableHeader.foreground", getSystemTextColor());
        defaults.put("TableHeader.font", IsmFontFactory.getPlaint12Font());
        // Gradient entries here share one fixed five-element shape: two float zeros, a first
        // colour, a null and a second colour, in this case 0xe7e7e9 then 0xc9c9c9. The
        // Serializable element type lets Float, null and ColorUIResource share one array, and
        // Arrays.asList keeps the null and returns a fixed-size list, so readers can index it but
        // cannot add or remove items.
        List<Serializable> bgMultiList =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xe7e7e9),
                        null,
                        new ColorUIResource(0xc9c9c9)});
        defaults.put("TableHeader.bgGradient", bgMultiList);
        List<Serializable> seGradientList =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xfdfeff),
                        null,
                        new ColorUIResource(0xe7e7e9)});
        // The selected header gradient ends at 0xe7e7e9, the same colour the normal header
        // gradient starts with.
        defaults.put("TableHeader.selectedGradient", seGradientList);

        defaults.put("IsmTableRowHeader.backgroud",
                new ColorUIResource(0xdddddd));
        // Body rows are 29 px, four more than the 25 px header rows. The int is autoboxed to
        // Integer before it is stored.
        defaults.put("IsmTable.rowHeight", 29);
        defaults.put("Table.backgound", new ColorUIResource(0xf8f8f8));
        // Alternate rows and disabled tables share 0xf2f2f2 (grey 242), so changing only one of
        // these keys makes the two shades differ.
        defaults.put("Table.alternateRowColor", new ColorUIResource(0xf2f2f2));
        defaults.put("Table.disabledBackgound", new ColorUIResource(0xf2f2f2));
        // Selected rows get grey 0xcecece with getSystemTextColor as the foreground, which is
        // 0x333333 in this class, so selected text stays dark.
        defaults.put("Table.selectionBackground", new ColorUIResource(0xcecece));
        defaults.put("Table.selectionForeground", getSystemTextColor());
        defaults.put("Table.gridColor", new ColorUIResource(0xfafafa));
        List<Serializable> multigradFontList =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xededee),
                        null,
                        new ColorUIResource(0xcbcbcb)});
        // Rollover uses the same five-element gradient layout, from 0xededee to 0xcbcbcb.
        // Table.rolloverColor below is a separate flat colour.
        defaults.put("Table.rolloverGradient", multigradFontList);
        defaults.put("Table.rolloverColor", new ColorUIResource(0xd6d6d8));
        // Reuses the overridable control border colour, so the table's scroll pane border follows
        // any subclass change to getContrlBorderColor.
        defaults.put("Table.scrollPaneBorderColor", getContrlBorderColor());

        // ScrollBarUI
        Object scrollBarEastArrowDisable =
                makeUnifyIcon("ScrollBarEastArrowDisable.png");
        Object scrollBarEastArrowNormal =
                makeUnifyIcon("ScrollBarEastArrowNormal.png");
        Object scrollBarEastArrowRollover =
                makeUnifyOEMIcon("ScrollBarEastArrowRollover.png");
        Object scrollBarNorthArrowDisable =
                makeUnifyIcon("ScrollBarNorthArrowDisable.png");
        Object scrollBarNorthArrowNormal =
                makeUnifyIcon("ScrollBarNorthArrowNormal.png");
        Object scrollBarNorthArrowRollover =
                makeUnifyOEMIcon("ScrollBarNorthArrowRollover.png");
        Object scrollBarSouthArrowDisable =
                makeUnifyIcon("ScrollBarSouthArrowDisable.png");
        Object scrollBarSouthArrowNormal =
                makeUnifyIcon("ScrollBarSouthArrowNormal.png");
        Object scrollBarSouthArrowRollover =
                makeUnifyOEMIcon("ScrollBarSouthArrowRollover.png");
        Object scrollBarWestArrowDisable =
                makeUnifyIcon("ScrollBarWestArrowDisable.png");
        Object scrollBarWestArrowNormal =
                makeUnifyIcon("ScrollBarWestArrowNormal.png");
        Object scrollBarWestArrowRollover =
                makeUnifyOEMIcon("ScrollBarWestArrowRollover.png");
        Object scrollBarHThumbDisable =
                makeUnifyIcon("ScrollBarHThumbDisable.png");
        Object scrollBarHThumbNormal =
                makeUnifyIcon("ScrollBarHThumbNormal.png");
        Object scrollBarHThumbRollover =
                makeUnifyOEMIcon("ScrollBarHThumbRollover.png");
        Object scrollBarVThumbDisable =
                makeUnifyIcon("ScrollBarVThumbDisable.png");
        Object scrollBarVThumbNormal =
                makeUnifyIcon("ScrollBarVThumbNormal.png");
        Object scrollBarVThumbRollover =
                makeUnifyOEMIcon("ScrollBarVThumbRollover.png");
        // Each key joins a direction or thumb axis with a state: Rollover, Normal or Disable. The
        // strings must match the readers' lookups character for character, since UIDefaults finds
        // entries by equals on the key.
        defaults.put("ScrollBar.ArrowNorthRollover", scrollBarNorthArrowRollover);
        defaults.put("ScrollBar.ArrowNorthNormal", scrollBarNorthArrowNormal);
        defaults.put("ScrollBar.ArrowNorthDisable", scrollBarNorthArrowDisable);
        defaults.put("ScrollBar.ArrowSouthRollover", scrollBarSouthArrowRollover);
        defaults.put("ScrollBar.ArrowSouthNormal", scrollBarSouthArrowNormal);
        defaults.put("ScrollBar.ArrowSouthDisable", scrollBarSouthArrowDisable);
        defaults.put("ScrollBar.ArrowEastRollover", scrollBarEastArrowRollover);
        defaults.put("ScrollBar.ArrowEastNormal", scrollBarEastArrowNormal);
        defaults.put("ScrollBar.ArrowEastDisable", scrollBarEastArrowDisable);
        defaults.put("ScrollBar.ArrowWestRollover", scrollBarWestArrowRollover);
        defaults.put("ScrollBar.ArrowWestNormal", scrollBarWestArrowNormal);
        defaults.put("ScrollBar.ArrowWestDisable", scrollBarWestArrowDisable);
        defaults.put("ScrollBar.ThumbHorizonalNormal", scrollBarHThumbNormal);
        defaults.put("ScrollBar.ThumbHorizonalRollover", scrollBarHThumbRollover);
        defaults.put("ScrollBar.ThumbHorizonalDisable", scrollBarHThumbDisable);
        defaults.put("ScrollBar.ThumbVerticalNormal", scrollBarVThumbNormal);
        defaults.put("ScrollBar.ThumbVerticalRollover", scrollBarVThumbRollover);
        defaults.put("ScrollBar.ThumbVerticalDisable", scrollBarVThumbDisable);
        // The width of 15 equals the short side of both thumb sizes set below, so the thumbs span
        // the full width of the bar.
        defaults.put("ScrollBar.width", 15);
        // DimensionUIResource takes width then height, so the vertical thumb is 15 wide and 22
        // tall. The same object is stored as both minimum and maximum, so a UI that clamps the
        // thumb between the two gets a fixed 15x22 thumb whatever the scroll range. Dimension is
        // mutable, so a change made through one key would also show through the other.
        DimensionUIResource vDim = new DimensionUIResource(15, 22);
        defaults.put("ScrollBar.minimumVThumbSize", vDim);
        defaults.put("ScrollBar.maximumVThumbSize", vDim);
        // Horizontal mirror of the vertical size, 22 wide by 15 tall, with the same
        // one-object-for-both-keys rule.
        DimensionUIResource hDim = new DimensionUIResource(22, 15);
        defaults.put("ScrollBar.minimumHThumbSize", hDim);
        defaults.put("ScrollBar.maximumHThumbSize", hDim);
        defaults.put("ScrollBar.background", ColorUIResource.WHITE);

        defaults.put("ScrollPane.background", ColorUIResource.WHITE);
        // DatePickerUI
        Object datePickerLeftMonthArrow = makeUnifyIcon("datepicker.left.month.arrow.png");
        Object datePickerRightMonthArrow = makeUnifyIcon("datepicker.right.month.arrow.png");
        Object datePickerLeftYearArrow = makeUnifyIcon("datepicker.left.year.arrow.png");
        Object datePickerRightYearArrow = makeUnifyIcon("datepicker.right.year.arrow.png");
        Object datePickerLeftMonthArrowOver = makeUnifyIcon("datepicker.left.month.arrow.over.png");
        Object datePickerRightMonthArrowOver = makeUnifyIcon("datepicker.right.month.arrow.over.png");
        Object datePickerLeftYearArrowOver = makeUnifyIcon("datepicker.left.year.arrow.over.png");
        Object datePickerRightYearArrowOver = makeUnifyIcon("datepicker.right.year.arrow.over.png");
        Object datePickerLeftMonthArrowGray = makeUnifyIcon("datepicker.left.month.arrow.gray.png");
        Object datePickerRightMonthArrowGray = makeUnifyIcon("datepicker.right.month.arrow.gray.png");
        Object datePickerLeftYearArrowGray = makeUnifyIcon("datepicker.left.year.arrow.gray.png");
        Object datePickerRightYearArrowGray = makeUnifyIcon("datepicker.right.year.arrow.gray.png");

        // Each date picker arrow, left or right, month or year, gets three images: plain, Over and
        // Gray. All twelve come from the shared folder, so the vendor setting does not affect the
        // date picker.
        defaults.put("DatePicker.LeftMonthArraw", datePickerLeftMonthArrow);
        defaults.put("DatePicker.RightMonthArraw", datePickerRightMonthArrow);
        defaults.put("DatePicker.LeftYearArraw", datePickerLeftYearArrow);
        defaults.put("DatePicker.RightYearArraw", datePickerRightYearArrow);
        defaults.put("DatePicker.LeftMonthArrawOver", datePickerLeftMonthArrowOver);
        defaults.put("DatePicker.RightMonthArrawOver", datePickerRightMonthArrowOver);
        defaults.put("DatePicker.LeftYearArrawOver", datePickerLeftYearArrowOver);
        defaults.put("DatePicker.RightYearArrawOver", datePickerRightYearArrowOver);
        defaults.put("DatePicker.LeftMonthArrawGray", datePickerLeftMonthArrowGray);
        defaults.put("DatePicker.RightMonthArrawGray", datePickerRightMonthArrowGray);
        defaults.put("DatePicker.LeftYearArrawGray", datePickerLeftYearArrowGray);
        defaults.put("DatePicker.RightYearArrawGray", datePickerRightYearArrowGray);

    }

    /**
     * Covers required-field marker images, the scroll bar track bar, split pane dividers and
     * buttons.
     */
    private void customUIStyle2(UIDefaults defaults) {
        // RequiredHBoxUI
        Object requiredhboxStar = makeUnifyIcon("requiredhbox.star.png");
        Object requiredhboxSpace = makeUnifyIcon("requiredhbox.space.png");
        defaults.put("RequiredHBox.Star", requiredhboxStar);
        defaults.put("RequiredHBox.Space", requiredhboxSpace);

        // Track bar width 3 and its background grey 0xc2c2c3. The same grey is one end of the
        // track bar gradients in customHSStype and customSYStype, so those values match only if
        // they are changed together.
        defaults.put("ScrollBar.TrackBarWidth", 3);
        defaults.put("ScrollBar.TrackBarBG", new ColorUIResource(0xc2c2c3));
        // SplitPaneUI
        defaults.put("SplitPane.dividerSize", 16);
        defaults.put("SplitPaneDivider.draggingColor", ColorUIResource.WHITE);
        // SplitPaneUI horizontal
        Object splitPaneDiviterBumbHDisable =
                makeUnifyIcon("SplitPaneDiviter.BumbHorizonalDisable.png");
        // Split pane divider images follow the scroll bar pattern: Disable and Normal come from
        // the shared folder, while Rollover comes from the vendor folder. The horizontal
        // background is split into left, center and right pieces.
        Object splitPaneDiviterBumbHNormal =
                makeUnifyIcon("SplitPaneDiviter.BumbHorizonalNormal.png");
        Object splitPaneDiviterBumbHRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.BumbHorizonalRollover.png");
        Object splitPaneDiviterHCenterBG =
                makeUnifyIcon("SplitPaneDiviter.HorizonalCenterBG.png");
        Object splitPaneDiviterHLeftBG =
                makeUnifyIcon("SplitPaneDiviter.HorizonalLeftBG.png");
        Object splitPaneDiviterHRightBG =
                makeUnifyIcon("SplitPaneDiviter.HorizonalRightBG.png");
        Object diviterOneTouchBumbUpDisable =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbUpDisable.png");
        Object diviterOneTouchBumbUpNormal =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbUpNormal.png");
        Object diviterOneTouchBumbUpRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.OneTouchBumbUpRollover.png");
        Object diviterOneTouchBumbDownDisable =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbDownDisable.png");
        Object diviterOneTouchBumbDownNormal =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbDownNormal.png");
        Object diviterOneTouchBumbDownRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.OneTouchBumbDownRollover.png");
        // Horizontal divider entries. The vertical block below mirrors them, using Up and Down
        // background pieces with Left and Right one-touch buttons, where this block uses Left and
        // Right pieces with Up and Down buttons.
        defaults.put("SplitPaneDiviter.BumbHorizonalDisable", splitPaneDiviterBumbHDisable);
        defaults.put("SplitPaneDiviter.BumbHorizonalNormal", splitPaneDiviterBumbHNormal);
        defaults.put("SplitPaneDiviter.BumbHorizonalRollover", splitPaneDiviterBumbHRollover);
        defaults.put("SplitPaneDiviter.HorizonalCenterBG", splitPaneDiviterHCenterBG);
        defaults.put("SplitPaneDiviter.HorizonalLeftBG", splitPaneDiviterHLeftBG);
        defaults.put("SplitPaneDiviter.HorizonalRightBG", splitPaneDiviterHRightBG);
        defaults.put("SplitPaneDiviter.OneTouchBumbUpDisable",
                diviterOneTouchBumbUpDisable);
        defaults.put("SplitPaneDiviter.OneTouchBumbUpNormal",
                diviterOneTouchBumbUpNormal);
        defaults.put("SplitPaneDiviter.OneTouchBumbUpRollover",
                diviterOneTouchBumbUpRollover);
        defaults.put("SplitPaneDiviter.OneTouchBumbDownDisable",
                diviterOneTouchBumbDownDisable);
        defaults.put("SplitPaneDiviter.OneTouchBumbDownNormal",
                diviterOneTouchBumbDownNormal);
        defaults.put("SplitPaneDiviter.OneTouchBumbDownRollover",
                diviterOneTouchBumbDownRollover);

        // SplitPaneUI vetical
        Object splitPaneDiviterBumbVDisable =
                makeUnifyIcon("SplitPaneDiviter.BumbVerticalDisable.png");
        Object splitPaneDiviterBumbVNormal =
                makeUnifyIcon("SplitPaneDiviter.BumbVerticalNormal.png");
        Object splitPaneDiviterBumbVRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.BumbVerticalRollover.png");
        Object splitPaneDiviterVCenterBG =
                makeUnifyIcon("SplitPaneDiviter.VerticalCenterBG.png");
        Object splitPaneDiviterVUpBG =
                makeUnifyIcon("SplitPaneDiviter.VerticalUpBG.png");
        Object splitPaneDiviterVDownBG =
                makeUnifyIcon("SplitPaneDiviter.VerticalDownBG.png");
        Object diviterOneTouchBumbLeftDisable =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbLeftDisable.png");
        Object diviterOneTouchBumbLeftNormal =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbLeftNormal.png");
        Object diviterOneTouchBumbLeftRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.OneTouchBumbLeftRollover.png");
        Object diviterOneTouchBumbRightDisable =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbRightDisable.png");
        Object diviterOneTouchBumbRightNormal =
                makeUnifyIcon("SplitPaneDiviter.OneTouchBumbRightNormal.png");
        Object diviterOneTouchBumbRightRollover =
                makeUnifyOEMIcon("SplitPaneDiviter.OneTouchBumbRightRollover.png");
        // Vertical divider keys follow the same direction-plus-state naming as the horizontal
        // ones, and again only the rollover images depend on the vendor.
        defaults.put("SplitPaneDiviter.BumbVerticalDisable", splitPaneDiviterBumbVDisable);
        defaults.put("SplitPaneDiviter.BumbVerticalNormal", splitPaneDiviterBumbVNormal);
        defaults.put("SplitPaneDiviter.BumbVerticalRollover",
                splitPaneDiviterBumbVRollover);
        defaults.put("SplitPaneDiviter.VerticalCenterBG", splitPaneDiviterVCenterBG);
        defaults.put("SplitPaneDiviter.VerticalUpBG", splitPaneDiviterVUpBG);
        defaults.put("SplitPaneDiviter.VerticalDownBG", splitPaneDiviterVDownBG);
        defaults.put("SplitPaneDiviter.OneTouchBumbLeftDisable",
                diviterOneTouchBumbLeftDisable);
        defaults.put("SplitPaneDiviter.OneTouchBumbLeftNormal",
                diviterOneTouchBumbLeftNormal);
        defaults.put("SplitPaneDiviter.OneTouchBumbLeftRollover",
                diviterOneTouchBumbLeftRollover);
        defaults.put("SplitPaneDiviter.OneTouchBumbRightDisable",
                diviterOneTouchBumbRightDisable);
        defaults.put("SplitPaneDiviter.OneTouchBumbRightNormal",
                diviterOneTouchBumbRightNormal);
        defaults.put("SplitPaneDiviter.OneTouchBumbRightRollover",
                diviterOneTouchBumbRightRollover);

        defaults.put("SplitPane.background", ColorUIResource.WHITE);

        // ButtonUI
        defaults.put("IsmButton.height", 25);
        // Button foreground and font come from overridable getters, getSystemTextColor here and
        // getControlTextFont from the parent, so a theme derived from this one can retarget them
        // without touching this group.
        defaults.put("Button.foreground", getSystemTextColor());
        defaults.put("Button.font", getControlTextFont());
        defaults.put("Button.rollover", Boolean.TRUE);
        // Four button state gradients in the shared list layout. The pressed list runs from dark
        // 0xadafb0 to light 0xf0f3f5, the reverse of the normal list's light 0xeff1f3 to dark
        // 0xbcbebf.
        List<Serializable> btnRolloverGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xf6f6f6),
                        null,
                        new ColorUIResource(0xc1c3c4)});
        List<Serializable> btnPressGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xadafb0),
                        null,
                        new ColorUIResource(0xf0f3f5)});
        List<Serializable> btnDisabledGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xf8f9f9),
                        null,
                        new ColorUIResource(0xe1e1e2)});
        List<Serializable> btnNormalGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xeff1f3),
                        null,
                        new ColorUIResource(0xbcbebf)});
        // The lists are built in rollover, press, disabled, normal order but stored by key, so the
        // order of these puts does not matter. Each key gets its own list object.
        defaults.put("IsmButton.gradientRollover", btnRolloverGradient);
        defaults.put("IsmButton.gradientPress", btnPressGradient);
        defaults.put("IsmButton.gradientNormal", btnNormalGradient);
        defaults.put("IsmButton.gradientDisabled", btnDisabledGradient);
        defaults.put("IsmButton.normalBorderColor", new ColorUIResource(0xc4c5c5));
        defaults.put("IsmButton.disabledBorderColor", new ColorUIResource(0xd6d6d8));
        defaults.put("IsmButton.Highlight", new ColorUIResource(0xfff5f6));
        defaults.put("IsmButton.BottomHighlight", new ColorUIResource(0xfbfbfb));

    }

    /**
     * Covers tabbed panes, combo boxes and their arrow buttons, text and password fields, popup
     * menu frames, the separator and menu item insets.
     */
    private void customUIStyle3(UIDefaults defaults) {
        // TabbedPaneUI tab
        Object tabAreaCenterBG = makeUnifyIcon("TabbedPane.tabAreaCenterBG.png");
        Object tabAreaLeftBG = makeUnifyIcon("TabbedPane.tabAreaLeftBG.png");
        Object tabAreaRightBG = makeUnifyIcon("TabbedPane.tabAreaRightBG.png");
        Object tabSelectedBG = makeUnifyIcon("TabbedPane.tabSelectedBG.png");
        defaults.put("TabbedPane.tabAreaCenterBG", tabAreaCenterBG);
        defaults.put("TabbedPane.tabAreaLeftBG", tabAreaLeftBG);
        defaults.put("TabbedPane.tabAreaRightBG", tabAreaRightBG);
        defaults.put("TabbedPane.tabSelectedBG", tabSelectedBG);

        // TabbedPaneUI Selected tab and tabarea bg
        Object tabSelectedAreaCenterBG =
                makeUnifyIcon("TabbedPane.tabSelectedAreaCenterBG.png");
        Object tabSelectedAreaLeftBG =
                makeUnifyIcon("TabbedPane.tabSelectedAreaLeftBG.png");
        Object tabSelectedAreaRightBG =
                makeUnifyIcon("TabbedPane.tabSelectedAreaRightBG.png");
        defaults.put("TabbedPane.tabSelectedAreaCenterBG", tabSelectedAreaCenterBG);
        defaults.put("TabbedPane.tabSelectedAreaLeftBG", tabSelectedAreaLeftBG);
        defaults.put("TabbedPane.tabSelectedAreaRightBG", tabSelectedAreaRightBG);

        // InsetsUIResource takes top, left, bottom, right. Each tab gets 10 px on its left and
        // right and none above or below, the selected tab gets no extra padding, the tab row
        // starts 16 px from the left, and the content border is 5 px on every side.
        Object tabbedPaneTabInsets = new InsetsUIResource(0, 10, 0, 10);
        Object tabbedPaneTabPadInsets = new InsetsUIResource(0, 0, 0, 0);
        Object tabbedPaneTabAreaInsets = new InsetsUIResource(0, 16, 0, 0);
        Object tabbedPaneContentBorderInsets = new InsetsUIResource(5, 5, 5, 5);
        defaults.put("TabbedPane.tabInsets", tabbedPaneTabInsets);
        defaults.put("TabbedPane.selectedTabPadInsets", tabbedPaneTabPadInsets);
        defaults.put("TabbedPane.tabAreaInsets", tabbedPaneTabAreaInsets);
        defaults.put("TabbedPane.contentBorderInsets", tabbedPaneContentBorderInsets);
        defaults.put("TabbedPane.borderColor", getContrlBorderColor());

        // IsmTabbedPaneUI UI
        List<Serializable> tabbedPanelGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xe7e8e9),
                        null,
                        new ColorUIResource(0x0fffff)});
        defaults.put("TabbedPane.topGradient", tabbedPanelGradient);
        // Selected and unselected tab backgrounds are both set to 0xe7e8e8, so changing only one
        // of them makes the two differ.
        defaults.put("TabbedPane.selectedBackground", new ColorUIResource(0xe7e8e8));
        defaults.put("TabbedPane.contentAreaColor", new ColorUIResource(0xffffff));
        defaults.put("TabbedPane.unselectedBackground", new ColorUIResource(0xe7e8e8));
        defaults.put("TabbedPane.foreground", getSystemTextColor());
        defaults.put("TabbedPane.font", getControlTextFont());

        // ComboBoxUI
        // ComboBox Button UI
        List<Serializable> comboxBtnRolloverGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xf6f6f6),
                        null,
                        new ColorUIResource(0xc1c3c4)});
        // The combo button gradients repeat the button gradients state by state with the same
        // colours, but as separate list objects. Keeping combo buttons matched to plain buttons
        // means editing both blocks.
        List<Serializable> comboxBtnPressGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xadafb0),
                        null,
                        new ColorUIResource(0xf0f3f5)});
        List<Serializable> comboxBtnDisabledGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xf8f9f9),
                        null,
                        new ColorUIResource(0xe1e1e2)});
        List<Serializable> comboxBtnNormalGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xeff1f3),
                        null,
                        new ColorUIResource(0xbcbebf)});
        // Combo buttons also get separate outer and inner border colours for the normal and
        // disabled states, set just below.
        defaults.put("ComboxButton.gradientRollover", comboxBtnRolloverGradient);
        defaults.put("ComboxButton.gradientPress", comboxBtnPressGradient);
        defaults.put("ComboxButton.gradientNormal", comboxBtnNormalGradient);
        defaults.put("ComboxButton.gradientDisabled", comboxBtnDisabledGradient);
        defaults.put("ComboxButton.outterBorderNormal", new ColorUIResource(0xb6b8b8));
        defaults.put("ComboxButton.outterBorderDisabled", new ColorUIResource(0xd6d6d8));
        defaults.put("ComboxButton.innerBorderNormal", new ColorUIResource(0xf5f5f6));
        defaults.put("ComboxButton.innerBorderDisabled", new ColorUIResource(0xf7f7f7));

        // getWhite and getBlack come from the parent theme. A selection foreground is set here but
        // no selection background, so any ComboBox.selectionBackground the parent wrote stays in
        // the table.
        defaults.put("ComboBox.background", getWhite());
        defaults.put("ComboBox.foreground", getBlack());
        defaults.put("ComboBox.selectionForeground", getWhite());
        defaults.put("ComboBox.disabledBackground", new ColorUIResource(0xf2f2f2));
        defaults.put("ComboBox.disabledForeground", new ColorUIResource(0xa4a5a6));
        // ComboBox UI
        Object comboBoxArrowImage = makeUnifyIcon("combobox_arrow.png");
        Object comboBoxArrowImageDisable = makeUnifyIcon("combobox_arrow_disable.png");
        // Both raw arrow images and an icon from IsmIconFactory.getComboBoxIcon are stored. The
        // factory call runs when this method runs, unlike the makeUnifyIcon values, which are only
        // read on first lookup.
        defaults.put("ComboBox.arrowImage", comboBoxArrowImage);
        defaults.put("ComboBox.arrowImageDisable", comboBoxArrowImageDisable);
        defaults.put("ComboBox.arrowIcon", IsmIconFactory.getComboBoxIcon());
        // TextFieldUI
        defaults.put("TextField.font", getControlTextFont());
        defaults.put("TextField.background", getWhite());
        defaults.put("TextField.foreground", getSystemTextColor());
        // Disabled and inactive backgrounds both use the parent's getDisableBackground, so one
        // override there changes both text field states, and the matching PasswordField keys
        // below.
        defaults.put("TextField.disabledBackground", getDisableBackground());
        defaults.put("TextField.inactiveBackground", getDisableBackground());
        defaults.put("TextField.inactiveForeground", new ColorUIResource(0xa5a4a4));
        defaults.put("TextField.disabledBorderColor", new ColorUIResource(0xd6d6d8));
        defaults.put("TextField.inactiveBorderColor", new ColorUIResource(0xd6d6d8));
        defaults.put("TextField.normalBorderColor", new ColorUIResource(0xc9c9c9));
        // Text field gradients in the shared layout, both ending in white 0xffffff. Their height
        // of 10 and a top highlighter colour are stored under separate keys below.
        List<Serializable> textFieldNormalGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xe7e7e8),
                        null,
                        new ColorUIResource(0xffffff)});
        List<Serializable> textFieldDisabledGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xeff0f0),
                        null,
                        new ColorUIResource(0xffffff)});
        defaults.put("TextField.backgroundNormalGradient", textFieldNormalGradient);
        defaults.put("TextField.backgroundDisabledGradient", textFieldDisabledGradient);
        defaults.put("TextField.backgroundGradientHeight", 10);
        defaults.put("TextField.backgroundTopHighlighter", new ColorUIResource(0xf7f7f7));
        // PasswordFieldUI
        defaults.put("PasswordField.disabledBackground", getDisableBackground());
        defaults.put("PasswordField.background", getWhite());
        defaults.put("PasswordField.inactiveBackground", getDisableBackground());
        // PopMenuUI
        defaults.put("PopupMenu.LeftUpConnerIcon",
                makeUnifyIcon("PopupMenu.leftUpConnerIcon.png"));
        // The popup menu frame is built from eight lazily loaded images: four corners plus top,
        // bottom, left and right edges, all from the shared folder.
        defaults.put("PopupMenu.topCenterIcon",
                makeUnifyIcon("PopupMenu.topCenterIcon.png"));
        defaults.put("PopupMenu.rightUpConnerIcon",
                makeUnifyIcon("PopupMenu.rightUpConnerIcon.png"));
        defaults.put("PopupMenu.leftCenterIcon",
                makeUnifyIcon("PopupMenu.leftCenterIcon.png"));
        defaults.put("PopupMenu.rightCenterIcon",
                makeUnifyIcon("PopupMenu.rightCenterIcon.png"));
        defaults.put("PopupMenu.leftBottomConnerIcon",
                makeUnifyIcon("PopupMenu.leftBottomConnerIcon.png"));
        defaults.put("PopupMenu.bottomCenterIcon",
                makeUnifyIcon("PopupMenu.bottomCenterIcon.png"));
        defaults.put("PopupMenu.rightBottomConnerIcon",
                makeUnifyIcon("PopupMenu.rightBottomConnerIcon.png"));
        // Popup background grey-green 0xc1cfcf is stored as a colour, while the alpha value 205 is
        // stored as a separate Integer entry.
        defaults.put("PopupMenu.background", new ColorUIResource(0xc1cfcf));
        defaults.put("PopupMenu.alpha", 205);
        // PopMenuUI Separator
        defaults.put("Separator.background", new ColorUIResource(0xe1e2e2));
        // IsmMenuItemUI
        defaults.put("IsmPopMenuItem.inserts", new InsetsUIResource(6, 6, 6, 6));

    }

    /**
     * Covers title border pieces, spinner arrows, tree expand and collapse icons, tree row height,
     * and two values keyed outside the component-dot-property pattern.
     */
    private void customUIStyle4(UIDefaults defaults) {
        defaults.put("TitleBorder.rightBG", makeUnifyIcon("TitleBorder.rightBG.png"));
        defaults.put("TitleBorder.centerBG", makeUnifyIcon("TitleBorder.centerBG.png"));
        defaults.put("TitleBorder.leftBG", makeUnifyIcon("TitleBorder.leftBG.png"));
        // Spinner arrows come as normal and disabled image pairs. The upIcon and downIcon entries
        // below are separate objects taken from IsmIconFactory.
        Object spinnerUpImage = makeUnifyIcon("spinner_up.png");
        Object spinnerDownImage = makeUnifyIcon("spinner_down.png");
        Object spinnerUpImageDisable = makeUnifyIcon("spinner_up_disable.png");
        Object spinnerDownImageDisable = makeUnifyIcon("spinner_down_disable.png");
        defaults.put("Spinner.upImage", spinnerUpImage);
        defaults.put("Spinner.downImage", spinnerDownImage);
        defaults.put("Spinner.upImageDisable", spinnerUpImageDisable);
        defaults.put("Spinner.downImageDisable", spinnerDownImageDisable);
        defaults.put("Spinner.upIcon", IsmIconFactory.getSpinnerPreviousIcon());
        defaults.put("Spinner.downIcon", IsmIconFactory.getSpinnerPreviousIcon());

        // tree icon
        Object expandedIcon = makeUnifyIcon("tree_expanded.png");
        Object collapsedIcon = makeUnifyIcon("tree_collapsed.png");
        // Tree.expandedIcon, Tree.collapsedIcon and Tree.rowHeight are standard Swing keys that
        // the basic tree UI reads. A positive row height of 25 gives every tree row that fixed
        // height instead of sizing rows from their renderers.
        defaults.put("Tree.expandedIcon", expandedIcon);
        defaults.put("Tree.collapsedIcon", collapsedIcon);
        defaults.put("Tree.rowHeight", 25);

        // LINE_MARGIN_PIXEL and TextAreaLabel.Foreground.Color must be looked up with these exact
        // strings. 0x8c8c8c is grey 140.
        defaults.put("LINE_MARGIN_PIXEL", 8);
        defaults.put("TextAreaLabel.Foreground.Color", new ColorUIResource(0x8c8c8c));
    }

    /**
     * Returns a new grey 212 (0xd4d4d4) object on each call, which costs only an allocation
     * because Color is immutable. Overriding it changes the three border entries written in the
     * style groups.
     */
    @Override
    public ColorUIResource getContrlBorderColor() {
        return new ColorUIResource(0xd4d4d4);
    }

    /**
     * Not an override. The three style hooks use it for the error tooltip border. 0xe83917 is red
     * 232, green 57, blue 23.
     */
    public ColorUIResource getErrorColor() {
        return new ColorUIResource(0xe83917);
    }

    /**
     * Calls the parent hook first so that the entries below replace any same-key entries it wrote.
     * The button border takes getHSBaseColor. The top-left track bar list runs 0xe89449 to
     * 0xc2c2c3 and the bottom-right list reverses that pair, so the two ends mirror each other.
     */
    @Override
    protected void customHSStype(UIDefaults defaults) {
        super.customHSStype(defaults);

        defaults.put("IsmButton.defaultBorderColor", getHSBaseColor());
        defaults.put("TextComponent.errTooltipBorderColor", getErrorColor());
        defaults.put("TextComponent.errBackground", new ColorUIResource(0xfdebe7));
        List<Serializable> trackBarTopLeftGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xe89449),
                        null,
                        new ColorUIResource(0xc2c2c3)});
        List<Serializable> trackBarBottomRightGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xc2c2c3),
                        null,
                        new ColorUIResource(0xe89449)});
        defaults.put("ScrollBar.TrackBarTopLeftGradient", trackBarTopLeftGradient);
        defaults.put("ScrollBar.TrackBarBottomRightGradient", trackBarBottomRightGradient);

    }

    /**
     * Writes the same keys as customHSStype, after the parent's version, with the button border
     * taken from getSYBaseColor. The track bar gradients use the same mirrored pair 0xe89449 and
     * 0xc2c2c3.
     */
    @Override
    protected void customSYStype(UIDefaults defaults) {
        super.customSYStype(defaults);
        defaults.put("IsmButton.defaultBorderColor", getSYBaseColor());
        defaults.put("TextComponent.errTooltipBorderColor", getErrorColor());
        defaults.put("TextComponent.errBackground", new ColorUIResource(0xfdebe7));
        List<Serializable> trackBarTopLeftGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xe89449),
                        null,
                        new ColorUIResource(0xc2c2c3)});
        List<Serializable> trackBarBottomRightGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xc2c2c3),
                        null,
                        new ColorUIResource(0xe89449)});
        defaults.put("ScrollBar.TrackBarTopLeftGradient", trackBarTopLeftGradient);
        defaults.put("ScrollBar.TrackBarBottomRightGradient", trackBarBottomRightGradient);
    }

    /**
     * Writes the same keys again with the button border from getHWBaseColor, but its track bar
     * pair is 0xd76363 and 0xc5b6b7, mirrored between the two lists. Unlike the other hooks,
     * neither end equals the 0xc2c2c3 track bar background.
     */
    @Override
    protected void customHWStype(UIDefaults defaults) {
        super.customHWStype(defaults);
        defaults.put("IsmButton.defaultBorderColor", getHWBaseColor());
        defaults.put("TextComponent.errTooltipBorderColor", getErrorColor());
        defaults.put("TextComponent.errBackground", new ColorUIResource(0xfdebe7));
        List<Serializable> trackBarTopLeftGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xd76363),
                        null,
                        new ColorUIResource(0xc5b6b7)});
        List<Serializable> trackBarBottomRightGradient =
                Arrays.asList(new Serializable[] {
                        0f,
                        0f,
                        new ColorUIResource(0xc5b6b7),
                        null,
                        new ColorUIResource(0xd76363)});
        defaults.put("ScrollBar.TrackBarTopLeftGradient", trackBarTopLeftGradient);
        defaults.put("ScrollBar.TrackBarBottomRightGradient",
                trackBarBottomRightGradient);
    }

    @Override
    public String getName() {
        // Fixed theme name returned to any caller of getName.
        return "Unify";
    }

    /**
     * Builds "icons/" plus the lower-cased vendor enum name plus "/" plus the file. For example, a
     * vendor constant ABC and "ScrollBarVThumbRollover.png" give
     * icons/abc/ScrollBarVThumbRollover.png. The vendor is read on every call, so a later vendor
     * change affects only icons made afterwards, not ones already stored.
     */
    protected Object makeUnifyOEMIcon(String str) {
        IsmPlafUtils.OEMVender oemVender = IsmPlafUtils.getOEMVender();
        String genernal = "icons/";
        // Lower-casing uses the locale from IsmPlafUtils, so the folder name follows that locale's
        // case rules. A null vendor would throw NullPointerException here, before any icon is
        // made.
        String name = oemVender.name().toLowerCase(IsmPlafUtils.getLocale());
        String dest = genernal + name;
        String resource = dest + "/" + str;
        // Class-relative resource lookup resolves the path against UnifyTheme's package, and
        // makeIcon defers loading, so a missing file only shows up when the key is first read, not
        // here.
        return LookAndFeel.makeIcon(UnifyTheme.class, resource);
    }

    /**
     * Same as makeUnifyOEMIcon without the vendor folder: "tree_expanded.png" becomes
     * icons/tree_expanded.png under this class's package, loaded on first lookup.
     */
    protected Object makeUnifyIcon(String str) {
        String genernal = "icons/";
        String resource = genernal + str;
        return LookAndFeel.makeIcon(UnifyTheme.class, resource);
    }

    @Override
    public ColorUIResource getSystemTextColor() {
        return new ColorUIResource(0x333333);
    }
}
