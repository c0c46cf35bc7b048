/*
 * Holds the description of one scene step as six strings: main scene, sub scene, field, step ID,
 * English step title and executed steps. Each value can be read and replaced through its getter
 * and setter. The object is passed around as an ISceneBean, and toString renders all six fields in
 * one line.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneBean;

public class SceneValue implements ISceneBean
{
    private String mainScene;
    
    private String subScene;
    
    private String field;
    
    private String stepID;
    
    private String stepTitleEn;
    
    private String executedSteps;
    
    /**
     * The five-argument form leaves executedSteps null, so use the six-argument constructor or
     * setExecutedSteps when that value is known.
     */
    public SceneValue(String mainScene, String subScene, String field, String stepID, String stepTitleEn)
    {
        super();
        this.mainScene = mainScene;
        this.subScene = subScene;
        this.field = field;
        this.stepID = stepID;
        this.stepTitleEn = stepTitleEn;
    }
    
    public String getMainScene()
    {
        return mainScene;
    }
    
    public void setMainScene(String mainScene)
    {
        this.mainScene = mainScene;
    }
    
    public String getSubScene()
    {
        return subScene;
    }
    
    public void setSubScene(String subScene)
    {
        this.subScene = subScene;
    }
    
    public String getField()
    {
        return field;
    }
    
    public void setField(String field)
    {
        this.field = field;
    }
    
    @Override
    public String toString()
    {
        // Prints field before mainScene and subScene, which differs from the constructor order,
        // and null values appear as the text null; for example, an object from the five-argument
        // constructor ends with ", executedSteps=null]".
        return "SceneValue [field=" + this.field + ", mainScene=" + this.mainScene + ", subScene=" + this.subScene
            + ", stepID=" + this.stepID + ", stepTitleEn=" + this.stepTitleEn + ", executedSteps="
            + this.executedSteps + "]";
    }
    
    public String getStepTitleEn()
    {
        return stepTitleEn;
    }
    
    public void setStepTitleEn(String stepTitleEn)
    {
        this.stepTitleEn = stepTitleEn;
    }
    
    /**
     * Same as the five-argument constructor plus executedSteps; both assign the other five fields
     * the same way, so a change to one constructor needs mirroring in the other.
     */
    public SceneValue(String mainScene, String subScene, String field, String stepID, String stepTitleEn,
        String executedSteps)
    {
        super();
        this.mainScene = mainScene;
        this.subScene = subScene;
        this.field = field;
        this.stepID = stepID;
        this.stepTitleEn = stepTitleEn;
        this.executedSteps = executedSteps;
    }
    
    public String getStepID()
    {
        return stepID;
    }
    
    public void setStepID(String stepID)
    {
        this.stepID = stepID;
    }
    
    /**
     * Returns null when the object came from the five-argument constructor and setExecutedSteps
     * was never called.
     */
    public String getExecutedSteps()
    {
        return executedSteps;
    }
    
    public void setExecutedSteps(String executedSteps)
    {
        this.executedSteps = executedSteps;
    }
    
}
