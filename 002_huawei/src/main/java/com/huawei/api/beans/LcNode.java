package com.huawei.api.beans;

/**
 * A log collection node of an environment.
 */
public class LcNode {
}
