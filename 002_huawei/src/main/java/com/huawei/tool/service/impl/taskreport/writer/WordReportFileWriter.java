/*
 * Fills a Word template (an Apache POI XWPFDocument) with the results of one health-check task, or
 * hands the job to an auto-accept report service if one has been set. The caller first calls one
 * of the two setWriterInfo overloads and then writeReportFile; a non-null auto-accept service
 * takes priority over the document path. On the document path, result rows are split by product id
 * into an MO group (id 6) and a virtual group (ids 1 and 8 to 15), and per-service alarm and
 * capacity data for the task id is fetched through a Spring bean. Counts from each group set the
 * health statuses written into overview tables, and detail paragraphs and tables are then inserted
 * after template paragraphs found by their leading text. Item severity and item category come from
 * an item-type JSON config, which is queried again on every lookup.
 */
package com.huawei.tool.service.impl.taskreport.writer;

import com.huawei.auto.accept.AutoAcceptReportService;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.common.CapacityComputeUtil;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.WordCommonFunc;
import com.huawei.tool.common.store.IaaSCheckResultModel;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcServiceAlarmResult;
import com.huawei.tool.entities.healthcheck.HcServiceCapacityResult;
import com.huawei.tool.entities.healthcheck.HcServiceStatisticsInfo;
import com.huawei.tool.service.HcAlarmService;
import com.huawei.tool.service.impl.taskreport.TaskReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.TextAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description The class of writer, which generate word document
 */
public class WordReportFileWriter implements ReportFileWriter {
    private static final Logger LOGGER = LoggerFactory.getLogger(WordReportFileWriter.class);

    /**
     * Status for a group with zero counted entries; writeOverviewInfoFun then writes a "no issue"
     * paragraph rather than a status table.
     */
    private static final String NOT_INVOLVED = "NOT_INVOLVED";

    /**
     * Set when any critical or major count is non-zero. The status strings also serve as
     * resource-bundle keys when they are written into the overview tables.
     */
    private static final String UNQUALIFIED = "unqualified";

    private static final String QUALIFIED = "qualified";

    private static final String GOOD = "good";

    /**
     * System-type tags that writeOverviewInfo uses to pick the template heading key, the no-issue
     * message key and the column set.
     */
    private static final String MO_SYSTEM = "MO_SYSTEM";

    private static final String VIR_SYSTEM = "VIR_SYSTEM";

    private static final String IAAS_SYSTEM = "IAAS_SYSTEM";

    /**
     * Template document that every write step edits in place; supplied by the second setWriterInfo
     * overload and never saved by this class.
     */
    private XWPFDocument doc;

    /**
     * Raw check rows for the task. getTaskInfoList changes nodeIp on some of these shared objects,
     * so any read of nodeIp after that step sees the merged value.
     */
    private List<TaskResultInfo> taskResultList;

    /**
     * When non-null, writeReportFile delegates to this service and never reads doc or
     * taskResultList.
     */
    private AutoAcceptReportService autoAcceptReportService = null;

    private List<AutoAcceptResultBean> autoAcceptResultBeanList = null;

    private String autoAcceptPath = null;

    /**
     * write the report file
     *
     * @param taskId Indicates the id of the task.
     * @param locLanguage Indicates the local language information
     * @return true if write success,false otherwise
     */
    @Override
    public boolean writeReportFile(Long taskId, Locale locLanguage) {
        // The delegated branch has no try/catch, so an exception from writeReport reaches the
        // caller instead of turning into a false return.
        if (autoAcceptReportService != null) {
            autoAcceptReportService.writeReport(autoAcceptResultBeanList, autoAcceptPath, locLanguage);
            return true;
        }
        // On the document path any runtime failure is logged and reported as false, and the
        // document may be left partly filled.
        try {
            write2DocFile(taskId, taskResultList, locLanguage, doc);
            return true;
        } catch (Exception exception) {
            LOGGER.error("write2DocFile Exception:", exception);
            return false;
        }
    }

    /**
     * Chooses the auto-accept path. Once this service is set, writeReportFile uses it even if the
     * document overload was also called.
     */
    public void setWriterInfo(AutoAcceptReportService autoAcceptReportService,
                              List<AutoAcceptResultBean> autoAcceptResultBeanList, String autoAcceptPath) {
        this.autoAcceptReportService = autoAcceptReportService;
        this.autoAcceptResultBeanList = autoAcceptResultBeanList;
        this.autoAcceptPath = autoAcceptPath;
    }

    /**
     * Chooses the document path; the document is only modified here, so writing it out is up to
     * the caller.
     */
    public void setWriterInfo(List<TaskResultInfo> taskResultList, XWPFDocument doc) {
        this.taskResultList = taskResultList;
        this.doc = doc;
    }

    /**
     * The order of the steps matters. Overview counts are taken from the full row list before
     * getTaskInfoList merges node IPs into shared objects. IaaS service titles must exist before
     * writeIaasDetailToWord searches for paragraphs that start with each service name.
     */
    private void write2DocFile(Long taskId, List<TaskResultInfo> taskResultList, Locale locLanguage,
                               XWPFDocument doc) {
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message", locLanguage);
        // MO and virtual groups are just product-id sets; a product id in neither set appears in
        // no overview count and no detail table.
        List<Long> moProductIds = Collections.singletonList(6L);
        Map<String, Integer> moAllTaskMap = getOverviewTaskList(moProductIds, taskResultList);
        List<Long> virtualProductIds = Arrays.asList(1L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L);
        Map<String, Integer> virAllTaskMap = getOverviewTaskList(virtualProductIds, taskResultList);
        List<TaskResultInfo> moTaskResultList = getTaskInfoList(taskResultList, moProductIds);
        // IaaS data comes from the alarm service for the task id and does not depend on
        // taskResultList.
        List<IaaSCheckResultModel> iaasTaskResultList = getIaaSServiceResult(taskId, bundleGetName);
        List<TaskResultInfo> virtualResultList = getTaskInfoList(taskResultList, virtualProductIds);
        Map<String, Integer> iaasAllAlarmMap = getIaaSOverviewAlarm(iaasTaskResultList);
        writeOverviewToWord(doc, moAllTaskMap, virAllTaskMap, iaasAllAlarmMap, bundleGetName);
        writeMoDetailToWord(doc, moTaskResultList, bundleGetName);
        // Turns the IaaS heading into one title paragraph per service; the detail step below finds
        // those titles by service name.
        generateIaaSServiceTitle(doc, iaasTaskResultList, bundleGetName);
        writeIaasDetailToWord(doc, iaasTaskResultList, bundleGetName);
        writeVirDetailToWord(doc, virtualResultList, bundleGetName);
    }

