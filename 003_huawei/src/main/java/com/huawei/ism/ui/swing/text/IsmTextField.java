package com.huawei.ism.ui.swing.text;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.IsmToolTip;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.text.validator.InputValidator;
import com.huawei.ism.ui.swing.text.validator.LengthRangeInputValidator;
import com.huawei.ism.ui.swing.text.validator.RegexInputValidator;
import com.huawei.ism.ui.widgets.PopupInform;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.im.InputMethodRequests;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.text.PlainDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Input control unit. This class is a single-line text editing controls.
 */
public class IsmTextField extends JTextField {
    private static final Logger LOGGER = LoggerFactory.getLogger(IsmTextField.class);

    private static final long serialVersionUID = 8756891604321410048L;

    /**
     * Maximum height of the text field.
     */
    private static final int UCD_CONSTRANTS_HIGHT = 22;

    private String msgPrompt = null;

    /**
     * the distance between the left border of the prompt message and the left border of this component
     */
    private int msgOffset = Integer.MAX_VALUE;

    /**
     * string value of InputValue name
     */
    private String inputValueName = null;

    /**
     * Validators run in the order they were added; validateInput stops at the first one that
     * reports an error.
     */
    private transient List<InputValidator> validators = new ArrayList<InputValidator>(0);

    private boolean isMergingTooltips = false;

    private boolean isError;

    private String errorToolTip = "";

    private transient PopupInform popManager = null;

    /**
     * Creates IsmTextField instance.
     * 
     * @param doc
     *            input limited Document of widget instance
     * @param text
     *            content displayed by default
     * @param columns
     *            width of the input bar
     */
    public IsmTextField(PlainDocument doc, String text, int columns) {
        super(doc, text, columns);
        // Caps the height at 22 pixels so layouts that honour maximum size never stretch the field
        // vertically; width may grow to 800.
        this.setMaximumSize(new Dimension(800, UCD_CONSTRANTS_HIGHT));

        SwingUtil.applyKeyBoardLockPatch(this);

        // Every instance gets its own popup manager with one empty USER_DEFINE entry; setError
        // reuses it, so it must be created before any error is set.
        popManager = new PopupInform(this);
        popManager.addInform(PopupInform.InformType.USER_DEFINE, "", 0, "");

    }

    /**
     * creates IsmTextField instance which use Regular expressions to limit input.
     * 
     * @param regexDoc
     *            input Document which use Regular expressions to limit input.
     * @param columns
     *            width of the input bar
     */
    protected IsmTextField(RegexDocument regexDoc, int columns) {
        this(regexDoc, "", columns);
    }

    /**
     * 
     * Get the InputValue of name.
     * 
     * @return InputValue of name
     */
    public String getInputValueName() {
        return inputValueName;
    }

    /**
     * Object clone
     * 
     * @param in
     *            Serialization object input stream
     */
    private void readObject(ObjectInputStream in) {
        // do nothing
    }

    /**
     * Set InputValue of name
     * 
     * @param inputValueName
     *            the String name
     */
    public void setInputValueName(String inputValueName) {
        this.inputValueName = inputValueName;
    }

    /**
     * Add input validator.
     * 
     * @param validator
     *            input validator
     */
    public void addInputValidator(InputValidator validator) {
        this.validators.add(validator);
    }

    /**
     * remove all validator.
     */
    public void removeAllInputValidators() {
        validators.clear();
    }

    /**
     * Merged Widget support multiple tips - replace original api.
     * 
     * @return the validator information
     */

