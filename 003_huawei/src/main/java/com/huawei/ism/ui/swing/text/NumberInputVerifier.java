package com.huawei.ism.ui.swing.text;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Input verification; the number text is normalized, removing leading zeros.
 */
public class NumberInputVerifier extends InputVerifier {

    /**
     * When verification is completed, events need to change focus call this method. Information can be sent to the
     * user, for example: the color of the change Widget, pop-up prompt etc.
     * 
     * @param input
     *            the instance of Swing component.
     * @return Verification results, <code>false</code> if the text is not a whole number in long range
     */
    @Override
    public boolean verify(JComponent input) {
        if (input instanceof IsmTextField) {
            IsmTextField ipField = (IsmTextField) input;
            String data = ipField.getText();
            if ("".equals(data)) {
                return true;
            }
            // Text that is not a whole number in long range is rejected
            // by returning false.
            long digitData;
            try {
                digitData = Long.parseLong(data);
            } catch (NumberFormatException e) {
                return false;
            }
            // Writing the parsed value back removes leading zeros: "007" becomes "7".
            ipField.setText(String.valueOf(digitData));
        }
        return true;
    }
}
