/*
 * Keeps a fixed set of socket slots to one device, guarded by a fair semaphore with one permit per
 * slot and a reentrant lock over the slots, used flags, cursor and IP fields. getSocket takes a
 * permit, and then getNextAvailableItem picks a free slot starting at a round-robin cursor. It
 * reuses that slot's open socket, or builds one by trying the master IP first and then each device
 * IP through tryConnecting's retry loop. getSocketByIP instead picks a free slot tied to a given
 * IP. Callers hand sockets back through releaseSocket, which clears the flag and returns the
 * permit.
 */
package com.huawei.ism.connection;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.util.NetUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * pool of sockets connected to one device
 */
public class SocketPool
{

    /**
     * logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SocketPool.class);

    /**
     * the max length of message
     */
    public static final int MSG_MAX_LEN = 1024 * 1024;
    
    /**
     * default timeout in seconds
     */
    public static final int DEFAULT_TIME_OUT_SECOND = 30;
    
    /**
     * Map key under which tryConnecting stores a connect exception, so getSocket can read it back
     * after getNextAvailableItem returns null.
     */
    private static final String IO_EXCEPTION = "IOException";

    private String deviceID = null;

    /**
     * cache size of socket pool. default as 1.
     */
    private int socketCacheSize = 1;

    /**
     * indicating if existent some sockets can be used
     */
    private Semaphore available = null;

    /**
     * indicates if the socket is used
     */
    private boolean[] used = null;

    /**
     * available ip of devices. "203.0.113.1" or "2001:db8::1".
     */
    private List<String> deviceIPList = Collections.synchronizedList(new ArrayList<String>(2));

    /**
     * master controller ip. "203.0.113.1" or "2001:db8::1".
     */
    private String masterIP = null;

    /**
     * used socket list
     */
    private List<Socket> sockets = new ArrayList<Socket>();

    /**
     * tcp port
     */
    private int port;

    /**
     * socket type,0-raw， 1-ssl
     */
    private int protocolType;

    /**
     * retry times if connect failed
     */
    private int retryTimes = 10;

    /**
     * read timeout in seconds, not set if not positive.
     */
    private int defaultTimeOut;

    /**
     * connect timeout,default as 7s.
     */
    private int connectTimeout = 7;

    /**
     * the index of next free socket
     */
    private int next;

    /**
     * the current largest socket sequence number
     */
    private int end;

    /**
     * Reentrant because getSocketByIP calls isClosed, which takes this lock again while it is
     * already held; it is also held through connect attempts, so other pool calls wait meanwhile.
     */
    private final Lock lock = new ReentrantLock();

    /**
     * Constructor
     * 
     * @param ip: device IP
     * @param port: TCP port
     * @param protocolType: socket type,0-raw， 1-ssl
     * @param socketCacheSize:socket pool size
     */
    public SocketPool(String ip, int port, int protocolType, int socketCacheSize)
    {
        // The given IP starts as the only entry; buildSocket reorders this list and addDeviceIP or
        // removeDeviceIP change it later.
        deviceIPList.add(ip);
        this.socketCacheSize = socketCacheSize;
        this.port = port;
        this.protocolType = protocolType;
        // One fair permit per slot, so blocked callers are served in arrival order; a cache size
        // of 0 gives no permit, so getSocket blocks until interrupted.
        available = new Semaphore(this.socketCacheSize, true);
        // A negative cache size fails here with NegativeArraySizeException.
        used = new boolean[socketCacheSize];
        for (int index = 0; index < socketCacheSize; index++)
        {
            // Slots start empty; getNextAvailableItem connects a slot only when it hands out an
            // empty one.
            this.sockets.add(null);
        }
        next = 0;
        // end starts equal to the cache size, so every slot is in find's search range from the
        // first call.
        end = socketCacheSize;
    }

    /**
     * Constructor
     * 
     * @param ip: device IP
     * @param port: TCP port
     * @param protocolType: socket type,0-raw， 1-ssl
     * @param socketCacheSize:socket pool size
     * @param sk: connected socket
     */
    public SocketPool(String ip, int port, int protocolType, int socketCacheSize, Socket sk)
    {
        this(ip, port, protocolType, socketCacheSize);
        if (sockets.size() > 0)
        {
            // The socket fills slot 0 without being flagged used, so the first getSocket call
            // hands it out without connecting; with a cache size of 0 it is not stored.
            sockets.set(0, sk);
        }
    }

