/*
 * Holds one storage pool's data as read from a device or planned for expansion: identity, status,
 * capacity strings, service type, disk types and the cluster and device node lists. A pool with a
 * parent counts as a disk pool, and children are listed in diskPools. Capacity strings are parsed
 * only when read, and free capacity is derived from them. The static helpers first add each disk's
 * size into a two-slot array, slot 0 on a base of 1000 and slot 1 on a base of 1024, and then
 * scale that array into a GB, TB or PB label. addDiskPool and setParentPool are separate calls, so
 * callers must set both sides of a parent-child link.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.ResourceUtil;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

public class FusionStorStoragePool {
    /**
     * Maps the device codes "1" to "5" to service types, and toString gives the localized label
     * from the resource key "storage.pool.service.type." plus the code.
     */
    public enum ServiceType {
        BLOCK("1"), FILE("2"), OBJECT("3"), HDFS("4"), FUSION("5");

        String devValue;

        private ServiceType(String devValue) {
            this.devValue = devValue;
        }

        public String getDevValue() {
            return devValue;
        }

        @Override
        public String toString() {
            return ResourceUtil.getString("storage.pool.service.type." + devValue);
        }

        /**
         * Matches the text against each constant's localized label, so the result depends on the
         * loaded resources. No match, including null, falls back to BLOCK.
         */
        public static ServiceType mappingEnumByToString(String description) {
            return Arrays.stream(ServiceType.values()).filter((value) -> value.toString().equals(description))
                .findFirst()
                .orElse(ServiceType.BLOCK);
        }

        /**
         * Matches the code against devValue, for example "3" gives OBJECT. An unknown code such as
         * "9", or null, gives BLOCK.
         */
        public static ServiceType mappingEnum(String modeName) {
            return Arrays.stream(ServiceType.values()).filter((value) -> value.getDevValue().equals(modeName))
                .findFirst()
                .orElse(ServiceType.BLOCK);
        }
    }

    /**
     * New pools count as existing until set otherwise, and isExisted and isExpansionCreate read
     * this field.
     */
    private PoolType poolType = PoolType.EXIST;

    public static enum PoolType {
        EXIST, EXPANSION_CREAT
    }

    public String getId() {
        return id;
    }

    public PoolType getPoolType() {
        return poolType;
    }

    public Date getCreatDate() {
        return creatDate;
    }

    /**
     * The pattern "#.000" always prints three decimals and drops a zero integer part, so 0.5
     * prints as ".500".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.000");

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPoolType(PoolType poolType) {
        this.poolType = poolType;
    }

    public List<ClusterNode> getJoinedClusterNode() {
        return joinedClusterNode;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    /**
     * An extended disk type is split: the full value is stored as the extend and its mainType as
     * the main type. Any other type is stored directly and leaves the earlier extend value in
     * place.
     */
    public void setMainStorageDiskType(DiskTypeEnum mainStorageDiskType) {
        if (DiskTypeEnum.isExtendDiskType(mainStorageDiskType)) {
            setMainStorageDiskExtend(mainStorageDiskType);
            this.mainStorageDiskType = mainStorageDiskType.mainType;
        } else {
            this.mainStorageDiskType = mainStorageDiskType;
        }
    }

    /**
     * @param mainStorageDiskExtend the mainStorageDiskExtend to set
     */
    public void setMainStorageDiskExtend(DiskTypeEnum mainStorageDiskExtend) {
        // Values that are not extended types are ignored, so the previous extend value stays.
        if (!DiskTypeEnum.isExtendDiskType(mainStorageDiskExtend)) {
            return;
        }
        this.mainStorageDiskExtend = mainStorageDiskExtend;
    }

    /**
     * @return the cacheDiskType
     */
    public DiskTypeEnum getCacheDiskType() {
        return cacheDiskType;
    }

    /**
     * @param cacheDiskType the cacheDiskType to set
     */
    public void setCacheDiskType(DiskTypeEnum cacheDiskType) {
        this.cacheDiskType = cacheDiskType;
    }

    public DiskTypeEnum getMainStorageDiskType() {
        return mainStorageDiskType;
    }

    public List<ClusterNode> getExpansionClusterNode() {
        return expansionClusterNode;
    }

    /**
     * For example, total "1000" and used "300" give 700. A blank string counts as 0, and a
     * non-numeric string makes Long.valueOf throw NumberFormatException.
     */
    public Long getDevFreeCapacity() {
        return getTotalCapacity() - getUsedCapacity();
    }

    /**
     * Changes the caller's array in place, dividing it again at each unit step. For example, slot
     * 0 at 500000 and slot 1 at 1048576 give 500 + 1024 = 1524 after the first step, which is not
     * below 1024. The second step gives 0.5 + 1 = 1.5, printed as "1.500TB".
     */
    public static String getCapacityByString(double[] freeCapacity) {
        /**
         * 以GB为单位
         */
        // 如果为0
        formartCapacity(freeCapacity);
        double freeCap = freeCapacity[0] + freeCapacity[1];
        if (freeCap == 0) {
            // Only the zero case has a space before the unit.
            return "0 GB";
        }
        if (freeCap < 1024) {
            return DECIMAL_FORMAT.format(freeCap) + "GB";
        }
        /**
         * 以TB为单位
         */
        formartCapacity(freeCapacity);
        freeCap = freeCapacity[0] + freeCapacity[1];
        if (freeCap < 1024) {
            return DECIMAL_FORMAT.format(freeCap) + "TB";
        }
        /**
         * 以PB为单位
         */
        formartCapacity(freeCapacity);
        freeCap = freeCapacity[0] + freeCapacity[1];
        // There is no unit above PB, so any larger value still prints as PB.
        return DECIMAL_FORMAT.format(freeCap) + "PB";
    }

    // 下标0按1000进制换算，下标1按1024进制换算
    private static void formartCapacity(double[] freeCapacity) {
        freeCapacity[0] /= 1000;
        freeCapacity[1] /= 1024;
    }

    public static void getCapacityByDisk(double[] freeCapacity, FusionStorDiskInfo disk, Integer num) {
        if (DiskTypeEnum.SSD_CARD_AND_NVME_SSD.equals(disk.getType())) {
            // SSD card and NVMe disks use the base-1000 slot and every other type uses the
            // base-1024 slot. The size is multiplied by num, the disk count, which is unboxed and
            // so must not be null.
            freeCapacity[0] += (disk.getCapacityByLong()) / 1000.0 / 1000.0 * num;
        } else {
            freeCapacity[1] += (disk.getCapacityByLong()) / 1024.0 / 1024.0 * num;
        }
    }

    public Long getTotalCapacity() {
        // A blank or null-like string, as judged by StringUtils.isNULLStr, counts as zero
        // capacity.
        if (StringUtils.isNULLStr(totalCapacity)) {
            return 0L;
        }
        return Long.valueOf(totalCapacity);
    }

    public Long getUsedCapacity() {
        if (StringUtils.isNULLStr(usedCapacity)) {
            return 0L;
        }
        return Long.valueOf(usedCapacity);
    }

    public List<DevNode> getExpansionNodeList() {
        return expansionNodeList;
    }

    public void cleanExpansionClusterNode() {
        // Assigns a new list instead of clearing the old one, so a list fetched earlier through
        // the getter keeps its old entries.
        this.expansionClusterNode = new ArrayList<>();
    }

    public void cleanExpansionNodeList() {
        // As above, a previously fetched list reference is not emptied.
        this.expansionNodeList = new ArrayList<>();
    }

    public boolean isExisted() {
        return this.poolType == PoolType.EXIST;
    }

    public boolean isExpansionCreate() {
        return this.poolType == PoolType.EXPANSION_CREAT;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = ServiceType.mappingEnum(serviceType);
    }

    public void setServiceTypeByToString(String serviceType) {
        this.serviceType = ServiceType.mappingEnumByToString(serviceType);
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void addDiskPool(FusionStorStoragePool diskPool) {
        // Does not set the child's parent, so isDiskPool stays false on the child until
        // setParentPool is called.
        diskPools.add(diskPool);
    }

    public List<FusionStorStoragePool> getDiskPools() {
        return diskPools;
    }

    public FusionStorStoragePool getParentPool() {
        return parentPool;
    }

    public void setParentPool(FusionStorStoragePool parentPool) {
        this.parentPool = parentPool;
    }

    public boolean isDiskPool() {
        // A pool is a disk pool only because it has a parent.
        return null != parentPool;
    }

    public String getPoolTypeName() {
        return isDiskPool() ? ResourceUtil.getString("disk.pool") : ResourceUtil.getString("storage.pool");
    }

    public boolean isBlock() {
        return this.serviceType == ServiceType.BLOCK;
    }

    public boolean isNullPool() {
        // None of the three lists can be null, because they start empty and are only ever replaced
        // by new empty lists.
        return this.getJoinedClusterNode().isEmpty() && this.getExpansionClusterNode().isEmpty()
            && this.getExpansionNodeList().isEmpty();
    }

    public boolean diskIsFlash() throws ToolException {
        // Counts as flash when the main type is SSD_CARD_AND_NVME_SSD or SSD. A non-flash pool
        // with no cache disk type throws ToolException carrying the pool name, and a non-flash
        // pool with a cache type returns false.
        boolean isFlash = Stream.of(DiskTypeEnum.SSD_CARD_AND_NVME_SSD, DiskTypeEnum.SSD)
            .anyMatch((diskTypeEnum) -> diskTypeEnum.equals(this.getMainStorageDiskType()));
        if (!isFlash && this.getCacheDiskType() == null) {
            throw new ToolException("fit.invalid.main.cache.type", new String[] {this.getName()});
        }
        return isFlash;
    }

    public void setStorageMediaType(String storageMediaType) {
        this.storageMediaType = storageMediaType;
    }

    /**
     * @return the storageMediaType
     */
    public String getStorageMediaType() {
        return storageMediaType;
    }

    /**
     * @return the mainStorageDiskExtend
     */
    public DiskTypeEnum getMainStorageDiskExtend() {
        return mainStorageDiskExtend;
    }

    public void setStorageMediaMinSize(String storageMediaMinSize) {
        this.storageMediaMinSize = storageMediaMinSize;
    }

    /**
     * @return the storageMediaMinSize
     */
    public String getStorageMediaMinSize() {
        return storageMediaMinSize;
    }

    public void setCacheMediaType(String cacheMediaType) {
        this.cacheMediaType = cacheMediaType;
    }

    /**
     * @return the cacheMediaType
     */
    public String getCacheMediaType() {
        return cacheMediaType;
    }

    public void setStoragePoolId(String storagePoolId) {
        this.storagePoolId = storagePoolId;
    }

    public String getStoragePoolId() {
        return storagePoolId;
    }

    private String id;

    private String name;

    private String status;

    /**
     * Capacities are kept as strings and parsed by getTotalCapacity and getUsedCapacity.
     */
    private String totalCapacity;

    private String usedCapacity;

    private String storageMediaType;

    private DiskTypeEnum mainStorageDiskExtend;

    private String storageMediaMinSize;

    private String cacheMediaType;

    /**
     * BLOCK is also the fallback for unknown codes or labels.
     */
    private ServiceType serviceType = ServiceType.BLOCK;

    private FusionStorStoragePool parentPool;

    private List<FusionStorStoragePool> diskPools = new ArrayList<>();

    private DiskTypeEnum mainStorageDiskType;

    private DiskTypeEnum cacheDiskType;

    private List<ClusterNode> joinedClusterNode = new ArrayList<>();

    private List<ClusterNode> expansionClusterNode = new ArrayList<>();

    private List<DevNode> expansionNodeList = new ArrayList<>();

    private String storagePoolId;

    /**
     * Set to the time the object is built, and there is no setter.
     */
    private Date creatDate = new Date();
}
