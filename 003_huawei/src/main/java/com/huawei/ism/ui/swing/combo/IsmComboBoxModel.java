/*
 * Combo box list model holding an optional placeholder string that is shown as the selection but
 * never stored as one of the elements.
 */
package com.huawei.ism.ui.swing.combo;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class IsmComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = -1333676804257930683L;
    private String defaultDisplayValue = null;

    public IsmComboBoxModel() {
        super();
    }

    public IsmComboBoxModel(Object[] items) {
        super(items);
    }

    public IsmComboBoxModel(Vector<?> objects) {
        super(objects);
    }

    public void setDefaultDisplayValue(String defaultDisplayValue) {
        this.defaultDisplayValue = defaultDisplayValue;
        // The base model accepts a selected value that is not one of its elements, so the
        // placeholder shows without being added to the list.
        setSelectedItem(defaultDisplayValue);
    }

    @Override
    public void addElement(Object anObject) {
        super.addElement(anObject);
        // When the first added element ended up selected, as the base model does when nothing was
        // selected, the placeholder is selected again instead.
        if (getSize() == 1 && anObject != null && super.getSelectedItem() == anObject
                && defaultDisplayValue != null) {
            setSelectedItem(defaultDisplayValue);
        }
    }

    /**
     * 
     * @see javax.swing.DefaultComboBoxModel#removeAllElements()
     */
    @Override
    public void removeAllElements() {
        super.removeAllElements();
        // Emptying the list clears the selection to null, so the placeholder is put back.
        if (defaultDisplayValue != null) {
            setSelectedItem(defaultDisplayValue);
        }
    }

    public String getDefaultDisplayValue() {
        return defaultDisplayValue;
    }

}
