package com.huawei.ism.tool.obase.utils;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * UIUtils
 */
public final class UIUtils {
    /**
     * RGB value for the red "*" marker.
     */
    private static final int COLOR_NUM = 0xFF453C;

    private UIUtils () {

    }

    /**
     * Creates a label, prefixed with a red marker when required or a blank otherwise.
     *
     * @param labelStr label text
     * @param required whether the field is required
     * @return the label component
     */
    public static JComponent createRequiredLabel(String labelStr, boolean required) {
        Box label = Box.createHorizontalBox();

        if (required) {
            label.add(createRequiredLabel());
        } else {
            label.add(createBlank2Label());
        }

        label.add(new JLabel(labelStr));

        return label;
    }

    private static JLabel createRequiredLabel() {
        JLabel symbolLabel = new JLabel("* ");

        symbolLabel.setForeground(new Color(COLOR_NUM));

        return symbolLabel;
    }

    private static JLabel createBlank2Label() {
        // Three spaces approximate the width of "* " so the label text lines up with required
        // labels.
        JLabel symbolLabel = new JLabel("   ");

        return symbolLabel;
    }

}