    /**
     * Counts every row, not every distinct item, whose product id is in productIds: a non-error
     * row adds to okNum, and an error row adds to the bucket that getLevel names. "suggest", and
     * also the empty string returned when the config is missing, both land in nokSuggestNum.
     * Example: rows ok, ok, critical, unlisted id → totalNum 4, okNum 2, nokCriticalNum 1,
     * nokMajorNum 1, because getLevel maps an unlisted id to "major".
     */
    private Map<String, Integer> getOverviewTaskList(List<Long> productIds, List<TaskResultInfo> taskResultList) {
        Map<String, Integer> moTaskInfoMap = new HashMap<>();
        int okNum = 0;
        int nokCriticalNum = 0;
        int nokMajorNum = 0;
        int nokMinorNum = 0;
        int nokSuggestNum = 0;
        for (TaskResultInfo taskResultInfo : taskResultList) {
            if (!productIds.contains(taskResultInfo.getProductInfoId())) {
                continue;
            }
            Long itemId = taskResultInfo.getItemId();
            if (isErrorItem(taskResultInfo.getResult())) {
                // getLevel re-reads the item-type JSON for each error row, so the cost grows with
                // the number of failed rows.
                String level = getLevel(itemId);
                if ("critical".equals(level)) {
                    nokCriticalNum++;
                } else if ("major".equals(level)) {
                    nokMajorNum++;
                } else if ("minor".equals(level)) {
                    nokMinorNum++;
                } else {
                    nokSuggestNum++;
                }
            } else {
                okNum++;
            }
        }
        // totalNum is derived from the buckets, so it always equals their sum; calHealthStatus
        // relies on it being zero only when there are no rows.
        int totalNum = okNum + nokCriticalNum + nokMajorNum + nokMinorNum + nokSuggestNum;
        moTaskInfoMap.put("totalNum", totalNum);
        moTaskInfoMap.put("okNum", okNum);
        moTaskInfoMap.put("nokCriticalNum", nokCriticalNum);
        moTaskInfoMap.put("nokMajorNum", nokMajorNum);
        moTaskInfoMap.put("nokMinorNum", nokMinorNum);
        moTaskInfoMap.put("nokSuggestNum", nokSuggestNum);
        return moTaskInfoMap;
    }

    /**
     * Keeps only the error rows of the given products and collapses them to one entry per item id,
     * joining node IPs with ";". Example: item 100 failing on nodes A and B gives one entry with
     * nodeIp "A;B". The kept entry is the first input object itself, so its nodeIp is changed in
     * the caller's list. Output order follows HashMap iteration, not input order.
     */
    private List<TaskResultInfo> getTaskInfoList(List<TaskResultInfo> taskResultList, List<Long> productInfoIds) {
        List<TaskResultInfo> taskResultInfoList = new ArrayList<>();
        Map<Long, TaskResultInfo> taskMap = new HashMap<>();
        // An empty input returns an empty list; the error log is the only sign of it.
        if (taskResultList.isEmpty()) {
            LOGGER.error("taskresultlist is null");
            return taskResultInfoList;
        }
        for (TaskResultInfo taskResultInfo : taskResultList) {
            if (!productInfoIds.contains(taskResultInfo.getProductInfoId())
                    || !isErrorItem(taskResultInfo.getResult())) {
                continue;
            }
            String ip = taskResultInfo.getNodeIp();
            Long itemId = taskResultInfo.getItemId();
            // For repeated item ids the later row contributes only its IP; its remark, suggestion
            // and description are dropped.
            if (taskMap.containsKey(itemId)) {
                taskMap.get(itemId).setNodeIp(taskMap.get(itemId).getNodeIp() + ";" + ip);
            } else {
                taskMap.put(itemId, taskResultInfo);
            }
        }
        taskResultInfoList.addAll(taskMap.values());
        return taskResultInfoList;
    }

    /**
     * Builds one model per statistics entry. Capacity and alarm lists are fetched once for the
     * whole task and then filtered per service. If there are no statistics, the result is empty
     * even when capacity or alarm rows exist.
     */
    private List<IaaSCheckResultModel> getIaaSServiceResult(Long taskId, ResourceBundle bundleGetName) {
        List<IaaSCheckResultModel> iaasCheckResultModelList = new ArrayList<>();
        HcAlarmService hcAlarmService = (HcAlarmService) SpringHelper.getBean("hcAlarmService");
        List<HcServiceStatisticsInfo> infoList = hcAlarmService.getStatisticsInfoList(taskId);
        List<HcServiceCapacityResult> capacityList = hcAlarmService.getCapacityResultList(taskId);
        List<HcServiceAlarmResult> alarmList = hcAlarmService.getAlarmList(taskId);
        if (infoList == null || infoList.isEmpty()) {
            return iaasCheckResultModelList;
        }
        for (HcServiceStatisticsInfo hcServiceStatisticsInfo : infoList) {
            IaaSCheckResultModel model = new IaaSCheckResultModel();
            String serviceName = hcServiceStatisticsInfo.getServiceName();
            model.setServiceName(serviceName);
            // A non-empty errorDesc means the statistics query for this entry failed. The entry is
            // still added with its error text, and the loop goes on to the later entries.
            if (hcServiceStatisticsInfo.getErrorDesc() != null && !hcServiceStatisticsInfo.getErrorDesc().isEmpty()) {
                model.setCriticalAlarmNum(hcServiceStatisticsInfo.getCriticalAlarmNum());
                model.setMajorAlarmNum(hcServiceStatisticsInfo.getMajorAlarmNum());
                model.setMinorAlarmNum(hcServiceStatisticsInfo.getMinorAlarmNum());
                model.setWarningAlarmNum(hcServiceStatisticsInfo.getWarningAlarmNum());
                model.setAlarmErrorDesc(CommonOp.getString(bundleGetName, hcServiceStatisticsInfo.getErrorDesc()));
                // An errorDesc of the form "key@detail" becomes the translated key followed by the
                // detail in parentheses, e.g. "k@timeout" gives translate(k) + "(timeout)". The
                // limit of -1 on the second split makes "k@" yield an empty detail instead of a
                // missing array element. For "a@b@c" only "b" is kept as the detail.
                if (hcServiceStatisticsInfo.getErrorDesc() != null
                        && hcServiceStatisticsInfo.getErrorDesc().contains("@")) {
                    String errorDesc = hcServiceStatisticsInfo.getErrorDesc().split("@")[0];
                    String errorDetail = hcServiceStatisticsInfo.getErrorDesc().split("@", -1)[1];
                    model.setAlarmErrorDesc(CommonOp.getString(bundleGetName, errorDesc) + "(" + errorDetail + ")");
                }
                addCapacityAlarm2Model(capacityList, alarmList, model, serviceName);
                iaasCheckResultModelList.add(model);
                continue;
            }
            if (serviceName.equalsIgnoreCase(hcServiceStatisticsInfo.getServiceName())) {
                model.setCriticalAlarmNum(hcServiceStatisticsInfo.getCriticalAlarmNum());
                model.setMajorAlarmNum(hcServiceStatisticsInfo.getMajorAlarmNum());
                model.setMinorAlarmNum(hcServiceStatisticsInfo.getMinorAlarmNum());
                model.setWarningAlarmNum(hcServiceStatisticsInfo.getWarningAlarmNum());
                // The literal "success" is the marker that writeIaasDetailToWordFun checks to
                // choose an alarm summary over an error line.
                model.setAlarmErrorDesc("success");
            }
            addCapacityAlarm2Model(capacityList, alarmList, model, serviceName);
            iaasCheckResultModelList.add(model);
        }
        return iaasCheckResultModelList;
    }

