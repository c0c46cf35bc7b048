/*
 * Runs one node's health-check sub-task in the form the older inspection flow expects. It checks
 * reachability first, then gathers REST results, then passes everything to a node-type-specific
 * PreviousInspector chosen by PreviousInspectFactory. An unreachable node gets an "unreachable"
 * task detail row with every requested item counted as not obtained, the task progress is
 * advanced, and nothing else runs. Reachable VM nodes and VRM nodes asking for items 3021 or 2001
 * get ResultBean entries from REST calls, and any "noget" or "abnormal" entry turns the status
 * handed to the inspector into "abnormal". The HcSonTask is shared state: the ESC, VRM and VSAM
 * helpers remove the items they handled from its comma-separated hcItem, and the license step
 * writes text into it.
 */
package com.huawei.inspect.servcie.impl;

import com.huawei.inspect.servcie.InspectEngineImpl;
import com.huawei.inspect.servcie.impl.previousinspect.PreviousInspectFactory;
import com.huawei.inspect.servcie.impl.previousinspect.PreviousInspector;
import com.huawei.tool.bean.ResultBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.rest.VRMRestUtil;
import com.huawei.tool.common.rest.factory.VRMRestUtilFactory;
import com.huawei.tool.common.rest.inter.VRMRestInterface;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.exception.RestException;
import com.huawei.tool.operation.ProductOperationInter;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.impl.HcSonTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 巡检组件执行，与原巡检工具兼容
 */
public class PreviousInspectEngineImpl extends InspectEngineImpl {

    private final static Logger LOGGER = LoggerFactory.getLogger(PreviousInspectEngineImpl.class);

    /**
     * inspect的实现，原巡检工具不需要实现此方法
     */
    @Override
    public void inspect(HcNodeInfo hcNodeInfo, List<HcItem> hcItemList, Long taskId) {

    }

    /**
     * 执行子任务的巡检
     * @param hcSonTask
     */
    public void inspect(HcSonTask hcSonTask){
        /**
         * 检查网络可达性
         */
        if(!checkNodeConnectivity(hcSonTask)){
            //不可达
            return;
        }
        
        // Stays null when no REST collection runs, which covers CNA nodes, non-VM nodes and
        // FusionAccess nodes. In those cases the inspector receives null.
        List<ResultBean> resultBeanList = null;
        // Status handed to the inspector; only the REST result checks below change it, and only
        // ever to "abnormal".
        String nodeStatus = "normal";
        
        String nodeType = hcSonTask.getNodeType();
        
        /**
         * 执行REST调用
         */
        if ("CNA".equals(nodeType)) {
            //CNA节点不执行REST调用
            LOGGER.info("nodeType:{}, not do rest.", nodeType);
        } else if(null != hcSonTask.getIsVm() && hcSonTask.getIsVm() == 1 && !"FusionAccess".equals(nodeType)){
            
            //虚拟机节点走REST方式获取信息
            resultBeanList = doRestCheckItems(hcSonTask);
            
            //判断虚拟机是否正常
            if(null == resultBeanList || !isRestCheckResultNormal(resultBeanList)){
                // A null list comes from doRestCheckItems when nodeType or hcItem is null, and it
                // is treated as abnormal just like a list holding a "noget" or "abnormal" item.
                nodeStatus = "abnormal";
            }   
        }

        // Read after doRestCheckItems, which for ESC, VRM and VSAM nodes has already removed the
        // CPU and memory item ids from the task. The 3021/2001 tests and the item count below
        // therefore see only the remaining ids.
        String hcItem = hcSonTask.getHcItem();
        /**
         * 执行REST调用3021 告警统计信息和2001 license信息
         */
        if("VRM".equals(nodeType) && hcItem != null && (hcItem.contains("3021") || hcItem.contains("2001"))){
            // The factory picks the client implementation by node version. The CPU and memory
            // checks instead construct a VRMRestUtil directly.
            VRMRestInterface rest = VRMRestUtilFactory.createVRMRestUtil(
                    hcSonTask.getNodeVersion(), hcSonTask.getVrmIp(), "zh_CN",
                    String.valueOf(hcSonTask.getPort()));
            
            // Credentials are set before any call on rest; both the alarm and the license requests
            // below go through this client.
            rest.setUsername(hcSonTask.getRestUser());
            rest.setPassword(hcSonTask.getRestPwd());
            // This extends any list built by doRestCheckItems above. For a VM-type VRM node that
            // also asks for 3021 or 2001, the CPU and memory results are kept, and
            // nodeStatus keeps any "abnormal" already set.
            if (resultBeanList == null) {
                resultBeanList = new ArrayList<ResultBean>();
            }
            // Matching here and in the helpers is a plain substring test on the comma-separated
            // string, not a per-entry comparison.
            if(hcItem.contains("3021")){
                ResultBean resultBean = getAlarmInfo(rest);
                
                String value = resultBean.getOutput();
                if (!"Exception occurs".equals(value)) {
                    resultBean.setOutput(value);
                }
                
                resultBeanList.add(resultBean);
            }
            if(hcItem.contains("2001")){
                // Besides returning the bean, this writes Chinese and English license text into
                // hcSonTask through setChVRMLicenseInfo and setEnVRMLicenseInfo.
                ResultBean resultBean = doVRMRestGetLicenseItems(rest, hcSonTask);
                resultBeanList.add(resultBean);
            }

            // An alarm result with any nonzero count is "abnormal" and a failed alarm read is
            // "noget", so either marks the node abnormal. A license result of "query" does not.
            if (!isRestCheckResultNormal(resultBeanList)) {
                nodeStatus = "abnormal";
            }
        }
        
        int itemNum = 0;
        // Example: a VRM node whose remaining hcItem is "3021,2001,1005" gives 3 entries plus 1
        // for 3021, so itemNum is 4.
        itemNum = getItemNum(nodeType, hcItem);
        
        // When the factory returns null for this node type, no inspector runs.
        PreviousInspector inspector = PreviousInspectFactory.getPreviousInspector(nodeType);
        if(inspector != null){
            inspector.inspect(hcSonTask, resultBeanList, nodeStatus, itemNum);
        }
        
    }
    
