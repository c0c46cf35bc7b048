package com.huawei.tool.common.rest.inter;

import com.huawei.tool.common.rest.FmOmRestUtil;
import com.huawei.tool.common.rest.FspRestUtil;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.OtherStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.ResourcePoolBasicInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.exception.RestException;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Inventory collection for a resource pool. The set/get pairs let callers inject the OC, FSP and
 * FmOm REST clients that implementations use.
 */
public interface StockRestInterface
{
    /**
     * 返回库存采集的资源池信息.
     * @return 资源池信息
     * @throws RestException 异常
     */
    JSONArray getResourcePool() throws RestException;

    /**
     * 返回物理机信息.
     * @param resPoolId 资源池Id
     * @return 物理机信息
     * @throws RestException 异常
     */
    JSONArray getPhysicalDeviceInfo(String resPoolId) throws RestException;

    /**
     * 返回存储设备信息.
     * @param resPoolId 资源池Id
     * @return 存储设备信息
     * @throws RestException 异常
     */
    JSONArray getStoreDeviceInfo(String resPoolId) throws RestException;

    /**
     * 返回openStack信息.
     * @param resPoolId 资源池Id
     * @return openStack信息
     * @throws RestException 异常
     * @throws JSONException JSONException
     */
    String getOpenStackInfo(String resPoolId) throws RestException, JSONException;

    /**
     * 返回资源池的空间信息.
     * @param resPoolId 资源池Id
     * @return 空间信息
     * @throws RestException 异常
     */
    List<String> getAzoneInfo(String resPoolId) throws RestException;

    /**
     * 返回空间下的虚拟机数量.
     * @param resPoolId 资源池Id
     * @param azone 空间
     * @return 虚拟机数量
     * @throws RestException 异常
     */
    long getVmCountByAz(String resPoolId, String azone) throws RestException;

    /**
     * 设置OCRestUtil.
     * @param ocRestUtil ocRestUtil
     */
    void setOcRestUtil(OCRestUtil ocRestUtil);

    /**
     * 设置FspRestUtil.
     * @param fspRestUtil fspRestUtil
     */
    void setFspRestUtil(FspRestUtil fspRestUtil);

    /**
     * 设置FmOmRestUtil.
     * @param fmOmRestUtil fmOmRestUtil
     */
    void setFmOmRestUtil(FmOmRestUtil fmOmRestUtil);

    /**
     * 获取ocRestUtil.
     * @return ocRestUtil
     */
    OCRestUtil getOcRestUtil();

    /**
     * 获取fspRestUtil.
     * @return fspRestUtil
     */
    FspRestUtil getFspRestUtil();

    /**
     * 获取fmOmRestUtil.
     * @return fmOmRestUtil
     */
    FmOmRestUtil getFmOmRestUtil();

    /**
     * 获取所有地资源池关注的license信息.
     * @return 关注的license信息
     * @throws Exception 异常
     */
    LicenseInfo getLicenseInfo() throws Exception;

    /**
     * 获取资源池cpu资源信息.
     * @return cpu资源信息
     */
    CpuInfo getCpuInfo();

    /**
     * 获取资源池内存资源信息.
     * @return 内存资源信息
     */
    MemoryInfo getMemoryInfo();

    /**
     * 获取资源池SAN存储资源信息.
     * @return 存储资源信息
     */
    SanStorageInfo getBlockStorageInfo();

    /**
     * 获取资源池中分布式存储信息.
     * @return 分布式存储信息
     */
    DistributedStorageInfo getDistributedStorageInfo();

    /**
     * 获取资源池中其他存储信息.
     * @return 其他存储信息
     */
    OtherStorageInfo getOtherStorageInfo();

    /**
     * 获取资源池基础信息.
     * @param resPoolId 资源池ID
     * @return 资源池基础信息
     * @throws RestException 异常
     */
    ResourcePoolBasicInfo getResourcePoolBasicInfo(String resPoolId) throws RestException;

    /**
     * 开始查询资源信息.
     * @param resPoolId 资源池ID
     * @throws RestException 异常
     * @throws ExecutionException 异常
     * @throws InterruptedException 异常
     * @throws TimeoutException 异常
     */
    void startQueryResourceInfo(String resPoolId) throws RestException, ExecutionException,
            InterruptedException, TimeoutException;

}
