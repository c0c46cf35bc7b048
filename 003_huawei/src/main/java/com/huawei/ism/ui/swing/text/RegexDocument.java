/*
 * Swing plain-text document that checks every edit against a regular expression before the text
 * changes. The regex constructor compiles the pattern and keeps one Matcher. remove, removeUpdate
 * and insertString each reset that matcher with the text the edit would leave and drop the edit
 * when matches() fails. Without a regex the matcher stays null and edits pass unchecked. The
 * nested number document wraps insertString to clamp the value to a min/max, apply a length limit
 * and strip leading zeros, and its replacement text goes through the same regex check.
 */
package com.huawei.ism.ui.swing.text;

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
 * <br>
 * <p>
 * description: 通过正则表达式验证输入的数据
 * <p>
 * <br>
 */
public class RegexDocument extends PlainDocument {

    /**
     * 数据校验类日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(RegexDocument.class);

    /**
     * 静态变量 serialVersionUID.
     */
    private static final long serialVersionUID = 6399790018053633024L;

    /**
     * Compiled form of the constructor's regex; null when the no-argument constructor is used.
     */
    private Pattern pattern;

    /**
     * One matcher shared by all edit checks and reset with new text each time; as a transient
     * field it is null after deserialization, and a null matcher lets every edit through.
     */
    private transient Matcher matcher;

    /**
     * 构造函数
     */
    public RegexDocument() {
        super();
    }

    /**
     * 构造函数
     * 
     * @param regex regex
     */
    public RegexDocument(String regex) {
        super();
        // The regex is compiled here, so a malformed pattern makes the constructor throw the regex
        // library's syntax exception.
        initial(regex);
    }
    
    /**
     * 创建数字格式的text格式化document，生成的document只用于数字的输入,具体是整数、还是小数，由正则表达式决定<br>
     * Hightest digit不能为0。
     * @param regex : 格式验证正则表达式
     * @param min : 校验最小下限值
     * @param max : 校验最大上限值
     * @param length : 输入上限长度
     * @return 返回RegexDocument对象
     */
    public static RegexDocument createNumberDocument(String regex, long min, long max, int length) {
        return new NumberDocument(regex, min, max, length);
    }
    
    /**
     * 创建数字格式的text格式化document，生成的document只用于数字的输入,具体是整数、还是小数，由正则表达式决定<br>
     * 
     * @param regex : 格式验证正则表达式
     * @param min : 校验最小下限值
     * @param max : 校验最大上限值
     * @param length : 输入上限长度
     * @param isStartsWith0 : 是否支持以数字0开头的数字
     * @return 返回RegexDocument对象
     */
    public static RegexDocument createNumberDocument(String regex, long min, long max, int length, boolean isStartsWith0) {
        return new NumberDocument(regex, min, max, length, isStartsWith0);
    }

    /**
     * @return 获得正则pattern
     */
    public Pattern getPattern() {
        return pattern;
    }

    @Override
    public void remove(int offs, final int len) throws BadLocationException {
        // Only removals from offset 0 that leave some text are checked, e.g. text "123" with
        // remove(0, 1) tests "23"; removing everything, or from a later offset, goes straight to
        // the superclass.
        if ((offs == 0) && (getLength() > len)) {
            String proposedInsert = null;
            try {
                proposedInsert = getText(len, getLength() - len);
            } catch (BadLocationException e1) {
                LOGGER.error("bad location exception:", e1);
                return;
            }

            // A remainder that does not fully match drops the whole removal without any message.
            if (null != matcher) {
                // ** 注意 matcher的资源保护
                matcher.reset(proposedInsert);
                if (!matcher.matches()) {
                    return;
                }
            }
        }
        super.remove(offs, len);
    }

    @Override
    protected void removeUpdate(final AbstractDocument.DefaultDocumentEvent chng) {
        // This runs while the removed text is still in the document, so the document length still
        // counts it and the remainder starts at the removed length.
        if (chng.getOffset() == 0) {
            String proposedInsert = null;
            try {
                proposedInsert = getText(chng.getLength(), chng.getDocument().getLength() - chng.getLength());
            } catch (BadLocationException e1) {
                LOGGER.error("bad location exception:", e1);
                return;
            }
            // An empty remainder, as when all text is cleared, is not tested, so such a removal
            // always reaches super.removeUpdate.
            if (null != matcher && !proposedInsert.equals("")) {
                // ** 注意 matcher的资源保护
                matcher.reset(proposedInsert);
                if (!matcher.matches()) {
                    return;
                }
            }
        }

        super.removeUpdate(chng);
    }

    @Override
    public void insertString(int offs, final String newContent, AttributeSet attr) {
        // 输入法产生的组合文本（ComposedTextAttribute）不做正则校验
        if (attr == null || !attr.isDefined(StyleConstants.ComposedTextAttribute)) {
            // Text still being composed by an input method skips the check; every other insert
            // builds and tests the proposed text.
            String proposedInsert = null;
            try {
                // Whole text after the insert, e.g. "12" with "a" at offset 1 gives "1a2", so the
                // pattern must match the full result, not just the new piece.
                proposedInsert = getText(0, offs) + newContent + getText(offs, getLength() - offs);
            } catch (BadLocationException e1) {
                LOGGER.error("bad location exception:", e1);
                return;
            }
    
            if (null != matcher) {
                // ** 注意 matcher的资源保护
                matcher.reset(proposedInsert);
                if (!matcher.matches()) {
                    return;
                }
            }
        }
        try {
            super.insertString(offs, newContent, attr);
        } catch (BadLocationException e) {
            LOGGER.error("bad location exception:", e);
        }
    }

