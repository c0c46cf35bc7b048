/*
 * Decides whether a file's extension agrees with the type shown by its first bytes, using rules
 * read from an XML file. The "filetype" section maps hex header prefixes to lists of extensions,
 * and the "whitefiletype" section lists extensions that skip the header check; both are loaded
 * into per-instance maps when an instance is built. getInstance returns an instance built from
 * cfg/filetypes.xml under the work path when that file exists, and otherwise a shared instance
 * built from the classpath default. matchFileType then runs its checks in a fixed order: no
 * extension, whitelist, header lookup, unknown extension, and finally an extension-to-header
 * comparison.
 */
package com.huawei.ism.tool.file;

import com.huawei.ism.tool.base.utils.FilePathUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.util.ApplicationContext;
import com.huawei.ism.tool.obase.utils.StreamUtils;
import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Description  文件类型工具类
*/
public class FileTypeUtils {
    /**
     * Declared before DINSTANCE so it is already set when the constructor logs during class
     * initialisation; moving it below would leave the constructor with a null logger.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(FileTypeUtils.class);
    
    
    /** 白名单文件类型集合*/ 
    private Map<String,String> whiteFileTypeMap = new HashMap<String,String>();
    /** 黑名单文件类型集合*/ 
    private Map<String,String[]> blackFileTypeMap = new HashMap<String,String[]>();
    /**
     * Cached work-path instance, read and replaced only under LOCK together with
     * sfileTypeProperties.
     */
    private static FileTypeUtils instance = null;
    private static final Object LOCK = new Object();
    /** 默认文件类型配置文件路径*/
    public static final String FILETYPE_PROPERTIES = "/config/filetypes.xml";
    /**
     * Built once at class load from the classpath resource and returned whenever the work-path
     * file is absent.
     */
    private static final FileTypeUtils DINSTANCE = new FileTypeUtils(false,FILETYPE_PROPERTIES);
    /**
     * Path the cached instance was built from; starting empty makes the first call with an
     * existing work-path file build an instance.
     */
    private static String sfileTypeProperties = "";
    
    /**
     * Keys of the map returned by getFileTypeIndex.
     */
    private static final String NO_FILE_TYPE = "noFileType";
    private static final String FILE_SUFFIX = "filesuffix";
    
    /**
     * Description 加载文件类型配置
     * @param subtools 是否优先从工作目录加载配置文件
     * @param filename 文件名
     */
    private FileTypeUtils(boolean subtools,String filename) {
        LOGGER.info("subtools={},filename={}",subtools,filename);
        // Loads at once, so a new instance is ready to use; a load failure leaves its maps empty
        // rather than throwing.
        getAllFileType(subtools,filename);      
    }
    
    /**         
     * Description  获取实例，工作目录下无配置文件时使用默认配置<br> 
     *            
     * @return 文件类型工具实例
     */
    public static FileTypeUtils getInstance() {
        return init();
    }
    
    private static FileTypeUtils init() {
        String newSfileTypePrperties = null;
        File file = null;
        
        // Recomputed on every call, so a changed work path leads to a new instance.
        newSfileTypePrperties = ApplicationContext.getInstance().getWorkPath()+File.separator + "cfg"
                    + File.separator + "filetypes.xml";
            file = FilePathUtils.checkFile(new File(newSfileTypePrperties));
        // With no file at the work path the shared default instance is used, and the cached one is
        // left as it is.
        if(!file.exists()) {
            //获取resources资源文件
            LOGGER.warn("subtools can not find filetypes.xml,use the default filetypes.xml");
            return DINSTANCE;
        }
        synchronized(LOCK) {
            // Rebuilds only when the path differs from the last one; edits to the same file are
            // not reread, because the cached instance is returned.
            if(!newSfileTypePrperties.equals(sfileTypeProperties)) {
                sfileTypeProperties = newSfileTypePrperties;
                String sfilename = sfileTypeProperties;
                instance = new FileTypeUtils(true, sfilename);
                return instance;
            }
            else {
                return instance;
            }  
        }
    }

    private void getAllFileType(boolean subtools,String file) {
        InputStream inputStream = null;
        // Cleared first so a load never merges with earlier contents; if loading then fails they
        // stay empty, and matchFileType accepts every non-null path.
        blackFileTypeMap.clear();
        whiteFileTypeMap.clear();
        try {
            // The file-system path is tried only for work-path instances.
            if(subtools && file!=null && !"".equals(file)) {
                inputStream = StreamUtils.createInputStream(FilePathUtils.checkFile(new File(file)));
                if(inputStream != null) {
                    LOGGER.info("success to load toolkit filetypes.xml");
                }              
            }
            // For the default instance, or when the file-system stream was not opened, the same
            // string is looked up as a classpath resource.
            if(inputStream == null) {                
                inputStream = FileTypeUtils.class.getResourceAsStream(file);
                if(inputStream != null) {
                    LOGGER.info("success to load filetypes.xml");
                }
                
            }
            Document doc = XmlUtils.parseDocument(inputStream);
            Element root = doc.getDocumentElement();
            // The two lists fill separate maps, so their order does not change the result.
            readBlackList(root);
            readWhiteList(root);
        } catch (Throwable e) {
            // Any failure while opening or parsing is logged and swallowed here.
            LOGGER.error("fail to load filetypes.xml", e);
        }
        finally {
            StreamUtils.closeStream(null, inputStream);
        }    
    }
    
