/*
 * Builds the health-check views of one task's IaaS services from two sources: per-task results
 * fetched through the hcAlarmService bean (alarm statistics, capacity results and health results)
 * and the service list returned by CommonUtil.queryLocalIaasServiceJsonByVersion. Each
 * request-based load method first runs paramCheck, then fetches the lists for the request's task
 * id, filters them by service name and maps each entry to a display model. Error keys are turned
 * into text through the "message" resource bundle. Service-level statuses follow fixed rules:
 * alarm counts pick the highest non-zero severity, capacity ratios are compared against four
 * thresholds from Threshold.properties, and health check details become x/y percentage series.
 * Exceptions inside the request-based methods are logged and swallowed and the result is still set
 * to success; only a failed paramCheck gives another code.
 */
package com.huawei.tool.service.impl;

import com.huawei.api.beans.ApiResult;
import com.huawei.api.beans.ApiResultCode;
import com.huawei.tool.bean.CapacityThresholdResponse;
import com.huawei.tool.bean.IaasServiceRequest;
import com.huawei.tool.bean.IaasServiceResponse;
import com.huawei.tool.common.CapacityComputeUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.I18NLocales;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.store.HcIaasAlarmDataModel;
import com.huawei.tool.common.store.HcIaasCapacityDataModel;
import com.huawei.tool.common.store.HcIaasHealthDataModel;
import com.huawei.tool.common.store.HcIaasSelectModel;
import com.huawei.tool.common.store.HcIaasTaskOverviewModel;
import com.huawei.tool.common.store.XYSerieModel;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.IaasService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * IaaS 服务实现
 */
public class IaasServiceImpl implements IaasService {
    private static final Logger LOGGER = LoggerFactory.getLogger(IaasServiceImpl.class);

    /**
     * 指标正常
     */
    private static final int LEVEL_OK = 0;

    /**
     * 指标的告警等级-提醒
     */
    private static final int LEVEL_WARN = 1;

    /**
     * 指标的告警等级-次要
     */
    private static final int LEVEL_MINOR = 2;

    /**
     * 指标的告警等级-重要
     */
    private static final int LEVEL_MAJOR = 3;

    /**
     * 指标的告警等级-紧急
     */
    private static final int LEVEL_CRITICAL = 4;

    /**
     * 健康检查明细数组的第1个位置，值是x轴时间
     */
    private static final int TIME_INDEX = 0;

    /**
     * 健康检查明细数组的第2个位置，值是y轴的分母
     */
    private static final int DENOMINATOR_INDEX = 1;

    /**
     * 健康检查明细数组的第3个位置，值是y轴的分子
     */
    private static final int MOLECULAR_INDEX = 2;

    /**
     * Lists the task's services that are also active entries of the service file, in file order,
     * as label/value pairs plus flags telling whether a capacity view and a health view exist. A
     * null or empty statistics list returns success with no data set on the response.
     */
    @Override
    public IaasServiceResponse<HcIaasSelectModel> loadIaaSSelectInfoData(IaasServiceRequest request) {
        LOGGER.info("load iaas select info data");
        IaasServiceResponse<HcIaasSelectModel> response = new IaasServiceResponse<HcIaasSelectModel>();
        try {

            // On failure paramCheck has already set RC_INVALID_PARAM; returning here skips the
            // RC_SUCCESS assignment at the end of the method, so this is the only path that
            // reports an error code.
            if (!paramCheck(request, response)) {
                return response;
            }
            Long taskId = request.getTaskId();
            // Looked up by name on each call, so this class holds no service reference of its own.
            HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
            List<HcServiceStatisticsInfo> infoList = hcAlarmService.getStatisticsInfoList(taskId);
            List<String> taskServiceNameList = new ArrayList<>();
            if (infoList == null || infoList.isEmpty()) {
                response.setResult(ApiResultCode.RC_SUCCESS);
                return response;
            }

            // 将任务生成的service添加到list中
            for (int i = 0; i < infoList.size(); i++) {
                taskServiceNameList.add(infoList.get(i).getServiceName());

            }
            // 只解析在任务中生成的service
            List<HcIaasSelectModel> modelList = new ArrayList<HcIaasSelectModel>();
            // Names are matched below against showName with a case-sensitive contains, unlike the
            // case-insensitive matching in the other load methods. A null array leaves modelList
            // empty, so the response carries an empty list.
            JSONArray services = CommonUtil.queryLocalIaasServiceJsonByVersion();
            if (null != services) {
                generateModleFromFile(taskServiceNameList, modelList, services);
            }
            response.setData(modelList);
        } catch (JSONException e) {
            LOGGER.error("the structure of json is not well", e);
        } catch (Exception e) {
            LOGGER.error("loadIaaSSelectInfoData error", e);
        }

        // Reached after success and after a caught exception alike, so callers see a failure only
        // as missing or partial data.
        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;

    }

