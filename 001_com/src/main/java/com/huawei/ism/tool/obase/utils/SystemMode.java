package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.exception.ToolException;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Get and switch the system mode of OceanStor Base
 * 
 */
public class SystemMode
{
    private static final Logger log = LoggerFactory.getLogger(SystemMode.class);

    private static final String SHOW_USER_MODE_ENABLED = "show user_mode enabled";

    private static final String DEVELOPER_SWITCH_OPEN = "change user_mode enabled user_mode=developer enabled=yes";

    private static final String DEVELOPER_VIEW = "Developer View";

    private static final String DISABLED_TAG = "Disabled";

    private static final String CHANGE_DEVELOPER = "change user_mode current_mode user_mode=developer";

    private static final String DEVELOPER_CONFIRM = "DANGER: You are about to switch to the developer view.";

    private static final String DEVELOPER_CONFIRM_AGAIN = "Are you sure you really want to perform the operation?(y/n)";

    /**
     * Used as a regular expression, so "*" and "." are regex metacharacters and the "?" makes the
     * preceding "*" lazy; it does not match a literal "*.*".
     */
    private static final String DEVELOPER_MODEL_FLAG = "developer@*.*?:/>";

    private static final String MINISYSTEM_MODEL_FLAG = "minisystem>";

    private static final String DEBUG_MODEL_FLAG = ":/diagnose>";

    private static final String DIAGNOSE_RET_END_FLAG = "diagnose>";

    private static final String CLI_EXECUTE_CMD_SUCCESS = "Command executed successfully";

    private static final String EXIT = "exit";

    private static final String YES_OR_NO = "(y/n)";

    private static final String YES = "y";

    private static final String DEBUG = "debug";

    private static final String MINISYSTEM = "minisystem";

    private static final String DEVELOPER = "developer";

    private static final String CLI = "cli";

    /**
     * Execute the command in debug mode<br>
     * 
     * @param devNode the device to connect to
     * @param cmd the command to execute
     * @return the command output, empty on failure
     */
    public static String excuteCmdInDebugModel(DevNode devNode, String cmd)
    {
        String result = "";
        ICliConnection ssh = null;
        try
        {
            // The connection is always released in the finally block, even when a mode change
            // throws, so a failed switch never leaves it held.
            ssh = SshConnectionManager.getSshConnection(devNode, null, true,
                    true);

            changeDebugModel(ssh);

            result = ssh.execCmd(cmd);

        }
        catch (Exception e)
        {
            // Failures are logged and swallowed, so callers get an empty string both for a failed
            // command and for a command whose real output is empty.
            log.error("Rseult is empty,cmd is {} ,IP is:{}",
                    new Object[] { cmd, devNode.getIp(), e });

        }
        finally
        {
            if (null != ssh)
            {
                SshConnectionManager.releaseConnection(ssh);
            }
        }

        return result;
    }

    /**
     * Change the mode of command line into debug;<br>
     * 
     * @param ssh
     * @throws ToolException
     */
    private static void changeDebugModel(ICliConnection ssh)
            throws ToolException
    {
        // The "test" command is sent only to read the prompt echoed back; the mode is decided by
        // which prompt pattern matches, checked in the order debug, minisystem, developer.
        String model = getCurModel(ssh);
        // Each branch walks the remaining steps toward debug mode: minisystem goes through
        // developer first, and plain CLI may first need the developer switch opened.
        switch (model)
        {
        case DEBUG:
            break;
        case MINISYSTEM:
            enterDeveloperModeFromMinisystemMode(ssh);
            enterDebugModeFromDeveloperMode(ssh);
            break;
        case DEVELOPER:
            enterDebugModeFromDeveloperMode(ssh);
            break;
        default:
            // The switch is opened only when the output lists "Developer View" and also contains
            // "Disabled"; output without "Developer View" skips the switch.
            if (needOpenDeveloperSwitch(ssh))
            {
                openDeveloperSwitch(ssh);
            }
            enterDeveloperModeFromCliMode(ssh);
            enterDebugModeFromDeveloperMode(ssh);
            break;
        }
    }

    /**
     * Get the system mode of OceanStor Base<br>
     * 
     * @param ssh 连接通道：SshConnection,SSHConnection对象
     * @throws ToolException
     */
    private static String getCurModel(ICliConnection ssh) throws ToolException
    {
        // Debug is checked first because its prompt ":/diagnose>" is the most specific; any output
        // matching none of the three patterns is treated as plain CLI.
        String cliRet = ssh.execCmd("test");
        if (isInDebugMode(cliRet))
        {
            return DEBUG;
        }
        else if (isInMinisystemMode(cliRet))
        {
            return MINISYSTEM;
        }
        else if (isInDeveloperMode(cliRet))
        {
            return DEVELOPER;
        }

        return CLI;
    }

