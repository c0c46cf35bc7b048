/*
 * Tracks how many days remain before the FTP server keystore certificate expires, using a single
 * scheduled thread that starts when the singleton is first requested. Each run reads the keystore
 * password from a properties file on the classpath. It decrypts that value, or, if decryption
 * fails, treats it as plain text and writes it back encrypted. It then loads the leaf certificate
 * from the keystore and stores the remaining days in a static field that callers read through the
 * getters. The certificate-loading helpers are static and can be used without the instance.
 */
package com.huawei.tool.common.certinfo;

import com.huawei.secas.framework.AppContext;
import com.huawei.tool.common.CommonOp;
import com.huawei.tool.common.DefaultConfigUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.encrypt.AES128;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证书管理类；定时任务 + 证书检查
 */
public class Pkcs12Manager {
    private static final Logger LOGGER = LoggerFactory.getLogger(Pkcs12Manager.class);

    private static final String TOMCAT_CERT_PATH = "conf" + File.separator + "tomcat.p12";

    private static final String FTP_CERT_PATH = "ftpserver" + File.separator + "ftpserver.jks";

    /**
     * Read once when the class loads. A missing or non-numeric property makes class initialization
     * fail, and a value of zero or less makes scheduleAtFixedRate reject the schedule.
     */
    private static final long EXPIRED_CHECK_PERIOD_TIME = Long.valueOf(
            PropertiesUtil.getInstance().getProperties().getProperty("certCheckCycle"));

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static Pkcs12Manager instance = null;

    /**
     * A single thread, so one check never overlaps the next.
     */
    private ScheduledExecutorService certOvertimeExpiredExectorService = Executors.newScheduledThreadPool(1);

    // 剩余天数；若大于规定时间，设置为null,代表不告警；若已过期，设置为0
    private static Long tomcatOverTime = null;

    /**
     * Same meaning as tomcatOverTime: null means no alert and 0 means expired, here for the FTP
     * keystore certificate.
     */
    private static Long ftpOverTime = null;

    /**
     * <默认构造函数>
     */
    private Pkcs12Manager() {
        tomcatOverTime = null;
        ftpOverTime = null;
        LOGGER.info("Pkcs12Manager instance created.");
    }

    /**
     * 获取实例
     * 
     * @return 实例
     */
    public synchronized static Pkcs12Manager getInstance() {
        // Because the method is synchronized, there is only one instance and the check task is
        // scheduled only once.
        if (instance == null) {
            instance = new Pkcs12Manager();
            // 启动定时执行线程，按配置周期检查证书剩余时间
            instance.startCheckOvertimeThread();
        }

        return instance;
    }

    public Long getTomcatOverTime() {
        return tomcatOverTime;
    }

    public void setTomcatOverTime(Long tomcatOverTime) {
        // Writes the shared static field directly. The scheduled task can overwrite it on its next
        // run.
        Pkcs12Manager.tomcatOverTime = tomcatOverTime;
    }

    public Long getFtpOverTime() {
        return ftpOverTime;
    }

    public void setFtpOverTime(Long ftpOverTime) {
        Pkcs12Manager.ftpOverTime = ftpOverTime;
    }

