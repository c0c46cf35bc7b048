package com.huawei.ism.ui2.perfstat.util;

/**
 * A performance statistics file on a device, as a data source lists it and an SFTP transfer copies
 * it.
 */
public class PerfStatFile
{
}
