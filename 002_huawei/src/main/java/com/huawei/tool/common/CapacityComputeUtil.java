/*
 * Converts capacity numbers to larger binary units. getChangedCount counts how many times a value
 * above 1024 must be divided by 1024, and validateCountByUnit caps that count by the starting unit
 * so B through GB never step past TB. getDividedValue and getChangedUnit then apply the same count
 * to the number and to the unit name. Only memory, storagePool and obs values are scaled, and
 * every division rounds half up to two decimals.
 */
package com.huawei.tool.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapacityComputeUtil {
    /**
     * Steps a unit one size up, ignoring case. TB and any unrecognised unit come back unchanged,
     * and a lowercase match is returned in uppercase.
     */
    public static String changeUnit(String unit) {
        String changedUnit = unit;
        if ("B".equalsIgnoreCase(unit)) {
            changedUnit = "KB";
        }
        else if ("KB".equalsIgnoreCase(unit)) {
            changedUnit = "MB";
        }
        else if ("MB".equalsIgnoreCase(unit)) {
            changedUnit = "GB";
        }
        else if ("GB".equalsIgnoreCase(unit)) {
            changedUnit = "TB";
        } else {
            changedUnit = unit;
        }
        return changedUnit;
    }

    public static String getDividedValue(String value, int count) {
        if (count <= 0) {
            return value;
        }

        String result = value;
        int iterCount = count;
        while (iterCount > 0) {
            // Each pass rounds to two decimals before the next pass, so rounding errors compound
            // across passes.
            result = divide(result, "1024", 2);
            iterCount--;
        }
        return result;
    }

    /**
     * Example: for memory with value 5000000, the divisions give 4882.81 and then 4.77, so the
     * count is 2. The MB cap of 2 keeps that count, while unit GB would cap it to 1.
     */
    public static int validateCountByUnit(String resourceName, String unit, String value) {
        int count = getChangedCount(resourceName, value);
        if (count <= 0) {
            return 0;
        }
        if ("B".equalsIgnoreCase(unit) && count >= 4) {
            return 4;
        }
        else if ("KB".equalsIgnoreCase(unit) && count >= 3) {
            return 3;
        }
        else if ("MB".equalsIgnoreCase(unit) && count >= 2) {
            return 2;
        }
        else if ("GB".equalsIgnoreCase(unit) && count >= 1) {
            return 1;
        }
        else if ("TB".equalsIgnoreCase(unit) && count >= 0) {
            return 0;
        } else {
            // An unrecognised unit gets the raw count with no cap.
            return count;
        }
    }

    /**
     * Returns 0 for other resource names or for non-numeric values, because the loop test fails at
     * once.
     */
    public static int getChangedCount(String resourceName, String capacityValue) {
        int count = 0;
        String capValue = capacityValue;
        while (ifChangeCapacityValue(resourceName, capValue)) {
            capValue = divide(capValue, "1024", 2);
            count++;
        }
        return count;
    }

    public static String divide(String dividend, String divisor, Integer scale) {
        // A negative scale falls back to 2. A null scale throws NullPointerException on unboxing,
        // and a zero divisor throws ArithmeticException.
        int actualScale = scale < 0 ? 2 : scale;
        BigDecimal dividendValue = new BigDecimal(dividend);
        BigDecimal divisorValue = new BigDecimal(divisor);
        return dividendValue.divide(divisorValue, actualScale, RoundingMode.HALF_UP).toString();
    }

    public static boolean ifChangeCapacityValue(String resourceName, String capacityValue) {
        if (!"memory".equalsIgnoreCase(resourceName)
            && !"storagePool".equalsIgnoreCase(resourceName)
            && !"obs".equalsIgnoreCase(resourceName)) {
            return false;
        }
        if (null == capacityValue || capacityValue.isEmpty()) {
            return false;
        }
        if (!isNumeric(capacityValue)) {
            return false;
        }
        BigDecimal value = new BigDecimal(capacityValue);
        BigDecimal compare = new BigDecimal("1024");
        // The comparison is strictly greater, so exactly 1024 is left unscaled: 1024 KB stays 1024
        // KB rather than becoming 1 MB.
        if (value.compareTo(compare) > 0) {
            return true;
        }
        return false;
    }
    //是否整数或小数（可带负号）
    public static boolean isNumeric(String str) {
        // Allows a trailing dot, so "12." passes, but ".5" and "1e3" do not; null input throws.
        Pattern pattern = Pattern.compile("^-?([0-9]\\d*\\.\\d*|[0-9]\\d*)$");
        Matcher isNum = pattern.matcher(str);
        if(!isNum.matches()) {
            return false;
        }
        return true;
    }

    //eip跟obs不添加单位
    public static boolean checkIfNeedUnit(String resourceName) {
        if ("eip".equalsIgnoreCase(resourceName)
            || "obs".equalsIgnoreCase(resourceName)) {
            return false;
        }
        return true;
    }
    /**
     * Because changeUnit leaves TB unchanged, any steps beyond TB keep the unit at TB.
     */
    public static String getChangedUnit(int count, String unit) {
        if (count <= 0) {
            return unit;
        }

        String resultUnit = unit;
        int iterCount = count;
        while (iterCount > 0) {
            resultUnit = changeUnit(resultUnit);
            iterCount--;
        }
        return resultUnit;
    }
}
