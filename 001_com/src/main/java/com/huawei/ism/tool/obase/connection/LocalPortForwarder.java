package com.huawei.ism.tool.obase.connection;

import java.io.IOException;

import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.util.net.SshdSocketAddress;

/**
 * Holds one local port forwarding opened on an SSH client session, with its bound address and
 * target host and port, so it can be stopped later.
 */
public class LocalPortForwarder {
	private ClientSession session = null;
	private SshdSocketAddress socketAddress = null;
	private String host;
	private int port;

	public LocalPortForwarder() {
	}

	public LocalPortForwarder(ClientSession session, SshdSocketAddress socketAddress, String host, int port) {
		this.session = session;
		this.host = host;
		this.port = port;
		this.socketAddress = socketAddress;
	}

	public ClientSession getSession() {
		return session;
	}

	public void setSession(ClientSession session) {
		this.session = session;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Stops forwarding for the stored socket address only when a session is set; the no-argument
	 * constructor leaves it null, making close do nothing, and a failure is rethrown as an
	 * IOException with a message.
	 */
	public void close() throws IOException {
		try {
			if (null != session) {
				session.stopLocalPortForwarding(socketAddress);
			}
		} catch (IOException e) {
			throw new IOException("del PortForwardingL error.", e);
		}
	}

}
