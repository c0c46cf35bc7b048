/*
 * Turns health-check response items into display strings: a status word from the result code, and
 * a description that is either a localized message built from the remark or, for items 6210 and
 * 6211, a JSON trend built from dated dots. On the trend path, dots with no date are dropped and
 * the rest are sorted by date text. createTime then fills a TendencyInfo with the time span text,
 * a y-axis maximum rounded up to a multiple of tendencyGritNumber, and each dot's offset in hours
 * from the first dot. Dates must read "yyyy-MM-dd HH:mm:ss"; a parse failure is logged and leaves
 * the info only partly filled.
 */
package com.huawei.tool.common;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.rest.meta.pojo.Dot;
import com.huawei.tool.common.rest.meta.pojo.HealthCheckItemEnum;
import com.huawei.tool.common.rest.meta.pojo.HealthCheckRspItem;
import com.huawei.tool.common.rest.meta.pojo.TendencyDotInfo;
import com.huawei.tool.common.rest.meta.pojo.TendencyInfo;
import com.huawei.tool.common.store.HcTaskNodeItemDetailModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class FaResultConvertUtil {
    private static final Logger log = Logger.getLogger(FaResultConvertUtil.class);

    /**
     * Milliseconds in one hour, 3,600,000, used to turn time differences into hours.
     */
    private static final long MIS_SECOND_TO_HOUR = 60 * 60 * 1000;

    public FaResultConvertUtil() {
        super();
    }

    /**
     * A new SimpleDateFormat is built on each call because that class keeps parse state and must
     * not be shared between threads.
     */
    private static Date dateParse(String strDate) throws ParseException {
        SimpleDateFormat simpDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpDateFormat.parse(strDate);
    }

    /**
     * The range is inclusive at both ends: 6000 and 6299 give true, while 5999 and 6300 give
     * false.
     */
    public static boolean isFaItem(long itemId) {
        try {
            if (6000 <= itemId && 6299 >= itemId) {
                return true;
            }
        } catch (Exception e) {
            log.error("itemId is null ");
        }
        return false;
    }

    /**
     * A null item gives "nok", and the codes "0", "2" and "-1" give "normal", "query" and "noget".
     * A null code, "1" or any other code gives "abnormal".
     */
    public static String convertHcResult(HealthCheckRspItem item) {
        if (item == null) {
            return "nok";
        }
        String result = item.getCheckResult();
        if (result != null && !result.equals("1")) {
            if (result.equals("0")) {
                return "normal";
            } else if (result.equals("2")) {
                return "query";
            } else if (result.equals("-1")) {
                return "noget";
            }
            return "abnormal";
        }
        return "abnormal";
    }

    /**
     * The remark is split on the literal "!@#", which holds no regex metacharacters, and the parts
     * become the message arguments for the key mapped from itemId; for example "a!@#b" gives ["a",
     * "b"]. If either input is null, the remark comes back unchanged.
     */
    public static String convertHcDesc(String itemId, String remark) {
        if (itemId != null && remark != null) {
            String faDesc = null;
            faDesc = ResourceBundleUtil.getFaResourceMessage(HealthCheckItemEnum.getItemKey(itemId),
                remark.split(REMARK_SPLIT));
            return faDesc;
        }
        return remark;
    }

    public static String convertHcDesc(HealthCheckRspItem result) {
        if (result == null) {
            return null;
        }
        String itemId = result.getCheckItemId();
        if (result != null && itemId != null) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id, and nothing here
            // catches it.
            Integer item = Integer.parseInt(itemId);

            if (item == 6211 || item == 6210) {

                // 起始time, 终止time,未取到数据
                if (result.getDots() == null) {
                    return result.getRemark();
                }
                TendencyInfo info = new TendencyInfo();
                info.setItemId(itemId);
                List<Dot> dots = result.getDots();
                // Dots without a date are removed from the caller's list before sorting, so the
                // sort and the first and last dates never meet a null.
                dots.removeIf(dot -> dot.getDate() == null);
                // For the fixed-width "yyyy-MM-dd HH:mm:ss" text, string order is the same as time
                // order, so the first and last dots are the earliest and latest.
                Collections.sort(dots, DOT_COMPARATOR);
                createTime(dots, info);
                return JSONObject.toJSONString(info);
            }
            return result.getRemark();
        }
        return null;
    }

    /**
     * The dots must already be sorted by date, since createTime takes the span from the first and
     * last elements.
     */
    public static void createTimeData(List<Dot> dots, TendencyInfo info) {
        createTime(dots, info);
    }

    private static String createTime(List<Dot> dots, TendencyInfo info) {
        String time = null;
        try {
            if (dots != null && !dots.isEmpty()) {
                Date start = dateParse(dots.get(0).getDate()); // 起始时间
                Date end = dateParse(dots.get(dots.size() - 1).getDate()); // 终止时间
                // Integer division truncates, so a span of 90 minutes counts as 1 hour.
                long tempHour = (end.getTime() - start.getTime()) / (MIS_SECOND_TO_HOUR);
                // 时间
                info.setTime("(" + dots.get(0).getDate() + "~" + dots.get(dots.size() - 1).getDate() + ")");
                // Rounds the hour span up to the next multiple of the grid count: 45 becomes 60,
                // 60 stays 60, and 0 stays 0.
                if ((tempHour % tendencyGritNumber) != 0) {
                    info.setMaxValue((tempHour / tendencyGritNumber + 1) * tendencyGritNumber);
                } else {
                    info.setMaxValue((tempHour / tendencyGritNumber) * tendencyGritNumber);
                }
                // When every dot falls within the same hour the maximum would be 0, so it is
                // raised to 1.
                if (info.getMaxValue() == 0) {
                    info.setMaxValue(1);
                }
                info.setSteps(tendencyGritNumber - 1);
                List<TendencyDotInfo> data = new ArrayList<TendencyDotInfo>();
                TendencyDotInfo dotInfo = null;
                for (Dot dot : dots) {
                    // A dot with no value is skipped, but offsets are still measured from the
                    // first dot, whether or not that dot had a value.
                    if (dot.getDate() != null && dot.getValue() != null) {
                        dotInfo = new TendencyDotInfo();
                        Date dotDate = dateParse(dot.getDate()); // 各点时间
                        // The offset is fractional hours: a dot 90 minutes after the first one
                        // gets 1.5.
                        dotInfo.setDate(((float)(dotDate.getTime() - start.getTime())) / MIS_SECOND_TO_HOUR);
                        // Float.parseFloat throws on non-numeric text; the catch below then leaves
                        // time and maxValue set but data unset.
                        dotInfo.setValue(Float.parseFloat(dot.getValue()));
                        data.add(dotInfo);
                    }
                }
                info.setData(data);
            }
        } catch (Exception e) {
            log.error(dots);
            log.error(e);
        }
        return time;
    }

    /**
     * Number of grid divisions on the time axis; the step count is set to one less than this.
     */
    private static int tendencyGritNumber = 30;

    private static final String REMARK_SPLIT = "!@#";

    private static final Comparator<Dot> DOT_COMPARATOR = new Comparator<Dot>() {

        @Override
        public int compare(Dot o1, Dot o2) {
            return o1.getDate().compareTo(o2.getDate());
        }

    };

    private static final Comparator<HcTaskNodeItemDetailModel> HC_TASK_NODE_ITEM_DETAIL_MODEL_COMPARATOR = new Comparator<HcTaskNodeItemDetailModel>() {
        @Override
        public int compare(HcTaskNodeItemDetailModel o1, HcTaskNodeItemDetailModel o2) {
            return o1.getItemId().compareTo(o2.getItemId());
        }
    };

}
