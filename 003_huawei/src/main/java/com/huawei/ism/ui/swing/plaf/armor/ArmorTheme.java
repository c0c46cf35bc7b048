/*
 * Fills a Swing UIDefaults table with the Armor theme's colors, fonts, insets, icons, gradient
 * lists and button border styles, all under string keys. The public addCustomEntriesToTable lets
 * the superclass write its entries first. It then runs the private fill steps in a fixed order and
 * ends with one vendor-specific step picked from IsmPlafUtils.getOEMVender(). Because
 * UIDefaults.put replaces an existing key, a later step wins over anything an earlier step or the
 * superclass stored under the same key. Icons come from makeArmorIcon, which reads a shared icons
 * folder, or from makeOEMIcon, which reads a per-vendor subfolder; both defer loading the image
 * until the key is looked up.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmButtonStyle;
import com.huawei.ism.ui.swing.plaf.IsmButtonStyle.ButtonState;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmIconFactory;
import com.huawei.ism.ui.swing.plaf.IsmNormTheme;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.IsmRGBButtonStyle;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

/**
 * Subclasses can override the protected customArmorUIStyle, the vendor steps or the icon helpers
 * to change part of the table. addCustomEntriesToTable still fixes the order in which those steps
 * run.
 */
public class ArmorTheme extends IsmNormTheme {

	/**
	 * Holds no fields: every color, font and icon is built on demand, so one instance can fill any
	 * number of tables.
	 */
	public ArmorTheme() {
	}

	/**
	 * Order is deliberate. The superclass defaults go in first, and the generic Armor steps
	 * overwrite them where keys collide. The vendor step runs last, so its render color replaces
	 * any earlier value under the same key. Calling this twice on one table simply re-puts the
	 * same keys with fresh objects.
	 */
	public void addCustomEntriesToTable(UIDefaults table) {
		super.addCustomEntriesToTable(table);
		addCustomEntriesToTable1(table);
		addCustomEntriesToTable2(table);
		addCalendarToTable(table);
		customArmorUIStyle(table);
		// equals is called on the returned value, so a null vendor throws NullPointerException
		// here, before any vendor entries are written.
		IsmPlafUtils.OEMVender vendor = IsmPlafUtils.getOEMVender();
		// Only the vendor constant tested here gets customHWStype; every other vendor value falls
		// through to customHSStype.
		if (vendor.equals(IsmPlafUtils.OEMVender.Huawei))
			customHWStype(table);
		else
			customHSStype(table);
	}
	
	/**
	 * Besides the twelve date-picker arrow icons (left and right, month and year, each in plain,
	 * Over and Gray variants), this also stores the three title-border background pieces, the
	 * shared control border color and the bold and plain font colors. No later step in this class
	 * writes these keys again.
	 */
	private void addCalendarToTable(UIDefaults table) {
		table.put("DatePicker.LeftMonthArraw",
				makeArmorIcon("datepicker.left.month.arrow.png"));
		table.put("DatePicker.RightMonthArraw",
				makeArmorIcon("datepicker.right.month.arrow.png"));
		table.put("DatePicker.LeftYearArraw",
				makeArmorIcon("datepicker.left.year.arrow.png"));
		table.put("DatePicker.RightYearArraw",
				makeArmorIcon("datepicker.right.year.arrow.png"));
		table.put("DatePicker.LeftMonthArrawOver", makeArmorIcon("datepicker.left.month.arrow.over.png"));
		table.put("DatePicker.RightMonthArrawOver", makeArmorIcon("datepicker.right.month.arrow.over.png"));
		table.put("DatePicker.LeftYearArrawOver", makeArmorIcon("datepicker.left.year.arrow.over.png"));
		table.put("DatePicker.RightYearArrawOver", makeArmorIcon("datepicker.right.year.arrow.over.png"));
		table.put("DatePicker.LeftMonthArrawGray",makeArmorIcon("datepicker.left.month.arrow.gray.png"));
		table.put("DatePicker.RightMonthArrawGray",makeArmorIcon("datepicker.right.month.arrow.gray.png"));
		table.put("DatePicker.LeftYearArrawGray", makeArmorIcon("datepicker.left.year.arrow.gray.png"));
		table.put("DatePicker.RightYearArrawGray",makeArmorIcon("datepicker.right.year.arrow.gray.png"));
		
		table.put("TitleBorder.rightBG", makeArmorIcon("TitleBorder.rightBG.png"));
		table.put("TitleBorder.centerBG", makeArmorIcon("TitleBorder.centerBG.png"));
		table.put("TitleBorder.leftBG", makeArmorIcon("TitleBorder.leftBG.png"));
		
		// getContrlBorderColor builds a new ColorUIResource on every call, so each key that uses
		// it holds an equal but distinct object. A subclass that overrides that getter changes all
		// of these keys at once.
		table.put("Control.borderColor", getContrlBorderColor());
		table.put("BoldFont.color", new ColorUIResource(0x464646));
		table.put("PlainFont.color", new ColorUIResource(0x333333));
	}

