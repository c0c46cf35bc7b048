/*
 * Holds one message as a header plus an ordered list of records, and turns them into one byte
 * array or a log string. toByteArray encodes each record with the header's version and writes the
 * summed record length into the header. It then emits the header bytes followed by the record
 * bytes. toString asks a static table, filled once at class load, which parameter indexes of each
 * record to hand on as hidden. That table is keyed by the record's message code, and the entry is
 * chosen by conditions on the record's own parameters.
 */
package com.huawei.ism.tlv.bean;

import com.huawei.ism.model.MOType;
import com.huawei.ism.tlv.TLV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataPackage {
    private MessageHead head;

    /**
     * Starts empty; setRecordset can replace it, and toByteArray treats a null list as having no
     * records.
     */
    private List<Record> recordset = new ArrayList<>(0);

    public void addRecord(Record record) {
        recordset.add(record);
    }

    public int getRecordCount() {
        return recordset.size();
    }

    /**
     * Inserts at a position in the list and shifts later records; a position below zero or past
     * the current size makes the list throw IndexOutOfBoundsException.
     */
    public void addRecord(int recordId, Record record) {
        recordset.add(recordId, record);
    }

    /**
     * @return Returns the head.
     */
    public MessageHead getHead() {
        return head;
    }

    /**
     * @param head The head to set.
     */
    public void setHead(MessageHead head) {
        this.head = head;
    }

    /**
     * @return Returns the recordset.
     */
    public List<Record> getRecordset() {
        return recordset;
    }

    /**
     * @param recordset The recordset to set.
     */
    public void setRecordset(List<Record> recordset) {
        this.recordset = recordset;
    }

    /**
     * A header must be set first, otherwise this fails with IOException before anything is
     * written. For two records encoding to 10 and 6 bytes, the header's data length becomes 16 and
     * the result is the header bytes followed by those 16 bytes.
     */
    public byte[] toByteArray() throws IOException {
        byte[] messageBuf = null;
        ByteArrayOutputStream out = null;
        if (null == head) {
            throw new IOException("Message Head is null");
        }
        int version = head.getVersion();
        out = new ByteArrayOutputStream();
        int len = 0;
        if (null != recordset) {
            byte[] recordDatas = null;
            for (Record record : recordset) {
                recordDatas = record.toByteArray(version);
                len += recordDatas.length;
                out.write(recordDatas);
            }
        }
        ByteArrayOutputStream messageOut = new ByteArrayOutputStream();
        // The length must be set before the header is encoded so that the encoded header carries
        // it.
        head.setDataLength(len);
        messageOut.write(head.toByteArray());
        messageOut.write(out.toByteArray());
        messageBuf = messageOut.toByteArray();
        out.close();
        messageOut.close();
        return messageBuf;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DataPackage [head=").append(head).append(", recordset=");
        // The hidden indexes are looked up again for each record, since records under one message
        // code may have different object types and layouts.
        for (Record r : recordset) {
            int[] hdinds = getHideParamIndex(r.getMsgCode(), r);
            sb.append(r.toString(hdinds));
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Condition on one record parameter: its index and the value whose string form the parameter's
     * value must equal.
     */
    private static class Pair {
        private int index;

        private Object value;

        public Pair(int index, Object value) {
            super();
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Hiding rule: when every condition in paramCond holds for a record, the indexes in
     * paramNeedHide are the ones returned for it.
     */
    private static class ParamHideCfg {
        private Pair[] paramCond;

        private int[] paramNeedHide;

        public ParamHideCfg(Pair[] pc, int[] ph) {
            super();
            this.paramCond = pc;
            this.paramNeedHide = ph;
        }
    }

    /**
     * Maps a message code to its rules in the order they were added; filled by the static block.
     */
    private static Map<Long, List<ParamHideCfg>> pwdHiddenMap;

    /**
     * An empty condition array matches any record, since the loop never runs. A missing parameter,
     * or a value whose toString differs from the expected value's toString, fails the match.
     */
    private static boolean matchParam(Pair[] paramCond, Record r) {
        for (Pair cond : paramCond) {
            Param p = r.getParam(cond.index);
            if (p == null || !p.getValue().toString().equals(cond.value.toString())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns paramNeedHide of the first rule for cmd whose conditions match, so the order of
     * registration decides between rules; an unknown code or no match gives an empty array. For
     * code 55834583040L, a record whose USER.TYPE parameter equals MOType.USER's value gets the
     * password and old-password indexes before the remote-device, iSCSI initiator and LDAP rules
     * are tried.
     */
    public static int[] getHideParamIndex(long cmd, Record r) {
        List<ParamHideCfg> cfgs = pwdHiddenMap.get(Long.valueOf(cmd));
        if (cfgs == null) {
            return new int[0];
        }
        for (ParamHideCfg cfg : cfgs) {
            if (matchParam(cfg.paramCond, r)) {
                return cfg.paramNeedHide;
            }
        }
        return new int[0];
    }

    /**
     * Appends to the list for cmd, creating the list on first use, so one code can carry several
     * rules.
     */
    private static void put(Map<Long, List<ParamHideCfg>> map, long cmd, ParamHideCfg cfg) {
        List<ParamHideCfg> v = map.get(cmd);
        if (v == null) {
            v = new ArrayList<>();
            map.put(Long.valueOf(cmd), v);
        }
        v.add(cfg);
    }

    private static void setNeedDealHiddenValue() {
        pwdHiddenMap = new HashMap<>(0);
        Pair[] emptyarray = new Pair[0];
        ParamHideCfg alarmRestorePW = new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.AlarmRestore.CMO_ALARM_RESTORE_PASSWD.getParamIndex() });
        put(pwdHiddenMap, 55847747616L, alarmRestorePW);
        put(pwdHiddenMap, 55847747617L, alarmRestorePW);
        ParamHideCfg staticRestor = new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.PerfDataRestore.CMO_STATISTIC_RESTORE_PASSWD.getParamIndex() });
        put(pwdHiddenMap, 55847747620L, staticRestor);
        put(pwdHiddenMap, 55847747660L, staticRestor);
        ParamHideCfg emailpasswd = new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.EMAIL.CMO_EMAIL_SMTP_USER_PASSWD.getParamIndex() });
        put(pwdHiddenMap, 55847747639L, emailpasswd);
        put(pwdHiddenMap, 55847747653L, emailpasswd);
        put(pwdHiddenMap, 55847747640L, emailpasswd);
        put(pwdHiddenMap, 55847813121L, new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.USER.PASSWORD.getParamIndex() }));
        put(pwdHiddenMap, 55847747659L, new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.USER.POWEROFFPASSWORD.getParamIndex() }));
        // Conditional rules that share one code are told apart by the value of the record's type
        // parameter.
        ParamHideCfg userpasswd = new ParamHideCfg(new Pair[] {
                new Pair(TLV.USER.TYPE.getParamIndex(), MOType.USER.getValue()) }, new int[] {
                        TLV.USER.PASSWORD.getParamIndex(),
                        TLV.USER.OLDPASSWORD.getParamIndex() });
        put(pwdHiddenMap, 55834591232L, userpasswd);
        put(pwdHiddenMap, 55834583040L, userpasswd);
        ParamHideCfg remotedevicepasswd = new ParamHideCfg(new Pair[] {
                new Pair(TLV.RemoteDevice.TYPE.getParamIndex(),
                        MOType.REMOTE_DEVICE.getValue()) },
                new int[] {
                        TLV.RemoteDevice.REMOTEPASSWORD.getParamIndex() });
        put(pwdHiddenMap, 55834583040L, remotedevicepasswd);
        put(pwdHiddenMap, 55849254913L, new ParamHideCfg(emptyarray,
                new int[] {
                        TLV.RemoteDeviceBuilder.ISCSILINK_REMOTEPASSWORD.getParamIndex(),
                        TLV.RemoteDeviceBuilder.ISCSILINKCHAPPASSWD.getParamIndex() }));
        ParamHideCfg iscsiinipasswd = new ParamHideCfg(new Pair[] {
                new Pair(TLV.ISCSIInitiator.TYPE.getParamIndex(), MOType.ISCSI_INITIATOR.getValue()) },
                new int[] {
                        TLV.ISCSIInitiator.CHAPPASSWORD.getParamIndex() });
        put(pwdHiddenMap, 55834583040L, iscsiinipasswd);
        put(pwdHiddenMap, 55834574848L, iscsiinipasswd);
        put(pwdHiddenMap, 55834624000L, iscsiinipasswd);
        put(pwdHiddenMap, 55834591232L, iscsiinipasswd);
        ParamHideCfg ldappasswd = new ParamHideCfg(new Pair[] {
                new Pair(TLV.LDAPCONFIG.TYPE.getParamIndex(), MOType.LDAPConfig.getValue()) },
                new int[] {
                        TLV.LDAPCONFIG.BINDPASSWD.getParamIndex() });
        put(pwdHiddenMap, 55834583040L, ldappasswd);
        put(pwdHiddenMap, 55834574848L, ldappasswd);
        put(pwdHiddenMap, 55834624000L, ldappasswd);
        put(pwdHiddenMap, 55834591232L, ldappasswd);
    }

    static {
        // Runs once when the class loads, so the table exists before any lookup.
        setNeedDealHiddenValue();
    }
}
