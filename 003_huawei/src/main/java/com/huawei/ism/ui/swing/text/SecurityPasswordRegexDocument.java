package com.huawei.ism.ui.swing.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <密码强度文档格式化类>
 * 
 */
class SecurityPasswordRegexDocument extends RegexDocument {

    /**
     * field serialVersionUID
     */
    private static final long serialVersionUID = 4484807512382654464L;

    /**
     * field LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SecurityPasswordRegexDocument.class);

    /**
     * 输入内容的最大字节数（UTF8）
     */
    private int inputNumberimitForSecurityLevle;

    /**
     * SecurityPasswordRegexDocument的构造函数
     * 
     * @param regex RegularExpression
     * @param inputNumberLimit InputNumber limit
     */
    public SecurityPasswordRegexDocument(String regex, int inputNumberLimit) {

        // The regex from super is checked after the length and leading "-" checks pass.
        super(regex);
        inputNumberimitForSecurityLevle = inputNumberLimit;

    }

    /**
     * 向文档添加文字内容
     * 
     * @param offs : 插入内容的偏移量， 相当于匹配字符串的开始位置
     * @param newContent : 要插入的内容
     * @param attr : 与插入内容相关联的属性（可以为 null）
     */
    @Override
    public void insertString(int offs, String newContent, AttributeSet attr) {
        //** 注意 matcher的资源保护
        // remove 和 removeUpdate都保护过了，这里再次
        try {
            dealWithString(offs, newContent, attr);
        } catch (Exception e) {
            LOGGER.error("", e);
        }
    }

    /**
     * 拒绝以"-"开头或超出字节数限制的内容，其余交给父类校验插入
     * 
     * @param offs 插入内容的偏移量， 相当于匹配字符串的开始位置
     * @param newContent 要插入的内容
     * @param attr 与插入内容相关联的属性（可以为 null）
     * @throws Exception Exception
     */
    private void dealWithString(int offs, String newContent, AttributeSet attr) throws Exception {
        if (attr == null || !attr.isDefined(StyleConstants.ComposedTextAttribute)) {
            String proposedInsertForSecurityLevel = null;
            try {
                proposedInsertForSecurityLevel = getText(0, offs) + newContent + getText(offs, getLength() - offs);
            } catch (BadLocationException e1) {
                LOGGER.error("BadLocationException", e1);
                return;
            }

            // Any text starting with "-" is refused whatever the regex allows.
            if (proposedInsertForSecurityLevel.startsWith("-")) {
                return;
            }

            // The limit counts UTF-8 bytes, not characters, so one CJK character uses 3 of the
            // budget.
            if (inputNumberimitForSecurityLevle < proposedInsertForSecurityLevel.getBytes("UTF8").length) {
                return;
            }

        }
        // Composed text skips both checks here and the regex check in super.
        super.insertString(offs, newContent, attr);
    }
}
