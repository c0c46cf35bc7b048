/*
 * Carries one row of a health report as plain string properties describing a service, its host,
 * its state and one check item. It also turns raw check output into display text. getRemarkStr
 * turns an error description of the form key@detail into localized text. getCheckItemDetailStr
 * parses a check item's JSON detail into a TaskResultInfo and asks createReportPic to render its
 * remark as a PNG chart under the report path. When no image results, it falls back to the remark
 * text, so callers receive either a relative image link or readable text.
 */
package com.huawei.tool.common.store;

import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.FileUtil;
import com.huawei.tool.common.ResourceBundleUtil;
import com.huawei.tool.entities.TaskResultInfo;
import com.huawei.tool.service.impl.ChartImpl;
import com.huawei.tool.service.impl.taskreport.writer.excelhelper.WriterHelperUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HcIaasHealthReportDataModel {
    private static final Logger LOGGER = LoggerFactory.getLogger(HcIaasHealthReportDataModel.class);

    private String serviceName;

    private String hostName;

    private String version;

    private String addresses;

    private String status;

    private String dependency;

    private String tags;

    private String checkItemName;

    private String checkItemStatus;

    private String checkItemDetail;

    private String errorDesc;

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDependency() {
        return dependency;
    }

    public void setDependency(String dependency) {
        this.dependency = dependency;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public String getCheckItemStatus() {
        return checkItemStatus;
    }

    public void setCheckItemStatus(String checkItemStatus) {
        this.checkItemStatus = checkItemStatus;
    }

    public String getCheckItemDetail() {
        return checkItemDetail;
    }

    public void setCheckItemDetail(String checkItemDetail) {
        this.checkItemDetail = checkItemDetail;
    }

    /**
     * A blank input, or one without "@", is looked up whole in the bundle. Otherwise the part
     * before the first "@" is the bundle key and the part after it goes in parentheses, so
     * "diskFull@sda" becomes the localized "diskFull" text followed by "(sda)".
     */
    public String getRemarkStr(String errorDescStr, ResourceBundle bundleGetName) {
        String desc = "";
        String detail = "";

        if (!StringUtils.isNotBlank(errorDescStr) || !errorDescStr.contains("@")) {
            return CommonOp.getString(bundleGetName, errorDescStr);
        }

        desc = errorDescStr.split("@")[0];
        // The -1 limit keeps trailing empty strings, so "key@" still has an element at index 1 and
        // yields "key()" instead of an index error.
        detail = errorDescStr.split("@", -1)[1];

        return CommonOp.getString(bundleGetName, desc) + "(" + detail + ")";
    }

    /**
     * The value "--" marks an item without detail and is returned unchanged. Any other value must
     * be JSON array text, or the JSONArray constructor throws. A null value throws at the equals
     * call.
     */
    public String getCheckItemDetailStr(String checkItemDetailStr, String path, ResourceBundle bundleGetName,
        String itemName) {
        if (!checkItemDetailStr.equals("--")) {

            JSONArray itemDetail = new JSONArray(checkItemDetailStr);

            TaskResultInfo taskInfo = WriterHelperUtil.getTaskResultInfo(itemDetail);

            String result = createReportPic(taskInfo, bundleGetName.getLocale(), itemName, path);

            // A blank result means no chart could be produced (no remark, no chart stream, or a
            // failed write), so the remark is shown as text instead.
            if (StringUtils.isBlank(result)) {
                return ResourceBundleUtil.replayTextResource(taskInfo.getRemark());
            }

            return result;
        }
        return checkItemDetailStr;

    }

    /**
     * Returns a link relative to the report pages, or null when the remark is blank, the chart
     * builder returns no stream, the PNG write reports failure, or an IOException occurs.
     */
    private String createReportPic(TaskResultInfo resultInfo, Locale locLanguage, String itemName, String path) {
        ByteArrayOutputStream picByteArrayOut = null;
        try {
            String remark = resultInfo.getRemark();
            if (StringUtils.isBlank(remark)) {
                return null;
            }
            picByteArrayOut = ChartImpl.createChartOutPutStream(resultInfo.getRemark(), resultInfo.getItemId(),
                    locLanguage);
            if (picByteArrayOut == null) {
                return null;
            }
            ByteArrayInputStream imageStream = new ByteArrayInputStream(picByteArrayOut.toByteArray());

            BufferedImage image = ImageIO.read(imageStream);
            // All chart images for a report share one "iaasimage" folder directly under the given
            // path, which is created on first use.
            String newFilePath = path + File.separator + "iaasimage";
            File file = new File(newFilePath);
            if (!file.exists()) {
                FileUtil.mkdirs(newFilePath);
            }

            // The millisecond timestamp keeps files with the same item name apart across calls,
            // for example "cpu/usage" becomes "cpu_usage" followed by the current millis and
            // ".png". The "/" is replaced so the name cannot point into a subfolder.
            long time = System.currentTimeMillis();
            String replacedItemName = itemName.replace("/", "_");
            boolean result = ImageIO.write(image, "png",
                    new File(newFilePath + File.separator + replacedItemName + time + ".png"));
            // "../iaasimage/" resolves correctly from a page that sits one directory below path.
            return result ? "../iaasimage/" + replacedItemName + time + ".png" : null;
        } catch (IOException e) {
            LOGGER.error("create report Pic error!");
            return null;
        } finally {
            // Closing happens in finally, so the chart stream is released on every return path,
            // including the early null returns.
            if (picByteArrayOut != null) {
                try {
                    picByteArrayOut.close();
                } catch (IOException e) {
                    LOGGER.error("create report Pic error!");
                }
            }
        }
    }
}
