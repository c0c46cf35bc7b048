/*
 * Builds a Swing input for a dotted IPv4 address from four digit-only text fields separated by
 * painted dot labels, laid out in a horizontal panel. A key handler shared by all four fields
 * moves focus between them on typed dots, full fields, arrow keys and backspace. Each field also
 * clamps its value to its range when focus leaves it. Callers read and write the address as one
 * dotted string, derive a classful mask from the first field, and can put the panel into an error
 * state. In the unify look and feel, mouse entry then shows the error text in a popup, which an
 * edit, a mouse exit or click, or a one-shot timer hides.
 */
package com.huawei.ism.ui.swing.text;

import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.widgets.PopupInform;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * User Interface; ip输入框
 *
 */
public class IPAddressField extends JPanel
{
    /** 日志输出类. */
    private static final Logger LOGGER = LoggerFactory.getLogger(IPAddressField.class);

    private static final long serialVersionUID = 9045162062071601152L;

    /** IPAddressField组件宽. */
    private static final int IP_PANEL_WIDTH = 170;

    /** IPAddressField组件高. */
    private static final int IP_PANEL_HIGH = 20;

    /** 默认设置第一段下限值. */
    private static final int DEFAULT_FIRST_BOTTOM = 1;

    /** 默认设置第一段上限值. */
    private static final int DEFAULT_FIRST_TOP = 223;

    /** 默认设置下限值. */
    private static final int DEFAULT_BOTTOM = 0;

    /** 默认设置上限值. */
    private static final int DEFAULT_TOP = 255;

    /** DOT常量. */
    private static final String DOT = ".";

    /** UNIT_FIELD_NUMBER常量. */
    private static final int UNIT_FIELD_NUMBER = 4;

    /** DEFAULT_INPUT_CHAR_NUM常量. */
    private static final int DEFAULT_INPUT_CHAR_NUM = 3;

    /** NUMBER_REGREX常量. */
    private static final String NUMBER_REGREX = "[0-9]*";

    /** A类地址掩码. */
    private static final String MASK_A = "255.0.0.0";

    /** B类地址掩码. */
    private static final String MASK_B = "255.255.0.0";

    /** C类地址掩码. */
    private static final String MASK_C = "255.255.255.0";

    /** 表示是否是错误状态.
     */
    private boolean isError;

    /** 错误显示内容.
     */
    private String errorToolTip = "";

    /** 非漂浮式显示错误提示框.
     */
    private transient PopupInform popupInform;

    /**
     * 显示popup提示消息.
     */
    private transient Popup popup;

    /**
     * 保存unit TextField的数组.
     */
    private List<JTextField> unitTextFieldList = new ArrayList<JTextField>(0);

    /** varible forward. */
    private boolean forward = true;
    /** varible backward. */
    private boolean backward = true;

    /**
     * Toggled by each backspace released at caret position 0 in any field but the first; the jump
     * to the previous field happens only when it flips back to true, so from its start value the
     * second such backspace moves.
     */
    private boolean backSpaceBackward = true;

    /**
     * One key handler shared by all four fields; it must exist before initLayout runs, since
     * addUnit attaches it to each field.
     */
    private UnitTextFieldHandle unitTextFieldHandle;

    /** varible firstUnitMinInt. */
    private int firstUnitMinInt;

    /** varible firstUnitMaxInt. */
    private int firstUnitMaxInt;

    /** varible insideTimer. */
    private Timer insideTimer;

    /**
     * 构造函数:默认设置第一段上下限值.
     */
    public IPAddressField()
    {
        // The first field defaults to 1–223 and the other three to 0–255.
        this(DEFAULT_FIRST_BOTTOM, DEFAULT_FIRST_TOP);
    }

    public PopupInform getPopupInform()
    {
        return popupInform;
    }

    public void setPopupInform(PopupInform popupInform)
    {
        this.popupInform = popupInform;
    }