    /**
     * 获取巡检项个数，包含VRM的3021项
     * @param nodeType
     * @param hcItem
     * @return
     */
    private int getItemNum(String nodeType, String hcItem){
        // Counts the entries that CommonUtil.splitWithoutEmptyEntries keeps from the comma split.
        // A null or empty hcItem gives 0 before the VRM rule below.
        int itemNum = 0;
        if (hcItem != null && !hcItem.isEmpty()) {
            itemNum = CommonUtil.splitWithoutEmptyEntries(
                    hcItem.split(",")).length;
        }
        
        // VRM nodes asking for 3021 get one extra count, so "3021,2001" on a VRM node gives 2 + 1
        // = 3. saveUnreachableResult applies the same +1 rule.
        if ("VRM".equals(nodeType) && hcItem != null && hcItem.contains("3021")) {
            itemNum = itemNum + 1;
        }
        
        return itemNum;
    }

    /**
     * 检查网络可达性， 可达返回true，不可达返回false
     * @param hcSonTask
     * @return
     */
    private boolean checkNodeConnectivity(HcSonTask hcSonTask) {
        // Four cases skip the probe and report reachable: node type CNA, product info id 4, node
        // type FusionSphereOpenStack, and product info id 3 when CommonUtil reports DswareRest
        // supported for the node version. Everything else goes to checkNodeConnectivityFun, which
        // also records the unreachable result.
        String nodeType = hcSonTask.getNodeType();

        HcNodeInfo hcNodeInfo = hcSonTask.getHcNodeInfo();
        
        /**
         * CNA、FusionSphereOpenStack等节点不进行网络可达性检查
         */
        if ("CNA".equals(nodeType)) {
            LOGGER.info("nodeType:{} is not checked connectivity.", nodeType);
            return true;
        }else if (hcNodeInfo != null && hcNodeInfo.getProductInfoId() == 4) {
            LOGGER.info("ProductInfoId:{} is not checked connectivity.",
                    hcNodeInfo.getProductInfoId());
            return true;
        }else if ("FusionSphereOpenStack".equals(nodeType)) {
            LOGGER.info("nodeType:{} is not checked connectivity.", nodeType); 
            return true;
        }else if (hcNodeInfo != null && hcNodeInfo.getProductInfoId() == 3 
                && CommonUtil.isFunctionSupported("DswareRest", hcNodeInfo.getNodeVersion())) {
            LOGGER.info("ProductInfoId:{} is not checked connectivity.",
                    hcNodeInfo.getProductInfoId());
            return true;
        }else{
            //获取是否为可达
            return checkNodeConnectivityFun(hcSonTask);
        }
    }
    