    public String getPoupInfo() {
        // popup information
        List<String> toolTipList = new ArrayList<String>(0);

        String tip = null;
        FontMetrics fm = null;
        // A validator whose tooltip is null or empty adds nothing to the popup text.
        for (InputValidator validator : validators) {
            tip = validator.getToolTip();
            if (null != tip && !"".equals(tip)) {
                fm = this.getFontMetrics(IsmFontFactory.getDialogPlain());
                // The sentence-ending punctuation is appended before wrapping, so it counts toward
                // the 300-pixel width.
                tip += ResourceManager.getString("punctuation.dot");
                tip = UCD.wrapTextWithBr(fm, tip, 300);
                // Only a wrapped tip that ends in a trailing <br> is kept, with that tag removed;
                // any other result is skipped and never reaches the list.
                if (null != tip && true == tip.endsWith("<br>")) {
                    tip = tip.substring(0, tip.lastIndexOf("<br>"));
                } else {
                    continue;
                }
                toolTipList.add(tip);
            }
        }

        // One tip is shown bare; several are numbered one per line unless merging is on, when they
        // are joined with no separator.
        if (toolTipList.size() == 1) {
            return "<html>" + toolTipList.get(0) + "</html>";
        } else if (toolTipList.size() > 1) {
            String string = null;
            StringBuffer sb = new StringBuffer("<html>");
            for (int i = 0; i < toolTipList.size(); i++) {
                string = toolTipList.get(i);
                if (isMergingTooltips) {
                    sb.append(string);
                } else {
                    sb.append((i + 1) + ResourceManager.getString("punctuation.other.dot") + string);
                    sb.append("<br>");
                }
            }
            sb.append("</html>");
            return sb.toString();
        } else {
            // Returns null rather than an empty string when no validator has a usable tip.
            return null;
        }
    }

    /**
     * 
     * The default is not merging tips. if set to merge; each tip will be separated by '<br>'
     * 
     * @param enabled
     *            set to enabled or not enabled
     */
    public void enableMergingTooltips(boolean enabled) {
        isMergingTooltips = enabled;
    }

    /**
     * Show error background color.
     * 
     * @param isErrors
     *            show the error tip needed to set to true.
     */
    public void setError(boolean isErrors) {
        isError = isErrors;
        // The stored error text is pushed to the popup on both true and false, so clearing the
        // error still passes the last error text.
        popManager.setErrorTooltip(errorToolTip, isErrors);
        repaint();
    }

    /**
     * @return return whether to display error background
     */
    public boolean isShowErrorToolTip() {
        return isError;
    }

    /**
     * error prompt according to text and background
     * 
     * @param errorToolTip
     *            the error tip text
     */
    public void setErrorToolTip(String errorToolTip) {
        // The plain tooltip is cleared first so it does not show alongside the error popup.
        this.setToolTipText(null);
        this.errorToolTip = errorToolTip;
        setError(true);
        repaint();
    }

    /**
     * Gets the error tip text.
     * 
     * @return the error tip text
     */
    public String getErrorToolTip() {
        return errorToolTip;
    }

    /**
     * 
     * Set the error message the focus automatically in a text box.
     * 
     * @param errorToolTips
     *            the tips text
     */
    public void setErrorToolTipWithFocus(String errorToolTips) {
        setErrorToolTip(errorToolTips);
        this.requestFocus();
    }

    /**
     * Complete verify the input and special handling for "unfilled".
     * 
     * @return the validate input error message display
     */
    public String validateInput() {
        String input = this.getText();
        String tip = null;
        for (InputValidator validator : validators) {
            tip = validator.validateInput(input, this.inputValueName);
            if (null != tip) {
                // Only the first failing validator's message is returned, with the shared suffix
                // appended; null means every validator passed.
                tip += ResourceManager.getString("pattern.validate.not.blank.tooltip");
                return tip;
            }
        }
        return null;
    }

    /**
     * Set a prompt message that does not get focus
     * 
     * @param prompt
     *            a prompt message
     */
    public void setPromptTip(String prompt) {
        this.msgPrompt = prompt;
    }

    /**
     * Overrides getInputMethodRequests method, The method directly returns null, embedded details do not throughout
     * 
     * @return null
     */
    @Override
    public InputMethodRequests getInputMethodRequests() {
        // Returning null means no input-method requests object is offered for this field.
        return null;
    }

    /**
     * Set the distance between the Left border of the prompting interface and this component.</br>
     * 
     * @param offset
     *            the arguments: offset distance unit: pixels <b> Notes: </ b> this method must be overloaded method
     *            <code>setPromptTip ()</ code> use, otherwise does not work.
     */
    public void setPromptTipOffset(int offset) {
        // Integer.MAX_VALUE is reserved to mean no offset was set, so it cannot be used as a real
        // offset.
        if (offset >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException("the offset is illegal.");
        }
        this.msgOffset = offset;
    }

