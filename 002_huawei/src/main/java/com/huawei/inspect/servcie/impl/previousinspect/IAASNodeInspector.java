/*
 * Runs one health-check sub-task against an IaaS environment whose node IP string holds the OC
 * endpoint first, then IAM, then the API gateway, separated by semicolons. inspect gets an OC REST
 * client and token, builds a map of region ids that match the local region, and then collects
 * alarm statistics and capacity figures through that client. updateResult then runs per-service
 * health checks through IAM and the API gateway and stamps the task's initial results. Every
 * failure along the way is stored through HcAlarmService as a placeholder row of "---" or "--"
 * carrying an error description, so the report shows which step failed. The region map must be
 * filled before the alarm and capacity steps, which only read it.
 */
package com.huawei.inspect.servcie.impl.previousinspect;

import com.huawei.inspect.servcie.impl.InspectEngineUtil;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.Constant;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.common.meta.AlarmEnum;
import com.huawei.tool.common.rest.IaaSRestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.rest.factory.OCRestUtilFactory;
import com.huawei.tool.entities.RestConfig;
import com.huawei.tool.entities.healthcheck.HcIaasPlucInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.RestConfigService;
import com.huawei.tool.service.impl.HcSonTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless apart from the logger: every method gets its collaborators from ContextUtils by bean
 * name and passes task data through arguments, so one instance can handle sub-tasks one after
 * another.
 */
public class IAASNodeInspector extends PreviousInspector {
    private static final Logger LOGGER = LoggerFactory.getLogger(IAASNodeInspector.class);

    /**
     * Keys of the map built by getOcRestAndToken. On success the map holds OC_REST and OC_TOKEN
     * together; on failure it holds only ERROR_TYPE, with one of the four codes listed below.
     */
    enum ParaKey {
        OC_REST,
        OC_TOKEN,
        /**
         * "JSON_ERROR";"REST_ACCOUNT_ERROR";"HOST_UNREACHABLE"  "HOST_LOGINFAILED"
         */
        ERROR_TYPE;
    }

    /**
     * Returns true only when updateResult finds both the IAM and the API gateway ports reachable.
     * A token failure or any exception returns false, even though the health phase and result
     * stamping may still run.
     */
    @Override
    public boolean inspect(HcSonTask hcSonTask, List<ResultBean> resultBeanList, String nodeStatus, int itemNum) {
        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        // The task service is fetched first because the null-node path below must still advance
        // the task's progress.
        HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
        Long taskId = hcSonTask.getTaskId();
        // Without node info there are no IPs or task detail to work with, so only progress is
        // advanced and no result rows are written.
        if (hcNodeInfo == null) {
            LOGGER.error("hcNodeInfo is null.");
            hcTaskService.updateProgress(taskId);
            return false;
        }
        // updateResult later reads indexes 1 and 2, so the string must hold at least three
        // entries, for example "a;b;c". With fewer entries an ArrayIndexOutOfBoundsException is
        // thrown, and because the catch block below also calls updateResult, that exception
        // escapes inspect.
        String[] allIps = hcNodeInfo.getNodeIp().split(";");
        String ocIp = allIps[0];

        try {
            EnumMap<ParaKey, Object> ocRestAndToken = getOcRestAndToken(ocIp, taskId, hcNodeInfo.getEnvironmentName());
            String ocToken = (String) ocRestAndToken.get(ParaKey.OC_TOKEN);
            // An empty token is treated like a missing one. Alarm and capacity each get one error
            // row, but updateResult still runs, because health checks use IAM and the gateway
            // rather than the OC endpoint.
            if (ocToken == null || ocToken.isEmpty()) {
                String errorType = (String) ocRestAndToken.get(ParaKey.ERROR_TYPE);
                handleAlarmErrorResult(errorType, taskId);
                handleCapacityErrorResult(errorType, "---", "---", taskId);
                hcTaskService.updateProgress(taskId);
                updateResult(hcSonTask, hcNodeInfo, allIps, taskId);
                return false;
            }

            OCRestUtil ocRest = (OCRestUtil) ocRestAndToken.get(ParaKey.OC_REST);

            // The region map is filled in place. If the region query fails it stays empty,
            // processCapacity then queries nothing, and processAlarm ends up with an empty local
            // region id that filterAlarmByServiceAndRegion rejects for every alarm.
            Map<String, String> regionMap = new HashMap<>();
            getAndSetRegionMap(taskId, ocRest, regionMap, ocToken);
            // Alarms are handled before capacity. Each step records its own errors and returns
            // normally on REST or JSON failures, so one step failing does not skip the other.
            processAlarm(taskId, ocToken, ocRest, regionMap);
            processCapacity(taskId, ocToken, ocRest, regionMap);
            return updateResult(hcSonTask, hcNodeInfo, allIps, taskId);

        } catch (Exception e) {
            LOGGER.error("exception occurred", e);
            updateResult(hcSonTask, hcNodeInfo, allIps, taskId);
            hcTaskService.updateProgress(taskId);
            return false;
        }
    }