	/**
	 * Covers panels, split pane borders, menu fonts and colors, the status bar gradient, tree
	 * icons and row height, table and table-header colors, and tabbed pane insets and colors.
	 * Values are mostly wrapped in UIResource types, so Swing treats them as look-and-feel
	 * defaults rather than as colors the application set itself.
	 */
	private void addCustomEntriesToTable1(UIDefaults table) {

		table.put("Panel.background", new ColorUIResource(0xF1F1F1));
		table.put("SplitPane.borderColor", new ColorUIResource(0x909195));
		table.put("SplitPane.borderGapColor", new ColorUIResource(0x909195));

		table.put("Menu.selectionForeground", getWhite());
		table.put("Menu.font", getMenuTextFont());
		table.put("MenuItem.font", getMenuTextFont());
		table.put("MenuItem.acceleratorFont", getMenuTextFont());
		table.put("PopupMenu.font", getMenuTextFont());
		table.put("MenuItem.foreground", getSystemTextColor());
		table.put("MenuItem.background", getWhite());
		table.put("MenuItem.selectionForeground", getWhite());
		table.put("MenuItem.acceleratorForeground", getSystemTextColor());
		table.put("MenuItem.acceleratorSelectionForeground", getWhite());
		// InsetsUIResource takes top, left, bottom, right, so menu items get 5 px above and 4 px
		// on each other side.
		table.put("IsmPopMenuItem.inserts", new InsetsUIResource(5, 4, 4, 4));
		table.put("RadioButtonMenuItem.foreground", getSystemTextColor());
		table.put("RadioButtonMenuItem.background", getWhite());
		table.put("RadioButtonMenuItem.selectionForeground", getWhite());
		table.put("RadioButtonMenuItem.acceleratorForeground",
				getSystemTextColor());
		table.put("RadioButtonMenuItem.acceleratorSelectionForeground",
				getWhite());
		table.put("RadioButtonMenuItem.acceleratorSelectionForeground",
				getWhite());

		// Arrays.asList gives a fixed-size list backed by its arguments: set works, add and remove
		// throw. The entries are two float zeros, a start color, a null and an end color, in that
		// order; whichever painter reads this key relies on that position order.
		List<Object> statusBarGradient = Arrays.asList(0f,
				0f, new ColorUIResource(0x575759), null, new ColorUIResource(0x49494C));
		table.put("IsmStatusPane.gradient", statusBarGradient);

		// LookAndFeel.makeIcon returns a lazy value, so the PNG is read only when a UI first asks
		// for the key, not while the table is filled.
		Object expandedIcon = makeArmorIcon("tree_expanded.png");
		Object collapsedIcon = makeArmorIcon("tree_collapsed.png");

		table.put("Tree.expandedIcon", expandedIcon);
		table.put("Tree.collapsedIcon", collapsedIcon);
		// Autoboxed to Integer; Swing's tree UI installs a positive Tree.rowHeight as a fixed 25
		// px row height.
		table.put("Tree.rowHeight", 25);

		// Table
		table.put("Table.disabledBackgound", new ColorUIResource(0xF2F2F2));
		table.put("Table.backgound", new ColorUIResource(0xF7F7F7));
		table.put("Table.alternateRowColor", new ColorUIResource(0xEFEFEF));
		// The rollover and selection colors here equal List.rolloverbackground and
		// List.selectionBackground set later, so hovered and selected rows look alike in tables
		// and lists.
		table.put("Table.rolloverColor", new ColorUIResource(0xD6D6D8));
		table.put("Table.gridColor", new ColorUIResource(0xE2E2E2));
		table.put("Table.selectionBackground", new ColorUIResource(0x939598));
		table.put("Table.selectionForeground", Color.WHITE);

		table.put("TableHeader.background", new ColorUIResource(0xD0D0D0));
		table.put("TableHeader.foreground", getSystemTextColor());
		// Headers use the bold 12 font while cells and most controls use the plain 12 font from
		// getControlTextFont.
		table.put("TableHeader.font", IsmFontFactory.getBold12Font());

		// TabbedPane
		Object tabbedPaneTabInsets = new InsetsUIResource(0, 10, 0, 10);
		// Zero selectedTabPadInsets means the selected tab is not enlarged. tabInsets of 0,10,0,10
		// give 10 px of side padding and none above or below the tab text.
		Object tabbedPaneTabPadInsets = new InsetsUIResource(0, 0, 0, 0);
		Object tabbedPaneTabAreaInsets = new InsetsUIResource(1, 1, 1, 1);
		Object tabbedPaneContentBorderInsets = new InsetsUIResource(1,1,1,1);
		table.put("TabbedPane.tabInsets", tabbedPaneTabInsets);
		table.put("TabbedPane.selectedTabPadInsets", tabbedPaneTabPadInsets);
		table.put("TabbedPane.tabAreaInsets", tabbedPaneTabAreaInsets);
		table.put("TabbedPane.contentBorderInsets", tabbedPaneContentBorderInsets);
		// Selected and unselected tab backgrounds are the same value, so the selected tab stands
		// out only through other keys, such as TabbedPane.selectedFont, the vendor's
		// TabbedPane.selectedForeground and the tab arrow icons.
		table.put("TabbedPane.selectedBackground", new ColorUIResource(
				0xE7E8E8));
		table.put("TabbedPane.background", new ColorUIResource(
				0xE7E8E8));
		// With contentOpaque on, the area under the tabs is filled, using the white
		// contentAreaColor set below.
		table.put("TabbedPane.contentOpaque", Boolean.TRUE);
		table.put("TabbedPane.contentAreaColor", new ColorUIResource(
				0xFFFFFF));
		table.put("TabbedPane.unselectedBackground", new ColorUIResource(
				0xE7E8E8));
		table.put("TabbedPane.foreground", getSystemTextColor());
		table.put("TabbedPane.font", getControlTextFont());
		table.put("TabbedPane.highlight", getContrlBorderColor());
		

	}