    /**
     * Each <type> under <whitefiletype> adds name to filetype; a repeated name keeps the last
     * value.
     */
    private void readWhiteList(Element root) {
        Element itemElement = XmlUtils.getChild(root, "whitefiletype");
        if (null != itemElement) {                
            for (Element em : XmlUtils.getChildren(itemElement, "type")) {
                String name = em.getAttribute("name");
                String sametype = em.getAttribute("filetype");
                whiteFileTypeMap.put(name, sametype);
            }
        }
    }
    
    /**
     * For each <type> under <filetype>, splits "sametype" on commas without trimming, so spaces
     * stay part of the names, and maps every non-empty <code filecode> to that array; a filecode
     * repeated across types keeps the array of the last one read.
     */
    private void readBlackList(Element root) {        
        Element itemElement = XmlUtils.getChild(root, "filetype");
        if (null != itemElement) {                
            for (Element em : XmlUtils.getChildren(itemElement, "type")) {
                String sametype = em.getAttribute("sametype");
                String[] sametypes = sametype.split(",");
                for (Element sitem : XmlUtils.getChildren(em, "code")) {
                    String filecode = sitem.getAttribute("filecode");
                    if(filecode != null && !"".equals(filecode)) {
                        blackFileTypeMap.put(filecode, sametypes);
                    }
                }
            }
        }
    }
    
    /**
     * Encodes each byte as two lowercase hex digits, padding single digits with a zero; for
     * example bytes 0x4D 0x0A give "4d0a". Returns null for a null or empty array.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder  stringBuilder = new StringBuilder();
        if(bytes==null || bytes.length <= 0) {
            return null;
        }
        for(int i=0;i<bytes.length;i++) {
            // Masking gives 0 to 255, so negative bytes do not become ffffffxx.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if(hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    
    /**         
     * Description  读取文件头10个字节并转换为十六进制字符串<br> 
     *            
     * @param fis 文件输入流
     * @return 文件头十六进制字符串，读取失败时为null
     */
    public static String getFileCode(FileInputStream fis) {
        String fileCode = null;
        if(fis == null) {
            return null;
        }
        try {
            // A single read of up to 10 bytes; if fewer arrive, the rest of the buffer stays zero
            // and is still encoded, so a successful read always yields 20 hex digits.
            byte[] bytes = new byte[10];
            // -1 means the stream is already at its end, as for an empty file, and the result
            // stays null.
            if(fis.read(bytes, 0, bytes.length) != -1) {
                fileCode = bytesToHexString(bytes);
            }
        }catch (FileNotFoundException e) {
            LOGGER.error("file not exist.");
        } catch(IOException e) {
            LOGGER.error("read failed", e);
        }
        return fileCode;
    }    
    
    /**         
     * Description  获取文件的真实文件类型<br> 
     *            
     * @param path 文件路径
     * @return 文件头匹配到的文件类型列表
     */
    public List<String> getFileType(String path) {
        // Stays empty for an empty, missing or unreadable file, or when no configured code is a
        // prefix of the header.
        List<String> realfiletypes = new ArrayList<String>();
        FileInputStream is = null;
        try {            
            is = new FileInputStream(path);
            String fileCode = getFileCode(is);
            if(fileCode == null) {
                return realfiletypes;
            }
            LOGGER.info("fileCode={},filePath={}",fileCode,path);
            Iterator<String> keyIter =  blackFileTypeMap.keySet().iterator();
            while(keyIter.hasNext()) {
                String keyStr = keyIter.next();
                // Case-insensitive prefix test, so a code shorter than 20 digits matches any
                // header starting with it; several codes can match, and all their types are added,
                // duplicates kept.
                if(fileCode.toLowerCase(Locale.ENGLISH).startsWith(keyStr.toLowerCase(Locale.ENGLISH))) {
                    String[] types = blackFileTypeMap.get(keyStr);
                    Collections.addAll(realfiletypes, types);
                }
            }
        } catch(FileNotFoundException e) {
            LOGGER.error("file not exist.");
        } catch (Exception e) {
            LOGGER.error("read failed", e);
        }
        finally {
            StreamUtils.closeStream(null, is);
        }
        LOGGER.info("filetype={},filePath={}",realfiletypes,path);
        return realfiletypes;
    }
    