    /**
     * Finds the task detail and its initial results, runs the health phase only when both IAM port
     * 26335 and gateway port 443 answer the TCP probe, and then marks every initial result
     * "normal" or "abnormal" and saves them with the detail. The status reflects only
     * reachability: failed individual service checks still leave it "normal".
     */
    private boolean updateResult(HcSonTask hcSonTask, HcNodeInfo hcNodeInfo, String[] allIps, Long taskId) {
        HcTaskDetail taskDetail = ScriptUtil.getTaskDetail(taskId, hcSonTask.getNodeId(), hcSonTask.getHcTaskMode(),
                hcNodeInfo.getProductInfoId());
        HcInitialResultService hcInitialResultService =
                (HcInitialResultService) ContextUtils.getBean("hcInitialResultService");
        List<HcInitialResult> resultList =
                hcInitialResultService.getHcInitialResultListByDetailId(taskDetail.getTaskDetailId());
        boolean resultOK = true;
        String resultStatus = "normal";
        String iamIp = allIps[1];
        String apiGatewayIp = allIps[2];
        // The IAM and gateway probes are short-circuited: the gateway is probed only when IAM
        // answers. Both must answer, because getServiceHealthResult needs the IAM token and the
        // gateway health call.
        if (HostStatus.tcpReachable(iamIp, 26335, 1000) && HostStatus
                .tcpReachable(apiGatewayIp, 443, 1000)) {
            String localRegion = CommonUtil.getRegion();
            // The local region name is what labels every health row, not the OC region map.
            dealAllServiceHealthCheck(iamIp, apiGatewayIp, localRegion, taskId, hcNodeInfo);
        } else {
            LOGGER.error(iamIp + " or " + apiGatewayIp + " unreachable");
            // Writes a single health row for the whole node, with "--" as both service and region
            // name.
            handleHealthErrorResult("--", "--", "HOST_UNREACHABLE", taskId);
            resultStatus = "abnormal";
            // The result list may be null, so every access goes through Optional. The course text
            // is set only on the unreachable path.
            Optional.ofNullable(resultList)
                    .ifPresent(r -> r.forEach(result -> result.setCourse(iamIp + " or " + apiGatewayIp + " unreachable.")));
            resultOK = false;
        }
        // An effectively final copy is needed because the lambda below cannot capture the
        // reassigned resultStatus.
        String finalResultStatus = resultStatus;
        Optional.ofNullable(resultList).ifPresent(r -> r.forEach(result -> result.setResult(finalResultStatus)));
        hcInitialResultService.batchUpdate(resultList);
        InspectEngineUtil.updateTaskDetail(hcInitialResultService, taskDetail);
        return resultOK;
    }

    /**
     * For each region in the map and each resource type in Constant.RESOURCES_TYPE_LIST, queries
     * capacity and turns the answer into rows. A failing pair writes its own error row at once and
     * the loop continues, while successful rows are gathered and inserted only after every pair is
     * done, so error rows reach storage first.
     */
    private void processCapacity(Long taskId, String ocToken, OCRestUtil ocRest, Map<String, String> regionMap) {
        List<HcServiceCapacityResult> capacityList = new ArrayList<>();
        Iterator<Map.Entry<String, String>> regionIt = regionMap.entrySet().iterator();
        while (regionIt.hasNext()) {
            Map.Entry<String, String> region = regionIt.next();
            String regionId = region.getKey();
            String regionName = region.getValue();
            for (String resource : Constant.RESOURCES_TYPE_LIST) {
                LOGGER.info("regionName: {}, resource: {}, query capacity info", regionName, resource);
                JSONObject objInfoList = null;
                try {
                    objInfoList = ocRest.getCapacityInfo(ocToken, regionId, resource);
                } catch (JSONException e) {
                    LOGGER.error("json parse failed", e);
                    handleCapacityErrorResult("JSON_ERROR", regionName, resource, taskId);
                    continue;
                } catch (RestException e) {
                    LOGGER.error("call rest failed", e);
                    String resultDesc = e.getErrorDesc();
                    handleCapacityErrorResult("GET_IAAS_CAPACITY_ERROR@" + resultDesc, regionName, resource, taskId);
                    continue;
                }

                // A null answer is skipped silently, with no error row.
                if (null == objInfoList) {
                    continue;
                }
                // For the type at index 2 of the query list, the response is searched under the
                // key at the same index of RESOURCES_JSON_TYPE_LIST. Every other type is searched
                // under its own query name.
                if (resource.equalsIgnoreCase(Constant.RESOURCES_TYPE_LIST.get(2))) {
                    handleRegionCapacityInfo(regionName, objInfoList, capacityList,
                            Constant.RESOURCES_JSON_TYPE_LIST.get(2), taskId);
                } else {
                    handleRegionCapacityInfo(regionName, objInfoList, capacityList, resource, taskId);
                }
            }
        }

        if (!capacityList.isEmpty()) {
            HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
            for (HcServiceCapacityResult result : capacityList) {
                hcAlarmService.insertCapacityResult(result);
            }
        }
    }

    /**
     * Fetches all OC alarms once and hands them to per-service filtering with the local region id.
     * REST and JSON failures become a single alarm error row.
     */
    private void processAlarm(Long taskId, String ocToken, OCRestUtil ocRest, Map<String, String> regionMap) {
        try {
            String localRegion = CommonUtil.getRegion();
            Iterator<Map.Entry<String, String>> regionIt = regionMap.entrySet().iterator();
            String localRegionId = "";
            // the last region id in the map is taken as the local one
            while (regionIt.hasNext()) {
                localRegionId = regionIt.next().getKey();
            }

            JSONArray alarmInfo = ocRest.getServiceAlarmInfo(ocToken);
            // A null or empty alarm array skips per-service handling entirely, so no statistics
            // rows are written, not even rows with zero counts.
            if (null != alarmInfo && (0 != alarmInfo.length())) {
                dealAllServiceAlarm(localRegion, localRegionId, alarmInfo, taskId);
            }
        } catch (JSONException e) {
            LOGGER.error("json parse failed", e);
            handleAlarmErrorResult("JSON_ERROR", taskId);
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
            handleAlarmErrorResult("GET_IAAS_SERVICE_ALARM_ERROR@" + e.getErrorDesc(), taskId);
        }
    }

    /**
     * Fills regionMap from the OC region list. Failures, including a JSONException thrown inside
     * setRegionMap, are reported as capacity error rows with "---" for region and resource,
     * because capacity is the step that reports per region.
     */
    private void getAndSetRegionMap(Long taskId, OCRestUtil ocRest, Map<String, String> regionMap, String token) {
        try {
            String localRegion = CommonUtil.getRegion();
            JSONArray regionJsnList = ocRest.getRegionInfo(token);
            if (regionJsnList != null) {
                setRegionMap(regionMap, localRegion, regionJsnList);
            }
        } catch (JSONException e) {
            LOGGER.error("json parse failed", e);
            handleCapacityErrorResult("JSON_ERROR", "---", "---", taskId);
        } catch (RestException e) {
            LOGGER.error("call rest failed", e);
            handleCapacityErrorResult("GET_IAAS_REGION_ERROR@" + e.getErrorDesc(), "---", "---", taskId);
        }
    }

