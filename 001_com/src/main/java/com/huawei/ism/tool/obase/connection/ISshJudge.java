/*
 * Judges from collected output whether an SSH command has finished.
 */
package com.huawei.ism.tool.obase.connection;

public interface ISshJudge {
	public static final String SPEFIC_END_STRS = "_SPEFIC_END_STRS";
	public boolean isSshFinish(String cmdResult,String cmd);
}