    /**
     * Gives the model new lists holding the entries whose service name equals serviceName exactly
     * (case-sensitive). A service with no matches gets empty lists, never null.
     */
    private void addCapacityAlarm2Model(List<HcServiceCapacityResult> capacityList,
        List<HcServiceAlarmResult> alarmList, IaaSCheckResultModel model, String serviceName) {
        List<HcServiceCapacityResult> iaasCapacityResList = new ArrayList<HcServiceCapacityResult>();
        List<HcServiceAlarmResult> iaasAlarmResList = new ArrayList<HcServiceAlarmResult>();
        for (HcServiceCapacityResult hcServiceCapacityResult : capacityList) {
            if (hcServiceCapacityResult.getServiceName().equals(serviceName)) {
                iaasCapacityResList.add(hcServiceCapacityResult);
            }
        }
        for (HcServiceAlarmResult hcServiceAlarmResult : alarmList) {
            if (hcServiceAlarmResult.getServiceName().equals(serviceName)) {
                iaasAlarmResList.add(hcServiceAlarmResult);
            }
        }
        model.setCapacityDetailList(iaasCapacityResList);
        model.setAlarmDetailList(iaasAlarmResList);
    }

    /**
     * Sums the four alarm counts over all services, including entries that carry an error text,
     * since their counts were copied too. Example: services with (critical 1, warning 3) and
     * (major 2) give totalNum 6 and status unqualified. The map has no okNum key, so only the IaaS
     * column set may read it.
     */
    private Map<String, Integer> getIaaSOverviewAlarm(List<IaaSCheckResultModel> iaasTaskResultList) {
        Map<String, Integer> iaasAlarmMap = new HashMap<>();
        int totalNum;
        int nokCriticalNum = 0;
        int nokMajorNum = 0;
        int nokMinorNum = 0;
        int nokSuggestNum = 0;
        for (IaaSCheckResultModel model : iaasTaskResultList) {
            int criticalAlarmNum = model.getCriticalAlarmNum();
            int majorAlarmNum = model.getMajorAlarmNum();
            int minorAlarmNum = model.getMinorAlarmNum();
            int suggestAlarmNum = model.getWarningAlarmNum();
            nokCriticalNum += criticalAlarmNum;
            nokMajorNum += majorAlarmNum;
            nokMinorNum += minorAlarmNum;
            nokSuggestNum += suggestAlarmNum;
        }
        // Here totalNum is a count of alarms, not of checks, so a task with zero alarms makes the
        // IaaS group NOT_INVOLVED.
        totalNum = nokCriticalNum + nokMajorNum + nokMinorNum + nokSuggestNum;
        iaasAlarmMap.put("totalNum", totalNum);
        iaasAlarmMap.put("nokCriticalNum", nokCriticalNum);
        iaasAlarmMap.put("nokMajorNum", nokMajorNum);
        iaasAlarmMap.put("nokMinorNum", nokMinorNum);
        iaasAlarmMap.put("nokSuggestNum", nokSuggestNum);
        return iaasAlarmMap;
    }

    /**
     * Works out the three group statuses, puts the combined status into the "systemStatus"
     * placeholder through changeText, and then writes the overview sections in the order MO, IaaS,
     * virtual.
     */
    private void writeOverviewToWord(XWPFDocument doc, Map<String, Integer> moAllTaskMap,
                                     Map<String, Integer> virAllTaskMap, Map<String, Integer> iaasAllAlarmMap,
                                     ResourceBundle bundleGetName) {
        String moHealthStatus = calHealthStatus(moAllTaskMap);
        String virHealthStatus = calHealthStatus(virAllTaskMap);
        String iaasHealthStatus = calHealthStatus(iaasAllAlarmMap);
        String sysHealthStatus = calSysHealthStatus(moHealthStatus, virHealthStatus, iaasHealthStatus);
        Map<String, String> sysStatusMap = new HashMap<>();
        sysStatusMap.put("systemStatus", CommonOp.getString(bundleGetName, sysHealthStatus));
        WordCommonFunc.changeText(doc, sysStatusMap);
        writeOverviewInfo(doc, moAllTaskMap, moHealthStatus, bundleGetName, MO_SYSTEM);
        writeOverviewInfo(doc, iaasAllAlarmMap, iaasHealthStatus, bundleGetName, IAAS_SYSTEM);
        writeOverviewInfo(doc, virAllTaskMap, virHealthStatus, bundleGetName, VIR_SYSTEM);
    }

    /*
    根据项目结果 计算合格不合格
     */
    private String calHealthStatus(Map<String, Integer> allTaskMap) {
        // Decides in this order: zero total → NOT_INVOLVED; any critical or major → unqualified;
        // any minor → qualified; otherwise good, so suggest-only failures still rate good.
        // Example: total 4, critical 0, major 0, minor 1, suggest 2 → qualified. Every key read
        // here must be in the map, or unboxing a missing value throws.
        int totalNum = allTaskMap.get("totalNum");
        if (totalNum == 0) {
            return NOT_INVOLVED;
        }
        int nokCriticalNum = allTaskMap.get("nokCriticalNum");
        if (nokCriticalNum != 0) {
            return UNQUALIFIED;
        }
        int nokMajorNum = allTaskMap.get("nokMajorNum");
        if (nokMajorNum != 0) {
            return UNQUALIFIED;
        }
        int nokMinorNum = allTaskMap.get("nokMinorNum");
        if (nokMinorNum != 0) {
            return QUALIFIED;
        }
        return GOOD;
    }

    /**
     * Only unqualified carries up to system level; good, qualified and NOT_INVOLVED all give
     * qualified. Example: MO good, virtual NOT_INVOLVED, IaaS qualified → qualified.
     */
    private String calSysHealthStatus(String moHealthStatus, String virHealthStatus, String iaasHealthStatus) {
        if (UNQUALIFIED.equals(moHealthStatus) || UNQUALIFIED.equals(virHealthStatus)
                || UNQUALIFIED.equals(iaasHealthStatus)) {
            return UNQUALIFIED;
        }
        return QUALIFIED;
    }

    /**
     * Packs one group's data for writeOverviewInfoFun. Any type other than MO or virtual falls
     * into the IaaS names. IaaS gets four alarm columns, and the item groups get six columns
     * including total and ok. keys and nums must line up index by index, because the table pairs
     * them by position.
     */
    private void writeOverviewInfo(XWPFDocument doc, Map<String, Integer> moAllTaskMap, String moHealthStatus,
                                   ResourceBundle bundleGetName, String systemType) {
        OverViewInfo4Word overViewInfo4Word = new OverViewInfo4Word();
        String overviewName;
        String overviewResultKey;
        if (MO_SYSTEM.equals(systemType)) {
            overviewName = "moSystemOverview";
            overviewResultKey = "moSystemOk";
        } else if (VIR_SYSTEM.equals(systemType)) {
            overviewName = "virSystemOverview";
            overviewResultKey = "virSystemOk";
        } else {
            overviewName = "iaasSystemOverview";
            overviewResultKey = "iaasSystemOk";
        }
        overViewInfo4Word.setOverviewName(overviewName);
        overViewInfo4Word.setOverviewResultKey(overviewResultKey);
        int nokCriticalNum = moAllTaskMap.get("nokCriticalNum");
        int nokMajorNum = moAllTaskMap.get("nokMajorNum");
        int nokMinorNum = moAllTaskMap.get("nokMinorNum");
        int nokSuggestNum = moAllTaskMap.get("nokSuggestNum");
        // The IaaS branch must not read "okNum", since getIaaSOverviewAlarm never puts that key
        // and unboxing it would throw.
        if (IAAS_SYSTEM.equals(systemType)) {
            overViewInfo4Word.setKeys(Arrays.asList("alarmCriticalNum", "alarmMajorNum", "alarmMinorNum",
                    "alarmSuggestNum"));
            overViewInfo4Word.setNums(Arrays.asList(nokCriticalNum, nokMajorNum, nokMinorNum, nokSuggestNum));
        } else {
            overViewInfo4Word.setKeys(Arrays.asList("itemTotalNum", "itemCriticalNum", "itemMajorNum",
                    "itemMinorNum", "itemSuggestNum", "itemOkNum"));
            int totalNum = moAllTaskMap.get("totalNum");
            int okNum = moAllTaskMap.get("okNum");
            overViewInfo4Word.setNums(Arrays.asList(totalNum, nokCriticalNum, nokMajorNum, nokMinorNum, nokSuggestNum,
                    okNum));
        }
        overViewInfo4Word.setAllInfoMap(moAllTaskMap);
        overViewInfo4Word.setHealthStatus(moHealthStatus);
        writeOverviewInfoFun(doc, bundleGetName, overViewInfo4Word);
    }

