/*
 * Extends Metal with the Ism names, window decoration support, a shadow popup factory, the Ism
 * norm theme and a table that maps UI class ids to Ism delegate class names. The delegates are
 * named as strings, so Swing resolves each name when a component with that id asks for its UI.
 */
package com.huawei.ism.ui.swing.plaf;

import javax.swing.PopupFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Base of the Ism look and feels: the Metal look and feel with the Ism norm theme and the Ism UI
 * delegates, the custom component UI ids among them. Armor and unify put their own delegates
 * over these.
 */
public class IsmLookAndFeel extends MetalLookAndFeel
{
    private static final long serialVersionUID = 1L;

    private static final String PACKAGE_NAME = "com.huawei.ism.ui.swing.plaf.";

    @Override
    public String getName()
    {
        return "Ism";
    }

    @Override
    public String getID()
    {
        return "Ism";
    }

    @Override
    public String getDescription()
    {
        return "The ISM Look and Feel";
    }

    @Override
    public boolean isNativeLookAndFeel()
    {
        return false;
    }

    @Override
    public boolean isSupportedLookAndFeel()
    {
        return true;
    }

    @Override
    public boolean getSupportsWindowDecorations()
    {
        // Lets frames and dialogs set to look-and-feel decorations be drawn by the root pane
        // delegate mapped below.
        return true;
    }

    @Override
    public void initialize()
    {
        // setSharedInstance is static, so this factory serves every popup in the application from
        // here on.
        super.initialize();
        // Popups draw the shadow the themes switch on with "Popup.enableShadow".
        PopupFactory.setSharedInstance(IsmPlafUtils.getShadowPopupFactory());
    }

    @Override
    protected void initClassDefaults(UIDefaults table)
    {
        super.initClassDefaults(table);
        // Pairs of UI class id and simple class name; the last few ids are custom ones that only
        // components returning them from getUIClassID use.
        String[] uis = {
            "ButtonUI", "IsmButtonUI",
            "CheckBoxUI", "IsmCheckBoxUI",
            "CheckBoxMenuItemUI", "IsmCheckBoxMenuItemUI",
            "ComboBoxUI", "IsmComboBoxUI",
            "FileChooserUI", "IsmFileChooserUI",
            "FormattedTextFieldUI", "IsmFormattedTextFieldUI",
            "MenuItemUI", "IsmMenuItemUI",
            "MenuUI", "IsmMenuUI",
            "PopupMenuUI", "IsmPopupMenuUI",
            "ProgressBarUI", "IsmProgressBarUI",
            "RadioButtonUI", "IsmRadioButtonUI",
            "RadioButtonMenuItemUI", "IsmRadioButtonMenuItemUI",
            "RootPaneUI", "IsmRootPaneUI",
            "ScrollBarUI", "IsmScrollBarUI",
            "SeparatorUI", "IsmSeparatorUI",
            "SliderUI", "IsmSliderUI",
            "SpinnerUI", "IsmSpinnerUI",
            "SplitPaneUI", "IsmSplitPaneUI",
            "TabbedPaneUI", "IsmTabbedPaneUI",
            "TableHeaderUI", "IsmTableHeaderUI",
            "TableUI", "IsmTableUI",
            "TextFieldUI", "IsmTextFieldUI",
            "ToggleButtonUI", "IsmToggleButtonUI",
            "ToolBarUI", "IsmToolBarUI",
            "ToolBarSeparatorUI", "IsmToolBarSeparatorUI",
            "ToolTipUI", "IsmToolTipUI",
            "NewSplitPaneUI", "NewIsmSplitPaneUI",
            "RolloverButtonUI", "IsmRolloverButtonUI",
            "IsmToolBarButtonUI", "IsmToolBarButtonUI",
            "IsmComboBoxButtonUI", "IsmComboBoxButtonUI",
            "GradientPanelUI", "IsmGradientPanelUI",
            "AboutPopupUI", "AboutPopupUI"
        };
        for (int i = 0; i < uis.length; i += 2)
        {
            // Prefixes the package, e.g. ButtonUI maps to
            // com.huawei.ism.ui.swing.plaf.IsmButtonUI; the loop reads two entries per step, so
            // the array must keep an even length.
            table.put(uis[i], PACKAGE_NAME + uis[i + 1]);
        }
        // This delegate lives in another package, so it is put with its full name outside the
        // loop.
        table.put("ImagePanelUI", "com.huawei.ism.tool.base.ui.surface.IsmImagePanelUI");
    }

    @Override
    protected void createDefaultTheme()
    {
        super.createDefaultTheme();
        // Sets a new norm theme after the Metal call, replacing any theme that was current before.
        MetalLookAndFeel.setCurrentTheme(new IsmNormTheme());
    }
}
