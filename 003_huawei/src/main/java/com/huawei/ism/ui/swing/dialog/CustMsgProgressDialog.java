package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.ImagePanel;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Progress dialog whose message label and middle image can be changed after creation; both setters
 * below do nothing until the matching init or create method has built the component.
 */
public class CustMsgProgressDialog extends ProgressDialog
{
	private JLabel iconLabel;

	private ImagePanel middleImagePanel;

	/**
	 *  serialVersionUID for CustMsgProgressDialog. 
	 */
	private static final long serialVersionUID = -4126962954247659682L;
	/**
     * <p>Creates a new <code>CustMsgProgressDialog</code> object.</p>
     * 
     */
    public CustMsgProgressDialog(Window parent)
    {
        super(parent);
    }
    

    /**
	 * <p>Creates a new <code>CustMsgProgressDialog</code> object.</p>
	 *
	 * @param parent Window object
	 * @param custMizeMsg CustMizeMsg object
	 */
	public CustMsgProgressDialog(Window parent, String custMizeMsg)
	{
		super(parent, custMizeMsg);
	}

	/**
     * <p>Creates a new <code>CustMsgProgressDialog</code> object.</p>
     * 
     * @param parent Parent Window object
     * 
     * @param custMizeMsg Customize Message to show
     * 
     * @param custWidth Customize Width of Progress dialog
     */
    public CustMsgProgressDialog(Window parent, String custMizeMsg, int custWidth)
    {
        super(parent, custMizeMsg, custWidth);
    }
    
	public JLabel getIconLabel()
	{
		return iconLabel;
	}

	/**
	 * <p> Set IconLabel.</p>
	 * @param iconLabel JLabel object to set
	 * 
	 */
	public void setIconLabel(JLabel iconLabel)
	{
		this.iconLabel = iconLabel;
	}

	/**
	 *<p>Inits the middle img.</p>
	 *
	 * @return ImagePanel
	 */
	public ImagePanel initMiddleImg()
	{
		middleImagePanel = new ImagePanel(ResourceManager.getImage("loading-middle.png"), ImagePanel.ExtendOrient.HORIZONAL);
		return middleImagePanel;
	}
    
    
    /**
     * 创建图标标签。<br>
     * 
     * @param imgName
     *            图标的图片名
     * @return JLabel
     */
    public JLabel createIconPanel(String imgName)
    {
        ImageIcon process = ResourceManager.getImage(imgName);
        iconLabel = new JLabel();
        iconLabel.setIcon(process);
        // Setting the label as observer makes the label repaint as the image loads or animates, so
        // an animated loading image keeps moving.
        process.setImageObserver(iconLabel);
        iconLabel.setFont(IsmFontFactory.getPlaint13Font());
        iconLabel.setForeground(Color.WHITE);
        // The label starts with the loading message kept by the superclass; setCustMizeMsg
        // replaces it later.
        iconLabel.setText(super.getLoadingMsg());
        return iconLabel;
    }
    
    public void setCustMizeMsg(String custMizeMsg)
    {
		// Calls made before createIconPanel or setIconLabel are silently dropped, not stored for
		// later.
		if (iconLabel != null)
		{
			iconLabel.setText(custMizeMsg);
		}
	}
    
    public void setCustWidth(int custWidth)
    {
		if (middleImagePanel != null)
		{
			// Only the width changes; the height is always fixed at 122 whatever was set before.
			middleImagePanel.setPreferredSize(new Dimension(custWidth, 122));
		}
	}
}
