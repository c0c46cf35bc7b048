package examples;

import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.tool.framework.pubservice.entity.User;
import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.connection.SftpTransporter;
import com.huawei.ism.tool.obase.connection.SshConnectionManager;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.processor.parser.ArrayReturnParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * 001_com: logs in over SSH, runs a command that prints a table (head, dashed rule, one row per user),
 * prints the rows ArrayReturnParser makes of it, then puts one file over SFTP and reads it back.
 */
public final class SshCliExample {
    private static final String TABLE_CMD = "awk -F: 'BEGIN {print \"User    UID    Home\"; print \"--------------------\"}"
        + " !($3 > 0 && $3 < 1000) && $3 < 65534 {print $1 \"    \" $3 \"    \" $6}' /etc/passwd";

    private SshCliExample() {
    }

    public static void main(String[] args) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(Settings::fail);
        Path work = Files.createTempDirectory("ssh-example");
        FrameworkInitiator.init(work.toString());
        DevNode node = new DevNode();
        node.setIp(Settings.SSH_HOST);
        node.setPort(Settings.SSH_PORT);
        node.setLoginUser(new User(Settings.SSH_USER, Settings.SSH_PASSWORD));
        ICliConnection conn = SshConnectionManager.getSshConnection(node);
        SftpTransporter sftp = new SftpTransporter(conn);
        try {
            String out = conn.execCmd(TABLE_CMD);
            // the reply starts with the echo of the command line, which is not part of the table
            for (TSonData row : new ArrayReturnParser().parser(out.substring(out.indexOf('\n') + 1))) {
                StringBuilder line = new StringBuilder("row:");
                for (KeyValue<String, String> column : row.getDatas()) {
                    line.append(' ').append(column.getKey()).append('=').append(column.getValue());
                }
                System.out.println(line);
            }

            File local = work.resolve("hello.txt").toFile();
            Files.writeString(local.toPath(), "hello over SFTP");
            String remoteDir = "/tmp/ssh-example-" + System.currentTimeMillis();
            sftp.mkdir(remoteDir);
            sftp.putFile(local, remoteDir, null);
            File back = work.resolve("back.txt").toFile();
            sftp.getFile(remoteDir + "/hello.txt", back, null);
            System.out.println("sftp: put " + remoteDir + "/hello.txt, read back: " + Files.readString(back.toPath()));
            sftp.deleteFile(remoteDir + "/hello.txt");
            sftp.deleteDir(remoteDir);
        } finally {
            sftp.close();
            SshConnectionManager.releaseConnection(node);
        }
        // the key cache (AESCache) keeps its thread running
        System.exit(0);
    }
}
