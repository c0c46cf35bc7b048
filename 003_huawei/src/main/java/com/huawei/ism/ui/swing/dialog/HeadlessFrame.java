/*
 * Mirrors HeadlessDialog for top-level frames. frameInit, which the JFrame constructors run, makes
 * the frame undecorated. When look-and-feel decoration is on and supported, it sets the root pane
 * style to NONE for the Armor root pane UI and to FRAME for any other.
 */
package com.huawei.ism.ui.swing.dialog;

import com.huawei.ism.ui.swing.plaf.armor.ArmorRootPaneUI;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * <ul>
 * <li>无边框窗体</li>
 * </ul>
 * 
 * 
 */
public class HeadlessFrame extends JFrame
{
    /** serialVersionUID */
    private static final long serialVersionUID = 624941625974372695L;
    
    /**
     * <ul>
     * <li>基类构造函数.</li>
     * </ul>
     */
    public HeadlessFrame()
    {
        super();
    }
    
    /**
     * <ul>
     * <li>基类构造函数.</li>
     * </ul>
     * 
     * @param titleName String
     */
    public HeadlessFrame(String titleName)
    {
        super(titleName);
    }
    
    /**
     * 去掉系统边框，使用外观提供的装饰
     * 
     * @see javax.swing.JFrame#frameInit()
     */
    @Override
    protected void frameInit()
    {
        // Must come before super.frameInit, while the frame is not yet displayable, since
        // setUndecorated is rejected once it is.
        setUndecorated(true);
        
        super.frameInit();
        if (JFrame.isDefaultLookAndFeelDecorated())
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
                    rootPane.setWindowDecorationStyle(JRootPane.FRAME);
                }
            }
        }
    }
}
