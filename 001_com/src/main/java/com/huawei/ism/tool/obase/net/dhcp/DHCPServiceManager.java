/*
 * Singleton that owns one DHCP server and the address-dispatch strategy it uses.
 * initIpaddressStrategy must come before startDHCPServer, because the strategy is passed to the
 * DHCPServlet when the server is built. Starting submits the server to the shared thread pool and
 * marks it running. Stopping halts it and clears the strategy's address pools. isRuning makes a
 * second start return at once and makes stop do nothing when the server is not running.
 */
package com.huawei.ism.tool.obase.net.dhcp;

import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.listener.IDhcpObserver;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.net.dhcp.utils.DHCPCoreServer;
import com.huawei.ism.tool.obase.net.dhcp.utils.DHCPServlet;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

public final class DHCPServiceManager {

	private static final Logger DHCPLOGGER = ToolLoggerFactory.getLogger(DHCPServiceManager.class);

	private static DHCPServiceManager instance = new DHCPServiceManager();

	/**
	 * Set only after the server has been built and submitted without an exception.
	 */
	private boolean isRuning = false;

	private String serverIp = "";

	private DHCPCoreServer server = null;

	private IIpAddressDispatchStratage strategy;

	public static synchronized DHCPServiceManager getInstance() {
		return instance;
	}

	/**
	 * An empty map while no strategy has been set; otherwise whatever map the strategy returns.
	 */
	public Map<String, String> getAddressMap() {
		if (null == strategy) {
			return new HashMap<String, String>();
		}
		return strategy.getIpaddressPool();
	}

	public void initIpaddressStrategy(String startIp, String endIp, String mask) {
		// Each call replaces the earlier strategy, together with its pools and listeners.
		strategy = new DefaultIpaddressStratage(startIp, endIp, mask);
	}

	public void initIpaddressStrategy(String startIp, String endIp, String mask, IDhcpObserver observer) {
		initIpaddressStrategy(startIp, endIp, mask);
		strategy.addDhcpListener(observer);
	}

	public void startDHCPServer(String socketAddress, int port) throws ToolException {
		// Uses the timeout on, with a value of 60 * 1000 = 60000.
		startDHCPServer(socketAddress, port, true, 60 * 1000);
		DHCPLOGGER.error("Start dhcp server successful.");
	}

	public void startDHCPServer(String socketAddress, int port, boolean isTimout, int timout) throws ToolException {

		// A second start returns without an error and keeps the first server.
		if (isRuning) {
			DHCPLOGGER.error("DHCP server alerady started.");
			return;
		}
		try {
			// Set before the server is built, so it stays set even if initServer throws.
			serverIp = socketAddress;
			InetSocketAddress addr = new InetSocketAddress(socketAddress, port);
			server = DHCPCoreServer.initServer(new DHCPServlet(strategy), addr, isTimout, timout);
			ThreadPoolManager.getInstance().execute(server);
		} catch (ToolException e) {
			DHCPLOGGER.error("Start dhcp server error.", e);
			throw e;
		}
		// Reached only when building and submitting the server both succeeded.
		isRuning = true;
		DHCPLOGGER.error("Start dhcp server successful.");
	}

	public void stopDHCPServer() {
		// stopServer runs only for a server that was started; the strategy is assumed set, since
		// it was in place when starting.
		if (null != server && isRuning) {
			server.stopServer();
			strategy.clearAddressPool();
			isRuning = false;
		}
		DHCPLOGGER.error("Stop dhcp server successful.");
	}

	public boolean isDhcpStart() {
		return isRuning;
	}

	public String getDhcpServerIp() {
		return serverIp;
	}
}