    /**
     * 启动检查证书剩余天数线程，按配置周期（天）执行
     */
    private void startCheckOvertimeThread() {
        // An initial delay of 0 runs the first check at once, then every EXPIRED_CHECK_PERIOD_TIME
        // days. An exception that escapes run stops all later runs.
        certOvertimeExpiredExectorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {

                String ftpCertPwd = getFtpCertPwd();
                // With no password, or no certificate loaded, the previous ftpOverTime value is
                // left as it was.
                if (ftpCertPwd != null) {
                    X509Certificate ftpClientCert = getClientX509Cert(getFtpCert(), ftpCertPwd.toCharArray());
                    if (ftpClientCert != null) {
                        Calendar calendar = Calendar.getInstance();
                        long nowDate = calendar.getTime().getTime();
                        try {
                            long ftpCertTime = ftpClientCert.getNotAfter().getTime();

                            // Days are truncated by integer division. Example with certOverdueTime
                            // 30: 45.5 days left gives 45, which is over 30, so null. 10.7 days
                            // left gives 10. Already expired gives 0, and under one day left also
                            // gives 0.
                            if ((ftpCertTime - nowDate) < 0) {
                                ftpOverTime = 0L;
                            } else if ((ftpCertTime - nowDate) / 86400000L > Long
                                    .valueOf(PropertiesUtil.getInstance().getProperties().getProperty("certOverdueTime"))) {
                                ftpOverTime = null;

                            } else {

                                ftpOverTime = (ftpCertTime - nowDate) / 86400000L;

                            }
                        } catch (Exception e) {
                            // Any failure in the comparison clears both values, so no alert is
                            // shown.
                            LOGGER.error("check fail", e);
                            ftpOverTime = null;
                            tomcatOverTime = null;
                        }
                    }

                }
            }
        }, 0L, EXPIRED_CHECK_PERIOD_TIME, TimeUnit.DAYS);
    }

    /**
     * 从ftpserver配置文件中获取ftpserver密码
     * 
     * @return ftpserver密码
     */
    private String getFtpCertPwd() {

        try {
            // The path is resolved relative to the classpath by CommonOp.
            String ftpdconfPath = "ftpserver/ftpserver.properties";

            Properties props = CommonOp.readProperties(ftpdconfPath);
            if (props == null) {
                return null;
            }

            String ftpserverJksPvalue = props.getProperty("listener.ssl.keystore.pvalue");

            String ftpServerPValue = null;
            // With no stored value, the default encrypted password from DefaultConfigUtil is
            // decrypted instead.
            if (ftpserverJksPvalue == null || ftpserverJksPvalue.length() == 0) {
                ftpServerPValue = AES128.dencrytorAesNew(DefaultConfigUtil.getInstance().getFtpServerPValue());
            } else {
                try {
                    // If decryption fails, the stored value is taken to be plain text.
                    ftpServerPValue = AES128.dencrytorAesNew(ftpserverJksPvalue);
                } catch (Exception e) {
                    LOGGER.error("use current plain pwd");
                    // 密码为明文，加密后写回配置文件
                    ftpServerPValue = ftpserverJksPvalue;
                    // The value is encrypted before it is saved, so the next run can decrypt it
                    // and the file no longer holds it as plain text.
                    props.setProperty("listener.ssl.keystore.pvalue", AES128.encrytorAesNew(ftpServerPValue));

                    // The URL path from getResource is percent-encoded, for example a space
                    // becomes %20, which is why it is decoded before the file is opened.
                    String configFile = Thread.currentThread().getContextClassLoader()
                            .getResource("ftpserver/ftpserver.properties")
                            .getPath();
                    try {
                        configFile = URLDecoder.decode(configFile, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        LOGGER.warn("Unsupport UTF-8 encode.");
                    }

                    FileOutputStream stream = null;
                    try {
                        stream = new FileOutputStream(configFile);

                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // store rewrites the whole file, adding a timestamp header. Comments that
                        // were in the original file are not kept.
                        props.store(stream, "Update at " + df.format(new java.util.Date()));
                    } finally {

                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e1) {
                                LOGGER.error("close stream failed.");
                            }
                        }
                    }

                }
            }

            return ftpServerPValue;

        } catch (Exception e) {
            LOGGER.error("get ftpserver pwd error", e);
        }

        // Any failure, including a failed write-back, ends here with null, and the scheduled task
        // then skips its check.
        return null;

    }

    public static String getFtpCert() {

        // Used only for logging.
        String currentKeyPath = AppContext.getInstance().getAppHome();
        LOGGER.info("currentKeyPath: {}", currentKeyPath);

        String ftpCertPath;

        try {
            // toURI().getPath() decodes escapes, while the fallback returns the raw encoded path.
            // A missing resource makes getResource return null, and the resulting
            // NullPointerException is not caught here.
            ftpCertPath = Thread.currentThread().getContextClassLoader().getResource(FTP_CERT_PATH).toURI().getPath();
        } catch (URISyntaxException e) {
            ftpCertPath = Thread.currentThread().getContextClassLoader().getResource(FTP_CERT_PATH).getPath();
        }

        return ftpCertPath;

    }

    public static String getTomcatCert() {
        String path;
        try {
            path = Thread.currentThread().getContextClassLoader().getResource("").toURI().getPath();
        } catch (URISyntaxException e) {
            path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
        }

        File forder = new File(path);
        // Climbs four levels above the classpath root. For example,
        // /opt/app/webapps/x/WEB-INF/classes becomes /opt/app, so the result is
        // /opt/app/conf/tomcat.p12.
        String tomcatForderPath = forder.getParentFile().getParentFile().getParentFile().getParent();
        return tomcatForderPath + File.separator + TOMCAT_CERT_PATH;

    }

    /**
     * 读取证书库文件中的证书
     * 
     * @param filePath 证书库文件路径
     * @param filePwd 证书库密码
     * @return 证书，失败时为null
     */
    public static X509Certificate getClientX509Cert(String filePath, char[] filePwd) {
        try (FileInputStream fis = new FileInputStream(filePath)) {
            // The keystore is always opened as JKS, whatever the file extension.
            KeyStore keyStore = KeyStore.getInstance("JKS");
            keyStore.load(fis, filePwd);
            // Tries two aliases in turn. If neither exists, certes stays null and certes[0]
            // throws, which the outer catch turns into null.
            Certificate[] certes = keyStore.getCertificateChain("fusioncare");

            if (null == certes) {
                certes = keyStore.getCertificateChain("ftpserver");
            }

            java.security.cert.CertificateFactory cf = java.security.cert.CertificateFactory
                    .getInstance("X.509");

            // Only the first chain entry, the leaf certificate, is re-parsed from its encoding
            // into an X509Certificate.
            try (ByteArrayInputStream bais = new ByteArrayInputStream(certes[0].getEncoded())) {
                return (X509Certificate) cf.generateCertificate(bais);
            } catch (CertificateException e) {
                LOGGER.error("getClientX509Cert error.", e);
            }
        } catch (Exception e) {
            LOGGER.error("getClientX509Cert error.", e);
        }
        // Returned on any load, alias or parse failure.
        return null;
    }
}
