/*
 * Runs periodic alarm-report tasks on one shared scheduled thread pool. It keeps one task per
 * monitored node, plus an optional handshake task and an optional HTTP report task, all driven by
 * the stored cloud service config. start() reads the config's '#'-separated monitor list, where
 * each entry has seven '|'-separated fields, builds a task per entry through create(), and keys it
 * as product_env_ip in runningTaskMap. addMonitorNode and deleteReportNode change that set at run
 * time, and stop() cancels everything and drops the pool. Every public method is synchronized on
 * the singleton, and the enable methods and addMonitorNode do nothing until start() has created
 * the pool.
 */
package com.huawei.tool.cloudservice;

import com.huawei.tool.cloudservice.task.AlarmReportHandshakeTask;
import com.huawei.tool.cloudservice.task.AlarmReportHttpTask;
import com.huawei.tool.cloudservice.task.FcAlarmReportTask;
import com.huawei.tool.cloudservice.task.FmAndOmAlarmReportTask;
import com.huawei.tool.cloudservice.task.FusionStorageReportTask;
import com.huawei.tool.cloudservice.task.MoAlarmReportTask;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.exception.ServiceException;
import com.huawei.tool.service.CloudServiceConfigService;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Singleton; the interval fields below are in seconds and keep their defaults when the properties
 * file lacks a key.
 */
public class AlarmReportManager {
	private static final Logger LOGGER = Logger
			.getLogger(AlarmReportManager.class.getName());

	/**
	 * Stagger in seconds between the first runs of tasks scheduled by start(): entry i first runs
	 * after 15 * (i + 1) seconds, so the third entry (i = 2) waits 45 s.
	 */
	private static final long NODE_INTERVAL = 15;

	/**
	 * Instance of AlarmReportManager.
	 */
	private static AlarmReportManager instance;

	/**
	 * Max monitor of FusionCompute.
	 */
	private int monitorMax = 20;

	/**
	 * Interval between two consecutives query.
	 */
	private int alarmQueryInterval = 300;

	/**
	 * Handshake and sync configuration with SC interval.
	 */
	private int handshakeInterval = 2 * 60 * 60;

	/**
	 * Timer service for report task.
	 */
	private ScheduledExecutorService service;

	/**
	 * Monitored list.
	 */
	private Map<String, AlarmReportTaskRecord> runningTaskMap;

	/**
	 * Handshake thread handle.
	 */
	private ScheduledFuture<?> handshakeHandle;

	/**
	 * Http alarm report thread handle.
	 */
	private ScheduledFuture<?> httpAlarmReportHandle;

	/**
	 * Interval for uploading devices, alarm and site data to cloud.
	 */
	private int httpAlarmReportInterval = 60;

	/**
	 * Pairs a scheduled node task with its future, so stop() and delMonitorNode can cancel it and
	 * getNodeMonitorStatus can read the task.
	 */
	private static class AlarmReportTaskRecord {

		/**
		 * Report task.
		 */
		AlarmReportBase task;

		/**
		 * Handle for service.schedule.
		 */
		ScheduledFuture<?> handle;

		/**
		 * Get the alarm report task.
		 * 
		 * @return alarm report task.
		 */
		public AlarmReportBase getTask() {
			return task;
		}

		/**
		 * Set the alarm report task.
		 * 
		 * @param task
		 *            alarm report task.
		 */
		public void setTask(AlarmReportBase task) {
			this.task = task;
		}

		/**
		 * Get the alarm report handle.
		 * 
		 * @return handle for service.schedule.
		 */
		public ScheduledFuture<?> getHandle() {
			return handle;
		}

		/**
		 * Set the alarm report handle.
		 * 
		 * @param handle
		 *            for service.schedule.
		 */
		public void setHandle(ScheduledFuture<?> handle) {
			this.handle = handle;
		}
	}