    /**
     * @param regex regex
     */
    private void initial(String regex) {
        // Called only from the one-argument constructor; current text that the pattern rejects is
        // cleared.
        pattern = Pattern.compile(regex);
        try {
            matcher = pattern.matcher(getText(0, getLength()));
            if (!matcher.matches()) {
                remove(0, getLength());
            }
        } catch (BadLocationException e) {
            LOGGER.error("", e);
        }
    }
    
    /**
     * 用于确保输入的数字在限定范围内,并且以数字0开头的数据是否被接受。<br>
     * 
     * <p>
     * NumberDocument
     * <p>
     * 
     */
    private static class NumberDocument extends RegexDocument {

        /**
         * LOGGER
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(NumberDocument.class);
        /**
         * serialVersionUID.
         */
        private static final long serialVersionUID = 5072806302623093760L;
        private long max;
        private long min;
        private int length;
        /**
         * 是否支持以数字0开头的数据输入，默认是false，即不支持
         */
        private boolean isStartsWith0 = false;

        /**
         * 构造函数
         * @param regex : 正则表达式格式校验字符串
         * @param min : 输入Number的下限值
         * @param max : 输入Number的上限值
         * @param inputLimit : 数校上限长度
         */
        public NumberDocument(String regex, long min, long max, int inputLimit) {
            // The regex is active before the limits are set, and every insert below still passes
            // the outer class's regex check.
            super(regex);
            this.min = min;
            this.max = max;
            this.length = inputLimit;
        }
        
        /**
         * 构造函数 
         * @param regex : 正则表达式格式校验字符串
         * @param min : 输入Number的下限值
         * @param max : 输入Number的上限值
         * @param inputLimit : 数校上限长度
         * @param isStartsWith0 : 是否支持以数字0开头的数据输入
         */    
        public NumberDocument(String regex, long min, long max, int inputLimit, boolean isStartsWith0) {
            this(regex, min, max, inputLimit);
            this.isStartsWith0 = isStartsWith0;
            
        }
        
        
        /**
         * Branches on the proposed length against the limit: longer, equal or shorter.
         * Replacements clear the document with remove(0, getLength()), which skips the regex check
         * because it removes everything, then insert the new value through the outer insertString,
         * which does check it.
         */
        @Override
        public void insertString(int offs, String newContent, AttributeSet attr) {
            // ** 注意 matcher的资源保护
            // remove 和 removeUpdate都保护过了，这里再次
            try {
                String proposedInsert = getText(0, offs) + newContent + getText(offs, getLength() - offs);
                if (length < proposedInsert.length()) {
                    Long proposedValue = getTargetValue(proposedInsert);
                    // With limit 3 and max 500, typing "99" after "99" gives 9999, so the text
                    // becomes "500"; a too-long value not above max is dropped.
                    if (proposedValue > max) {                        
                        remove(0, getLength());
                        NumberDocument.super.insertString(0, String.valueOf(max), attr);
                    }
                } else if (length == proposedInsert.length()) {
                    Long proposedValue = getTargetValue(proposedInsert);
                    // At the limit a leading zero is stripped by re-inserting the parsed value,
                    // e.g. "012" becomes "12", before any range check.
                    if (proposedInsert.startsWith("0") && !isStartsWith0) {
                        remove(0, getLength());
                        NumberDocument.super.insertString(0, proposedValue.toString(), attr);
                        return;
                    } else if (max < proposedValue) {
                        proposedValue = max;
                        remove(0, getLength());
                        NumberDocument.super.insertString(0, proposedValue.toString(), attr);
                        return;
                    } else if (min > proposedValue) {
                        proposedValue = min;
                        remove(0, getLength());
                        NumberDocument.super.insertString(0, proposedValue.toString(), attr);
                        return;
                    }
                    super.insertString(offs, newContent, attr);
                } else {
                    // Below the limit only leading zeros are handled; min and max wait until the
                    // limit is reached, so with min 100 a partial "5" is accepted.
                    Long proposedValue = getTargetValue(proposedInsert);
                    if (proposedInsert.startsWith("0") && !isStartsWith0) {
                        remove(0, getLength());
                        NumberDocument.super.insertString(0, proposedValue.toString(), attr);
                        return;
                    }
                    super.insertString(offs, newContent, attr);
                }
            } catch (Exception e1) {
                // Any exception is logged and not rethrown.
                LOGGER.error("", e1);
            }

        }

        /**
         * 解析待插入的数字；解析失败时取当前文本的值，仍失败则为0
         * 
         * @param proposedInsert 插入后的完整文本
         * @return 解析得到的数值
         */
        private Long getTargetValue(String proposedInsert) {
            // Parses the full proposed text, falling back to the current text and then to 0. E.g.
            // "12" plus "a" yields 12, and "-" on an empty document yields 0.
            Long proposedValue;
            try {
                proposedValue = Long.parseLong(proposedInsert);
            } catch (Exception e) {
                try {
                    proposedValue = Long.parseLong(getText(0, getLength()));                    
                } catch (RuntimeException ex) {
                    proposedValue = 0L;
                }catch (Exception ex) {
                    proposedValue = 0L;
                }
            }

            return proposedValue;
        }
    }
}