    /**
     * 节点可达性检查实际方法
     * 
     * @param hcSonTask
     * @return
     */
    private boolean checkNodeConnectivityFun(HcSonTask hcSonTask) {
        // Starts as reachable. A product operation, when present, decides alone; otherwise nodes
        // other than IaaSService are probed with HostStatus.isReachable. A node without
        // HcNodeInfo, or an IaaSService node, stays reachable.
        Boolean flag = true;
        
        ProductOperationInter productOperation = hcSonTask.getProductOperation();
        HcNodeInfo hcNodeInfo = hcSonTask
                .getHcNodeInfo();
        
        /**
         * 如果productOperation不为null，使用productOperation检查网络可达性
         * IaaSService不需检查网络可达性
         */
        if(productOperation != null){
            flag = productOperation.productReachable();
        }else if(!"IaaSService".equals(hcSonTask.getNodeType())){
            if(hcNodeInfo != null && !HostStatus.isReachable(hcSonTask.getIpAddress(), 
                    hcNodeInfo.getEnvironmentName(), hcNodeInfo.getNodeTypeId())){
                flag = false;
            }
        }
        
        /**
         * 如果网络不可达，巡检状态记为“不可达”
         */
        if (!flag) {
            // The unreachable detail row is saved and then the task progress is advanced here, so
            // inspect only has to return when this method gives false.
            LOGGER.info("begin exec nodeName:{}, nodeId:{}, taskName:{} unreachable.",
                new Object[]{hcSonTask.getNodeName(), hcSonTask.getNodeId(),
                    hcSonTask.getTaskName()});
            saveUnreachableResult(hcSonTask.getTaskId(),
                    hcSonTask.getNodeId(), hcSonTask.getHcItem(), hcSonTask.getNodeType());
            
            // The service is looked up from the application context by bean name on each call.
            HcTaskService hcTaskService = (HcTaskService) ContextUtils.getBean("hcTaskService");
            hcTaskService.updateProgress(hcSonTask.getTaskId());
        }
        
        return flag;
    }
    
    /**
     * 当节点网络不可达时保存巡检结果
     * @param taskId
     * @param nodeId
     * @param hcItems
     * @param NodeType
     */
    private void saveUnreachableResult(Long taskId, Long nodeId,
            String hcItems, String NodeType){
        
        // Updates the existing detail row for this task and node if one exists, else inserts a new
        // one. Either way every requested item is counted as not obtained, the other counters are
        // "0", and the status is "unreachable".
        HcTaskDetailService hcTaskDetailService = ContextUtils
                .getBean(HcTaskDetailService.class);
        // The same object serves as the lookup filter (task and node id) and, when nothing
        // matches, as the row that gets inserted.
        HcTaskDetail hcTaskDetail = new HcTaskDetail();
        hcTaskDetail.setTaskId(taskId);
        hcTaskDetail.setNodeId(nodeId);
        
        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService
                .getHcTaskDetail(hcTaskDetail);
        
        // Example: a VRM node with "3021,1001" gives 2 entries, and 3021 adds one, so checkItemNum
        // and nogetItemNum are both stored as "3".
        int itemNum = CommonUtil.splitWithoutEmptyEntries(
                hcItems.split(",")).length;
        
        if ("VRM".equals(NodeType) && hcItems.contains("3021")) {
            itemNum = itemNum + 1;
        }
        
        if (hcTaskDetailList != null && !hcTaskDetailList.isEmpty()) {
            // Only the first matching row is updated; any further rows for the same task and node
            // are left as they are.
            HcTaskDetail hcTaskDetailOld = hcTaskDetailList
                    .get(0);
            hcTaskDetailOld.setFailItemNum("0");
            hcTaskDetailOld.setNogetItemNum(String.valueOf(itemNum));
            hcTaskDetailOld.setSuccessItemNum("0");
            hcTaskDetailOld.setWarnItemNum("0");
            hcTaskDetailOld.setCheckItemNum(String.valueOf(itemNum));
            hcTaskDetailOld.setQueryItemNum("0");
            hcTaskDetailOld.setStatus("unreachable");
            // End time is the current wall clock in milliseconds.
            hcTaskDetailOld.setEndTime(System.currentTimeMillis());
            hcTaskDetailService.update(hcTaskDetailOld);
        } else {
            
            // The new row already carries taskId and nodeId from the lookup filter set above.
            hcTaskDetail.setFailItemNum("0");
            hcTaskDetail.setNogetItemNum(String.valueOf(itemNum));
            hcTaskDetail.setSuccessItemNum("0");
            hcTaskDetail.setWarnItemNum("0");
            hcTaskDetail.setCheckItemNum(String.valueOf(itemNum));
            hcTaskDetail.setQueryItemNum("0");
            hcTaskDetail.setEndTime(System.currentTimeMillis());
            hcTaskDetail.setStatus("unreachable");
            hcTaskDetailService.add(hcTaskDetail);
        }
    }

