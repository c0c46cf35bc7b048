/*
 * Forwards the full current text of a document to a consumer on every insert, removal or attribute
 * change.
 */
package com.huawei.ism.ui.swing.listener;

import java.util.function.Consumer;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Hands the whole text of a field's document to a consumer after every change.
 */
public class FieldDocumentListener implements DocumentListener
{
    private final Consumer<String> textConsumer;

    public FieldDocumentListener(Consumer<String> textConsumer)
    {
        this.textConsumer = textConsumer;
    }

    @Override
    public void insertUpdate(DocumentEvent e)
    {
        changed(e.getDocument());
    }

    @Override
    public void removeUpdate(DocumentEvent e)
    {
        changed(e.getDocument());
    }

    @Override
    public void changedUpdate(DocumentEvent e)
    {
        changed(e.getDocument());
    }

    private void changed(Document document)
    {
        try
        {
            // Reads from 0 for the current length, so the consumer sees the whole text, never just
            // the changed part.
            textConsumer.accept(document.getText(0, document.getLength()));
        }
        catch (BadLocationException e)
        {
            // This range lies within the document, so the checked exception is rethrown unchecked
            // instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
