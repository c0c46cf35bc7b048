/*
 * Mutable holder for per-connection state: an id, a name, notify and special flags, the socket and
 * the remote IP, each set through setters. close does nothing here.
 */
package com.huawei.ism.tlv.server;

import java.net.Socket;

public class TLVSession {
    private long id;
    private String name;
    /**
     * Both flags stay false until set explicitly.
     */
    private boolean notifySession = false;
    private boolean specialSession = false;

    /**
     * The socket is null until setSocket is called. FileTransferMsgHandler answers sessions with a
     * null socket with error code -1.
     */
    private Socket socket;
    private String remoteIP;

    public Socket getSocket() {
        return socket;
    }

    public TLVSession() {

    }

    public TLVSession(long id) {
        this.id = id;
    }

    public void setRemoteIP(String remoteIP) {
        this.remoteIP = remoteIP;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifySession(boolean notifySession) {
        this.notifySession = notifySession;
    }

    public void setSpecialSession(boolean specialSession) {
        this.specialSession = specialSession;
    }

    public long getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isNotifySession() {
        return notifySession;
    }

    public boolean isSpecialSession() {
        return specialSession;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public void setSocket(Socket socketValue) {
        this.socket = socketValue;
    }

    public void close() {

    }

}