    /**
     * Probes OC port 26335, creates the client for the trimmed environment name and logs in. The
     * first failing step decides the error code: HOST_UNREACHABLE, REST_ACCOUNT_ERROR, JSON_ERROR,
     * or HOST_LOGINFAILED for both a RestException and a null token.
     */
    private EnumMap<ParaKey, Object> getOcRestAndToken(String ocIp, Long taskId, String environmentName) {
        EnumMap<ParaKey, Object> returnValue = new EnumMap<>(ParaKey.class);
        boolean reachable = HostStatus.tcpReachable(ocIp, 26335, 1000);
        if (!reachable) {
            LOGGER.error("Oc node is not reachable.");
            returnValue.put(ParaKey.ERROR_TYPE, "HOST_UNREACHABLE");
            return returnValue;
        }
        // A null environment name throws a NullPointerException here, which reaches inspect's
        // catch block.
        Optional<OCRestUtil> ocRestUtilOptional = OCRestUtilFactory.createOcRestUtil(ocIp, environmentName.trim());
        if (!ocRestUtilOptional.isPresent()) {
            returnValue.put(ParaKey.ERROR_TYPE, "REST_ACCOUNT_ERROR");
            return returnValue;
        }

        OCRestUtil ocRest = ocRestUtilOptional.get();
        String token = null;
        try {
            token = ocRest.getAuthenToken();
        } catch (JSONException e) {
            LOGGER.error("exception occurred", e);
            returnValue.put(ParaKey.ERROR_TYPE, "JSON_ERROR");
            return returnValue;
        } catch (RestException e) {
            LOGGER.error("exception occurred", e);
            returnValue.put(ParaKey.ERROR_TYPE, "HOST_LOGINFAILED");
            return returnValue;
        }
        if (token == null) {
            LOGGER.error("Get oc token failed.");
            returnValue.put(ParaKey.ERROR_TYPE, "HOST_LOGINFAILED");
            return returnValue;
        }
        returnValue.put(ParaKey.OC_REST, ocRest);
        returnValue.put(ParaKey.OC_TOKEN, token);
        return returnValue;
    }

    /**
     * Adds to regionMap each region whose nativeId, or failing that whose name, equals
     * localRegion. The map key is "id", or "resid" when "id" is absent, converted with
     * String.valueOf so numeric ids work too; entries with neither key are skipped. For example,
     * with localRegion "r1", the entry {"resid":7,"name":"r1"} has no nativeId, so "other" fails
     * to match, then name "r1" matches and ("7","r1") is put.
     */
    private void setRegionMap(Map<String, String> regionMap, String localRegion, JSONArray regionJsnList) {
        for (int i = 0; i < regionJsnList.length(); i++) {
            JSONObject regionJsonObj = regionJsnList.getJSONObject(i);
            String regionId = "";
            if (regionJsonObj.has("id")) {
                regionId = String.valueOf(regionJsonObj.get("id"));
            } else if (regionJsonObj.has("resid")) {
                regionId = String.valueOf(regionJsonObj.get("resid"));
            } else {
                continue;
            }
            // Missing fields fall back to "other", so such a region is added only if the local
            // region is literally named "other". getString throws when the value is not a string.
            String regionName = regionJsonObj.has("nativeId") ? regionJsonObj.getString("nativeId") : "other";
            if (localRegion.equals(regionName)) {
                regionMap.put(regionId, regionName);
            } else {
                regionName = regionJsonObj.has("name") ? regionJsonObj.getString("name") : "other";
                if (localRegion.equals(regionName)) {
                    regionMap.put(regionId, regionName);
                }
            }
        }
    }

    /**
     * Records one statistics row with all four counts at zero and "--" as service and region. It
     * uses the same updateStatisticsInfo call as the success path, so the error sits where
     * per-service counts normally go.
     */
    private void handleAlarmErrorResult(String errorDesc, Long taskId) {
        LOGGER.warn("some exception in query IaaS alarm");
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
        HcServiceStatisticsInfo noAlarmInfo = new HcServiceStatisticsInfo();
        noAlarmInfo.setTaskId(taskId);
        noAlarmInfo.setServiceName("--");
        noAlarmInfo.setRegionName("--");
        noAlarmInfo.setCriticalAlarmNum(0);
        noAlarmInfo.setMajorAlarmNum(0);
        noAlarmInfo.setMinorAlarmNum(0);
        noAlarmInfo.setWarningAlarmNum(0);
        noAlarmInfo.setErrorDesc(errorDesc);
        hcAlarmService.updateStatisticsInfo(noAlarmInfo);
    }

    /**
     * Builds one error row whose service name comes from which constant resource set contains
     * resourceName. The "---" resource passed by the region and login failure paths matches none
     * of them, so those rows get "---" as service name. The row is written immediately, separately
     * from the batch in processCapacity.
     */
    private void handleCapacityErrorResult(String errorDesc, String regionName, String resourceName, Long taskId) {
        LOGGER.warn("some exception in query IaaS capacity");
        List<HcServiceCapacityResult> capacityList = new ArrayList<>();
        HcServiceCapacityResult capacityInfo = new HcServiceCapacityResult();
        if (Constant.IAAS_ECS_RESOUTCES.contains(resourceName)) {
            capacityInfo.setServiceName("ECS");
        } else if (Constant.IAAS_EVS_RESOUTCES.contains(resourceName)) {
            capacityInfo.setServiceName("EVS");
        } else if (Constant.IAAS_VPC_RESOUTCES.contains(resourceName)) {
            capacityInfo.setServiceName("VPC");
        } else {
            capacityInfo.setServiceName("---");
        }
        capacityInfo.setTaskId(taskId);
        capacityInfo.setResourceName(resourceName);
        capacityInfo.setRegionName(regionName);
        capacityInfo.setUnit("");
        capacityInfo.setTotalCapacity("---");
        capacityInfo.setOverSubTotalCapacity("---");
        capacityInfo.setOverSubAllocatedCapacity("---");
        capacityInfo.setOverSubRatio("---");
        capacityInfo.setRatio("---");
        capacityInfo.setUsedCapacity("---");
        capacityInfo.setErrorDesc(errorDesc);
        capacityList.add(capacityInfo);
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
        hcAlarmService.updateCapacityResultList(capacityList);
    }

