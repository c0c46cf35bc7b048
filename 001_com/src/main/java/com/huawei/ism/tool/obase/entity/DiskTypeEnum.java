/*
 * Lists disk types, each with a raw type code and an optional main type that links an extended
 * variant, such as an encrypted one, to its base. toString gives a localized label read from
 * ResourceUtil under "disk.type." plus the constant name. getDiskTypeEnum parses either a label or
 * a code, and getDiskType parses only a code. The two "normal" SSD card labels are read back as
 * the plain SSD card constants, and toShowInExpansion shows the plain ones under the normal
 * labels, so a label shown and then parsed maps back to the same constant.
 */
package com.huawei.ism.tool.obase.entity;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public enum DiskTypeEnum {

    /**
     * A main type may only name a constant declared earlier, since Java does not allow forward
     * references in enum constant arguments.
     */
    SAS("sas_disk", null),
    SAS_ENCRYPTED("sas_encrypted", SAS),
    SATA("sata_disk", null),
    SATA_ENCRYPTED("sata_encrypted", SATA),
    SSD("ssd_disk", null),
    SSD_CARD_AND_NVME_SSD("ssd_card", null),
    // 加密SSD/高效能卡
    SSD_CARD_AND_NVME_SSD_ENCRYPTED("ssd_card_encrypted", SSD_CARD_AND_NVME_SSD),
    // 普通SSD/高效能卡
    SSD_CARD_AND_NVME_SSD_NORMAL("ssd_card_normal", null),
    SSD_CARD_AND_NVME_SSD_NORMAL_ENCRYPTED("ssd_card_normal_encrypted", SSD_CARD_AND_NVME_SSD_NORMAL),
    SSD_CARD_AND_NVME_SSD_ZERO_OP("ssd_card_zero_op", SSD_CARD_AND_NVME_SSD),
    SSD_CARD_AND_NVME_SSD_ZERO_OP_ENCRYPTED("ssd_card_zero_op_encrypted", SSD_CARD_AND_NVME_SSD),
    SSD_CARD_AND_NVME_SSD_QLC("ssd_card_qlc", SSD_CARD_AND_NVME_SSD),
    SSD_CARD_AND_NVME_SSD_QLC_ENCRYPTED("ssd_card_qlc_encrypted", SSD_CARD_AND_NVME_SSD),
    ENCRYPT("1", null),
    UNKNOWN ("unknown", null);

    private final String diskType;

    /**
     * Null for base types; set for extended types, which is what isExtendDiskType tests.
     */
    public final DiskTypeEnum mainType;

    DiskTypeEnum(String diskType, DiskTypeEnum mainType) {
        this.diskType = diskType;
        this.mainType = mainType;
    }

    public String getDiskType() {
        return this.diskType;
    }

    @Override
    public String toString() {
        // The key uses the constant name, e.g. SAS_ENCRYPTED gives "disk.type.SAS_ENCRYPTED", so
        // renaming a constant changes which resource it reads.
        return ResourceUtil.getString("disk.type." + super.toString());
    }

    /**
     * A fixed-size list that leaves out both NORMAL variants; adding to it throws.
     */
    public static List<DiskTypeEnum> getAllFlashTypes() {
        return Arrays.asList(SSD_CARD_AND_NVME_SSD, SSD_CARD_AND_NVME_SSD_ENCRYPTED, SSD_CARD_AND_NVME_SSD_QLC,
                SSD_CARD_AND_NVME_SSD_QLC_ENCRYPTED, SSD_CARD_AND_NVME_SSD_ZERO_OP,
                SSD_CARD_AND_NVME_SSD_ZERO_OP_ENCRYPTED, SSD);
    }

    /**
     * 有外界传入的硬盘描述获取枚举实例
     * 
     * @param description 硬盘描述
     * @return {@link DiskTypeEnum}
     */
    public static DiskTypeEnum getDiskTypeEnum(String description) {
        // The normal labels are checked first, so they resolve to the plain SSD card constants
        // instead of to themselves.
        if (SSD_CARD_AND_NVME_SSD_NORMAL.toString().equals(description)) {
            return SSD_CARD_AND_NVME_SSD;
        }
        if (SSD_CARD_AND_NVME_SSD_NORMAL_ENCRYPTED.toString().equals(description)) {
            return SSD_CARD_AND_NVME_SSD_ENCRYPTED;
        }
        // Goes through the constants in declaration order and returns the first whose label or
        // code matches; when nothing matches it returns null, not UNKNOWN.
        for (DiskTypeEnum type : values()) {
            if (type.toString().equals(description)) {
                return type;
            }
            if (type.getDiskType().equals(description)) {
                return type;
            }
        }
        return null;
    }

    /**
     * 有外界传入硬盘类型获取枚举实例
     *
     * @param diskType 硬盘类型
     * @return {@link DiskTypeEnum}
     */
    public static DiskTypeEnum getDiskType(String diskType) {
        // Matches the code only, e.g. "sas_encrypted" gives SAS_ENCRYPTED; any unmatched or null
        // input gives UNKNOWN.
        return Arrays.stream(values()).filter(value -> value.getDiskType().equals(diskType)).findFirst().orElse(UNKNOWN);
    }

    /**
     * 判断是否是基于主类型的扩展类型
     *
     * @param typeEnum 枚举类型
     * @return 是否扩展类型
     */
    public static boolean isExtendDiskType(DiskTypeEnum typeEnum) {
        // typeEnum must not be null, since its field is read directly.
        return Objects.nonNull(typeEnum.mainType);
    }

    /**
     * 展示在界面的类型
     *
     * @return 类型
     */
    public String toShowInExpansion() {
        // Reverses the special cases in getDiskTypeEnum, so the returned label parses back to this
        // constant.
        if (SSD_CARD_AND_NVME_SSD.equals(this)) {
            return SSD_CARD_AND_NVME_SSD_NORMAL.toString();
        }
        if (SSD_CARD_AND_NVME_SSD_ENCRYPTED.equals(this)) {
            return SSD_CARD_AND_NVME_SSD_NORMAL_ENCRYPTED.toString();
        }
        return toString();
    }

}
