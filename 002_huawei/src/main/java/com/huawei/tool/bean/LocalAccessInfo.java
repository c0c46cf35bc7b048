/*
 * Carries the current office, environment, health-check node id, version, login and root password
 * maps, and product access info as a Lombok bean. Lombok supplies getters, setters, a builder, and
 * both no-argument and all-argument constructors.
 */
package com.huawei.tool.bean;

import com.huawei.tool.entities.ProductAccessInfo;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LocalAccessInfo {
    private String currentOfficeName;

    private String currentEnvironmentName;

    private Long currentProductHcNodeId;

    private String currentVersion;

    private Map<String, String> currentLoginPwdMap;

    private Map<String, String> currentRootPwdMap;

    private ProductAccessInfo currentProductAccessInfo;
}
