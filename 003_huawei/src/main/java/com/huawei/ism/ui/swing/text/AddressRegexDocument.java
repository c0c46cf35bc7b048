package com.huawei.ism.ui.swing.text;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Document that accepts an insertion only when it has no leading "-", fits the UTF-8 byte limit
 * and the inserted piece alone matches the regex; quotation marks are always stripped first.
 */
public class AddressRegexDocument extends PlainDocument {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(AddressRegexDocument.class);

    private static final long serialVersionUID = 6399790018053633024L;

    /**
     * Transient, so after deserialization it is null and every regex check is skipped until
     * initial runs again.
     */
    private transient Matcher matcher;

    private Pattern pattern;

    /**
     * input number limit
     */
    private int inputNumberimit;

    public AddressRegexDocument() {

    }

    /**
     * The limit counts UTF-8 bytes, not characters, so one CJK character uses three of it.
     */
    public AddressRegexDocument(final String regex, final int inputNumberLimit) {
        this.inputNumberimit = inputNumberLimit;
        this.initial(regex);
    }

    /**
     * @return Returns the pattern.
     */
    public Pattern getPattern() {
        return this.pattern;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void remove(final int offs, final int len) throws BadLocationException {
        super.remove(offs, len);
    }

    /*
     * @see javax.swing.text.AbstractDocument#removeUpdate()
     */
    @Override
    protected void removeUpdate(final AbstractDocument.DefaultDocumentEvent chng) {
        // Only removals starting at offset 0 are checked; removing an empty-remainder or a middle
        // part always goes through.
        if (chng.getOffset() == 0) {
            String proposedInsert;
            try {
                // Text after the removed range, e.g. "abcd" with length 2 removed gives "cd".
                proposedInsert =
                        this.getText(chng.getLength(), chng.getDocument().getLength()
                                - chng.getLength());
            } catch (final BadLocationException e) {
                // should never
                // happen
                LOGGER.error("bad location exception:", e);
                return;
            }
            // When the leading text is removed, check whether the remaining
            // text still matches; if it does not, skip the update.
            if (null != this.matcher && !proposedInsert.equals("")) {
                this.matcher.reset(proposedInsert);
                // Returning skips only the model update; the caller's removal is not undone here.
                if (!this.matcher.matches()) {
                    // not match
                    return;
                }
            }
        }
        super.removeUpdate(chng);
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void insertString(final int offs, final String newContent, final AttributeSet attr) {

        try {
            // filter the quotation marks in the content.
            String actualNewContent = newContent.replaceAll("\"", "");
            // Composed text from an input method is inserted without checks so in-progress
            // characters are not rejected.
            if ((attr == null)
                    || !attr.isDefined(StyleConstants.ComposedTextAttribute)) {
                String proposedInsert;
                try {
                    // build the content as it would be after the insertion.
                    proposedInsert =
                            getText(0, offs) + actualNewContent + getText(offs, getLength() - offs);
                } catch (BadLocationException e1) {
                    LOGGER.error("BadLocationException", e1);
                    return;
                }
                // If the first input is "-", the input not
                // allowed
                if (proposedInsert.startsWith("-")) {
                    return;
                }
                // Input length over the permitted length
                if (inputNumberimit < proposedInsert.getBytes("UTF8").length) {
                    return;
                }

                if (null != this.matcher) {
                    // Only the inserted piece is matched, not the resulting text, so the regex
                    // must accept single characters and pasted fragments.
                    this.matcher.reset(actualNewContent);
                    if (!this.matcher.matches()) {
                        // not match
                        return;
                    }
                }
            }
            // Inserts the content with quotation marks already removed.
            super.insertString(offs, actualNewContent, attr);
        } catch (BadLocationException e) {
            // should never happen
            LOGGER.error("bad location exception:", e);
            return;
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("getBytes exception:", e);
            return;
        }

    }

    /**
     * Initialize.
     * 
     * @param regex
     *            regex
     */
    private void initial(final String regex) {
        // Compiles the regular expression into a pattern.
        this.pattern = Pattern.compile(regex);

        // Creates a matcher that will match the given input against this
        // pattern.
        try {
            // Called from the constructor on an empty document, so a regex not matching "" would
            // clear nothing.
            this.matcher = this.pattern.matcher(this.getText(0, this.getLength()));
            if (!this.matcher.matches()) {
                // not match clear the input
                this.remove(0, this.getLength());
            }
        } catch (BadLocationException badLocationException) {
        	LOGGER.error("",badLocationException);
        }
        
    }
}
