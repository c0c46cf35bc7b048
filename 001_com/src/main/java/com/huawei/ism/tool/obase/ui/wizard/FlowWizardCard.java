/*
 * Abstract flow step that shows its UI in a dialog. start stores the UI as the parent dialog and
 * runs the subclass init. It then shows the subclass layout and applies an initial state, falling
 * back to the default for the step position. Subclasses register validations on one shared
 * UiValidator and call validateInput to check them. getParent, changeUIState, confirmExit and
 * validateInput() all use parent, which only start sets.
 */
package com.huawei.ism.tool.obase.ui.wizard;

import com.huawei.ism.tool.obase.config.validate.AbstractValidator;
import com.huawei.ism.tool.obase.flow.Step;
import com.huawei.ism.tool.obase.flow.StepPos;
import com.huawei.ism.tool.obase.flow.ui.IFlowUI;
import com.huawei.ism.tool.obase.ui.dialogs.IValidateMsgDisplayer;
import com.huawei.ism.tool.obase.ui.dialogs.IValidatorNameUser;
import com.huawei.ism.tool.obase.ui.dialogs.UiValidator;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.WarningDialog;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;

public abstract class FlowWizardCard extends Step implements IValidatorNameUser {
    /**
     * Gathers every validation a card registers, so one validateInput call checks them all.
     */
    private UiValidator uiValidator = new UiValidator();

    private JDialog parent = null;

    public void doNoting() {
        // do nothing
    }

    public boolean start(IFlowUI ui, StepPos pos) {
        // Assumes the flow UI is also a JDialog; otherwise the cast throws ClassCastException.
        parent = (JDialog) ui;

        // init card
        if (!init()) {
            // If init fails, no step is shown and false stops the flow.
            return false;
        }

        FlowWizardState uiState = this.getInitUIState();
        // A card that returns null from getInitUIState gets FlowWizardState.getDefaultState for
        // its position.
        if (null == uiState) {
            uiState = FlowWizardState.getDefaultState(pos);
        }

        // init ui
        ui.showStep(super.getStageIndex(), this.getLayout());
        // The step layout is shown first, then the state is applied to it.
        ui.initUIState(uiState);
        return true;
    }

    protected abstract FlowWizardCardLayout getLayout();

    /**
     * Init BUT this method doesn't create ui. Creating ui is in
     * {@link #getLayout()}.
     * 
     * @pre.post <pre>
     * <ul>
     * <li>parent!=null</li>
     * <li>Post the return:<br>
     * return == true; parent!=null; <br>
     * return == false; parent!=null;</li>
     * </ul>
     * </pre>
     * 
     * @return true process ok. Else break use process.
     */
    protected abstract boolean init();

    /**
     * Returning null makes start use the position's default state; override to supply a
     * card-specific one.
     */
    protected FlowWizardState getInitUIState() {
        return null;
    }
    
    protected void changeUIState(FlowWizardState uiState) {
        ((IFlowUI)parent).changeUIState(uiState);
    }

    protected JDialog getParent() {
        return parent;
    }

    protected boolean confirmExit(String msg) {
        final WarningDialog warnDialog = DialogUtils.showYesNoDialog(parent, msg);

        // Any answer other than 0 counts as no: the dialog is set to ignore the close and false is
        // returned. Answer 0 returns true and leaves the close operation unchanged.
        if (0 != warnDialog.getValue()) {
            parent.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            return false;
        }

        return true;
    }

    /**
     * These four overloads pass a component, its label and validators, given by name or instance,
     * to the shared uiValidator.
     */
    protected void addValidation(JComponent component, JLabel lable, String validatorName, Object ... params) {
        uiValidator.addValidation(component, lable, validatorName, params);
    }

    protected void addValidations(JComponent component, JLabel lable, String ... validatorNames) {
        uiValidator.addValidations(component, lable, validatorNames);
    }
    
    protected void addValidation(JComponent component, JLabel lable, AbstractValidator validator, Object ... params) {
        uiValidator.addValidation(component, lable, validator, params);
    }

    protected void addValidations(JComponent component, JLabel lable, AbstractValidator ... validators) {
        uiValidator.addValidations(component, lable, validators);
    }



    protected void addValidator(AbstractValidator validator) {
        uiValidator.append(validator);
    }

    /**
     * Messages go to the parent dialog, so start must have run first.
     */
    protected boolean validateInput() {
        return uiValidator.validateInput(parent);
    }
    
    /**
     * The caller's displayer receives the messages instead of the parent dialog.
     */
    protected boolean validateInput(IValidateMsgDisplayer msgDisplayer) {
        return uiValidator.validateInput(msgDisplayer);
    }
}
