/*
 * Wraps one disk scan task and derives a task running status from its text scan status and scan
 * result. getRunningStatus reads SCANSTATUS and SCANRESULT and passes both to
 * getRunningStatusFromStatus. That method tries the status through the CliStatus table first, then
 * the result through the CliResult table, and last falls back to RUNNING_STATUS_E.valueOf on an
 * integer code. Each private enum pairs a text value with a RUNNING_STATUS_E and answers UNKNOWN
 * for text it does not know. getDiskScanError likewise prefers one property, the numeric error
 * code, over another.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.EnumDefine.DISK_SCAN_ERROR_E;
import com.huawei.ism.tlv.EnumDefine.RUNNING_STATUS_E;
import com.huawei.ism.tlv.TLV;
import com.huawei.ism.tlv.TLV.DISK_SCAN_TASK;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.util.Arrays;
import java.util.Optional;

/**
 *
 * ¶ÔÏó·â×°½âÎöÀà
 *
 */
public class DiskScanMO {
    /**
     * MO ¶ÔÏó
     */
    private MO mo;

    /**
     * ¹¹Ôìº¯Êý
     *
     * @param mo MO¶ÔÏó
     */
    public DiskScanMO(MO mo) {
        // Kept by reference and read on every call, so later property changes show up in the
        // getters.
        this.mo = mo;
    }

    /**
     * »ñÈ¡¶ÔÏó½Úµã
     *
     * @return moÀàÐÍ
     */
    public MOType getType() {
        return MOType.getType(Integer.parseInt(mo.getProperty(TLV.DISK_SCAN_TASK.TYPE).toString()));
    }

    /**
     * »ñÈ¡¶ÔÏóid
     *
     * @return ¶ÔÏóID
     */
    public String getID() {
        return mo.getStrProperty(DISK_SCAN_TASK.ID);
    }

    /**
     * »ñÈ¡¶ÔÏóÃû³Æ
     *
     * @return ¶ÔÏóÃû³Æ
     */
    public String getName() {
        return mo.getStrProperty(DISK_SCAN_TASK.NAME);
    }

    /**
     * »ñÈ¡¸¸¶ÔÏóID
     *
     * @return ¸¸¶ÔÏóID
     */
    public String getParentID() {
        return mo.getStrProperty(DISK_SCAN_TASK.PARENTID);
    }

    /**
     * »ñÈ¡´ÅÅÌÎ»ÖÃ
     *
     * @return ´ÅÅÌID
     */
    public String getLocation() {
        return mo.getStrProperty(DISK_SCAN_TASK.LOCATION);
    }

    /**
     * »ñÈ¡Ê±Ðò×´Ì¬
     *
     * @return Ê±Ðò×´Ì¬
     */
    public RUNNING_STATUS_E getRunningStatus() {
        // Both values are fetched up front because the result only decides when the status gives
        // no answer.
        final Object runningStatus = mo.getProperty(DISK_SCAN_TASK.SCANSTATUS);
        final Object runningResult = mo.getProperty(DISK_SCAN_TASK.SCANRESULT);

        return getRunningStatusFromStatus(runningStatus, runningResult);
    }

    /**
     * ¸ù¾Ýstatus  »ñÈ¡ÆäÔËÐÐ×´Ì¬
     *
     * @param runningStatus Ö´ÐÐ×´Ì¬¶ÔÏó
     * @param runningResult Ö´ÐÐ½á¹û¶ÔÏó
     * @return ÆäÔËÐÐ×´Ì¬, ¶¨ÒåÔÚEnumDefineÀï
     */
    private RUNNING_STATUS_E getRunningStatusFromStatus(final Object runningStatus, final Object runningResult) {
        // A present status maps through CliStatus; if its entry carries null, as SCANNED does,
        // Optional.map yields empty and the result decides. Examples: status "stopped" gives
        // CANCELLED; status "scanned" with result "ok" gives SUCCESS; status "Scanning" matches
        // nothing and gives UNKNOWN; no status and no result builds the code "-1" and returns
        // RUNNING_STATUS_E.valueOf(-1).
        return Optional.ofNullable(runningStatus)
            .map(status -> CliStatus.getEnumByStatus(status.toString()).getRunningStatus())
            .orElse(Optional
                .ofNullable(runningResult)
                .map(string -> CliResult.getEnumByResult(string.toString()).getRunningStatus())
                .orElse(
                    RUNNING_STATUS_E.valueOf(Integer.parseInt((runningStatus != null && StringUtils
                        .isDigit(runningStatus.toString())) ? runningStatus.toString() : "-1"))));
    }

    /**
     * ¶¨ÖÆ»¯µÄÃ¶¾Ù½Ó¿Ú£¬½«ÇéÐÎ·ÖÎªµÄ½Ó¿Ú¶¨ÒåÎªÃ¶¾Ù£¬´ÓÃû×Ö¿ÉÒÔ¿´³öÄÄ¸öÊÇ½âÎöÄÄ¸öµÄ
     */
    private enum CliStatus {

