/*
 * Test helper. The constructor starts an SSH server on a free loopback port, and each shell
 * session gets its own Shell running on its own thread. Command lines from every session go into
 * one shared list, which the test reads through received; close stops the server.
 */
package com.huawei.ism.tool.a800switch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * Stand-in for a switch: an SSH server on localhost whose shell records each command line, answers
 * "display version" with the model it is given, asks for confirmation on "save", and shows the
 * user-view and system-view prompts.
 */
final class SwitchStandIn implements AutoCloseable {
    static final String USER = "switchadmin";

    static final String PASSWORD = "Switch@123";

    private final SshServer server = SshServer.setUpDefaultServer();

    /**
     * Copy-on-write because shell threads append to it while the test thread reads it.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    private final String version;

    SwitchStandIn(String version, Path hostKey) throws IOException {
        this.version = version;
        server.setHost("127.0.0.1");
        // Port 0 lets the system choose a free port, and port() reports it once start has run.
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(hostKey));
        server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        // Each shell channel gets a fresh Shell, so every session starts in user view with its own
        // prompt.
        server.setShellFactory(channel -> new Shell());
        server.start();
    }

    int port() {
        return server.getPort();
    }

    List<String> received() {
        return received;
    }

    @Override
    public void close() throws IOException {
        // Passing true stops the server at once instead of waiting for open sessions to close.
        server.stop(true);
    }

    private final class Shell implements Command, Runnable {
        private InputStream in;

        private OutputStream out;

        private ExitCallback exit;

        private String prompt = "<" + USER + ">";

        @Override
        public void setInputStream(InputStream in) {
            this.in = in;
        }

        @Override
        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        @Override
        public void setErrorStream(OutputStream err) {
        }

        @Override
        public void setExitCallback(ExitCallback callback) {
            this.exit = callback;
        }

        @Override
        public void start(ChannelSession channel, Environment env) {
            // start returns at once, and the dialogue runs on a separate thread until the input
            // ends.
            new Thread(this, "switch-stand-in").start();
        }

        @Override
        public void destroy(ChannelSession channel) {
        }

        @Override
        public void run() {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                // The banner ends with the user-view prompt, so the client sees that prompt before
                // it sends anything.
                write("Info: welcome\r\n" + prompt);
                String line;
                while ((line = reader.readLine()) != null) {
                    String cmd = line.trim();
                    // Blank lines are neither recorded nor answered.
                    if (cmd.isEmpty()) {
                        continue;
                    }
                    received.add(cmd);
                    // Echoes each command back before its answer, the way a terminal does. For
                    // system-view this is the command, CRLF and then [~switchadmin].
                    write(cmd + "\r\n" + answer(cmd));
                }
            } catch (IOException e) {
                // the client went away
            }
            // Reached when the client closes its input or reading fails; the exit status 0 ends
            // the channel.
            exit.onExit(0);
        }

        /**
         * Besides returning the reply, this sets the prompt for later answers: system-view
         * switches to [~switchadmin] and return switches back to <switchadmin>. save answers with
         * a Y/N question and no prompt, and Y then reports success followed by the prompt.
         */
        private String answer(String cmd) {
            if ("display version".equals(cmd)) {
                return version + "\r\n" + prompt;
            }
            if ("system-view".equals(cmd)) {
                prompt = "[~" + USER + "]";
            } else if ("return".equals(cmd)) {
                prompt = "<" + USER + ">";
            } else if ("save".equals(cmd)) {
                return "Warning: The current configuration will be written to the device. Continue? [Y/N]:";
            } else if ("Y".equals(cmd)) {
                return "Info: Save the configuration successfully.\r\n" + prompt;
            }
            return prompt;
        }

        private void write(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
