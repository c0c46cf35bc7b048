/*
 * Determines a file's encoding name, first from a byte-order mark in its first four bytes and, in
 * endcodeDetect, then from EncodingDetect.detect and finally the "Unicode" default. Both File
 * methods open the file, read once into a four-byte buffer and close the stream in a finally
 * block. encodeDetectByBom(File) has no fallback and returns "" when no mark matches or reading
 * fails.
 */
package com.huawei.ism.tool.obase.utils;

import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.info.monitorenter.util.encoding.EncodingDetect;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  编码自动检测的工具类，优先按照文件的BOM判断编码.
 */
public class CommonEncodeDetectUtils
{
    /**
     * Returned when neither the byte-order mark nor the content detector yields a name.
     */
    private static final String DEFAUL_CODE = "Unicode";

    private static final Logger LOGGER = LoggerFactory.getLogger(CommonEncodeDetectUtils.class);

    /**
     * Long enough for the four-byte UTF-32 marks; shorter marks use only the leading bytes.
     */
    private static final int BOM_SIZE = 4;

    /**
     * FilePath
     * 
     * @param filePath 文件路径
     * @return 返回编码
     * @throws Exception 异常
     */
    public static String endcodeDetect(String filePath)
        throws Exception
    {
        // A null path returns null rather than the default encoding.
        if (null != filePath)
        {
            return endcodeDetect(new File(filePath));
        }

        return null;
    }

    /**
     * File
     * 
     * @param file 文件
     * @return 返回编码
     * @throws Exception 异常
     */
    public static String endcodeDetect(File file)
        throws Exception
    {
        // A missing file throws instead of returning the default.
        if (null == file || !file.exists())
        {
            LOGGER.info("***[file not exist]***");
            throw new Exception("file not exist");
        }

        // Opened outside the try, so an open failure propagates to the caller.
        InputStream input = new FileInputStream(file);

        String encoding = DEFAUL_CODE;
        byte[] bom = new byte[BOM_SIZE];
        try
        {
            // The count is only logged; bytes not read stay 0 in the new array, and the
            // comparisons see those zeros.
            int readLen = input.read(bom, 0, BOM_SIZE);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("the result is:" + readLen);
            }

            encoding = encodeDetectByBom(bom);

            // An empty result means no mark matched, so the whole file goes to EncodingDetect.
            if (StringUtils.isNULLStr(encoding))
            {
                encoding = EncodingDetect.detect(file);
            }

            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("***[encoding= " + encoding + "***]");
            }
        }
        catch (Exception e)
        {
            LOGGER.error("***[encode detect error]***", e);
        }
        finally
        {
            StreamUtils.closeStream(null, input);
        }

        // Covers an empty result from the detector and a failure after the mark test left encoding
        // as "".
        if (StringUtils.isNULLStr(encoding))
        {
            encoding = DEFAUL_CODE;
        }
        return encoding;
    }

    /**
     * 
     * @param file 文件
     * @return 文件编码
     * 
     */
    public static String encodeDetectByBom(File file)
    {
        // A missing file and a read error both return "", the same as a file without a mark.
        if (null == file || !file.exists())
        {
            LOGGER.info("***[file not exist]***");
            return "";
        }

        InputStream input = null;
        try
        {
            input = new FileInputStream(file);

            byte[] bom = new byte[BOM_SIZE];
            input.read(bom, 0, BOM_SIZE);

            String encoding = encodeDetectByBom(bom);

            return encoding;
        }
        catch (Exception e)
        {
            LOGGER.error("***[encode detect error]***", e);
            return "";
        }
        finally
        {
            StreamUtils.closeStream(null, input);
        }
    }

    private static String encodeDetectByBom(byte[] bom)
    {
        // Returns "" when nothing matches. The UTF-32LE mark begins with the UTF-16LE bytes, so it
        // is tested first; in the other order every UTF-32LE file would be reported as UTF-16LE.
        String encoding = "";
        // //UTF-32BE - 00 00 FE FF
        if (bom[0] == 0x00 && bom[1] == 0x00 && bom[2] == (byte)0xFE && bom[3] == (byte)0xFF)
        {
            encoding = "UTF-32BE";
        }
        // // UTF-32LE
        else if (bom[0] == (byte)0xFF && bom[1] == (byte)0xFE && bom[2] == (byte)0x00 && bom[3] == (byte)0x00)
        {
            encoding = "UTF-32LE";
        }
        // // UTF-8
        else if (bom[0] == (byte)0xEF && bom[1] == (byte)0xBB && bom[2] == (byte)0xBF)
        {
            encoding = "UTF-8";
        }
        // // UTF-16BE- FE FF
        else if (bom[0] == (byte)0xFE && bom[1] == (byte)0xFF)
        {
            encoding = "UTF-16BE";
        }
        // // UTF-16LE- FF FE
        else if (bom[0] == (byte)0xFF && bom[1] == (byte)0xFE)
        {
            encoding = "UTF-16LE";
        }
        else
        {
            LOGGER.info("can not detect code by bom.");
        }

        return encoding;
    }
}
