package com.huawei.ism.ui.swing.plaf;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

/**
 * tool class for constructing FontUIResource.
 * 
 * 
 */
public final class IsmFontFactory
{

    /**
     * dialog plain 12 font.
     */
    private static FontUIResource dialogPlain12 = new FontUIResource("Dialog", Font.PLAIN, 12);

    /**
     * dialog bold 12 font.
     */
    private static FontUIResource dialogBold12 = new FontUIResource("Dialog", Font.BOLD, 12);

    /**
     * dialog plain 13 font.
     */
    private static FontUIResource dialogPlain13 = new FontUIResource("Dialog", Font.PLAIN, 13);

    /**
     * dialog bold 13 font.
     */
    private static FontUIResource dialogBold13 = new FontUIResource("Dialog", Font.BOLD, 13);

    /**
     * SimSun plain 12.
     */
    private static final FontUIResource SIMSUN_PLAIN12 = new FontUIResource("SimSun", Font.PLAIN, 12);

    /**
     * SimSun bold 12.
     */
    private static final FontUIResource SIMSUN_BOLD12 = new FontUIResource("SimSun", Font.BOLD, 12);

    /**
     * SimSun plain 13.
     */
    private static final FontUIResource SIMSUN_PLAIN13 = new FontUIResource("SimSun", Font.PLAIN, 13);

    /**
     * SimSun bold 13.
     */
    private static final FontUIResource SIMSUN_BOLD13 = new FontUIResource("SimSun", Font.BOLD, 13);

    /**
     * Arial plain 12.
     */
    private static final FontUIResource ARIAL_PLAIN12 = new FontUIResource("Arial", Font.PLAIN, 12);

    /**
     * Arial bold 12.
     */
    private static final FontUIResource ARIAL_BOLD12 = new FontUIResource("Arial", Font.BOLD, 12);

    /**
     * Arial12 plain 13.
     */
    private static final FontUIResource ARIAL_PLAIN13 = new FontUIResource("Arial", Font.PLAIN, 13);

    /**
     * Arial12 bold 13.
     */
    private static final FontUIResource ARIAL_BOLD13 = new FontUIResource("Arial", Font.BOLD, 13);

    /**
     * Gets the dialog plain.
     * 
     * @return the dialog plain
     */
    public static FontUIResource getDialogPlain()
    {
        // Shared instances: every caller gets the same object.
        return dialogPlain12;
    }

    /**
     * Gets the dialog bold.
     * 
     * @return the dialog bold
     */
    public static FontUIResource getDialogBold()
    {
        return dialogBold12;
    }

    /**
     * Gets the dialog plain13.
     * 
     * @return dialogPlain13
     */
    public static FontUIResource getDialogPlain13()
    {
        return dialogPlain13;
    }

    /**
     * Gets the dialog bold13.
     * 
     * @return dialogBold13
     */
    public static FontUIResource getDialogBold13()
    {
        return dialogBold13;
    }

    /**
     * Gets the sim sun plain12.
     * 
     * @return the sim sun plain12
     */
    public static FontUIResource getSimSunPlain12()
    {
        return SIMSUN_PLAIN12;
    }

    /**
     * Gets the sim sun bold12.
     * 
     * @return the sim sun bold12
     */
    public static FontUIResource getSimSunBold12()
    {
        return SIMSUN_BOLD12;
    }

    /**
     * Gets the sim sun plain13.
     * 
     * @return the sim sun plain13
     */
    public static FontUIResource getSimSunPlain13()
    {
        return SIMSUN_PLAIN13;
    }

    /**
     * Gets the sim sun bold13.
     * 
     * @return the sim sun bold13
     */
    public static FontUIResource getSimSunBold13()
    {
        return SIMSUN_BOLD13;
    }

    /**
     * Gets the arail plain12.
     * 
     * @return the arail plain12
     */
    public static FontUIResource getArailPlain12()
    {
        return ARIAL_PLAIN12;
    }

    /**
     * Gets the arail bold12.
     * 
     * @return the arail bold12
     */
    public static FontUIResource getArailBold12()
    {
        return ARIAL_BOLD12;
    }

    /**
     * Gets the arail plain13.
     * 
     * @return the arail plain13
     */
    public static FontUIResource getArailPlain13()
    {
        return ARIAL_PLAIN13;
    }

    /**
     * Gets the arail bold13.
     * 
     * @return the arail bold13
     */
    public static FontUIResource getArialBold13()
    {
        return ARIAL_BOLD13;
    }

    /**
     * Gets the bold12 font.
     * 
     * @return the bold12 font
     */
    public static FontUIResource getBold12Font()
    {
        // The size-based getters use the Dialog fonts, not the SimSun or Arial ones.
        return getDialogBold();
    }

    /**
     * Gets the bold13 font.
     * 
     * @return the bold13 font
     */
    public static FontUIResource getBold13Font()
    {
        return getDialogBold13();
    }

    /**
     * get the plain 12 font.
     * 
     * @return plain 12 font
     */
    public static FontUIResource getPlaint12Font()
    {
        return getDialogPlain();
    }

    /**
     * get the plain 13 font.
     * 
     * @return plain 13 font
     */
    public static FontUIResource getPlaint13Font()
    {
        return getDialogPlain13();
    }
}
