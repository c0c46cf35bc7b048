/*
 * Contract that a downloader consults for the save path, the cancel and pause state, and failure
 * messages.
 */
package com.huawei.ism.tool.framework.pubservice.common.connsupport;

import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;

/**
 * 本接口用于再一定时间内，与远方通过http通讯在下载文件时用于对文件操作的控制，例如是否下载文件在此之后；
 * 
 */
public interface IDownloadController
{
	// 获取下载文件的保存路径
	public String getSavingPath(String filename, String fileSelector,
			long contentLength, String fileType);

	public boolean isDownloadCancelled();

	public boolean isDownloadPaused();

    /**
     * Builds the failure text from an Apache HttpClient 5 response.
     */
    public String buildDownFailMsg(CloseableHttpResponse httpResponse);
}
