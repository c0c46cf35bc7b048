/*
 * Checks whether a WmicConnection can run commands remotely by sending an echo command, with 50 as
 * the timeout argument, and inspecting the text that comes back. When the echo matches, it marks
 * both the returned CmdTestcResult and the connection itself as able to run commands remotely.
 * Otherwise the result keeps the success state it was constructed with. The pre- and post-task
 * hooks are empty.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WmicRemoteTestTask implements ITask<CmdTestcResult>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(WmicRemoteTestTask.class);
    /** wmic连接 **/
    private WmicConnection wmicConn;
    
    /**
     * 构造函数
     * @param mappedWwmicConn 待测试的wmic连接
     */
    public WmicRemoteTestTask(WmicConnection mappedWwmicConn)
    {
        wmicConn = mappedWwmicConn;
    }
    
    public void preTaskAction()
    {}
    
    /**
     * {@inheritDoc}
     */
    @Override
    public CmdTestcResult doTask(TaskResult mainTaskResult)
    {
        CmdTestcResult testResult = new CmdTestcResult("wmic");
        
        try
        {
	        // 远程执行测试命令，根据回显判断是否可远程执行命令
	        String result = wmicConn.execCmdRemoteTimout("echo TRY_TOCONN_PA_AA", 50);
	        // Success needs three things: non-null output, trimmed output that contains the echoed
	        // command text, and no "TOOLKIT_EXE_CMD_FAILED\r\nunknown" marker anywhere in the raw
	        // output.
	        if(result != null && result.trim().contains("echo TRY_TOCONN_PA_AA") && !result.contains("TOOLKIT_EXE_CMD_FAILED\r\nunknown"))
	        {
	        	testResult.setConnSuccess(true);
	        	// The flag is stored on the shared connection so later users can see that the
	        	// probe passed; this method only ever sets it to true.
	        	wmicConn.setIsCanRemoteExecCmd(true);
	        }
        }
        catch (Exception e) {
        	LOGGER.error("wmic cmd test error.", e);
        	// Any exception, runtime ones included, is logged and reported as a failed connection
        	// instead of reaching the task framework.
        	testResult.setConnSuccess(false);
        }
        

        return testResult;
    }
    
    public void postTaskAction()
    {}
    
}
