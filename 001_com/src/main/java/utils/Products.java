/*
 * Classifies storage product models and firmware version strings, and answers whether a model and
 * version pair supports a given upgrade or check feature. Version strings come in two forms:
 * dotted numeric ones such as 6.1.0RC1, compared segment by segment through compareVersion,
 * compareMix and formatVersion; and letter ones such as V300R006C10, compared as plain strings,
 * sometimes after removing the Kunpeng marker. Model checks match against the fixed lists, some by
 * exact case-sensitive List.contains, some by equalsIgnoreCase, and isOceanProtectDev by
 * substring. The nested Feature class joins these model and version checks into yes/no answers.
 * All methods are static and keep no state between calls.
 */
package utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Most methods dereference their string arguments at once, so a null model or version throws
 * NullPointerException.
 */
public final class Products {
    /**
     * 鲲鹏版本标识
     */
    public static final String KUNPENG = "Kunpeng";

    /**
     * V3系列版本前缀
     */
    public static final String V3_SERIES = "V3";

    /**
     * V5系列版本前缀
     */
    public static final String V5_SERIES = "V5";

    /**
     * oceanProtect
     */
    public static final String PROTECT = "OceanProtect";

    /**
     * 提取VRC版本号或数字版本号的正则
     */
    public static final String VRC_VERSION_REGX = "(V\\d{3}R\\d{3}C\\d{2}|\\d+\\.\\d+\\.\\w+)";

    /**
     * 未匹配到版本时使用的占位符
     */
    public static final String TABLE_CELL_OCCUPYING_LINE = "--";

    /**
     * OceanProtect型号关键字列表
     */
    public static final List<String> OCEAN_PROTECT_SUPPORT_FAST_UPGRADE = Arrays.asList("a8000", "x8000",
        "x9000", "x6000", "x8000k", "x9000k", "x3000");

    /**
     * 新融合型号
     */
    public static final List<String> NEW_HYBRID_DORADO = Arrays.asList(
            "oceanstor 5310", "oceanstor 5510", "oceanstor 5510s", "oceanstor 5610",
            "oceanstor 5810-hs", "oceanstor 6810", "oceanstor 18510", "oceanstor 18500k",
            "oceanstor 18810", "oceanstor 5300k", "oceanstor 5500k", "oceanstor 5320",
            "oceanstor 2200", "oceanstor 2220", "oceanstor 5120", "oceanstor 2600", "oceanstor 2620",
            "oceanstor 5210", "oceanstor 5220", "oceanStor 5310 capacity flash",
            "oceanStor 5510 capacity flash", "OceanStor A300");

    /**
     * Dorado V6系列及支持快速升级的型号
     */
    public static final List<String> DORADO_V6_DEV = Arrays.asList("Dorado18000 V6",
            "Dorado8000 V6", "Dorado6000 V6", "Dorado5000 V6", "Dorado3000 V6","OceanStor Dorado 3000 V6",
            "OceanStor Dorado 5000 V6", "OceanStor Dorado 6000 V6", "OceanStor Dorado 8000 V6",
            "OceanStor Dorado 2000", "OceanStor Dorado 2100",
            "OceanStor Dorado 18000 V6", "OceanStor Dorado 5300 V6", "OceanStor Dorado 2020", "OceanStor Dorado 5500 V6",
            "OceanStor Dorado 5600 V6", "OceanStor Dorado 5800 V6", "OceanStor Dorado 6800 V6",
            "OceanStor Dorado 18500 V6", "OceanStor Dorado 18800 V6", "OceanStor Dorado 5600K V6",
            "OceanStor 2910","OceanStor 5310", "OceanStor 5510", "OceanStor 5510S", "OceanStor 5300K",
            "OceanStor 5500K","OceanStor 5320","OceanStor 5310 Capacity Flash",
            "OceanStor 5610","OceanStor 6810", "OceanStor 18510","OceanStor 5810-HS","OceanStor 5510 Capacity Flash",
            "OceanStor 18500K","OceanStor 18810","OceanStor A300","OceanStor 2200","OceanStor 2220","OceanStor 5120",
            "OceanStor 2600","OceanStor 2620","OceanStor 5210","OceanStor 5220","OceanStor Dorado 18800K V6",
            "OceanProtect X8000","OceanProtect X9000","OceanProtect E8000","OceanProtect A8000", "OceanProtect X6000",
            "OceanProtect X8000K", "OceanProtect X9000K", "OceanProtect X3000", "OceanStor Micro 1300", "OceanStor Micro 1500",
            "OceanDisk 1600", "OceanDisk 1300", "OceanDisk 1500", "OceanDisk 1500T", "OceanDisk 1600T",
            "OceanDisk 1610", "OceanDisk 1610T", "OceanStor Dorado 3000", "OceanStor Dorado 5000",
            "OceanStor Dorado 6000", "OceanStor Dorado 8000", "OceanStor Dorado 18000", "OceanStor Dorado 5300",
            "OceanStor Dorado 5500", "OceanStor Dorado 5600", "OceanStor Dorado 6800", "OceanStor Dorado 18500",
            "OceanStor Dorado 18800", "OceanStor Dorado 5600K", "OceanStor Dorado 18800K", "OceanStor A800");

