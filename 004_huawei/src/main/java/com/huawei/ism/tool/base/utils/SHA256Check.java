/*
 * Computes a check code for a file or input stream in three steps: the SHA-256 digest of the bytes
 * as lowercase hex, then the SHA-512 digest of that hex text, then an interleave of the two
 * strings. Both getShaCode overloads run getHash, pass its hex to sha512CheckCode, and hand both
 * strings to mixHash. A read or digest failure, or input with no bytes, makes getHash return an
 * empty string, and mixHash then returns empty as well. The singleton holds no mutable state, and
 * each call creates its own MessageDigest.
 */
package com.huawei.ism.tool.base.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.LoggerFactory;

/**
 * @summary: class is checksum class
 */
public final class SHA256Check
{
    /**
     * Hex char
     */
    private static final char[] HEXCHAR = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
        'f'};
    
    /**
     * 2
     */
    private static final int MAGIC_NUMBER_2 = 2;
    
    /**
     * 3
     */
    private static final int MAGIC_NUMBER_3 = 3;
    
    /**
     * 255
     */
    private static final int MAGIC_NUMBER_255 = 255;
    
    /**
     * singleton instance
     */
    private static final SHA256Check INSTANCE = new SHA256Check();
    
    /**
     * constructor <br/>
     * <p>
     * 构造函数
     */
    private SHA256Check()
    {
    }
    
    /**
     * getInstance <br/>
     * @return SHA256Check
     */
    public static SHA256Check getInstance()
    {
        
        return INSTANCE;
    }
    
    /**
     * 获取文件的SHA256码
     * 
     * @param fileName
     *            :文件名
     * @return String checkCode
     */
    public String getHash(String fileName)
    {
        InputStream fis = null;
        MessageDigest md5 = null;
        try
        {
            // The path goes through FilePathUtils.filterPath before opening, and the stream is
            // closed in the finally block on every exit.
            fis = new FileInputStream(FilePathUtils.filterPath(fileName));
            byte[] buffer = new byte[1024];
            md5 = MessageDigest.getInstance("SHA-256");
            int numRead = 0;
            // The flag separates an empty file from a hashed one: if read never returns a positive
            // count, the method returns "" instead of the digest of zero bytes.
            boolean isMD5Update = false;
            while ((numRead = fis.read(buffer)) > 0)
            {
                isMD5Update = true;
                md5.update(buffer, 0, numRead);
            }
            return isMD5Update ? toHexString(md5.digest()) : "";
        }
        catch (RuntimeException e)
        {
            // Both catch branches log and return "", so callers cannot tell a missing file from an
            // empty one by the result.
            LoggerFactory.getLogger(SHA256Check.class).error("SHA256 parse error. " + e);
            return "";
        }
        catch (Exception e)
        {
            LoggerFactory.getLogger(SHA256Check.class).error("SHA256 parse error. " + e);
            return "";
        }
        finally
        {
            StreamUtils.closeStream(null, fis);
        }
    }
    
    /**
     * getShaCode <br/>
     * @param fis InputStream
     * @return String
     */
    public String getShaCode(InputStream fis)
    {
        // getHash closes the given stream, so the caller must not read from it afterwards.
        String code256 = getHash(fis);
        // The SHA-512 step hashes the 64-character hex text of the SHA-256 result, not the
        // original bytes.
        String code512 = sha512CheckCode(code256);
        
        return mixHash(code256, code512);
    }
    
    /**
     * getShaCode <br/>
     * @param fileName String
     * @return String
     */
    public String getShaCode(String fileName)
    {
        String code256 = getHash(fileName);
        String code512 = sha512CheckCode(code256);
        
        return mixHash(code256, code512);
    }
    
    /**
     * 获取输入流的SHA256码，读取后关闭输入流
     * 
     * @param fis
     *            :输入流
     * @return String checkCode
     */
    private String getHash(InputStream fis)
    {
        MessageDigest md5 = null;
        try
        {
            byte[] buffer = new byte[1024];
            md5 = MessageDigest.getInstance("SHA-256");
            int numRead = 0;
            boolean isMD5Update = false;
            // read returns -1 at end of stream, which ends the loop, and any bytes read before a
            // failure are discarded.
            while ((numRead = fis.read(buffer)) > 0)
            {
                isMD5Update = true;
                md5.update(buffer, 0, numRead);
            }
            return isMD5Update ? toHexString(md5.digest()) : "";
        }
        catch (RuntimeException e)
        {
            LoggerFactory.getLogger(SHA256Check.class).error("SHA256 parse error. " + e);
            return "";
        }
        catch (Exception e)
        {
            LoggerFactory.getLogger(SHA256Check.class).error("SHA256 parse error. " + e);
            return "";
        }
        finally
        {
            // This closes the caller's stream on every path, including the error returns.
            StreamUtils.closeStream(null, fis);
        }
    }
    
    /**
     * toHexString <br/>
     * @param b byte[]
     * @return String
     */
    private String toHexString(byte[] b)
    {
        StringBuilder sb = new StringBuilder(b.length * MAGIC_NUMBER_2);
        for (int i = 0; i < b.length; i++)
        {
            // The mask and unsigned shift stop a negative byte from giving a negative index; for
            // byte 0xA7 (-89), (0xA7 & 0xf0) >>> 4 is 10, giving 'a', and 0xA7 & 0xf is 7, so the
            // hex is "a7".
            sb.append(HEXCHAR[(b[i] & 0xf0) >>> 4]);
            sb.append(HEXCHAR[b[i] & 0xf]);
        }
        return sb.toString();
    }
    
    /**
     * sha512CheckCode <br/>
     * compute checkcode with sha-512 for SHA256 check code
     * \@param message :SHA256 check code
     * \@return :SHA512 check code
     */
    private static String sha512CheckCode(String message)
    {
        String result = "";
        
        try
        {
            MessageDigest sha512Digest = MessageDigest.getInstance("SHA-512");
            // The hex string is encoded as UTF-8 before hashing, and on a caught exception the
            // method returns the initial empty result.
            byte[] sha512Encode = sha512Digest.digest(message.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(sha512Encode.length * MAGIC_NUMBER_2);
            for (int i = 0; i < sha512Encode.length; i++)
            {
                // Masking with 255 maps the signed byte to 0 to 255; Integer.toHexString drops
                // leading zeros, so byte 0x05 gives "5", and the padding below makes it "05".
                String hex = Integer.toHexString(MAGIC_NUMBER_255 & sha512Encode[i]);
                if (1 == hex.length())
                {
                    sb.append('0');
                }
                sb.append(hex);
            }
            result = sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            LoggerFactory.getLogger(SHA256Check.class).error("No Such Hash Algorithm error");
        }
        catch (UnsupportedEncodingException e)
        {
            LoggerFactory.getLogger(SHA256Check.class).error("UnsupportedEncoding error");
        }
        return result;
    }
    
    /**
     * mixHash <br/>
     * @param sha256 String
     * @param sha512 String
     * @return String
     */
    private static String mixHash(String sha256, String sha512)
    {
        // An empty SHA-256 string, from a read failure or empty input, yields an empty mix without
        // touching the SHA-512 text.
        if (sha256.isEmpty())
        {
            return "";
        }
        char[] char256 = sha256.toCharArray();
        char[] char512 = sha512.toCharArray();
        StringBuffer sb = new StringBuffer();
        int j = 0;
        int k = 0;
        // With 64 and 128 hex chars the loop runs 192 times, and every third index (0, 3, …, 189)
        // takes one of the 64 SHA-256 chars while the other 128 indices take SHA-512 chars, so the
        // output starts 256[0], 512[0], 512[1], 256[1].
        for (int i = 0; i < char256.length + char512.length; i++)
        {
            if (0 == i % MAGIC_NUMBER_3)
            {
                sb.append(char256[j]);
                j++;
            }
            else
            {
                sb.append(char512[k]);
                k++;
            }
        }
        return sb.toString();
        
    }
    
}
