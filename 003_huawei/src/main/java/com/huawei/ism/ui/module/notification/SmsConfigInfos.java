package com.huawei.ism.ui.module.notification;

import com.huawei.ism.common.resourcemanager.ResourceManager;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  短信发送序列化配置项
 *
 */
public class SmsConfigInfos implements Cloneable, Serializable {
    
    /*Logger*/
    private static final Logger LOGGER = 
            LoggerFactory.getLogger(SmsConfigInfos.class);

    /*serialVersionUID*/
    private static final long serialVersionUID = 8301920730090359151L;
    
    /**
     * With the length digit and COUNTRY_CODE_FRONT2 this forms the PDU start: empty SMSC 00, first
     * octet 11, reference 00, the high nibble 0 of the address length, then its low digit and type
     * 91.
     */
    private static final String COUNTRY_CODE_FRONT1 = "0011000";
    
    private static final String COUNTRY_CODE_FRONT2 = "91";
    
    /**
     * PID 00, DCS 08 for UCS2, then validity period A7.
     */
    private static final String COUNTRY_CODE_BACK = "0008A7";
    
    /*超时时间*/
    private int timeout = 5;
    
    private int speed = 115200;
    
    /*gsm端口*/
    private String portName = "";
    
    /*sleep时间*/
    private int sleepTime = 5;
    
    /*国家区域码*/
    private String countryCode = "86";
    
    /*国家区域码前半部*/
    private String countryCodeFront = null;

    /**
     * @return the portName
     */
    public String getPortName() {
        return portName;
    }

    /**
     * @param portName the portName to set
     */
    public void setPortName(String portName) {
        this.portName = portName;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return the countryCodeBack
     */
    public String getCountryCodeBack() {
        return COUNTRY_CODE_BACK;
    }

    /**
     * @return the countryCodeFront
     */
    public String getCountryCodeFront(String telphoneNo) {
        // The value is computed on each call from telphoneNo and the current countryCode. Example:
        // "86" plus an 11-digit number is 13 digits, hex "D", giving "0011000D91". The total must
        // stay under 16 to fit the single hex digit.
        countryCodeFront = COUNTRY_CODE_FRONT1 
                + Integer.toHexString(
                        (countryCode + telphoneNo).length())
                            .toUpperCase(ResourceManager.getLocale())
                + COUNTRY_CODE_FRONT2; 
        return countryCodeFront;
    }

    /**
     * @return the sleepTime
     */
    public int getSleepTime() {
        return sleepTime;
    }

    /**
     * @param sleepTime the sleepTime to set
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }
    
    /**
     * @param sleepTime the sleepTime to set
     */
    public void setSleepTime(String sleepTime) {
        // Null, empty or unparsable input keeps the current value. Parse failures are only logged.
        if (null != sleepTime && !"".equals(sleepTime)) {
            try {
                this.sleepTime = Integer.parseInt(sleepTime);
            } catch (Throwable e) {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * @return the speed
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * @param speed the speed to set
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }
    
    /**
     * @param speed the speed to set
     */
    public void setSpeed(String speed) {
        // Same rule as setSleepTime(String): bad or empty input keeps the current speed.
        if (null != speed && !"".equals(speed)) {
            try {
                this.speed = Integer.parseInt(speed);
            } catch (Throwable e) {
                LOGGER.error("", e);
            }
        }
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(String timeout) {
        // Same rule as setSleepTime(String): bad or empty input keeps the current timeout.
        if (null != timeout && !"".equals(timeout)) {
            try {
                this.timeout = Integer.parseInt(timeout);
            } catch (Throwable e) {
                LOGGER.error("", e);
            }
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, leaving out sleepTime, countryCode and countryCodeFront,
        // so equal objects hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((portName == null) ? 0 : portName.hashCode());
        result = prime * result + speed;
        result = prime * result + timeout;
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        boolean bool = false;
        SmsConfigInfos other = (SmsConfigInfos) obj;
        if (portName.equals(other.portName) && speed == other.speed 
                && timeout == other.timeout) {
            bool = true;
        }
        return bool;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public SmsConfigInfos clone() throws CloneNotSupportedException {
        super.clone();
        SmsConfigInfos info = null;
        try {
            info = (SmsConfigInfos) super.clone();
        } catch(CloneNotSupportedException e) {
            info = new SmsConfigInfos();
            LOGGER.error("", e);
        }
        // Fields are copied explicitly so the fallback instance, built when cloning fails, carries
        // the same values.
        info.countryCode = this.countryCode;
        info.countryCodeFront = this.countryCodeFront;
        info.portName = this.portName;
        info.sleepTime = this.sleepTime;
        info.timeout = this.timeout;
        info.speed = this.speed;
        return info;
    }
}
