/*
 * Holds alarm counts for one alarmPro value: a total plus critical, major and minor counts, set
 * through the constructor or the setters.
 */
package com.huawei.tool.bean;

public class AlarmSummaryInfo
{
	
	private String alarmPro;
	
	private long alarmAll;
	
	private long alarmCritical;
	
	private long alarmMajor;
	
	private long alarmMinor;
	
	/**
	 * The arguments follow the field order, and nothing checks that alarmAll equals the sum of the
	 * three severity counts.
	 */
	public AlarmSummaryInfo(String alarmPro, long alarmAll, long alarmCritical, long alarmMajor,
			long alarmMinor)
	{
		this.alarmPro = alarmPro;
		this.alarmAll = alarmAll;
		this.alarmCritical = alarmCritical;
		this.alarmMajor = alarmMajor;
		this.alarmMinor = alarmMinor;
	}
	
	public String getAlarmPro()
	{
		return alarmPro;
	}
	
	public void setAlarmPro(String alarmPro)
	{
		this.alarmPro = alarmPro;
	}
	
	public long getAlarmAll()
	{
		return alarmAll;
	}
	
	public void setAlarmAll(long alarmAll)
	{
		this.alarmAll = alarmAll;
	}
	
	public long getAlarmCritical()
	{
		return alarmCritical;
	}
	
	public void setAlarmCritical(long alarmCritical)
	{
		this.alarmCritical = alarmCritical;
	}
	
	public long getAlarmMajor()
	{
		return alarmMajor;
	}
	
	public void setAlarmMajor(long alarmMajor)
	{
		this.alarmMajor = alarmMajor;
	}
	
	public long getAlarmMinor()
	{
		return alarmMinor;
	}
	
	public void setAlarmMinor(long alarmMinor)
	{
		this.alarmMinor = alarmMinor;
	}
	
}