	/**
	 * Covers scroll bar arrows and thumb colors, scroll pane borders, file chooser icons, text and
	 * password field colors, the titled border, list and text pane selection, and slider thumbs
	 * and track.
	 */
	private void addCustomEntriesToTable2(UIDefaults table) {
		// Each of the four arrow directions gets a normal and a disabled image, eight lazy icons
		// in all, stored under the matching north, south, east and west keys below.
		Object northButtonIconImage = makeArmorIcon("ScrollBarNorthButtonIconImage.png");
		Object southButtonIconImage = makeArmorIcon("ScrollBarSouthButtonIconImage.png");
		Object eastButtonIconImage = makeArmorIcon("ScrollBarEastButtonIconImage.png");
		Object westButtonIconImage = makeArmorIcon("ScrollBarWestButtonIconImage.png");

		Object northButtonDisabledIconImage = makeArmorIcon("ScrollBarNorthButtonIconImage_disable.png");
		Object southButtonDisabledIconImage = makeArmorIcon("ScrollBarSouthButtonIconImage_disable.png");
		Object eastButtonDisabledIconImage = makeArmorIcon("ScrollBarEastButtonIconImage_disable.png");
		Object westButtonDisabledIconImage = makeArmorIcon("ScrollBarWestButtonIconImage_disable.png");

		table.put("ScrollBar.northButtonIconImage", northButtonIconImage);
		table.put("ScrollBar.southButtonIconImage", southButtonIconImage);
		table.put("ScrollBar.eastButtonIconImage", eastButtonIconImage);
		table.put("ScrollBar.westButtonIconImage", westButtonIconImage);

		table.put("ScrollBar.northButtonIconImageDisabled",
				northButtonDisabledIconImage);
		table.put("ScrollBar.southButtonIconImageDisabled",
				southButtonDisabledIconImage);
		table.put("ScrollBar.eastButtonIconImageDisabled",
				eastButtonDisabledIconImage);
		table.put("ScrollBar.westButtonIconImageDisabled",
				westButtonDisabledIconImage);
		

		// Swing's scroll bar UI reads ScrollBar.width as the bar's thickness, here 18 px.
		table.put("ScrollBar.width", 18);
		table.put("ScrollBar.thumbHighlight", new ColorUIResource(Color.WHITE));
		table.put("ScrollBar.thumbShadow", new ColorUIResource(0xA8A8A9));
		table.put("ScrollBar.thumb", new ColorUIResource(0xDBDDDE));

		// 0xD5D5D5 is also the disabled border for text fields, ArmorTextField and the combo box
		// button, so disabled borders match across these controls.
		table.put("ScrollPane.borderColor_disable", new ColorUIResource(0xD5D5D5));
		table.put("ScrollPane.borderColor", getContrlBorderColor());

		// These are the standard Swing file chooser and file view icon keys; each value is a
		// separate lazy icon from the shared folder.
		table.put("FileChooser.homeFolderIcon",
				makeArmorIcon("homeFolder.png"));
		table.put("FileChooser.newFolderIcon",
				makeArmorIcon("newFolder.png"));
		table.put("FileChooser.upFolderIcon",
				makeArmorIcon("upFolder.png"));
		table.put("FileView.computerIcon",
				makeArmorIcon("computer.png"));
		table.put("FileView.directoryIcon",
				makeArmorIcon("directory.png"));
		table.put("FileView.hardDriveIcon",
				makeArmorIcon("hardDrive.png"));
		table.put("FileView.fileIcon",
				makeArmorIcon("file.png"));
		table.put("FileView.floppyDriveIcon",
				makeArmorIcon("floppy.png"));
		table.put("FileChooser.detailsViewIcon",
				makeArmorIcon("filechooser_details.png"));
		table.put("FileChooser.listViewIcon",
				makeArmorIcon("filechoose_list.png"));
		table.put("TextField.font", getControlTextFont());
		table.put("TextField.foreground", getSystemTextColor());
		table.put("TextField.background", getWhite());
		// Disabled and inactive backgrounds share one getDisableBackground value, so a
		// non-editable field looks the same as a disabled one.
		table.put("TextField.disabledBackground", getDisableBackground());
		table.put("TextField.inactiveBackground", getDisableBackground());
		table.put("PasswordField.disabledBackground", getDisableBackground());
		table.put("PasswordField.background", getWhite());
		table.put("PasswordField.inactiveBackground", getDisableBackground());
		// The lu and rd outer colors both start as the control border color; the vendor step adds
		// the matching luFocusOuterColor and rdFocusOuterColor.
		table.put("TextField.luInnerColor", new ColorUIResource(Color.WHITE));
		table.put("TextField.luNormalOuterColor", getContrlBorderColor());
		table.put("TextField.rdNormalOuterColor", getContrlBorderColor());
		table.put("TextField.disabledBorderColor", new ColorUIResource(0xD5D5D5));
		table.put("TextField.inactiveBorderColor", new ColorUIResource(0xD5D5D5));
		// TitledBorder
		table.put("TitledBorder.border", new BorderUIResource.LineBorderUIResource(
				getContrlBorderColor()));
		// List
		table.put("List.selectionBackground", new ColorUIResource(0x939598));
		table.put("List.selectionForeground", getWhite());
		table.put("List.font", getControlTextFont());
		table.put("List.rolloverbackground", new ColorUIResource(0xD6D6D8));
		table.put("List.rolloverForeground", getWhite());
		
		table.put("TextPane.selectionForeground", getWhite());
		table.put("TextPane.font", getControlTextFont());

		// slider color

		table.put("JSlider.pumbHIcon", makeArmorIcon("slider_pumb_H.png"));
		table.put("JSlider.pumbVIcon", makeArmorIcon("slider_pumb_V.png"));
		List<Object> sliderPumbRolloverGradient = Arrays.asList(
				0f, 0f, new ColorUIResource(0xF8F8F8), null, new ColorUIResource(0xDBDBDB));

		table.put("JSlider.pumbNormalHighlight", new ColorUIResource(0xDFE0E1));
		table.put("JSlider.pumbNormalBackground",
				new ColorUIResource(0xCECFD1));
		table.put("JSlider.pumbNormalBorderColor", new ColorUIResource(0x989BA2));
		table.put("JSlider.pumbRolloverHighlight",
				new ColorUIResource(0xFDFDFD));
		table.put("JSlider.pumbRolloverGrient", sliderPumbRolloverGradient);
		table.put("JSlider.pumbRolloverBorderColor", new ColorUIResource(0xA7A8AA));
		// ArmorIconFactory is called now, while the table is filled, unlike the makeArmorIcon
		// values, which load lazily.
		table.put("Slider.horizontalThumbIcon",
				ArmorIconFactory.getSliderHIcon());
		table.put("Slider.verticalThumbIcon",
				ArmorIconFactory.getSliderVIcon());
		// Enabled and disabled track borders use the same color, so only the fill shows a slider's
		// disabled state; the fill color itself comes from the vendor step's
		// JSlider.trackInnerFillColor.
		table.put("Slider.trackBorderColor", getContrlBorderColor());
		table.put("Slider.trackDisableBorderColor", getContrlBorderColor());
		
		table.put("Slider.trackInnerUnFillColor", new ColorUIResource(0xF8F8F8));

		// Autoboxed Integer under a key with no component prefix.
		table.put("LINE_MARGIN_PIXEL",10);
	}

	/**
	 * Split into two halves; an override that skips either half loses those entries. Runs after
	 * both addCustomEntriesToTable steps and before the vendor step.
	 */
	protected void customArmorUIStyle(UIDefaults table) {
		customArmorUIStyle1(table);
		customArmorUIStyle2(table);
	}

