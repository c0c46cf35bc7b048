/*
 * A multi-line text area that can act as a read-only, transparent label, moves focus on Tab, and
 * shows an error tooltip through an optional PopupInform. The boolean constructors build on the
 * one-argument one, which turns on word wrapping and the keyboard patch, while the Document
 * constructor does neither. The getIsmTextArea factory applies both after installing a
 * NameRegexDocument2, and the label factories add a dialog font and, in one case, a theme
 * foreground color. setErrorToolTip stores the text, raises the error flag and requests focus.
 */
package com.huawei.ism.ui.swing.text;

import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.widgets.PopupInform;
import com.huawei.ism.util.SwingUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.im.InputMethodRequests;

import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * 文本区域组件，可作为不可编辑的标签使用。
 */
public class IsmTextArea extends JTextArea
{
    
    /**
     * 该类的序列号
     */
    private static final long serialVersionUID = 8215785380686714425L;
    
    private boolean isError;
    
    private String errorToolTip = "";
    
    private transient PopupInform popupInform;
    
    /**
     * 构造函数
     */
    public IsmTextArea()
    {
        // Defaults to a wrapping, label-style area: non-editable and transparent but still
        // focusable.
        this(true, true);
    }
    
    public IsmTextArea(boolean isLineWrap, boolean useAsLabel)
    {
        this(isLineWrap);
        if (useAsLabel)
        {
            this.setFocusable(true);
            this.setEditable(false);
            this.setOpaque(false);
        }
        addHandler();
    }
    
    public IsmTextArea(boolean isLineWrap, boolean useAsLabel, boolean Focusable)
    {
        this(isLineWrap);
        // Unlike the two-flag constructor, focusability comes from the argument whether or not
        // label mode is on.
        this.setFocusable(Focusable);
        if (useAsLabel)
        {
            this.setEditable(false);
            this.setOpaque(false);
        }
        addHandler();
    }
    
    /**
     * 构造函数
     * 
     * @param isLineWrap 是否自动换行
     */
    public IsmTextArea(boolean isLineWrap)
    {
        super();
        // Word-style wrapping is set for every instance built here; setLineWrap decides whether
        // lines wrap at all.
        super.setLineWrap(isLineWrap);
        addHandler();
        super.setWrapStyleWord(true);
        SwingUtil.applyKeyBoardLockPatch(this);
    }
    
    /**
     * 构造函数
     * 
     * @param doc Document
     */
    public IsmTextArea(Document doc)
    {
        // Leaves line wrap, word wrap and the keyboard patch at their defaults; getIsmTextArea
        // sets them afterwards.
        super(doc);
        addHandler();
    }
    
    /**
     * 添加处理逻辑：按Tab键时转移焦点
     */
    private void addHandler()
    {
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.VK_TAB)
                {
                    transferFocus();
                }
            }
        });
    }
    
    /**
     * 获得IsmTextArea
     * 
     * @param regex 正则表达式
     * @param value 初始值
     * @param wrap 是否换行
     * @param maxInputLength 最大长度
     * @return IsmTextArea
     */
    public static IsmTextArea getIsmTextArea(String regex, String value, boolean wrap, int maxInputLength)
    {
        NameRegexDocument2 document = new NameRegexDocument2(regex, maxInputLength, true);
        IsmTextArea ismTextArea = new IsmTextArea(document);
        // The value is set after the document is installed, so it goes into the NameRegexDocument2
        // rather than a default document.
        ismTextArea.setText(value);
        ismTextArea.setLineWrap(wrap);
        ismTextArea.setWrapStyleWord(true);
        SwingUtil.applyKeyBoardLockPatch(ismTextArea);
        return ismTextArea;
    }
    
    /**
     * 获得IsmTextArea
     * 
     * @param value 初始值
     * @return IsmTextArea
     */
    public static IsmTextArea getIsmTextAreaLabel(String value)
    {
        IsmTextArea ismTextArea = getIsmTextAreaLabelNoColor(value);
        // The color comes from the look-and-feel defaults; UIManager returns null if the key is
        // missing.
        ismTextArea.setForeground(UIManager.getColor("TextAreaLabel.Foreground.Color"));
        
        return ismTextArea;
    }
    
    /**
     * 获得IsmTextArea
     * 
     * @param value 初始值
     * @return IsmTextArea
     */
    public static IsmTextArea getIsmTextAreaLabelNoColor(String value)
    {
        IsmTextArea ismTextArea = new IsmTextArea(true, true);
        ismTextArea.setText(value);
        ismTextArea.setFont(IsmFontFactory.getDialogPlain());
        
        return ismTextArea;
    }
    
    /**
     * 获取行高
     * 
     * @return 行高
     */
    @Override
    public int getRowHeight()
    {
        // Overrides only to widen access to public; the value is JTextArea's own.
        return super.getRowHeight();
    }
    
    /**
     * 获取列宽
     * 
     * @return 列宽
     */
    @Override
    public int getColumnWidth()
    {
        return super.getColumnWidth();
    }
    
    /**
     * 输入错误时，显示的提示语
     * 
     * @param errorToolTip 被设置的错误提示语
     */
    public void setErrorToolTip(String errorToolTip)
    {
        this.errorToolTip = errorToolTip;
        setError(true);
        this.requestFocus();
    }
    
    /**
     * 判断是否执行错误的提示语
     * 
     * @return 是错误提示，返回true；否则返回false
     */
    public boolean isShowErrorToolTip()
    {
        return isError;
    }
    
    /**
     * 获取执行错误的提示语
     * 
     * @return 返回执行错误的提示语
     */
    public String getErrorToolTip()
    {
        return errorToolTip;
    }
    
    /**
     * 设置是否输入错误时的标志位
     */
    public void setError(boolean isErrorInput)
    {
        isError = isErrorInput;
        // Only a raised error is forwarded to the popup; clearing the flag just repaints, and
        // without a popup only the flag changes.
        if (isErrorInput && popupInform != null)
        {
            popupInform.setErrorTooltip(errorToolTip, isErrorInput);
        }
        repaint();
    }
    
    /**
     * 设置PopupInform
     * 
     * @param popupInform PopupInform
     */
    public void setPopupInform(PopupInform popupInform)
    {
        this.popupInform = popupInform;
    }
    
    /**
     * 禁用输入法请求处理
     * 
     * @return null
     */
    @Override
    public InputMethodRequests getInputMethodRequests()
    {
        // Returning null means the component offers no in-place input method support, so
        // composition is handled outside it.
        return null;
    }
    
}
