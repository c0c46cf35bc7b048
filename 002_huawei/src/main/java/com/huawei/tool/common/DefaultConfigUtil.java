/*
 * Holds a Properties set loaded once from DefaultConfig/defaultConfig.properties and exposes one
 * getter per key, each returning an empty string when its key is absent. The singleton is created
 * on the first getInstance call. If loading throws, the instance keeps an empty Properties, so the
 * getters still return their defaults. store writes a given Properties back over the same
 * classpath file, with a timestamp header.
 */
package com.huawei.tool.common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultConfigUtil {
    
    private static final Logger log = LoggerFactory.getLogger(DefaultConfigUtil.class);
    private static DefaultConfigUtil instance = null;
    private static final String DEFAULT_CONFIG_FILE = "DefaultConfig/defaultConfig.properties";
    /**
     * Assigned inside getDefaultConfigProperties and again from its return value; getP hands out
     * this same object.
     */
    private Properties p;

    private DefaultConfigUtil() {
        try {
            p = getDefaultConfigProperties();
        }
        catch (Exception e) {
            // Keeps p non-null after a failed load, so the getters fall back to their defaults
            // instead of failing.
            p = new Properties();
            log.error("[pendingconfig.properties] file loading failure,use default value!");
        }
    }
    
    private Properties getDefaultConfigProperties() {

        log.info("start to getDefaultConfigProperties");
        p = PropertiesUtil.getPropertiesFromFile(DEFAULT_CONFIG_FILE);
        log.info("end getDefaultConfigProperties");
        return p;
    }
    
    public static synchronized DefaultConfigUtil getInstance() {
        if (instance == null) {
            instance = new DefaultConfigUtil();
        }
        return instance;
    }
    
    public String getVRMPValue() {
        // Unlike the other getters, this one returns the value without trimming surrounding
        // whitespace.
        return p.getProperty("vrm", "");
    }
    
    public String getVSAMPValue() {
        return p.getProperty("vsam", "").trim();
    }
    
    public String getDswarePValue() {
        return p.getProperty("dsware", "").trim();
    }
    
    public String getFAPValue() {
        return p.getProperty("fa", "").trim();
    }
    
    public String getOpenStackPValue() {
        return p.getProperty("openstack", "").trim();
    }
    
    public String getFMPValue() {
        return p.getProperty("fm", "").trim();
    }
    
    public String getOMPValue() {
        return p.getProperty("om", "").trim();
    }
    
    public String getOCPValue() {
        return p.getProperty("oc", "").trim();
    }
    
    public String getSCPValue() {
        return p.getProperty("sc", "").trim();
    }
    
    public String getIaaSOpPValue() {
        return p.getProperty("iaasop", "").trim();
    }
    
    public String getIaaSTenantPValue() {
        return p.getProperty("iaastanent", "").trim();
    }
    
    public String getIAMPValue() {
        return p.getProperty("iam", "").trim();
    }
    
    public String getFtpServerPValue() {
        return p.getProperty("ftp_server", "").trim();
    }
    
    public String getFAKeyStonePValue() {
        return p.getProperty("fa_keystone", "").trim();
    }
    
    public String getFAP12PValue() {
        return p.getProperty("fa_p12", "").trim();
    }
    
    public String getSSHPValue() {
        return p.getProperty("ssh_pvalue", "").trim();
    }

    public String getMailCertPValue() {
        return p.getProperty("mail_cert_pvalue", "").trim();
    }

    public String getApiUserPValue() {
        return p.getProperty("api_user", "").trim();
    }

    public String getVrmRestPValue() {
        return p.getProperty("vrm_rest", "").trim();
    }

    public void store(Properties prop) {
        OutputStream outStream = null;
        try {
            // Resolves the classpath resource to a filesystem path; if the resource is missing,
            // getResource returns null and the chained call throws, which is logged, and nothing
            // is written.
            String configFile = Thread.currentThread()
                .getContextClassLoader()
                .getResource(DEFAULT_CONFIG_FILE)
                .toURI()
                .getPath();
            outStream = new FileOutputStream(configFile);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The header comment written into the file is the current time, formatted as
            // yyyy-MM-dd HH:mm:ss.
            prop.store(outStream, df.format(new Date()));
        }
        catch (Exception e) {
            log.error("", e);
        }
        finally {
            // Closing in finally releases the file handle even when writing throws; a failure to
            // close is only logged.
            if (outStream != null) {
                try {
                    outStream.close();
                }
                catch (IOException e) {
                    log.error("close stream fail!");
                }
            }
        }
    }

    /**
     * Returns the live Properties object, so changes made by callers are seen by every getter and
     * can be saved with store.
     */
    public Properties getP() {
        return p;
    }

    
}
