/*
 * Single-line text field over a RegexDocument that paints a grey hint while it is empty and
 * unfocused, and checks its text against validators added in order. The constructors cap the
 * maximum size at 800 by 22 and apply a keyboard patch. validateInput stops at the first validator
 * that reports an error and adds a shared tooltip suffix. getNameTextField builds one over a
 * NameRegexDocument, which the constructor accepts as a RegexDocument subtype.
 */
package com.huawei.ism.ui.swing.text;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.swing.text.validator.InputValidator;
import com.huawei.ism.util.SwingUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class HintTextField extends JTextField {

    private static final int DEFAULT_OFFSET = 1;

    private static final int MARGIN_TOP = 4;

    private static final int UCD_CONSTRANTS_HIGHT = 22;

    private static final int MAX_WIDTH = 800;

    private transient List<InputValidator> validators = new ArrayList<InputValidator>();

    private int offSet;

    private String hintText;
    
    private String inputValueName = null;

    public HintTextField(final RegexDocument regexDoc, final String text,
            final int columns) {
        super(regexDoc, text, columns);
        setMaximumSize(new Dimension(MAX_WIDTH, UCD_CONSTRANTS_HIGHT));
        SwingUtil.applyKeyBoardLockPatch(this);
    }

    public HintTextField(final RegexDocument regexDoc, final int columns) {

        this(regexDoc, "", columns);
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        // The hint is drawn after the normal paint, so it sits on top of the empty field; no hint
        // text means nothing extra is drawn.
        if (StringUtils.isNULLStr(hintText)) {
            return;
        }
        String text = this.getText();

        if (!this.hasFocus() && StringUtils.isNULLStr(text)) {
            graphics.setColor(Color.GRAY);
            // Integer.MAX_VALUE falls back to x = 1; the field's default of 0 draws the hint at
            // the very left edge.
            int xPos =
                    offSet == Integer.MAX_VALUE ? DEFAULT_OFFSET : offSet;
            // This is the text baseline: half the height plus 4, e.g. height 22 gives y = 15.
            int yPos = getHeight() / 2 + MARGIN_TOP;
            graphics.drawString(hintText, xPos, yPos);
        }

    }

    public void addInputValidator(final InputValidator validator) {
        validators.add(validator);
    }

    public String validateInput() {
        String input = getText();
        for (InputValidator validator : validators) {
            // The field name is passed as set by setInputValueName and is null if it was never
            // set.
            String errorMsg = validator.validateInput(input,inputValueName);
            if (!StringUtils.isNULLStr(errorMsg)) {
                errorMsg = errorMsg + ResourceManager.getString("pattern.validate.not.blank.tooltip");
                return errorMsg;
            }
        }
        // An empty string means every validator passed, and also results when no validator was
        // added.
        return "";
    }

    public static HintTextField getNameTextField(final String regex,
            final String text, final int maxContentLength,
            final int fieldLength) {
        NameRegexDocument nameRegexDocument = new NameRegexDocument(regex,
                maxContentLength);
        HintTextField hintTextField = new HintTextField(nameRegexDocument,
                fieldLength);
        // The text is set after construction, so it goes through the document's insertString just
        // like typed input.
        hintTextField.setText(text);
        return hintTextField;
    }

    /**
     * @param offSet
     *            The offSet to set.
     */
    public void setOffSet(final int offSet) {
        this.offSet = offSet;
    }

    /**
     * @return Returns the offSet.
     */
    public int getOffSet() {
        return offSet;
    }

    /**
     * @param hintText
     *            The hintText to set.
     */
    public void setHintText(final String hintText) {
        this.hintText = hintText;
    }

    /**
     * @return Returns the hintText.
     */
    public String getHintText() {
        return hintText;
    }

    /**
     * @param inputValueName
     *            The inputValueName to set.
     */
    public void setInputValueName(String inputValueName) {
        this.inputValueName = inputValueName;
    }

    /**
     * @return Returns the inputValueName.
     */
    public String getInputValueName() {
        return inputValueName;
    }
    
}
