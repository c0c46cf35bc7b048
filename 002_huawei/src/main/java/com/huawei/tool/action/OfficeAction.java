/*
 * Lists every office that has an environment name as a JSON array of string maps. Each map flags
 * which product families have nodes in that office's environment. loadData fetches all offices,
 * skips those without an environment name, and calls judgeIfExist once per product id, making nine
 * node queries per office. judgeIfExist builds a filter map and writes "true" or "false" under the
 * given key of the shared per-office map. loadData does not use the msg property.
 */
package com.huawei.tool.action;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.http.HttpResponse;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.OfficeService;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.struts2.ServletActionContext;

public class OfficeAction extends ActionSupport {

    private static final long serialVersionUID = 8659262171860477930L;

    private String msg;

    public void loadData() throws Exception {
        UserActionTimerTask.setUserAction();
        OfficeService officeService = (OfficeService) SpringHelper.getBean("officeService");
        NodeService nodeService = (NodeService) SpringHelper.getBean("nodeService");

        ServletActionContext.getRequest().setCharacterEncoding("utf-8");
        List<OfficeInfo> officeInfoList = officeService.queryAllOfficeInfo();

        List<Map<String, String>> msgList = new ArrayList<Map<String, String>>();

        // When there are no offices, the response is an empty JSON array rather than no output.
        if (CollectionUtils.isEmpty(officeInfoList)) {
            HttpResponse.outPutPrintArray(msgList);
            return;
        }
        for (OfficeInfo officeInfo : officeInfoList) {
            String environmentName = officeInfo.getEnvironmentName();
            // Offices with a null or empty environment name are left out of the array entirely,
            // not reported with false flags.
            if (StringUtils.isEmpty(environmentName)) {
                continue;
            }
            Map<String, String> oneOfficeInfoMap = new HashMap<>();
            oneOfficeInfoMap.put("officeId", officeInfo.getOfficeId().toString());
            oneOfficeInfoMap.put("officeName", officeInfo.getOfficeName());
            oneOfficeInfoMap.put("environmentName", environmentName);

            //FC
            judgeIfExist(environmentName, 1, -1, nodeService, "hasFC", oneOfficeInfoMap);

            //DME
            judgeIfExist(environmentName, 8, -1, nodeService, "hasEDME", oneOfficeInfoMap);
            // Product ids 8 and 11 are separate queries, so hasEDME and hasDME are set
            // independently.
            judgeIfExist(environmentName, 11, -1, nodeService, "hasDME", oneOfficeInfoMap);

            // Backup or UltraVR
            judgeIfExist(environmentName, 9, -1, nodeService, "hasEBackup", oneOfficeInfoMap);
            judgeIfExist(environmentName, 10, -1, nodeService, "hasUltraVR", oneOfficeInfoMap);

            //EDI
            judgeIfExist(environmentName, 12, -1, nodeService, "hasEDataInsight", oneOfficeInfoMap);

            //HiCloud
            judgeIfExist(environmentName, 13, -1, nodeService, "hasHiCloud", oneOfficeInfoMap);

            //SFS
            judgeIfExist(environmentName, 14, -1, nodeService, "hasSFS", oneOfficeInfoMap);

            //ELink
            judgeIfExist(environmentName, 15, -1, nodeService, "hasELink", oneOfficeInfoMap);

            msgList.add(oneOfficeInfoMap);
        }

        HttpResponse.outPutPrintArray(msgList);
        return;
    }

    /**
     * -1 means "no filter", and that id is then left out of the query map. Every call here passes
     * -1 for nodeTypeId, so nodes are matched on environmentName and productInfoId only.
     */
    private void judgeIfExist(String environmentName, long productInfoId, long nodeTypeId, NodeService nodeService,
        String key, Map<String, String> oneOfficeInfoMap) {
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("environmentName", environmentName);
        if (productInfoId != -1) {
            paramMap.put("productInfoId", productInfoId);
        }
        if (nodeTypeId != -1) {
            paramMap.put("nodeTypeId", nodeTypeId);
        }
        List<NodeInfo> nodeInfoList = nodeService.selectNodeInfoList(paramMap);
        // Flags are the strings "true" and "false" because the map holds only strings; a null
        // result and an empty result both give "false".
        String result = "false";
        if (CollectionUtils.isNotEmpty(nodeInfoList)) {
            result = "true";
        }
        oneOfficeInfoMap.put(key, result);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        // The value is stored HTML-escaped, so "<b>" is kept as "&lt;b&gt;" and getMsg returns the
        // escaped form.
        this.msg = StringEscapeUtils.escapeHtml3(msg);
    }

}
