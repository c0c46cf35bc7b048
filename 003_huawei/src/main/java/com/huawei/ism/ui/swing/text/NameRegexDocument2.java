package com.huawei.ism.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Document limiting input by regex and byte length. Double quotes are removed from the input unless enabled.
 */

class NameRegexDocument2 extends RegexDocument {
    private static final Logger LOGGER = LoggerFactory.getLogger(NameRegexDocument2.class);
    private static final long serialVersionUID = 4484807512382654464L;
    private int inputNumberimit;
    private boolean enableQuote = false;

    /**
     * Creates NameRegexDocument2 instance
     * 
     * @param regex
     *            Name characters need to match the specifications input
     * @param inputNumberLimit
     *            enter the byte length
     */
    public NameRegexDocument2(String regex, int inputNumberLimit) {
        super(regex);
        this.inputNumberimit = inputNumberLimit;
    }

    /**
     * Creates NameRegexDocument2 instance.
     * 
     * @param regex
     *            Name characters need to match the specifications input
     * @param inputNumberLimit
     *            enter the length limit
     * @param eableQuote
     *            whether double quotes may be input
     */
    public NameRegexDocument2(String regex, int inputNumberLimit, boolean eableQuote) {
        super(regex);
        this.inputNumberimit = inputNumberLimit;
        this.enableQuote = eableQuote;
    }

    /**
     * overriding insertString to insert a string at the offset. And this is a common function.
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
            doInsertString(offs, newContent, attr);
        } catch (Exception e) {
            LOGGER.error("", e);
        }
    }

    private void doInsertString(int offs, String newContentStr, AttributeSet aSet) throws Exception {
        String actualNewContentStr = newContentStr;
        // remove double quotes unless they are allowed
        if (!enableQuote) {
            // Quotes are removed before the composed-text check, so they are dropped even from
            // input-method text, and the byte check counts the text without them.
            actualNewContentStr = actualNewContentStr.replaceAll("\"", "");
        }

        // chinese inputing, insert the string without modifying
        if (null != aSet && true == aSet.isDefined(StyleConstants.ComposedTextAttribute)) {
            // do nothing
        } else {

            String proposedInsert = "";
            try {
                proposedInsert = getText(0, offs) + actualNewContentStr + getText(offs, getLength() - offs);
            } catch (BadLocationException e) {
                LOGGER.error("BadLocationException", e);
                return;
            }

            // a leading hyphen is not allowed
            if (proposedInsert.startsWith("-")) {
                return;
            }
            // constrain the UTF-8 byte length of the whole text
            if (inputNumberimit < proposedInsert.getBytes("UTF8").length) {
                return;
            }
        }
        super.insertString(offs, actualNewContentStr, aSet);
    }
}
