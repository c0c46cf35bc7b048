/*
 * Declares queries that gather stock data, namely basic info, resource pools, licence, CPU,
 * memory, block and distributed storage, hosts and alarm thresholds, plus a report builder.
 * Extending BaseStockInfoService gives implementors the createStockReportBase flow, so they must
 * also supply writeExcel.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCResourcePoolInfo;
import com.huawei.tool.common.store.lcstoreinfo.FCStockInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.exception.RestException;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public interface FCStockInfoService extends BaseStockInfoService {

    /**
     * The product ID is a String here, while AccessInfoService takes product IDs as Long.
     */
    FCBasicInfo getBasicInfo(String productId) throws RestException;

    List<FCResourcePoolInfo> getResourcePoolInfo(String productId, String statsType) throws Exception;

    FCStockInfo getStockInfo(String productId) throws Exception;

    /**
     * Unlike createStockReportBase, this takes no BaseStockInfo and declares Exception instead of
     * returning an empty name.
     */
    String createStockReport(Locale language, String templatePath) throws Exception;

    ResourcePoolBasicInfo getResourcePool() throws RestException;

    String getPhysicalDeviceInfo() throws Exception;

    String getStoreDeviceInfo() throws RestException;

    LicenseInfo getLicenseInfo() throws Exception;

    String getVMNodeInfo() throws RestException;

    CpuInfo getCpuInfo() throws Exception;

    MemoryInfo getMemoryInfo() throws Exception;

    SanStorageInfo getBlockStorageInfo();

    DistributedStorageInfo getDistributedStorageInfo();

    String getFusionComputeVersion() throws RestException;

    /**
     * These three return org.json JSONObject, which is a different class from the fastjson
     * JSONObject used by AccessInfoService.
     */
    JSONObject getHost() throws Exception;

    JSONObject getSNSInfo() throws Exception;

    JSONObject getNodeAlarmThreshold() throws Exception;

    String getCpuMenInfo() throws Exception;
}
