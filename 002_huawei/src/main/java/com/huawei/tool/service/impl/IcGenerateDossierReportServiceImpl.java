/*
 * Builds information-collection reports from collected dossier entries, as either JSON or XML
 * files. Entries that are not both finished and successful are dropped first. The remaining
 * entries are written to a fresh timestamped temporary folder under a download directory that sits
 * beside the zh_ch.cfg resource. The folder is then zipped into that directory and deleted. The
 * progress and reportName fields record how far the last run got and which zip it produced.
 * getReportFile resolves a name inside the download directory.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Maps;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.entities.dossiercollect.DossierDevice;
import com.huawei.tool.entities.dossiercollect.DossierInfo;
import com.huawei.tool.entities.dossiercollect.DossierLicense;
import com.huawei.tool.entities.dossiercollect.NetworkElementInfo;
import com.huawei.tool.utils.TemplateFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信息采集报告生成服务<br/>
 * 
 */
public class IcGenerateDossierReportServiceImpl {

    private static final Logger LOGGER = LoggerFactory.getLogger(IcGenerateDossierReportServiceImpl.class);

    // 当前使用的模板名称
    private static final String TEMPLATE = "IB_FusionCare_template.xml";
    /**
     * Download folder set once by the static block. Temporary folders, zip files and getReportFile
     * all resolve against it.
     */
    private static String REPORT_PATH = null;
    /**
     * Rough completion percentage: it runs from 0 to below 60 while files are written and becomes
     * 100 once the zip exists.
     */
    private int progress = 0;
    /**
     * Zip name of the last successful report; it is reset to empty at the start of each
     * createDossierReport.
     */
    private String reportName = "";

    // 定义type参数常量，用户生成报告类型
    private static final String TYPE_JSON = "json";
    private static final String TYPE_XML = "xml";

