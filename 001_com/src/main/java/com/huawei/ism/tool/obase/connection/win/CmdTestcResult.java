package com.huawei.ism.tool.obase.connection.win;

import com.huawei.ism.tool.framework.platform.task.ITask;

/**
 * 连通性测试结果
 *
 */
public class CmdTestcResult implements ITask.ITaskResult {
    public static final String WMIC = "wmic";
    public static final String PAEXEC = "paexec";

    private String  connectType;
    private boolean isConnSuccess = false;

    /**
     * Constructor for CmdTestcResult
     * @param connectType
     *            connectType
     */
    public CmdTestcResult(String connectType) {
        this.connectType = connectType;
    }

    /**
     * <set isConnSuccess>
     * 
     * @param paramConn
     *            是否连通
     */
    public void setConnSuccess(boolean paramConn) {
        isConnSuccess = paramConn;
    }

    /**
     * @return the connectType
     */
    public String getConnectType() {
        return connectType;
    }

    /**
     * @param connectType
     *            the connectType to set
     */
    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public boolean isTaskSuccess() {
        return isConnSuccess;
    }

}
