package com.huawei.ism.ui.swing.text;

import com.huawei.ism.util.UCD;

import java.awt.FontMetrics;

import javax.swing.JTextPane;

/**
 * Multi line text display control. Display control provides a line of text is used to display the value of the text.
 * 
 */
public class IsmTextPane extends JTextPane {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor [s]: text control initialization, not editable, the prompt content is text.
     * 
     * @param dateStr
     *            text display content
     */
    public IsmTextPane(String dateStr) {
        // A null text is treated as empty, so the width check and setText always get a string.
        String validDate = dateStr == null ? "" : dateStr;

        this.setText(validDate);
        FontMetrics fm = this.getFontMetrics(this.getFont());
        // A tooltip appears only for text wider than 300 pixels, wrapped to that width; shorter
        // text gets none.
        if (fm.stringWidth(validDate) > 300) {
            this.setToolTipText(UCD.wrapTextWithHTML(fm, validDate, 300));
        } else {
            this.setToolTipText(null);
        }

        this.setEditable(false);
    }

    /**
     * Constructor [s]: text control initialization, not editable, the prompt content is text.
     */
    public IsmTextPane() {
        this.setEditable(false);
    }
}
