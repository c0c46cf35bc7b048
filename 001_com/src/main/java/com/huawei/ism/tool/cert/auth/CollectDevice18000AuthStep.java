package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.obase.entity.DevNode;

import java.io.File;

/**
 * Title: CollectDevice18000AuthStep<br>
 * Description: check cert for device 18000<br>
 */
public class CollectDevice18000AuthStep extends AbstractAuthStep {

    /**
     * Constructor
     *
     * @param devNode entity
     * @param port device port
     */
    public CollectDevice18000AuthStep(DevNode devNode, int port) {
        super(devNode, port);
    }

    @Override
    public boolean checkCrl() {
        // No CRL check is done for this device type.
        return false;
    }

    @Override
    public String getCrtPath() {
        // Builds a path relative to the filesystem root, e.g. "/OSM/conf/<crt file name>" on Unix.
        return File.separator + "OSM" + File.separator + "conf" + File.separator + getCrtFileName();
    }

    @Override
    public String[] getSSLType() {
        return new String[]{"TLSv1.2"};
	}

    @Override
    public boolean generateAlarm() {
        // Paired with getAlarmId, which returns the "do not generate" sentinel.
        return false; // not generate alarm for this device
    }

    @Override
    public String getAlarmId() {
        return AuthResult.ALARMID_NOT_GENERATE_ALARM;
    }
}
