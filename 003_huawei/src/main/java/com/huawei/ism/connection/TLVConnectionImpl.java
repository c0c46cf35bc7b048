/*
 * Sends TLV-encoded commands to a remote device over sockets and decodes the replies into records,
 * on top of a login session whose key is stamped into every request. init or setUserInfo must
 * supply the address and credentials before authenticate, which logs in and stores the session key
 * and user ID used by every later invoke, getBatch, paging and pm* call. Each request borrows a
 * socket from the device's SocketPool, or opens a direct connection when there is no pool, and
 * hands it back in a finally block. An authentication error on a request triggers one transparent
 * re-login on the same socket and one resend. Paged reads keep re-requesting until a trailing
 * record carries tag 0xFFF, whose code 1 means end of data.
 */
package com.huawei.ism.connection;

import com.huawei.ism.common.bean.User;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVMOMsg;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tlv.lang.SignedInt32;
import com.huawei.ism.tlv.lang.UnsignedInt32;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.util.ByteUtil;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLVConnectionImpl extends TLVConnection {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(TLVConnectionImpl.class);
    
    /**
     * Fixed size of every message header; receiveByteStream reads the body length from header
     * bytes 24 to 27.
     */
    public static final int MSG_HEAD_LENGTH = 28;
    
    /**
     * Sentinel retry count: any value of zero or less makes the batch methods take the path
     * without connection retries.
     */
    public static final int INVALID_RETRY_TIME = -1;
    
    /**
     * Largest buffer readBody allocates at once, so a large declared body length does not force a
     * single huge allocation before data arrives.
     */
    private static final int READ_CHUNK_SIZE = 8192;
    
    /**
     * Source of per-message serial numbers, shared by all threads using this connection; see
     * sendDataPackage for how it is kept within 15 bits.
     */
    private AtomicInteger serial = new AtomicInteger();
    
    private String ip = null;
    
    private int port;
    
    private String userName = null;
    
    /**
     * Login password, sent in every authentication request, including the automatic re-login in
     * processAuthenticateException.
     */
    private String passW = null;
    
    /**
     * Sent to the device as an unsigned 32-bit scope parameter and mapped into the User's scope on
     * login.
     */
    private int userScope = 0;
    
    /**
     * Decimal string of the integer key returned by the login reply; every request header carries
     * it, and re-login parses it back with Long.valueOf.
     */
    private String sessionKey = null;
    
    private String userID = null;
    
    private String deviceID = null;

    /**
     * Set when the device reports error 1077949070, which blocks automatic re-login until the next
     * successful authenticateByLocalIP clears it.
     */
    private boolean isUserOff = false;

    /**
     * Passed to NetUtil.connect for direct connections; init defaults it to 1 when CONN_PROTOCOL
     * is absent.
     */
    private int protocolType;
    
    private User loginUser = null;
    
    @Override
    public String getDeviceID() {
        return deviceID;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public int getProtocalType() {
        return protocolType;
    }

    @Override
    public void setDeviceID(String deviceID) {
        // The device-to-IP mapping is registered with ConnectionManager only once both values are
        // known, so calling this before init stores the ID without registering it.
        this.deviceID = deviceID;
        if (deviceID != null && ip != null) {
            ConnectionManager.getInstance().addDeviceIP(deviceID, ip);
        }
    }

    public String getUserName() {
        return userName;
    }
    
    public String getPassword() {
        return passW;
    }
    
    @Override
    public boolean init(Properties properties) {
        
        // Reads the configuration keys, parses them, then validates; parse errors are only logged,
        // so validation decides whether init fails.
        this.userName = properties.getProperty("USER_NAME");
        this.passW = properties.getProperty("USER_WORD");
        try {
            // USERSCOPE is parsed first: if it is missing or not a number, the remaining keys are
            // skipped and ip, port and protocolType keep their earlier values.
            this.userScope = Integer.parseInt(properties.getProperty("USERSCOPE"));
            this.ip = properties.getProperty("IP_OR_NAME");
            // A missing PORT throws inside the try and leaves port at its previous value, which is
            // 0 on a fresh instance and passes the port < 0 check.
            this.port = Integer.valueOf(properties.getProperty("PORT"));
            this.protocolType = 1;
            if (properties.getProperty("CONN_PROTOCOL") != null) {
                this.protocolType = Integer.valueOf(properties.getProperty("CONN_PROTOCOL"));
            }
        } catch (Exception e) {
            LOGGER.error("init fail", e);
        }

        // An empty or missing address always fails, as does a negative port or protocol; otherwise
        // init returns true and never false.
        boolean checkParam = Utils.isNullStr(ip) || port < 0 || protocolType < 0;
        if (checkParam) {
            throw new IllegalArgumentException();
        }

        return true;
    }
    
    public void setUserInfo(String user, String ps, int scope) {
        this.userName = user;
        this.passW = ps;
        this.userScope = scope;
    }
    
    public User authenticate(String localIP) throws IsmException {
        // When no local address is given it is looked up from the route to the device, because the
        // login request carries the caller's address.
        String validLocalIp = (null == localIP) ? NetUtil.queryLocalIP(this.ip, this.port) : localIP;
        
        // The login uses its own socket, released even when authentication throws, so a failed
        // login does not leak a pooled socket.
        Socket socket = getSocket();
        try {
            return authenticateByLocalIP(socket, validLocalIp);
        } finally {
            try {
                releaseSocket(socket);
            } catch (Exception e) {
                LOGGER.error("releaseSocket fail", e);
            }
        }
        
    }
    
    @Override
    public User authenticate() throws IsmException {
        String localIP = NetUtil.queryLocalIP(this.ip, this.port);
        return authenticate(localIP);
    }
    
    /**
     * Builds the login parameters, sends them with session key "0" and turns the first reply
     * record into the User that is returned; the session key and user ID are stored on this
     * connection as a side effect.
     */
    protected User authenticateByLocalIP(Socket socket, String localIP) {
        String loginPassword = passW;
        
        List<Param> list = createTLVList(localIP, loginPassword);
        
        Record record = sendAndGetRecord(socket, list);
        
        User returnUser = fixReturnUserData(record);
        
        // A successful login lifts the user-off block set by processAuthenticateException or
        // isAuthenticateFail.
        isUserOff = false;
        
        loginUser = returnUser;
        return returnUser;
    }
    
    /**
     * Adds status and password change time to the raw user and copies the new session key and user
     * ID onto the connection, so later requests use the new session.
     */
    private User fixReturnUserData(Record record) {
        User returnUser = createRawUserData(record);
        
        setSessionKey(returnUser.getSessionKey());
        this.userID = returnUser.getID();
        
        // A reply without an account state is treated as Online, and a missing password change
        // time becomes 0.
        int userState = record.getParamIntValue(TLV.USER.ACCOUNTSTATE.getParamIndex(),
                new SignedInt32(User.Status.Online.getValue())).intValue();
        returnUser.setStatus(User.Status.valueOf(userState));
        returnUser.setPwdChangeTime(
                record.getParamIntValue(TLV.USER.PWDCHANGETIME.getParamIndex(), new UnsignedInt32(0)).longValue());
        return returnUser;
    }
    
    /**
     * Assumes the reply holds the session key as an IsmInteger; the key is kept as its decimal
     * string, for example 12345 becomes "12345".
     */
    private User createRawUserData(Record record) {
        User returnUser = new User(userName);
        returnUser.setPassword(passW);
        returnUser.setUserScope(User.USER_SCOPE.valueOf(userScope));
        returnUser.setSessionKey(
                "" + ((IsmInteger) (record.getParamValue(TLV.USER.SESSIONKEY.getParamIndex()))).intValue());
        returnUser.setLevel(User.Level.valueOf(record.getParamIntValue(TLV.USER.LEVEL.getParamIndex()).intValue()));
        returnUser.setID(record.getParamStrValue(TLV.USER.ID.getParamIndex()));
        return returnUser;
    }
    
    private Record sendAndGetRecord(Socket socket, List<Param> list) {
        // Login goes out with session key "0" because no session exists yet.
        DataPackage sendData = TLVUtils.param2DP(55847813121L, "0", list);
        DataPackage returnData = sendAndReceive(socket, sendData, 30);
        
        List<Record> datas = returnData.getRecordset();
        
        // An empty record set from the login command is reported with the same error code as a
        // failed socket read.
        if (datas.isEmpty()) {
            throw new IsmException(16797698L);
        }
        return datas.get(0);
    }
    
    private List<Param> createTLVList(String localIP, String loginPassword) {
        
        // Parameter order is name, password, local address, scope, each with the index and type
        // from TLV.USER.
        return TLVUtils.paramList(new Param(TLV.USER.NAME.getParamIndex(), TLV.USER.NAME.getParamType(), userName),
                new Param(TLV.USER.PASSWORD.getParamIndex(), TLV.USER.PASSWORD.getParamType(), loginPassword),
                new Param(TLV.USER.ADDRESSINFO.getParamIndex(), TLV.USER.ADDRESSINFO.getParamType(), localIP),
                new Param(TLV.USER.SCOPE.getParamIndex(), TLV.USER.SCOPE.getParamType(), new UnsignedInt32(userScope)));
    }
    
    @Override
    public String getSessionKey() {
        return sessionKey;
    }
    
    @Override
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
    
    @Override
    public void close() {
        logout();
    }
    
    public void logout() {
        // Nothing to end when no session was ever established.
        if (sessionKey == null) {
            return;
        }
        try {
            // When the pool for this device already reports Disconnected, the logout request is
            // skipped instead of waiting for a connect timeout.
            if (null != deviceID) {
                com.huawei.ism.connection.IConnection.ConnectionState connectionState = getConnectionState();
                if (com.huawei.ism.connection.IConnection.ConnectionState.Disconnected == connectionState) {
                    return;
                }
            }
            Param userIDParam = new Param(TLV.USER.ID.getParamIndex(), TLV.USER.ID.getParamType(), userID);
            
            // The logout request names the user ID recorded at login.
            DataPackage sendData = TLVUtils.param2DP(55847813122L, sessionKey, Arrays.asList(userIDParam));
            sendAndReceive(sendData, 30);
        } catch (Exception e1) {
            LOGGER.error(userName + " logout fail on " + getURL(), e1);
        }
    }
    
    public void sendCMD(long cmdWord, List<Param> tlvParams) throws IsmException {
        sendCMD(cmdWord, tlvParams, 30);
    }
    
    /**
     * Same as invoke but the reply record is discarded; errors still propagate as IsmException.
     */
    public void sendCMD(long cmdWord, List<Param> tlvParams, int timeout) throws IsmException {
        invoke(cmdWord, tlvParams, timeout);
    }
    
    @Override
    public Record invoke(long cmdWord, List<Param> tlvParams) throws IsmException {
        return invoke(cmdWord, tlvParams, 30);
    }
    
    @Override
    public Record invoke(long cmdWord, List<Param> tlvParams, int timeout) throws IsmException {
        // Returns the first record of the reply, or null when the reply has no records.
        List<Record> datas = getBatch(cmdWord, tlvParams, timeout);
        return datas.isEmpty() ? null : datas.get(0);
    }

    @Override
    public Record invoke(long cmdWord, List<Param> tlvParams, int timeout, int retryTimes) throws IsmException {
        List<Record> datas = null;
        // A retry count of zero or less, such as INVALID_RETRY_TIME, uses the normal socket path;
        // a positive count retries the direct connect.
        if (retryTimes <= 0) {
            datas = getBatch(cmdWord, tlvParams, timeout);
        } else {
            datas = getBatch(cmdWord, tlvParams, timeout, retryTimes);
        }

        return datas.isEmpty() ? null : datas.get(0);
    }
    
    @Override
    public Record invoke(Socket socket, long cmdWord, List<Param> tlvParams, int timeout) throws IsmException {
        // The caller's socket is used as is and is not released here, so the caller keeps
        // ownership of it.
        DataPackage sendData = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams);
        DataPackage returnData = sendAndReceive(socket, sendData, timeout);
        
        List<Record> datas = returnData.getRecordset();
        return datas.isEmpty() ? null : datas.get(0);
    }
    
    @Override
    public Record invoke(long cmdWord, List<Param> tlvParams, CMD_WORK_CONTRL workContrl) throws IsmException {
        // The work control value is passed to the package builder along with the session key; the
        // timeout is 30 seconds.
        DataPackage sendData = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams, workContrl);
        DataPackage returnData = sendAndReceive(sendData, 30);
        List<Record> records = returnData.getRecordset();
        return records.isEmpty() ? null : records.get(0);
    }
    
    @Override
    public Record invoke(long cmdWord, List<Param> tlvParams, CMD_WORK_CONTRL workContrl, int timeout)
            throws IsmException {
        DataPackage sendData = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams, workContrl);
        DataPackage returnData = sendAndReceive(sendData, timeout);
        List<Record> records = returnData.getRecordset();
        return records.isEmpty() ? null : records.get(0);
    }
    
    @Override
    public List<Record> getBatch(long cmdWord, List<Param> tlvParams) throws IsmException {
        return getBatch(cmdWord, tlvParams, 30);
    }
    
    @Override
    public List<Record> getBatch(long cmdWord, List<Param> tlvParams, int timeout) throws IsmException {
        // Every batch request is stamped with the current session key, so it needs a prior
        // authenticate unless the re-login path recovers it.
        DataPackage sendData = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams);
        DataPackage returnData = sendAndReceive(sendData, timeout);
        return returnData.getRecordset();
    }

    @Override
    public List<Record> getBatch(long cmdWord, List<Param> tlvParams, int timeout, int retryTimes)
            throws IsmException {
        DataPackage sendData = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams);
        DataPackage returnData = null;
        if (retryTimes <= 0) {
            returnData = sendAndReceive(sendData, timeout);
        } else {
            returnData = sendAndReceive(sendData, timeout, retryTimes);
        }

        return returnData.getRecordset();
    }
    
    @Override
    public List<Record> getNext(long cmdWord, Param param) throws IsmException {
        return getNext(cmdWord, param, 30);
    }
    
    @Override
    public List<Record> getNext(long cmdWord, Param param, int timeOut) throws IsmException {
        // Pages through results: each reply's records except the last are kept, and the last
        // either ends the listing or supplies the key for the next request.
        List<Record> dataList = new ArrayList<Record>();
        // The first page uses the caller's parameter as given.
        List<Record> tmpDatas = getBatch(cmdWord, TLVUtils.singleItemList(param), timeOut);

        Record lastRecord = null;
        long errorcode = 0;
        while (!tmpDatas.isEmpty()) {
            for (int i = 0; i < tmpDatas.size() - 1; i++) {
                dataList.add(tmpDatas.get(i));
            }
            lastRecord = tmpDatas.get(tmpDatas.size() - 1);
            
            // a trailing record carrying tag 0xFFF holds the end-of-data / error code
            if (!TLVUtils.containTag(lastRecord, 0xFFF)) {
                dataList.add(lastRecord);
            } else {
                // Code 1 ends paging normally and returns what was collected; any other code is
                // thrown as an IsmException.
                errorcode = ((IsmInteger) lastRecord.getParamValue(0xFFF)).longValue();
                if (errorcode == 1) {
                    break;
                } else {
                    throw new IsmException(errorcode);
                }
            }
            // The next page repeats the caller's parameter index and type, with the value taken
            // from the last record received. For example, a page of 3 plain records adds all 3,
            // then asks for the page after the third record's value.
            tmpDatas = getBatch(cmdWord, TLVUtils.singleItemList(param.getIndex(), param.getType(),
                    lastRecord.getParamValue(param.getIndex())), timeOut);
        }

        return dataList;
    }

    @Override
    public DataPackage sendAndReceive(DataPackage sendData, int timeout) throws IsmException {
        // Borrows a socket for one request/response exchange and always returns it to the pool, or
        // closes it, even on failure.
        Socket socket = getSocket();
        try {
            return sendAndReceive(socket, sendData, timeout);
        } finally {
            try {
                releaseSocket(socket);
            } catch (Exception e) {
                LOGGER.error("releaseSocket fail", e);
            }
        }
    }

    private DataPackage sendAndReceive(DataPackage sendData, int timeout, int retryTimes)
            throws IsmException {
        // The retry count only affects how a direct connection is opened; a pooled socket is taken
        // as usual.
        Socket socket = getSocketWithRetryTime(retryTimes);
        try {
            return sendAndReceive(socket, sendData, timeout);
        } finally {
            try {
                releaseSocket(socket);
            } catch (Exception e) {
                LOGGER.error("releaseSocket fail", e);
            }
        }
    }

    protected DataPackage processAuthenticateException(Socket socket, IsmException exception, DataPackage sendData,
            int timeout) {
        // This error blocks further automatic logins: the socket is closed and the error is
        // rethrown.
        if (exception.getErrorId() == 1077949070L) {
            isUserOff = true;
            clean(socket);
            throw exception;
        }
        // On an authentication error, log in again on the same socket, patch the new session key
        // into the saved request header, then resend and decode once. The resent reply is not
        // routed back through this method, so a second failure propagates.
        if (isAuthenticateFail(exception) && !isUserOff) {
            String localIP = NetUtil.queryLocalIP(this.ip, this.port);
            authenticateByLocalIP(socket, localIP);
            // The session key is stored as a decimal string of an integer, so Long.valueOf can
            // parse it back.
            sendData.getHead().setSessionKey(Long.valueOf(this.sessionKey));
            sendDataPackage(socket, sendData, timeout);
            byte[] result = receiveByteStream(socket);
            return decodeByteStream(result);
        } else {
            throw exception;
        }
    }
    
    /**
     * Classifies the error codes that allow one automatic re-login; it also sets isUserOff for
     * 1077949070.
     */
    private boolean isAuthenticateFail(IsmException exception) {
        long errorId = exception.getErrorId();
        if (errorId == 1077949070L) {
            isUserOff = true;
        }
        return ((errorId == 16797700L) || (errorId == 16806404L) || (errorId == 83887364L)
                || (errorId == 83887382L) || (errorId == 1077949069L) || (errorId == 1700000018L));
    }
    
    protected void sendDataPackage(Socket socket, DataPackage sendData, int timeout) {
        OutputStream outputStream = null;
        try {
            // Timeouts are given in seconds; this socket timeout also bounds the blocking reads in
            // receiveByteStream on the same socket.
            socket.setSoTimeout(timeout * 1000);
            outputStream = socket.getOutputStream();
            // Clearing bit 15 keeps the serial in 0 to 32767 after the cast to short: a counter of
            // 32768 gives 0, 32769 gives 1, 65536 gives 0.
            short msgSn = (short) (serial.incrementAndGet() & ~(0x1 << 15));
            sendData.getHead().setSerial(msgSn);
            outputStream.write(sendData.toByteArray());
            outputStream.flush();
            // When the is.print.tlv.log check item is set, the whole package is logged; otherwise
            // only its header.
            if (StringUtils.getCheckItemValue("is.print.tlv.log")) {
                LOGGER.info("SEND TO {}:\n {}", socket.getRemoteSocketAddress(), sendData.toString());
            } else {
                LOGGER.info("SEND TO {} :\n {}", socket.getRemoteSocketAddress(), sendData.getHead().toString());
            }
        } catch (RuntimeException e) {
            // Any failure closes the socket, so a half-written stream is never returned to the
            // pool, and is reported as IsmException 1073949185.
            clean(socket);
            throw new IsmException(1073949185L, e);
        } catch (Exception e) {
            clean(socket);
            throw new IsmException(1073949185L, e);
        }
    }
    
    protected byte[] receiveByteStream(Socket socket) {
        byte[] result = null;
        InputStream inputStream = null;
        try {
            inputStream = socket.getInputStream();
            // The header is read in full before the body, because its last four bytes give the
            // body length.
            byte[] receiveDataHeadByte = new byte[MSG_HEAD_LENGTH];
            fillBuffer(inputStream, receiveDataHeadByte);
            
            byte[] tmp4Byte = new byte[4];
            System.arraycopy(receiveDataHeadByte, 8, tmp4Byte, 0, 4);
            // The body length comes from header bytes 24 to 27, which overwrite the bytes copied
            // just above.
            System.arraycopy(receiveDataHeadByte, 24, tmp4Byte, 0, 4);
            
            int bufferLength = ByteUtil.bytes2int(tmp4Byte, false);
            // Rejects negative lengths and any length that would overflow the int size of header
            // plus body.
            if (bufferLength < 0 || bufferLength > Integer.MAX_VALUE - MSG_HEAD_LENGTH) {
                throw new IOException("invalid message length: " + bufferLength);
            }
            
            byte[] receiveDataBuf = readBody(inputStream, bufferLength);
            // For example, a body length of 100 gives a 128-byte result: header at 0 to 27, body
            // at 28 to 127.
            result = new byte[MSG_HEAD_LENGTH + bufferLength];

            System.arraycopy(receiveDataHeadByte, 0, result, 0, MSG_HEAD_LENGTH);
            System.arraycopy(receiveDataBuf, 0, result, MSG_HEAD_LENGTH, receiveDataBuf.length);

        } catch (Exception e) {
            // Any read or length error closes the socket and is reported as IsmException 16797698.
            clean(socket);
            throw new IsmException(16797698L, e);
        }
        return result;
    }
    
    private byte[] readBody(InputStream is, int length) throws IOException, InterruptedException {
        // Reads exactly length bytes in chunks of at most READ_CHUNK_SIZE. For example, 20000
        // bytes are read as 8192, 8192 and 3616; a length of 0 reads nothing and returns an empty
        // array.
        byte[] chunk = new byte[Math.min(length, READ_CHUNK_SIZE)];
        ByteArrayOutputStream body = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int size = Math.min(remaining, chunk.length);
            // The shared chunk buffer is reused for full-size reads; only the final partial read
            // allocates an exactly sized array, because fillBuffer fills the whole array it is
            // given.
            byte[] part = (size == chunk.length) ? chunk : new byte[size];
            fillBuffer(is, part);
            body.write(part, 0, size);
            remaining -= size;
        }
        return body.toByteArray();
    }
    
    protected DataPackage decodeByteStream(byte[] byteStream) {
        return TLVUtils.decode(byteStream);
    }
    
    protected void clean(Socket socket) {
        try {
            // Close errors are only logged, so callers can use this from their own catch blocks
            // without masking the original error.
            socket.close();
        } catch (Exception e1) {
            LOGGER.error("", e1);
        }
    }
    
    /**
     * Blocks until the whole buffer is filled, since a single read may return fewer bytes; end of
     * stream before that point throws, and a zero-length buffer returns at once.
     */
    protected void fillBuffer(InputStream is, byte[] receiveDataBuf) throws IOException, InterruptedException {
        int totalReadBytes = 0;
        int onceReadBytes = 0;

        while (totalReadBytes < receiveDataBuf.length) {
            onceReadBytes = is.read(receiveDataBuf, totalReadBytes, receiveDataBuf.length - totalReadBytes);
            if (onceReadBytes > -1) {
                totalReadBytes += onceReadBytes;
            }
            if (onceReadBytes == -1) {
                throw new IOException("socket closed");
            }
        }
    }
    
    @Override
    public ConnectionState getConnectionState() {
        // The state comes from the pool registered for this device ID; no pool, including when no
        // device ID is set, counts as Disconnected.
        SocketPool pool = ConnectionManager.getInstance().getSocketPoolByDeviceID(deviceID);
        if (pool != null) {
            return pool.getConnectionState();
        } else {
            return com.huawei.ism.connection.IConnection.ConnectionState.Disconnected;
        }
    }
    
    @Override
    public String getURL() {
        return ip;
    }
    
    @Override
    public Record pmCreate(int moType, List<Param> tlvParams, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        // The MO type parameter is added to the caller's parameters before the create command is
        // sent.
        return invoke(55834591232L, TLVUtils.addParam(tlvParams, moTypeParam), timeout);
    }
    
    @Override
    public void pmDelete(int moType, String moid, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        Param moidParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), moid);
        // Delete and get build their request from only the MO type and ID; the ID is sent even
        // when it is null.
        sendCMD(55834599424L, TLVUtils.addParam(Collections.EMPTY_LIST, moTypeParam, moidParam), timeout);
    }
    
    @Override
    public void pmModify(int moType, String moid, List<Param> tlvParams, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        List<Param> actualTlvParams = TLVUtils.addParam(tlvParams, moTypeParam);
        // The ID is added only when it is non-empty, so a null or empty ID sends the modify
        // request with only the type and the caller's parameters.
        if (null != moid && !moid.isEmpty()) {
            Param moidParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), moid);
            actualTlvParams = TLVUtils.addParam(actualTlvParams, moidParam);
        }
        sendCMD(55834583040L, actualTlvParams, timeout);
    }
    
    @Override
    public Record pmGet(int moType, String moid, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        Param moidParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), moid);
        return invoke(55834574848L, TLVUtils.addParam(Collections.EMPTY_LIST, moTypeParam, moidParam), timeout);
    }
    
    @Override
    public List<Record> pmGetBacthNext(int moType, List<Param> tlvParams, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        return bacthNext(55834624000L, TLVUtils.addParam(tlvParams, moTypeParam), timeout);
    }
    
    @Override
    public List<Record> bacthNext(long cmd, List<Param> tlvParams, int timeout) throws IsmException {
        // Pages without retries by passing INVALID_RETRY_TIME.
        return bacthNextWithRetryTimes(cmd, tlvParams, timeout, INVALID_RETRY_TIME);
    }

    @Override
    public List<Record> bacthNext(long cmd, List<Param> tlvParams, int timeout, int retryTimes)
            throws IsmException {
        // A retry count of zero or less uses the same path as the three-argument form.
        if (retryTimes <= 0) {
            return bacthNext(cmd, tlvParams, timeout);
        } else {
            return bacthNextWithRetryTimes(cmd, tlvParams, timeout, retryTimes);
        }
    }

    /**
     * Pages like getNext, but each follow-up request is the caller's parameters plus the ID of the
     * last record received; tag 0xFFF with code 1 ends paging, and any other code is thrown.
     */
    private List<Record> bacthNextWithRetryTimes(long cmd, List<Param> tlvParams, int timeout,
            int retryTimes) throws IsmException {
        List<Record> dataList = new ArrayList<Record>();
        List<Record> datas = null;
        
        if (retryTimes > 0) {
            datas = getBatch(cmd, tlvParams, timeout, retryTimes);
        } else {
            datas = getBatch(cmd, tlvParams, timeout);
        }
        long errorcode = 0;
        Record lastRecord = null;
        // An empty page also ends paging and returns the records collected so far.
        while (!datas.isEmpty()) {
            for (int i = 0; i < datas.size() - 1; i++) {
                dataList.add(datas.get(i));
            }
            lastRecord = datas.get(datas.size() - 1);
            
            if (!TLVUtils.containTag(lastRecord, 0xFFF)) {
                dataList.add(lastRecord);
                // The last record's MO ID becomes the cursor for the next page.
                Param moidParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(),
                    lastRecord.getParamStrValue(TLVMOMsg.ID.getParamIndex()));
                if (retryTimes > 0) {
                    datas = getBatch(cmd, TLVUtils.addParam(tlvParams, moidParam), timeout, retryTimes);
                } else {
                    datas = getBatch(cmd, TLVUtils.addParam(tlvParams, moidParam), timeout);
                }
            } else {
                errorcode = ((IsmInteger) lastRecord.getParamValue(0xFFF)).longValue();
                if (errorcode == 1) {
                    return dataList;
                } else {
                    throw new IsmException(errorcode);
                }
            }
        }
        return dataList;
    }
    
    @Override
    public int pmCount(int moType, List<Param> tlvParams, int timeout) throws IsmException {
        int count = 0;
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(moType));
        Record record = invoke(55834632192L, TLVUtils.addParam(tlvParams, moTypeParam), timeout);
        // A missing reply record is an error here, unlike invoke, which returns null.
        if (record == null) {
            throw new IsmException(" connt failed. record is null.");
        }
        Object obj = record.getParamValue(TLVMOMsg.COUNT.getParamIndex());
        // The count must come back as an IsmInteger; a missing or differently typed value raises
        // IsmException 33.
        if (obj != null && (obj instanceof IsmInteger)) {
            count = ((IsmInteger) obj).intValue();
        } else {
            throw new IsmException(33L);
        }
        return count;
    }
    
    @Override
    public List<Record> pmAssociate(int srcMOType, int associateMOType, String associateMOID, int timeout)
            throws IsmException {
        Param srcmoTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(srcMOType));
        Param associateMOTypeParam = new Param(TLVMOMsg.ASSOCIATEOBJTYPE.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJTYPE.getParamType(), new UnsignedInt32(associateMOType));
        Param associateMOIDParam = new Param(TLVMOMsg.ASSOCIATEOBJID.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJID.getParamType(), associateMOID);
        // Associations are listed with the same paging as pmGetBacthNext, keyed by the MO ID of
        // the last record in each page.
        return bacthNext(55834615808L, TLVUtils.addParam(Collections.EMPTY_LIST, srcmoTypeParam, associateMOTypeParam,
                associateMOIDParam), timeout);
    }
    
    @Override
    public Record pmCreateAssociate(int srcMOType, String srcMOID, int associateMOType, String associateMOID,
            List<Param> tlvParams, int timeout) throws IsmException {
        Param srcmoTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(srcMOType));
        Param srcmoidTypeParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), srcMOID);
        Param associateMOTypeParam = new Param(TLVMOMsg.ASSOCIATEOBJTYPE.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJTYPE.getParamType(), new UnsignedInt32(associateMOType));
        Param associateMOIDParam = new Param(TLVMOMsg.ASSOCIATEOBJID.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJID.getParamType(), associateMOID);
        // The four identifying parameters are added after the caller's parameters.
        return invoke(55834595328L, TLVUtils.addParam(tlvParams, srcmoTypeParam, srcmoidTypeParam, associateMOTypeParam,
                associateMOIDParam), timeout);
    }
    
    @Override
    public void pmRemoveAssociate(int srcMOType, String srcMOID, int associateMOType, String associateMOID,
            List<Param> tlvParams, int timeout) throws IsmException {
        Param moTypeParam = new Param(TLVMOMsg.TYPE.getParamIndex(), TLVMOMsg.TYPE.getParamType(),
                new UnsignedInt32(srcMOType));
        Param moidTypeParam = new Param(TLVMOMsg.ID.getParamIndex(), TLVMOMsg.ID.getParamType(), srcMOID);
        Param associateMOTypeParam = new Param(TLVMOMsg.ASSOCIATEOBJTYPE.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJTYPE.getParamType(), new UnsignedInt32(associateMOType));
        Param associateMOIDParam = new Param(TLVMOMsg.ASSOCIATEOBJID.getParamIndex(),
                TLVMOMsg.ASSOCIATEOBJID.getParamType(), associateMOID);
        sendCMD(55834603520L, TLVUtils.addParam(tlvParams, moTypeParam, moidTypeParam, associateMOTypeParam,
                associateMOIDParam), timeout);
    }
    
    @Override
    public DataPackage sendAndReceive(Socket socket, DataPackage sendData, int timeout) throws IsmException {
        DataPackage receivedDataPackage = null;
        try {
            // Sends, reads and decodes in sequence on one socket; only IsmException is caught and
            // passed to processAuthenticateException, which either returns a recovered reply or
            // rethrows.
            sendDataPackage(socket, sendData, timeout);
            byte[] result = receiveByteStream(socket);
            
            receivedDataPackage = decodeByteStream(result);
            if (StringUtils.getCheckItemValue("is.print.tlv.log")) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RECEIVE FROM " + socket.getRemoteSocketAddress() + ":\n"
                            + receivedDataPackage.getHead().toString() + ",result data:"
                            + receivedDataPackage.getRecordset());
                }
            } else {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("RECEIVE FROM " + socket.getRemoteSocketAddress() + ":\n"
                            + receivedDataPackage.getHead().toString());
                }
            }
            
        } catch (IsmException exception) {
            
            // The full request is logged with the error because the request header is changed
            // before any retry.
            StringBuffer loginfo = new StringBuffer();
            loginfo.append("Error: sendAndReceive Exception.\nconnection: ").append(socket.getRemoteSocketAddress())
                    .append("\nrequest msg: ").append(sendData.toString());
            LOGGER.warn(loginfo.toString(), exception);
            receivedDataPackage = processAuthenticateException(socket, exception, sendData, timeout);
        }
        
        return receivedDataPackage;
    }
    
    /**
     * Unlike getSocket, this reports Connected or Disconnected to state listeners; an interrupted
     * wait for a pooled socket raises IsmException 0x100000005 without a state change.
     */
    public Socket getSocketByIP(String addr) throws IsmException {
        Socket socket = null;
        SocketPool socketPool = getSocketPool();
        if (null == socketPool) {
            try {
                // Without a pool, a fresh direct connection is opened to the given address on the
                // configured port and protocol.
                socket = NetUtil.connect(addr, port, protocolType, null);
                notifyStateChanged(ConnectionState.Connected);
            } catch (Exception e) {
                notifyStateChanged(ConnectionState.Disconnected);
                throw new IsmException(1073949185L, e);
            }
        } else {
            try {
                socket = socketPool.getSocketByIP(addr);
            } catch (InterruptedException e) {
                throw new IsmException(0x100000005L, e);
            } catch (IsmException e) {
                notifyStateChanged(ConnectionState.Disconnected);
                throw e;
            }
        }
        return socket;
    }
    
    @Override
    public Socket getSocket() throws IsmException {
        Socket socket = null;
        SocketPool socketPool = getSocketPool();
        // Without a pool, each call opens a new connection to the configured address, and
        // releaseSocket later closes it.
        if (null == socketPool) {
            try {
                socket = NetUtil.connect(ip, port, protocolType, null);
            } catch (Exception e) {
                throw new IsmException(1073949185L, e);
            }
        } else {
            try {
                // An interrupted wait for a pooled socket is reported as IsmException 0x100000005.
                socket = socketPool.getSocket();
            } catch (InterruptedException e) {
                throw new IsmException(0x100000005L, e);
            }
        }
        return socket;
    }

    private Socket getSocketWithRetryTime(int retryTimes) throws IsmException {
        Socket socket = null;
        SocketPool socketPool = getSocketPool();
        if (null == socketPool) {
            LOGGER.info("socketPool is null.");
            try {
                // Only the direct connection uses the retry count; the pooled branch behaves like
                // getSocket.
                socket = NetUtil.connect(ip, port, protocolType, retryTimes, null);
            } catch (Exception e) {
                throw new IsmException(1073949185L, e);
            }
        } else {
            LOGGER.info("socketPool isn't null.");
            try {
                socket = socketPool.getSocket();
            } catch (InterruptedException e) {
                throw new IsmException(0x100000005L, e);
            }
        }
        return socket;
    }
    
    @Override
    public void releaseSocket(Socket socket) throws IsmException {
        if (socket == null) {
            return;
        }
        // A socket the pool will not take back, or any socket when there is no pool, is closed
        // instead, so direct connections never outlive their request.
        SocketPool socketPool = getSocketPool();
        boolean releaseOK = false;
        if (socketPool != null) {
            releaseOK = socketPool.releaseSocket(socket);
        }
        if (!releaseOK) {
            clean(socket);
        }
    }
    
    @Override
    public User getLoginUser() {
        return loginUser;
    }

    @Override
    public User authenticate(Socket socket) {
        // Logs in over a socket the caller supplies and does not release it.
        String localIP = NetUtil.queryLocalIP(this.ip, this.port);
        return authenticateByLocalIP(socket, localIP);
    }
    
}
