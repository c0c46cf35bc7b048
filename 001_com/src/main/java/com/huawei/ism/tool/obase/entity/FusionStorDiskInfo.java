/*
 * Records one disk's serial number, type, free and custom-config flags, disk-zone ID, and a raw
 * capacity string with its unit. Every capacity view starts from getCapacityByLong. It turns the
 * raw value into bytes by multiplying by a base raised to the unit's multiples minus one. The base
 * is 1000 for SSD_CARD_AND_NVME_SSD and 1024 for every other type, null included.
 * getCapacityAssignUnit and getCapacityByUnit divide that byte count back down by the same base. A
 * capacity set on its own with setCapacity keeps whatever unit was set before, which is BYTE by
 * default.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.base.utils.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Arrays;

public class FusionStorDiskInfo implements Cloneable {
    /**
     * SN
     */
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 硬盘类型
     *
     * @see DiskTypeEnum 参考枚举类 {@link DiskTypeEnum}
     */
    private DiskTypeEnum type;

    public DiskTypeEnum getType() {
        return type;
    }

    public void setType(DiskTypeEnum type) {
        this.type = type;
    }

    /**
     * 原始容量，单位由capacityUnit指定
     */
    private String capacity;

    /**
     * 获取以字节为单位的容量
     *
     * @return 容量
     */
    public String getCapacity() {
        // Returns the byte count as text, not the raw value; getOriCapacity and
        // getOriginalCapacity return the raw string.
        return getCapacityByLong() + "";
    }

    /**
     * 获取原始容量
     *
     * @return 原始容量
     */
    public String getOriCapacity() {
        return capacity;
    }

    public String getOriginalCapacity() {
        return capacity;
    }

    /**
     * The unit is left unchanged, so the value is read in whatever unit was set earlier.
     */
    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    /**
     * 容量单位
     */
    private CapacityUnit capacityUnit = CapacityUnit.BYTE;

    public CapacityUnit getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityAndUnit(String capacity, CapacityUnit capacityUnit) {
        this.capacity = capacity;
        this.capacityUnit = capacityUnit;
    }

    /**
     * 容量
     */
    public Long getCapacityByLong() {
        // Input that StringUtils.isNULLStr flags counts as zero; other non-numeric text makes
        // Double.valueOf throw NumberFormatException. The cast truncates. Example: "1.5" in GB on
        // a SAS disk gives 1.5 × 1024³ = 1610612736; on SSD_CARD_AND_NVME_SSD it gives 1.5 × 1000³
        // = 1500000000.
        if (StringUtils.isNULLStr(capacity)) {
            return 0L;
        }
        return (long) (Double.valueOf(capacity) * equation(getDigitNumber(), capacityUnit.getMultiples()));
    }

    /**
     * 容量指定单位和保留小数位数
     *
     * @param unit 容量单位
     * @param scale 保留小数位数
     * @return 指定单位的容量
     */
    public Double getCapacityAssignUnit(CapacityUnit unit, int scale) {
        // Divides the byte count by the base multiples-minus-one times, rounding down to scale on
        // every step. Example: 1610612736 bytes, GB, scale 2 gives 1572864.00, then 1536.00, then
        // 1.50. BYTE divides nothing.
        BigDecimal digitNumber = BigDecimal.valueOf(getDigitNumber());
        BigDecimal resultCapacity = new BigDecimal(getCapacityByLong());
        for (int i = 1; i < unit.getMultiples(); i++) {
            resultCapacity = resultCapacity.divide(digitNumber, scale, RoundingMode.FLOOR);
        }
        return resultCapacity.doubleValue();
    }

    /**
     * 容量
     */
    public String getCapacityByUnit() {
        // Goes up from MB and returns the first unit whose value is below the base, ending at PB.
        // It never shows bytes or KB. Example: 1610612736 bytes on base 1024 gives 1536 MB, too
        // large, then 1.5, shown as "1.500GB".
        double digitNumber = getDigitNumber();
        double mb = getCapacityByLong() / digitNumber / digitNumber;
        if (mb < digitNumber) {
            return DECIMAL_FORMAT.format(mb) + CapacityUnit.MB.getDescription();
        }
        double gb = mb / digitNumber;
        if (gb < digitNumber) {
            return DECIMAL_FORMAT.format(gb) + CapacityUnit.GB.getDescription();
        }
        double tb = gb / digitNumber;
        if (tb < digitNumber) {
            return DECIMAL_FORMAT.format(tb) + CapacityUnit.TB.getDescription();
        }
        double pb = tb / digitNumber;
        return DECIMAL_FORMAT.format(pb) + "PB";
    }

    private double getDigitNumber() {
        // Compares by identity with that one constant, so the QLC, zero-OP and encrypted SSD card
        // types still use 1024.
        return DiskTypeEnum.SSD_CARD_AND_NVME_SSD == type ? 1000 : 1024;
    }

    /**
     * The "#.000" pattern always prints three decimals and drops a leading zero, so 0.5 prints as
     * ".500".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.000");

    private static double equation(double digitNumber, int multiples) {
        // Returns digitNumber to the power multiples − 1; e.g. GB (4) on 1024 gives 1024³, and
        // BYTE (1) gives 1.
        double value = 1;
        for (int i = 1; i < multiples; i++) {
            value *= digitNumber;
        }
        return value;
    }

    /**
     * 是否空闲
     */
    private boolean free = true;

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    /**
     * 是否属于用户自定义配置，在向导中不允许被修改
     */
    private boolean customConfig = false;

    public boolean isCustomConfig() {
        return customConfig;
    }

    public void setCustomConfig(boolean customConfig) {
        this.customConfig = customConfig;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one; every field here is a String, an enum or a
        // primitive, so the copy shares nothing mutable with the original.
        return super.clone();
    }

    /**
     * 硬盘域malId
     */
    private String diskZoneId;

    public String getDiskZoneId() {
        return diskZoneId;
    }

    public void setDiskZoneId(String diskZoneId) {
        this.diskZoneId = diskZoneId;
    }

    /**
     * 硬盘容量单位
     */
    public enum CapacityUnit {
        /**
         * byte容量单位
         */
        BYTE(1, "Byte"),
        /**
         * KB容量单位
         */
        KB(2, "KB"),
        /**
         * MB容量单位
         */
        MB(3, "MB"),
        /**
         * GB容量单位
         */
        GB(4, "GB"),
        /**
         * TB容量单位
         */
        TB(5, "TB");

        /**
         * 进位数
         */
        private int multiples;

        /**
         * 单位描述
         */
        private String description;

        /**
         * 构造器
         *
         * @param multiples 进位数
         * @param description 单位描述
         */
        CapacityUnit(int multiples, String description) {
            // multiples is one more than the power of the base that the unit stands for; BYTE is
            // 1, so it gives a factor of 1.
            this.multiples = multiples;
            this.description = description;
        }

        public int getMultiples() {
            return multiples;
        }

        public String getDescription() {
            return description;
        }

        /**
         * 通过描述
         *
         * @param description 描述
         * @return 枚举值
         */
        public static CapacityUnit mappingEnum(String description) {
            // Matches the description exactly and with case; anything unmatched, null included,
            // gives BYTE.
            return Arrays.stream(values()).filter(value -> value.getDescription().equals(description)).findFirst()
                    .orElse(BYTE);
        }
    }
}