    /**
     * With zero total it inserts the group's no-issue message after the first paragraph that
     * starts with the translated heading. Otherwise it builds the status table, but only if keys
     * and nums have equal length; on a mismatch it logs and writes nothing for that group.
     */
    private void writeOverviewInfoFun(XWPFDocument doc, ResourceBundle bundleGetName,
                                      OverViewInfo4Word overViewInfo4Word) {
        List<XWPFParagraph> paragraphList = doc.getParagraphs();
        Map<String, Integer> allInfoMap = overViewInfo4Word.getAllInfoMap();
        int totalNum = allInfoMap.get("totalNum");
        String overviewName = overViewInfo4Word.getOverviewName();
        String overviewResult = CommonOp.getString(bundleGetName, overViewInfo4Word.getOverviewResultKey());
        if (totalNum == 0) {
            // The loop stops right after inserting, so it never goes on over the document's
            // paragraph list after that list has changed.
            for (XWPFParagraph xwpfParagraph : paragraphList) {
                if (xwpfParagraph.getParagraphText().startsWith(CommonOp.getString(bundleGetName, overviewName))) {
                    WordCommonFunc.insertParagraph(xwpfParagraph, doc, overviewResult, 12, true,
                            ParagraphAlignment.LEFT, TextAlignment.CENTER);
                    break;
                }
            }
        } else {
            if (overViewInfo4Word.getKeys().size() != overViewInfo4Word.getNums().size()) {
                LOGGER.error("key size is not same to num size.");
                return;
            }
            setValue2XWPFParagraphByName(doc, bundleGetName, overViewInfo4Word, paragraphList, overviewName);
        }
    }

