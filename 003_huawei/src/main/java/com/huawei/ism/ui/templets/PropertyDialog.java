/*
 * Shows read-only key/value pairs in a non-resizable dialog with a single close button. setPairs
 * rebuilds the list on each call, one fixed-width row per pair, then packs the dialog and centres
 * it on the screen.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 属性对话框，提供键值对展示模板。
 */
public class PropertyDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The key column is 150 by 20 px and the value column 190 by 20 px; with the 5 px gap, each
     * row is 345 px wide.
     */
    private static final Dimension DIM_KEY = new Dimension(150, 20);

    private static final Dimension DIM_VAL = new Dimension(190, 20);

    private JPanel contentPane;


    public PropertyDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);

        initLayout();
        setResizable(false);
    }

    public PropertyDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);

        initLayout();
        setResizable(false);
    }

    public void setPairs(Pair<String, String>... pairs) {
        // Existing rows are removed first, so a second call replaces the list instead of appending
        // to it. Zero pairs leave only the glue, and each row is followed by a 5 px strut.
        contentPane.removeAll();

        JLabel keyLabel = null;
        JLabel valLabel = null;
        Box box = null;
        for (Pair<String, String> pair : pairs) {
            keyLabel = new JLabel(pair.getKey(), SwingConstants.LEADING);
            valLabel = new JLabel(pair.getValue(), SwingConstants.LEADING);

            box = createHPairBox(keyLabel, DIM_KEY, 5, valLabel, DIM_VAL);
            contentPane.add(box);
            contentPane.add(Box.createVerticalStrut(5));
        }
        contentPane.add(Box.createGlue());

        // pack must follow the new rows so the dialog fits them; centring then uses the new size.
        pack();
        SwingUtil.putScreenCenter(this);
    }

    private void initLayout() {
        contentPane = new JPanel();

        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.setBackground(Color.WHITE);
        contentPane.setBorder(UCD.createEtchedBorder());

        Box buttonBox = Box.createHorizontalBox();
        buttonBox.add(Box.createGlue());
        JButton closeButton = UCD.createButton(ResourceManager.getString("ALARM_DIALOG_CLOSE"), 'L');
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Close disposes the dialog directly, with no other hook.
                dispose();
            }
        });
        buttonBox.add(closeButton);

        JPanel basePanel = new JPanel(new BorderLayout(8, 8));
        basePanel.setBorder(UCD.createEmptyBorder());
        basePanel.add(contentPane, BorderLayout.CENTER);
        basePanel.add(buttonBox, BorderLayout.SOUTH);

        getContentPane().add(basePanel);
    }

    private Box createHPairBox(JComponent key, Dimension keyDim, int gap, JComponent value,
            Dimension valDim) {
        Box pair = Box.createHorizontalBox();

        // Preferred, minimum and maximum are all set to the same size so the BoxLayout neither
        // stretches nor shrinks the label; longer text does not widen the column.
        key.setPreferredSize(keyDim);
        key.setMaximumSize(keyDim);
        key.setMinimumSize(keyDim);
        pair.add(key);
        pair.add(Box.createHorizontalStrut(gap));

        value.setPreferredSize(valDim);
        value.setMaximumSize(valDim);
        value.setMinimumSize(valDim);
        pair.add(value);

        return pair;
    }
}
