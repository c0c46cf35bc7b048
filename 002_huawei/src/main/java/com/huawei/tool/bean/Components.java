package com.huawei.tool.bean;

/**
 * A component of the environment.
 */
public class Components {
}
