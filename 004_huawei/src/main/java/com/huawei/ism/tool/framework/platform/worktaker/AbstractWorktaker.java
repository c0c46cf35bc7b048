package com.huawei.ism.tool.framework.platform.worktaker;

/**工作处理者抽象类
 * 
 *
 */
public abstract class AbstractWorktaker {
}
