package com.huawei.ism.common.license;

import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Hold the name, user visible info, switch state, feature id of the license.
 * <p>
 * 函数license信息类。 包含license的名字，用户定见信息，switch状态，函数id
 */
public class LicenseFunction implements Serializable
{
    
   
    private static final long serialVersionUID = 188514556550916821L;
    
    /**
     * LicenseFunction's name.
     */
    private Type.LicenseFuncFeatureType     featureName;            
    
    /**
     * LicenseFunction's trial time.
     */
    private int          trialTime;
    
    /**
     * license运行时间
     */
    private String           runTime;
    
    /**License 函数调用信息
     * 
     */
    private String           func;
    
    /**
     * LicenseFunction's switch current status.
     */
    private boolean      funcSwitch;
    
    /**
     * LicenseFunction's ID.
     */
    private final int    featureID;
    
    /**
     * Holds a copy set by setLicenseFunction; when null, getLicenseFunction builds a fresh copy of
     * this object.
     */
    private LicenseFunction licenseFunc;
    
    /**
     * the LicenseFunction class constructor
     * 
     * @param funcFeatureType feature名字
     * @param trialTime 试用时间
     * @param runTime 运行时间
     * @param func 函数信息
     * @param funcSwitch  函数是否可以用
     * @param featureID  feature的id
     */
    public LicenseFunction(Type.LicenseFuncFeatureType funcFeatureType, 
                           int trialTime, 
                           String runTime,
                           String func,
                           boolean funcSwitch,
                           int featureID)
    {
        this.featureName = funcFeatureType;
        this.trialTime = trialTime;
        this.runTime = runTime;
        this.func = func;
        this.funcSwitch = funcSwitch;
        this.featureID = featureID;
    }
    
    
    /**
     * set the Function information of License 
     * 
     * @param lf  LicenseFunction 需设置
     */
    public void setLicenseFunction(LicenseFunction lf)
    {
        // Takes every field from lf except trialTime, which comes from this object.
        this.licenseFunc = new LicenseFunction(lf.featureName, 
                                               this.trialTime, 
                                               lf.runTime, 
                                               lf.func, 
                                               lf.funcSwitch, 
                                               lf.featureID);
    }
    
    /**
     * Get function information of License
     * 
     * @return lf  LicenseFunction 
     */
    public LicenseFunction getLicenseFunction()
    {
        if (null == this.licenseFunc)
        {
            // A new object on every call, so changes to the returned object never reach this one.
            return new LicenseFunction(this.featureName,
                                           this.trialTime,
                                           this.runTime,
                                           this.func,
                                           this.funcSwitch,
                                           this.featureID);
        }
        else
        {
            return this.licenseFunc;
        }
    }
    
    /**
     * return LicenseFeatureName
     * @return LicenseFeatureName 返回feature名字
     */
    public Type.LicenseFuncFeatureType getFeatureName()
    {
        return featureName;
    }
    
    /**
     * Gets the function information of this license.
     * 
     * @return the func information.
     */
    public String getFunc()
    {
        return func;
    }
    
    /**
     * Gets function switch status of this license.
     * 
     * @return the function switch status.
     */
    public boolean isFuncSwitch()
    {
        return funcSwitch;
    }
    
    /**
     * get license run time
     * 
     * @return license time  
     */
    public String getRunTime()
    {
        return this.runTime;
    }
    
    /**
     * If the function of a License is limited time, its trial time  
     * limited time will be returned.
     * <p>
     * license 运行时间
     * 
     * @return the trial time of this function.
     */
    public String getTrialTime()
    {
        return getTrialTimeStr(trialTime);
    }
    
    /**
     * Return Trial Time String style
     * 
     * @param trialTimeIn
     * @return  Trial Time String格式
     */
    public static String getTrialTimeStr(int trialTimeIn)
    {
        String space = " ";
        
        // Negative values are shown as a plain day count with the same label used for short
        // periods.
        if (trialTimeIn < 0)
        {
            return trialTimeIn + space + ResourceManager.getString("LICENSE_INFO_28");
        }
        
        //定义时间常量
        int yearThirty = 10950;
        int yearOne = 365;
        // More than 10950 days (30 × 365) is shown by a single fixed text with no number.
        if (trialTimeIn > yearThirty)//if the trial time is greater than 30 years
        {
            return ResourceManager.getString("LICENSE_INFO_29");
        }
        else if (trialTimeIn < yearOne)//if the trial time is less than one year
        {
            return trialTimeIn + space + ResourceManager.getString("LICENSE_INFO_28");
        }
        
        //根据trialTimeIn 和输入License有效期Time对应关系计算时间期限
        int year = trialTimeIn / 365;
        int totalDays = trialTimeIn % 365;
        int month = totalDays / 30;
        String ret = year + space + ResourceManager.getString("LICENSE_INFO_26");
        if (month != 0)
        {
            // No separator is added after the year label, so the month count follows it directly.
            ret = ret + month + space + ResourceManager.getString("LICENSE_INFO_27");
            
        }
        
        return ret;
    }
    
    // return the LicenseFunction in string style
    @Override
    public String toString()
    {
        String re = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                        .appendSuper(super.toString()).append("featureName", featureName).append("trialTime",
                                                                      trialTime).append("runTime", runTime)
                        .append("func", func).append("funcSwitch", funcSwitch).append("featureID", featureID)
                        .toString();
        return re;
    }
    
   /**
    * Generate hashcode for the class
    * 
    * @return featureID of LicenseFunction
    */
    @Override
    public int hashCode()
    {
        // Equality is by featureName while the hash is by featureID; two functions with the same
        // name but different IDs are equal yet hash differently, which matters in hash-based
        // collections.
        return this.featureID;
    }

    /**
     * Compare Specified Object with the current function,  
     * if the Specified Object is also LicenseFunction， 
     * then compare featureName and return the comparison result
     * <p>
     * if the Specified Object is not LicenseFunction， return false
     * 
     * param Object obj 需要比较的Object
     * @return boolean 如果featureName相等返回true，否则返回false
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (null != obj)
        {
            if (obj instanceof LicenseFunction)
            {
                LicenseFunction that = (LicenseFunction)obj;
                // Only featureName is compared; trialTime, runTime, switch and ID are ignored.
                return this.featureName.equals(that.featureName);
            }
        }
        
        return false;
    }
    
    /**
     * get LicenseFunction featureID
     * 
     * @return featureID
     */
    public int getFeatureID()
    {
        return this.featureID;
    }

    public void setFeatureName(Type.LicenseFuncFeatureType name)
    {
        this.featureName = name;
    }

    public void setTrialTime(int time)
    {
        this.trialTime = time;
    }

    public void setRunTime(String time)
    {
        this.runTime = time;
    }

    public void setFunc(String func)
    {
        this.func = func;
    }

    public void setFuncSwitch(boolean b)
    {
        this.funcSwitch = b;
    } 
    
}