    /**
     * Appends one model for each file entry that is active and whose showName is among the task's
     * service names; label and value are both the showName. A service listed twice in the file
     * yields two models.
     */
    private void generateModleFromFile(List<String> taskServiceNameList, List<HcIaasSelectModel> modelList,
            JSONArray services) {
        for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
            JSONObject service = services.getJSONObject(serviceIndex);
            // An entry without the active key counts as active; a value that is not a boolean
            // makes getBoolean throw a JSONException, which the caller logs.
            if (!service.has("active") || service.getBoolean("active") == true) {
                String serviceShowName = service.getString("showName");
                if (taskServiceNameList.contains(serviceShowName)) {
                    HcIaasSelectModel iaasSelectModel = new HcIaasSelectModel();

                    iaasSelectModel.setLabel(serviceShowName);
                    iaasSelectModel.setValue(serviceShowName);

                    // Both flags test only whether the key is present; the sections' contents are
                    // not read here.
                    if (service.has("capacity")) {
                        iaasSelectModel.setHasCapacity(true);
                    } else {
                        iaasSelectModel.setHasCapacity(false);
                    }

                    if (service.has("healthCheck")) {
                        iaasSelectModel.setHasHealth(true);
                    } else {
                        iaasSelectModel.setHasHealth(false);
                    }
                    modelList.add(iaasSelectModel);

                }

            }

        }

    }

    /**
     * The file is read again on every call; generateCapacityInfo calls this once per service that
     * has a capacity section.
     */
    private Properties getDefaultConfigProperties() {

        LOGGER.info("start to get Threshold.properties");
        return PropertiesUtil.getPropertiesFromFile("Threshold.properties");
    }

    /**
     * Produces one overview row per active file service that the task reported, each with alarm,
     * capacity and health statuses filled in by the three generate methods. The three result lists
     * are fetched once and scanned in full for every service.
     */
    @Override
    public IaasServiceResponse<HcIaasTaskOverviewModel> loadIaaSTaskOverviewData(IaasServiceRequest request) {
        IaasServiceResponse<HcIaasTaskOverviewModel> response = new IaasServiceResponse<HcIaasTaskOverviewModel>();
        try {

            if (!paramCheck(request, response)) {
                return response;
            }

            Long taskId = request.getTaskId();

            List<HcIaasTaskOverviewModel> modelList = new ArrayList<HcIaasTaskOverviewModel>();

            JSONArray services = CommonUtil.queryLocalIaasServiceJsonByVersion();

            HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
            List<HcServiceStatisticsInfo> infoList = hcAlarmService.getStatisticsInfoList(taskId);
            List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(taskId);
            List<HcServiceHealthResult> healthList = hcAlarmService.getHealthResultList(taskId);
            List<String> taskServiceNameList = new ArrayList<>();
            // A null or empty statistics list leaves the name list empty, so no service matches
            // and the capacity and health lists are never scanned.
            if (infoList != null && !infoList.isEmpty()) {
                for (int i = 0; i < infoList.size(); i++) {
                    taskServiceNameList.add(infoList.get(i).getServiceName());

                }
            }

            if (null != services) {
                for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
                    JSONObject service = services.getJSONObject(serviceIndex);
                    if (!service.has("active") || service.getBoolean("active") == true) {
                        String serviceName = service.getString("showName");
                        if (taskServiceNameList.contains(serviceName)) {
                            HcIaasTaskOverviewModel iaasTaskViewModel = new HcIaasTaskOverviewModel();
                            iaasTaskViewModel.setServiceName(serviceName);
                            /** 根据源文件字段处理告警数据* */
                            generateAlarmInffo(infoList, service, serviceName, iaasTaskViewModel);
                            /** 根据源文件字段处理容量数据* */
                            generateCapacityInfo(capacityList, service, serviceName, iaasTaskViewModel);
                            /** 根据源文件字段处理健康数据* */
                            generateHealthInfo(healthList, service, serviceName, iaasTaskViewModel);

                            modelList.add(iaasTaskViewModel);
                        }
                    }
                }
            }
            response.setData(modelList);
        } catch (JSONException e) {
            LOGGER.error("the structure of json is not well", e);
        } catch (Exception e) {
            LOGGER.error("loadIaaSTaskOverviewData error", e);
        }
        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;

    }

    /**
     * A service with a healthCheck section starts as noHealth and then takes the status of each
     * matching health entry, so with several matches the last one wins. Without the section the
     * status is null, marking the health view as absent.
     */
    private void generateHealthInfo(List<HcServiceHealthResult> healthList, JSONObject service, String serviceName,
            HcIaasTaskOverviewModel iaasTaskViewModel) {
        if (service.has("healthCheck")) {
            iaasTaskViewModel.setHealthStatus("noHealth");
            for (int i = 0; i < healthList.size(); i++) {
                if (serviceName.equalsIgnoreCase(healthList.get(i).getServiceName())) {
                    iaasTaskViewModel.setHealthStatus(healthList.get(i).getStatus());
                }
            }
        } else {
            iaasTaskViewModel.setHealthStatus(null);
        }
    }

    /**
     * Rates a service by its worst capacity ratio. With thresholds of, say, 90/80/70/60, ratios
     * "65.9" then "82.4" truncate to 65 and 82, giving warn and then major, so the status ends as
     * the major label. Ratios below the warning threshold leave the level at ok. A missing or
     * non-integer threshold property makes parseInt throw, which ends the whole overview in the
     * caller.
     */
    private void generateCapacityInfo(List<HcServiceCapacityResult> capacityList, JSONObject service,
            String serviceName, HcIaasTaskOverviewModel iaasTaskViewModel) {
        if (service.has("capacity")) {
            Properties p = getDefaultConfigProperties();

            int capacityCriticalThre = Integer.parseInt(p.getProperty("capacityCriticalThreshold"));
            int capacityMajorThre = Integer.parseInt(p.getProperty("capacityMajorThreshold"));
            int capacityMinorThre = Integer.parseInt(p.getProperty("capacityMinorThreshold"));
            int capacityWarningThre = Integer.parseInt(p.getProperty("capacityWarningThreshold"));
            iaasTaskViewModel.setCapacityStatus("noCapacity");
            // A critical ratio sets the level directly since nothing is higher; the other branches
            // raise it only if it is lower.
            int level = LEVEL_OK;
            Set<String> errorServiceSet = new HashSet<String>();

            for (int i = 0; i < capacityList.size(); i++) {
                String curName = capacityList.get(i).getServiceName();
                if (serviceName.equalsIgnoreCase(curName)) {
                    // Keeps only the text before the first dot, so fractions are truncated, not
                    // rounded; a null ratio throws here.
                    String useRatio = capacityList.get(i).getRatio().split("\\.")[0];
                    // Once one entry of this service has a non-numeric ratio, the name enters
                    // errorServiceSet and every later entry for it is skipped, so the status stays
                    // noCapacity even if earlier entries had set a level.
                    if (!errorServiceSet.contains(serviceName) && CommonUtil.isNumeric(useRatio)) {
                        int ratio = Integer.valueOf(useRatio).intValue();
                        if (ratio >= capacityCriticalThre) {
                            level = LEVEL_CRITICAL;
                        } else if (ratio >= capacityMajorThre) {
                            if (level < LEVEL_MAJOR) {
                                level = LEVEL_MAJOR;
                            }
                        } else if (ratio >= capacityMinorThre) {
                            if (level < LEVEL_MINOR) {
                                level = LEVEL_MINOR;
                            }

                        } else if (ratio >= capacityWarningThre) {
                            if (level < LEVEL_WARN) {
                                level = LEVEL_WARN;
                            }

                        }
                        // Written after each matching entry, so the final value reflects the
                        // highest level seen across all of them.
                        iaasTaskViewModel.setCapacityStatus(transLevel(level));
                    } else {
                        errorServiceSet.add(serviceName);
                        iaasTaskViewModel.setCapacityStatus("noCapacity");
                    }

                }

            }

        } else {
            iaasTaskViewModel.setCapacityStatus(null);
        }
    }

    /**
     * Sets the alarm status from the highest severity with a non-zero count; for example 0
     * critical, 0 major and 2 minor gives minor. An entry with an error description sets
     * queryAlarmError and returns at once; otherwise a later matching entry overwrites an earlier
     * one. Without an alarmIdParttern key, or with no matching entry, the status is null.
     */
    private void generateAlarmInffo(List<HcServiceStatisticsInfo> infoList, JSONObject service, String serviceName,
            HcIaasTaskOverviewModel iaasTaskViewModel) {
        if (service.has("alarmIdParttern")) {
            iaasTaskViewModel.setAlarmStatus(null);
            for (int i = 0; i < infoList.size(); i++) {
                if (serviceName.equalsIgnoreCase(infoList.get(i).getServiceName())) {
                    if (infoList.get(i).getErrorDesc() != null && !infoList.get(i).getErrorDesc().isEmpty()) {
                        iaasTaskViewModel.setAlarmStatus("queryAlarmError");
                        return;
                    }

                    int criticalAlarmNum = infoList.get(i).getCriticalAlarmNum();
                    int majorAlarmNum = infoList.get(i).getMajorAlarmNum();
                    int minorAlarmNum = infoList.get(i).getMinorAlarmNum();
                    int warningAlarmNum = infoList.get(i).getWarningAlarmNum();
                    if (criticalAlarmNum > 0) {
                        iaasTaskViewModel.setAlarmStatus("critical");
                    } else if (majorAlarmNum > 0) {
                        iaasTaskViewModel.setAlarmStatus("major");
                    } else if (minorAlarmNum > 0) {
                        iaasTaskViewModel.setAlarmStatus("minor");
                    } else if (warningAlarmNum > 0) {
                        iaasTaskViewModel.setAlarmStatus("warning");
                    } else {
                        iaasTaskViewModel.setAlarmStatus("noAlarm");
                    }

                }

            }

        } else {
            iaasTaskViewModel.setAlarmStatus(null);
        }
    }

    @Override
    public IaasServiceResponse<HcIaasAlarmDataModel> loadAlarmData(IaasServiceRequest request) {
        IaasServiceResponse<HcIaasAlarmDataModel> response = new IaasServiceResponse<HcIaasAlarmDataModel>();

        try {

            if (!paramCheck(request, response)) {
                return response;
            }
            Long taskId = request.getTaskId();
            String serviceName = request.getServiceName();
            // Used to turn error keys and resource names from the task results into text for the
            // current locale.
            ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", I18NLocales.getInstance().getCurrent());
            HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
            List<HcServiceStatisticsInfo> infoList = hcAlarmService.getStatisticsInfoList(taskId);

            List<HcIaasAlarmDataModel> modelList = new ArrayList<HcIaasAlarmDataModel>();

            // A null statistics list throws here inside the try, so the response carries success
            // with no data set.
            for (int i = 0; i < infoList.size(); i++) {
                // An entry of the requested service carrying an error description produces a single
                // error row and stops the loop. Rows already added for the requested service
                // stay in the list.
                if (null != serviceName && serviceName.equalsIgnoreCase(infoList.get(i).getServiceName())
                        && infoList.get(i).getErrorDesc() != null && !infoList.get(i).getErrorDesc().isEmpty()) {
                    HcIaasAlarmDataModel model = new HcIaasAlarmDataModel();
                    model.setCriticalNum(infoList.get(i).getCriticalAlarmNum());
                    model.setMajorNum(infoList.get(i).getMajorAlarmNum());
                    model.setMinorNum(infoList.get(i).getMinorAlarmNum());
                    model.setWarningNum(infoList.get(i).getWarningAlarmNum());
                    String errorDesc = "";
                    String errorDetail = "";
                    // An error text of the form key@detail is shown as the translated key followed
                    // by the detail in parentheses, so "k@x" becomes the text for k plus "(x)".
                    // The -1 limit keeps a trailing empty part, so "k@" gives an empty detail
                    // instead of an out-of-range index; with two or more @ signs only the second
                    // part is kept.
                    if (infoList.get(i).getErrorDesc() != null && infoList.get(i).getErrorDesc().contains("@")) {
                        errorDesc = infoList.get(i).getErrorDesc().split("@")[0];
                        errorDetail = infoList.get(i).getErrorDesc().split("@", -1)[1];
                        model.setStatus(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")");
                    } else {
                        model.setStatus(CommonOp.getString(bundleGetName, infoList.get(i).getErrorDesc()));
                    }
                    modelList.add(model);
                    break;

                }
                // A null service name matches nothing, so no rows are returned.
                if (null != serviceName && serviceName.equalsIgnoreCase(infoList.get(i).getServiceName())) {
                    HcIaasAlarmDataModel model = new HcIaasAlarmDataModel();
                    model.setCriticalNum(infoList.get(i).getCriticalAlarmNum());
                    model.setMajorNum(infoList.get(i).getMajorAlarmNum());
                    model.setMinorNum(infoList.get(i).getMinorAlarmNum());
                    model.setWarningNum(infoList.get(i).getWarningAlarmNum());
                    model.setStatus("ok");

                    modelList.add(model);

                }
            }

            response.setData(modelList);
        } catch (Exception e) {
            LOGGER.error("loadAlarmData error", e);
        }

        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;

    }

    /**
     * Returns a row per capacity entry of the requested service, built by generateCapacityModle.
     * When none match, a single placeholder row with "--" in every field and status noCapacity is
     * returned, so a call that completes never yields an empty list.
     */
    @Override
    public IaasServiceResponse<HcIaasCapacityDataModel> loadCapacityData(IaasServiceRequest request) {

        IaasServiceResponse<HcIaasCapacityDataModel> response = new IaasServiceResponse<HcIaasCapacityDataModel>();

        try {
            if (!paramCheck(request, response)) {
                return response;
            }
            Long taskId = request.getTaskId();
            String serviceName = request.getServiceName();
            ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", I18NLocales.getInstance().getCurrent());
            HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
            List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(taskId);
            List<HcIaasCapacityDataModel> modelList = new ArrayList<HcIaasCapacityDataModel>();
            for (int i = 0; i < capacityList.size(); i++) {
                generateCapacityModle(serviceName, bundleGetName, capacityList, modelList, i);

            }

            if (modelList.isEmpty()) {
                HcIaasCapacityDataModel model = new HcIaasCapacityDataModel();
                model.setOverSuballocatedCapacity("--");
                model.setResourceName("--");
                model.setOverSubRatio("--");
                model.setOverSubTotalCapacity("--");
                model.setRatio("--");
                model.setTotalCapacity("--");
                model.setUsedCapacity("--");
                model.setStatus("noCapacity");
                modelList.add(model);
            }

            response.setData(modelList);

        } catch (Exception e) {
            LOGGER.error("loadCapacityData error", e);

        }
        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;

    }

    /**
     * Adds at most one model for entry i, and only when its service name matches
     * case-insensitively. Entries with an error description are copied unformatted with a
     * translated error status; entries whose ratio has a non-numeric integer part get the
     * placeholder fields but keep their translated resource name; all others get unit-scaled
     * values and status ok. Returns true only for the first two kinds.
     */
    private boolean generateCapacityModle(String serviceName, ResourceBundle bundleGetName,
            List<HcServiceCapacityResult> capacityList, List<HcIaasCapacityDataModel> modelList, int i) {
        if (capacityList.get(i).getErrorDesc() != null && !capacityList.get(i).getErrorDesc().isEmpty()) {
            if (null != serviceName && serviceName.equalsIgnoreCase(capacityList.get(i).getServiceName())) {
                HcIaasCapacityDataModel model = setCapacityDataModelForOwn(bundleGetName, capacityList, i);

                modelList.add(model);
                return true;

            }
        } else {
            if (null != serviceName && serviceName.equalsIgnoreCase(capacityList.get(i).getServiceName())) {
                HcIaasCapacityDataModel model = new HcIaasCapacityDataModel();
                model.setResourceName(CommonOp.getString(bundleGetName, capacityList.get(i).getResourceName()));
                String unit = capacityList.get(i).getUnit();
                // Checks only the part before the first dot, the same test generateCapacityInfo
                // uses.
                if (!CommonUtil.isNumeric(capacityList.get(i).getRatio().split("\\.")[0])) {
                    setDefaultCapacityDataModel(model);
                    modelList.add(model);

                    return true;
                }
                // For the cpu resource the entry's own unit is replaced by the translated cpuUnit
                // text.
                if ("cpu".equals(capacityList.get(i).getResourceName())) {
                    unit = CommonOp.getString(bundleGetName, "cpuUnit");
                }
                // This flag alone decides scaling of the two over-subscription capacities and
                // whether the over-subscription ratio gets a " %" suffix, so "150" would be shown
                // as "150 %".
                boolean needUnit = CapacityComputeUtil.checkIfNeedUnit(capacityList.get(i).getResourceName());

                setOverSubTotalCapacity(capacityList, i, model, unit, needUnit);
                setOverSuballocatedCapacity(capacityList, i, model, unit, needUnit);

                if (!needUnit) {
                    model.setOverSubRatio(capacityList.get(i).getOverSubRatio());
                } else {
                    model.setOverSubRatio(capacityList.get(i).getOverSubRatio() + " %");
                }
                model.setRatio(capacityList.get(i).getRatio());

                // From here a non-empty unit forces scaling of total and used capacity even where
                // checkIfNeedUnit said no; this must come after the over-subscription calls so
                // they keep the original flag.
                if (unit != null && !unit.isEmpty()) {
                    needUnit = true;
                }

                setTotalCapacity(capacityList, i, model, unit, needUnit);
                setUsedCapacity(capacityList, i, model, unit, needUnit);

                model.setStatus("ok");
                modelList.add(model);

            }

        }
        return false;
    }

    /**
     * Used capacity of a cpu resource is never scaled and is shown as stored without a unit, even
     * when needUnit is true, unlike total capacity.
     */
    private void setUsedCapacity(List<HcServiceCapacityResult> capacityList, int i, HcIaasCapacityDataModel model,
            String unit, boolean needUnit) {
        if (needUnit && !"cpu".equalsIgnoreCase(capacityList.get(i).getResourceName())) {
            // The same count from validateCountByUnit feeds both getDividedValue and
            // getChangedUnit, so the scaled number and its unit label stay in step.
            int changeUsedCount = CapacityComputeUtil.validateCountByUnit(capacityList.get(i).getResourceName(), unit,
                    capacityList.get(i).getUsedCapacity());

            String usedCapacity = CapacityComputeUtil.getDividedValue(capacityList.get(i).getUsedCapacity(),
                    changeUsedCount);

            String changeUsedUnit = CapacityComputeUtil.getChangedUnit(changeUsedCount, unit);
            model.setUsedCapacity(usedCapacity + " " + changeUsedUnit);
        } else {
            model.setUsedCapacity(capacityList.get(i).getUsedCapacity());
        }
    }

    /**
     * Same scaling scheme as setUsedCapacity, except that a cpu resource is scaled here too
     * whenever needUnit is true; when false the stored value is copied with no unit appended.
     */
    private void setTotalCapacity(List<HcServiceCapacityResult> capacityList, int i, HcIaasCapacityDataModel model,
            String unit, boolean needUnit) {

        if (!needUnit) {
            model.setTotalCapacity(capacityList.get(i).getTotalCapacity());
        } else {
            int changeTotalCount = CapacityComputeUtil.validateCountByUnit(capacityList.get(i).getResourceName(), unit,
                    capacityList.get(i).getTotalCapacity());
            String totalCapacity = CapacityComputeUtil.getDividedValue(capacityList.get(i).getTotalCapacity(),
                    changeTotalCount);
            String changeTotalUnit = CapacityComputeUtil.getChangedUnit(changeTotalCount, unit);

            model.setTotalCapacity(totalCapacity + " " + changeTotalUnit);

        }
    }

    /**
     * Receives the flag as returned by checkIfNeedUnit; when false the stored value is copied with
     * no unit appended, otherwise it is scaled like the used capacity.
     */
    private void setOverSuballocatedCapacity(List<HcServiceCapacityResult> capacityList, int i,
            HcIaasCapacityDataModel model, String unit, boolean needUnit) {
        if (!needUnit) {
            model.setOverSuballocatedCapacity(capacityList.get(i).getOverSubAllocatedCapacity());
        } else {
            int changeAllocatedCount = CapacityComputeUtil.validateCountByUnit(capacityList.get(i).getResourceName(),
                    unit, capacityList.get(i).getOverSubAllocatedCapacity());
            String allocatedCapacity = CapacityComputeUtil.getDividedValue(
                    capacityList.get(i).getOverSubAllocatedCapacity(), changeAllocatedCount);
            String changeAllocatedUnit = CapacityComputeUtil.getChangedUnit(changeAllocatedCount, unit);

            model.setOverSuballocatedCapacity(allocatedCapacity + " " + changeAllocatedUnit);
        }
    }

    /**
     * Same scheme as setOverSuballocatedCapacity, applied to the over-subscription total.
     */
    private void setOverSubTotalCapacity(List<HcServiceCapacityResult> capacityList, int i,
            HcIaasCapacityDataModel model, String unit, boolean needUnit) {
        if (!needUnit) {
            model.setOverSubTotalCapacity(capacityList.get(i).getOverSubTotalCapacity());
        } else {
            int changeOverSubTotalCount = CapacityComputeUtil
                    .validateCountByUnit(capacityList.get(i).getResourceName(), unit,
                            capacityList.get(i).getOverSubTotalCapacity());
            String overSubTotalCapacity = CapacityComputeUtil.getDividedValue(
                    capacityList.get(i).getOverSubTotalCapacity(), changeOverSubTotalCount);
            String changeOverSubTotalUnit = CapacityComputeUtil.getChangedUnit(changeOverSubTotalCount, unit);

            model.setOverSubTotalCapacity(overSubTotalCapacity + " " + changeOverSubTotalUnit);
        }
    }

    /**
     * Fills every field except the resource name with "--", so the row still names the resource
     * whose ratio could not be read.
     */
    private void setDefaultCapacityDataModel(HcIaasCapacityDataModel model) {
        model.setOverSuballocatedCapacity("--");
        model.setOverSubRatio("--");
        model.setOverSubTotalCapacity("--");
        model.setRatio("--");
        model.setTotalCapacity("--");
        model.setUsedCapacity("--");
        model.setStatus("noCapacity");
    }

    /**
     * Copies the entry's values unformatted, with no unit scaling, and turns its error description
     * into the status using the key@detail rule described in loadAlarmData; a description without
     * @ is translated as a whole key.
     */
    private HcIaasCapacityDataModel setCapacityDataModelForOwn(ResourceBundle bundleGetName,
            List<HcServiceCapacityResult> capacityList, int i) {
        HcIaasCapacityDataModel model = new HcIaasCapacityDataModel();
        model.setOverSuballocatedCapacity(capacityList.get(i).getOverSubAllocatedCapacity());
        model.setResourceName(CommonOp.getString(bundleGetName, capacityList.get(i).getResourceName()));
        model.setOverSubRatio(capacityList.get(i).getOverSubRatio());
        model.setOverSubTotalCapacity(capacityList.get(i).getOverSubTotalCapacity());
        model.setRatio(capacityList.get(i).getRatio());
        model.setTotalCapacity(capacityList.get(i).getTotalCapacity());
        model.setUsedCapacity(capacityList.get(i).getUsedCapacity());
        String errorDesc = "";
        String errorDetail = "";
        if (capacityList.get(i).getErrorDesc() != null && capacityList.get(i).getErrorDesc().contains("@")) {
            errorDesc = capacityList.get(i).getErrorDesc().split("@")[0];
            errorDetail = capacityList.get(i).getErrorDesc().split("@", -1)[1];
            model.setStatus(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")");
        } else {
            model.setStatus(CommonOp.getString(bundleGetName, capacityList.get(i).getErrorDesc()));
        }
        return model;
    }

    /**
     * Maps a level constant to the status string stored on the overview model; any value outside
     * the five constants gives "nok", which generateCapacityInfo never passes since it assigns
     * only those constants.
     */
    private String transLevel(int level) {
        if (level == LEVEL_CRITICAL) {
            return "critical";
        } else if (level == LEVEL_MAJOR) {
            return "majar";
        } else if (level == LEVEL_MINOR) {
            return "minor";
        } else if (level == LEVEL_WARN) {
            return "warn";
        } else if (level == LEVEL_OK) {
            return "ok";
        }
        return "nok";
    }

    /**
     * Returns the health rows of the requested service. When the task has exactly one health entry
     * and it carries an error description, an error row is added first whatever its service name;
     * setHealthDataModel still scans the same list afterwards, so that entry can add a second row
     * if it matches with check items of "--".
     */
    @Override
    public IaasServiceResponse<HcIaasHealthDataModel> loadHealthData(IaasServiceRequest request) {
        IaasServiceResponse<HcIaasHealthDataModel> response = new IaasServiceResponse<HcIaasHealthDataModel>();

        try {

            if (!paramCheck(request, response)) {
                return response;
            }
            Long taskId = request.getTaskId();
            String serviceName = request.getServiceName();
            HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
            ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", I18NLocales.getInstance().getCurrent());

            List<HcServiceHealthResult> healthList = hcAlarmService.getHealthResultList(taskId);
            List<HcIaasHealthDataModel> modelList = new ArrayList<HcIaasHealthDataModel>();

            if (healthList.size() == 1 && healthList.get(0).getErrorDesc() != null
                    && !healthList.get(0).getErrorDesc().isEmpty()) {

                HcIaasHealthDataModel model = new HcIaasHealthDataModel();
                model.setCheckItemName("--");
                model.setCheckItemStatus("error");
                String errorDesc = "";
                String errorDetail = "";
                if (healthList.get(0).getErrorDesc() != null && healthList.get(0).getErrorDesc().contains("@")) {
                    errorDesc = healthList.get(0).getErrorDesc().split("@")[0];
                    errorDetail = healthList.get(0).getErrorDesc().split("@", -1)[1];
                    model.setErrorDesc(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")");
                } else {
                    model.setErrorDesc(CommonOp.getString(bundleGetName, healthList.get(0).getErrorDesc()));
                }
                modelList.add(model);
            }

            setHealthDataModel(serviceName, bundleGetName, healthList, modelList);

            response.setData(modelList);
        } catch (Exception e) {
            LOGGER.error("loadHealthData error", e);
        }

        response.setResult(ApiResultCode.RC_SUCCESS);
        return response;

    }

    /**
     * For each entry of the requested service, check items of "--" yield one error row using the
     * key@detail rule; otherwise they are parsed as a JSON array of objects whose ID and Status
     * become one row each. Each Detail field is itself JSON text holding an array of [time,
     * denominator, numerator] triples that become that row's x/y series.
     */
    private void setHealthDataModel(String serviceName, ResourceBundle bundleGetName,
            List<HcServiceHealthResult> healthList, List<HcIaasHealthDataModel> modelList) {
        for (int i = 0; i < healthList.size(); i++) {
            if (null != serviceName && serviceName.equalsIgnoreCase(healthList.get(i).getServiceName())) {

                if ("--".equals(healthList.get(i).getCheckItems())) {

                    HcIaasHealthDataModel model = new HcIaasHealthDataModel();
                    model.setCheckItemName("--");
                    model.setCheckItemStatus("error");
                    String errorDesc = "";
                    String errorDetail = "";
                    if (healthList.get(i).getErrorDesc() != null && healthList.get(i).getErrorDesc().contains("@")) {
                        errorDesc = healthList.get(i).getErrorDesc().split("@")[0];
                        errorDetail = healthList.get(i).getErrorDesc().split("@", -1)[1];
                        model.setErrorDesc(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")");
                    } else {
                        model.setErrorDesc(CommonOp.getString(bundleGetName, healthList.get(i).getErrorDesc()));
                    }
                    modelList.add(model);
                } else {
                    // Malformed JSON throws a JSONException that ends loadHealthData, which then
                    // returns success with no data set.
                    JSONArray details = new JSONArray(healthList.get(i).getCheckItems());

                    for (int j = 0; j < details.length(); j++) {
                        HcIaasHealthDataModel model = new HcIaasHealthDataModel();
                        JSONObject checkItem = details.getJSONObject(j);
                        // A missing ID, Status or Detail key makes getString throw, dropping the
                        // whole response rather than just this item.
                        model.setCheckItemName(checkItem.getString("ID"));
                        model.setCheckItemStatus(checkItem.getString("Status"));

                        JSONArray itemDetail = new JSONArray(checkItem.getString("Detail"));
                        List<XYSerieModel> xyList = new ArrayList<XYSerieModel>();
                        // The first point's time is the reference for detecting a wrap past
                        // midnight.
                        int startTime = 0;
                        for (int k = 0; k < itemDetail.length(); k++) {

                            XYSerieModel xyModel = new XYSerieModel();
                            int x = itemDetail.getJSONArray(k).getInt(TIME_INDEX);
                            if (k == 0) {
                                startTime = x;
                            }
                            // Example: points at hours 22, 23 and 1 become x values 22, 23 and 25,
                            // so the series keeps increasing across the day boundary.
                            if (x < startTime) {
                                x = 24 + x;//有跨天的检查情况，时间超过24小时进行处理
                            }
                            double y = 0;
                            int denominator = itemDetail.getJSONArray(k).getInt(DENOMINATOR_INDEX);
                            // The numerator is multiplied by 100 before dividing, so y is a
                            // percentage with two decimals rounded half up: 3 of 4 gives 300 / 4 =
                            // 75.00, and 2 of 3 gives 66.67.
                            int molecular = itemDetail.getJSONArray(k).getInt(MOLECULAR_INDEX) * 100;

                            if (denominator != 0) {
                                BigDecimal numeratorValue = new BigDecimal(molecular);
                                BigDecimal denominatorValue = new BigDecimal(denominator);
                                y = numeratorValue.divide(denominatorValue, 2, RoundingMode.HALF_UP).doubleValue();
                            } else {
                                // A zero denominator is shown as 100 percent instead of dividing,
                                // which would throw an ArithmeticException.
                                y = 100;
                            }

                            xyModel.setX(x);
                            xyModel.setY(y);
                            xyList.add(xyModel);

                        }
                        model.setCheckDetail(xyList);
                        modelList.add(model);
                    }

                }

            }

        }

    }

    /**
     * Returns the four capacity thresholds from Threshold.properties. Unlike the other load
     * methods it reports RC_INTERNAL_ERROR on failure, for instance when a property is missing or
     * not an integer and Integer.valueOf throws a NumberFormatException.
     */
    @Override
    public CapacityThresholdResponse loadCapacityThreshold() {
        CapacityThresholdResponse response = new CapacityThresholdResponse();

        try {

            Properties p = getDefaultConfigProperties();
            response.setCapacityCriticalThreshold(Integer.valueOf(p.getProperty("capacityCriticalThreshold")));
            response.setCapacityMajorThreshold(Integer.valueOf(p.getProperty("capacityMajorThreshold")));
            response.setCapacityMinorThreshold(Integer.valueOf(p.getProperty("capacityMinorThreshold")));
            response.setCapacityWarningThreshold(Integer.valueOf(p.getProperty("capacityWarningThreshold")));
            response.setResult(ApiResultCode.RC_SUCCESS);
        } catch (Exception e) {
            LOGGER.error("loadCapacityThreshold error", e);
            response.setResult(ApiResultCode.RC_INTERNAL_ERROR);
        }

        return response;

    }

    /**
     * Rejects a null request or a null task id by setting RC_INVALID_PARAM on the response and
     * returning false. The service name is not checked; the load methods treat a null name as
     * matching nothing.
     */
    private boolean paramCheck(IaasServiceRequest request, ApiResult response) {
        if (null == request) {
            LOGGER.error("request is null");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        if (null == request.getTaskId()) {
            LOGGER.error("taskId is null");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return false;
        }
        return true;
    }

}
