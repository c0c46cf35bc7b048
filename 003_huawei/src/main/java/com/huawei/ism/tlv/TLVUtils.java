/*
 * Converts between TLV wire data and the model's MO, Event and Param objects, and builds and
 * parses TLV message packages. Incoming bytes flow from receiveData, which reads a 28-byte head
 * plus body from a stream, to decode, which checks the head status. decode2Records then splits the
 * body into records, and decodeToRecord splits each record into params. The record2MO, record2Map
 * and record2Event overloads turn those records into model objects through getRepresentValue.
 * Going the other way, representValue2Param, newParam, mo2Params and paramList build params, and
 * param2DP or record2DP wrap them in a DataPackage with a filled MessageHead. condition2Param
 * renders a QueryCondition as a JSON-typed param, and the class keeps no state besides its logger.
 */
package com.huawei.ism.tlv;

import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.connection.TLVConnection;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.model.IMOKey;
import com.huawei.ism.model.MO;
import com.huawei.ism.model.MOKeyManager;
import com.huawei.ism.model.MOType;
import com.huawei.ism.model.QueryCondition;
import com.huawei.ism.model.UUID;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.MessageHead;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.docoder.ParamType;
import com.huawei.ism.tlv.lang.IsmInteger;
import com.huawei.ism.tlv.lang.SignedInt32;
import com.huawei.ism.tlv.lang.SignedInt64;
import com.huawei.ism.tlv.lang.UnsignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt32;
import com.huawei.ism.tlv.lang.UnsignedInt64;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.util.ByteUtil;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helper holder; the private constructor below keeps it from being instantiated.
 */
public final class TLVUtils
{

    private static final Logger LOGGER = LoggerFactory.getLogger(TLVUtils.class);

    /**
     * 私有化
     */
    private TLVUtils() {
    }

    /**
     * 
     * @param record record<br>
     * @param metaData metaData<br>
     * @param deviceID deviceID<br>
     * @param moType moType<br>
     * @param idTag idTag<br>
     * @return MO<br>
     */
    public static MO record2MO(Record record, TLVMsgDefine metaData, String deviceID,
            MOType moType, TLVTag idTag)
    {
        // The MO ID is the text of the param at idTag's index, and becomes null when the record
        // lacks that param. Only params whose index metaData defines become properties, keyed by
        // their TLVTag.
        int paramIndex = idTag.getParamIndex();
        Object paramValue = record.getParamValue(paramIndex);
        String idStr = paramValue != null ? paramValue.toString() : null;
        MO mo = new MO(deviceID, moType, idStr);
        Map<Object, Object> propertyMap = record2Map(record, metaData);
        for (Map.Entry<Object, Object> entry : propertyMap.entrySet())
        {
            mo.setProperty(entry.getKey(), entry.getValue());
        }
        mo.setMOType(moType);
        return mo;
    }

    /**
     * 
     * @param mokeys list<br>
     * @return Map<Integer, TLVTag><br>
     */
    public static Map<Integer, TLVTag> toTLVTagMap(List<IMOKey> mokeys)
    {
        // Entries that are not TLVTag are skipped, and if two tags share a param index the later
        // one wins. A null list gives an empty map.
        Map<Integer, TLVTag> map = new HashMap<Integer, TLVTag>(0);
        if (mokeys == null)
        {
            return map;

        }
        TLVTag tag = null;
        for (IMOKey imoKey : mokeys)
        {
            if (!(imoKey instanceof TLVTag))
            {
                continue;
            }
            tag = (TLVTag) imoKey;
            map.put(tag.getParamIndex(), tag);
        }
        return map;
    }

    /**
     * 
     * @param mokeys list<br>
     * @return Map<String, TLVTag><br>
     */
    public static Map<String, TLVTag> toTLVTagNameMap(List<IMOKey> mokeys)
    {
        // Keyed by tag name, so condition2Param can turn property names written in filter and sort
        // strings into param indexes; duplicate names keep the last tag.
        Map<String, TLVTag> map = new HashMap<String, TLVTag>(0);
        if (mokeys == null)
        {
            return map;

        }
        TLVTag tag = null;
        for (IMOKey imoKey : mokeys)
        {
            if (!(imoKey instanceof TLVTag))
            {
                continue;
            }
            tag = (TLVTag) imoKey;
            map.put(tag.getTagName(), tag);
        }
        return map;
    }

    /**
     * @param record record<br>
     * @param metaData metaData<br>
     * @param deviceID deviceID<br>
     * @return MO<br>
     */
    public static MO record2MO(Record record, TLVMOMsg metaData, String deviceID)
    {
        MO mo = null;
        try
        {
            // A null record is logged and returns null before any parsing. All other failures are
            // caught below and end the same way.
            if (record == null)
            {
                LOGGER.error("record is null.");

                return null;

            }
            // ID and TYPE must be present; checkParam throws IsmException, which the catch turns
            // into a null result.
            checkParam(record, TLVMOMsg.ID);
            String idStr = record.getParamStrValue(TLVMOMsg.ID.getParamIndex());
            checkParam(record, TLVMOMsg.TYPE);
            // checkParam only proves the TYPE param exists. If its integer value comes back null,
            // the MO is built with type 0.
            int typeValue = record.getParamIntValue(TLVMOMsg.TYPE.getParamIndex()) == null ? 0
                    : record.getParamIntValue(TLVMOMsg.TYPE.getParamIndex()).intValue();
            mo = new MO(deviceID, typeValue, idStr);
            IsmInteger parentType = record.getParamIntValue(TLVMOMsg.PARENTTYPE.getParamIndex());
            // A parent UUID is attached only when PARENTTYPE is present, and then PARENTID becomes
            // mandatory. The parent shares this record's deviceID.
            if (parentType != null)
            {
                int parenttypeValue = parentType.intValue();
                checkParam(record, TLVMOMsg.PARENTID);
                String parentidStr = record.getParamStrValue(TLVMOMsg.PARENTID.getParamIndex());
                UUID parentUUID = new UUID(deviceID, parenttypeValue, parentidStr);
                mo.setParentUUID(parentUUID);
            }
            Map<Object, Object> propertyMap = record2Map(record, metaData);
            for (Map.Entry<Object, Object> entry : propertyMap.entrySet())
            {
                mo.setProperty(entry.getKey(), entry.getValue());
            }
            return mo;
        }
        catch (Throwable e)
        {
            // Every failure, including a missing param or a ClassCastException, is reduced to this
            // log line and a null MO. The list overload passes such nulls on.
            LOGGER.error("record.getParamIntValue() is return null!");

            return null;
        }

    }

