/*
 * Declares storage and lookup of HcMailInfo records, plus a sendEmail call that takes recipient,
 * time and task name as plain strings and returns a boolean.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.healthcheck.HcMailInfo;

import java.util.List;

public interface HcMailService {

	boolean addMailInfo(HcMailInfo mailInfo);

	HcMailInfo getMailInfoByTasking(Long taskID);

	List<HcMailInfo> queryAllMailInfo();
	
	boolean updateMailInfo(HcMailInfo mailInfo);
	
	boolean deleteEmail(HcMailInfo mailInfo);

	boolean sendEmail(String toUser, String toTime, String taskName);

	boolean updateMailInfo(List<HcMailInfo> mailInfos);
	
}
