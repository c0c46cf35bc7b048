/*
 * Periodically writes a handshake package to every registered notification socket. addTask and
 * removeTask change a socket-to-session-key map under this object's monitor, and addTask wakes the
 * run loop, which blocks while the map is empty. Each cycle copies the map, sleeps ten seconds,
 * then writes the shared handshake package once per socket, carrying that socket's session key.
 */
package com.huawei.ism.notification;

import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;

import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandshakeThread extends Thread
{
    private static final Logger LOGGER = LoggerFactory.getLogger(HandshakeThread.class);
    
    private static final int HAND_SHAKE_INTERVAL = 10 * 1000;
    
    private static final short HAND_SHAKE_MSG_SN = 0x01;
    
    private Map<Socket, String> notiConn2Sessionkey;
    
    private DataPackage handshakeMsg;
    
    private final Object LOCK = new Object();
    
    public HandshakeThread()
    {
        notiConn2Sessionkey = new HashMap<Socket, String>();
        // The default handshake has session key "0" and no parameters; run overwrites its serial
        // once and its session key before each write.
        handshakeMsg = TLVUtils.param2DP(0xD00CA0005L, "0", TLVUtils.paramList());
    }
    
    /**
     * A null package is ignored, so handshakeMsg is never null when run dereferences it.
     */
    public void setHandshakeMsg(DataPackage dataPackage)
    {
        if (null != dataPackage)
        {
            this.handshakeMsg = dataPackage;
        }
    }
    
    public synchronized void addTask(Socket socket, String sessionkey)
    {
        this.notiConn2Sessionkey.put(socket, sessionkey);
        this.notifyAll();
    }
    
    public synchronized void removeTask(Socket socket)
    {
        this.notiConn2Sessionkey.remove(socket);
    }
    
    @Override
    public void run()
    {
        this.handshakeMsg.getHead().setSerial(HAND_SHAKE_MSG_SN);
        
        Map<Socket, String> tmp = new HashMap<Socket, String>(0);
        while (!Thread.interrupted())
        {
            try
            {
                tmp.clear();
                synchronized (this)
                {
                    while (this.notiConn2Sessionkey.isEmpty())
                    {
                        wait();
                    }
                    // Sockets are copied into tmp so the writes below happen without holding the
                    // monitor, letting addTask and removeTask proceed meanwhile; a socket removed
                    // during the sleep still gets this cycle's write.
                    tmp.putAll(this.notiConn2Sessionkey);
                }
                Thread.sleep(HAND_SHAKE_INTERVAL);
            }
            catch (InterruptedException e)
            {
                return;
            }
            // Send handshake msg to notification connection.
            Iterator<Map.Entry<Socket, String>> iter = tmp.entrySet().iterator();
            Map.Entry<Socket, String> entry = null;
            while (iter.hasNext())
            {
                entry = iter.next();
                try
                {
                    // The one package is reused for every socket, so its session key must be set
                    // right before serializing; keys must be decimal long strings for Long.valueOf
                    // to parse.
                    this.handshakeMsg.getHead().setSessionKey(Long.valueOf(entry.getValue()));
                    byte[] handshakemsg = this.handshakeMsg.toByteArray();
                    entry.getKey().getOutputStream().write(handshakemsg);
                }
                catch (IOException e)
                {
                    // A failed write is only logged; the socket stays registered until removeTask
                    // is called.
                    LOGGER.warn(" handshake in notification connection failed:"
                            + entry.getKey().getRemoteSocketAddress(), e);
                }
            }
        }
    }
    
}
