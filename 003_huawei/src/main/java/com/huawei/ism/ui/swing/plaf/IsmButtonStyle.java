/*
 * Supplies per-state gradient lists and border colors for painting buttons. IsmButtonUI looks
 * these up through UIManager keys such as "Button.style".
 */
package com.huawei.ism.ui.swing.plaf;

import java.awt.Color;
import java.util.List;

public interface IsmButtonStyle extends Cloneable {

    List<?> getGradientUL(ButtonState state);

    List<?> getGradientDR(ButtonState state);

    List<?> getGradient(ButtonState state);

    Color getBorderColor(ButtonState state);

    Color getBorderCornerColor(ButtonState state);

    Color getInnerBorderColorLU(ButtonState state);

    Color getInnerBorderColorRD(ButtonState state);

    IsmButtonStyle clone();

    /**
     * States passed to every getter to pick the colors.
     */
    enum ButtonState {
        ROLLOVER, PRESSED, SELECTED, NORMAL, DISABLED, DEFAULT, NONE;
    }
}
