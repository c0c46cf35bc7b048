/*
 * String constants naming the three report formats: Word, Excel, HTML.
 */
package com.huawei.tool.service.impl.taskreport.writer;

/**
 * Supported File Type
 *
 */
public interface FileType {
    String WORD = "word";
    String EXCEL = "excel";
    String HTML = "html";
}
