package examples;

import com.huawei.encryptbase.utils.AesEncryptUtils;
import com.huawei.ism.tool.operalogmanager.util.OperaLogUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * 006_operalogmanager: records two operations, which land encrypted, one line each, in data/operalog/operalog.log
 * under the tool box's work folder (here a new folder as the working folder), then prints each line and the
 * record it decrypts to.
 */
public final class OperaLogExample {
    private OperaLogExample() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("user.dir", Files.createTempDirectory("operalog-example").toString());
        Path logFile = Paths.get(OperaLogUtil.getOperaLogPath(), "operalog.log");

        OperaLogUtil.addOperaLog("login", "security", "array01", "array01", "admin logged in");
        OperaLogUtil.addOperaLog("export", "report", "array01", "array01", "inspection report exported");
        // the records are written by a pool, which finishes them before it stops
        OperaLogUtil.clearTask();
        List<String> lines = List.of();
        for (int i = 0; i < 100 && lines.size() < 2; i++) {
            Thread.sleep(50);
            lines = Files.exists(logFile) ? Files.readAllLines(logFile, StandardCharsets.UTF_8) : List.of();
        }
        System.out.println(logFile);
        for (String line : lines) {
            System.out.println("line:      " + line);
            System.out.println("decrypted: " + AesEncryptUtils.decryptByAes(line));
        }
    }
}
