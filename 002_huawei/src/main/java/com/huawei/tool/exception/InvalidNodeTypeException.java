package com.huawei.tool.exception;

/**
 * 节点类型无效异常
 */
public class InvalidNodeTypeException extends Exception {
}
