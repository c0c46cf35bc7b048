/*
 * Defines the Armor look and feel on top of IsmLookAndFeel by overriding three steps of the
 * defaults setup. initClassDefaults maps UI class IDs to delegate class names, so UIDefaults
 * builds the Armor delegates by reflection through their static createUI. initComponentDefaults
 * replaces margins, borders and the list cell renderer, and createDefaultTheme installs ArmorTheme
 * as the current Metal theme. Each override calls the superclass first, so these entries replace
 * any put under the same keys.
 */
package com.huawei.ism.ui.swing.plaf.armor;

import com.huawei.ism.ui.swing.plaf.IsmBorders;
import com.huawei.ism.ui.swing.plaf.IsmLookAndFeel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <p>
 * Title:ArmorLookAndFeel
 * </p>
 */
public class ArmorLookAndFeel extends IsmLookAndFeel
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -6870970036497865061L;

    /**
     * As an ActiveValue, UIDefaults calls createValue on every lookup, so each list gets its own
     * ArmorListCellRender instead of one shared renderer.
     */
    private transient Object listCellRendererActiveValue = new AListCellRender();

    @Override
    public String getName()
    {
        return "Ism Armor";
    }

    @Override
    public String getID()
    {
        return "Ism Armor";
    }

    @Override
    public String getDescription()
    {
        return "The ISM Armor Look and Feel";
    }

    /**
     * AListCellRender
     * 
     */
    private static final class AListCellRender implements UIDefaults.ActiveValue
    {

        @Override
        public Object createValue(UIDefaults table)
        {
            return new ArmorListCellRender();
        }

    }

    /**
     * initClassDefaults
     * 
     * @param table
     *        UIDefaults
     * @see com.huawei.ism.ui.swing.plaf.IsmLookAndFeel#initClassDefaults(javax.swing.UIDefaults)
     */
    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);

        // Class defaults are fully qualified names, so each entry must match a delegate's package
        // and class name; a wrong name fails only when a component of that type gets its UI.
        final String ismPackageName = "com.huawei.ism.ui.swing.plaf.armor.";

        table.put("TreeUI", ismPackageName + "ArmorTreeUI");
        table.put("TabbedPaneUI", ismPackageName + "ArmorTabbedPaneUI");
        table.put("ToolBarUI", ismPackageName + "ArmorToolBarUI");
        table.put("ButtonUI", ismPackageName + "ArmorButtonUI");
        table.put("MenuBarUI", ismPackageName + "ArmorMenuBarUI");
        table.put("TableHeaderUI", ismPackageName + "ArmorTableHeaderUI");
        table.put("ScrollBarUI", ismPackageName + "ArmorScrollBarUI");
        table.put("RolloverButtonUI", ismPackageName + "ArmorRolloverButtonUI");
        table.put("IsmToolBarButtonUI", ismPackageName + "ArmorToolBarButtonUI");
        table.put("ToggleButtonUI", ismPackageName + "ArmorToggleButtonUI");
        table.put("PasswordFieldUI", ismPackageName + "ArmorPasswordTextFieldUI");
        table.put("IsmComboBoxButtonUI", ismPackageName + "ArmorComboBoxButtonUI");
        table.put("ComboBoxUI", ismPackageName + "ArmorComboBoxUI");
        table.put("ListUI", ismPackageName + "ArmorListUI");
        table.put("MenuUI", ismPackageName + "ArmorMenuUI");
        table.put("PopupMenuSeparatorUI", ismPackageName + "ArmorPopupMenuSeparatorUI");
        table.put("MenuItemUI", ismPackageName + "ArmorMenuItemUI");
        table.put("RootPaneUI", ismPackageName + "ArmorRootPaneUI");
        table.put("RadioButtonMenuItemUI", ismPackageName + "ArmorRadioButtonMenuItemUI");
        table.put("CheckBoxMenuItemUI", ismPackageName + "ArmorCheckBoxMenuItemUI");
        table.put("SliderUI", ismPackageName + "ArmorSliderUI");
        // The one delegate mapped outside this package.
        table.put("AboutPopupUI", "com.huawei.ism.ui.swing.plaf.AboutPopupUI");
    }

    /**
     * initComponentDefaults
     * 
     * @param table
     *        UIDefaults
     * @see javax.swing.plaf.metal.MetalLookAndFeel#initComponentDefaults(javax.swing.UIDefaults)
     */
    @Override
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);
        table.put("MenuItem.margin", new InsetsUIResource(0, 0, 0, 0));
        table.put("RadioButtonMenuItem.margin",
                new InsetsUIResource(0, 0, 0, 0));
        table.put("CheckBoxMenuItem.margin", new InsetsUIResource(0, 0, 0, 0));
        table.put("TableHeader.cellBorder", ArmorBorders.getTableHeaderBorder());
        table.put("Button.border", ArmorBorders.getArmorButtonBorder(true));
        table.put("ToggleButton.border", ArmorBorders.getArmorButtonBorder(true));
        table.put("ToggleButton.border", ArmorBorders.getArmorButtonBorder(true));
        table.put("RolloverButton.border",
                ArmorBorders.getArmorRolloverButtonBorder(true));
        table.put("TextField.border", ArmorBorders.getArmorTextFieldBorder());
        table.put("PasswordField.border",
                ArmorBorders.getArmorTextFieldBorder());
        table.put("FormattedTextField.border",
                ArmorBorders.getArmorTextFieldBorder());
        // Spinner arrow buttons use the same border variant as the combo box arrow button,
        // getArmorButtonBorder(false).
        table.put("Spinner.arrowButtonBorder",
                ArmorBorders.getArmorButtonBorder(false));
        table.put("ToolBar.border", ArmorBorders.getToolBarBorder());
        table.put("Table.scrollPaneBorder",
                IsmBorders.getScrollPaneBorder());
        // One border object serves the frame and all three dialog border keys, so they look the
        // same.
        final Border frameBorder = ArmorBorders.getDialogBorder(true);
        table.put("RootPane.frameBorder", frameBorder);
        table.put("RootPane.plainDialogBorder", frameBorder);
        table.put("RootPane.colorChooserDialogBorder", frameBorder);
        table.put("RootPane.fileChooserDialogBorder", frameBorder);

        // The ActiveValue itself is stored, not a renderer.
        table.put("List.cellRenderer", listCellRendererActiveValue);
    }

    /**
     * createDefaultTheme
     * 
     * @see javax.swing.plaf.metal.MetalLookAndFeel#createDefaultTheme()
     */
    @Override
    protected void createDefaultTheme()
    {
        // Set after the superclass call so ArmorTheme replaces whichever theme that call
        // installed.
        super.createDefaultTheme();
        MetalLookAndFeel.setCurrentTheme(new ArmorTheme());
    }

    /**
     * writeObject
     * 
     * @param out
     *        ObjectOutputStream
     * @throws IOException
     *         IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Default serialization, which skips the transient renderer factory.
        out.defaultWriteObject();
    }

    /**
     * readObject
     * 
     * @param in
     *        ObjectInputStream
     * @throws IOException
     *         IOException
     * @throws ClassNotFoundException
     *         ClassNotFoundException
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        // defaultReadObject restores only non-transient fields.
        in.defaultReadObject();
    }
}
