/*
 * Reads and merges binary performance-history archives, each a fixed 337-byte header followed by
 * back-to-back TLV segments, where a segment is a JSON description plus a data block of
 * fixed-width sample values. queryPerfStatHisFileInfo must run first: it fills a
 * PerfStatHisFileInfo with the header fields, a [start, end, controller] triple for every segment
 * and the overall time span, and later calls reopen the file by the canonical name stored there.
 * populateObjectNamesAndDataTypes and the queryPerfStatHisObject overloads rescan the segments and
 * keep only data touching the info's graphic start/end window, which the caller must set
 * beforehand. mergePerfStatHisFile validates several infos, writes a new header and copies whole
 * segments from the source files in start-time order. I/O and JSON failures are logged and
 * rethrown as IsmException.
 */
package com.huawei.ism.ui.module.perfhis.proxy;

import com.huawei.ism.common.bean.PerfStatObjectType.DataTypeEnum;
import com.huawei.ism.common.bean.PerfStatObjectType.ObjectTypeEnum;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisFileInfo;
import com.huawei.ism.ui.module.perfhis.pojo.PerfStatHisObject;
import com.huawei.ism.util.ByteUtil;
import com.huawei.json.JSONArray;
import com.huawei.json.JSONException;
import com.huawei.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerfStatHisFileProxy
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PerfStatHisFileProxy.class);

    /**
     * 主要是指文件头部存储的固定长度的信息，不包括JSON的信息
     */
    private static final int INFO_HEAD_LENGTH = 337;

    /**
     * Header layout in read order: check code at offset 0, version at 32, device SN at 36, device
     * name at 292 and the value-width field at 333; these five widths add up to INFO_HEAD_LENGTH,
     * 32 + 4 + 256 + 41 + 4 = 337.
     */
    private static final int CHECK_CODE_LENGTH = 32;

    private static final int VERSION_LENGTH = 4;

    private static final int DEVICE_SN_LENGTH = 256;

    private static final int DEVICE_NAME_LENGTH = 41;

    /**
     * Width of the header field holding dataLength, the byte width of one stored sample value,
     * which every block-size and offset calculation below multiplies by.
     */
    private static final int DATA_LENGTH_LENGTH = 4;

    // merge文件合计大小上限: 500 * 1024 * 1024
    private static final int MERGE_FILE_SIZE_UPPER_LIMIT = 524288000;

    // merge文件两个数据段的时间上限：1年
    private static final long DATA_TIME_SEPARATE_UPPER_LIMIT = 31536000000L;

    /**
     * Chunk size for segment copying in mergePerfStatHisFile2; one buffer of this size is
     * allocated per merge and reused for every copied segment.
     */
    private static final int BUFFER_LENGTH = 1024 * 1024;

    /**
     * Result of the latest getSortedTlvInfos call, replaced on every call; each element is a
     * [start ms, end ms, controller id] triple. As an instance field it is shared by every merge
     * run on the same proxy object.
     */
    private List<long[]> tlvInfos = null;

    /**
     * Opens in read-write mode even for the read-only scans; under RandomAccessFile rules a path
     * that does not exist is created as an empty file, and an existing merge destination is
     * reopened without being cleared, so its caller truncates it.
     */
    private RandomAccessFile open(String fileName)
        throws FileNotFoundException
    {
        return new RandomAccessFile(fileName, "rw");
    }

    /**
     * Logs and swallows close errors so a failing close inside a finally block does not replace
     * the exception already propagating; null is accepted because the finally blocks run even when
     * open itself failed.
     */
    private void close(RandomAccessFile randomAccessFile)
    {
        if (randomAccessFile != null)
        {
            try
            {
                randomAccessFile.close();
            }
            catch (IOException e)
            {
                LOGGER.error("close performance history file error", e);
            }
        }
    }

    /**
     * Reads the value part of a TLV whose tag and length have already been consumed: the length
     * field counts its own 4 bytes plus the 4-byte tag, so a length of 108 yields 100 value bytes.
     * The long arithmetic and the check against the bytes left in the file reject a length under 8
     * or one reaching past end of file before anything is allocated; on success the pointer sits
     * at the start of the segment's data block.
     */
    private byte[] readTlvValue(RandomAccessFile raf, int tlvLength)
        throws IOException
    {
        long valueLength = (long)tlvLength - 4 - 4;
        if (valueLength < 0 || valueLength > raf.length() - raf.getFilePointer())
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
        }
        byte[] valueBuf = new byte[(int)valueLength];
        raf.readFully(valueBuf);
        return valueBuf;
    }

    /**
     * Builds a fresh info from the named file: canonical path and size first, then the header
     * fields through setBytes, then one triple per segment through dealQuery. The canonical path
     * stored here is what every later query and the merge reopen.
     */
    public PerfStatHisFileInfo queryPerfStatHisFileInfo(String fileName)
    {
        PerfStatHisFileInfo perfStatHisFileInfo = new PerfStatHisFileInfo();
        File file = new File(fileName);

        try
        {
            // 存下文件名
            perfStatHisFileInfo.setFileName(file.getCanonicalPath());
        }
        catch (IOException e)
        {
            LOGGER.error("get canonical path error :" + e.getMessage(), e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }

        // 存下文件大小
        perfStatHisFileInfo.setSize(file.length());

        RandomAccessFile randomAccessFile = null;

        try
        {
            randomAccessFile = open(fileName);

            // Reads the whole 337-byte header at once, which leaves the file pointer exactly on
            // the first TLV tag that dealQuery starts from.
            byte[] dataLengthBuf = setBytes(perfStatHisFileInfo, randomAccessFile);
            int dataLength = ByteUtil.bytes2int(dataLengthBuf, false);
            // The value width is also kept on the info so a merge can write it back into the
            // destination header.
            perfStatHisFileInfo.setDataLength(dataLength);

            dealQuery(perfStatHisFileInfo, randomAccessFile, dataLength);
            return perfStatHisFileInfo;
        }
        catch (IOException e)
        {
            LOGGER.error("read data error", e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        catch (JSONException e)
        {
            LOGGER.error("performance history file json parse error :" + e.getMessage(), e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        finally
        {
            close(randomAccessFile);
        }
    }

    /**
     * dealQuery
     *
     * @param perfStatHisFileInfo
     * @param randomAccessFile
     * @param dataLength
     *            void
     * @throws IOException
     */
    private void dealQuery(PerfStatHisFileInfo perfStatHisFileInfo, RandomAccessFile randomAccessFile, int dataLength)
        throws IOException
    {
        // Walks every segment in file order: tag, length, JSON value, then the data block, whose
        // size is not stored but derived from the JSON, so the computed size must match the
        // written bytes for the next tag to be found. Each segment's triple is added to the info
        // and the smallest start and largest end are kept; a file with no segments leaves
        // Long.MAX_VALUE as start and Long.MIN_VALUE as end.
        long minStartTime = Long.MAX_VALUE;
        long maxEndTime = Long.MIN_VALUE;
        while (true)
        {
            // Landing exactly on end of file after a data block is the normal exit; a partial tag
            // or a short block raises the parse error instead.
            if (randomAccessFile.getFilePointer() >= randomAccessFile.length())
            {
                break;
            }

            // 跳过四个字节的tag
            int skipedLength = randomAccessFile.skipBytes(4);
            if (skipedLength != 4)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }

            // 获取Tlv中的Length部分信息
            byte[] tlvLengthBuf = new byte[4];
            randomAccessFile.readFully(tlvLengthBuf);
            int tlvLength = ByteUtil.bytes2int(tlvLengthBuf, false);

            // 获取Tlv中的Value部分信息
            byte[] jsonBuf = readTlvValue(randomAccessFile, tlvLength);

            // trim drops leading and trailing characters up to U+0020, NUL padding included,
            // before the text is parsed.
            String json = new String(jsonBuf, "UTF-8").trim();
            JSONObject jsonObj = new JSONObject(json);
            // 时间由秒换算为毫秒
            long dataStartTime = jsonObj.getLong("StartTime") * 1000L;
            long dataEndTime = jsonObj.getLong("EndTime") * 1000L;
            int controllerId = jsonObj.getInt("CtrlID");
            // Archive is the per-sample interval; 300 becomes 300000 ms, and this int is also the
            // step used when sample records are counted.
            int period = jsonObj.getInt("Archive") * 1000;

            // The controller id is widened into the long triple so start, end and controller
            // travel together through sorting and the merge lookup.
            long[] tlvInfo = new long[]{dataStartTime,dataEndTime,controllerId};
            perfStatHisFileInfo.getTlvInfos().add(tlvInfo);
            // Each segment overwrites the period, so the info ends with the interval of the last
            // segment in the file; containDifferentPeriod compares only this value.
            perfStatHisFileInfo.setPeriod(period);

            int dataBlockLength = 0;
            JSONObject objectMap = jsonObj.getJSONObject("Map");
            Iterator objectTypes = objectMap.keys();
            // Block size is the sum over the segment's object types of names × data types × value
            // width × sample count; skipping exactly that many bytes lands on the next tag.
            dataBlockLength = transferJsonDatas(dataLength,dataStartTime, dataEndTime,period, dataBlockLength, objectMap, objectTypes);

            minStartTime = minStartTime < dataStartTime ? minStartTime : dataStartTime;
            maxEndTime = maxEndTime > dataEndTime ? maxEndTime : dataEndTime;

            // 跳过数据块
            skipedLength = randomAccessFile.skipBytes(dataBlockLength);
            if (skipedLength != dataBlockLength)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }
        }

        perfStatHisFileInfo.setStartTime(minStartTime);
        perfStatHisFileInfo.setEndTime(maxEndTime);
    }

    /**
     * setBytes
     *
     * @param perfStatHisFileInfo
     * @param randomAccessFile
     * @return
     * @throws IOException
     *             byte[]
     */
    private byte[] setBytes(PerfStatHisFileInfo perfStatHisFileInfo, RandomAccessFile randomAccessFile)
        throws IOException
    {
        // Reads the fixed header in one call and slices it by the field widths, filling the info's
        // check code, version, SN and device name. It returns the raw four bytes at offset 333 for
        // the caller to decode as the value width, and leaves the file pointer at offset 337.
        byte[] headerBuf = new byte[INFO_HEAD_LENGTH];
        randomAccessFile.readFully(headerBuf);

        // 获取签名由32个字节组成，并存入PerfStatHisFileInfo
        byte[] checkCodeBuf = new byte[CHECK_CODE_LENGTH];
        System.arraycopy(headerBuf, 0, checkCodeBuf, 0, checkCodeBuf.length);
        // The check code is decoded with the platform charset and kept untrimmed;
        // mergePerfStatHisFile writes it back with writeBytes.
        perfStatHisFileInfo.setCheckCode(new String(checkCodeBuf, Charset.defaultCharset()));

        // 获取版本号由4个字节组成，并存入PerfStatHisFileInfo
        byte[] versionBuf = new byte[VERSION_LENGTH];
        System.arraycopy(headerBuf, CHECK_CODE_LENGTH, versionBuf, 0, versionBuf.length);
        perfStatHisFileInfo.setVersion(ByteUtil.bytes2int(versionBuf, false));

        // 获取序列号由256个字节组成，并存入PerfStatHisFileInfo
        byte[] deviceSnBuf = new byte[DEVICE_SN_LENGTH];
        System.arraycopy(headerBuf, CHECK_CODE_LENGTH + VERSION_LENGTH, deviceSnBuf, 0, deviceSnBuf.length);
        // trim removes the zero and space padding of the fixed 256-byte field.
        perfStatHisFileInfo.setDeviceSN(new String(deviceSnBuf, Charset.defaultCharset()).trim());

        // 获取设备名由41个字节组成，并存入PerfStatHisFileInfo
        byte[] deviceNameBuf = new byte[DEVICE_NAME_LENGTH];
        System.arraycopy(headerBuf, CHECK_CODE_LENGTH + VERSION_LENGTH + DEVICE_SN_LENGTH, deviceNameBuf, 0,
            deviceNameBuf.length);
        // Unlike the SN, the device name is decoded as UTF-8, the same charset a merge uses when
        // it writes the name into the 41-byte field.
        perfStatHisFileInfo.setDeviceName(new String(deviceNameBuf, "UTF-8").trim());

        // 获取实际数据长度，去掉整个数据体的长度。整个数据区的长度存储在Tlv的Length中，所以没有在此获取
        byte[] dataLengthBuf = new byte[DATA_LENGTH_LENGTH];
        System.arraycopy(headerBuf,
                VERSION_LENGTH + DEVICE_SN_LENGTH
                        + CHECK_CODE_LENGTH + DEVICE_NAME_LENGTH,
                dataLengthBuf, 0, dataLengthBuf.length);
        return dataLengthBuf;
    }

    /**
     * Adds to dataBlockLength, for each object type in the segment's Map, names × data types ×
     * dataLength × periodCount, where periodCount is the whole number of periods in the span.
     * Example: 0 to 3600000 ms at period 300000 gives 12; with 5 names, 3 data types and 4-byte
     * values the type adds 5 × 3 × 4 × 12 = 720 bytes. A period of 0 adds nothing, so the segment
     * counts as having an empty block.
     */
    private int transferJsonDatas(int dataLength,long dataStartTime, long dataEndTime, int period, int dataBlockLength,
                                  JSONObject objectMap, Iterator objectTypes)
    {
        int actualDataBlockLength = dataBlockLength;
        while (objectTypes.hasNext())
        {
            String objectTypeString = (String)objectTypes.next();
            JSONObject objectTypeMap = objectMap.getJSONObject(objectTypeString);
            JSONArray namesJSONArray = objectTypeMap.getJSONArray("Names");
            JSONArray dataTypesJSONArray = objectTypeMap.getJSONArray("DataTypes");
            // 查询某次存档时间的样本个数
            int periodCount = (period == 0 ? 0 : (int)((dataEndTime - dataStartTime) / period));
            actualDataBlockLength += namesJSONArray.length() * dataTypesJSONArray.length() * dataLength * periodCount;
        }
        return actualDataBlockLength;
    }

    /**
     * populateObjectNamesAndDataTypes
     *
     * @param perfStatHisFileInfo
     *            void
     */
    public void populateObjectNamesAndDataTypes(PerfStatHisFileInfo perfStatHisFileInfo)
    {
        // Collects, over every segment overlapping the info's graphic window, the union of object
        // types, names per type and data types per type, and stores the three on the info. It
        // needs the file name from queryPerfStatHisFileInfo and a graphic start and end already
        // set; these accumulators start empty and populateDatas fills them.
        Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping = new HashMap<ObjectTypeEnum, List<String>>(0);
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMapping =
            new HashMap<ObjectTypeEnum, List<DataTypeEnum>>(0);
        List<ObjectTypeEnum> allObjectTypes = new LinkedList<ObjectTypeEnum>();
        RandomAccessFile randomFile = null;
        try
        {
            randomFile = open(perfStatHisFileInfo.getFileName());
            // Skips the first four header fields, 32 + 4 + 256 + 41 = 333 bytes, so the next four
            // bytes read are the value width.
            int skipedLength = randomFile.skipBytes(CHECK_CODE_LENGTH
                + VERSION_LENGTH + DEVICE_SN_LENGTH
                + DEVICE_NAME_LENGTH);
            if (skipedLength != CHECK_CODE_LENGTH + VERSION_LENGTH
                + DEVICE_SN_LENGTH + DEVICE_NAME_LENGTH)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }
            byte[] dataLengthBuf = new byte[DATA_LENGTH_LENGTH];
            randomFile.readFully(dataLengthBuf);
            int dataLength = ByteUtil.bytes2int(dataLengthBuf, false);

            populateDatas(perfStatHisFileInfo, objectTypeToNamesMapping, objectTypeToDataTypesMapping, allObjectTypes,
                randomFile, dataLength);
        }
        catch (IOException e)
        {
            LOGGER.error("read data error", e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        catch (JSONException e)
        {
            LOGGER.error("performance history file json parse error :" + e.getMessage(), e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        finally
        {
            close(randomFile);
        }
    }

    /**
     * Walks segments the same way as dealQuery; each segment gets fresh temporary maps and a list,
     * filled from its JSON by doPopulate and merged into the shared accumulators only when the
     * segment overlaps the graphic window. The accumulators are stored on the info once end of
     * file is reached, replacing what it held.
     */
    private void populateDatas(PerfStatHisFileInfo perfStatHisFileInfo,
        Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping,
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMapping, List<ObjectTypeEnum> allObjectTypes,
        RandomAccessFile randomFile, int dataLength)
        throws IOException
    {
        while (randomFile.getFilePointer() < randomFile.length())
        {
            // 跳过四个字节的Tag
            int skipedLength = randomFile.skipBytes(4);
            if (skipedLength != 4)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }

            // 获取Tlv中的Length部分信息
            byte[] tlvLengthBuf = new byte[4];
            randomFile.readFully(tlvLengthBuf);
            int tlvLength = ByteUtil.bytes2int(tlvLengthBuf, false);

            // 获取Tlv中的Value部分信息
            byte[] jsonBuf = readTlvValue(randomFile, tlvLength);

            String json = new String(jsonBuf, "UTF-8").trim();
            JSONObject jsonObj = new JSONObject(json);
            // 时间由秒换算为毫秒
            long dataStartTime = jsonObj.getLong("StartTime") * 1000L;
            long dataEndTime = jsonObj.getLong("EndTime") * 1000L;
            int period = jsonObj.getInt("Archive") * 1000;

            // 记录下所有的数据的objectType、name，然后将这些信息记录在FileInfo中
            int dataBlockLength = 0;
            Map<ObjectTypeEnum, List<String>> objectTypeToNamesMappingTmp =
                new HashMap<ObjectTypeEnum, List<String>>(0);
            Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMappingTmp =
                new HashMap<ObjectTypeEnum, List<DataTypeEnum>>(0);
            List<ObjectTypeEnum> objectTypesTmp = new LinkedList<ObjectTypeEnum>();
            JSONObject objectMap = jsonObj.getJSONObject("Map");
            Iterator objectTypes = objectMap.keys();

            doPopulate(perfStatHisFileInfo, objectTypeToNamesMapping, objectTypeToDataTypesMapping, allObjectTypes,
                randomFile, dataLength, dataStartTime, dataEndTime, period, dataBlockLength,
                objectTypeToNamesMappingTmp, objectTypeToDataTypesMappingTmp, objectMap, objectTypesTmp, objectTypes);
        }

        perfStatHisFileInfo.setObjectTypes(allObjectTypes);
        perfStatHisFileInfo.setObjectTypeToNamesMapping(objectTypeToNamesMapping);
        perfStatHisFileInfo.setObjectTypeToDataTypeMapping(objectTypeToDataTypesMapping);
    }

    /**
     * For each object-type key, copies the names and converts the data-type codes in JSON order
     * into the temporary mappings, and adds the type's share of the block size with the same
     * formula as transferJsonDatas. It then hands everything to mergeObjectTypes, which both
     * merges and skips the data block, so the pointer is on the next tag when this returns.
     */
    private void doPopulate(PerfStatHisFileInfo perfStatHisFileInfo,
        Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping,
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMapping, List<ObjectTypeEnum> allObjectTypes,
        RandomAccessFile randomFile, int dataLength, long dataStartTime, long dataEndTime, int period,
        int dataBlockLength, Map<ObjectTypeEnum, List<String>> objectTypeToNamesMappingTmp,
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMappingTmp, JSONObject objectMap,
        List<ObjectTypeEnum> objectTypesTmp, Iterator objectTypes)
        throws IOException
    {
        int actualDataBlockLength = dataBlockLength;
        while (objectTypes.hasNext())
        {
            String objectTypeString = (String)objectTypes.next();
            // Map keys are decimal object-type codes; a non-numeric key makes Integer.parseInt
            // throw NumberFormatException, which is neither of the exception types the public
            // callers catch.
            ObjectTypeEnum objectType = ObjectTypeEnum.valueOf(Integer.parseInt(objectTypeString));
            JSONObject objectTypeMap = objectMap.getJSONObject(objectTypeString);
            JSONArray namesJSONArray = objectTypeMap.getJSONArray("Names");
            JSONArray dataTypesJSONArray = objectTypeMap.getJSONArray("DataTypes");

            List<String> names = new LinkedList<String>();
            for (int i = 0; i < namesJSONArray.length(); i++)
            {
                names.add(namesJSONArray.getString(i));
            }

            List<DataTypeEnum> dataTypes = new LinkedList<DataTypeEnum>();
            for (int j = 0; j < dataTypesJSONArray.length(); j++)
            {
                dataTypes.add(DataTypeEnum.valueOf(dataTypesJSONArray.getInt(j)));
            }

            // 填补objectTypeToNamesMapping
            fillObjectTypeMapping(objectTypeToNamesMappingTmp, objectType, names);

            // 填补objectTypeToDataTypesMapping
            fillObjectDataMapping(objectTypeToDataTypesMappingTmp, objectType, dataTypes);

            objectTypesTmp.add(objectType);

            int periodCount = (period == 0 ? 0 : (int)((dataEndTime - dataStartTime) / period));
            actualDataBlockLength += namesJSONArray.length() * dataTypesJSONArray.length() * dataLength * periodCount;
        }
        mergeObjectTypes(perfStatHisFileInfo, objectTypeToNamesMapping, objectTypeToDataTypesMapping, allObjectTypes,
            randomFile, dataStartTime, dataEndTime, actualDataBlockLength, objectTypeToNamesMappingTmp,
            objectTypeToDataTypesMappingTmp, objectTypesTmp);
    }

    /**
     * Merges one segment's temporary results into the accumulators when the segment's time span
     * touches the graphic window, then always skips its data block, since no sample values are
     * needed here.
     */
    private void mergeObjectTypes(PerfStatHisFileInfo perfStatHisFileInfo,
        Map<ObjectTypeEnum, List<String>> objectTypeToNamesMapping,
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMapping, List<ObjectTypeEnum> allObjectTypes,
        RandomAccessFile randomFile, long dataStartTime, long dataEndTime, int dataBlockLength,
        Map<ObjectTypeEnum, List<String>> objectTypeToNamesMappingTmp,
        Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMappingTmp,
        List<ObjectTypeEnum> objectTypesTmp)
        throws IOException
    {
        // Inclusive overlap test: with window [1000, 2000], a segment [1500, 3000] or one ending
        // exactly at 1000 is merged, while [2001, 3000] is not.
        if (dataEndTime >= perfStatHisFileInfo.getGraphicStartTime()
            && dataStartTime <= perfStatHisFileInfo.getGraphicEndTime())
            {
            mergeObjectTypeToNamesMapping(objectTypeToNamesMapping, objectTypeToNamesMappingTmp);
            mergeObjectTypeToDataTypesMapping(objectTypeToDataTypesMapping, objectTypeToDataTypesMappingTmp);
            mergeObjectTypes(allObjectTypes, objectTypesTmp);
        }

        // 跳过数据块
        int skipedLength = randomFile.skipBytes(dataBlockLength);
        if (skipedLength != dataBlockLength)
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
        }
    }

    /**
     * Appends to the list already held for the type, or stores the given list object itself when
     * the type is new, so later calls for the same type grow that same list.
     */
    private void fillObjectDataMapping(Map<ObjectTypeEnum, List<DataTypeEnum>> objectTypeToDataTypesMappingTmp,
                                       ObjectTypeEnum objectType, List<DataTypeEnum> dataTypes)
    {
        List<DataTypeEnum> dataList = objectTypeToDataTypesMappingTmp.get(objectType);
        if (dataList != null)
        {
            dataList.addAll(dataTypes);
        }
        else
        {
            objectTypeToDataTypesMappingTmp.put(objectType, dataTypes);
        }
    }

    /**
     * 填补objectTypeToNamesMapping
     *
     * @param objectTypeToNamesMappingTmp
     * @param objectType
     * @param names
     *            void
     */
    private void fillObjectTypeMapping(Map<ObjectTypeEnum, List<String>> objectTypeToNamesMappingTmp,
        ObjectTypeEnum objectType, List<String> names)
    {
        // Same pattern as fillObjectDataMapping for names; no duplicate check is made at this
        // stage.
        List<String> objList = objectTypeToNamesMappingTmp.get(objectType);
        if (objList != null)
        {
            objList.addAll(names);
        }
        else
        {
            objectTypeToNamesMappingTmp.put(objectType, names);
        }
    }

    /**
     * queryPerfStatHisObject
     *
     * @param perfStatHisFileInfo
     * @param objectType
     * @param names
     * @return List<PerfStatHisObject>
     */
    public List<PerfStatHisObject> queryPerfStatHisObject(PerfStatHisFileInfo perfStatHisFileInfo,
        ObjectTypeEnum objectType, List<String> names)
    {
        // Returns one PerfStatHisObject per requested name per segment that lists that name under
        // objectType, each holding the segment's in-window samples in file order; all objects are
        // then widened to a common data-type set by alignPerfStatHisObjects. The info must carry
        // the file name and the graphic window.
        RandomAccessFile raf = null;
        try
        {
            raf = open(perfStatHisFileInfo.getFileName());

            // 跳过文件头中数据长度之前的信息
            int skipedLength = raf.skipBytes(CHECK_CODE_LENGTH
                + VERSION_LENGTH + DEVICE_SN_LENGTH
                + DEVICE_NAME_LENGTH);
            // skipBytes can skip fewer bytes on a short file, so the count is checked against 333
            // before the width field is read.
            if (skipedLength != CHECK_CODE_LENGTH + VERSION_LENGTH
                + DEVICE_SN_LENGTH + DEVICE_NAME_LENGTH)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }

            List<PerfStatHisObject> allPerfStatHisObjects = new LinkedList<PerfStatHisObject>();

            // 获取实际数据长度
            byte[] dataLengthBuf = new byte[DATA_LENGTH_LENGTH];
            raf.readFully(dataLengthBuf);
            int dataLength = ByteUtil.bytes2int(dataLengthBuf, false);

            // Scans every remaining segment, appending each segment's objects to
            // allPerfStatHisObjects in file order.
            queryPerfStatHisObject1(perfStatHisFileInfo, objectType, names, raf, skipedLength, allPerfStatHisObjects,
                dataLength);

            // Alignment runs only after all segments are read, because the common column set
            // depends on every returned object.
            alignPerfStatHisObjects(allPerfStatHisObjects);
            return allPerfStatHisObjects;
        }
        catch (IOException e)
        {
            LOGGER.error("read data error", e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        catch (JSONException e)
        {
            LOGGER.error("performance history file json parse error :" + e.getMessage(), e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        finally
        {
            close(raf);
        }
    }

    /**
     * For each segment, reads the TLV header and JSON, computes the size of one sample record, and
     * lets getSkipedLength read or skip every record; that consumes exactly the data block,
     * leaving the pointer on the next tag. skipedLength carries the last skip count from segment
     * to segment.
     */
    private int queryPerfStatHisObject1(PerfStatHisFileInfo perfStatHisFileInfo, ObjectTypeEnum objectType,
        List<String> names, RandomAccessFile accessFile, int skipedLength,
        List<PerfStatHisObject> allPerfStatHisObjects, int dataLength)
        throws IOException, JSONException
    {
        byte[] tlvLengthBuf;
        int tlvLength;
        byte[] jsonBuf;
        String json;
        JSONObject jsonObj;
        long dataStartTime;
        long dataEndTime;
        int period;
        long currentPeriodDataTime;
        int periodDataLength;
        while (accessFile.getFilePointer() < accessFile.length())
        {
            // 跳过四个字节的tag
            skipedLength = accessFile.skipBytes(4);
            if (skipedLength != 4)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }

            // 获取Tlv中的Length部分信息
            tlvLengthBuf = new byte[4];
            accessFile.readFully(tlvLengthBuf);
            tlvLength = ByteUtil.bytes2int(tlvLengthBuf, false);

            // 获取Tlv中的Value部分信息
            jsonBuf = readTlvValue(accessFile, tlvLength);

            json = new String(jsonBuf, "UTF-8").trim();
            jsonObj = new JSONObject(json);
            // 时间由秒换算为毫秒
            dataStartTime = jsonObj.getLong("StartTime") * 1000L;
            dataEndTime = jsonObj.getLong("EndTime") * 1000L;
            period = jsonObj.getInt("Archive") * 1000;
            currentPeriodDataTime = dataStartTime;
            // One record holds one sample for every name and data type of every object type: types
            // with 2 names × 3 data types and 4 names × 2 data types at 4-byte width give 24 + 32
            // = 56 bytes.
            periodDataLength = calculatePeriodDataLength(json, dataLength);

            skipedLength = getSkipedLength(perfStatHisFileInfo, objectType, names, accessFile, skipedLength,
                allPerfStatHisObjects, dataLength, json, dataEndTime, period, currentPeriodDataTime, periodDataLength);
        }
        return skipedLength;
    }

    /**
     * First creates one object for each requested name that calculateOffset finds in this segment,
     * with the segment's period, the object type and that type's data types from the JSON. Then it
     * steps through sample times from the segment start by the period while below the end, reading
     * in-window records into those objects and skipping the others. The objects are appended to
     * the result even when no sample fell inside the window.
     */
    private int getSkipedLength(PerfStatHisFileInfo perfStatHisFileInfo, ObjectTypeEnum objectType, List<String> names,
        RandomAccessFile accessFile, int skipedLength, List<PerfStatHisObject> allPerfStatHisObjects, int dataLength,
        String json, long dataEndTime, int period, long currentPeriodDataTime, int periodDataLength)
        throws IOException
    {
        int actualSkipedLength;
        actualSkipedLength = skipedLength;

        List<PerfStatHisObject> oneDataBlockPerfStatHisObjects = new LinkedList<PerfStatHisObject>();

        int offset;
        PerfStatHisObject perfStatHisObject;
        for (String name : names)
        {
            offset = calculateOffset(json, dataLength, objectType, name);
            // 存放某一个数据块中所有返回数据的引用
            if (offset != -1)
            {
                perfStatHisObject = new PerfStatHisObject();
                perfStatHisObject.setPeriod(period);
                perfStatHisObject.setObjectType(objectType);
                perfStatHisObject.setDataTypes(getDataTypes(json, objectType));
                perfStatHisObject.setName(name);
                oneDataBlockPerfStatHisObjects.add(perfStatHisObject);
            }
        }

        boolean isFirstTime = true;
        // Example: start 0, end 900000, period 300000 visits 0, 300000 and 600000; with window
        // [250000, 700000] the first record is skipped, the other two are read, and 300000 becomes
        // the objects' start time.
        for (long iterPeriodDataTime = currentPeriodDataTime; iterPeriodDataTime < dataEndTime; iterPeriodDataTime +=
            period)
        {
            if (iterPeriodDataTime >= perfStatHisFileInfo.getGraphicStartTime()
                && iterPeriodDataTime <= perfStatHisFileInfo.getGraphicEndTime())
            {
                // Only the first in-window record sets the start time, so each object's rows are
                // read as consecutive samples spaced by its period from that time.
                if (isFirstTime)
                {
                    initStartTime(oneDataBlockPerfStatHisObjects, iterPeriodDataTime);
                    isFirstTime = false;
                }

                getDataSource(objectType, names, accessFile, dataLength, json, periodDataLength,
                    oneDataBlockPerfStatHisObjects);
            }
            else
            {
                // Out-of-window records are skipped whole so the next iteration starts on a record
                // boundary; this count is what the method returns.
                actualSkipedLength = accessFile.skipBytes(periodDataLength);
                if (actualSkipedLength != periodDataLength)
                {
                    throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
                }
            }
        }

        allPerfStatHisObjects.addAll(oneDataBlockPerfStatHisObjects);
        return actualSkipedLength;
    }

    /**
     * Gives every object of the current segment the same start time, that of its first in-window
     * record.
     */
    private void initStartTime(List<PerfStatHisObject> perfStatHisObjects, long startTime)
    {
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            perfStatHisObject.setStartTime(startTime);
        }
    }

    /**
     * queryPerfStatHisObject
     *
     * @param perfStatHisFileInfo
     * @param objectType
     * @param names
     * @param maxDataLength
     * @return List<PerfStatHisObject>
     */
    public List<PerfStatHisObject> queryPerfStatHisObject(PerfStatHisFileInfo perfStatHisFileInfo,
        ObjectTypeEnum objectType, List<String> names, long maxDataLength)
    {
        // Runs the full query, then thins each requested name's rows in place so that, pooled
        // across segments, the name keeps roughly maxDataLength rows or fewer.
        List<PerfStatHisObject> perfStatHisObjects = queryPerfStatHisObject(perfStatHisFileInfo, objectType, names);
        cutDownData(perfStatHisObjects, names, maxDataLength);

        return perfStatHisObjects;
    }

    /**
     * 如果不同存档周期存档的数据项个数不同导致文件解析后每次返回数据的详细条目不同，按照全量返回
     *
     * @param perfStatHisObjects
     *            void
     */
    private void alignPerfStatHisObjects(List<PerfStatHisObject> perfStatHisObjects)
    {
        // Rewrites every object so its rows follow the union of data types over all returned
        // objects, with types it lacks set to the fill value by fillUnionData. The union is
        // recomputed on each pass after earlier objects were widened; it holds the same set of
        // types, each object gets its own new list, and its rows are built to that list's order.
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            List<int[]> unionData = new LinkedList<int[]>();
            List<DataTypeEnum> unionDataTypes = getUnionDataTypes(perfStatHisObjects);
            List<int[]> srcData = perfStatHisObject.getData();
            List<DataTypeEnum> srcDataTypes = perfStatHisObject.getDataTypes();

            fillUnionData(unionData, unionDataTypes, srcData, srcDataTypes);
            perfStatHisObject.setDataTypes(unionDataTypes);
            perfStatHisObject.setData(unionData);
        }
    }

    /**
     * fillUnionData
     *
     * @param unionData
     * @param unionDataTypes
     * @param srcData
     * @param srcDataTypes
     *            void
     */
    private void fillUnionData(List<int[]> unionData, List<DataTypeEnum> unionDataTypes, List<int[]> srcData,
        List<DataTypeEnum> srcDataTypes)
    {
        // For each source row, builds a new row in union order, taking each value from the source
        // column holding the same data type. Example: union [A, B, C], source types [C, A], row
        // [7, 9] becomes [9, fill, 7].
        int[] oneTimeUnionData;
        for (int[] oneTimeSrcData : srcData)
        {
            oneTimeUnionData = new int[unionDataTypes.size()];

            int pos;
            for (int i = 0; i < unionDataTypes.size(); i++)
            {
                pos = srcDataTypes.indexOf(unionDataTypes.get(i));
                if (pos != -1)
                {
                    oneTimeUnionData[i] = oneTimeSrcData[pos];
                }
                else
                {
                    // 缺失的数据项用填充值补齐
                    oneTimeUnionData[i] = 16777215;
                }
            }

            unionData.add(oneTimeUnionData);
        }
    }

    /**
     * getUnionDataTypes
     *
     * @param perfStatHisObjects
     * @return List<DataTypeEnum>
     */
    private List<DataTypeEnum> getUnionDataTypes(List<PerfStatHisObject> perfStatHisObjects)
    {
        // Builds a union holding each type once: removeAll then addAll moves an object's types to
        // the end in that object's order. Example: [A, B] then [B, C] gives [A] after the removal
        // and [A, B, C] after the addition.
        List<DataTypeEnum> dataTypes = new ArrayList<DataTypeEnum>();
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            dataTypes.removeAll(perfStatHisObject.getDataTypes());
            dataTypes.addAll(perfStatHisObject.getDataTypes());
        }

        return dataTypes;
    }

    /**
     * cutDownData
     *
     * @param perfStatHisObjects
     * @param names
     * @param maxDataLength
     *            void
     */
    private void cutDownData(List<PerfStatHisObject> perfStatHisObjects, List<String> names, long maxDataLength)
    {
        // Thins per requested name, pooling that name's objects from every segment, so the row
        // limit applies to the name as a whole rather than to each segment.
        for (String name : names)
        {
            cutDownOneData(getPerfStatHisObjectByName(perfStatHisObjects, name), maxDataLength);
        }
    }

    /**
     * getPerfStatHisObjectByName
     *
     * @param perfStatHisObjects
     * @param name
     * @return List<PerfStatHisObject>
     */
    private List<PerfStatHisObject> getPerfStatHisObjectByName(List<PerfStatHisObject> perfStatHisObjects, String name)
    {
        // Matches by exact name; the objects of every segment carrying the name come back in
        // result order.
        List<PerfStatHisObject> result = new LinkedList<PerfStatHisObject>();
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            if (name.equals(perfStatHisObject.getName()))
            {
                result.add(perfStatHisObject);
            }
        }

        return result;
    }

    /**
     * cutDownOneData
     *
     * @param perfStatHisObjects
     * @param maxDataLength
     *            void
     */
    private void cutDownOneData(List<PerfStatHisObject> perfStatHisObjects, long maxDataLength)
    {
        // Leaves the objects alone when the pooled row count is below maxDataLength. Otherwise the
        // step is ceil(count / max): 1000 rows with a max of 300 give a step of 4, rows 0, 4, 8
        // and so on of each object are kept, and each period is multiplied by 4 so start time plus
        // index × period still gives a sample's time. A count equal to the max gives step 1 and
        // removes nothing.
        long length = getOneDataLength(perfStatHisObjects);
        if (length < maxDataLength)
        {
            return;
        }

        // 每一个数据块中所有数据的个数都是一样
        double i = (double)length / maxDataLength;
        i = Math.ceil(i);

        List<int[]> data = null;

        int index = 0;
        int count = 0;
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            data = perfStatHisObject.getData();
            index = 0;
            count = 0;
            while (index < data.size())
            {
                // count numbers this object's original rows from zero and only multiples of the
                // step survive, while index follows positions in the shrinking list.
                if (count % i != 0)
                {
                    // 删除后index前移以填补删除点
                    data.remove(index);
                    index--;
                }
                index++;
                count++;
            }
            // The period grows by the same step used for thinning, keeping the time axis
            // consistent with the rows kept.
            perfStatHisObject.setPeriod(perfStatHisObject.getPeriod() * (int)i);
        }
    }

    /**
     * getOneDataLength
     *
     * @param perfStatHisObjects
     * @return long
     */
    private long getOneDataLength(List<PerfStatHisObject> perfStatHisObjects)
    {
        // Counts rows over all given objects, the pooled total that cutDownOneData compares with
        // the limit.
        long length = 0L;
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            length += perfStatHisObject.getData().size();
        }
        return length;
    }

    /**
     * getDataSource
     *
     * @param objectType
     * @param names
     * @param raf
     * @param dataLength
     * @param json
     * @param periodDataLength
     * @param oneDataBlockPerfStatHisObjects
     * @throws IOException
     * @throws JSONException
     *             void
     */
    private void getDataSource(ObjectTypeEnum objectType, List<String> names, RandomAccessFile raf, int dataLength,
        String json, int periodDataLength, List<PerfStatHisObject> oneDataBlockPerfStatHisObjects)
        throws IOException, JSONException
    {
        // 一次读入某一个时间节点的数据
        byte[] periodDataBuf = new byte[periodDataLength];
        // Reads one whole sample record, then for each requested name present in the segment
        // decodes that name's values from its offset: value i occupies dataLength bytes at offset
        // + i × dataLength, so offset 40 with two 4-byte types reads bytes 40–43 and 44–47. The
        // decoded array, in the order of the object's data types, is appended as one row.
        raf.readFully(periodDataBuf);

        int offset = 0;
        PerfStatHisObject perfStatHisObject = null;
        List<DataTypeEnum> dataTypes = null;

        int[] values = null;
        byte[] valueBuf = null;

        for (String name : names)
        {
            offset = calculateOffset(json, dataLength, objectType, name);
            if (offset != -1)
            {
                // 从已经生成好的当前数据块的所有返回数据的引用里找到我们需要使用的那一个引用
                perfStatHisObject = findPerfStatHisObject(oneDataBlockPerfStatHisObjects, name);
                // getSkipedLength made an object for every name that has an offset, so a missing
                // object here is reported as a parse error.
                if (perfStatHisObject == null)
                {
                    throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
                }
                dataTypes = perfStatHisObject.getDataTypes();
                values = new int[dataTypes.size()];
                for (int i = 0; i < dataTypes.size(); i++)
                {
                    valueBuf = new byte[dataLength];
                    System.arraycopy(periodDataBuf, offset + i * dataLength, valueBuf, 0, valueBuf.length);
                    values[i] = ByteUtil.bytes2int(valueBuf, false);
                }

                perfStatHisObject.getData().add(values);
            }
        }
    }

    /**
     * queryPerfStatHisObject
     *
     * @param perfStatHisFileInfo
     * @param objectType
     * @param names
     * @param dataTypes
     * @param maxDataLength
     * @return List<PerfStatHisObject>
     */
    public List<PerfStatHisObject> queryPerfStatHisObject(PerfStatHisFileInfo perfStatHisFileInfo,
        ObjectTypeEnum objectType, List<String> names, List<DataTypeEnum> dataTypes, long maxDataLength)
    {
        // Runs the thinned query, then copies each object keeping only the requested data types in
        // the requested order. Example: object types [A, B, C] and request [C, A] turn row [1, 2,
        // 3] into [3, 1]. Every requested type must appear in the object's types, since indexOf
        // returns -1 otherwise and the array access throws; a type requested twice fills only its
        // first slot.
        List<PerfStatHisObject> perfStatHisObjectsResult = new LinkedList<PerfStatHisObject>();
        List<PerfStatHisObject> perfStatHisObjects =
            queryPerfStatHisObject(perfStatHisFileInfo, objectType, names, maxDataLength);

        PerfStatHisObject perfStatHisObjectResult = null;
        List<int[]> data = null;
        List<DataTypeEnum> allDataTypes = null;
        List<int[]> dataResult = null;
        int[] valueResult = null;
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            perfStatHisObjectResult = new PerfStatHisObject();
            perfStatHisObjectResult.setStartTime(perfStatHisObject.getStartTime());
            perfStatHisObjectResult.setPeriod(perfStatHisObject.getPeriod());
            perfStatHisObjectResult.setObjectType(perfStatHisObject.getObjectType());
            perfStatHisObjectResult.setName(perfStatHisObject.getName());
            perfStatHisObjectResult.setDataTypes(dataTypes);

            data = perfStatHisObject.getData();
            allDataTypes = perfStatHisObject.getDataTypes();
            dataResult = new LinkedList<int[]>();
            for (int[] value : data)
            {
                valueResult = new int[dataTypes.size()];
                for (DataTypeEnum dataType : dataTypes)
                {
                    valueResult[dataTypes.indexOf(dataType)] = value[allDataTypes.indexOf(dataType)];
                }
                dataResult.add(valueResult);
            }
            perfStatHisObjectResult.setData(dataResult);
            perfStatHisObjectsResult.add(perfStatHisObjectResult);
        }

        return perfStatHisObjectsResult;
    }

    /**
     * 合并文件
     *
     * @param destFileName
     * @param srcPerfStatHisFileInfos
     * @return boolean
     */
    public boolean mergePerfStatHisFile(String destFileName, List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        // 需要判断文件是否符合合并条件
        validateFiles(srcPerfStatHisFileInfos);

        // Computed after validation; the sorted copy fixes the order in which segments are
        // written, earliest start first.
        List<long[]> tlvInfos = getSortedTlvInfos(srcPerfStatHisFileInfos);
        byte[] buffer = new byte[BUFFER_LENGTH];
        RandomAccessFile destRaf = null;
        try
        {
            // SN and device name go into fixed-width zeroed buffers, so shorter values are padded
            // with zero bytes that the readers' trim removes; a value longer than its field makes
            // arraycopy throw.
            byte[] deviceSnBuf = new byte[DEVICE_SN_LENGTH];
            byte[] deviceSnBytes = srcPerfStatHisFileInfos.get(0).getDeviceSN().getBytes(Charset.defaultCharset());
            System.arraycopy(deviceSnBytes, 0, deviceSnBuf, 0, deviceSnBytes.length);

            byte[] deviceNameBuf = new byte[DEVICE_NAME_LENGTH];

            // 使用存档时间最近的文件设备名
            PerfStatHisFileInfo perfStatHisFileInfo = getLatestPerfStatHisFileInfo(srcPerfStatHisFileInfos);
            // The lookup returns null only for an empty list.
            if (null == perfStatHisFileInfo)
            {
                LOGGER.error("Get Latest PerfStatHisFileInfo failed. ");
                return false;
            }
            // Encoded as UTF-8, the charset setBytes decodes the name with.
            byte[] deviceNameBytes = perfStatHisFileInfo.getDeviceName().getBytes("UTF-8");
            System.arraycopy(deviceNameBytes, 0, deviceNameBuf, 0, deviceNameBytes.length);

            destRaf = open(destFileName);
            // Truncation drops whatever the destination already held, since open reuses an
            // existing file without clearing it.
            destRaf.setLength(0);
            // Header fields come from the first source file except the device name, which comes
            // from the file with the latest start time; validation has already required equal SNs
            // and periods.
            destRaf.writeBytes(srcPerfStatHisFileInfos.get(0).getCheckCode());
            // writeInt always emits the high byte first, so the value passes through
            // ByteUtil.reverseInt before writing; the value-width field below is written the same
            // way.
            destRaf.writeInt(ByteUtil.reverseInt(srcPerfStatHisFileInfos.get(0).getVersion()));

            destRaf.write(deviceSnBuf);
            destRaf.write(deviceNameBuf);
            destRaf.writeInt(ByteUtil.reverseInt(srcPerfStatHisFileInfos.get(0).getDataLength()));

            // After the 337-byte header, segments are appended back to back in sorted order, so
            // the result can be parsed by the same scans as any source file.
            mergePerfStatHisFile1(srcPerfStatHisFileInfos, tlvInfos, buffer, destRaf);

            return true;
        }
        catch (IOException e)
        {
            LOGGER.error("read data error", e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        catch (JSONException e)
        {
            LOGGER.error("performance history file json parse error :" + e.getMessage(), e);
            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
        }
        finally
        {
            close(destRaf);
        }
    }

    /**
     * mergePerfStatHisFile1
     *
     * @param srcPerfStatHisFileInfos
     * @param tlvInfos
     * @param buffer
     * @param destRaf
     *            void
     * @throws IOException
     * @throws JSONException
     */
    private void mergePerfStatHisFile1(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos, List<long[]> tlvInfos,
        byte[] buffer, RandomAccessFile destRaf)
        throws IOException, JSONException
    {
        int[] offsetAndLength = null;
        int offset = 0;
        int length = 0;
        // For each triple in sorted order, asks every source file for a segment with that start,
        // end and controller; a file without it gets [-1, -1] from findData and contributes
        // nothing.
        for (long[] tlvInfo : tlvInfos)
        {
            for (PerfStatHisFileInfo perfStatHisFileInfo : srcPerfStatHisFileInfos)
            {
                offsetAndLength = findData(perfStatHisFileInfo, tlvInfo[0], tlvInfo[1], tlvInfo[2]);

                offset = offsetAndLength[0];
                length = offsetAndLength[1];

                mergePerfStatHisFile2(buffer, destRaf, perfStatHisFileInfo, offset, length);
            }
        }
    }

    /**
     * Copies length bytes starting at offset in the source file to the destination's current
     * position, reopening the source for each segment. The loop subtracts what each read actually
     * returned, so short reads just take another pass; a 2.5 MiB segment moves as two full-buffer
     * reads and a 0.5 MiB remainder when reads return all that is asked.
     */
    private void mergePerfStatHisFile2(byte[] buffer, RandomAccessFile destRaf, PerfStatHisFileInfo perfStatHisFileInfo,
        int offset, int length)
        throws IOException
    {
        if (offset != -1)
        {
            RandomAccessFile srcRaf = null;
            try
            {
                srcRaf = open(perfStatHisFileInfo.getFileName());
                int skipedLength = srcRaf.skipBytes(offset);
                // skipBytes stops at end of file, so a shorter skip means the offset lies beyond
                // the source's end.
                if (skipedLength != offset)
                {
                    throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
                }

                int readLength;
                int actualLength = length;
                while (actualLength > 0)
                {
                    // 剩余长度不小于缓冲区时整块读写
                    if (actualLength >= BUFFER_LENGTH)
                    {
                        readLength = srcRaf.read(buffer);
                        // A negative count means end of file arrived before length bytes were
                        // copied.
                        if (readLength < 0)
                        {
                            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
                        }
                        destRaf.write(buffer, 0, readLength);
                        actualLength -= readLength;
                    }
                    else
                    // 剩余长度小于缓冲区时只读写剩余部分
                    {
                        readLength = srcRaf.read(buffer, 0, actualLength);
                        if (readLength < 0)
                        {
                            throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
                        }
                        destRaf.write(buffer, 0, readLength);
                        actualLength -= readLength;
                    }
                }
            }
            catch (RuntimeException e)
            {
                LOGGER.error("read sssdata error", e);
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
            }
            catch (Exception e)
            {
                LOGGER.error("read data error", e);
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"), e);
            }
            finally
            {
                close(srcRaf);
            }
        }
    }

    /**
     * 获取起始时间最晚的文件信息
     *
     * @param perfStatHisFileInfos
     * @return PerfStatHisFileInfo
     */

    private PerfStatHisFileInfo getLatestPerfStatHisFileInfo(List<PerfStatHisFileInfo> perfStatHisFileInfos)
    {
        // Returns the info with the greatest start time; on ties the earlier one in the list is
        // kept.
        PerfStatHisFileInfo perfStatHisFileInfoResult = null;
        for (PerfStatHisFileInfo perfStatHisFileInfo : perfStatHisFileInfos)
        {
            if (null == perfStatHisFileInfoResult)
            {
                perfStatHisFileInfoResult = perfStatHisFileInfo;
                continue;
            }
            if (perfStatHisFileInfo.getStartTime() > perfStatHisFileInfoResult.getStartTime())
            {
                perfStatHisFileInfoResult = perfStatHisFileInfo;
            }
        }
        return perfStatHisFileInfoResult;
    }

    /**
     * 验证文件是否能够合并，主要设备序列号相同，每个数据区的数据段才能在时间上不重合，数据段的起止时间记录在TLV中
     *
     * @param srcPerfStatHisFileInfos
     * @return void
     */
    private void validateFiles(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        // Checks run in a fixed order and the first failure throws: repeated compressed file name,
        // differing device SN, differing period, total compressed size over the limit, a gap over
        // the time limit between consecutive segments, then overlapping segments within controller
        // 0 and within controller 1.
        if (containSameFile(srcPerfStatHisFileInfos))
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_SAME"));
        }
        if (containDifferentDeviceSn(srcPerfStatHisFileInfos))
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_DEV_SN_INVALID"));
        }
        if(containDifferentPeriod(srcPerfStatHisFileInfos))
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_PERIOD_INVALID"));
        }
        if (calculateTotalSize(srcPerfStatHisFileInfos) > MERGE_FILE_SIZE_UPPER_LIMIT)
        {
            // The message parameter is 524288000 / 1048576 = 500, the limit in MiB.
            throw new IsmException(ResourceManager.getStringWithParams("perf.error.mergeFilesTotalSizeTooLarge",
                new String[] {String.valueOf(MERGE_FILE_SIZE_UPPER_LIMIT/1048576)}));
        }

        List<long[]> tlvInfos = getSortedTlvInfos(srcPerfStatHisFileInfos);
        List<long[]> tlvInfos0 = new LinkedList<long[]>();
        List<long[]> tlvInfos1 = new LinkedList<long[]>();
        // Splitting the sorted list keeps each sublist in start-time order, which the overlap
        // check needs; controller ids other than 0 and 1 go into neither sublist.
        for (long[] tlvInfo : tlvInfos)
        {
            if (tlvInfo[2] == 0)
            {
                tlvInfos0.add(tlvInfo);
            }
            if (tlvInfo[2] == 1)
            {
                tlvInfos1.add(tlvInfo);
            }
        }

        // The gap check uses the combined list, comparing each segment's start with the end of the
        // segment before it whatever their controllers.
        if (isDataTimeSeparateTooLong(tlvInfos))
        {
            throw new IsmException(ResourceManager.getString("perf.error.dataSeparateTooLong"));
        }

        if (isDataTimeSegmentOverlap(tlvInfos0))
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_MERGE_TIME_INVALID"));
        }
        if (isDataTimeSegmentOverlap(tlvInfos1))
        {
            throw new IsmException(ResourceManager.getString("HIS_FILE_MERGE_TIME_INVALID"));
        }
    }

    /**
     * Rebuilds the field from copies of every file's triples and sorts them; the sort moves array
     * contents, so copying keeps each file's own list in file order, which findData relies on when
     * counting same-time segments.
     */
    private List<long[]> getSortedTlvInfos(List<PerfStatHisFileInfo> perfStatHisFileInfos)
    {
        tlvInfos = new LinkedList<long[]>();
        for (PerfStatHisFileInfo perfStatHisFileInfo : perfStatHisFileInfos)
        {
            tlvInfos.addAll(clone(perfStatHisFileInfo.getTlvInfos()));
        }
        // 将dataStartAndEndTime按照其start的大小从小到大排序
        sortTlvInfoByStartTime(tlvInfos);

        return tlvInfos;
    }

    /**
     * Copies the first three elements of each triple into a new array of the same length.
     */
    private List<long[]> clone(List<long[]> tlvInfors)
    {
        List<long[]> tlvInfosResult = new ArrayList<long[]>(0);
        for (long[] tlvInfo : tlvInfors)
        {
            long[] tlvInfoResult = new long[tlvInfo.length];
            tlvInfoResult[0] = tlvInfo[0];
            tlvInfoResult[1] = tlvInfo[1];
            tlvInfoResult[2] = tlvInfo[2];

            tlvInfosResult.add(tlvInfoResult);
        }

        return tlvInfosResult;
    }

    /**
     * 按起始时间从小到大冒泡排序
     *
     * @param dataStartAndEndTime
     *            void
     */
    private void sortTlvInfoByStartTime(List<long[]> dataStartAndEndTime)
    {
        // Bubble sort by start time that moves contents with swap instead of reordering the list;
        // the strict comparison keeps equal start times in input order, so same-time segments of
        // one file stay in file order.
        long startTime1 = 0L, startTime2 = 0L;
        for (int i = 0; i < dataStartAndEndTime.size(); i++)
        {
            for (int j = 0; j < dataStartAndEndTime.size() - 1 - i; j++)
            {
                startTime1 = dataStartAndEndTime.get(j)[0];
                startTime2 = dataStartAndEndTime.get(j + 1)[0];
                if (startTime1 > startTime2)
                {
                    swap(dataStartAndEndTime.get(j), dataStartAndEndTime.get(j + 1));
                }
            }
        }
    }

    /**
     * 交换两个数组的前三个元素
     *
     * @param longs
     * @param longs1
     * @return void
     */
    private void swap(long[] longs, long[] longs1)
    {
        // Exchanges values through a temporary copy, so each array object keeps its list position
        // while its contents move.
        long[] longs2 = new long[]{longs[0], longs[1], longs[2]};
        longs[0] = longs1[0];
        longs[1] = longs1[1];
        longs[2] = longs1[2];

        longs1[0] = longs2[0];
        longs1[1] = longs2[1];
        longs1[2] = longs2[2];
    }

    /**
     * 判断是否包含相同的文件
     *
     * @param srcPerfStatHisFileInfos
     * @return boolean
     */
    private boolean containSameFile(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        // Pairwise comparison of compressed file names; any equal pair, wherever it sits in the
        // list, counts as the same file.
        String fileName1 = null;
        String fileName2 = null;
        for (int i = 0; i < srcPerfStatHisFileInfos.size(); i++)
        {
            for (int j = i + 1; j < srcPerfStatHisFileInfos.size(); j++)
            {
                fileName1 = srcPerfStatHisFileInfos.get(i).getCompressedFileName();
                fileName2 = srcPerfStatHisFileInfos.get(j).getCompressedFileName();
                if (fileName1.equals(fileName2))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * containDifferentDeviceSn
     *
     * @param srcPerfStatHisFileInfos
     * @return boolean
     */
    private boolean containDifferentDeviceSn(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        String deviceSn2 = null;
        String deviceSn1 = null;
        // Comparing each SN with its neighbour suffices because equality chains; lists of zero or
        // one info pass.
        for (int i = 0; i < srcPerfStatHisFileInfos.size() - 1; i++)
        {
            deviceSn1 = srcPerfStatHisFileInfos.get(i).getDeviceSN();
            deviceSn2 = srcPerfStatHisFileInfos.get(i + 1).getDeviceSN();
            if (!deviceSn1.equals(deviceSn2))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断选择合并文件的存档周期是否相同
     *
     * @param srcPerfStatHisFileInfos
     * @return
     */
    private boolean containDifferentPeriod(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        int period1 = 0;
        int period2 = 0;
        // Same neighbour comparison as for SNs, applied to each info's period.
        for(int i=0;i<srcPerfStatHisFileInfos.size()-1;i++)
        {
            period1 = srcPerfStatHisFileInfos.get(i).getPeriod();
            period2 = srcPerfStatHisFileInfos.get(i+1).getPeriod();
            if(period1!=period2)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * isDataTimeSegmentOverlap
     *
     * @param tlvInfoes
     * @return
     *            boolean
     */
    private boolean isDataTimeSegmentOverlap(List<long[]> tlvInfoes)
    {
        long[] tlvInfo1 = null;
        long[] tlvInfo2 = null;
        for (int i = 0; i < tlvInfoes.size() - 1; i++)
        {
            tlvInfo1 = tlvInfoes.get(i);
            tlvInfo2 = tlvInfoes.get(i + 1);
            // The list is sorted by start time, so only neighbours are compared; an end strictly
            // after the next start overlaps, e.g. [0, 100] with [50, 150], while touching segments
            // [0, 100] and [100, 200] pass.
            if (tlvInfo1[1] > tlvInfo2[0])
            {
                return true;
            }
        }

        return false;
    }

    /**
     * isDataTimeSeparateTooLong
     *
     * @param tlvInfoes
     * @return
     *            boolean
     */
    private boolean isDataTimeSeparateTooLong(List<long[]> tlvInfoes)
    {
        long[] tlvInfo2 = null;
        long[] tlvInfo1 = null;
        for (int i = 0; i < tlvInfoes.size() - 1; i++)
        {
            tlvInfo1 = tlvInfoes.get(i);
            tlvInfo2 = tlvInfoes.get(i + 1);
            // The gap is the next start minus the previous end in milliseconds; a gap of exactly
            // 31536000000 ms, 365 days, is still accepted.
            if ((tlvInfo2[0] - tlvInfo1[1]) > DATA_TIME_SEPARATE_UPPER_LIMIT)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 计算合并文件的大小总和
     *
     * @param srcPerfStatHisFileInfos
     * @return
     */
    private long calculateTotalSize(List<PerfStatHisFileInfo> srcPerfStatHisFileInfos)
    {
        // Sums the compressed sizes held on the infos, not the sizes read from the files.
        long totalSize = 0l;
        for (PerfStatHisFileInfo perfStatHisFileInfo : srcPerfStatHisFileInfos)
        {
            totalSize += perfStatHisFileInfo.getCompressedSize();
        }
        return totalSize;
    }

    /**
     * 直接在源文件中获取要合并的某一时间段的数据
     *
     * @param perfStatHisFileInfo
     * @param dataStartTime
     * @param dataEndTime
     * @param controllerId
     * @return
     * @throws IOException
     * @throws JSONException
     * @return int[]
     */
    private int[] findData(PerfStatHisFileInfo perfStatHisFileInfo, long dataStartTime, long dataEndTime,
        long controllerId)
        throws IOException, JSONException
    {
        // Finds in one source file the segment with the given start, end and controller, returning
        // its byte offset and total length, tag included, or [-1, -1]. findData1 matches on times
        // only, so entries with the same times but another controller that precede the match in
        // the file's triple list are counted first, and that many earlier same-time segments are
        // passed over.
        int[] offsetAndLength = new int[2];
        offsetAndLength[0] = -1;
        offsetAndLength[1] = -1;

        List<long[]> tlvInfoes = perfStatHisFileInfo.getTlvInfos();
        RandomAccessFile raf = null;
        byte[] headerBuf;
        byte[] dataLengthBuf;
        int dataLength;
        int sameTimeCount = 0;
        for (long[] tlvInfo : tlvInfoes)
        {
            if (tlvInfo[0] == dataStartTime && tlvInfo[1] == dataEndTime && tlvInfo[2] != controllerId)
            {
                sameTimeCount++;
            }
            if (tlvInfo[0] == dataStartTime && tlvInfo[1] == dataEndTime && tlvInfo[2] == controllerId)
                {
                offsetAndLength = new int[2];
                offsetAndLength[0] = -1;
                offsetAndLength[1] = -1;
                raf = null;
                try
                {
                    raf = open(perfStatHisFileInfo.getFileName());
                    headerBuf = new byte[INFO_HEAD_LENGTH];
                    raf.readFully(headerBuf);
                    // 获取实际数据长度
                    dataLengthBuf = new byte[DATA_LENGTH_LENGTH];
                    System.arraycopy(headerBuf,
                            VERSION_LENGTH + DEVICE_SN_LENGTH
                                    + CHECK_CODE_LENGTH + DEVICE_NAME_LENGTH,
                            dataLengthBuf, 0, dataLengthBuf.length);
                    dataLength = ByteUtil.bytes2int(dataLengthBuf, false);
                    offsetAndLength =
                        findData1(dataStartTime, dataEndTime, offsetAndLength, raf, dataLength);
                    // Example: a file holding controller 0 then controller 1 for one span, queried
                    // for controller 1, gives a count of 1; the first scan finds controller 0's
                    // segment, the seek jumps past it, and the second scan returns controller 1's.
                    for (int i = 0; i < sameTimeCount && offsetAndLength.length > 0; i++)
                    {
                        raf.seek((long)offsetAndLength[0] + offsetAndLength[1]);
                        offsetAndLength = findData1(dataStartTime, dataEndTime, offsetAndLength, raf, dataLength);
                    }
                    // An empty array means a scan ran off the end; the loop moves on to later
                    // triples, and an empty final result is turned back into [-1, -1].
                    if(offsetAndLength.length<=0)
                    {
                        continue;
                    }
                    return offsetAndLength;
                }
                finally
                {
                    close(raf);
                }

            }
        }

        if(offsetAndLength.length==0)
        {
            offsetAndLength = new int[2];
            offsetAndLength[0] = -1;
            offsetAndLength[1] = -1;
        }


        return offsetAndLength;
    }

    /**
     * findData1
     *
     * @param dataStartTime
     * @param dataEndTime
     * @param offsetAndLength
     * @param raf
     * @param dataLength
     * @return
     * @throws IOException
     * @throws JSONException
     * @return int[]
     */
    private int[] findData1(long dataStartTime, long dataEndTime, int[] offsetAndLength, RandomAccessFile raf,
        int dataLength)
        throws IOException, JSONException
    {
        int skipedLength;
        byte[] tlvLengthBuf;
        int tlvLength;
        byte[] jsonBuf;
        String json;
        JSONObject jsonObj;
        int offset;
        int dataBlockLength = 0;
        long dataEndTimeTmp = 0;
        long dataStartTimeTmp = 0;
        // Scans forward from the current pointer for the first segment whose start and end match,
        // ignoring the controller. On a match it fills the given array and returns it with the
        // pointer still at that segment's data block; otherwise it skips each block and returns an
        // empty array at end of file.
        while (raf.getFilePointer() < raf.length())
        {
            // 跳过四个字节的Tag
            skipedLength = raf.skipBytes(4);
            if (skipedLength != 4)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }

            // 获取Tlv中的Length部分信息
            tlvLengthBuf = new byte[4];
            raf.readFully(tlvLengthBuf);
            tlvLength = ByteUtil.bytes2int(tlvLengthBuf, false);

            // 获取Tlv中的Value部分信息
            jsonBuf = readTlvValue(raf, tlvLength);

            json = new String(jsonBuf, "UTF-8").trim();
            jsonObj = new JSONObject(json);
            // 时间由秒换算为毫秒
            dataStartTimeTmp = jsonObj.getLong("StartTime") * 1000L;
            dataEndTimeTmp = jsonObj.getLong("EndTime") * 1000L;

            // 获取数据块长度
            dataBlockLength = calculateDataBlockLength(json, dataLength);

            if (dataStartTime == dataStartTimeTmp && dataEndTime == dataEndTimeTmp)
                {
                // After tag, length and value the pointer is 8 + (tlvLength − 8) = tlvLength bytes
                // past the tag, so subtracting tlvLength gives the segment start: a 108-byte TLV
                // read up to position 445 starts at 337, and its length covers the TLV plus its
                // data block.
                offset = (int)raf.getFilePointer() - tlvLength;
                offsetAndLength[0] = offset;
                offsetAndLength[1] = tlvLength + dataBlockLength;
                // 最后得到的数据块不用跳过
                return offsetAndLength;
            }

            skipedLength = raf.skipBytes(dataBlockLength);
            if (skipedLength != dataBlockLength)
            {
                throw new IsmException(ResourceManager.getString("HIS_FILE_PARSE_ERROR"));
            }
        }

        return new int[0];
    }

    /**
     * calculateDataBlockLength
     *
     * @param json
     * @param dataLength
     * @return int
     * @throws JSONException
     */
    private int calculateDataBlockLength(String json, int dataLength)
        throws JSONException
    {
        // Recomputes a segment's data block size from its JSON alone, through the same helper
        // dealQuery uses, so merge offsets agree with the sizes used while reading.
        JSONObject jsonObj = new JSONObject(json);
        // 时间由秒换算为毫秒
        long dataStartTime = jsonObj.getLong("StartTime") * 1000L;
        long dataEndTime = jsonObj.getLong("EndTime") * 1000L;
        int period = jsonObj.getInt("Archive") * 1000;

        int dataBlockLength = 0;
        JSONObject objectMap = jsonObj.getJSONObject("Map");
        Iterator objectTypes = objectMap.keys();
        String objectTypeString = null;
        JSONObject objectTypeMap = null;
        JSONArray namesJSONArray;
        JSONArray dataTypesJSONArray = null;
        int periodCount = 0;
        dataBlockLength = transferJsonDatas(dataLength, dataStartTime, dataEndTime, period, dataBlockLength, objectMap,
                objectTypes);

        return dataBlockLength;
    }

    /**
     * mergeObjectTypeToDataTypesMapping
     *
     * @param destMapping
     * @param srcMapping
     * @return Map<ObjectTypeEnum, List<DataTypeEnum>>
     */
    private Map<ObjectTypeEnum, List<DataTypeEnum>> mergeObjectTypeToDataTypesMapping(
        Map<ObjectTypeEnum, List<DataTypeEnum>> destMapping, Map<ObjectTypeEnum, List<DataTypeEnum>> srcMapping)
    {
        // Union into destMapping: for a known type, source data types not yet present are appended
        // in source order; for a new type the source list itself becomes the value, so later
        // merges append into that list.
        Iterator<Entry<ObjectTypeEnum, List<DataTypeEnum>>> it = srcMapping.entrySet().iterator();
        Entry<ObjectTypeEnum, List<DataTypeEnum>> entry = null;
        ObjectTypeEnum objectType = null;
        List<DataTypeEnum> srcDataTypes;
        List<DataTypeEnum> destDataTypes;
        while (it.hasNext())
        {
            entry = it.next();
            objectType = entry.getKey();
            if (destMapping.keySet().contains(objectType))
            {
                destDataTypes = destMapping.get(objectType);
                srcDataTypes = srcMapping.get(objectType);
                for (DataTypeEnum srcDataType : srcDataTypes)
                {
                    if (!destDataTypes.contains(srcDataType))
                    {
                        destMapping.get(objectType).add(srcDataType);
                    }
                }
            }
            else
            {
                destMapping.put(objectType, srcMapping.get(objectType));
            }
        }
        return destMapping;
    }

    /**
     * mergeObjectTypeToNamesMapping
     *
     * @param destMapping
     * @param srcMapping
     * @return Map<ObjectTypeEnum, List<String>>
     */
    private Map<ObjectTypeEnum, List<String>> mergeObjectTypeToNamesMapping(
        Map<ObjectTypeEnum, List<String>> destMapping, Map<ObjectTypeEnum, List<String>> srcMapping)
    {
        // Same union as for data types; e.g. destination [a, b] and source [b, c] for one type
        // give [a, b, c].
        Iterator<Entry<ObjectTypeEnum, List<String>>> it = srcMapping.entrySet().iterator();
        List<String> srcNames;
        List<String> destNames;
        Entry<ObjectTypeEnum, List<String>> entry = null;
        while (it.hasNext())
        {
            entry = it.next();
            ObjectTypeEnum objectType = entry.getKey();
            if (destMapping.keySet().contains(objectType))
            {
                destNames = destMapping.get(objectType);
                srcNames = srcMapping.get(objectType);
                for (String srcName : srcNames)
                {
                    if (!destNames.contains(srcName))
                    {
                        destMapping.get(objectType).add(srcName);
                    }
                }
            }
            else
            {
                destMapping.put(objectType, srcMapping.get(objectType));
            }
        }
        return destMapping;
    }

    /**
     * mergeObjectTypes
     *
     * @param destObjectTypes
     * @param srcObjectTypes
     * @return List<ObjectTypeEnum>
     */
    private List<ObjectTypeEnum> mergeObjectTypes(List<ObjectTypeEnum> destObjectTypes,
                                                  List<ObjectTypeEnum> srcObjectTypes)
    {
        // Appends unseen types in source order, keeping first-seen order across segments.
        for (ObjectTypeEnum objectType : srcObjectTypes)
        {
            if (!destObjectTypes.contains(objectType))
            {
                destObjectTypes.add(objectType);
            }
        }

        return destObjectTypes;
    }

    /**
     * 从已经生成好的当前数据块的所有返回数据的引用里找到我们需要使用的那一个引用
     *
     * @param perfStatHisObjects
     * @param name
     * @return PerfStatHisObject
     */
    private PerfStatHisObject findPerfStatHisObject(List<PerfStatHisObject> perfStatHisObjects, String name)
    {
        // Returns the first object whose name equals the given one, or null when none does.
        for (PerfStatHisObject perfStatHisObject : perfStatHisObjects)
        {
            if (perfStatHisObject.getName().equals(name))
            {
                return perfStatHisObject;
            }
        }
        return null;
    }

    /**
     * calculateOffset
     *
     * @param json
     * @param dataLength
     * @param objectType
     * @param name
     * @return int
     * @throws JSONException
     */
    private int calculateOffset(String json, int dataLength, ObjectTypeEnum objectType, String name)
        throws JSONException
    {
        // Computes the byte offset of a name's values within one sample record, walking object
        // types in the order ByteUtil.getTypeIntgers lists them: each other type adds names × data
        // types × width, and each earlier name of the target type adds data types × width. Example
        // with 4-byte values: type A with 2 names and 3 types adds 24, and the third name of type
        // B with 2 types adds 2 × 2 × 4 = 16, giving 40. A name not found returns -1.
        JSONObject jsonObj = new JSONObject(json);

        JSONObject objectMap = jsonObj.getJSONObject("Map");
        int offset = 0;
        List<String> objectTypeStrings = ByteUtil.getTypeIntgers(json);
        JSONObject objectTypeMap;
        JSONArray namesJSONArray;
        JSONArray dataTypesJSONArray;
        ObjectTypeEnum objectTypeTmp = null;
        String nameTmp;
        for (String objectTypeString : objectTypeStrings)
        {
            objectTypeTmp = ObjectTypeEnum.valueOf(Integer.parseInt(objectTypeString));
            objectTypeMap = objectMap.getJSONObject(objectTypeString);
            namesJSONArray = objectTypeMap.getJSONArray("Names");
            dataTypesJSONArray = objectTypeMap.getJSONArray("DataTypes");
            // 根据ObjectType、ObjectName和DataType的值在JSON中的位置计算内容在数据区查找的偏移量
            // 如果不是需要的objectType，将该objectType的namesJSONArray所有的偏移量都算上
            if (objectType != objectTypeTmp)
            {
                offset += namesJSONArray.length() * dataTypesJSONArray.length() * dataLength;
            }
            else
            {
                for (int i = 0; i < namesJSONArray.length(); i++)
                {
                    nameTmp = namesJSONArray.getString(i);
                    if (name.equals(nameTmp))
                    {
                        return offset;
                    }
                    else
                    {
                        offset += dataTypesJSONArray.length() * dataLength;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * calculatePeriodDataLength
     *
     * @param json
     * @param dataLength
     * @return int
     * @throws JSONException
     */
    private int calculatePeriodDataLength(String json, int dataLength)
        throws JSONException
    {
        JSONObject jsonObj = new JSONObject(json);
        int onePeriodDataLength = 0;
        JSONObject objectMap = jsonObj.getJSONObject("Map");
        Iterator objectTypes = objectMap.keys();
        String objectTypeString = null;
        JSONObject objectTypeMap;
        JSONArray namesJSONArray;
        JSONArray dataTypesJSONArray;
        while (objectTypes.hasNext())
        {
            objectTypeString = (String)objectTypes.next();
            objectTypeMap = objectMap.getJSONObject(objectTypeString);
            namesJSONArray = objectTypeMap.getJSONArray("Names");
            dataTypesJSONArray = objectTypeMap.getJSONArray("DataTypes");
            // Iterates the Map's own key order; the total does not depend on that order.
            onePeriodDataLength += namesJSONArray.length() * dataTypesJSONArray.length() * dataLength;
        }

        return onePeriodDataLength;
    }

    /**
     * getDataTypes
     *
     * @param json
     * @param objectType
     * @return
     * @throws JSONException
     * @return List<DataTypeEnum>
     */
    private List<DataTypeEnum> getDataTypes(String json, ObjectTypeEnum objectType)
        throws JSONException
    {
        // Returns the data types listed for objectType in the segment's JSON, in JSON order with
        // repeats dropped, or an empty list when the segment has no such type; getDataSource
        // decodes values in exactly this order.
        List<DataTypeEnum> dataTypes = new LinkedList<DataTypeEnum>();

        JSONObject jsonObj = new JSONObject(json);
        JSONObject objectMap = jsonObj.getJSONObject("Map");
        Iterator objectTypesIt = objectMap.keys();
        String objectTypeString = null;
        JSONObject objectTypeMap;
        JSONArray dataTypesJSONArray;
        DataTypeEnum dataType;
        ObjectTypeEnum objectTypeTmp;
        while (objectTypesIt.hasNext())
        {
            objectTypeString = (String)objectTypesIt.next();
            objectTypeMap = objectMap.getJSONObject(objectTypeString);
            objectTypeTmp = ObjectTypeEnum.valueOf(Integer.parseInt(objectTypeString));

            // 根据objectType，将其所有的DataType按JSON中的顺序加进去
            if (objectTypeTmp == objectType)
            {
                dataTypesJSONArray = objectTypeMap.getJSONArray("DataTypes");
                for (int i = 0; i < dataTypesJSONArray.length(); i++)
                {
                    dataType = DataTypeEnum.valueOf(dataTypesJSONArray.getInt(i));
                    if (!dataTypes.contains(dataType))
                    {
                        dataTypes.add(dataType);
                    }
                }
            }
        }

        return dataTypes;
    }
}
