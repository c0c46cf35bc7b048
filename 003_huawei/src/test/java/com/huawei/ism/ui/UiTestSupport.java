package com.huawei.ism.ui;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;

import java.awt.Component;
import java.awt.Container;

import java.awt.Window;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Starts the client as its host and the device applet do (platform runtime, framework, locale, vendor,
 * look and feel) and finds the windows and buttons it shows.
 */
public final class UiTestSupport
{
    private UiTestSupport()
    {
    }

    /**
     * @param lafStyle the -LAFStyle argument: null for the default (unify), "armor" or another
     */
    public static void startClient(String lafStyle) throws Exception
    {
        FrameworkInitiator.init(System.getProperty("java.io.tmpdir"));
        FrameworkCommon.getInstance().setProperty(Framework.LAF_STYLE, lafStyle);
        Framework.getInstance().init(null);
        Locale locale = ResourceManager.getLocale();
        IsmPlafUtils.setLocale(locale);
        ResourceManager.setLocale(locale);
        FrameworkCommon.getInstance().loadVender();
        Framework.getInstance().loadLAF();
    }

    /**
     * Waits up to five seconds for a showing window of the type that passes the test.
     */
    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws Exception
    {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        AtomicReference<T> found = new AtomicReference<T>();
        while (System.nanoTime() < end)
        {
            // the windows are looked at on the event thread, so all it set up before showing one is seen
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows())
                {
                    if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window)))
                    {
                        found.set(type.cast(window));
                        return;
                    }
                }
            });
            if (null != found.get())
            {
                return found.get();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no showing " + type.getSimpleName() + " among " + java.util.Arrays.toString(Window.getWindows()));
    }

    /**
     * @return the button with the text in the container, or null
     */
    public static JButton findButton(Container container, String text)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JButton && text.equals(((JButton) c).getText()))
            {
                return (JButton) c;
            }
            if (c instanceof Container)
            {
                JButton button = findButton((Container) c, text);
                if (null != button)
                {
                    return button;
                }
            }
        }
        return null;
    }
}
