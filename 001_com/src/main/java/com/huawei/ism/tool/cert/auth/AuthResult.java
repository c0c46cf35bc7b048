/*
 * Shared constants: int result codes returned by testContext and process, with zero for success
 * and a negative value for each kind of failure, plus alarm id strings.
 */
package com.huawei.ism.tool.cert.auth;

public class AuthResult {

    public static final int CERTIFICATE_OK = 0;

    public static final int CERTIFICATE_CONNECT_EXCEPTION = -1;

    public static final int CERTIFICATE_INVALID = -2;

    public static final int CERTIFICATE_INNER_ERROR = -3;

    /**
     * Returned only for a handshake failure on TLSv1.2 whose cause is not a CertificateException.
     */
    public static final int CERTIFICATE_RETRY_OTHER_PROTOCOL = -4;

    public static final String ALARMID_DEVICE_CRT_FAILED_TV3 = String.valueOf(1000011L);

    public static final String ALARMID_DEVICE_CRT_FAILED_9000 = String.valueOf(1000012L);


    public static final String ALARMID_DEVICE_CRT_FAILED_MAIL = "0x000803220010";

    public static final String ALARMID_NOT_GENERATE_ALARM = String.valueOf(-1);

}
