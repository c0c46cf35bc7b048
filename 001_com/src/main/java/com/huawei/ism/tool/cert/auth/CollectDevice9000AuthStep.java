package com.huawei.ism.tool.cert.auth;

import com.huawei.ism.tool.obase.entity.DevNode;

/**
 * Title: CollectDevice9000AuthStep<br>
 * Description: check cert for ssp 9000<br>
 */
public class CollectDevice9000AuthStep extends AbstractAuthStep {

    /**
     * V100R001C30
     */
    private static final String V100R001C30 = "V100R001C30";

    /**
     * V100R001C30 cert file name
     */
    private static final String PEM_9000V1R1C30 = "9000V1R1C30.pem";

    /**
     * Constructor for 9000.
     *
     * @param devNode device entity
     * @param port device port
     */
    public CollectDevice9000AuthStep(DevNode devNode, int port) {
        super(devNode, port);
    }


	/* (non-Javadoc)
     * @see com.huawei.ism.tool.cert.auth.AbstractAuthStep#getSSLType()
	 */
    @Override
	public String[] getSSLType() {
        return new String[] { "TLSv1.2" };
	}

    @Override
    public String getCrtFileName() {
        return "9000_ca.crt";
    }

    @Override
    public String getCrlFileName() {
        return "9000_ca.crl";
    }

	/* (non-Javadoc)
     * @see com.huawei.ism.tool.cert.auth.AbstractAuthStep#getAlarmId()
	 */
    @Override
	public String getAlarmId() {
        return AuthResult.ALARMID_DEVICE_CRT_FAILED_9000;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.huawei.ism.tool.cert.auth.AbstractAuthStep#getMmtFile(com.huawei.ism
     * .tool.obase.entity.DevNode)
     */
    @Override
    public String getMmtFile(DevNode dNode) {
        // A null node becomes "". getProductVersion returning null would throw
        // NullPointerException.
        String pdVersion = dNode == null ? "" : dNode.getProductVersion();
        // Any version string that contains the marker counts as a match, including longer
        // versions.
        if (pdVersion.contains(V100R001C30)) {
            return PEM_9000V1R1C30;
        } else {
            // Other versions have no matching PEM file name.
            return null;
        }
    }

}
