/*
 * Wraps PaexecConnection.connect as a task whose CmdTestcResult, typed PAEXEC, reports whether the
 * echo test succeeded or the connection was already marked connected.
 */
package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;

/**
 * 执行paexec的连通性测试任务
 *   
 */
public class PaexecTestTask implements ITask<CmdTestcResult> {
    private PaexecConnection paconn;

    /**
     * paexec连通性任务
     * 
     * @param paconn
     *            paexec连接对象
     */
    public PaexecTestTask(PaexecConnection paconn) {
        this.paconn = paconn;
    }

    public void preTaskAction() {

    }

    @Override
    public CmdTestcResult doTask(TaskResult mainTaskResult) {
        // Runs synchronously and holds the connection's lock until the echo test finishes or
        // fails.
        Boolean connectResult = paconn.connect(32);
        CmdTestcResult result = new CmdTestcResult(CmdTestcResult.PAEXEC);
        result.setConnSuccess(connectResult);
        return result;
    }

    public void postTaskAction() {

    }

}