    /**
     * Each of these nine models also appears in DORADO_V6_DEV, so isSupportFastUpgrade is true for
     * them too.
     */
    public static final List<String> OCEAN_STOR_MICRO_DEVS = Arrays.asList("OceanStor Micro 1300",
            "OceanStor Micro 1500", "OceanDisk 1600", "OceanDisk 1300", "OceanDisk 1500", "OceanDisk 1500T",
            "OceanDisk 1600T", "OceanDisk 1610", "OceanDisk 1610T");

    /**
     * 鲲鹏高端型号存储
     */
    public static final List<String> KUNPENG_HIGH_DEVS = Collections.unmodifiableList(
        Arrays.asList("6800 V5", "6810 V5", "18500 V5", "18510 V5", "18800 V5", "18810 V5", "6800F V5",
            "6810F V5", "18500F V5", "18510F V5", "18800F V5", "18810F V5", "6800K V5", "18500K V5", "18800K V5"));

    /**
     * 计算型OceanStor 2910
     */
    public static final List<String> OCEAN_STOR_COMPUTING_DEVS = Arrays.asList("OceanStor 2910");

    /**
     * CyberEngine型号
     */
    public static final List<String> CYBER_ENGINE_DEVS = Arrays.asList("Huawei OceanCyber 300",
        "Huawei CyberEngine 300");

    // LDAP域用户，仅Oceanstor Dorado系列且特定版本之后才支持，需要特殊处理
    public static final List<String> LDAP_SUPPORT_DEVS = Arrays.asList("OceanStor Dorado 3000 V6",
            "OceanStor Dorado 5000 V6", "OceanStor Dorado 6000 V6",  "OceanStor Dorado 8000 V6",
            "OceanStor Dorado 2000", "OceanStor Dorado 2020", "OceanStor Dorado 18000 V6", "OceanStor Dorado 5300 V6",
            "OceanStor Dorado 5500 V6", "OceanStor Dorado 5600 V6", "OceanStor Dorado 5800 V6",
            "OceanStor Dorado 6800 V6", "OceanStor Dorado 18500 V6", "OceanStor Dorado 18800K V6",
            "OceanStor Dorado 2100", "OceanStor Dorado 18800 V6", "OceanStor Dorado 5600K V6", "OceanStor Dorado 18800K",
            "OceanStor Dorado 3000", "OceanStor Dorado 5000", "OceanStor Dorado 6000", "OceanStor Dorado 8000", "OceanStor Dorado 18000",
            "OceanStor Dorado 5300", "OceanStor Dorado 5500", "OceanStor Dorado 5600", "OceanStor Dorado 6800", "OceanStor Dorado 18500",
            "OceanStor Dorado 18800", "OceanStor Dorado 5600K");