        /**
         * ÕýÔÚÉ¨´Å
         */
        SCANNING("scanning", RUNNING_STATUS_E.RUNNING),
        /**
         * Éý¼¶Íê³É£¬Õý³£Ê¹ÓÃ
         */
        SCANNED("scanned", null),
        /**
         * ÕýÔÚÍ£Ö¹Éý¼¶
         */
        STOPPING("stopping", RUNNING_STATUS_E.RUNNING),
        /**
         * Éý¼¶Ê§°Ü
         */
        STOPPED("stopped", RUNNING_STATUS_E.CANCELLED),
        /**
         * Matching uses equals, so case counts: "notsupport" in lower case maps to UNKNOWN, not
         * INACTIVATED.
         */
        NOTSUPPORT("notSupport", RUNNING_STATUS_E.INACTIVATED),
        /**
         * Î´Öª
         */
        UNKNOWN("unknown", RUNNING_STATUS_E.UNKNOWN),;

        /**
         * ×´Ì¬×Ö·û´®
         */
        String status;
        /**
         * ÔËÐÐ×´Ì¬£¬¸Ã×´Ì¬ÊÇÈÎÎñµÄ×´Ì¬¡£¶¨ÒåÎªRUNNING_STATUS_E£¬ÓÚ¿Í»§¶ËÍ¬Ò»
         */
        RUNNING_STATUS_E runningStatus;

        /**
         * ¹¹Ôìº¯Êý
         *
         * @param status ×´Ì¬
         * @param runningStatus ÔËÐÐ×´Ì¬£¬Ã¶¾ÙRUNNING_STATUS_E
         */
        CliStatus(String status, RUNNING_STATUS_E runningStatus) {
            this.status = status;
            this.runningStatus = runningStatus;
        }

        /**
         *
         * »ñÈ¡ÇéÐÎ×´Ì¬
         *
         * @return String
         */
        public String getStatus() {
            return status;
        }

        /**
         * »ñÈ¡ÔËÐÐ×´Ì¬
         *
         * @return ×´Ì¬ ÔËÐÐ×´Ì¬£¬Ã¶¾ÙRUNNING_STATUS_E
         */
        public RUNNING_STATUS_E getRunningStatus() {
            // Null for SCANNED, which getRunningStatusFromStatus treats as no answer from the
            // status.
            return runningStatus;
        }

        /**
         * ··ÖÎØ×´Ì¬ÊÇ·ñÊôÓÚ¸Ã¶ÔÏó
         *
         * @param status ÇéÐÎ×´Ì¬
         * @return CliStatusÀàÐÍ
         */
        static CliStatus getEnumByStatus(String status) {
            // Uses an exact, case-sensitive equals on the text. The texts are distinct, so at most
            // one constant matches, and no match returns UNKNOWN.
            return Arrays.stream(CliStatus.values()).filter(obj -> obj.getStatus().equals(status)).findAny()
                .orElse(CliStatus.UNKNOWN);
        }
    }

    /**
     * ¶¨ÖÆ»¯µÄÃ¶¾Ù½Ó¿Ú£¬ ½«ÇéÐÎ·ÖÎªµÄ½Ó¿Ú¶¨ÒåÎªÃ¶¾Ù£¬´ÓÃû×Ö¿ÉÒÔ¿´³öÄÄ¸öÊÇ½âÎöÄÄ¸öµÄ
     */
    private enum CliResult {

        /**
         * ±íÊ¾¸Ã°æ±¾ÊÊÅäÉý¼¶ÈÎÎñÖ´ÐÐ½á¹ûÎªÊ§°Ü
         */
        FAIL("fail", RUNNING_STATUS_E.FAILED),
        /**
         * ±íÊ¾¸Ã°æ±¾ÊÊÅäÉý¼¶ÈÎÎñÖ´ÐÐ½á¹ûÎª³É¹¦
         */
        OK("ok", RUNNING_STATUS_E.SUCCESS),
        /**
         * ±íÊ¾¸Ã°æ±¾ÊÊÅäÉý¼¶ÈÎÎñÕýÔÚÖ´ÐÐ
         */
        SCANNING("scanning", RUNNING_STATUS_E.RUNNING),
        /**
         * ±íÊ¾¸Ã°æ±¾ÊÊÅäÉý¼¶ÈÎÎñ²»Ö§³Ö
         */
        NOTSUPPORT("notSupport", RUNNING_STATUS_E.INACTIVATED),
        /**
         * The result table shares "scanning", "notSupport" and "unknown" with the status table and
         * adds "ok" and "fail".
         */
        UNKNOWN("unknown", RUNNING_STATUS_E.UNKNOWN),;

