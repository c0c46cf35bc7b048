/*
 * Decodes raw message bytes into a DataPackage of Records, choosing one of two layouts by the
 * version word in the header, and gives each record Params cloned from a caller-supplied template.
 * Versions 1 and 2 use a fixed layout: each record is a block of 4-byte slots, one per template
 * param, followed by payloads for slots marked as string, big string or 64-bit long. Version 3
 * uses records of tagged params. Each tagged param has a 16-bit type/index word and a 16-bit
 * length and is read through the shared offset cursor, so decodeNewVersion is synchronized on the
 * singleton. A param at the record error index is turned into a thrown IsmException.
 */
package com.huawei.ism.tlv.docoder;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.bean.DataPackage;
import com.huawei.ism.tlv.bean.MessageDecodeException;
import com.huawei.ism.tlv.bean.MessageHead;
import com.huawei.ism.tlv.bean.Param;
import com.huawei.ism.tlv.bean.Record;
import com.huawei.ism.tlv.lang.IsmIntegerFactory;
import com.huawei.ism.tlv.lang.UnsignedInt16;
import com.huawei.ism.tlv.lang.UnsignedInt32;
import com.huawei.ism.tlv.lang.UnsignedInt64;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MessageDecoder
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MessageDecoder.class);
    
    /**
     * Lazily created in getInstance; since the class holds the offset cursor, all callers share
     * one decoder state.
     */
    private static MessageDecoder instance;
    
    private static final int ERROR_TAG = 4095;
    
    private MessageDecoder()
    {
    }
    
    /**
     * Synchronized so two first calls cannot create two instances.
     */
    public static synchronized MessageDecoder getInstance()
    {
        if (null == instance)
        {
            instance = new MessageDecoder();
        }
        return instance;
    }
    
    /**
     * 将消息数据解包
     * 
     * @param msgData 读取的消息数据内容
     * @param params 消息模板参数
     * @return 解析后的消息
     * @throws MessageDecodeException 解析错误
     */
    public DataPackage decode(byte[] msgData, List<Param> params)
        throws MessageDecodeException
    {
        if (null == msgData)
        {
            throw new MessageDecodeException("message data is null");
        }
        // Any version other than 1, 2 or 3 falls through and returns this empty package, with no
        // head and no records.
        DataPackage returnDataPackage = new DataPackage();
        int version = new UnsignedInt32(msgData, SysParamDefine.MSG_VERSION_POINT).intValue();
        if (SysParamDefine.VERSION_1 == version || SysParamDefine.VERSION_2 == version)
        {
            returnDataPackage = decodeOldVersion(msgData, params);
        }
        else if (SysParamDefine.VERSION_3 == version)
        {
            returnDataPackage = decodeNewVersion(msgData, params);
        }
        return returnDataPackage;
    }
    
    /**
     * 老版本的报文解析
     * 
     * @param msgData 待解析消息数据
     * @param params 消息模板
     * @return 消息包
     * @throws MessageDecodeException 解析异常
     */
    private DataPackage decodeOldVersion(byte[] msgData, List<Param> params)
        throws MessageDecodeException
    {
        DataPackage returnDataPackage = new DataPackage();
        // Body length from the header; it counts slot bytes plus payload bytes, the same units
        // readAllData adds up in its read count.
        int msgDataLength = new UnsignedInt32(msgData, SysParamDefine.MSG_DATA_POINT).intValue();
        // 判断消息体是否有数据，如果没有的话就直接返回
        if (0 == msgDataLength)
        {
            returnDataPackage.setHead(new MessageHead(msgData));
            Record record = new Record();
            // 这里，为了和其他消息保持一致，组包时需要加一条空的record
            returnDataPackage.addRecord(record);
            return returnDataPackage;
        }
        else
        {
            // 检查接收消息的长度，看是否与此消息模板相对应
            checkMessageLength(msgDataLength, params);
        }
        
        /**
         * 从消息头之后的位置开始，按消息模板逐条提取记录
         */
        int pos = SysParamDefine.HEAD_BUFFER_LENGTH;
        int startDataPoint = 0;
        int readedDataLength = 0;
        Record record = null;
        int i = 0;
        List<Param> cloneParams = null;
        int strLength = 0;
        int bigStrLength = 0;
        int length = 0;
        
        // Records start right after the fixed head and the read count starts at 0; the head itself
        // is parsed separately once all records are read.
        readAllData(msgData, params, returnDataPackage, msgDataLength, pos, readedDataLength);
        
        returnDataPackage.setHead(new MessageHead(msgData));
        return returnDataPackage;
    }
    
    /**
     * Repeats the template layout until the bytes counted reach msgDataLength. Each pass reads one
     * record as a block of params.size() four-byte slots followed by the payload area those slots
     * point to. Example: an int param (slot 7) plus a string param (slot -2) consume 8 slot bytes
     * plus MAX_LEN_STRING_IN_MSG payload bytes, and the count grows by the same amount.
     */
    private void readAllData(byte[] msgData, List<Param> params, DataPackage returnDataPackage, int msgDataLength,
        int pos, int readedDataLength)
    {
        Record record;
        int startDataPoint;
        int i;
        List<Param> cloneParams;
        int pos1 = pos;
        int readedDataLength1 = readedDataLength;
        while (readedDataLength1 < msgDataLength)
        {
            record = new Record();
            startDataPoint = pos1;
            // pos1 jumps past the whole slot block so it points at the first payload byte, while
            // startDataPoint keeps the start of the slots.
            pos1 = pos1 + params.size() * SysParamDefine.INTEGER_PARAM_LENGTH_4;
            i = 0;
            // Each record gets fresh clones so values set here do not land on the template params;
            // a param whose clone fails is logged and left out of the record.
            cloneParams = new ArrayList<Param>(params.size());
            for (Param param : params)
            {
                try
                {
                    cloneParams.add((Param) param.clone());
                }
                catch (CloneNotSupportedException e)
                {
                    LOGGER.error("", e);
                }
            }
            for (Param param : cloneParams)
            {
                // Slot i of this record; its 4 bytes are counted whether or not it also points to
                // payload.
                UnsignedInt32 value = new UnsignedInt32(msgData, startDataPoint + SysParamDefine.INTEGER_PARAM_LENGTH_4 * i);
                readedDataLength1 = readedDataLength1 + SysParamDefine.INTEGER_PARAM_LENGTH_4;
                // pos1 moves only by the payload size setParamValue reports, so inline values add
                // nothing here.
                int loopOffset = setParamValue(msgData, pos1, param, value);
                pos1 = pos1 + loopOffset;
                readedDataLength1 = readedDataLength1 + loopOffset;
                record.add(param);
                i++;
            }
            returnDataPackage.addRecord(record);
        }
    }
    
    /**
     * Interprets one slot: marker values pick a payload read at pos, and any other value is the
     * param's value itself. Returns the payload bytes consumed so the caller can advance both its
     * cursor and its count.
     */
    private int setParamValue(byte[] msgData, int pos, Param param, UnsignedInt32 value)
    {
        int loopOffset;
        // Markers -2 and -3 select a fixed-width string field of MAX_LEN_STRING_IN_MSG or
        // MAX_LEN_BIG_STRING_IN_MSG bytes, and -4 selects an 8-byte unsigned value.
        if (value.intValue() == -2 || value.intValue() == -3)
        {// -2 is 256, -3 is 1024
            int strLength = SysParamDefine.MAX_LEN_STRING_IN_MSG;
            int bigStrLength = SysParamDefine.MAX_LEN_BIG_STRING_IN_MSG;
            int length = value.intValue() == -2 ? strLength : bigStrLength;
            String strValue = BitUtils.byteArrayToString(msgData, length, pos);
            param.setValue(strValue);
            loopOffset = length;
        }
        else if (value.intValue() == -4)
        {// -4是long类型
            UnsignedInt64 unsignedValue = new UnsignedInt64(msgData, pos);
            param.setValue(unsignedValue);
            loopOffset = SysParamDefine.INTEGER_PARAM_LENGTH_8;
        }
        else
        {
            // Inline value: nothing past the slot is read, so 0 is returned.
            param.setValue(value);
            loopOffset = 0;
        }
        return loopOffset;
    }
    
    /**
     * Synchronized because getRecord and readBufferedData move the instance field offset, and with
     * one shared instance two concurrent decodes would otherwise move the same cursor. Stops when
     * the summed record sizes equal the header's body length or when offset passes the last byte
     * of msgData.
     */
    private synchronized DataPackage decodeNewVersion(byte[] msgData, List<Param> params)
        throws MessageDecodeException
    {
        MessageHead head = new MessageHead(msgData);
        DataPackage returnDataPackage = new DataPackage();
        Record record = null;
        int msgDataLength = head.getDataLength();
        // Size of one record header (message code plus record length); a body no larger than this
        // yields no records.
        int nullMsgBodyLength = SysParamDefine.MSG_CODE_LENGTH + SysParamDefine.RECORD_LENGTH;
        int readDataLength = 0;
        // Reset here because offset keeps its value from the previous decode.
        offset = SysParamDefine.HEAD_BUFFER_LENGTH;
        int recordLength = 0;
        
        while (msgDataLength > nullMsgBodyLength)
        {
            if (offset > msgData.length - 1)
            {// 如果offset越界了，则返回
                break;
            }
            else
            {// 否则读取下一条record
                record = getRecord(msgData, params);
                returnDataPackage.addRecord(record);
                recordLength = record.getLength();
                // Each record adds its declared param bytes plus its own header bytes, matching
                // how the body length counts them.
                readDataLength += recordLength;
                readDataLength += SysParamDefine.MSG_CODE_LENGTH + SysParamDefine.RECORD_LENGTH;
                // Only an exact match ends the loop here; otherwise the offset check above ends
                // it.
                if (msgDataLength == readDataLength)
                {
                    break;
                }
            }
        }
        
        returnDataPackage.setHead(head);
        return returnDataPackage;
    }
    
    // 获取record
    private Record getRecord(byte[] buf, List<Param> params)
        throws MessageDecodeException
    {
        // Reads one record at offset: message code, then a 16-bit record length, then tagged
        // params until that many bytes are consumed; offset is left just after the record.
        Record record = new Record();
        long msgCode = new UnsignedInt64(buf, offset).longValue();
        offset += SysParamDefine.MSG_CODE_LENGTH;
        short recordLength = new UnsignedInt16(buf, offset).shortValue();
        offset += SysParamDefine.RECORD_LENGTH;
        
        int readBytes = 0;
        // Template clones are attached only when the record has params, so a zero-length record
        // carries none; readBufferedData then fills them by index.
        if (recordLength > 0)
        {
            List<Param> cloneParams = new ArrayList<Param>(params.size());
            for (Param param : params)
            {
                try
                {
                    cloneParams.add((Param) param.clone());
                }
                catch (CloneNotSupportedException e)
                {
                    LOGGER.error("", e);
                }
            }
            record.setParams(cloneParams);
        }
        // readBytes grows by each param's header plus payload; if the last param carries it past
        // recordLength, that also ends the loop.
        while (readBytes < recordLength)
        {
            readBytes = readBufferedData(buf, record, readBytes);
        }
        
        record.setMsgCode(msgCode);
        record.setLength(recordLength);
        return record;
    }
    
    private int readBufferedData(byte[] buf, Record record, int readBytes)
        throws MessageDecodeException
    {
        // Parses one tagged param at offset and returns readBytes plus the bytes this param
        // consumed.
        Object value = null;
        // Both header fields must fit in buf before either is read.
        if (offset > buf.length - (SysParamDefine.PARAM_TYPE_LENGTH + SysParamDefine.PARAM_LENGTH))
        {
            throw new MessageDecodeException("param header exceeds message data, offset is " + offset);
        }
        // 读取参数类型和序号
        short typeCmo = new UnsignedInt16(buf, offset).shortValue();
        offset += SysParamDefine.PARAM_TYPE_LENGTH;
        // The low 4 bits give the type and the next 12 bits the param index; for example 0x0123
        // gives type 3 and index 0x012, which is 18.
        short paramTypeValue = (short)(typeCmo & 0x000F);
        ParamType paramType = ParamType.getParamType(paramTypeValue);
        short index = (short)(typeCmo >> 4 & 0x0FFF);
        // 读取参数长度
        short paramLength = new UnsignedInt16(buf, offset).shortValue();
        offset += SysParamDefine.PARAM_LENGTH;
        // The declared length must fit in what is left of buf, so the copy and string reads below
        // stay in range.
        if (paramLength < 0 || paramLength > buf.length - offset)
        {
            throw new MessageDecodeException("invalid param length " + paramLength + " at offset " + offset);
        }
        
        // Types other than string and the two integer kinds leave value null, but their bytes are
        // still skipped below.
        if (ParamType.STRING == paramType)
        {
            value = BitUtils.utf8ByteArrayToString(buf, paramLength, offset);
        }
        else if (ParamType.UNSIGN_INT == paramType || ParamType.SIGN_INT == paramType)
        {
            byte[] tmpBytes = new byte[paramLength];
            System.arraycopy(buf, offset, tmpBytes, 0, paramLength);
            IsmIntegerFactory factory = IsmIntegerFactory.getInstance();
            value = factory.newIsmInteger(paramType, tmpBytes, paramLength);
        }
        // 移动参数偏移量
        offset += paramLength;
        // 设置参数值
        record.setParamValue(index, value);
        
        // 设置当前位置
        int result =
            readBytes + SysParamDefine.PARAM_TYPE_LENGTH + SysParamDefine.PARAM_LENGTH + paramLength;
         /*错误码放在param中， 返回IsmException*/
        if (SysParamDefine.RECORD_PARAM_ERROR1 == index && value instanceof String)
        {
        	// An error param's string must parse as a long once newline characters are removed;
        	// text that does not parse becomes a MessageDecodeException carrying that text. When
        	// either exception is thrown, offset has already moved past the param and its value is
        	// already set.
        	long errorCode = 0 ;
        	try
        	{
        		errorCode = Long.parseLong(value.toString().replaceAll("\n", ""));
        	}
        	catch (NumberFormatException e)
        	{
        		throw new MessageDecodeException(value.toString(),e);
        	}
        	// A numeric error code ends decoding of the whole message with an IsmException instead
        	// of a return.
        	throw new IsmException(errorCode,null,null);
        }
        return result;
    }
    
    private void checkMessageLength(int receivedMsgLength, List<Param> params)
        throws MessageDecodeException
    {
        // Computes the size one record must have under this template: 4 bytes per param plus the
        // payload of each long, string or big-string param. The body must hold a whole number of
        // such records. For example, three params with one long give 3*4+8 = 20, so a body of 60
        // passes as three records and 50 is rejected. An empty template gives 0, and the modulo
        // then throws ArithmeticException.
        int paramNum = params.size();
        int stringParamNum = 0;
        int bigStringParamNum = 0;
        int longParamNum = 0;
        for (Param param : params)
        {
            if (param.getType() == ParamType.U64LONG_TYPE)
            {
                longParamNum++;
            }
            else if (param.getType() == ParamType.STRING_TYPE)
            {
                stringParamNum++;
            }
            else if (param.getType() == ParamType.BIG_STRING_TYPE)
            {
                bigStringParamNum++;
            }
        }
        int intBytes = SysParamDefine.INTEGER_PARAM_LENGTH_4;
        int longBytes = SysParamDefine.INTEGER_PARAM_LENGTH_8;
        int specifyMsgLength = paramNum * intBytes + stringParamNum * SysParamDefine.MAX_LEN_STRING_IN_MSG
            + bigStringParamNum * SysParamDefine.MAX_LEN_BIG_STRING_IN_MSG + longParamNum * longBytes;
        if (receivedMsgLength % specifyMsgLength != 0)
        {
            String msg = "received message length is not equal to specify message length.";
            msg +=
                ("received message length is " + receivedMsgLength + " and specify message length is " + specifyMsgLength);
            throw new MessageDecodeException(msg);
        }
    }
    
    /**
     * Read cursor into the version-3 buffer, shared by getRecord and readBufferedData across
     * calls; it is meaningful only inside decodeNewVersion, which resets it.
     */
    private int offset;
    
}
