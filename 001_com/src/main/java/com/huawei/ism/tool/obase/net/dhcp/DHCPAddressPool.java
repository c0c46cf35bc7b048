package com.huawei.ism.tool.obase.net.dhcp;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DHCPAddressPool {

	private ReadWriteLock lock = new ReentrantReadWriteLock();

	private Map<String, String> ipAddressPool = new HashMap<String, String>();

	/**
	 * Hands back the live map, not a copy; the read lock is released on return, so later reads
	 * through it are not covered by the lock.
	 */
	public Map<String, String> getIpaddressMap() {
		lock.readLock().lock();
		try {
			return ipAddressPool;
		} finally {
			lock.readLock().unlock();
		}
	}

	public void clearIpaddressPool() {
		lock.writeLock().lock();
		try {
			ipAddressPool.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public boolean isMacContain(String mac) {
		lock.readLock().lock();
		try {
			return ipAddressPool.containsKey(mac);
		} finally {
			lock.readLock().unlock();
		}
	}

	public void addIpaddr(String mac, String ipaddr) {
		lock.writeLock().lock();
		try {
			ipaddr = ipaddr.replaceAll("/", "");
			// Replaces any earlier IP stored for the same MAC.
			ipAddressPool.put(mac, ipaddr);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public String getIpaddrByMac(String mac) {
		lock.readLock().lock();
		try {
			return ipAddressPool.get(mac);
		} finally {
			lock.readLock().unlock();
		}
	}
}
