package com.huawei.ism.ui2.mainframe.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.connection.StandInConnections;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.device.TLVDeviceStandIn;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLVUtils;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextField;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The device applet starts, shows the login pane, logs in to the stand-in device through the device
 * plug-in found in META-INF/services and shows the device pane with the device's disks.
 */
class DeviceAppletTest
{
    @Test
    void appletLogsInToTheDeviceAndShowsItsPane() throws Exception
    {
        // Initializes the framework with the JVM temp directory as its folder, before any manager,
        // connection or applet is used.
        FrameworkInitiator.init(System.getProperty("java.io.tmpdir"));
        // the applet shows the first device the manager holds: it starts, as in its own JVM, with none
        LauncherManager.getInstance().deleteDeives();
        try (TLVDeviceStandIn device = new TLVDeviceStandIn(0, StandInConnections.USER, StandInConnections.PASSWORD))
        {
            // A separate admin connection, authenticated before use, creates the disks that the
            // applet's table must later list.
            TLVConnection admin = StandInConnections.build(device.getPort(), StandInConnections.PASSWORD);
            admin.authenticate();
            // The disks are created in this order; the assertions expect two rows, with "disk a"
            // in column 1 of row 0.
            for (String name : new String[] {"disk a", "disk b"})
            {
                admin.pmCreate(MOType.DISK.getValue(), TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.NAME, name)),
                    TLVConnection.TIME_OUT);
            }
            // AtomicReference carries objects out of the event-thread lambdas, which cannot assign
            // local variables.
            AtomicReference<JFrame> host = new AtomicReference<JFrame>();
            AtomicReference<DeviceApplet> applet = new AtomicReference<DeviceApplet>();
            SwingUtilities.invokeAndWait(() -> {
                applet.set(new DeviceApplet(null));
                applet.get().setStub(new Stub("-ip=127.0.0.1;-devicetype=S8000;-port=" + device.getPort()));
                host.set(new JFrame("applet"));
                host.get().setBounds(0, 0, 1100, 800);
                host.get().add(applet.get());
                host.get().setVisible(true);
                // init runs last, once the applet sits in a visible frame, and still inside
                // invokeAndWait so that all Swing work stays on the event thread.
                applet.get().init();
            });
            try
            {
                // Each login component is polled for until it is showing, with up to ten seconds
                // per lookup.
                IsmTextField user = waitFor(applet.get(), IsmTextField.class);
                IsmPasswordField password = waitFor(applet.get(), IsmPasswordField.class);
                NewLoginPane login = waitFor(applet.get(), NewLoginPane.class);
                // Typing and clicking happen on the event thread; the result of the login started
                // by the click is awaited below.
                SwingUtilities.invokeAndWait(() -> {
                    user.setText(StandInConnections.USER);
                    password.setText(StandInConnections.PASSWORD);
                    login.getLoginButton().doClick();
                });
                // A showing device pane is the sign that login succeeded; the disk table is
                // searched for only inside that pane.
                DevicePane devicePane = waitFor(applet.get(), DevicePane.class);
                IsmTable disks = waitFor(devicePane, IsmTable.class);
                assertEquals(2, disks.getRowCount());
                assertEquals("disk a", disks.getValueAt(0, 1));
                assertNotNull(LauncherManager.getInstance().getLauncher("127.0.0.1:" + device.getPort()));
            }
            finally
            {
                // Empties the manager and disposes the frame even when an assertion fails, so
                // neither the shared manager nor the window outlives the test.
                LauncherManager.getInstance().deleteDeives();
                SwingUtilities.invokeAndWait(() -> host.get().dispose());
            }
        }
    }

    /**
     * Waits up to ten seconds for a showing component of the type in the container.
     */
    private static <T extends Component> T waitFor(Container container, Class<T> type) throws InterruptedException
    {
        // The deadline uses nanoTime, which does not jump when the wall clock is changed.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (System.nanoTime() < end)
        {
            T found = find(container, type);
            if (null != found)
            {
                return found;
            }
            // Polling every 100 ms gives roughly 100 lookups before the ten-second deadline.
            Thread.sleep(100);
        }
        // Throwing AssertionError makes JUnit report a timeout as a test failure that names the
        // missing type.
        throw new AssertionError("no showing " + type.getSimpleName());
    }

    /**
     * Depth-first search in child order that returns the first component that is both of the type
     * and showing, or null. A match that is not showing does not stop the search, and its children
     * are still searched.
     */
    private static <T extends Component> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c) && c.isShowing())
            {
                return type.cast(c);
            }
            // The search descends into any container, whether or not that container matched the
            // type.
            if (c instanceof Container)
            {
                T found = find((Container) c, type);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page the applet runs in: it hands the applet its ISM_ARGS.
     */
    @SuppressWarnings("removal")
    private static final class Stub implements AppletStub
    {
        /**
         * The one parameter value the stub serves.
         */
        private final String ismArgs;

        Stub(String ismArgs)
        {
            this.ismArgs = ismArgs;
        }

        @Override
        public boolean isActive()
        {
            return true;
        }

        /**
         * Document base, code base and applet context are all null in this test.
         */
        @Override
        public URL getDocumentBase()
        {
            return null;
        }

        @Override
        public URL getCodeBase()
        {
            return null;
        }

        @Override
        public String getParameter(String name)
        {
            // Any other parameter name yields null, as a page without that parameter would.
            return "ISM_ARGS".equals(name) ? ismArgs : null;
        }

        @Override
        public AppletContext getAppletContext()
        {
            return null;
        }

        @Override
        public void appletResize(int width, int height)
        {
        }
    }
}
