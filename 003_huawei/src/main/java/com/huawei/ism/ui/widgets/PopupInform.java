/*
 * Shows a tooltip popup near a text component to warn about its contents; each InformType
 * registered through addInform brings a tip, a priority and a restriction that is checked against
 * the current text. updateInformTask, run when the mouse enters the component, tests every
 * registered type, sorts the triggered ones by priority and shows only the first; an error text
 * set through setErrorTooltip is shown instead when error mode is on. Document edits hide the
 * popup and leave error mode for the Ism field types, clicks and mouse exit hide it, and a
 * one-shot timer hides it after the tooltip dismiss delay.
 */
package com.huawei.ism.ui.widgets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tip, priority and restriction maps share the InformType key and are filled by addInform and
 * emptied by removeInform together; NONE keeps a priority entry that removeInform never drops.
 */
public class PopupInform
{
    /**
     * 日志对象
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(PopupInform.class);
    
    //储存TIP显示的HashMpa Map<InformType, ToolTip>
    private Map<InformType, JToolTip> informTipMap;
    
    //储存TIP提示的优先级                              Map<InformType, Priority>
    private Map<InformType, Integer> informPriorityMap;
    
    // 储存每种提示的限制条件
    private Map<InformType, Object> informRestrictMap;
    
    /**
     * The popup on screen, or null once hideInform has run; a new one is built for each show.
     */
    private Popup popup;
    
    /**
     * True from a show until the next hideInform; setErrorTooltip and hideInform read it.
     */
    private boolean isShowing;
    
    /**
     * When true and errorToolTip is non-null, updateInformTask shows the error tip instead of any
     * inform; showInform and edits to Ism fields reset it.
     */
    private boolean isErrering = false;
    
    /**
     * Kept after display so a later updateInformTask can show the same error text again.
     */
    private String errorToolTip = null;
    
    private JTextComponent textComponent;
    
    /**
     * Chooses placement: true puts the tip straight below the component, false uses the
     * screen-clamped offset location.
     */
    private boolean isSpecial;
    
    /**
     * One-shot timer whose firing hides the popup; started on every show and stopped on every
     * hide.
     */
    private Timer insideTimer;
    /**
     * 
    * InformType：TYPE of the inform task. Inform Types can be added to an instance of 
    * PopupInform. {@link PopupInform#addInform(InformType, String, int, Object)}
    * Each type carries the class that the restrict argument must have. 期望的入参的类型
     */
    public enum InformType
    {
        /** 
         * MIN_VALID_LENGTH & MAX_VALID_LENGTH;<br>
         * 
         *  最小或者最大长度的提示信息
         */
        MIN_VALID_LENGTH(Integer.class),
        
        /** 
         * MIN_VALID_LENGTH & MAX_VALID_LENGTH;<br>
         * 
         *  最小或者最大长度的提示信息
         */
        MAX_VALID_LENGTH(Integer.class),
        
        /**
         * 非法的输入  
         * String regex：非法的匹配规则   
         */
        INVALID_INPUT(String.class),
        
        /**
         * CAPSLOCK ON,无限制;
         */
        CAPSLOCK_ON(Object.class),
        
        /**
         * NONE;
         */
        NONE(Object.class),
        
        /** 
         * USER_DEFINE:  用户定义的弹出框
         */
        USER_DEFINE(Object.class);
        
        /**
         * The class a restrict argument must be an instance of; Object.class types also accept
         * null.
         */
        private Class<?> restrictClazz;
        
        InformType(Class<?> restrictClazz)
        {
            // Every constant declared above passes a non-null class, so this only guards against a
            // new constant added with null.
            if (restrictClazz == null)
            {
                throw new NullPointerException("RestrictClazz is null.");
            }
            
            this.restrictClazz = restrictClazz;
        }
        
        boolean isMatch(Object restrict)
        {
            // The explicit null case is needed because Class.isInstance(null) is false even for
            // Object.class; Integer and String types still reject null. Example: MIN_VALID_LENGTH
            // with 5 matches, with "5" or null it does not.
            if (restrict == null && restrictClazz == Object.class)
            {
                return true;
            }
            else
            {
                return restrictClazz.isInstance(restrict);
            }
        }
    }
    
