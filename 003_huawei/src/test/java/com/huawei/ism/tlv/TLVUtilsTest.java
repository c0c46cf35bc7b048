/*
 * Drives TLVUtils through a full round trip: params or records are packed into a DataPackage with
 * a command code and the session key "42", turned into bytes and decoded again. The first decoded
 * record is then mapped to an MO, read param by param, or mapped to an Event. The cases cover wide
 * and signed numbers, width changes of the unsigned types, a null string and password masking in
 * the printed package. They also cover device errors that decode or record2Event turn into an
 * IsmException.
 */
package com.huawei.ism.tlv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.EnumDefine.DISK_TYPE_E;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.docoder.ParamType;
import com.huawei.ism.tlv.lang.SignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt32;
import com.huawei.ism.tlv.lang.UnsignedInt8;
import com.huawei.ism.tool.framework.pubservice.hardware.DiskMO;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Job: TLVUtils encodes parameters into messages and decodes the records into MOs and events.
 */
class TLVUtilsTest
{
    /**
     * Encodes the params under cmd with session key "42" and decodes the bytes. It checks that the
     * head carries that key as the number 42 and that the first record has cmd as its message
     * code. Every round-trip case reads its results from that first record.
     */
    private static Record sendAndDecode(long cmd, List<Param> params) throws IOException
    {
        byte[] bytes = TLVUtils.param2DP(cmd, "42", params).toByteArray();
        DataPackage dp = TLVUtils.decode(bytes);
        assertEquals(42L, dp.getHead().getSessionKey());
        assertEquals(cmd, dp.getRecordset().get(0).getMsgCode());
        return dp.getRecordset().get(0);
    }

    @Test
    void encodesParamsAndDecodesTheRecordIntoAnMOAndBack() throws IOException
    {
        java.sql.Date invalidTime = new java.sql.Date(1700000000000L);
        // SECTORS holds 1L << 33 = 8589934592, more than 32 bits can hold, so the long must come
        // back unchanged; INVALIDTIME carries a java.sql.Date.
        List<Param> params = TLVUtils.paramList(TLVUtils.newParam(TLV.DISK.TYPE, MOType.DISK.getValue()),
                TLVUtils.newParam(TLV.DISK.ID, "7"), TLVUtils.newParam(TLV.DISK.NAME, "disk 7"),
                TLVUtils.newParam(TLV.DISK.PARENTTYPE, MOType.ENCLOSURE.getValue()),
                TLVUtils.newParam(TLV.DISK.PARENTID, "3"), TLVUtils.newParam(TLV.DISK.SECTORS, 1L << 33),
                TLVUtils.newParam(TLV.DISK.ISCOFFERDISK, true),
                TLVUtils.newParam(TLV.DISK.DISKTYPE, DISK_TYPE_E.SSD.getValue()),
                TLVUtils.newParam(TLV.DISK.INVALIDTIME, invalidTime));

        // record2MO builds the MO under the DISK layout, with "dev1" as the device ID its UUIDs
        // are made from.
        MO mo = TLVUtils.record2MO(sendAndDecode(CMDV2.CREATE, params), new TLV.DISK(), "dev1");

        // The UUID is made of the device ID and the TYPE and ID params; the parent UUID is made of
        // PARENTTYPE and PARENTID in the same way.
        assertEquals(new UUID("dev1", MOType.DISK, "7"), mo.getUUID());
        assertEquals(new UUID("dev1", MOType.ENCLOSURE, "3"), mo.getParentUUID());
        assertEquals("disk 7", mo.getStrProperty(TLV.DISK.NAME));
        assertEquals(1L << 33, mo.getLongProperty(TLV.DISK.SECTORS));
        assertTrue(mo.getBoolProperty(TLV.DISK.ISCOFFERDISK));
        assertEquals(invalidTime, mo.getProperty(TLV.DISK.INVALIDTIME));
        // DiskMO reads the DISKTYPE value back as the SSD constant.
        assertEquals(DISK_TYPE_E.SSD, new DiskMO(mo).getDiskType());

        // mo2Params turns the MO back into params. Sending those under MODIFY and mapping again
        // must give equal properties, so encoding and decoding undo each other for every type used
        // above.
        MO again = TLVUtils.record2MO(sendAndDecode(CMDV2.MODIFY, TLVUtils.mo2Params(mo, new TLV.DISK())),
                new TLV.DISK(), "dev1");
        assertEquals(mo.getProperties(), again.getProperties());
    }

    @Test
    void aNegativeSixteenBitValueDecodesAsNegative() throws IOException
    {
        // SignedInt16(-1) is the 16 bits 0xFFFF; read as unsigned it would come back as 65535, so
        // the expected -1 shows the sign is kept.
        Record record = sendAndDecode(CMDV2.MODIFY, TLVUtils.paramList(new Param(20, new SignedInt16(-1))));

        assertEquals(-1, record.getParamIntValue(20).intValue());
    }

    @Test
    void plainNumbersOfTheUnsignedTypesAreSentWithTheirValue() throws IOException
    {
        // Plain Long objects are tagged with unsigned type codes instead of the UnsignedInt
        // wrappers, and the (Object) casts select the Param constructor taking an Object. 1L << 40
        // needs the 64-bit type. The string param after them shows the stream stays readable past
        // both.
        List<Param> params = TLVUtils.paramList(new Param(20, ParamType.U32INT_TYPE, (Object) 5L),
                new Param(21, ParamType.U64LONG_TYPE, (Object) (1L << 40)), TLVUtils.newParam(TLV.DISK.ID, "7"));
        Record record = sendAndDecode(CMDV2.MODIFY, params);

        assertEquals(5L, record.getParamIntValue(20).longValue());
        assertEquals(1L << 40, record.getParamIntValue(21).longValue());
        assertEquals("7", record.getParamStrValue(TLV.DISK.ID.getParamIndex()));
    }

