/*
 * Keeps one dossier record per region and service, and fills it by running that service's Jython
 * script queryDossierInfo.py. dossierInfoCollect checks that the script exists, finds or creates
 * the record, then hands collectDossierInfoById to the Spring thread pool. That method marks the
 * record running, builds access parameters from ProductService and runs the script, adding node
 * credentials first for ManageOne. It then stores the result, detail and content and marks the
 * record finished. Script results are lists read by position: a success flag, a detail and the
 * content. Queries, renames and deletes go straight to the DAO.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.inspect.utils.JythonExecuter;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.DossierInfoDAOImpl;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.service.DossierService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.ProductService;
import com.huawei.tool.utils.ClearSensitiveDataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

public class DossierServiceImpl implements DossierService {
	/**
	 * LOGGER.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DossierServiceImpl.class);

	private static final String DOSSIER_SCRIPT = "queryDossierInfo.py";
	/**
	 * Minimum size of a script result, covering RESULT_INDEX, DETAIL_INDEX and CONTENT_INDEX.
	 */
	private static final int TOTAL_RETURN_NUM = 3;

	/**
	 * With RETRY_SLEEP_TIME of 6000 ms, the ManageOne node lookup waits up to 15 × 6 s = 90 s
	 * after the first query.
	 */
	private static final int RETRY_COUNT = 15;
	private static final int RETRY_SLEEP_TIME = 6000;
	private static final int RESULT_INDEX = 0;
	private static final int DETAIL_INDEX = 1;
	private static final int CONTENT_INDEX = 2;

	/**
	 * Default script timeout in milliseconds for the dossierInfoCollectTimeOut property: 1,800,000
	 * ms is 30 minutes.
	 */
	private static final int DOSSIER_INFO_COLLECT_TIMEOUT_DEFAULT = 1800000;
	private static final String DOSSIER_INFO_COLLECT_TIMEOUT_KEY = "dossierInfoCollectTimeOut";

	@Autowired
	private ThreadPoolTaskExecutor poolTaskExecutor;

	@Autowired
	private DossierInfoDAOImpl dossierInfoDAO;

	public void setDossierInfoDAO(DossierInfoDAOImpl dossierInfoDAO) {
		this.dossierInfoDAO = dossierInfoDAO;
	}

	private DossierInfo getDossierInfoByRegionAndService(String regionName, String serviceName) {
		return dossierInfoDAO.getDossierInfoByRegionAndService(regionName, serviceName);
	}

	@Override
	public List<DossierInfo> getDossierInfoByIds(List<Long> dossierInfoIds) {
		return dossierInfoDAO.getDossierInfoByIds(dossierInfoIds);
	}

	@Override
	public List<DossierInfo> getAllDossierInfo() {
		return dossierInfoDAO.getAllDossierInfo();
	}

	@Override
	public List<DossierInfo> getAllDossierInfo4UI() {
		return dossierInfoDAO.getAllDossierInfo4UI();
	}

	/**
	 * Returns -1 for an empty name, which collectDossierInfoById then rejects as an invalid id;
	 * otherwise it returns the id the entity holds after insert.
	 */
	private Long addDossierInfo(String regionName, String serviceName) {
		DossierInfo dossierInfo = new DossierInfo();
		if (StringUtils.isEmpty(regionName) || StringUtils.isEmpty(serviceName)) {
			return -1L;
		} else {
			dossierInfo.setRegionName(regionName);
			dossierInfo.setServiceName(serviceName);
			dossierInfo.setCrateTime(System.currentTimeMillis());
			dossierInfoDAO.insert(dossierInfo);
			return dossierInfo.getDossierInfoId();
		}
	}

	private boolean updateDossierInfoById(DossierInfo dossierInfoTmp) {
		return dossierInfoDAO.updateDossierInfoById(dossierInfoTmp);
	}

	private DossierInfo getDossierInfoById(Long dossierInfoId) {
		return dossierInfoDAO.getDossierInfoById(dossierInfoId);
	}

	/**
	 * Runs the script on its own single-thread executor and waits no longer than the configured
	 * timeout. The result always has the flag at index 0 and the detail at 1, and has content at 2
	 * only when the script returned a full result. On a timeout or any other error, the detail is
	 * the exception object itself.
	 */
	private List<Object> dossierInfoCollectExe(String serviceName, JSONObject param) {
		List<Object> result = new ArrayList<>();

		if (serviceName == null) {
			LOGGER.error("invalid serviceName info id:" + serviceName);
			result.add(RESULT_INDEX, false);
			result.add(DETAIL_INDEX, "invalid serviceNmae");
			return result;
		}

		LOGGER.info("query dossier for：{}", serviceName);
		ExecutorService executor = Executors.newSingleThreadExecutor();
		FutureTask<List<Object>> future = new FutureTask<>(() -> {
			String scriptPath = ScriptUtil.getPath(serviceName) + File.separator + DOSSIER_SCRIPT;
			File file = new File(scriptPath);

			return JythonExecuter.taskInvokeFunction(file, "execute", param, serviceName);
		});

		try {
			executor.submit(future);

			int dossierInfoCollectTimeOut = PropertiesUtil.getInstance()
					.getIntPropertyOrDefault(DOSSIER_INFO_COLLECT_TIMEOUT_KEY, DOSSIER_INFO_COLLECT_TIMEOUT_DEFAULT);
			List<Object> dossiers = future.get(dossierInfoCollectTimeOut, TimeUnit.MILLISECONDS);

			// A missing or short script result counts as a failure with a fixed message.
			if (dossiers == null || dossiers.size() < TOTAL_RETURN_NUM) {
				LOGGER.error("query dossier returned invalid value.");
				result.add(RESULT_INDEX, false);
				result.add(DETAIL_INDEX, "query dossier returned invalid value.");
			} else {
				// If index 0 is not a Boolean, this cast throws, and the catch below turns that
				// into a failure.
				result.add(RESULT_INDEX, (boolean) dossiers.get(RESULT_INDEX));
				result.add(DETAIL_INDEX, dossiers.get(DETAIL_INDEX));
				result.add(CONTENT_INDEX, dossiers.get(CONTENT_INDEX));
			}
		} catch (TimeoutException e) {
			LOGGER.error("execute dossier info collect time out.", e);
			result.add(RESULT_INDEX, false);
			result.add(DETAIL_INDEX, e);
		} catch (Exception e) {
			LOGGER.error("execute dossier info collect failed.", e);
			result.add(RESULT_INDEX, false);
			result.add(DETAIL_INDEX, e);
		} finally {
			// Runs on every path: the task is cancelled, and interrupted if still running, and the
			// executor is shut down so no thread is kept per call.
			future.cancel(true);
			executor.shutdown();
		}

		return result;
	}

	@Override
	/**
	 * 采集环境、产品的dossier信息
	 * @param regionName    环境名称
	 * @param serviceName   产品名称
	 */
	public void dossierInfoCollect(String regionName, String serviceName) {
		// 检查环境名称及产品名称是否合法
		if (regionName == null || serviceName == null) {
			LOGGER.warn("Invalid regionName or serviceName info");
			return;
		}

		// Services without a script are skipped before any record is created.
		if (!isNeedToCollectDossierInfo(serviceName)) {
			LOGGER.warn(serviceName + " is need not to collect dossierInfo.");
			return;
		}

		LOGGER.info("start to dossierInfoCollect, the regionName is: {}, serviceName is: {}.", regionName, serviceName);

		Long dossierInfoId;
		DossierInfo dossierInfo = getDossierInfoByRegionAndService(regionName, serviceName);
		// Reuses the existing record for this region and service, so repeated calls overwrite one
		// record instead of adding more.
		if (dossierInfo == null) {
			dossierInfoId = addDossierInfo(regionName, serviceName);
		} else {
			dossierInfoId = dossierInfo.getDossierInfoId();
		}

		// Collection runs in the background, so this method returns before the script finishes;
		// errors there are only logged.
		poolTaskExecutor.submit(() -> {
			try {
				collectDossierInfoById(dossierInfoId);
			} catch (Exception ex) {
				LOGGER.error("dossierInfoCollect error. environmentName:{}, productName:{}.", regionName, serviceName, ex);
			}
		});
		LOGGER.info("end to call Collect method, the regionName is: {}, serviceName is: {}.", regionName, serviceName);
	}

	@Override
	public boolean collectDossierInfoById(Long dossierInfoId) {
		// Catches the -1 returned by addDossierInfo.
		if (dossierInfoId <= 0L) {
			LOGGER.warn("invalid dossierInfoId is: {}.", dossierInfoId);
			return false;
		}

		// The record is first saved as running with its result, content and detail cleared, so
		// readers never see old output during a run.
		DossierInfo dossierInfo = getDossierInfoById(dossierInfoId);
		// 在后台执行dossier采集，更新执行信息，返回结果
		dossierInfo.setStartTime(System.currentTimeMillis());
		dossierInfo.setEndTime(null);
		dossierInfo.setStatus("running");
		dossierInfo.setResult("");
		dossierInfo.setFileContentStr("");
		dossierInfo.setDetail("");
		updateDossierInfoById(dossierInfo);

		List<Object> dossier;
		String serviceName = dossierInfo.getServiceName();

		ProductService productService = (ProductServiceImpl) SpringHelper.getBean("productService");
		JSONObject param = productService.getProductAccessInfo(serviceName, dossierInfo.getRegionName());

		if (serviceName.equals("ManageOne")) {
			dossier = collectManageOneDossierInfo(serviceName, dossierInfo.getRegionName(), param);
		} else {
			dossier = dossierInfoCollectExe(serviceName, param);
		}
		// On failure the content stays the empty string saved above; the detail holds the message
		// or exception text.
		if ((boolean) dossier.get(RESULT_INDEX)) {
			dossierInfo.setResult("success");
			dossierInfo.setDetail(String.valueOf(dossier.get(DETAIL_INDEX)));
			dossierInfo.setFileContentStr(String.valueOf(dossier.get(CONTENT_INDEX)));
		} else {
			dossierInfo.setResult("fail");
			dossierInfo.setDetail(String.valueOf(dossier.get(DETAIL_INDEX)));
		}

		dossierInfo.setStatus("finished");
		dossierInfo.setEndTime(System.currentTimeMillis());
		updateDossierInfoById(dossierInfo);

		// Returns true even when collection failed; the outcome is kept in the record's result
		// field.
		return true;
	}

	/**
	 * Waits for health-check nodes of the region, takes the first one, and puts its user, IP and
	 * decrypted passwords into param before running the script. Afterwards the plain strings,
	 * including any password key from ProductService, are passed to ClearSensitiveDataUtil.
	 */
	private List<Object> collectManageOneDossierInfo(String serviceName, String regionName, JSONObject param) {
		List<Object> dossier = new ArrayList<>();
		HcNodeService hcNodeService = (HcNodeService) SpringHelper.getBean("hcNodeService");

		HcNodeInfo hcNodeInfoCondition = HcNodeInfo.builder()
				.isDeleted(false)
				.environmentName(regionName)
				.build();
		List<HcNodeInfo> hcParentNodeList = hcNodeService.queryHcNodeInfoByCondition4Dossier(hcNodeInfoCondition);
		int reTryCount = 0;
		while (hcParentNodeList.size() == 0 && reTryCount < RETRY_COUNT) {
			try {
				// An interrupt is only logged and polling goes on until a node appears or the
				// retries run out.
				Thread.sleep(RETRY_SLEEP_TIME);
			} catch (InterruptedException e) {
				LOGGER.error("thread sleep fail");
			}
			hcParentNodeList = hcNodeService.queryHcNodeInfoByCondition4Dossier(hcNodeInfoCondition);
			reTryCount++;
		}

		// After all retries with no node, this returns a failure of only flag and detail, and the
		// script is not run.
		if (hcParentNodeList.size() == 0) {
			dossier.add(RESULT_INDEX, false);
			dossier.add(DETAIL_INDEX,
					"Failed to obtain the information about the ManageOne service"
							+ "01 node. If the current region is not the primary region, collect node information in the primary region. If "
							+ "the current region is the primary region, check the node information on the System Management page and try "
							+ "again later.");
			return dossier;
		}

		param.put("loginUser", hcParentNodeList.get(0).getLoginUser());
		param.put("nodeIp", hcParentNodeList.get(0).getNodeIp());
		param.put("loginPwd", AES128.dencrytorAesNew(hcParentNodeList.get(0).getLoginPwd()));
		param.put("rootPwd", AES128.dencrytorAesNew(hcParentNodeList.get(0).getRootPwd()));

		dossier = dossierInfoCollectExe(serviceName, param);

		ClearSensitiveDataUtil.clearPlainSensitiveData(param.getString("loginUser"));
		ClearSensitiveDataUtil.clearPlainSensitiveData(param.getString("loginPwd"));
		ClearSensitiveDataUtil.clearPlainSensitiveData(param.getString("rootPwd"));
		ClearSensitiveDataUtil.clearPlainSensitiveData(param.getString("password"));

		return dossier;
	}

	/**
	 * True only when both the service's script folder and the script file exist.
	 */
	private boolean isNeedToCollectDossierInfo(String serviceName) {
		// 检查服务名称是否合法
		if (serviceName == null) {
			LOGGER.warn("invalid serviceName info");
			return false;
		}

		// 检查dossier采集脚本是否存在
		String scriptPath = ScriptUtil.getPath(serviceName) + File.separator + DOSSIER_SCRIPT;
		File file = new File(scriptPath);
		return file.getParentFile().exists() && file.exists();
	}

	@Override
	public boolean updateDossierRegionName(String oldRegionName, String newRegionName) {
		List<DossierInfo> dossierList = dossierInfoDAO.getDossierInfoByRegion(oldRegionName);
		if (dossierList.size() <= 0) {
			return false;
		}

		List<Long> dossierInfoIds = new ArrayList<>();
		for (DossierInfo temp : dossierList) {
			dossierInfoIds.add(temp.getDossierInfoId());
		}

		return dossierInfoDAO.batchUpdateDossierInfoRegionName(dossierInfoIds, newRegionName);
	}

	@Override
	public boolean deleteDossierByRemoveService(String regionName, String serviceName) {
		DossierInfo dossierInfo = dossierInfoDAO.getDossierInfoByRegionAndService(regionName, serviceName);
		if (dossierInfo == null) {
			LOGGER.warn("need not remove Dossier info, serviceName is {}", serviceName);
			return false;
		}

		List<Long> dossierInfoIds = new ArrayList<>();
		dossierInfoIds.add(dossierInfo.getDossierInfoId());

		return dossierInfoDAO.deleteDossierInfoByIds(dossierInfoIds);
	}

	@Override
	public boolean deleteDossierByRemoveRegion(String regionName) {
		List<DossierInfo> dossierList = dossierInfoDAO.getDossierInfoByRegion(regionName);
		if (dossierList.size() <= 0) {
			LOGGER.warn("need not remove Dossier info, regionName is {}: ", regionName);
			return false;
		}

		List<Long> dossierInfoIds = new ArrayList<>();
		for (DossierInfo temp : dossierList) {
			dossierInfoIds.add(temp.getDossierInfoId());
		}

		return dossierInfoDAO.deleteDossierInfoByIds(dossierInfoIds);
	}
}
