/*
 * Requests a register code from the certificate service over HTTPS and maps the outcome onto
 * CertErrorCode values. applyCert validates the support account and opens a connection through
 * HttpsConnManager with the shared HttpsCertManager socket factory. setRequestParams then sets the
 * site id and account, and handleResponse reads resultCode, reasonEn and registerCode. A returned
 * register code is stored encrypted by HttpsRegCodeHelper, and only a SUCCESS result sets
 * CERTIFICATE_STATUS to "true" in CloudServiceProperties.
 */
package com.huawei.tool.cloudservice.net.cert;

import com.huawei.tool.cloudservice.CloudServiceProperties;
import com.huawei.tool.cloudservice.net.HttpsConnManager;
import com.huawei.tool.cloudservice.net.HttpsConnection;
import com.huawei.tool.cloudservice.net.HttpsPropUtils;
import com.huawei.tool.cloudservice.net.InternetParams;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * HTTPs证书服务类型
 *
 */
public class HttpsCertService implements IHttpsCertService {

    private static final Logger LOGGER = Logger.getLogger(HttpsCertService.class);

    private static final String RESP_RESULTCODE = "resultCode";

    private static final String REQ_CPUID = "cpuId";

    private static final String REQ_SITEID = "siteId";

    private static final String REQ_SUPPORTUSER = "supportUser";

    private static final String REQ_SUPPORTPWD = "supportPwd";

    private static final String REQ_CERTPWD = "certPwd";

    private static final String CERTIFICATE_STATUS = "CERTIFICATE_STATUS";

    private static final String RESP_REASONEN = "reasonEn";

    private static final String RESP_REGCODE = "registerCode";

    @Override
    public int applyCert(final InternetParams internetParams, final String internetDomain) {

        LOGGER.info("start to apply cert...");

        // The user name and password must be non-blank here, because setRequestParams dereferences
        // getSupportAccount without further checks.
        if ((null == internetParams) || (null == internetParams.getSupportAccount())
                || StringUtils.isBlank(internetParams.getSupportAccount().getUserName())
                || StringUtils.isBlank(internetParams.getSupportAccount().getPassword())) {
            LOGGER.error("parameters error.");
            return CertErrorCode.PARA_ERROR;
        }

        String url = HttpsPropUtils.getCertRequestUrl(internetDomain);

        HttpsConnection httpsConnection = HttpsConnManager.getInstance().getHttpsConnByUrl(url,
                internetParams.getUsedHttpProxy(), HttpsCertManager.getInstance().getSslServerSocketFactory());
        // 判断连接是否成功
        if (null == httpsConnection) {
            LOGGER.error("getHttpsConnByUrl return null.");
            return CertErrorCode.CERT_READ_FAILED;
        }

        // A connection object can exist but report failure; its error code is logged and the call
        // ends before any request data is set.
        if (!httpsConnection.isSuccess()) {
            LOGGER.error("establish connection error:" + httpsConnection.getErrorCode());
            return CertErrorCode.CONNECT_FAILED;
        }

        // Request parameters must be set before handleResponse reads the response.
        HttpsURLConnection connection = httpsConnection.getConnection();
        setRequestParams(connection, internetParams);
        int retCode = CertErrorCode.SUCCESS;

        // The socket, unknown-host and handshake exceptions all extend IOException. They are
        // caught first so each maps to its own return code, and any other IOException reaches the
        // last branch.
        try {
            retCode = handleResponse(connection);
        } catch (SocketException e) {
            LOGGER.error("SocketException. Msg: " + e.getMessage());
            retCode = CertErrorCode.CONNECT_FAILED;
        } catch (UnknownHostException e) {
            LOGGER.error("UnknownHostException.");
            retCode = CertErrorCode.CERT_SAVE_FAILED;
        } catch (SSLHandshakeException e) {
            LOGGER.error("SSLHandshakeException. Msg" + e.getMessage());
            retCode = 7;
        } catch (IOException e) {
            LOGGER.error("IOException. Msg: " + e.getMessage());
            retCode = CertErrorCode.AUTH_FAILED;
        }

        // CERTIFICATE_STATUS is written only on SUCCESS; other codes leave any earlier value
        // unchanged.
        if (CertErrorCode.SUCCESS == retCode) {
            // 申请证书成功
            CloudServiceProperties.getInstance().storeProperty(CERTIFICATE_STATUS, "true");
        }

        return retCode;
    }

    /**
     * 设置请求参数
     * @param connection HttpsURLConnection
     * @param internetParams InternetParams
     */
    private void setRequestParams(final HttpsURLConnection connection, final InternetParams internetParams) {

        // Sends three fields taken directly from internetParams: the site id, the support user
        // name and the support password.
        Map<String, String> params = new HashMap<String, String>();
        params.put(REQ_SITEID, internetParams.getSiteId());
        params.put(REQ_SUPPORTUSER, internetParams.getSupportAccount().getUserName());
        params.put(REQ_SUPPORTPWD, internetParams.getSupportAccount().getPassword());

        HttpsConnManager.getInstance().setHttpsRequestParams(connection, params);
    }

    /**
     * 处理response回复的内容
     * @param connection HttpsURLConnection
     * @return 返回结果
     * @throws IOException 异常
     */
    private int handleResponse(final HttpsURLConnection connection) throws IOException {

        // A response the manager judges unsuccessful returns CONNECT_FAILED without parsing any
        // parameters.
        if (!HttpsConnManager.getInstance().isHttpsResponseSuccess(connection)) {
            return CertErrorCode.CONNECT_FAILED;
        }

        int resultCode = CertErrorCode.REQ_FAILED;
        String reasonEN = "";
        String registerCode = "";
        try {
            // resultCode is parsed first. If it is not a number, the other two reads are skipped
            // and reasonEN and registerCode stay empty, so the code below returns CONNECT_FAILED.
            resultCode = Integer.parseInt(HttpsConnManager.getInstance()
                    .getHttpsResponseParams(connection, RESP_RESULTCODE));
            reasonEN = HttpsConnManager.getInstance().getHttpsResponseParams(connection, RESP_REASONEN);
            registerCode = HttpsConnManager.getInstance().getHttpsResponseParams(connection, RESP_REGCODE);
        } catch (NumberFormatException e) {
            LOGGER.info("response params format error.");
        }

        // 判断申请证书结果,如果注册码为空也异常
        if ((CertErrorCode.REQ_FAILED == resultCode) || StringUtils.isBlank(registerCode)) {
            // Failure means resultCode 0 or a blank register code; the English reason then picks
            // the code, compared case-insensitively. For example, "invalid user name or password."
            // gives AUTH_FAILED, and an empty or unmatched reason gives CONNECT_FAILED.
            if (StringUtils.equalsIgnoreCase(reasonEN, CertErrorCode.AUTH_FAILED_REASON)) {
                return CertErrorCode.AUTH_FAILED;
            }

            if (StringUtils.equalsIgnoreCase(reasonEN, CertErrorCode.FILTERED_FAILED_REASON)) {
                return CertErrorCode.USER_BE_FILTERED;
            }
            return CertErrorCode.CONNECT_FAILED;
        } else {
            // Any result code other than 0 counts as success once a register code is present, so 1
            // and other values are treated alike.
            HttpsRegCodeHelper.saveRegisterCode(registerCode);
            registerCode = null;
            return CertErrorCode.SUCCESS;
        }
    }
}