    static {
        // The resource URL path is percent-encoded, so it is decoded (for example %20 becomes a
        // space) before File uses it; if decoding fails, the raw path is kept.
        String filePath = Thread.currentThread().getContextClassLoader().getResource("zh_ch.cfg").getPath();
        try {
            filePath = URLDecoder.decode(filePath, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            LOGGER.error("Decode failed.");
        }
        File file = new File(filePath);
        REPORT_PATH = file.getParent() + "/download/";
        File depthFolder = new File(REPORT_PATH);
        if (!depthFolder.exists()) {
            boolean status = depthFolder.mkdirs();
            if(false == status){
                LOGGER.error("make dir fail!");
            }
        }
    }

    /**
     * 生成xml类型的信息收集报告<br/>
     *
     * @param dossierInfos
     * @return
     */
    private boolean generateXmlReport(List<DossierInfo> dossierInfos) {
        // Writes one XML file per usable entry from the template, named
        // IB_FusionCare_<service>_<region>_<neId>.xml, and counts only successful builds. The
        // folder is zipped only when at least one file was built; otherwise false is returned.
        String path = getTempReportPath();
        String reportFileNamePrefix = "";
        String fileContent = "";
        int xmlReportCount = 0;
        for (int i = 0; i < dossierInfos.size(); i++) {
            // File writing covers 0 to 60 percent. With three entries, progress reads 0, 20 and
            // 40, and the zip step then sets 100. Integer division keeps the value below 60.
            progress = i * 60 / dossierInfos.size();
            DossierInfo dossierInfo = dossierInfos.get(i);

            reportFileNamePrefix = "IB_FusionCare_" + dossierInfo.getServiceName() + "_"
                    + dossierInfo.getRegionName() + "_";
            fileContent = dossierInfo.getFileContentStr();
            Map<String, Object> data = generateXmlFtl(fileContent);

            // featureList is added only when the parsed list is non-empty, so entries without
            // features produce no file.
            if (!data.containsKey("neInformation") || !data.containsKey("featureList")) {
                continue;
            }

            // The content is parsed again here only to read neId for the file name.
            String neId = JSON.parseObject(fileContent).getJSONObject("networkElementInfo").getString("neId");
            boolean buildResult = TemplateFactory.processorFtl(TEMPLATE, data,
                    path + File.separator + reportFileNamePrefix + neId + ".xml");
            if (buildResult) {
                xmlReportCount++;
            }
        }

        if (xmlReportCount > 0) {
            return zipReportDeleteTempDir(path);
        } else {
            LOGGER.error("There are no xml reports to generate for the selected product.");
            return false;
        }
    }

    /**
     * 为生成xml报告准备数据<br/>
     *
     * @param fileContent
     * @return
     */
    private Map<String, Object> generateXmlFtl(String fileContent) {
        // Builds the template model. It holds the interface version, the network element and the
        // feature list (each mapped through its entity class and serialized back to a JSON
        // string), the outsourcing devices when present, and createTime as datetime. Empty or
        // absent lists leave their keys out.
        Map<String, Object> data = Maps.newHashMap();
        JSONObject dossierJson = JSON.parseObject(fileContent);
        data.put("interfaceVersion", dossierJson.getString("interfaceVersion"));

        NetworkElementInfo neInformation = JSON.toJavaObject(dossierJson.getJSONObject("networkElementInfo"),
                NetworkElementInfo.class);
        data.put("neInformation", JSON.toJSONString(neInformation));

        List<DossierLicense> featureList = JSON.parseArray(dossierJson.getString("featureList"),
                DossierLicense.class);
        if (CollectionUtils.isNotEmpty(featureList)) {
            data.put("featureList", JSON.toJSONString(featureList));
        }

        List<DossierDevice> outSourcingList = JSON.parseArray(dossierJson.getString("outSourcingList"),
                DossierDevice.class);
        if (CollectionUtils.isNotEmpty(outSourcingList)) {
            data.put("outSourcingList", JSON.toJSONString(outSourcingList));
        }

        data.put("datetime", dossierJson.getString("createTime"));
        return data;
    }

    /**
     * 生成json类型的信息收集报告<br/>
     *
     * @param dossierInfos
     * @return
     */
    private boolean generateJsonReport(List<DossierInfo> dossierInfos) {
        // Each entry's JSON is re-serialized with indentation, with null fields kept and dates
        // formatted, and written as UTF-8 to FusionCare_<service>_<region>.json. The first write
        // failure ends the whole report with false.
        String path = getTempReportPath();
        for (int i = 0; i < dossierInfos.size(); i++) {
            progress = i * 60 / dossierInfos.size();
            DossierInfo dossierInfo = dossierInfos.get(i);

            String reportFileName = "FusionCare_" + dossierInfo.getServiceName() + "_"
                    + dossierInfo.getRegionName() + ".json";

            String formatFileContent =
                    JSON.toJSONString(JSON.parseObject(dossierInfo.getFileContentStr()),
                            SerializerFeature.PrettyFormat,
                            SerializerFeature.WriteMapNullValue,
                            SerializerFeature.WriteDateUseDateFormat);

            try (BufferedWriter jsonWriter = new BufferedWriter(
                    new OutputStreamWriter(Files.newOutputStream(new File(path, reportFileName).toPath()),
                            StandardCharsets.UTF_8))) {
                jsonWriter.write(formatFileContent);
                jsonWriter.flush();
            } catch (IOException e) {
                LOGGER.error("Build json report error.", e);
                return false;
            }
        }
        return zipReportDeleteTempDir(path);
    }

    /**
     * 获取xml或json报告生成的临时文件位置<br/>
     *
     * @return
     */
    private String getTempReportPath() {
        // The millisecond timestamp gives each call its own folder name. The canonical path is
        // returned, or an empty string if it cannot be resolved.
        String tempReportPath = "";
        File tempPath = new File(REPORT_PATH + File.separator + "dossierInfo" + System.currentTimeMillis());
        try {
        	tempReportPath = tempPath.getCanonicalPath();
        } catch (IOException e) {
            LOGGER.error("getCanonicalPath error.");
        }
        if (!tempPath.exists()) {
            boolean status = tempPath.mkdirs();
            if(false == status){
                LOGGER.error("make dir {} fail!", tempPath);
            }
        }
        return tempReportPath;
    }

    /**
     * 压缩生成的xml或json文件，并删除临时文件<br/>
     *
     * @param tempReportPath
     * @return
     */
    private boolean zipReportDeleteTempDir(String tempReportPath) {
        // One timestamp feeds both the zip name and reportName, so the stored name matches the
        // file written. The temporary folder is deleted whether or not the zip succeeds.
        long time = System.currentTimeMillis();
        boolean zipResult = FileUtil.compressTozip(tempReportPath, REPORT_PATH,
                "IB_FusionCare_InfoCollect_" + time + ".zip");
        boolean delDir = FileUtil.delete(tempReportPath);
        if (!delDir) {
        	LOGGER.error("delete dir: {} fail.", tempReportPath);
        }
        if (zipResult) {
            progress = 100;
            reportName = "IB_FusionCare_InfoCollect_" + time + ".zip";
            return true;
        } else {
        	LOGGER.error("compressTozip fail reportName is: {}.", "IB_FusionCare_InfoCollect_" + time + ".zip");
            return false;
        }
    }

    /**
     * 创建xml或者json类型的报告<br/>
     *
     * @param dossierInfos
     * @param type
     * @return
     */
    public boolean createDossierReport(List<DossierInfo> dossierInfos, String type) {
    	// Resets progress and reportName, then removes from the caller's own list every entry that
    	// is not both finished and successful.
    	LOGGER.error("start to createDossierReport.");
        progress = 0;
        reportName = "";
        boolean result = false;

        DossierInfo tempDossierInfoForCheck = null;
        // Walking from the end keeps the indexes of the remaining entries valid while items are
        // removed.
        for (int i = dossierInfos.size() - 1; i >= 0; i--) {
            tempDossierInfoForCheck = dossierInfos.get(i);
            // 生成报告前，删除未采集成功或未完成的局点信息
            if (!"finished".equals(tempDossierInfoForCheck.getStatus()) || !"success".equals(tempDossierInfoForCheck.getResult())) {
                dossierInfos.remove(i);
            }
        }

        // If no entries are left, or the type is neither json nor xml, the method returns false.
        if (dossierInfos.size() <= 0) {
        	LOGGER.error("createDossierReport dossierInfos size is：{}.", dossierInfos.size());
            return false;
        }

        if(TYPE_JSON.equals(type)) {
            result = generateJsonReport(dossierInfos);
        } else if (TYPE_XML.equals(type)){
            result = generateXmlReport(dossierInfos);
        }

        LOGGER.error("end to createDossierReport.");
        return result;
    }


    public int getProgress() {
        return progress;
    }

    public File getReportFile(String reportName) {
        // Both paths are made canonical, so a name such as ../other.zip that resolves outside the
        // download folder returns null. A failure to resolve either path also returns null.
        File reportFile = FileUtils.getFile(REPORT_PATH + File.separator + reportName);
        try {
            File baseDir = new File(REPORT_PATH).getCanonicalFile();
            File canonicalReport = reportFile.getCanonicalFile();
            if (!canonicalReport.toPath().startsWith(baseDir.toPath())) {
                LOGGER.error("report file is outside the report folder.");
                return null;
            }
        } catch (IOException e) {
            LOGGER.error("getCanonicalPath error.");
            return null;
        }
        return reportFile;
    }

    public String getReportName() {
        return reportName;
    }
}
