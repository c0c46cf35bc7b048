/*
 * Builds Word acceptance reports from automated check results and reads the report template back
 * into process descriptions. The multi-product writeReport groups results by product name, leaving
 * out ManageOne, and calls the single-product writeReport per group. That method opens the
 * product's locale-specific template, stamps the ReleaseDate and ProductVersion custom properties,
 * and keys each result by its localized display text before handing everything to
 * WordUtil.traverse. Display text comes from getContentStr, which looks up the item's report
 * index, or else "<itemId>.name", in the product's zh or en properties.
 * parseWordReportToProcessBean runs the same lookup in reverse, matching each template row's case
 * name back to an item id.
 */
package com.huawei.auto.accept.impl;

import com.google.common.collect.Lists;
import com.huawei.auto.accept.AutoAcceptReportService;
import com.huawei.auto.accept.common.AutoAcceptReportHelper;
import com.huawei.auto.accept.common.ReportItemInfo;
import com.huawei.auto.accept.common.util.WordUtil;
import com.huawei.importinspectionpackage.dao.entity.CheckReportIni;
import com.huawei.tool.bean.AutoAcceptProcessBean;
import com.huawei.tool.bean.AutoAcceptResultBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.ScriptUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.service.HcTaskDetailService;
import com.huawei.tool.utils.ProperitesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自动化验收报告
 */