    /**
     * Goes through the service definitions returned by
     * CommonUtil.queryLocalIaasServiceJsonByVersion and writes alarm statistics for each active
     * service that declares an alarm id pattern. A service with no "active" key counts as active.
     * A JSONException, for example from a missing "showName" or a malformed alarm, stops the loop,
     * so later services get no rows.
     */
    private void dealAllServiceAlarm(String localRegion, String localRegionId, JSONArray alarmInfo,
                                     Long taskId) {
        try {
            JSONArray services = CommonUtil.queryLocalIaasServiceJsonByVersion();
            if (null == services) {
                return;
            }
            for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
                JSONObject service = services.getJSONObject(serviceIndex);
                if (service.has("active") && !service.getBoolean("active")) {
                    continue;
                }
                if (!service.has("alarmIdParttern")) {
                    continue;
                }
                // The key is read with the spelling "alarmIdParttern", exactly as it appears in
                // the service definitions. The group pattern is optional, and null means there is
                // no group constraint.
                String alarmIdPattern = service.getString("alarmIdParttern");
                String alarmGruopIdPattern = null;
                if (service.has("alarmGroupIdPattern")) {
                    alarmGruopIdPattern = service.getString("alarmGroupIdPattern");
                }
                // Alarm rows are named by "showName", while health rows use "serviceName".
                String serviceName = service.getString("showName");
                LOGGER.info("handle service : {} alarm info", serviceName);
                List<List<HcServiceAlarmResult>> alarms =
                        filterAlarmByServiceAndRegion(alarmInfo, serviceName, localRegion, localRegionId,
                                alarmIdPattern, alarmGruopIdPattern, taskId);
                handleAlarmResult(serviceName, alarms, taskId);
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json is not well, JSONException:", e);
        }
    }

    /**
     * Stores one statistics row with counts per severity for this service, labelled with
     * CommonUtil.getRegion(). It then lists only critical and major alarms, sorted by csn in
     * descending numeric order and cut to the first 10. The lists are indexed by
     * AlarmEnum.alarmLevel(), which must match the severity numbers used as indexes in
     * filterAlarmByServiceAndRegion.
     */
    private void handleAlarmResult(String serviceName, List<List<HcServiceAlarmResult>> alarms, Long taskId) {
        LOGGER.info("handle {} alarm and statistics info", serviceName);
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
        String region = CommonUtil.getRegion();
        List<HcServiceAlarmResult> alarmResultList = new ArrayList<>();
        List<HcServiceAlarmResult> criticalAlarmList = alarms.get(AlarmEnum.CRITICAL.alarmLevel());
        List<HcServiceAlarmResult> majorAlarmList = alarms.get(AlarmEnum.MAJOR.alarmLevel());
        List<HcServiceAlarmResult> minorAlarmList = alarms.get(AlarmEnum.MINOR.alarmLevel());
        List<HcServiceAlarmResult> warningAlarmList = alarms.get(AlarmEnum.WARNING.alarmLevel());
        HcServiceStatisticsInfo info = new HcServiceStatisticsInfo();
        info.setTaskId(taskId);
        info.setServiceName(serviceName);
        info.setRegionName(region);
        info.setCriticalAlarmNum(criticalAlarmList.size());
        info.setMajorAlarmNum(majorAlarmList.size());
        info.setMinorAlarmNum(minorAlarmList.size());
        info.setWarningAlarmNum(warningAlarmList.size());
        info.setErrorDesc("");

        List<HcServiceAlarmResult> totalAlarmList =
                new ArrayList<>(criticalAlarmList.size() + majorAlarmList.size());
        totalAlarmList.addAll(criticalAlarmList);
        totalAlarmList.addAll(majorAlarmList);
        if (!totalAlarmList.isEmpty()) {
            // Each csn must parse as an int. A NumberFormatException is not caught by
            // dealAllServiceAlarm or processAlarm and ends in inspect's catch block.
            Collections.sort(totalAlarmList,
                    (m1, m2) -> Integer.valueOf(m2.getCsn()) - Integer.valueOf(m1.getCsn()));
            // For example, 12 alarms with csn 1 to 12 keep csn 12 down to 3. With fewer than 10,
            // subList(0, size) keeps them all.
            if (totalAlarmList.size() < 10) {
                alarmResultList.addAll(totalAlarmList.subList(0, totalAlarmList.size()));
            } else {
                alarmResultList.addAll(totalAlarmList.subList(0, 10));
            }
        }
        hcAlarmService.updateStatisticsInfo(info);
        if (!alarmResultList.isEmpty()) {
            hcAlarmService.updateAlarmList(alarmResultList);
        }
    }

    /**
     * Sorts alarms from the local region that match the service's patterns into buckets by
     * severity. The outer list index is the numeric severity from the alarm itself.
     */
    private List<List<HcServiceAlarmResult>> filterAlarmByServiceAndRegion(JSONArray alarmList,
                                                                           String serviceName, String region, String localRegionId, String alarmIdPattern,
                                                                           String alarmGroupIdPattern, Long taskId) {
        if (alarmIdPattern == null) {
            return null;
        }

        // There is one bucket per index from 0 to values().length, so a severity can be used
        // directly as an index. If AlarmEnum had four constants, the indexes would be 0 to 4, and
        // a severity outside that range throws IndexOutOfBoundsException.
        List<List<HcServiceAlarmResult>> alarms = new ArrayList<>(AlarmEnum.values().length + 1);

        for (int i = 0; i < AlarmEnum.values().length + 1; i++) {
            alarms.add(new ArrayList<HcServiceAlarmResult>());
        }

        for (int i = 0; i < alarmList.length(); i++) {
            JSONObject alarmInfo = alarmList.getJSONObject(i);
            // The region id is compared as a string with the map key, so a numeric id 7 matches
            // "7". JSONObject.get throws when a key is missing, which ends the service loop in
            // dealAllServiceAlarm.
            String regionId = String.valueOf(alarmInfo.get("logicalRegionId"));
            if (regionId.equals(localRegionId) && !region.isEmpty() && !localRegionId.isEmpty()) {
                String alarmId = String.valueOf(alarmInfo.get("alarmId"));
                String alarmGroupId = String.valueOf(alarmInfo.get("alarmGroupId"));
                if (!isAlarmIdMatch(alarmId, alarmIdPattern, alarmGroupId, alarmGroupIdPattern)) {
                    continue;
                }
                int severity = Integer.parseInt(String.valueOf(alarmInfo.get("severity")));
                HcServiceAlarmResult alarmResult = getHcServiceAlarmResult(serviceName, alarmInfo, alarmId,
                        severity, taskId);
                alarms.get(severity).add(alarmResult);
            }
        }
        return alarms;
    }

