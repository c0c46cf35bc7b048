package com.huawei.ism.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Number utils provide method to perform standardized operations on numbers.
 *
 */

public final class NumberUtils {
    private static final Logger log = LoggerFactory.getLogger(NumberUtils.class);

    private NumberUtils() {

    }

    /**
     * Get the first 8 bit of uint32 number, that the sign bit will treat as
     * positive.
     *
     * @param uint32
     *            The int32 number
     * @return The first 8 bit of given uint32 number
     */
    public static int getFirst8bitOfUint32(long uint32) {
        // No mask is applied, so only inputs within 0 to 2^32-1 give 0 to 255; for example
        // 0x12345678 gives 0x12.
        return (int) (uint32 >> 24);
    }

    /**
     * Get the first 16 bit of uint32 number, that the sign bit will treat as
     * positive.
     *
     * @param uint32
     *            The int32 number
     * @return The first 16 bit of given uint32 number
     */
    public static int getFirst16bitOfUint32(long uint32) {
        // Upper 16 bits, e.g. 0x12345678 gives 0x1234; with no mask, bits above 32 also show up.
        return (int) (uint32 >> 16);
    }

    /**
     * Get the second 8 bit of uint32 number, that the sign bit will treat as
     * positive.
     *
     * @param uint32
     *            The int32 number
     * @return The second 8 bit of given uint32 number
     */
    public static int getSecond8bitOfUint32(long uint32) {
        // The mask keeps one byte, e.g. 0x12345678 gives 0x34.
        return (int) ((uint32 >> 16) & 0xff);
    }

    /**
     * Get the third 8 bit of uint32 number, that the sign bit will treat as
     * positive.
     *
     * @param uint32
     *            The int32 number
     * @return The third 8 bit of given uint32 number
     */
    public static int getThird8bitOfUint32(long uint32) {
        return (int) ((uint32 >> 8) & 0xff);
    }

    /**
     * Get the last 8 bit of uint32 number, that the sign bit will treat as
     * positive.
     *
     * @param uint32
     *            The int32 number
     * @return The last 8 bit of given uint32-long number
     */
    public static int getLast8bitOfUint32(long uint32) {
        return (int) (uint32 & 0xff);
    }

    /**
     * Round the number by given place, then return the string of the
     * result. If digits small than 1, will return integer value.
     *
     * @param number
     *            The number will be rounded
     * @param digits
     *            The round place
     * @return String of rounded number
     */
    public static String round(Number number, int digits) {
        String formatStr = "";
        if (1 > digits) {
            // DecimalFormat rounds HALF_EVEN, so round(2.5, 0) gives "2"; round(1234567.891, 2)
            // gives "1,234,567.89".
            formatStr = "###,###,###,###,##0";
        } else {
            StringBuilder sb = new StringBuilder("###,###,###,###,##0.");
            for (int i = 0; i < digits; i++) {
                sb.append('0');
            }
            formatStr = sb.toString();
        }
        NumberFormat numberFormat = new DecimalFormat(formatStr);
        return numberFormat.format(number);
    }

    /**
     * Calculate the percent and round them.
     *
     * @param numbers
     *            Numbers will be calculated
     * @return R The integer percent of number
     */
    public static int[] getPercent(Number[] numbers) {
        double[] result = getPercent(numbers, 0);
        int length = result.length;
        if (length == 0) {
            return new int[0];
        }

        int[] temp = new int[length];
        for (int i = 0; i < length; i++) {
            // With zero digits the values are already whole, so the cast loses nothing.
            temp[i] = (int) result[i];
        }
        return temp;
    }

    /**
     * Calculate the percent and round them according to digits.
     *
     * @param numbers
     *            Numbers will be calculated
     * @param digits
     *            round amount, if digits is less than 1, return integer value.
     * @return Percent of number
     */
    public static double[] getPercent(Number[] numbers, int digits) {
        // A null array gives an empty result; a null element throws NullPointerException in the
        // sum below.
        if (null == numbers) {
            return new double[0];
        }

        int length = numbers.length;
        double[] result = new double[length];
        double total = 0;
        for (Number number : numbers) {
            total = total + number.doubleValue();
        }

        // If total is zero, it will result in a divided by zero
        if (0 == total) {
            for (int i = 0; i < length; i++) {
                result[i] = 0;
            }
            return result;
        }

        // 1. get the result (1 ~ 100), get int part and float part
        double[] value = new double[length];
        int[] intPart = new int[length];
        double[] floatPart = new double[length];
        int percent = 100;
        // percent is 100 * 10^digits, e.g. 1000 for one digit; it only fits an int for digits up
        // to 7.
        for (int i = 0; i < digits; i++) {
            percent *= 10;
        }
        int noRoundSum = percent;
        for (int i = 0; i < length; i++) {
            value[i] = numbers[i].doubleValue() / total * percent;
            intPart[i] = (int) value[i];
            floatPart[i] = value[i] - intPart[i];
            noRoundSum -= intPart[i];
        }

        // 2. adjust result round to make sure sum of results is 100
        for (int i = 0; i < noRoundSum; i++) {
            int index = getIndexOfMaxValue(floatPart);
            intPart[index]++;
            floatPart[index] = 0;
        }

        // 3. return result (1 ~ 100)
        for (int i = 0; i < length; i++) {
            // Scale back, e.g. with 1 digit 333 becomes 33.3.
            result[i] = (intPart[i] / (percent / 100.00));
        }
        return result;
    }

    /**
     * Returns the first index holding the largest fraction, so ties favour earlier entries; if no
     * fraction is above 0 it returns 0.
     */
    private static int getIndexOfMaxValue(double[] floatPart) {
        int index = 0;
        int length = floatPart.length;
        double maxValue = 0;
        for (int i = 0; i < length; i++) {
            if (floatPart[i] > maxValue) {
                maxValue = floatPart[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * parse string to int with default value.
     * @param param formatting string
     * @param defaultValue Default value returned if an exception occurs
     * @return Integer parsed from string
     */
    public static int parseIntDefault(String param, int defaultValue) {
        try {
            return Integer.parseInt(param);
        } catch (NumberFormatException e) {
            log.error("parse string to int error with param:{}", param);
            return defaultValue;
        }
    }
}
