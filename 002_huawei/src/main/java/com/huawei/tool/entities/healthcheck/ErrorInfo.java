package com.huawei.tool.entities.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * Known error of a check item: the English text, read as a case-insensitive pattern, and its Chinese translation.
 */
@Getter
@Setter
@AllArgsConstructor
public class ErrorInfo {
    private String id;

    private String nameZh;

    private String nameEn;

    /**
     * The form the item stores its errors in: "id@nameEn@nameZh", joined by "#" (see ErrorInfoList).
     */
    @Override
    public String toString() {
        return id + "@" + nameEn + "@" + nameZh;
    }
}
