package com.huawei.ism.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Units of data sizes and durations, conversions between them and number formats.
 */
public final class Unit
{
    private static final int STEP = 1024;

    private Unit()
    {
    }

    /**
     * A unit that is a multiple of its kind's base unit.
     */
    public interface Scaleble
    {
        /**
         * @return how many base units one of this unit holds
         */
        long getScale();
    }

    public enum DataUnit implements Scaleble
    {
        BYTE(1L, "B"), KB(1L << 10, "KB"), MB(1L << 20, "MB"), GB(1L << 30, "GB"), TB(1L << 40, "TB"),
        PB(1L << 50, "PB");

        private final long scale;

        private final String text;

        DataUnit(long scale, String text)
        {
            this.scale = scale;
            this.text = text;
        }

        public long getScale()
        {
            return scale;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    public enum TimeUnit implements Scaleble
    {
        SECOND(1L, "s"), MINUTE(60L, "min"), HOUR(3600L, "h"), DAY(86400L, "d");

        private final long scale;

        private final String text;

        TimeUnit(long scale, String text)
        {
            this.scale = scale;
            this.text = text;
        }

        public long getScale()
        {
            return scale;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    public static double convert(double value, Scaleble srcUnit, Scaleble targetUnit)
    {
        return value * srcUnit.getScale() / targetUnit.getScale();
    }

    /**
     * @return a Double for a floating-point value, else a Long (rounded down)
     */
    public static Number convert(Number value, Scaleble srcUnit, Scaleble targetUnit)
    {
        if (value instanceof Double || value instanceof Float || value instanceof BigDecimal)
        {
            return convert(value.doubleValue(), srcUnit, targetUnit);
        }
        return BigDecimal.valueOf(value.longValue()).multiply(BigDecimal.valueOf(srcUnit.getScale()))
                .divide(BigDecimal.valueOf(targetUnit.getScale()), 0, RoundingMode.DOWN).longValue();
    }

    /**
     * @return the value in the largest unit that keeps it at least 1, with two decimals, e.g.
     *         "1.50 GB" for 1536 MB
     */
    public static String adaptConvert2(Number value, DataUnit srcUnit)
    {
        double number = value.doubleValue();
        DataUnit unit = srcUnit;
        while (unit.ordinal() < DataUnit.values().length - 1 && Math.abs(number) >= STEP)
        {
            number /= STEP;
            unit = DataUnit.values()[unit.ordinal() + 1];
        }
        return decimalFormat("0.00").format(number) + ' ' + unit;
    }

    /**
     * @return the adapted value of {@link #adaptConvert2(Number, DataUnit)} followed by the
     *         original value, e.g. "1.50 GB (1536 MB)"
     */
    public static String adaptConvert(Number value, DataUnit srcUnit)
    {
        return adaptConvert2(value, srcUnit) + " (" + value + ' ' + srcUnit + ')';
    }

    /**
     * @return the duration as days, hours, minutes and seconds, e.g. "1d 2h 3min 4s"; "0s" for 0
     */
    public static String adaptTimeConvert(long value, TimeUnit srcUnit)
    {
        long rest = value * srcUnit.getScale();
        StringBuilder text = new StringBuilder();
        TimeUnit[] units = TimeUnit.values();
        for (int i = units.length - 1; i >= 0; i--)
        {
            long count = rest / units[i].getScale();
            rest %= units[i].getScale();
            if (count != 0)
            {
                text.append(text.length() == 0 ? "" : " ").append(count).append(units[i]);
            }
        }
        return text.length() == 0 ? "0" + TimeUnit.SECOND : text.toString();
    }

    /**
     * @return the number with thousands separators, e.g. "1,024,000,000"
     */
    public static String commaFormat(long number)
    {
        return decimalFormat("#,##0").format(number);
    }

    /**
     * @return the number with thousands separators and at most two decimals
     */
    public static String doubleFormat(double number)
    {
        return decimalFormat("#,##0.##").format(number);
    }

    private static DecimalFormat decimalFormat(String pattern)
    {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
