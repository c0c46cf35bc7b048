package com.huawei.ism.ui.module.perfhis;

import com.huawei.ism.common.bean.PerfStatObjectType;
import com.huawei.ism.common.bean.impl.IDataTypeEnum;
import com.huawei.ism.common.bean.impl.IObjectTypeEnum;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisFileInfo;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisObject;
import com.huawei.ism.ui.swing.table.IsmTableCell;
import com.huawei.ism.util.Pair;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesDataItem;

/**
 * tool object
 * <p/>
 */
public class Tools {
    /**
     * convert String to Integer
     *
     * @param string the string num
     * @return the integer, or null if the string is not a number
     */
    public static Integer convertStringToInteger(String string) {
        try {
            // Surrounding whitespace is trimmed first, so " 42 " parses as 42; a null string is
            // not caught and throws NullPointerException.
            return Integer.valueOf(string.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * convert Integer to String
     *
     * @param integer the integer num
     * @return the string, or "" if the integer is null
     */
    public static String convertIntegerToString(Integer integer) {
        if (integer == null) {
            return "";
        } else {
            return integer.toString();
        }
    }

    /**
     * convert String to Long
     *
     * @param string the string num
     * @return the long, or null if the string is not a number
     */
    public static Long convertStringToLong(String string) {
        try {
            // Same contract as the Integer variant: trimmed text, null on bad digits or overflow
            // past the long range, NullPointerException on null.
            return Long.valueOf(string.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * convert Long to String
     *
     * @param longValue the long num
     * @return the string, or "" if the long is null
     */
    public static String convertLongToString(Long longValue) {
        if (longValue == null) {
            return "";
        } else {
            return longValue.toString();
        }
    }

    /**
     * convert Scale to String Format x:y
     *
     * @param scale the scale num
     * @return the scale as x:y
     */
    public static String convertScaleToString(double scale) {
        // Only powers of ten come back: 250 divides twice to 2.5 and then 0.25, giving "100:1";
        // 0.05 multiplies twice to 5, giving "1:100". Zero or a negative value never reaches 1, so
        // the second loop does not end.
        double actualScale = scale;
        if (actualScale > 1) {
            int count = 1;
            while (actualScale > 1) {
                actualScale /= 10;
                count *= 10;
            }
            // The count grows by ten for each pass, so a value just above 1, such as 1.5, already
            // gives "10:1".
            return "" + count + ':' + 1;
        } else if (actualScale < 1) {
            int count = 1;
            while (actualScale < 1) {
                actualScale *= 10;
                count *= 10;
            }
            return "" + 1 + ':' + count;
        } else // (scale == 1)
        {
            return "1:1";
        }
    }

    /**
     * convert String to Scale format (x:y) -> (x/y)
     *
     * @param string the scale as x:y
     * @return x divided by y
     */
    public static double convertStringToScale(String string) {
        // Text without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException; "1:100" gives 0.01, and "x:0" gives infinity or NaN.
        String[] stringArray = string.split(":");
        // string method split([:]) will return [leftString:rightString]
        // default left part will be the first number
        double numerator = Double.parseDouble(stringArray[0]);
        double denominator = Double.parseDouble(stringArray[1]);
        return numerator / denominator;
    }

    /**
     * rescale every value of the time series from oldScale to newScale
     *
     * @param timeSeries the time series
     * @param oldScale the current scale
     * @param newScale the new scale
     */
    public static void scaleTimeSeries(TimeSeries timeSeries, double oldScale,
                                       double newScale) {
        // Items are changed in place, so the series the caller holds is rescaled. Dividing by
        // oldScale first means a scale of zero makes every value infinity or NaN.
        List<TimeSeriesDataItem> list = timeSeries.getItems();
        TimeSeriesDataItem timeSeriesDataItem = null;
        for (int i = 0; i < list.size(); i++) {
            timeSeriesDataItem = list.get(i);
            double oldValue = timeSeriesDataItem.getValue().doubleValue();
            // Going from scale 0.1 to 0.01, a stored 5.0 becomes 5.0 / 0.1 * 0.01 = 0.5.
            double newValue = oldValue / oldScale * newScale;
            timeSeriesDataItem.setValue(newValue);
        }
    }

    /**
     * calculate a power of ten scale for values above 100
     *
     * @param maxValue the max value
     * @return the scale
     */
    public static double calculateScale(double maxValue) {
        double scale = 1.0d;
        // Values up to 100 keep scale 1, so only larger maxima are shrunk into the 0..100 range.
        if (maxValue <= 100) {
            return scale;
        }
        // caculate  log((100 / maxvalue)) = count
        // result = 10 ^ count
        double result = 100.0d / maxValue;
        // For maxValue 2500, 100/2500 = 0.04; moving the point right once gives 0.4 and twice
        // gives 4 > 1, so i = 2 and the scale is 0.01.
        BigDecimal bd = new BigDecimal(result);
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (bd.movePointRight(i).abs().compareTo(BigDecimal.valueOf(1l)) > 0) {
                scale = BigDecimal.valueOf(scale).movePointLeft(i).doubleValue();
                break;
            }
        }
        return scale;
    }

    /**
     * scale下拉框选择框
     *
     * @return the combo box cell
     */
    public static IsmTableCell.ComboBoxCell createScaleTableCell() {
        Pair<Double, String> pair0001 = new Pair<Double, String>(0.001d, "1:1000");
        Pair<Double, String> pair001 = new Pair<Double, String>(0.01d, "1:100");
        Pair<Double, String> pair01 = new Pair<Double, String>(0.1d, "1:10");
        Pair<Double, String> pair1 = new Pair<Double, String>(1.0d, "1:1");
        Pair<Double, String> pair10 = new Pair<Double, String>(10.0d, "10:1");
        Pair<Double, String> pair100 = new Pair<Double, String>(100.0d, "100:1");
        Pair<Double, String> pair1000 = new Pair<Double, String>(1000.0d, "1000:1");
        // Auto uses 0.0 as its value, which is the first entry and the default; callers must treat
        // 0 as the auto mode and never use it as a divisor.
        Pair<Double, String> pairAuto = new Pair<Double, String>(0.0d, ResourceManager.getString("perf.ui.scale.autoAdapt"));
        Object[] candidateScales = {pairAuto, pair0001, pair001, pair01, pair1, pair10, pair100, pair1000};
        return new IsmTableCell.ComboBoxCell(candidateScales, pairAuto);
    }

    /**
     * remove path
     *
     * @param absolutePath the path
     * @return the name after the last separator
     */
    public static String removePath(String absolutePath) {
        // A forward slash wins whenever one is present; otherwise the text after the last
        // backslash is used, or the whole string when there is neither.
        if (absolutePath.lastIndexOf('/') != -1) {
            return absolutePath.substring(absolutePath.lastIndexOf('/') + 1);
        } else {
            return absolutePath.substring(absolutePath.lastIndexOf('\\') + 1);
        }

    }

    /**
     * get date format,it will show the timezone info
     *
     * @param timeZone the time zone
     * @return the date format
     */
    public static DateFormat generateDateFormat(final TimeZone timeZone){
        // SimpleDateFormat is not thread-safe, so each caller should get its own instance from
        // this method instead of sharing one.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
            private static final long serialVersionUID = 4733674717218357497L;

            @Override
            public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition) {
                // The caller's buffer is not returned; a new buffer is built, so text already in
                // toAppendTo is copied in front of the result.
                String datime = super.format(date, toAppendTo, fieldPosition).toString();
                DateFormat utcFormat = new SimpleDateFormat(" 'UTC'Z");
                utcFormat.setTimeZone(timeZone);
                String utc = utcFormat.format(date);
                StringBuilder utcBuilder = new StringBuilder(utc);
                // The pattern Z gives "+0800"; a colon is put before the last two digits to make
                // "UTC+08:00".
                utcBuilder.insert(utc.length() - 2, ":");
                // The DST tag reflects only whether the zone has daylight rules at all, not
                // whether the given date falls in summer time.
                if(timeZone.useDaylightTime()){
                    utcBuilder.append(" DST");
                }
                return new StringBuffer(datime + utcBuilder.toString());
            }

        };

        format.setTimeZone(timeZone);
        return format;

    }
    /**
     * 计算数据总长度
     * @param perfStatHisObjects the objects
     * @return the total data length
     */
    public static long calculateDateLength(List<PerfStatHisObject> perfStatHisObjects){
        long dataLength = 0;
        List<int[]> allData = null;
        // This counts the int values in every period of every object; a null list or null data
        // throws NullPointerException.
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects) {
            allData = perfStatHisObject.getData();
            for (int[] onePeriodData : allData) {
                dataLength+=onePeriodData.length;
            }
        }
        return dataLength;
    }
    /**
     * 获取文件格式名称
     *
     * @param perfStatHisFileInfo the file info
     * @return the file name without path and extension
     */
    public static String getFormatName(PerfStatHisFileInfo perfStatHisFileInfo) {
        String fileName = perfStatHisFileInfo.getCompressedFileName();
        fileName = removePath(fileName);
        int index = fileName.lastIndexOf(".");
        // An index above zero keeps hidden names like ".cfg" whole, and only the last extension is
        // removed: "a.tar.gz" becomes "a.tar".
        if (index > 0) {
            fileName = fileName.substring(0, index);
        }
        return fileName;
    }

    /**
     * 生成统计项的key
     *
     * @param objectType the object type
     * @param name the name
     * @param dataType the data type
     * @return the key
     */
    public static String generateStatItemKey(IObjectTypeEnum objectType, String name,
                                             IDataTypeEnum dataType) {
        // The key is only unique while the descriptions and names contain no underscore.
        return objectType.getDescription() + '_' + name + '_'
                + dataType.getDescription();
    }

    /**
     * 生成统计项的key
     *
     * @param objectType the object type
     * @param name the name
     * @param dataType the data type
     * @return the key
     */
    public static String generateStatItemKey(
            PerfStatObjectType.ObjectTypeEnum objectType, String name,
            PerfStatObjectType.DataTypeEnum dataType) {
        return objectType.getDescription() + '_' + name + '_'
                + dataType.getDescription();
    }

}