    /**
     * Only the presence of the param at the tag's index is checked, not its value. The exception
     * text carries the tag and the whole record to help diagnosis.
     */
    private static void checkParam(Record record, TLVTag tlvTag)
    {
        Param param = record.getParam(tlvTag.getParamIndex());
        if (param == null)
        {
            throw new IsmException("record lack param " + tlvTag.toString() + " "
                    + record.toString());
        }
    }

    /**
     * 
     * @param record record<br>
     * @param mokeys list<br>
     * @param deviceID deviceID<br>
     * @return MO<br>
     */
    public static MO record2MO(Record record, List<IMOKey> mokeys, String deviceID)
    {
        MO mo = null;
        try
        {
            // Unlike the TLVMOMsg overload, there is no separate null-record check. A null record
            // throws inside the try and yields null through the catch.
            checkParam(record, TLVMOMsg.ID);
            String idStr = record.getParamStrValue(TLVMOMsg.ID.getParamIndex());
            checkParam(record, TLVMOMsg.TYPE);
            // There is no fallback to 0 here. A null TYPE value throws NullPointerException, which
            // the catch turns into a null MO.
            int typeValue = record.getParamIntValue(TLVMOMsg.TYPE.getParamIndex()).intValue();
            mo = new MO(deviceID, typeValue, idStr);
            IsmInteger parentType = record.getParamIntValue(TLVMOMsg.PARENTTYPE.getParamIndex());
            if (null != parentType)
            {
                int parenttypeValue = parentType.intValue();
                checkParam(record, TLVMOMsg.PARENTID);
                String parentidStr = record.getParamStrValue(TLVMOMsg.PARENTID.getParamIndex());
                UUID parentUUID = new UUID(deviceID, parenttypeValue, parentidStr);
                mo.setParentUUID(parentUUID);
            }
            // Properties are keyed by the IMOKey objects from mokeys, resolved by param index
            // through record2Map.
            Map<IMOKey, Object> propertyMap = TLVUtils.record2Map(record, mokeys);
            for (Map.Entry<IMOKey, Object> entry : propertyMap.entrySet())
            {
                mo.setProperty(entry.getKey(), entry.getValue());
            }
            return mo;
        }
        catch (Throwable e)
        {
            LOGGER.error("record.getParamIntValue() is return null!");

            return null;
        }

    }

    /**
     * 
     * @param record record<br>
     * @param metaData metaData<br>
     * @return Map<Object, Object><br>
     */
    public static Map<Object, Object> record2Map(Record record, TLVMsgDefine metaData)
    {
        // A null record or one with no fields returns Collections.emptyMap(), which is immutable,
        // so callers must not add to it.
        if (null == record || record.getFieldCount() == 0)
        {
            return Collections.emptyMap();
        }

        Map<Object, Object> result = new HashMap<Object, Object>(0);
        TLVTag tagAsKey = null;
        Object retObj = null;
        for (Param param : record.getParams())
        {
            // Params whose index the message definition does not know are dropped silently. A
            // repeated index overwrites the earlier value.
            tagAsKey = metaData.getTag(param.getIndex());
            if (tagAsKey == null)
            {
                continue;

            }
            retObj = null;
            try
            {
                // A null raw value still produces an entry, with a null value. A JSON parse
                // failure stores an empty string instead, so the key stays present either way.
                retObj = getRepresentValue(param);
            }
            catch (JSONException e)
            {
                LOGGER.error("", e);
                // return "" string instead of null
                retObj = "";
            }
            result.put(tagAsKey, retObj);
        }
        return result;
    }

    /**
     * 
     * @param record record<br>
     * @param mokeys mokeys<br>
     * @return Map<IMOKey, Object><br>
     */
    public static Map<IMOKey, Object> record2Map(Record record, List<IMOKey> mokeys)
    {
        if (null == record || record.getFieldCount() == 0)
        {
            return Collections.emptyMap();
        }
        // The key list is indexed once per call, so lookups per param are map hits. IMOKeys that
        // are not TLVTag can never match.
        Map<Integer, TLVTag> metaData = TLVUtils.toTLVTagMap(mokeys);

        Map<IMOKey, Object> result = new HashMap<IMOKey, Object>(0);
        Object retObj = null;
        TLVTag tagAsKey = null;
        for (Param param : record.getParams())
        {
            tagAsKey = metaData.get(param.getIndex());
            if (tagAsKey == null)
            {
                continue;

            }
            retObj = null;
            try
            {
                retObj = getRepresentValue(param);
            }
            catch (JSONException e)
            {
                LOGGER.error("param:" + param.getIndex() + " in :" + record, e);
                // return "" string instead of null
                retObj = "";
            }
            result.put(tagAsKey, retObj);
        }
        return result;
    }

