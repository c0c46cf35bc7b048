package com.huawei.tool.common.ssh;

/**
 * 轮询策略枚举类
 */
public enum LoopInterrupt {
    /** 直接返回 */
    RETURN,

    /** 连接超时 */
    RETURN_TIMEOUT,

    /** 连接被关闭 */
    RETURN_CLOSED,

    /** 继续 */
    CONTINUE,

    /** 中断 */
    BREAK,

    /** 验证不通过 */
    BREAK_AND,

    /** 拒绝中断 */
    BREAK_REJECT
}