	/**
	 * Constructor for AlarmReportManager.
	 */
	private AlarmReportManager() {
		// One try covers all four parses, so the first bad number ends parsing: if
		// alarmQueryInterval is "abc", monitorMax keeps its parsed value while the three later
		// fields stay at 300, 7200 and 60.
		try {
			String strMonitorMax = CloudServiceProperties.getInstance()
					.getProperties().getProperty("monitorMax", "20");
			monitorMax = Integer.valueOf(strMonitorMax);

			String strAlarmQueryInterval = CloudServiceProperties
					.getInstance().getProperties()
					.getProperty("alarmQueryInterval", "300");
			alarmQueryInterval = Integer.valueOf(strAlarmQueryInterval);

			String strHandshakeInterval = CloudServiceProperties
					.getInstance().getProperties()
					.getProperty("handshakeInterval", "7200");
			handshakeInterval = Integer.valueOf(strHandshakeInterval);

			// The key read here is "strHttpAlarmReportInterval", with a default of 60 seconds.
			String strHttpAlarmReportInterval = CloudServiceProperties
					.getInstance()
					.getProperties()
					.getProperty("strHttpAlarmReportInterval", "60");
			httpAlarmReportInterval = Integer.valueOf(strHttpAlarmReportInterval);
		} catch (NumberFormatException e) {
			LOGGER.error("Number in ToolConfig format error, and use default value.");
		}

		// Created outside the try, so the map exists even when parsing fails.
		runningTaskMap = new HashMap<String, AlarmReportTaskRecord>();
	}

	/**
	 * Get the alarm report manager instance.
	 * 
	 * @return alarm report manager instance.
	 */
	public synchronized static AlarmReportManager getInstance() {
		if (instance == null) {
			instance = new AlarmReportManager();
		}
		return instance;
	}

	public synchronized int getMonitorMax() {
		return monitorMax;
	}

