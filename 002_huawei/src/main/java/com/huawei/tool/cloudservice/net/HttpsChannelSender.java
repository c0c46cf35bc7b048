/*
 * Sends content to a cloud service over HTTPS and checks that the service can be reached, turning
 * each outcome into an int code. Each call opens its own connection through HttpsConnManager,
 * using the configured proxy and the socket factory from HttpsCertManager. It then adds the shared
 * request parameters, writes or reads, and disconnects in a finally block. 0 means success, -1 a
 * rejected request or an unexpected error, and a non-200 HTTP status is returned as is; 3 to 7
 * mark network, authentication and certificate failures. A register code returned by the server is
 * stored through HttpsRegCodeHelper, the same helper that supplies registerCode on each request.
 */
package com.huawei.tool.cloudservice.net;

import com.huawei.tool.cloudservice.net.cert.HttpsCertManager;
import com.huawei.tool.cloudservice.net.cert.HttpsRegCodeHelper;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.utils.CloseableUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class HttpsChannelSender
{
    private static final Logger LOGGER = Logger.getLogger(HttpsChannelSender.class);
    
    private static final String RET_SUCCESS = "1";
    
    private static final String RET_FAILED = "0";
    
    /**
     * Chunk size for send, counted in characters of content before UTF-8 encoding.
     */
    private static final int ONE_TIME_BYTES = 1024;
    
    private InternetParams internetParams;
    
    public HttpsChannelSender(InternetParams internetParams)
    {
        this.internetParams = internetParams;
    }
    
    /**
     * 验证与服务器的连接是否正常
     */
    public int testServerConnection(String url)
    {
        // Codes: 0 when resultCode is "1", -1 for any other resultCode or an unexpected exception,
        // the HTTP status if not 200, 5 unknown host, 4 for connect, timeout or other I/O failure,
        // 3 for a socket error mentioning authentication failure, 7 for an unmatched certificate
        // or no connection, 6 for other handshake failures.
        HttpsConnection httpsConnection = getConnection(url);
        if (null != httpsConnection && httpsConnection.isSuccess())
        {
            try
            {
                HttpsURLConnection connection = httpsConnection.getConnection();
                setRequestParams(connection);
                int statusCode = HttpsConnManager.getInstance().getResponseCode(connection);
                if (statusCode != 200)
                {
                    return statusCode;
                }
                String result = HttpsConnManager.getInstance()
                    .getHttpsResponseParams(httpsConnection.getConnection(), "resultCode");
                LOGGER.info(LogUtil.logForging("the test resultCode:" + result));
                return result.equals(RET_SUCCESS) ? 0 : -1;
            }
            catch (UnknownHostException e)
            {
                LOGGER.error("UnknownHostException.");
                return 5;
            }
            catch (ConnectException e)
            {
                // ConnectException extends SocketException, so it is matched here before the
                // broader SocketException branch below.
                LOGGER.error("ConnectException: " + e.getMessage());
                return 4;
            }
            catch (SocketTimeoutException e)
            {
                LOGGER.error("SocketTimeoutException.");
                return 4;
            }
            catch (SSLHandshakeException e)
            {
                // SSLHandshakeException is an IOException, so it has to come before the
                // IOException branch to yield 7 or 6.
                LOGGER.error("SSLHandshakeException: " + e.getMessage());
                return e.getMessage().contains("Not find matched certificate") ? 7 : 6;
            }
            catch (SocketException e)
            {
                LOGGER.error("SocketException: " + e.getMessage());
                return e.getMessage().contains("authentication failed") ? 3 : 4;
            }
            catch (IOException e)
            {
                LOGGER.error("IOException: " + e.getMessage());
                return 4;
            }
            catch (Exception e)
            {
                LOGGER.error("Exception: " + e.getMessage());
                return -1;
            }
            finally
            {
                // Runs on every path, including the early return for a non-200 status.
                httpsConnection.getConnection().disconnect();
            }
        }
        // Reached when no connection could be obtained or it reported failure.
        return 7;
    }
    
    private void setRequestParams(HttpsURLConnection connection)
    {
        // Every request carries these parameters; registerCode is fetched on every call, so a code
        // stored by handleResponse through the same helper can be picked up.
        Map<String, String> params = new HashMap<String, String>();
        params.put("siteId", internetParams.getSiteId());
        params.put("channel", "1");
        // System.nanoTime gives each request a time-based message id.
        params.put("clientMsgId", String.valueOf(System.nanoTime()));
        params.put("registerCode", HttpsRegCodeHelper.getRegisterCode());
        HttpsConnManager.getInstance().setHttpsRequestParams(connection, params);
    }
    
    public int send(String url, String content)
    {
        // Same codes as testServerConnection, except that any SocketException gives 3 and any
        // other IOException gives -1; runtime exceptions are not caught and propagate after the
        // finally block runs.
        HttpsConnection httpsConnection = getConnection(url);
        if (null != httpsConnection && httpsConnection.isSuccess())
        {
            HttpsURLConnection connection = httpsConnection.getConnection();
            setRequestParams(connection);
            DataOutputStream outStream = null;
            try
            {
                outStream = new DataOutputStream(connection.getOutputStream());
                long totalSize = content.length();
                // Ceiling division: 2500 characters give 2 full chunks plus 1, writing [0,1024),
                // [1024,2048) and [2048,2500); empty content gives zero chunks, so nothing is
                // written before the response is read.
                int loopTime = (int)(totalSize / HttpsChannelSender.ONE_TIME_BYTES);
                if (totalSize % HttpsChannelSender.ONE_TIME_BYTES > 0)
                {
                    loopTime = loopTime + 1;
                }
                for (int i = 0; i < loopTime; i++)
                {
                    // The last chunk ends at totalSize because it may be shorter than
                    // ONE_TIME_BYTES.
                    if (i == loopTime - 1)
                    {
                        outStream.write(
                            content.substring(i * HttpsChannelSender.ONE_TIME_BYTES, (int)totalSize).getBytes("UTF-8"));
                        outStream.flush();
                    }
                    else
                    {
                        outStream.write(content
                            .substring(i * HttpsChannelSender.ONE_TIME_BYTES, (i + 1) * HttpsChannelSender.ONE_TIME_BYTES)
                            .getBytes("UTF-8"));
                        outStream.flush();
                    }
                }
                outStream.flush();
                // IOExceptions thrown by handleResponse are mapped by the same catch branches
                // below.
                return handleResponse(connection);
            }
            catch (UnknownHostException e)
            {
                LOGGER.error("UnknownHostException.");
                return 5;
            }
            catch (ConnectException e)
            {
                LOGGER.error("ConnectException.");
                return 4;
            }
            catch (SocketException e)
            {
                LOGGER.error("SocketException.");
                return 3;
            }
            catch (SSLHandshakeException e)
            {
                LOGGER.error("SSLHandshakeException: " + e.getMessage());
                return e.getMessage().contains("Not find matched certificate") ? 7 : 6;
            }
            catch (IOException e)
            {
                LOGGER.error("read InputStream error.", e);
                return -1;
            }
            finally
            {
                // The stream is closed before disconnect, including when writing failed.
                CloseableUtil.closeCloseableStream(outStream);
                connection.disconnect();
            }
        }
        return 7;
    }
    
    private int handleResponse(HttpsURLConnection connection)
        throws IOException
    {
        // A non-200 status is returned as is, before any response parameter is read.
        int statusCode = HttpsConnManager.getInstance().getResponseCode(connection);
        if (statusCode != 200)
        {
            return statusCode;
        }
        String resultCode = HttpsConnManager.getInstance().getHttpsResponseParams(connection, "resultCode");
        // Only "0" is a failure here; unlike in testServerConnection, any other resultCode counts
        // as success.
        if (resultCode.equals(RET_FAILED))
        {
            String failedMessageTypes = HttpsConnManager.getInstance()
                .getHttpsResponseParams(connection, "failedMessageTypes");
            LOGGER.error(LogUtil.logForging("Cloud Service return failedMessageTypes: " + failedMessageTypes));
            return -1;
        }
        String csmRegCode = HttpsConnManager.getInstance().getHttpsResponseParams(connection, "csmRegisterCode");
        // A non-blank csmRegisterCode is stored through HttpsRegCodeHelper, which also supplies
        // registerCode in setRequestParams.
        if (!StringUtils.isBlank(csmRegCode))
        {
            LOGGER.info("receive csm registerCode.");
            HttpsRegCodeHelper.saveRegisterCode(csmRegCode);
        }
        csmRegCode = null;
        return 0;
    }
    
    private HttpsConnection getConnection(String url)
    {
        // A null or unsuccessful result makes both callers return 7.
        HttpsConnection httpsConnection =
            HttpsConnManager.getInstance().getHttpsConnByUrl(url, internetParams.getUsedHttpProxy(),
                HttpsCertManager.getInstance().getSslSocketFactory());
        return httpsConnection;
    }
    
}
