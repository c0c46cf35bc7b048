package com.huawei.ism.ui.templets.settingpane;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.swing.dialog.DialogUtils;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Right pane of a settings screen for one device: the item title and its description over the
 * view the subclass creates. {@link #init()} builds the pane and loads the settings; a memo taken
 * after loading lets {@link #resume()} put back what was shown when changes are dropped.
 *
 * @param <V> the view
 * @param <M> the memo of what the view shows
 */
public abstract class SettingsRightPane<V extends JComponent, M> extends JPanel
{
    private static final long serialVersionUID = 1L;

    private String deviceID;

    private V view;

    private transient M memo;

    public SettingsRightPane(String deviceID)
    {
        super(new BorderLayout());
        this.deviceID = deviceID;
    }

    public String getDeviceID()
    {
        return deviceID;
    }

    public void setDeviceID(String deviceID)
    {
        this.deviceID = deviceID;
    }

    /**
     * @return the view, created on first use
     */
    public V getView()
    {
        if (null == view)
        {
            view = createView();
        }
        return view;
    }

    protected Window getParentWindow()
    {
        return SwingUtilities.getWindowAncestor(this);
    }

    /**
     * Builds the pane, adds the handlers and loads the settings; a failure to load is shown.
     *
     * @return whether the settings were loaded
     */
    public boolean init()
    {
        removeAll();
        JLabel title = new JLabel(getItemTitle());
        title.setFont(title.getFont().deriveFont(Font.BOLD));
        Box head = Box.createVerticalBox();
        head.add(title);
        head.add(Box.createVerticalStrut(4));
        head.add(new JLabel(getDescription()));
        head.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        add(head, BorderLayout.NORTH);
        add(getView(), BorderLayout.CENTER);
        addHandler();
        try
        {
            boolean loaded = doInitTask();
            memo = createMemo();
            return loaded;
        }
        catch (IsmException e)
        {
            DialogUtils.showErrorDialog(getParentWindow(), e);
            return false;
        }
    }

    /**
     * Puts back what the view showed after loading, when it was changed since.
     */
    public void resume()
    {
        if (isChanged())
        {
            doResumeTask(memo);
        }
    }

    protected abstract V createView();

    protected abstract void addHandler();

    protected abstract boolean doInitTask() throws IsmException;

    protected abstract M createMemo();

    protected abstract void doResumeTask(M memo);

    protected abstract boolean isChanged();

    protected abstract String getDescription();

    protected abstract String getItemTitle();

    protected abstract String getHelpKey();
}
