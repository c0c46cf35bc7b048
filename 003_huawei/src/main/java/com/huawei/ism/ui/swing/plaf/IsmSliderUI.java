package com.huawei.ism.ui.swing.plaf;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalSliderUI;

/**
 * A slider UI
 */
public class IsmSliderUI extends MetalSliderUI
{
    /**
     * constructor
     */
    public IsmSliderUI()
    {
        super();
    }

    /**
     * createUI method
     * 
     * @param c JComponent
     *            JComponent
     * @return ComponentUI
     *         new IsmSliderUI()
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new IsmSliderUI();
    }

    /**
     * method : getThumbOverhang
     * 
     * @return int getThumbOverhang() + (slider.getOrientation() ==
     *         JSlider.HORIZONTAL) ? 0: 4
     */
    @Override
    protected int getThumbOverhang()
    {
        // A vertical slider gets 4 extra pixels of thumb overhang, while a horizontal slider keeps
        // the inherited value.
        return super.getThumbOverhang() + ((slider.getOrientation() == JSlider.HORIZONTAL) ? 0 : 4);
    }

}