	private void customArmorUIStyle1(UIDefaults table) {
		// Same value as Panel.background, so a dialog's button bar blends with its panels.
		table.put("IsmDialog.buttonBarBackground", new ColorUIResource(0xF1F1F1));
		// 0x49494C also ends the status bar gradient and is the window title background for both
		// active and inactive states.
		table.put("IsmArmorStyle.BaseColor", new ColorUIResource(0x49494C));
		table.put("IsmTreeUI.HVLineColor",	new ColorUIResource(0xBABBC0));
		// Loaded from the vendor subfolder, so the tree arrow can differ per vendor while the tree
		// expand and collapse icons stay shared.
		table.put("IsmTreeUI.arrowIcon", makeOEMIcon("tree_arrow.png"));
		table.put("IsmMenuBar.Insets", new InsetsUIResource(0, 10, 0, 10));
		Object menuBarBGimg = makeArmorIcon("menubar_background.png");
		table.put("IsmMenuBar.BackGroundImageIcon", menuBarBGimg);
		// UIDefaults maps the "MenuBarUI" class ID to this class name, so each JMenuBar whose UI
		// is created afterwards uses ArmorMenuBarUI. That class is loaded by reflection and must
		// provide the static createUI(JComponent).
		table.put("MenuBarUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorMenuBarUI");
		table.put("IsmMenuBar.BorderPainted", Boolean.FALSE);
		table.put("IsmMenu.SelectedInsets", new InsetsUIResource(4, 0, 0, 0));
		table.put("IsmTopMenu.rolloverInset", new InsetsUIResource(4, 0, 4, 0));
		table.put("IsmTopMenu.rolloverBackground", new ColorUIResource(0x79797A));
		
		Object toolBarBGimg = makeArmorIcon("toolbar_background.png");
		table.put("IsmToolBar.BackGroundImageIcon", toolBarBGimg);
		table.put("IsmToolBar.Insets", new InsetsUIResource(2, 10, 0, 10));
		// Autoboxed Integer; the toolbar border is 2 px high, alongside insets of 2,10,0,10.
		table.put("IsmToolBar.BorderHeight", 2);
		
		table.put("IsmStatusPane.BackgroudImage",makeArmorIcon("statusbar_background.png"));
		table.put("IsmSplitPane.BorderInsets",new InsetsUIResource(0, 0, 0, 0));		
		table.put("SplitPaneDivider.BorderCutted",Boolean.TRUE);
		
		// SplitPane.dividerSize is the standard key for the divider thickness, 5 px here; the bump
		// images differ for vertical and horizontal dividers.
		table.put("SplitPane.dividerSize", 5);
		table.put("SplitPane.bumpIconV",makeArmorIcon("splitPaneBump_v.png"));
		table.put("SplitPane.bumpIconH",makeArmorIcon("splitPaneBump_h.png"));
		table.put("SplitPane.backgound", new ColorUIResource(0x909195));
		
		table.put("IsmStatusPane.separator", makeArmorIcon("statusbar_separator.png"));
		//JTable
		table.put("IsmTable.rowHeight", 29);
		table.put("IsmTableHeader.rowHeight", 26);
		table.put("IsmTableRowHeader.backgroud", new ColorUIResource(0xDDDDDD));
		// ArmorBorders is asked for the border now, and the returned object is stored as is.
		table.put("IsmTableRowHeader.cellBorder", ArmorBorders.getSequenceTableHeaderBorder());
		
		//CheckBox
		
		Object selectedEnabledIcon  = makeOEMIcon("checkbox_selected_pressed.png");
		Object selectedDisabledIcon = makeArmorIcon("checkbox_selected_disabled.png");
		Object unselectedEnabledIcon = makeArmorIcon("checkbox_normal.png");
		Object unselectedDisabledIcon = makeArmorIcon("checkbox_normal_disabled.png");
		Object unselectedRolloverIcon = makeArmorIcon("checkbox_normal_rollover.png");
		Object selectedRolloverIcon = makeOEMIcon("checkbox_selected_rollover.png");
		Object unselectedPressedIcon = makeArmorIcon("checkbox_normal.png");
		// Selected-enabled and selected-pressed load the same file, as do unselected-enabled and
		// unselected-pressed. Each makeIcon call still yields its own lazy value, so the same file
		// may be read twice.
		Object selectedPressedIcon = makeOEMIcon("checkbox_selected_pressed.png");
		
		// Partial-state icons, with the file names spelled as they stand, come from the shared
		// folder in four states.
		Object partialEnabledIcon = makeArmorIcon("checkbox_patial.png");
		Object partialDisabledIcon = makeArmorIcon("checkbox_patial_disabled.png");
		Object partialRolloverIcon = makeArmorIcon("checkbox_patial_rollover.png");
		Object partialPressedIcon = makeArmorIcon("checkbox_patial_pressed.png");
		
		table.put("CheckBox.partialEnabledIcon",partialEnabledIcon);
		table.put("CheckBox.partialDisabledIcon", partialDisabledIcon);
		table.put("CheckBox.partialRolloverIcon", partialRolloverIcon);
		table.put("CheckBox.partialPressedIcon",partialPressedIcon);
		
		
		// CheckBox.icon is the standard Swing key and gets the unselected enabled image; the
		// state-specific keys after it are read by the Ism check box painting.
		table.put("CheckBox.icon", unselectedEnabledIcon);
		table.put("CheckBox.selectedEnabledIcon", selectedEnabledIcon);
		table.put("CheckBox.selectedDisabledIcon", selectedDisabledIcon);
		table.put("CheckBox.unselectedEnabledIcon", unselectedEnabledIcon);
		table.put("CheckBox.unselectedDisabledIcon", unselectedDisabledIcon);
		table.put("CheckBox.unselectedRolloverIcon", unselectedRolloverIcon);
		table.put("CheckBox.selectedRolloverIcon", selectedRolloverIcon);
		table.put("CheckBox.unselectedPressedIcon", unselectedPressedIcon);
		table.put("CheckBox.selectedPressedIcon", selectedPressedIcon);
		// Swing's button UI installs a Boolean "<prefix>.rollover" as the rolloverEnabled
		// property, and the rollover icons above are shown only when that property is on.
		table.put("CheckBox.rollover",Boolean.TRUE);
		
		//RadioButton
		
		selectedEnabledIcon  = makeOEMIcon("radiobutton_normal_pressed.png");
		selectedDisabledIcon = makeArmorIcon("radiobutton_selected_disabled.png");
		unselectedEnabledIcon = makeArmorIcon("radiobutton_normal.png");
		unselectedDisabledIcon = makeArmorIcon("radiobutton_normal_disabled.png");
		unselectedRolloverIcon = makeArmorIcon("radiobutton_normal_rollover.png");
		selectedRolloverIcon = makeOEMIcon("radiobutton_selected_rollover.png");
		unselectedPressedIcon = makeArmorIcon("radiobutton_normal.png");
		selectedPressedIcon = makeOEMIcon("radiobutton_normal_pressed.png");
		
		table.put("RadioButton.icon", unselectedEnabledIcon);
		table.put("RadioButton.selectedEnabledIcon", selectedEnabledIcon);
		table.put("RadioButton.selectedDisabledIcon", selectedDisabledIcon);
		table.put("RadioButton.unselectedEnabledIcon",unselectedEnabledIcon);
		table.put("RadioButton.unselectedDisabledIcon", unselectedDisabledIcon);
		table.put("RadioButton.unselectedRolloverIcon", unselectedRolloverIcon);
		table.put("RadioButton.selectedRolloverIcon",selectedRolloverIcon);
		table.put("RadioButton.unselectedPressedIcon", unselectedPressedIcon);
		table.put("RadioButton.selectedPressedIcon", selectedPressedIcon);
		table.put("RadioButton.rollover",Boolean.TRUE);
		
		//TabbedPane
		table.put("TabbedPaneUI.tabBottomIcon", makeArmorIcon("tabbedPane_tab_bottom_default.png"));	
		table.put("TabbedPaneUI.selectedArrowIcon", makeArmorIcon("tabbedPane_tab_bottom_arrow.png"));	
		table.put("TabbedPane.selectedFont", IsmFontFactory.getBold12Font());
		
		//TitleBarPane
		table.put("FirstFloorPane.titleBackGroudImage", makeArmorIcon("firstfloor_titlepane.png"));
		
		//ScrollBar
		List<Object> scrollBarRolloverGradient = Arrays.asList(
				0f,0f,
				new ColorUIResource(0xF4F4F4),
				null,
				new ColorUIResource(0xD3D1D1)
				);
		table.put("IsmScrollBar.rolloverGradient", scrollBarRolloverGradient);
		List<Object> scrollBarSelectedGradient = Arrays.asList(	
				0f,0f,
				new ColorUIResource(0xD3D1D1),	
				null,
				new ColorUIResource(0xF4F4F4)
				);
		table.put("IsmScrollBar.selectedGradient", scrollBarSelectedGradient);
		table.put("IsmScrollBar.thumbDisableColor",new ColorUIResource(0xEDEEEF));
		table.put("IsmScrollBar.thumbBorderDisableColor",new ColorUIResource(0xC1C1C3));
		table.put("IsmScrollBarArrowButton.highlight",Color.WHITE);
		table.put("IsmScrollBarArrowButton.shadow", new ColorUIResource(0xA8A8A9));
	}

