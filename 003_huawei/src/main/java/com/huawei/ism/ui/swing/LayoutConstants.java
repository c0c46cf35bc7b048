package com.huawei.ism.ui.swing;

import java.awt.Color;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * it contains the default layout constants.<br>
 * <br>
 */
public class LayoutConstants {

	private static final Logger LOGGER = LoggerFactory.getLogger(LayoutConstants.class);

	/**
	 * left margin of top tabbed panel.
	 */
	public static final int LEFT_MARGIN_PIXEL = 12;

	/**
	 * left inner margin of top tabbed panel.
	 */
	public static final int LEFT_INNER_MARGIN_PIXEL = LEFT_MARGIN_PIXEL + 5;

	/**
	 * right margin of top tabbed panel.
	 */
	public static final int RIGHT_MARGIN_PIXEL = 12;

	/**
	 * top margin of top tabbed panel.
	 */
	public static final int TOP_MARGIN_PIXEL = 12;

	/**
	 * bottom margin of top tabbed panel.
	 */
	public static final int BOTTOM_MARGIN_PIXEL = 12;

	/**
	 * Line spacing.
	 */
	public static final int LINE_MARGIN_PIXEL = UIManager
			.getInt("LINE_MARGIN_PIXEL");

	/**
	 * Row spacing.
	 */
	public static final int ROW_MARGIN_PIXEL = 10;

	/**
	 * Column spacing.
	 */
	public static final int COLUMN_MARGIN_PIXEL = 12;

	/**
	 * Small column spacing.
	 */
	public static final int COLUMN_LITILE_MARGIN_PIXEL = 6;

	/**
	 * Inner left margin of a JPanel.
	 */
	public static final int INNER_LEFT_MARGIN_PIXEL = 8;

	/**
	 * Inner right margin of a JPanel.
	 */
	public static final int INNER_RIGHT_MARGIN_PIXEL = 8;

	/**
	 * Inner top margin of a JPanel.
	 */
	public static final int INNER_TOP_MARGIN_PIXEL = 8;

	/**
	 * Inner bottom margin of a JPanel.
	 */
	public static final int INNER_BOTTOM_MARGIN_PIXEL = 8;

	/**
	 * left margin of table in tab panel.
	 */
	public static final int TAB_LEFT_MARGIN_PIXEL = 22;

	/**
	 * Margin of two component in the same lines.
	 */
	public static final int SAME_COMPONENT_MARGIN_PIXEL = 12;

	/**
	 * Margin of two button in the same lines.
	 */
	public static final int SAME_BUTTON_MARGIN_PIXEL = 4;

	/**
	 * Margin of two different buttons.
	 */
	public static final int DIFFERENT_BUTTON_MARGIN_PIXEL = 10;

	/**
	 * Margin of two component in the different lines.
	 */
	public static final int DIFFERENT_COMPONENT_MARGIN_PIXEL = 10;

	/**
	 * The indent hierarchy of the tree.
	 */
	public static final int LEVEL_INDENT_PIXEL = 17;

	/**
	 * White background color.
	 */
	public static final Color BACKGROUND_COLOR = Color.WHITE;

	/**
	 * Column numbers of one property table row.
	 */
	public static final int PROPERTY_TABLE_COLUMN_NUMS = 4;

	/**
	 * constant radiobutton height.
	 */
	public static final int RADIOBUTTON_HEIGHT = 13;

	/**
	 * constant checkboxbutton height.
	 */
	public static final int CHECKBOXBUTTON_HEIGHT = 13;

	/**
	 * constant combox height.
	 */
	public static final int COMBOBOX_HEIGHT = 20;

	public static final int BORDER_TOP_INNER_MARGIN = 12;

	public static final int BORDER_LEFT_INNER_MARGIN = 17;

	public static final int BORDER_BOTTOM_INNER_MARGIN = 12;

	public static final int BORDER_RIGHT_INNER_MARGIN = 12;

	public static final int TITLE_BORDER_INNER_MARGIN = 7;

	public static final int TABBED_PANE_BORDER_MARGIN = 5;

	public static final double GRIDBAG_CONSTRAINTS_DEFAULT_VALUE = 1;

	public static final int PANEL_INSERT_TOP = 10;

	public static final int PANEL_INSERT_LEFT = 10;

	public static final int PANEL_INSERT_RIGHT = 10;

	public static final int PANEL_INSERT_BOTTOM = 10;

	public static final int EMPTY_VERTICAL = 1;

	public static final int EMPTY_HORIZONTAL = 2;

	public static final Color PROPERTY_PANE_BACKGROUND_COLOR = new Color(255,
			255, 255);

	public static final Color TABBED_PANE_BACKGROUND_COLOR = new Color(248,
			248, 248);

	public static final Color TABBED_PANE_BACKGROUND_COLOR_2ND = new Color(248,
			248, 248);

	/**
	 * Given as one packed RGB value, unlike the colors above.
	 */
	public static final Color WIZARD_BACKGROUND_COLOR = new Color(0xf4f6fa);

	/**
	 * for defult button width and height.
	 */
	public static final int BUTTON_DEFAULT_WIDTH = 80;
	public static final int BUTTON_DEFAULT_HEIGHT = 21;
	public static final int BUTTON_WIDTH_90 = 90;

	/**
	 * for 100 butten width.
	 */
	public static final int BUTTON_WIDTH_100 = 100;

	/**
	 * for 120 buttton width.
	 */
	public static final int BUTTON_WIDTH_120 = 120;

	/**
	 * property dialog manager.
	 */
	public static final int PROPERTY_DIALOG_MANAGER_CACHE_WATER_INPUT_LENGTH = 2;

	/**
	 * Property dialog mamager field.
	 */
	public static final int PROPERTY_DIALOG_MANAGER_CACHE_WATER_FIELD_LENGTH = 10;

	/**
	 * property dia manager cache X.
	 */
	public static final int PROPERTY_DIALOG_MANAGER_CACHE_X_PAD = 60;

	/**
	 * Distance between buttom.
	 */
	public static final int DESTANCE_BETWEEN_BUTTOM = 4;

	/**
	 * Cache low water bottom.
	 */
	public static final int CACHE_LOW_WATER_BOTTOM = 1;

	/**
	 * Cache low water top.
	 */
	public static final int CACHE_LOW_WATER_TOP = 98;

	/**
	 * Cache high water bottom.
	 */
	public static final int CACHE_HIGH_WATER_BOTTOM = 2;

	/**
	 * snapshot type.
	 */
	public static final int SNAPSHOT_TYPE_PUBLIC = 1;

	/**
	 * snanshot type two.
	 */
	public static final int SNAPSHOT_TYPE_PRIVATE_TWO = 2;

	/**
	 * snapshot type three.
	 */
	public static final int SNAPSHOT_TYPE_PRIVATE_THREE = 3;

	/**
	 * snapshot type with date time.
	 */
	public static final int SNAPSHOT_TYPE_TIME = 4;

	/**
	 * combox margin.
	 */
	public static final int COMBOX_MARGIN_PIXEL = 18;

	/**
	 * Default top host group id.
	 */
	public static final int DEFAULT_HOST_GROUP_ID = 0;
	/**
	 * Ip panel height.
	 */
	public static final int IP_PANEL_HEIGHT = 20;
	/**
	 * Ip panel width;
	 */
	public static final int IP_PANEL_WIDTH = 290;

}
