/*
 * Indexes a text file of recorded device output so that a command's reply can be played back by
 * name. The constructor detects the charset from a byte-order mark and opens a read handle that
 * stays open for later byte reads. It then scans the file once. Each block between a
 * StartCmd:<name> line and the matching EndCmd:<name> line becomes an EchoMeta, cached under that
 * name, that holds the block's kept lines and its start and end offsets. getEcho looks the name up
 * and returns the stored text, or reads the offset range back through getContent.
 */
package com.huawei.ism.tool.obase.simu;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.connection.FileConnection;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.info.monitorenter.util.encoding.EncodingDetect;
import com.huawei.ism.tool.obase.utils.CommonEncodeDetectUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.slf4j.Logger;

public class EchoMgr
{
    
    private String filePath = "";
    
    private static final String END_CMD = "EndCmd:";
    
    private static final String START_CMD = "StartCmd:";
    
    /**
     * 设备命令与回显的分隔符。冒号
     */
    public static final char ATTR_SEP = ':';
    
    /**
     * Log entries from this class appear under the FileConnection logger name.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(FileConnection.class);
    
    /**
     * Upper bound passed to EncodingDetect.detect, both for single lines and for whole blocks,
     * whenever no BOM charset was found.
     */
    private static final Integer ENCODE_DETECT_LENGTH = 2048;
    
    private EchoCache echoCache = new EchoCache();
    
    /**
     * Stays open for the life of the object so getContent can seek to recorded offsets; it stays
     * null if opening fails.
     */
    private RandomAccessFile raf = null;
    
    /**
     * Charset found from the BOM; when it is empty, each line and block is decoded with a charset
     * detected from its own bytes.
     */
    private String charSet = "";
    
    public EchoMgr(String filePath)
        throws ToolException
    {
        super();
        this.filePath = filePath;
        try
        {
            // A missing file is only logged here; parseFile then opens the file again and turns
            // the same failure into a ToolException, so construction still fails.
            this.charSet = CommonEncodeDetectUtils.encodeDetectByBom(new File(filePath));
            this.raf = new RandomAccessFile(new File(filePath), "r");
        }
        catch (FileNotFoundException fileNotFoundException)
        {
            LOGGER.error("init randomfile failed.");
        }
        parseFile();
    }
    
    private void parseFile()
        throws ToolException
    {
        MyRandomAccessFile rafile = null;
        try
        {
            rafile = new MyRandomAccessFile(new File(this.filePath), "r");
            String line = null;
            boolean isStartMatch = false;
            String key = "";
            StringBuilder data = new StringBuilder();
            int startPos = -1;
            int pos = 0;
            int lastPos = 0;
            // pos is the character offset just past the current line, adding 1 for the newline
            // that myRead consumes, and lastPos is the offset just past the previous line.
            // Example: for "StartCmd: show", "abc", "EndCmd:show", the first line gives pos 15,
            // and the block is recorded with start 15 and end 19.
            while ((line = rafile.myRead()) != null)
            {
                
                // 先获取下一行的位置。便于控制循环流程
                pos += line.length() + 1;
                
                if (line.startsWith(START_CMD))
                {
                    // 发现回显开始表示，开始位置为下一行，也就是命令第一行的位置
                    data = new StringBuilder();
                    // The key is everything after the first colon, trimmed, so "StartCmd: show "
                    // yields "show". A new StartCmd line before an EndCmd discards the text
                    // gathered so far and restarts under the new key.
                    key = line.substring(line.indexOf(ATTR_SEP) + 1).trim();
                    isStartMatch = true;
                    startPos = pos;
                }
                else
                {
                    // An end line counts only while a block is open and only when its trimmed text
                    // is exactly EndCmd: followed by the current key, with no space. Any other
                    // line, including an EndCmd for a different name, is treated as block content.
                    if (isStartMatch && line.trim().equals(END_CMD + key))
                    {
                        // 当前命令结束。
                        isStartMatch = false;
                        // 结束位置是前一行的位置
                        // 封装好一条命令回显
                        EchoMeta echoMeta = new EchoMeta();
                        echoMeta.setCmd(key);
                        echoMeta.setStartIndex(startPos);
                        // lastPos is the offset where the end line begins, so the range covers the
                        // content lines and their line breaks but not the two marker lines.
                        echoMeta.setEndIndex(lastPos);
                        echoMeta.setData(data.toString());
                        
                        this.echoCache.put(key, echoMeta);
                    }
                    else
                    {
                        // 命令回显处理中
                        if (isStartMatch && (!StringUtils.isNULLStr(line.trim())))
                        {
                            data.append(line);
                            data.append(System.lineSeparator());
                        }
                    }
                }
                
                lastPos = pos;
            }
        }
        catch (FileNotFoundException e)
        {
            LOGGER.error("file not found:{}", new File(this.filePath).getName());
            throw new ToolException("parse file exception");
        }
        catch (Exception e)
        {
            // Any other failure while reading is logged and rethrown as the same ToolException;
            // the finally block closes the scanning handle in every case.
            LOGGER.error("execute cmd error", e);
            throw new ToolException("parse file exception");
        }
        finally
        {
            StreamUtils.closeResource(null, rafile);
        }
        
    }
    
