/*
 * Converts remote file permissions between the `ls`-style mode strings a shell prints, binary
 * groups such as "101" and a numeric chmod value. It also prepares upload targets over an SSH
 * connection and quotes paths for remote shell commands. `getFilePermDetail` takes the command
 * output, finds the mode token and hands it to `getCurpathRightDetail`, which turns it into
 * three-character groups. The two `convertRightToInt` overloads turn those groups into an
 * octal-style number. `getUploadAuthPath` reads a directory's permissions, creating the directory
 * first when it is missing. `quotePath` builds the argument for `mkdir`.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.connection.SshConnection;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sftp连接工具
 */
public class SftpUtils {
    /**
     * 读写执行权限组合
     */
    public static final String FULL_PERM = "111";
    
    /**
     * 无效的权限值
     */
    public static final int INVALID_PERM = -1;
    
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SftpUtils.class);
    
    /**
     * 创建文件命令
     */
    private static final String MKDIR_CMDS = "mkdir -p ";
    
    /**
     * 将权限组合转成int值
     * @param rightInfo
     *            权限组合，如111
     * @return 非法返回-1 合法正常返回
     */
    public static int convertRightToInt(String rightInfo) {
        
        // A null string or one shorter than three characters makes charAt throw, and the catch
        // below then returns -1.
        try {
            int result = 0;
            
            // 权限值只有三位3x3
            for (int i = 0; i < 3; i++) {
                // Positions are weighted 4, 2 and 1, so "101" gives 4+0+1=5; characters after the
                // third are ignored.
                int value = rightInfo.charAt(i) - '0';
                
                // 取2进制,2的(2-i)次方
                result += value * Math.pow(2, 2 - i);
            }
            
            return result;
        } catch (Exception e) {
            LOGGER.error("convert error" + rightInfo, e);
        }
        
        return INVALID_PERM;
    }
    
    /**
     * 将目标权限（ 000, 000, 000, 000）转换为数值
     * @param rightInfos
     * @return
     */
    public static int convertRightToInt(String[] rightInfos) {
        if (null == rightInfos) {
            return INVALID_PERM;
        }
        
        StringBuffer resultSb = new StringBuffer();
        
        // 每组权限转换后依次拼接成数字
        for (int i = 0; i < rightInfos.length; i++) {
            
            // Each group adds one decimal digit, so {"111","101","100"} becomes "754" and returns
            // 754.
            int result = convertRightToInt(rightInfos[i]);
            
            if (result == INVALID_PERM) {
                // A single bad group makes the whole result -1.
                return result;
            }
            resultSb.append(result);
        }
        
        // An empty array leaves the buffer empty, so the result is -1.
        if (resultSb.length() > 0) {
            return Integer.parseInt(resultSb.toString());
        }
        
        return INVALID_PERM;
    }
    
    /**
     * 根据外网文件路径获取权限
     * @param originalConnection
     *            连接
     * @param serverFilePath
     *            外网文件路径
     * @return array[] chmodFile, right 相对路径serverFilePath:/home/aaaa
     */
    public static String[] getUploadAuthPath(SshConnection originalConnection,
            String serverFilePath) {
        // Only connections whose device key is registered in the ruser map are handled; any other
        // connection gets an empty array.
        if ((null != originalConnection) && null != originalConnection.getdNode()
                && (SshConnectionManager.getRuserMap()
                        .containsKey(originalConnection.getdNode().getDevKey()))) {
            try {
                // 路径为文件时取其父目录
                String chmodFile = serverFilePath;
                // Any path containing a dot is treated as a file, and its parent directory is used
                // instead.
                if (chmodFile.contains(".")) {
                    chmodFile = new File(serverFilePath).getParent().replace("\\", "/");
                }
                // 获取路径权限，路径不存在时先创建
                String right = originalConnection.getCurpathRight(chmodFile);
                // `mkdir -p` also creates missing parent directories, and the permissions are then
                // read again from the new path.
                if (right.contains("No such file or directory")) {
                    originalConnection.execCmd(MKDIR_CMDS + quotePath(chmodFile));
                    right = originalConnection.getCurpathRight(chmodFile);
                }
                return new String[] {chmodFile.replace("\\", "/"), right};
            } catch (Exception e) {
                LOGGER.error("auth file permError", e);
            }
        }
        // Callers must check the array length, because failure and unregistered connections both
        // yield an empty array.
        return new String[] {};
    }
    
    /**
     * 得到文件权限
     * 
     * @param cmdRtn
     * @return
     */
    public static String[] getFilePermDetail(String cmdRtn) {
        if (StringUtils.isNULLStr(cmdRtn)) {
            return new String[] {};
        }
        // The output is expected to have at least two lines; the mode string is the first
        // space-separated token of the second line.
        String[] lines = cmdRtn.split("\n");
        String[] rightInfo = lines[1].split(" ");
        // The character class removes every literal '.' and '+' from the mode string.
        String rInfo = rightInfo[0].replaceAll("[.+]", "");
        return SftpUtils.getCurpathRightDetail(rInfo);
    }
    
    /**
     * 获取路径的递归权限组合
     * @param rInfo
     *            权限组合，如：-rw-
     * @return 权限数组
     */
    public static String[] getCurpathRightDetail(String rInfo) {
        ToolLoggerFactory.getLogger(SshConnection.class).info("fileRight info:" + rInfo);
        // A mode string shorter than nine characters returns an empty array.
        if (!StringUtils.isNULLStr(rInfo) && (rInfo.length() >= 9)) {
            // 文件权限组合按3个字符为一组，跳过首位文件类型
            StringBuilder result = new StringBuilder();
            int length = 0;
            // Starting at index 1 skips the file-type character; each position becomes '1' when
            // set and '0' when it is '-'.
            for (int i = 1; i < rInfo.length(); i++) {
                if (rInfo.charAt(i) != '-') {
                    result.append('1');
                } else {
                    result.append('0');
                }
                
                length += 1;
                // A comma goes after every third flag except the last, so "-rwxr-x---" gives
                // {"111","101","000"}.
                if ((length % 3) == 0 && (i != rInfo.length() - 1) && length > 0) {
                    result.append(',');
                }
            }
            
            return result.toString().split(",");
        }
        
        return new String[] {};
    }
    
    /**
     * 路径加单引号, 作为远端shell命令的一个参数原样传递
     * @param path
     *            远端路径
     * @return 加引号后的路径
     */
    public static String quotePath(String path) {
        // Each inner quote closes the quoting, adds an escaped quote and reopens it, so a'b
        // becomes 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
