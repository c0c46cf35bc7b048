/*
 * Runs a remote pre-check on a node over SSH and turns its XML report into an HcInitialResult.
 * preCheck first copies the check scripts by SFTP into a pre directory under the login user's home
 * (tranFile). It then opens a shell, switches user through RemoteInspector.changeUser, changes
 * into that directory and runs preinspect_remote.py until the closing device tag appears.
 * getHcInitialResult reads the report: judge 0 gives result 0, while another judge value, a parse
 * failure or a missing end tag gives result 2 with Chinese and English texts. Every return path
 * disconnects the node, and those after the script has run also delete the remote directory.
 */
package com.huawei.fusioncare;

import com.huawei.fusioncare.sshclient.SshManager;
import com.huawei.fusioncare.utils.ResultParseUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SftpUtil;
import com.huawei.tool.common.UcErrorMessageUtil;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.utils.ProperitesUtil;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelShell;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class FspPreCheck {
    private static final Logger LOGGER = Logger.getLogger(FspPreCheck.class);

    /**
     * Message keys, looked up through UcErrorMessageUtil to get the Chinese and English error
     * texts.
     */
    private static final String PRECHECK_TIMED_OUT = "PRECHECK_TIMED_OUT";
    private static final String PRECHECK_RESULT_PARSING_FAILED = "PRECHECK_RESULT_PARSING_FAILED";
    private static final String FAILED_TO_SWITCH_DIRECTORIES = "FAILED_TO_SWITCH_DIRECTORIES";
    private static final String NODE_CONNECTION_FAILED = "NODE_CONNECTION_FAILED";

    public static HcInitialResult preCheck(HcNodeInfo node) {
        // Any existing session for this node is disconnected before the transfer starts.
        SshManager.disconnect(node);
        LOGGER.error("start pre check fsp node :" + node.getNodeIp());
        // The scripts must be on the node before the shell can run them; a failed SFTP channel is
        // reported as a connection failure with empty course text.
        if (!tranFile(node)) {
            LOGGER.error("transFile to remote node failed.");
            SshManager.disconnect(node);
            return createErrorResult(UcErrorMessageUtil.getUcErrotZh(NODE_CONNECTION_FAILED),
                UcErrorMessageUtil.getUcErrotEn(NODE_CONNECTION_FAILED), "");
        }
        OutputStream outstream = null;
        ChannelShell channelExec = null;
        InputStream instream = null;
        try {
            LOGGER.error("start connect node shell " + node.getNodeIp());
            channelExec = SshManager.getSshShell(node);
            if (channelExec == null) {
                LOGGER.error("connect to node error " + node.getNodeIp());
                SshManager.disconnect(node);
                return createErrorResult(UcErrorMessageUtil.getUcErrotZh(NODE_CONNECTION_FAILED),
                    UcErrorMessageUtil.getUcErrotEn(NODE_CONNECTION_FAILED), "");
            }
            instream = channelExec.getInputStream();
            outstream = channelExec.getOutputStream();
            LOGGER.error("connect Node success." + node.getNodeIp());
        } catch (IOException e) {
            LOGGER.error(e);
            SshManager.disconnect(node);
            return createErrorResult(UcErrorMessageUtil.getUcErrotZh(NODE_CONNECTION_FAILED),
                UcErrorMessageUtil.getUcErrotEn(NODE_CONNECTION_FAILED), "");
        }
        // Order matters: user switch first, then cd into the pre directory, then the script is run
        // from there by its relative name.
        if (!RemoteInspector.changeUser(node, outstream, instream)) {
            SshManager.disconnect(node);
            return createErrorResult(UcErrorMessageUtil.getUcErrotZh(NODE_CONNECTION_FAILED),
                UcErrorMessageUtil.getUcErrotEn(NODE_CONNECTION_FAILED), "");
        }
        if (!changeDir(node, outstream, instream)) {
            SshManager.disconnect(node);
            return createErrorResult(UcErrorMessageUtil.getUcErrotZh(FAILED_TO_SWITCH_DIRECTORIES),
                UcErrorMessageUtil.getUcErrotEn(FAILED_TO_SWITCH_DIRECTORIES), "");
        }
        // Local paths are derived from the product name; the properties map holds message texts
        // keyed by product name plus en or zh, used below to describe a failed check.
        String productName = ScriptUtil.getProduceName(node.getProductInfoId());
        String basePath = ScriptUtil.getPath(productName);
        String shPath = basePath + File.separator + "sh";
        String resPath = basePath + File.separator + "res";
        Map<String, Properties> propertiesMap = ProperitesUtil.getInstance(productName, resPath);
        // The stream is cleared before the command so that earlier shell output is not searched
        // for the report.
        SshManager.clearStream(instream);
        LOGGER.error("start execute preinspect script python preinspect_remote.py");
        // </device> is passed as the end marker and 60 as the wait limit; output without that
        // marker is handled below as a timeout or failure.
        String output = SshManager.exeCmd("python preinspect_remote.py", "</device>", 60, outstream, instream, null);
        return getHcInitialResult(node, outstream, instream, productName, shPath, propertiesMap, output);
    }

    private static HcInitialResult getHcInitialResult(HcNodeInfo node, OutputStream outstream, InputStream instream, String productName, String shPath, Map<String, Properties> propertiesMap, String output) {
        String actualOutput = output;
        if (actualOutput.contains("</device>")) {
            // The report is cut from the XML declaration through the closing tag, where 9 is the
            // length of </device>: for output "log<?xml?><device>x</device>$" only
            // "<?xml?><device>x</device>" is kept.
            actualOutput = actualOutput.substring(actualOutput.indexOf("<?xml"),
                actualOutput.indexOf("</device>") + 9);
            Element cmditem = ResultParseUtil.getResElement(actualOutput);
            if (cmditem == null) {
                LOGGER.error("pre inspect DocumentException");
                RemoteInspector.postInspect(false, outstream, instream, shPath);
                releaseRes(node, outstream, instream);
                return createErrorResult(UcErrorMessageUtil.getUcErrotZh(PRECHECK_RESULT_PARSING_FAILED),
                    UcErrorMessageUtil.getUcErrotEn(PRECHECK_RESULT_PARSING_FAILED),
                    actualOutput);
            }
            // The judge value of the first item element decides the outcome: "0" passes and any
            // other text fails.
            Element itemE = cmditem.element("item");
            Element judge = itemE.element("judge");
            if (!"0".equals(judge.getStringValue())) {
                LOGGER.error("preinspect  failed.");
                Element commonvalue = itemE.element("commonvalue");
                // The commonvalue text becomes the course of the failure, and the localized
                // details come from the en and zh property sets.
                String origin = commonvalue.getStringValue();
                String detailsEn = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "en"));
                String detailsZh = ResultParseUtil.getRes(cmditem, propertiesMap.get(productName + "zh"));
                RemoteInspector.postInspect(false, outstream, instream, shPath);
                releaseRes(node, outstream, instream);
                return createErrorResult(detailsZh, detailsEn, origin);
            }
            // Success sets only result code 0 and, unlike the failure paths, does not call
            // RemoteInspector.postInspect before cleanup.
            HcInitialResult hcInitialResult = new HcInitialResult();
            hcInitialResult.setIntResult(0);
            releaseRes(node, outstream, instream);
            return hcInitialResult;
        }
        LOGGER.error("pre inspect time out or failed.");
        RemoteInspector.postInspect(false, outstream, instream, shPath);
        releaseRes(node, outstream, instream);
        return createErrorResult(UcErrorMessageUtil.getUcErrotZh(PRECHECK_TIMED_OUT),
            UcErrorMessageUtil.getUcErrotEn(PRECHECK_TIMED_OUT),
            actualOutput);
    }

    private static void releaseRes(HcNodeInfo node, OutputStream outstream, InputStream instream) {
        // Deletes the uploaded pre directory under the login user's home, waiting for "#" with a
        // limit of 150, then closes both streams and disconnects.
        String dst = "/home/" + node.getLoginUser() + "/pre";
        SshManager.exeCmd("rm -rf " + quoteShellArg(dst), "#", 150, outstream, instream, "");
        SftpUtil.closeStream(instream, outstream);
        SshManager.disconnect(node);
    }

    private static String quoteShellArg(String arg) {
        // Wraps the argument in single quotes and rewrites each embedded quote as '\'' (close,
        // escaped quote, reopen), so /home/o'neil/pre becomes '/home/o'\''neil/pre' and reaches
        // the shell as one literal word.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    private static HcInitialResult createErrorResult(String chrs, String ens, String curs) {
        HcInitialResult hcInitialResult = new HcInitialResult();
        // Result code 2 marks a failed pre-check; curs fills the course field with the report
        // text, the commonvalue text or an empty string.
        hcInitialResult.setIntResult(2);
        hcInitialResult.setContentEnglishStr(ens);
        hcInitialResult.setContentChineseStr(chrs);
        hcInitialResult.setCourse(curs);
        return hcInitialResult;
    }

    private static boolean tranFile(HcNodeInfo node) {
        ChannelSftp channelSftp = null;
        LOGGER.error("start trans file to " + node.getNodeIp());
        String env = ScriptUtil.getProduceName(node.getProductInfoId());
        // Only a missing SFTP channel fails the transfer; missing local scripts or a missing util
        // directory are skipped, and the method still returns true.
        channelSftp = SshManager.getSshSftp(node);
        if (channelSftp == null) {
            return false;
        }
        // Same remote path as in changeDir and releaseRes; the three must agree.
        String dst = "/home/" + node.getLoginUser() + "/pre";
        com.huawei.fusioncare.sshclient.SftpUtil.mkdir(channelSftp, dst);
        String path = ScriptUtil.getPath(env) + File.separator + "sh";
        String preFile = path + File.separator + "preinspect_remote.py";
        if (com.huawei.fusioncare.sshclient.SftpUtil.checkFileExist(preFile)) {
            com.huawei.fusioncare.sshclient.SftpUtil.transFile(channelSftp, preFile, dst + "/" + "preinspect_remote.py");
        }
        String postFile = path + File.separator + "postinspect_remote.py";
        if (com.huawei.fusioncare.sshclient.SftpUtil.checkFileExist(postFile)) {
            com.huawei.fusioncare.sshclient.SftpUtil.transFile(channelSftp, postFile, dst + "/" + "postinspect_remote.py");
        }
        File util = new File(path + File.separator + "util");
        if (util.exists()) {
            com.huawei.fusioncare.sshclient.SftpUtil.copyDir2Remote(dst, util, channelSftp);
        }
        return true;
    }

    /**
     * Sends cd with a carriage return over the interactive shell. It cannot see whether cd
     * succeeded, so it returns true whenever the write works and false only on an encoding or I/O
     * error.
     */
    public static boolean changeDir(HcNodeInfo node, OutputStream outstream, InputStream instream) {
        try {
            String dst = "/home/" + node.getLoginUser() + "/pre";
            LOGGER.error("start change " + node.getNodeIp() + " dir to " + dst);
            outstream.write(("cd " + quoteShellArg(dst) + "\r").getBytes("UTF-8"));
            outstream.flush();
            RemoteInspector.waitAndClearStream(instream);
            return true;
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("UnsupportedEncodingException ", e);
        } catch (IOException e) {
            LOGGER.error("IOException ", e);
        }
        return false;
    }
}
