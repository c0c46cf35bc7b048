package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmFileChooserUI;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.plaf.ComponentUI;

/**
 * File chooser UI of the unify look and feel (IsmFileChooser leaves its cancel button without a
 * mnemonic under it).
 */
public class UnifyFileChooserUI extends IsmFileChooserUI
{
    public UnifyFileChooserUI(JFileChooser filechooser)
    {
        super(filechooser);
    }

    public static ComponentUI createUI(JComponent c)
    {
        return new UnifyFileChooserUI((JFileChooser) c);
    }
}
