package com.huawei.ism.tool.obase.processor.cli;

import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.constant.CliCmdModel;
import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.processor.ICmdProcessor;
import com.huawei.ism.tool.obase.processor.parser.ICmdReturnParser;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * CliProcessor implements the Callable interface, so it can be put into an ExecutorService. Basic components of a
 * CliProcessor: CmdModel, used to switch the device to the mode in which the command should be executed; Connection,
 * the CLI connection the command runs on; Checker, which analyzes the data returned by the device into comprehensible
 * data. CliProcessor is the default CLI processor and is created from a CLI command node.
 */
public class CliProcessor implements ICmdProcessor, Callable<Object> {

    /**
     * 无超时时间
     */
    protected static final int NO_TIMEOUT = -1;

    /**
     * 命令执行模型
     */
    private CliCmdModel cmdModel = null;

    /**
     * 命令执行的描述
     */
    private String description = null;

    /**
     * 要执行的命令
     */
    private String command = null;

    /**
     * 用于描述check命令的id
     */
    private String id = "";

    /**
     * 命令执行的连接对象
     */
    private ICliConnection connection = null;

    /**
     * 返回结果解析对象
     */
    private ICmdReturnParser checker = null;

    /**
     * Lets the processor run as a task in an ExecutorService; the result is the same list that
     * execCmd() returns, typed as Object.
     */
    @Override
    public Object call() throws ToolException {


        return execCmd();
    }

    @Override
    public List<TSonData> execCmd() throws ToolException {

        // A processor built without a connection fails here with the command in the message,
        // before any mode switch is tried.
        if (null == this.connection) {
            throw new ToolException("The connection of processor which command is \"" + getCommand() + "\" is null");
        }

        // NO_TIMEOUT (-1) selects the connection's plain execCmd rather than the timed variant.
        String cmdReturn = executeCli(NO_TIMEOUT);

        return this.checker.parser(cmdReturn);
    }

    @Override
    public List<TSonData> execCmd(int timeout) throws ToolException {

        // Same guard as execCmd(); the timeout is only passed on, not checked, so a value of -1
        // behaves like the untimed call.
        if (null == this.connection) {
            throw new ToolException("The connection of processor which command is \"" + getCommand() + "\" is null");
        }

        String cmdReturn = executeCli(timeout);

        // The checker must have been set, as ProcessorCreator does; the raw device output is
        // turned into data rows here.
        return this.checker.parser(cmdReturn);
    }


    /**
     * 执行cli命令
     *
     * @param timeout 超时时间
     * @return 命令执行的返回结果
     * @throws ToolException 执行异常时抛此异常
     */
    protected String executeCli(int timeout) throws ToolException {
        // 首先切换模式
        this.connection.setCLIMode(this.cmdModel);

        // The device must already be in cmdModel's mode, so setCLIMode runs before either execute
        // call.
        String cmdReturn = "";
        // Only the exact value -1 means no timeout; any other value, zero or negative included,
        // goes to the timed call.
        if (NO_TIMEOUT == timeout) {
            cmdReturn = this.connection.execCmd(this.command);
        } else {
            cmdReturn = this.connection.execCmdWithTimout(this.command, timeout);
        }

        return cmdReturn;
    }


    /*****************************************get and set methods ***********************************************/
    public String getDescription() {

        return this.description;
    }

    public void setDescription(String desp) {

        this.description = desp;
    }

    public void setCommand(String command) {

        this.command = command;
    }


    public void setCmdModel(CliCmdModel cmdModel) {

        this.cmdModel = cmdModel;
    }

    public void setChecker(ICmdReturnParser checker) {

        this.checker = checker;
    }

    public void setConnection(ICliConnection connection) {

        this.connection = connection;
    }

    /**
     * 返回出来要执行的命令，这里可以用于调试
     *
     * @return the command
     */
    public String getCommand() {

        return command;
    }

    public String getID() {

        return this.id;
    }

    public void setID(String newId) {

        this.id = newId;
    }

}
