/*
 * Loads an RSA public key from config/cloudservice/encrypt/rsapk.pem under the classpath root.
 * getPubKey reads the whole file with its line breaks removed and splits it at a fixed width. The
 * first 11 characters, the length of "version:" plus "1.1", become the version, and the rest
 * becomes the key text. getPublicKey then turns that Base64 text, read as an X.509 encoding, into
 * a JCE RSA key. RsaEncrypter calls the two methods in that order.
 */
package com.huawei.tool.common.encrypt.cloudservice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class PublicKeyUtils {
    private static final Logger LOGGER = Logger.getLogger(PublicKeyUtils.class);

    private static final String DEFAULT_PUBLIC_KEY_VERSION = "1.1";

    private static final String VERSION = "version:";

    private static final String FOLDER_NAME = "/config/cloudservice/encrypt/";

    private static final String FILE_NAME = "rsapk.pem";// 存储公钥信息文件

    private static final String KEY_ALGORITHM = "RSA";

    /**
     * 11 characters; a version string of any other length would shift the split point and corrupt
     * both fields.
     */
    private static final int VERSION_LENGTH = VERSION.length() + DEFAULT_PUBLIC_KEY_VERSION.length();

    private PublicKeyUtils() {

    }

    /**
     * 获取公钥
     */
    public static PubKey getPubKey() {
        String pubKeyStr = getPubKeyStr();
        // A missing or unreadable file produces an empty string here, so read failures end as
        // null.
        if (StringUtils.isEmpty(pubKeyStr) || pubKeyStr.length() < VERSION_LENGTH) {
            LOGGER.error("the public key str is error.");
            return null;
        }

        // Example: "version:1.1MIIB..." gives the version "version:1.1", prefix included, and the
        // content "MIIB...".
        String versionStr = pubKeyStr.substring(0, VERSION_LENGTH).trim();

        String contentStr = pubKeyStr.substring(VERSION_LENGTH, pubKeyStr.length());
        PubKey pubKey = new PubKey();
        pubKey.setVersion(versionStr);
        pubKey.setContent(contentStr);
        return pubKey;
    }

    /**
     * 读取配置文件中的公钥字符串
     * 
     * @return String
     */
    private static String getPubKeyStr() {

        InputStreamReader instream = null;
        BufferedReader br = null;

        StringBuffer publicKeyBuffer = new StringBuffer();

        InputStream input = null;

        try {
            File pubFile = new File(getPublicKeyPath() + FILE_NAME);
            input = new FileInputStream(pubFile);
            instream = new InputStreamReader(input);
            br = new BufferedReader(instream);
            String str = "";
            // Lines are joined with no separator, so PEM line wrapping disappears and the Base64
            // body stays in one piece.
            while (null != (str = br.readLine())) {
                publicKeyBuffer.append(str);
            }
        } catch (IOException e) {
            // FileNotFoundException also lands here, and whatever was read before the error is
            // still returned.
            LOGGER.error("read publickey file error.");

        } finally {
            // Each close is guarded on its own, so a failure closing one stream does not skip the
            // others.
            closeStream(input, instream, br);
        }

        return publicKeyBuffer.toString();
    }

    /** 关闭流方法 */
    private static void closeStream(InputStream input, InputStreamReader fr, BufferedReader br) { // NOSONAR

        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
                LOGGER.error("read publickey file close inputstream error.");

            }
        }

        if (null != fr) {
            try {
                fr.close();
            } catch (IOException e) {
                LOGGER.error("read publickey file close FileReader error.");
            }
        }

        if (null != br) {
            try {
                br.close();
            } catch (IOException e) {
                LOGGER.error("read publickey file close BufferedReader error.");
            }
        }
    }

    public static PublicKey getPublicKey(String key) {

        PublicKey publicKey = null;
        try {
            // A null key, or any decode or parse failure, returns null; only a message is logged,
            // not the exception.
            if (key != null) {
                byte[] keyBytes = (new Base64()).decode(key);
                if (keyBytes != null) {
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
                    KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
                    publicKey = keyFactory.generatePublic(keySpec);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("no such algorith error !");
        } catch (Exception e) {
            LOGGER.error( "getPublickey error.");

        }

        return publicKey;
    }

    private static String getPublicKeyPath() {
        String path = null;

        // getResource("") gives the classpath root as a URL whose path is percent-encoded, for
        // example a space appears as %20, which the decode below reverses.
        path = Thread.currentThread().getContextClassLoader().getResource("").getPath() + FOLDER_NAME;

        try {
            // 解决中文乱码问题
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LOGGER.error("decode failed.");

        }
        // If decoding fails, the still-encoded path is returned.
        return path;
    }

}
