/*
 * Fixed button width and height shared as UI constants.
 */
package com.huawei.ism.tool.base.ui.surface;

public final class UiConstants {
    public static final int BUTTON_WIDTH = 80;
    public static final int BUTTON_HEIGHT = 25;
}
