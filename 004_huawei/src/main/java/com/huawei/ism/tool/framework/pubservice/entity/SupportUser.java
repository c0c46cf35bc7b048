package com.huawei.ism.tool.framework.pubservice.entity;

/**
 * Holds the user's right and two activation flags. The right stays null until setRight is called,
 * and both flags default to false.
 */
public class SupportUser
{
    private SupportUserRight right;
    
    private boolean unactivated;
    
    private boolean inTrialModel;
    
    /**
     * Gets the right.
     * 
     * @return Returns the right.
     */
    public SupportUserRight getRight()
    {
        return right;
    }
    
    /**
     * Sets the right.
     * 
     * @param right The right to set.
     */
    public void setRight(SupportUserRight right)
    {
        this.right = right;
    }
    
    /**
     * Gets the unactivated.
     * 
     * @return Returns the unactivated.
     */
    public boolean isUnactivated()
    {
        return unactivated;
    }
    
    /**
     * Sets the unactivated.
     * 
     * @param unactivated The unactivated to set.
     */
    public void setUnactivated(boolean unactivated)
    {
        this.unactivated = unactivated;
    }
    
    /**
     * This is plain state; the class itself sets nothing from it.
     */
    public boolean isInTrialModel()
    {
        return inTrialModel;
    }
    
    public void setInTrialModel(boolean inTrialModel)
    {
        this.inTrialModel = inTrialModel;
    }
    
}
