/*
 * Splits text into display pieces for wrapping. parse cuts the text at regex word boundaries, and
 * parseNonASCIIWords cuts each piece again before every letter or digit above U+00FF, so such
 * characters stand alone. parseWord then breaks any piece whose FontMetrics width exceeds the
 * given width. The results are appended in order.
 */
package com.huawei.ism.util;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * 按显示宽度将文本切分为单词片段<br>
 */
public final class Lexer {

    /**私有构造方法*/

    private Lexer() {
        super();
    }

    /**
     * 将文本按单词边界及显示宽度切分<br> 
     * @param content
     * @param width
     * @param fm
     * @return
     */
    public static List<String> parse(String content, int width, FontMetrics fm) {
        List<String> words = new ArrayList<String>(0);
        if (null == content || content.length() <= 0) {
            return words;
        }
        // 正则找单词边界
        String wrapSymbol = "\\b";
        // Splitting at zero-width boundaries keeps spaces and punctuation as their own pieces, so
        // no characters are dropped.
        String[] lines = content.split(wrapSymbol);
        // 对每个单词进行处理解析
        for (String line : lines) {
            words.addAll(parseNonASCIIWords(line, width, fm));
        }
        return words;
    }

    private static List<String> parseNonASCIIWords(String line, int width, FontMetrics fm) {
        List<String> words = new ArrayList<String>(0);
        int j = 0;
        for (int i = 0; i < line.length(); i++) {
            // j marks where the pending piece starts, and each qualifying character closes that
            // piece: "ab中文" yields "ab", "中", "文".
            if (i - j > 0 && isNonASCIILetter(line.charAt(i))) {
                words.addAll(parseWord(line.substring(j, i), width, fm));
                j = i;
            }
            // This flushes the tail at the last index; an empty line never enters the loop and
            // contributes nothing.
            if (i == line.length() - 1 && i >= j) {
                words.addAll(parseWord(line.substring(j, i + 1), width, fm));
            }
        }
        return words;
    }

    /*
     * 解析出一个一个单词，存在单词，单词溢出问题
     */
    private static List<String> parseWord(String text, int width, FontMetrics fm) {
        List<String> words = new ArrayList<String>(0);
        if (Utils.isNullStr(text)) {
            return words;
        }
        String endText = text;
        String iterText = text;

        do {
            // Characters are trimmed from the end one at a time until the text fits. A single
            // character is always kept, even when it is wider than width.
            if (fm.stringWidth(iterText) > width && iterText.length() > 1) {
                iterText = iterText.substring(0, iterText.length() - 1);
                continue;
            }
            words.add(iterText);

            // With room for three characters, "abcdefg" yields "abc", "def" and then "g", which
            // fits and ends the loop.
            endText = endText.substring(iterText.length());
            iterText = endText;

            if (fm.stringWidth(iterText) <= width) {
                words.add(iterText);
                break;
            }
        } while (true);

        return words;
    }

    /*
     * 判断是否为非ASCII字
     */
    private static boolean isNonASCIILetter(char ch) {
        // Letters up to U+00FF, such as "é", return false here and stay joined to neighbouring
        // letters.
        return Character.isLetterOrDigit(ch) && (ch > '\u00ff');
    }
}
