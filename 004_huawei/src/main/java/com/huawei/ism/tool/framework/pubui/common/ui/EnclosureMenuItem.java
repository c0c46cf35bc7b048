/*
 * Abstract menu item that carries a hardware object, the hardware in the same rack and all
 * hardware, and passes all three to the subclass's actionPerformed on each click.
 * AbstractDeviceGraph takes lists of these for its enclosure popup menu.
 */
package com.huawei.ism.tool.framework.pubui.common.ui;

import com.huawei.ism.tool.framework.pubservice.hardware.IHardwareInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

public abstract class EnclosureMenuItem extends JMenuItem {

    private static final long serialVersionUID = -1763900150649607835L;
    
    private IHardwareInfo hardware;

    // 公用场景中存在着节点弹出一个列表的应用，因此在基类里新增了暴露出容器和亲兄弟节点的列表
    private List<IHardwareInfo> hardwaresInRack = new ArrayList<>();
    private List<IHardwareInfo> allHardware = new ArrayList<>();

    public EnclosureMenuItem() {
        this.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The fields are read at click time, so values set after construction are used;
                // the EnclosureMenuItem.this qualifier reaches the four-argument method instead of
                // the listener's own actionPerformed.
                EnclosureMenuItem.this.actionPerformed(e, hardware, hardwaresInRack, allHardware);
            }
        });

    }

    protected abstract void actionPerformed(ActionEvent e, IHardwareInfo hardware, List<IHardwareInfo> hardwaresInRack,
            List<IHardwareInfo> allHardware);

    public IHardwareInfo getHardware() {
        return hardware;
    }

    public void setHardware(IHardwareInfo hardware) {
        this.hardware = hardware;
    }

    public List<IHardwareInfo> getHardwaresInRack() {
        return hardwaresInRack;
    }

    /**
     * Copies entries into the existing list rather than keeping the caller's list; a null argument
     * throws from addAll.
     */
    public void setHardwaresInRack(List<IHardwareInfo> hardwaresInRack) {
        this.hardwaresInRack.clear();
        this.hardwaresInRack.addAll(hardwaresInRack);
    }

    public List<IHardwareInfo> getAllHardware() {
        return allHardware;
    }

    public void setAllHardware(List<IHardwareInfo> allHardware) {
        this.allHardware.clear();
        this.allHardware.addAll(allHardware);
    }
}