    /**
     * Constructor
     * 
     * @param ip: device IP
     * @param port: TCP port
     * @param protocolType: socket type,0-raw， 1-ssl
     * @param socketCacheSize:socket pool size
     * @param retryTimes: retry time if connect failed
     */
    public SocketPool(String ip, int port, int protocolType, int socketCacheSize, int retryTimes)
    {
        this(ip, port, protocolType, socketCacheSize);
        // Replaces the default of 10 attempts per IP; 0 or less makes tryConnecting return null
        // without trying.
        this.retryTimes = retryTimes;
    }
    
    /**
     * Constructor
     * @param defaultTimeOut
     */
    public SocketPool(int defaultTimeOut)
    {
        // Only this constructor sets a read timeout; the others leave it 0, so their sockets get
        // no SO_TIMEOUT.
        this.defaultTimeOut = defaultTimeOut;
        // The pool keeps the default cache size, with its permits, flags and empty slots, so
        // getSocket can run on it.
        available = new Semaphore(this.socketCacheSize, true);
        used = new boolean[socketCacheSize];
        this.sockets.addAll(Collections.nCopies(socketCacheSize, (Socket) null));
        end = socketCacheSize;
    }

    /**
     * set the timeout value
     * 
     * @param connTimeout
     */
    public void setConnectTimeout(int connTimeout)
    {
        // In seconds, multiplied by 1000 in tryConnecting, so the default 7 gives 7000 ms; it
        // applies to connections made after this call.
        this.connectTimeout = connTimeout;
    }

    /**
     * @return the deviceID
     */
    public String getDeviceID()
    {
        return deviceID;
    }

    /**
     * @param deviceID the deviceID to set
     */
    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    /**
     * get next available socket, blocking until one is free.
     * 
     * @return
     * @throws InterruptedException
     */
    public Socket getSocket() throws InterruptedException
    {
        // The permit stays taken while the caller holds the socket and comes back only through
        // releaseSocket.
        this.available.acquire();
        Map<String, Object> reason = new HashMap<String, Object>();
        Socket result = getNextAvailableItem(reason);
        if (result == null)
        {
            // A failed build leaves the slot unflagged, so its permit is returned before throwing.
            this.available.release();
            Object obj = reason.get(SocketPool.IO_EXCEPTION);
            if (obj != null && obj instanceof IOException)
            {
                IOException ioe = (IOException) obj;
                // Only a failure whose message mentions a timeout is attached as the cause; other
                // failures, or none recorded, throw the same code without a cause.
                if (ioe.getMessage() != null && ioe.getMessage().contains("timed out"))
                {
                    throw new IsmException(1073949185L, ioe);
                }
            }
            throw new IsmException(1073949185L, null);
        }

        return result;
    }

    private boolean isClosed(int i)
    {
        boolean bool;
        try
        {
            this.lock.lock();
            // A slot counts as closed when empty, closed, or without a remote address, and
            // getSocketByIP then reconnects it.
            bool = this.sockets.get(i) == null || sockets.get(i).isClosed()
                    || (null == sockets.get(i).getRemoteSocketAddress());
        }
        finally
        {
            this.lock.unlock();
        }
        return bool;
    }