    /**
     * 
     * @param tag tlv key<br>
     * @param value java type<br>
     * @return param<br>
     */
    public static Param representValue2Param(TLVTag tag, Object value)
    {
        // This is the inverse of getRepresentValueDegred1, and value must already be the Java type
        // that the tag's ParamType expects. For example, Boolean.TRUE on a BOOL tag becomes
        // UnsignedInt32(1), and a java.sql.Date on a TIME tag becomes its epoch milliseconds as
        // SignedInt64. A mismatched type throws ClassCastException. MEMORY and unlisted types
        // return null, which mo2Params treats as "skip".
        if (value == null || tag == null)
        {
            return null;
        }
        ParamType paramType = tag.getParamType();
        if (ParamType.STRING == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, (String) value);
        }
        if (ParamType.UNSIGN_INT == paramType || ParamType.SIGN_INT == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, (IsmInteger) value);
        }
        if (ParamType.ARRAY == paramType)
        {
            // ARRAY and JSON values travel as their JSON text, which getRepresentValueDegred1
            // parses back into JSONArray or JSONObject.
            String str = ((JSONArray) value).toString();
            return new Param(tag.getParamIndex(), paramType, str);
        }
        if (ParamType.JSON == paramType)
        {
            String str = ((JSONObject) value).toString();
            return new Param(tag.getParamIndex(), paramType, str);
        }

        if (ParamType.BOOL == paramType)
        {
            boolean bool = (Boolean) value;
            if (bool)
            {
                return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(1));
            }
            else
            {
                return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(0));
            }
        }

        if (ParamType.ENUM == paramType)
        {
            // Unboxing an Integer here means a null-free Integer is required. ENUMs are carried as
            // unsigned 32-bit values on the wire.
            int intvalue = (Integer) value;
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(intvalue));
        }

        if (ParamType.TIME == paramType)
        {
            java.sql.Date date = (java.sql.Date) value;
            return new Param(tag.getParamIndex(), paramType, new SignedInt64(date.getTime()));
        }

        return null;
    }

    /**
     * @param param param<br>
     * @return Object<br>
     * @throws JSONException jsonexp<br>
     */
    private static Object getRepresentValue(Param param) throws JSONException
    {
        Object value = param.getValue();
        if (value == null)
        {
            // Returning null here leaves the key in the property map with a null value rather than
            // removing it.
            return null;

        }
        ParamType paramType = param.getType();
        return getRepresentValueDegred1(value, paramType);
    }

    /**
     * @param value value<br>
     * @param paramType paramType<br>
     * @return Object<br>
     * @throws JSONException jsonexp<br>
     */
    private static Object getRepresentValueDegred1(Object value, ParamType paramType)
            throws JSONException
    {
        // STRING and both integer types pass through unchanged as the decoded value objects. Only
        // ARRAY and JSON parse text, and they can throw JSONException, which record2Map catches.
        if (ParamType.STRING == paramType || ParamType.UNSIGN_INT == paramType
                || ParamType.SIGN_INT == paramType)
        {
            return value;
        }
        if (ParamType.ARRAY == paramType)
        {
            return new JSONArray((String) value);
        }
        if (ParamType.JSON == paramType)
        {
            return new JSONObject((String) value);
        }
        if (ParamType.BOOL == paramType)
        {
            return getRepresentValueDegred(value);
        }
        if (ParamType.ENUM == paramType)
        {
            // ENUM and TIME values must decode to a Number. TIME is read as epoch milliseconds
            // into java.sql.Date, which matches newParam(TLVTag, Date).
            return ((Number) value).intValue();
        }
        if (ParamType.TIME == paramType)
        {
            return new Date(((Number) value).longValue());
        }
        if (ParamType.MEMORY == paramType)
        {
            return value;
        }
        // Any ParamType not listed maps to null, so such params appear in property maps with null
        // values.
        return null;
    }

    private static Object getRepresentValueDegred(Object value)
    {
        // Any positive value means true, and 0 or a negative value means false. For example, 2
        // gives true and 0 gives false.
        int boolValue = ((Number) value).intValue();
        if (boolValue > 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 
     * @param recordList list<br>
     * @param metaData metaData<br>
     * @param deviceID deviceID<br>
     * @param moType moType<br>
     * @param idTag idTag<br>
     * @return list<MO><br>
     */
    public static List<MO> record2MO(List<Record> recordList, TLVMsgDefine metaData,
            String deviceID, MOType moType, TLVTag idTag)
    {
        // Null records and records without params are skipped, so the result can be shorter than
        // the input and indexes do not line up. A null list throws NullPointerException.
        List<MO> moList = new ArrayList<MO>(recordList.size());
        for (Record record : recordList)
        {
            if (null == record || record.getParams().isEmpty())
            {
                continue;
            }
            moList.add(record2MO(record, metaData, deviceID, moType, idTag));
        }
        return moList;
    }

    /**
     * 
     * @param recordList list<br>
     * @param metaData metaData<br>
     * @param deviceID deviceID<br>
     * @return list<MO><br>
     */
    public static List<MO> record2MO(List<Record> recordList, TLVMOMsg metaData, String deviceID)
    {
        // Nothing is skipped here. A record that fails conversion adds a null entry, so positions
        // match the input list.
        List<MO> moList = new ArrayList<MO>(recordList.size());
        for (Record record : recordList)
        {
            moList.add(record2MO(record, metaData, deviceID));
        }
        return moList;
    }

    /**
     * 
     * @param recordList list<br>
     * @param mokeys mokeys<br>
     * @param deviceID deviceID<br>
     * @return list<MO><br>
     */
    public static List<MO> record2MO(List<Record> recordList, List<IMOKey> mokeys, String deviceID)
    {
        // Like the TLVMOMsg list overload, failed records appear as null entries at their input
        // positions.
        List<MO> moList = new ArrayList<MO>(recordList.size());
        for (Record record : recordList)
        {
            moList.add(record2MO(record, mokeys, deviceID));
        }
        return moList;
    }

    /**
     * 
     * @param value value<br>
     * @return param<br>
     */
    public static Param
            newParam(int tag, com.huawei.ism.tlv.docoder.ParamType type, Object value)
    {
        // Only String and IsmInteger values are accepted. The ParamType is not checked against the
        // value, so the caller must keep them consistent.
        if (value instanceof String)
        {
            return new Param(tag, type, (String) value);
        }
        if (value instanceof IsmInteger)
        {
            return new Param(tag, type, (IsmInteger) value);
        }
        throw new IllegalArgumentException("value must be a String or IsmInteger Object");

    }

    /**
     * 
     * @param tag tag<br>
     * @param value value<br>
     * @return Param<br>
     */
    public static Param newParam(TLVTag tag, boolean value)
    {
        // Only BOOL tags accept a boolean, encoded as UnsignedInt32 1 or 0. That is the same
        // encoding representValue2Param uses and getRepresentValueDegred decodes.
        ParamType paramType = tag.getParamType();
        if (ParamType.BOOL == paramType)
        {
            int intValue = value ? 1 : 0;
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(intValue));
        }
        else
        {
            throw new IllegalArgumentException();
        }

    }

    public static Param newParam(TLVTag tag, int value)
    {
        // The int is encoded according to the tag's type. For example, 7 on a STRING tag becomes
        // "7", and on SIGN_INT it becomes SignedInt32(7). BOOL, TIME, JSON and other types throw
        // IllegalArgumentException.
        ParamType paramType = tag.getParamType();
        if (ParamType.STRING == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, String.valueOf(value));
        }
        if (ParamType.UNSIGN_INT == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(value));
        }
        if (ParamType.SIGN_INT == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new SignedInt32(value));
        }
        if (ParamType.ENUM == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(value));
        }
        throw new IllegalArgumentException();
    }

    public static Param newParam(TLVTag tag, long value)
    {
        // Signed and unsigned tags get 64-bit wrappers here, while ENUM tags still get an
        // UnsignedInt32 built from the long.
        ParamType paramType = tag.getParamType();
        if (ParamType.STRING == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, String.valueOf(value));
        }
        if (ParamType.UNSIGN_INT == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt64(value));
        }
        if (ParamType.SIGN_INT == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new SignedInt64(value));
        }
        if (ParamType.ENUM == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new UnsignedInt32(value));
        }
        throw new IllegalArgumentException();
    }

    public static Param newParam(TLVTag tag, String value)
    {
        // A null tag or value returns null instead of throwing. Any non-STRING tag throws
        // IllegalArgumentException.
        if (value == null || tag == null)
        {
            return null;
        }
        ParamType paramType = tag.getParamType();
        if (ParamType.STRING == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, value);
        }
        throw new IllegalArgumentException();
    }

    public static Param newParam(TLVTag tag, java.sql.Date value)
    {
        // The date is stored as epoch milliseconds in a SignedInt64, which
        // getRepresentValueDegred1 turns back into java.sql.Date.
        if (value == null || tag == null)
        {
            return null;
        }
        ParamType paramType = tag.getParamType();
        if (ParamType.TIME == paramType)
        {
            return new Param(tag.getParamIndex(), paramType, new SignedInt64(value.getTime()));
        }
        throw new IllegalArgumentException();
    }

    /**
     * 
     * @param value value<br>
     * @return list<Param><br>
     */
    public static List<Param> singleItemList(int tag,
            com.huawei.ism.tlv.docoder.ParamType type, Object value)
    {
        // This throws the same IllegalArgumentException as newParam for values that are not String
        // or IsmInteger. The result is a mutable one-element list.
        Param tlvParam = TLVUtils.newParam(tag, type, value);

        List<Param> dataList = new ArrayList<Param>(1);

        dataList.add(tlvParam);
        return dataList;
    }

    /**
     * 
     * @param tlvParam tlvParam<br>
     * @return list<Param><br>
     */
    public static List<Param> singleItemList(Param tlvParam)
    {
        // The param is wrapped as given, null included, in a mutable list.
        List<Param> dataList = new ArrayList<Param>(1);
        dataList.add(tlvParam);
        return dataList;

    }

    /**
     * param--head--rec--param
     * @param bis bis<br>
     * @return dp<br>
     */
    public static DataPackage receiveData(InputStream bis)
    {
        byte[] result;
        byte[] receiveData;
        byte[] receiveDataBuf;
        try
        {
            // 消息头固定28字节，其中偏移24处的4字节为消息体长度
            receiveData = new byte[28];
            TLVUtils.fillBuffer(receiveData, bis);
            byte[] tmp4Byte = new byte[4];
            System.arraycopy(receiveData, 24, tmp4Byte, 0, tmp4Byte.length);
            // The 4 length bytes are converted with isHighFirst false, and the value counts body
            // bytes only, excluding the 28-byte head.
            int bufferLength = TLVUtils.bytes2int(tmp4Byte, false);
            // A length above Integer.MAX_VALUE reads back as negative. A length past MAX_VALUE -
            // 28 would overflow head plus body, so both are rejected before any allocation.
            if (bufferLength < 0 || bufferLength > Integer.MAX_VALUE - 28)
            {
                throw new IOException("invalid message body length=" + bufferLength);
            }
            // 消息体按块读取，缓冲区随实际收到的数据增长
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(
                    28 + Math.min(bufferLength, 8192));
            bodyStream.write(receiveData, 0, 28);
            // The body is read in chunks of at most 8192 bytes, so memory grows with bytes
            // actually received rather than with the declared length. For example, a length of
            // 20000 is read as 8192, 8192 and then 3616 bytes, with the last chunk in its own
            // array.
            receiveDataBuf = new byte[Math.min(bufferLength, 8192)];
            int remaining = bufferLength;
            while (remaining > 0)
            {
                int partLength = Math.min(remaining, receiveDataBuf.length);
                byte[] part = partLength == receiveDataBuf.length ? receiveDataBuf
                        : new byte[partLength];
                TLVUtils.fillBuffer(part, bis);
                bodyStream.write(part, 0, partLength);
                remaining -= partLength;
            }
            // The result holds the head again in front of the body, because decode parses the
            // MessageHead from the same array.
            result = bodyStream.toByteArray();
        }
        catch (Exception e)
        {
            // Any read or length failure, IOException included, is wrapped in an IsmException with
            // a fixed code.
            throw new IsmException(16797698L, e);
        }
        return TLVUtils.decode(result);
    }

    /**
     * This makes up to 20 read calls to fill the whole buffer. A read returning -1 or 0 adds
     * nothing but still uses up an attempt. For example, a 28-byte head delivered as 10 and then
     * 18 bytes completes on the second read. If the buffer is still short after 20 calls, an
     * IOException reports the expected and actual counts.
     */
    private static void fillBuffer(byte[] receiveDataBuf, InputStream bis) throws IOException
    {
        int bufferLength = receiveDataBuf.length;
        int lengthBuf = 0;
        int lengthOfOnceRead = 0;
        for (int i = 0; i < 20; i++)
        {
            lengthOfOnceRead = bis.read(receiveDataBuf, lengthBuf, bufferLength - lengthBuf);
            if (lengthOfOnceRead > -1)
            {
                lengthBuf = lengthBuf + lengthOfOnceRead;
            }
            if (lengthBuf == bufferLength)
            {
                break;
            }
        }
        if (lengthBuf < bufferLength)
        {
            throw new IOException("should read length=" + bufferLength
                    + ", but actually read length=" + lengthBuf);
        }

    }

    /**
     * The long from ByteUtil is narrowed to int, so a 4-byte value above Integer.MAX_VALUE turns
     * negative. receiveData rejects that case.
     */
    public static int bytes2int(byte[] bytes, boolean isHighFirst)
    {
        return (int) ByteUtil.bytes2long(bytes, isHighFirst);
    }

    /**
     * 
     * @param msgData msgData<br>
     * @return datapackage<br>
     * @throws IsmException exception<br>
     */
    public static DataPackage decode(byte[] msgData) throws IsmException
    {
        MessageHead head = new MessageHead(msgData);
        long retValue = head.getStatus();
        // A nonzero head status stops decoding, and the status itself becomes the IsmException
        // code, so callers never see records from a failed reply.
        if (retValue != 0)
        {
            throw new IsmException(retValue);
        }
        DataPackage dp = new DataPackage();
        dp.setHead(head);
        final int headLength = 28;
        List<Record> recvDataList = decode2Records(msgData, headLength);
        dp.setRecordset(recvDataList);
        return dp;
    }

    /**
     * 
     * @param msgData msgData<br>
     * @param headLength headLength<br>
     * @return recordlist<br>
     */
    public static List<Record> decode2Records(byte[] msgData, int headLength)
    {
        ByteArrayInputStream baiStream = new ByteArrayInputStream(msgData);
        // The head was already parsed by MessageHead. Records start right after the fixed 28
        // bytes.
        long ret = baiStream.skip(headLength);
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("return info:" + ret);
        }
        List<Record> recvDataList = new ArrayList<Record>(0);
        long msgCode = 0;
        int recordLength = 0;
        byte[] recordBytes = null;
        Record recvData = null;
        List<Param> paramList = null;
        while (baiStream.available() > 0)
        {
            // Each record is an 8-byte message code, a 2-byte unsigned length (at most 65535),
            // then that many record bytes. A truncated record makes readBytes throw
            // IllegalStateException.
            msgCode = new UnsignedInt64(readBytes(baiStream, 8)).longValue();
            recordLength = new UnsignedInt16(readBytes(baiStream, 2)).intValue();
            recordBytes = readBytes(baiStream, recordLength);
            recvData = decodeToRecord(recordBytes);
            recvData.setMsgCode(msgCode);
            paramList = recvData.getParams();
            // Empty records followed by more data are dropped. A trailing empty record is kept
            // only when nothing has been collected, so a body holding a single empty record
            // decodes to one empty record rather than an empty list.
            if (paramList.isEmpty() && baiStream.available() > 0)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("return empty record:" + recvData);
                }
                continue;
            }
            if (paramList.isEmpty() && (!recvDataList.isEmpty() || !paramList.isEmpty()))
            {
                continue;
            }
            recvDataList.add(recvData);
        }
        return recvDataList;
    }

    /**
     * The error-code param at index 0x0fff can abort decoding of the whole record with
     * IsmException, as decided below.
     */
    public static Record decodeToRecord(byte[] recordBytes) throws IsmException
    {
        ByteArrayInputStream baiStream = new ByteArrayInputStream(recordBytes);
        Record recvData = new Record();
        short typeCmo = 0;
        short paramTypeValue = 0;
        ParamType paramType = null;
        short index = 0;
        int paramLength = 0;
        byte[] tlvBytes = null;
        Param param = null;
        while (baiStream.available() > 0)
        {
            // The 16-bit type word packs the ParamType code in its low 4 bits and the param index
            // in the upper 12 bits. For example, 0x0123 gives type 3 and index 0x12 (18). For a
            // word such as 0xFFF1, the short is negative, but masking after the shift still yields
            // index 0x0fff.
            typeCmo = new UnsignedInt16(readBytes(baiStream, 2)).shortValue();
            paramTypeValue = (short) (typeCmo & 0x000f);
            paramType = ParamType.getParamType(paramTypeValue);
            index = (short) ((typeCmo >> 4) & 0x0fff);
            // The 2-byte value length is unsigned, and the Param is built from the raw value
            // bytes. The Param decodes them according to paramType.
            paramLength = new UnsignedInt16(readBytes(baiStream, 2)).intValue();
            tlvBytes = readBytes(baiStream, paramLength);
            param = new Param(index, paramType, tlvBytes);
            if (index == 0x0fff)
            {
                // 错误码参数：1保留在记录中，0忽略，其它值为错误码
                if (paramType == ParamType.STRING)
                {
                    throw new IsmException(param.stringValue());
                }
                else if (paramType == ParamType.UNSIGN_INT || paramType == ParamType.SIGN_INT)
                {
                    if (param.longValue() != 1)
                    {
                        if (param.longValue() == 0)
                        {
                            continue;
                        }
                        else
                        {
                            throw new IsmException(param.longValue());
                        }
                    }
                }
            }
            recvData.add(param);
        }
        return recvData;
    }

    /**
     * A single read call must return exactly length bytes. That holds for the
     * ByteArrayInputStreams used in this class, but a short read throws IllegalStateException with
     * a resource text.
     */
    static byte[] readBytes(InputStream is, int length)
    {
        byte[] bytes = new byte[length];
        // Zero lengths return early because ByteArrayInputStream returns -1 at end of data even
        // for an empty read. A zero-length last param would otherwise fail the length check.
        if (length == 0) return bytes;
        int readLength = 0;
        try
        {
            readLength = is.read(bytes);
        }
        catch (IOException e)
        {
            ToolLoggerFactory.getLogger(TLVUtils.class).error("read bytes error");
            // This uses the same IsmException code that receiveData uses for stream failures.
            throw new IsmException(16797698L, e);
        }
        if (readLength != length)
        {
            ToolLoggerFactory.getLogger(TLVUtils.class).error("read bytes no data error");
            throw new IllegalStateException(ResourceManager.getString("4294967297"));
        }
        return bytes;
    }

    /**
     * 
     * @param data data<br>
     * @param tag tag<br>
     * @return boolean<br>
     */
    public static boolean containTag(Record data, int tag)
    {
        // This is a linear scan over the record's params and is true as soon as one has the given
        // index.
        for (Param param : data.getParams())
        {
            if (param.getIndex() == tag)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * @param params params<br>
     * @return List<Param><br>
     */
    public static List<Param> paramList(Param... params)
    {
        // Params are copied in argument order into a mutable list that the caller owns.
        List<Param> list = new ArrayList<Param>();
        for (Param param : params)
        {
            list.add(param);
        }
        return list;
    }

    /**
     * 
     * @param moType mokey<br>
     * @param properties properties<br>
     * @return list<Param><br>
     */
    public static List<Param> paramList(MOType moType, Map<IMOKey, Object> properties)
    {
        List<Param> list = new ArrayList<Param>(0);
        // The MO type is sent first as an ENUM param at the TYPE index, ahead of the property
        // params.
        list.add(new Param(TLVMOMsg.TYPE.getParamIndex(), ParamType.ENUM,
                new UnsignedInt32(moType.getValue())));
        list.addAll(paramList(properties));
        return list;
    }

    /**
     * 
     * @param properties properties<br>
     * @return list<Param><br>
     */
    public static List<Param> paramList(Map<IMOKey, Object> properties)
    {
        // Keys that are not TLVTag are skipped. IsmInteger values are stored as they are, and
        // every other value is stored as its toString() text whatever the tag's type; for example,
        // Boolean.TRUE becomes "true". A null value throws NullPointerException, and output order
        // follows the map's iteration order.
        List<Param> list = new ArrayList<Param>(0);
        TLVTag key = null;
        Object value = null;
        for (Map.Entry<IMOKey, Object> entry : properties.entrySet())
        {
            if (!(entry.getKey() instanceof TLVTag))
            {
                continue;
            }
            key = (TLVTag) entry.getKey();
            value = entry.getValue();
            Param param = new Param();
            param.setIndex(key.getParamIndex());
            param.setType(key.getParamType());
            if (value instanceof IsmInteger)
            {
                param.setValue(value);
            }
            else
            {
                param.setValue(value.toString());
            }
            list.add(param);
        }
        return list;
    }

    public static List<Record> recordList(Record... records)
    {
        // Records are copied in argument order into a mutable list.
        List<Record> list = new ArrayList<Record>(0);
        for (Record param : records)
        {
            list.add(param);
        }
        return list;
    }

    /**
     * 
     * @param cmdWord cmdword<br>
     * @param sessionKey sessionkey<br>
     * @param tlvParams tlvParams<br>
     * @return dp<br>
     */
    public static DataPackage param2DP(long cmdWord, String sessionKey, List<Param> tlvParams)
    {
        // This builds a package with one record whose msgCode equals the command word and which
        // holds every given param. A null param list leaves that record empty.
        DataPackage dp = new DataPackage();
        MessageHead head = new MessageHead();
        // 该命令字使用值为0的会话密钥
        if (cmdWord == 55847813121L)
        {
            head.setSessionKey(0L);
        }
        else
        {
            // For every other command word the session key text is parsed with Long.valueOf. A
            // null or non-numeric key throws NumberFormatException.
            head.setSessionKey(Long.valueOf(sessionKey));
        }
        // The head gets version 3, the command word as operation code, and node id -3 unless an
        // overload changes it.
        head.setVersion(3);
        head.setOperationCode(cmdWord);
        head.setNodeId((short) -3);
        dp.setHead(head);
        Record record = new Record();
        record.setMsgCode(cmdWord);
        if (null != tlvParams)
        {
            for (Param param : tlvParams)
            {
                record.add(param);
            }
        }
        dp.addRecord(record);
        return dp;
    }

    /**
     * 
     * @param cmdWord cmdword<br>
     * @param sessionKey sessionkey<br>
     * @param tlvParams tlvParams<br>
     * @param workContrl workContrl<br>
     * @return dp<br>
     */
    public static DataPackage param2DP(long cmdWord, String sessionKey, List<Param> tlvParams,
            TLVConnection.CMD_WORK_CONTRL workContrl)
    {
        DataPackage dp = TLVUtils.param2DP(cmdWord, sessionKey, tlvParams);
        MessageHead head = dp.getHead();
        // Node id stays -3 unless workContrl is CURRENT_CONTROLLER, in which case it becomes -1. A
        // null workContrl keeps -3.
        head.setNodeId((short) -3);
        if (TLVConnection.CMD_WORK_CONTRL.CURRENT_CONTROLLER.equals(workContrl))
        {
            head.setNodeId((short) -1);
        }
        return dp;
    }

    /**
     * 
     * @param cmdWord cmdword<br>
     * @param sessionKey sessionkey<br>
     * @param records records<br>
     * @return dp<br>
     */
    public static DataPackage record2DP(long cmdWord, String sessionKey, List<Record> records)
    {
        // Unlike param2DP, records are added as given without setting their msgCode, and no node
        // id is set on the head. A null list throws NullPointerException.
        DataPackage dp = new DataPackage();
        MessageHead head = new MessageHead();

        // 该命令字使用值为0的会话密钥
        if (cmdWord == 55847813121L)
        {
            head.setSessionKey(0L);
        }
        else
        {
            head.setSessionKey(Long.valueOf(sessionKey));
         }
        head.setVersion(3);
        head.setOperationCode(cmdWord);
        dp.setHead(head);
        for (Record record : records)
        {
            dp.addRecord(record);
        }
        return dp;
    }

    /**
     * 
     * @param cmdWord cmdword<br>
     * @param sessionKey sessionkey<br>
     * @param serial serial<br>
     * @param records records<br>
     * @return dp<br>
     */
    public static DataPackage record2DP(long cmdWord, String sessionKey, short serial,
            List<Record> records)
    {
        DataPackage dp = TLVUtils.record2DP(cmdWord, sessionKey, records);
        // The serial is applied to the head only after the base package is built.
        dp.getHead().setSerial(serial);
        return dp;
    }

    /**
     * 
     * @param record record<br>
     * @return event<br>
     */
    public static Event record2Event(String deviceID, Record record)
    {
        // This uses the locale from ResourceManager for the event text.
        return record2Event(deviceID, record, ResourceManager.getLocale());
    }

    public static Event record2Event(String deviceID, Record record, Locale loc)
    {
        Event event = null;
        try
        {
            // Type, ID, level, sequence number and start time are mandatory. Any of them missing
            // throws NullPointerException, which the catch turns into a null event.
            int type = record.getParamIntValue(TLV.CMOAlarmInfoE.CMO_ALARM_TYPE.getParamIndex())
                    .intValue();
            long eventID = record.getParamIntValue(
                    TLV.CMOAlarmInfoE.CMO_ALARM_ID.getParamIndex()).longValue();
            int levelVal = record.getParamIntValue(
                    TLV.CMOAlarmInfoE.CMO_ALARM_LEVEL.getParamIndex()).intValue();
            Event.Level level = Event.Level.valueOf(levelVal);
            long sn = record.getParamIntValue(
                    TLV.CMOAlarmInfoE.CMO_ALARM_SEQUENCE.getParamIndex()).longValue();

            long startTime = record.getParamIntValue(
                    TLV.CMOAlarmInfoE.CMO_ALARM_TIME.getParamIndex()).longValue();
            // 此值可能为null
            long resumeTime = record.getParamIntValue(
                    TLV.CMOAlarmInfoE.CMO_ALARM_RECOVERY_TIME.getParamIndex(),
                    new UnsignedInt16(0)).longValue();
            String param = record.getParamStrValue(TLV.CMOAlarmInfoE.CMO_ALARM_PARMETER
                    .getParamIndex());
            // The event identity is the device ID plus the alarm sequence number. The alarm ID and
            // parameter text feed the localized message.
            Event.Identifier identifier = new Event.Identifier(deviceID, sn);
            event = new Event(identifier, level, eventID, param, loc);
            event.setStartTime(startTime);
            event.setRecoverTime(resumeTime);
            event.setType(Event.Type.valueOf(type));
            return event;
        }
        catch (Throwable e)
        {
            LOGGER.error("record.getParamIntValue() is return null!");

            return null;
        }

    }

    /**
     * 
     * @param records records<br>
     * @return list<event><br>
     */
    public static List<Event> record2Event(String deviceID, List<Record> records)
    {
        // Records without an error param are converted, and a failed conversion adds a null event.
        // Records whose error value is 1 add nothing, and a null error value is logged and
        // skipped. Any other error value throws IsmException and discards every event gathered so
        // far. For example, [alarm, error=1, alarm] gives two events.
        List<Event> events = new ArrayList<Event>(0);
        long errorcode = 0;
        for (Record record : records)
        {
            if (!TLVUtils.containTag(record, 0x0fff))
            {
                events.add(record2Event(deviceID,record));
                continue;

            }
            Object ismInteger = record.getParamValue(0x0fff);
            if (null == ismInteger)
            {
                LOGGER.error("IsmInteger is null!");
                continue;

            }
            errorcode = ((IsmInteger) record.getParamValue(0x0fff)).longValue();
            if (errorcode != 1)
            {
                throw new IsmException(errorcode);
            }
        }
        return events;
    }

    /**
     * @param mo mo<br>
     * @param msg msg<br>
     * @return list<Param><br>
     */
    public static List<Param> mo2Params(MO mo, TLVMsgDefine msg)
    {
        // Every tag defined by the message is tried, in the order getTLVTags returns them.
        List<TLVTag> tlvTags = msg.getTLVTags();
        TLVTag[] tags = tlvTags.toArray(new TLVTag[0]);
        return mo2Params(mo, tags);
    }

    /**
     * @param mo mo<br>
     * @param tags tags<br>
     * @return list<Param><br>
     */
    public static List<Param> mo2Params(MO mo, TLVTag[] tags)
    {
        // Tags whose property is null or absent are skipped, as are tags whose type
        // representValue2Param does not support. A value of the wrong Java type is logged with the
        // tag name and rethrown as IsmException.
        List<Param> params = new ArrayList<Param>(0);
        Object property = null;
        Param param = null;
        for (TLVTag tlvTag : tags)
        {
            property = mo.getProperty(tlvTag);
            if (property != null)
            {
                try
                {
                    param = representValue2Param(tlvTag, property);
                    if (null != param)
                    {
                        params.add(param);
                    }
                }
                catch (Exception e)
                {
                    LOGGER.error(tlvTag.getTagName());
                    // see representValue2Param(TLVTag ,Object)
                    throw new IsmException("representValue2Param error.", e);

                }
            }
        }
        return params;
    }

    /**
     * 
     * @param properties properties<br>
     * @param msg msg<br>
     * @return list<Param><br>
     */
    public static List<Param> mo2Params(Map<Object, Object> properties, TLVMsgDefine msg)
    {
        // A null map gives an empty list. Keys that are not TLVTag are skipped, and output order
        // follows the map's key iteration. Conversion exceptions are not wrapped here, unlike in
        // the array overload.
        List<Param> params = new ArrayList<Param>(0);
        Param param = null;
        if (null == properties)
        {
            LOGGER.error("The mo2Params method in properties null.");
            return params;
        }
        for (Object tlvTag : properties.keySet())
        {
            if (tlvTag instanceof TLVTag)
            {
                param = mo2Param(properties, (TLVTag) tlvTag);
                if (null != param)
                {
                    params.add(param);
                }
            }

        }
        return params;
    }

    /**
     * 
     * @param properties properties<br>
     * @param tlvTag tlvTag<br>
     * @return param<br>
     */
    public static Param mo2Param(Map<Object, Object> properties, TLVTag tlvTag)
    {
        // A property missing from the map yields null through representValue2Param.
        return representValue2Param(tlvTag, properties.get(tlvTag));
    }

    /**
     * @param uuid uuid<br>
     * @param tag tag<br>
     * @return param<br>
     */
    public static Param uuid2Param(UUID uuid, TLVTag tag)
    {
        // For integer tags the UUID's ID text is parsed as a number. For example, "42" on an
        // UNSIGN_INT tag becomes UnsignedInt32(42). Non-numeric text throws NumberFormatException,
        // and all other tag types keep the ID as text.
        String id = uuid.getID();
        switch (tag.getParamType())
        {
            case UNSIGN_INT:
                return new Param(tag.getParamIndex(), tag.getParamType(), new UnsignedInt32(
                        new Long(id).longValue()));
            case SIGN_INT:
                return new Param(tag.getParamIndex(), tag.getParamType(), new SignedInt32(
                        new Integer(id).intValue()));
            default:
                return new Param(tag.getParamIndex(), tag.getParamType(), id);

        }
    }

    /**
     * @param idTag idTag<br>
     * @return Param<br>
     */
    public static Param firstIDForGETNEXT(TLVTag idTag)
    {
        // The first GETNEXT key is UnsignedInt32.ALL_FFFF whatever the tag's declared type.
        return new Param(idTag.getParamIndex(), idTag.getParamType(),
                UnsignedInt32.ALL_FFFF);
    }

    /**
     * 
     * @param conn connection<br>
     * @param switchOp true:turn on switch; false:turn off switch<br>
     */
    public static void notifySwitch(TLVConnection conn, boolean switchOp)
    {
        try
        {
            // switchOp picks one of two command words, and they are sent with no params.
            long cmd = switchOp ? 55847747634L : 55847747635L;
            conn.invoke(cmd, new ArrayList<Param>(0));
        }
        catch (IsmException e1)
        {
            // Failures are only logged, so the caller cannot tell whether the switch took effect.
            LOGGER.error(switchOp + " switch fail on " + conn.getURL(), e1);
        }
    }

    /**
     * @param tlvParams tlvParams<br>
     * @param publicParams publicParams<br>
     * @return List<Param><br>
     */
    public static List<Param> addParam(List<Param> tlvParams, Param... publicParams)
    {
        // publicParams come first. tlvParams follow, minus any whose index a public param already
        // uses, so public params override by index. For example, tlv indexes [1,2,3] and public
        // [2,5] give [2(public),5,1,3]. Duplicates within tlvParams are all kept.
        List<Param> returnParams = new ArrayList<Param>(tlvParams.size() + publicParams.length);
        for (int i = 0; i < publicParams.length; i++)
        {
            Param param = publicParams[i];
            returnParams.add(param);
        }
        for (Param param : tlvParams)
        {
            boolean exist = false;
            for (int i = 0; i < publicParams.length; i++)
            {
                if (param.getIndex() == publicParams[i].getIndex())
                {
                    exist = true;
                    break;
                }
            }
            if (!exist)
            {
                returnParams.add(param);
            }
        }
        return returnParams;
    }

    /**
     * 创建错误记录
     * @param errorcode<br>
     * @return record<br>
     */
    public static Record errorCodeRecord(long errorcode)
    {
        Record record = new Record();
        // The code sits at the reserved index 0x0fff, where decodeToRecord keeps 1, drops 0 and
        // throws for any other value.
        record.add(new Param(0x0fff, new UnsignedInt64(errorcode)));
        return record;
    }

    /**
     * 创建错误包
     * @param errorcode<br>
     * @return package<br>
     */
    public static DataPackage errorCodePackage(long errorcode)
    {
        Record record = new Record();
        record.add(new Param(0x0fff, new UnsignedInt64(errorcode)));
        // Command word 0 and session key "0" give a head with session key 0, carrying the single
        // error record.
        return TLVUtils.record2DP(0, "0", recordList(record));
    }

    private static void propertyExp(StringBuffer queryStr, Map<String, TLVTag> nameMap, String exp)
    {
        String[] keyValueStr;
        // The "::" form is tested first because "NAME::V" split on ":" gives three parts and would
        // be rejected below. The value is copied verbatim after the param index, and unknown names
        // append nothing.
        keyValueStr = exp.split("::");
        if (keyValueStr.length == 2)
        {
            // LIFECYCLESTATUS::"5"
            TLVTag tag = nameMap.get(keyValueStr[0]);
            if (tag != null)
            {
                queryStr.append("\"" + tag.getParamIndex() + "\":" + "\"" + keyValueStr[1] + "\"");
            }
            return;
        }
        // The single ":" form needs exactly two parts. No colon or extra colons, such as "a:b:c",
        // throw IllegalArgumentException.
        keyValueStr = exp.split(":");
        if (keyValueStr.length == 2)
        {
            TLVTag tag = nameMap.get(keyValueStr[0]);
            if (tag != null)
            {
                // Values starting with "(" or "[" pass through unchanged. Anything else gets a
                // "LIKE " prefix. For example, with NAME at index 7, "NAME:abc" becomes "7":"LIKE
                // abc".
                if (keyValueStr[1].startsWith("(") || keyValueStr[1].startsWith("["))
                {
                    queryStr.append("\"" + tag.getParamIndex() + "\":" + "\"" + keyValueStr[1]
                            + "\"");
                }
                else
                {
                    queryStr.append("\"" + tag.getParamIndex() + "\":" + "\"LIKE " + keyValueStr[1]
                            + "\"");

                }
            }
        }
        else
        {
            throw new IllegalArgumentException("query condition format error");
        }
    }

    /**
     * 
     * @param deviceType device type<br>
     * @param cmd 命令字<br>
     * @param condition QueryCondition对象<br>
     * @return param 不返回null<br>
     */
    public static Param condition2Param(String deviceType, String cmd, QueryCondition condition)
    {
        // This one does not check whether the condition has any filter, range or sort. A condition
        // with none still yields a param holding "{}".
        List<IMOKey> mokeys = MOKeyManager.getInstance().getMethodKeyList(deviceType, cmd);
        return condition2Param(mokeys, condition);
    }

    /**
     * 
     * @param deviceType device type<br>
     * @param moType mo type<br>
     * @param condition QueryCondition对象<br>
     * @return param 无过滤、范围、排序条件时返回null<br>
     */
    public static Param condition2Param(String deviceType, MOType moType, QueryCondition condition)
    {
        // A condition with no filter, range or sort returns null before any key lookup.
        if (!condition.hasFilter() && !condition.hasRange() && !condition.hasSort())
        {
            return null;
        }
        List<IMOKey> mokeys = MOKeyManager.getInstance().getMOKeyList(deviceType, moType);
        return condition2Param(mokeys, condition);
    }

    private static Param condition2Param(List<IMOKey> mokeys, QueryCondition condition)
    {
        // The JSON text has the form {"query":[...],"sortby":"index DESC","range":"start-end"},
        // and each part is optional. Property names are resolved to param indexes through nameMap.
        Map<String, TLVTag> nameMap = TLVUtils.toTLVTagNameMap(mokeys);
        StringBuffer queryStr = new StringBuffer("{");
        String filter = condition.getFilter();
        if (filter != null)
        {
            condition2ParamDegread(nameMap, queryStr, filter);
        }
        // "sortby":"1.2.1.2.4.1.6.8.1.2","range":"1-10"
        String sortBy = condition.getSort();
        String sortByStrs[] = null;
        // The sort string is "NAME" or "NAME,d". A second element exactly "d" adds " DESC", and
        // anything else adds a trailing space before the closing quote.
        if (sortBy != null && (sortByStrs = sortBy.split(",")).length > 0)
        {
            TLVTag tag = nameMap.get(sortByStrs[0]);
            if (tag != null)
            {
                queryStr.append(",\"sortby\":\"" + tag.getParamIndex());
            }
            if (sortByStrs.length > 1 && sortByStrs[1].equals("d"))
            {
                queryStr.append(" DESC\"");
            }
            else
            {
                queryStr.append(" \"");
            }
        }
        int start = condition.getStart();
        int end = condition.getEnd();
        // A range is emitted only for start at least 0 and end greater than start. For example, 0
        // and 10 give "range":"0-10", and start 5 with end 5 gives none.
        if (start >= 0 && end > start)
        {
            queryStr.append(",\"range\":\"" + start + "-" + end + "\"");
        }
        queryStr.append('}');
        String queryJson = queryStr.toString();
        // Without a filter, the first appended part begins with a comma. For example, only a range
        // gives "{,\"range\"…", which becomes {"range":"0-10"}.
        if (queryJson.startsWith("{,"))
        {
            queryJson = queryJson.replaceFirst("\\{\\,", "{");
        }
        // The finished text travels as a JSON-typed param at the QUERYCONDITION index.
        return new Param(TLVMOMsg.QUERYCONDITION.getParamIndex(), ParamType.JSON, queryJson);
    }

    /**
     * 
     * @param nameMap
     * @param queryStr
     * @param filter
     */
    private static void condition2ParamDegread(Map<String, TLVTag> nameMap, StringBuffer queryStr,
            String filter)
    {
        queryStr.append("\"query\":[");
        // " or " separates groups and " and " separates expressions inside a group; both splits
        // need single spaces and lowercase words. Each group becomes one JSON object in the
        // "query" array. For example, "A:x and B:(1,2) or C::3" gives [{"a":"LIKE
        // x","b":"(1,2)"},{"c":"3"}], where a, b and c stand for the tags' indexes.
        String[] andExps = filter.split(" or ");
        String andExp = null;
        String[] exps = null;
        for (int i = 0; i < andExps.length; i++)
        { // ANDEXP
            andExp = andExps[i];
            queryStr.append('{');
            exps = andExp.split(" and ");
            for (int j = 0; j < exps.length; j++)
            {// EXP
                TLVUtils.propertyExp(queryStr, nameMap, exps[j]);
                // A comma goes between expressions, even when propertyExp appended nothing for an
                // unknown name.
                if (j < exps.length - 1)
                {
                    queryStr.append(',');
                }
            }
            // The last group closes with "}" alone, and earlier groups close with "}," so the
            // array items stay comma-separated.
            if (i >= andExps.length - 1)
            {
                queryStr.append('}');
            }
            else
            {
                queryStr.append("},");
            }
        }
        queryStr.append(']');

    }
}
