/*
 * Builds the row data and spreadsheet pieces for health-check task reports. Both
 * getHcTaskNodeItemDetail overloads load every detail row of a task and turn it into
 * HcTaskNodeItemDetailBean entries. A detail with an error code or a failed status gives a single
 * status bean; otherwise it gives one bean per initial result. The locale-aware overload then
 * fills in level, suggestion, standard and command type from item records.
 * convertTaskNodeItemDetail2ResultInfo turns the beans into TaskResultInfo rows, and the POI
 * helpers place them, merged regions and chart pictures into a workbook, while the remaining
 * helpers classify status strings, duration formats and remark-parsing regexes.
 */
package com.huawei.tool.service.impl.taskreport;

import com.huawei.importinspectionpackage.dao.entity.ItemCategory;
import com.huawei.inspect.servcie.CommonItemsMgr;
import com.huawei.tool.bean.HcTaskNodeItemDetailBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.meta.AlarmEnum;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.entities.healthcheck.HcItem;
import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.huawei.tool.entities.healthcheck.HcPodDevice;
import com.huawei.tool.entities.healthcheck.HcTask;
import com.huawei.tool.entities.healthcheck.HcTaskDetail;
import com.huawei.tool.service.HcInitialResultService;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.service.HcNodeService;
import com.huawei.tool.service.HcPodDeviceService;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.service.HcTaskService;
import com.huawei.tool.service.NodeService;
import com.huawei.tool.service.impl.ChartImpl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskReportUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(TaskReportUtil.class);

    /**
     * Milliseconds of wall-clock time between progress updates, or short pauses, in the detail
     * loops; it is compared with elapsed time, not with a count of rows.
     */
    private static final long REFRESH_RATE = 2000;

    private static final String TEMPLATE_FOLDER_NAME = "template";

    /**
     * POI column width is in 1/256 of a character width, so 20 * 1024 = 20480 gives a column about
     * 80 characters wide for the chart cell.
     */
    private static final int CHART_CELL_WIDTH = 20 * 1024;

    /**
     * Row height is set in twips (1/20 point), so 4000 makes the chart row 200 points tall.
     */
    private static final short CHART_CELL_HEIGTH = 4000;

    /**
     * Maps a lower-cased duration format to a format type: 1 for the full day-hour-minute-second
     * form, and 2 to 5 for a single unit of days, hours, minutes or seconds. English and Chinese
     * spellings share a type, and the keys must stay lower case because getFormatType lowercases
     * before the lookup.
     */
    private static final Map<String, Integer> FORMAT_TYPE_MAP = new HashMap<>();

    static
    {
        FORMAT_TYPE_MAP.put("*days*hours*minutes*seconds", 1);
        FORMAT_TYPE_MAP.put("*天*小时*分钟*秒", 1);
        FORMAT_TYPE_MAP.put("*days", 2);
        FORMAT_TYPE_MAP.put("*天", 2);
        FORMAT_TYPE_MAP.put("*hours", 3);
        FORMAT_TYPE_MAP.put("*小时", 3);
        FORMAT_TYPE_MAP.put("*minutes", 4);
        FORMAT_TYPE_MAP.put("*分钟", 4);
        FORMAT_TYPE_MAP.put("*seconds", 5);
        FORMAT_TYPE_MAP.put("*秒", 5);
    }

    /**
     * covert hcTaskNodeItemDetailBeanList to taskDetailFaultList
     * 
     * @param locLanguage
     * @param hcTaskNodeItemDetailBeanList
     * @return
     */
    public static List<TaskResultInfo> convertTaskNodeItemDetail2ResultInfo(Locale locLanguage,
            List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailBeanList)
    {
        // The output has one entry per input bean, in the same order. An empty input gives an
        // empty list, and a null list throws on iteration.
        List<TaskResultInfo> hcTransferTaskResultList = new ArrayList<>();

        for (HcTaskNodeItemDetailBean nodeItemDetail : hcTaskNodeItemDetailBeanList)
        {
            TaskResultInfo faultDetail = new TaskResultInfo();
            faultDetail.setNodeItemDetail(nodeItemDetail);
            String itemDesc;
            String remark;
            // A locale whose language is "zh", such as zh_CN, picks the Chinese name and remark.
            // Every other language falls back to English.
            if (locLanguage.getLanguage().equals("zh"))
            {
                itemDesc = nodeItemDetail.getItemNameCh();
                remark = nodeItemDetail.getItemRemarkCh();
            }
            else
            {
                itemDesc = nodeItemDetail.getItemNameEn();
                remark = nodeItemDetail.getItemRemarkEn();
            }
            faultDetail.setItemDesc(itemDesc);

            // Turns HTML spacing and line breaks into plain text for the spreadsheet, so
            // "a&nbsp;&nbsp;b<br>c" becomes "a b\nc". A null remark throws NullPointerException
            // here.
            String desc = remark.replace("&nbsp;&nbsp;", " ").replace("<br>", "\n").replace("<br/>", "\n");
            faultDetail.setRemark(desc);
            hcTransferTaskResultList.add(faultDetail);
        }

        return hcTransferTaskResultList;
    }

    /**
     * True for the node-level failure statuses listed below, compared exactly and
     * case-sensitively; null gives false.
     */
    public static boolean isCommonErrorResult(String nodeCheckStatus)
    {
        return "noget".equals(nodeCheckStatus) || "fail".equals(nodeCheckStatus) ||
                "FSfail".equals(nodeCheckStatus) || "timeout".equals(nodeCheckStatus) ||
                "loginfailed".equals(nodeCheckStatus) || "restwrong".equals(nodeCheckStatus) ||
                "cpuandmemInsufficient".equals(nodeCheckStatus) || "cpuInsufficient".equals(nodeCheckStatus) ||
                "memInsufficient".equals(nodeCheckStatus) || "slaveNotSupport".equals(nodeCheckStatus) ||
                "unreachable".equals(nodeCheckStatus);
    }

    /**
     * Counts an item result as an error when it is abnormal, warning or cpuormemInsufficient, or
     * when it is any node-level failure status. The spelling cpuormemInsufficient is distinct from
     * cpuandmemInsufficient in the node list.
     */
    public static boolean isErrorItem(String resultCode)
    {
        return "abnormal".equals(resultCode) || "warning".equals(resultCode) ||
                "cpuormemInsufficient".equals(resultCode) || isCommonErrorResult(resultCode);
    }

    /**
     * Finds the classpath resource folder by resolving a known file in it; if that resource is
     * absent, getResource returns null and the call throws.
     */
    private static File getResourceFolderFile()
    {
        String filePath = Thread.currentThread().getContextClassLoader().getResource("zh_ch.cfg").getPath();
        try
        {
            // URL paths percent-encode characters such as spaces, so "%20" is decoded back to a
            // space before building a File. If decoding fails, the encoded path is kept and only
            // logged.
            filePath = URLDecoder.decode(filePath, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LOGGER.error("Decode failed.", e);
        }
        return new File(filePath);
    }

    /**
     * templateName is a format string whose placeholder receives the language code; for example,
     * "report_%s.xlsx" with a zh locale resolves to template/report_zh.xlsx beside the resource
     * file. The report folder is download/ in the same parent, and its trailing slash lets callers
     * append a file name directly.
     */
    public static ReportCommonInfo getReportCommonInfo(String templateName, Locale locLanguage)
    {
        File file = getResourceFolderFile();

        String templatePath = file.getParent() + File.separator + TEMPLATE_FOLDER_NAME +
                File.separator + String.format(templateName, locLanguage.getLanguage());

        String reportPath = file.getParent() + "/download/";
        File folder = new File(reportPath);
        // make download folder if needed
        if (!folder.exists())
        {
            // mkdir creates only the last path level. A failure is just logged, and the path is
            // still returned to the caller.
            boolean status = folder.mkdir();
            if (!status)
            {
                LOGGER.error("make dir fail!");
            }
        }

        return new ReportCommonInfo(templatePath, reportPath);
    }

    /**
     * Returns true only when a chart picture was actually placed in the given cell. A missing
     * remark, a null chart stream or any exception gives false.
     */
    public static boolean createReportPic(Workbook swb, Sheet sheet, Cell inspectionSuggestionCell,
                                          TaskResultInfo resultInfo, Locale locLanguage)
    {
        ByteArrayOutputStream picByteArrayOut = null;
        try
        {
            String remark = resultInfo.getRemark();
            if (remark == null || remark.isEmpty())
            {
                LOGGER.info(" TaskResultInfo remark is NULL.");
                return false;
            }
            // The chart is rendered from the remark text and the item id; a null stream means
            // there is nothing to draw, so the cell is left untouched.
            picByteArrayOut = ChartImpl.createChartOutPutStream(resultInfo.getRemark(), resultInfo.getItemId(), locLanguage);
            if (picByteArrayOut == null)
            {
                return false;
            }
            // Each call adds a new cell style and font to the workbook rather than reusing an
            // existing one.
            CellStyle style = swb.createCellStyle();
            Font titleFont = swb.createFont();
            titleFont.setFontHeightInPoints((short) 32);
            titleFont.setColor(IndexedColors.DARK_BLUE.getIndex());
            titleFont.setBold(true);
            //水平对齐方式：居中
            style.setAlignment(HorizontalAlignment.CENTER);
            //垂直对齐方式：居中
            style.setVerticalAlignment(VerticalAlignment.CENTER);
            style.setFont(titleFont);
            inspectionSuggestionCell.setCellStyle(style);

            //设置图片的大小
            sheet.setColumnWidth(inspectionSuggestionCell.getColumnIndex(), CHART_CELL_WIDTH);
            inspectionSuggestionCell.getRow().setHeight(CHART_CELL_HEIGTH);
            //设置图片在单元格中的位置
            int dx1 = 1, dy1 = 1, dx2 = 1, dy2 = 1;
            // The anchor runs from this cell's top-left corner to the top-left corner of the next
            // column and row, with offsets of 1, so the image covers exactly one cell.
            XSSFClientAnchor anchor = new XSSFClientAnchor(dx1, dy1, dx2, dy2, inspectionSuggestionCell.getColumnIndex(), inspectionSuggestionCell.getRowIndex(), inspectionSuggestionCell.getColumnIndex() + 1,
                    inspectionSuggestionCell.getRowIndex() + 1);
            Drawing patriarch = sheet.createDrawingPatriarch();    //绘图工具类
            // The PNG bytes are first registered in the workbook, and the returned picture index
            // is then placed at the anchor.
            patriarch.createPicture(anchor, swb.addPicture(picByteArrayOut.toByteArray(), Workbook.PICTURE_TYPE_PNG));//添加图片
        }
        catch (Exception e)
        {
            LOGGER.error("createReportPic error.", e);
            return false;
        }
        finally
        {
            // Runs on every exit, including the early returns and the error path; closing a null
            // stream is left to FileUtil.
            FileUtil.closeCloseableStream(picByteArrayOut);
        }

        return true;
    }

    /**
     * 合并单元格数据
     *
     * @param sheet    需要合并的sheet
     * @param firstRow 合并区域的第一行
     * @param lastRow  合并区域最后一行
     * @param firstCol 合并区域的第一列
     * @param lastCol  合并区域的最后一列
     */
    public static void mergeRegion(Sheet sheet, int firstRow, int lastRow, int
            firstCol, int lastCol)
    {
        //firstRow 需要合并的单元格的起始行
        //lastRow 需要合并的终止行
        //firstCol 需要合并的起始列
        //lastCol 需要合并的终止列
        LOGGER.info("mergeRegion, firstRow:{}, lastRow:{}, firstCol:{}, lastCol:{}", firstRow, lastRow, firstCol, lastCol);
        try
        {
            // Indexes are zero-based and inclusive. Any exception POI raises for the region is
            // logged and swallowed, so the caller carries on without that merge.
            sheet.addMergedRegion(new CellRangeAddress(firstRow, lastRow, firstCol, lastCol));
        }
        catch (Exception e)
        {
            LOGGER.error("Generate region data failed.", e);
        }
    }

    /**
     * Expands the short display node type codes into longer names. Any other value, including
     * null, is returned unchanged.
     */
    public static String convertNodeType(String nodeTypeShow)
    {
        if ("DSWARE".equals(nodeTypeShow))
        {
            return "FusionStorageManager";
        }
        else if ("DSA".equals(nodeTypeShow))
        {
            return "FusionStorageAgent";
        }
        else if ("DSA/DB".equals(nodeTypeShow))
        {
            return "FusionStorageAgent_DB_NODE";
        }
        else if ("DSA/ST".equals(nodeTypeShow))
        {
            return "FusionStorageAgent_Storage_NODE";
        }
        return nodeTypeShow;
    }

    /**
     * Looks up the alarm entry for the severity and returns its Chinese description for language
     * "zh" and its English description otherwise.
     */
    public static String getSeverityName(int severity, Locale locLanguage)
    {
        if (locLanguage.getLanguage().equals("zh"))
        {
            return AlarmEnum.getAlarm(severity).descZh();
        }
        else
        {
            return AlarmEnum.getAlarm(severity).descEn();
        }
    }

    /**
     * Collects beans for every detail row of the task, reporting progress on the given service as
     * it goes, and finally enriches them with item information in the requested language. Pod rows
     * (device type 1) and node rows are built by separate helpers.
     */
    public static List<HcTaskNodeItemDetailBean> getHcTaskNodeItemDetail(Long taskId, Locale language, HcGenerateTaskReportServiceImpl hcGenerateTaskReportService)
    {
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList = new ArrayList<>();

        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetailListByTaskId(taskId);
        // A null or empty detail list returns an empty list at once, and no language enrichment
        // takes place.
        if (CollectionUtils.isEmpty(hcTaskDetailList))
        {
            LOGGER.error("getHcTaskDetailListByTaskId(" + taskId + ") return null!");
            return hcTaskNodeItemDetailList;
        }

        HcInitialResultService hcInitialResultService =
                (HcInitialResultService) SpringHelper.getBean("hcInitialResultService");
        HcPodDeviceService hcPodDeviceService =
                (HcPodDeviceService) ContextUtils.getBean("hcPodDeviceService");
        HcNodeService hcNodeService =
                (HcNodeService) SpringHelper.getBean("hcNodeService");
        NodeService nodeService =
                (NodeService) SpringHelper.getBean("nodeService");
        HcTaskService hcTaskService =
                (HcTaskService) SpringHelper.getBean("hcTaskService");

        HcTask hcTask = hcTaskService.getHcTaskByTaskId(taskId);
        Map<Long, String> nodeTypeMap = nodeService.queryNodeTypeMap();
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < hcTaskDetailList.size(); i++)
        {
            // Progress is pushed only after more than 2000 ms since the last push, so a fast run
            // may never report any. The value maps this loop onto 0..59; for example, row 150 of
            // 300 gives 150 * 60 / 300 = 30, and integer division keeps it below 60.
            if (System.currentTimeMillis() - startTime > REFRESH_RATE)
            {
                int progress = (i * 60) / hcTaskDetailList.size();
                hcGenerateTaskReportService.setProgress(progress);
                startTime = System.currentTimeMillis();
            }
            HcTaskDetail hcTaskDetail = hcTaskDetailList.get(i);

            // A device type of 1 marks a pod device, which is resolved through the pod device
            // service. Every other value is treated as a node looked up by node id.
            if (1 == hcTaskDetail.getNodeDeviceType())
            {
                // pod
                buildHcTaskNodeItemDetailBean4Pod(hcTask, hcTaskDetail,
                        hcPodDeviceService, hcInitialResultService, hcTaskNodeItemDetailList);
            }
            else
            {
                // node
                HcNodeInfo nodeInfo = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetail.getNodeId());
                // A detail whose node no longer exists is skipped and adds no bean at all.
                if (nodeInfo == null)
                {
                    LOGGER.error("can't find nodeId: " + hcTaskDetail.getNodeId());
                    continue;
                }
                // Resolves the node type name through its type id and then converts it to its
                // display form.
                String nodeType = nodeTypeMap.get(nodeInfo.getNodeTypeId());
                nodeType = CommonUtil.getNodeTypeShowStr(nodeType);
                // A null point leaves the passing, course and use-time fields unset on node beans
                // built later in this iteration.
                String point = ScriptUtil.getSuccess(hcTaskDetail.getTaskId(), hcTaskDetail.getNodeId());
                // True means a single status bean for the whole node was already added, so its
                // initial results are not read.
                if (newHcTaskNodeItemDetailBean2List(hcTaskNodeItemDetailList, hcTaskDetail,
                        nodeInfo, nodeType, point))
                {
                    continue;
                }

                addBeanFromInitialResultList(hcTaskNodeItemDetailList, hcTaskDetail, nodeInfo, nodeType,
                        hcInitialResultService, hcTask, point);
            }
        }

        // Enrichment runs once over all collected beans, including the status-only beans, which
        // carry item id 0.
        setItemInfoByLanguage(language, hcTaskNodeItemDetailList);
        return hcTaskNodeItemDetailList;
    }

    /**
     * Adds one bean per initial result of the detail, in result order. A null result list is only
     * logged, and an empty list adds nothing.
     */
    private static void addBeanFromInitialResultList(List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList,
                                                     HcTaskDetail hcTaskDetail, HcNodeInfo nodeInfo, String nodeType,
                                                     HcInitialResultService hcInitialResultService,
                                                     HcTask hcTask, String point)
    {
        List<HcInitialResult> hcInitialResultList;
        hcInitialResultList = hcInitialResultService.getHcInitialResultListByDetailId(hcTaskDetail.getTaskDetailId());
        if (hcInitialResultList == null)
        {
            LOGGER.warn("getHcInitialResultListByDetailId({}) return null.", hcTaskDetail.getTaskDetailId());
            return;
        }

        for (HcInitialResult initial : hcInitialResultList)
        {
            HcTaskNodeItemDetailBean bean = new HcTaskNodeItemDetailBean(nodeInfo.getProductInfoId(),
                    nodeInfo.getNodeName(), nodeInfo.getNodeIp(), nodeType, nodeInfo.getNodeVersion(),
                    initial.getItemNo(), initial.getItemEnglish(), initial.getItemChinese(),
                    initial.getResult(), initial.getContentEnglishStr(),
                    initial.getContentChineseStr(), String.valueOf(nodeInfo.getNodeId()));
            // Both point and hcTask are null when called from the overload without a locale. This
            // guard therefore also keeps the task from being dereferenced on that path.
            if (point != null)
            {
                bean.setItemCourse(initial.getCourse());
                // The difference is divided as a whole number, so the result is in whole seconds. For
                // example, 125400 ms becomes 125.
                bean.setUseTime((hcTask.getEndTime() - hcTask.getStartTime()) / 1000);
                bean.setPassing(point);
            }

            hcTaskNodeItemDetailList.add(bean);
        }
    }

    /**
     * For each bean, queries the matching item records. When some exist, the first applicable one
     * fills the bean; otherwise every descriptive field gets the localized help tip and level and
     * impact become "N/A".
     */
    private static void setItemInfoByLanguage(Locale language, List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList)
    {
        // The help tip comes from the "message" bundle under key tip.help, resolved once for all
        // beans.
        ResourceBundle bundle = CommonOp.getResourceBundle("message", language);
        String messageTip = CommonOp.getString(bundle, "tip.help");

        HcItemService service = (HcItemService) SpringHelper.getBean("hcItemService");
        for (HcTaskNodeItemDetailBean bean : hcTaskNodeItemDetailList)
        {
            List<HcItem> hcItemList = getHcItemList(bean, service);

            // An empty ItemCategory is passed as the query filter, and the resulting list supplies
            // the category descriptions that generateCmdType matches against.
            HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
            ItemCategory category = new ItemCategory();
            List<ItemCategory> categoryList = hcItemDao.getItemCategoryList(category);

            if (CollectionUtils.isNotEmpty(hcItemList))
            {
                setItemInfo4List(bundle, bean, hcItemList, categoryList);
            }
            else
            {
                bean.setItemSuggest(messageTip);
                bean.setItemRectification(messageTip);
                bean.setItemNotRecttify(messageTip);
                bean.setItemStandard(messageTip);
                bean.setIsAffect("N/A");
                bean.setItemLever("N/A");

                // A command type already present on the bean is kept; only a blank one becomes
                // "N/A".
                if (StringUtils.isBlank(bean.getCmdType()))
                {
                    bean.setCmdType("N/A");
                }
            }
        }
    }

    /**
     * Uses only the first item record with empty versionIds and stops there. If every record has
     * version ids, the bean is left as it was.
     */
    private static void setItemInfo4List(ResourceBundle bundle, HcTaskNodeItemDetailBean bean, List<HcItem> hcItemList, List<ItemCategory> categoryList)
    {
        for (HcItem hcItem : hcItemList)
        {
            if (StringUtils.isNotEmpty(hcItem.getVersionIds()))
            {
                continue;
            }

            // Level is set first; a null level on the item leaves the bean's level unchanged.
            setItemLevel4Bean(bean, bundle, hcItem);

            // Only the exact strings "false" and "true" set the impact flag to the localized no or
            // yes. Any other value leaves the bean's flag as it was.
            if (hcItem.getIsAffect() != null)
            {
                if ("false".equals(hcItem.getIsAffect()))
                {
                    bean.setIsAffect(CommonOp.getString(bundle, "no"));
                }
                else if ("true".equals(hcItem.getIsAffect()))
                {
                    bean.setIsAffect(CommonOp.getString(bundle, "yes"));
                }
            }

            // The language is taken from the bundle's own locale, which is the locale of the
            // bundle actually loaded. It can therefore differ from the requested one when the
            // bundle lookup fell back to another locale.
            Locale language = bundle.getLocale();
            if (language.getLanguage().equals("zh"))
            {
                bean.setItemSuggest(hcItem.getSuggestionZh());
                bean.setItemRectification(hcItem.getRectifyInfluencesZh());
                bean.setItemNotRecttify(hcItem.getNotRectifyInfluencesZh());
                bean.setItemStandard(hcItem.getCriterionZh());
            }
            else
            {
                bean.setItemSuggest(hcItem.getSuggestionEn());
                bean.setItemRectification(hcItem.getRectifyInfluencesEn());
                bean.setItemNotRecttify(hcItem.getNotRectifyInfluencesEn());
                bean.setItemStandard(hcItem.getCriterionEn());
            }

            // An item without a command type leaves the bean's command type untouched, so it may
            // stay null here.
            if (!StringUtils.isBlank(hcItem.getCmdType()))
            {
                generateCmdType(categoryList, bundle, bean, hcItem);
            }

            break;
        }
    }

    /**
     * The level string must parse as an integer, or NumberFormatException is thrown. For example,
     * "2" maps to item.level.major, while 0, 5 or any other number maps to
     * item.level.unconfigured.
     */
    private static void setItemLevel4Bean(HcTaskNodeItemDetailBean bean, ResourceBundle bundle, HcItem hcItem)
    {
        if (hcItem.getItemLever() == null)
        {
            return;
        }

        switch (Integer.parseInt(hcItem.getItemLever()))
        {
            case 1:
                bean.setItemLever(CommonOp.getString(bundle, "item.level.critical"));
                break;
            case 2:
                bean.setItemLever(CommonOp.getString(bundle, "item.level.major"));
                break;
            case 3:
                bean.setItemLever(CommonOp.getString(bundle, "item.level.minor"));
                break;
            case 4:
                bean.setItemLever(CommonOp.getString(bundle, "item.level.suggestion"));
                break;
            default:
                bean.setItemLever(CommonOp.getString(bundle, "item.level.unconfigured"));
                break;
        }
    }

    /**
     * An error code takes precedence over the status. With an error code, the bean is built with
     * the code as an extra constructor argument, while a fail status alone uses the shorter
     * constructor. Returns true whenever a status bean was added, which tells the caller to skip
     * the initial results.
     */
    private static boolean newHcTaskNodeItemDetailBean2List(List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList,
                                                            HcTaskDetail detail,
                                                            HcNodeInfo nodeInfo, String nodeType, String point)
    {
        String errorCode = detail.getErrorCode();
        String nodeCheckStatus = detail.getStatus();
        if (StringUtils.isNotBlank(errorCode))
        {
            HcTaskNodeItemDetailBean itemDetail =
                    new HcTaskNodeItemDetailBean(nodeInfo.getProductInfoId(),
                            nodeInfo.getNodeName(), nodeInfo.getNodeIp(), nodeType, nodeInfo.getNodeVersion(),
                            0L, "", "", nodeCheckStatus, "", "", errorCode, String.valueOf(nodeInfo.getNodeId()));
            hcTaskNodeItemDetailList.add(itemDetail);
            return true;
        }
        else if (isFailStatus(nodeCheckStatus))
        {
            HcTaskNodeItemDetailBean itemDetail =
                    new HcTaskNodeItemDetailBean(nodeInfo.getProductInfoId(),
                            nodeInfo.getNodeName(), nodeInfo.getNodeIp(), nodeType, nodeInfo.getNodeVersion(),
                            0L, "", "", nodeCheckStatus, "", "", String.valueOf(nodeInfo.getNodeId()));
            // Only the fail-status bean can receive passing information, and only when point is
            // non-null. The error-code bean never gets it.
            if (point != null)
            {
                itemDetail.setPassing(point);
            }
            hcTaskNodeItemDetailList.add(itemDetail);
            return true;
        }
        return false;
    }

    /**
     * Queries item records by item number and product id. If the common-items registry knows the
     * item id, its product id replaces the bean's own; for example, item 1001 registered under
     * product 7 is looked up with product 7 whatever the node's product is.
     */
    private static List<HcItem> getHcItemList(HcTaskNodeItemDetailBean bean, HcItemService service)
    {
        Long itemId = bean.getItemId();
        Long productInfoId = bean.getProductInfoId();
        Long commonProductId = CommonItemsMgr.getProductInfoId(String.valueOf(itemId));

        if (commonProductId != null)
        {
            productInfoId = commonProductId;
        }

        Map<Object, Object> param = new HashMap<>();
        param.put("itemNo", itemId);
        param.put("productInfoId", productInfoId);
        return service.queryByItemNoAndProductInfoId(param);
    }

    /**
     * The first category whose code equals the item's command type supplies the localized
     * description. If there is no match, or the match has an empty description, and the bean's
     * command type is still empty, it falls back to the "otherType" text.
     */
    private static void generateCmdType(List<ItemCategory> categoryList, ResourceBundle bundle, HcTaskNodeItemDetailBean bean, HcItem hcItem)
    {
        for (ItemCategory category : categoryList)
        {
            if (!hcItem.getCmdType().equals(category.getItemCategory()))
            {
                continue;
            }
            if (bundle.getLocale().getLanguage().equals("zh"))
            {
                bean.setCmdType(category.getTypeDescZh());
            }
            else
            {
                bean.setCmdType(category.getTypeDescEn());
            }

            break;
        }
        if (StringUtils.isEmpty(bean.getCmdType()))
        {
            bean.setCmdType(CommonOp.getString(bundle, "otherType"));
        }
    }

    /**
     * Builds the beans for a pod device detail. A missing device is logged and skipped, and a null
     * node type is replaced by "" so the beans never carry a null type. The version argument is
     * always null for pods.
     */
    private static void buildHcTaskNodeItemDetailBean4Pod(HcTask hcTask,
                                                          HcTaskDetail detail,
                                                          HcPodDeviceService hcPodDeviceService,
                                                          HcInitialResultService hcInitialResultService,
                                                          List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList)
    {
        HcPodDevice hcPodDevice = hcPodDeviceService.getById(detail.getPodDeviceId());
        if (hcPodDevice == null)
        {
            LOGGER.error("can't find podDeviceId: " + detail.getPodDeviceId());
            return;
        }

        if (null == hcPodDevice.getNodeType())
        {
            hcPodDevice.setNodeType("");
        }

        // The point is looked up with the detail's node id, the same way as in the node branch.
        String point = ScriptUtil.getSuccess(detail.getTaskId(), detail.getNodeId());
        if (newHcTaskNodeItemDetailBean2List4Pod(detail, hcTaskNodeItemDetailList,
                hcPodDevice, point))
        {
            return;
        }

        List<HcInitialResult> hcInitialResultList;
        hcInitialResultList = hcInitialResultService.getHcInitialResultListByDetailId(
                detail.getTaskDetailId());
        if (hcInitialResultList == null)
        {
            LOGGER.warn("getHcInitialResultListByDetailId(" + detail.getTaskDetailId() + ") return null.");
            return;
        }

        for (HcInitialResult initial : hcInitialResultList)
        {
            HcTaskNodeItemDetailBean bean = new HcTaskNodeItemDetailBean(hcPodDevice.getProductInfoId(),
                    hcPodDevice.getDeviceName(), hcPodDevice.getAddress(), hcPodDevice.getNodeType(), null,
                    initial.getItemNo(), initial.getItemEnglish(), initial.getItemChinese(),
                    initial.getResult(), initial.getContentEnglishStr(), initial.getContentChineseStr(),
                    String.valueOf(hcPodDevice.getId()));
            // Unlike the node branch, course, use time and passing are set unconditionally here,
            // so passing may be null. Use time is whole seconds of the task's end minus start.
            bean.setItemCourse(initial.getCourse());
            bean.setUseTime((hcTask.getEndTime() - hcTask.getStartTime()) / 1000);
            bean.setPassing(point);
            hcTaskNodeItemDetailList.add(bean);
        }
    }

    /**
     * Mirrors the node version, using device name, address and pod id instead of node fields.
     * Passing is set on the fail-status bean even when point is null.
     */
    private static boolean newHcTaskNodeItemDetailBean2List4Pod(HcTaskDetail detail,
                                                                List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList,
                                                                HcPodDevice hcPodDevice, String point)
    {
        String errorCode = detail.getErrorCode();
        String nodeCheckStatus = detail.getStatus();
        if (StringUtils.isNotBlank(errorCode))
        {
            HcTaskNodeItemDetailBean itemDetail =
                    new HcTaskNodeItemDetailBean(hcPodDevice.getProductInfoId(), hcPodDevice.getDeviceName(),
                            hcPodDevice.getAddress(), hcPodDevice.getNodeType(), null, 0L,
                            "", "", nodeCheckStatus, "", "", errorCode, String.valueOf(hcPodDevice.getId()));
            hcTaskNodeItemDetailList.add(itemDetail);
            return true;
        }
        else if (isFailStatus(nodeCheckStatus))
        {
            HcTaskNodeItemDetailBean itemDetail =
                    new HcTaskNodeItemDetailBean(hcPodDevice.getProductInfoId(), hcPodDevice.getDeviceName(),
                            hcPodDevice.getAddress(), hcPodDevice.getNodeType(), null, 0L,
                            "", "", nodeCheckStatus, "", "", String.valueOf(hcPodDevice.getId()));
            itemDetail.setPassing(point);
            hcTaskNodeItemDetailList.add(itemDetail);
            return true;
        }
        return false;
    }

    /**
     * Accepts every common error status plus two more status strings that only mark a detail as
     * failed at the node or pod level.
     */
    private static boolean isFailStatus(String nodeCheckStatus)
    {
        return isCommonErrorResult(nodeCheckStatus)
                || "cpu or memory Insufficient.".equals(nodeCheckStatus)
                || "restfailed".equals(nodeCheckStatus);
    }

    /**
     * Overload without a locale: it reports no progress, treats every detail as a node with no pod
     * branch, and passes a null point and null task, so no passing or timing fields are set. It
     * also skips the item enrichment that the other overload performs.
     */
    public static List<HcTaskNodeItemDetailBean> getHcTaskNodeItemDetail(Long taskId) throws InterruptedException
    {
        List<HcTaskNodeItemDetailBean> hcTaskNodeItemDetailList = new ArrayList<>();

        // get hcTaskDetailList by taskId
        HcTaskDetailService hcTaskDetailService =
                (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        HcNodeService hcNodeService =
                (HcNodeService) SpringHelper.getBean("hcNodeService");
        NodeService nodeService =
                (NodeService) SpringHelper.getBean("nodeService");

        List<HcTaskDetail> hcTaskDetailList = hcTaskDetailService.getHcTaskDetailListByTaskId(taskId);
        // Only a null list returns early; an empty list simply runs the loop zero times.
        if (hcTaskDetailList == null)
        {
            LOGGER.error("getHcTaskDetailListByTaskId({}) return null!", taskId);
            return hcTaskNodeItemDetailList;
        }

        HcInitialResultService hcInitialResultService =
                (HcInitialResultService) SpringHelper.getBean("hcInitialResultService");
        Map<Long, String> nodeTypeMap = nodeService.queryNodeTypeMap();
        long startTime = System.currentTimeMillis();
        for (HcTaskDetail hcTaskDetail : hcTaskDetailList)
        {
            if (System.currentTimeMillis() - startTime > REFRESH_RATE)
            {
                // After each 2000 ms of work, the thread pauses for 50 ms. An interrupt during
                // that pause propagates as InterruptedException to the caller.
                TimeUnit.MILLISECONDS.sleep(50);
                startTime = System.currentTimeMillis();
            }
            HcNodeInfo nodeInfo = hcNodeService.queryHcNodeInfoByNodeId(hcTaskDetail.getNodeId());
            if (nodeInfo == null)
            {
                LOGGER.error("can't find nodeId: " + hcTaskDetail.getNodeId());
                continue;
            }
            String nodeType = nodeTypeMap.get(nodeInfo.getNodeTypeId());
            nodeType = CommonUtil.getNodeTypeShowStr(nodeType);
            if (newHcTaskNodeItemDetailBean2List(hcTaskNodeItemDetailList, hcTaskDetail, nodeInfo, nodeType, null))
            {
                continue;
            }

            addBeanFromInitialResultList(hcTaskNodeItemDetailList, hcTaskDetail, nodeInfo, nodeType,
                    hcInitialResultService, null, null);
        }

        return hcTaskNodeItemDetailList;
    }

    /**
     * get style by item index.
     *
     * @param styles
     * @param bError
     * @param itemIdx
     * @return
     */
    public static CellStyle getItemStyle(Map<String, CellStyle> styles, boolean bError, int itemIdx)
    {
        // Item columns 1 and 3 are centered and 2 and 4 are left-aligned, each switching to the
        // error variant when bError is set. Any other index gets the plain "cell" style whatever
        // bError is, and a missing key yields null.
        switch (itemIdx)
        {
            case 1:
            case 3:
                if (bError)
                {
                    return styles.get("error_center");
                }
                else
                {
                    return styles.get("cell_center");
                }

            case 2:
            case 4:
                if (bError)
                {
                    return styles.get("error_left");
                }
                else
                {
                    return styles.get("cell_left");
                }

            default:
                return styles.get("cell");
        }
    }

    public static int getFormatType(String format)
    {
        // The format is lower-cased with Locale.ROOT so the lookup does not depend on the default
        // locale. For example, "*Hours" becomes "*hours" and gives 3, while an unknown format
        // defaults to 1 and a null format throws.
        return FORMAT_TYPE_MAP.getOrDefault(format.toLowerCase(Locale.ROOT), 1);
    }

    public static String getTitleAppend(int formatType, Locale locLanguage)
    {
        // A new anonymous HashMap subclass is created on every call.
        Map<Integer, String> formatTypeTitleMap = new HashMap<Integer, String>()
        {{
            put(2, "Days");
            put(3, "Hours");
            put(4, "Minutes");
            put(5, "Seconds");
        }};

        String title = formatTypeTitleMap.getOrDefault(formatType, "");
        // Type 1, or any unmapped type, returns "" without loading a bundle. Types 2 to 5 return
        // the localized text for the English unit key; for example, 3 looks up "Hours" in the
        // message bundle.
        if (StringUtils.isEmpty(title))
        {
            return title;
        }

        ResourceBundle bundle = CommonOp.getResourceBundle("message", locLanguage);
        return CommonOp.getString(bundle, title);
    }

    /**
     * Returns four case-insensitive patterns in a fixed order: runtime, driver version, no driver,
     * and single node version. Callers can only tell them apart by position. VM ids are captured
     * as "i-" followed by exactly eight word characters.
     */
    public static List<Pattern> getPatterns(Locale locLanguage, String format)
    {
        String regex3503;
        String regex3502;
        String regex3502pvNull;
        String regex3502OneVersion;
        if (locLanguage.getLanguage().equals("zh"))
        {
            // For the full day-hour-minute-second format, the runtime is captured as free text up
            // to a newline. Any other format expects explicit numbers, which land in groups 2 to 5
            // as days, hours, minutes and seconds.
            if (format.equalsIgnoreCase("*天*小时*分钟*秒"))
            {
                regex3503 = "虚拟机(i-\\w{8})已运行(.+?)\\n";
            }
            else
            {
                regex3503 = "虚拟机(i-\\w{8})已运行(\\d{1,10})天(\\d{1,2})小时(\\d{1,2})分钟(\\d{1,2})秒\\n";
            }

            regex3502 = "虚拟机ID：(i-\\w{8}),PV Driver 版本号((?:\\d{1,5}\\.){3}\\d{1,5})";
            regex3502pvNull = "虚拟机ID：(i-\\w{8})，没有安装PV Driver";
            regex3502OneVersion = "该节点的PV Driver版本号是((?:\\d{1,5}\\.){3}\\d{1,5})\\.";
        }
        else
        {
            if (format.equalsIgnoreCase("*days*hours*minutes*seconds"))
            {
                regex3503 = "vmId:(i-\\w{8}) runtime:(.+?)\\n";
            }
            else
            {
                // The English explicit-number runtime pattern ends with a literal period, while
                // the Chinese one ends with a newline.
                regex3503 = "vmId:(i-\\w{8}) runtime:(\\d{1,10})days(\\d{1,2})hours(\\d{1,2})minutes(\\d{1,2})seconds\\.";
            }

            regex3502 = "VM name is (i-\\w{8}),PV Driver Version is ((?:\\d{1,5}\\.){3}\\d{1,5})";
            // The negative lookahead matches a VM id followed by driver text that is not followed
            // by "Version is" and a four-part version. Any other wording after it therefore counts
            // as no driver installed.
            regex3502pvNull = "VM name is (i-\\w{8}),PV Driver (?!Version is ((?:\\d{1,5}\\.){3}\\d{1,5}))";
            regex3502OneVersion = "The version of PV Driver on this node is ((?:\\d{1,5}\\.){3}\\d{1,5})\\.";
        }

        Pattern pattern3503 = Pattern.compile(regex3503, Pattern.CASE_INSENSITIVE);
        Pattern pattern3502 = Pattern.compile(regex3502, Pattern.CASE_INSENSITIVE);
        Pattern pattern3502pvNull = Pattern.compile(regex3502pvNull, Pattern.CASE_INSENSITIVE);
        Pattern pattern3502OneVersion = Pattern.compile(regex3502OneVersion, Pattern.CASE_INSENSITIVE);

        // The list order here fixes the index each caller uses for each pattern, so reordering
        // these adds changes which pattern a caller gets.
        List<Pattern> patterns = new ArrayList<>();
        patterns.add(pattern3503);
        patterns.add(pattern3502);
        patterns.add(pattern3502pvNull);
        patterns.add(pattern3502OneVersion);

        return patterns;
    }
}
