package com.huawei.ism.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Length Limit input controls.
 */
class LengthDocument extends RegexDocument {
    private static final Logger LOGGER = LoggerFactory.getLogger(LengthDocument.class);
    private static final long serialVersionUID = 4484807512382654464L;
    private int inputNumberimit;

    /**
     * Creates instance: for Name need to match specifications character input and limit the input length
     * 
     * @param regex
     *            Name characters need to match the specifications input
     * @param inputNumberLimit
     *            enter the byte length
     */
    public LengthDocument(String regex, int inputNumberLimit) {
        super(regex);
        this.inputNumberimit = inputNumberLimit;
    }

    /**
     * overriding insertString to insert a string at the offset. The insertion is rejected if the resulting text
     * exceeds the byte limit.
     * 
     * @param offs
     *            offset(insertion position)
     * @param newContent
     *            string to insert
     * @param attr
     *            used to set attributes for the newly inserted content.
     */
    @Override
    public void insertString(int offs, String newContent, AttributeSet attr) {

        try {
            // chinese inputing, insert the string without modifying
            if (null == attr || !attr.isDefined(StyleConstants.ComposedTextAttribute)) {
                String proposedInsert = "";
                try {
                    // The full text the insert would produce is built first, so the limit covers
                    // the whole content, not just the new piece.
                    proposedInsert = getText(0, offs) + newContent + getText(offs, getLength() - offs);
                } catch (BadLocationException e1) {
                    LOGGER.error("BadLocationException", e1);
                    return;
                }

                // constrain the UTF-8 byte length of the whole text
                if (inputNumberimit < proposedInsert.getBytes("UTF8").length) {
                    return;
                }
            }
            super.insertString(offs, newContent, attr);
        } catch (Exception e) {
            // Any failure, including one from the parent's regex check, is logged and the insert
            // is dropped without telling the caller.
            LOGGER.error("", e);
        }
    }

}
