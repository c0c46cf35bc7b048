package com.huawei.ism.tool.obase.connection.support;

import com.huawei.ism.tool.obase.connection.ISshJudge;

/**
 * describe：结束标记管理,提供额外的结束判断算法的扩展
 * 
 */
public class EndStringManager
    implements IEndManager
{
	/** 判断结束行回显的接口*/
    private ISshJudge sshJudge = null;

    /**用户名*/
    private String userName = "";

    /**
     * 构造方法说明
     *
     * @param userName 用户名
     * @param sshJudge 判断结束行回显的接口
     */
    public EndStringManager(String userName, ISshJudge sshJudge)
    {
        this.sshJudge = sshJudge;
        this.userName = userName;
    }

    /**
     * 判断命令回显是否结束<br>
     * 
     * @param cmdResult 回显的结果
     * @return 是否结束标识
     * @see com.huawei.ism.tool.obase.connection.support.IEndManager#judgeCommandOver(java.lang.String)
     */
    @Override
    public boolean judgeCommandOver(String cmdResult)
    {
        // With no judge, every result counts as finished, so the first read ends the command.
        if (sshJudge == null)
        {
            return true;
        }

        // The user name is passed so the judge can recognise the prompt line that ends the output.
        return sshJudge.isSshFinish(cmdResult, userName);
    }

}
