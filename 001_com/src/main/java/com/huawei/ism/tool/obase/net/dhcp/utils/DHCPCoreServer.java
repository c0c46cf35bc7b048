/*
 * Runs a DHCP server loop on one UDP socket. initServer binds the socket; run receives each
 * datagram, hands its bytes to DHCPServlet.service and sends back any reply; stopServer ends the
 * loop from another thread. The thread in run and the caller of stopServer share the stopped flag
 * and the socket, and closing the socket unblocks a pending receive even without a timeout.
 */
package com.huawei.ism.tool.obase.net.dhcp.utils;

import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;

/**
 * DHCP 服务端：在 UDP 端口上收报文，交给 DHCPServlet 处理并发回应答
 */
public final class DHCPCoreServer implements Runnable {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DHCPCoreServer.class);

    private static final int CLIENT_PORT = 68;

    /**
     * Size of the receive buffer. A longer datagram is cut to this length before it reaches the
     * servlet.
     */
    private static final int MAX_PACKET = 1500;

    private final DHCPServlet servlet;

    private final DatagramSocket socket;

    private final InetAddress serverIp;

    /**
     * Volatile, so the loop in run sees a stopServer call made on another thread.
     */
    private volatile boolean stopped = false;

    private DHCPCoreServer(DHCPServlet servlet, DatagramSocket socket, InetAddress serverIp) {
        this.servlet = servlet;
        this.socket = socket;
        this.serverIp = serverIp;
    }

    /**
     * 绑定地址并创建服务端
     *
     * @param servlet 报文处理
     * @param address 监听地址
     * @param isTimeout 是否按超时轮询停止标志
     * @param timeout 接收超时（毫秒）
     * @return 服务端
     * @throws ToolException 端口无法绑定
     */
    public static DHCPCoreServer initServer(DHCPServlet servlet, InetSocketAddress address, boolean isTimeout,
        int timeout) throws ToolException {
        try {
            DatagramSocket socket = new DatagramSocket(address);
            socket.setBroadcast(true);
            if (isTimeout) {
                // With a timeout set, receive returns now and then through SocketTimeoutException,
                // which lets the loop re-check stopped. Without one, receive blocks until a packet
                // arrives or the socket is closed.
                socket.setSoTimeout(timeout);
            }
            return new DHCPCoreServer(servlet, socket, address.getAddress());
        } catch (SocketException e) {
            LOGGER.error("Bind dhcp server socket failed.", e);
            throw new ToolException("Bind dhcp server socket failed.");
        }
    }

    @Override
    public void run() {
        // One buffer serves every packet. A new DatagramPacket on each pass resets the length that
        // the previous receive may have shrunk.
        byte[] buffer = new byte[MAX_PACKET];
        while (!stopped) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] reply = servlet.service(packet.getData(), packet.getLength(), serverIp);
                if (null == reply) {
                    continue;
                }
                // A client that has no address yet sends from 0.0.0.0 and is answered by broadcast;
                // a relay or a client with an address is answered where it sent from.
                boolean fromUnset = packet.getAddress().isAnyLocalAddress();
                InetAddress target = fromUnset ? InetAddress.getByName("255.255.255.255") : packet.getAddress();
                int port = fromUnset ? CLIENT_PORT : packet.getPort();
                socket.send(new DatagramPacket(reply, reply.length, target, port));
            } catch (SocketTimeoutException e) {
                // A timeout is not an error; the loop only checks stopped again.
                LOGGER.debug("No dhcp request within timeout.");
            } catch (IOException e) {
                if (!stopped) {
                    LOGGER.error("Dhcp server receive error.", e);
                }
                // After stopServer, the closed socket throws on every receive, so leaving here
                // keeps the loop from spinning.
                if (socket.isClosed()) {
                    break;
                }
            }
        }
        socket.close();
    }

    /**
     * 停止服务并释放端口
     */
    public void stopServer() {
        stopped = true;
        socket.close();
    }
}
