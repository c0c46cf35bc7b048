package com.huawei.ism.tool.a800switch;

import java.util.List;
import java.util.Map;

/**
 * 交换机 参数处理适配器 接口
 *
 */
public interface SwitchParamHandler {
    /**
     * 构建 配置需要的参数
     *
     * @return 参数
     */
    Map<String, String> buildParams();

    /**
     * 获取 敏感参数，屏显处理用
     *
     * @return 敏感参数
     */
    List<String> getSensitiveKeys();

    /**
     * 判断配置命令 是否需要执行
     *
     * @param command 配置命令
     * @return true - 需要执行；false - 不需要执行
     */
    default boolean isNeedExecute(String command) {
        // By default every command from the file is executed.
        return true;
    }
}