	/**
	 * Covers button fills, gradients and border styles, text field borders, combo box button and
	 * list colors, popup and progress bar settings, all title bar icons and heights, flex pane
	 * icons and fixed heights for buttons.
	 */
	private void customArmorUIStyle2(UIDefaults table) {
		table.put("IsmButton.normalFillBackground",new ColorUIResource(0xDBDBDB));
		table.put("IsmToolBarButton.normalFillBackground",new ColorUIResource(0x79797A));
		// Press reverses the rollover colors. These two List objects are stored again under the
		// ComboBoxButton gradient keys, so a set on one list changes both entries.
		List<Object> btnRolloverGradient = Arrays.asList(
				0f,0f,new ColorUIResource(0xEFEFEF),null,new ColorUIResource(0xDEDEDE));
		List<Object> btnPressGradient = Arrays.asList(
				0f,0f,new ColorUIResource(0xDEDEDE),null,new ColorUIResource(0xEFEFEF));
		table.put("IsmButton.gradientRollover",btnRolloverGradient);
		table.put("IsmButton.gradientPress", btnPressGradient);
		table.put("IsmButton.normalHighlight",new ColorUIResource(0xE9E9E9));
		// Rollover highlight, press highlight and both border keys share 0xFCFCFC, so borders
		// differ between states only through the IsmButtonStyle objects stored below.
		table.put("IsmButton.rolloverHighlight",new ColorUIResource(0xFCFCFC));
		table.put("IsmButton.pressHighlight", new ColorUIResource(0xFCFCFC));
		table.put("IsmButton.normalBorderColor", new ColorUIResource(0xFCFCFC));
		table.put("IsmButton.rolloverAndPressBorderColor",new ColorUIResource(0xFCFCFC));
		table.put("Button.foreground", getSystemTextColor());
		table.put("Button.font", getControlTextFont());
		// Turns on rolloverEnabled for JButtons, which the rollover gradient needs before it can
		// ever show.
		table.put("Button.rollover",Boolean.TRUE);
		
		//Button
		table.put("ArmorButton.style",createButtonStyle());
		table.put("ArmorToolBarButton.style",createToolBarButtonStyle());
		
		//TextField
		table.put("ArmorTextField.normalBorderColor",getContrlBorderColor());
		table.put("ArmorTextField.diableBorderColor",new ColorUIResource(0xD5D5D5));
		
		//ComboBox
		table.put("ComboBoxButton.normalHighlight",new ColorUIResource(0xE2E3E4));
		table.put("ComboBoxButton.normalFillBackground", new ColorUIResource(0xD3D4D6));
		table.put("ComboBoxButton.rolloverHighlight", new ColorUIResource(0xFDFDFD));
		
		table.put("ComboBoxButton.gradientRollover",btnRolloverGradient);
		table.put("ComboBoxButton.pressHighlight", new ColorUIResource(0xAEAFB2));
		table.put("ComboBoxButton.gradientPress", btnPressGradient);
		table.put("ComboBoxButton.disableHighlight", new ColorUIResource(0xD5D5D5));
		table.put("ComboBoxButton.disableFillBackground",new ColorUIResource(0xF2F2F2));
		table.put("ArmorComboBoxButton.style", createComboBoxButtonStyle());
		// 21 px, the same as IsmButton.height and IsmList.cellRowHeight, so combo boxes, buttons
		// and list rows line up.
		table.put("IsmComboBox.height",21);
		table.put("ComboBox.background", getWhite());
		table.put("ComboBox.foreground", getBlack());
		table.put("ComboBox.selectionForeground", getWhite());
		table.put("ComboBox.disabledBackground", new ColorUIResource(0xF2F2F2));
		table.put("ComboBox.disabledForeground", new ColorUIResource(0xA4A5A6));
		// Arrow images for enabled and disabled states are lazy. ComboBox.arrowIcon instead comes
		// from IsmIconFactory, called now.
		Object comboBoxArrowImage = makeArmorIcon("combobox_arrow.png");
		Object comboBoxArrowImageDisable = makeArmorIcon("combobox_arrow_disable.png");
		table.put("ComboBox.arrowImage", comboBoxArrowImage);
		table.put("ComboBox.arrowImageDisable",comboBoxArrowImageDisable);
		table.put("ComboBox.arrowIcon",
				IsmIconFactory.getComboBoxIcon());
		
		table.put("Popup.borderColor",getContrlBorderColor());
		
		//ProgressBar
		table.put("ProgressBar.selectionGradient", Arrays.asList(
					0f,0f,
					new ColorUIResource(0xBDFD84),
					null,
					new ColorUIResource(0x5AB543)
				));
		table.put("ProgressBar.backgroundGradient",Arrays.asList(
					0f,0f,
					new ColorUIResource(0x5B5C5D),
					null,
					new ColorUIResource(0x676869)
				));
		// In Swing's progress bar UI, selectionForeground colors text over the filled part and
		// selectionBackground colors text over the unfilled part.
		table.put("ProgressBar.selectionForeground",getBlack());
		table.put("ProgressBar.selectionBackground",getWhite());
		// A 1 px line border.
		table.put("ProgressBar.border",new BorderUIResource.LineBorderUIResource(new ColorUIResource(0x575859)));
		
		//List
		table.put("IsmList.cellRowHeight", 21);
		table.put("IsmList.diableBackgroud", getDisableBackground());
		
		table.put("PopupMenu.alpha",220);
		table.put("PopupMenu.borderAlpha",220);
		
		// For close, only the normal image is shared while selected and rollover come from the
		// vendor folder; minimize, maximize and restore use shared images in all three states.
		table.put("TitleBar.close_normal",makeArmorIcon("titleBar_close_normal.png"));
		table.put("TitleBar.close_selected",makeOEMIcon("titleBar_close_selected.png"));
		table.put("TitleBar.close_rollover",makeOEMIcon("titleBar_close_rollover.png"));
		
		table.put("TitleBar.minimize_normal",makeArmorIcon("titleBar_minimize_normal.png"));
		table.put("TitleBar.minimize_selected",makeArmorIcon("titleBar_minimize_selected.png"));
		table.put("TitleBar.minimize_rollover",makeArmorIcon("titleBar_minimize_rollover.png"));
		
		table.put("TitleBar.maximize_normal",makeArmorIcon("titleBar_maximize_normal.png"));
		table.put("TitleBar.maximize_selected",makeArmorIcon("titleBar_maximize_selected.png"));
		table.put("TitleBar.maximize_rollover",makeArmorIcon("titleBar_maximize_rollover.png"));
		
		table.put("TitleBar.restore_normal",makeArmorIcon("titleBar_restore_normal.png"));
		table.put("TitleBar.restore_selected",makeArmorIcon("titleBar_restore_selected.png"));
		table.put("TitleBar.restore_rollover",makeArmorIcon("titleBar_restore_rollover.png"));
		
		table.put("TitleBar.leftBackground",makeArmorIcon("titleBar_left_background.png"));
		table.put("TitleBar.rightBackground",makeArmorIcon("titleBar_right_background.png"));
		table.put("TitleBar.dialogBorderColor", new ColorUIResource(0x202122));
		table.put("TitleBar.dialog_background",makeArmorIcon("titleBar_dialog_background.png"));
		table.put("TitleBar.dialog_close_normal",makeArmorIcon("titleBar_dialog_close_normal.png"));
		table.put("TitleBar.dialog_close_selected",makeArmorIcon("titleBar_dialog_close_selected.png"));
		// Only the rollover image of the dialog close button is vendor-specific.
		table.put("TitleBar.dialog_close_rollover",makeOEMIcon("titleBar_dialog_close_rollover.png"));
		
		// Title bars are 29 px for frames and 42 px for dialogs, both stored as Integers.
		table.put("IsmFrame.TitleBarHeight",29);
		table.put("IsmDialog.TitleBarHeight",42);
		
		// Normal flex pane arrows are shared; their rollover variants are added by each vendor
		// step from the vendor folder.
		table.put("FlexPane.UpNormal",makeArmorIcon("FlexPane.UpNormal.png"));
		table.put("FlexPane.DownNormal",makeArmorIcon("FlexPane.DownNormal.png"));
		table.put("FlexPane.RightNormal",makeArmorIcon("FlexPane.RightNormal.png"));
		
		table.put("OEMIcon.orientSouth", makeOEMIcon("OEMIcon.orientSouth.png"));
		table.put("IsmButton.height", 21);
	}
	
