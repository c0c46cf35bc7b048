/*
 * Collects the field names for message-channel requests (REQ_ names such as siteId and interval)
 * and responses (RESP_ names such as resultCode). It also holds the header, content, order and
 * register-code names, so senders and parsers share one spelling.
 */
package com.huawei.tool.cloudservice.net;

/**
 * 消息通道请求及响应的参数列表
 *
 */
public class MessageParams
{
    public static final String RESP_RESULTCODE = "resultCode";

    public static final String RESP_FAILEDMESSAGETYPES = "failedMessageTypes";

    public static final String RESP_ERRORCODE = "errorCode";

    public static final String REQ_SITEID = "siteId";

    public static final String REQ_INTERVAL = "interval";

    public static final String REQ_CLIENTMSGID = "clientMsgId";

    public static final String REQ_CHANNEL = "channel";

    public static final String HEADER = "header";

    public static final String CONTENT = "content";

    public static final String CSMORDER = "csmOrder";

    public static final String REQ_REGCODE = "registerCode";

    public static final String CSMREGISTERCODE = "csmRegisterCode";
}
