package com.huawei.tool.operation;

import com.huawei.tool.common.HostStatus;
import com.huawei.tool.common.rest.OCRestUtil;
import com.huawei.tool.exception.RestException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the OC of ManageOne 6.x and 8.x. It serves the same "/oc/fusioncare" interface as
 * 3.x on its own port, and its token is the OC session that OCRestUtil opens.
 */
public class ManageOneOcOperation extends ManageOneOcOperation3X {

    private static final Logger LOGGER = LoggerFactory.getLogger(ManageOneOcOperation.class);

    public ManageOneOcOperation(String ip, String user, String pwd, int port, String version) {
        super(ip, user, pwd, port, version);
    }

    @Override
    public boolean login() throws RestException, JSONException {
        setToken(null);
        OCRestUtil ocRestUtil = new OCRestUtil(getIp(), getPort(), "en_US");
        ocRestUtil.setUsername(getUser());
        ocRestUtil.setPassword(getPwd());
        try {
            setToken(ocRestUtil.getAuthenToken());
        } catch (RestException e) {
            LOGGER.error("get oc session error!", e);
            // As for 3.x, a REST failure at login is reported as REST_ACCOUNT_ERROR.
            throw new RestException("REST_ACCOUNT_ERROR", "REST_ACCOUNT_ERROR");
        }
        if (StringUtils.isEmpty(getToken())) {
            LOGGER.error("OC token is null");
            return false;
        }
        return true;
    }

    @Override
    public boolean productReachable() {
        return HostStatus.tcpReachable(getIp(), getPort(), 1000);
    }
}
