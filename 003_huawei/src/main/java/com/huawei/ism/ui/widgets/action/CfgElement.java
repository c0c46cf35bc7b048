package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.awt.event.KeyEvent;

/**
 * This class is util for deal with the cfg element
 */
public class CfgElement
{
    /**
     * Invalid Mnemonic.
     * 
     */
    public static final int INVALID_MNEMONIC = -1;

    private static final int SINGLE_CHARACTER = 1;

    /**
     * @param mnemonic mnemonic
     * @return int
     */
    public static int dealWithMnemonic(String mnemonic)
    {
        int result = INVALID_MNEMONIC;
        String message = "The mnemonic \"" + mnemonic + "\" is invalid";
        // Only a one-character string is accepted; a null mnemonic throws NullPointerException
        // here, not the wrapped exception.
        if (SINGLE_CHARACTER != mnemonic.length())
        {
            throw new EncapsulatedRuntimeException(message);
        }

        try
        {
            // The KeyEvent.VK_X is the upper case char's ASCII code
            result = mnemonic.charAt(0);
            // Lower-case letters are folded to upper case, so "k" and "K" give the same key code.
            if ((result >= 'a') && (result <= 'z'))
            {
                result = Character.toUpperCase(result);
            }

            // Anything outside A to Z, such as digits or punctuation, is rejected.
            if ((result < KeyEvent.VK_A) || (result > KeyEvent.VK_Z))
            {
                throw new EncapsulatedRuntimeException(message);
            }
        }
        catch (StringIndexOutOfBoundsException e)
        {
            throw new EncapsulatedRuntimeException(message, e);
        }

        return result;
    }

    /**
     * @param string string
     * @return boolean
     */
    public static boolean isNull(String string)
    {
        // True for null or "", but not for a string of blanks.
        return (null == string) || "".equals(string);
    }
}
