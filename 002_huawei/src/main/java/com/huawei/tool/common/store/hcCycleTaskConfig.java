/*
 * Holds a recurring health-check schedule: two email settings plus a day and a time kept as
 * unparsed strings. Its only constructor needs all four values.
 */
package com.huawei.tool.common.store;

public class hcCycleTaskConfig {
    /**
     * The fields are public, so direct writes bypass the setters yet reach the same state the
     * getters read.
     */
    public boolean emailToHuaweiFlag;
    public int emailFlag;
    public String day;
    public String time;

    public hcCycleTaskConfig(boolean emailToHuaweiFlag, int emailFlag, String day, String time) {
        this.emailToHuaweiFlag = emailToHuaweiFlag;
        this.emailFlag = emailFlag;
        this.day = day;
        this.time = time;
    }

    public boolean isEmailToHuaweiFlag() {
        return emailToHuaweiFlag;
    }

    public void setEmailToHuaweiFlag(boolean emailToHuaweiFlag) {
        this.emailToHuaweiFlag = emailToHuaweiFlag;
    }

    public int getEmailFlag() {
        return emailFlag;
    }

    public void setEmailFlag(int emailFlag) {
        this.emailFlag = emailFlag;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
