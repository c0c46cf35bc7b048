/*
 * Keeps the wizard's cards keyed by StepID, tracks which card is current, and holds two free-form
 * stores that cards can share: a summary context object and a string-keyed data map.
 * setCurrentCard looks a card up by step and, when the current card really changes, fires a
 * CURRENT_CARD_IDENTIFIER_PROPERTY event to the listeners registered through
 * addPropertyChangeListener. The arrived* queries read the current card's step state, so
 * setCurrentCard must have run first; before that getCurrentCard returns null and they throw
 * NullPointerException.
 */
package com.huawei.ism.ui.templets.wizard;

import com.huawei.ism.ui.templets.wizard.Card.StepID;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * This is WizardModel class which
 * \u5411\u5BFC\u6458\u8981\u5361, \u5411\u5BFC\u5361, \u63A7\u5236\u9762\u677F\u7684\u6570\u636E\u6620\u5C04
 */
public class WizardModel
{
    
    /**
     * \u5F53\u524D\u5411\u5BFC\u5361\u53D8\u5316\u4E8B\u4EF6 ID
     */
    public static final String CURRENT_CARD_IDENTIFIER_PROPERTY = "currentCardIdentifierProperty";
    
    /**
     * REARRANGE CARD BUTTON
     */
    public static final String REARRANGE_CARD_BUTTON_PROPERTY = "rearrangeCardButtonProperty";
    
    /**
     * Created with this model as source, so every fired event reports the WizardModel as its
     * source.
     */
    private PropertyChangeSupport propertyChangeSupport;
    
    /**
     * EnumMap holds at most one card per StepID and rejects a null key with NullPointerException.
     */
    private Map<StepID, Card> cardMap;
    
    private Card currentCard;
    
    /**
     * Opaque to the model: it is only stored and handed back, never read.
     */
    private Object summaryContext; //summary's CONTEXT
    
    /**
     * Starts with capacity 0 and grows on the first put; a later put under the same key replaces
     * the earlier value.
     */
    private Map<String, Object> mutualDataMap = new HashMap<String, Object>(0);
    
    public WizardModel()
    {
        propertyChangeSupport = new PropertyChangeSupport(this);
        cardMap = new EnumMap<StepID, Card>(StepID.class);
    }
    
    /**    
     * \u589E\u52A0\u5411\u5BFC\u5361
     */
    public final void addCard(StepID stepID, Card card)
    {
        // A card added for an existing step replaces the old one, but currentCard keeps pointing
        // at whatever was set before.
        cardMap.put(stepID, card);
    }
    
    /**    
     * \u5220\u9664\u5411\u5BFC\u5361
     */
    public final void removeCard(StepID stepID)
    {
        // Removing the step of the current card leaves currentCard unchanged.
        cardMap.remove(stepID);
    }
    
    /**    
     * \u6839\u636EstepID\u83B7\u5F97\u76F8\u5E94\u7684\u5361
     */
    final Card getCardBy(StepID stepID)
    {
        return cardMap.get(stepID);
    }
    
    /**    
     * \u8BBE\u7F6Esummary\u9762\u677F\u7684context
     */
    public void setSummaryContext(Object summaryContext)
    {
        this.summaryContext = summaryContext;
    }
    
    /**    
     * \u83B7\u53D6summary\u9762\u677F\u7684context
     */
    public Object getSummaryContext()
    {
        return summaryContext;
    }
    
    /**
     * \u7528\u4E8E\u5757\u95F4\u6570\u636E\u7684\u4EA4\u6362
     * @param key
     * @param mutualData
     */
    public void addMutualData(String key, Object mutualData)
    {
        mutualDataMap.put(key, mutualData);
    }
    
    /**
     * \u5220\u9664\u5757\u95F4\u6570\u636E
     * @param key
     */
    public void removeMutalData(String key)
    {
        if (mutualDataMap.containsKey(key))
        {
            mutualDataMap.remove(key);
        }
    }
    
    /**
     * \u7528\u4E8E\u5757\u95F4\u6570\u636E\u7684\u4EA4\u6362
     * @param key
     */
    public Object getMutualData(String key)
    {
        return mutualDataMap.get(key);
    }
    
    // about target CURRENT CARD
    /**    
     * \u83B7\u53D6\u5F53\u524Dcard
     */
    Card getCurrentCard()
    {
        return this.currentCard;
    }
    
    /**    
     * \u8BBE\u7F6E\u5F53\u524DCard
     */
    void setCurrentCard(StepID stepID)
    {
        // getCardBy yields null for any step that was never added or was removed.
        Card toBeOperatedCard = getCardBy(stepID);
        
        if (toBeOperatedCard == null)
        {
            // The check runs before currentCard is touched, so an unknown step leaves the model as
            // it was.
            throw new IllegalArgumentException();
        }
        
        Card oldCard = currentCard;
        currentCard = toBeOperatedCard;
        
        // Reference comparison: selecting the card that is already current fires nothing; the
        // first selection fires with a null old value.
        if (oldCard != currentCard)
        {
            firePropertyChange(CURRENT_CARD_IDENTIFIER_PROPERTY, oldCard, currentCard);
        }
    }
    
    /**    
     * \u662F\u5426\u8FBE\u5230\u9996\u9875
     */
    boolean arrivedFirstCard()
    {
        // Throws NullPointerException if no card has been made current yet.
        return getCurrentCard().getCurrentStepID() == StepID.FirstCard;
    }
    
    /**    
     * \u662F\u5426\u8FBE\u5230\u6458\u8981\u9875\u9762
     */
    boolean arraivedSummaryCard()
    {
        Card.Step step = null;
        // The card's current step wins; getStep is only the fallback when no current step is set.
        if (null == getCurrentCard().getCurrentCardStep())
        {
            step = getCurrentCard().getStep();
        }
        else
        {
            step = getCurrentCard().getCurrentCardStep();
        }
        int currentStep = step.getCurrentStep();
        int totalStep = step.getTotalStep();
        // Example: step 4 of 4 gives true, step 3 of 4 gives false.
        return currentStep == totalStep;
    }
    
    /**    
     * \u662F\u5426\u8FBE\u5230finish\u94AE
     */
    boolean arrivedFinishCard()
    {
        Card.Step step = null;
        if (null == getCurrentCard().getCurrentCardStep())
        {
            step = getCurrentCard().getStep();
        }
        else
        {
            step = getCurrentCard().getCurrentCardStep();
        }
        // Identity comparison against the shared Card.FINISH_STEP constant, not value equality.
        return Card.FINISH_STEP == step;
    }
    
    //Listener
    /**    
     * \u589E\u52A0\u5411\u5BFC\u5361\u7684CARD_CHANGED\u4E8B\u4EF6\u76D1\u542C
     */
    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
    {
        propertyChangeSupport.addPropertyChangeListener(propertyChangeListener);
    }
    
    /**    
     * \u5220\u9664\u5411\u5BFC\u5361\u7684\u76D1\u542C\u4E8B\u4EF6
     */
    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
    {
        propertyChangeSupport.removePropertyChangeListener(propertyChangeListener);
    }
    
    /**    
     * \u89E6\u53D1\u9884\u5B9A\u7684\u76D1\u542C\u4E8B\u4EF6
     */
    protected void firePropertyChange(String propertyName,
                                      Object oldValue,
                                      Object newValue)
    {
        // PropertyChangeSupport itself skips the event when old and new values are equal and both
        // non-null.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
