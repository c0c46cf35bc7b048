package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.obase.entity.DevNode;

/**
 * Title: CollectDeviceTV3AuthStep<br>
 * Description: check cert for device TV3<br>
 */
public class CollectDeviceTV3AuthStep extends AbstractAuthStep {

    /**
     * Constructor
     *
     * @param devNode entity
     * @param port device port
     */
    public CollectDeviceTV3AuthStep(DevNode devNode, int port) {
        super(devNode, port);
        // Adds extra trusted CA file names to the list kept by the base class, on top of its
        // default certificate.
        super.getCertList().add("1230_ca.crt");
        super.getCertList().add("830_ca.crt");
    }

    @Override
    public boolean checkCrl() {
        // CRL checking is off for this device type.
        return false;
    }

	/* (non-Javadoc)
     * @see com.huawei.ism.tool.cert.auth.AbstractAuthStep#getSSLType()
	 */
    @Override
	public String[] getSSLType() {
        return new String[] { "TLSv1.2" };
	}
	
	/* (non-Javadoc)
     * @see com.huawei.ism.tool.cert.auth.AbstractAuthStep#getAlarmId()
	 */
    @Override
	public String getAlarmId() {
		return AuthResult.ALARMID_DEVICE_CRT_FAILED_TV3 ;
	}
}
