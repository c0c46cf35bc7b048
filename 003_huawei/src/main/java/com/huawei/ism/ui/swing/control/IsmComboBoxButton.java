package com.huawei.ism.ui.swing.control;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.CellRendererPane;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Arrow button of the ISM combo box. Its button model stays armed while pressed.
 */
public class IsmComboBoxButton extends JButton {

    public static final String UI_CLASSID = "IsmComboBoxButtonUI";

    private static final long serialVersionUID = 1L;

    private JComboBox comboBox;

    private transient Icon comboIcon;

    private static final class MyDefaultBtnModel extends DefaultButtonModel {

        private static final long serialVersionUID = 1L;

        @Override
        public void setArmed(boolean armed) {
            // While the button is pressed it stays armed, so it keeps its pressed look even after
            // the mouse is dragged off it.
            super.setArmed(isPressed() ? true : armed);
        }

    }

    private boolean iconOnly = false;

    public IsmComboBoxButton() {
        super("");

        // change btn Model
        DefaultButtonModel model = new MyDefaultBtnModel();

        setModel(model);
    }

    /**
     * 
     * @param cb
     * @param icon
     */
    public IsmComboBoxButton(final JComboBox cb, final Icon icon) {
        // The ISM button model must be installed before the icon and enabled state are set.
        this();
        comboBox = cb;
        comboIcon = icon;
        // The enabled state is copied only once, when the button is built; it does not follow
        // later changes to the combo box.
        setEnabled(comboBox.isEnabled());
        setIcon(comboIcon);
    }

    /**
     * 
     * @param cb
     * @param icon
     * @param isIconOnly
     * @param pane
     * @param list
     */
    public IsmComboBoxButton(final JComboBox cb, final Icon icon, final boolean isIconOnly,
            final CellRendererPane pane, final JList list) {
        this(cb, icon);
        this.iconOnly = isIconOnly;
    }

    /**
     * 
     * @return JComboBox
     * @category getter
     */
    public final JComboBox getComboBox() {
        return comboBox;
    }

    /**
     * 
     * @param cb JComboBox
     * @category setter
     */
    public final void setComboBox(final JComboBox cb) {
        this.comboBox = cb;
    }

    /**
     * 
     * @return Icon
     * @category getter
     */
    public final Icon getComboIcon() {
        return comboIcon;
    }

    /**
     * 
     * @param icon Icon
     * @category setter
     */
    public final void setComboIcon(final Icon icon) {
        this.comboIcon = icon;
    }

    /**
     * 
     * @return boolean
     * @category getter
     */
    public final boolean isIconOnly() {
        return iconOnly;
    }

    /**
     * 
     * @param isIconOnly boolean
     * @category setter
     */
    public final void setIconOnly(final boolean isIconOnly) {
        this.iconOnly = isIconOnly;
    }

    /**
     * 
     * @return boolean
     * @category focus
     */
    @Override
    public boolean isFocusable() {
        // The arrow never takes focus, so keyboard focus stays on the combo box.
        return false;
    }

    /**
     * getUIClassID
     * 
     * @return String get UI class id
     */
    @Override
    public String getUIClassID() {
        // The look and feel has to register a UI under this key, or the button cannot be created.
        return UI_CLASSID;
    }

    /**
     * 
     * @param ois ObjectInputStream
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(final ObjectInputStream ois) throws IOException,
            ClassNotFoundException {
        // Reading does not consume the icon that writeObject may add after the default fields, so
        // comboIcon stays null after deserialization.
        ois.defaultReadObject();
    }

    /**
     * 
     * @param oos ObjectOutputStream
     * @throws IOException
     */
    private void writeObject(final ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // comboIcon is transient, so it is written only when it is Serializable.
        if (comboIcon instanceof Serializable) {
            oos.writeObject(comboIcon);
        }
    }

}