	/**
	 * One render color instance from getHSBaseColor is stored under most keys, covering selection
	 * backgrounds, focus colors, toolbar borders, default button borders and the slider fill.
	 * TabbedPane.selectedForeground gets a fixed color instead, and TextArea.selectionBackground
	 * gets a second, equal instance. Runs last, so these values replace earlier ones.
	 */
	protected void customHSStype(UIDefaults table) {
		ColorUIResource hsRenderColor = getHSBaseColor();
		table.put("IsmOEMTheme.renderColor",hsRenderColor);
		table.put("IsmOEMTheme.dateGridSelectColor",hsRenderColor);
		table.put("IsmTheme.selectionBGGradientBG",hsRenderColor);
		table.put("IsmTheme.selectionBGGradientStart", hsRenderColor);
		table.put("IsmTheme.selectionBGGradientEnd", hsRenderColor);
		
		// A fixed value here, unlike customHWStype, which uses its render color for this key.
		table.put("TabbedPane.selectedForeground", new ColorUIResource(0xFC6B09));
				
		table.put("TextField.luFocusOuterColor", hsRenderColor);
		table.put("TextField.rdFocusOuterColor", hsRenderColor);
		table.put("ComboBox.selectionBackground", hsRenderColor);
		
		table.put("TextField.focusColor", hsRenderColor);	
	
		
		table.put("TextField.selectionBackground", hsRenderColor);
	
		
		table.put("PasswordField.selectionBackground", hsRenderColor);
		
		table.put("TextArea.selectionBackground", getHSBaseColor());
		
		
		
		table.put("IsmTopMenu.selectedColor", hsRenderColor);
		table.put("IsmToolBar.BorderColor", hsRenderColor);
		table.put("IsmToolBar.TopBorderColor", hsRenderColor);
		table.put("IsmToolBar.bottomBorderColor", hsRenderColor);
		
		table.put("TextPane.selectionBackground", hsRenderColor);
		
		table.put("Button.defaultOutterBorderColor", hsRenderColor);
		
		table.put("Button.defaultInnerBorderColor", hsRenderColor);
		table.put("JSlider.trackInnerFillColor", hsRenderColor);
		// Rollover arrows come from the vendor folder and pair with the shared normal arrows
		// stored in customArmorUIStyle2.
		table.put("FlexPane.DownRollover",makeOEMIcon("FlexPane.DownRollover.png"));
		table.put("FlexPane.UpRollover",makeOEMIcon("FlexPane.UpRollover.png"));
		table.put("FlexPane.RightRollover",makeOEMIcon("FlexPane.RightRollover.png"));
	}
	
