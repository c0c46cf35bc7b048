/*
 * Issues login tokens and keeps them in a map from token string to the login's user name, client
 * IP and last refresh time, with every access to the map guarded by one lock. getInstance lazily
 * builds one shared instance and starts a background task that deletes entries idle for more than
 * ten minutes. generateToken adds an entry. isValid accepts a token only if it is present,
 * unexpired and presented from the stored IP, and each success resets the refresh time, pushing
 * expiry back.
 */
package com.huawei.api.token;

import com.huawei.ism.tool.file.SecurityUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * token管理的类,每次登录都需要生成一个token,表示登录成功
 */
public class TokenManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(TokenManager.class);

    private static TokenManager instance = null;

    // 每30秒检查一次token是否过期
    private static int EXPIRED_CHECK_PERIOD_SECOND = 30;

    // token失效时间10分钟
    private static final long TOKEN_EXPIRED_TIME_MILSECOND = 10 * 60 * 1000;

    // 记录登录信息，账号、ip和token刷新时间
    static class LoginInfo {
        String ip;

        /**
         * Epoch milliseconds of creation or of the last successful isValid call; both expiry
         * checks measure from this value.
         */
        long time;

        String userName;

        LoginInfo(String userName, String ip, long time) {
            this.ip = ip;
            this.time = time;
            this.userName = userName;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

    }

    // 存放token
    private Map<String, LoginInfo> tokens = null;

    /**
     * Guards every read and write of tokens, including the background sweep, because HashMap has
     * no synchronization of its own.
     */
    private final Object tokensLock = new Object();
    // 定时检测过期token
    private ScheduledExecutorService tokenExpiredExectorService = null;

    private TokenManager() {
        tokens = new HashMap<String, LoginInfo>();
        // One worker thread, so sweeps never run concurrently with each other.
        tokenExpiredExectorService = Executors.newScheduledThreadPool(1);
        LOGGER.info("TokenManager instance created.");
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance and schedule
     * only one sweep task.
     */
    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
            instance.startExpiredCheckThread();
        }
        return instance;
    }

    public void resetTokens() {
        synchronized (tokensLock) {
            tokens.clear();
        }
    }

    /**
     * The first sweep runs immediately (initial delay 0), then every EXPIRED_CHECK_PERIOD_SECOND
     * seconds after each start.
     */
    private void startExpiredCheckThread() {
        tokenExpiredExectorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                synchronized (tokensLock) {
                    long currentTime = System.currentTimeMillis();
                    Iterator<Map.Entry<String, LoginInfo>> iter = tokens.entrySet()
                            .iterator();

                    while (iter.hasNext()) {
                        Map.Entry<String, LoginInfo> entry = iter.next();
                        LoginInfo li = entry.getValue();
                        long tokenRefreshTime = li.getTime();

                        // 判断是否过期
                        if (currentTime - tokenRefreshTime > TOKEN_EXPIRED_TIME_MILSECOND) {
                            // Removing through the iterator lets entries be deleted mid-loop;
                            // calling tokens.remove here would throw
                            // ConcurrentModificationException. The test is strict, so an entry
                            // refreshed at 0 survives a sweep at exactly 600000 ms and goes on the
                            // next one.
                            iter.remove();
                            LOGGER.info("{}'s token expired.", li.getIp());
                        }
                    }
                }
            }
        }, 0, EXPIRED_CHECK_PERIOD_SECOND, TimeUnit.SECONDS);
        LOGGER.info("Token expired check thread start.");
    }

    /**
     * The token is the decimal text of one random int, such as "-42317". An entry already stored
     * under the same text is replaced by put. Throws NoSuchAlgorithmException when
     * createSecureRandom yields nothing.
     */
    public String generateToken(String userName, String ip) throws NoSuchAlgorithmException {
        String token = String.valueOf(SecurityUtils.createSecureRandom()
            .orElseThrow(() -> new NoSuchAlgorithmException("get SecureRandom failed."))
            .nextInt());
        LoginInfo li = new LoginInfo(userName, ip, System.currentTimeMillis());
        synchronized (tokensLock) {
            tokens.put(token, li);
        }
        return token;
    }

    /**
     * Example: created at 0, a call at 599999 ms from the same IP passes and resets the time to
     * 599999. A call at 600000 fails here because this check uses >=, though the sweep keeps the
     * entry until its next run. A null or different ip also fails.
     */
    public synchronized boolean isValid(String tokenId, String ip) {
        synchronized (tokensLock) {
            if (tokenId == null || !tokens.containsKey(tokenId)) {
                return false;
            }

            LoginInfo li = tokens.get(tokenId);
            long currentTime = System.currentTimeMillis();
            if (currentTime - li.getTime() >= TOKEN_EXPIRED_TIME_MILSECOND || !li.getIp().equals(ip)) {
                return false;
            }

            // 更新token刷新时间
            li.setTime(System.currentTimeMillis());
            tokens.put(tokenId, li);
        }
        return true;
    }

    /**
     * 获取用户名
     *
     * @param tokenId token标识
     * @return 用户名
     */
    public String getUserName(String tokenId) {
        String username = null;
        synchronized (tokensLock) {
            LoginInfo li = tokens.get(tokenId);
            if (null == li) {
                LOGGER.warn("user is null");
            } else {
                username = li.userName;
            }
        }
        return username;
    }
}
