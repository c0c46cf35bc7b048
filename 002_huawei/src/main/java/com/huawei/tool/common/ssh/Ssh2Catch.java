/*
 * Keeps one process-wide cache of Ssh2 objects keyed by IP string, created lazily by getInstance,
 * with every map access synchronized on that single instance. Callers store an entry with putSsh,
 * fetch it with getSsh, and end it with closeSession or clear; removeSsh only drops the entry
 * without closing it.
 */
package com.huawei.tool.common.ssh;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Ssh2Catch {
    private Map<String, Ssh2> dict = new HashMap<String, Ssh2>();

    private Ssh2Catch() {
    }

    private static Ssh2Catch instance = null;

    public static synchronized Ssh2Catch getInstance() {
        if (null == instance) {
            instance = new Ssh2Catch();

            return instance;
        }

        return instance;
    }

    /**
     * Returns null both for a null ip and for an ip with no entry, so callers cannot tell the two
     * cases apart.
     */
    public synchronized Ssh2 getSsh(String ip) {
        if (null == ip) {
            return null;
        }

        if (dict.containsKey(ip)) {
            return dict.get(ip);
        }

        return null;
    }

    public synchronized void putSsh(String ip, Ssh2 ssh) {
        if ((null == ip) || (null == ssh)) {
            return;
        }

        dict.put(ip, ssh);
    }

    public synchronized void removeSsh(String ip) {
        if (null == ip) {
            return;
        }

        dict.remove(ip);

        return;
    }

    /**
     * Closes the session but keeps the entry, so a later getSsh still returns the closed object.
     */
    public synchronized void closeSession(String ip) {
        if (ip == null) {
            return;
        }
        Ssh2 ssh = dict.get(ip);
        if (ssh != null) {
            ssh.closeSeesion();
        }
    }

    public synchronized void clear() {
        Iterator<Map.Entry<String, Ssh2>> iterator = dict.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Ssh2> entry = iterator.next();
            entry.getValue().closeSeesion();
            iterator.remove();
        }
    }
}