    /**
     * Inserts a two-row table directly below the first matching heading. The cursor moves to the
     * heading's next sibling, and insertNewTbl places the table there. A new table starts with one
     * cell, and size more are appended, so the IaaS table is 5 columns wide and the item tables 7.
     * Only the first matching heading gets a table.
     */
    private void setValue2XWPFParagraphByName(XWPFDocument doc, ResourceBundle bundleGetName,
                                              OverViewInfo4Word overViewInfo4Word, List<XWPFParagraph> paragraphList,
                                              String overviewName) {
        int size = overViewInfo4Word.getKeys().size();
        for (XWPFParagraph xwpfParagraph : paragraphList) {
            if (!xwpfParagraph.getParagraphText().startsWith(CommonOp.getString(bundleGetName, overviewName))) {
                continue;
            }
            XmlCursor cursor = xwpfParagraph.getCTP().newCursor();
            XWPFTable table = null;
            cursor.toNextSibling();
            table = doc.insertNewTbl(cursor);
            if (null == table) {
                LOGGER.error("create table error.");
                break;
            }
            WordCommonFunc.tableBorderVirStyle(table);
            XWPFTableRow tableRow = table.getRow(0);
            XWPFTableCell tableStatusCell = tableRow.getCell(0);
            List<XWPFTableCell> xwpfTableCells = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                xwpfTableCells.add(tableRow.createCell());
            }
            WordCommonFunc.setCellText(tableStatusCell, CommonOp.getString(bundleGetName, "systemHealthStatus"),
                    "d9ead3", 3500);
            for (int i = 0; i < size; i++) {
                WordCommonFunc.setCellText(xwpfTableCells.get(i),
                        CommonOp.getString(bundleGetName, overViewInfo4Word.getKeys().get(i)), "d9ead3", 3500);
            }
            // createRow gives the new row as many cells as the header row, which is why getCell(i
            // + 1) is valid for every key.
            tableRow = table.createRow();
            tableStatusCell = tableRow.getCell(0);
            xwpfTableCells.clear();
            for (int i = 0; i < size; i++) {
                xwpfTableCells.add(tableRow.getCell(i + 1));
            }
            // The health status string is used as a bundle key, so qualified, unqualified and good
            // each need a translation.
            WordCommonFunc.setCellText(tableStatusCell, CommonOp.getString(bundleGetName,
                    overViewInfo4Word.getHealthStatus()), "d9ead3", 3500);
            for (int i = 0; i < size; i++) {
                WordCommonFunc.setCellText(xwpfTableCells.get(i), String.valueOf(overViewInfo4Word.getNums().get(i)),
                        "d9ead3", 3500);
            }
            break;
        }
    }

    /**
     * The MO heading is matched on a fixed untranslated prefix, unlike the other headings, which
     * are matched on bundle text. An empty list gets the no-failed-items message; otherwise one
     * table per failed item is inserted below.
     */
    private void writeMoDetailToWord(XWPFDocument doc, List<TaskResultInfo> moTaskResultList, ResourceBundle bundle) {
        List<XWPFParagraph> paragraphList = doc.getParagraphs();
        for (XWPFParagraph xwpfParagraph : paragraphList) {
            if (!xwpfParagraph.getParagraphText().startsWith("ManageOne")) {
                continue;
            }
            if (moTaskResultList.isEmpty()) {
                WordCommonFunc.insertParagraph(xwpfParagraph, doc, CommonOp.getString(bundle, "noFailItems"), 12,
                        true, ParagraphAlignment.LEFT, TextAlignment.CENTER);
            } else {
                XmlCursor cursor = xwpfParagraph.getCTP().newCursor();
                cursor.toNextSibling();
                XWPFTable tableMo = doc.insertNewTbl(cursor);
                writeMoTaskResultList(doc, moTaskResultList, bundle, tableMo);
            }
            break;
        }
    }

    /**
     * Writes one two-column table per failed MO item, with rows for header, name (item id plus
     * description), IP, level, result remark and advice. The level cell shows getLevel's raw
     * string and not a translated one. The advice falls back to the default suggestion when it is
     * null or empty.
     */
    private void writeMoTaskResultList(XWPFDocument doc, List<TaskResultInfo> moTaskResultList, ResourceBundle bundle,
        XWPFTable tableMo) {
        XWPFTable currentTable = tableMo;
        for (int i = 0; i < moTaskResultList.size(); i++) {
            // Index 0 reuses the table the caller inserted; later items each get a new table after
            // the previous one, so the tables keep list order.
            currentTable = getXwpfTableWhenIndexNotBegin(doc, currentTable, i);
            WordCommonFunc.tableBorderMoStyle(currentTable);
            XWPFTableRow tableMoRowTitle = currentTable.getRow(0);
            XWPFTableCell tableMoCellDesc = tableMoRowTitle.getCell(0);
            XWPFTableCell tableMoCellInfo = tableMoRowTitle.createCell();
            WordCommonFunc.setCellText(tableMoCellDesc, CommonOp.getString(bundle, "wordItem"), "d4cdcc", 2000);
            WordCommonFunc.setCellText(tableMoCellInfo, CommonOp.getString(bundle, "wordExplain"), "d4cdcc",
                    10000);

            XWPFTableRow tableMoRowName = currentTable.createRow();
            tableMoCellDesc = tableMoRowName.getCell(0);
            tableMoCellInfo = tableMoRowName.getCell(1);
            WordCommonFunc.setCellText(tableMoCellDesc, CommonOp.getString(bundle, "wordName"), "ffffff", 2000);
            WordCommonFunc.setCellText(tableMoCellInfo, moTaskResultList.get(i).getItemId()
                    + " " + moTaskResultList.get(i).getItemDesc(), "ffffff", 10000);

            tableMoRowName = currentTable.createRow();
            tableMoCellDesc = tableMoRowName.getCell(0);
            tableMoCellInfo = tableMoRowName.getCell(1);
            WordCommonFunc.setCellText(tableMoCellDesc, "IP", "ffffff", 2000);
            WordCommonFunc.setCellText(tableMoCellInfo, moTaskResultList.get(i).getNodeIp(),
                "ffffff", 10000);

            tableMoRowName = currentTable.createRow();
            tableMoCellDesc = tableMoRowName.getCell(0);
            tableMoCellInfo = tableMoRowName.getCell(1);
            WordCommonFunc.setCellText(tableMoCellDesc, CommonOp.getString(bundle, "itemLevel"), "ffffff", 2000);
            WordCommonFunc.setCellText(tableMoCellInfo, getLevel(moTaskResultList.get(i).getItemId()), "ffffff",
                    10000);

            tableMoRowName = currentTable.createRow();
            tableMoCellDesc = tableMoRowName.getCell(0);
            tableMoCellInfo = tableMoRowName.getCell(1);
            WordCommonFunc.setCellText(tableMoCellDesc, CommonOp.getString(bundle, "wordResult"), "ffffff", 2000);
            WordCommonFunc.setCellText(tableMoCellInfo, moTaskResultList.get(i).getRemark(), "ffffff", 10000);

            tableMoRowName = currentTable.createRow();
            tableMoCellDesc = tableMoRowName.getCell(0);
            tableMoCellInfo = tableMoRowName.getCell(1);

            WordCommonFunc.setCellText(tableMoCellDesc, CommonOp.getString(bundle, "wordAdvice"), "ffffff", 2000);
            if ((moTaskResultList.get(i).getItemSuggest() == null)
                    || (moTaskResultList.get(i).getItemSuggest().isEmpty())) {
                WordCommonFunc.setCellText(tableMoCellInfo, CommonOp.getString(bundle, "defaultSuggest"), "ffffff",
                        10000);
            } else {
                // A non-empty suggestion goes through the line-break variant, so multi-line advice
                // keeps its breaks in the cell.
                WordCommonFunc.setCellTextAndLineBreaks(tableMoCellInfo, moTaskResultList.get(i).getItemSuggest(),
                        "ffffff", 10000);
            }
        }
    }

    /**
     * For i > 0 it inserts an empty borderless table after the given one and then the real table
     * after that spacer, returning the real one, so successive item tables stay visually separate.
     * At i = 0 the given table is returned unchanged.
     */
    private XWPFTable getXwpfTableWhenIndexNotBegin(XWPFDocument doc, XWPFTable tableMo, int i) {
        if (i == 0) {
            return tableMo;
        }
        XmlCursor cursor = tableMo.getCTTbl().newCursor();
        cursor.toNextSibling();
        // 多个表格换行问题
        XWPFTable tableOneNull = doc.insertNewTbl(cursor);
        WordCommonFunc.tableBorderNoneStyle(tableOneNull);
        cursor = tableOneNull.getCTTbl().newCursor();
        cursor.toNextSibling();
        return doc.insertNewTbl(cursor);
    }

    /**
     * With no IaaS results it writes a message under the IaaS heading; the text comes from the
     * virSystemOk key. Otherwise it hands the first paragraph starting with the translated heading
     * to the title builder.
     */
    private void generateIaaSServiceTitle(XWPFDocument doc, List<IaaSCheckResultModel> iaasTaskResultList,
                                          ResourceBundle bundleGetName) {
        List<XWPFParagraph> paragraphList = doc.getParagraphs();
        if ((iaasTaskResultList == null) || (iaasTaskResultList.isEmpty())) {
            for (XWPFParagraph xwpfParagraph : paragraphList) {
                if (xwpfParagraph.getParagraphText().startsWith(CommonOp.getString(bundleGetName, "iaasServiceResult"))) {
                    WordCommonFunc.insertParagraph(xwpfParagraph, doc, CommonOp.getString(bundleGetName, "virSystemOk"),
                            12, true, ParagraphAlignment.LEFT, TextAlignment.CENTER);
                    break;
                }
            }
            return;
        }
        for (XWPFParagraph xwpfParagraph : paragraphList) {
            if (xwpfParagraph.getParagraphText().startsWith(CommonOp.getString(bundleGetName, "iaasServiceResult"))) {
                setIaaSServiceTitleByParagraphList(doc, iaasTaskResultList, bundleGetName, xwpfParagraph);
                break;
            }
        }
    }

    /**
     * Turns the heading into a chain of service titles. Example for services [A, B, C]: the
     * heading run becomes "A"; a new paragraph after it is built from the previous one and its "A"
     * run becomes "B"; the next becomes "C". Each insert goes after the last title, so titles keep
     * list order.
     */
    private void setIaaSServiceTitleByParagraphList(XWPFDocument doc, List<IaaSCheckResultModel> iaasTaskResultList,
                                                    ResourceBundle bundle, XWPFParagraph xwpfParagraph) {
        String oldName = "";
        XWPFParagraph titleP;
        XWPFParagraph currentParagraph = xwpfParagraph;
        for (int i = 0; i < iaasTaskResultList.size(); i++) {
            IaaSCheckResultModel model = iaasTaskResultList.get(i);
            String serviceName = model.getServiceName();
            if (i == 0) {
                setText(currentParagraph, CommonOp.getString(bundle, "iaasServiceResult"), serviceName);
            } else {
                titleP = WordCommonFunc.insertParagraph(currentParagraph, doc, serviceName, 12, true,
                        ParagraphAlignment.LEFT, TextAlignment.CENTER);
                // After this call the new paragraph must hold a run whose text equals the previous
                // service name, because setText below changes only such a run.
                WordCommonFunc.copyParagraph(titleP, currentParagraph);
                setText(titleP, oldName, serviceName);
                currentParagraph = titleP;
            }
            // Remembered so that the next title can find and replace the run that still holds this
            // name.
            oldName = serviceName;
        }
    }

    /**
     * Replaces the text of runs whose whole text equals the given string. If Word has split the
     * text across several runs, nothing matches and the paragraph stays unchanged.
     */
    private void setText(XWPFParagraph xwpfParagraph, String bundle, String serviceName) {
        List<XWPFRun> runs = xwpfParagraph.getRuns();
        for (XWPFRun run : runs) {
            if (bundle.equals(run.toString())) {
                run.setText(serviceName, 0);
            }
        }
    }

    /**
     * Paragraphs are fetched again for each service, because earlier detail inserts have changed
     * the document. Each service's details go under the first paragraph whose text starts with its
     * name, which are the titles written by setIaaSServiceTitleByParagraphList.
     */
    private void writeIaasDetailToWord(XWPFDocument doc, List<IaaSCheckResultModel> iaasTaskResultList,
                                       ResourceBundle bundle) {
        List<XWPFParagraph> paragraphList;
        for (IaaSCheckResultModel model : iaasTaskResultList) {
            String serviceName = model.getServiceName();
            paragraphList = doc.getParagraphs();
            for (XWPFParagraph xwpfParagraph : paragraphList) {
                if (!xwpfParagraph.getParagraphText().startsWith(serviceName)) {
                    continue;
                }
                writeIaasDetailToWordFun(doc, bundle, model, serviceName, xwpfParagraph);
                break;
            }
        }
    }

    /**
     * Builds the service's detail block top-down, each insert going after the previous element: an
     * active-alarms label, then either a summary or the error text, then an alarm table if any
     * critical or major alarm exists, then a capacity section when the service config lists
     * capacity.
     */
    private void writeIaasDetailToWordFun(XWPFDocument doc, ResourceBundle bundle, IaaSCheckResultModel model,
                                          String serviceName, XWPFParagraph xwpfParagraph) {
        XWPFParagraph alarmNumP;
        XWPFParagraph capacityP;
        XWPFParagraph titleP = WordCommonFunc.insertParagraph(xwpfParagraph, doc,
                CommonOp.getString(bundle, "activeAlarms"), 11, false, ParagraphAlignment.LEFT, TextAlignment.CENTER);
        XWPFTable iaasTable = null;
        if ("success".equals(model.getAlarmErrorDesc())) {
            int allAlarmNum = model.getCriticalAlarmNum() + model.getMajorAlarmNum() + model.getMinorAlarmNum()
                    + model.getWarningAlarmNum();
            // The summary shows the total of all four severities but names only critical and
            // major. Example: critical 1, major 2, minor 0, warning 4 → total 7, critical 1, major
            // 2.
            String alarmSum = CommonOp.getString(bundle, "totalNumber") + allAlarmNum
                    + CommonOp.getString(bundle, "criticalNumber") + model.getCriticalAlarmNum()
                    + CommonOp.getString(bundle, "majorNumber") + model.getMajorAlarmNum();
            alarmNumP = WordCommonFunc.insertParagraph(titleP, doc, alarmSum, 11, false, ParagraphAlignment.LEFT,
                    TextAlignment.CENTER);
            if ((model.getCriticalAlarmNum() + model.getMajorAlarmNum()) != 0) {
                iaasTable = createIaasTable(model, alarmNumP, doc, bundle);
            }
        } else {
            alarmNumP = WordCommonFunc.insertParagraph(titleP, doc, model.getAlarmErrorDesc(), 11, false,
                    ParagraphAlignment.LEFT, TextAlignment.CENTER);
        }
        // The capacity label must follow the alarm table when there is one; otherwise it would
        // land between the summary and the table.
        if (supportCapacity(serviceName)) {
            if (iaasTable != null) {
                capacityP = WordCommonFunc.insertParagraphAfterTable(iaasTable, doc,
                        CommonOp.getString(bundle, "capacityInfo"), 11, false, ParagraphAlignment.LEFT,
                        TextAlignment.CENTER);
            } else {
                capacityP = WordCommonFunc.insertParagraph(alarmNumP, doc,
                        CommonOp.getString(bundle, "capacityInfo"), 11, false, ParagraphAlignment.LEFT,
                        TextAlignment.CENTER);
            }
            // A service listed as capacity-capable but with no capacity rows gets a no-capacity
            // message instead of an empty table.
            if (model.getCapacityDetailList() == null || model.getCapacityDetailList().isEmpty()) {
                WordCommonFunc.insertParagraph(capacityP, doc, CommonOp.getString(bundle, "noCapacityInfo"), 11, false,
                        ParagraphAlignment.LEFT, TextAlignment.CENTER);
            } else {
                createCapacityTable(model, capacityP, doc, bundle);
            }
        }
    }

    /**
     * Sorts the virtual failed items into process, config and system tables by item ids listed in
     * the config, and puts items listed in none of them into an "other" table. An item listed in
     * two arrays appears in both tables. If the config is missing, nothing is written here, not
     * even the no-failed-items messages.
     */
    private void writeVirDetailToWord(XWPFDocument doc, List<TaskResultInfo> virtualResultList,
                                      ResourceBundle bundleGetName) {
        JSONObject itemTypeJson = CommonUtil.queryItemTypeJson();
        if (itemTypeJson == null) {
            LOGGER.error("item type json is null");
            return;
        }
        JSONArray processTypeArray = itemTypeJson.getJSONArray("processType");
        JSONArray configTypeArray = itemTypeJson.getJSONArray("configType");
        JSONArray systemTypeArray = itemTypeJson.getJSONArray("systemType");

        List<TaskResultInfo> processTypeList = seperateItemType(virtualResultList, processTypeArray);
        List<TaskResultInfo> configTypeList = seperateItemType(virtualResultList, configTypeArray);
        List<TaskResultInfo> systemTypeList = seperateItemType(virtualResultList, systemTypeArray);
        List<TaskResultInfo> otherTypeList = new ArrayList<>();
        for (TaskResultInfo taskResultInfo : virtualResultList) {
            if (!processTypeList.contains(taskResultInfo) && !configTypeList.contains(taskResultInfo)
                    && !systemTypeList.contains(taskResultInfo)) {
                otherTypeList.add(taskResultInfo);
            }
        }
        createVirTable(doc, CommonOp.getString(bundleGetName, "processType"), processTypeList, bundleGetName);
        createVirTable(doc, CommonOp.getString(bundleGetName, "configType"), configTypeList, bundleGetName);
        createVirTable(doc, CommonOp.getString(bundleGetName, "systemType"), systemTypeList, bundleGetName);
        createVirTable(doc, CommonOp.getString(bundleGetName, "otherType"), otherTypeList, bundleGetName);
    }

    /**
     * Under the first paragraph starting with paraText it writes either the no-failed-items
     * message or a five-column table (level, name, problem, advice, IP) with one row per item.
     */
    private void createVirTable(XWPFDocument doc, String paraText, List<TaskResultInfo> processTypeList,
                                ResourceBundle bundle) {
        List<XWPFParagraph> paragraphList = doc.getParagraphs();
        for (XWPFParagraph xwpfParagraph : paragraphList) {
            if (!xwpfParagraph.getParagraphText().startsWith(paraText)) {
                continue;
            }
            if ((processTypeList == null) || processTypeList.isEmpty()) {
                WordCommonFunc.insertParagraph(xwpfParagraph, doc, CommonOp.getString(bundle, "noFailItems"), 12,
                        true, ParagraphAlignment.LEFT, TextAlignment.CENTER);
                break;
            }
            XmlCursor cursor = xwpfParagraph.getCTP().newCursor();
            cursor.toNextSibling();
            XWPFTable tableVir = doc.insertNewTbl(cursor);
            WordCommonFunc.tableBorderVirStyle(tableVir);
            XWPFTableRow tableVirRow = tableVir.getRow(0);
            XWPFTableCell tableLevelCell = tableVirRow.getCell(0);
            XWPFTableCell tableNameCell = tableVirRow.createCell();
            XWPFTableCell tableDescCell = tableVirRow.createCell();
            XWPFTableCell tableAdviceCell = tableVirRow.createCell();
            XWPFTableCell tableIpCell = tableVirRow.createCell();

            WordCommonFunc.setCellText(tableLevelCell, CommonOp.getString(bundle, "itemLevel"),
                    "d9ead3", 3500);
            WordCommonFunc.setCellText(tableNameCell, CommonOp.getString(bundle, "itemNameDesc"),
                    "d9ead3", 8000);
            WordCommonFunc.setCellText(tableDescCell, CommonOp.getString(bundle, "problemDesc"), "d9ead3",
                    8000);
            WordCommonFunc.setCellText(tableAdviceCell, CommonOp.getString(bundle, "itemAdvice"),
                    "d9ead3", 4500);
            WordCommonFunc.setCellText(tableIpCell,  "IP", "d9ead3", 4000);
            writeValue2VirTable(processTypeList, bundle, tableVir);
            break;
        }
    }

    /**
     * One row per item. createRow copies the header's five-column width, so cells 0 to 4 exist.
     * The IP cell holds the ";"-joined list from getTaskInfoList.
     */
    private void writeValue2VirTable(List<TaskResultInfo> processTypeList, ResourceBundle bundle, XWPFTable tableVir) {
        for (TaskResultInfo taskResultInfo : processTypeList) {
            XWPFTableRow tableVirRow = tableVir.createRow();
            XWPFTableCell tableLevelCell = tableVirRow.getCell(0);
            XWPFTableCell tableNameCell = tableVirRow.getCell(1);
            XWPFTableCell tableDescCell = tableVirRow.getCell(2);
            XWPFTableCell tableAdviceCell = tableVirRow.getCell(3);
            XWPFTableCell tableIpCell = tableVirRow.getCell(4);
            WordCommonFunc.setCellText(tableLevelCell, getLevel(taskResultInfo.getItemId()), "ffffff", 3500);
            WordCommonFunc.setCellText(tableNameCell, taskResultInfo.getItemDesc(), "ffffff", 8000);
            // A missing remark shows the "noget" text, so the problem cell is never blank.
            if ((taskResultInfo.getRemark() == null) || taskResultInfo.getRemark().isEmpty()) {
                WordCommonFunc.setCellText(tableDescCell,
                        CommonOp.getString(bundle, "noget"), "ffffff", 8000);
            } else {
                WordCommonFunc.setCellText(tableDescCell, taskResultInfo.getRemark(),
                        "ffffff", 8000);
            }
            if ((taskResultInfo.getItemSuggest() == null) || taskResultInfo.getItemSuggest().isEmpty()) {
                WordCommonFunc.setCellText(tableAdviceCell,
                        CommonOp.getString(bundle, "defaultSuggest"), "ffffff", 8000);
            } else {
                WordCommonFunc.setCellTextAndLineBreaks(tableAdviceCell, taskResultInfo.getItemSuggest(),
                        "ffffff", 8000);
            }
            WordCommonFunc.setCellText(tableIpCell, taskResultInfo.getNodeIp(), "ffffff", 4000);
        }
    }

    /**
     * Keeps the items whose id appears in the array, in input order. The inner break adds an item
     * only once even if its id is listed more than once.
     */
    private List<TaskResultInfo> seperateItemType(List<TaskResultInfo> virtualResultList, JSONArray processTypeArray) {
        List<TaskResultInfo> typeItemList = new ArrayList<>();
        for (TaskResultInfo taskResultInfo : virtualResultList) {
            for (int j = 0; j < processTypeArray.length(); j++) {
                Long itemId = processTypeArray.getLong(j);
                if (taskResultInfo.getItemId().equals(itemId)) {
                    typeItemList.add(taskResultInfo);
                    break;
                }
            }
        }
        return typeItemList;
    }

    /**
     * Inserts a four-column table (resource, actual, used, ratio) directly after the capacity
     * label and fills one row per capacity entry.
     */
    private void createCapacityTable(IaaSCheckResultModel model, XWPFParagraph capacityP, XWPFDocument doc,
                                     ResourceBundle bundle) {
        List<HcServiceCapacityResult> capacityList = model.getCapacityDetailList();
        XmlCursor cursor = capacityP.getCTP().newCursor();
        cursor.toNextSibling();
        XWPFTable tableCapacity = doc.insertNewTbl(cursor);
        WordCommonFunc.tableBorderIaasAlarmStyle(tableCapacity);
        XWPFTableRow tableCpcityRow = tableCapacity.getRow(0);
        XWPFTableCell tableResourceCell = tableCpcityRow.getCell(0);
        XWPFTableCell tableTotalCell = tableCpcityRow.createCell();
        XWPFTableCell tableUsedCell = tableCpcityRow.createCell();
        XWPFTableCell tableRatioCell = tableCpcityRow.createCell();
        WordCommonFunc.setCellText(tableResourceCell, CommonOp.getString(bundle, "resourceName"),
                "d4cdcc", 3500);
        WordCommonFunc.setCellText(tableTotalCell, CommonOp.getString(bundle, "actualCapacity"),
                "d4cdcc", 3500);
        WordCommonFunc.setCellText(tableUsedCell, CommonOp.getString(bundle, "usedCapacity"),
                "d4cdcc", 3500);
        WordCommonFunc.setCellText(tableRatioCell, CommonOp.getString(bundle, "ratio"),
                "d4cdcc", 3500);
        setCapacityList2Table(bundle, capacityList, tableCapacity);
    }

    /**
     * Per row, the resource name is translated, and the actual and used values are shown scaled
     * with a unit when one applies. validateCountByUnit gives a scaling count that getDividedValue
     * and getChangedUnit both take, so the number and its unit stay consistent. The ratio is shown
     * with "%" appended.
     */
    private void setCapacityList2Table(ResourceBundle bundle, List<HcServiceCapacityResult> capacityList,
                                       XWPFTable tableCapacity) {
        for (HcServiceCapacityResult hcServiceCapacityResult : capacityList) {
            XWPFTableRow tableCapacityRow = tableCapacity.createRow();
            XWPFTableCell tableResourceCell = tableCapacityRow.getCell(0);
            XWPFTableCell tableTotalCell = tableCapacityRow.getCell(1);
            XWPFTableCell tableUsedCell = tableCapacityRow.getCell(2);
            XWPFTableCell tableRatioCell = tableCapacityRow.getCell(3);
            WordCommonFunc.setCellText(tableResourceCell,
                    CommonOp.getString(bundle, hcServiceCapacityResult.getResourceName()),
                    "ffffff", 3500);
            String unit = hcServiceCapacityResult.getUnit();
            // Only the exact lower-case name "cpu" takes the translated CPU unit; the raw-used
            // check below matches "cpu" in any case.
            if ("cpu".equals(hcServiceCapacityResult.getResourceName())) {
                unit = CommonOp.getString(bundle, "cpuUnit");
            }
            boolean needUnit = CapacityComputeUtil.checkIfNeedUnit(hcServiceCapacityResult.getResourceName());
            // A non-empty unit forces scaling even when CapacityComputeUtil says the resource
            // needs none.
            if (unit != null && !unit.isEmpty()) {
                needUnit = true;
            }
            String totalCapacity;
            if (!needUnit) {
                totalCapacity = hcServiceCapacityResult.getTotalCapacity();
            } else {
                int changeTotalCount = CapacityComputeUtil.validateCountByUnit(
                        hcServiceCapacityResult.getResourceName(), unit,
                        hcServiceCapacityResult.getTotalCapacity());
                String capacityInUtil = CapacityComputeUtil.getDividedValue(
                        hcServiceCapacityResult.getTotalCapacity(), changeTotalCount);
                String changeTotalUnit = CapacityComputeUtil.getChangedUnit(changeTotalCount, unit);
                totalCapacity = capacityInUtil + " " + changeTotalUnit;
            }
            String usedCapacity;
            // For CPU the used value is always shown raw, without scaling or unit, even though its
            // total is scaled.
            if (!needUnit || "cpu".equalsIgnoreCase(hcServiceCapacityResult.getResourceName())) {
                usedCapacity = hcServiceCapacityResult.getUsedCapacity();
            } else {
                int changeUsedCount = CapacityComputeUtil.validateCountByUnit(
                        hcServiceCapacityResult.getResourceName(), unit,
                        hcServiceCapacityResult.getUsedCapacity());
                String usedCapacityInUtil = CapacityComputeUtil.getDividedValue(
                        hcServiceCapacityResult.getUsedCapacity(), changeUsedCount);
                String changeUsedUnit = CapacityComputeUtil.getChangedUnit(changeUsedCount, unit);
                usedCapacity = usedCapacityInUtil + " " + changeUsedUnit;
            }
            WordCommonFunc.setCellText(tableTotalCell, totalCapacity,
                    "ffffff", 3500);
            WordCommonFunc.setCellText(tableUsedCell, usedCapacity,
                    "ffffff", 3500);
            WordCommonFunc.setCellText(tableRatioCell, hcServiceCapacityResult.getRatio() + "%",
                    "ffffff", 3500);
        }
    }

    /**
     * Reads the service JSON on every call and returns true only for an entry that has a
     * "capacity" key and whose serviceName matches exactly; a null array gives false.
     */
    private boolean supportCapacity(String serviceName) {
        JSONArray services = CommonUtil.queryLocalIaasServiceJsonByVersion();
        if (null != services) {
            for (int serviceIndex = 0; serviceIndex < services.length(); serviceIndex++) {
                JSONObject service = services.getJSONObject(serviceIndex);
                if (service.has("capacity") && serviceName.equals(service.getString("serviceName"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes one two-column table per alarm detail (id and name, localized severity, probable
     * cause), with spacer tables between them. It returns the last table so the capacity label can
     * follow it. With no alarm details the loop does not run, and the bare inserted table is
     * returned without style or rows filled.
     */
    private XWPFTable createIaasTable(IaaSCheckResultModel model, XWPFParagraph alarmNumP, XWPFDocument doc,
                                      ResourceBundle bundle) {
        List<HcServiceAlarmResult> allAlarmList = model.getAlarmDetailList();
        XmlCursor cursor = alarmNumP.getCTP().newCursor();
        cursor.toNextSibling();
        XWPFTable tableIaas = doc.insertNewTbl(cursor);
        for (int i = 0; i < allAlarmList.size(); i++) {
            tableIaas = getXwpfTableWhenIndexNotBegin(doc, tableIaas, i);
            // Returning null makes the caller place the capacity label after the summary paragraph
            // instead.
            if (null == tableIaas) {
                LOGGER.error("tableIaas is null");
                return null;
            }
            WordCommonFunc.tableBorderIaasAlarmStyle(tableIaas);
            XWPFTableRow tableIaasRow = tableIaas.getRow(0);
            XWPFTableCell tableIaasCellDesc = tableIaasRow.getCell(0);
            XWPFTableCell tableIaasCellInfo = tableIaasRow.createCell();
            WordCommonFunc.setCellText(tableIaasCellDesc, CommonOp.getString(bundle, "idName"), "ffffff",
                    2000);
            WordCommonFunc.setCellText(tableIaasCellInfo, allAlarmList.get(i).getAlarmId() + " "
                    + allAlarmList.get(i).getAlarmName(), "ffffff", 6000);

            tableIaasRow = tableIaas.createRow();
            tableIaasCellDesc = tableIaasRow.getCell(0);
            tableIaasCellInfo = tableIaasRow.getCell(1);
            WordCommonFunc.setCellText(tableIaasCellDesc, CommonOp.getString(bundle, "itemLevel"),
                    "ffffff", 2000);
            WordCommonFunc.setCellText(tableIaasCellInfo,
                    TaskReportUtil.getSeverityName(allAlarmList.get(i).getSeverity(), bundle.getLocale()), "ffffff",
                    6000);

            tableIaasRow = tableIaas.createRow();
            tableIaasCellDesc = tableIaasRow.getCell(0);
            tableIaasCellInfo = tableIaasRow.getCell(1);
            WordCommonFunc.setCellText(tableIaasCellDesc, CommonOp.getString(bundle, "appendInfo"),
                    "ffffff", 2000);
            WordCommonFunc.setCellText(tableIaasCellInfo, allAlarmList.get(i).getProbableCause(),
                    "ffffff", 6000);
        }
        return tableIaas;
    }

    /**
     * Description get task level method
     *
     * @param itemId item id
     * @return String of task level
     */
    private String getLevel(Long itemId) {
        // Re-reads the item-type JSON and rebuilds all four lists on every call. Precedence is
        // critical, then major, minor, suggest, so an id listed as both minor and suggest is
        // "minor". An unlisted id is "major", and a missing config gives "", which
        // getOverviewTaskList counts as suggest.
        JSONObject itemTypeJson = CommonUtil.queryItemTypeJson();
        if (itemTypeJson == null) {
            LOGGER.error("itemTypeJson is null, can not get item level");
            return "";
        }
        JSONArray criticalArray = itemTypeJson.getJSONArray("critical");
        JSONArray majorArray = itemTypeJson.getJSONArray("major");
        JSONArray minorArray = itemTypeJson.getJSONArray("minor");
        JSONArray suggestArray = itemTypeJson.getJSONArray("suggest");
        List<Long> criticalList = getListFormJsonArray(criticalArray);
        List<Long> majorList = getListFormJsonArray(majorArray);
        List<Long> minorList = getListFormJsonArray(minorArray);
        List<Long> suggestList = getListFormJsonArray(suggestArray);
        if (criticalList.contains(itemId)) {
            return "critical";
        } else if (majorList.contains(itemId)) {
            return "major";
        } else if (minorList.contains(itemId)) {
            return "minor";
        } else if (suggestList.contains(itemId)) {
            return "suggest";
        } else {
            return "major";
        }
    }

    /**
     * Converts each element with getLong in array order; an empty array gives an empty list.
     */
    private List<Long> getListFormJsonArray(JSONArray array) {
        List<Long> itemList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Long itemId = array.getLong(i);
            itemList.add(itemId);
        }
        return itemList;
    }
}