    /**
     * These objects are used for textComponent addtips proposes
     */
    public PopupInform(JTextComponent textComponent)
    {
        // Delegates with default placement.
        this(textComponent,false);
    }
    
    /**
     * These objects are used for textComponent addtips proposes<br>
     * isSpecial:true 表示提示信息显示在组件正下方, false:表示按默认位置显示提示信息
     */
    public PopupInform(JTextComponent textComponent, boolean isSpecial)
    {
        // Order: the text area gets its back-reference first, then the maps, the component field
        // and the listeners; a document event arriving early only reaches hideInform, which
        // returns at once while popup is still null.
        addTips2TextArea(textComponent);
        createInformRestrictMap();
        this.textComponent = textComponent;
        addListener(textComponent);
        initTimmer();
        this.isSpecial = isSpecial;
    }
    
    /**    
     * addListener:主要增加监听器，用于document的变化
     * @param textComp
     */
    private void addListener(JTextComponent textComp)
    {
        // Listens to the document present at construction; a document set on the component later
        // is not watched.
        textComp.getDocument().addDocumentListener(new DocumentListenerImp());
        textComp.addMouseListener(new MouseListenerImp());
    }
    
    /**    
     * initTimmer:初始化计时器，设定计时器的触发基本时间，并隐藏提示信息
     */
    private void initTimmer()
    {
        // Runs once (repeats off) and its first delay is replaced by the shared ToolTipManager
        // dismiss delay, so the tip disappears as an ordinary tooltip would.
        insideTimer = new Timer(1000, new StillInsideTimerAction());
        insideTimer.setRepeats(false);
        insideTimer.setInitialDelay(ToolTipManager.sharedInstance().getDismissDelay());
    }
    
    /**    
     * addTips2TextArea:增加提示框
     * @param textComp
     */
    private void addTips2TextArea(JTextComponent textComp)
    {
        // Only IsmTextArea receives a back-reference to this object; other components just get the
        // listeners.
        if (textComp instanceof IsmTextArea)
        {
            IsmTextArea ismTArea = (IsmTextArea)textComp;
            ismTArea.setPopupInform(this);
        }
    }
    
    /**    
     * createInformRestrictMap:创建提示、优先级和限制条件所用的hashMap。map所用的ID号为
     * InformType定义好的。
     */
    private void createInformRestrictMap()
    {
        informTipMap = new HashMap<InformType, JToolTip>(0);
        informPriorityMap = new HashMap<InformType, Integer>(0);
        // NONE is given the largest priority so it would sort after every other type.
        informPriorityMap.put(InformType.NONE, Integer.MAX_VALUE);
        informRestrictMap = new HashMap<InformType, Object>(0);
        // HashMap allows a null key, so this entry is legal; removeInform never removes it.
        informRestrictMap.put(null, "");
    }
    
    /** 
     * Adds an inform of the given type, replacing any existing one of that type.
     * @param informType the type of the inform
     * @param tipText the text shown in the popup
     * @param priority the smaller value has the higher priority and is shown first
     * @param restrict the restrict; its class has to match the <code>informType</code>
     */
    public void addInform(InformType informType, String tipText, int priority, Object restrict)
    {
        // NONE is silently ignored, so it never enters the tip map and isContain(NONE) stays
        // false.
        if (informType == InformType.NONE)
        {
            return;
        }
        
        // Example: INVALID_INPUT with an Integer restrict throws here with the type name and
        // java.lang.Integer in the message.
        if (!informType.isMatch(restrict))
        {
            String exDesc = "InformType " + "\"" + informType + "\" "
                            + "MissMatch with " + (restrict == null ? "null" : restrict.getClass().getName());
            
            throw new EncapsulatedRuntimeException(exDesc);
        }
        
        // Clears any earlier inform of this type first; if the length check below throws, that
        // earlier inform is already gone and nothing replaces it.
        removeInform(informType);
        // Length types go through addInformDegrade, which normalises the value and checks it
        // against the opposite bound.
        if (informType != InformType.MIN_VALID_LENGTH && informType != InformType.MAX_VALID_LENGTH)
        {
            informRestrictMap.put(informType, restrict);
        }
        else
        {
            addInformDegrade(informType, restrict);
        }
        
        // A fresh tooltip per add, so replacing a type also replaces its tip object.
        JToolTip tip = new JToolTip();
        tip.setName("ISMV1R2_framework_IsmPopupInformManager_tip");
        UCD.setTipText(tip, tipText);
        informTipMap.put(informType, tip);
        // Smaller values sort first in updateInformTask; equal priorities sort as equal, so their
        // order follows the tip map's iteration order.
        informPriorityMap.put(informType, priority);
    }
    
