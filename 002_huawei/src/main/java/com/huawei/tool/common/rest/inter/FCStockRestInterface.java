package com.huawei.tool.common.rest.inter;

import com.huawei.tool.common.store.lcstoreinfo.CpuInfo;
import com.huawei.tool.common.store.lcstoreinfo.DistributedStorageInfo;
import com.huawei.tool.common.store.lcstoreinfo.LicenseInfo;
import com.huawei.tool.common.store.lcstoreinfo.MemoryInfo;
import com.huawei.tool.common.store.lcstoreinfo.SanStorageInfo;
import com.huawei.tool.exception.RestException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inventory queries against a FusionCompute resource pool. Unlike StockRestInterface, these
 * methods take no pool id.
 */
public interface FCStockRestInterface
{
    /**
     * 获取资源池信息.
     *
     * @return 资源池信息
     * @throws RestException 异常
     */
     JSONArray getResourcePool() throws RestException;

    /**
     * 获取物理机信息.
     *
     * @return 物理机信息
     * @throws Exception 异常
     */
     String getPhysicalDeviceInfo() throws Exception;

    /**
     * 获取所有的存储设备信息.
     *
     * @return 存储设备信息
     * @throws RestException 异常
     */
     String getStoreDeviceInfo() throws RestException;

    /**
     * 获取所有地资源池关注的license信息.
     *
     * @return 关注的license信息
     * @throws Exception 异常
     */
     LicenseInfo getLicenseInfo() throws Exception;

    /**
     * 获取所有的虚拟机节点信息.
     *
     * @return 虚拟机节点信息
     * @throws RestException 异常
     */
     String getVMNodeInfo() throws RestException;

    /**
     * 获取资源池cpu资源信息.
     *
     * @return cpu资源信息
     * @throws Exception 异常
     */
     CpuInfo getCpuInfo() throws Exception;

    /**
     * 获取资源池内存资源信息.
     *
     * @return 内存资源信息
     * @throws Exception 异常
     */
     MemoryInfo getMemoryInfo() throws Exception;

    /**
     * 获取资源池SAN存储资源信息.
     *
     * @return SAN存储资源信息
     */
     SanStorageInfo getBlockStorageInfo();

    /**
     * 获取资源池中分布式存储信息.
     *
     * @return 分布式存储信息
     */
     DistributedStorageInfo getDistributedStorageInfo();

    /**
     * 获取FusionCompute版本.
     *
     * @return FusionCompute版本
     * @throws RestException RestException
     */
     String getFusionComputeVersion() throws RestException;

    /**
     * 获取物理主机信息.
     *
     * @return 物理主机信息
     * @throws Exception 异常
     */
     JSONObject getHost() throws Exception;
    
    /**
     * 获取上报配置信息.
     *
     * @return snsInfo json
     * @throws Exception Exception
     */
     JSONObject getSNSInfo() throws Exception;

    /**
     * 获取节点告警阈值.
     *
     * @return alarm threshold json
     * @throws Exception Exception
     */
     JSONObject getNodeAlarmThreshold() throws Exception;

    /**
     * runningCpuVmInfo.
     *
     * @return String
     * @throws Exception 异常
     */
     String runningCpuVmInfo() throws Exception;

}