	/**
	 * Whether alarm report is stopped.
	 * 
	 * @return Boolean
	 */
	public synchronized boolean isShutdown() {
		// True before the first start(), after stop() (which nulls the pool), or whenever the pool
		// has been shut down.
		if (service == null || service != null && service.isShutdown()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Start alarm report service.
	 */
	public synchronized void start() {
		LOGGER.info("start monitor alarm begin.");

		// A null config returns before any pool is made, so isShutdown() stays true and
		// addMonitorNode keeps refusing.
		CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
				.getBean("cloudServiceConfigService");
		CloudServiceConfig config = cloudServiceConfigService
				.queryCloudServiceConfig();
		if (config == null) {
			LOGGER.error("start monitor alarm end. queryAlarmReportConfig return null.");
			return;
		}

		// A pool left from an earlier start() is reused. Its size is fixed at monitorMax when it
		// is created, and the node, handshake and HTTP tasks all share it.
		if (null == service) {
			service = Executors.newScheduledThreadPool(monitorMax);
		}
		// Calling start() again is harmless here: the enable methods skip scheduling while a
		// handle is already held.
		if (config.getMailReport()) {
			enableMailReport();
		} else {
			disableMailReport();
		}

		if (config.getHttpReport()) {
			enableHttpReport();
		} else {
			disableHttpReport();
		}

		String monitors = config.getMonitorList();
		if (monitors != null && !monitors.isEmpty()) {
			// Example entry "FusionCompute|envA|ipA|a|b|c|d". Splitting with limit -1 keeps
			// trailing empty fields, so "x|y|z||||" still yields seven parts.
			String[] monitorArray = monitors.split("#");
			for (int i = 0; i < monitorArray.length; i++) {
				String[] monitorInfo = monitorArray[i].split("\\|", -1);
				// Entries without exactly seven fields are logged and skipped, but they still use
				// up an index i in the stagger.
				if (monitorInfo.length != 7) {
					LOGGER.error(LogUtil.logForging("Parameter invalid"));
					continue;
				}
				try {
					// Nodes already running under product_env_ip are left alone, so a repeated
					// start() never schedules the same node twice.
					if (!runningTaskMap.containsKey(monitorInfo[0] + "_"
							+ monitorInfo[1] + "_" + monitorInfo[2])) {
						AlarmReportTaskRecord record = new AlarmReportTaskRecord();
						record.setTask(create(monitorInfo));
						// With fixed delay, each later run begins alarmQueryInterval seconds after
						// the previous run ends, not after it began.
						ScheduledFuture<?> handle = service
								.scheduleWithFixedDelay(record.getTask(),
										NODE_INTERVAL * (i + 1),
										alarmQueryInterval, TimeUnit.SECONDS);
						record.setHandle(handle);
						runningTaskMap.put(monitorInfo[0] + "_"
								+ monitorInfo[1] + "_" + monitorInfo[2], record);
					}
				} catch (Exception e) {
					// A failing create(), for example for an unsupported product, skips only this
					// entry and the loop goes on.
					LOGGER.error(e.getMessage(), e);
				}
			}
		}
		LOGGER.info("start monitor alarm end.");
	}

	/**
	 * Enable alarm report timer task.
	 */
	public synchronized void enableMailReport() {
		// Runs at once, then every handshakeInterval seconds. The task is given the interval in
		// milliseconds, so 7200 becomes 7200000.
		if (service != null && null == handshakeHandle) {
			handshakeHandle = service.scheduleWithFixedDelay(
					new AlarmReportHandshakeTask(handshakeInterval * 1000), 0L,
					handshakeInterval, TimeUnit.SECONDS);
		}
		LOGGER.info("Mail report enable.");
	}

	/**
	 * Disable alarm report timer task.
	 */
	public synchronized void disableMailReport() {
		if (handshakeHandle != null) {
			// cancel(true) may interrupt a run in progress. Clearing the handle lets
			// enableMailReport schedule again.
			handshakeHandle.cancel(true);
			handshakeHandle = null;
		}
		LOGGER.info("Mail report disable.");
	}

	public synchronized void enableHttpReport() {
		if (service != null && null == httpAlarmReportHandle) {
			// The first run comes one interval after scheduling, so device and site info is also
			// sent right away on the caller's thread. On failure the task is marked through
			// setSiteAndDeviceFail.
			httpAlarmReportHandle = service.scheduleWithFixedDelay(
					AlarmReportHttpTask.getInstance().init(
							httpAlarmReportInterval),
					httpAlarmReportInterval, httpAlarmReportInterval,
					TimeUnit.SECONDS);
			/**
			 * init when first start.
			 */
			boolean sendSuccess = AlarmReportHttpSender.getInstance()
					.sendDeviceAndSiteInfo();
			if (!sendSuccess) {
				AlarmReportHttpTask.getInstance().setSiteAndDeviceFail();
			}
		}
		LOGGER.info("Http report enable");
	}

	public synchronized void disableHttpReport() {
		if (httpAlarmReportHandle != null) {
			httpAlarmReportHandle.cancel(true);
			httpAlarmReportHandle = null;
		}
		LOGGER.info("Http report disable");
	}

	/**
	 * Stop all alarm report task.
	 */
	public synchronized void stop() {
		LOGGER.info("stop monitor alarm begin.");
		// Order: cancel the node tasks and clear the map, cancel the handshake and HTTP tasks,
		// then shut the pool down and wait.
		Collection<AlarmReportTaskRecord> recordCollection = runningTaskMap
				.values();
		for (AlarmReportTaskRecord record : recordCollection) {
			record.getHandle().cancel(true);
		}
		runningTaskMap.clear();

		disableMailReport();
		disableHttpReport();

		/**
		 * after all alarm report task stoped, then stop service.
		 */
		if (null != service) {
			service.shutdown();
			boolean loop = true;
			try {
				// Waits in 2-second steps until running tasks end. An interrupt ends the wait with
				// a log entry, and the pool is still dropped below.
				do {
					// wait for 2 second for each loop
					loop = !service.awaitTermination(2, TimeUnit.SECONDS);
				} while (loop);
			} catch (InterruptedException e) {
				LOGGER.error("service.awaitTermination interrupted.");
			}
		}
		// Nulling the pool makes isShutdown() true and lets the next start() create a fresh pool.
		service = null;

		LOGGER.info("stop monitor alarm end.");
	}

	/**
	 * Add monitor node info.
	 * 
	 * @param monitorNode
	 *            parameter.
	 * @return if succ, ture
	 */
	public synchronized boolean addMonitorNode(String monitorNode) {
		if (isShutdown()) {
			LOGGER.info("Alarm report is disable.");
			return false;
		}

		// The check uses >, so a map already holding monitorMax entries still accepts one more:
		// with 20 it admits a 21st node. This branch also writes an EXCEED_MONITOR_MAX fail result
		// through HttpResponse.
		if (runningTaskMap.size() > monitorMax) {
			LOGGER.info("Exceed max monitor node.");
			HttpResponse.outPutPrintObj(CommonOp.getFailResult("EXCEED_MONITOR_MAX"));
			return false;
		}
		if (monitorNode == null || monitorNode.isEmpty()) {
			LOGGER.error("Parameter invalid.");
			return false;
		}

		String[] monitorInfo = monitorNode.split("\\|", -1);
		if (monitorInfo.length != 7) {
			LOGGER.error("Parameter invalid.");
			return false;
		}
		try {
			if (!runningTaskMap.containsKey(monitorInfo[0] + "_"
					+ monitorInfo[1] + "_" + monitorInfo[2])) {
				AlarmReportTaskRecord record = new AlarmReportTaskRecord();
				record.setTask(create(monitorInfo));
				// Unlike start(), a node added here runs at once with no stagger.
				ScheduledFuture<?> handle = service.scheduleWithFixedDelay(
						record.getTask(), 0, alarmQueryInterval,
						TimeUnit.SECONDS);
				record.setHandle(handle);
				runningTaskMap
						.put(monitorInfo[0] + "_" + monitorInfo[1] + "_"
								+ monitorInfo[2], record);
				LOGGER.info("Add node successful.");
			} else {
				LOGGER.info("The node has been added.");
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage());
			// A create() failure, such as an unknown product, returns false without scheduling
			// anything.
			return false;
		}
		return true;
	}

	/**
	 * Del monitor node info.
	 * 
	 * @param monitorNode
	 *            parameter.
	 * @return if succ, true
	 */
	private boolean delMonitorNode(String monitorNode) {
		// Not synchronized itself; the only caller, dealMoitor, runs inside the synchronized
		// deleteReportNode. With no pool there is nothing to cancel, so it reports success.
		if (isShutdown()) {
			LOGGER.info("Alarm report is disable.");
			return true;
		}

		if (monitorNode == null || monitorNode.isEmpty()) {
			LOGGER.error(LogUtil.logForging("Parameter invalid."));
			return false;
		}

		String[] monitorInfo = monitorNode.split("\\|", -1);
		if (monitorInfo.length != 7) {
			LOGGER.error(LogUtil.logForging("Parameter invalid."));
			return false;
		}

		if (runningTaskMap.containsKey(monitorInfo[0] + "_" + monitorInfo[1]
				+ "_" + monitorInfo[2])) {
			AlarmReportTaskRecord record = runningTaskMap
					.get(monitorInfo[0] + "_" + monitorInfo[1] + "_"
							+ monitorInfo[2]);
			record.getHandle().cancel(true);
			runningTaskMap.remove(monitorInfo[0] + "_" + monitorInfo[1] + "_"
					+ monitorInfo[2]);
			LOGGER.info("Delete node successful.");
		} else {
			// A key that is not running still returns true.
			LOGGER.info("The node has not been deleted.");
		}
		return true;
	}

	/**
	 * Delete monitor node.
	 * 
	 * @param delProdName
	 *            the name of product
	 * @param delEnv
	 *            the name of env
	 * @param delFloatIp
	 *            the ip of the env
	 * @return result of del node
	 */
	public synchronized String deleteReportNode(String delProdName,
			String delEnv, String delFloatIp) {
		// Rewrites the stored monitor list without the matching entries and cancels their tasks.
		// Matching uses product, env and ip when product and ip are both non-null; product and env
		// when ip is null; and env alone when product is null. For example, with a null product
		// and env "envA", every envA entry goes. delEnv is dereferenced in every mode, so it must
		// not be null.
		CloudServiceConfigService cloudServiceConfigService = (CloudServiceConfigService) SpringHelper
				.getBean("cloudServiceConfigService");

		CloudServiceConfig config = cloudServiceConfigService
				.queryCloudServiceConfig();
		if (null == config) {
			return "INNER_ERROR";
		}

		String monitorList = config.getMonitorList();
		if (null == monitorList || "".equals(monitorList)) {
			LOGGER.error("No reportNode in database");
			return "INNER_ERROR";
		}

		StringBuilder newMonitorList = new StringBuilder();
		String[] monitors = monitorList.split("#");
		boolean isFirst = true;
		for (int i = 0; i < monitors.length; i++) {
			String[] monitor = monitors[i].split("\\|", -1);
			if (delProdName != null) {
				if (delFloatIp != null) {
					boolean condition = !delProdName.equals(monitor[0])
							|| !delEnv.equals(monitor[1])
							|| !delFloatIp.equals(monitor[2]);
					isFirst = dealMoitor(newMonitorList, monitors, isFirst, i,
							condition);
				} else {
					boolean condition = !delProdName.equals(monitor[0])
							|| !delEnv.equals(monitor[1]);
					isFirst = dealMoitor(newMonitorList, monitors, isFirst, i,
							condition);
				}
			} else {
				boolean condition = !delEnv.equals(monitor[1]);
				isFirst = dealMoitor(newMonitorList, monitors, isFirst, i,
						condition);
			}
		}

		// Matching tasks were already cancelled in the loop, before this update. On
		// UPDATE_DATABASE_FALSE the stored list still holds those entries.
		config.setMonitorList(newMonitorList.toString());
		if (cloudServiceConfigService.updateCloudServiceConfig(config)) {
			LOGGER.info("deleteReportNode success.");
			// With HTTP reporting on, the shortened device list is pushed at once; a failed send
			// is marked through setDeviceFail.
			if (config.getHttpReport()) {
				/**
				 * notify cloud when user delete one node.
				 */
				boolean sendSuccess = AlarmReportHttpSender.getInstance()
						.sendDeviceList();
				if (!sendSuccess) {
					AlarmReportHttpTask.getInstance().setDeviceFail();
				}
			}
			return "success";
		} else {
			LOGGER.error("deleteReport failure.");
			return "UPDATE_DATABASE_FALSE";
		}
	}

	/**
	 * A true condition keeps the entry, and a false one cancels its task. isFirst decides whether
	 * a '#' goes before the entry and is returned because the caller's copy is not changed.
	 * Keeping A, dropping B and keeping C gives "A#C".
	 */
	private boolean dealMoitor(StringBuilder newMonitorList, String[] monitors,
			boolean isFirst, int i, boolean condition) {
		if (condition) {
			if (isFirst) {
				isFirst = false;
			} else {
				newMonitorList.append("#");
			}
			newMonitorList.append(monitors[i]);
		} else {
			delMonitorNode(monitors[i]);
		}
		return isFirst;
	}

	/**
	 * Factory mode.
	 * 
	 * @param monitorInfo
	 *            input monitor arguments.
	 * @return alarm report task instance.
	 * @throws Exception
	 *             thrown for exception.
	 */
	private AlarmReportBase create(String[] monitorInfo) throws Exception {
		// Picks the task class by product name, and FusionManager and FusionSphereOpenStack share
		// one class. Any other name throws ServiceException naming the fields, which the callers
		// catch.
		if (monitorInfo[0].equals("FusionCompute")) {
			return new FcAlarmReportTask(monitorInfo);
		} else if (monitorInfo[0].equals("FusionManager")
				|| monitorInfo[0].equals("FusionSphereOpenStack")) {
			return new FmAndOmAlarmReportTask(monitorInfo);
		} else if (monitorInfo[0].equals("ManageOne")) {
			return new MoAlarmReportTask(monitorInfo);
		} else if (monitorInfo[0].equals("FusionStorage")) {
			return new FusionStorageReportTask(monitorInfo);
		} else {
			throw new ServiceException("Not support node. monitorInfo: "
					+ Arrays.toString(monitorInfo));
		}
	}

	/**
	 * Get the status of monitor.
	 * 
	 * @param productName
	 *            enviroment produce name.
	 * @param envName
	 *            enviroment name.
	 * @param ip
	 *            enviroment ip.
	 * @return monitorStatus.
	 */
	public synchronized String getNodeMonitorStatus(String productName,
			String envName, String ip) {
		// Gives "unknown" for nodes that are not scheduled, including every node after stop().
		String taskkey = productName + "_" + envName + "_" + ip;
		if (runningTaskMap.containsKey(taskkey)) {
			AlarmReportTaskRecord record = runningTaskMap.get(taskkey);
			return record.getTask().getMonitorStatus();
		} else {
			return "unknown";
		}
	}
}