    /**
     * Builds one alarm row. Name, cause and csn are stored as their String.valueOf forms, and the
     * severity is the value already parsed by the caller.
     */
    private HcServiceAlarmResult getHcServiceAlarmResult(String serviceName, JSONObject alarmInfo, String alarmId,
                                                         int severity, Long taskId) {
        HcServiceAlarmResult alarmResult = new HcServiceAlarmResult();
        alarmResult.setServiceName(serviceName);
        alarmResult.setAlarmId(alarmId);
        alarmResult.setTaskId(taskId);
        String alarmName = String.valueOf(alarmInfo.get("alarmName"));
        String probableCause = String.valueOf(alarmInfo.get("probableCause"));
        String csn = String.valueOf(alarmInfo.get("csn"));
        alarmResult.setAlarmName(alarmName);
        alarmResult.setProbableCause(probableCause);
        alarmResult.setSeverity(severity);
        alarmResult.setCsn(csn);
        return alarmResult;
    }

    /**
     * find() matches anywhere in the id unless the pattern is anchored. For example, pattern "100"
     * matches id "21003", while "^100" does not. Both patterns are compiled again on every call,
     * and a malformed pattern throws PatternSyntaxException.
     */
    private static boolean isAlarmIdMatch(String alarmId, String alarmPattern, String alarmGroupId,
                                          String alarmGroupIdPattern) {
        boolean isIdMatch = Pattern.compile(alarmPattern).matcher(alarmId).find();
        boolean isGroupIdMatch =
                null == alarmGroupIdPattern ? true : Pattern.compile(alarmGroupIdPattern).matcher(alarmGroupId).find();
        return isIdMatch && isGroupIdMatch;
    }

