/*
 * Combo box whose model can hold a placeholder text, the default display value, shown while no
 * real item is chosen. The display-value accessors and the event override cast the model to
 * IsmComboBoxModel, so they rely on the model being of that type. Selection changes fire item
 * events as JComboBox does, except that selecting the placeholder sends no SELECTED event.
 */
package com.huawei.ism.ui.swing.combo;

import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JComboBox;

public class IsmComboBox extends JComboBox {

    private static final long serialVersionUID = 4148852565756192104L;

    /**
     * A null model leaves in place the model that the JComboBox constructor installed.
     */
    public IsmComboBox(IsmComboBoxModel aModel) {
        if (aModel != null) {
            setModel(aModel);
        }
    }

    public IsmComboBox(Object items[]) {
        setModel(new IsmComboBoxModel(items));
    }

    /**
     * IsmComboBox
     * 
     * @param items
     */
    public IsmComboBox(Vector<?> items) {
        setModel(new IsmComboBoxModel(items));
    }

    public IsmComboBox() {
        setModel(new IsmComboBoxModel());
    }

    public void setDefaultDisplayValue(String defaultDiaplayvalue) {
        ((IsmComboBoxModel) getModel()).setDefaultDisplayValue(defaultDiaplayvalue);
    }

    public String getDefaultDisplayValue() {
        return ((IsmComboBoxModel) getModel()).getDefaultDisplayValue();
    }

    @Override
    protected void selectedItemChanged() {

        if (selectedItemReminder != null) {
            fireItemStateChanged(new ItemEvent(this,
                    ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder,
                    ItemEvent.DESELECTED));

        }

        // Remember the new selection so the next change can report it as DESELECTED; with
        // placeholder "Select..." after "A", a reset fires DESELECTED for "A" and no SELECTED.
        selectedItemReminder = dataModel.getSelectedItem();

        // no SELECTED event for the default display value placeholder
        if (selectedItemReminder != null
                && !selectedItemReminder.toString().equals(
                        ((IsmComboBoxModel) dataModel).getDefaultDisplayValue())) {
            fireItemStateChanged(new ItemEvent(this,
                    ItemEvent.ITEM_STATE_CHANGED, selectedItemReminder,
                    ItemEvent.SELECTED));
        }

    }
}