    /**
     * Override paint function, to display the prompt message when the field has no focus and is empty
     * 
     * @param graphics
     *            Graphics paint into
     */
    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        // With no prompt, or a prompt made only of whitespace, nothing is drawn beyond the normal
        // field.
        if (null == msgPrompt || msgPrompt.trim().length() == 0) {
            return;
        }
        String text = this.getText();
        // The prompt shows only while the field lacks focus and its text is empty or whitespace.
        if (!this.hasFocus() && (null == text || text.trim().length() == 0)) {
            graphics.setColor(Color.GRAY);
            // Without an explicit offset the prompt starts one pixel right of the field's left edge;
            // otherwise at the offset, which may be negative.
            int xPos = msgOffset == Integer.MAX_VALUE ? 1 : this.msgOffset;
            // The baseline sits 2 pixels below the vertical centre; for a 22-pixel field
            // that is 13.
            int yPos = this.getHeight() / 2 + 2;
            graphics.drawString(msgPrompt, xPos, yPos);
        }
    }

    /**
     * Create a text box, used to input matching Name characters accept specification limit of input length by byte
     * 
     * @param regex
     *            Name characters accept specification
     * @param text
     *            input initialization
     * @param maxContentLength
     *            Acceptable Name specification Byte
     * @param fieldLength
     *            Interface show the input field length
     * @return IsmTextField
     */
    public static IsmTextField getNameTextField(String regex, String text, int maxContentLength, int fieldLength) {
        NameRegexDocument nameRegexDocument = new NameRegexDocument(regex, maxContentLength);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, fieldLength);
        // The text goes through the document's insert rules, so initial text that breaks them is
        // not inserted.
        ismTextField.setText(text);
        return ismTextField;
    }

    /**
     * jtextField Add supports the ability to set spaces.
     * 
     * @param regex
     *            regular expression
     * @param text
     *            text control content
     * @param maxContentLength
     *            the largest allowable content length
     * @param fieldLength
     *            text box length
     * @param isSupportBlank
     *            does support the space
     * @return text box
     */
    public static IsmTextField getNameTextField(String regex, String text, int maxContentLength, int fieldLength,
            boolean isSupportBlank) {
        NameRegexDocument nameRegexDocument = new NameRegexDocument(regex, maxContentLength);
        nameRegexDocument.setSupportBlank(isSupportBlank);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, fieldLength);
        ismTextField.setText(text);
        return ismTextField;
    }

    /**
     * jtextField Add supports the ability to set spaces and first Hyphens
     * 
     * @param regex
     *            regular expression
     * @param text
     *            text control content
     * @param maxContentLength
     *            the largest allowable content length
     * @param fieldLength
     *            text box length
     * @param isInputBlank
     *            does support the space
     * @param isFirstHyphen
     *            is support the initial Hyphens
     * @return text box
     */
    public static IsmTextField getNameTextField(String regex, String text, int maxContentLength, int fieldLength,
            boolean isInputBlank, boolean isFirstHyphen) {
        NameRegexDocument nameRegexDocument = new NameRegexDocument(regex, maxContentLength, isInputBlank,
                isFirstHyphen);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, fieldLength);
        ismTextField.setText(text);
        return ismTextField;
    }

    /**
     * Create a text box, used to input matching Name characters accept specification limit of input length by byte
     * 
     * @param regex
     *            Name characters accept specification
     * @param text
     *            input initialization
     * @param maxContentLength
     *            Acceptable Name specification Byte
     * @param fieldLength
     *            Interface show the input field length
     * @return IsmTextField
     */
    public static IsmTextField getNameLengthTextField(String regex, String text, int maxContentLength, int fieldLength) {
        LengthDocument lengthDocument = new LengthDocument(regex, maxContentLength);
        IsmTextField ismTextField = new IsmTextField(lengthDocument, fieldLength);
        ismTextField.setText(text);
        return ismTextField;
    }

    /**
     * Create a text box to enter a specified length range.
     * 
     * @param regex
     *            character regular expression
     * @param minValue
     *            minimum effective length
     * @param maxValue
     *            maximum valid length
     * @param fieldLength
     *            the length of the input text box
     * @return the text box
     */
    public static IsmTextField getLengthRangeTextField(String regex, int minValue, int maxValue, int fieldLength) {
        LengthDocument lengthDocument = new LengthDocument(regex, maxValue);
        IsmTextField ismTextField = new IsmTextField(lengthDocument, fieldLength);
        String tip = ResourceManager.getString("textfield.prompt.length.range");
        String promptInfo = MessageFormat.format(tip, String.valueOf(minValue), String.valueOf(maxValue));
        // This adds a second popup manager besides the one the constructor made; the length-range
        // prompt goes only into this one.
        PopupInform popManager = new PopupInform(ismTextField);
        popManager.addInform(PopupInform.InformType.MIN_VALID_LENGTH, promptInfo, 0, 2);
        ismTextField.addInputValidator(new LengthRangeInputValidator(minValue, maxValue));
        return ismTextField;
    }

    /**
     * Creates a textbox, it used for entering a name. There are limits on matching specifications character input and
     * length.
     * 
     * @param text
     *            box content.
     * @param maxContentLength
     *            maximum length of the content box.
     * @param fieldLength
     *            box length.
     * 
     * @return return text box.
     */
    public static IsmTextField getNameTextField(String text, int maxContentLength, int fieldLength) {
        return getNameTextField(TextComponentsConstants.getComonTextRegex(), text, maxContentLength, fieldLength);
    }

    /**
     * Creates a textbox, it used for entering a name. There are limits on matching specifications character input and
     * length. this input box initializing a value is empty.
     * 
     * @return return text box.
     */
    public static IsmTextField getNameTextField() {
        // Defaults are a 32-byte limit and 10 columns.
        return getNameTextField("", 32, 10);
    }

    /**
     * Update text box contents is the specified content, input box length and input width.
     * 
     * @param text
     *            box content.
     * 
     * @return return text box.
     */
    public static IsmTextField getNameTextField(String text) {
        return getNameTextField(text, 32, 10);
    }

    /**
     * Create a text box, is used to enter the call center number. The input limit length; and the input effectiveness
     * is limited.
     * 
     * @param limit
     *            can enter the maximum length.
     * @param columns
     *            input length.
     * 
     * @return return text box.
     */
    public static IsmTextField getCallCenterNumberTextField(int limit, int columns) {
        // The document pattern allows a bare "+" while typing; the validator pattern needs at
        // least one digit after it.
        final String regPatten = "^\\+\\d*";
        CallCenterDocument callCenterRegexDocument = new CallCenterDocument(regPatten, limit);
        IsmTextField ismTextField = new IsmTextField(callCenterRegexDocument, "^\\+\\d+", columns);
        ismTextField.addInputValidator(new RegexInputValidator("^\\+\\d+", ResourceManager
                .getString("textfield.tooltip.callcenter"), ResourceManager
                .getString("textfield.validatetip.callcenter")));
        // Sets the selection start to the column count.
        ismTextField.setSelectionStart(ismTextField.getColumns());
        ismTextField.setPromptTip(ResourceManager.getString("ENTER_CENTER_NUMBER_TIP"));
        // A negative offset draws the prompt 10 pixels left of the field's x.
        ismTextField.setPromptTipOffset(-10);
        return ismTextField;
    }

    /**
     * Create a text box, is used to enter a number, parameter is the specified input limit and range.
     * 
     * @param bottom
     *            bottom.
     * @param top
     *            top.
     * @param limit
     *            Limit the input length.
     * @param columns
     *            the length of the input length of the input box.
     * @return return text box.
     */
    public static IsmTextField getNumberTextField(long bottom, long top, int limit, int columns) {
        return getNumberTextField("[0-9]*", bottom, top, limit, columns);
    }

    /**
     * Create a text box, is used to enter a number, parameter is the specified input limit and range.
     * 
     * @param regexp
     *            regular expressions
     * @param bottom
     *            bottom.
     * @param top
     *            top.
     * @param limit
     *            Limit the input length.
     * @param columns
     *            the length of the input length of the input box.
     * @return return text box.
     */
    public static IsmTextField getNumberTextField(String regexp, long bottom, long top, int limit, int columns) {
        return getNumberTextField(regexp, bottom, top, limit, columns, false);
    }

    /**
     * Create a text box, is used to enter a number, parameter is the specified input limit and range.
     * 
     * @param regexp
     *            regular expressions
     * @param bottom
     *            bottom.
     * @param top
     *            top.
     * @param limit
     *            Limit the input length.
     * @param columns
     *            the length of the input length of the input box.
     * @param isStartWith0
     *            the boolean value for judge the text box initial is or not 0
     * @return return text box.
     * 
     */
    public static IsmTextField getNumberTextField(String regexp, long bottom, long top, int limit, int columns,
            boolean isStartWith0) {
        String regex = regexp;

        // Range, length limit and leading-zero handling all belong to the number document; the
        // field adds no validator.
        RegexDocument numberDocument = RegexDocument.createNumberDocument(regex, bottom, top, limit, isStartWith0);
        IsmTextField ismTextField = new IsmTextField(numberDocument, columns);

        ismTextField.setSelectionStart(ismTextField.getColumns());

        return ismTextField;

    }

    /**
     * decorated with name of the text box, for the array name
     * 
     * @return return text box.
     */
    public static IsmTextField getNameTextFieldForArrayProperty() {
        // Name limited to 32 UTF-8 bytes; double quotes are removed as they are typed.
        NameRegexDocument2 nameRegexDocument = new NameRegexDocument2(TextComponentsConstants.getArrayNameRegrex(),
                32);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, 10);
        ismTextField.setText("");
        return ismTextField;
    }

    public static IsmTextField getNameTextFieldForArrayProperty(int lenghtName) {
        NameRegexDocument2 nameRegexDocument = new NameRegexDocument2(TextComponentsConstants.getArrayNameRegrex(),
                32);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, lenghtName);
        ismTextField.setText("");
        return ismTextField;
    }

    /**
     * decorated with name of the text box, for the array address.
     * 
     * @param fieldLength
     *            box length
     * @return return text box.
     */
    public static IsmTextField getArrayAddressTextField(int fieldLength) {
        NameRegexDocument2 nameRegexDocument = new NameRegexDocument2(TextComponentsConstants.getArrayAddressRegrex(),
                32);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, fieldLength);
        ismTextField.setText("");
        return ismTextField;
    }

    /**
     * Create text box, the fixed length of IPv6 addresses.input box guide guide for IPv6
     * 
     * @param fieldLength
     *            box length
     * @return ismTextField box length
     */
    public static IsmTextField getIPV6AddressTextField(int fieldLength) {
        // The 45-byte limit applies to the whole text.
        NameRegexDocument2 nameRegexDocument = new NameRegexDocument2(TextComponentsConstants.getIPv6InputRegrex(),
                45);
        IsmTextField ismTextField = new IsmTextField(nameRegexDocument, fieldLength);
        ismTextField.setText("");
        return ismTextField;
    }

    public static IsmTextField getIPV6AddressTextField() {
        NameRegexDocument2 nameRegexDocument = new NameRegexDocument2(TextComponentsConstants.getIPv6InputRegrex(),
                45);
        IsmTextField ipfield = new IsmTextField(nameRegexDocument, 10);
        ipfield.setText("");
        ipfield.setColumns(10);
        // Fixed at 290 by 20 pixels, no matter what the 10-column setting would give.
        ipfield.setSize(290, 20);
        ipfield.setPreferredSize(new Dimension(290, 20));
        return ipfield;
    }

    /**
     * Create a text box for the regex match input content.It is a common function is for<br>
     * the text box that does not validate the input content
     * 
     * @param regex
     *            which can be defined regular match input
     * @param columns
     *            number of columns of this input field. <br>
     *            which can take any number, but if this value is too small, with follow is to be the effect of the
     *            display bad.
     * @return Return enter a text box.
     */
    public static IsmTextField getRegexTextField(String regex, int columns) {
        RegexDocument regexDoc = new RegexDocument(regex);
        return new IsmTextField(regexDoc, "", columns);
    }

    /**
     * Gets the popup inform manager of this text field.
     * 
     * @return return text box PopupInform.
     */
    public PopupInform getTextFieldPopupInfo() {
        return popManager;
    }

    public static IsmTextField getNoLimitedTextField(int columns) {
        // Plain document, so input has no regex or length limit.
        return new IsmTextField(new PlainDocument(), "", columns);
    }

    @Override
    public IsmToolTip createToolTip() {
        IsmToolTip tip = new IsmToolTip();
        tip.setComponent(this);
        return tip;
    }

}
