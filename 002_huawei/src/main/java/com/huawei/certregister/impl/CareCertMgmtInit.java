package com.huawei.certregister.impl;

import com.huawei.tool.common.ContextUtils;
import com.huawei.tool.dao.impl.CertInfoDAOImpl;
import com.huawei.tool.entities.CertInfo;
import com.huawei.tool.service.CertManagementService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain stand-in for the start-up registration of this tool's certificate with the platform's
 * certificate management service, which is not rebuilt here: it only reports whether the stored
 * certificate is recorded as registered.
 */
public class CareCertMgmtInit {
    private static final Logger LOGGER = LoggerFactory.getLogger(CareCertMgmtInit.class);

    /**
     * Reads the stored certificate and its registration status; failures are logged so that the
     * rest of the start-up goes on.
     */
    public void init() {
        LOGGER.info("cert register init start");
        try {
            CertInfo certInfo = ((CertInfoDAOImpl) ContextUtils.getBean("certInfoDAO")).getCert();
            if (certInfo == null) {
                LOGGER.info("no certificate stored, nothing to register");
                return;
            }
            boolean registered = ContextUtils.getBean(CertManagementService.class)
                .queryCertRegisterStatus(certInfo.getCertName());
            LOGGER.info("certificate {} registered: {}", certInfo.getCertName(), registered);
        } catch (RuntimeException e) {
            LOGGER.error("cert register init failed", e);
        }
    }
}
