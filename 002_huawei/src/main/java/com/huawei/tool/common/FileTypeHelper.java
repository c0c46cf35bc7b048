/*
 * Detects a file's type from its leading bytes. Up to four bytes are read and rendered as
 * uppercase hex, and that string is matched against a table of signatures by prefix. The table's
 * label is returned, or null when nothing matches or the file cannot be read.
 */
package com.huawei.tool.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 
* <dl>
* <dt><b>Description: </b></dt>
* <dd>
* 获取上传文件类型的工具<br>
* </dd>
* </dl>
* 
 */
public class FileTypeHelper {
    private static final Logger LOGGER = Logger.getLogger(FileTypeHelper.class);
    
    /**
     * Keys must be uppercase hex of at most eight characters, because headers are built from four
     * bytes and upper-cased before matching.
     */
    private static final HashMap<String, String> M_FILE_TYPES = new HashMap<String, String>();
    static {
        // 初始化文件类型信息
        M_FILE_TYPES.put("52617221", "rar");
        M_FILE_TYPES.put("504B0304", "zip");
        M_FILE_TYPES.put("1F8B08", "gz");
        M_FILE_TYPES.put("D0CF11E0", "xls");  //.doc .ppt .xls都是这个的头文件
    }
    
    /**
     * Four bytes give eight hex characters, which is the length of the longest key.
     */
    private static final int FILE_HEADER_LEN = 4;
    
    public static String getFileType(String filePath){
        String header = getFileHeader(filePath);
        if (header == null) {
            return null;
        }
        // 部分签名短于读取的文件头，按前缀匹配
        for (Map.Entry<String, String> fileType : M_FILE_TYPES.entrySet()) {
            // HashMap order is unspecified, so no key may be a prefix of another. The current keys
            // do not overlap.
            if (header.startsWith(fileType.getKey())) {
                return fileType.getValue();
            }
        }
        return null;
    }

    public static String getFileHeader(String filePath){
        FileInputStream is = null;
        String value = null;
        try{
            is = new FileInputStream(FileUtils.getFile(filePath));
            byte[] byteArr = new byte[FILE_HEADER_LEN];
            // An empty file reads -1 and yields null. A file shorter than four bytes still encodes
            // the whole array, so the unread slots appear as trailing "00".
            int len = is.read(byteArr, 0, byteArr.length);
            if (len > 0){
                value = bytesToHexString(byteArr);
            }
        }catch (Exception e){
            LOGGER.error("get File Header Error ..." , e);
        }finally{
            if (null != is){
                try{
                    is.close();
                }catch (IOException e){
                    LOGGER.error("close stream fail!");
                }
            }
        }
        return value;
    }

    private static String bytesToHexString(byte[] src){ 
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (byte item : src) { 
            // Masking with 0xFF maps negative bytes into 0–255. Single digits get a leading zero,
            // so 0x0A becomes "0A".
            String hv = Integer.toHexString(item & 0xFF).toUpperCase();
            if (hv.length() < 2) { 
                stringBuilder.append(0); 
            }
            stringBuilder.append(hv); 
        }
        return stringBuilder.toString(); 
    }
}
