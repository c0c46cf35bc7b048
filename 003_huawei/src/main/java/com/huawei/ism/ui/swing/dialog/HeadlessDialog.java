/*
 * Provides a JDialog base class that drops the native window border and leaves any frame
 * decoration to the look and feel. dialogInit, which the JDialog constructors run, marks the
 * window undecorated and picks the root pane's decoration style. createButtonPane lets subclasses
 * stack a two-line separator, their button row and a thin bottom strip. dispose hands the former
 * owner to SwingUtil.postEvent after release, and setLocationRelativeTo climbs to a showing
 * ancestor before positioning.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.armor.ArmorRootPaneUI;
import com.huawei.ism.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * <ul>
 * <li>去边框对话框</li>
 * </ul>
 * 
 */
public class HeadlessDialog extends JDialog
{
    /** serialVersionUID */
    private static final long serialVersionUID = -3481019795504831146L;
    
    /**
     * <ul>
     * <li>三维分隔条</li>
     * </ul>
     * 
     */
    private static final class AreaSeparator extends JSeparator
    {
        /** serialVersionUID */
        private static final long serialVersionUID = -6149201948604054011L;
        
        /**
         * 绘制灰白两条线
         * 
         * @param g
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        @Override
        protected void paintComponent(Graphics g)
        {
            // Paints only two one-pixel lines, gray at y=0 and white at y=1, without calling
            // super, which gives an etched look whatever the separator's height.
            g.setColor(new Color(0xcecece));
            g.drawLine(0, 0, getWidth(), 0);
            
            g.setColor(Color.WHITE);
            g.drawLine(0, 1, getWidth(), 1);
        }
    }
    
    /**
     * <ul>
     * <li>基类构造函数.</li>
     * </ul>
     */
    public HeadlessDialog()
    {
        super();
        // Only this no-argument constructor also makes the dialog non-resizable and disposing on
        // close; the Window constructor keeps the JDialog defaults for both.
        setUndecorated(true);
        setResizable(false);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }
    
    /**
     * 
     * <ul>
     * <li>基类构造函数.</li>
     * </ul>
     * 
     * @param phoneWindow Window
     */
    public HeadlessDialog(Window phoneWindow)
    {
        super(phoneWindow);
    }
    
    /**
     * 
     * 去掉系统边框，使用外观提供的装饰
     * 
     * @see javax.swing.JDialog#dialogInit()
     */
    @Override
    protected void dialogInit()
    {
        // setUndecorated must run before the window is displayable, which holds during
        // initialization. With the Armor root pane UI the style NONE leaves no decoration, while
        // other look and feels that can decorate windows get a plain dialog frame.
        setUndecorated(true);
        
        super.dialogInit();
        if (JDialog.isDefaultLookAndFeelDecorated())
        {
            JRootPane rootPane = getRootPane();
            boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations)
            {
                setUndecorated(true);
                if (rootPane.getUI() instanceof ArmorRootPaneUI)
                {
                    rootPane.setWindowDecorationStyle(JRootPane.NONE);
                }
                else
                {
                    rootPane.setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
                }
            }
        }
    }
    
    /**
     * 
     * <ul>
     * <li>获得对话框按钮GUI界面.</li>
     * </ul>
     * 
     * @param btnContentPane Component
     * @return a Box
     */
    protected Box createButtonPane(Component btnContentPane)
    {
        
        JSeparator separator = new AreaSeparator();
        
        Box southBox = Box.createVerticalBox();
        
        southBox.add(separator);
        
        southBox.add(btnContentPane);
        
        JPanel panel = new JPanel();
        panel.add(Box.createVerticalStrut(4));
        // The panel's default FlowLayout adds a vertical gap of 5 above and below the 4-high
        // strut, giving a preferred height of 14; fixing it to 4 keeps the bottom strip thin while
        // keeping the computed width.
        panel.setPreferredSize(new Dimension(panel.getPreferredSize().width, 4));
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor)
        {
            panel.setBackground(new Color(0xd9d9d9));
        }
        southBox.add(panel);
        
        return southBox;
    }
    
    @Override
    public void dispose()
    {
        // The owner is read before super.dispose so it can be passed to SwingUtil.postEvent once
        // this dialog has been released.
        Window owner = getOwner();
        super.dispose();
        SwingUtil.postEvent(owner);
    }
    
    @Override
    public void setLocationRelativeTo(Component c)
    {
        // A component that is not showing is replaced by its parent, repeatedly. A hidden panel
        // inside a visible frame positions the dialog against the frame. If no ancestor is
        // showing, the null parent ends the recursion and Swing centers the dialog on the screen.
        if (c != null && !c.isShowing())
        {
            setLocationRelativeTo(c.getParent());
        }
        else
        {
            super.setLocationRelativeTo(c);
        }
    }
}
