/*
 * Contract for an update check that is given a property file, with a separate enable flag.
 */
package com.huawei.ism.tool.framework.pubservice.common.connsupport;

import java.io.File;

public interface ICheckUpdateTask
{
	public CheckUpdateResult checkUpdate(File separatePropFile);

	public boolean isEnabled();
}
