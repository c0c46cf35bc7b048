/*
 * Contract for exporting a product table's auto-acceptance parameters to an Excel file and
 * importing them from a stream.
 */
package com.huawei.auto.accept;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

/**
 * 自动验收参数Excel导出/导入
 */
public interface ParamsService {
    String generateExcel(String productName, String tableCode, Locale locale);

    Map<String, Object> importExcel(String productName, String tableCode, InputStream inputStream, Locale locale);
}
