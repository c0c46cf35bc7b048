/*
 * Declares inventory queries for basic system, license, CPU, memory, SAN, distributed and other
 * storage, resource pool and cloud resource data. It adds getStockInfo and createStockReport to
 * the methods inherited from BaseStockInfoService. It also receives a StockRestInterface and user
 * credentials through two setters.
 */
package com.huawei.tool.service;

import com.huawei.tool.common.rest.inter.StockRestInterface;
import com.huawei.tool.common.store.lcstoreinfo.BasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.OtherStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.StockInfo;
import com.huawei.tool.exception.RestException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * getBasicInfo, the resource pool, cloud resource, stock and report methods take an environment
 * string. getLicenseInfo, getCpuInfo, getMemoryInfo and the three storage getters take none.
 * getBasicInfo throws RestException, the CPU, memory and storage getters declare no checked
 * exception, and the rest throw Exception. getCloudResourceInfoFromMO returns a raw Map.
 */
public interface StockInfoService extends BaseStockInfoService {
    /**
     * 获取系统信息
     *
     * @param environment
     * @return
     * @throws RestException
     */
    BasicInfo getBasicInfo(String environment) throws RestException;

    /**
     * 获取授权信息
     *
     * @return
     * @throws Exception
     */
    LicenseInfo getLicenseInfo() throws Exception;

    /**
     * 获取处理器信息
     *
     * @return
     */
    CpuInfo getCpuInfo();

    /**
     * 获取内存信息
     *
     * @return
     */
    MemoryInfo getMemoryInfo();

    /**
     * 获取块存储信息
     *
     * @return
     */
    SanStorageInfo getBlockStorageInfo();

    /**
     * 获取分布式存储信息
     *
     * @return
     */
    DistributedStorageInfo getDistributedStorageInfo();

    /**
     * 获取其他存储信息
     *
     * @return
     */
    OtherStorageInfo getOtherStorageInfo();

    /**
     * 获取资源池基本信息
     *
     * @param environment
     * @return
     * @throws Exception
     */
    ResourcePoolBasicInfo getResourcePoolBasicInfo(String environment) throws Exception;

    /**
     * 获取资源池信息
     *
     * @param zoneType
     * @param environment
     * @return
     * @throws Exception
     */
    List<ResourcePoolInfo> getResourcePoolInfo(String zoneType, String environment) throws Exception;

    /**
     * 根据MO获取云资源信息
     *
     * @param environment
     * @return
     * @throws Exception
     */
    Map getCloudResourceInfoFromMO(String environment) throws Exception;

    /**
     * 获取盘店信息
     *
     * @param environment
     * @return
     */
    StockInfo getStockInfo(String environment) throws Exception;

    /**
     * 创建盘点报告
     *
     * @return
     */
    String createStockReport(Locale locale,String environment) throws Exception;

    /**
     * Supplied through a setter, so callers can replace the StockRestInterface after the service
     * is created.
     */
    void setStockRestInterface(StockRestInterface stockRestInterface);

    /**
     * Takes a user name, password, environment and certLogo as plain Strings and returns nothing.
     */
    void setUserInfo(String username, String password, String enviromennt, String certLogo);
}