    /*
     * 对所有REST的检查项生成结果
     */
    private List<ResultBean> doRestCheckItems(HcSonTask hcSonTask) {

        // Dispatches on node type to the CPU and memory checks. It returns null for a null node
        // type or hcItem, and an empty list when no VRM address is known or when the node type has
        // no REST check.
        LOGGER.info("Start doRestCheckItems method...");
        String nodeType = hcSonTask.getNodeType();

        List<ResultBean> restList = new ArrayList<ResultBean>();

        if (null == nodeType || null == hcSonTask.getHcItem()) {
            LOGGER.info("Parameters are wrong!");
            return null;
        }
        
        if(hcSonTask.getVrmIp() == null){
            return restList;
        }
        
        // One VRMRestUtil against the VRM address serves every node type; each node's own urn
        // selects the object whose metric curve is queried.
        VRMRestUtil rest = new VRMRestUtil(
                hcSonTask.getVrmIp(), "zh_CN", String
                        .valueOf(hcSonTask.getPort()));
        rest.setUsername(hcSonTask.getRestUser());
        rest.setPassword(hcSonTask.getRestPwd());
        if ("ESC".equals(nodeType)) {

            restList = doESCRestCheck(rest, hcSonTask);
        } else if ("DSWARE".equals(nodeType)) {

            restList = doDSWARERestCheck(rest, hcSonTask);
        } else if ("VRM".equals(nodeType)) {

            restList = doVRMRestCheck(rest, hcSonTask);

        } else if ("VSAM".equals(nodeType)) {

            restList = doVSAMRestCheck(rest, hcSonTask);

        }

        LOGGER.info("End doRestCheckItems method...");
        return restList;
    }
    
    /**
     * ESC过去24小时内CPU和内存的平均使用率(%)
     * @param hcSonTask
     * @return
     */
    public List<ResultBean> doESCRestCheck(VRMRestUtil rest, HcSonTask hcSonTask) {

        // Each requested metric yields one bean. A successful output is prefixed with a readable
        // sentence, while the "Exception occurs" marker from restCheckUtil is left unchanged, so
        // the text stays recognisable.
        List<ResultBean> restList = new ArrayList<ResultBean>();
        
        if(hcSonTask.getHcItem().contains("3026")){
            ResultBean resultBean = restCheckUtil(rest, "3026", "cpu usage", "cpu_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The CPU usage of ESC is " + value);
            }
            restList.add(resultBean);
        }
        
