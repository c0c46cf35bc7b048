/*
 * Reads the result XML files of one automated acceptance check item and turns them into suite
 * beans with their test cases. loadAutoAcceptLogsData validates the three ids, builds the item's
 * log directory under the configured FTP home and passes it to the public parseXmlDoc. That method
 * picks the directory entries whose names contain "_script_rlt" and parses them on a parallel
 * stream. Each file yields one suite bean from the root element's attributes, with one case bean
 * per testcase child holding its attributes and the text of its system-err, additional and
 * system-out children. No state is kept between calls.
 */
package com.huawei.auto.accept.impl;

import com.huawei.api.beans.ApiResultCode;
import com.huawei.auto.accept.AutoAcceptLogsService;
import com.huawei.auto.accept.bean.AutoAcceptLogsDataResponse;
import com.huawei.tool.bean.AutoAcceptCaseBean;
import com.huawei.tool.bean.AutoAcceptSuiteBean;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoAcceptLogsServiceImpl implements AutoAcceptLogsService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AutoAcceptLogsServiceImpl.class);

    @Override
    public AutoAcceptLogsDataResponse loadAutoAcceptLogsData(String taskId, String taskDetailId, String itemNo) {
        AutoAcceptLogsDataResponse response = new AutoAcceptLogsDataResponse();
        // 参数校验
        if (!CommonOp.tryParseLong(taskId)
            || !CommonOp.tryParseLong(taskDetailId)
            || !CommonOp.tryParseLong(itemNo)
        ) {
            // An id that fails CommonOp.tryParseLong ends the call here with RC_INVALID_PARAM and
            // no data; the ids also become path segments below, so only values that pass this
            // check reach the file system.
            LOGGER.error("invalid params");
            response.setResult(ApiResultCode.RC_INVALID_PARAM);
            return response;
        }

        // 根据任务id、任务详情id和检查项编号，拼接路径
        String dirPath = PropertiesUtil.getInstance().getProperties().getProperty("ftpHomeDirectory")
            + File.separator + "FusionCare" + File.separator + "logs"
            + File.separator + taskId + File.separator + taskDetailId + File.separator + "check_item_" + itemNo;
        // Only the part below the FTP home is logged; for task 12, detail 34 and item 5 the
        // directory is <ftpHomeDirectory>/FusionCare/logs/12/34/check_item_5 with the platform
        // separator.
        LOGGER.warn("auto accept logs path is {}", "logs"
            + File.separator + taskId + File.separator + taskDetailId + File.separator + "check_item_" + itemNo);
        List<AutoAcceptSuiteBean> data = parseXmlDoc(dirPath);
        // RC_SUCCESS is set even when the directory is missing or holds no matching files, and the
        // data is then an empty list.
        response.setResult(ApiResultCode.RC_SUCCESS);
        response.setData(data);
        return response;
    }

    @Override
    public List<AutoAcceptSuiteBean> parseXmlDoc(String dirPath) {
        // The path is normalized by FileUtil first; anything that is not an existing directory, or
        // a directory whose listing is null or empty, yields a new empty list.
        File file = new File(FileUtil.normalizePath(dirPath));
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return new ArrayList<>();
            }
            List<File> fileList = new ArrayList<>(Arrays.asList(files));

            // The filter is a case-sensitive substring test on the name, and each match becomes
            // exactly one suite bean, so the result size equals the number of matching entries, in
            // the order listFiles returned them.
            return fileList.parallelStream()
                .filter(item -> StringUtils.contains(item.getName(), "_script_rlt"))
                .map(this::parseXmlDoc)
                .collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * When XmlUtil returns no document, an empty suite bean is returned instead of being dropped,
     * so the list can hold beans with no name or cases.
     */
    private AutoAcceptSuiteBean parseXmlDoc(File logFile) {
        Document document = XmlUtil.parseXmlDoc(logFile);
        if (document == null) {
            return new AutoAcceptSuiteBean();
        }
        Element elementRoot = document.getRootElement();
        AutoAcceptSuiteBean suiteBean = buildSuiteBean(elementRoot);
        List<AutoAcceptCaseBean> autoAcceptCaseBeanList = getAutoAcceptCaseList(elementRoot);
        suiteBean.setAutoAcceptCaseBeanList(autoAcceptCaseBeanList);
        return suiteBean;
    }

    private List<AutoAcceptCaseBean> getAutoAcceptCaseList(Element elementRoot) {
        List<AutoAcceptCaseBean> autoAcceptCaseBeanList = new ArrayList<>();
        // Only direct children named testcase are visited, in document order; a root without any
        // gives an empty, non-null list.
        Iterator<?> iterator = elementRoot.elementIterator("testcase");
        while (iterator.hasNext()) {
            Element elementItem = (Element) iterator.next();
            AutoAcceptCaseBean caseBean = buildCaseBean(elementItem);
            buildOthers(caseBean, elementItem);
            autoAcceptCaseBeanList.add(caseBean);
        }
        return autoAcceptCaseBeanList;
    }

    /**
     * 获取所有给的属性值
     */
    private void buildOthers(AutoAcceptCaseBean caseBean, Element element) {
        // Each lookup matches child names ignoring case but stores under the lower-case key; a
        // repeated child leaves the last one's text, and a missing child leaves its key absent.
        List<Element> elementList = element.elements();
        HashMap<String, Object> attributeMap = new HashMap<>();

        Optional.ofNullable(elementList).ifPresent(elements -> elements.stream()
            .filter(item -> StringUtils.equalsAnyIgnoreCase("system-err", item.getName()))
            .forEach((item) -> attributeMap.put("system-err", item.getText())));

        Optional.ofNullable(elementList).ifPresent(elements -> elements.stream()
            .filter(item -> StringUtils.equalsAnyIgnoreCase("additional", item.getName()))
            .forEach((item) -> attributeMap.put("additional", item.getText())));

        Optional.ofNullable(elementList).ifPresent(elements -> elements.stream()
            .filter(item -> StringUtils.equalsAnyIgnoreCase("system-out", item.getName()))
            .forEach((item) -> attributeMap.put("system-out", item.getText())));

        caseBean.setAttributeMap(attributeMap);
    }

    /**
     * The time and result attributes must be present and numeric, otherwise Float.valueOf or
     * Integer.valueOf throws and the exception leaves the parallel stream in parseXmlDoc; name,
     * classname and id may be absent and stay null.
     */
    private AutoAcceptCaseBean buildCaseBean(Element element) {
        return AutoAcceptCaseBean.builder()
            .caseName(element.attributeValue("name"))
            .className(element.attributeValue("classname"))
            .consumeTime(Float.valueOf(element.attributeValue("time")))
            .result(Integer.valueOf(element.attributeValue("result")))
            .id(element.attributeValue("id"))
            .build();
    }

    /**
     * errorCode comes from the errors attribute and id repeats the name attribute; errors,
     * failures, skipped, tests and time must all parse as numbers, while timestamp stays the raw
     * string.
     */
    private AutoAcceptSuiteBean buildSuiteBean(Element element) {
        return AutoAcceptSuiteBean.builder()
            .suiteName(element.attributeValue("name"))
            .errorCode(Integer.valueOf(element.attributeValue("errors")))
            .failures(Integer.valueOf(element.attributeValue("failures")))
            .skipped(Integer.valueOf(element.attributeValue("skipped")))
            .tests(Integer.valueOf(element.attributeValue("tests")))
            .consumeTimes(Float.valueOf(element.attributeValue("time")))
            .timestamp(element.attributeValue("timestamp"))
            .id(element.attributeValue("name"))
            .build();
    }
}
