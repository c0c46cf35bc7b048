package com.huawei.tool.cloudservice.net.cert;

import com.huawei.tool.cloudservice.net.InternetParams;

/**
 * HTTPs证书服务接入口
 *
 */
public interface IHttpsCertService {
    /**
     * 申请证书
     * @param internetParams 入参
     * @param internetDomain 证书申请地址所用的域名
     * @return 申请证书结果返回码
     */
    int  applyCert(InternetParams internetParams, String internetDomain);
}
