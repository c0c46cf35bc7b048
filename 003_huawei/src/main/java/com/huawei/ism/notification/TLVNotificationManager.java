/*
 * Keeps one background thread per connection ID that opens a separate socket to the device, sends
 * a start-notify command and then reads framed packages from it indefinitely, passing flagged ones
 * to a registered handler. A single shared handshake thread, started when the singleton is first
 * created, is given each new socket and its session key, and is told to drop the socket when
 * reading fails. When a receive session ends, the thread closes the socket, reconnects, and calls
 * the refresh handler so the caller can catch up on what it missed. Callers register handlers per
 * connection ID and end processing with stopNotificationProcessing.
 */
package com.huawei.ism.notification;

import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.SocketPool;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.util.ByteUtil;
import com.huawei.ism.util.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("PMD.ExcessiveImports")
public final class TLVNotificationManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TLVNotificationManager.class);
    
    /**
     * Fixed frame header size; the body length is taken from the header's last four bytes, at
     * offset 24.
     */
    private static final int MSG_HEAD_LENGTH = 28;
    private static final int MSG_STATE_LENGTH = 4;
    
    /**
     * Upper bound on the buffer readBody allocates, so a large declared body length does not
     * reserve that much memory up front.
     */
    private static final int READ_CHUNK_LENGTH = 8192;
    
    /**
     * Timeout in milliseconds passed to NetUtil.connect for each candidate address.
     */
    private static final int CONN_TM = 3 * 1000;
    
    private static TLVNotificationManager instance;
    
    /**
     * Map from connection ID to its processor thread; registering the same ID again reuses the
     * existing thread.
     */
    private Map<String, ProcessorThread> processorThreadMap = new HashMap<String, ProcessorThread>(0);
    
    private HandshakeThread handshakeThread;
    
    /**
     * Constructing the singleton starts the handshake thread, so it runs from the first
     * getInstance call onward.
     */
    private TLVNotificationManager()
    {
        handshakeThread = new HandshakeThread();
        handshakeThread.setName("Notification connection handshake thread");
        handshakeThread.start();
    }
    
    /**
     * If an instance is not created yet, it is created. Else, the instance is returned
     * 
     * @return the instance of the <code>TLVNotificationManager</code>
     */
    public static synchronized TLVNotificationManager getInstance()
    {
        if (null == instance)
        {
            instance = new TLVNotificationManager();
        }
        return instance;
    }
    
    public void setHandshakeMsg(DataPackage dataPackage)
    {
        handshakeThread.setHandshakeMsg(dataPackage);
    }
    
    /**
     * A second registration for the same ID swaps the handler on the running thread without
     * starting another thread.
     */
    public void registerNotificationHandler(String connectionID, INotificationHandler handler)
    {
        ProcessorThread processorThread = processorThreadMap.get(connectionID);
        if (null == processorThread)
        {
            processorThread = new ProcessorThread(connectionID, handler);
            processorThreadMap.put(connectionID, processorThread);
            processorThread.start();
        }
        else
        {
            processorThread.setHandler(handler);
        }
    }
    
    /**
     * A thread started here has no notification handler, so packages it reads are dropped until
     * registerNotificationHandler supplies one.
     */
    public void registerRefreshHandler(String connectionID, IRefreshHandler handler)
    {
        ProcessorThread processorThread = processorThreadMap.get(connectionID);
        if (null == processorThread)
        {
            processorThread = new ProcessorThread(connectionID, null);
            processorThread.setRefreshHandler(handler);
            processorThreadMap.put(connectionID, processorThread);
            processorThread.start();
        }
        else
        {
            processorThread.setRefreshHandler(handler);
        }
    }
    
    /**
     * Clearing the running flag before interrupting stops the loop even when the interrupt lands
     * in a sleep whose InterruptedException is caught and logged, which clears the interrupt
     * status.
     */
    public void stopNotificationProcessing(String connectionID)
    {
        if (!this.processorThreadMap.containsKey(connectionID))
        {
            return;
        }
        
        ProcessorThread processorThread = this.processorThreadMap.get(connectionID);
        
        processorThread.setRunning(false);
        processorThread.interrupt();
        
        LOGGER.info("stop to receive notification.");
        
        this.processorThreadMap.remove(connectionID);
    }
    
    /**
     * Builds candidate addresses in order: the remote address of a socket borrowed from the
     * existing connection, then the connection URL, then every address in the device's socket
     * pool. Duplicates are tried again, and the first address that connects ends the loop. Returns
     * null when no connection is known for the ID.
     */
    private Socket buildNotificationSocket(String deviceID)
        throws IOException
    {
        TLVConnection connection = (TLVConnection)ConnectionManager.getInstance().getConnection(deviceID);
        
        if (connection == null)
        {
            return null;
        }
        
        int connectType = connection.getProtocalType();
        
        List<String> ips = new ArrayList<String>(0);
        
        Socket tmps = null;
        try
        {
            // The borrowed socket is used only to learn its remote address and is handed back in
            // the finally block.
            tmps = connection.getSocket();
            ips.add(((InetSocketAddress)tmps.getRemoteSocketAddress()).getAddress().getHostAddress());
        }
        catch (Exception e)
        {
            LOGGER.warn("", e);
        }
        finally
        {
            closeSocketCon(connection, tmps);
        }
        
        // The URL is added even when the borrowed-socket lookup failed, so at least one candidate
        // remains.
        ips.add(connection.getURL());
        
        SocketPool pool = ConnectionManager.getInstance().getSocketPoolByDeviceID(deviceID);
        if (pool != null)
        {
            ips.addAll(pool.getAllIP());
        }
        Socket socket = null;
        for (String ip : ips)
        {
            try
            {
                int port = connection.getPort();
                socket = NetUtil.connect(ip, port, connectType, null, CONN_TM);
                if (null == socket)
                {
                    LOGGER.error("socket connect failed." + ip + ":" + port);
                    continue;
                }
                // A 1 MB receive buffer and keep-alive suit this long-lived, mostly idle receiving
                // connection.
                socket.setReceiveBufferSize(1024 * 1024);
                socket.setKeepAlive(true);
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("create notification conn success:" + ip + ":" + port);
                }
                break;
            }
            catch (RuntimeException e)
            {
                LOGGER.error("", e);
                closeSocketCon(connection, socket);
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
                closeSocketCon(connection, socket);
            }
        }
        return socket;
    }
    
    private void closeSocketCon(TLVConnection connection, Socket tmps)
    {
        
        try
        {
            connection.releaseSocket(tmps);
        }
        catch (Exception e2)
        {
            LOGGER.error("", e2);
        }
    }
    
    /**
     * Writes the start-notify request built with the session key and blocks until one reply frame
     * has been read; the reply's content is not checked. An IOException is rethrown as an
     * IsmException, which ends the current attempt in run.
     */
    private void sendStartNofifyCommand(Socket socket, String sessionKey)
    {
        try
        {
            DataPackage dp = TLVUtils.param2DP(0xD00C90032L, sessionKey, TLVUtils.paramList());
            socket.getOutputStream().write(dp.toByteArray());
            socket.getOutputStream().flush();
            
            readDataPackage(socket);
        }
        catch (IOException e)
        {
            LOGGER.error("executing start_notify command fail.", e);
            throw new IsmException(1073949185L, e);
        }
    }
    
    /**
     * Reads one frame: the fixed header, then exactly the body length it declares, and decodes
     * header plus body together. A negative length, or one that would overflow an int once the
     * header is added, is rejected before any body byte is read.
     */
    private DataPackage readDataPackage(Socket socket)
        throws IOException
    {
        
        InputStream inputStream = socket.getInputStream();
        
        byte[] receiveMessageHead = new byte[MSG_HEAD_LENGTH];
        
        fillBuffer(receiveMessageHead, inputStream);
        byte[] tmp4Byte = new byte[MSG_STATE_LENGTH];
        System.arraycopy(receiveMessageHead, MSG_STATE_LENGTH + MSG_STATE_LENGTH, tmp4Byte, 0, MSG_STATE_LENGTH);
        System.arraycopy(receiveMessageHead,
                MSG_HEAD_LENGTH - MSG_STATE_LENGTH,
                tmp4Byte,
                0,
                MSG_STATE_LENGTH);
        int messagesBodyLength = ByteUtil.bytes2int(tmp4Byte, false);
        if (messagesBodyLength < 0 || messagesBodyLength > Integer.MAX_VALUE - MSG_HEAD_LENGTH)
        {
            throw new IOException("invalid message body length: " + messagesBodyLength);
        }
        
        ByteArrayOutputStream messageStream = new ByteArrayOutputStream(MSG_HEAD_LENGTH);
        messageStream.write(receiveMessageHead, 0, MSG_HEAD_LENGTH);
        // The header is written to the stream first because TLVUtils.decode takes the whole frame.
        readBody(inputStream, messageStream, messagesBodyLength);
        
        byte[] message = messageStream.toByteArray();
        
        return TLVUtils.decode(message);
    }
    
    // read the given number of bytes from socket, growing the output as data arrives.
    private void readBody(InputStream inputStream, ByteArrayOutputStream out, int length)
        throws IOException
    {
        byte[] chunk = new byte[Math.min(length, READ_CHUNK_LENGTH)];
        int remaining = length;
        while (remaining > 0)
        {
            int onceReadBytes = inputStream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (onceReadBytes == -1)
            {
                throw new IOException("socket closed");
            }
            out.write(chunk, 0, onceReadBytes);
            remaining -= onceReadBytes;
        }
    }
    
    // read data from socket until the buffer is full.
    private void fillBuffer(byte[] dataBuffer, InputStream inputStream)
        throws IOException
    {
        int totalReadBytes = 0;
        int onceReadBytes = 0;
        while (totalReadBytes < dataBuffer.length)
        {
            onceReadBytes =
                inputStream.read(dataBuffer, totalReadBytes, dataBuffer.length - totalReadBytes);
            if (onceReadBytes > -1)
            {
                totalReadBytes += onceReadBytes;
            }
            if (onceReadBytes == -1)
            {
                throw new IOException("socket closed");
            }
        }
    }
    
    private class ProcessorThread extends Thread
    {
        /**
         * Wait in milliseconds before retrying when no notification socket could be built.
         */
        private static final int RECOVER_DURATION = 30 * 1000;
        
        private String connectionID;
        
        private INotificationHandler handler;
        
        private IRefreshHandler refreshhandler = null;
        
        /**
         * Checked by both the reconnect loop and the receive loop; set false only through
         * setRunning.
         */
        private boolean isRunning = true;
        
        public ProcessorThread(String connectionID, INotificationHandler handler)
        {
            this.connectionID = connectionID;
            this.handler = handler;
            this.refreshhandler = null;
        }
        
        public void setRefreshHandler(IRefreshHandler refHandler)
        {
            this.refreshhandler = refHandler;
        }
        
        public void setHandler(INotificationHandler handle)
        {
            this.handler = handle;
        }
        
        public void setRunning(boolean isRunningValue)
        {
            this.isRunning = isRunningValue;
        }
        
        @SuppressWarnings("PMD.AvoidInstanceofChecksInCatchClause")
        public void run()
        {
            Socket socket = null;
            TLVConnection connection = null;
            // False on the first pass so that the refresh handler is called only after a
            // reconnect, not after the first connection.
            boolean reConnected = false;
            while (this.isRunning && !Thread.interrupted())
            {
                try
                {
                    connection = (TLVConnection)ConnectionManager.getInstance().getConnection(this.connectionID);
                    
                    socket = buildNotificationSocket(this.connectionID);
                    if (socket == null)
                    {
                        Thread.sleep(RECOVER_DURATION);
                        continue;
                    }
                    
                    sendStartNofifyCommand(socket, connection.getSessionKey());
                    LOGGER.info("start to receive notification.");
                    
                    handshakeThread.addTask(socket, connection.getSessionKey());
                    
                    if (reConnected)
                    {
                        processRefresh();
                    }
                    // receiving data.
                    processReceivingDataPackage(socket);
                    
                    // Set only after a receive session has been entered and has ended; an
                    // exception earlier in the pass leaves the flag as it was.
                    reConnected = true;
                }
                catch (RuntimeException e)
                {
                    LOGGER.error("", e);
                }
                catch (Exception e)
                {
                    LOGGER.error("", e);
                }
                finally
                {
                    closeSocket(socket);
                }
            }
        }
        
        /**
         * Skips sockets that are null or already closed, so calling this after every pass is
         * harmless.
         */
        private void closeSocket(Socket socket)
        {
            if (socket != null && !socket.isClosed())
            {
                try
                {
                    LOGGER.error("close noti socket " + socket.getLocalSocketAddress() + "/"
                        + socket.getRemoteSocketAddress());
                    socket.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close socket for notification fail.", e);
                }
            }
        }
        
        private void processRefresh()
        {
            if (null != this.refreshhandler)
            {
                this.refreshhandler.notificationRefresh(this.connectionID);
            }
        }
        
        /**
         * An IsmException from reading or decoding skips that frame and keeps reading from the
         * same socket. Any other failure unregisters the socket from the handshake thread and
         * returns, which lets run close it and reconnect.
         */
        private void processReceivingDataPackage(Socket socket)
        {
            DataPackage receivedData = null;
            while (isRunning && !Thread.interrupted())
            {
                try
                {
                    receivedData = readDataPackage(socket);
                }
                catch (IsmException e)
                {
                    LOGGER.warn("processReceivingDataPackage exception,maybe handshake return errorcode"
                        + e.getErrorId());
                    continue;
                }
                catch (Exception e)
                {
                    handshakeThread.removeTask(socket);
                    LOGGER.error("processReceivingDataPackage", e);
                    break;
                }
                
                // Only packages whose header serial has bit 0x8000 set are dispatched as
                // notifications; all others are read and discarded. Handler exceptions are caught
                // so that one bad notification does not end the session.
                if ((receivedData.getHead().getSerial() & 0x8000) != 0 && handler != null)
                {
                    try
                    {
                        handler.notificationOccured(receivedData);
                    }
                    catch (Exception e)
                    {
                        LOGGER.error("process notification exception", e);
                    }
                }
            }
        }
    }
}
