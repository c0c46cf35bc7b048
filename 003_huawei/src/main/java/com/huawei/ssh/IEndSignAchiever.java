package com.huawei.ssh;

/**
 * 获取结束标记
 *
 */
public interface IEndSignAchiever {
    /**
     * 获取结束标记
     * @param request 当前请求
     * @return 当前结束标记
     */
    String getEndSign(String request);
}
