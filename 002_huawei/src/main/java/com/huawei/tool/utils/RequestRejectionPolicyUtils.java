/*
 * Throttles a request type after repeated failures. addFailedTimes stores one timestamped record
 * per failure through the DAO, and violateFailedTimesRejectionPolicy counts that type's records in
 * the last 10 seconds, reporting a rejection once the count reaches 10. Both methods share one DAO
 * looked up from the Spring context when the class is first initialized. The check only sees
 * failures that addFailedTimes has already recorded.
 */
package com.huawei.tool.utils;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.dao.impl.RequestRecordDAOImpl;
import com.huawei.tool.entities.RequestRecord;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 请求拒绝策略工具类
 */
public class RequestRejectionPolicyUtils {
    /**
     * 邮箱测试
     */
    public static final String EMAIL_TEST = "0";

    /**
     * 系统邮箱存储
     */
    public static final String SYSTEM_EMAIL_SAVE = "1";

    /**
     * 系统邮箱修改
     */
    public static final String SYSTEM_EMAIL_MODIFY = "2";

    /**
     * E服务互联保存
     */
    public static final String ESERVICE_INTERCONNECTION_SAVE = "3";

    private static final Logger LOGGER = LoggerFactory.getLogger(RequestRejectionPolicyUtils.class);

    /**
     * Fetched once during class initialization, so every call in the process uses this same DAO
     * instance.
     */
    private static RequestRecordDAOImpl requestRecordDAO =
            (RequestRecordDAOImpl) SpringHelper.getBean("requestRecordDAO");

    private static final int FAILED_TIMES = 10;

    /**
     * Length of the counting window in milliseconds.
     */
    private static final int MILLISECOND_SEGMENT = 10000; // 10秒

    private RequestRejectionPolicyUtils() {
    }

    /**
     * 函数功能:检测请求接口的失败次数是否超出指定范围,设置拒绝策略
     *
     * @param requestType 请求类型
     * @return 违反拒绝策略(是否被拒绝请求)
     */
    public static boolean violateFailedTimesRejectionPolicy(String requestType) {
        LOGGER.info("violateFailedTimesRejectionPolicy in. requestType={}", requestType);
        long endTime = System.currentTimeMillis();
        LOGGER.info("endTime={}", endTime);
        // The window reaches back 10000 ms from now; for example, endTime 1,000,000 gives
        // startTime 990,000.
        long startTime = endTime - MILLISECOND_SEGMENT;
        LOGGER.info("startTime={}", startTime);
        int requestCountPerMinute = requestRecordDAO.getRequestRecordCount(requestType, startTime, endTime);
        LOGGER.info("requestCountPerMinute={}", requestCountPerMinute);
        // Uses >= so nine failures in the window still pass and the tenth causes rejection.
        if (requestCountPerMinute >= FAILED_TIMES) {
            LOGGER.error("violate FailedTimesRejectionPolicy. TimesPerMinute: " + requestCountPerMinute);
            return true;
        }
        return false;
    }

    /**
     * 函数功能:添加失败次数
     *
     * @param requestType 请求类型
     */
    public static void addFailedTimes(String requestType) {
        LOGGER.info("addFailedTimes in. requestType={}", requestType);
        // The timestamp comes from the same clock as the check, so this record is counted by
        // checks for the next 10 seconds.
        RequestRecord requestRecord = RequestRecord.builder()
                .requestType(requestType)
                .requestTime(System.currentTimeMillis())
                .build();
        requestRecordDAO.insert(requestRecord);
    }
}