    public void addCapsLockInform()
    {
        // Priority 0 and a null restrict, which CAPSLOCK_ON's Object.class allows.
        addInform(InformType.CAPSLOCK_ON, ResourceManager.getString("CAPS_LOCK_INFOM"), 0, null);
    }
    
    // 当为最大长度的时候，比较最小长度的
    private void addInformDegrade(InformType informType, Object restrict)
    {
        if (informType == InformType.MIN_VALID_LENGTH)
        {
            // Unboxing cast, safe because isMatch already required an Integer; a negative minimum
            // is clamped to 0.
            int minValidLen = (Integer)restrict;
            minValidLen = minValidLen < 0 ? 0 : minValidLen;
            
            if (isContain(InformType.MAX_VALID_LENGTH))
            {
                // The stored maximum was already normalised when it was added, so a non-positive
                // input arrives here as Integer.MAX_VALUE.
                int maxValidLen = (Integer)informRestrictMap.get(InformType.MAX_VALID_LENGTH);
                
                // Equal bounds are rejected too: min 6 with max 6 throws, min 6 with max 16 is
                // stored.
                if (minValidLen >= maxValidLen)
                {
                    throw new EncapsulatedRuntimeException("Malformed Valid Restrict.");
                }
                
                informRestrictMap.put(informType, minValidLen);
            }
            else//当不存在最大值，存储最小值
            {
                informRestrictMap.put(informType, minValidLen);
            }
        }
        else if (informType == InformType.MAX_VALID_LENGTH)
        {
            int maxValidLen = (Integer)restrict;
            // Zero or a negative maximum means no limit: it is stored as Integer.MAX_VALUE, so a
            // maximum of 0 with a minimum of 5 is accepted.
            maxValidLen = maxValidLen <= 0 ? Integer.MAX_VALUE : maxValidLen;
            
            if (isContain(InformType.MIN_VALID_LENGTH))
            {
                int minValidLen = (Integer)informRestrictMap.get(InformType.MIN_VALID_LENGTH);
                
                // Example: an existing minimum of 8 with a new maximum of 6 throws, and the
                // earlier maximum has already been removed.
                if (minValidLen >= maxValidLen)
                {
                    throw new EncapsulatedRuntimeException("Malformed Valid Restrict.");
                }
                
                informRestrictMap.put(informType, maxValidLen);
            }
            else// 当不存在最小值，存储最大值
            {
                informRestrictMap.put(informType, maxValidLen);
            }
        }
    }
    
    /**    
     * This method remove the specifical the <code>informType</code> from the PopupInform
     */
    public void removeInform(InformType informType)
    {
        // NONE is skipped, so its priority entry survives even removeAllInform.
        if (informType == InformType.NONE)
        {
            return;
        }
        
        informPriorityMap.remove(informType);
        informTipMap.remove(informType);
        informRestrictMap.remove(informType);
    }
    
    /**    
     * removeAllInform
     */
    public void removeAllInform()
    {
        // Clears every type except NONE; the NONE priority and the null-key restriction stay in
        // place.
        for (InformType informType : InformType.values())
        {
            removeInform(informType);
        }
    }
    
    /**
     * Judge if contains the input <code>informType</code><br>
     * @param informType PopUpInformManager add or remove Method, input <code>informType</code><br>
     * @return <code>true</code> if the InformType exists;
     *      <code>false</code> otherwise.
     */
    public boolean isContain(InformType informType)
    {
        // Membership is decided by the tip map alone, which addInform and removeInform keep in
        // step with the other maps.
        return informTipMap.containsKey(informType);
    }
    
    public Set<InformType> getInformSet()
    {
        // Returns the HashMap's live key-set view, so later adds and removes show through it.
        return informTipMap.keySet();
    }
    
