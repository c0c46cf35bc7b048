package com.huawei.ism.ui.templets.wizard;

import javax.swing.JPanel;

/**
 * A card of a wizard kept in a {@link WizardModel}: it names its step and tells where it stands
 * in the wizard; a card with steps of its own reports the current one.
 */
public abstract class Card extends JPanel
{
    /**
     * The step of a card that ends the wizard.
     */
    public static final Step FINISH_STEP = new Step(0, 0);

    private static final long serialVersionUID = 1L;

    /**
     * Step identifiers of the cards of a wizard.
     */
    public enum StepID
    {
        FirstCard
    }

    /**
     * Position of a card in the wizard: its step number and the number of steps.
     */
    public static class Step
    {
        private final int currentStep;

        private final int totalStep;

        public Step(int currentStep, int totalStep)
        {
            this.currentStep = currentStep;
            this.totalStep = totalStep;
        }

        public int getCurrentStep()
        {
            return currentStep;
        }

        public int getTotalStep()
        {
            return totalStep;
        }
    }

    /**
     * @return the step identifier this card shows now
     */
    public abstract StepID getCurrentStepID();

    /**
     * @return the card's own step
     */
    public abstract Step getStep();

    /**
     * @return the current step of a card with steps of its own, or null for a card without
     */
    public Step getCurrentCardStep()
    {
        return null;
    }
}
