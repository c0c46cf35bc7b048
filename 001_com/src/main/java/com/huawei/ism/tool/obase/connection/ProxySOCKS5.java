/*
 * Client side of a SOCKS5 proxy over TCP. connect opens a socket to the proxy, with an optional
 * timeout enforced through a helper thread. It then offers the no-authentication and
 * username/password methods, runs the username/password exchange if the proxy picks it, sends a
 * CONNECT request for the destination as a domain name and reads the reply. After success the
 * socket and its streams carry traffic to the destination. The password is held only in encrypted
 * form via AESEncrypt and decrypted when needed.
 */
package com.huawei.ism.tool.obase.connection;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class ProxySOCKS5 {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(ProxySOCKS5.class);
    /**
     * 1080 is the usual SOCKS port.
     */
    private static final int DEFAULTPORT = 1080;
    /**
     * One hour in milliseconds (3,600,000), used by the no-argument connect.
     */
    private static final int DEFAULTTIMEOUT = 1000 * 60 * 60;

    private String proxyHost;
    private int proxyPort;
    private InputStream in;
    private OutputStream out;
    private Socket socket;

    private String user;
    private String passwd;
    private String dstHost;
    private int dstPort;

    public ProxySOCKS5(String host, int port) {
        proxyHost = host;
        proxyPort = port;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public String getUser() {
        return user;
    }

    /**
     * Decrypts on every call; the field itself never holds the plain password.
     */
    public String getPasswd() {
        return AESEncrypt.decrypt(passwd);
    }

    public void setUserPasswd(String user, String passwd) {
        this.user = user;
        setPassword(passwd);
    }

    private void setPassword(String passwd) {
        this.passwd = AESEncrypt.encrypt(passwd);
    }

    public void setDest(String host, int port) {
        this.dstHost = host;
        this.dstPort = port;
    }

    /**
     * A null host returns at once and opens no socket. The reply to the greeting is two bytes, and
     * the second byte is the method the proxy chose: 0 needs no login, and 2 requires the
     * username/password exchange, whose reply must carry 0 in its second byte. Any other method,
     * or missing credentials for method 2, fails in checkIsOk.
     */
    public void connect(String host, int port, int timeout) throws ToolException {
        if (null == host) {
            return;
        }
        try {
            socket = createSocket(proxyHost, proxyPort, timeout);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            socket.setTcpNoDelay(true);
            byte[] buf = new byte[1024];

            writeHeadInfo(buf, 0);
            fill(in, buf, 2);
            boolean check = false;
            switch (buf[1] & 0xff) {
                case 0:
                    check = true;
                    break;
                case 2:
                    if (StringUtils.hasNULLStr(this.user, getPasswd())) {
                        break;
                    }
                    writeUserInfo(buf);
                    fill(in, buf, 2);
                    if (buf[1] == 0) {
                        check = true;
                    }
                    break;
                default:
                    break;
            }
            checkIsOk(check);
            // The read timeout only applies from here on, so it covers the CONNECT exchange but
            // not the handshake before it.
            if (timeout > 0) {
                socket.setSoTimeout(timeout);
            }
            writeSocketInfo(host, port, buf);
        } catch (RuntimeException e) {
            LOGGER.error("RuningTime stream error.", e);
        } catch (Exception e) {
            LOGGER.error("Close stream error.", e);
            try {
                socket.close();
            } catch (Exception ex) {
                LOGGER.error("Close stream error.", ex);
            }
            String message = "ProxySOCKS5: " + e;
            throw new ToolException(message, e);
        }
    }

    /**
     * Closes the socket before throwing, so a refused negotiation leaves no open connection.
     */
    private void checkIsOk(boolean check) throws ToolException {
        if (!check) {
            try {
                socket.close();
            } catch (Exception ex) {
                LOGGER.error("Close stream error.", ex);
            }
            throw new ToolException("fail in SOCKS5 proxy");
        }
    }

    /**
     * Sends version 5, command 1 (CONNECT), reserved 0, address type 3 (domain name), the name
     * length, the UTF-8 name, then the port in big-endian order. For example, port 443 becomes
     * bytes 0x01 and 0xBB. The reply's second byte is the status, where 0 means success, and its
     * fourth byte gives the type of bound address that follows.
     */
    private void writeSocketInfo(String host, int port, byte[] buf) throws IOException, ToolException {
        int index = 0;
        buf[index++] = 5;
        buf[index++] = 1;
        buf[index++] = 0;
        byte[] hostb = str2byte(host);
        int len = hostb.length;
        buf[index++] = 3;
        buf[index++] = (byte) len;
        System.arraycopy(hostb, 0, buf, index, len);
        index += len;
        buf[index++] = (byte) (port >>> 8);
        buf[index++] = (byte) (port & 0xff);
        out.write(buf, 0, index);

        fill(in, buf, 4);
        if (buf[1] != 0) {
            try {
                socket.close();
            } catch (Exception ex) {
                LOGGER.error("Close stream error.", ex);
            }
            throw new ToolException("ProxySOCKS5: server returns " + buf[1]);
        }

        // The bound address is read and discarded: type 1 is 4 IPv4 bytes plus 2 port bytes,
        // making 6; type 3 is a length byte and then that many bytes plus 2; type 4 is 16 IPv6
        // bytes plus 2, making 18.
        switch (buf[3] & 0xff) {
            case 1:
                fill(in, buf, 6);
                break;
            case 3:
                fill(in, buf, 1);
                fill(in, buf, (buf[0] & 0xff) + 2);
                break;
            case 4:
                fill(in, buf, 18);
                break;
            default:
                break;
        }

    }

    /**
     * Username/password sub-negotiation: version 1, user length, user bytes, password length,
     * password bytes. Afterwards the decrypted copy is passed to cleanPwd.
     */
    private void writeUserInfo(byte[] buf) throws IOException {
        int index = 0;
        buf[index++] = 1;
        buf[index++] = (byte) user.length();
        System.arraycopy(str2byte(user), 0, buf, index, user.length());
        index += user.length();
        String pwd = getPasswd();
        buf[index++] = (byte) pwd.length();
        System.arraycopy(str2byte(pwd), 0, buf, index, pwd.length());
        index += pwd.length();
        out.write(buf, 0, index);
        com.huawei.ism.tool.base.utils.StringUtils.cleanPwd(pwd);
    }

    /**
     * Greeting: version 5, two methods offered, 0 (none) and 2 (username/password). It returns the
     * number of bytes written, which is 4.
     */
    private int writeHeadInfo(byte[] buf, int index) throws IOException {
        buf[index++] = 5;
        buf[index++] = 2;
        buf[index++] = 0;
        buf[index++] = 2;
        out.write(buf, 0, index);
        return index;
    }

    static byte[] str2byte(String str) {
        return str.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A timeout of 0 uses a blocking connect with no limit. Otherwise a helper thread connects
     * while this thread waits up to timeout ms. If the socket is not connected by then, the
     * message is "timeout: socket is not established", or the text of the helper's exception if it
     * recorded one, and the helper is interrupted.
     */
    static Socket createSocket(String host, int port, int timeout) throws ToolException {
        if (timeout == 0) {
            try {
                return new Socket(host, port);
            } catch (Exception e) {
                LOGGER.error("socket exception .", e);
                throw new ToolException(e.toString(), e);
            }
        }

        final Socket[] sockets = new Socket[1];
        final List<Exception> exceptions = new ArrayList<>(1);
        String message = "";
        Thread connectThread = getThread(host, port, sockets, exceptions);
        tmpThreadStart(host, connectThread);
        try {
            connectThread.join(timeout);
            message = "timeout: ";
        } catch (InterruptedException ex) {
            LOGGER.error("Close stream error.", ex);
        }
        if (sockets[0] != null && sockets[0].isConnected()) {
            return sockets[0];
        }
        message += "socket is not established";
        if (!exceptions.isEmpty()) {
            message = exceptions.get(0).toString();
        }
        connectThread.interrupt();
        throw new ToolException(message);
    }

    /**
     * The one-element array and the list hand the socket or the error back from the helper thread
     * to createSocket.
     */
    private static Thread getThread(final String host, final int port, final Socket[] sockets, final List<Exception> exceptions) {
        return new Thread(new Runnable() {
            public void run() {
                sockets[0] = null;
                try {
                    sockets[0] = new Socket(host, port);
                } catch (Exception e) {
                    LOGGER.error("socket exception .", e);
                    exceptions.add(e);
                    closeSocket(sockets);
                    sockets[0] = null;
                }
            }
        });
    }

    private static void tmpThreadStart(String host, Thread tmp) {
        tmp.setName("Opening Socket " + host);
        tmp.setUncaughtExceptionHandler((thread, exception) -> {
            LOGGER.error("{}  error {}", thread.getName(), exception.getMessage());
        });
        tmp.start();
    }

    private static void closeSocket(Socket[] sockets) {
        if (sockets[0] != null && sockets[0].isConnected()) {
            try {
                sockets[0].close();
            } catch (Exception ex) {
                LOGGER.error("Close stream error.", ex);
            }
        }
    }

    public InputStream getInputStream() {
        return this.in;
    }

    public OutputStream getOutputStream() {
        return this.out;
    }

    public Socket getSocket() {
        return this.socket;
    }

    /**
     * Fields are nulled so that the getters return null after closing.
     */
    public void close() {
        StreamUtils.closeStream(out, in);
        StreamUtils.closeResource(null, socket);

        in = null;
        out = null;
        socket = null;
    }

    public static int getDefaultPort() {
        return DEFAULTPORT;
    }

    /**
     * Reads exactly len bytes into the start of array, looping over short reads. A read that
     * returns 0 or -1 (end of stream) throws, so the buffer never holds a partial message.
     */
    private void fill(InputStream input, byte[] array, int len) throws ToolException, IOException {
        int i;
        for (int start = 0; start < len; ) {
            i = input.read(array, start, len - start);
            if (i <= 0)
                throw new ToolException("ProxySOCKS5: stream is closed");
            start += i;
        }
    }

    /**
     * Connects to the destination given to setDest with the one-hour timeout. If setDest was never
     * called, the host is null, nothing is opened and the current socket is returned.
     */
    public Socket connect() throws IOException {
        try {
            connect(this.dstHost, this.dstPort, DEFAULTTIMEOUT);
        } catch (Exception e) {
            LOGGER.error("Close connect.", e);
            throw new IOException(e.getMessage(), e);
        }
        return getSocket();
    }

    /**
     * Leaves out the user and password.
     */
    @Override
    public String toString() {
        return "ProxySOCKS5{" +
                "proxyHost='" + proxyHost + '\'' +
                ", proxyPort=" + proxyPort +
                '}';
    }
}
