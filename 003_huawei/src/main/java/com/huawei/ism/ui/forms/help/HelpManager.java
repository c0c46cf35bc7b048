package com.huawei.ism.ui.forms.help;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the help pages. A topic key names the page {@code <help folder>/<language>/<key>.html};
 * the help folder is the HELP_PATH setting ("help" by default). Buttons and labels are linked to
 * a topic and open it when pressed or clicked.
 */
public final class HelpManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(HelpManager.class);

    private static final HelpManager INSTANCE = new HelpManager();

    private HelpManager()
    {
    }

    public static HelpManager getInstance()
    {
        return INSTANCE;
    }

    public void linkHelp(JComponent component, String helpKey)
    {
        linkHelp(component, () -> helpKey);
    }

    /**
     * Opens the topic the getter gives at the time the component is pressed or clicked.
     */
    public void linkHelp(JComponent component, HelpKeyGetter keyGetter)
    {
        if (component instanceof AbstractButton)
        {
            ((AbstractButton) component).addActionListener(e -> displayHelp(keyGetter.getHelpKey()));
            return;
        }
        component.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                displayHelp(keyGetter.getHelpKey());
            }
        });
    }

    /**
     * Links the button to the help page of a fault event of a device: {@code event/<deviceID>/<eventID>}.
     */
    public void linkEventHelp(JComponent component, String eventID, String deviceID)
    {
        linkHelp(component, "event/" + deviceID + "/" + eventID);
    }

    public void helpMenuItem(ActionEvent actionEvent, String helpKey)
    {
        displayHelp(helpKey);
    }

    /**
     * Opens the help page of the topic in the desktop browser.
     */
    public void displayHelp(String helpKey)
    {
        File page = new File(Framework.getInstance().getStrProperty("HELP_PATH", "help"),
            ResourceManager.getLocale().getLanguage() + File.separator + helpKey + ".html");
        if (!page.isFile() || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        {
            LOGGER.warn("Help page can not be shown: {}", page);
            return;
        }
        try
        {
            Desktop.getDesktop().browse(page.toURI());
        }
        catch (IOException e)
        {
            LOGGER.error("Open help page failed: " + page, e);
        }
    }
}