public class AutoAcceptReportServiceImpl implements AutoAcceptReportService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAcceptReportServiceImpl.class);
    /**
     * Item id given to a template row whose case name matches no configured check item.
     */
    private static final Long DEFAULT_ITEM_ID = -1L;

    // 自定义属性名称：发布日期
    private static final String CUSTOM_PROPERTIES_NAME_RELEASE_DATE = "ReleaseDate";

    // 自定义属性名称：产品版本
    private static final String CUSTOM_PROPERTIES_NAME_PRODUCT_VERSION = "ProductVersion";

    /**
     * 生成验收报告
     */
    @Override
    public void writeReport(
        String productName,
        String environmentName,
        List<AutoAcceptResultBean> autoAcceptResultBeanList,
        String dirPath,
        Locale locale) {
        // AutoAcceptReportHelper chooses the template file from product and locale.
        String wordReportFilePath = AutoAcceptReportHelper.getTemplateFilePath(productName, locale);
        XWPFDocument document = null;
        // The stream is closed by try-with-resources, while the document built from it is closed
        // in the finally block, since it is only assigned inside the try.
        try (InputStream is = new FileInputStream(wordReportFilePath)) {
            ResourceBundle bundle = CommonOp.getResourceBundle("message", locale);
            document = new XWPFDocument(is);
            //微调获取验收报告模板的一些自定义属性，写入验收验收报告中
            updateReportCustomProperties(document);
            String desFilePath = AutoAcceptReportHelper.getWordReportFilePath(productName, environmentName, dirPath);
            Map<String, Properties> propertiesMap = getProperites(productName);
            List<CheckReportIni> checkReportIniList = AutoAcceptReportHelper.getCheckReportProperties(productName);
            // Maps item id to report index; Collectors.toMap throws IllegalStateException on a
            // repeated item id and NullPointerException on a null index, and neither is caught
            // here, so the exception leaves the method after the document is closed.
            Map<Long, String> relationShipMap = checkReportIniList.parallelStream()
                    .collect(Collectors.toMap(CheckReportIni::getItemId, CheckReportIni::getIndex));
            Map<String, ReportItemInfo> relationShipResultMap = new HashMap<>();
            // A null result list leaves the map empty and the template is still passed on; results
            // with equal display text overwrite one another, the last one kept. An item without an
            // index looks up the empty key and falls back to its name entry, so item 7 is keyed by
            // the text of "7.name".
            Optional.ofNullable(autoAcceptResultBeanList).ifPresent(autoAcceptResults -> autoAcceptResults.forEach(item -> {
                String itemKey = getContentStr(productName, relationShipMap.getOrDefault(item.getItemId(), ""),
                    item.getItemId(), propertiesMap, locale);
                ReportItemInfo reportItemInfo = new ReportItemInfo(item.getTaskId(), item.getTaskDetailId(),
                        item.getItemId(), CommonOp.getString(bundle, item.getItemResult()));
                relationShipResultMap.put(itemKey, reportItemInfo);
            }));
            WordUtil.traverse(relationShipResultMap, document, desFilePath, bundle);
        } catch (FileNotFoundException e) {
            LOGGER.error("write Report Error ..");
        } catch (IOException ioException) {
            LOGGER.error("write Report Error ioException..");
        } finally {
            if (null != document) {
                try {
                    document.close();
                } catch (IOException e) {
                    LOGGER.error("close document error, IOException");
                }
            }
        }

    }

    /**
     * 更新报告模板的一些自定义属性，写入报告中
     * @param document
     */
    private void updateReportCustomProperties(XWPFDocument document) {
        POIXMLProperties props = document.getProperties();
        POIXMLProperties.CustomProperties cp = props.getCustomProperties();
        // Without a custom-properties part the date and version stay as in the template, and the
        // field refresh below is not requested either.
        if (null == cp) {
            LOGGER.warn("get getCustomProperties is null, no CustomProperties");
            return;
        }

        // 获取当前日期
        LocalDateTime localDateTime = LocalDateTime.now(ZoneId.systemDefault());
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String curDate = localDateTime.format(dtf);

        Map<String, String> reportProperties = new HashMap();
        reportProperties.put(CUSTOM_PROPERTIES_NAME_RELEASE_DATE, curDate);
        String solutionVersion = CommonUtil.getSolutionVersion();
        // ProductVersion is only written when a non-blank solution version exists; otherwise the
        // template's own value, if any, stays.
        if (StringUtils.isNotBlank(solutionVersion)) {
            reportProperties.put(CUSTOM_PROPERTIES_NAME_PRODUCT_VERSION, solutionVersion);
        }

        for (Map.Entry<String, String> property : reportProperties.entrySet()) {
            updateOneCustomProperty(cp, property.getKey(), property.getValue());
        }
        // Asks Word to refresh fields when the file is opened, so fields showing these properties
        // display the new values.
        document.enforceUpdateFields();
    }

    private void updateOneCustomProperty(POIXMLProperties.CustomProperties cp, String key, String value) {
        //try get the property, if null, add to CustomProperties
        boolean isContain = cp.contains(key);
        if (!isContain) {
            LOGGER.warn("no CustomProperties:{}, add it.", key);
            cp.addProperty(key, value);
            return;
        }

        List<CTProperty> ctProperties = cp.getUnderlyingProperties().getPropertyList();
        for (CTProperty ctp : ctProperties) {
            if (ctp.getName().equals(key)) {
                ctp.setLpwstr(value);
                LOGGER.info("set value 4 CustomProperties:{}", key);
                return;
            }
        }
    }


    /**
     * 生成验收报告
     */
    @Override
    public void writeReport(List<AutoAcceptResultBean> autoAcceptResultBeanList, String dirPath, Locale locale) {
        List<String> productNameList = getProductNameList(autoAcceptResultBeanList);
        Optional.ofNullable(productNameList).ifPresent(productNames -> productNames.forEach(productName -> {
            // The grouping compares names ignoring case, so two names that differ only in case
            // each trigger a report built from the same combined group.
            List<AutoAcceptResultBean> resultList = autoAcceptResultBeanList.parallelStream()
                .filter(item -> StringUtils.equalsIgnoreCase(productName, item.getProductName()))
                .collect(Collectors.toList());
            // Each name came from an item of this list and matches that item, so the group holds
            // at least one entry; the first entry's environment name is used for the whole
            // product.
            writeReport(productName, resultList.get(0).getEnvironmentName(), resultList, dirPath, locale);
        }));
    }

    /**
     * 根据任务id得到autoAcceptResultBeanList
     */
    @Override
    public List<AutoAcceptResultBean> getAutoAcceptReportData(long taskId) {
        // The service is fetched from the Spring context by bean name on every call.
        HcTaskDetailService hcTaskDetailService = (HcTaskDetailService) SpringHelper.getBean("hcTaskDetailService");
        return hcTaskDetailService.queryAutoAccessReportDataByTaskId(taskId);
    }

    /**
     * 根据autoAcceptResultBeanList得到productNameList
     */
    @Override
    public List<String> getProductNameList(List<AutoAcceptResultBean> autoAcceptResultBeanList) {
        // ManageOne results are dropped ignoring case and the remaining names are deduplicated
        // exactly, keeping first-seen order; the argument is streamed directly, so it must not be
        // null.
        return Optional.of(autoAcceptResultBeanList.parallelStream()
            .filter(item -> !StringUtils.equalsIgnoreCase("ManageOne", item.getProductName()))
            .map(AutoAcceptResultBean::getProductName)
            .distinct().collect(Collectors.toList())).orElse(Lists.newArrayList());
    }

    private Map<String, Properties> getProperites(String productName) {
        // Loads the product's properties from the res folder under its script path; getContentStr
        // reads this map by product name plus zh or en.
        return ProperitesUtil.getInstance(productName, ScriptUtil.getPath(productName)
            + File.separator + "res");
    }

    private String getContentStr(String produceName,
                                 String propertiesKey,
                                 Long itemId,
                                 Map<String, Properties> propertiesMap,
                                 Locale locale) {
        // Chinese is the default and any locale whose language code contains "en" switches to the
        // English set; the map must hold an entry for the chosen language.
        Properties properties = propertiesMap.get(produceName + "zh");
        if (StringUtils.contains(locale.getLanguage(), "en")) {
            properties = propertiesMap.get(produceName + "en");
        }
        // A missing key becomes the string "null" through String.valueOf, hence the check for
        // "null"; then "<itemId>.name" is tried, e.g. item 12 reads "12.name", and that lookup can
        // itself give "null".
        String contentStr = String.valueOf(properties.get(propertiesKey));
        if (StringUtils.isEmpty(contentStr) || StringUtils.equalsIgnoreCase("null", contentStr)) {
            return String.valueOf(properties.get(itemId + ".name"));
        }
        return contentStr;
    }


    @Override
    public List<AutoAcceptProcessBean> parseWordReportToProcessBean(String productName, Locale locale) {
        Map<String, Properties> propertiesMap = getProperites(productName);
        List<CheckReportIni> checkReportIniList = AutoAcceptReportHelper.getCheckReportProperties(productName);
        try {
            // Maps display text back to item id with the same lookup writeReport uses; two items
            // with the same text make toMap throw, which the catch below turns into a null return.
            Map<String, Long> relationShipMap = checkReportIniList.parallelStream()
                    .collect(Collectors.toMap(relation ->
                                    getContentStr(productName, relation.getIndex(), relation.getItemId(), propertiesMap, locale),
                            CheckReportIni::getItemId));

            List<AutoAcceptProcessBean> processBeanList = parseWordReportTemplate(productName, locale);
            Optional.ofNullable(processBeanList)
                    .ifPresent(processBeans -> processBeans.forEach(process ->
                            process.setItemId(relationShipMap.getOrDefault(process.getCaseName(), DEFAULT_ITEM_ID))));
            return processBeanList;
        } catch (Exception e) {
            // Any exception escaping this block yields null, whereas file errors inside
            // parseWordReportTemplate give an empty list instead.
            LOGGER.error("parseWordReportToProcessBean Exception:", e);
            return null;
        }

    }

    private List<AutoAcceptProcessBean> parseWordReportTemplate(String productName, Locale locale) {
        String wordReportFilePath = AutoAcceptReportHelper.getTemplateFilePath(productName, locale);
        try (InputStream is = new FileInputStream(wordReportFilePath)) {
            ResourceBundle bundle = CommonOp.getResourceBundle("message", locale);
            XWPFDocument document = new XWPFDocument(is);
            // WordUtil.traverse yields maps keyed by message keys such as
            // post.setup.check.case.name, and each map becomes one process bean.
            List<Map<String, String>> resultList = WordUtil.traverse(document, bundle);
            List<AutoAcceptProcessBean> processBeanList = new ArrayList<>();
            Optional.ofNullable(resultList).ifPresent(results -> results.forEach(itemMap -> {
                AutoAcceptProcessBean process = buildProcessBean(itemMap, productName);
                processBeanList.add(process);
            }));
            return processBeanList;
        } catch (FileNotFoundException e) {
            LOGGER.error("write Report Error, FileNotFoundException");
        } catch (IOException ioException) {
            LOGGER.error("parse word Report Error ioException..");
        }
        // Reached only after a caught file error, so callers then get an empty list.
        return new ArrayList<>();
    }

    /**
     * Keys absent from the row map become empty strings; the item id is not set here and is filled
     * in by parseWordReportToProcessBean.
     */
    private AutoAcceptProcessBean buildProcessBean(Map<String, String> itemMap, String productName) {
        return AutoAcceptProcessBean.builder()
                .caseName(itemMap.getOrDefault("post.setup.check.case.name", ""))
                .objective(itemMap.getOrDefault("post.setup.check.objective", ""))
                .prerequisites(itemMap.getOrDefault("post.setup.check.prerequisites", ""))
                .procedure(itemMap.getOrDefault("post.setup.check.procedure", ""))
                .expectedResult(itemMap.getOrDefault("post.setup.check.expected.result", ""))
                .remarks(itemMap.getOrDefault("post.setup.check.remarks", ""))
                .productName(productName)
                .build();
    }
}