    /**
     * 构造函数:入参定制各个段的上下限值，若不需要定制，使用无参构造函数即可.
     *
     * @param firstUnitMin 第一个输入框的下限
     * @param firstUnitMax 第一个输入框的上限
     */
    public IPAddressField(int firstUnitMin, int firstUnitMax)
    {
        // Both bounds and the handler are stored before initLayout, which reads the bounds for the
        // first field and attaches the handler through addUnit.
        this.firstUnitMinInt = firstUnitMin;
        this.firstUnitMaxInt = firstUnitMax;
        this.unitTextFieldHandle = new UnitTextFieldHandle();
        initLayout();
    }

    /**
     * 布局placement.
     */
    private void initLayout()
    {
        this.setBackground(Color.WHITE);
        // 使用水平布局
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Calls alternate field and dot; only text fields enter unitTextFieldList, so list index 0
        // is the first octet and index 3 the last.
        addUnit(newUnitTextField(firstUnitMinInt, firstUnitMaxInt));
        addUnit(newDotPanel());
        addUnit(newUnitTextField(DEFAULT_BOTTOM, DEFAULT_TOP));
        addUnit(newDotPanel());
        addUnit(newUnitTextField(DEFAULT_BOTTOM, DEFAULT_TOP));
        addUnit(newDotPanel());
        addUnit(newUnitTextField(DEFAULT_BOTTOM, DEFAULT_TOP));
        setPreferredSize(new Dimension(IP_PANEL_WIDTH, IP_PANEL_HIGH));
        setMaximumSize(new Dimension(IP_PANEL_WIDTH, IP_PANEL_HIGH));
        // Focus, mouse and document listeners and the hide timer are installed only for the unify
        // style; in the other style insideTimer stays null and no error popup is wired up.
        if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.unify)
        {
            this.setBorder(UnifyBorders.getTextAreaBorder());
            addListener();
        }
        else
        {
            this.setBorder(IsmBorders.getTextFieldBorder());
        }
    }

    @Override
    protected void paintComponent(Graphics graphics)
    {
        super.paintComponent(graphics);
        // In the unify style the panel paints over the default background: a white fill, a
        // highlight line one pixel below the top, then a gradient strip of the configured height
        // from y=2, using the disabled gradient key when the panel is disabled.
        if (!IsmPlafUtils.isUnifyStyle())
        {
            return;
        }
        // 背景色
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // 绘制上直线
        graphics.setColor(UIManager.getColor("TextField.backgroundTopHighlighter"));
        graphics.drawLine(1, 1, getWidth() - 2, 1);

        // 绘制渐变颜色
        int gradientHeight = UIManager.getInt("TextField.backgroundGradientHeight");
        String gradientKey = "TextField.backgroundNormalGradient";
        if (!isEnabled())
        {
            gradientKey = "TextField.backgroundDisabledGradient";
        }
        IsmPlafUtils.drawGradient(this, graphics, gradientKey, new Rectangle(1, 2, getWidth() - 2, gradientHeight), true);
    }

    /**
     * 增加监听器.
     */
    private void addListener()
    {
        // The four fields share one listener, so moving focus from one field to the next fires
        // focusLost then focusGained, and the border ends in the focus colour.
        FocusListener focusListener = new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                setBorder(UnifyBorders
                        .getIPAddressFieldBorder(UIManager.getColor("TextField.rdFocusOuterColor")));
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                setBorder(UnifyBorders
                        .getIPAddressFieldBorder(UIManager.getColor("TextField.disabledBorderColor")));
            }
        };
        for (JTextField textField : unitTextFieldList)
        {
            textField.addFocusListener(focusListener);
        }
        addMouseListener();
        addDocumentListener();
        // With repeats off, the timer fires once after its initial delay, which is the shared
        // tooltip dismiss delay, and StillInsideTimerAction then hides the error popup.
        insideTimer = new Timer(1000, new StillInsideTimerAction());
        insideTimer.setRepeats(false);
        insideTimer.setInitialDelay(ToolTipManager.sharedInstance().getDismissDelay());
    }

    /**
     * 更新自定义的tooltips信息.
     * <pre>
     * 1、如果是禁用状态，无tips提示,
     * 2、如果是出错状态,显示对应红色的错误tooltips提示
     * </pre>
     */
    public void updateInformTask()
    {
        // The popup appears only when the panel is enabled and in error; otherwise nothing happens
        // and any existing popup is left alone.
        if (!isEnabled())
        {
            return;
        }

        if (isError)
        {
            showErrorTip();
            return;
        }
    }

    /**
     * 显示错误信息.
     */
    private void showErrorTip()
    {
        JToolTip tip = new JToolTip();
        tip.setForeground(Color.WHITE);
        tip.setBackground(UIManager.getColor("TextComponent.errTooltipBorderColor"));
        tip.setName("ISMV1R2_framework_IsmPopupInformManager_tip");
        UCD.setTipText(tip, errorToolTip);
        PopupFactory popupFactory = PopupFactory.getSharedInstance();

        // Places the tip 10 pixels right of the panel's left screen edge and 4 pixels below its
        // bottom. Starting the timer afterwards makes the tip close after the dismiss delay even
        // if the mouse stays inside.
        popup = popupFactory.getPopup(this, tip, (int)this.getLocationOnScreen().getX() + 10,
                this.getHeight() + (int)this.getLocationOnScreen().getY() + 4);
        popup.show();
        insideTimer.start();
    }

    /**
     * 隐藏错误.
     */
    public void hideInform()
    {

        // With no popup the method returns before touching insideTimer. The popup is hidden only
        // while isError is true, but in every case the timer is stopped and the reference dropped,
        // so the next showErrorTip builds a fresh popup.
        if (popup == null)
        {
            return;
        }

        if (isError)
        {
            popup.hide();
        }

        insideTimer.stop();
        popup = null;

    }

    /**
     * 添加鼠标监听器.
     */
    private void addMouseListener()
    {
        // The same adapter goes on the panel and on each field, so moving the mouse from the panel
        // onto a field fires exit then enter, which hides the tip and shows it again.
        MouseAdapter mouseListener = new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                updateInformTask();
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                hideInform();
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                hideInform();
            }
        };
        this.addMouseListener(mouseListener);

        for (JTextField unitTextField : unitTextFieldList)
        {
            unitTextField.addMouseListener(mouseListener);
        }
    }

    /**
     * 添加文档监听器.
     */
    private void addDocumentListener()
    {
        DocumentListener documentListener = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent e)
            {

            }

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                // hideInform must run before isError is cleared, because it hides the popup only
                // while the error flag is set; any insert or removal in any field ends the error
                // state.
                hideInform();
                isError = false;
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                hideInform();
                isError = false;
            }
        };
        for (JTextField unitTextField : unitTextFieldList)
        {
            unitTextField.getDocument().addDocumentListener(documentListener);
        }
    }

    public boolean isShowErrorToolTip()
    {
        return isError;
    }

    /**
     * 获取可编辑ip输入框的错误提示tip.
     *
     * @return 错误提示
     */
    public String getErrorToolTip()
    {
        return errorToolTip;
    }

    /**
     * 设置可编辑ip输入框错误Tip内容.
     *
     * @param errorToolTip 已语言包封装的错误提示文本
     */
    public void setErrorToolTip(String errorToolTip)
    {
        // The text is stored before setError, so popupInform receives the new text; the popup
        // itself appears only on a later mouse entry.
        this.errorToolTip = errorToolTip;
        setError(true);
        repaint();
    }

    /**
     * 设置是否为错误状态，错误时同步错误提示到非漂浮式提示框.
     *
     * @param isErrorTemp 是否为错误
     */
    public void setError(boolean isErrorTemp)
    {
        // Clearing the error hides a shown error popup first, as an edit does; hideInform hides it
        // only while the field is still in error.
        if (!isErrorTemp)
        {
            hideInform();
        }
        this.isError = isErrorTemp;
        // popupInform gets the text only when the error state is switched on, and only if one was
        // given through setPopupInform.
        if (isErrorTemp && null != popupInform)
        {
            popupInform.setErrorTooltip(errorToolTip, isErrorTemp);
        }
        repaint();
    }

    /**
     * 从页面输入框中获取ip地址.
     *
     * @return IP地址
     */
    public String getIPText()
    {
        StringBuffer sb = new StringBuffer();

        String unitText = null;
        int i = 0;
        // Each field adds its number and a dot, and the final substring drops the last dot.
        // Integer.valueOf strips leading zeros and an empty field becomes a space, so fields
        // "010", "1", "", "5" give "10.1. .5".
        for (JTextField unitTextField : unitTextFieldList)
        {
            unitText = unitTextField.getText();
            if (!"".equals(unitText))
            {
                i = Integer.valueOf(unitText);
                sb.append(i).append(DOT.trim());
            }
            else
            {
                sb.append(" ").append(DOT.trim());
            }
        }
        return sb.substring(0, sb.length() - 1);
    }

    public String getMaskText()
    {
        if (Utils.isNullStr(unitTextFieldList.get(0).getText()))
        {
            return null;
        }
        else
        {
            int iptype = Integer.valueOf(unitTextFieldList.get(0).getText());
            if (iptype >= 0 && iptype <= 127)
            {
                return MASK_A;
            }
            else if (iptype >= 128 && iptype <= 191)
            {
                return MASK_B;
            }
            else if (iptype >= 192 && iptype <= 223)
            {
                return MASK_C;
            }
            else
            {
                return MASK_A;
            }
        }

    }

    /**
     * 设置ip文本，一般用于编辑模式预值.
     *
     * @param ip IP
     */
    public void setIPText(String ip)
    {
        String ipText = ip;
        // Null or empty input is replaced by three dots with spaces, which splits into four
        // single-space pieces.
        if (null == ip || "".equals(ip))
        {
            ipText = " . . . ";
        }

        // The dot is escaped because split takes a regex. Pieces are assigned by position: "10.0"
        // fills the first two fields and clears the last two, and any piece after the fourth is
        // ignored.
        String[] ipUnits = ipText.split("\\" + DOT.trim());

        for (int i = 0; i < unitTextFieldList.size(); i++)
        {
            if (i < ipUnits.length && null != ipUnits[i])
            {
                unitTextFieldList.get(i).setText(ipUnits[i]);
            }
            else
            {
                unitTextFieldList.get(i).setText("");
            }
        }
    }

    /**
     * 获取ip子段的输入框.
     *
     * @param index 索引
     * @return JTextField
     */
    public Optional<JTextField> getUnitTextField(int index)
    {
        JTextField result = null;
        // Only indices 0 to 3 yield a field; any other index gives an empty Optional instead of an
        // exception.
        if (index >= 0 && index < UNIT_FIELD_NUMBER)
        {
            result = unitTextFieldList.get(index);
        }
        return Optional.ofNullable(result);
    }

    @Override
    public void setEnabled(boolean enable)
    {
        if (enable)
        {
            this.setBackground(Color.WHITE);
        }
        else
        {
            this.setBackground(UIManager.getColor("TextField.disabledBackground"));
        }
        // Every child, dot labels included, follows the panel's enabled state; disabled labels
        // paint their dot gray.
        Component[] comps = getComponents();
        for (Component comp : comps)
        {
            comp.setEnabled(enable);
        }
        super.setEnabled(enable);
    }

    /**
     * 检测IP输入是否符合规则.
     *
     * @return 是否合法的布尔值,任一段为空时不合法false, 否则合法true
     */
    public boolean isIPValid()
    {
        // Checks only that no field is empty, leaving ranges to each field's document and
        // verifier; the Optional is always present here because i stays within 0–3.
        for (int i = 0; i < UNIT_FIELD_NUMBER; i++)
        {
            if ("".equals(getUnitTextField(i).get().getText()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否是环回IP. 属于127 开头的IP就是环回
     *
     * @return boolean
     */
    public boolean isLoopbackIP()
    {
        // An exact text comparison on the first field only.
        return getUnitTextField(0).get().getText().equals("127");
    }

    /**
     * 向前左捕捉.
     *
     * @param document Document对象
     * @param jTextField ip的每一位文本输入框
     * @param keyCode 键码
     */
    private void setIpFocusForwardLeft(Document document, JTextField jTextField, int keyCode)
    {
        // Reads the focus owner's document passed in by keyReleased; if the content can't be read
        // or isn't a number, contentInt stays null and the method does nothing.
        String content = "";
        try
        {
            content = document.getText(0, document.getLength());
        }
        catch (BadLocationException e1)
        {
            LOGGER.error("", e1);
        }
        Integer contentInt = null;
        try
        {
            contentInt = Integer.parseInt(content);
        }
        catch (NumberFormatException ex)
        {
            LOGGER.error("number exception, set contentInt to null.");
            contentInt = null;
        }
        if (!content.equals("") && null != contentInt)
        {

            int k = 0;
            String selectedTxt = null;
            for (int i = 0; i < unitTextFieldList.size(); i++)
            {
                if (jTextField == unitTextFieldList.get(i))
                {
                    selectedTxt = unitTextFieldList.get(i).getSelectedText();
                    // A non-blank selection in the source field keeps focus where it is.
                    if (null != selectedTxt && selectedTxt.trim().length() != 0)
                    {
                        break;
                    }
                    // From any field before the last, unless the key code is 16, focus moves to
                    // the next field and up to its first three characters are selected, so typing
                    // replaces them; in the last field or for key code 16 the caret just goes to
                    // the end.
                    if (i < (unitTextFieldList.size() - 1) && keyCode != 16)
                    {
                        k = i + 1;
                        unitTextFieldList.get(k).requestFocus();
                        unitTextFieldList.get(k).select(0, DEFAULT_INPUT_CHAR_NUM);

                    }
                    else
                    {
                        k = i;
                        unitTextFieldList.get(k).setCaretPosition(unitTextFieldList.get(k).getText().length());
                    }

                    break;
                }
            }
        }
    }

    /**
     * 向前右捕捉.
     *
     * @param jTextField ip的每一位文本输入框
     */
    private void setIpFocusForwardRight(JTextField jTextField)
    {
        // An empty field other than the last passes focus on at once with transferFocus.
        if ("".equals(jTextField.getText()) && (jTextField != unitTextFieldList.get(unitTextFieldList.size() - 1)))
        {
            jTextField.transferFocus();
        }
        else
        {
            int k = 0;
            String selectedTxt = null;
            for (int i = 0; i < unitTextFieldList.size(); i++)
            {
                if (jTextField == unitTextFieldList.get(i))
                {
                    if (i < (unitTextFieldList.size() - 1))
                    {
                        selectedTxt = unitTextFieldList.get(i).getSelectedText();
                        if (null != selectedTxt && selectedTxt.trim().length() != 0)
                        {
                            break;
                        }
                        // forward flips on each right-arrow release in a non-last field without a
                        // non-blank selection, and the jump happens only when it turns true: from
                        // true, the first press stays and the second moves to the start of the
                        // next field. Clearing backward makes the next left arrow there jump back
                        // at once.
                        forward = !forward;
                        if (forward)
                        {
                            k = i + 1;
                            unitTextFieldList.get(k).requestFocus();
                            unitTextFieldList.get(k).setCaretPosition(0);
                            backward = false;
                            break;
                        }
                    }
                    else
                    {
                        // A right arrow in the last field resets backward, so the next left arrow
                        // there stays in place first.
                        backward = true;
                    }
                }
            }
        }
    }

    /**
     * 反向左捕捉.
     *
     * @param jTextField ip的每一位文本输入框
     */
    private void setIpFocusBackwardLeft(JTextField jTextField)
    {
        // Mirrors setIpFocusForwardRight: an empty field other than the first passes focus back at
        // once.
        if ("".equals(jTextField.getText()) && jTextField != unitTextFieldList.get(0))
        {
            jTextField.transferFocusBackward();
        }
        else
        {
            int k = 0;
            String selectedTxt = null;
            for (int i = 0; i < unitTextFieldList.size(); i++)
            {
                if (jTextField == unitTextFieldList.get(i))
                {
                    if (0 != i)
                    {
                        selectedTxt = unitTextFieldList.get(i).getSelectedText();
                        if (null != selectedTxt && selectedTxt.trim().length() != 0)
                        {
                            break;
                        }
                        // backward flips on each left-arrow release in any field but the first.
                        // When it turns true, focus moves to the end of the previous field, and
                        // forward is cleared so a following right arrow jumps straight back.
                        backward = !backward;
                        if (backward)
                        {
                            k = i - 1;
                            unitTextFieldList.get(k).requestFocus();
                            unitTextFieldList.get(k).setCaretPosition(unitTextFieldList.get(k).getText().length());
                            forward = false;
                            break;
                        }
                    }
                    else
                    {
                        // A left arrow in the first field resets forward, so the next right arrow
                        // there stays in place first.
                        forward = true;
                    }
                }
            }
        }
    }

    /**
     * 反向右捕捉.
     *
     * @param jTextField ip 每一位的文本输入框
     */
    private void setIpFocusBackwardRight(JTextField jTextField)
    {
        int k = 0;
        for (int i = 0; i < unitTextFieldList.size(); i++)
        {
            if (jTextField == unitTextFieldList.get(i))
            {
                if (0 != i)
                {
                    // Each qualifying backspace flips the toggle, and only the flip to true moves
                    // to the end of the previous field. From true, the first backspace at position
                    // 0 stays and the second moves. Unlike the arrow toggles, no other key resets
                    // this one.
                    backSpaceBackward = !backSpaceBackward;
                    if (backSpaceBackward)
                    {
                        k = i - 1;
                        unitTextFieldList.get(k).requestFocus();
                        unitTextFieldList.get(k).setCaretPosition(unitTextFieldList.get(k).getText().length());
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }
    }

    /**
     * 为每一个unittextField 都加上高级key监听.
     *
     * @param keyListener listener
     */
    public void addKeyListeners(KeyListener keyListener)
    {
        // The listener goes on the four fields only, not on the panel or the dot labels.
        for (int i = 0; i < UNIT_FIELD_NUMBER; i++)
        {
            unitTextFieldList.get(i).addKeyListener(keyListener);
        }
    }

    /**
     * 增加Unit.
     *
     * @param comp JComponent
     */
    private void addUnit(JComponent comp)
    {
        // Null is ignored. Every component joins the panel; text fields are also recorded in order
        // and given the shared key handler, and the focus moves rely on that order to find
        // neighbours.
        if (null == comp)
        {
            return;
        }

        this.add(comp);

        if (comp instanceof JTextField)
        {
            unitTextFieldList.add((JTextField)comp);
            comp.addKeyListener(unitTextFieldHandle);
        }
    }

    /**
     * 用于校验IP地址输入是否符合规则.
     *
     */
    private static final class MyInputFilterr extends InputVerifier
    {

        /** 上限值. */
        private final int top;

        /** 下限值. */
        private final int bottom;

        /**
         * MyInputFilterr 构造函数.
         *
         * @param top int
         * @param bottom int
         */
        private MyInputFilterr(int top, int bottom)
        {
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public boolean verify(JComponent input)
        {
            if (input instanceof JTextField)
            {
                JTextField ipField = (JTextField)input;

                String data = ipField.getText();

                // An empty field always passes.
                if ("".equals(data))
                {
                    return true;
                }

                // Out-of-range text is replaced by the nearest bound; for example 250 in a field
                // capped at 223 becomes 223. true is returned in every case, so focus is never
                // kept in the field.
                int iData = Integer.parseInt(data);
                if (iData > top)
                {
                    ipField.setText(String.valueOf(top));
                }
                else if (iData < bottom)
                {
                    ipField.setText(String.valueOf(bottom));
                }
            }
            return true;
        }
    }

    /**
     * 自定义JLabel.
     *
     */
    private static final class MyCustJLablel extends JLabel
    {
        /** varible serialVersionUID. */
        private static final long serialVersionUID = 9045162062071601152L;

        /**
         * 自定义JLabel.
         *
         * @param text 文本
         */
        private MyCustJLablel(String text)
        {
            super(text);
        }

        @Override
        protected void paintComponent(Graphics graphics)
        {
            super.paintComponent(graphics);
            Color color = getForeground();
            if (!isEnabled())
            {
                color = Color.GRAY;
            }
            graphics.setColor(color);
            // After normal label painting, draws a 2x2 dot at the left edge, 6 pixels above the
            // bottom; the label text is only a space, so this dot is the visible separator.
            graphics.fillOval(0, getHeight() - 6, 2, 2);
        }
    }

    /**
     * unitTextFieldHandle.
     *
     */
    private class UnitTextFieldHandle extends KeyAdapter implements Serializable
    {

        /**
         * varible serialVersionUID.
         */
        private static final long serialVersionUID = -3443158205324924938L;

        @Override
        public void keyReleased(KeyEvent keyEvent)
        {
            char inputKey = keyEvent.getKeyChar();
            JTextField source = (JTextField)keyEvent.getSource();
            int keyCode = keyEvent.getKeyCode();
            JTextField ipUnitTextField;
            KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            Component component = keyboardFocusManager.getFocusOwner();
            // The focus owner is cast to JTextField and its document is what the forward jump
            // reads, while the source field decides which neighbour to move to.
            ipUnitTextField = (JTextField)component;
            if (VerifyUtil.isEmpty(ipUnitTextField))
            {
                LOGGER.warn("Null textField, focus jump failed.");
                return;
            }
            Document document = ipUnitTextField.getDocument();
            // A typed dot, or any key other than the arrow keys whose release leaves the focused
            // document at three characters, triggers the forward jump; typing 1, 9, 2 moves on
            // when 2 is released.
            if ('.' == inputKey || (DEFAULT_INPUT_CHAR_NUM == document.getLength() && 37 != keyCode && 39 != keyCode))
            {
                setIpFocusForwardLeft(document, source, keyCode);
            }
            if (39 == keyCode)
            {//键码>>right方向
                setIpFocusForwardRight(source);
            }
            if (37 == keyCode)
            {//键码>>left方向
                setIpFocusBackwardLeft(source);
            }

            // Backspace counts toward jumping back only when the caret is at position 0 of the
            // focused field.
            if (0 == ipUnitTextField.getCaretPosition() && 8 == keyCode)
            {//键码>>BACK_SPACE
                setIpFocusBackwardRight(source);
            }
        }
    }

    /**
     * 获取点.
     *
     * @return dot JLabel
     */
    private JLabel newDotPanel()
    {
        // The text is a single space; MyCustJLablel paints the dot.
        return new MyCustJLablel(" ");
    }

    /**
     * 生成一个单元文本输入框.
     *
     * @param bottom 下限
     * @param top 上限
     * @return 返回页面组件JTextField
     */
    private JTextField newUnitTextField(int bottom, int top)
    {
        // The document gets the digit pattern, this field's bounds and the three-character count.
        RegexDocument ipDRegexDocument =
            RegexDocument.createNumberDocument(NUMBER_REGREX, bottom, top, DEFAULT_INPUT_CHAR_NUM);
        JTextField ipUnitTextField =
            new JTextField(ipDRegexDocument, "", DEFAULT_INPUT_CHAR_NUM);
        // Tags the field with client property key "IPAdressField", spelled as written, set to
        // TRUE.
        ipUnitTextField.putClientProperty("IPAdressField", Boolean.TRUE);
        ipUnitTextField.setHorizontalAlignment(SwingConstants.CENTER);
        ipUnitTextField.setBorder(BorderFactory.createEmptyBorder());
        // Borderless, non-opaque fields let the panel's own background, gradient and border show
        // through.
        ipUnitTextField.setOpaque(false);
        // The verifier clamps when focus leaves; top is passed before bottom to match
        // MyInputFilterr's parameter order.
        ipUnitTextField.setInputVerifier(new MyInputFilterr(top, bottom));
        return ipUnitTextField;
    }

    /**
     * 计时结束后隐藏提示信息的监听器.
     *
     */
    protected class StillInsideTimerAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Fires once after the dismiss delay and hides the popup even while the mouse is still
            // inside.
            hideInform();
        }
    }

}