    /**
     * 通过指定缓存回显输出命令
     * 
     * @param cmd 命令
     * @param endStrs 命令结束符
     * @return String 回显输出
     * @throws ToolException 工具异常
     */
    public String getEcho(String cmd, List<String> endStrs)
        throws ToolException
    {
        EchoMeta echoMeta = this.echoCache.get(cmd);
        if (null == echoMeta)
        {
            // An unknown name raises ToolException instead of returning empty text.
            throw new ToolException("no the cmd.");
        }
        
        String ret = "";
        // The stored text is preferred; the byte range is read only when the metadata holds no
        // text.
        if (null != echoMeta.getData())
        {
            ret = echoMeta.getData();
        }
        else
        {
            ret = getContent(echoMeta.getStartIndex(), echoMeta.getEndIndex());
        }
        
        return ret;
    }
    
    private String getContent(int startPos, int endPos)
    {
        try
        {
            // The seek happens before the length check. Any IOException from the seek or the read
            // yields an empty string instead of an exception.
            this.raf.seek(startPos);
            
            int len = endPos - startPos;
            if (len <= 0)
            {
                return "";
            }
            // Example: start 15 and end 19 give len 4, so a 4-byte buffer is read from position
            // 15.
            byte[] bys = new byte[len];
            int actualLen = this.raf.read(bys);
            if (actualLen != len)
            {
                // A short read is only logged; the unread tail of the buffer stays as zero bytes
                // and is decoded with the rest.
                LOGGER.error("the read actual length is not equal the length.");
            }
            if (!StringUtils.isNULLStr(this.charSet))
            {
                return new String(bys, this.charSet);
            }
            // Without a BOM charset, the block's own bytes decide the charset.
            String tmpCharSet = EncodingDetect.detect(bys, ENCODE_DETECT_LENGTH.intValue());
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("tempCharset=" + tmpCharSet);
            }
            return new String(bys, tmpCharSet);
        }
        catch (IOException e)
        {
            LOGGER.error("getContent failed", e);
        }
        
        return "";
    }
    
    /**
     * Inner line reader over the raw file that reads the outer instance's charSet when decoding
     * each line.
     */
    private class MyRandomAccessFile
        extends RandomAccessFile
    {
        /**
         * 
         * @param file 文件
         * @param mode mode
         * @throws FileNotFoundException File Not Found
         */
        public MyRandomAccessFile(File file, String mode)
            throws FileNotFoundException
        {
            super(file, mode);
        }
        
        /**
         * 
         * @return String
         * @throws IOException I/O 异常
         */
        
        public String myRead()
            throws IOException
        {
            // Reads one line byte by byte, then decodes the bytes with the file charset, or with a
            // detected one when none was found; '\r' is kept.
            StringBuffer input = new StringBuffer();
            int c = -1;
            boolean eol = false;
            
            c = getC(input, c, eol);
            // Returns null only at end of file with nothing read, so a last line without a
            // trailing newline is still returned.
            if (c == -1 && input.length() == 0)
            {
                return null;
            }
            // read() yields values 0 to 255 and each was stored as one char, so ISO-8859-1 turns
            // them back into the exact original bytes.
            byte[] bys = input.toString().getBytes(StandardCharsets.ISO_8859_1);
            String lineCharSet = StringUtils.isNULLStr(charSet)
                ? EncodingDetect.detect(bys, ENCODE_DETECT_LENGTH.intValue()) : charSet;
            return new String(bys, lineCharSet);
        }

        /**
         * Appends each byte as a char until end of file or a newline; the newline is consumed but
         * not appended. It returns the last value read, -1 or '\n'. The eol argument is a local
         * copy, so the caller's value never changes.
         */
        private int getC(StringBuffer input, int c, boolean eol)
            throws IOException
        {
            while (!eol)
            {
                switch (c = read())
                {
                    case -1:
                    case '\n':
                        eol = true;
                        break;
                    default:
                        input.append((char)c);
                        break;
                }
            }
            return c;
        }
    }
    
}
