package com.huawei.ism.ui.swing.text;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used for the input data containing Chinese character's size bytes limit.
 */
class NameRegexDocument extends RegexDocument {
    private static final Logger LOGGER = LoggerFactory.getLogger(NameRegexDocument.class);
    private static final long serialVersionUID = 4484807512382654464L;
    private int inputNumberimit;

    /**
     * whether the first character may be a hyphen
     */
    private boolean isFirstHyphens = false;

    /**
     * whether blanks may be input
     */
    private boolean isSupportedBlank = false;

    /**
     * Creates NameRegexDocument instance
     * 
     * @param regex
     *            Name characters need to match the specifications input
     * @param inputNumberLimit
     *            enter the byte length
     */
    public NameRegexDocument(String regex, int inputNumberLimit) {
        super(regex);
        this.inputNumberimit = inputNumberLimit;
    }

    /**
     * Creates NameRegexDocument instance
     * 
     * @param regex
     *            : Name characters need to match the specifications input
     * @param inputNumberLimit
     *            : enter the byte length
     * @param isInputBlank
     *            does support the space
     * @param isFirstHyphen
     *            does support the first is Hyphens
     */
    public NameRegexDocument(String regex, int inputNumberLimit, boolean isInputBlank, boolean isFirstHyphen) {
        super(regex);
        this.isSupportedBlank = isInputBlank;
        this.inputNumberimit = inputNumberLimit;
        this.isFirstHyphens = isFirstHyphen;
    }

    /**
     * Creates NameRegexDocument instance
     * 
     * @param regex
     *            Name characters need to match the specifications input
     * @param inputNumberLimit
     *            enter the byte length
     * @param isSupportBlank
     *            is or not support the blank
     */
    public NameRegexDocument(String regex, int inputNumberLimit, boolean isSupportBlank) {
        super(regex);
        this.isSupportedBlank = isSupportBlank;
        this.inputNumberimit = inputNumberLimit;
    }

    /**
     * Overriding insertString to insert a string at the offset. The insertion is rejected if it contains blanks that
     * are not supported, starts the text with a hyphen, or exceeds the byte limit.
     * 
     * @param offs
     *            offset(insertion position)
     * @param newContent
     *            : string to insert
     * @param attr
     *            used to set attributes for the newly inserted content.
     */
    @Override
    public void insertString(int offs, String newContent, AttributeSet attr) {
        try {
            // chinese inputing, insert the string without modifying
            if (null != attr && true == attr.isDefined(StyleConstants.ComposedTextAttribute)) {
                // do nothing
            } else {
                if (false == isSupportedBlank) {
                    // prevent input of spaces
                    if (newContent.contains(" ") || newContent.contains("\u3000")) {
                        return;
                    }
                }
                String proposedInsert = "";

                try {
                    proposedInsert = getText(0, offs) + newContent + getText(offs, getLength() - offs);
                } catch (BadLocationException e1) {
                    LOGGER.error("BadLocationException", e1);
                    return;
                }
                // A leading hyphen is refused unless the unified style is active or the
                // isFirstHyphens flag allows it.
                if (proposedInsert.startsWith("-") && !isFirstHyphens && !IsmPlafUtils.isUnifyStyle()) {
                    // a leading hyphen is not allowed
                    return;
                }
                // constrain the UTF-8 byte length of the whole text
                if (inputNumberimit < proposedInsert.getBytes("UTF8").length) {
                    return;
                }
            }
            super.insertString(offs, newContent, attr);
        } catch (Exception e) {
            LOGGER.error("", e);
        }
    }

    /**
     * set isSupportedBlank
     * 
     * @param isSupportBlank
     *            is support blank
     */
    public void setSupportBlank(boolean isSupportBlank) {
        this.isSupportedBlank = isSupportBlank;
    }

}
