/*
 * A password entry field that keeps its text in a regex-checked document capped by UTF-8 byte
 * length, echoes '*', and shows length hints and error tooltips through a PopupInform. Every
 * constructor ends in the four-argument one, which stores the minimum and maximum before building
 * the default error tip and the popup hints, since both read them. The length setters then rebuild
 * the hint text, the default error tip and the popup entries, in that order. Copy and cut do
 * nothing, checkLength compares the character count against the range, and validateInput runs the
 * added validators in the order they were added.
 */
package com.huawei.ism.ui.swing.text;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.validator.InputValidator;
import com.huawei.ism.ui.widgets.PopupInform;
import com.huawei.ism.util.SwingUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JToolTip;
import javax.swing.Timer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提供输入密码的文本框。
 */
public class IsmPasswordField extends JPasswordField
{
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmPasswordField.class);

    // 密码字段输入限制长度
    public static final int INPUT_NUMBER = 16;
    
    // 回显字符
    private static final char ECHO_CHAR = '*';
    
    private static final long serialVersionUID = 5151922621139865804L;
    
    /**
     * Used as the maximum height in the constructor, together with a maximum width of 800.
     */
    private static final int UCD_CONSTRANTS_HIGHT = 20;
    
    // 密码字段有效长度默认配置信息
    private int maxValidPriority = 1;
    
    /**
     * The initial 5 and 16 here never survive construction: every constructor chains to the
     * four-argument one, which overwrites both fields.
     */
    private int minValidRestrictLen = 5;
    
    private int maxValidRestrictLen = 16;
    
    // 是否执行错误的标志
    private boolean isError;
    
    // 密码字段错误时的提示语
    private String errorToolTip = "";
    
    // 密码字段的最小有效长度提示信息
    private String minValidRestrictTips;
    
    // 密码字段的最大有效长度提示信息
    private String maxValidRestrictTips;
    
    // 密码字段的信息提示
    private transient PopupInform passwordPopupInfo;
    
    // 密码字段缺省的错误提示文本
    private String defaultErrorTip;
    
    private String inputValueName = null;
    
    /**
     * Starts empty, so validateInput returns null until a validator is added.
     */
    private transient List<InputValidator> validators = new ArrayList<InputValidator>(0);
    
    /**
     * 用密码的长度初始化组件字段
     * 
     * @param lenth 密码的长度
     */
    public IsmPasswordField(int lenth)
    {
        // Uses INPUT_NUMBER as the maximum, so new IsmPasswordField(20) allows 0 to 16 and gets
        // the OUTOFRANGE2 tip.
        this(lenth, INPUT_NUMBER);
    }
    
    /**
     * 用密码的长度初始化组件字段
     * 
     * @param lenth 密码的长度 指文本框显示的字符数
     * @param maxLength 字段输入限制长度，即可输入的最大数目 密码的长度
     */
    public IsmPasswordField(int lenth, int maxLength)
    {
        // A minimum of 0 and the match-all pattern leave only the length limit in force.
        this(lenth, 0, maxLength, ".*");
    }
    
    public IsmPasswordField(int len, int minLength, int maxLength)
    {
        this(len, minLength, maxLength, ".*");
    }
    
    public IsmPasswordField(int fieldLength, int minLength, int maxLength, String regex)
    {
        // The minimum and maximum must be stored before setDefaultErrorTip and installPopupInfo,
        // which both read them, and before the document is installed, since PasswordDocument
        // checks maxValidRestrictLen on every insert.
        super(fieldLength);
        minValidRestrictLen = minLength;
        maxValidRestrictLen = maxLength;
        setDefaultErrorTip();
        PasswordDocument passwordDocument = new PasswordDocument(this, regex);
        this.setDocument(passwordDocument);
        setEchoChar(ECHO_CHAR);
        setMaximumSize(new Dimension(800, UCD_CONSTRANTS_HIGHT));
        installPopupInfo();
        SwingUtil.applyKeyBoardLockPatch(this);
    }
    
    /**
     * 用密码的长度初始化组件字段，只允许输入字母、数字和常用特殊字符
     * 
     * @param lenth 密码的长度
     * @param maxLength 密码的最大长度
     * @param len 未使用
     * @param isSecurity 未使用
     */
    @Deprecated
    public IsmPasswordField(int lenth, int maxLength, int len, boolean isSecurity)
    {
        // The len and isSecurity arguments are ignored; the pattern limits input to ASCII letters,
        // digits, underscore and the listed punctuation.
        this(lenth, 0, maxLength, "[0-9a-zA-Z_`~!@#$%^&*()+=\\\\|\\[\\];:{}'\"/<>,.?-]*");
    }
    
    /**
     * 用密码的长度初始化组件字段
     */
    public IsmPasswordField()
    {
        this(INPUT_NUMBER);
    }
    
    public IsmPasswordField(String regex)
    {
        this(INPUT_NUMBER, 0, INPUT_NUMBER, regex);
    }
    
    private void setDefaultErrorTip()
    {
        // Picks one of three resource messages: a minimum of 0 gives OUTOFRANGE2 with just the
        // maximum, equal bounds give OUTOFRANGE3, and anything else gives OUTOFRANGE with both,
        // e.g. bounds 6 and 16 yield OUTOFRANGE filled with 6 and 16.
        if (minValidRestrictLen == 0)
        {
            defaultErrorTip = ResourceManager.getStringWithParams("COMMON.PASSWORD.OUTOFRANGE2", maxValidRestrictLen);
        }
        else if (minValidRestrictLen == maxValidRestrictLen)
        {
            defaultErrorTip = ResourceManager.getStringWithParams("COMMON.PASSWORD.OUTOFRANGE3", maxValidRestrictLen);
        }
        else
        {
            defaultErrorTip = ResourceManager.getStringWithParams("COMMON.PASSWORD.OUTOFRANGE", minValidRestrictLen,
                maxValidRestrictLen);
        }
    }
    
    /**
     * <p>
     * Desc:获取默认的错误提示内容
     * </p>
     * 
     * @return 默认的错误提示内容
     */
    public String getDefaultErrorTip()
    {
        return defaultErrorTip;
    }
    
    /**
     * <p>
     * Desc :<br>
     * 检查密码长度是否在最小值和最大值之间.
     * </p>
     * 
     * @return 返回true，如果密码的长度在最大最小值之间；否则返回false
     */
    public boolean checkLength()
    {
        char[] pwd = this.getPassword();
        
        // 验证密码域长度是否合法
        if (pwd.length > maxValidRestrictLen || pwd.length < minValidRestrictLen)
        {
            this.setErrorToolTip(defaultErrorTip);
            this.requestFocus();
            
            return false;
        }
        
        return true;
    }
    
    /**
     * 对密码进行长度控制
     */
    private void installPopupInfo()
    {
        // Reuses a popup that is already set; each call adds one minimum and one maximum entry at
        // the same priority, passing the limit lengths with the texts.
        if (null == passwordPopupInfo)
        {
            passwordPopupInfo = new PopupInform(this);
        }
        maxValidRestrictTips =
            ResourceManager.getStringWithParams("SECURITY_PASSWORD_FIELD_INVALID_MAX_LENGTH_TIP", maxValidRestrictLen);
        minValidRestrictTips =
            ResourceManager.getStringWithParams("SECURITY_PASSWORD_FIELD_INVALID_MIN_LENGTH_TIP", minValidRestrictLen);
        passwordPopupInfo.addInform(PopupInform.InformType.MIN_VALID_LENGTH, minValidRestrictTips, maxValidPriority,
            minValidRestrictLen);
        passwordPopupInfo.addInform(PopupInform.InformType.MAX_VALID_LENGTH, maxValidRestrictTips, maxValidPriority,
            maxValidRestrictLen);
    }
    
    /**
     * 设置是否输入错误时的标志位
     * 
     * @param isErrorPwd 输入错误时，此值为true；否则为false
     */
    public void setError(boolean isErrorPwd)
    {
        isError = isErrorPwd;
        // The popup is only updated when a tip text exists; passwordPopupInfo must be non-null at
        // this point, which the constructors ensure.
        if (null == errorToolTip)
        {
            return;
        }
        passwordPopupInfo.setErrorTooltip(errorToolTip, isErrorPwd);
        this.repaint();
    }
    
    /**
     * 判断是否为执行错误的标志
     * 
     * @return 返回true，如果执行错误的提示；否则返回false
     */
    public boolean isShowErrorToolTip()
    {
        return isError;
    }
    
    /**
     * 执行错误时，显示的提示语
     * 
     * @param errorToolTip 被设置的错误提示语
     */
    public void setErrorToolTip(String errorToolTip)
    {
        // A null tip is ignored entirely and leaves the error flag unchanged; otherwise
        // setError(true) pushes the new text to the popup.
        if (null == errorToolTip)
        {
            return;
        }
        this.errorToolTip = errorToolTip;
        setError(true);
        this.repaint();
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
     * 修改密码有效长度时，同步修改信息提示管理类的相关信息
     */
    private void updateInforManager()
    {
        // Clearing first leaves exactly one minimum and one maximum entry carrying the current
        // texts and lengths, instead of stacking entries on every change.
        passwordPopupInfo.removeAllInform();
        passwordPopupInfo.addInform(PopupInform.InformType.MIN_VALID_LENGTH, minValidRestrictTips, maxValidPriority,
            minValidRestrictLen);
        passwordPopupInfo.addInform(PopupInform.InformType.MAX_VALID_LENGTH, maxValidRestrictTips, maxValidPriority,
            maxValidRestrictLen);
    }
    
    /**
     * 重写复制方法，禁止复制。
     * 
     * @see javax.swing.text.JTextComponent#copy()
     */
    @Override
    public void copy()
    {
    }
    
    /**
     * 重写剪贴方法;禁止剪贴
     * 
     * @see javax.swing.text.JTextComponent#cut()
     */
    @Override
    public void cut()
    {
    }
    
    /**
     * 创建关联到本组件的提示框
     * 
     * @see javax.swing.JComponent#createToolTip()
     */
    @Override
    public JToolTip createToolTip()
    {
        // Binds the tooltip to this field as its component.
        JToolTip tip = new JToolTip();
        tip.setComponent(this);
        
        return tip;
    }
    
    /**
     * 设置密码的最小长度，同时更新有效长度值，和提示信息
     * 
     * @param minValidRestrict 密码的最小长度
     */
    public void setMinValidRestrict(int minValidRestrict)
    {
        // The new minimum feeds the minimum hint, then the default error tip, then the popup
        // entries; a minimum above the current maximum is not rejected.
        minValidRestrictLen = minValidRestrict;
        minValidRestrictTips =
            ResourceManager
                .getStringWithParams("SECURITY_PASSWORD_FIELD_INVALID_MIN_LENGTH_TIP", minValidRestrictLen);
        setDefaultErrorTip();
        updateInforManager();
    }
    
    /**
     * 获取密码的最大长度
     * 
     * @return 返回密码的最大长度
     */
    public int getMaxValidRestrict()
    {
        return maxValidRestrictLen;
    }
    
    /**
     * 设置密码的最大长度，同时更新有效长度值，和提示信息
     * 
     * @param maxValidRestrict 密码的最大长度
     */
    public void setMaxValidRestrict(int maxValidRestrict)
    {
        // Same order as setMinValidRestrict; the document reads the new maximum on its next edit.
        maxValidRestrictLen = maxValidRestrict;
        maxValidRestrictTips =
            ResourceManager
                .getStringWithParams("SECURITY_PASSWORD_FIELD_INVALID_MAX_LENGTH_TIP", maxValidRestrictLen);
        setDefaultErrorTip();
        updateInforManager();
    }
    
    /**
     * 获取密码最小长度的提示信息
     * 
     * @return 返回密码最小长度的提示信息
     */
    public String getMinValidRestrictTip()
    {
        return minValidRestrictTips;
    }
    
    /**
     * 设置密码的最小长度提示信息
     * 
     * @param minValidRestrictTip 密码的最小长度提示信息
     */
    public void setMinValidRestrictTip(String minValidRestrictTip)
    {
        // Replaces only the popup text; the default error tip and the stored minimum stay as they
        // were, and a later setMinValidRestrict overwrites this text.
        minValidRestrictTips = minValidRestrictTip;
        updateInforManager();
    }
    
    /**
     * 获取密码最大长度的提示信息
     * 
     * @return 返回密码最大长度的提示信息
     */
    public String getMaxValidRestrictTip()
    {
        return maxValidRestrictTips;
    }
    
    /**
     * 设置密码的最大长度提示信息
     * 
     * @param maxValidRestrictTip 密码的最大长度提示信息
     */
    public void setMaxValidRestrictTip(String maxValidRestrictTip)
    {
        maxValidRestrictTips = maxValidRestrictTip;
        updateInforManager();
    }
    
    /**
     * <p>
     * Desc:设置自定义的最大长度提示信息
     * </p>
     * 
     * @param maxValidRestrictTip 密码的最大长度提示信息
     */
    public void setMAXValidRestrictTipSpecial(String maxValidRestrictTip)
    {
        // Performs the same clear-and-re-add as updateInforManager, written out inline.
        maxValidRestrictTips = maxValidRestrictTip;
        passwordPopupInfo.removeAllInform();
        passwordPopupInfo.addInform(PopupInform.InformType.MIN_VALID_LENGTH, minValidRestrictTips, maxValidPriority,
            minValidRestrictLen);
        passwordPopupInfo.addInform(PopupInform.InformType.MAX_VALID_LENGTH, maxValidRestrictTips, maxValidPriority,
            maxValidRestrictLen);
    }
    
    public int getMinValidRestrict()
    {
        return minValidRestrictLen;
    }
    
    /**
     * 获取密码字段信息的提示类的实例
     * 
     * @return 返回信息提示实例；未配置时返回null
     */
    public PopupInform getPasswordPopupInfo()
    {
        return passwordPopupInfo;
    }
    
    /**
     * 设置密码字段信息的提示类的实例
     * 
     * @param passwordPopupInfo 密码字段信息提示信息实例
     */
    public void setPasswordPopupInfo(PopupInform passwordPopupInfo)
    {
        // Swapping the popup does not add the length entries to it; they are added on the next
        // length or tip setter call through updateInforManager.
        this.passwordPopupInfo = passwordPopupInfo;
    }
    
    /**
     * 密码已有默认提示，此方法不设置错误提示
     * 
     * @param o 未使用
     */
    public void setDefaultErrorTip(Object o)
    {
    }
    
    /**
     * Enforces the outer field's UTF-8 byte limit, an optional ban on blanks and a leading-dash
     * rule on top of the RegexDocument pattern; it reads maxValidRestrictLen live, so a new
     * maximum applies from the next edit.
     */
    class PasswordDocument extends RegexDocument
    {
        private static final long serialVersionUID = 4484807512382654464L;
        
        /**
         * Milliseconds the popup stays visible after a removal in the over-limit branch.
         */
        private static final int SHOWERRORTIPTIME = 15000;
        
        /**
         * Blanks are allowed until setSupportBlank(false) is called.
         */
        private boolean isSupportBlank = true;
        
        private Timer insideTimer;
        
        private IsmPasswordField field;
        
        public PasswordDocument(IsmPasswordField field, String regex)
        {
            super(regex);
            this.field = field;
            insideTimer = new Timer(SHOWERRORTIPTIME, new StillInsideTimerAction());
            insideTimer.setRepeats(false);
        }
        
        @Override
        public void remove(int offs, int len) throws BadLocationException
        {
            // Measures the UTF-8 byte length of the text from position len to the end; only when
            // that exceeds the maximum does the removal also refresh the popup and start the hide
            // timer.
            String proposedInsert = getText(len, getLength() - len);
            try
            {
                int length = proposedInsert.getBytes("UTF8").length;
                if (maxValidRestrictLen < length)
                {
                    super.remove(offs, len);
                    field.getPasswordPopupInfo().updateInformTask();
                    // 15s后将提示框隐藏
                    insideTimer.start();
                    return;
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // If the charset is unavailable, the exception is logged and the plain removal
                // below still runs.
                LOGGER.error("", e);
            }
            super.remove(offs, len);
        }
        
        @Override
        public void insertString(int offs, String newContent, AttributeSet attr)
        {
            try
            {
                // Composed text from an input method skips every check and is inserted directly,
                // so the checks apply only to committed text.
                if (attr == null || !attr.isDefined(StyleConstants.ComposedTextAttribute))
                {
                    // When blanks are disabled, rejects the whole insert if it contains an ASCII
                    // space or the ideographic space U+3000.
                    if (!isSupportBlank && (newContent.contains(" ") || newContent.contains("\u3000")))
                    {
                        return;
                    }
                    
                    // Builds the text as it would read after the insert, so the checks see the
                    // whole result rather than just the new piece.
                    String proposedInsert =
                        getText(0, offs) + newContent + getText(offs, getLength() - offs);
                    
                    // A result starting with '-' is refused unless the unified style is active,
                    // including an insert at offset 0 in front of existing text.
                    if (proposedInsert.startsWith("-") && !IsmPlafUtils.isUnifyStyle())
                    {
                        return;
                    }
                    
                    // The limit is in UTF-8 bytes, not characters: with a maximum of 16, fifteen
                    // ASCII letters plus one CJK character make 18 bytes and the insert is refused
                    // whole, never truncated.
                    if (maxValidRestrictLen < proposedInsert.getBytes("UTF8").length)
                    {
                        return;
                    }
                }
                
                super.insertString(offs, newContent, attr);
            }
            catch (Exception e)
            {
                // Any failure, including BadLocationException from getText, is logged and not
                // rethrown, so callers never see it.
                LOGGER.error("", e);
            }
        }
        
        private class StillInsideTimerAction implements ActionListener
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                PopupInform passwordPopupInfo = field.getPasswordPopupInfo();
                // Hides the popup when the single-shot timer fires.
                passwordPopupInfo.hideInform();
            }
        }
        
        public void setSupportBlank(boolean value)
        {
            this.isSupportBlank = value;
        }
    }
    
    /**
     * 增加验证规则
     * 
     * @param validator 输入验证器
     */
    public void addInputValidator(InputValidator validator)
    {
        validators.add(validator);
    }
    
    /**
     * Returns the first non-null message from the validators in order, with a resource suffix
     * appended, or null when all of them pass or none are registered.
     */
    public String validateInput()
    {
        String input = new String(this.getPassword());
        String tip = null;
        for (InputValidator validator : validators)
        {
            tip = validator.validateInput(input, inputValueName);
            if (null != tip)
            {
                tip += ResourceManager.getString("pattern.validate.not.blank.tooltip");
                return tip;
            }
        }
        return null;
    }
    
    /**
     * 清空输入验证器规则列表
     */
    public void removeAllInputValidators()
    {
        validators.clear();
    }
    
    /**
     * 获取该对象的值对应的名称
     * 
     * @return 该对象的值对应的名称
     */
    public String getInputValueName()
    {
        return inputValueName;
    }
    
    /**
     * 设置该对象的值对应的名称
     * 
     * @param inputValueName 该对象的值对应的名称
     */
    public void setInputValueName(String inputValueName)
    {
        this.inputValueName = inputValueName;
    }
    
}
