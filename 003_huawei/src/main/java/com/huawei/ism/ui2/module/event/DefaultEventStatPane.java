/*
 * Makes each level button of the event statistics pane open the device's event manager view for
 * the clicked level. addHandler walks the level-to-button map returned by getButtons and attaches
 * one ButtonHandler to each button, each handler holding that button's level. On a click, the
 * handler finds the enclosing DevicePane and looks up the device context for getDeviceID. It then
 * picks the event feature item for the device type, shows it in the DevicePane, and passes the
 * level to the item's EventManagerPanel through clickEventIcon.
 */
package com.huawei.ism.ui2.module.event;

import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.bean.Event.Level;
import com.huawei.ism.ui.module.event.EventStatPane;
import com.huawei.ism.ui.swing.control.ToolBarButton;
import com.huawei.ism.ui2.mainframe.device.DevicePane;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.ui2.module.featuremanager.FeatureItemFactory;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.SwingUtilities;

public class DefaultEventStatPane extends EventStatPane
{
    private static final long serialVersionUID = 1L;

    /**
     * Mouse listener tied to one event level; each button gets its own instance, so the click
     * knows which level it stands for.
     */
    private final class ButtonHandler extends MouseAdapter
    {
        private final Event.Level level;

        private ButtonHandler(Level level)
        {
            this.level = level;
        }

        @Override
        public void mouseClicked(MouseEvent mouseevent)
        {
            // The clicked component must sit inside a DevicePane, because the result is later used
            // to set the feature pane without a null check.
            DevicePane devicePane = (DevicePane)SwingUtilities.getAncestorOfClass(DevicePane.class,mouseevent.getComponent());
            DeviceContext deviceConxt = LauncherManager.getInstance().getDeviceContext(
                getDeviceID());
            // A missing device context ends the click with a NullPointerException before any view
            // is changed.
            if (null == deviceConxt)
            {
                throw new NullPointerException();
            }
            FeatureItem eventclassItem;
            // One device type uses the home_event feature item directly; every other type uses
            // event_manager and gives it the monitor item as parent.
            if (deviceConxt.getDeviceType().equals(DeviceType.N8000))
            {
                eventclassItem = FeatureItemFactory.getFeatureItem(getDeviceID(),
                    deviceConxt.getDeviceType(), "home_event");
            }
            else
            {
                eventclassItem = FeatureItemFactory.getFeatureItem(getDeviceID(),
                    deviceConxt.getDeviceType(), "event_manager");
                eventclassItem.setParent(FeatureItemFactory.getFeatureItem(getDeviceID(),
                    deviceConxt.getDeviceType(), "monitor"));
            }

            // The item's property pane must be an EventManagerPanel or this cast fails. The
            // feature pane is shown first, and only then is the panel told which level was
            // clicked.
            EventManagerPanel eventPane = (EventManagerPanel)eventclassItem.getPropertyPane();
            devicePane.setFeaturePane(eventclassItem);
            eventPane.clickEventIcon(level);
        }
    }

    @Override
    protected void addHandler()
    {
        Map<Level, ToolBarButton> buttonMap = getButtons();
        Level level = null;
        for (Map.Entry<Level, ToolBarButton> entry : buttonMap.entrySet())
        {
            level = entry.getKey();
            add(entry, level);
        }
    }

    private void add(Entry<Level, ToolBarButton> entry, Level level)
    {
        ToolBarButton levelButton = entry.getValue();
        levelButton.addMouseListener(new ButtonHandler(level));
    }
}
