/*
 * Defines a look and feel on top of a shared base class. Swing calls initialize when it is
 * installed, which tunes tooltip timing, and the UIDefaults table is then filled by the
 * class-defaults and component-defaults hooks. In each hook the superclass writes first and the
 * entries here override it. Class defaults map UI class IDs to delegate class names from this
 * package and a sibling armor package. Component defaults install borders, margins and a list
 * renderer factory, and the theme hook sets the Metal theme.
 */
package com.huawei.ism.ui.swing.plaf.unify;

import com.huawei.ism.ui.swing.plaf.IsmLookAndFeel;
import com.huawei.ism.ui.swing.plaf.armor.ArmorListCellRender;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class UnifyLookAndFeel extends IsmLookAndFeel
{

    /**
     * Fifteen seconds, in milliseconds, before a shown tooltip is hidden.
     */
    private static final int TOOLTIP_DISMISS_DELAY = 15000;

    private static final long serialVersionUID = -6870970036497865061L;

    /**
     * Active value whose createValue runs on every lookup of its key, so each list that asks for
     * List.cellRenderer receives its own ArmorListCellRender rather than one shared renderer.
     */
    private static final class MyCustListCellRenderVal
            implements UIDefaults.ActiveValue
    {
        @Override
        public Object createValue(UIDefaults table)
        {
            return new ArmorListCellRender();
        }
    }

    /**
     * Kept transient because the active value class does not implement Serializable.
     */
    private transient Object listCellRendererActiveValue = new MyCustListCellRenderVal();

    @Override
    public void initialize()
    {
        super.initialize();

        // ToolTipManager is a single shared instance, so these delays apply to every tooltip in
        // the application once this look and feel is initialised: tips appear immediately and stay
        // up to fifteen seconds.
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(
                TOOLTIP_DISMISS_DELAY);
    }

    @Override
    public String getName()
    {
        return "Ism Unify";
    }

    @Override
    public String getID()
    {
        return "Ism Unify";
    }

    @Override
    public String getDescription()
    {
        return "The ISM unify Look and Feel";
    }

    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        // The superclass fills the table first so the puts below replace its entries for the same
        // keys; reversing the order would let the base delegates win.
        super.initClassDefaults(table);

        // Values are class names, not classes; UIManager loads each delegate by name and calls its
        // static createUI when a component with that UI class ID is built, so a misspelled name
        // only shows up at that point.
        table.put("TableHeaderUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTableHeaderUI");
        table.put("ScrollBarUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyScrollBarUI");
        table.put("SplitPaneUI", "com.huawei.ism.ui.swing.plaf.unify.UnifySplitPaneUI");
        // Keys such as NewSplitPaneUI, IsmComboBoxButtonUI and IsmToolBarButtonUI are not standard
        // Swing IDs and are only consulted by components whose getUIClassID returns them.
        table.put("NewSplitPaneUI", "com.huawei.ism.ui.swing.plaf.NewIsmSplitPaneUI");
        table.put("ButtonUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyButtonUI");
        table.put("TabbedPaneUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTabbedPaneUI");
        table.put("IsmComboBoxButtonUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyComboBoxButtonUI");
        table.put("TextFieldUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTextFieldUI");
        table.put("PasswordFieldUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyPasswordTextFieldUI");
        table.put("FormattedTextFieldUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyFormattedTextFieldUI");
        table.put("TextAreaUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTextAreaUI");
        table.put("ComboBoxUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyComboBoxUI");
        table.put("PopupMenuUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyPopupMenuUI");
        table.put("PopupMenuSeparatorUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyPopupMenuSeparatorUI");
        table.put("SpinnerUI", "com.huawei.ism.ui.swing.plaf.unify.UnifySpinnerUI");
        table.put("ToolTipUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTooltipUI");
        table.put("TreeUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyTreeUI");
        table.put("FileChooserUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyFileChooserUI");
        table.put("IsmToolBarButtonUI", "com.huawei.ism.ui.swing.plaf.unify.UnifyToolBarButtonUI");
        // From here on the delegates are taken from the armor package instead of this one.
        table.put("RadioButtonMenuItemUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorRadioButtonMenuItemUI");
        table.put("CheckBoxMenuItemUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorCheckBoxMenuItemUI");
        table.put("ToolBarUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorToolBarUI");
        table.put("MenuBarUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorMenuBarUI");
        table.put("RolloverButtonUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorRolloverButtonUI");
        table.put("ToggleButtonUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorToggleButtonUI");
        table.put("ListUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorListUI");
        table.put("MenuUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorMenuUI");
        table.put("MenuItemUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorMenuItemUI");
        table.put("RootPaneUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorRootPaneUI");
        table.put("SliderUI", "com.huawei.ism.ui.swing.plaf.armor.ArmorSliderUI");
        table.put("AboutPopupUI", "com.huawei.ism.ui.swing.plaf.AboutPopupUI");
    }

    @Override
    protected void initComponentDefaults(UIDefaults table)
    {
        super.initComponentDefaults(table);

        table.put("TableHeader.cellBorder", UnifyBorders.getTableHeaderBorder());
        // Putting null into UIDefaults removes the key, dropping any divider border the superclass
        // set.
        table.put("SplitPaneDivider.border", null);
        table.put("Button.border", UnifyBorders.getButtonBorder(true));
        table.put("Table.scrollPaneBorder", UnifyBorders.getScrollPaneBorder());
        table.put("ScrollPane.border", UnifyBorders.getScrollPaneBorder());
        table.put("ComboBoxButton.border", UnifyBorders.getComboBoxButtonBorder());
        table.put("ComboBox.border", UnifyBorders.getComboBoxBorder());
        table.put("TextField.border", UnifyBorders.getTextComponentBorder());
        table.put("PasswordField.border", UnifyBorders.getTextComponentBorder());
        table.put("FormattedTextField.border", UnifyBorders.getTextComponentBorder());
        table.put("TextArea.border", UnifyBorders.getTextAreaBorder());
        table.put("PopupMenu.border", UnifyBorders.getPopupMenuBorder());
        table.put("RolloverButton.border", UnifyBorders.getRolloverButtonBorder(true));
        // Spinners reuse the combo box outline, while their arrow buttons get the other variant of
        // the button border.
        table.put("Spinner.border", UnifyBorders.getComboBoxBorder());
        table.put("Spinner.arrowButtonBorder", UnifyBorders.getButtonBorder(false));
        table.put("ToggleButton.border", UnifyBorders.getButtonBorder(true));
        // A boolean flag rather than a border; it is autoboxed to Boolean.FALSE.
        table.put("Spinner.editorBorderPainted", false);
        table.put("ToolTip.border", UnifyBorders.getToolTipBorder());
        // Zero insets let the menu item painters fill the whole item, since they subtract the
        // margin from the bounds before filling.
        table.put("MenuItem.margin", new InsetsUIResource(0, 0, 0, 0));
        table.put("RadioButtonMenuItem.margin", new InsetsUIResource(0, 0, 0, 0));
        table.put("CheckBoxMenuItem.margin", new InsetsUIResource(0, 0, 0, 0));
        table.put("ToolBar.border", UnifyBorders.getToolBarBorder());
        // One border instance is shared by the frame and three dialog decorations, so all four
        // look the same.
        Border frameBorder = UnifyBorders.getDialogBorder();
        table.put("RootPane.frameBorder", frameBorder);
        table.put("RootPane.plainDialogBorder", frameBorder);
        table.put("RootPane.colorChooserDialogBorder", frameBorder);
        table.put("RootPane.fileChooserDialogBorder", frameBorder);
        // Stores the active value itself; the renderer is created per lookup, not here.
        table.put("List.cellRenderer", listCellRendererActiveValue);
    }

    @Override
    protected void createDefaultTheme()
    {
        // The superclass runs first, and the static setCurrentTheme call afterwards replaces
        // whatever theme it chose; the theme is global to the Metal look and feel family.
        super.createDefaultTheme();
        MetalLookAndFeel.setCurrentTheme(new UnifyTheme());
    }

    private void writeObject(ObjectOutputStream stream)
            throws IOException
    {
        // Uses only default field serialization; the transient renderer factory is not written to
        // the stream.
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
    }
}
