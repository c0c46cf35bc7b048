/*
 * Holds named numeric constants for other code to reference instead of writing the literals
 * inline; each name spells out its own value, so a name says nothing about what the number is used
 * for.
 */
package com.huawei.ism.common;

public class MagicNumber
{

    /**
     * These are compile-time constants, so the compiler copies their values into the classes that
     * use them; changing one means recompiling those classes as well.
     */
    public static final int INT1 = 1;

    public static final int INT20 = 20;

    public static final int INT120 = 120;

    public static final int INT46 = 46;

    public static final int INT130 = 130;

    public static final int INT16 = 16;

    /**
     * This value lies beyond the int range, so it is declared as a long with the L suffix;
     * assigning it to an int would not compile without a cast.
     */
    public static final long LONG9999999999999999 = 9999999999999999L;

    public static final int INT34 = 34;

    public static final int INT1000 = 1000;

    public static final int INT1150 = 1150;

    public static final int INT450 = 450;

    public static final int INT700 = 700;

    public static final int INT800 = 800;

    public static final int INT400 = 400;

    public static final int INT600 = 600;

    public static final int INT240 = 240;

    public static final int INT150 = 150;

    public static final int INT8 = 8;

    public static final int INT7 = 7;

    public static final int INT12 = 12;

    public static final int INT32 = 32;

    public static final int INT9 = 9;

    public static final int INT228 = 228;

    public static final int INT100 = 100;

    public static final int INT223 = 223;

    public static final int INT65540 = 65540;

    /**
     * Set from the float literal 100.0f and widened to double; 100 is exact in both types, so the
     * stored value is exactly 100.0.
     */
    public static final double DOUBLE100F0 = 100.0f;

    public static final int INT2 = 2;

    public static final int INT200 = 200;

    public static final int INT4 = 4;

    public static final int INT24 = 24;

    public static final int INT3 = 3;

    public static final int INT6 = 6;

    public static final int INT5 = 5;

    public static final int INT10 = 10;

    public static final int INT11 = 11;

    public static final int INT50 = 50;

    public static final int INT15 = 15;

    public static final int INT350 = 350;

    public static final int INT235 = 235;

    public static final int INT255 = 255;

    public static final int INT17 = 17;

    public static final int INT90 = 90;

    public static final int INT480 = 480;

    public static final int INT420 = 420;

    public static final int INT512 = 512;

    public static final int INT68 = 68;

    public static final int INT88 = 88;

    public static final int INT102 = 102;

    public static final int INT110 = 110;

    public static final int INT112 = 112;

    public static final int INT116 = 116;

    public static final int INT146 = 146;

    public static final int INT160 = 160;

    public static final int INT180 = 180;

    public static final int INT167 = 167;

    public static final int INT63 = 63;

    public static final int INT227 = 227;

    public static final int INT212 = 212;

}
