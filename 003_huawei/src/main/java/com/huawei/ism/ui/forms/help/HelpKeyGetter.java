package com.huawei.ism.ui.forms.help;

/**
 * Gives the help topic of a screen when its help is asked for.
 */
public interface HelpKeyGetter
{
    /**
     * @return the help topic key
     */
    String getHelpKey();
}
