/*
 * Returns the name of the first entry in the result folder under FsServiceImpl's item folder, or
 * null if there is none.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.service.FsCreateLogService;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FsCreateLogServiceImpl implements FsCreateLogService {

	// 日志管理器
	private static final Logger LOGGER = LoggerFactory.getLogger(FsCreateLogServiceImpl.class);


	/**
	 * Computed once when the class loads, so later changes to the item folder are not seen.
	 */
	private static final String PATH = FsServiceImpl.getItemFolder();

	/**
	 * 查找log名称
	 */
	public String getLogName() {
		LOGGER.error("getLogName is begin ");
		String fileName = null;
		File resultDir = new File(PATH + "/result");
		if (resultDir.exists() && resultDir.isDirectory()) {
			File[] files = resultDir.listFiles();
			if (files != null && files.length != 0) {
				// The order from listFiles is not defined, and the entry may be a folder. Null is
				// returned when the folder is missing, is not a folder, is empty, or cannot be
				// listed.
				fileName = files[0].getName();
				LOGGER.error("LogName is {}", fileName);
			} else {
				LOGGER.error("Dir is empty ");
			}
		} else {
			LOGGER.error("Dir is not exist ");
		}
		return fileName;
	}

}
