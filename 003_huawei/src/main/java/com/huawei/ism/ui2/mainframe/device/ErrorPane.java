/*
 * White 800x600 panel telling the user that resources failed to load and asking them to log in
 * again, worded in Chinese or English according to the language found in the ISM argument string.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ColorUIResource;

public class ErrorPane extends JPanel
{
    private static final long serialVersionUID = 5462560325668579368L;
    
    /**
     * ismArg
     */
    private String ismArg;
    
    /**
     * ErrorPane
     * @param ismArg
     */
    public ErrorPane(String ismArg)
    {
        super();
        setOpaque(true);
        setBackground(new ColorUIResource(Color.WHITE));
        setPreferredSize(new Dimension(800, 600));
        setLayout(new BorderLayout());
        this.ismArg = ismArg;
        doLayoutUI();
    }
    
    private void doLayoutUI()
    {
        // language
        String language = CommonUtil.getLanguageSet(ismArg);
        
        // A null locale from CommonUtil falls back to the JVM default. Only an exact zh_CN match
        // gives the Chinese text, so zh_TW or en_US both get English.
        Locale locale = CommonUtil.getAvailableLocale(language);
        if (locale == null)
            locale = Locale.getDefault();
        String message = "资源加载失败，请重新登录。";
        if (Locale.SIMPLIFIED_CHINESE.equals(locale))
        {
            message = "资源加载失败，请重新登录。";
        }
        else
        {
            message = "Failed to load resources. Please log in again.";
        }
        
        JLabel mesLabel = new JLabel(message);
        
        // UCD.buildHBoxCentert wraps the label in a box placed at the panel's center.
        JComponent mainPane = UCD.buildHBoxCentert(new Component[] {mesLabel});
        add(mainPane, BorderLayout.CENTER);
        
    }
}