    /**
     * Matched with exact, case-sensitive List.contains by isSpecifiedDoradoOrNewDoradoDev, which
     * also requires version 6.1.7RC1 or later.
     */
    public static final List<String> LDAP_SUPPORT_SUPPER_ADMIN_DORADO_AND_NEW_DORADO = Arrays.asList("OceanStor Dorado 3000 V6",
        "OceanStor Dorado 5000 V6", "OceanStor Dorado 6000 V6", "OceanStor Dorado 2020",  "OceanStor Dorado 8000 V6", "OceanStor Dorado 2000",
        "OceanStor Dorado 18000 V6", "OceanStor Dorado 2100", "OceanStor Dorado 5300 V6", "OceanStor Dorado 5500 V6",
        "OceanStor Dorado 5600 V6", "OceanStor Dorado 5800 V6", "OceanStor Dorado 6800 V6", "OceanStor Dorado 18500 V6",
        "OceanStor Dorado 18800 V6", "OceanStor Dorado 5600K V6", "OceanStor Dorado 18800K V6",
        "OceanStor 5310 Capacity Flash", "OceanStor 5510 Capacity Flash", "OceanStor A300", "OceanStor 5310", "OceanStor 5510",
        "OceanStor 5510S", "OceanStor 5300K", "OceanStor 5500K", "OceanStor 5320", "OceanStor 5610", "OceanStor 6810",
        "OceanStor 18510", "OceanStor 5810-HS", "OceanStor 18500K", "OceanStor 18810", "OceanStor 2200", "OceanStor 2220",
        "OceanStor 5120", "OceanStor 2600", "OceanStor 2620", "OceanStor 5210", "OceanStor 5220",
        "OceanStor Dorado 18800K", "OceanStor Dorado 3000", "OceanStor Dorado 5000", "OceanStor Dorado 6000",
        "OceanStor Dorado 8000", "OceanStor Dorado 18000", "OceanStor Dorado 5300", "OceanStor Dorado 5500",
        "OceanStor Dorado 5600", "OceanStor Dorado 6800", "OceanStor Dorado 18500", "OceanStor Dorado 18800",
        "OceanStor Dorado 5600K");

    /**
     * Matched exactly and case-sensitively by isSpecifiedOceanProtectDev, which also requires
     * version 1.5.RC1 or later.
     */
    public static final List<String> LDAP_SUPPORT_SUPPER_ADMIN_OCEAN_PROTECT = Arrays.asList("OceanProtect X8000",
        "OceanProtect X9000", "OceanProtect X6000", "OceanProtect X8000K", "OceanProtect X9000K", "OceanProtect X3000", "OceanProtect E8000");

