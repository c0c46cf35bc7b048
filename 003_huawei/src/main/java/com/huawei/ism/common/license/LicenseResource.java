/*
 * Describes one licensed resource of a feature: its feature name, trial and run time, resource
 * name and amount, feature id, and the unit that amount is measured in. Values come from one of
 * two constructors, and only the unit can be changed afterwards. License files each resource in a
 * list and, when it is added singly, in a map keyed by getFeatureName. A second resource with the
 * same feature name therefore replaces the first in that map but not in the list. equals and
 * hashCode look only at name, resource, run time, trial time and amount.
 */
package com.huawei.ism.common.license;

import com.huawei.ism.tlv.EnumDefine;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 用于定义资源信息： featureName，trialTime，runTime，resource，resourceNum.
 */
public class LicenseResource implements Serializable
{
  /**
   * version unique id
   */
  private static final long serialVersionUID  = 7624237867245383875L;

  /**
   * license feature名
   */
  private String            featureName;

  /**
   * feature试用时间
   */
  private int               trialTime;

  /** 
   * license的feature id
   */
  private int               featureID;

  /** 
   * feature运行时间
   */
  private String            runTime;

  /** 
   * feature资源名
   */
  private String            resource;

  /** 
   * feature资源的数目
   */
  private int               resourceNum;

  /**
   * feature资源单位
   */
  private EnumDefine.UNIT_E resourceUnit      = EnumDefine.UNIT_E.UNIT;

  /**
   * LicenseResource的构造函数
   * 
   * @param featureName feature特征名
   * @param trialTime 试用时间
   * @param runTime 运行时间
   * @param resource 资源
   * @param resourceNum 号码
   * @param featureID featuer id
   */
  public LicenseResource(String featureName,
                         int trialTime,
                         String runTime,
                         String resource,
                         int resourceNum,
                         int featureID)
  {
    // Leaves resourceUnit at its initializer value UNIT. No argument is checked for null, though
    // featureName, resource and runTime are later dereferenced by equals, hashCode and toString.
    this.featureName = featureName;
    this.trialTime = trialTime;
    this.runTime = runTime;
    this.resource = resource;
    this.resourceNum = resourceNum;
    this.featureID = featureID;
  }

  /**
   * LicenseResource的构造函数
   * 
   * @param featureName feature特征名
   * @param trialTime 试用时间
   * @param runTime 运行时间
   * @param resource 资源
   * @param resourceNum 号码
   * @param featureID featuer id
   * @param resourceUnit 资源单位
   */
  public LicenseResource(String featureName,
                         int trialTime,
                         String runTime,
                         String resource,
                         int resourceNum,
                         int featureID,
                         EnumDefine.UNIT_E resourceUnit)
  {
    // Chaining first runs the six-argument constructor, including the field initializer that sets
    // UNIT, and only then replaces the unit, so the given argument wins over the default.
    this(featureName, trialTime, runTime, resource, resourceNum, featureID);
    this.resourceUnit = resourceUnit;
  }

  /**
   * 返回licnese feature的名字，用于标识该资源是哪个license feature的资源
   * 
   * @return the feature name.
   */
  public String getFeatureName()
  {
    return this.featureName;
  }

  /**
   * 获取license资源名
   * 
   * @return the resource name
   */
  public String getResource()
  {
    return this.resource;
  }

  /**
   * 获取license资源的大小
   * 
   * @return the resource amount
   */
  public int getResourceNum()
  {
    return this.resourceNum;
  }

  /**
   * 获取license的id
   * 
   * @return the license feature id
   */
  public int getFeatureID()
  {
    return this.featureID;
  }

  /**
   * 获取feature运行时间
   * 
   * @return the run time
   */
  public String getRunTime()
  {
    return runTime;
  }

  /**
   * 获取feature trial time
   * 
   * @return feature trial time
   */
  public int getTrialTime()
  {
    return trialTime;
  }

  /**
   * 获取资源容量单位
   * 
   * @return 返回资源单位
   */
  public EnumDefine.UNIT_E getResourceUnit()
  {
    return resourceUnit;
  }

  /**
   * 设置feature的资源容量单位
   * 
   * @param resourceUnit feature的资源容量单位
   */
  public void setResourceUnit(EnumDefine.UNIT_E resourceUnit)
  {
    // The unit is not part of equals, hashCode or toString, so changing it leaves a resource equal
    // to its earlier self and hashing the same, even while it sits in a hash-based collection.
    this.resourceUnit = resourceUnit;
  }

  /* 打印函数 */
  @Override
  public String toString()
  {
    // Prints five of the seven fields; featureID and resourceUnit are not shown. Object.toString
    // inside super.toString() calls hashCode, so a null featureName, runTime or resource makes
    // this throw.
    String rs = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                                                                          .appendSuper(super.toString())
                                                                          .append("featureName:",
                                                                                  this.featureName)
                                                                          .append("trialTime:",
                                                                                  this.trialTime)
                                                                          .append("runTime:",
                                                                                  this.runTime)
                                                                          .append("resource:",
                                                                                  this.resource)
                                                                          .append("resourceNum:",
                                                                                  this.resourceNum)
                                                                          .toString();

    return rs;
  }

  @Override
  public int hashCode()
  {
    // Mixes the same five fields that equals compares, so equal resources hash alike. The int
    // fields are added directly: for two resources differing only by 1 in trialTime, the results
    // differ by 37 cubed, 50653, before wrapping.
    int hashCode = 17;
    hashCode = 37 * hashCode + this.featureName.hashCode();
    hashCode = 37 * hashCode + this.trialTime;
    hashCode = 37 * hashCode + this.runTime.hashCode();
    hashCode = 37 * hashCode + this.resourceNum;
    hashCode = 37 * hashCode + this.resource.hashCode();
    return hashCode;
  }

  @Override
  public boolean equals(Object obj)
  {
    boolean isEqual = false;
    if (obj == this)
    {
      isEqual = true;
    }
    else if (null == obj)
    {
      isEqual = false;
    }
    else if (obj instanceof LicenseResource)
    {
      LicenseResource licenseFunc = (LicenseResource) obj;
      // Calls equals on the argument's featureName, resource and runTime, so both sides need them
      // non-null; featureID and resourceUnit are ignored. Because the check above uses instanceof,
      // a subclass instance with matching fields compares equal.
      if (licenseFunc.featureName.equals(this.featureName)
          && licenseFunc.resource.equals(this.resource)
          && licenseFunc.runTime.equals(this.runTime)
          && licenseFunc.trialTime == this.trialTime
          && licenseFunc.resourceNum == this.resourceNum)
      {
        isEqual = true;
      }
    }
    return isEqual;
  }

}