    /**
     * Loads the node's registered check URLs once, then runs a check for each active service that
     * has a "healthCheck" key. Any exception is logged and ends the loop without failing
     * updateResult, so later services get no rows.
     */
    private void dealAllServiceHealthCheck(String iamIp, String apiGatewayIp, String regionName,
                                           Long taskId, HcNodeInfo hcNodeInfo) {
        try {
            JSONArray services = CommonUtil.queryLocalIaasServiceJsonByVersion();
            if (null == services) {
                return;
            }
            HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
            List<HcIaasPlucInfo> infoList = hcAlarmService.queryIaasPlusInfoList(hcNodeInfo.getNodeId());
            for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
                JSONObject service = services.getJSONObject(serviceIndex);
                if (service.has("active") && !service.getBoolean("active")) {
                    continue;
                }
                if (!service.has("healthCheck")) {
                    continue;
                }
                dealOneServiceHealCheck(iamIp, apiGatewayIp, regionName, taskId, hcNodeInfo, infoList, service);
            }
        } catch (JSONException e) {
            LOGGER.error("the structure of json is not well, JSONException:", e);
        } catch (Exception e) {
            LOGGER.error("exception occurred, Exception:", e);
        }
    }

    /**
     * The caller ignores the return value: true means the service was skipped with no row written,
     * false means a row was written or attempted. If the node has no registered URLs, every
     * service gets an IAAS_SERVICE_NOT_REGISTERED row.
     */
    private boolean dealOneServiceHealCheck(String iamIp, String apiGatewayIp, String regionName, Long taskId,
                                            HcNodeInfo hcNodeInfo, List<HcIaasPlucInfo> infoList, JSONObject service) {
        String serviceName = service.getString("serviceName");
        if (!infoList.isEmpty()) {
            JSONObject healthCheckResult = getServiceHealthResult(iamIp, apiGatewayIp, service, infoList, hcNodeInfo);
            if (healthCheckResult == null) {
                LOGGER.info("{} healthCheck result is null", serviceName);
                return true;
            }
            try {
                handleHealthResult(healthCheckResult, serviceName, regionName, taskId);
            } catch (Exception e) {
                LOGGER.error("exception occurred", e);
                return true;
            }
        } else {
            handleHealthErrorResult(serviceName, regionName, "IAAS_SERVICE_NOT_REGISTERED", taskId);
        }
        return false;
    }

    /**
     * Handles the marker keys set in getServiceHealthResult first. Only their presence matters,
     * except for the "hasRestEx" text, which is appended to the error code. Otherwise it parses
     * the full health answer.
     */
    private void handleHealthResult(JSONObject healthCheckResult, String serviceName, String regionName,
                                    Long taskId) {
        LOGGER.info("handle {} health and statistics info", serviceName);
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
        HcServiceHealthResult hcServiceHealthResult = new HcServiceHealthResult();
        if (healthCheckResult.has("hasToken")) {
            handleHealthErrorResult(serviceName, regionName, "REST_ACCOUNT_ERROR", taskId);
            return;
        }

        if (healthCheckResult.has("hasRestEx")) {
            handleHealthErrorResult(serviceName, regionName,
                    "GET_IAAS_HEALTHCHECK_ERROR@" + healthCheckResult.getString("hasRestEx"), taskId);
            return;
        }

        if (healthCheckResult.has("hasUrl")) {
            handleHealthErrorResult(serviceName, regionName, "IAAS_SERVICE_NOT_REGISTERED", taskId);
            return;
        }
        // Every listed field is required. A missing key or a wrong type writes an
        // ANALYSIS_IAAS_HEALTHCHECK_ERROR row instead of a partially filled one.
        try {
            hcServiceHealthResult.setTaskId(taskId);
            hcServiceHealthResult.setServiceName(serviceName);
            hcServiceHealthResult.setRegionName(regionName);
            hcServiceHealthResult.setHostId(healthCheckResult.getString("ID"));
            hcServiceHealthResult.setAddresses(healthCheckResult.getJSONArray("Addresses").toString());
            hcServiceHealthResult.setHostName(healthCheckResult.getString("Hostname"));
            hcServiceHealthResult.setVersion(healthCheckResult.getString("Version"));
            hcServiceHealthResult.setTags(healthCheckResult.getJSONArray("Tags").toString());
            hcServiceHealthResult.setStatus(healthCheckResult.getString("Status"));
            hcServiceHealthResult.setDependency(healthCheckResult.getJSONArray("Dependency").toString());
            hcServiceHealthResult.setCheckItems(healthCheckResult.getJSONArray("CheckItems").toString());
            hcServiceHealthResult.setErrorDesc("");
        } catch (Exception e) {
            LOGGER.error("exception occurred", e);
            handleHealthErrorResult(serviceName, regionName, "ANALYSIS_IAAS_HEALTHCHECK_ERROR", taskId);
            return;
        }
        hcAlarmService.insertHealthResult(hcServiceHealthResult);
    }

    /**
     * Scans the registered list for the first entry named like the current service and runs the
     * health call only for that entry. For example, with list [A,B] and service "B", index 0 does
     * not match but is not the last one, so the scan continues and index 1 runs the call. With
     * service "C", index 1 does not match and is the last one, so the hasUrl marker is returned.
     */
    private JSONObject getServiceHealthResult(String iamIp, String apiGatewayIp, JSONObject service,
                                              List<HcIaasPlucInfo> infoList, HcNodeInfo hcNodeInfo) {
        JSONObject healthCheckResult = new JSONObject();
        String currentServiceName = service.getString("serviceName");
        for (int i = 0; i < infoList.size(); i++) {
            String serviceName = infoList.get(i).getServiceName();
            String serviceUrl = infoList.get(i).getCheckUrl();
            if (!serviceName.equals(currentServiceName)) {
                if (i == infoList.size() - 1) {
                    healthCheckResult.put("hasUrl", false);
                    return healthCheckResult;
                }
                continue;
            }

            // Tenant credentials are looked up for each checked service, and the stored password
            // is decrypted with AES128 before it is handed to the REST helper.
            RestConfigService restConfigService = (RestConfigService) ContextUtils.getBean("restConfigService");
            RestConfig iaasConfig = restConfigService.queryRestConfig("IAAS_TENANT", hcNodeInfo.getEnvironmentName().trim());
            if (iaasConfig == null) {
                LOGGER.error("IaaS restinfo error");
                return null;
            }
            String user = iaasConfig.getUser();
            String pwd = AES128.dencrytorAesNew(iaasConfig.getPwd());

            IaaSRestUtil iaaSRestUtil = new IaaSRestUtil(iamIp, apiGatewayIp, 26335, 443);
            iaaSRestUtil.setTenantUsername(user);
            iaaSRestUtil.setTenantPassword(pwd);
            String token = null;
            // Login errors are only logged here. They surface as a null token, which the next
            // check turns into the hasToken marker.
            try {
                token = iaaSRestUtil.getTenantAuthenToken();
            } catch (JSONException e) {
                LOGGER.error("json parse failed", e);
            } catch (RestException e) {
                LOGGER.error("call rest failed", e);
            }
            if (token == null) {
                LOGGER.error("Get iam token failed.");
                healthCheckResult.put("hasToken", false);
                return healthCheckResult;
            }

            // A null health answer is passed back unchanged, and the caller then skips the service
            // without writing a row.
            healthCheckResult = iaaSRestUtil.exeHealthCheck(token, serviceUrl);
            if (healthCheckResult == null) {
                LOGGER.error("no Iaas HealthCheck result");
                return healthCheckResult;
            }
            return healthCheckResult;
        }
        return healthCheckResult;
    }

    /**
     * Writes one health row in which every detail field is "--" and only the names and errorDesc
     * carry data.
     */
    private void handleHealthErrorResult(String serviceName, String regionName, String errorDesc,
                                         Long taskId) {
        LOGGER.warn("some exception in query IaaS alarm");
        HcAlarmService hcAlarmService = (HcAlarmService) ContextUtils.getBean("hcAlarmService");
        List<HcServiceHealthResult> healthcheckList = new ArrayList<>();
        HcServiceHealthResult hcServiceHealthResult = new HcServiceHealthResult();
        hcServiceHealthResult.setTaskId(taskId);
        hcServiceHealthResult.setServiceName(serviceName);
        hcServiceHealthResult.setRegionName(regionName);
        hcServiceHealthResult.setHostId("--");
        hcServiceHealthResult.setAddresses("--");
        hcServiceHealthResult.setHostName("--");
        hcServiceHealthResult.setVersion("--");
        hcServiceHealthResult.setTags("--");
        hcServiceHealthResult.setStatus("--");
        hcServiceHealthResult.setDependency("--");
        hcServiceHealthResult.setCheckItems("--");
        hcServiceHealthResult.setErrorDesc(errorDesc);
        healthcheckList.add(hcServiceHealthResult);
        hcAlarmService.insertHealthResultList(healthcheckList);
    }

    /**
     * Converts the response to nested maps and builds rows only for top-level keys equal to
     * resource, ignoring case. A blank region name becomes "other". The value under that key must
     * be a JSON object; anything else throws a ClassCastException that reaches inspect's catch
     * block.
     */
    private void handleRegionCapacityInfo(String regionName, JSONObject objInfoList,
                                          List<HcServiceCapacityResult> capacityList, String resource, Long taskId) {
        Map<String, Object> capacityResult = objInfoList.toMap();
        if ((null == capacityResult) || capacityResult.isEmpty()) {
            return;
        }
        String validRegionName = regionName;
        if ((null == regionName) || regionName.isEmpty()) {
            validRegionName = "other";
        }
        Iterator<Map.Entry<String, Object>> it = capacityResult.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> result = it.next();
            String resourceName = result.getKey();
            HcServiceCapacityResult capacityInfo = null;
            if (resource.equalsIgnoreCase(resourceName)) {
                @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) result.getValue();
                capacityInfo = getCapacityInfo(validRegionName, resourceName, info, taskId);
            }

            if (null != capacityInfo) {
                capacityList.add(capacityInfo);
            }
        }
    }

    /**
     * Picks the service name and the parsing path from the resource name, ignoring case: cpu and
     * memory map to ECS, storagePool and obs to EVS, and eip to VPC. Any other name returns null,
     * so processCapacity drops it.
     */
    private HcServiceCapacityResult getCapacityInfo(String regionName, String resourceName,
                                                    Map<String, Object> info, Long taskId) {
        if ((null == resourceName) || resourceName.isEmpty()) {
            return null;
        }
        LOGGER.debug("regionName : {}, resourceName : {}, handle capacity info", regionName, resourceName);
        HcServiceCapacityResult capacityInfo = new HcServiceCapacityResult();
        capacityInfo.setTaskId(taskId);
        capacityInfo.setResourceName(resourceName);
        capacityInfo.setRegionName(regionName);
        capacityInfo.setErrorDesc("");
        if ("cpu".equalsIgnoreCase(resourceName) || "memory".equalsIgnoreCase(resourceName)) {
            capacityInfo.setServiceName("ECS");
            handleOverSubAndActualCapacity(capacityInfo, info);
        } else if ("storagePool".equalsIgnoreCase(resourceName)) {
            capacityInfo.setServiceName("EVS");
            handleOverSubAndActualCapacity(capacityInfo, info);
        } else if ("eip".equalsIgnoreCase(resourceName) || "obs".equalsIgnoreCase(resourceName)) {
            if ("eip".equalsIgnoreCase(resourceName)) {
                capacityInfo.setServiceName("VPC");
            }
            if ("obs".equalsIgnoreCase(resourceName)) {
                capacityInfo.setServiceName("EVS");
            }
            handleEipAndObsCapacity(capacityInfo, regionName, resourceName, info);
        } else {
            LOGGER.error("error resource type");
            return null;
        }
        return capacityInfo;
    }

    /**
     * Resets every field to "---", then marks the oversubscription fields "--" because they do not
     * apply here. Only the first non-empty block of totalCapacity, usedCapacity and freeCapacity
     * is read, since each branch returns. For example, when totalCapacity is present, used
     * capacity and ratio stay "---".
     */
    private void handleEipAndObsCapacity(HcServiceCapacityResult capacityInfo, String regionName,
                                         String resourceName, Map<String, Object> info) {
        setCapacityInfoWhenEmpty(capacityInfo);
        if ((info == null) || info.isEmpty()) {
            LOGGER.error("info is null");
            return;
        }
        capacityInfo.setOverSubTotalCapacity("--");
        capacityInfo.setOverSubAllocatedCapacity("--");
        capacityInfo.setOverSubRatio("--");
        capacityInfo.setErrorDesc("");
        @SuppressWarnings("unchecked") Map<String, Object> actualCapacity =
                (Map<String, Object>) info.get("actualCapacity");
        if ((null == actualCapacity) || actualCapacity.isEmpty()) {
            LOGGER.error("regionName : " + regionName + ", resourceName : " + resourceName
                    + ", actualCapacity is null or empty");
            return;
        }
        @SuppressWarnings("unchecked") Map<String, Object> totalCapacity =
                (Map<String, Object>) actualCapacity.get("totalCapacity");
        if ((null != totalCapacity) && (!totalCapacity.isEmpty())) {
            capacityInfo.setTotalCapacity(String.valueOf(totalCapacity.get("capacityValue")));
            capacityInfo.setUnit(String.valueOf(totalCapacity.get("unit")));
            return;
        }

        @SuppressWarnings("unchecked") Map<String, Object> usedCapacity =
                (Map<String, Object>) actualCapacity.get("usedCapacity");
        if ((null != usedCapacity) && (!usedCapacity.isEmpty())) {
            capacityInfo.setUsedCapacity(String.valueOf(usedCapacity.get("capacityValue")));
            capacityInfo.setRatio(String.valueOf(usedCapacity.get("ratio")));
            capacityInfo.setUnit(String.valueOf(usedCapacity.get("unit")));
            return;
        }

        @SuppressWarnings("unchecked") Map<String, Object> freeCapacity =
                (Map<String, Object>) actualCapacity.get("freeCapacity");
        if ((null != freeCapacity) && (!freeCapacity.isEmpty())) {
            capacityInfo.setUnit(String.valueOf(freeCapacity.get("unit")));
        }
    }

    /**
     * Placeholder used when no capacity data is available. unit is also set to "---", so later
     * code that checks for an empty unit will not overwrite it.
     */
    private void setCapacityInfoWhenEmpty(HcServiceCapacityResult capacityInfo) {
        capacityInfo.setUnit("---");
        capacityInfo.setOverSubTotalCapacity("---");
        capacityInfo.setOverSubAllocatedCapacity("---");
        capacityInfo.setOverSubRatio("---");
        capacityInfo.setRatio("---");
        capacityInfo.setTotalCapacity("---");
        capacityInfo.setUsedCapacity("---");
    }

    /**
     * Reads oversubscription figures first, then actual figures. A unit already set from the
     * oversubscription block is kept, and actual blocks fill the unit only when it is still empty.
     * Fields whose blocks are missing keep whatever value the new object had.
     */
    private void handleOverSubAndActualCapacity(HcServiceCapacityResult capacityInfo,
                                                Map<String, Object> info) {
        if ((info == null) || info.isEmpty()) {
            setCapacityInfoWhenEmpty(capacityInfo);
            return;
        }

        getCapacityFromOverSub(capacityInfo, info);

        @SuppressWarnings("unchecked") Map<String, Object> actualCapacity =
                (Map<String, Object>) info.get("actualCapacity");
        if ((null == actualCapacity) || actualCapacity.isEmpty()) {
            return;
        }

        @SuppressWarnings("unchecked") Map<String, Object> totalCapacity =
                (Map<String, Object>) actualCapacity.get("totalCapacity");
        if ((null != totalCapacity) && (!totalCapacity.isEmpty())) {
            capacityInfo.setTotalCapacity(String.valueOf(totalCapacity.get("capacityValue")));
            if ((null == capacityInfo.getUnit()) || capacityInfo.getUnit().isEmpty()) {
                capacityInfo.setUnit(String.valueOf(totalCapacity.get("unit")));
            }
        }

        @SuppressWarnings("unchecked") Map<String, Object> usedCapacity =
                (Map<String, Object>) actualCapacity.get("usedCapacity");
        if ((null != usedCapacity) && (!usedCapacity.isEmpty())) {
            String ratio = String.valueOf(usedCapacity.get("ratio"));
            capacityInfo.setRatio(ratio);
            // For cpu, used capacity is shown as "--" and only the ratio is kept.
            if ("cpu".equalsIgnoreCase(capacityInfo.getResourceName())) {
                capacityInfo.setUsedCapacity("--");
            } else {
                String value = String.valueOf(usedCapacity.get("capacityValue"));
                capacityInfo.setUsedCapacity(value);
                // Used capacity is derived only when its string form is empty. It is then computed
                // as total × ratio/100 through getUsedCapacity, and both values must parse as
                // BigDecimal.
                if (StringUtils.isEmpty(value)) {
                    String total = capacityInfo.getTotalCapacity();
                    if (((null != total) && !total.isEmpty()) && ((null != ratio) && !ratio.isEmpty())) {
                        capacityInfo.setUsedCapacity(getUsedCapacity(total, ratio));
                    }
                }
                return;
            }
        }
    }

    /**
     * Fills the oversubscription figures from "oversubscriptionCapacity". The unit is taken from
     * the first non-empty block among totalCapacity, allocatedCapacity and freeCapacity.
     */
    private void getCapacityFromOverSub(HcServiceCapacityResult capacityInfo, Map<String, Object> info) {
        @SuppressWarnings("unchecked") Map<String, Object> overSubscriptionCapacity =
                (Map<String, Object>) info.get("oversubscriptionCapacity");
        if ((null == overSubscriptionCapacity) || overSubscriptionCapacity.isEmpty()) {
            return;
        }
        @SuppressWarnings("unchecked") Map<String, Object> totalCapacity =
                (Map<String, Object>) overSubscriptionCapacity.get("totalCapacity");
        if ((null != totalCapacity) && (!totalCapacity.isEmpty())) {
            capacityInfo.setUnit(String.valueOf(totalCapacity.get("unit")));
            capacityInfo.setOverSubTotalCapacity(String.valueOf(totalCapacity.get("capacityValue")));
        }

        @SuppressWarnings("unchecked") Map<String, Object> allocatedCapacity =
                (Map<String, Object>) overSubscriptionCapacity.get("allocatedCapacity");
        if ((null != allocatedCapacity) && (!allocatedCapacity.isEmpty())) {
            capacityInfo.setOverSubAllocatedCapacity(String.valueOf(allocatedCapacity.get("capacityValue")));
            capacityInfo.setOverSubRatio(String.valueOf(allocatedCapacity.get("ratio")));
            if ((null == capacityInfo.getUnit()) || capacityInfo.getUnit().isEmpty()) {
                capacityInfo.setUnit(String.valueOf(allocatedCapacity.get("unit")));
            }
        }

        @SuppressWarnings("unchecked") Map<String, Object> freeCapacity =
                (Map<String, Object>) overSubscriptionCapacity.get("freeCapacity");
        if ((null != freeCapacity) && (!freeCapacity.isEmpty())) {
            if ((null == capacityInfo.getUnit()) || capacityInfo.getUnit().isEmpty()) {
                capacityInfo.setUnit(String.valueOf(freeCapacity.get("unit")));
            }
        }
    }

    /**
     * Turns a percentage into used capacity. For example, total "200" and ratio "37.5" give
     * 37.5/100 = 0.375, which rounds to 0.38; then 200 × 0.38 = "76.00", which stays "76.00" at
     * two decimals.
     */
    private String getUsedCapacity(String totalCapacity, String ratio) {
        Double realRatio = round(ratio, 2, 100);
        String mulCapacity = mul(totalCapacity, String.valueOf(realRatio));
        return cutCapacity(mulCapacity, 2);
    }

    /**
     * Exact BigDecimal product, whose scale is the sum of both scales. For example, "200" × "0.38"
     * gives "76.00". Non-numeric input throws NumberFormatException.
     */
    private String mul(String capacity, String ratio) {
        BigDecimal capacityValue = new BigDecimal(capacity);
        BigDecimal ratioValue = new BigDecimal(ratio);
        return capacityValue.multiply(ratioValue).toString();
    }

    /**
     * Divides ratio by percent, rounded half-up to scale decimals, with a negative scale replaced
     * by 2. The result is returned as a double, so the caller passes it on as text through
     * String.valueOf.
     */
    private Double round(String ratio, int scale, int percent) {
        BigDecimal ratioValue = new BigDecimal(ratio);
        BigDecimal percentValue = new BigDecimal(String.valueOf(percent));
        return ratioValue.divide(percentValue, scale < 0 ? 2 : scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Dividing by one only rescales: the value is rounded half-up to scale decimals, with a
     * negative scale replaced by 2. For example, "76.125" becomes "76.13".
     */
    private String cutCapacity(String capacity, int scale) {
        BigDecimal capacityValue = new BigDecimal(capacity);
        BigDecimal divisor = new BigDecimal("1");
        return capacityValue.divide(divisor, scale < 0 ? 2 : scale, RoundingMode.HALF_UP).toString();
    }
}
