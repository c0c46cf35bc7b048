package com.huawei.ism.ui.forms;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.URLLinkLabel;
import com.huawei.ism.ui.swing.control.RoundCornerPane;
import com.huawei.ism.ui.swing.dialog.HeadlessDialog;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends HeadlessDialog {

    private static final long serialVersionUID = 1L;

    public AboutDialog() {
        super(Framework.getInstance().getMainFrame());
        setModal(true);
        setResizable(false);
        toFront();

        setTitle(ResourceManager.getOEMString("HELP_ABOUT_DESCRIPTION"));
        // Components must be in place before pack, because pack sizes the dialog from their
        // preferred sizes.
        doLayoutUI();
        pack();
        SwingUtil.setCloseWhenEscKeyPressed(this);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Any click delivered to the dialog disposes it, so the window can be dismissed without a
        // close button.
        addMouseListener(new MouseAction());
    }

    private void doLayoutUI() {
        ImageIcon headIcon = ResourceManager.getOEMImage("about_head.png");
        ImagePanel topImage = new ImagePanel(headIcon);
        // Fixes the header panel to the icon's pixel size, so BorderLayout gives the north region
        // exactly the image's height.
        topImage.setPreferredSize(new Dimension(headIcon.getIconWidth(), headIcon.getIconHeight()));

        JLabel ismImageL = new JLabel(ResourceManager.getOEMImage("ISM.png"), JLabel.LEFT);

        JLabel ismDesc = new JLabel("Integrated Storage Manager");

        JLabel version = new JLabel(Framework.getInstance().getIsmVersion(), JLabel.LEFT);
        String websiteLableStr = ResourceManager.getString("WEBSITE") + ": ";
        JLabel websitelable = new JLabel(websiteLableStr);
        String website = ResourceManager.getOEMString("COMPANY_HTTP_WEBSITE");
        URLLinkLabel websiteL = new URLLinkLabel(website, website);
        
        // Both the link and its caption are sized to the measured pixel width of their own text in
        // the link's font, with height equal to that font's line height.
        FontMetrics fm = websiteL.getFontMetrics(websiteL.getFont());
        int length = fm.stringWidth(website);
        UCD.setJComponentSize(websiteL, new Dimension(length, fm.getHeight()));
        
        length = fm.stringWidth(websiteLableStr);
        UCD.setJComponentSize(websitelable, new Dimension(length, fm.getHeight()));
        
        JLabel warningTextArea = new JLabel();
        // Wrapping is measured with the link label's font metrics, not with the warning label's
        // own font.
        warningTextArea.setText(UCD.wrapTextWithHTML(fm, ResourceManager.getString("ABOUTDIALOG_VERSION_WARNING"), 400));

        JComponent warningBox = UCD.buildHorizotalBox(new EmptyBorder(0, 0, 0, 0), new Component[] { warningTextArea });

        // Left-aligned rows of logo, product name and version, inset 20 pixels at the top and 40
        // pixels on the left and right.
        JComponent versionBox = UCD.buildVerticalBox(new EmptyBorder(20, 40, 0, 40), 5, new Component[] {
                UCD.buildHBoxLeft(new Component[] { ismImageL }), UCD.buildHBoxLeft(new Component[] { ismDesc }),
                UCD.buildHBoxLeft(new Component[] { version }) });

        JComponent companyBox = UCD.buildVerticalBox(new EmptyBorder(11, 40, 20, 40), 5, new Component[] {
                UCD.buildHBoxLeft(0, new Component[] { websitelable, websiteL }), 
                warningBox });

        JComponent contentPane = UCD.buildVerticalBox(null, new Component[] { versionBox, companyBox });

        JLabel copyright = new JLabel();
        copyright.setText(ResourceManager.getOEMString("ABOUTDIALOG_COPY_RIGHT"));
        Box copyRightBox = Box.createHorizontalBox();
        copyRightBox.add(Box.createHorizontalGlue());
        copyRightBox.add(copyright);

        copyRightBox.add(Box.createHorizontalGlue());
        copyRightBox.setBorder(new EmptyBorder(18, 4, 8, 4));

        if (ResourceManager.getLocale().getLanguage().equalsIgnoreCase("en")) {
            copyright.setFont(new Font("Dialog", Font.PLAIN, 11));
        }

        JPanel contentPanel = new RoundCornerPane(new Color(0x202122));

        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(topImage, BorderLayout.NORTH);
        contentPanel.add(contentPane, BorderLayout.CENTER);
        contentPanel.add(createButtonPane(copyRightBox), BorderLayout.SOUTH);
        contentPanel.setBackground(new Color(0xF1F1F1));
        setLayout(new BorderLayout());
        add(contentPanel, BorderLayout.CENTER);
    }

    private class MouseAction extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            dispose();
        }
    }
}
