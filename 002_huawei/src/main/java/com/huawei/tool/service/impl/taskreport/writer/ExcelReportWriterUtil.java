/*
 * Collects per-VM runtime rows from 3503 check results, pairs each VM with the PV driver version
 * parsed from the same node's preceding 3502 result, and writes those rows to a new workbook
 * sheet. processItem3503 is called once per task result, in order. It keeps each 3502 result in a
 * static field and uses it only when the next 3503 result has the same node IP and name. Each VM
 * becomes a map of hostIp, hostName, vmId and a runtime list in anaResultList.
 * writeValues2Workbook later sorts that list and writes a header row plus one five-column row per
 * map. Because the stored 3502 result is replaced by each new one, interleaving results of
 * different nodes leaves rows without PV versions.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.service.impl.taskreport.ReportCommonInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 功能描述: Write Excel File Content
 *
 */
public class ExcelReportWriterUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExcelReportWriterUtil.class);

    // The last 3502 result seen. Results come by node and item number, so a node's 3502 result
    // comes just before its 3503 result.
    private static TaskResultInfo taskInfo3502;

    /**
     * Builds one sheet named by the plugin's "sheetName" entry, takes the header texts from the
     * plugin result map, then hands the data rows to writeAnaResultList2Sheet. Any exception, such
     * as the workbook rejecting a duplicate sheet name, is logged and swallowed, so a partly
     * filled sheet can remain in the workbook.
     */
    public static void writeValues2Workbook(ReportCommonInfo reportCommonInfo,
            HashMap<String, String> plugInAnaResult, int formatType, String titleAppend,
            List<Map<Object, Object>> anaResultList) {
        // 不使用的插件不处理
        boolean vmSheetOutput = Boolean.parseBoolean(plugInAnaResult.get("vmSheetOutput"));
        // Boolean.parseBoolean gives false for a missing key, so a plugin result without
        // "vmSheetOutput" set to "true" produces no sheet, as does an empty row list.
        boolean isCantWrite = anaResultList.isEmpty() || !vmSheetOutput;

        if (isCantWrite) {
            return;
        }

        try {
            Map<String, CellStyle> styles = reportCommonInfo.getStyles();

            String sheetName = plugInAnaResult.get("sheetName");
            String hostNameColumn = plugInAnaResult.get("hostNameColumn");
            String hostIpColumn = plugInAnaResult.get("hostIpColumn");
            String vmIdColumn = plugInAnaResult.get("vmIdColumn");
            String pvVerColumn = plugInAnaResult.get("pvVerColumn");
            String runtimeColumn = plugInAnaResult.get("runtimeColumn");

            Workbook wb = reportCommonInfo.getWb();
            Sheet tempSheet = wb.createSheet(sheetName);
            Row tempRow = tempSheet.createRow(0);

            // 设置每个sheet的列名
            CellStyle cs = styles.get("name");
            // The style object comes from the shared styles map, so turning wrapping off here
            // changes it for every cell in the workbook that uses the "name" style.
            cs.setWrapText(false);

            Cell tempCellHostName = tempRow.createCell(0);
            tempCellHostName.setCellValue(hostNameColumn);
            tempCellHostName.setCellStyle(cs);

            Cell tempCellHostIp = tempRow.createCell(1);
            tempCellHostIp.setCellValue(hostIpColumn);
            tempCellHostIp.setCellStyle(cs);

            Cell tempCellVmid = tempRow.createCell(2);
            tempCellVmid.setCellValue(vmIdColumn);
            tempCellVmid.setCellStyle(cs);

            Cell tempCellPvVer = tempRow.createCell(3);
            tempCellPvVer.setCellValue(pvVerColumn);
            tempCellPvVer.setCellStyle(cs);

            Cell tempCellRuntime = tempRow.createCell(4);
            String runtimeValue = runtimeColumn;
            // For formatType 2 to 5 the runtime column holds one total in a single unit, so the
            // caller's titleAppend suffix is added to the header; the default four-field split
            // keeps the bare title.
            if (formatType > 1) {
                runtimeValue = runtimeValue + titleAppend;
            }
            tempCellRuntime.setCellValue(runtimeValue);
            tempCellRuntime.setCellStyle(cs);

            writeAnaResultList2Sheet(styles, formatType, anaResultList, tempSheet);
        } catch (Exception e) {
            LOGGER.error("writeValues2Workbook, Exception:", e);
        }
    }

    private static void writeAnaResultList2Sheet(Map<String, CellStyle> styles, int formatType,
            List<Map<Object, Object>> anaResultList, Sheet tempSheet) {
        if (anaResultList.size() <= 0) {
            return;
        }

        // 对anaResultList排序
        anaResultList.sort(Comparator.comparing((Map<Object, Object> t) -> t.get("hostIp").toString())
                .thenComparing(t -> t.get("vmId").toString()));

        String hostName;
        String hostIp;
        // Row 0 holds the header written by writeValues2Workbook, so data rows start at 1.
        int rowVm = 1;

        CellStyle csContext = styles.get("cell");
        // As with the header, this change applies to every cell that shares the "cell" style.
        csContext.setWrapText(false);
        for (Map<Object, Object> resultMap : anaResultList) {
            hostName = resultMap.get("hostName").toString();
            hostIp = resultMap.get("hostIp").toString();

            String pvVersion = "";
            String runtime = "";
            // The list holds one runtime value, or the four of the default day/hour/minute/second
            // split, with the pvVersion before them when a 3502 result was prepended; the four
            // values are shown together.
            List<String> anaResultSig = (ArrayList) resultMap.get("runtime");
            // For example ["1.2", "3", "4", "5", "6"] yields pvVersion "1.2" and runtime "3 4 5
            // 6", while ["26"] leaves pvVersion empty and runtime "26".
            if (anaResultSig.size() == 2 || anaResultSig.size() == 5) {
                pvVersion = anaResultSig.get(0);
                runtime = String.join(" ", anaResultSig.subList(1, anaResultSig.size()));
            } else if (anaResultSig.size() == 1 || anaResultSig.size() == 4) {
                runtime = String.join(" ", anaResultSig);
            }

            Row forRow = tempSheet.createRow(rowVm);
            Cell cellHostName = forRow.createCell(0);
            Cell cellHostIp = forRow.createCell(1);
            Cell cellVmId = forRow.createCell(2);
            Cell cellPvVersion = forRow.createCell(3);
            Cell cellRuntime = forRow.createCell(4);

            cellHostName.setCellValue(hostName);
            cellHostIp.setCellValue(hostIp);
            cellVmId.setCellValue(resultMap.get("vmId").toString());
            cellPvVersion.setCellValue(pvVersion);
            cellRuntime.setCellValue(runtime);

            cellHostName.setCellStyle(csContext);
            cellHostIp.setCellStyle(csContext);
            cellVmId.setCellStyle(csContext);
            cellPvVersion.setCellStyle(csContext);
            cellRuntime.setCellStyle(csContext);

            // 对指定行设为数字
            if (formatType > 1) {
                cellRuntime.setCellType(CellType.NUMERIC);
                cellRuntime.setCellValue(Integer.parseInt(runtime));
            }
            rowVm++;
        }
    }

    // 处理3503插件结果，输出虚拟机运行时间信息
    public static void processItem3503(Locale locLanguage, int formatType, final List<Pattern> patterns,
            List<Map<Object, Object>> anaResultList, TaskResultInfo taskResultInfo) {
        // Every 3502 result is stored before the 3503 check, replacing the previous node's result
        // even if that node's 3503 result has not arrived yet.
        if (taskResultInfo.getItemId().toString().equals("3502")) {
            taskInfo3502 = taskResultInfo;
        }

        try {
            // Any item other than 3503 adds no rows.
            if (!taskResultInfo.getItemId().toString().equals("3503")) {
                return;
            }

            // Only the same node's 3502 result gives its PV versions.
            boolean isSameNode = taskInfo3502 != null && Objects.equals(taskInfo3502.getNodeIp(), taskResultInfo.getNodeIp())
                    && Objects.equals(taskInfo3502.getNodeName(), taskResultInfo.getNodeName());
            // When the stored 3502 result belongs to another node, null is passed and the returned
            // map is empty, so this node's rows carry no PV entry.
            HashMap<String, String> item3502AnaResult = getItem3502AnaResult(locLanguage,
                    isSameNode ? taskInfo3502 : null, patterns);
            // Index 0 is the 3503 pattern; the 3502 parsing reads indexes 1 to 3.
            Pattern pattern3503 = patterns.get(0);

            /* 把3503的结果匹配到anaResultList中 */
            process3503ToAnaResultList(pattern3503, formatType, anaResultList, taskResultInfo, item3502AnaResult);
        } catch (Exception e) {
            LOGGER.error("processItem3503 Exception:", e);
        }
    }

    /**
     * Gets Result of 3502 Item
     *
     * @param locLanguage User Login Language
     * @param taskInfo3502 3502 Item Execute Results
     * @param patterns Regular expressions list
     * @return Returns 3502-related content
     */
    private static HashMap<String, String> getItem3502AnaResult(Locale locLanguage, TaskResultInfo taskInfo3502,
            List<Pattern> patterns) {
        // The remark is classified by the first marker text it contains, checked in a fixed order:
        // one node-wide version, a per-VM list, a check exception, no driver installed. A remark
        // matching none returns an empty map, which addAnaResult treats like a missing 3502
        // result.
        HashMap<String, String> item3502AnaResult = new HashMap<String, String>();

        if (taskInfo3502 == null) {
            return item3502AnaResult;
        }

        String input = taskInfo3502.getRemark();

        boolean isContain = input.contains("The version of PV Driver")
                || input.contains("该节点的PV Driver版本号");
        if (isContain) {
            // It shows one PV version for the whole node.
            Pattern pattern3502OneVersion = patterns.get(3);
            Matcher matcher3502 = pattern3502OneVersion.matcher(input);
            // If the single-version pattern finds nothing, the whole remark is kept as "nokInfo"
            // and later shown in the PV column of every VM of this node.
            if (matcher3502.find()) {
                item3502AnaResult.put("result", "ok");
                item3502AnaResult.put("okType", "oneVersin");
                item3502AnaResult.put("pvVersion", matcher3502.group(1));
            } else {
                item3502AnaResult.put("result", "nok");
                item3502AnaResult.put("nokInfo", taskInfo3502.getRemark());
            }

            return item3502AnaResult;
        }

        isContain = input.contains("VM name is") || input.contains("虚拟机ID");
        if (isContain) {
            // It shows different PV version of several VM.
            getItem3502AnaResult4VM(locLanguage, taskInfo3502, item3502AnaResult, patterns, input);

            return item3502AnaResult;
        }

        // The check itself failed with an exception.
        isContain = input.contains("Exception Occurs") || input.contains("出现异常");
        // An exception remark is reported as an "ok" single version whose text is the localized
        // "check failed" label, so every VM of the node shows that label.
        if (isContain) {
            item3502AnaResult.put("result", "ok");
            item3502AnaResult.put("okType", "oneVersin");
            setItem3502AnaResultByLanguage(locLanguage, item3502AnaResult, "pvVersion", "检测异常", "check failed");

            return item3502AnaResult;
        }

        isContain = input.contains(" VM on this node is not install PV Driver") || input.contains("该节点上的虚拟机");
        if (isContain) {
            item3502AnaResult.put("result", "ok");
            item3502AnaResult.put("okType", "oneVersin");
            setItem3502AnaResultByLanguage(locLanguage, item3502AnaResult, "pvVersion", "未安装", "not install");
        }

        return item3502AnaResult;
    }

    // It shows different PV version of several VM.
    private static void getItem3502AnaResult4VM(Locale locLanguage, TaskResultInfo taskInfo3502,
            HashMap<String, String> item3502AnaResult, List<Pattern> patterns, String input) {
        // Each find maps a VM id (group 1) to its version (group 2) in the same map that holds the
        // "result" and "okType" keys.
        Pattern pattern3502 = patterns.get(1);
        Matcher matcher3502 = pattern3502.matcher(input);

        boolean mch = false;
        while (matcher3502.find()) {
            mch = true;
            String vmId3502 = matcher3502.group(1);
            String pvdriverVersion = matcher3502.group(2);
            item3502AnaResult.put(vmId3502, pvdriverVersion);
        }

        // This pattern lists VMs without a driver; running it second means a VM id matched by both
        // patterns ends with the "not install" label.
        Pattern pattern3502pvNull = patterns.get(2);
        matcher3502 = pattern3502pvNull.matcher(input);
        while (matcher3502.find()) {
            mch = true;
            String vmId3502 = matcher3502.group(1);
            setItem3502AnaResultByLanguage(locLanguage, item3502AnaResult, vmId3502, "未安装", "not install");
        }
        // mch records whether either pattern matched at least once; with no VM entry at all, the
        // raw remark becomes the error text instead.
        if (mch) {
            item3502AnaResult.put("result", "ok");
            item3502AnaResult.put("okType", "multipleVersin");
        } else {
            item3502AnaResult.put("result", "nok");
            item3502AnaResult.put("nokInfo", taskInfo3502.getRemark());
        }
    }

    // Set the 3502 item to return the language corresponding result information.
    private static void setItem3502AnaResultByLanguage(Locale locLanguage,
            HashMap<String, String> item3502AnaResult, String key, String valueZh, String valueEn) {
        // Only the "zh" language code selects the Chinese text; any other locale, such as en_US or
        // fr, gets English.
        if (locLanguage.getLanguage().equals("zh")) {
            item3502AnaResult.put(key, valueZh);
        } else {
            item3502AnaResult.put(key, valueEn);
        }
    }

    // Process the 3503 plugin results and output virtual machine running time information
    private static void process3503ToAnaResultList(Pattern pattern3503, int formatType,
            List<Map<Object, Object>> anaResultList, TaskResultInfo resultInfo,
            HashMap<String, String> item3502AnaResult) {
        // A line break is appended when the remark does not already end with the canonicalized
        // newline, so the last record is terminated like the others before matching.
        String input = resultInfo.getRemark().endsWith(CommonUtil.canonicalizeStrings("\n")) ? resultInfo.getRemark()
                : resultInfo.getRemark() + "\n";
        Matcher matcher3503 = pattern3503.matcher(input);
        String vmId;
        while (matcher3503.find()) {
            List<String> pvVerRuntime = new ArrayList<String>();
            // The group count is fixed by the pattern, so every find takes the same branch. More
            // than two groups means separate day, hour, minute and second fields in groups 2 to 5;
            // exactly two means a ready runtime text in group 2. A pattern with fewer groups logs
            // an error per match and adds nothing.
            if (matcher3503.groupCount() > 2) {
                vmId = matcher3503.group(1);

                buildRuntimeWhenOver2(formatType, matcher3503, pvVerRuntime);

                addAnaResult(anaResultList, item3502AnaResult, resultInfo, pvVerRuntime, vmId);
            } else if (matcher3503.groupCount() == 2) {
                vmId = matcher3503.group(1);
                String runTime = matcher3503.group(2);
                pvVerRuntime.add(runTime);

                addAnaResult(anaResultList, item3502AnaResult, resultInfo, pvVerRuntime, vmId);
            } else {
                LOGGER.error(LogUtil.logForging("3503 match fial"));
            }
        }
    }

    /**
     * Builds one row map for a VM of the 3503 result's node. The PV text goes in at list index 0,
     * so the list size grows from 1 to 2 or from 4 to 5, which writeAnaResultList2Sheet uses to
     * tell a PV entry from a bare runtime.
     */
    private static void addAnaResult(List<Map<Object, Object>> anaResultList,
            HashMap<String, String> item3502AnaResult, TaskResultInfo resultInfo, List<String> pvVerRuntime, String vmId) {
        String hostName = resultInfo.getNodeName();
        String hostIp = resultInfo.getNodeIp();

        // 3503 sig item deal with item3502 AnaResult; the map is empty when the node has no 3502
        // result, and the runtime then stays in list position 0.
        if (item3502AnaResult.containsKey("result")) {
            if (item3502AnaResult.get("result").equals("ok")) {
                if (item3502AnaResult.get("okType").equals("oneVersin")) {
                    pvVerRuntime.add(0, item3502AnaResult.get("pvVersion"));
                } else {
                    // In the per-VM case the version is looked up by the VM id captured from the
                    // 3503 remark, so the 3502 and 3503 patterns must capture ids in the same
                    // form.
                    pvVerRuntime.add(0, item3502AnaResult.get(vmId));
                }
            } else {
                pvVerRuntime.add(0, item3502AnaResult.get("nokInfo"));
            }
        }
        HashMap<Object, Object> anaResult = new HashMap<Object, Object>();

        anaResult.put("hostIp", hostIp);
        anaResult.put("hostName", hostName);
        anaResult.put("vmId", vmId);
        anaResult.put("runtime", pvVerRuntime);

        anaResultList.add(anaResult);
    }

    /**
     * Converts the four captured fields into runtime list entries by formatType. Type 2 keeps days
     * only, types 3 to 5 give the total in hours, minutes or seconds, and any other value keeps
     * all four strings for a later space-joined display.
     */
    private static void buildRuntimeWhenOver2(int formatType, Matcher matcher3503, List<String> pvVerRuntime) {
        String days = matcher3503.group(2);
        String hours = matcher3503.group(3);
        String minutes = matcher3503.group(4);
        String seconds = matcher3503.group(5);

        // All four fields are parsed even when only days is used, so a non-numeric capture throws
        // NumberFormatException. processItem3503 catches it, which skips the remaining VMs of this
        // result while rows already added stay.
        int iDays = Integer.parseInt(days);
        int iHours = Integer.parseInt(hours);
        int iMinutes = Integer.parseInt(minutes);
        int iSeconds = Integer.parseInt(seconds);

        switch (formatType) {
            case 2:
                pvVerRuntime.add(days);
                break;
            case 3:
                // For 1 day 2 hours 3 minutes 4 seconds this gives 26 hours; case 4 gives 1440 +
                // 120 + 3 = 1563 minutes and case 5 gives 86400 + 7200 + 180 + 4 = 93784 seconds.
                int sumHours = iDays * 24 + iHours;
                pvVerRuntime.add(Integer.toString(sumHours));
                break;
            case 4:
                int sumMinutes = iDays * 24 * 60 + iHours * 60 + iMinutes;
                pvVerRuntime.add(Integer.toString(sumMinutes));
                break;
            case 5:
                int sumSeconds = iDays * 24 * 60 * 60 + iHours * 60 * 60 + iMinutes * 60 + iSeconds;
                pvVerRuntime.add(Integer.toString(sumSeconds));
                break;
            default:
                pvVerRuntime.add(days);
                pvVerRuntime.add(hours);
                pvVerRuntime.add(minutes);
                pvVerRuntime.add(seconds);
                break;
        }
    }


}