        /**
         * ×´Ì¬×Ö·û´®
         */
        String result;
        /**
         * ÔËÐÐ×´Ì¬£¬¸Ã×´Ì¬ÊÇÈÎÎñµÄ×´Ì¬¡£¶¨ÒåÎªRUNNING_STATUS_E£¬ÓÚ¿Í»§¶ËÍ¬Ò»
         */
        RUNNING_STATUS_E runningStatus;

        /**
         * ¹¹Ôìº¯Êý
         *
         * @param result ½á¹û
         * @param runningStatus ÔËÐÐ×´Ì¬£¬Ã¶¾ÙRUNNING_STATUS_E
         */
        CliResult(String result, RUNNING_STATUS_E runningStatus) {
            this.result = result;
            this.runningStatus = runningStatus;
        }

        /**
         *
         * ¸ù¾Ýresult forËü
         *
         * @return String
         */
        public String getResult() {
            return result;
        }

        /**
         * »ñÈ¡ÔËÐÐ×´Ì¬
         *
         * @return ×´Ì¬ ÔËÐÐ×´Ì¬£¬Ã¶¾ÙRUNNING_STATUS_E
         */
        public RUNNING_STATUS_E getRunningStatus() {
            return runningStatus;
        }

        /**
         * ·ÖÎö½á¹ûÊÇ·ñÊôÓÚ¸Ã¶ÔÏó
         *
         * @param result ÇéÐÎ½á¹û
         * @return CliResultÀàÐÍ
         */
        static CliResult getEnumByResult(String result) {
            // Same exact-text lookup as CliStatus.getEnumByStatus, ending in UNKNOWN when nothing
            // matches.
            return Arrays.stream(CliResult.values()).filter(obj -> obj.getResult().equals(result)).findAny()
                .orElse(CliResult.UNKNOWN);
        }
    }

    /**
     * »ñÈ¡Íê³É·ÖÊý
     *
     * @return Íê³É·ÖÊý
     */
    public int getProgress() {
        return mo.getIntProperty(DISK_SCAN_TASK.PROGRESS);
    }

    /**
     * ¹À¼ÆÊ£Óàµ½Íê³ÉµÄÊ±¼ä£¬Ã»ÓÐÈÎÎñÔÚÖ´ÐÐµÈÇéÐÎ£¬ÍË»ØĞ£¶Ô½á¹ûÖ®Ç°£¬Ê±¼äÎªÎÞÏÞºó
     *
     * @return ¹À¼ÆÊ£ÓàµÄÊ±¼ä
     */
    public String getRemainTime() {
        return mo.getStrProperty(DISK_SCAN_TASK.REMAINTIME);
    }

    /**
     * »ñÈ¡SCANSTATUSÊôÐÔµÄÉý¼¶ÖÐ£¬Ñ­»·£¬Îü¶Á£¬±ê¿é×´Ì¬
     *
     * @return ÉÈÇøÉý¼¶×´Ì¬
     */
    public String getStatus() {
        return mo.getStrProperty(DISK_SCAN_TASK.SCANSTATUS);
    }

    /**
     * »ñÈ¡SCANRESULTÊôÐÔµÄÉý¼¶ÖÐ£¬Ê§°Ü£¬³É¹¦£¬Ö´ÐÐÖÐ½á¹û
     *
     * @return ÉÈÇøÉý¼¶½á¹û
     */
    public String getResult() {
        return mo.getStrProperty(DISK_SCAN_TASK.SCANRESULT);
    }

    /**
     * ÌáÈ¡DISK_SCAN_TASK.SCANERROR || DISK_SCAN_TASK.SCANERRORCODE£¬·µ»ØIÎÒ»§¶Ë¿ÉÒÔ¾Ù³öµÄ½á¹û
     *
     * @return DISK_SCAN_ERROR_E
     */
    public DISK_SCAN_ERROR_E getDiskScanError() {
        String errorCode = mo.getStrProperty(DISK_SCAN_TASK.SCANERRORCODE);
        // If StringUtils.isDigit accepts SCANERRORCODE, that code decides. Otherwise SCANERROR is
        // parsed, with a missing value counting as 0: no code and SCANERROR 5 gives valueOf(5),
        // and neither gives valueOf(0).
        if (StringUtils.isDigit(errorCode)) {
            return DISK_SCAN_ERROR_E.valueOf(Integer.valueOf(errorCode));
        }
        final Object errorStatus = mo.getProperty(DISK_SCAN_TASK.SCANERROR);
        return DISK_SCAN_ERROR_E
            .valueOf(Integer.parseInt(errorStatus == null ? "0" : errorStatus.toString()));

    }

    @Override
    public String toString() {
        // Delegates to the wrapped mo, so the text is whatever that object's toString produces.
        return mo.toString();
    }

}
