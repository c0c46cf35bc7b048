/*
 * Starts, stops, restarts and checks an external item service by running platform scripts from
 * SystemUtil.getItemServiceBinPath(): start.bat, stop.bat and status.bat on Windows, and the
 * itemservicemgr script with a start or stop argument on Linux. Every script runs through
 * ProcessExecuter.executeProcessReturn, and an exit code of 0 counts as success or, for the status
 * script, as running. restartItemService chains stop then start, and the timer task in this
 * package calls isItemServiceRunning followed by startItemService.
 */
package com.huawei.tool.common.itemsevice;

import com.huawei.tool.common.ProcessExecuter;
import com.huawei.tool.exception.ServiceRunTimeExecption;
import com.huawei.tool.utils.SystemUtil;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemServiceManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(ItemServiceManager.class);

    /**
     * Exit code of the status script that means the service is running. It equals EXECUTE_SUCCESS
     * but is kept apart because it answers a different question.
     */
    private static final int RUNNING = 0;

    private static final int EXECUTE_SUCCESS = 0;

    private ItemServiceManager() {
    }

    /**
     * 启动网规服务接口
     *
     * @return true or false
     */
    public static boolean startItemService() {
        LOGGER.warn("begin to start itemService");
        // An IOException, or any other Exception raised while locating or running the script, is
        // logged and turned into false, so callers get a boolean rather than that exception.
        try {
            if (SystemUtil.isWindows()) {
                String startBatPath = SystemUtil.getItemServiceBinPath() + "\\start.bat";
                // The file check comes first, so a missing script returns false without spawning
                // cmd.
                if (SystemUtil.isFile(startBatPath)) {
                    String[] cmd = {"cmd", "/c", startBatPath};
                    return EXECUTE_SUCCESS == ProcessExecuter.executeProcessReturn(cmd, "start FusionCareItemService");
                } else {
                    LOGGER.error("startBatPath is not file");
                    return false;
                }
            } else if (SystemUtil.isLinux()) {
                String startShellPath = SystemUtil.getItemServiceBinPath() + "/itemservicemgr";
                if (SystemUtil.isFile(startShellPath)) {
                    // sh -c receives one command string, the path plus " start ", which the shell
                    // splits into the script and its argument.
                    String[] cmd = {"sh", "-c", startShellPath + " start "};
                    return EXECUTE_SUCCESS == ProcessExecuter.executeProcessReturn(cmd, "start FusionCareItemService");
                } else {
                    LOGGER.error("startShellPath is not file");
                    return false;
                }
            } else {
                throw new ServiceRunTimeExecption("unkown system");
            }
        } catch (IOException e) {
            LOGGER.error("get ItemService bin path error");
            return false;
        } catch (Exception e) {
            LOGGER.error("start ItemService error");
            return false;
        } finally {
            LOGGER.warn("end to start itemService");
        }
    }

    /**
     * 停止网规服务接口
     *
     * @return true or false
     */
    public static boolean stopItemService() {
        LOGGER.warn("begin to stop itemService");
        try {
            if (SystemUtil.isWindows()) {
                String stopBatPath = SystemUtil.getItemServiceBinPath() + "\\stop.bat";
                if (SystemUtil.isFile(stopBatPath)) {
                    String[] cmd = {"cmd", "/c", stopBatPath};
                    return EXECUTE_SUCCESS == ProcessExecuter.executeProcessReturn(cmd, "stop FusionCareItemService");
                } else {
                    LOGGER.error("stopBatPath is not file");
                    return false;
                }
            } else if (SystemUtil.isLinux()) {
                // Linux stops the service with the same itemservicemgr script used for starting,
                // only with the stop argument.
                String stopShellPath = SystemUtil.getItemServiceBinPath() + "/itemservicemgr";
                if (SystemUtil.isFile(stopShellPath)) {
                    String[] cmd = {"sh", "-c", stopShellPath + " stop "};
                    return EXECUTE_SUCCESS == ProcessExecuter.executeProcessReturn(cmd, "stop FusionCareItemService");
                } else {
                    LOGGER.error("stopShellPath is not file");
                    return false;
                }
            } else {
                throw new ServiceRunTimeExecption("unkown system");
            }
        } catch (IOException e) {
            LOGGER.error("get ItemService shell path error");
            return false;
        } catch (Exception e) {
            LOGGER.error("stop ItemService error");
            return false;
        } finally {
            LOGGER.warn("end to stop itemService");
        }
    }

    /**
     * 重启网规服务接口
     *
     * @return true or false
     */
    public static boolean restartItemService() {
        LOGGER.warn("begin to restart itemService");
        boolean restartFlag = false;
        // Start is attempted only after a successful stop; if stop returns false, the method
        // returns false without trying to start.
        if (stopItemService()) {
            restartFlag = startItemService();
        }
        LOGGER.warn("end to restart itemService");
        return restartFlag;
    }

    /**
     * 查询网规服务是否启动
     *
     * @return true or false
     */
    public static boolean isItemServiceRunning() {
        LOGGER.warn("start to status itemService");
        try {
            if (SystemUtil.isWindows()) {
                // Only Windows has a status script; an exit code other than RUNNING reports the
                // service as stopped.
                String statusBatPath = SystemUtil.getItemServiceBinPath() + "\\status.bat";
                if (SystemUtil.isFile(statusBatPath)) {
                    String[] cmd = {"cmd", "/c", statusBatPath};
                    int exitValue = ProcessExecuter.executeProcessReturn(cmd, "status FusionCareItemService");
                    return exitValue == RUNNING;
                } else {
                    LOGGER.error("statusBatPath is not file");
                }
            } else if (SystemUtil.isLinux()) {
                // No check runs here, and control falls through to return false, so the timer task
                // treats the service as stopped and calls startItemService on each run.
                LOGGER.warn("linux, do nothing");
            } else {
                // Unlike start and stop, this method has no general Exception handler, so this
                // exception reaches the caller; WakeUpItemServiceTimerImpl catches it.
                throw new ServiceRunTimeExecption("unkown system");
            }
        } catch (IOException e) {
            LOGGER.error("get ItemService bin path error");
            return false;
        } finally {
            LOGGER.warn("end to status itemService");
        }
        // Reached when the Windows status script is missing, or on Linux.
        return false;
    }
}
