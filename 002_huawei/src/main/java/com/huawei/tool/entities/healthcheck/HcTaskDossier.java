/*
 * Carries dossier-generation parameters for a task; checkValid reports whether it holds the four
 * names and a positive taskId, and Lombok supplies accessors, toString and both constructors.
 */
package com.huawei.tool.entities.healthcheck;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

/**
 * 生成档案传递参数
 *
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class HcTaskDossier implements Cloneable {
    private long id;
    private long taskId;

    private String environmentName;

    private String serviceName;
    private String versionName;
    private String softwareEsn;
    private long dossierTime;

    private long createTime;

    /**
     * check Valid
     */
    public boolean checkValid() {
        // isAnyEmpty counts null and "" as empty, so a null softwareEsn fails here, while a blank
        // " " still passes.
        if (StringUtils.isAnyEmpty(
                this.environmentName,
                this.serviceName,
                this.versionName,
                this.softwareEsn)) {
            return false;
        }
        // Zero, the default of an unset long, is rejected along with negatives.
        if (this.taskId <= 0) {
            return false;
        }

        return true;
    }
}
