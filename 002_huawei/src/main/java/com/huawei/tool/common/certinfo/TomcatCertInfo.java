/*
 * Works out how many whole days the Tomcat keystore certificate has left. The keystore password is
 * read from the Connector in Tomcat's server.xml and decrypted. getTomcatCertDaysLeft chains the
 * password lookup, the keystore load and the date arithmetic. It maps the outcome to 0 when
 * expired, to null when far from expiry or on any error, and to the day count otherwise.
 */
package com.huawei.tool.common.certinfo;

import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.encrypt.AES128;
import com.huawei.tool.utils.SystemUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.apache.commons.lang3.ObjectUtils;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TomcatCertInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(TomcatCertInfo.class);

    /**
     * The int product, 86,400,000, fits in an int; it is promoted to long when used to divide the
     * millisecond difference.
     */
    private static final int MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    /**
     * Read at class initialisation; a missing or non-numeric certOverdueTime property fails
     * loading of this class.
     */
    private static final long REMINDER_TIME = Long
            .valueOf(PropertiesUtil.getInstance().getProperties().getProperty("certOverdueTime"));

    /**
     * 获取证书剩余天数
     *
     * @return 剩余天数；已过期为0，未到提醒时间或出错为null
     */
    public static Long getTomcatCertDaysLeft() {
        LOGGER.info("start get tomcat cert DaysLeft.");
        // The password lookup returns an empty string rather than null on failure, so toCharArray
        // below does not throw on that path.
        String tomcatCertPwd = getTomcatCertPwd();
        try {
            String certPath = SystemUtil.getTomcatCertPath();
            // If the certificate cannot be loaded this is null, and getNotAfter throws; the catch
            // then returns null.
            X509Certificate tomcatClientCert = getClientX509Cert(certPath, tomcatCertPwd.toCharArray());
            LOGGER.info("tomcat cert not after:{}", tomcatClientCert.getNotAfter().toString());
            long certDeadline = tomcatClientCert.getNotAfter().getTime();
            long nowDate = System.currentTimeMillis();
            // Division truncates toward zero. Example: 5 days 20 hours ahead gives 5, while 20
            // hours past expiry gives 0, not a negative number. So a certificate expired less than
            // a day ago reaches the final return with 0, not the expired branch.
            long daysLeft = (certDeadline - nowDate) / MILLIS_PER_DAY;
            if (daysLeft < 0) {
                LOGGER.error("cert expired!");
                return 0L;
            }
            if (daysLeft > REMINDER_TIME) {
                LOGGER.info("the cert does not expire.");
                return null;
            }
            LOGGER.info("getTomcatCertDaysLeft:{}", daysLeft);
            return daysLeft;

        } catch (Exception e) {
            LOGGER.error("get tomcat cert time error.", e);
        }
        return null;
    }

    /**
     * 获取用户证书.
     *
     * @param filePath
     *            String
     * @param filePwd
     *            char[]
     * @return X509Certificate
     */
    public static X509Certificate getClientX509Cert(String filePath, char[] filePwd) {
        LOGGER.info("start get ClientX509Cert.");
        FileInputStream fis = null;

        try {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            fis = new FileInputStream(filePath);
            keyStore.load(fis, filePwd);
            // Takes the certificate under the first alias the keystore enumerates, so with several
            // entries the enumeration order decides which one is used.
            Certificate cert = keyStore.getCertificate(keyStore.aliases().nextElement());
            LOGGER.info("get ClientX509Cert end.");
            return (X509Certificate) cert;
        } catch (CertificateException e) {
            LOGGER.error("CertificateException getClientX509Cert error.", e);
        } catch (Exception e) {
            LOGGER.error("Exception getClientX509Cert error.", e);
        } finally {
            // For a stream object, isNotEmpty acts only as a null check.
            if (ObjectUtils.isNotEmpty(fis)) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOGGER.error("close fis error.", e);
                }
            }
        }
        return null;
    }

    /**
     * 从tomcat服务器文件中获取tomcat密码
     *
     * @return tomcat密码
     */
    public static String getTomcatCertPwd() {
        LOGGER.info("start get tomcat cert pwd.");
        try {
            String tomcatRootPath = SystemUtil.getTomcatPath();
            String serverPath = tomcatRootPath + "/conf/server.xml";
            String tomcatJksPwd;
            SAXReader saxReader = new SAXReader();
            // This makes the parser reject any server.xml that contains a DOCTYPE declaration,
            // which then ends in the catch below.
            saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document document = saxReader.read(serverPath);
            Element root = document.getRootElement();
            // Only the first Service element and its first Connector are read; if either is
            // missing, the resulting exception is caught and an empty string is returned.
            Element keystoreElement = root.element("Service").element("Connector");
            tomcatJksPwd = keystoreElement.attributeValue("keystorePass");
            // A missing or empty keystorePass returns an empty string without attempting
            // decryption.
            if (tomcatJksPwd == null || tomcatJksPwd.length() == 0) {
                return "";
            } else {
                return AES128.dencrytorAesNew(tomcatJksPwd);
            }
        } catch (Exception e) {
            LOGGER.error("get TomcatCertPwd error.", e);
            return "";
        } finally {
            LOGGER.info("get tomcat cert pwd end.");
        }
    }

}