    public void updateInformTask()
    {
        // A disabled component neither shows nor hides anything here.
        if (!textComponent.isEnabled())
        {
            return;
        }
        
        // Error mode takes precedence over every registered inform.
        if (isErrering && null != errorToolTip)
        {
            showErrorTip(errorToolTip);
            return;
        }
        
        List<InformTask> taskList = new LinkedList<InformTask>();
        Object restrict = null;
        
        for (InformType informType : getInformSet())
        {//informType == InformType.NONE 在此直接继续
            if (informType == InformType.NONE)
            {
                continue;
            }
            
            restrict = informRestrictMap.get(informType);
            updateInformTaskDegrade(restrict, informType, taskList);
        }
        
        if (!taskList.isEmpty())
        {
            // Ascending priority order. Example: CAPSLOCK_ON at 0 and MIN_VALID_LENGTH at 5 both
            // triggered, so only the caps-lock tip is shown.
            Collections.sort(taskList);
            
            InformType validInformType = taskList.get(0).informType();
            
            showInform(validInformType);
        }
        else
        {
            // Nothing triggered, so any popup still visible is removed.
            hideInform();
        }
    }
    
    private void updateInformTaskDegrade(Object restrict,
                                         InformType informType, List<InformTask> taskList)
    {
        // The text is read again for each type, so every check sees the current contents.
        int textLength = textComponent.getText().length();
        switch (informType)
        {
            case MIN_VALID_LENGTH:
                int minValidLen = (Integer)restrict;
                // Example: minimum 6 and text "abc" (length 3) triggers; empty text also triggers
                // whenever the minimum is above 0.
                if (textLength >= 0 && textLength < minValidLen)
                {
                    taskList.add(new InformTask(InformType.MIN_VALID_LENGTH));
                }
                
                break;
            case MAX_VALID_LENGTH:
                int maxValidLen = (Integer)restrict;
                // Example: maximum 10 and a 12-character text triggers; with the unlimited
                // Integer.MAX_VALUE this never triggers.
                if (textLength > 0 && textLength > maxValidLen)
                {
                    taskList.add(new InformTask(InformType.MAX_VALID_LENGTH));
                }
                break;
            case CAPSLOCK_ON:
                boolean isCapsLockOn = false;
                try
                {
                    // Toolkit.getLockingKeyState can throw UnsupportedOperationException on
                    // platforms that cannot report the key; the exception is logged and caps lock
                    // counts as off.
                    isCapsLockOn =
                        Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
                }
                catch (UnsupportedOperationException e)
                {
                    LOGGER.error("", e);
                }
                
                if (isCapsLockOn)
                {
                    taskList.add(new InformTask(InformType.CAPSLOCK_ON));
                }
                break;
            case INVALID_INPUT:
                
                String regex = (String)restrict;
                // String.matches must match the whole text, so the regex describes a wholly
                // invalid text: "\\d+" triggers on "123" but not on "a123".
                if (textComponent.getText().matches(regex))
                {
                    taskList.add(new InformTask(InformType.INVALID_INPUT));
                }
                break;
            case USER_DEFINE:
                // Has no condition, so once registered it is triggered on every evaluation.
                taskList.add(new InformTask(InformType.USER_DEFINE));
                break;
            default:
                break;
        }
    }
    
    /**
     * Ordering, equality and hash all come from the outer priority map, so two tasks of different
     * types with the same priority count as equal.
     */
    private class InformTask implements Comparable<InformTask>
    {
        private InformType informTypeLocal;
        
        private InformType getInformType()
        {
            return informTypeLocal;
        }
        
        public InformTask(InformType informType)
        {
            informTypeLocal = informType;
        }
        
