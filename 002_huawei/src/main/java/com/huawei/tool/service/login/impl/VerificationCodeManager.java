/*
 * Tracks the time of the last failed login for each client IP, in a bounded Guava LoadingCache
 * held by one shared instance. A failure stores the current time for the IP, and clearing
 * invalidates it. isLoginFailExpire reports true once no failure time is held, which shows up as
 * the sentinel DEFAULT_LOGIN_FAIL_TIME.
 */
package com.huawei.tool.service.login.impl;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.huawei.tool.common.CommonOp;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 验证码管理类
 *
 */
public class VerificationCodeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(VerificationCodeManager.class);

    /**
     * 验证码生成时间
     */
    public static final String VERIFICATION_CODE_GENERATE_TIME = "generateTime";

    /**
     * 验证码key
     */
    public static final String VERIFICATION_CODE = "verificationCode";

    /**
     * 失败的IP缓存大小
     */
    private static final int MAX_CACHE_SIZE = 500;

    /**
     * 失败记录过期时间
     */
    private static final long FAIL_LOGIN_EXPIRE_TIME = 3 * 60 * 1000L;

    /**
     * 默认登录失败时间
     */
    public static final long DEFAULT_LOGIN_FAIL_TIME = -1L;

    /**
     * 缓存防止暴力破解的ip
     */
    private final LoadingCache<String, Long> clientIp2LoginFailTime = CacheBuilder.newBuilder().
            maximumSize(MAX_CACHE_SIZE).refreshAfterWrite(FAIL_LOGIN_EXPIRE_TIME, TimeUnit.MILLISECONDS).
            build(new CacheLoader<String, Long>() {
                // Once an entry is older than FAIL_LOGIN_EXPIRE_TIME, reading it makes the cache
                // refresh it through this loader, which replaces the failure time with the
                // sentinel -1. At most 500 IPs are kept; beyond that, entries can be evicted.
                @Override
                public Long load(String ip) throws Exception {
                    return DEFAULT_LOGIN_FAIL_TIME;
                }
            });

    private static final VerificationCodeManager INSTANCE = new VerificationCodeManager();

    private VerificationCodeManager() {
    }

    /**
     * 单例
     *
     * @return VerificationCodeManager
     */
    public static synchronized VerificationCodeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取此客户端ip在失败缓存中的登录失败时间
     *
     * @param ip 客户端ip
     * @return 相应的登录失败时间
     */
    public long getLoginFailTime(String ip) {
        if (StringUtils.isNotBlank(ip)) {
            Long loginFailTime = clientIp2LoginFailTime.getIfPresent(ip);
            // A missing entry and a blank IP both give the sentinel, so callers cannot tell them
            // apart from a refreshed entry.
            return loginFailTime == null ? DEFAULT_LOGIN_FAIL_TIME : loginFailTime;
        }
        return DEFAULT_LOGIN_FAIL_TIME;
    }

    /**
     * 缓存登录失败的ip地址及失败时间
     *
     * @param ip 客户端ip
     */
    public void saveLoginFailTime(String ip) {
        if (StringUtils.isBlank(ip)) {
            LOGGER.error("ip is blank");
            return;
        }
        // Each failure overwrites the previous time for that IP and restarts the three-minute
        // refresh window.
        long currentTime = CommonOp.getCurrentTime();
        clientIp2LoginFailTime.put(ip, currentTime);
    }

    /**
     * 清除登录失败时间
     *
     * @param ip 客户端ip
     */
    public void clearLoginFailTime(String ip) {
        if (StringUtils.isBlank(ip)) {
            LOGGER.error("ip is blank");
            return;
        }
        // Removing the entry makes getLoginFailTime return the sentinel at once.
        clientIp2LoginFailTime.invalidate(ip);
    }

    /**
     * 判断是否已过登录失败时间范围
     *
     * @param ip 客户端ip
     * @return 是否已过登录失败时间范围
     */
    public boolean isLoginFailExpire(String ip) {
        // True whenever no failure time is held for the IP, including for blank IPs. Example:
        // after saveLoginFailTime(ip) this is false until the entry is cleared or refreshed.
        return DEFAULT_LOGIN_FAIL_TIME == getLoginFailTime(ip);
    }
}