    @Test
    void unsignedValuesKeepTheirValueInAnotherWidth()
    {
        // toByteArray(n) gives the value in n bytes. 0x1234 widened to 4 bytes still reads 0x1234,
        // and cut to 1 byte only the low byte 0x34 is left. 255 in 2 bytes stays 255 rather than
        // becoming -1.
        assertEquals(0x1234L, new UnsignedInt32(new UnsignedInt16(0x1234).toByteArray(4)).longValue());
        assertEquals(0x34L, new UnsignedInt32(new UnsignedInt16(0x1234).toByteArray(1)).longValue());
        assertEquals(255L, new UnsignedInt32(new UnsignedInt8((short) 255).toByteArray(2)).longValue());
    }

    @Test
    void aNullStringParamLeavesTheParamsAfterItIntact() throws IOException
    {
        // NAME carries a null string; the ID param after it must still decode as "7", so the null
        // is written in a way that keeps later params readable.
        List<Param> params = TLVUtils.paramList(
                new Param(TLV.DISK.NAME.getParamIndex(), ParamType.STRING, (String) null),
                TLVUtils.newParam(TLV.DISK.ID, "7"));

        assertEquals("7", sendAndDecode(CMDV2.MODIFY, params).getParamStrValue(TLV.DISK.ID.getParamIndex()));
    }

    @Test
    void printingAPackageHidesThePasswordOfEveryRecord() throws IOException
    {
        // Two records share one package: a disk record without a password and a user record with
        // one. The printed text must hide the password even though it sits in the second record.
        Record disk = new Record();
        disk.setMsgCode(CMDV2.CREATE);
        disk.add(TLVUtils.newParam(TLV.DISK.TYPE, MOType.DISK.getValue()));
        Record user = new Record();
        user.setMsgCode(CMDV2.CREATE);
        user.add(TLVUtils.newParam(TLV.USER.TYPE, MOType.USER.getValue()));
        user.add(TLVUtils.newParam(TLV.USER.PASSWORD, "Secret@123"));

        // record2DP wraps ready-made records instead of building a single record from params.
        String printed = TLVUtils.record2DP(CMDV2.CREATE, "42", TLVUtils.recordList(disk, user)).toString();
        assertFalse(printed.contains("Secret@123"), printed);
    }

    @Test
    void decodesAnAlarmRecordIntoAnEvent() throws IOException
    {
        // Alarm params as the device reports them: type, ID, level, sequence number, time and
        // parameter text.
        List<Param> params = TLVUtils.paramList(
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_TYPE, Event.Type.FAULT.getValue()),
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_ID, 0x1f2L),
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_LEVEL, Event.Level.MAJOR.getValue()),
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_SEQUENCE, 9L),
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_TIME, 1000L),
                TLVUtils.newParam(TLV.CMOAlarmInfoE.CMO_ALARM_PARMETER, "disk 7,enclosure 3"));

        // The identifier pairs "dev1" with the sequence 9, and the start time is the
        // CMO_ALARM_TIME value as sent.
        Event event = TLVUtils.record2Event("dev1", sendAndDecode(CMDV2.REPORT_ALARM, params), Locale.ENGLISH);

        assertEquals(new Event.Identifier("dev1", 9L), event.getIdentifier());
        assertEquals(Event.Level.MAJOR, event.getLevel());
        assertEquals(Event.Type.FAULT, event.getType());
        assertEquals(0x1f2L, event.getEventID());
        assertEquals(1000L, event.getStartTime());
        assertFalse(event.isRecovered());
    }

    @Test
    void errorCodesOfTheDeviceComeBackAsExceptions() throws IOException
    {
        // With the head status set to 201508003, decode fails with an IsmException whose error ID
        // is that status.
        DataPackage failed = TLVUtils.param2DP(CMDV2.GET, "42", TLVUtils.paramList());
        failed.getHead().setStatus(201508003L);
        IsmException byStatus = assertThrows(IsmException.class, () -> TLVUtils.decode(failed.toByteArray()));
        assertEquals(201508003L, byStatus.getErrorId());

        Record endOfTable = TLVUtils.errorCodeRecord(1L);
        Record error = new Record();
        // The second record holds 5 under param index 0xFFF; decode raises an IsmException with
        // error ID 5 although the record before it comes from errorCodeRecord(1L).
        error.add(new Param(0xFFF, new UnsignedInt32(5)));
        byte[] bytes = TLVUtils.record2DP(CMDV2.GET_BATCH_NEXT, "42", TLVUtils.recordList(endOfTable, error))
                .toByteArray();
        IsmException byParam = assertThrows(IsmException.class, () -> TLVUtils.decode(bytes));
        assertEquals(5L, byParam.getErrorId());

        // record2Event throws for an error code record of 33 but turns one of 1 into an empty
        // list.
        assertThrows(IsmException.class,
                () -> TLVUtils.record2Event("dev1", TLVUtils.recordList(TLVUtils.errorCodeRecord(33L))));
        assertTrue(TLVUtils.record2Event("dev1", TLVUtils.recordList(endOfTable)).isEmpty());
    }
}
