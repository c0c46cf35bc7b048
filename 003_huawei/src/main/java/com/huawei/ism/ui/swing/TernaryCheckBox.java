package com.huawei.ism.ui.swing;

import javax.swing.JCheckBox;

/**
 * A check box with a partial-selected flag stored apart from the selected state; setting the flag
 * changes neither selection nor painting here.
 */
public class TernaryCheckBox extends JCheckBox
{

    private static final long serialVersionUID = 1L;
    private boolean partialSelected;

    /**
     * the constructor of the class TernaryCheckBox.
     *
     * @param text
     */
    public TernaryCheckBox(String text)
    {
        super(text);
    }

    /**
     * the constructor of the class TernaryCheckBox.
     */
    public TernaryCheckBox()
    {
        super();
    }

    /**
     * get partial selection mode.
     * 
     * @return boolean
     */
    public boolean isPartialSelected()
    {
        return partialSelected;
    }

    /**
     * set partial selection mode.
     * 
     * @param partialSelected
     *            whether the box is partially selected
     */
    public void setPartialSelected(boolean partialSelected)
    {
        this.partialSelected = partialSelected;
    }

}
