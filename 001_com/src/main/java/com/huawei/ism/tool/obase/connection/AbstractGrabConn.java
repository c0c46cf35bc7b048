/*
 * Default base for IGrabCliConnection implementations: execCtrlCmd, both execCmdWithNoCheckResult
 * overloads and execCmdWithTimout throw EncapsulatedRuntimeException, so a subclass must override
 * each of them it supports.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.List;

public abstract class AbstractGrabConn implements IGrabCliConnection {

    @Override
    public String execCtrlCmd(String ctrlCmd, int timeOut, List<String> endstrs) throws ToolException {
        throw new EncapsulatedRuntimeException("method not implements.");
    }

    @Override
    public String execCmdWithNoCheckResult(String cmd, int timeOut, List<String> endStrs) throws ToolException {
        throw new EncapsulatedRuntimeException("method not implements.");
    }

    public String execCmdWithNoCheckResult(String cmd, int timeOut) throws ToolException {
        throw new EncapsulatedRuntimeException("method not implements.");
    }

    /**
     * Unlike the other methods this one does not throw; callers get null unless a subclass
     * overrides it.
     */
    public String executeCmdTimeout(String cmd, int timeOut) throws ToolException {
        return null;
    }

    public String execCmdWithTimout(String commandLine, int timeout, List<String> endStrs, boolean isProcessKill)
            throws ToolException {
        throw new EncapsulatedRuntimeException("method not implements.");
    }
}
