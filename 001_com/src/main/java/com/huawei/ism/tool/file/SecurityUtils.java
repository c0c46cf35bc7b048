/*
 * Static security helpers: a blacklist check for shell metacharacters in command arguments, a
 * factory for a DRBG-backed SecureRandom, and random password generation built on that factory.
 * generatePassword turns an empty random source into an exception, and generateAuthorizationKey is
 * generatePassword with a fixed length.
 */
package com.huawei.ism.tool.file;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description  安全相关的功能组件
 *
 */
public class SecurityUtils {
    private static final Logger log = LoggerFactory.getLogger(SecurityUtils.class);
    
    /**
     * 命令注入黑名单 针对cmd命令参数注入的非法特殊字符黑名单
     */
    private static final List<String> CMD_BLACK_LIST = Arrays.asList("<",">","&","|","'","$",";","!","`","\\\\","\n");
    
    /*
     * 检测关键字“<、>、&、|、'、$、;”等,对敏感字符进行拦截
     */
    public static boolean isCmdInject(String cmd) {
        if (StringUtils.isNULLStr(cmd)) {
            return false;
        }
        // hostname等参数尝试转换为小写进行命令注入比较
        String tempCmd = cmd.toLowerCase(Locale.ENGLISH);
        // Returns true as soon as any single blacklist entry occurs as a substring; the "\\\\"
        // entry is two backslash characters.
        return CMD_BLACK_LIST.stream().anyMatch(tempCmd::contains);
    }
    
    /**
     * 创建安全的随机数对象
     *
     * @return 随机数对象，算法不可用时为空
     */
    public static Optional<SecureRandom> createSecureRandom() {
        try {
            // getInstanceStrong throws NoSuchAlgorithmException when no strong algorithm is
            // configured, which is caught below and reported as an empty Optional.
            SecureRandom source = SecureRandom.getInstanceStrong();
            int cipherLen = 256;
            // 256 / 2 gives a 128-byte nonce, drawn from the strong source.
            byte[] nonce = new byte[cipherLen / 2];
            source.nextBytes(nonce);
            // Builds an AES-based CTR DRBG with a 256-bit key over the strong source, requiring
            // 384 entropy bits.
            SecureRandom random = new SP800SecureRandomBuilder(source, true).setEntropyBitsRequired(384)
                    .buildCTR(AESEngine.newInstance(), cipherLen, nonce, false);
            random.nextInt();
            return Optional.of(random);
        } catch (NoSuchAlgorithmException e) {
            log.error("No such algorithm found.", e);
            return Optional.empty();
        }
    }
    
    /**
     *  根据安全密码规则，随机生成密码
     *
     * @param pwdLen 密码长度
     * @return 密码
     * @throws InvalidParameterException 库中未找到指定算法 或 密码长度非法
     */
    public static String generatePassword(int pwdLen) throws InvalidParameterException {
        // Lengths below 8 are rejected before any random source is created.
        if(pwdLen < 8) {
            throw new InvalidParameterException("Invalid password length.");
        }
        SecureRandom random = createSecureRandom().orElseThrow(
                () -> new InvalidParameterException(
                        "No such algorithm found."));
        StringBuilder defaultPwd = new StringBuilder();
        // 72 symbols in total: 26 lowercase, 26 uppercase, 10 digits and 10 specials.
        String dict = "abcdefghijklmnopqrstuvwxyz"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "`#$%^&-_=+";
        int digitChar = 0;
        int lowCaseChar = 0;
        int topCaseChar = 0;
        int specialChar = 0;
        // 字典长度
        int dictLen = dict.length();
        while (defaultPwd.length() < pwdLen) {
            // 随机索引
            char c = dict.charAt(random.nextInt(dictLen));
            defaultPwd.append(c);
            if (c >= 'a' && c <= 'z') {
                lowCaseChar = 1;
            } else if (c >= 'A' && c <= 'Z') {
                topCaseChar = 1;
            } else if (c >= '0' && c <= '9') {
                digitChar = 1;
            } else {
                specialChar = 1;
            }
            // 剔除密码首字符
            if (defaultPwd.length() == pwdLen && digitChar + lowCaseChar + topCaseChar + specialChar == 1) {
                defaultPwd.deleteCharAt(0);
            }
        }
        return defaultPwd.toString();
    }
    
    /**
     * 生成一个认证的鉴权Key密钥 大小写字母数字特殊字符
     * 
     */
    public static String generateAuthorizationKey() {
    // Always 36 characters, under the same class rules as generatePassword.
    return generatePassword(36);
    }
    
    private SecurityUtils() {}
}
