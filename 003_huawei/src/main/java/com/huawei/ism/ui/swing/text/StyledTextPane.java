/*
 * Text pane whose content is built from paragraphs of styled segments. Paragraph and Segment only
 * hold styles and text. setParagraph, called by the constructor and callable again later, clears
 * the pane's own styled document and rebuilds it. It appends the segments in order, gives each
 * paragraph a logical style and puts a newline between paragraphs.
 */
package com.huawei.ism.ui.swing.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <br>
 * <p>
 * 支持不同style字符的JTextPane，可以通过自定义段落、段落样式等方式处理文档。
 * 
 */
public class StyledTextPane extends JTextPane {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(StyledTextPane.class);
    /**
     * serial number.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 文本框使用的样式文档
     */
    private StyledDocument document = new DefaultStyledDocument();

    /**
     * <br>
     * <p>
     * 文档封装类，整个文档由多个段落组成，每个段落由多个字符段组成; 段落支持独立样式，字符串支持独立样式；
     * 
     * @see Segment
     */
    public static class Paragraph {
        private Style style;
        private List<Segment> segments = new ArrayList<Segment>(0);

        /**
         * 构造函数
         * 
         * @param style : {@link Style}
         * @param segments segment列表
         */
        public Paragraph(Style style, Segment... segments) {
            this.style = style;
            // A null array leaves the paragraph with no segments.
            if (null != segments) {
                this.segments.addAll(Arrays.asList(segments));
            }
        }

        /**
         * @return 段落格式
         */
        public Style getStyle() {
            return style;
        }

        /**
         * 获取段落内部字符segment的列表
         * 
         * @return segment列表
         */
        public List<Segment> getSegments() {
            // Returns a copy, so callers cannot change the paragraph's segments through it.
            return new ArrayList<Segment>(segments);
        }
    }

    /**
     * <br>
     * <p>
     * 文档段落中的字符段
     */
    public static class Segment {
        private Style style; // style for the content
        private String content; // content need to be isnertted

        /**
         * 构造函数
         * 
         * @param style : {@link Style}
         * @param content : 字符段内容
         */
        public Segment(Style style, String content) {
            this.style = style;
            this.content = content;
        }

        /**
         * @return 字符段格式
         */
        public Style getStyle() {
            return style;
        }

        /**
         * @return 字符段内容
         */
        public String getContent() {
            return content;
        }
    }

    /**
     * 构造函数
     * 
     * @param paragraphs 段落文档对象
     * @see Paragraph
     */
    public StyledTextPane(Paragraph... paragraphs) {
        super();
        // The document must be installed before setParagraph, which writes only to this field.
        setDocument(document);
        setParagraph(paragraphs);
    }

    /**
     * 设置段落列表方法，paragraphs对象如果为null，则整个JTextPane内容清空
     * 
     * @param paragraphs 段落列表
     */
    public void setParagraph(Paragraph... paragraphs) {
        try {
            // Old content is removed first, so a null argument leaves the pane empty.
            document.remove(0, document.getLength());
            if (null == paragraphs) {
                return;
            }
            Paragraph paragraph = null;
            Style style = null;
            Style ls;
            for (int i = 0; i < paragraphs.length; i++) {
                paragraph = paragraphs[i];
                // Each segment goes at the current end, so segments appear in array order, each
                // with its own character style.
                for (Segment segment : paragraph.segments) {
                    style = segment.style;
                    document.insertString(document.getLength(), segment.content, style);
                }
                ls = paragraph.style;
                // Applies the paragraph style to the paragraph holding the last character just
                // written, before the separating newline is added.
                document.setLogicalStyle(document.getLength() - 1, ls);
                // Newlines go only between paragraphs; the last paragraph gets an empty insert,
                // which adds no text.
                if (i < paragraphs.length - 1) {
                    document.insertString(document.getLength(), "\n", null);
                } else {
                    document.insertString(document.getLength(), "", null);
                }
            }
        } catch (BadLocationException e) {
            // A bad offset is only logged, and whatever was inserted before it stays.
            LOGGER.error("", e);
        }
    }

}
