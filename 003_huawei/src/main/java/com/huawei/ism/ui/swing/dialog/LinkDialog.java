/*
 * Shows a modal 350x230 dialog with an information icon, a wrapped read-only description and a
 * clickable link; OK only disposes it. The link text is the URL cut to 30 characters plus "...",
 * while the full URL goes to the link action and the tooltip. The constructor stores desc and url
 * before initUI because building the content reads both, and then attaches the OK listener.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.URLLinkLabel;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class LinkDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Set as the preferred size before pack, so pack sizes the non-resizable dialog to exactly
     * this.
     */
    private static final Dimension SIZE = new Dimension(350, 230);

    /**
     * Maximum number of url characters shown before truncation
     */
    private static final int MSG_LENGHT = 30;

    /**
     * The constructor always overwrites this default; a null url there makes the length() call in
     * buildJComponent throw NullPointerException.
     */
    private String url = "";

    private String desc = "";

    private JButton okBtn = UCD.createButton(
            ResourceManager.getString("COMMON.TXT.CONFIRM"), 'O');

    private URLLinkLabel urlLink;

    public LinkDialog(Window parent, String desc, String url) {
        super(parent);
        // Must be assigned before initUI, which reads url and desc while building the content.
        this.url = url;
        this.desc = desc;
        initUI();
        addListener();
    }

    private void addListener() {
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // No result is recorded; closing by OK and closing the window look the same to the
                // caller.
                dispose();

            }
        });

    }

    /**
     * init ui component
     */
    private void initUI() {
        setTitle(ResourceManager.getString("INFORMATION_DIALOG_TITLE"));
        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(buildJComponent(), BorderLayout.NORTH);
        panel.add(UCD.buildHorizotalBox(null, Box.createHorizontalGlue(), okBtn,
                Box.createHorizontalGlue()), BorderLayout.SOUTH);

        JComponent contentBox = UCD.buildHorizotalBox(UCD.createEmptyBorder(12),
                panel);
        this.add(contentBox);

        setPreferredSize(SIZE);
        setResizable(false);
        setModal(true);
        pack();

        setCompName();
        // Centers on the screen, not on the parent window.
        SwingUtil.putScreenCenter(this);
    }

    /**
     * @return the icon with the description and the link
     */
    private JComponent buildJComponent() {
        JLabel iconLabel = new JLabel(ResourceManager.getImage("Information.png"));
        JComponent comp;

        String urlStr = url;
        // Example: a 45-character URL shows its first 30 characters followed by "..." (33
        // characters), while a URL of 30 characters or fewer is shown whole.
        if (urlStr.length() > MSG_LENGHT) {
            urlStr = urlStr.substring(0, MSG_LENGHT) + "...";
        }
        urlLink = new URLLinkLabel(urlStr, url, new LinkAction(url));
        urlLink.setToolTipText(url);
        comp = UCD.buildVerticalBox(null, Box.createVerticalStrut(12),
                UCD.buildHBoxLeft(createTextArea()), 
                UCD.buildHBoxLeft(urlLink), Box.createVerticalGlue());

        return UCD.buildVerticalBox(null, UCD.buildHBoxLeft(iconLabel, comp));
    }

    /**
     * @return a read-only wrapping text area showing the description
     */
    private JTextArea createTextArea() {
        // Wraps at word boundaries and can't be focused or edited; it is non-opaque, so it shows
        // the panel background beneath it.
        JTextArea area = new JTextArea();
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFocusable(false);
        area.setEditable(false);
        area.setOpaque(false);
        area.setBackground(UIManager.getColor("Panel.background"));
        area.setText(desc);
        return area;
    }

    /**
     * Must run after buildJComponent has created urlLink, otherwise setName would be called on
     * null.
     */
    private void setCompName() {
        okBtn.setName("_Button_okBtn");
        urlLink.setName("_Label_urlLink");
    }
}