    /**
     * Enter developer mode from CLI
     * 
     * @param ssh
     * @throws ToolException
     */
    private static void enterDeveloperModeFromCliMode(ICliConnection ssh)
            throws ToolException
    {
        // If the prompt already shows the developer pattern, no confirmation was asked and the
        // method returns early; otherwise two "y" answers are expected in sequence.
        String echo = ssh.execCmd(CHANGE_DEVELOPER);
        if (Pattern.compile(DEVELOPER_MODEL_FLAG).matcher(echo).find())
        {
            return;
        }

        if (!StringUtils.contains(echo, DEVELOPER_CONFIRM))
        {
            throw new IsmException("The command output is incorrect.");
        }

        // The first "y" must produce the second confirmation question; any other output aborts
        // before a second "y" is sent.
        String confirmInfo = ssh.execCmd(YES);
        if (!StringUtils.contains(confirmInfo, DEVELOPER_CONFIRM_AGAIN))
        {
            throw new IsmException("The command output is incorrect.");
        }
        String command = ssh.execCmd(YES);
        if (!Pattern.compile(DEVELOPER_MODEL_FLAG).matcher(command).find())
        {
            throw new IsmException("Change cli to developer failed.");
        }

    }

    /**
     * Enter debug mode from developer mode
     * 
     * @param ssh
     * @throws ToolException
     */
    private static void enterDebugModeFromDeveloperMode(ICliConnection ssh)
            throws ToolException
    {
        String echo = ssh.execCmd(DEBUG);
        if (!isInDebugMode(echo))
        {
            throw new IsmException("Enter debug mode from developer mode failed.");
        }
    }

    /**
     * Enter developer mode from minisystem mode
     * 
     * @param ssh 连接通道：SshConnection,SSHConnection对象
     * @throws ToolException
     */
    private static void enterDeveloperModeFromMinisystemMode(
            ICliConnection ssh) throws ToolException
    {
        // Leaving minisystem may ask a (y/n) question; "y" is sent only when that question
        // appears, and the final echo must show the developer prompt.
        String echo = ssh.execCmd(EXIT);
        if (StringUtils.contains(echo, YES_OR_NO))
        {
            echo = ssh.execCmd(YES);
        }
        if (!isInDeveloperMode(echo))
        {
            throw new IsmException("Enter developer mode from minisystem mode failed.");
        }
    }

    /**
     * Open developer switch on CLI mode
     * 
     * @param ssh
     * @throws ToolException
     */
    private static void openDeveloperSwitch(ICliConnection ssh)
            throws ToolException
    {
        String echo = ssh.execCmd(DEVELOPER_SWITCH_OPEN);
        if (!StringUtils.contains(echo, CLI_EXECUTE_CMD_SUCCESS))
        {
            throw new IsmException("Open developer switch failed.");
        }
    }

    /**
     * Check if it's necessary to open developer switch
     * 
     * @param ssh
     * @throws ToolException
     */
    private static boolean needOpenDeveloperSwitch(ICliConnection ssh)
            throws ToolException
    {
        String echo = ssh.execCmd(SHOW_USER_MODE_ENABLED);
        if (!StringUtils.contains(echo, DEVELOPER_VIEW))
        {
            return false;
        }
        return StringUtils.contains(echo, DISABLED_TAG);
    }

    /**
     * Check if it's in debug mode from the returning result.<br>
     * 
     * @param cliRet
     */
    private static boolean isInDebugMode(String cliRet)
    {
        return Pattern.compile(DEBUG_MODEL_FLAG).matcher(cliRet).find();
    }

    /**
     * Check if it's in minisystem mode from the returning result.<br>
     * 
     * @param cliRet
     */
    private static boolean isInMinisystemMode(String cliRet)
    {
        return Pattern.compile(MINISYSTEM_MODEL_FLAG).matcher(cliRet).find();
    }

    /**
     * Check if it's in developer mode from the returning result.<br>
     * 
     * @param cliRet
     */
    private static boolean isInDeveloperMode(String cliRet)
    {
        return Pattern.compile(DEVELOPER_MODEL_FLAG).matcher(cliRet).find();
    }
}