        @Override
        public int compareTo(InformTask informTypeTemp)
        {
            Integer currentPriority = informPriorityMap.get(informTypeLocal);
            // Unboxes both priorities; every task is made for a type that addInform gave a
            // priority, so both lookups find a value.
            return currentPriority.compareTo(informPriorityMap.get(informTypeTemp.informType()));
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof InformTask))
            {
                return false;
            }
            return compareTo((InformTask)obj) == 0;
        }
        
        @Override
        public int hashCode()
        {
            // Consistent with equals, because equal priorities give equal hash codes.
            return informPriorityMap.get(informTypeLocal);
        }
        
        public InformType informType()
        {
            return getInformType();
        }
    }
    
    private void showInform(InformType informType)
    {
        // getLocationOnScreen, used by both location methods, throws
        // IllegalComponentStateException for a component that is not showing.
        if (!textComponent.isShowing())
        {
            return;
        }
        
        // Removes any earlier popup first, so at most one is open at a time.
        hideInform();
        JToolTip tip = informTipMap.get(informType);
        
        if (tip == null)
        {
            return;
        }
        
        // IsmTextField 使用其自身设置的提示信息
        if (textComponent instanceof IsmTextField)
        {
            // IsmTextField replaces the registered tip text with its own text; when that is null
            // or empty the tip is cleared and nothing is shown.
            IsmTextField ismTextField = (IsmTextField)textComponent;
            
            String tooltiptext = ismTextField.getPoupInfo();
            if (null == tooltiptext || tooltiptext.length() == 0)
            {
                tip.setTipText(null);
                return;
            }
            else
            {
                tip.setTipText(tooltiptext);
            }
            
        }
        
        // A blank text, or an html wrapper with nothing inside, shows no popup.
        if (tip.getTipText().trim().length() == 0
            || "<html></html>".equals(tip.getTipText().trim()))
        {
            return;
        }
        
        Point point;
        
        if (isSpecial)
        {
            point = computeInformLocationSpecial();
        }
        else
        {
            point = computeInformLocation(tip);
        }
        
        PopupFactory popupFactory = PopupFactory.getSharedInstance();
        // The coordinates are screen positions computed by the location methods, with the text
        // component as owner.
        popup =
            popupFactory.getPopup(textComponent, tip, (int)point.getX(), (int)point.getY());
        popup.show();
        
        // Starts the one-shot timer that hides the tip after the dismiss delay.
        insideTimer.start();
        
        isShowing = true;
        // Showing a regular inform ends error mode.
        isErrering = false;
    }
    
    private void showErrorTip(String errorStr)
    {
        hideInform();
        JToolTip tip = new JToolTip();
        tip.setForeground(Color.WHITE);
        // UIManager returns null for a key the look and feel does not define, leaving the
        // tooltip's background unset.
        tip.setBackground(UIManager.getColor("TextComponent.errTooltipBorderColor"));
        tip.setName("ISMV1R2_framework_IsmPopupInformManager_tip");
        Point point;
        // Stored so that updateInformTask can show this error again while error mode lasts.
        errorToolTip = errorStr;
        UCD.setTipText(tip, errorStr);
        
        if (isSpecial)
        {
            point = computeInformLocationSpecial();
        }
        else
        {
            point = computeInformLocation(tip);
        }
        
        PopupFactory popupFactory = PopupFactory.getSharedInstance();
        popup =
            popupFactory.getPopup(textComponent, tip, (int)point.getX(), (int)point.getY());
        popup.show();
        insideTimer.start();
        isShowing = true;
        // Error mode stays on until showInform or an edit to an Ism field clears it.
        isErrering = true;
    }
    
    /** 
     * <P>This method is used to update popInform contents.</P>
     * 
     * @param errorStr
     *        The {@code String} shown as error popInformTip.
     * @param error
     *        Whether to show the error popInformTip.
     */
    public void setErrorTooltip(String errorStr, boolean error)
    {
        // Only records the text and flag; nothing is shown or hidden here, and the error appears
        // at the next updateInformTask, that is the next mouse entry.
        errorToolTip = errorStr;
        isErrering = error;
        if (isShowing)
        {
            return;
        }
        
        isShowing = false;
    }
    
    public void hideInform()
    {
        // Nothing to hide when no popup was created or it was already removed.
        if (popup == null)
        {
            return;
        }
        
        // The timer is stopped and the popup dropped even when it was not marked as showing, so
        // the next show starts from a clean state.
        if (isShowing)
        {
            popup.hide();
        }
        
        insideTimer.stop();
        popup = null;
        isShowing = false;
    }
    
    private Point computeInformLocation(JToolTip tip)
    {
        
        boolean leftToRight =
            textComponent.getComponentOrientation().isLeftToRight();
        
        // Bounds of the screen that holds the component, in virtual desktop coordinates, used to
        // keep the tip on that screen.
        Rectangle screenBounds = textComponent.getGraphicsConfiguration().getBounds();
        Point screenLocation = textComponent.getLocationOnScreen();
        
        // Inside a scroll viewport, the tip is placed against the visible viewport instead of the
        // possibly scrolled component.
        if (textComponent.getParent() instanceof JViewport)
        {
            screenLocation = textComponent.getParent().getLocationOnScreen();
        }
        
        Point location = new Point();
        Dimension size = tip.getPreferredSize();
        // Anchor 10 px right of and 24 px below the top-left corner.
        location.setLocation((int)screenLocation.getX() + 10,
                             (int)screenLocation.getY() + 24);
        
        int tmpX = (int)location.getX();
        int tmpY = (int)location.getY();
        
        if (!leftToRight)
        {
            // Right-to-left layouts put the tip's right edge at the anchor.
            tmpX -= size.width;
        }
        
        // Adjust horizontally.
        if (tmpX < (int)screenBounds.getX())
        {
            tmpX = (int)screenBounds.getX();
        }
        else if (tmpX - (int)screenBounds.getX() + size.width > screenBounds.width)
        {
            tmpX = (int)screenBounds.getX() + Math.max(0, screenBounds.width - size.width);
        }
        
        // Adjust vertically.
        if (tmpY < (int)screenBounds.getY())
        {
            tmpY = (int)screenBounds.getY();
        }
        else if ((int)location.getY() - (int)screenBounds.getY() + size.height > screenBounds.height)
        {
            tmpY = (int)screenBounds.getY() + Math.max(0, screenBounds.height - size.height);
        }
        
        location.setLocation(tmpX, tmpY);
        
        return location;
    }
    
    private Point computeInformLocationSpecial()
    {
        // No screen clamping here: the tip sits 10 px right of the left edge and 4 px below the
        // component's bottom.
        Point screenLocation = textComponent.getLocationOnScreen();
        
        if (textComponent.getParent() instanceof JViewport)
        {
            screenLocation = textComponent.getParent().getLocationOnScreen();
        }
        
        Point location = new Point();
        location.setLocation((int)screenLocation.getX() + 10,
                             (int)screenLocation.getY() + textComponent.getHeight() + 4);
        return location;
    }
    
    private class DocumentListenerImp implements DocumentListener
    {
        /**
         * Attribute-only changes leave the popup alone; only inserts and removals react.
         */
        @Override
        public void changedUpdate(DocumentEvent e)
        {
        }
        
        @Override
        public void insertUpdate(DocumentEvent e)
        {
            inputContentChange();
        }
        
        @Override
        public void removeUpdate(DocumentEvent e)
        {
            inputContentChange();
        }
    }
    
    /**
     * Any edit hides the tip; error mode is left only for the three Ism component types, while
     * other components keep isErrering as it was.
     */
    private void inputContentChange()
    {
        hideInform();
        if (textComponent instanceof IsmTextField)
        {
            IsmTextField ismTextField = (IsmTextField)textComponent;
            isErrering = false;
            ismTextField.setError(false);
        }
        if (textComponent instanceof IsmPasswordField)
        {
            IsmPasswordField ismTextField = (IsmPasswordField)textComponent;
            isErrering = false;
            ismTextField.setError(false);
        }
        
        if (textComponent instanceof IsmTextArea)
        {
            IsmTextArea ismTextArea = (IsmTextArea)textComponent;
            isErrering = false;
            ismTextArea.setError(false);
        }
        
    }
    
    private class MouseListenerImp implements MouseListener
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // A click hides the tip; it returns only on the next mouse entry.
            hideInform();
        }
        
        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Entering the component is the only trigger in this class that evaluates and shows
            // informs.
            updateInformTask();
        }
        
        @Override
        public void mouseExited(MouseEvent e)
        {
            hideInform();
        }
        
        @Override
        public void mousePressed(MouseEvent e)
        {
        }
        
        @Override
        public void mouseReleased(MouseEvent e)
        {
        }
    }
    
    /**
     * Fired once by insideTimer after the dismiss delay to remove a tip that is still visible.
     */
    protected class StillInsideTimerAction implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            hideInform();
        }
    }
}