    /**
     * Takes the text after the last dot of the name, lower-cased. "Report.PDF" gives idx 6, then
     * 7, suffix "pdf"; "README" has no dot, so noFileType is true and the suffix is the whole
     * name, "readme"; ".bashrc" gives "bashrc"; "a." gives an empty suffix.
     */
    public Map<String,Object> getFileTypeIndex(String filePath) {
        File file = new File(filePath);
        String filename = file.getName();
        Map<String, Object> ret = new HashMap<String,Object>();
        boolean noFileType = false;
        int idx = filename.lastIndexOf(".");
        if(idx == -1) {
            noFileType = true;
            idx = 0;
        }
        else {
            idx = idx + 1;
        }
        String filesuffix = filename.substring(idx, filename.length()).toLowerCase(Locale.ENGLISH);
        ret.put(NO_FILE_TYPE, noFileType);
        ret.put(FILE_SUFFIX, filesuffix);
        LOGGER.info("filename={},filesuffix={}",filename,filesuffix);
        return ret;
    }
    
    
    /**         
     * Description 获取文件真实文件类型和文件名后缀匹配判断<br> 
     *            
     * @param path 文件路径
     * @return 是否匹配
     */
    public boolean matchFileType(String path) {
        // A null path is rejected before any file access.
        if(path == null) {
            return false;
        }
        Map<String,Object> ret = getFileTypeIndex(path);
        boolean noFileType = (Boolean)ret.get(NO_FILE_TYPE);
        String suffix = (String)ret.get(FILE_SUFFIX);
        // A name without a dot passes without reading the file.
        if(noFileTypeCheck(noFileType)) {
            return true;
        }
        // Whitelisted extensions pass without reading the file.
        if(whiteTypeCheck(suffix)) {
            return true;
        }
        List<String> realfiletypes = getFileType(path);
        // With no header match, an extension that no black-list entry names passes; one that is
        // named falls through and is rejected just below.
        if(noBlackTypeCheck(suffix, realfiletypes)) {
            return true;
        }
        //未匹配到任何文件类型
        if(realfiletypes.isEmpty()) {
            LOGGER.info("ismatch={}",false);
            return false;
        }
        // Otherwise the extension must equal one of the matched types.
        return isMatchType(suffix, realfiletypes);
    }


    /**
     * filesuffix arrives lower-cased from getFileTypeIndex, so only the configured types are
     * lower-cased here.
     */
    private boolean isMatchType(String filesuffix, List<String> realfiletypes) {
        boolean match = false;
        for(String realtype : realfiletypes) {
            realtype = realtype.toLowerCase(Locale.ENGLISH);
            if(filesuffix.equals(realtype)) {
                match = true;
                break;
            }
        }
        LOGGER.info("ismatch={}",match);
        return match;
    }


    /**
     * True only when the header list is empty and the suffix is in no value array of the black
     * map; suffix "xyz" with no header match passes, while a suffix listed under some code but not
     * matched by the header does not.
     */
    private boolean noBlackTypeCheck(String filesuffix, List<String> realfiletypes) {
        boolean isWhiteType = false;
        if(realfiletypes.isEmpty()) {
            boolean ischecktype = false;
            for(Map.Entry<String,String[]> blackFileType : blackFileTypeMap.entrySet()) {
                String[] filetypes = blackFileType.getValue();
                for(String filetype : filetypes) {
                    filetype = filetype.toLowerCase(Locale.ENGLISH);
                    if(filesuffix.equals(filetype)) {
                        ischecktype = true;
                    }
                }
            }
            if(!ischecktype) {
                isWhiteType = true;
                LOGGER.info("filetype not found in xml configuration. iswhiletype={}",isWhiteType);
                return isWhiteType;
            }
        }
        return isWhiteType;
    }


    /**
     * Only logs and echoes its argument.
     */
    private boolean noFileTypeCheck(boolean noFileType) {
        boolean isWhiteType = false;
        if(noFileType) {
            isWhiteType = true;
            LOGGER.info("noFileType={}",noFileType);
        }
        return isWhiteType;
    }


    /**
     * Compares against the map's values, not its keys, and keeps scanning after a hit, logging
     * once per matching entry.
     */
    private boolean whiteTypeCheck(String filesuffix) {
        boolean isWhiteType = false;
        for(Map.Entry<String,String> whitetype : whiteFileTypeMap.entrySet()) {
            String filetype = whitetype.getValue();
            filetype = filetype.toLowerCase(Locale.ENGLISH);
            if(filesuffix.equals(filetype)) {
                isWhiteType = true;
                LOGGER.info("iswhiletype={}",isWhiteType);           
            }
        }
        return isWhiteType;
    }

    /**
     * @return 返回 白名单文件类型集合
     */
    public Map<String,String> getWhiteFileTypeMap() {
        return whiteFileTypeMap;
    }

    /**
     * @param whiteFileTypeMap 对白名单文件类型集合进行赋值
     */
    public void setWhiteFileTypeMap(Map<String,String> whiteFileTypeMap) {
        this.whiteFileTypeMap = whiteFileTypeMap;
    }

    /**
     * @return 返回 黑名单文件类型集合
     */
    public Map<String,String[]> getBlackFileTypeMap() {
        return blackFileTypeMap;
    }

    /**
     * @param blackFileTypeMap 对黑名单文件类型集合进行赋值
     */
    public void setBlackFileTypeMap(Map<String,String[]> blackFileTypeMap) {
        this.blackFileTypeMap = blackFileTypeMap;
    }
   
}
