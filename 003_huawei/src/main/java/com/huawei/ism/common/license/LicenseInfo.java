/*
 * Holds the eight descriptive strings of one license record. The constructor sets them once and
 * the getters read them back; there are no setters. License keeps these records in its
 * licenseInfoList and prints them from its own toString, which calls the toString here. Equality
 * and hashing cover all eight fields. toString also runs hashCode through Object.toString, so
 * hashCode and toString need every field non-null, while equals accepts a null version.
 */
package com.huawei.ism.common.license;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * License信息类:esn，hWMTime, libVer, serviceAuthType, sfUpdateTime, sWMTime, version, comment。
 */
public class LicenseInfo implements Serializable
{

  /**
   * version unique id
   */
  private static final long serialVersionUID = -4652099146384784232L;

  /**
   * licenseINfo的ESN
   */
  private String            esn;

  /**
   * licenseINfo的服务权威类型
   */
  private String            serviceAuthType;

  /**
   * licenseINfo的软件Watermark时间
   */
  private String            softWMTime;

  /**
   * licenseINfo的硬件Watermark时间
   */
  private String            hWMTime;

  /**
   * licenseINfo的SF时间
   */
  private String            sfUpdateTime;

  /**
   * licenseINfo的版本
   */
  private String            version;

  /**
   * licenseINfo的lib版本
   */
  private String            libVer;

  /**
   * license的评论
   */
  private String            comment;

  /**
   * license信息类LicenseInfo构造函数
   * 
   * @param esn ESN
   * @param serviceAuthType serviceAuthType
   * @param softWMTime 软件Watermark时间
   * @param hWMTime 硬件Watermark时间
   * @param sfUpdateTime sfUpdateTime
   * @param version 版本
   * @param libVer libver
   * @param comment 评论
   */
  public LicenseInfo(String esn,
                     String serviceAuthType,
                     String softWMTime,
                     String hWMTime,
                     String sfUpdateTime,
                     String version,
                     String libVer,
                     String comment)
  {
    // Stores each argument as given, with no null check, so a null only shows up later, when
    // hashCode, toString or equals dereferences that field.
    this.esn = esn;
    this.serviceAuthType = serviceAuthType;
    this.softWMTime = softWMTime;
    this.hWMTime = hWMTime;
    this.sfUpdateTime = sfUpdateTime;
    this.version = version;
    this.libVer = libVer;
    this.comment = comment;
  }

  /**
   * @return the comment
   */
  public String getComment()
  {

    return comment;
  }

  /**
   * @return the esn
   */
  public String getEsn()
  {

    return esn;
  }

  /**
   * @return the hWMTime
   */
  public String getHWMTime()
  {

    return hWMTime;
  }

  /**
   * @return the libVer
   */
  public String getLibVer()
  {

    return libVer;
  }

  /**
   * @return the serviceAuthType
   */
  public String getServiceAuthType()
  {

    return serviceAuthType;
  }

  /**
   * @return the sfUpdateTime
   */
  public String getSfUpdateTime()
  {

    return sfUpdateTime;
  }

  /**
   * @return the sWMTime
   */
  public String getSWMTime()
  {

    // Returns the softWMTime field; toString prints the same value under the key sWMTime.
    return softWMTime;
  }

  /**
   * @return the version
   */
  public String getVersion()
  {

    return version;
  }

  /**
   * return the license information in string format
   */
  @Override
  public String toString()
  {
    // super.toString() is Object's, which formats hashCode() as hex, so this line throws
    // NullPointerException if any field is null. The builder lists the fields in the key order
    // written here, not in declaration order.
    String re = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
                                                                          .appendSuper(super.toString())
                                                                          .append("esn", esn)
                                                                          .append("hWMTime", hWMTime)
                                                                          .append("libVer", libVer)
                                                                          .append("serviceAuthType",
                                                                                  serviceAuthType)
                                                                          .append("sfUpdateTime",
                                                                                  sfUpdateTime)
                                                                          .append("sWMTime",
                                                                                  softWMTime)
                                                                          .append("version",
                                                                                  version)
                                                                          .append("comment",
                                                                                  comment)
                                                                          .toString();
    return re;
  }

  @Override
  public int hashCode()
  {
    // Each step multiplies the running value by 37 before adding the next field's hash, so field
    // order matters and int overflow simply wraps. With comment's hash c, the first step gives 37
    // * 17 + c = 629 + c.
    int hashCode = 17;
    hashCode = 37 * hashCode + comment.hashCode();
    hashCode = 37 * hashCode + esn.hashCode();
    hashCode = 37 * hashCode + hWMTime.hashCode();
    hashCode = 37 * hashCode + libVer.hashCode();
    hashCode = 37 * hashCode + serviceAuthType.hashCode();
    hashCode = 37 * hashCode + sfUpdateTime.hashCode();
    hashCode = 37 * hashCode + softWMTime.hashCode();
    hashCode = 37 * hashCode + version.hashCode();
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
    else
    {
      // Compares exact classes rather than using instanceof, so an instance of a subclass never
      // equals a plain LicenseInfo, in either direction.
      if (obj.getClass().equals(this.getClass()))
      {
        isEqual = degradeEquals(obj);
      }
    }
    return isEqual;
  }

  /**
   * Calls equals on the argument's fields, so every field except version must be non-null on the
   * argument. version goes through Objects.equals, so it matches when both sides are null. The
   * split into two && chains and a final if only changes the layout: the result is true exactly
   * when all eight fields match.
   */
  private boolean degradeEquals(Object obj)
  {
    boolean isEqual = false;
    LicenseInfo license = (LicenseInfo) obj;
    boolean tempBooleam = license.comment.equals(comment)
                          && license.esn.equals(esn)
                          && license.hWMTime.equals(hWMTime)
                          && license.libVer.equals(libVer);
    tempBooleam = tempBooleam && Objects.equals(license.version, version)
                  && license.serviceAuthType.equals(serviceAuthType)
                  && license.sfUpdateTime.equals(sfUpdateTime);
    if (tempBooleam
        && license.softWMTime.equals(softWMTime))
    {
      isEqual = true;
    }
    return isEqual;
  }

}
