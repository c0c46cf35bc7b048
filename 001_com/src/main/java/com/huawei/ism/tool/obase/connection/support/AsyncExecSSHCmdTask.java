/*
 * Runs one SSH command on a worker thread. run logs the command line unless the parameter entity
 * turns logging off, then packs the result entity, the timeout and any custom end markers into a
 * parameter map. It hands that map with the command to the connection's timed execution. Errors
 * are logged and swallowed, so the caller sees only what that execution writes into the result
 * entity.
 */
package com.huawei.ism.tool.obase.connection.support;

import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.connection.SshConnection;
import com.huawei.ism.tool.obase.constant.CmdConditions;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * describe：异步执行ssh命令的任务
 */
public class AsyncExecSSHCmdTask implements Runnable
{
    private static final Logger SSHLOGGER = ToolLoggerFactory.getLogger(AsyncExecSSHCmdTask.class);

    /** connection session */
    private SshConnection conn;

    /** timeout second */
    private int timeout;

    /** command line */
    private String commandLine;

    /** return entity */
    private ICliConnection.CliRtnEntity entity;

    /** cli命令参数实体 */
    private ICliConnection.SSHCmdParamEntity paramEntity;

    /**
     * 构造方法说明
     * 
     * @param conn ssh连接对象
     * @param timeout 超时时间
     * @param commandLine 异步执行的cmd命令
     * @param entity  命令回显结果对象
     * @param paramEntity  命令参数对象
     */
    public AsyncExecSSHCmdTask(SshConnection conn, int timeout, String commandLine, ICliConnection.CliRtnEntity entity,
            ICliConnection.SSHCmdParamEntity paramEntity)
    {
        // Reuses the four-argument constructor, which leaves paramEntity null, and then sets it.
        this(conn, timeout, commandLine, entity);
        this.paramEntity = paramEntity;
    }

    /**
     * 构造方法说明
     * 
     * @param conn ssh连接对象
     * @param timeout 超时时间
     * @param commandLine 异步执行的cmd命令
     * @param entity  命令回显结果对象
     */
    public AsyncExecSSHCmdTask(SshConnection conn, int timeout, String commandLine, ICliConnection.CliRtnEntity entity)
    {
        this.conn = conn;
        this.timeout = timeout;
        this.commandLine = commandLine;
        this.entity = entity;
    }

    @Override
    public void run()
    {
        try
        {
            // A null parameter entity counts as loggable; only an entity whose isNeedLog is false
            // keeps the command text out of the log.
            if ((null == paramEntity) || paramEntity.isNeedLog())
            {
                SSHLOGGER.info("Excuted command line return entity : {}", commandLine);
            }
            else
            {
                SSHLOGGER.info("execute not log command!!!");
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("CMD_ENTITY", entity);
            params.put(CmdConditions.TIMEOUT.name(), timeout);
            if (paramEntity != null && null != paramEntity.getEndStrs())
            {
                // 传入特殊的命令结束标识
                params.put("_SPEFIC_END_STRS", paramEntity.getEndStrs());
            }
            // The default entity is stored in the field, so running the same task again reuses it
            // and gets its params replaced.
            if (paramEntity == null)
            {
                paramEntity = new ICliConnection.SSHCmdParamEntity();
            }
            paramEntity.setParams(params);

            // Blocks this thread until the timed execution returns; the timeout reaches it only
            // through the params map.
            conn.execCmdWithTimout(commandLine, paramEntity);
        }
        catch (ToolException e)
        {
            SSHLOGGER.error("exec cmd error!", e);
        }
        catch (Exception e)
        {
            SSHLOGGER.error("exec cmd error!", e);
        }
    }
}
