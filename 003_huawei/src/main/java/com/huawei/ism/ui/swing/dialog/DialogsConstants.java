/*
 * Collects the constant values shared by the dialog classes: result codes a dialog reports for
 * each way it can be left, icon file names, fixed button and dialog sizes, button mnemonics and
 * spacing values for property dialogs. Classes that implement the interface, such as InfoDialog,
 * use these names without qualification. BUTTON_HTGHT is the only value not fixed in source. It is
 * read from the UIManager defaults when the interface is initialized, so it reflects the look and
 * feel defaults present at that moment and does not change afterwards.
 */
package com.huawei.ism.ui.swing.dialog;

import javax.swing.UIManager;

public interface DialogsConstants
{
    /*
     * 对话框类型值常量： 默认值
     */
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int CANCEL_OPTION = 2;
    /**
     * OK_OPTION and YES_OPTION are both 0, as are CONFIRM_VALUE and PROPERTYDIALOG_CHOICE_CONFIRM
     * below, so a result of 0 stands for the affirmative button whichever of these names a caller
     * compares against.
     */
    public static final int OK_OPTION = 0;
    /**
     * Equal to CLOSED_DIALOG_VALUE. InfoDialog starts its result at that value, so -1 is what a
     * caller reads when the window was closed without a button press.
     */
    public static final int CLOSED_OPTION = -1;
    
    /**
     * 一个表示黄金比例的常量<BR.U>
     */
    public static final float GOLDEN_RATIO = 0.618f;
    
    /**
     * 警告对话框上的图标信息<BR.U>
     */
    public static final String WARNING_DIALOG_IMAGE_ICON = "comfirmdialog_warn.png";
    
    /**
     * 错误对话框上的图标信息<BR.U>
     */
    public static final String ERR_DIALOG_IMAGE_ICON = "error.png";
    
    /**
     * 成功对话框上的图标信息<BR.U>
     */
    public static final String SUCCESS_DIALOG_IMAGE_ICON = "success.png";
    
    /**
     * 危险对话框上的图标信息<BR.U>
     */
    public static final String DANGER_DIALOG_IMAGE_ICON = "danger.gif";
    
    /**
     * 信息对话框上面的图片的文件名称
     */
    public static final String INFO_DIALOG_IMAGE_ICON = "Information.png";
    
    /**
     * 组合框的高度<BR.U>
     */
    public static final int COMBOBOX_HIGHT = 20;
    
    /**
     * 按钮宽度(选择框/双按钮选择框)：100<BR.U>
     */
    public static final int BUTTON_WIDTH_100 = 100;
    
    /**
     * 按钮宽度(选择框)：120<BR.U>
     */
    public static final int BUTTON_WIDTH_120 = 120;
    
    /**
     * 按钮宽度默认：80<BR.U>
     */
    public static final int BUTTON_WIDTH = 80;
    
    /**
     * 按钮高度：从全局变量中获取<BR.U>
     */
    public static final int BUTTON_HTGHT = UIManager.getInt("IsmButton.height");
    
    /** 按下取消按钮显示的选择信息. */
    public static final int CANNEL_VALUE = 1;
    
    /** 按下关闭对话框显示的选择信息.. */
    public static final int CLOSED_DIALOG_VALUE = -1;
    
    /** 按下确定按钮显示的选择信息. */
    public static final int CONFIRM_VALUE = 0;
    
    /** 按了自定义按钮显示的选择信息. */
    public static final int CUSTOM_VALUE = 5;
    
    /**
     * 定义约束对话框高度。
     */
    public static final int CONFIRMATION_DIALOG_HEIGHT = 140;
    
    /**
     * 定义约束对话框宽度。
     */
    public static final int CONFIRMATION_DIALOG_WIDTH = 350;
    
    /** 消息对话框的默认高度. */
    public static final int DIALOG_HEIGHT = 150;
    
    /** 按了关闭对话框按钮显示的选择信息. */
    public static final int HIDDEN_VALUE = 2;
    
    /** 消息对话框的默认宽度. */
    public static final int DIALOG_WIDTH = 350;
    
    /** APPLY按钮的快捷键. */
    public static final char APPLY_MNEMONIC = 'A';
    
    /**
     * 最小对话框宽度.
     */
    public static final int COMMON_DIALOG_MIN_WIDTH = 370;
    
    /** 确定按钮的快捷键. */
    public static final char CONFIRM_MNEMONIC = 'O';
    
    /** 取消按钮的快捷键. */
    public static final char CANCEL_MNEMONIC = 'C';
    
    /** 自定义按钮的快捷键. */
    public static final char CUSTOM_MNEMONIC = 'U';
    
    /**
     * 定义按钮默认选择class
     * 
     */
    public static final int PROPERTYDIALOG_CHOICE_CONFIRM = 0;
    
    /**
     * The property-dialog choices skip 2, the value CANCEL_OPTION and HIDDEN_VALUE use; confirm
     * and cancel match CONFIRM_VALUE (0) and CANNEL_VALUE (1).
     */
    public static final int PROPERTYDIALOG_CHOICE_CANCEL = 1;
    
    public static final int PROPERTYDIALOG_CHOICE_APPLICATION = 3;
    
    public static final int PROPERTYDIALOG_CHOICE_HELP = 4;
    
    /**
     * propertydailog中用button的两列
     * 
     */
    public static final int PROPERTYDIALOG_COLUMN = 2;
    
    public static final int PROPERTYDIALOG_INITIAL_X = 12;
    
    public static final int PROPERTYDIALOG_INITIAL_Y = 12;
    
    public static final int PROPERTYDIALOG_DEFAULT_Y_PAD = 6;
    
    public static final int PROPERTYDIALOG_DEFAULT_X_PAD = 12;
    
    public static final int PROPERTYDIALOG_SCROLLPANE_DEFAULT_WIDTH_SING = 0;
    
    /**
     * Same value, 12, as PROPERTYDIALOG_INITIAL_X, PROPERTYDIALOG_INITIAL_Y and
     * PROPERTYDIALOG_DEFAULT_X_PAD.
     */
    public static final int PANEL_DEFAULT_DISTANCE = 12;
    
    public static final int PROPERTYDIALOG_SCROLLPANE_DEFAULT_HEIGHT_SING = 0;
}
