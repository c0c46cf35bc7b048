/*
 * Masks email addresses for display and checks their syntax.
 */
package com.huawei.tool.utils;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class EmailUtil {

    private EmailUtil() {
    }

    /**
     * 加密邮箱 保留用户名首字符，其余用户名字符替换为*
     *
     * @param email email
     * @return 加密后的邮箱 x*****@xx.com
     */
    public static String encryptionEmail(String email) {
        if (StringUtils.isBlank(email)) {
            return "";
        }
        return email.substring(0, 1) + email.substring(1, email.indexOf("@")).replaceAll(".", "*")
                + email.substring(email.indexOf("@"));
    }

    /**
     * 校验邮箱语法
     *
     * @param email 邮箱
     * @return boolean 是否合法
     */
    public static boolean verifySyntax(String email) {
        if (!email.contains("@") || !email.contains(".")) {
            return false;
        }
        // Exactly two parts are required, so "a@@b.c" with three is rejected; the local part must
        // be runs of letters and digits joined by single '-', '_' or '.' characters.
        String[] emails = email.split("@");
        // 校验邮箱地址
        if (emails.length != 2 || !Pattern.matches("^[a-zA-Z0-9]+([-_\\.]?[a-zA-Z0-9]+)*", emails[0])
                || !emails[1].contains(".")) {
            return false;
        }
        return VerifyUtil.isDomainNameLegal(emails[1]);
    }
}
