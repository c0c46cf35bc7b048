/*
 * Carries usage figures for one licensed feature: its id, total and used amounts, a License.State,
 * an open status and a unit code. It is built once through one of two constructors and only read
 * afterwards, since there are no setters. License stores each one in a list and in a map keyed by
 * String.valueOf(getFeatureID()). A later entry with the same id therefore replaces the earlier
 * one in the map but stays in the list.
 */
package com.huawei.ism.common.license;

import com.huawei.ism.tlv.EnumDefine;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 用于定义下发license，各feature使用情况的bean。
 * <p>
 * 用于下发license后，各feature使用情况的数据传输对象bean。
 */
public class LicenseUsageInfo implements Serializable
{
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 定义license的feature id
     */
    private int featureID = -1;
    
    /**
     * 定义license的总数
     */
    private int totalNum = Integer.MIN_VALUE;
    
    /**
     * 定义已经使用的
     */
    private int usedNum = Integer.MIN_VALUE;
    
    /**
     * 定义license当前状态
     */
    private License.State state = License.State.NOT_EXISTED;
    
    /**
     * 定义license开放状态
     */
    private int licenseOpenStatus = Integer.MIN_VALUE;
    
    
    /**
     * 定义License使用资源单位
     */
    private int usedResourceUnit = EnumDefine.UNIT_E.UNIT_ENTRIES.getValue();
    
    
    /**
     * 定义license注册构造函数
     * 
     * @param usedResourceUnit 传入的license使用资源单位
     * @param featureID  license的feature id
     * @param totalNum  license总数
     * @param usedNum    已经使用的license单位
     * @param state    license当前状态
     * @param licenseOpenStatus  license开放状态
     */
    public LicenseUsageInfo(int featureID, 
                            int totalNum, 
                            int usedNum, 
                            License.State state,
                            int licenseOpenStatus,
                            int usedResourceUnit)
    {
        // Delegates the five shared fields, then overwrites usedResourceUnit, replacing its
        // initializer value with the raw int unit code passed in.
        this(featureID, totalNum, usedNum,  state, licenseOpenStatus);
        this.usedResourceUnit = usedResourceUnit;
        
    }

    /**
     * 定义license注册构造函数
     * @param featureID  license的feature id
     * @param totalNum  license总数
     * @param usedNum    已经使用的license单位
     * @param state    license当前状态
     * @param licenseOpenStatus  license开放状态
     */
    public LicenseUsageInfo(int featureID, 
                            int totalNum, 
                            int usedNum, 
                            License.State state,
                            int licenseOpenStatus)
    {
        // Both constructors end up assigning every field except usedResourceUnit, so the -1,
        // MIN_VALUE and NOT_EXISTED initializers are always replaced. usedResourceUnit keeps the
        // UNIT_ENTRIES code only when this constructor is called directly. state is not checked
        // for null.
        this.featureID = featureID;
        this.totalNum = totalNum;
        this.usedNum = usedNum;
        this.licenseOpenStatus = licenseOpenStatus;
        this.state = state;
        

    }
    
    /**
     * 构建LicenseUsageInfo当前状态信息字符串
     * 
     * @return  当前的LicenseUsageInfo信息
     */
    public String toString()
    {
        // state.name() requires a non-null state, and the unit code is left out of the printout.
        // hashCode is not overridden, so the super.toString() part reflects identity and generally
        // differs between instances with equal figures.
        String re = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).appendSuper(super.toString())
                .append("featureID", featureID)
                .append("totalNum", totalNum)
                .append("usedNum", usedNum)
                .append("licenseInfoStauts", state.name())
                .append("licenseOpenStatus", licenseOpenStatus)
                .toString();
        return re;
    }
    
    /**
     * 获取licenseUsageInfo状态
     * 
     * @return licenseUsageInfo状态
     */
    public License.State getLicenseState()
    {
        return this.state;
    }
    
    /**
     * 获取licenseUsageInfo开放状态
     * 
     * @return licenseUsageInfo开放状态
     */
    public int getLicenseOpenStatus()
    {
        return this.licenseOpenStatus;
    }
    
    /**
    * 获取licenseUsageInfoID
    * 
    * @return   license usage info的ID
    */
    public int getFeatureID()
    {
        return this.featureID;
    }
   
    /**
     * License的总数
     * 
     * @return license的总数
     */
    public int getTotalNum()
    {
        return this.totalNum;
    }
    
    /**
     * LicenseUsageInfo的已经使用的个数
     * 
     * @return LicenseUsageInfo已经使用的个数
     */
    public int getUsedNum()
    {
        // Returned as stored; nothing here checks it against getTotalNum.
        return this.usedNum;
    }
    
    /**
     * LicenseUsageInfo使用的资源容量单位
     * 
     * @return LicenseUsageInfo使用的资源容量单位
     */
    public int getUsedResourceUnit()
    {
        return usedResourceUnit;
    }

}
