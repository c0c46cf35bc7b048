package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree node renderer (Armor Theme)
 * Draw tree nodes, tree nodes with rectangular border and tree node Rollover image.
 */
public class ArmorTreeCellRender extends JPanel
		implements TreeCellRenderer 
{
	private static final long serialVersionUID = 2149473006310725215L;

	/**
	 * Shows the node text and its icon.
	 */
	private JLabel textLable;
	
	/**
	 * Shows the arrow icon only while the row is hovered or selected.
	 */
	private JLabel orientIconLable;
	
	private boolean isTreeCellRollover = false;

	private boolean isTreeCellSelected = false;
	
	/**
	 * Row under the mouse, -1 for none; set by the tree UI's mouse listener.
	 */
	private int mouseOverRow = -1;

	/**
	 * ArmorTreeCellRender's constructor
	 */
	public ArmorTreeCellRender() 
	{
		doLayoutUI();
	}

	/**
	 * Layout Tree node renderer component, and put text label and Icon label
	 */
	protected void doLayoutUI() 
	{
		textLable = new JLabel();
		
		orientIconLable = new JLabel();
		
		Box allBox = UCD.buildHBoxLeft(5, new Component[] { textLable,  orientIconLable });
		
		add(allBox);
		setOpaque(false);
	}

	/**
	 * Display the rectangular tree node
	 * @param tree current tree
	 * @param value current tree node
	 * @param selected whether selected tree node
	 * @param expanded whether tree nodes expand
	 * @param leaf whether tree nodes leaf node
	 * @param row row index number
	 * @param hasFocus whether tree nodes has focus
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) 
	{
		setSelected(selected);
		// Rollover is worked out again for each row, because this one renderer instance is reused
		// to stamp every row.
		setRollover(row == mouseOverRow);
		IsmTreeNode treeNode = null;
	
		
		if (value instanceof IsmTreeNode) 
		{
			treeNode = (IsmTreeNode) value;
			String text = treeNode.getText();
			textLable.setText(text);
			String toolTip = treeNode.getTooltipText();
			// A null tooltip keeps the previous tooltip, which can carry over from an earlier row.
			if (toolTip != null) 
			{
				textLable.setToolTipText(toolTip);
			}
			loadTreeNodeIcon(tree, expanded, leaf, treeNode.getIcon());
		}
		else
		{
			String text = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
			textLable.setText(text);
			loadTreeNodeIcon(tree, expanded, leaf, null);
		}
		textLable.setEnabled(tree.isEnabled());
		orientIconLable.setEnabled(tree.isEnabled());
		loadRolloverIcon(tree);
		setComponentOrientation(tree.getComponentOrientation());

		return this;
	}

	/**
	 * Load Tree node icon
	 */
	protected void loadTreeNodeIcon(JTree tree, boolean expanded, boolean leaf, Icon customeIcon)
	{
		Icon icon = null;
		// Only ImageIcon custom icons are shown; any other Icon type, or none, leaves the node
		// without an icon.
		if (customeIcon instanceof ImageIcon) 
		{
			icon = customeIcon;
			ImageIcon imageIcon = (ImageIcon) icon;
			// Animated images repaint through the tree, since the renderer is not itself in the
			// component hierarchy.
			imageIcon.setImageObserver(tree);
		} 
		textLable.setIcon(icon);
		if (!tree.isEnabled()) 
		{
			// Falls back to the normal icon when the look and feel gives no disabled version, e.g.
			// when icon is null.
			Icon disabledIcon = UIManager.getLookAndFeel().getDisabledIcon(tree, icon);
			if (disabledIcon != null) 
			{
				icon = disabledIcon;
			}
			textLable.setDisabledIcon(icon);
		}
	}
	
	/**
	 * Set Tree Node select.
	 * @param isSelected whether Node select
	 */
	public void setSelected(boolean isSelected) 
	{
		this.isTreeCellSelected = isSelected;
	}	
	
	/**
	 * Set Tree Node Rollover.
	 * @param isRollover whether Node is under the mouse
	 */
	public void setRollover(boolean isRollover) 
	{
		this.isTreeCellRollover = isRollover;
	}
	
	/**
	 * Set Tree Node Rollover row.
	 * @param row row under the mouse, -1 for none
	 */
	public void setRolloverRow(int row) 
	{
		this.mouseOverRow = row;
	}	
	/**
	 * Draw Tree Node Rollover image
	 * @param tree which tree
	 */
	private void loadRolloverIcon(JTree tree)
	{
		
		if (isTreeCellRollover || isTreeCellSelected)
		{
			//Load Rollover image
			Icon orientIcon = UIManager.getIcon("IsmTreeUI.arrowIcon");
			if (!tree.isEnabled()) 
			{
				orientIconLable.setIcon(null);
			}
			else
			{
				orientIconLable.setIcon(orientIcon);
				// 5-pixel gaps on the left and right of the arrow.
				orientIconLable.setBorder(new EmptyBorder(0, 5, 0, 5));
			}
		}
		else
		{
			orientIconLable.setIcon(null);
			setBorder(null);
		}
	}
	
	/**
	 * Draw Tree node Rollover border
	 * @param graphics Graphics
	 */
	@Override
	public void paint(Graphics graphics) 
	{
		if(isEnabled() && (isTreeCellRollover || isTreeCellSelected))
		{
			int xx = 0;
			int yy = 0;
			// The highlight stops 5 pixels before the preferred width, e.g. 120 wide gives a
			// 115-pixel box.
			int ww = getPreferredSize().width - 5;
			int height = getPreferredSize().height;
			
			// Set Tree node Rollover background
			Color oldColor = graphics.getColor();
			// Fixed light fill color, not taken from UIManager.
			graphics.setColor(new Color(0xeff3f7));
			graphics.fillRect(0, 0, ww, height);
			
			// Draw Tree node Rollover border
			Color borderColor = UIManager.getColor("Popup.borderColor");
			IsmPlafUtils.drawBorderStyle(graphics, borderColor, borderColor, new Rectangle(xx, yy, ww, height), true);
			graphics.setColor(oldColor);
		}
		
	    // revalidate runs before every paint so the labels lay out again for the content of the
	    // row being stamped.
	    super.revalidate();
	    super.paint(graphics);
	}	

}