    public Socket getSocketByIP(String ip) throws InterruptedException
    {
        Socket result = null;
        int i;
        // Acquires the permit before taking the lock, so a caller blocked here does not keep
        // releaseSocket from running.
        this.available.acquire();
        try
        {
            this.lock.lock();
            // Fails for any IP not in the device list, such as after cleanAllIP.
            if (!this.deviceIPList.contains(ip))
            {
                this.available.release();
                throw new IsmException(1073949185L, null);
            }
            Map<String, Object> reason = new HashMap<String, Object>();
            // Scans in index order, ignoring the cursor; the first free closed slot is reconnected
            // to ip even if a later free slot already points at ip.
            for (i = 0; i < this.end; i++)
            {
                if (!this.used[i])
                {
                    if (isClosed(i))
                    {
                        // When all attempts fail the slot is left empty and the null result leads
                        // to the throw below.
                        this.sockets.set(i, this.tryConnecting(ip, port, protocolType, reason));
                        result = sockets.get(i);
                        break;
                    }

                    InetSocketAddress addr = (InetSocketAddress)sockets.get(i).getRemoteSocketAddress();
                    // Compares textual addresses, so a hostname or an IPv6 address written in a
                    // different form from getHostAddress does not match.
                    if (addr.getAddress().getHostAddress().equals(ip))
                    {
                        result = sockets.get(i);
                        break;
                    }
                }
            }
            if (result == null)
            {
                this.available.release();
                throw new IsmException(1073949185L, null);
            }
            else
            {
                // i still holds the index the loop broke at, since result is set only right before
                // a break.
                this.used[i] = true;
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("Set used flag to true: " + i);
                }
            }
        }
        finally
        {
            this.lock.unlock();
        }
        return result;
    }

    /**
     * do not use socket again,recycle socket.
     * 
     * @param s
     * @return
     */
    public boolean releaseSocket(Socket s)
    {
        // The permit comes back only if the socket was flagged used, so a second release or a
        // foreign socket returns false and leaves the count unchanged; the socket stays open in
        // its slot for reuse.
        if (this.markAsUnused(s))
        {
            this.available.release();
            return true;
        }
        return false;
    }

    /**
     * get connection state
     * 
     * @return
     */
    public IConnection.ConnectionState getConnectionState()
    {
        try
        {
            this.lock.lock();
            // Connected as soon as any slot holds a socket that connected and is still open.
            for (Socket e : sockets)
            {
                if (null != e)
                {
                    if (e.isConnected() && !e.isClosed())
                    {
                        return IConnection.ConnectionState.Connected;
                    }
                }
            }
        }
        finally
        {
            this.lock.unlock();
        }
        return IConnection.ConnectionState.Disconnected;
    }

    /**
     * find the index of next free socket
     * 
     * @param f
     * @param t
     * @return
     */
    private int find(int f, int t)
    {
        // Half-open range [f, t); f equal to t gives -1 at once.
        for (int i = f; i < t; i++)
        {
            if (!this.used[i])
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * get the next available socket
     * 
     * @param reasonMap
     * @return
     */
    private Socket getNextAvailableItem(Map<String, Object> reasonMap)
    {
        try
        {
            int i = 0;
            this.lock.lock();

            // Searches from the cursor to end, then wraps to the slots before it; with three
            // slots, next 1 and flags [false, true, true], find(1, 3) gives -1 and find(0, 1)
            // gives 0.
            i = find(this.next, this.end);
            if (i == -1)
            {
                i = find(0, this.next);
            }

            // Adds one slot to the active range when nothing is free and end is below the cache
            // size.
            if (i == -1 && this.end < this.socketCacheSize)
            {
                i = this.end;
                this.end++;
            }

            // The cursor moves one step per call, even on failure or when the chosen slot lies
            // before it, wrapping at end: 0, 1, 2, 0 for three slots.
            this.next++;
            if (this.next == this.end)
            {
                this.next = 0;
            }

            if (i == -1)
            {
                return null;
            }
            else
            {
                // A closed socket is dropped so the next step builds a new one; an open one is
                // reused without testing its connection.
                if (this.sockets.get(i) != null && this.sockets.get(i).isClosed())
                {
                    this.sockets.set(i, null);
                }

                if (this.sockets.get(i) == null)
                {
                    // A failed build stores null, leaving the slot empty for the next call.
                    this.sockets.set(i, this.buildSocket(reasonMap));
                }

                // Flagged only for a real socket, so on failure the slot stays free and getSocket
                // returns the permit.
                if (this.sockets.get(i) != null)
                {
                    this.used[i] = true;
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("Set used flag to true: " + i);
                    }
                }

                return this.sockets.get(i);
            }
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * set as unused
     * 
     * @param item
     * @return
     */
    private boolean markAsUnused(Socket item)
    {
        try
        {
            this.lock.lock();

            // Matches by identity and the first matching slot decides; empty slots are never
            // flagged, so a null item returns false.
            for (int i = 0; i < this.socketCacheSize; i++)
            {
                if (item == this.sockets.get(i))
                {
                    if (this.used[i])
                    {
                        this.used[i] = false;
                        if (LOGGER.isInfoEnabled())
                        {
                            LOGGER.info("Set used flag to false: " + i);
                        }
                        return true;
                    }
                    else
                    {

                        return false;
                    }
                }
            }
            return false;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * add device IP
     * 
     * @param ip
     */
    protected void addDeviceIP(String ip)
    {
        try
        {
            this.lock.lock();
            // Skips null, empty and "--" values and IPs already listed.
            if (!this.isNull(ip) && !this.deviceIPList.contains(ip))
            {
                this.deviceIPList.add(ip);
            }
        }
        finally
        {
            this.lock.unlock();
        }
    }

    private boolean isNull(String ip)
    {
        return null == ip || "".equals(ip) || "--".equals(ip);
    }

    /**
     * set master controller IP
     * 
     * @param ip
     */
    protected void setMasterIP(String ip)
    {
        try
        {
            this.lock.lock();
            // Stores the resolved textual address; an unresolvable name clears it, and buildSocket
            // then starts with the device list.
            this.masterIP = InetAddress.getByName(ip).getHostAddress();
        }
        catch (UnknownHostException e)
        {
            LOGGER.error("", e);
            this.masterIP = null;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * remove device IP
     * 
     * @param ip
     */
    protected void removeDeviceIP(String ip)
    {
        try
        {
            this.lock.lock();
            if (this.deviceIPList.contains(ip))
            {
                // List.remove drops only the first equal entry.
                this.deviceIPList.remove(ip);
            }
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * clean all IPs
     */
    protected void cleanAllIP()
    {
        try
        {
            this.lock.lock();
            // With no IPs left buildSocket has nothing to try, though open sockets already in
            // slots are still handed out.
            this.deviceIPList.clear();
            this.masterIP = null;
        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * get all device IPs
     * 
     * @return
     */
    public List<String> getAllIP()
    {
        try
        {
            this.lock.lock();

            List<String> list = new ArrayList<String>();
            // A copy, so callers can iterate or change it without the lock and without touching
            // the pool.
            list.addAll(this.deviceIPList);
            return list;

        }
        finally
        {
            this.lock.unlock();
        }
    }

    /**
     * build one socket
     * 
     * @param reasonMap
     * @return
     */
    private Socket buildSocket(Map<String, Object> reasonMap)
    {
        Socket result = null;
        // A master success returns at once and leaves the device list order unchanged.
        if (this.masterIP != null)
        {
            result = this.tryConnecting(this.masterIP, this.port, this.protocolType, reasonMap);
            if (result != null)
            {
                return result;
            }
        }

        String ip = null;
        Iterator<String> it = this.deviceIPList.iterator();
        while (it.hasNext())
        {
            ip = it.next();
            result = this.tryConnecting(ip, this.port, this.protocolType, reasonMap);
            if (result != null)
            {
                it.remove();
                break;
            }
        }
        if (result != null)
        {
            // Moves the IP that connected to the front so later builds try it first: [A, B, C]
            // with A failing and B connecting becomes [B, A, C].
            this.deviceIPList.add(0, ip);
        }

        // Null when every IP failed; reasonMap then holds the latest recorded exception.
        return result;
    }

    /**
     * return socket if connected.
     * 
     * @param ipAddress ip
     * @param portIn port
     * @param protocolTypeIn prot type
     * @return socket
     */
    private Socket tryConnecting(String ipAddress, int portIn, int protocolTypeIn, Map<String, Object> reasonMap)
    {
        Socket tempSocket = null;
        for (int i = 0; i < this.retryTimes; i++)
        {
            try
            {
                tempSocket = NetUtil.connect(ipAddress, portIn, protocolTypeIn, null,
                        connectTimeout * 1000);// connect
                // A null from NetUtil.connect ends all attempts at once, with no retry and no
                // reason recorded.
                if (null == tempSocket)
                {
                    LOGGER.warn("socket is null.");
                    return null;
                }
                // Receive buffer of MSG_MAX_LEN, 1048576 bytes.
                tempSocket.setReceiveBufferSize(MSG_MAX_LEN);
                if (defaultTimeOut > 0)
                {
                    // Applied only when positive; 30 becomes 30000 ms.
                    tempSocket.setSoTimeout(defaultTimeOut * 1000);
                }
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("succeed connect to IP " + ipAddress + " : " + portIn);
                    LOGGER.info("connect socket type:"
                            + (0 == protocolTypeIn ? "COMMON SOCKECT"
                                    : "SSL SOCKECT"));
                }
                return tempSocket;
            }
            catch (ClassCastException ec)
            {
                // Logged and retried at once, with no reachability check and no reason recorded.
                LOGGER.warn("ClassCastException :faild connect to " + ipAddress, ec);
            }
            catch (Exception e)
            {
                LOGGER.warn("faild connect to " + ipAddress, e);
                if (null != reasonMap)
                {
                    // Each failure overwrites the previous one, so only the latest reaches
                    // getSocket.
                    reasonMap.put(SocketPool.IO_EXCEPTION, e);
                }
                // Retries only while attempts remain and the host answers within isReachable's
                // limit; otherwise gives up on this IP.
                if (i < this.retryTimes - 1 && this.isReachable(ipAddress))
                {
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("IP address " + ipAddress + " can reachable. Retry.");
                    }
                }
                else
                {
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("IP address " + ipAddress + " can not reachable.");
                    }
                    break;
                }
            }
        }
        if (null != tempSocket)
        {
            try
            {
                // Closes a socket left from an attempt whose buffer or timeout setup threw after
                // connecting.
                tempSocket.close();
            }
            catch (IOException e)
            {
                LOGGER.error("", e);
            }
        }

        return null;
    }

    /**
     * check the ip address
     * 
     * @param ip
     * @return
     */
    private boolean isReachable(String ip)
    {
        try
        {
            // Waits at most 5000 ms; any exception, including an unresolvable name, counts as
            // unreachable.
            if (!InetAddress.getByName(ip).isReachable(5000))
            {
                return false;
            }
        }
        catch (IOException e)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        return true;
    }

}
