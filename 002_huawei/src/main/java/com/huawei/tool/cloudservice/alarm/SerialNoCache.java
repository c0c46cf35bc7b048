/*
 * Keeps, for one device, the list of alarm serial numbers already received, mirrored in a
 * one-line, comma-separated file. The constructor loads the file. Add, remove and set build a new
 * list, write it through writeSerialNo, and replace the in-memory list only after the write
 * succeeds. Every access to the list locks on the instance, and reads hand out copies.
 */
package com.huawei.tool.cloudservice.alarm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SerialNoCache
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SerialNoCache.class.getName());
    
    private static final String SPLIT_MARK = ",";
    
    private List<String> serialNoList = new ArrayList<String>();
    
    private String deviceEsn = null;
    
    public SerialNoCache(String deviceEsn)
    {
        synchronized(this)
        {
            this.deviceEsn = deviceEsn;
            // A missing file, an empty or blank first line, or a read error leaves the list empty.
            loadSerialNo();
        }
    }
    
    List<String> getSerialNoList()
    {
        synchronized(this)
        {
            // Returns a copy, so callers can change it without touching the cache or skipping the
            // file write.
            return new ArrayList<String>(serialNoList);
        }
    }
    
    boolean addSerialNo(List<String> serialNoLists)
    {
        synchronized(this)
        {
            // Null or empty input writes nothing and reports false.
            if (null == serialNoLists || serialNoLists.isEmpty())
            {
                LOGGER.info("added serialNoList is Null!:esn：{}", deviceEsn);
                return false;
            }
            // Duplicates are checked only against the stored list, so a serial repeated inside
            // serialNoLists is appended each time; for example, stored [a] with input [a, b] gives
            // [a, b].
            List<String> tempSerialNoes = new ArrayList<String>(serialNoList);
            for (String serial : serialNoLists)
            {
                if (serialNoList.contains(serial))
                {
                    LOGGER.info("serialNo already exist!:{}", serial);
                    continue;
                }
                tempSerialNoes.add(serial);
            }
            // Even when every input serial already exists, the unchanged list is written again and
            // the result of that write is returned.
            return setSerialNoes(tempSerialNoes);
        }
        
    }
    
    /*
     * 删除之前已经接收过的告警流水号
     */
    boolean removeSerialNoes(List<String> serialNoes)
    {
        synchronized(this)
        {
            if (serialNoes == null || serialNoes.isEmpty())
            {
                LOGGER.debug("deviceEsn:{}", deviceEsn);
                LOGGER.debug("removed serialNoes is Null!:");
                return false;
            }
            List<String> tempSerialNoes = new ArrayList<String>(serialNoList);
            
            // removeAll drops every occurrence of each given serial; serials not stored are
            // ignored, yet the file is still rewritten.
            tempSerialNoes.removeAll(serialNoes);
            return setSerialNoes(tempSerialNoes);
        }
        
    }
    
    /*
     * 保存告警流水号，写入文件成功后替换缓存
     */
    boolean setSerialNoes(List<String> serialNoLists)
    {
        synchronized(this)
        {
            // The file is written first, so a failed write leaves the cached list as it was.
            boolean result = writeSerialNo(serialNoLists);
            if (result)
            {
                serialNoList.clear();
                serialNoList.addAll(serialNoLists);
            }
            else
            {
                LOGGER.error("setSerialNoFailed!!!!!,serialNo:" + serialNoLists);
            }
            return result;
        }
    }
    
    /**
     * Resolves the device's file in this order: the file named exactly after the serial, then any
     * file in the directory whose name contains the serial, then, only when isCreate is true, a
     * newly created file after making missing parent directories. Returns null when reading finds
     * nothing or when directory or file creation fails.
     */
    private File getSerialNoCacheFile(boolean isCreate)
    {
        File cacheFile = new File(AlarmSerialNoSupport.SERIAL_NO_PATH + getFileName());
        if (cacheFile.exists())
        {
            return cacheFile;
        }
        File oldCacheFile = getOldSerialNoCacheFile();
        if (null != oldCacheFile)
        {
            return oldCacheFile;
        }
        if (!cacheFile.exists())
        {
            if (!isCreate)
            {
                return null;
            }
            File parent = cacheFile.getParentFile(); // Get the parent file
            if (!parent.exists() && !parent.mkdirs())
            {
                return null;
            }
        }
        try
        {
            // If the canonical path cannot be resolved, the error is logged and the file is still
            // returned without being created here.
            if (isCreate && !createFile(cacheFile.getCanonicalPath()))
            {
                return null;
            }
        }
        catch (IOException e)
        {
            LOGGER.error("read cacheFile error!!!：devNode:" + deviceEsn);
        }
        return cacheFile;
    }
    
    private File getOldSerialNoCacheFile()
    {
        File alarmFiles = new File(AlarmSerialNoSupport.SERIAL_NO_PATH);
        if (!alarmFiles.exists())
        {
            LOGGER.info("There is no alarminfo on disk.");
            return null;
        }
        File[] allFile = alarmFiles.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (allFile == null)
        {
            return null;
        }
        for (File tmpCacheFile : allFile)
        {
            // Substring match: the first file whose name contains the serial wins, in whatever
            // order listFiles returns.
            if (tmpCacheFile.getName().contains(deviceEsn))
            {
                return tmpCacheFile;
            }
        }
        return null;
    }
    
    private void loadSerialNo()
    {
        File cacheFile = getSerialNoCacheFile(false);
        if (cacheFile == null)
        {
            return;
        }
        BufferedReader reader = null;
        try
        {
            reader = new BufferedReader(new FileReader(cacheFile));
            // The whole list is stored on the first line, so only that line is read.
            String serialNoString = reader.readLine();
            if (null == serialNoString)
            {
                return;
            }
            if (isNULLStr(serialNoString))
            {
                return;
            }
            // Assigned only after parsing succeeds, so a failed read keeps the empty initial list.
            serialNoList = cacheStringToList(serialNoString);
        }
        catch (IOException e)
        {
            LOGGER.error("read Serial Number Error!!!");
        }
        catch (Exception e)
        {
            LOGGER.error("read Serial No Error!!!");
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("close reader error!!");
                }
            }
        }
    }
    
    private boolean writeSerialNo(List<String> serialNoLists)
    {
        File cacheFile = getSerialNoCacheFile(true);
        if (cacheFile == null)
        {
            return false;
        }
        FileWriter writer = null;
        try
        {
            // FileWriter truncates the file, so each write replaces the whole stored list instead
            // of appending.
            writer = new FileWriter(cacheFile);
            writer.write(cacheListToString(serialNoLists));
            return true;
        }
        catch (IOException e)
        {
            LOGGER.error("write Serial No Error!!!");
        }
        finally
        {
            if (null != writer)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    LOGGER.error("write close Error!!!");
                }
            }
        }
        return false;
    }
    
    private String getFileName()
    {
        return deviceEsn;
    }
    
    private String cacheListToString(List<String> serialNoLists)
    {
        // An empty list writes an empty file, which loadSerialNo reads back as no serials.
        if (serialNoLists == null || serialNoLists.isEmpty())
        {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String serialNo : serialNoLists)
        {
            // Example: [a, b] builds "a,b," and the trailing mark is then cut to give "a,b".
            sb.append(serialNo).append(SerialNoCache.SPLIT_MARK);
        }
        String result = sb.toString();
        if (!isNULLStr(result))
        {
            result = result.substring(0, result.length() - SerialNoCache.SPLIT_MARK.length());
        }
        return result;
    }
    
    private List<String> cacheStringToList(String serialCacheString)
    {
        List<String> result = new ArrayList<String>();
        // String.split drops trailing empty strings but keeps inner ones, so "a,,b" gives [a, , b]
        // and "a,b," gives [a, b].
        String[] cacheStringArray = serialCacheString.split(SerialNoCache.SPLIT_MARK);
        result.addAll(Arrays.asList(cacheStringArray));
        return result;
    }
    
    public boolean createFile(String filePath)
    {
        Path path = Paths.get(filePath);
        try
        {
            // Files.createFile throws if the file already exists, which is reported here as false.
            path = Files.createFile(path);
            return null != path;
        }
        catch (IOException e)
        {
            LOGGER.error("create new file io error.");
        }
        return false;
    }
    
    public boolean isNULLStr(String str)
    {
        // Whitespace-only strings count as empty.
        return ((null == str) || "".equals(str.trim()));
    }
    
}
