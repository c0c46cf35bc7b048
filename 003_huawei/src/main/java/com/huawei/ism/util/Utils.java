package com.huawei.ism.util;

import com.huawei.ism.ui.swing.text.IsmPasswordField;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Small checks and conversions shared by the device and UI code.
 */
public final class Utils
{
    private Utils()
    {
    }

    /**
     * @return true for null or an empty or blank string
     */
    public static boolean isNullStr(String str)
    {
        return null == str || str.trim().isEmpty();
    }

    /**
     * @return true for null or an empty list
     */
    public static boolean isNullList(List<?> list)
    {
        return null == list || list.isEmpty();
    }

    /**
     * @return true for null or an empty array
     */
    public static boolean isNullArray(int[] array)
    {
        return null == array || array.length == 0;
    }

    /**
     * Normalizes a path before it is opened, so that "." and ".." steps are resolved.
     *
     * @return the normalized path, or null for null
     */
    public static String fixFotifyPathManipulation(String path)
    {
        return null == path ? null : new File(path).toPath().normalize().toString();
    }

    public static void exitSystem()
    {
        System.exit(0);
    }

    /**
     * @return true when JUnit is on the class path, that is when running under tests
     */
    public static boolean isJunitTest()
    {
        try
        {
            Class.forName("org.junit.jupiter.api.Test", false, Utils.class.getClassLoader());
            return true;
        }
        catch (ClassNotFoundException e)
        {
            return false;
        }
    }

    /**
     * @return the string in lower case, or null for null
     */
    public static String transferStringToLower(String str)
    {
        return null == str ? null : str.toLowerCase(Locale.ENGLISH);
    }

    public static boolean isWindows()
    {
        return System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("windows");
    }

    /**
     * @return the number in the text
     * @throws NumberFormatException when the text is no finite number
     */
    public static double safeParseDouble(String str)
    {
        double value = Double.parseDouble(str.trim());
        if (Double.isNaN(value) || Double.isInfinite(value))
        {
            throw new NumberFormatException("not a finite number: " + str);
        }
        return value;
    }

    public static String getStringValueOfPassordFiled(IsmPasswordField field)
    {
        return new String(field.getPassword());
    }

    /**
     * @return simplified Chinese when the operating system's language is Chinese, else English
     */
    public static Locale getOSLocaleDefaultEn()
    {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? Locale.SIMPLIFIED_CHINESE
                : Locale.ENGLISH;
    }
}
