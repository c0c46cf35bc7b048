package com.huawei.ism.ui.swing.table;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.UCD;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 *Cell renderer with rollover and alternate row backgrounds and a tooltip for truncated text <br>
 *<br>
 *
 */
public class IsmTableCellRenderer extends DefaultTableCellRenderer{

	private static final long serialVersionUID = 1L;
	/** Borders use to settle cell interior */
	private static Border inserts = new EmptyBorder(0,4,0,4);
	
	
	/*curCell is rollover */
	private boolean rollover = false;

	/*a valid tip text*/
	private String tipText = null;
	
	/**
	 * {@inheritDoc}
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The default renderer sets text and colors first; the rest adjusts the same reused
		// component.
		JComponent comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(!(table instanceof IsmTable)){
			setTooltipText(table, column);
			return comp;
		}
			
		
		IsmTable ismTable = (IsmTable)table;
        setBackGround(ismTable,isSelected,row,comp);  
		
        
        // The tooltip is computed after setBackGround, which sets the padded border that
        // getAvailableWidth subtracts.
        setTooltipText(table,column);
        
     
		
		if(value instanceof IsmTableCell.TextCell){
			int alignment = ((IsmTableCell.TextCell)value).getHorizontalAlignment();
			// A negative alignment means none was set, so the label keeps its current alignment.
			if(alignment >=0){
				((JLabel)comp).setHorizontalAlignment(alignment);
			}
		}
		return comp;
		
	}
	
	
	
    /**
     * @param table
     * @param isSelected
     * @param row
     * @param comp
     */
    protected void setBackGround(JTable table , boolean isSelected, int row, JComponent comp) {
        if(!(table instanceof IsmTable)){
            return;
        }
        
        IsmTable ismTable = (IsmTable)table;
        // The left and right padding of 4 pixels is set on every render because the shared
        // component is reused for all cells.
        comp.setBorder(inserts);
        // Selected rows keep the selection colors from the superclass; rollover state is not
        // updated for them.
        if (!isSelected){
            setRollover(ismTable.getCurRolloverRow() == row); 
        // The checks run in a fixed order: disabled first, then rollover, then alternate rows; odd
        // rows (second, fourth, ...) get the alternate color.
        if (!ismTable.isEnabled() ) {
            comp.setBackground(UIManager.getColor("Table.disabledBackgound"));
        }
        else if (rollover) {
            comp.setBackground(UIManager.getColor("Table.rolloverColor"));            
            if(IsmPlafUtils.isUnifyStyle()){
               // Under the Unify style the background is cleared because paint draws a gradient
               // for rollover rows instead.
               comp.setBackground(null);
            }
        }
        else if(row%2 != 0){
            comp.setBackground(UIManager.getColor("Table.alternateRowColor"));
        }
        else{
            comp.setBackground(UIManager.getColor("Table.backgound"));
        }
        
    }
    }

    /** 
     * Set the tip text (or the cell text if no tip text is set) as an html tooltip
     * when it does not fit into the column width, otherwise clear the tooltip.
     * 
     * @param table
     * @param column
     */
    protected void setTooltipText(JTable table ,int column){
        int availableWidth = getAvailableWidth(table,column);

        // A set tipText replaces the cell text both for the width check and for the tooltip, and
        // it stays set for every cell this renderer draws.
        String cellText = tipText == null ? getText() : tipText;
        
        FontMetrics fm = getFontMetrics(getFont());
        int stringWidth;
        if(null == cellText){
        	setToolTipText(null);
        	return;
        }
            
        stringWidth = fm.stringWidth(cellText);
        // The tooltip shows only when the text is wider than the cell; the text is wrapped as HTML
        // at a width of 300.
        if (stringWidth > availableWidth) {
                setToolTipText(UCD.wrapTextWithHTML(fm, cellText ,300));
        }
        else {
                setToolTipText(null);
        }
   }
    
    
    protected int getAvailableWidth(JTable table,int column){
        int availableWidth = table.getColumnModel().getColumn(column).getWidth();
        
        // remove inter cell spacing
        availableWidth -= table.getIntercellSpacing().getWidth();
        
        // remove text inserts
        Insets borderInsets = getBorder().getBorderInsets(this);
        // For example a 100 pixel column with 1 pixel spacing and 4+4 pixel insets leaves 91
        // pixels for text.
        availableWidth -= borderInsets.left + borderInsets.right;
        
        return availableWidth;
    }
   
    /**
     * @return the rollover
     */
    public boolean isRollover() {
        return rollover;
    }

	/**
     * @param rollover the rollover to set
     */
    public void setRollover(boolean rollover) {
        this.rollover = rollover;
    }
    
    
    @Override
    public void paint(Graphics graphics) {
        // The rollover gradient is painted before super.paint so the text is drawn over it.
        if (IsmPlafUtils.isUnifyStyle() && rollover) {
            IsmPlafUtils.drawGradient(this,graphics,"Table.rolloverGradient",
                    new Rectangle(0,0,getWidth(),getHeight()),true);
        }
        super.paint(graphics);
    }
    
    /**
     * @return the tipText
     */
    public String getTipText() {
        return tipText;
    }

    
    /**
     * @param tipText the tipText to set
     */
    public void setTipText(String tipText) {
        this.tipText = tipText;
    }
}