        if(hcSonTask.getHcItem().contains("3027")){
            ResultBean resultBean = restCheckUtil(rest, "3027", "memory uasge", "mem_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The memory usage of ESC is " + value);
            }
            restList.add(resultBean);
        }
        
        // Example: hcItem "3026,1201,3027" becomes "1201", so afterwards the task lists only the
        // items not handled by REST here.
        String checkItem = getSshItem(hcSonTask.getHcItem(), "3026,3027");
        hcSonTask.setHcItem(checkItem);
        
        return restList;
    }

    /**
     * VRM过去24小时内CPU和内存的平均使用率(%)
     * @param hcSonTask
     * @return
     */
    public List<ResultBean> doVRMRestCheck(VRMRestUtil rest, HcSonTask hcSonTask) {

        // Same pattern as the ESC check, using item 3022 for CPU and 3023 for memory.
        List<ResultBean> restList = new ArrayList<ResultBean>();

        if(hcSonTask.getHcItem().contains("3022")){
            ResultBean resultBean = restCheckUtil(rest, "3022", "cpu usage", "cpu_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The CPU usage of VRM is " + value);
            }
            restList.add(resultBean);
        }
        
        if(hcSonTask.getHcItem().contains("3023")){
            ResultBean resultBean = restCheckUtil(rest, "3023", "memory uasge", "mem_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The memory usage of VRM is " + value);
            }
            restList.add(resultBean);
        }
        // This removal happens before inspect reads hcItem for the 3021 and 2001 tests; those ids
        // are not in "3022,3023", so they survive.
        String checkItem = getSshItem(hcSonTask.getHcItem(), "3022,3023");
        hcSonTask.setHcItem(checkItem);
        
        return restList;
    }

    /**
     * DSWARE过去24小时内CPU和内存的平均使用率(%)
     * @param hcSonTask
     * @return
     */
    public List<ResultBean> doDSWARERestCheck(VRMRestUtil rest, HcSonTask hcSonTask) {

        List<ResultBean> restList = new ArrayList<ResultBean>();

        // Unlike the ESC, VRM and VSAM variants, this one leaves hcSonTask's hcItem unchanged, so
        // 4508 and 4509 remain in it after the REST step.
        if(null == hcSonTask.getHcItem()){
            return restList;
        }
        
        if(hcSonTask.getHcItem().contains("4508")){
            ResultBean resultBean = restCheckUtil(rest, "4508", "cpu usage", "cpu_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The CPU usage of FusionStorage Manager is " + value);
            }
            restList.add(resultBean);
        }
        
        if(hcSonTask.getHcItem().contains("4509")){
            ResultBean resultBean = restCheckUtil(rest, "4509", "memory uasge", "mem_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The memory usage of FusionStorage Manager is " + value);
            }
            restList.add(resultBean);
        }
        
        return restList;
    }
    
    /**
     * VSAM过去24小时内CPU和内存的平均使用率(%)
     * @param hcSonTask
     * @return
     */
    public List<ResultBean> doVSAMRestCheck(VRMRestUtil rest, HcSonTask hcSonTask) {
        // Same pattern as the ESC check, using item 3312 for CPU and 3313 for memory, and
        // stripping both from the task afterwards.
        List<ResultBean> restList = new ArrayList<ResultBean>();
        
        if(hcSonTask.getHcItem().contains("3312")){
            ResultBean resultBean = restCheckUtil(rest, "3312", "cpu usage", "cpu_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The CPU usage of VSAM is " + value);
            }
            restList.add(resultBean);
        }
        
        if(hcSonTask.getHcItem().contains("3313")){
            ResultBean resultBean = restCheckUtil(rest, "3313", "memory uasge", "mem_usage", hcSonTask.getUrn());
            String value = resultBean.getOutput();
            if (!"Exception occurs".equals(value)) {
                resultBean.setOutput("The memory usage of VSAM is " + value);
            }
            restList.add(resultBean);
        }
        String checkItem = getSshItem(hcSonTask.getHcItem(), "3312,3313");
        hcSonTask.setHcItem(checkItem);
        
        return restList;
    }
    
    /**
     * 获取sourceItem独有的项
     * @param sourceItem
     * @param divideItem
     * @return
     */
    private String getSshItem(String sourceItem, String divideItem){
        // Keeps each entry of sourceItem that does not occur as a substring of divideItem and
        // rejoins them with commas. Example: "3312,50,3313" against "3312,3313" yields "50". An
        // entry such as "33" is dropped too because it appears inside divideItem.
        String[] sItem = CommonUtil.splitWithoutEmptyEntries(sourceItem.split(","));
        String result = "";
        for(int i = 0; i < sItem.length; i++){
            if(divideItem.indexOf(sItem[i]) < 0){
                result += sItem[i] + ",";
            }
        }
        
        if(result.length() > 0){
            // Drops the trailing comma left by the loop. When every entry was removed, the result
            // stays "".
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
    
    /**
     * REST巡检结果判断，判断巡检结果是否正常
     * @param restList
     * @return
     */
    private boolean isRestCheckResultNormal(List<ResultBean> restList){
        
        // A null or empty list counts as normal. inspect tests for null separately before calling
        // when null must mean abnormal.
        if(null == restList || restList.size() == 0){
            return true;
        }
        
        for(int i = 0; i < restList.size(); i++){
            // Only "noget" and "abnormal" fail the check; "query" and "normal" pass.
            if("noget".equals(restList.get(i).getResult()) || 
                    "abnormal".equals(restList.get(i).getResult())){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Asks getCurveData for the metric over 86400, then 3600, then 60 seconds, stopping at the
     * first window that does not throw. Success sets result "query" with the raw value. If all
     * three throw, the bean ends as "noget" with output "Exception occurs", the marker the callers
     * test for.
     */
    private ResultBean restCheckUtil(VRMRestUtil rest, String itemId, String itemName, String metricId, String urn){
        ResultBean resultBean = new ResultBean();
        resultBean.setItemId(itemId);
        resultBean.setName(itemName);
        
        //先取过去24小时的数据
        try {
            String value = rest.getCurveData(urn, metricId, "86400");
            resultBean.setResult("query");
            resultBean.setOutput(value);
        } catch (Exception e) {
            resultBean.setResult("noget");
            resultBean.setOutput("Exception occurs");
            LOGGER.error("exception occurred", e);
        }
        
        // Each retry runs only while the previous attempt left the bean at "noget"; a success
        // overwrites the earlier failure marker.
        if("noget".equals(resultBean.getResult())){
            //取过去1小时的数据
            try {
                String value = rest.getCurveData(urn, metricId, "3600");
                resultBean.setResult("query");
                resultBean.setOutput(value);
            } catch (Exception e) {
                resultBean.setResult("noget");
                resultBean.setOutput("Exception occurs");
                LOGGER.error("exception occurred", e);
            }
        }
        
        if("noget".equals(resultBean.getResult())){
            //取过去1分钟的数据
            try {
                String value = rest.getCurveData(urn, metricId, "60");
                resultBean.setResult("query");
                resultBean.setOutput(value);
            } catch (Exception e) {
                resultBean.setResult("noget");
                resultBean.setOutput("Exception occurs");
                LOGGER.error("exception occurred", e);
            }
        }
        return resultBean;
    }
    
    /**
     * VRM获取告警统计
     * @param rest
     * @return
     */
    private ResultBean getAlarmInfo(VRMRestInterface rest){
        
        // The alarm item always reports under id 3021, and the result is "normal", "abnormal" or
        // "noget".
        ResultBean resultBean = new ResultBean();
        
        resultBean.setItemId("3021");
        resultBean.setName("alarm number"); 
        
        try {
            //调用REST接口取出告警统计信息
            JSONObject alarmInfo = rest.getAlarmInfo(null);
            JSONObject alarmStatic = alarmInfo.getJSONObject("alarmStatic");
            // Example: counts 0, 2, 0 and 1 sum to 3, so the result is "abnormal". A missing count
            // key makes getInt throw, which lands in the "noget" branch.
            int num = alarmStatic.getInt("CriticalAlarmCount") + 
                      alarmStatic.getInt("MajorAlarmCount") +
                      alarmStatic.getInt("MinorAlarmCount") +
                      alarmStatic.getInt("WarningAlarmCount");
            //当告警统计信息获取成功时，当且仅当全部告警数目为0，巡检状态才正常
            if(0 == num){
                resultBean.setResult("normal");
            }else{
                resultBean.setResult("abnormal");
            }
            // The output is the full JSON response text, not just the four counts.
            resultBean.setOutput(alarmInfo.toString());
        } catch (Exception e) {
            //当告警统计信息获取不成功时，巡检状态记为未获取
            resultBean.setResult("noget");
            resultBean.setOutput("Exception occurs");
            LOGGER.error("exception occurred", e);
        }
        return resultBean;
    }
    
    /**
     * 获取vrm节点的License状态、激活时间、过期时间、序列号、有效期、已使用期限
     * 
     * @param rest
     * @param hcSonTask
     * @return
     */
    private ResultBean doVRMRestGetLicenseItems(VRMRestInterface rest, HcSonTask hcSonTask) {

        // getLicenseByRest either fills the three buffers and returns true, or, for its special
        // cases, fills resultBean and hcSonTask itself and returns false, in which case the bean
        // is returned as it stands. On the true path getFcInformWhenOK appends ESN and server
        // lines. Only when that succeeds too does the combined text reach hcSonTask; otherwise the
        // result drops to "noget".
        LOGGER.info("Start doVRMRestGetLicenseItems method...");

        ResultBean resultBean = new ResultBean();
        resultBean.setItemId("2001");
        resultBean.setName("VRM license Info");
        StringBuffer sbDesc = new StringBuffer();
        StringBuffer sbZhInfo = new StringBuffer();
        StringBuffer sbEnInfo = new StringBuffer();

        String result = "query";
        String zhInfo = "";
        String enInfo = "";
        try {
            //调用license的REST接口获取Licence信息
            if (!getLicenseByRest(rest, hcSonTask, resultBean, sbDesc, sbZhInfo, sbEnInfo)) {
                return resultBean;
            }
        } catch (JSONException e) {
            //当JSON解析失败时，巡检状态记为不正常
            result = "abnormal";
            zhInfo = CommonOp.getString("vrm.license.error.malformed", Locale.CHINA);
            enInfo = CommonOp.getString("vrm.license.error.malformed", Locale.US);
            LOGGER.error("json parse failed", e);
        } catch (Exception e) {
            //当调用过程失败时，巡检状态记为未获取
            result = "noget";
            zhInfo = CommonOp.getString("vrm.license.error.unreachable", Locale.CHINA);
            enInfo = CommonOp.getString("vrm.license.error.unreachable", Locale.US);
            LOGGER.error("exception occurred", e);
        }

        // Only a clean license read keeps result "query" here, and it then still depends on the
        // ESN and server calls.
        if (result.equals("query")) {

            if(getFcInformWhenOK(rest, sbDesc, sbZhInfo, sbEnInfo)){
                zhInfo = sbZhInfo.toString();
                enInfo = sbEnInfo.toString();
            }else{
                //获取FC信息失败
                result = "noget";
                zhInfo = CommonOp.getString("vrm.license.error.unreachable", Locale.CHINA);
                enInfo = CommonOp.getString("vrm.license.error.unreachable", Locale.US);
            }
        }

        resultBean.setResult(result);
        // The output is the English description buffer even on failure paths, where it may be
        // empty or only partly filled.
        resultBean.setOutput(sbDesc.toString());
        //保存License相关信息
        hcSonTask.setChVRMLicenseInfo(zhInfo);
        hcSonTask.setEnVRMLicenseInfo(enInfo);

        LOGGER.info("End doVRMRestGetLicenseItems method...");
        return resultBean;
    }
    
    /**
     * 通过REST的方式获取License信息
     * @param rest
     * @param hcSonTask
     * @param resultBean
     * @param sbDesc
     * @param sbZhInfo
     * @param sbEnInfo
     * @return
     * @throws RestException
     */
    private boolean getLicenseByRest(VRMRestInterface rest, HcSonTask hcSonTask, ResultBean resultBean, StringBuffer sbDesc, 
            StringBuffer sbZhInfo, StringBuffer sbEnInfo) throws RestException{
        
        // Four outcomes by map content: a "faLicense" key, a non-empty map without key "10002"
        // (the only case that returns true), a map with "10002", and an empty map, which is
        // "abnormal". "faLicense" is tested first, so it wins when both keys are present.
        Map<String,String> mapLicString = rest.getLicenseInformation();
        //vrm自带license的情况，解析JSON为faLicense
        if (mapLicString.containsKey("faLicense")) {
            resultBean.setResult("query");
            resultBean.setOutput(CommonOp.getString("vrm.license.set.fa", Locale.US));
            hcSonTask.setChVRMLicenseInfo(CommonOp.getString("vrm.license.set.fa", Locale.CHINA));
            hcSonTask.setEnVRMLicenseInfo(CommonOp.getString("vrm.license.set.fa", Locale.US));
            return false;
        }
        else if (!mapLicString.isEmpty() && !mapLicString.containsKey("10002")) {
            // The dates are formatted once and shared by the Chinese and English texts.
            String tmpLoadDate = getFormattedDate(mapLicString, "loadDate");
            String tmpEndDate = getFormattedDate(mapLicString, "endDate");
            String tmpsasEndDate = getFormattedDate(mapLicString, "sasEndDate");
            
            // The English text is built once and appended to both sbDesc and sbEnInfo.
            String enInfoString = getLicenseInform(mapLicString, tmpLoadDate, tmpEndDate, tmpsasEndDate, Locale.US);
            sbDesc.append(enInfoString);
            sbZhInfo.append(getLicenseInform(mapLicString, tmpLoadDate, tmpEndDate, tmpsasEndDate, Locale.CHINA));
            sbEnInfo.append(enInfoString);
        }
        //包含错误码10002时，巡检状态记为查询
        else if (!mapLicString.isEmpty() && mapLicString.containsKey("10002")) {
            resultBean.setResult("query");
            resultBean.setOutput(CommonOp.getString("vrm.license.set.third", Locale.US));
            hcSonTask.setChVRMLicenseInfo(CommonOp.getString("vrm.license.set.third", Locale.CHINA));
            hcSonTask.setEnVRMLicenseInfo(CommonOp.getString("vrm.license.set.third", Locale.US));
            return false;
        }else {
            resultBean.setResult("abnormal");
            resultBean.setOutput(CommonOp.getString("vrm.license.set.none", Locale.US));
            hcSonTask.setChVRMLicenseInfo(CommonOp.getString("vrm.license.set.none", Locale.CHINA));
            hcSonTask.setEnVRMLicenseInfo(CommonOp.getString("vrm.license.set.none", Locale.US));
            return false;
        }
        return true;
    }
    
    /**
     * Blank or whitespace-only dates are returned unchanged; all others go through
     * InspectEngineUtil.stringTOLocalTime.
     */
    private String getFormattedDate(Map<String, String> mapLicString, String key){
        String tmpDate = mapLicString.get(key);
        if (!tmpDate.trim().isEmpty()) {
            tmpDate = InspectEngineUtil.stringTOLocalTime(tmpDate);
        }
        return tmpDate;
    }
    
    /**
     * licenseVersion is the row index, with column 0 for Chinese and column 1 for English.
     * Example: "1" with Locale.US gives productName + " Advanced Edition for 1 CPU". Row 5 yields
     * the product name alone. A version at or past the table length, or a locale other than CHINA
     * and US, yields "".
     */
    private String getFinalVersion4License(Map<String, String> mapLicString, Locale locale){
        // 最终显示的License信息，包括类型和单位
        String[][] licVersions = new String[][]{
            new String[]{"基础版许可(每CPU)", " Foundation Edition for 1 CPU"},
            new String[]{"高级版许可(每CPU)", " Advanced Edition for 1 CPU"},
            new String[]{"铂金版许可(每CPU)", " Platinum Edition for 1 CPU"},
            new String[]{"运营版许可(每CPU)", " Operation Edition for 1 CPU"},
            new String[]{"标准版许可(每CPU)", " Standard Edition for 1 CPU"},
            new String[]{"", ""},
            new String[]{"桌面云版许可(每CPU)", " VDI Edition for 1 CPU"},
            new String[]{"精英版许可(每CPU)", " Elite Edition for 1 CPU"},
            new String[]{"钻石版许可(每CPU)", " Diamond Edition for 1 CPU"},
            new String[]{"许可(每CPU)", " for 1 CPU"},
            new String[]{"云套件标准版许可(每CPU)", " Cloud Suite Standard Edition License for 1 CPU"},
            new String[]{"云套件高级版许可(每CPU)", " Cloud Suite Advanced Edition License for 1 CPU"},
            new String[]{"云套件铂金版许可(每CPU)", " Cloud Suite Platinum Edition License for 1 CPU"},
        };

        String productName = mapLicString.get("productName");
        // A non-numeric licenseVersion throws NumberFormatException, which
        // doVRMRestGetLicenseItems catches as a general exception and records as "noget".
        int tmpVersion = Integer.parseInt(mapLicString.get("licenseVersion"));
        String finalVersion = "";
        if(tmpVersion < licVersions.length){
            if(Locale.CHINA.equals(locale)){
                return productName + licVersions[tmpVersion][0];
            }else if(Locale.US.equals(locale)){
                return productName + licVersions[tmpVersion][1];
            }
        }
        return finalVersion;
    }
    
    /**
     * Builds the same seven labelled fields in the same order for either locale; each line is a
     * localized label from CommonOp, the value, and an HTML <br> break. A missing map value is
     * appended as the text "null".
     */
    private String getLicenseInform(Map<String, String> mapLicString,String tmpLoadDate,
            String tmpEndDate,String tmpsasEndDate,Locale locale) {

        StringBuffer sb = new StringBuffer();
        sb.append(CommonOp.getString("vrm.license.load.data", locale));
        sb.append(tmpLoadDate);
        sb.append("<br>");

        sb.append(CommonOp.getString("vrm.license.expiration.data", locale));
        sb.append(tmpEndDate);
        sb.append("<br>");

        sb.append(CommonOp.getString("vrm.license.sub.supp.expire.data", locale));
        sb.append(tmpsasEndDate);
        sb.append("<br>");

        sb.append(CommonOp.getString("vrm.license.name", locale));
        
        String finalVersion = getFinalVersion4License(mapLicString, locale);
        sb.append(finalVersion);
        
        sb.append("<br>");
        
        sb.append(CommonOp.getString("vrm.license.authorization.num", locale));
        sb.append(mapLicString.get("limit"));
        sb.append("<br>");

        sb.append(CommonOp.getString("vrm.license.total.in.use", locale));
        sb.append(mapLicString.get("resourseData"));
        sb.append("<br>");

        sb.append(CommonOp.getString("vrm.license.in.use.site", locale));
        sb.append(mapLicString.get("clientResourseData"));
        sb.append("<br>");

        return sb.toString();
    }
    
    /**
     * 获取FC的ESN和服务器地址，并保存在sbDesc、sbZhInfo、sbEnInfo
     * @param rest
     * @param sbDesc
     * @param sbZhInfo
     * @param sbEnInfo
     * @return
     */
    private boolean getFcInformWhenOK(VRMRestInterface rest, StringBuffer sbDesc, StringBuffer sbZhInfo, StringBuffer sbEnInfo) {

        // The ESN is appended to all three buffers before the server call, so if getLicenseServer
        // throws, the buffers keep the ESN lines but the method returns false.
        try {
            //调用getLicenseESN接口的返回结果中获取License的ESN号
            String esnString = rest.getLicenseESN();

            sbDesc.append("ESN:");
            sbDesc.append(esnString);
            sbDesc.append("<br>");

            sbZhInfo.append("ESN号:");
            sbZhInfo.append(esnString);
            sbZhInfo.append("<br>");

            sbEnInfo.append("ESN Number:");
            sbEnInfo.append(esnString);
            sbEnInfo.append("<br>");
            
            //调用getLicenseServer接口的返回结果中获取License服务地址
            String serverString = rest.getLicenseServer();

            sbDesc.append("License server address:");
            sbDesc.append(serverString);
            sbDesc.append("<br>");
            
            sbZhInfo.append("License服务地址:");
            sbZhInfo.append(serverString);
            sbZhInfo.append("<br>");
            
            sbEnInfo.append("License server address:");
            sbEnInfo.append(serverString);
            sbEnInfo.append("<br>");
        } catch (Exception e) {
            LOGGER.error("exception occurred:", e);
            return false;

        }
        return true;
    }
    
}
