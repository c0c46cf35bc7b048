/*
 * Guesses the character encoding of a byte array or a file with juniversalchardet's
 * UniversalDetector. It falls back to the platform default charset whenever no guess is made or
 * the file can't be read.
 */
package com.huawei.ism.tool.obase.info.monitorenter.util.encoding;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文本编码识别，交给 juniversalchardet；识别不出时返回本机默认编码
 */
public final class EncodingDetect {
    private static final Logger LOGGER = LoggerFactory.getLogger(EncodingDetect.class);

    private EncodingDetect() {
    }

    /**
     * 识别字节内容的编码
     *
     * @param content 内容
     * @param length 最多检查的字节数
     * @return Java 编码名
     */
    public static String detect(byte[] content, int length) {
        UniversalDetector detector = new UniversalDetector();
        // Only the first length bytes are fed to the detector, capped at the array size so that a
        // length larger than the content can't overrun it.
        detector.handleData(content, 0, Math.min(length, content.length));
        // dataEnd comes before getDetectedCharset because the detector settles its guess only once
        // the input has ended.
        detector.dataEnd();
        return orDefault(detector.getDetectedCharset());
    }

    /**
     * 识别文件的编码
     *
     * @param file 文件
     * @return Java 编码名
     */
    public static String detect(File file) {
        try {
            return orDefault(UniversalDetector.detectCharset(file));
        } catch (IOException e) {
            LOGGER.error("Detect file encoding failed.", e);
            // A read error is logged and then handled like an undetected encoding.
            return orDefault(null);
        }
    }

    private static String orDefault(String charset) {
        return charset == null ? Charset.defaultCharset().name() : charset;
    }
}
