/*
 * Wraps one component with a marker label on its left. The label shows the UIManager star icon
 * when the box is both starred and enabled, and the space icon otherwise. Scroll panes,
 * IsmTextArea and JPanel get the marker in a vertical box under a 6-pixel strut, so it sits near
 * the top line instead of being centred on a tall component. Other components take the label
 * directly in the WEST region. setStar and setEnabled update their flag and then recompute the
 * icon.
 */
package com.huawei.ism.ui.swing.control;

import com.huawei.ism.ui.swing.text.IsmTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * 带星标记的Box
 */
public class RequiredHBox extends JPanel {
    private static final long serialVersionUID = 1L;
    private JLabel signLabel;
    private JComponent jComponent;
    private boolean isEnabled = true;
    private boolean isStar = true;
    
    /**
     * 构造函数。
     *
     * @param jComp JTextField, JScrollPane, JPanel, JTextArea, JCombox 等的标记
     * @param isStar 是否显示星号
     */
    public RequiredHBox(JComponent jComp, boolean isStar) {
        super(new BorderLayout());
        // A null component is rejected at once, because setEnabled later calls it without a check.
        if (null == jComp) {
            throw new NullPointerException();
        }
        this.jComponent = jComp;
        
		// 为JLabel设置一个默认的尺寸
		if(jComponent instanceof JLabel) {
		    this.jComponent.setPreferredSize(new Dimension(0, 12));
		}
		
		// isStar must be assigned before createComponents, because getIcon reads it to choose the
		// first icon.
		this.isStar = isStar;
        createComponents();
        if(jComponent instanceof JScrollPane || jComponent instanceof IsmTextArea || jComponent instanceof JPanel) {
            layoutComponents(true);
        }else {
            layoutComponents(false);
        }
    }

    private void createComponents() {
        this.signLabel = new JLabel(getIcon());
    }
    
    private void layoutComponents(final boolean isTextArea) {
	    if(isTextArea) {
	        Box box = Box.createVerticalBox();
	        box.add(Box.createVerticalStrut(6));
	        box.add(this.signLabel);
	        add(box, BorderLayout.WEST);
	    }else {
	        add(this.signLabel, BorderLayout.WEST);
	    }
        if(null != jComponent) {
            add(jComponent, BorderLayout.CENTER);
        }
    }
    
    /**
     * The star needs both flags to be true; for example, isStar true with the box disabled yields
     * the space icon.
     */
    private Icon getIcon() {
        if(this.isEnabled && this.isStar) {
            return UIManager.getIcon("RequiredHBox.Star");
        }else {
            return UIManager.getIcon("RequiredHBox.Space");
        }
    }
    
    /**
     * 设置是否显示星号。
     *
     * @param isStar 是否显示星号
     */
    public void setStar(boolean isStar) {
        this.isStar = isStar;
        this.signLabel.setIcon(getIcon());
        this.repaint();
    }
    
    /**
     * 重新设置Enable 属性.
     *
     * @param enable 是否可编辑.
     */
    @Override
    public void setEnabled(boolean enable) {
        // The flag is stored before getIcon runs so that the icon reflects the new state.
        this.isEnabled = enable;
        jComponent.setEnabled(enable);
        this.signLabel.setIcon(getIcon());
    }
    
}
