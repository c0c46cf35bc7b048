/*
 * Marker placed just before a trailing Throwable in parameterized log calls; it renders as an
 * empty string.
 */
package com.huawei.ism.tool.sdk.unified.log.filter;

/**
 * 日志过滤标记
 *
 */
public enum LogFilterMark {
    /**
     * 明确该日志呈现结果将不会包含敏感信息
     */
    INSENSITIVE {
        @Override
        public String toString() {
            return "";
        }
    };
}
