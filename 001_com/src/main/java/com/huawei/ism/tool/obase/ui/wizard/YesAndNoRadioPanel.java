/*
 * A yes/no choice made of two radio buttons, labelled from resource keys and shown left-aligned;
 * "no" starts selected. The buttons share a ButtonGroup, so selecting one clears the other.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 单选按钮-是，否 there are two radiobutton.
 *
 */
public class YesAndNoRadioPanel extends JPanel {
    private JRadioButton yesRadioButton = new JRadioButton(
            ResourceUtil.getString("toolbase.common.txt.yes"), false);
    private JRadioButton noRadioButton = new JRadioButton(
            ResourceUtil.getString("toolbase.common.txt.no"), true);

    /**
     * <p>Description: default no radiobutton selected.</p>
     */
    public YesAndNoRadioPanel() {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        // With the group, selecting yes clears no and selecting no clears yes.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(yesRadioButton);
        buttonGroup.add(noRadioButton);
        this.add(yesRadioButton);
        this.add(noRadioButton);
    }

    public boolean isSelectedYes() {
        return this.yesRadioButton.isSelected();
    }

    public void setSelectedYes(boolean isSelectedYes) {
        // Passing false selects "no", which clears "yes" through the button group.
        if (isSelectedYes) {
            this.yesRadioButton.setSelected(true);
        } else {
            this.noRadioButton.setSelected(true);
        }
    }
}
