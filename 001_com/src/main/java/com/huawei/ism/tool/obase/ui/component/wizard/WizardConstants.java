package com.huawei.ism.tool.obase.ui.component.wizard;

import java.awt.Color;

/**
 * 
 * <向导相关常量>
 * 
 */
public class WizardConstants {
	
    /**
     * WIZARD_BACKGROUND
     */
    public static final Color WIZARD_BACKGROUND = new Color(0x4C4D4E);
    /**
     * WIZARD_STEP_FONT_WHITE_COLOR 向导白色字体
     */
    public static final Color WIZARD_STEP_FONT_WHITE_COLOR = new Color(0xffffff);
    
    /**
     * 向导，当前步骤的描述
     */
    public static final Color WIZARD_STEP_CURRENT_STEP_DESCRIPTION_COLOR = new Color(0x464646);
    
    /**
     * 向导，当前步骤的标题的描述的颜色
     */
    public static final Color WIZARD_CURRENT_STEP_DESCRIPTION_FONT_COLOR = new Color(0x464646);
    
    /**
     * 向导底部线条颜色
     */
    public static final Color WIZARD_BUTTOM_LINE_COLOR = new Color(0x444445);
    /**
     * 向导，图片与文本之间的空隙
     */
    public static final int WIZARD_MAGIN_BETWEEN_TEXT_AND_PIC = 10;
    
    /**
     * 向导,左侧端点到图片的距离
     */
    public static final int WIZARD_MAGIN_BETWEEN_LEFT_AND_PIC = 15;
    
    /**
     * WIZARD_LEFT_RECTANGLE_WIDTH
     * 向导，当前步骤左边矩形的宽度
     */
    public static final int WIZARD_LEFT_RECTANGLE_WIDTH = 24;
    
    
    /**
     * 向导,右侧省略部分的宽度
     */
    public static final int WIZARD_RIGHT_OMIT_WIDTH = 4;
    
    /**
     * WIZARD_BUTTOM_LINE_HEIGHT 向导，底部线条的高度
     */
    public static final int WIZARD_BUTTOM_LINE_HEIGHT = 6;
    /**
     * WIZARD_BUTTOM_HEIGHT 向导，底部按钮区域高度
     */
    public static final int WIZARD_BUTTOM_HEIGHT = 39;
    

    /**
     * 向导，向导中各个card的内边框的大小
     */
    public static final int WIZARD_INNER_BORDER = 20;
    
    /**
     * 向导,左侧宽度
     */
    public static final int WIZARD_LEFT_WIDTH = 214;
    
    /**
     * 向导小组件之间的间距
     */
    public static final int SPACE_GROUP = 10;
    /**
     * 向导各个大组件之间的间距
     */
    public static final int SPACE_DIFFENT_GROUP = 15;
    /**
     * 向导各个card之间的间距
     */
    public static final int CARD_INER_SPACE = 20;
    /**
     * step之间的间距
     */
    public static final int WIZARD_STEP_HEIGHT = 55;
}
