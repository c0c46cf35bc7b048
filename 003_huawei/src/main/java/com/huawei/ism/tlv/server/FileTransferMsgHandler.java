/*
 * Relays file-transfer TLV messages from client sockets to device sockets taken from one
 * TLVConnection. Each client socket is paired with a device socket from its first chunk until the
 * finish message, a send failure, or idle expiry. handle reads the first record and routes it by
 * its START and END parameters and by whether a pair already exists. The two Hashtables are shared
 * between handler calls and a cleanup task scheduled in the constructor. That task releases device
 * sockets whose client has been idle longer than TIME_IN_MS.
 */
package com.huawei.ism.tlv.server;

import com.huawei.ism.common.TimerTaskManager;
import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.Record;

import java.net.Socket;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileTransferMsgHandler implements ITLVMsgHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileTransferMsgHandler.class);
    /**
     * Maps a client socket to the device socket that carries its transfer. An entry means a
     * transfer is in progress.
     */
    private Map<Socket, Socket> socketPair = new Hashtable<Socket, Socket>();
    /**
     * Holds the last registration or successful send time per client socket, in milliseconds; the
     * cleanup task reads it.
     */
    private Map<Socket, Long> socketActiveTimeMap = new Hashtable<Socket, Long>();
    private TLVConnection conn;

    /**
     * Looks up the connection for the device ID once, then schedules the cleanup sweep with no
     * initial delay and a period of TIME_IN_MS.
     */
    public FileTransferMsgHandler(String deviceID) {
        conn = (TLVConnection) ConnectionManager.getInstance().getConnection(deviceID);
        TimerTaskManager.getInstance().scheduleCommonTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Iterator<Map.Entry<Socket, Long>> iterator = socketActiveTimeMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Socket, Long> entry = iterator.next();
                        Long lastActiveTime = entry.getValue();
                        // An entry last active at time t is removed on the first sweep where now
                        // minus t exceeds 600000 ms.
                        if (System.currentTimeMillis() - lastActiveTime > TIME_IN_MS) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that map.remove would cause during
                            // iteration.
                            iterator.remove();
                            Socket deviceSocket = socketPair.remove(entry.getKey());
                            conn.releaseSocket(deviceSocket);
                        }
                    }
                } catch (Exception e) {
                    // Errors are logged and kept inside run, so none propagate out of the
                    // scheduled task.
                    LOGGER.error("", e);
                }
            }
        }, 0, TIME_IN_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public DataPackage handle(TLVSession session, DataPackage data) {
        Record record = null;
        // A package must carry at least one record and only the first is examined; an empty
        // package gets error code -1.
        if (data.getRecordCount() > 0) {
            record = data.getRecordset().get(0);
        } else {
            LOGGER.info("DataPackage don't have record.");
            return TLVUtils.errorCodePackage(-1L);
        }
        Socket socket = session.getSocket();
        // file transfer message code
        if (socket == null || record.getMsgCode() != 55847747713L) {
            return TLVUtils.errorCodePackage(-1L);
        }
        // The branches are tested in order. START 0 with no pair opens a transfer. START above 0
        // with a pair continues it, even if END is also present. END_OF_FILE, in any case, with a
        // pair finishes it. Every other combination, such as START 0 while a pair already exists,
        // returns error code -1.
        int dataStartIndex = record.getParamIntValue(TLV.FileTransfer.START.getParamIndex()).intValue();
        Object dataEnd = record.getParamValue(TLV.FileTransfer.END.getParamIndex());
        if (dataStartIndex == 0 && socketPair.get(socket) == null) // first transaction
        {
            return dealFirstConnection(data, socket);
        } else if (dataStartIndex > 0 && socketPair.get(socket) != null) // run
                                                                         // transaction
        {
            return dealTransaction(data, socket);
        } else if (dataEnd != null && ((String) dataEnd).equalsIgnoreCase("END_OF_FILE")
                && socketPair.get(socket) != null) // finish
        // transaction
        {
            return dealTransactionFinish(data, socket);
        }
        return TLVUtils.errorCodePackage(-1L);
    }

    /**
     * The pair is removed before sending so the cleanup task cannot release the same device
     * socket. The finally block releases the socket whether the send returns or throws.
     */
    private DataPackage dealTransactionFinish(DataPackage data, Socket socket) {
        DataPackage dp;
        Socket deviceSocket = socketPair.remove(socket);
        socketActiveTimeMap.remove(socket);
        try {
            dp = conn.sendAndReceive(deviceSocket, data, 30);
        } finally {
            try {
                conn.releaseSocket(deviceSocket);
            } catch (Exception e) {
                LoggerFactory.getLogger(FileTransferMsgHandler.class).error("release socket failed!" + e);
            }
        }
        return dp;
    }

    /**
     * A successful send refreshes the idle timer. On IsmException the pair is dropped and the
     * device socket released before rethrowing, so the next chunk from this client finds no pair.
     */
    private DataPackage dealTransaction(DataPackage data, Socket socket) {
        DataPackage dp;
        Socket deviceSocket = socketPair.get(socket);
        try {
            dp = conn.sendAndReceive(deviceSocket, data, 30);
            socketActiveTimeMap.put(socket, System.currentTimeMillis());
        } catch (IsmException e) {
            socketPair.remove(socket);
            socketActiveTimeMap.remove(socket);
            conn.releaseSocket(deviceSocket);
            throw e;
        }

        return dp;
    }

    /**
     * The pair and its timestamp are registered before the send. A failed send undoes both and
     * releases the device socket, which lets the client retry with START 0.
     */
    private DataPackage dealFirstConnection(DataPackage data, Socket socket) {
        DataPackage dp;
        Socket deviceSocket = conn.getSocket();
        socketPair.put(socket, deviceSocket);
        socketActiveTimeMap.put(socket, System.currentTimeMillis());
        try {
            dp = conn.sendAndReceive(deviceSocket, data, 30);
        } catch (IsmException e) {
            socketPair.remove(socket);
            socketActiveTimeMap.remove(socket);
            conn.releaseSocket(deviceSocket);
            throw e;
        }
        return dp;
    }

    /**
     * 10 × 60 × 1000 = 600000 ms. It serves as both the idle limit and the sweep period.
     */
    private static final int TIME_IN_MS = 10 * 60 * 1000;

}
