/*
 * Lombok bean for a certificate's name, registration status and keep-active time, with id starting
 * at -1.
 */
package com.huawei.tool.entities;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class CertManagement extends CountInfo {
    private Long    id                  = -1L;
    private String certName;
    private boolean registerCertStatus;
    private Long    keepActiveCertTime;
}
