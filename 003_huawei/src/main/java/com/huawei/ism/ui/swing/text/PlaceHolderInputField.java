package com.huawei.ism.ui.swing.text;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Define a enter the type of features and text field is used to input the display control.
 */
public class PlaceHolderInputField extends JTextField {
    private final String placeHolderInfo;

    /**
     * Constructor [s]: The common for text field.
     * 
     * @param placeHolderInfo
     *            PlaceHolderInfo
     */
    public PlaceHolderInputField(String placeHolderInfo) {
        // The placeholder text is only stored and returned; this class does not draw it.
        this.placeHolderInfo = placeHolderInfo;
        this.setEditable(true);
        // Preferred, minimum and maximum are all fixed at 80 by 20 pixels, so layouts cannot
        // resize the field.
        Dimension size = new Dimension(80, 20);
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
    }

    /**
     * return has getter of the placeHolderInfo.
     * 
     * @return placeHolderInfo placeHolderInfo
     */
    public String getPlaceHolderInfo() {
        return placeHolderInfo;
    }
}
