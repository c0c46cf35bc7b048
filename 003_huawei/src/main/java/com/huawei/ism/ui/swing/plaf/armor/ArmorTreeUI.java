/*
 * Gives trees the Armor look: each UI instance owns one cell renderer, and a mouse adapter
 * installed on the tree passes it the row under the pointer so that row is drawn with a rollover
 * highlight. The tree's connecting lines are drawn solid in a theme colour.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree UI handler(Armor Theme).
 */
public class ArmorTreeUI extends MetalTreeUI
{
	/**
	 * createDefaultCellRenderer returns this same object, so the rollover row set by the mouse
	 * adapter is the one the renderer reads while painting.
	 */
	private ArmorTreeCellRender render = new ArmorTreeCellRender();
	
	private MouseAdapter mouseAdapter = null;
	/**
	 * CreateUI(Armor Theme).
	 * 
	 * @param x JComponent
	 * @return Component UI
	 */
	public static ComponentUI createUI(JComponent x)
	{
		return new ArmorTreeUI();
	}
	
	/**
	 * Create cell renderer(Armor Theme).
	 * 
	 * @return Tree cell renderer
	 */
	protected TreeCellRenderer createDefaultCellRenderer() 
	{
		return render;
	}
	
	protected void installListeners() {
		super.installListeners();
		
		mouseAdapter = new TreeCellMouseAdapter();
		// Both registrations are needed: mouseExited comes through the mouse listener and
		// mouseMoved through the motion listener.
		tree.addMouseListener(mouseAdapter);
		tree.addMouseMotionListener(mouseAdapter);
	}

	protected void uninstallListeners() {
		super.uninstallListeners();
		// This relies on the field still holding the adapter created in installListeners.
		tree.removeMouseMotionListener(mouseAdapter);
		tree.removeMouseListener(mouseAdapter);
	}
	
	protected void drawDashedVerticalLine(Graphics graphics, int xx, int y1, int y2) 
	{
		graphics.setColor(UIManager.getColor("IsmTreeUI.HVLineColor"));
		// Draws a solid line, not a dashed one.
		graphics.drawLine(xx, y1, xx, y2);
	}
	
	protected void drawDashedHorizontalLine(Graphics graphics, int yy, int x1, int x2) 
	{
		graphics.setColor(UIManager.getColor("IsmTreeUI.HVLineColor"));
		graphics.drawLine(x1, yy, x2, yy);
	}	
	
	/**
	 * Tracks the tree row under the mouse for the rollover effect.
	 */
	private final class TreeCellMouseAdapter extends MouseAdapter
	{
		public void mouseExited(MouseEvent e) 
		{
			ArmorTreeUI.this.render.setRolloverRow(-1);
			ArmorTreeUI.this.tree.repaint();
			ArmorTreeUI.this.tree.invalidate();
		}
		
		public void mouseMoved(MouseEvent mouseEvent)
		{
			
			// getRowForLocation gives -1 when the pointer is over no row, which clears the
			// highlight.
			final int row = ArmorTreeUI.this.tree.getRowForLocation(mouseEvent.getX(), mouseEvent.getY());
			ArmorTreeUI.this.render.setRolloverRow(row);
			ArmorTreeUI.this.tree.repaint();
			ArmorTreeUI.this.tree.invalidate();
		}	
	}	
	
}
