/*
 * Lombok bean with getters, setters and a builder, holding certificate, CA, private key, key
 * password, CRL and detail content, with id starting at -1.
 */
package com.huawei.tool.entities;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder
public class CertInfo extends CountInfo {
    private Long id = -1L;
    private String caContent;
    private String certName;
    private String certContent;
    private String privateKey;
    private String privateKeyPwd;
    private String certDetail;
    private String crl;
    private String tomcatCertPwd;
}
