/*
 * An authentication step that checks whether a device answers over REST. It picks a per-device
 * ca.crt under the working directory when one exists, else a bundled default certificate. It
 * disables CRL checks, offers only TLSv1.2, and turns any failure in the parent's process into a
 * result of -1.
 */
package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tool.obase.entity.DevNode;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;

/**
 * Title: RestAuthStep<br>
 * Description: check device support rest or not.<br>
 */
public class RestAuthStep extends AbstractAuthStep {

    /**
     * logger
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(RestAuthStep.class);

    /**
     * Constructor
     *
     * @param devNode entity
     * @param port device port
     */
    public RestAuthStep(DevNode devNode, int port) {
        super(devNode, port);
        // Adds an extra trusted certificate path; it begins with /config, the prefix that
        // CertUtil.getCertificateFromFile reads from the classpath.
        addCertList("/config/devicecerts/pki_ca.crt");
    }

    /**
     * Reuses the alarm ID that the TV3 step also returns.
     */
    @Override
    public String getAlarmId() {
        return AuthResult.ALARMID_DEVICE_CRT_FAILED_TV3;
    }

    @Override
    public String getCrtFileName() {
        return "devicemanager_ca.crt";
    }

    @Override
    public boolean checkCrl() {
        return false;
    }

    @Override
    public String getCrtPath() {
        String certPath = "";
        String ipForPath = getIpFixedPath();
        // Built as user.dir + CERTBASE + the IP path part + separator + ca.crt.
        certPath = System.getProperty("user.dir") + CERTBASE + ipForPath + File.separator + "ca.crt";
        File certFile = FileUtils.getFile(certPath);
        if (!certFile.exists()) { // use default cert
            LOGGER.info("Use the default.Not find cert for {} on {}", ipForPath, certPath);
            // Falls back to /config/devicecerts/devicemanager_ca.crt, which is CERT_LOC plus
            // getCrtFileName().
            certPath = CertUtil.CERT_LOC + getCrtFileName();
        }
        return certPath;
    }

    @Override
    public int process() {
        int result = -1;
        try {
            // Any exception from the parent leaves result at -1, which callers receive as a
            // failure instead of an exception.
            result = super.process();
            LOGGER.info("support rest.{} and result:{}", getIp(), result);
        } catch (IsmException e) {
            LOGGER.error("error when check support rest, maybe not support.{}  {} {}", getIp(), getPort(), e);
        } catch (Exception e) {
            LOGGER.error("error when check support rest{} {} {}", getIp(), getPort(), e);
        }
        return result;
    }

    @Override
    public String[] getSSLType() {
        return new String[]{"TLSv1.2"};
	}
}
