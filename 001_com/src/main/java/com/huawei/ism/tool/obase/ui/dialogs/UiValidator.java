/*
 * Collects input checks for single components and validators for the whole dialog, and runs them
 * in order. A check is registered either by a name, looked up in a fixed table of eight
 * CommonValidators classes and created by reflection, or by a validator object. Several validators
 * for one component are wrapped in one ValidatorChain. validateInput reads each component's text
 * and stops at the first failing check, showing its message and focusing that component. Only when
 * every component check passes does it run the validators added through append.
 */
package com.huawei.ism.tool.obase.ui.dialogs;

import com.huawei.ism.tool.obase.config.resource.PromptResource;
import com.huawei.ism.tool.obase.config.validate.AbstractValidator;
import com.huawei.ism.tool.obase.config.validate.CommonValidators;
import com.huawei.ism.tool.obase.config.validate.ValidatorChain;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.ApplicationContext;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.text.IPAddressField;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;

public class UiValidator {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(UiValidator.class);

    /**
     * Its keys are the only names the string-based methods accept; any other name yields no
     * validator.
     */
    private static final Map<String, Class<? extends AbstractValidator>> VCLASSMAP =
            new HashMap<String, Class<? extends AbstractValidator>>();

    static {
        VCLASSMAP.put("CommonValidators.NotNull", CommonValidators.NotNull.class);
        VCLASSMAP.put("CommonValidators.NoChinese", CommonValidators.NoChinese.class);
        VCLASSMAP.put("CommonValidators.Mask", CommonValidators.Mask.class);
        VCLASSMAP.put("CommonValidators.Mac", CommonValidators.Mac.class);
        VCLASSMAP.put("CommonValidators.Macs", CommonValidators.Macs.class);
        VCLASSMAP.put("CommonValidators.Ipv4", CommonValidators.Ipv4.class);
        VCLASSMAP.put("CommonValidators.Max", CommonValidators.Max.class);
        VCLASSMAP.put("CommonValidators.Ipv4v6", CommonValidators.Ipv4v6.class);

    }

    /**
     * Run only after all component checks pass, with a null value and a null name.
     */
    private ValidatorChain customizedValidators = new ValidatorChain();

    /**
     * Insertion order is check order; the first entry that fails stops the loop.
     */
    private List<ComponentValidation> compValidations = new ArrayList<ComponentValidation>();

    /**
     * The label's text becomes the field name given to the validator, so lable must not be null;
     * for an unknown name nothing is added.
     */
    public void addValidation(JComponent component, JLabel lable, String validatorName, Object... params) {
        AbstractValidator av = newValidatorInstance(validatorName);

        if (null != av) {
            ComponentValidation cv = new ComponentValidation(component, lable.getText(), av, params);
            compValidations.add(cv);
        }

    }

    /**
     * Unknown names are skipped, and the remaining validators still form one chain, which is
     * registered even if it is empty.
     */
    public void addValidations(JComponent component, JLabel lable, String... validatorNames) {
        List<AbstractValidator> validators = new ArrayList<AbstractValidator>();

        for (String vName : validatorNames) {
            AbstractValidator av = newValidatorInstance(vName);

            if (null != av) {
                validators.add(av);
            }
        }

        // Sized to the resolved count so toArray fills it in place; for example, NotNull plus one
        // unknown name gives length 1.
        AbstractValidator[] vArr = new AbstractValidator[validators.size()];

        addValidations(component, lable, validators.toArray(vArr));
    }

    public void addValidation(JComponent component, JLabel lable, AbstractValidator validator, Object... params) {
        ComponentValidation cv = new ComponentValidation(component, lable.getText(), validator, params);
        compValidations.add(cv);
    }

    public void addValidations(JComponent component, JLabel lable, AbstractValidator... validators) {
        ValidatorChain vChain = new ValidatorChain(Arrays.asList(validators));

        addValidation(component, lable, vChain);
    }

    public void append(AbstractValidator validator) {
        customizedValidators.append(validator);
    }

    /**
     * 验证用户在dialog中的输入<br>
     * 输入非法的内容会提示验证错误信息
     * @return 输入是否合法
     */
    public boolean validateInput(Window parent) {
        // Each call makes a new displayer that shows messages as info dialogs over parent.
        return validateInput(new ValidateMsgDisplayer(parent));
    }

    private static class ValidateMsgDisplayer implements IValidateMsgDisplayer {
        private Window parent;

        public ValidateMsgDisplayer(Window parent) {
            this.parent = parent;
        }

        public void display(String msg) {
            DialogUtils.showInfoDialog(parent, msg);
        }
    }

    public boolean validateInput(IValidateMsgDisplayer msgDisplayer) {

        boolean valid = true;
        // Sets PromptResource's locale from the application's current language before any
        // validator runs.
        PromptResource.setLoc(new Locale(ApplicationContext.getInstance().getCurrentLanguage().getLanguage()));

        JComponent component = null;
        AbstractValidator validator = null;
        // Not reset per entry: a component that is neither a text component nor an IPAddressField
        // is checked against the value left by the previous entry, or the empty string on the
        // first.
        String value = "";

        for (ComponentValidation cv : compValidations) {
            component = cv.getComponent();
            validator = cv.getValidator();

            if (component instanceof JTextComponent) {
                value = ((JTextComponent) component).getText();

            } else if (component instanceof IPAddressField) {
                String ip = ((IPAddressField) component).getIPText();
                // For example, " . . . " trims to ". . ." and then becomes "", so an IP field
                // whose text is only those dots gives an empty value.
                ip = ip.trim().replace(". . .", "");
                value = ip;
            }

            // On failure, show this validator's message, move focus to its component and stop, so
            // only one message appears.
            if (!validator.validate(value, cv.getName(), cv.getParams())) {
                valid = false;

                msgDisplayer.display(validator.getErrMsg());

                component.requestFocusInWindow();
                break;
            }
        }

        if (valid) {
            valid = customizedValidators.validate(null, null);

            if (!valid) {
                msgDisplayer.display(customizedValidators.getErrMsg());
            }
        }

        return valid;
    }

    /**
     * Needs a no-argument constructor that reflection can reach; a failure is logged and null is
     * returned, which callers treat like an unknown name.
     */
    private AbstractValidator newValidatorInstance(String vName) {
        Class<? extends AbstractValidator> validatorClass = VCLASSMAP.get(vName);

        if (null == validatorClass) {
            return null;
        }

        try {
            return validatorClass.newInstance();
        } catch (InstantiationException e1) {
            LOGGER.error("Instantiation exception.", e1);
        } catch (IllegalAccessException e1) {
            LOGGER.error("Illegal access exception.", e1);
        }

        return null;
    }

    /**
     * One registered check: the component to read, the field name for messages, the validator and
     * its extra arguments.
     */
    private static class ComponentValidation {

        private JComponent component;

        private String name;

        private Object[] params;

        private AbstractValidator validator;

        public ComponentValidation(JComponent component, String name, AbstractValidator validator, Object... params) {
            super();
            this.component = component;
            this.validator = validator;
            this.params = params;

            // Removes one trailing colon, so "Host IP:" is stored as "Host IP"; a null name would
            // throw here.
            if (name.endsWith(":")) {
                this.name = name.substring(0, name.length() - 1);
            } else {
                this.name = name;
            }

        }

        public JComponent getComponent() {
            return component;
        }

        public String getName() {
            return name;
        }

        public Object[] getParams() {
            return params;
        }

        public AbstractValidator getValidator() {
            return validator;
        }

    }
}