	/**
	 * Writes the same keys as customHSStype, with getSYBaseColor as the color for most of them;
	 * TabbedPane.selectedForeground keeps the same fixed value as in customHSStype.
	 */
	protected void customSYStype(UIDefaults table) {
		ColorUIResource hsRenderColor = getSYBaseColor();
		table.put("IsmOEMTheme.renderColor",hsRenderColor);
		table.put("IsmTheme.selectionBGGradientBG",hsRenderColor);
		table.put("IsmTheme.selectionBGGradientStart", hsRenderColor);
		table.put("IsmTheme.selectionBGGradientEnd", hsRenderColor);
		
		table.put("TabbedPane.selectedForeground", new ColorUIResource(0xFC6B09));
				
		table.put("TextField.luFocusOuterColor", hsRenderColor);
		table.put("TextField.rdFocusOuterColor", hsRenderColor);
		table.put("ComboBox.selectionBackground", hsRenderColor);
		
		table.put("TextField.focusColor", hsRenderColor);	
	
		
		table.put("TextField.selectionBackground", hsRenderColor);
	
		
		table.put("PasswordField.selectionBackground", hsRenderColor);
		
		table.put("TextArea.selectionBackground", getHSBaseColor());
		
		
		
		table.put("IsmTopMenu.selectedColor", hsRenderColor);
		table.put("IsmToolBar.BorderColor", hsRenderColor);
		table.put("IsmToolBar.TopBorderColor", hsRenderColor);
		table.put("IsmToolBar.bottomBorderColor", hsRenderColor);
		
		table.put("TextPane.selectionBackground", hsRenderColor);
		
		table.put("Button.defaultOutterBorderColor", hsRenderColor);
		
		table.put("Button.defaultInnerBorderColor", hsRenderColor);
		table.put("JSlider.trackInnerFillColor", hsRenderColor);
		table.put("IsmOEMTheme.dateGridSelectColor",hsRenderColor);
		table.put("FlexPane.DownRollover",makeOEMIcon("FlexPane.DownRollover.png"));
		table.put("FlexPane.UpRollover",makeOEMIcon("FlexPane.UpRollover.png"));
		table.put("FlexPane.RightRollover",makeOEMIcon("FlexPane.RightRollover.png"));
	}
	
	/**
	 * Uses the getHWBaseColor instance for most keys, including TabbedPane.selectedForeground. The
	 * toolbar top border gets its own fixed color, and IsmToolBar.BorderColor is not written, so
	 * that key keeps whatever the superclass stored, if anything.
	 */
	protected void customHWStype(UIDefaults table) {
		ColorUIResource hwRenderColor = getHWBaseColor();
	    table.put("IsmOEMTheme.renderColor", hwRenderColor);
		
		table.put("IsmTheme.selectionBGGradientBG", hwRenderColor );
		table.put("IsmTheme.selectionBGGradientStart", hwRenderColor );
		table.put("IsmTheme.selectionBGGradientEnd", hwRenderColor );
		
		table.put("TabbedPane.selectedForeground", hwRenderColor);	
						
		table.put("TextField.luFocusOuterColor", hwRenderColor);
		table.put("TextField.rdFocusOuterColor", hwRenderColor);
		table.put("ComboBox.selectionBackground", hwRenderColor);
			
		table.put("TextField.focusColor", hwRenderColor);		
		
		table.put("TextField.selectionBackground", hwRenderColor);
			
		table.put("IsmTopMenu.selectedColor", hwRenderColor);
		// A separate fixed color, not the render color, unlike the bottom border on the next line.
		table.put("IsmToolBar.TopBorderColor", new ColorUIResource(0xC05252));
		table.put("IsmToolBar.bottomBorderColor", hwRenderColor);
		
		table.put("TextPane.selectionBackground", hwRenderColor);
		
		table.put("Button.defaultOutterBorderColor", hwRenderColor);
		
		table.put("Button.defaultInnerBorderColor", hwRenderColor);
		table.put("JSlider.trackInnerFillColor", hwRenderColor);
	
		table.put("IsmOEMTheme.dateGridSelectColor",hwRenderColor);
		table.put("PasswordField.selectionBackground", hwRenderColor);
		
		table.put("TextArea.selectionBackground", hwRenderColor);
		table.put("FlexPane.DownRollover",makeOEMIcon("FlexPane.DownRollover.png"));
		table.put("FlexPane.UpRollover",makeOEMIcon("FlexPane.UpRollover.png"));
		table.put("FlexPane.RightRollover",makeOEMIcon("FlexPane.RightRollover.png"));
	}
	
	/**
	 * Each base-color getter returns a new instance per call. Overriding one in a subclass
	 * recolors every key its vendor step writes.
	 */
	public ColorUIResource getHSBaseColor(){
		return new ColorUIResource(0xF08200);
	}
	
	public ColorUIResource getHWBaseColor(){
		return new ColorUIResource(0x990000);
	}
	
	public ColorUIResource getSYBaseColor(){
		return new ColorUIResource(0xFABA25);
	}
	/**
	 * Name under which this theme reports itself.
	 */
	public String getName() {
		return "Armor";
	}

