/*
 * Shows a warning dialog where each message gets its own row, with the message's hyperlink
 * component on the row below it when one is given. The constructor first hands the joined messages
 * to the parent dialog. It then calls updateWarningInfo, which builds a GridBagLayout panel and
 * puts it into displayPanel in place of the inherited displayPrompt, then packs. Messages flagged
 * hidden-if-too-long become fixed-height labels with a hover tooltip; all others become wrapped,
 * read-only text areas. buildBox supplies the checkbox row.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.ui.swing.IsmToolTip;
import com.huawei.ism.ui.swing.text.IsmTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WarningDialogWithLink extends WarningDialog {

    /**
     * WarningDialogWithLink
     *
     * @param parent      父窗口
     * @param warningInfo 提示信息
     * @param ensureInfo  确认信息
     */
    public WarningDialogWithLink(final Window parent, final List<WarningInfo> warningInfo, final String ensureInfo) {
        // Messages are joined with newlines, so ["A", "B"] reaches the parent as "A\nB" before the
        // row panel replaces the prompt.
        super(parent, warningInfo.stream().map(WarningInfo::getMessage).collect(Collectors.joining("\n")), ensureInfo);
        updateWarningInfo(warningInfo);
        pack();
    }

    /**
     * 添加信息和对应的链接
     *
     * @param warningInfo 提示信息
     */
    private void updateWarningInfo(final List<WarningInfo> warningInfo) {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new GridBagLayout());
        // Row counter: each message takes one row, plus one more if it has a link. So two messages
        // where only the first has a link fill rows 0, 1 and 2.
        int curIndex = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;

        for (WarningInfo info : warningInfo) {
            gridBagConstraints.gridy = curIndex++;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            if (info.isHiddenIfTooLong()) {
                JLabel jtext = new JLabel();
                jtext.setText(info.getMessage());
                jtext.addMouseListener(buildMouseListener(jtext, info.getMessage()));
                // The label width comes from the panel's preferred width at this moment, which
                // depends only on rows already added. The height is fixed at 15, so the label
                // stays one line high and the tooltip carries the full text.
                setSize(jtext, jPanel);
                gridBagConstraints.insets = new Insets(2, 0, 2, 0);
                gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                jPanel.add(jtext, gridBagConstraints);
                // The constraints object is reused for every row, so fill goes back to NONE and
                // later text areas and links keep their preferred width.
                gridBagConstraints.fill = GridBagConstraints.NONE;
            } else {
                IsmTextArea ismTextArea = new IsmTextArea();
                ismTextArea.setEditable(false);
                ismTextArea.setLineWrap(true);
                // A textColumn of 0 is treated as unset and falls back to 31 columns.
                ismTextArea.setColumns(textColumn == 0 ? 31 : textColumn);
                gridBagConstraints.insets = new Insets(0, 0, 2, 0);
                ismTextArea.setText(info.getMessage());
                jPanel.add(ismTextArea, gridBagConstraints);

            }

            if (info.getHyperLink() != null) {
                gridBagConstraints.gridy = curIndex++;
                // The 12-pixel bottom gap separates a message-and-link group from the next
                // message.
                gridBagConstraints.insets = new Insets(0, 0, 12, 0);
                gridBagConstraints.anchor = GridBagConstraints.WEST;
                jPanel.add(info.getHyperLink(), gridBagConstraints);
            }
        }
        GridBagConstraints panelGrid = new GridBagConstraints();
        panelGrid.gridx = 1;
        panelGrid.gridy = 0;
        panelGrid.anchor = GridBagConstraints.CENTER;
        panelGrid.insets = new Insets(0, 0, 12, 0);
        this.displayPrompt.setWrapStyleWord(true);
        // The inherited prompt is taken out and the row panel is inserted at index 0, cell (1, 0),
        // with weighty 1 so it takes the extra vertical space.
        this.displayPanel.remove(this.displayPrompt);
        panelGrid.weighty = 1;
        this.displayPanel.add(jPanel, panelGrid, 0);
        pack();
    }

    private static void setSize(JLabel jtext, JPanel jPanel) {
        jtext.setMaximumSize(new Dimension(jPanel.getPreferredSize().width, 15));
        jtext.setMinimumSize(new Dimension(jPanel.getPreferredSize().width, 15));
        jtext.setPreferredSize(new Dimension(jPanel.getPreferredSize().width, 15));
        jtext.setSize(new Dimension(jPanel.getPreferredSize().width, 15));
    }

    /**
     * One tooltip is created per label; it is shown while the mouse is over the label and hidden
     * on exit.
     */
    private MouseListener buildMouseListener(JLabel jLabel, String tipMsg) {
        IsmToolTip ismToolTip = new IsmToolTip();
        ismToolTip.setComponent(jLabel);
        ismToolTip.setTipText(tipMsg);
        return new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                ismToolTip.setVisible(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                ismToolTip.setVisible(false);
            }
        };
    }

    @Override
    protected Box buildBox() {
        Box hBox = Box.createHorizontalBox();
        check = new JCheckBox();
        // In the English environment the checkbox sits in a vertical box with a 16-pixel strut
        // below it; otherwise it is added directly to the horizontal box.
        if (ApplicationContext.getInstance().isEnglishEnv()) {
            Box verticalBox = Box.createVerticalBox();
            verticalBox.add(check);
            verticalBox.add(Box.createVerticalStrut(16));
            hBox.add(verticalBox);
        } else {
            hBox.add(check);
        }
        return hBox;
    }
}
