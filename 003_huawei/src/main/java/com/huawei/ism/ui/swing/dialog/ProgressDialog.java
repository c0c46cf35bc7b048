/*
 * Shows a document-modal loading dialog that holds a message and, optionally, a progress bar
 * supplied by the caller. Each constructor stores the message and width, builds the content with
 * layoutUI(), packs, places the dialog relative to the parent and brings it to the front. Under
 * the blue style (IsmPlafUtils.isBlueStyle()) the content is one animated label inside a raised
 * bevel border. Otherwise it is a strip of three image panels, with the label, or the label above
 * the progress bar, centered in the stretched middle piece. getLoadingMsg() supplies the message
 * and falls back to the LOADING_TEXT resource when none was given.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ProgressDialog extends HeadlessDialog {
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Message shown in the label; null selects the LOADING_TEXT resource in getLoadingMsg().
     */
    private String custMizeMsg;

    /**
     * Preferred width of the middle image panel in the non-blue layout; with the two 20-pixel end
     * pieces, the default strip is 20 + 220 + 20 = 260 pixels wide.
     */
    private int custWidth = 220;
    
    public ProgressDialog(Window parent) {
    	// Passes a null message, so the default loading text is shown, and the default width of
    	// 220.
    	this(parent, null, 220);
    }
    
    public ProgressDialog(Window parent, JProgressBar progressBar) {
    	this(parent, null, 220, progressBar);
    }
    
	public ProgressDialog(Window parent, String custMizeMsg, int custWidth) {
		super(parent);
		this.custMizeMsg = custMizeMsg;
        this.custWidth = custWidth;
        // DOCUMENT_MODAL blocks input to the other windows that share this dialog's top-level
        // ancestor while the dialog is visible.
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_ProgressDialog");
        // layoutUI() reads custMizeMsg and custWidth, so both must be assigned before it runs.
        layoutUI();
        pack();
        setLocationRelativeTo(parent);
        
        // add for focus
        this.toFront();
        setFocusableWindowState(true);

	}
	
	public ProgressDialog(Window parent, String custMizeMsg, int custWidth, JProgressBar progressBar) {
		super(parent);
		this.custMizeMsg = custMizeMsg;
        this.custWidth = custWidth;
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_ProgressDialog");
        layoutUI(progressBar);
        pack();
        setLocationRelativeTo(parent);
        
        // add for focus
        this.toFront();
        setFocusableWindowState(true);
	}
    
    /**
     * custWidth keeps its field default of 220 here.
     */
    public ProgressDialog(Window parent, String custMizeMsg){
        super(parent);

        this.custMizeMsg = custMizeMsg;
        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        this.setName("ISMV1R2_framework_uiComponent_ProgressDialog");
        layoutUI();
        pack();
        setLocationRelativeTo(parent);
        
        // add for focus
        this.toFront();
        setFocusableWindowState(true);
    }
    
    public String getCustMizeMsg() {
		return custMizeMsg;
	}

	/**
	 * Only stores the value: the label text is set once while the layout is built, so a later
	 * change does not update a dialog that already exists.
	 */
	public void setCustMizeMsg(String custMizeMsg) {
		this.custMizeMsg = custMizeMsg;
	}

	public int getCustWidth() {
		return custWidth;
	}

	/**
	 * Only stores the value: the middle panel's preferred width is fixed during construction.
	 */
	public void setCustWidth(int custWidth) {
		this.custWidth = custWidth;
	}
    

    private void layoutUI(){
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JComponent iconLabel = null;
        if (!IsmPlafUtils.isBlueStyle()) {
            iconLabel = createArmorContentPane();
            iconLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            Border border = BorderFactory.createRaisedBevelBorder();
            panel.setBorder(border);
            // Blue style: the bevel border goes on the outer panel, and the content is a single
            // label with the progress.gif icon.
            iconLabel = createIconPanel("progress.gif");
        }

        panel.add(iconLabel, BorderLayout.NORTH);

        // A button with a zero preferred size sits at the bottom of the panel, so it adds nothing
        // to the packed height.
        JButton jButton = new JButton("");
        jButton.setSize(0, 0);
        jButton.setPreferredSize(new Dimension(0, 0));
        panel.add(jButton, BorderLayout.SOUTH);

        add(panel);
    }

    public JLabel createIconPanel(String imgName){
        ImageIcon process = ResourceManager.getImage(imgName);
        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(process);
        // Registering the label as the image observer makes an animated GIF repaint the label as
        // its frames advance.
        process.setImageObserver(iconLabel);
        iconLabel.setFont(IsmFontFactory.getPlaint13Font());
        iconLabel.setForeground(Color.WHITE);
        iconLabel.setText(getLoadingMsg());
        return iconLabel;
    }

    private JComponent createArmorContentPane() {
        // The left and right pieces are 20 by 122 pixels and the middle piece is custWidth by 122;
        // only the middle image is created with an ExtendOrient, HORIZONAL.
        ImagePanel leftImagePanel = new ImagePanel(ResourceManager.getImage("loading-left.png"));
        ImagePanel rightImagePanel = new ImagePanel(ResourceManager.getImage("loading-right.png"));
        ImagePanel middleImagePanel = initMiddleImg();
        leftImagePanel.setPreferredSize(new Dimension(20, 122));
        middleImagePanel.setPreferredSize(new Dimension(custWidth, 122));
        rightImagePanel.setPreferredSize(new Dimension(20, 122));
        leftImagePanel.setOpaque(false);
        middleImagePanel.setOpaque(false);
        rightImagePanel.setOpaque(false);

        middleImagePanel.setLayout(new BorderLayout());
        JLabel lable = createIconPanel("task_loading.gif");
        // Horizontal glue on both sides centers the label within the middle panel.
        Box lableBox = Box.createHorizontalBox();
        lableBox.add(Box.createHorizontalGlue());
        lableBox.add(lable);
        lableBox.add(Box.createHorizontalGlue());

        middleImagePanel.add(lableBox);

        Box box = Box.createHorizontalBox();
        box.add(leftImagePanel);
        box.add(middleImagePanel);
        box.add(rightImagePanel);

        return box;

    }

    public ImagePanel initMiddleImg() {
        ImagePanel middleImagePanel = new ImagePanel(ResourceManager.getImage("loading-middle.png"),
                ImagePanel.ExtendOrient.HORIZONAL);
        return middleImagePanel;
    }

    /**
     * Called during construction via layoutUI(), so an override in a subclass runs before that
     * subclass's own fields are initialized.
     */
    protected String getLoadingMsg() {
        return custMizeMsg == null ? ResourceManager.getString("LOADING_TEXT") : custMizeMsg;
    }

    @Override
    public void dispose(){
        super.dispose();
    }
    
  
    
    private JComponent createArmorContentPane(JProgressBar progressBar) {
        ImagePanel leftImagePanel = new ImagePanel(ResourceManager.getImage("loading-left.png"));
        ImagePanel rightImagePanel = new ImagePanel(ResourceManager.getImage("loading-right.png"));
        ImagePanel middleImagePanel = initMiddleImg();
        leftImagePanel.setPreferredSize(new Dimension(20, 122));
        middleImagePanel.setPreferredSize(new Dimension(custWidth, 122));
        rightImagePanel.setPreferredSize(new Dimension(20, 122));
        leftImagePanel.setOpaque(false);
        middleImagePanel.setOpaque(false);
        rightImagePanel.setOpaque(false);

        middleImagePanel.setLayout(new BorderLayout());
        // A text-only label, without an icon, placed above the progress bar.
        JLabel lable = createIconPanel();
        Box lableBox = Box.createHorizontalBox();
        lableBox.add(Box.createHorizontalGlue());
        
        // Vertical glue above and below centers the label and bar vertically in the 122-pixel
        // middle piece; UCD.buildHorizotalBox is given the bar between two 12-pixel struts.
        Box createVerticalBox = Box.createVerticalBox();
        createVerticalBox.add(Box.createVerticalGlue());
        
        createVerticalBox.add(lable);
        Component[] components = new Component[3];
        components[0] = Box.createHorizontalStrut(12);
        components[1] = progressBar;
        components[2] = Box.createHorizontalStrut(12);
        createVerticalBox.add(UCD.buildHorizotalBox(null, 0, components));
        createVerticalBox.add(Box.createVerticalGlue());
        
        lableBox.add(createVerticalBox);
        
        lableBox.add(Box.createHorizontalGlue());        

        middleImagePanel.add(lableBox);

        Box box = Box.createHorizontalBox();
        box.add(leftImagePanel);
        box.add(middleImagePanel);
        box.add(rightImagePanel);

        return box;
    }
    
    private void layoutUI(JProgressBar progressBar){
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JComponent iconLabel = null;
        // In blue style the progressBar argument is not placed; the content is the same
        // progress.gif label that layoutUI() builds.
        if (!IsmPlafUtils.isBlueStyle()) {
            iconLabel = createArmorContentPane(progressBar);
            iconLabel.setBorder(new EmptyBorder(0, 0, 0, 0));
        } else {
            Border border = BorderFactory.createRaisedBevelBorder();
            panel.setBorder(border);
            iconLabel = createIconPanel("progress.gif");
        }

        panel.add(iconLabel, BorderLayout.NORTH);

        JButton jButton = new JButton("");
        jButton.setSize(0, 0);
        jButton.setPreferredSize(new Dimension(0, 0));
        panel.add(jButton, BorderLayout.SOUTH);

        add(panel);
    }
    
    private JLabel createIconPanel(){
        JLabel iconLabel = new JLabel();
        iconLabel.setFont(IsmFontFactory.getPlaint13Font());
        iconLabel.setForeground(Color.WHITE);
        iconLabel.setText(getLoadingMsg());
        return iconLabel;
    }

}
