/*
 * Static helpers for the Excel writer helpers. getTaskResultInfo turns a check-item detail array
 * into the chart payload carried in a TaskResultInfo remark, which is later passed to
 * TaskReportUtil.createReportPic. newHcIaasHealthReportDataModelFromOtherObject copies service
 * fields into a new report model. setCellValueByRegionName tracks runs of equal region names in a
 * MergeFlag so that their column-0 cells can be merged.
 */
package com.huawei.tool.service.impl.taskreport.writer.excelhelper;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.store.HcIaasHealthReportDataModel;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcServiceHealthResult;
import com.sun.istack.NotNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONArray;

public class WriterHelperUtil {
    /**
     * Each element of itemDetail is an array [x, total, count]. A point gets date x and value
     * count*100/total, rounded half-up to two decimals, or 100 when total is 0. For [3, 8, 7] this
     * gives 700/8 = 87.50, stored as "87.5".
     */
    public static TaskResultInfo getTaskResultInfo(@NotNull JSONArray itemDetail) {
        // 获取图片信息
        List<Map<String, String>> picDataList = new ArrayList<>();
        // 数据时间
        int start_time = 0;
        for (int k = 0; k < itemDetail.length(); k++) {
            Map<String, String> xyMap = new HashMap<>();
            // 第一列数据为x轴信息
            int x = itemDetail.getJSONArray(k).getInt(0);

            // 第一组数据
            if (k == 0) {
                // 第一个时间点为基准时间点
                start_time = x;
            }
            // 新增加一天的时间差
            if (x < start_time) {
                x = 24 + x;
            }

            // y轴默认 100%
            double y = 100.0;
            int denominator = itemDetail.getJSONArray(k).getInt(1);
            int molecular = itemDetail.getJSONArray(k).getInt(2) * 100;
            if (denominator != 0) {
                BigDecimal numeratorValue = new BigDecimal(molecular);
                BigDecimal denominatorValue = new BigDecimal(denominator);
                // BigDecimal的除法需要设置精度及保留多少位小数
                y = numeratorValue.divide(denominatorValue, 2, RoundingMode.HALF_UP).doubleValue();
            }

            xyMap.put("date", String.valueOf(x));
            xyMap.put("value", String.valueOf(y));
            picDataList.add(xyMap);
        }
        Map<String, Object> remark = new HashMap<>();
        remark.put("data", picDataList);
        remark.put("itemId", "");
        remark.put("time", "");
        remark.put("maxValue", 48L);
        remark.put("steps", 0L);
        // The map is serialized with fastjson and parsed back, and its JSON text becomes the
        // remark. The date and value entries are strings, not numbers.
        JSONObject remarkJson = JSONObject.parseObject(JSONObject.toJSONString(remark));
        TaskResultInfo taskInfo = new TaskResultInfo();
        HcTaskNodeItemDetailBean bean = new HcTaskNodeItemDetailBean();
        taskInfo.setRemark(remarkJson.toString());
        bean.setItemId(7L);
        taskInfo.setNodeItemDetail(bean);
        return taskInfo;
    }

    /**
     * Copies service name, host name, version, addresses, status, dependency and tags from either
     * source type into a new model. Check-item fields and the error description are left to the
     * caller, and any other object type yields an empty model.
     */
    public static HcIaasHealthReportDataModel newHcIaasHealthReportDataModelFromOtherObject(Object object) {
        HcIaasHealthReportDataModel model = new HcIaasHealthReportDataModel();
        if (object instanceof HcServiceHealthResult) {
            model.setServiceName(((HcServiceHealthResult) object).getServiceName());
            model.setHostName(((HcServiceHealthResult) object).getHostName());
            model.setVersion(((HcServiceHealthResult) object).getVersion());
            model.setAddresses(((HcServiceHealthResult) object).getAddresses());
            model.setStatus(((HcServiceHealthResult) object).getStatus());
            model.setDependency(((HcServiceHealthResult) object).getDependency());
            model.setTags(((HcServiceHealthResult) object).getTags());
        } else if (object instanceof HcIaasHealthReportDataModel) {
            model.setServiceName(((HcIaasHealthReportDataModel) object).getServiceName());
            model.setHostName(((HcIaasHealthReportDataModel) object).getHostName());
            model.setVersion(((HcIaasHealthReportDataModel) object).getVersion());
            model.setAddresses(((HcIaasHealthReportDataModel) object).getAddresses());
            model.setStatus(((HcIaasHealthReportDataModel) object).getStatus());
            model.setDependency(((HcIaasHealthReportDataModel) object).getDependency());
            model.setTags(((HcIaasHealthReportDataModel) object).getTags());
        }
        return model;
    }

    /**
     * Writes curRegionName into cell and tracks runs of equal names, ignoring case, over rows
     * index + i. A run is merged in column 0 only when a later name differs and the run spans more
     * than one row, so the final run is never merged here. Null or empty names always start a new
     * run. At i == 0 mergeFlag is not updated, so its region name, start and end must already be
     * set. With index 10, a seeded name "A" and start 10, the names "A", "a", "B" extend the end
     * to 11, then merge rows 10 to 11 and restart at 12.
     */
    public static void setCellValueByRegionName(MergeFlag mergeFlag, int i, Cell cell, String curRegionName) {
        int index = mergeFlag.getOriginIndex();
        if (i == 0) {
            cell.setCellValue(curRegionName);
        } else {
            if (null == curRegionName || curRegionName.isEmpty() || !curRegionName.equalsIgnoreCase(mergeFlag.getRegionName())) {
                if (mergeFlag.getRegionStart() != mergeFlag.getRegionEnd()) {
                    mergeFlag.getServiceSheet().addMergedRegion(new CellRangeAddress(mergeFlag.getRegionStart(), mergeFlag.getRegionEnd(), 0, 0));
                }
                cell.setCellValue(curRegionName);
                mergeFlag.setRegionName(curRegionName);
                mergeFlag.setRegionStart(index + i);
                mergeFlag.setRegionEnd(index + i);
            } else {
                mergeFlag.setRegionEnd(index + i);
            }
        }
    }
}