    /**
     * 判断版本号是否为数字版本
     *
     * @param version
     * @return
     */
    public static boolean isDigitalVer(String version) {
        // The whole string must match: digits, a dot, digits, then anything. "6.1.0" and "6.5.RC1"
        // pass; "V500R007C60" and "6.x" do not.
        if (version.matches("\\d+\\.\\d+.*")) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为鲲鹏型号的V500R007C60版本之后的版本
     *
     * @param version
     * @return
     */
    public static boolean isKunpeng(String version) {
        // The check is lexicographic on the whole string. "V500R007C61 Kunpeng" passes because '1'
        // sorts after '0'. "Kunpeng V500R007C60" fails because 'K' sorts before 'V', and so does
        // "6.1.0 Kunpeng", because '6' sorts before 'V'.
        if (version.contains(KUNPENG) && version.compareTo("V500R007C60") >= 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否为鲲鹏高端型号：6800、6810、18500等
     * @param version 版本
     * @param devType 设备类型
     * @return boolean
     */
    public static boolean isKunpengHighDev(String devType, String version) {
        // devType must equal a list entry exactly and case-sensitively. The version only needs to
        // contain "Kunpeng"; there is no version threshold.
        return version.contains(KUNPENG) && KUNPENG_HIGH_DEVS.contains(devType);
    }

    /**
     * compate two software versions, support digital version and letter version
     * 6.5.0RC1 and 6.5.0RC2, compare the number after RC
     * 6.5.0RC1 and 6.5.0SPC4, compare the special key word
     *
     * @param version1: the input source version
     * @param version2; the source will be compared to the dest version
     * @return: >0 version grater than the destVersion, =<0 version smaller than the destVersion
     * suggest that ,if this version is the first version, put it into src
     */
    public static int compareVersion(String version1, String version2) {
        // Only when both strings look numeric is the segment logic used. A mixed pair such as
        // "6.1.0" against "V500R007C60" goes to compare, where '6' sorts before 'V', so the result
        // is negative.
        if (version1.matches("\\d+\\.\\d+.*") && version2.matches("\\d+\\.\\d+.*")) {
            // 数字版本，如3.1.RC1等
            // 替换一些特殊字段，这些字段排序只是比较先后问题，不涉及大小
            String[] specialKeys = {"RC", "T", "SPC", "SPH"};
            // A marker is removed only when both strings contain it. "6.5.0RC1" against "6.5.0RC2"
            // becomes "6.5.01" against "6.5.02", which then compare numerically as 1 < 2.
            // "6.5.0RC1" against "6.5.0SPC4" keeps both markers.
            for (int index = 0; index < specialKeys.length; index++) {
                String tmpKey = specialKeys[index];
                if (version1.contains(tmpKey) && version2.contains(tmpKey)) {
                    version1 = version1.replace(tmpKey, "");
                    version2 = version2.replace(tmpKey, "");
                }
            }
            // Splits on literal dots, after any marker removal.
            String[] sectors1 = version1.split("\\.");
            String[] sectors2 = version2.split("\\.");

            // Only the segments the two strings share are compared here. Any remaining difference
            // in length is settled after the loop.
            for (int i = 0; i < Math.min(sectors1.length, sectors2.length); i++) {
                // StringUtils.isNumeric is false for an empty segment. A segment of digits beyond
                // int range makes Integer.parseInt throw NumberFormatException.
                Integer num1 = StringUtils.isNumeric(sectors1[i]) ? Integer.parseInt(sectors1[i]) : null;
                Integer num2 = StringUtils.isNumeric(sectors2[i]) ? Integer.parseInt(sectors2[i]) : null;
                if (num1 == null && num2 == null) {
                    // Both segments are textual, so the result is case-insensitive string order.
                    // "0RC1" against "0SPC4" is negative because 'R' sorts before 'S'.
                    return sectors1[i].compareToIgnoreCase(sectors2[i]);
                } else if (num1 == null || num2 == null) {
                    // 处理类似RCX和RC1的比较
                    return compareMix(sectors1[i], sectors2[i]);
                } else if (!num1.equals(num2)) {
                    // Numeric comparison returns exactly 1 or -1. "6.10.0" against "6.9.0" gives
                    // 1, although plain string order would rank it lower.
                    return num1 > num2 ? 1 : -1;
                }
            }
            // All shared segments are equal, so the strings left after marker removal decide. The
            // longer one ranks higher, so "6.1" < "6.1.0", and equal strings give 0.
            return version1.compareToIgnoreCase(version2);
        }
        // Reached for letter versions or for a mixed pair.
        return compare(version1, version2);
    }

    /**
     * 比较输入的版本号和传入的版本范围，大于哪个则归为哪个系列
     * @param version
     * @param v5Version
     * @param v3Version
     * @return
     */
    public static Optional<Integer> compareVersion(String version, String v5Version, String v3Version) {
        // The threshold is picked by a case-sensitive prefix, and the raw String.compareTo value
        // is returned, not just -1, 0 or 1. "V300R006C20" against the V3 threshold "V300R006C10"
        // gives Optional.of(1). A numeric version such as "6.1.0" gives an empty Optional.
        if (version.startsWith(V3_SERIES)) {
            return Optional.of(version.compareTo(v3Version));
        } else if (version.startsWith(V5_SERIES)) {
            return Optional.of(version.compareTo(v5Version));
        } else {
            return Optional.empty();
        }
    }

    /**
     * 直接比较版本，去掉鲲鹏字符串比较版本的大小
     *
     * @param version1
     * @param version2
     * @return
     */
    public static int compare(String version1, String version2) {
        // The marker is removed only when both strings contain it. "V500R007C60 Kunpeng" against
        // "V500R007C70 Kunpeng" compares "V500R007C60" with "V500R007C70", which is negative.
        if (version1.contains(KUNPENG) && version2.contains(KUNPENG)) {
            version1 = version1.replace(KUNPENG, "").trim();
            version2 = version2.replace(KUNPENG, "").trim();
        }
        return version1.compareToIgnoreCase(version2);
    }

    /**
     * 比较混合版本   兼容前面是数字版本号，后面是字母版本号的场景，如6.5.RC1和6.5.SPCX，6.5.RC1和6.5.T
     *
     * 理论上字母版本优先级比较低，如T<RCX
     *
     * @param version1
     * @param version2
     * @return
     */
    private static int compareMix(String version1, String version2) {
        // Called with one segment from each version, exactly one of them numeric. The "T" match is
        // case-sensitive.
        if (version1.contains("T") || version2.contains("T")) {
            // 含T的版本直接视为较小
            return -1;
        }

        // Example for "6.5.RC1" against "6.5.0": the third segments "RC1" and "0" become "0RC1"
        // and "0RCX". '1' sorts before 'x', so RC1 ranks below the plain release.
        if ((StringUtils.isNumeric(version1) && version2.contains("RC"))
            || (StringUtils.isNumeric(version2) && version1.contains("RC"))) {
            // 处理6.5.0与6.5.RC1和RCX之间的比较
            return formatVersion(version1).compareToIgnoreCase(formatVersion(version2));
        }
        // Other text, such as "SPC4" against "0", is compared case-insensitively. Digits sort
        // before letters, so the numeric segment ranks lower here.
        return version1.compareToIgnoreCase(version2);
    }

    /**
     * 格式化
     * 1、将纯数字的版本号后面拼接RCX
     * 2、将以RC开头的版本前面拼接0
     * 这样保证自动补上的和版本号补上的都是末尾位，排在了RC1、RC2的后面
     * @param version
     * @return
     */
    private static String formatVersion(String version) {
        // Appending "RCX" to "7" gives "7RCX". This ranks above "7RC1" because 'X' sorts after any
        // digit.
        if (StringUtils.isNumeric(version)) {
            return version + "RCX";
        } else if (version.startsWith("RC")) {
            return "0" + version;
        }
        return version;
    }

    /**
     * Reduces one segment to its numeric part for formatDigitalVersion. "10" stays "10", and a
     * segment without "RC", such as "SPC4", is returned unchanged.
     */
    private static String parseDigitalVersion(String version) {
        if (StringUtils.isNumeric(version)) {
            return version;
        } else if (version.startsWith("RC")) {
            // A segment that is only an RC tag counts as 0, so "6.5.RC1" formats as "6.5.0".
            return "0";
        } else if (version.contains("RC")) {
            // Keeps the text before the first "RC": "0RC1" becomes "0".
            return version.substring(0, version.indexOf("RC"));
        }
        return version;
    }

    /**
     * 格式化数字版本号，取前三段并统一转换为x.x.x
     *
     * @param version
     * @return
     */
    public static String formatDigitalVersion(String version) {
        // Letter versions such as "V500R007C60" are returned unchanged.
        if (!isDigitalVer(version)) {
            return version;
        }
        List<String> result = new ArrayList<>();
        // The first three dot-separated segments are used; a missing segment counts as "0", so
        // "6.1" gives "6.1.0". For example,
        // "6.1.0RC1.SPH2" gives "6.1.0".
        String[] sectors = version.split("\\.");
        for (int i = 0; i < 3; i++) {
            // Example: "6.5.RC1.SPH2" splits into four segments. The first three map to "6", "5"
            // and "0", and the fourth is dropped.
            result.add(i < sectors.length ? parseDigitalVersion(sectors[i]) : "0");
        }
        return String.join(".", result);
    }

    /************* 接口包装 ****************/
    /**
     * 判断设备版本号是否包含某些字段
     *
     * @param devVersion
     * @param subVersion
     * @return: true or false
     */
    public static boolean contains(String devVersion, String subVersion) {
        // Uses the case-sensitive "Kunpeng" marker.
        return contains(devVersion, subVersion, KUNPENG);
    }

    /**
     * 判断设备版本号是否包含某些字段，两个方法主要区别是忽略大小写
     * @param devVersion
     * @param subVersion
     * @return: true or false
     */
    public static boolean containsIgnoreCase(String devVersion, String subVersion) {
        // Both inputs and the marker are lowercased with a fixed locale, so "KUNPENG" and
        // "kunpeng" count as the same marker.
        devVersion = devVersion.toLowerCase(Locale.US);
        subVersion = subVersion.toLowerCase(Locale.US);
        String kunpeng = KUNPENG.toLowerCase(Locale.US);
        return contains(devVersion, subVersion, kunpeng);
    }

    /**
     * 判断设备版本号是否包含某些字段
     *
     * @param devVersion
     * @param subVersion
     * @return: true or false
     */
    private static boolean contains(String devVersion, String subVersion, String modeKey) {
        // If the device version carries the marker and the searched text does not, the result is
        // false. contains("V500R007C60 Kunpeng", "V500R007C60") is false even though the text
        // appears.
        if (devVersion.contains(modeKey) && !subVersion.contains(modeKey)) {
            return false;
        } else if (devVersion.contains(modeKey) && subVersion.contains(modeKey)) {
            // With the marker on both sides, it is removed and both sides trimmed before the
            // substring check. "V500R007C60 Kunpeng" therefore contains "Kunpeng V500R007C60".
            return devVersion.replace(modeKey, "").trim().contains(subVersion.replace(modeKey, "").trim());
        }
        // Without the marker in the device version, this is a trimmed substring check. Searching
        // for text that includes the marker then fails.
        return devVersion.trim().contains(subVersion.trim());
    }

    /**
     * 获取设备VRC版本号
     * @param version
     * @return
     */
    public static String getVRCVersion(String version) {
        // The first match wins. "OceanStor V500R007C60SPC100" gives "V500R007C60", and
        // "6.1.0.SPH1" gives "6.1.0" because \w stops at the dot. With no match the result is
        // "--".
        Pattern pattern = Pattern.compile(VRC_VERSION_REGX);
        Matcher matcher = pattern.matcher(version);
        String vrcVer = TABLE_CELL_OCCUPYING_LINE;
        if (matcher.find()) {
            vrcVer = matcher.group();
        }
        return vrcVer;
    }

    /**
     * 判断产品型号是否在OceanStor Micro型号列表中
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isOceanStorMicroDev(String devType) {
        // Whole-string, case-insensitive match, so "oceanstor micro 1300" matches while "OceanStor
        // Micro 1300X" does not.
        return OCEAN_STOR_MICRO_DEVS.stream().anyMatch(devType::equalsIgnoreCase);
    }

     /**
     * 判断产品型号是否在CyberEngine型号列表中
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isCyberEngineDev(String devType) {
        // Whole-string, case-insensitive match against the two listed names.
        return CYBER_ENGINE_DEVS.stream().anyMatch(devType::equalsIgnoreCase);
    }

    /**
     * 判断产品型号是否在计算产品型号列表中
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isOceanStoComputingDev(String devType) {
        // Whole-string, case-insensitive match; the list holds one model.
        return OCEAN_STOR_COMPUTING_DEVS.stream().anyMatch(devType::equalsIgnoreCase);
    }

    /**
     * 判断产品型号是否OceanProtect型号列表中
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isOceanProtectDev(String devType) {
        // Substring match on the lowercased model, so any name containing "x8000" matches,
        // "OceanProtect X8000K" included. "OceanProtect E8000" does not match, because "e8000" is
        // not among the keys.
        return OCEAN_PROTECT_SUPPORT_FAST_UPGRADE.stream().anyMatch(type ->
            devType.toLowerCase(Locale.ENGLISH).contains(type));
    }

    /**
     * 判断是否为新融合型产品型号
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isNewDoradoDev(String devType) {
        // equalsIgnoreCase makes the mixed-case list entries match whatever the case of devType.
        return NEW_HYBRID_DORADO.stream().anyMatch(devType::equalsIgnoreCase);
    }

    /**
     * 判断产品型号是否在Dorado V6系列型号列表中
     * @param devType 产品型号
     * @return boolean
     */
    public static boolean isDoradoV6SeriseDev(String devType) {
        // Whole-string, case-insensitive membership in DORADO_V6_DEV.
        return DORADO_V6_DEV.stream().anyMatch(devType::equalsIgnoreCase);
    }

    /**
     * 匹配域用户相关的产品及版本
     * @param model devModel
     * @param version version
     * @return 是否为域用户支持的产品，且是否为新版本
     */
    public static boolean isSpecifiedDomainDev(String model, String version) {
        // The four checks are ORed with short-circuiting. Three of them match the model exactly
        // and case-sensitively; the Micro check ignores case.
        return isSpecifiedDoradoOrNewDoradoDev(model, version) || isSpecifiedOceanProtectDev(model, version)
                || isSupportDomainVersionModel(model, version) || isSpecifiedMicroDev(model, version);
    }

    /**
     * 判断是否为Dorado设备且为新版本
     * @param model devModel
     * @param version version
     * @return boolean
     */
    public static boolean isSpecifiedDoradoOrNewDoradoDev(String model, String version) {
        // Example: "6.1.7" against "6.1.7RC1" reaches compareMix("7", "7RC1"). This compares
        // "7RCX" with "7RC1", which is positive, so the final release qualifies.
        return LDAP_SUPPORT_SUPPER_ADMIN_DORADO_AND_NEW_DORADO.contains(model)
                && compareVersion(version, "6.1.7RC1") >= 0;
    }

    /**
     * 判断是否为OceanProtect设备且为新版本
     * @param model devModel
     * @param version version
     * @return boolean
     */
    public static boolean isSpecifiedOceanProtectDev(String model, String version) {
        // Example: "1.5.0" against "1.5.RC1" compares "0RCX" with "0RC1", which is positive, so it
        // qualifies. "1.6.0" qualifies because 6 > 5.
        return LDAP_SUPPORT_SUPPER_ADMIN_OCEAN_PROTECT.contains(model) && compareVersion(version, "1.5.RC1") >= 0;
    }

    /**
     * 判断是否为Micro设备且为新版本
     * @param model devModel
     * @param version version
     * @return boolean
     */
    public static boolean isSpecifiedMicroDev(String model, String version) {
        // Unlike the other three checks, the model match here ignores case.
        return isOceanStorMicroDev(model) && compareVersion(version, "1.2.RC1") >= 0;
    }

    /**
     * 判断是否为特定版本以上且为指定产品型号范围
     * @param model 产品型号
     * @param version 版本
     * @return boolean
     */
    public static boolean isSupportDomainVersionModel(String model, String version) {
        // Example: "6.0.RC1" gives -1, because 0 < 1 in the second segment, so it is not
        // supported.
        return LDAP_SUPPORT_DEVS.contains(model) && compareVersion(version, "6.1.0") >= 0;
    }
    /**
     * 特性相关方法
     *
     */
    public static final class Feature {

        /**
         * 判断是否支持快速升级
         * @return boolean
         */
        public static boolean isSupportFastUpgrade(String devType) {
            // Fast upgrade support depends only on the model, never on the version.
            return Products.isDoradoV6SeriseDev(devType);
        }

        /**
         * 判断设备是否支持并行升级
         * dorado6.0.RC1不支持
         * OceanStor A800不支持
         * @param devType 设备类型
         * @param version 设备版本
         * @return boolean
         */
        public static boolean isSupportParallUpgrade(String devType, String version) {
            // dorado6.0.RC1 不支持并行升级
            if (devType.toLowerCase().contains("dorado") && Products.isDigitalVer(version) && version.contains("6.0.RC1")) {
                // The version test is a substring check, so patch builds such as "6.0.RC1.SPH5"
                // are excluded as well.
                return false;
            }

            // A800 不支持并行升级
            if (Objects.equals(devType, "OceanStor A800")) {
                // The model must match exactly and case-sensitively, so "oceanstor a800" is not
                // excluded.
                return false;
            }
            // Every other pair is supported, letter versions included.
            return true;
        }

        /**
         * 是否支持滚动升级
         * 不大于V3的非数字版本不支持
         * @param version
         * @return
         */
        public static boolean isSupportRollUpgrade(String version) {
            // Lexicographic: "V300R006C10" sorts after "V3" and is supported, while "V200R002C20"
            // is not. Numeric versions such as "6.1.0" sort before "V3" but are let through by the
            // digital test.
            if (version.compareTo(V3_SERIES) <= 0 && !Products.isDigitalVer(version)) {
                return false;
            }
            return true;
        }

        /**
         * 是否支持IP框升级：鲲鹏版本或支持快速升级的型号支持
         * @param devType 设备类型
         * @param version 设备版本
         * @return boolean
         */
        public static boolean isSupportIpEnclosureUpgrade(String devType, String version) {
            // A Kunpeng version at or after V500R007C60 is enough, whatever the model.
            if (Products.isKunpeng(version)) {
                return true;
            }
            // Otherwise the model must be in DORADO_V6_DEV.
            if (isSupportFastUpgrade(devType)) {
                return true;
            }

            return false;
        }

        /**
         * 是否支持升级时忽略atom
         * 1、Dorado：非数字版本且不低于V300R001C21支持
         * 2、其他型号：非数字、非鲲鹏版本中，V3不低于V300R006C10或V5不低于V500R007C00支持
         * @param devType 设备类型
         * @param version 设备版本
         * @return boolean
         */
        public static boolean isSupportIgnoreUpgradeAtom(String devType, String version) {
            // Dorado 非数字版本且不低于V300R001C21
            if (devType.toLowerCase().contains("dorado") && !Products.isDigitalVer(version)
                    && version.compareTo("V300R001C21") >= 0) {
                // Example: "V300R001C30" sorts at or after "V300R001C21", so a Dorado model
                // qualifies.
                return true;
            }

            // 非Dorado、非鲲鹏、非数字版本
            if (!devType.toLowerCase().contains("dorado") && !Products.isDigitalVer(version) && !Products.isKunpeng(version)) {
                // "V3" may appear anywhere in the string. "V300R006C20" qualifies; "V300R006C00"
                // does not.
                if (version.contains(V3_SERIES) && version.compareTo("V300R006C10") >= 0) {
                    return true;
                }

                // Example: "V500R007C10" qualifies because it sorts at or after "V500R007C00".
                if (version.contains(V5_SERIES) && version.compareTo("V500R007C00") >= 0) {
                    return true;
                }
                return false;
            }
            // Reached by Dorado models that failed the first check and by numeric versions on
            // other models.
            return false;
        }

        /**
         * 设备重启是否支持atom修复
         * 1、OceanProtect不支持
         * 2、V3及以上的非数字版本、数字版本支持
         * @param devType 设备类型
         * @param version 设备版本
         * @return boolean
         */
        public static boolean isSupportRebootRepair(String devType, String version) {
            // The "OceanProtect" match is case-sensitive and applies before any version is
            // considered.
            if (devType.contains(PROTECT)) {
                // oceanProtect都不支持
                return false;
            }

            // Example: "V300R006C10" sorts at or after "V3", so it returns true. "V200R002C20"
            // sorts before both "V3" and "V5", so it falls through to false.
            if (!Products.isDigitalVer(version) && (version.compareTo(V3_SERIES) >= 0 || version.compareTo(V5_SERIES) >= 0)) {
                return true;
            } else if (Products.isDigitalVer(version)) {
                // 数字版本均支持
                return true;
            } else {
                // 其他版本均不支持
                return false;
            }
        }

        /**
         * 是否支持内部检查
         * @param devType 设备类型
         * @param version 设备版本
         * @return boolean
         */
        public static boolean isSupportInnerCheck(String devType, String version) {
            // Supported when either the model is in DORADO_V6_DEV or the version is a Kunpeng
            // version at or after V500R007C60.
            if (isSupportFastUpgrade(devType)) {
                return true;
            }

            if (Products.isKunpeng(version)) {
                return true;
            }
            return false;
        }
    }
}
