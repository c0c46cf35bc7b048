/*
 * Holds one office record: its id, name, environment name and an int deletion flag, plus the
 * members inherited from CountInfo.
 */
package com.huawei.tool.entities;

public class OfficeInfo extends CountInfo {

    /**
     * Stays -1 until setOfficeId is called.
     */
    private Long officeId = -1L;

    private String officeName;

    private String environmentName;

    private int isDeleted;

    public String getOfficeName()
    {
        return officeName;
    }

    public void setOfficeName(String officeName)
    {
        this.officeName = officeName;
    }

    public String getEnvironmentName()
    {
        return environmentName;
    }

    public void setEnvironmentName(String environmentName)
    {
        this.environmentName = environmentName;
    }

    public int getIsDeleted()
    {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted)
    {
        this.isDeleted = isDeleted;
    }
    
    /**
     * Prints the name, environment and deletion flag but not officeId. For example:
     * officeName=A,environmentName=prod,isDeleted=0. A null name prints as null.
     */
    @Override
    public String toString() {
		StringBuilder StringBuilder = new StringBuilder();
		StringBuilder.append("officeName=").append(officeName).append(",").append("environmentName=")
				.append(environmentName).append(",").append("isDeleted=").append(isDeleted);
		return StringBuilder.toString();
	}

    public Long getOfficeId()
    {
        return officeId;
    }

    public void setOfficeId(Long offiecId)
    {
        this.officeId = offiecId;
    }
}
