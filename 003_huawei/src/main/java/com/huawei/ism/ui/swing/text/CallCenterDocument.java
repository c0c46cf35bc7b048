/*
 * Document for call-center numbers that screens each insertion before handing it to the
 * regex-checking insert it extends. It rebuilds the text as it would look after the insertion and
 * drops the edit when that text is longer than the limit. It also drops a lone "+" typed anywhere
 * but the start. Any exception along the way is logged and the insertion is dropped.
 */
package com.huawei.ism.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CallCenterDocument extends RegexDocument {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(CallCenterDocument.class);

    private static final String SPECIAL_CHAR = "+";

    private static final int LOCATION = 0;

    private static final long serialVersionUID = 4484807512382654464L;

    private int lengthLimit;

    public CallCenterDocument(final String regex, final int inputNumberLimit) {
        super(regex);
        this.lengthLimit = inputNumberLimit;
    }

    @Override
    public void insertString(final int offs, final String newContent, final AttributeSet attr) {
        try {
            String tmpContent;
            try {
                tmpContent = getText(0, offs) + newContent + getText(offs, getLength() - offs);
            }  catch (BadLocationException e) {
                LOGGER.error("",e);
                return;
            }
            // The length is counted in Java chars, not bytes; e.g. limit 5 with "1234" in place
            // and "56" inserted gives 6, so nothing is inserted.
            if (lengthLimit < tmpContent.length()) {
                return;
            }
            // Only an insertion that is exactly "+" is checked, so "+" is accepted at offset 0,
            // while a pasted string such as "1+2" is not stopped by this test.
            if (LOCATION < offs && SPECIAL_CHAR.equals(newContent)) {
                return;
            }

            super.insertString(offs, newContent, attr);
        }catch(Exception e) {
            LOGGER.error("", e);
        }

    }
}
