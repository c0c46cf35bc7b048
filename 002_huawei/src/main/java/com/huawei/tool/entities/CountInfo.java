package com.huawei.tool.entities;

/**
 * Base of the stored entities.
 */
public class CountInfo {
}
