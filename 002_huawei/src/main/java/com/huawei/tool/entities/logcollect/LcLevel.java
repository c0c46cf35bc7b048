package com.huawei.tool.entities.logcollect;

/**
 * Level of a log collection. The level table is queried whole; no column of it is read.
 */
public class LcLevel {
}
