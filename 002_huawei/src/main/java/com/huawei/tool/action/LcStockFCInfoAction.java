/*
 * Builds a stock report and streams it back as a download. startCollectStockFCInfos loads nodes of
 * type id 4, checks the first node's version text, asks the stock info service to create the
 * report, and writes the report name or a failure code to the response. download or execute
 * records the User-Agent header, and getInputStream then opens the file named by reportName under
 * the download folder of the classpath root. getInputStream also sets fileName, which
 * getDownloadFileName returns.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.service.FCStockInfoService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.SysAuditLogService;
import com.opensymphony.xwork2.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.struts2.ServletActionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

public class LcStockFCInfoAction implements Action {
	private static final Logger LOGGER = LoggerFactory.getLogger(LcStockFCInfoAction.class);

	/**
	 * 审计日志
	 */
	private SysAuditLogService auditLogService = (SysAuditLogService)ContextUtils.getBean("sysAuditLogService");

	private String reportName;

	private String fileName;
	
	private String environmentName;
	
	private String inputPath;

	private String userAgent;
	
	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}
	
	
	
	public String getInputPath() {
		return inputPath;
	}

	public void setInputPath(String inputPath) {
		this.inputPath = inputPath;
	}

	public String getDownloadFileName() {
		return this.fileName;
	}

	public void startCollectStockFCInfos() {
		FCStockInfoService stockInfoService = (FCStockInfoService)SpringHelper.getBean("stockFCInfoService");
		NodeService nodeService = (NodeService)SpringHelper.getBean("nodeService");
		// Only the first node in the list decides the version check below.
		List<NodeInfo> fcNodeInfos = nodeService.queryNodeInfoByNodeTypeId(4L);
		if(CollectionUtils.isEmpty(fcNodeInfos)){
			HttpResponse.outPutPrintObj(CommonOp.getFailResult("ENVIRONMENT_NOTCOMPLETED"));
			return;
		} else {
			// find() accepts a match anywhere in the text: 8.0.RC1 matches (groups 8, 0, RC1),
			// while 5.1 does not, since the first digits must be 6 to 9.
			Pattern numberVersionPattern = Pattern.compile("([6-9]+)\\.([0-9]+)[.]{0,1}([A-Z]*\\d*)");
			Matcher inMatcher = numberVersionPattern.matcher(fcNodeInfos.get(0).getNodeVersion());
			if(inMatcher.find()){
				Locale locale = I18NLocales.getInstance().getCurrent();
				try {
					// The returned name is kept in reportName, the same field getInputStream
					// resolves against the download folder.
					reportName = stockInfoService.createStockReport(locale, environmentName);
					HttpResponse.outPutPrintObj(CommonOp.getSucResult(reportName));
					return;
				} catch (Exception e) {
					LOGGER.error("Get FC data error ",e);
					HttpResponse.outPutPrintObj(CommonOp.getFailResult("ENVIRONMENT_NOTCOMPLETED_FC"));
					return;
				}
			} else {
				return;
			}
		}
	}

	public InputStream getInputStream() throws Exception {
		try {
			File reportFile;
			// The path is the classpath root's URI path plus "/download/".
			String reportFilePath =
				Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath() + "/download/";
			{
				reportFile = FileUtils.getFile(reportFilePath + reportName);
			}
			// 只允许下载 download 目录下的文件
			File downloadDir = FileUtils.getFile(reportFilePath);
			// Comparing canonical paths rejects names such as ../x that resolve outside the
			// folder. The added separator also stops a sibling folder like downloadX from passing
			// the prefix test.
			if (!reportFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
				LOGGER.warn("ReportFile is outside the download directory");
				return null;
			}
			// On this and the other failure paths the method returns null instead of throwing.
			if (!reportFile.exists()) {
				LOGGER.warn("ReportFile have not been created. Create it synchronously");
				return null;
			}
			// The UTF-8 URL-encoded name is the value getDownloadFileName hands out.
			fileName = URLEncoder.encode(reportFile.getName(), "UTF-8");
			if (userAgent != null && userAgent.toLowerCase(Locale.US).indexOf("firefox") != -1) {
				// For Firefox, the raw name is re-read from its default-charset bytes as
				// ISO-8859-1 instead of being URL-encoded.
				fileName = new String(URLDecoder.decode(reportFile.getName(), "UTF-8").getBytes(), "ISO-8859-1");
			}
			LOGGER.info("download file path: {}", reportFile.getCanonicalPath());
			return new FileInputStream(reportFile);
		} catch (Exception e1) {
			LOGGER.error(e1.toString(), e1);
			HttpResponse.outPutPrintObj(CommonOp.getFailResult("INNER_ERROR"));
			return null;
		}
	}

	/*
	 * 下载FC存量报告
	 */
	public String download() {
		LOGGER.info("Fc report downloaded");
		// The header is stored here so that getInputStream, which runs later, can choose the name
		// encoding.
		this.userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
		auditLogService.insertSysAuditLog("INSERT","fusioncare","success","Fc report success.","MINOR");
		return "success";
	}

	public String getEnvironmentName() {
		return environmentName;
	}

	public void setEnvironmentName(String environmentName) {
		this.environmentName = environmentName;
	}

	@Override
	public String execute() throws Exception {
		// Same as download but writes no audit log entry.
		LOGGER.info("Fc report downloaded");
		this.userAgent = ServletActionContext.getRequest().getHeader("User-Agent");
		return "success";
	}

}