	/**
	 * White here, but MenuItem.foreground and RadioButtonMenuItem.foreground are set explicitly to
	 * getSystemTextColor in addCustomEntriesToTable1.
	 */
	public ColorUIResource getMenuForeground() {
		return getWhite();
	}

	/**
	 * Builds "icons/" plus the vendor constant's name lowercased with IsmPlafUtils.getLocale(),
	 * then '/' and the file name. A constant named Abc with "tree_arrow.png" gives
	 * "icons/abc/tree_arrow.png". The relative path resolves against ArmorTheme's package and is
	 * loaded lazily; lowercasing follows that locale's case rules.
	 */
	protected Object makeOEMIcon(String iconName){
		IsmPlafUtils.OEMVender vender = IsmPlafUtils.getOEMVender();
        String iconPackage = "icons/"+vender.name().toLowerCase(IsmPlafUtils.getLocale());
		return LookAndFeel.makeIcon(ArmorTheme.class, iconPackage + '/' + iconName);
	}

	/**
	 * Same lazy loading as makeOEMIcon, but from the one shared folder; the prefix already ends
	 * with '/', so the name is appended directly.
	 */
	protected Object makeArmorIcon(String iconName) {
        String iconPackage = "icons/";
		return LookAndFeel.makeIcon(ArmorTheme.class, iconPackage + iconName);
	}

	/**
	 * Delegates to getBlack, so overriding either one changes every foreground key that uses it,
	 * such as buttons, text fields, menu items and table headers.
	 */
	public ColorUIResource getSystemTextColor() {
		return this.getBlack();
	}

	public ColorUIResource getContrlBorderColor() {
		return new ColorUIResource(0xBCBCC2);
	}

	/**
	 * Shared by disabled and inactive text, password field and list backgrounds.
	 */
	public ColorUIResource getDisableBackground() {
		return new ColorUIResource(0xF3F3F3);
	}

	/**
	 * Sets border and corner colors only for NORMAL and ROLLOVER; other states keep whatever a new
	 * IsmRGBButtonStyle holds. Returns a fresh object each call, which createComboBoxButtonStyle
	 * relies on when it changes the result.
	 */
	private IsmButtonStyle createButtonStyle() {
		IsmRGBButtonStyle buttonStyle = new IsmRGBButtonStyle();
		//normal
		buttonStyle.setBorderColor(ButtonState.NORMAL, new ColorUIResource(0xA8A9AE));
		buttonStyle.setBorderCornerColor(ButtonState.NORMAL, new ColorUIResource(0xA8A9AE));
		
		buttonStyle.setBorderColor(ButtonState.ROLLOVER, 
				new ColorUIResource(0xA7A8AA));
		buttonStyle.setBorderCornerColor(ButtonState.ROLLOVER, 
				new ColorUIResource(0xA7A8AA));
		return buttonStyle;
	}

	private IsmButtonStyle createToolBarButtonStyle() {
		IsmRGBButtonStyle buttonStyle = new IsmRGBButtonStyle();
		//normal
		ColorUIResource colorUIResource = new ColorUIResource(0x8D8D8E);
		buttonStyle.setBorderColor(ButtonState.NORMAL, colorUIResource);
		buttonStyle.setBorderCornerColor(ButtonState.NORMAL, colorUIResource);
		
		buttonStyle.setBorderColor(ButtonState.ROLLOVER, colorUIResource);
		buttonStyle.setBorderCornerColor(ButtonState.ROLLOVER, colorUIResource);
		return buttonStyle;
	}

	private IsmButtonStyle createComboBoxButtonStyle(){
		ColorUIResource borderColor = new ColorUIResource(0xA2A5AB);
		
		// The cast holds because createButtonStyle builds an IsmRGBButtonStyle; it would throw
		// ClassCastException if that method returned another IsmButtonStyle type.
		IsmRGBButtonStyle buttonStyle = (IsmRGBButtonStyle)createButtonStyle();
		buttonStyle.setBorderColor(ButtonState.NORMAL, borderColor);
		buttonStyle.setBorderCornerColor(ButtonState.NORMAL,borderColor);
		
		// Equal to the rollover border createButtonStyle already set; re-setting it keeps all four
		// states spelled out in one place.
		borderColor = new ColorUIResource(0xA7A8AA);
		buttonStyle.setBorderColor(ButtonState.ROLLOVER, borderColor);
		buttonStyle.setBorderCornerColor(ButtonState.ROLLOVER,borderColor);
		
		borderColor = new ColorUIResource(0xAEAFB2);
		buttonStyle.setBorderColor(ButtonState.PRESSED, borderColor);
		buttonStyle.setBorderCornerColor(ButtonState.PRESSED,borderColor);
		
		borderColor = new ColorUIResource(0xD5D5D5);
		buttonStyle.setBorderColor(ButtonState.DISABLED, borderColor);
		buttonStyle.setBorderCornerColor(ButtonState.DISABLED, borderColor);
		return buttonStyle;
	}
	
	/**
	 * Active and inactive title colors are identical, so a window's title bar keeps the same
	 * colors when it loses focus.
	 */
	public ColorUIResource getWindowTitleBackground() {
		return new ColorUIResource(0x49494C);
	}

	public ColorUIResource getWindowTitleForeground() {
		return new ColorUIResource(Color.WHITE);
	}

	public ColorUIResource getWindowTitleInactiveBackground() {
		return new ColorUIResource(0x49494C);
	}

	public ColorUIResource getWindowTitleInactiveForeground() {
		return new ColorUIResource(Color.WHITE);
	}
	
	/**
	 * Control, system, user and menu text all use the plain 12 font; only the window title uses
	 * bold 13.
	 */
	public FontUIResource getControlTextFont(){
		return IsmFontFactory.getPlaint12Font();
	}
	
	public FontUIResource getSystemTextFont() {
		return IsmFontFactory.getPlaint12Font();
	}

	@Override
	public FontUIResource getUserTextFont() {
		return IsmFontFactory.getPlaint12Font();
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return IsmFontFactory.getPlaint12Font();
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return IsmFontFactory.getBold13Font();
	}

	@Override
	public FontUIResource getSubTextFont() {
		// Goes through getMenuTextFont, so a subclass that changes the menu font changes the
		// sub-text font too.
		return this.getMenuTextFont();
	}
}
