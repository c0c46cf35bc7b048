package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.StringUtils;

/**
 * Treats output as finished when the parent judge does, or when it ends with the "---- More ----"
 * paging prompt.
 */
public class IpScaleOutSshJudge extends CustomDefaultSshJudge {
	@Override
	public boolean isSshFinish(String cmdResult, String endString) {
		if(StringUtils.isNULLStr(cmdResult))
			return false;
		return super.isSshFinish(cmdResult, endString) || cmdResult.endsWith("---- More ----");
	}
}
