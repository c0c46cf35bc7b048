/*
 * The constructor binds a loopback server socket, seeds the store with the system record and
 * starts a daemon accept loop. That loop gives each connection its own daemon thread, which reads
 * a package, answers it and writes the reply until the socket fails or the server closes. Every
 * command but login needs a session key handed out by login, else the reply carries
 * USER_SESSION_INVALID; an IsmException while answering becomes the reply status with no records.
 * The store, alarms, ID counter and notification serial share this object's monitor, and writes
 * lock the socket so replies and notifications never interleave on one stream.
 */
package com.huawei.ism.device;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.exception.IsmErrorCode;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.CMDV2;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVMOMsg;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.MessageHead;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tlv.lang.UnsignedInt32;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for a storage device: a small TLV server on localhost that logs one user in, keeps the
 * objects it is given (create, get, batch get, modify, delete, count), keeps the alarms raised on it
 * for the current-alarm query and sends component-change and alarm notifications on the connections
 * that asked for them. It starts with the system object.
 * {@code main(port, user, password)} runs it on its own.
 */
public class TLVDeviceStandIn implements Closeable
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TLVDeviceStandIn.class);

    /**
     * Objects per reply to a batch get; small, so that clients page.
     */
    private static final int PAGE_SIZE = 3;

    private static final int ERROR_TAG = 0xFFF;

    private final String userName;

    private final String password;

    private final ServerSocket serverSocket;

    private final Set<Long> sessionKeys = ConcurrentHashMap.newKeySet();

    private final Set<Socket> notifySockets = ConcurrentHashMap.newKeySet();

    /**
     * Objects by MO type value, each kept by ID in creation order.
     */
    private final Map<Integer, Map<String, Record>> objects = new HashMap<Integer, Map<String, Record>>();

    /**
     * The alarms raised, in order.
     */
    private final List<Record> alarms = new ArrayList<Record>(0);

    private final SecureRandom random = new SecureRandom();

    private int nextID = 1;

    private short notifySerial = 0;

    /**
     * Listens on the loopback address.
     *
     * @param port the port, or 0 for any free one
     */
    public TLVDeviceStandIn(int port, String userName, String password) throws IOException
    {
        this.userName = userName;
        this.password = password;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Record system = new Record();
        system.add(new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(MOType.SYSTEM.getValue())));
        system.add(new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), "0"));
        system.add(new Param(TLVMOMsg.NAME.getParamIndex(), TLVMOMsg.NAME.getParamType(), "stand-in"));
        system.add(new Param(TLV.SYSTEM.PRODUCTMODE.getParamIndex(), TLV.SYSTEM.PRODUCTMODE.getParamType(),
                new UnsignedInt32(0)));
        objectsOf(MOType.SYSTEM.getValue()).put("0", system);
        Thread acceptor = new Thread(this::accept, "TLV device stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /**
     * Tells the connections that asked for notifications that an object has changed.
     *
     * @return how many connections were told
     */
    public int notifyChange(int moTypeValue, String id) throws IOException
    {
        Record record = new Record();
        record.setMsgCode(CMDV2.NOTIFY_CHANGE);
        record.add(new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moTypeValue)));
        record.add(new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), id));
        return send(CMDV2.NOTIFY_CHANGE, record);
    }

    /**
     * Raises a fault alarm: it is kept for the current-alarm query and sent to the connections that
     * asked for notifications.
     *
     * @return how many connections were told
     */
    public int raiseAlarm(int level, long alarmID, long sequence, String parameter) throws IOException
    {
        Record alarm = new Record();
        alarm.setMsgCode(CMDV2.REPORT_ALARM);
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_TYPE.getParamIndex(),
                TLV.CMOAlarmInfoE.CMO_ALARM_TYPE.getParamType(), new UnsignedInt32(Event.Type.FAULT.getValue())));
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_ID.getParamIndex(), new UnsignedInt32(alarmID)));
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_LEVEL.getParamIndex(),
                TLV.CMOAlarmInfoE.CMO_ALARM_LEVEL.getParamType(), new UnsignedInt32(level)));
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_SEQUENCE.getParamIndex(), new UnsignedInt32(sequence)));
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_TIME.getParamIndex(),
                new UnsignedInt32(System.currentTimeMillis() / 1000)));
        alarm.add(new Param(TLV.CMOAlarmInfoE.CMO_ALARM_PARMETER.getParamIndex(),
                TLV.CMOAlarmInfoE.CMO_ALARM_PARMETER.getParamType(), parameter));
        synchronized (this)
        {
            alarms.add(alarm);
        }
        return send(CMDV2.REPORT_ALARM, alarm);
    }

    private int send(long cmd, Record record) throws IOException
    {
        short serial;
        synchronized (this)
        {
            notifySerial = (short) ((notifySerial + 1) & 0x7FFF);
            serial = (short) (notifySerial | 0x8000);
        }
        DataPackage dp = TLVUtils.record2DP(cmd, "0", serial, TLVUtils.recordList(record));
        byte[] bytes = dp.toByteArray();
        int told = 0;
        for (Socket socket : notifySockets)
        {
            write(socket, bytes);
            told++;
        }
        return told;
    }

    @Override
    public void close() throws IOException
    {
        serverSocket.close();
    }

    private void accept()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> serve(socket), "TLV device stand-in session");
                session.setDaemon(true);
                session.start();
            }
            catch (IOException e)
            {
                LOGGER.debug("stand-in stops accepting", e);
            }
        }
    }

    private void serve(Socket socket)
    {
        try (Socket s = socket)
        {
            while (!serverSocket.isClosed())
            {
                DataPackage request = TLVUtils.receiveData(s.getInputStream());
                DataPackage reply = answer(request);
                write(s, reply.toByteArray());
                // Notifications go to this connection only once the reply to its start is out.
                if (reply.getHead().getStatus() == 0 && request.getRecordCount() > 0
                        && request.getRecordset().get(0).getMsgCode() == CMDV2.START_NOTIFY)
                {
                    notifySockets.add(socket);
                }
            }
        }
        catch (IsmException | IOException e)
        {
            LOGGER.debug("stand-in connection ends", e);
        }
        finally
        {
            notifySockets.remove(socket);
        }
    }

    private static void write(Socket socket, byte[] bytes) throws IOException
    {
        synchronized (socket)
        {
            OutputStream out = socket.getOutputStream();
            out.write(bytes);
            out.flush();
        }
    }

    private DataPackage answer(DataPackage request)
    {
        MessageHead head = request.getHead();
        Record in = request.getRecordCount() > 0 ? request.getRecordset().get(0) : new Record();
        long cmd = in.getMsgCode();
        List<Record> out = new ArrayList<Record>(0);
        long status = 0;
        try
        {
            if (cmd == CMDV2.USER_LOGIN)
            {
                out.add(login(in));
            }
            else if (!sessionKeys.contains(head.getSessionKey()))
            {
                status = IsmErrorCode.USER_SESSION_INVALID;
            }
            else if (cmd == CMDV2.USER_LOGOUT)
            {
                sessionKeys.remove(head.getSessionKey());
            }
            else if (cmd == CMDV2.START_NOTIFY)
            {
                // joined to the notified connections once the reply is written
            }
            else if (cmd == CMDV2.GET_CURRENT_ALARM)
            {
                synchronized (this)
                {
                    out.addAll(alarms);
                }
            }
            else if (cmd != CMDV2.HANDSHAKE)
            {
                out.addAll(operate(cmd, in));
            }
        }
        catch (IsmException e)
        {
            status = e.getErrorId();
            out.clear();
        }
        DataPackage reply = TLVUtils.record2DP(cmd, String.valueOf(head.getSessionKey()), (short) head.getSerial(),
                out);
        reply.getHead().setStatus(status);
        return reply;
    }

    private Record login(Record in)
    {
        if (!userName.equals(in.getParamStrValue(TLV.USER.NAME.getParamIndex()))
                || !password.equals(in.getParamStrValue(TLV.USER.PASSWORD.getParamIndex())))
        {
            throw new IsmException(IsmErrorCode.USER_PASSWORD_WRONG);
        }
        long sessionKey = 1 + random.nextInt(Integer.MAX_VALUE - 1);
        sessionKeys.add(sessionKey);
        Record out = new Record();
        out.add(new Param(TLV.USER.SESSIONKEY.getParamIndex(), new UnsignedInt32(sessionKey)));
        out.add(new Param(TLV.USER.LEVEL.getParamIndex(), TLV.USER.LEVEL.getParamType(),
                new UnsignedInt32(User.Level.Admin.getValue())));
        out.add(new Param(TLV.USER.ID.getParamIndex(), TLV.USER.ID.getParamType(), userName));
        return out;
    }

    private synchronized List<Record> operate(long cmd, Record in)
    {
        IsmInteger type = in.getParamIntValue(TLVMOMsg.TYPE.getParamIndex());
        if (null == type)
        {
            throw new IsmException(IsmErrorCode.PARAM_ERROR);
        }
        Map<String, Record> ofType = objectsOf(type.intValue());
        String id = in.getParamStrValue(TLVMOMsg.ID.getParamIndex());
        List<Record> out = new ArrayList<Record>(0);
        if (cmd == CMDV2.CREATE)
        {
            Record created = copy(in);
            if (null == id || id.isEmpty())
            {
                id = String.valueOf(nextID++);
                created.add(new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), id));
            }
            ofType.put(id, created);
            out.add(copy(created));
        }
        else if (cmd == CMDV2.GET)
        {
            out.add(copy(find(ofType, id)));
        }
        else if (cmd == CMDV2.MODIFY)
        {
            Record stored = find(ofType, id);
            for (Param param : in.getParams())
            {
                stored.removeParam(param.getIndex());
                stored.add(param);
            }
            out.add(new Record());
        }
        else if (cmd == CMDV2.DELETE)
        {
            ofType.remove(find(ofType, id).getParamStrValue(TLVMOMsg.ID.getParamIndex()));
            out.add(new Record());
        }
        else if (cmd == CMDV2.GET_BATCH_NEXT)
        {
            out.addAll(page(ofType, id));
        }
        else if (cmd == CMDV2.COUNT)
        {
            Record count = new Record();
            count.add(new Param(TLVMOMsg.COUNT.getParamIndex(), new UnsignedInt32(ofType.size())));
            out.add(count);
        }
        else
        {
            throw new IsmException(IsmErrorCode.OPERATION_NOT_SUPPORT);
        }
        return out;
    }

    /**
     * The objects after the one with the given ID (from the first when none is given), at most a
     * page of them, and the end-of-table mark when no more follow.
     */
    private static List<Record> page(Map<String, Record> ofType, String afterID)
    {
        List<String> ids = new ArrayList<String>(ofType.keySet());
        int from = null == afterID ? 0 : ids.indexOf(afterID) + 1;
        int to = Math.min(ids.size(), from + PAGE_SIZE);
        List<Record> out = new ArrayList<Record>(0);
        for (String id : ids.subList(from, to))
        {
            out.add(copy(ofType.get(id)));
        }
        if (to == ids.size())
        {
            Record end = new Record();
            end.add(new Param(ERROR_TAG, new UnsignedInt32(1)));
            out.add(end);
        }
        return out;
    }

    /**
     * An empty or missing ID names the type's first object, as for the system.
     */
    private static Record find(Map<String, Record> ofType, String id)
    {
        Record found = null == id || id.isEmpty() ? ofType.values().stream().findFirst().orElse(null)
                : ofType.get(id);
        if (null == found)
        {
            throw new IsmException(IsmErrorCode.OBJECT_NOT_EXISTS);
        }
        return found;
    }

    private Map<String, Record> objectsOf(int typeValue)
    {
        return objects.computeIfAbsent(typeValue, key -> new LinkedHashMap<String, Record>());
    }

    private static Record copy(Record record)
    {
        Record copy = new Record();
        for (Param param : record.getParams())
        {
            copy.add(param);
        }
        return copy;
    }

    /**
     * Runs the stand-in until the process ends: {@code port user password}.
     */
    public static void main(String[] args) throws IOException, InterruptedException
    {
        TLVDeviceStandIn standIn = new TLVDeviceStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        LOGGER.info("TLV device stand-in on port " + standIn.getPort());
        Thread.currentThread().join();
    }
}
