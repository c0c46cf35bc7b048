package examples;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.connection.ConnectionManager;
import com.huawei.ism.connection.IConnection;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.connection.TLVConnectionImpl;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;

import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Properties;

/**
 * 003_huawei: starts the TLV device stand-in (stubs/device) on a free port, logs in to it with a connection
 * built by the connection manager, creates two disks and reads them back; then a login with a wrong
 * password.
 */
public final class TlvDeviceExample {
    private static final String USER = "admin";

    private static final String PASSWORD = "Admin@storage1";

    private TlvDeviceExample() {
    }

    public static void main(String[] args) throws Exception {
        // An uncaught exception on any thread goes to Settings.fail, which prints it and exits
        // with status 1.
        Thread.setDefaultUncaughtExceptionHandler(Settings::fail);
        FrameworkInitiator.init(Files.createTempDirectory("tlv-example").toString());
        // Must run before any buildConnection call, which looks up the class registered under the
        // type name that connect passes.
        ConnectionManager.getInstance().registerConnectionClass(DeviceType.OCEAN_STOR.name(), TLVConnectionImpl.class);
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, USER, PASSWORD)) {
            TLVConnection connection = connect(device.getPort(), PASSWORD);
            System.out.println("logged in as " + USER + ", level " + connection.authenticate().getLevel());
            for (String name : new String[] {"disk a", "disk b"}) {
                Record created = connection.pmCreate(MOType.DISK.getValue(),
                    TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, name)), TLVConnection.TIME_OUT);
                // The create reply carries the new disk's id in the DISK.ID parameter slot, and
                // pmGet looks disks up by that id, not by name.
                String id = created.getParamStrValue(TLV.DISK.ID.getParamIndex());
                Record read = connection.pmGet(MOType.DISK.getValue(), id, TLVConnection.TIME_OUT);
                System.out.println("disk " + id + " read back: " + read);
            }

            try {
                // A second connection to the same port that differs only in its password; an
                // IsmException here is printed instead of ending the example.
                connect(device.getPort(), "not the password").authenticate();
            } catch (IsmException e) {
                System.out.println("wrong password: error " + e.getErrorId() + ", " + e.getErrorMessage());
            }
        }
        // 003's thread pool keeps its threads running
        System.exit(0);
    }

    private static TLVConnection connect(int port, String password) {
        Properties properties = new Properties();
        properties.setProperty(IConnection.USER_NAME, USER);
        properties.setProperty(IConnection.USER_WORD, password);
        properties.setProperty(IConnection.USERSCOPE, "0");
        properties.setProperty(IConnection.IP_OR_NAME, InetAddress.getLoopbackAddress().getHostAddress());
        properties.setProperty(IConnection.PORT, String.valueOf(port));
        // Chooses the plain socket protocol, with the loopback address set above as the target.
        properties.setProperty(IConnection.CONN_PROTOCOL, String.valueOf(TLVConnection.CONN_PROTOCOL_SOCKET));
        return (TLVConnection) ConnectionManager.getInstance().buildConnection(DeviceType.OCEAN_STOR.name(), properties);
    }
}
