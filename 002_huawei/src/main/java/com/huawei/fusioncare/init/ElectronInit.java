/*
 * Starts the bundled inspection-browser executable on a background thread, so servlet init returns
 * at once. A fresh token is generated and saved through TokenUtil, then passed to the child
 * process as the environment variable "token". The child's merged output is copied into this log
 * once a second until the process exits.
 */
package com.huawei.fusioncare.init;

import com.huawei.tool.utils.SystemUtil;
import com.huawei.tool.utils.TokenUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 开启inspection-browser
 *
 */
public class ElectronInit extends HttpServlet {
    private static final Logger log = LoggerFactory.getLogger(ElectronInit.class);

    @Override
    public void init() throws ServletException {
        log.info("Start init electron");
        // runAsync uses the common fork-join pool, and the polling loop holds one of its threads
        // for as long as the browser runs.
        CompletableFuture.runAsync(ElectronInit::startBrowser);
        log.info("Finish init electron");
    }

    private static void startBrowser() {
        try {
            String browser = Paths.get(SystemUtil.getElectronPath(), "inspection-browser.exe").toString();
            // The executable path is wrapped in quotes so that cmd.exe treats a path containing
            // spaces as one argument; "common" is passed on as the browser's first argument.
            ProcessBuilder builder = new ProcessBuilder("cmd.exe", "/c", "\"" + browser + "\"", "common");
            String token = TokenUtil.generateToken();
            TokenUtil.saveSmartkitToken(token);
            builder.environment().put("token", token);
            // With stderr merged into stdout, the single stream that refreshOutput drains carries
            // all of the child's output.
            builder.redirectErrorStream(true);
            Process process = builder.start();
            while (process.isAlive()) {
                TimeUnit.SECONDS.sleep(1); // 每秒轮询一次浏览器输出
                refreshOutput(process.getInputStream());
            }
        } catch (IOException | NoSuchAlgorithmException | InterruptedException e) {
            log.error("start browser exception", e);
        }
    }

    /**
     * Reads only as many bytes as available() reports, so it never blocks and the caller's loop
     * keeps checking isAlive each second.
     */
    private static void refreshOutput(InputStream is) throws IOException {
        if (is == null) {
            return;
        }
        int len;
        while ((len = is.available()) > 0) {
            byte[] bs = new byte[len];
            int bSize = is.read(bs);
            String outputStr = new String(bs, 0, bSize, Charset.defaultCharset());
            log.info("browser : {}", outputStr);
        }
    }

}
