/*
 * Builds parameter spreadsheets for download and imports edited ones back. On export, generateData
 * loads stored "lld" input values for the environment and groups them into one CheckParams per
 * selected product. generatePrivateData then replaces the entries of other products with copies
 * that carry that environment's stored values. generateExcel copies a language-specific template
 * from the classpath into a download folder and writes one sheet per product. On import, each
 * sheet's rows become HcInputParams records grouped by component. Non-"ManageOne" groups are
 * checked in parallel, and the "ManageOne" group is checked and then saved. A single shared
 * checkPassed flag gathers the outcome of every step.
 */
package com.huawei.auto.accept.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.auto.accept.ParamsCheckService;
import com.huawei.auto.accept.ParamsService;
import com.huawei.auto.accept.common.AutoAcceptErrorCode;
import com.huawei.auto.accept.common.AutoAcceptHelper;
import com.huawei.importinspectionpackage.dao.entity.CheckParams;
import com.huawei.importinspectionpackage.dao.entity.HcInputParams;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.dao.impl.HcItemDAOImpl;
import com.huawei.tool.service.HcItemService;
import com.huawei.tool.utils.VerifyUtil;
import com.huawei.tool.utils.excel.ExcelCellStyleUtil;
import com.huawei.tool.utils.excel.ExcelParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamsServiceImpl implements ParamsService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ParamsServiceImpl.class);

    /**
     * Minimum size of the list returned by checkHcInputParams: index 0 is read as the pass flag,
     * index 2 as a JSON array of failures and index 3 as an error message.
     */
    private static final Integer RESULT_SIZE = 4;
    /**
     * POI column widths are in 1/256ths of a character, so 6000 gives about 23 characters.
     */
    private static final Integer COLUMN_WIDTH = 6000;

    /**
     * Column layout shared by export and import: 0 component, 1 localized name, 2 key, 3 value, 4
     * example value, 5 description; import reads only columns 0, 2 and 3.
     */
    private static final Integer COLUMN_INDEX_ZERO = 0;
    private static final Integer COLUMN_INDEX_ONE = 1;

    private static final Integer COLUMN_INDEX_TWO = 2;
    private static final Integer COLUMN_INDEX_THREE = 3;
    private static final Integer COLUMN_INDEX_FOUR = 4;
    private static final Integer COLUMN_INDEX_FIVE = 5;
    /**
     * Used twice: as the key of the overall-flag entry in the import result map, and as the key of
     * the Boolean flag inside that entry.
     */
    private static final String CHECK_PASSED = "checkPassed";
    private static final String DATAS = "datas";
    private static final String XLSX = ".xlsx";

    /**
     * Both services are looked up when the instance is constructed, so the application context
     * must already be running at that point.
     */
    private ParamsCheckService paramsCheckService = ContextUtils.getBean(ParamsCheckService.class);

    private HcItemService hcItemService = (HcItemService) SpringHelper.getBean("hcItemService");

    @Override
    public String generateExcel(String environmentName, String selectedComponent, Locale locale) {

        LOGGER.info("Start to create Public Params file .");

        if (StringUtils.isEmpty(environmentName)) {
            return "PARAM_INVALID";
        }

        if (StringUtils.isEmpty(selectedComponent)) {
            return "PARAM_INVALID";
        }
        //组织json体数据
        Map<String, CheckParams> checkParamsMap = generateData(environmentName, selectedComponent);
        // each product's sheet holds the environment's own values of its parameters
        Optional.ofNullable(checkParamsMap).ifPresent(map -> generatePrivateData(selectedComponent, environmentName, map));

        LOGGER.info("Start to write execl .");
        String reportName = generateExcel(checkParamsMap, environmentName, locale);

        LOGGER.info("End to create Public Params file .");

        return reportName;
    }

    @Override
    public Map<String, Object> importExcel(String environmentName, String fileName, InputStream inputStream, Locale locale) {
        LOGGER.info("begin importParams...");
        Map<String, Object> resultDataMap = new HashMap<>();
        // A blank environment name is replaced by a fixed default before it is validated and
        // stored on every imported row.
        String envName = StringUtils.isBlank(environmentName) ? "HUAWEI_CLOUD_Stack" : environmentName;

        if (!checkFileName(fileName) || !ExcelParser.isExcelFile(inputStream)
                || !VerifyUtil.isLegalEnvironment(envName)) {
            resultDataMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_INVALID_FILENAME);
            resultDataMap.put("msg", "HC_INPUT_PARAMS_INVALID_FILENAME");
            return resultDataMap;
        }

        try {
            Map<String, Map<String, Object>> checkResultDataMap = importPublicParams(envName, inputStream, locale);

            Map<String, Object> checkPassedMap = checkResultDataMap.get(CHECK_PASSED);

            if ((Boolean) checkPassedMap.get(CHECK_PASSED)) {
                resultDataMap.put("retCode", AutoAcceptErrorCode.SUCESS_CODE);
                resultDataMap.put("msg", "HC_INPUT_PARAMS_CHECK_SUCCESS");
            } else {
                resultDataMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_CHECK_ERROR);
                resultDataMap.put("msg", "HC_INPUT_PARAMS_CHECK_ERROR");
            }

            // Every entry except the overall-flag entry is copied, so "datas" holds only
            // per-component results.
            resultDataMap.put(DATAS, checkResultDataMap.entrySet().stream()
                    .filter(item -> !StringUtils.equalsIgnoreCase(item.getKey(), CHECK_PASSED))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)));
        } catch (Exception e) {
            LOGGER.error("import file error : ", e);
            resultDataMap.put("retCode", AutoAcceptErrorCode.FUSIONCARE_SYSCONFIG_PARAMREEOR);
            resultDataMap.put("msg", "FUSIONCARE_SYSCONFIG_PARAMREEOR");
        }

        return resultDataMap;
    }

    /**
     * 检查文件名
     */
    private boolean checkFileName(String fileName) {
        // Null or empty names fail. Lowercasing with Locale.ROOT makes "Params.XLSX" pass whatever
        // the default locale, while "Params.xls" fails.
        if (StringUtils.isEmpty(fileName)) {
            return false;
        }

        return fileName.toLowerCase(Locale.ROOT).endsWith(XLSX);
    }

    /**
     * Builds a map from component to result map and adds the overall flag under CHECK_PASSED last.
     * The private groups are collected before the "ManageOne" entry is added, which matters
     * because dealPrivateParams scans the whole map to set the flag.
     */
    private Map<String, Map<String, Object>> importPublicParams(String environmentName, InputStream inputStream, Locale locale) {
        List<HcInputParams> list = getPublicParams(environmentName, inputStream);

        Map<String, Map<String, Object>> resultDataMap = new HashMap<>();
        Map<String, List<HcInputParams>> hcInputParamsMap = list.stream()
                .collect(Collectors.groupingBy(HcInputParams::getComponent));

        // The flag starts true, and the helpers below only ever set it to false.
        Map<String, Object> checkPassedMap = new HashMap<>();
        checkPassedMap.put(CHECK_PASSED, true);

        if (!(Boolean) checkPassedMap.get(CHECK_PASSED)) {
            resultDataMap.put(CHECK_PASSED, checkPassedMap);

            return resultDataMap;
        }

        // The per-component checks run first; rows grouped under ManageOne are skipped by
        // dealPrivateParams and handled by dealPublicParams.
        dealPrivateParams(environmentName, resultDataMap, hcInputParamsMap, checkPassedMap, locale);
        if (hcInputParamsMap.containsKey("ManageOne")) {
            dealPublicParams(environmentName, hcInputParamsMap, resultDataMap, checkPassedMap, locale);
        }

        resultDataMap.put(CHECK_PASSED, checkPassedMap);

        return resultDataMap;
    }

    private void dealPrivateParams(String environmentName, Map<String, Map<String, Object>> resultDataMap,
                                   Map<String, List<HcInputParams>> hcInputParamsMap, Map<String, Object> checkPassedMap, Locale locale) {
        // A new pool is made on each call and shut down in finally. With 10 core threads, a queue
        // of 100 and at most 100 threads, submitting more than 200 tasks at once is rejected with
        // RejectedExecutionException, which is not caught here and reaches importExcel's catch.
        ExecutorService execService = new ThreadPoolExecutor(10, 100, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));
        try {
            Map<String, Future<Map<String, Object>>> futureDataMap = new HashMap<>();

            // ManageOne is excluded because it is handled by dealPublicParams, which
            // importPublicParams calls separately.
            for (Map.Entry<String, List<HcInputParams>> item : hcInputParamsMap.entrySet()) {
                if (StringUtils.equalsIgnoreCase("ManageOne", item.getKey())) {
                    continue;
                }

                // Holds the same list as item.getValue(); empty groups get no task.
                List<HcInputParams> hcInputParamsList = hcInputParamsMap.get(item.getKey());
                if (CollectionUtils.isEmpty(hcInputParamsList)) {
                    continue;
                }

                ExecPrivateParamsTask checkParamsTask = new ExecPrivateParamsTask(environmentName, item.getKey(), hcInputParamsList, locale);
                Future<Map<String, Object>> resultData = execService.submit(checkParamsTask);
                futureDataMap.put(item.getKey(), resultData);
            }

            // get() blocks on each task in map order. The first ExecutionException stops the
            // collection, so later results are left out while the results already stored remain.
            for (Map.Entry<String, Future<Map<String, Object>>> dataItem : futureDataMap.entrySet()) {
                resultDataMap.put(dataItem.getKey(), dataItem.getValue().get());
            }

            // At this point the map holds only the per-component results. A result with no
            // checkPassed key counts as passed because of the default of true, and one failure is
            // enough to clear the overall flag.
            for (Map.Entry<String, Map<String, Object>> dataItem : resultDataMap.entrySet()) {
                Map<String, Object> resultDataItemMap = dataItem.getValue();
                if (!(Boolean) resultDataItemMap.getOrDefault("checkPassed", true)) {
                    checkPassedMap.put("checkPassed", false);
                    break;
                }
            }
        } catch (InterruptedException e) {
            LOGGER.error("deal private params interrupted exception", e);
            checkPassedMap.put("checkPassed", false);
        } catch (ExecutionException e) {
            LOGGER.error("deal private params execution exception", e);
            checkPassedMap.put("checkPassed", false);
        } finally {
            execService.shutdown();
        }
    }

    private void dealPublicParams(String environmentName, Map<String, List<HcInputParams>> hcInputParamsMap,
                                  Map<String, Map<String, Object>> resultDataMap,
                                  Map<String, Object> checkPassedMap, Locale locale) {
        // Falls back to an empty list when the group is absent, so the check still receives a
        // "datas" entry.
        List<HcInputParams> hcInputParamsList = Optional.ofNullable(hcInputParamsMap.get("ManageOne"))
                .orElse(new ArrayList<>());

        JSONObject input = new JSONObject();
        input.put(DATAS, hcInputParamsList);
        input.put("environmentName", environmentName);
        input.put("productName", "ManageOne");

        List<Object> results = paramsCheckService.checkHcInputParams(input, environmentName, "ManageOne");
        Map<String, Object> resultItemMap = new HashMap<>();
        // Three outcomes follow. A list that is null or shorter than four records a
        // script-execution error. A false flag at index 0 records the failures converted for the
        // locale. A true flag records nothing here, and the overload below may add the success
        // entry.
        if (results != null && results.size() >= RESULT_SIZE) {
            if (!(Boolean) results.get(0)) {
                resultItemMap.put("retCode", AutoAcceptErrorCode.HC_INPUT_PARAMS_CHECK_ERROR);
                resultItemMap.put("msg", "HC_INPUT_PARAMS_CHECK_ERROR");
                try {
                    // If index 2 is not a JSON array, the retCode stays the check error, the
                    // message changes to an unknown-script error and the raw text at index 3 is
                    // passed back.
                    JSONArray jsonArray = JSONArray.parseArray(String.valueOf(results.get(2)));
                    resultItemMap.put(DATAS, AutoAcceptHelper.transferResult(jsonArray, "ManageOne", locale));
                } catch (JSONException e) {
                    LOGGER.error("check params fail : ", e);
                    resultItemMap.put("msg", "CHECK_SCRIPT_UNKNOWN_ERROR");
                    resultItemMap.put("errorMessage", results.get(3));
                }
                resultDataMap.put("ManageOne", resultItemMap);
                checkPassedMap.put("checkPassed", false);
            }

        } else {
            resultItemMap.put("retCode", AutoAcceptErrorCode.CHECK_SCRIPT_EXECUTE_ERROR);
            resultItemMap.put("msg", "CHECK_SCRIPT_EXECUTE_ERROR");
            LOGGER.warn("checkParams.py excute failed, return value dose not match.");
            resultDataMap.put("ManageOne", resultItemMap);

            checkPassedMap.put("checkPassed", false);
        }

        // The rows are saved whether or not the check passed. Only the success entry depends on
        // the flag.
        dealPublicParams(hcInputParamsList, resultDataMap, checkPassedMap);
    }

    /**
     * For each row, looks up the stored "lld" records with the same environment, component and
     * key, and then either updates those records or inserts one new record. The update and insert
     * batches are issued once per row. The success entry is added only while the shared flag is
     * still true, so a failure in any private group also drops the "ManageOne" success entry.
     */
    private void dealPublicParams(List<HcInputParams> hcInputParamsList, Map<String, Map<String, Object>> resultDataMap,
                                  Map<String, Object> checkPassedMap) {
        Optional.ofNullable(hcInputParamsList).ifPresent(publicParam -> publicParam.forEach(param -> {
            // This object is both the lookup template and the record that is inserted when nothing
            // matches, so the "lld" source type both filters the lookup and marks new rows.
            HcInputParams params = new HcInputParams();
            params.setEnvironmentName(param.getEnvironmentName());
            params.setComponent(param.getComponent());
            params.setParamKey(param.getParamKey());
            params.setSourceType("lld");
            List<HcInputParams> updateList = hcItemService.getHcInputParamsList(params);
            List<HcInputParams> addList = new ArrayList<>();

            generateUptdateOrAddData(param, params, updateList, addList);

            hcItemService.batchUpdateHcInputParams(updateList);
            hcItemService.batchInsertHcInputParams(addList);
        }));

        Map<String, Object> resultItemMap = new HashMap<>();

        if ((Boolean) checkPassedMap.get("checkPassed")) {
            resultItemMap.put("retCode", AutoAcceptErrorCode.SUCESS_CODE);
            resultItemMap.put("msg", "HC_INPUT_PARAMS_SAVE_SUCCESS");
            resultDataMap.put("ManageOne", resultItemMap);
        }
    }

    /**
     * With existing matches the imported value is written into them. Otherwise the template record
     * gets the value, paramsCheckService.setPublicParamsByDefine is applied to it, and it is added
     * for insertion. A displayType of "password" is then stored encrypted with AES128 and flagged
     * as encrypted.
     */
    private void generateUptdateOrAddData(HcInputParams param, HcInputParams params, List<HcInputParams> updateList, List<HcInputParams> addList) {
        if (CollectionUtils.isNotEmpty(updateList)) {
            encryptedPwd(param, updateList);
        } else {
            params.setParamValue(param.getParamValue());
            paramsCheckService.setPublicParamsByDefine(params);
            if ("password".equals(params.getDisplayType())) {
                params.setParamValue(AES128.encrytorAesNew(params.getParamValue()));
                params.setEncrypted("true");
            }

            addList.add(params);
        }
    }

    /**
     * An empty imported value leaves the stored records untouched, so a blank value cell never
     * clears a saved value. Whether to encrypt is decided by each stored record's own displayType.
     */
    private void encryptedPwd(HcInputParams param, List<HcInputParams> updateList) {
        for (HcInputParams inputParams : updateList) {
            if (StringUtils.isNotEmpty(param.getParamValue())) {
                if ("password".equals(inputParams.getDisplayType())) {
                    inputParams.setParamValue(AES128.encrytorAesNew(param.getParamValue()));
                    inputParams.setEncrypted("true");
                } else {
                    inputParams.setParamValue(param.getParamValue());
                }
            }
        }
    }

    /**
     * Reads every sheet into one flat list. Any failure is wrapped in IllegalStateException, which
     * importExcel turns into its error result. Closing the workbook in finally runs on both paths.
     */
    private List<HcInputParams> getPublicParams(String environmentName, InputStream inputStream) {
        List<HcInputParams> list = new ArrayList<>();
        XSSFWorkbook wb = null;
        try {
            // Any failure while opening or reading is logged and rethrown, so a bad file is
            // reported as an error.
            OPCPackage opcPackage = OPCPackage.open(inputStream);
            wb = new XSSFWorkbook(opcPackage);

            readExeclDatas(environmentName, list, wb);

        } catch (IOException e) {
            LOGGER.error("Read file failed! IOException.", e);
            throw new IllegalStateException("Read file failed.", e);
        } catch (Exception e) {
            LOGGER.error("Read file failed! exception.", e);
            throw new IllegalStateException("Read file failed.", e);
        } finally {
            try {
                if (null != wb) {
                    wb.close();
                }
            } catch (IOException e) {
                LOGGER.error("Close IO failed.", e);
            }
        }

        return list;
    }

    /**
     * Row 0 of each sheet is skipped as the header. The component cell is read with
     * getStringCellValue, which in POI throws for numeric cells, so a number in column 0 fails the
     * whole import.
     */
    private void readExeclDatas(String environmentName, List<HcInputParams> list, XSSFWorkbook wb) {
        //循环sheet页
        for (int i = 0; i < wb.getNumberOfSheets(); i++) {
            Sheet coverSheet = wb.getSheetAt(i);
            int maxRow = coverSheet.getLastRowNum();
            //循环sheet内的行，最多读取到第65534行
            for (int row = 1; row <= maxRow; row++) {
                // Reading caps at row index 65534, so each sheet yields at most 65534 data rows.
                if (row >= 65535) {
                    break;
                }
                // A missing row or missing first cell counts as a blank first cell.
                Cell cell = coverSheet.getRow(row) == null ? null : coverSheet.getRow(row).getCell(COLUMN_INDEX_ZERO);
                String component = cell == null ? "" : cell.getStringCellValue();

                if (StringUtils.isEmpty(component)) {
                    // A blank first cell ends reading of this sheet only; later sheets are still
                    // read.
                    break;
                }

                // Each name returned for the cell produces its own record with the same key and
                // value, so one row can feed several components.
                List<String> componentList = AutoAcceptHelper.getComponentList(component);
                for (String item : componentList) {
                    setHcInputParams(environmentName, list, coverSheet, row, item);
                }
            }
        }
    }

    /**
     * getRow(row) is not null here because the caller has already read column 0 from that same
     * row. The localized name in column 1 is ignored on import.
     */
    private void setHcInputParams(String environmentName, List<HcInputParams> hcInputParamsList,
                                  Sheet coverSheet, int row, String component) {
        HcInputParams params = new HcInputParams();
        params.setComponent(component);
        params.setEnvironmentName(environmentName);

        Cell cell = coverSheet.getRow(row).getCell(COLUMN_INDEX_TWO);
        params.setParamKey(ExcelParser.getCellValue(cell));

        cell = coverSheet.getRow(row).getCell(COLUMN_INDEX_THREE);
        String value = ExcelParser.getCellValue(cell);
        params.setParamValue(value);
        hcInputParamsList.add(params);
    }

    /**
     * Both the template folder and the download folder are resolved from the classpath root URL,
     * so they exist only when that root is a directory on disk. The file name has the form
     * yyyyMMddHHmmss_<environment>_<32 hex chars>.xlsx, and the random UUID part keeps concurrent
     * exports from sharing a file.
     */
    private String generateExcel(Map<String, CheckParams> checkParamsMap, String environmentName, Locale locale) {
        String excelName;
        //上传模板存放在resources/template 目录下
        try {
            String templateFilePath = Objects.requireNonNull(Thread.currentThread().getContextClassLoader()
                    .getResource("")).toURI().getPath() + "template";
            String templateName = "public_param_zh.xlsx";
            //加载模板文件

            if (locale.getLanguage().equalsIgnoreCase("en_us") || locale.getLanguage()
                    .equalsIgnoreCase("en")) {
                templateName = "public_param_en.xlsx";
            }
            String templateFileName = templateFilePath + File.separator + templateName;

            String downloadFilePath = Thread.currentThread().getContextClassLoader()
                    .getResource("").toURI().getPath() + "download";

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            excelName = sdf.format(new Date()) + "_" + environmentName + "_" + uuid + ".xlsx";
            String fileNameTmp = downloadFilePath + File.separator + excelName;
            //复制模板文件
            LOGGER.info("Start to write execl template name is {}.", templateFileName);
            writeExcel(checkParamsMap, fileNameTmp, locale, templateFileName);
            return excelName;
        } catch (URISyntaxException e) {
            LOGGER.error("Generate file failed.", e);
            return "INNER_ERROR";
        }
    }

    /**
     * 复制模板文件并写入参数数据
     *
     * @param checkParamsMap 列表数据
     */
    private void writeExcel(Map<String, CheckParams> checkParamsMap, String execlFileName,
                            Locale locale, String templateFileName) {
        // Copies the template to the target path, loads the copy, fills it and writes it back over
        // the same path. Failures are logged here and are not passed to the caller.
        XSSFWorkbook wb = null;
        FileOutputStream stream = null;
        try {
            File tempFile = new File(execlFileName);
            if (tempFile.exists()) {
                if (tempFile.delete()) {
                    LOGGER.info("delete temp file success");
                } else {
                    LOGGER.info("delete temp file failed");
                }
            }
            FileUtil.fileCopy(templateFileName, execlFileName);
            wb = new XSSFWorkbook(new FileInputStream(execlFileName));

            writeExeclDatas(locale.getLanguage(), checkParamsMap, wb);
            stream = new FileOutputStream(FileUtils.getFile(execlFileName));
            wb.write(stream);

        } catch (IOException e) {
            LOGGER.error("Write file failed.", e);
        } catch (Exception e) {
            LOGGER.error("Generate file failed! msg is ", e);
        } finally {
            if (null != stream) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOGGER.error("Write file stream close failed.", e);
                }
            }
            try {
                if (null != wb) {
                    wb.close();
                }
            } catch (IOException e) {
                LOGGER.error("Write file wb close failed.", e);
            }
        }
    }

    /**
     * Product sheets are handled in sorted name order. A sheet the template already has with the
     * same name is reused, and any other product gets a new sheet appended at the end.
     */
    private void writeExeclDatas(String local, Map<String, CheckParams> checkParamsMap, XSSFWorkbook wb) {
        Map<String, CellStyle> styles = createStyles(wb);

        //循环sheet页
        List<String> sheetNameList = checkParamsMap.keySet().stream().sorted().collect(Collectors.toList());
        for (String sheetName : sheetNameList) {
            Sheet coverSheet = Optional.ofNullable(wb.getSheet(sheetName)).orElseGet(() -> wb.createSheet(sheetName));
            CheckParams params = checkParamsMap.get(sheetName);
            JSONArray jsonArray = JSONArray.parseArray(params.getParamsJson());
            writeDatasToSheet(local, styles, coverSheet, jsonArray, sheetName);
        }

        // Index 0 is removed once any product has been written. When every product sheet is newly
        // appended, that index is the template's first sheet.
        if (!sheetNameList.isEmpty()) {
            wb.removeSheetAt(0);
        }
    }

    /**
     * Sheets other than "ManageOne" get a generated header row, while "ManageOne" keeps the header
     * from the template. Data starts at row 1 and reuses rows that already exist, rewriting
     * columns 0 to 5. The counter is an AtomicInteger because the lambda cannot change a local
     * int.
     */
    private void writeDatasToSheet(String local, Map<String, CellStyle> styles, Sheet coverSheet,
                                   JSONArray jsonArray, String component) {
        if (!StringUtils.equalsIgnoreCase("ManageOne", coverSheet.getSheetName())) {
            setRowTitle(styles, coverSheet);
            // Column 1 is auto-sized right after the header is written, so its width follows the
            // header text and not the data rows added later.
            coverSheet.autoSizeColumn(COLUMN_INDEX_ONE);
        }

        AtomicInteger rowIndex = new AtomicInteger();
        rowIndex.set(1);

        Optional.ofNullable(jsonArray).ifPresent(datas -> datas.forEach(param -> {
            Row row = Optional.ofNullable(coverSheet.getRow(rowIndex.get())).orElseGet(() -> coverSheet.createRow(rowIndex.get()));
            JSONObject jsonObject = (JSONObject) param;
            generateCellData(local, styles, row, jsonObject, component);
            rowIndex.getAndIncrement();
        }));
    }

    /**
     * The blue fill is set on the shared "cell" style object, so it also applies to every data
     * cell that uses that style.
     */
    private void setRowTitle(Map<String, CellStyle> styles, Sheet coverSheet) {
        ResourceBundle bundleGetName = CommonOp.getResourceBundle("message");

        Row row = Optional.ofNullable(coverSheet.getRow(0)).orElseGet(() -> coverSheet.createRow(0));
        CellStyle style = styles.get("cell");
        style.setFillForegroundColor(IndexedColors.BLUE.index);
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_ZERO, "execl.title.categoy");
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_ONE, "execl.title.parameter");
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_TWO, "execl.title.key");
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_THREE, "execl.title.value");
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_FOUR, "execl.title.example.value");
        createCell(coverSheet, bundleGetName, row, style, COLUMN_INDEX_FIVE, "execl.title.description");
    }

    /**
     * Titles come from the "message" bundle by key, and each titled column is set to the fixed
     * width.
     */
    private void createCell(Sheet coverSheet, ResourceBundle bundleGetName, Row row, CellStyle style,
                            Integer columnIndex, String title) {
        Cell cell = row.createCell(columnIndex);
        cell.setCellStyle(style);
        cell.setCellValue(CommonOp.getString(bundleGetName, title));
        coverSheet.setColumnWidth(columnIndex, COLUMN_WIDTH);
    }

    /**
     * Column 0 falls back to the sheet's product name when the JSON has no "component". The name
     * and description columns use the Chinese fields only when the language is exactly "zh".
     * Password-type parameters are always written with an empty value, so exported files carry no
     * stored passwords. Any missing key gives an empty cell.
     */
    private void generateCellData(String local, Map<String, CellStyle> styles, Row row,
                                  JSONObject jsonObject, String component) {
        Cell cell;
        cell = row.createCell(COLUMN_INDEX_ZERO);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(jsonObject.containsKey("component") ? jsonObject.getString("component") : component);

        cell = row.createCell(COLUMN_INDEX_ONE);
        cell.setCellStyle(styles.get("cell"));
        String keyId = local.equals("zh") ? "nameZh" : "nameEn";
        cell.setCellValue(jsonObject.containsKey(keyId) ? jsonObject.getString(keyId) : "");

        cell = row.createCell(COLUMN_INDEX_TWO);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(jsonObject.containsKey("attrId") ? jsonObject.getString("attrId") : "");

        cell = row.createCell(COLUMN_INDEX_THREE);
        cell.setCellStyle(styles.get("cell"));
        if (jsonObject.containsKey("displayType") && StringUtils.equalsIgnoreCase("password", jsonObject.getString("displayType"))) {
            cell.setCellValue("");
        } else {
            cell.setCellValue(jsonObject.containsKey("defaultValue") ? jsonObject.getString("defaultValue") : "");
        }

        cell = row.createCell(COLUMN_INDEX_FOUR);
        cell.setCellStyle(styles.get("cell"));
        cell.setCellValue(jsonObject.containsKey("exampleValue") ? jsonObject.getString("exampleValue") : "");

        cell = row.createCell(COLUMN_INDEX_FIVE);
        cell.setCellStyle(styles.get("cell"));
        keyId = local.equals("zh") ? "tagZh" : "tagEn";
        cell.setCellValue(jsonObject.containsKey(keyId) ? jsonObject.getString(keyId) : "");

    }

    /**
     * The "cell" style uses the text format "@", so a value such as "0012" stays text and keeps
     * its leading zeros when opened.
     */
    private Map<String, CellStyle> createStyles(Workbook wb) {
        Map<String, CellStyle> styles = new HashMap<>();
        CellStyle style;

        Font monthFont = wb.createFont();
        monthFont.setFontHeightInPoints((short) 10);
        monthFont.setColor(IndexedColors.BLACK.getIndex());
        monthFont.setBold(true);

        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        style.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setFont(monthFont);
        style.setWrapText(false);
        ExcelCellStyleUtil.createStyleFun4Border(style);
        styles.put("header", style);

        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.LEFT);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        style.setDataFormat(wb.createDataFormat().getFormat("@"));
        style.setWrapText(true);
        styles.put("cell", style);

        return styles;
    }

    /**
     * Starts from every CheckParams definition narrowed by filterPrivateParam and keeps the
     * products selected by substring match, except "ManageOne" and products whose JSON is "[]".
     * For each one it loads all of the environment's stored inputs for that product, with no
     * source-type filter, and applies them as key-to-value pairs. The result replaces any entry
     * generateData made for the same product name.
     */
    private void generatePrivateData(String selectedComponent, String environmentName,
                                     Map<String, CheckParams> checkParamsMap) {
        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        List<CheckParams> params = hcItemDao.getCheckParamsList(new CheckParams());

        if (CollectionUtils.isEmpty(params)) {
            LOGGER.warn("private params is empty.");
            return;
        }

        paramsCheckService.filterPrivateParam(params);

        Optional.ofNullable(params).ifPresent(data ->
                data.stream()
                        .filter(param -> selectedComponent.contains(param.getProductName())
                                && !StringUtils.equalsIgnoreCase("ManageOne", param.getProductName())
                                && !StringUtils.equalsIgnoreCase("[]", param.getParamsJson()))
                        .forEach(param -> {
                            //获取私有参数
                            HcInputParams hcInputParams = new HcInputParams();
                            hcInputParams.setComponent(param.getProductName());
                            hcInputParams.setEnvironmentName(environmentName);

                            List<HcInputParams> privateParams = hcItemDao.getHcInputParamsList(hcInputParams);

                            // When keys repeat, the first value is kept, and null values become ""
                            // because Collectors.toMap does not accept null values.
                            Map<String, String> paramMap = privateParams.stream()
                                    .collect(Collectors.toMap(HcInputParams::getParamKey,
                                            item -> Optional.ofNullable(item.getParamValue()).orElse(""), (key1, key2) -> key1));


                            if (CollectionUtils.isNotEmpty(privateParams)) {
                                LOGGER.info("begin to set {} params value.", param.getProductName());
                                paramsCheckService.setParaValue(param, paramMap);
                            }

                            LOGGER.info("build private param success, product name {}.", param.getProductName());
                            checkParamsMap.put(param.getProductName(), param);
                        })
        );
    }

    /**
     * 组织json体数据
     */
    private Map<String, CheckParams> generateData(String environmentName, String selectedComponent) {
        HcItemDAOImpl hcItemDao = (HcItemDAOImpl) ContextUtils.getBean("hcItemDAO");
        HcInputParams paras = new HcInputParams();
        paras.setEnvironmentName(environmentName);
        paras.setSourceType("lld");
        paras.setComponent(selectedComponent);
        List<HcInputParams> parasListFromDb = hcItemDao.getHcInputParamsList(paras);
        paramsCheckService.addDataToList(parasListFromDb, selectedComponent, environmentName);

        if (CollectionUtils.isEmpty(parasListFromDb)) {
            LOGGER.error("select product params is empty.");
            return null;
        }

        Map<String, List<HcInputParams>> paramsMap = parasListFromDb.stream()
                .collect(Collectors.groupingBy(HcInputParams::getComponent));
        List<CheckParams> params = hcItemDao.getCheckParamsList(new CheckParams());
        Map<String, CheckParams> checkParamsMap = new HashMap<>();

        params.stream()
                .filter(component -> selectedComponent.contains(component.getProductName()))
                .forEach(checkParams -> {
                    paramsCheckService.setPublicDbValue(Collections.singletonList(checkParams),
                            paramsMap.get(checkParams.getProductName()));
                    checkParamsMap.put(checkParams.getProductName(), checkParams);
                });

        return checkParamsMap;
    }
}
