/*
 * Assembles an SshConnectInfo from a join-info source, which supplies host and port, and a
 * password-info source, which supplies the user name. Each round calls getInfo on both sources,
 * abandons the round when the join lookup reports no success, and otherwise fills user, host,
 * port, paths, directory name and type. Any exception in a round is logged and followed by a
 * ten-minute sleep before the next round, so getSftpConnectInfo blocks until one round completes.
 */
package com.huawei.sftppush.factory;

import com.huawei.sftppush.initinfo.GetJoinInfo;
import com.huawei.sftppush.initinfo.GetPasswordInfo;
import com.huawei.sftppush.initinfo.Tools;
import com.huawei.sftppush.model.ChannelException;
import com.huawei.sftppush.model.SshConnectInfo;
import com.huawei.tool.common.encrypt.AES128;

import java.util.Optional;

import lombok.Builder;

import org.apache.log4j.Logger;

/**
 * send command and create SshConnectInfo bean
 *
 */
@Builder
public class SftpConnectInfoFactory {
    private static final Logger LOGGER = Logger.getLogger(SftpConnectInfoFactory.class);
    private GetJoinInfo getJoinInfo;
    private GetPasswordInfo getPasswordInfo;
    private String destPath;
    private boolean isUserNameDencry;
    private String type;

    /**
     * get sftpConnectInfo info
     *
     * @return SshConnectInfo
     */
    public SshConnectInfo getSftpConnectInfo() {
        boolean isError = true;
        SshConnectInfo sshConnectInfo = new SshConnectInfo();
        // There is no attempt limit; isError becomes false only after every setter in the round
        // has run.
        while (isError) {
            try {
                getJoinInfo.getInfo();
                getPasswordInfo.getInfo();
                if (!getJoinInfo.isSuccess()) {
                    throw new ChannelException("can`t Establish");
                }
                setUserName(sshConnectInfo);
                // A null ip leaves the host unset rather than overwriting it.
                Optional.ofNullable(getJoinInfo.getIp()).ifPresent(sshConnectInfo::setHostIp);
                Optional.of(getJoinInfo.getPort()).ifPresent(sshConnectInfo::setConnectPort);
                sshConnectInfo.setTargetFileRootPath(destPath);
                sshConnectInfo.setDirName("FusionCare_Inspect_All");
                sshConnectInfo.setSourceFileRootPath(Tools.getSrcFilePath());
                sshConnectInfo.setType(type);
                isError = false;
            } catch (Exception ex) {
                LOGGER.error("get info error!");
                Tools.sleepMinutes(10);
            }
        }
        return sshConnectInfo;
    }

    private void setUserName(SshConnectInfo sshConnectInfo) {
        Optional.ofNullable(getPasswordInfo.getUserName()).ifPresent(username -> {
            sshConnectInfo.setConnectUser(username);
            // When the flag is set, the raw value stored just above is replaced with its
            // AES128-decrypted form.
            if (isUserNameDencry) {
                sshConnectInfo.setConnectUser(AES128.dencrytorAesNew(username));
            }
        });
    }
}
