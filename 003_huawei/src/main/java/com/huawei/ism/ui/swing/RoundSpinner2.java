/*
 * Integer spinner whose up and down steps wrap from maximum to minimum and back, and whose editor
 * rejects typed text that does not fully match a regular expression. The two-argument constructor
 * compiles the pattern and calls init, which installs a NumberEditor backed by a checking
 * document. The one-argument constructor sets no pattern and keeps the default editor.
 */
package com.huawei.ism.ui.swing;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>
 * Module: com.huawei.ism.ui.swing
 * <p>
 * Description: A number spinner that wraps around at its bounds and validates typed text against a pattern.
 * <p>
 * 
 */
@SuppressWarnings("serial")
public final class RoundSpinner2 extends JSpinner
{
    private static final Logger LOGGER = LoggerFactory.getLogger(RoundSpinner2.class);
    private final SpinnerNumberModel model;
    private Pattern pattern;
    private NumberEditor editor;

    public RoundSpinner2(SpinnerNumberModel model){
        super(model);
        this.model = model;
    }
    
    public RoundSpinner2(SpinnerNumberModel model, String reg)
    {
        super(model);
        pattern = Pattern.compile(reg);

        this.model = model;

        init();
    }

    private void init()
    {
        setModel(model);
        editor = new JSpinner.NumberEditor(this, "0");
        final JFormattedTextField textField = editor.getTextField();
        textField.setDocument(new PlainDocument()
        {

            private static final long serialVersionUID = -594940272272401437L;

            @Override
            protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr)
            {

                // insertUpdate runs after the new characters are already in the document, so the
                // whole text, including the insertion, is matched.
                String text = "";
                try
                {
                    text = getText(0, getLength());
                }
                catch (BadLocationException e)
                {
                    LOGGER.error("bad location exception:", e);
                    return;
                }

                Matcher matcher = pattern.matcher(text);
                // A mismatch removes the inserted range and then replaces the text with the model
                // maximum; with pattern [0-9]{0,2} and maximum 59, typing a letter after 5 leaves
                // 59.
                if (!matcher.matches())
                {
                    try
                    {
                        // rollback edit
                        remove(chng.getOffset(), chng.getLength());
                        // 默认设置为最大值
                        textField.setText(model.getMaximum().toString());
                    }
                    catch (BadLocationException e)
                    {
                        LOGGER.error("bad location exception:", e);
                    }
                }
                else
                {
                    // Matching text goes through the normal update handling.
                    super.insertUpdate(chng, attr);
                }

            }
        });
        setEditor(editor);
    }

    @Override
    public Object getNextValue()
    {
        try
        {
            // Values are compared as ints parsed from their strings, so with minimum 0, maximum 59
            // and value 59, the next value is 0; a value that does not parse, such as a decimal,
            // is logged and the model's ordinary step is used.
            if (Integer.parseInt(getValue().toString()) >= Integer.parseInt(model.getMaximum().toString()))
            {
                return model.getMinimum();
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("getNextValue error", e);
        }
        return super.getNextValue();
    }

    @Override
    public Object getPreviousValue()
    {
        try
        {
            // Mirrors getNextValue: at or below the minimum, the previous value wraps to the
            // maximum.
            if (Integer.parseInt(getValue().toString()) <= Integer.parseInt(model.getMinimum().toString()))
            {
                return model.getMaximum();
            }
        }
        catch (NumberFormatException e)
        {
            LOGGER.error("getPreviousValue error", e);
        }
        return super.getPreviousValue();
    }
}
