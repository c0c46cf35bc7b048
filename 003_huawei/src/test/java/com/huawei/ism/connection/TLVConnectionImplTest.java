/*
 * Before each test, a TLVDeviceStandIn is started with the user and password from
 * StandInConnections, and a connection is built to its port; the device is closed after each test.
 * The tests check the level the login gives, creating, changing, reading, listing and deleting
 * disk objects, the error code for a wrong password, logging in again after a logout, and a
 * one-socket SocketPool that hands its socket to a blocked caller once it is released.
 */
package com.huawei.ism.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.bean.User;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.exception.IsmErrorCode;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.Record;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job: a TLV connection built by the connection manager logs in to a device, reads and changes
 * its objects.
 */
class TLVConnectionImplTest
{
    private TLVDeviceStandIn device;

    private TLVConnection connection;

    @BeforeEach
    void start() throws IOException
    {
        // A new device and connection for each test, so the disk counts below start from none.
        device = new TLVDeviceStandIn(0, StandInConnections.USER, StandInConnections.PASSWORD);
        connection = StandInConnections.build(device.getPort(), StandInConnections.PASSWORD);
    }

    @AfterEach
    void stop() throws IOException
    {
        device.close();
    }

    /**
     * Sends a create carrying only the name; the returned record holds the new disk's ID.
     */
    private Record createDisk(String name)
    {
        return connection.pmCreate(MOType.DISK.getValue(),
                TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, name)), TLVConnection.TIME_OUT);
    }

    @Test
    void logsInThenReadsAndChangesObjects()
    {
        User user = connection.authenticate();
        assertEquals(User.Level.Admin, user.getLevel());

        String id = createDisk("disk a").getParamStrValue(TLV.DISK.ID.getParamIndex());
        connection.pmModify(MOType.DISK.getValue(), id,
                TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, "disk b")), TLVConnection.TIME_OUT);
        Record read = connection.pmGet(MOType.DISK.getValue(), id, TLVConnection.TIME_OUT);
        assertEquals("disk b", read.getParamStrValue(TLV.DISK.NAME.getParamIndex()));

        for (int i = 0; i < 6; i++)
        {
            createDisk("disk " + i);
        }
        // An empty parameter list returns all seven disks, "disk b" and then the six others in
        // creation order, so the last is "disk 5".
        List<Record> all = connection.pmGetBacthNext(MOType.DISK.getValue(), TLVUtils.paramList(),
                TLVConnection.TIME_OUT);
        assertEquals(7, all.size());
        assertEquals("disk 5", all.get(6).getParamStrValue(TLV.DISK.NAME.getParamIndex()));

        connection.pmDelete(MOType.DISK.getValue(), id, TLVConnection.TIME_OUT);
        // After the delete, reading the id throws with OBJECT_NOT_EXISTS.
        IsmException gone = assertThrows(IsmException.class,
                () -> connection.pmGet(MOType.DISK.getValue(), id, TLVConnection.TIME_OUT));
        assertEquals(IsmErrorCode.OBJECT_NOT_EXISTS, gone.getErrorId());
    }

    @Test
    void aWrongPasswordIsRefused()
    {
        // The same device and port, but a password the device does not accept.
        TLVConnection wrong = StandInConnections.build(device.getPort(), "not the password");
        IsmException refused = assertThrows(IsmException.class, wrong::authenticate);
        assertEquals(IsmErrorCode.USER_PASSWORD_WRONG, refused.getErrorId());
    }

    @Test
    void anEndedSessionIsLoggedInAgainAndTheRequestSentAgain()
    {
        connection.authenticate();
        // Kept to show below that the connection logged in again.
        String oldSession = connection.getSessionKey();
        ((TLVConnectionImpl) connection).logout();

        // The count succeeds after the logout, and the session key then differs from the old one.
        assertEquals(1, connection.pmCount(MOType.SYSTEM.getValue(), TLVUtils.paramList(), TLVConnection.TIME_OUT));
        assertNotEquals(oldSession, connection.getSessionKey());
    }

    @Test
    void aCallerWaitingForTheOnlySocketGetsItOnceItIsReleased() throws Exception
    {
        String ip = InetAddress.getLoopbackAddress().getHostAddress();
        // The last argument makes this pool hold a single socket, which is taken at once.
        SocketPool pool = new SocketPool(ip, device.getPort(), TLVConnection.CONN_PROTOCOL_SOCKET, 1);
        Socket taken = pool.getSocketByIP(ip);
        // The second request blocks; the daemon thread cannot keep the JVM running if it never
        // returns.
        FutureTask<Socket> waiting = new FutureTask<>(() -> pool.getSocketByIP(ip));
        Thread waiter = new Thread(waiting);
        waiter.setDaemon(true);
        waiter.start();
        // Polls until the waiter is blocked, or has ended, so the release comes after it waits.
        while (waiter.isAlive() && waiter.getState() != Thread.State.WAITING)
        {
            Thread.sleep(10);
        }

        // The release must not wait for the blocked caller, and the caller then gets the socket.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            assertTrue(pool.releaseSocket(taken));
            assertSame(taken, waiting.get());
        });
        // The test owns the socket once it is handed back, so it closes it.
        taken.close();
    }

    @Test
    void aPoolBuiltWithATimeoutAloneAndNoAddressSaysItCannotConnect()
    {
        // Built with only a timeout and no address, the pool throws IsmException from getSocket.
        assertThrows(IsmException.class, new SocketPool(SocketPool.DEFAULT_TIME_OUT_SECOND)::getSocket);
    }
}
