/*
 * Pushes a FusionCare package set to a remote host over SSH and SFTP and runs its deploy script
 * there. preOperate takes connection details from sshConnectInfoMgr and opens sshSession.
 * pushOperate opens a root shell on that session, reads the host's version file, and chooses
 * between doing nothing, upgrading and rolling back. postOperate closes the shell and the session.
 * The calls must run in that order, since pushOperate uses the session and credentials set by
 * preOperate and leaves the shell open for postOperate to close.
 */
package com.huawei.sftppush.model;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.fusioncare.init.InitUtil;
import com.huawei.fusioncare.sshclient.SshConnection;
import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.sftppush.DeliveryFile;
import com.huawei.sftppush.factory.FusionCareSessionChannel;
import com.huawei.sftppush.factory.SshConnectInfoMgr;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.ftp.FtpsServer;
import com.huawei.tool.exception.RestException;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Builder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FusionCarePackagePushOperate implements PushOperate {
    private static final Logger LOGGER = LoggerFactory.getLogger(FusionCarePackagePushOperate.class);

    /**
     * Version file read on the host when fusionCareFolder is empty.
     */
    private static final String DEFAULT_VERSION_FULL_PATH = "/opt/ServiceTool/FusionCare/version";

    /**
     * Text searched for in command output to tell that cat or cd hit a missing path.
     */
    private static final String FAIL_FLAG = "No such file or directory";

    private static final String SSH_CMD_END_STRING = "#";

    private static final String ENTER_STRING = "\r\n";

    private static final int TIME_OUT_SECOND_60 = 60;

    /**
     * Local paths of the packages to upload, sent in iteration order; only each file's bare name
     * is used on the host.
     */
    private DistinctConcurrentList<String> packagesCache;

    private FusionCareSessionChannel sessionChannel;

    private SshConnectInfo sshConnectInfo;

    private SshConnectInfoMgr sshConnectInfoMgr;

    private SshConnection sshConnection;

    private Session sshSession;

    /**
     * Overwritten by compareVersion with the local version, which the upgrade command then carries
     * as its third argument.
     */
    private String version;

    /**
     * Joined directly to "version" with no separator added, so it must end with one: "/opt/fc/"
     * gives "/opt/fc/version".
     */
    private String fusionCareFolder;


    @Override
    public boolean preOperate() {
        if (sshConnectInfoMgr == null || sessionChannel == null) {
            LOGGER.error("sshConnectInfoMgr or sessionChannel is null.");
            return false;
        }

        // The info from the manager replaces any sshConnectInfo given to the builder.
        sshConnectInfo = sshConnectInfoMgr.getSshConnectInfo();
        if (!sshConnectInfo.isAvailable()) {
            LOGGER.error("sshConnectInfo is not available.");
            // Both passwords are blanked before each false return, as postOperate also does after
            // a run.
            sshConnectInfo.setConnectPassword("");
            sshConnectInfo.setRootPwd("");
            return false;
        }

        boolean isSessionOK = true;

        try {
            // If one of the exceptions below is thrown, sshSession keeps its earlier value, and
            // the null check after the catches only flags it when that value was null.
            sshSession = sessionChannel.getSession(sshConnectInfo);
        } catch (InterruptedException exception) {
            LOGGER.error("InterruptedException:", exception);
            isSessionOK = false;
        } catch (UnsupportedEncodingException exception) {
            LOGGER.error("UnsupportedEncodingException:", exception);
            isSessionOK = false;
        } catch (JsonProcessingException exception) {
            LOGGER.error("JsonProcessingException:", exception);
            isSessionOK = false;
        }

        if (sshSession == null) {
            LOGGER.error("sshSession is null.");
            isSessionOK = false;
        }

        if (!isSessionOK) {
            sshConnectInfo.setConnectPassword("");
            sshConnectInfo.setRootPwd("");
        }

        // This returns false when the session could not be opened, and the passwords are blanked.
        return isSessionOK;
    }

    /**
     * Opens a shell channel on sshSession, switches to root with sudo su, then cats the version
     * file. A failed shell or su gives NONE, so nothing is pushed. A missing version file gives
     * UPGRADE, and otherwise compareVersion decides from the cat output. The shell stays open in
     * sshConnection for the deploy commands in pushOperate.
     */
    private DeployType isNeedUpdate() {
        try {
            sshConnection = new SshConnection(SshManager.getChannelShell(sshSession));
        } catch (JSchException exception) {
            LOGGER.error("JSchException:", exception);
            return DeployType.NONE;
        } catch (Exception exception) {
            LOGGER.error("Exception:", exception);
            return DeployType.NONE;
        }
        LOGGER.info("start change to root.");
        // An empty reply from su means success; any other text is taken as failure.
        String re = sshConnection.su("sudo su", sshConnectInfo.getRootPwd());
        if (!re.equals("")) {
            LOGGER.error("change root fail.");
            return DeployType.NONE;
        }

        LOGGER.info("start get host version.");
        String versionPath = DEFAULT_VERSION_FULL_PATH;
        if (StringUtils.isNotEmpty(fusionCareFolder)) {
            versionPath = fusionCareFolder + "version";
        }
        // Runs with "#" as the end marker and a 60-second limit.
        re = sshConnection.exeCmd("cat " + versionPath, SSH_CMD_END_STRING, TIME_OUT_SECOND_60);
        if (re.contains(FAIL_FLAG)) {
            return DeployType.UPGRADE;
        }

        return compareVersion(re, versionPath);
    }

    /**
     * Compares versions as plain strings with compareTo, not numerically: local "V1R2C00SPC200"
     * against host "V1R2C00SPC100" first differs at 2 versus 1, so the result is positive and
     * UPGRADE. An empty host version gives UPGRADE before the local one is looked at, and an empty
     * local version gives NONE.
     */
    private DeployType compareVersion(String re, String versionPath) {
        String fusionCareVersionOfHost = getHostFusionCareVersion(re);

        version = InitUtil.readFusionCareVersion(versionPath);
        LOGGER.info("local version:{}, host version:{}.", version, fusionCareVersionOfHost);

        if (StringUtils.isEmpty(fusionCareVersionOfHost)) {
            LOGGER.info("host version is null, upgrade it.");
            return DeployType.UPGRADE;
        }

        if (StringUtils.isNotEmpty(version)) {
            int cmResult = version.compareTo(fusionCareVersionOfHost);
            if (cmResult > 0) {
                return DeployType.UPGRADE;
            }

            if (cmResult == 0) {
                LOGGER.info("version is same.");
                return DeployType.NONE;
            }

            // host version is newer, unless it only extends the local version string
            if (fusionCareVersionOfHost.contains(version)) {
                LOGGER.info("main version upgrade.");
                return DeployType.UPGRADE;
            }

            // Here the host string sorts later and does not contain the local one, e.g. local
            // "V1R1C00SPC100" and host "V1R2C00SPC100", so the deploy script is run with rollback.
            return DeployType.ROLL_BACK;
        } else {
            LOGGER.warn("local version is empty, pls check.");
        }

        return DeployType.NONE;
    }

    /**
     * Splits the cat output on CRLF and returns the first whole line in which the V…R…C…SPC…
     * pattern occurs, not just the matched part. A line "FusionCare V1R1C00SPC100" is therefore
     * returned as it is and compared whole. No matching line gives an empty string, which
     * compareVersion treats as needing an upgrade.
     */
    private String getHostFusionCareVersion(String response) {
        String[] responseArray = response.split(ENTER_STRING);

        final String fusionCareVersionFlag = "V\\d+R\\d+C\\d+SPC\\d+";
        Pattern pattern = Pattern.compile(fusionCareVersionFlag);
        for (int i = 0; i < responseArray.length; ++i) {
            Matcher matcher = pattern.matcher(responseArray[i]);
            if (matcher.find()) {
                return responseArray[i];
            }
        }

        LOGGER.warn("getHostFusionCareVersion fail, response:{}.", response);
        return "";
    }

    /**
     * Only UPGRADE uploads packagesCache; ROLL_BACK skips the upload but still moves the files and
     * runs the script with rollback. After the deploy and the status check, the pushed files are
     * removed from the host. Every path returns true, so the outcome shows only in the logs.
     */
    @Override
    public boolean pushOperate() {
        DeployType deployType = isNeedUpdate();
        LOGGER.info("deployType is {}.", deployType.name());
        if (deployType == DeployType.NONE) {
            LOGGER.info("pls check no need push fusionCare package.");
            return true;
        }

        // The SFTP channel is opened on the same session as the root shell.
        ChannelSftp channelSftp = (ChannelSftp) sessionChannel.getChannel(sshSession, "sftp");
        if (channelSftp == null) {
            LOGGER.error("channelSftp is null.");
            return true;
        }

        boolean pushResult = true;
        // pushResult stays true for ROLL_BACK, so the deploy steps below still run.
        if (deployType == DeployType.UPGRADE) {
            pushResult = pushPackages(channelSftp);
        }
        if (pushResult) {
            movePackage2FusionCareDir();
            sshConnection.exeCmd("cd /home/fusioncare/", SSH_CMD_END_STRING, TIME_OUT_SECOND_60);
            LOGGER.info("push package successfully, start deploy...");

            String re = sshConnection.exeCmd("cd /home/fusioncare/", SSH_CMD_END_STRING, TIME_OUT_SECOND_60);
            if (re.contains(FAIL_FLAG)) {
                LOGGER.error("change dir:{} fail.", "/home/fusioncare/");
                return true;
            }

            String shellCmd = "sh itemservice_deploy.sh";
            // For upgrade the arguments are host IP, FTPS server IP and local version, in that
            // order. The connect password is piped in single quotes, and each ' inside it becomes
            // '\'' so the shell closes, escapes and reopens the quote: a'b is sent as 'a'\''b'.
            if (deployType == DeployType.UPGRADE) {
                String upgradeCmd = " upgrade %s %s %s";
                shellCmd += String.format(Locale.ENGLISH, upgradeCmd,
                        sshConnectInfo.getHostIp(), FtpsServer.getInstance().getServerIp(), version);
                // the deploy script reads the connect password from stdin
                shellCmd = "echo '" + StringUtils.replace(sshConnectInfo.getConnectPassword(), "'", "'\\''")
                        + "' |" + shellCmd;
            } else {
                shellCmd += " rollback";
            }
            // The deploy script gets "]#" as end marker and 600 seconds, ten times the limit used
            // for the other commands.
            re = sshConnection.exeCmd(shellCmd, "]#", 600);
            // This drops the echoed command line. If the output has no CRLF, the whole output is
            // kept.
            re = re.substring(Math.max(re.indexOf(ENTER_STRING), 0));
            LOGGER.info("host:{}, deploy logs:{}.", LogUtil.hostAnonymize(sshConnectInfo.getHostIp()), re);

            // The check_status output is only logged; it does not change the return value.
            shellCmd = "sh itemservice_deploy.sh check_status";
            re = sshConnection.exeCmd(shellCmd, "]#", TIME_OUT_SECOND_60);
            re = re.substring(Math.max(re.indexOf(ENTER_STRING), 0));
            LOGGER.info("host:{}, deploy result:{}.", LogUtil.hostAnonymize(sshConnectInfo.getHostIp()), re);
        } else {
            LOGGER.error("push fusionCare Package fail.");
        }

        // Runs after both success and failure. The rm uses relative names, which resolve against
        // the shell's current directory; after a successful push that is /home/fusioncare/.
        delPushedPackageOfHost();

        return true;
    }

    private void movePackage2FusionCareDir() {
        LOGGER.info("push package successfully, mv 2 fusioncare dir...");
        // Moves both files from /home/sopuser/ into /home/fusioncare/; -f overwrites existing
        // copies without a prompt.
        String mvCmd = "mv -f /home/sopuser/FusionCare.tar.gz /home/fusioncare/";
        sshConnection.exeCmd(mvCmd, SSH_CMD_END_STRING, TIME_OUT_SECOND_60);
        mvCmd = "mv -f /home/sopuser/itemservice_deploy.sh /home/fusioncare/";
        sshConnection.exeCmd(mvCmd, SSH_CMD_END_STRING, TIME_OUT_SECOND_60);
    }

    private void delPushedPackageOfHost() {
        String shellCmd = "rm -rf itemservice_deploy.sh FusionCare.tar.gz";
        String re = sshConnection.exeCmd(shellCmd, "]#", TIME_OUT_SECOND_60);
        re = re.substring(Math.max(re.indexOf(ENTER_STRING), 0));
        LOGGER.info("host:{}, del result:{}.", LogUtil.hostAnonymize(sshConnectInfo.getHostIp()), re);
    }

    /**
     * Uploads each cached file under its bare name and stops at the first file that still fails
     * after its retries. The SFTP channel is disconnected here whether or not every file went up,
     * so it cannot be reused afterwards.
     */
    private boolean pushPackages(ChannelSftp channelSftp) {
        boolean pushResult = true;
        for (String localPackagesFile : packagesCache) {
            LOGGER.info("start push file:{}.", localPackagesFile);

            String fileName = new File(localPackagesFile).getName();
            pushResult = pushPackage(channelSftp, localPackagesFile, fileName);
            if (!pushResult) {
                LOGGER.error("push package fail, stop remaining package.");
                break;
            }
        }

        if (channelSftp != null) {
            channelSftp.disconnect();
        }

        return pushResult;
    }

    private boolean pushPackage(ChannelSftp channelSftp, String localPackagesFile, String fileName) {
        boolean pushOneResult = false;

        int retryCount = 3;
        // Up to three attempts, with a one-second pause after each failed one, the last included.
        // An interrupt during the pause is logged and the loop goes on.
        for (int i = 0; i < retryCount; ++i) {
            pushOneResult = pushPackageFun(channelSftp, localPackagesFile, fileName);
            if (pushOneResult) {
                LOGGER.info("push file:{} successfully.", localPackagesFile);
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException exception) {
                LOGGER.info("InterruptedException:", exception);
            }
        }

        if (!pushOneResult) {
            LOGGER.info("push file:{} failed.", localPackagesFile);
        }

        return pushOneResult;
    }

    /**
     * Turns a false result or any exception from DeliveryFile.delivery into false, so that
     * pushPackage can retry.
     */
    private boolean pushPackageFun(ChannelSftp channelSftp, String localPackagesFile, String fileName) {
        boolean pushOneResult;

        try {
            pushOneResult = DeliveryFile.delivery(channelSftp, sshConnectInfo,
                    localPackagesFile, fileName);
            if (pushOneResult) {
                return true;
            }
            LOGGER.error("push file:{} fail.", localPackagesFile);
        } catch (SftpException exception) {
            LOGGER.error("SftpException:", exception);
        } catch (RestException exception) {
            LOGGER.error("RestException:", exception);
        } catch (Exception exception) {
            LOGGER.error("Exception:", exception);
        }

        return false;
    }

    /**
     * Closes the root shell, then the session if it is still connected, and blanks both passwords.
     */
    @Override
    public boolean postOperate() {
        if (sshConnection != null) {
            sshConnection.disconnect();
        }

        if (sshSession != null && sshSession.isConnected()) {
            sshSession.disconnect();
        }

        sshConnectInfo.setConnectPassword("");
        sshConnectInfo.setRootPwd("");

        return true;
    }

    /**
     * Lombok generates the builder from this package-private constructor. Each argument is stored
     * as given, and preOperate later replaces sshConnectInfo and sshSession.
     */
    @Builder
    FusionCarePackagePushOperate(DistinctConcurrentList<String> packagesCache,
                                 FusionCareSessionChannel sessionChannel,
                                 SshConnectInfo sshConnectInfo,
                                 SshConnectInfoMgr sshConnectInfoMgr,
                                 SshConnection sshConnection,
                                 Session sshSession,
                                 String version,
                                 String fusionCareFolder) {
        this.packagesCache = packagesCache;
        this.sessionChannel = sessionChannel;
        this.sshConnectInfo = sshConnectInfo;
        this.sshConnectInfoMgr = sshConnectInfoMgr;
        this.sshConnection = sshConnection;
        this.sshSession = sshSession;
        this.version = version;
        this.fusionCareFolder = fusionCareFolder;
    }
}
