/*
 * Declares create, read, update and delete of the cloud service configuration; the query takes no
 * argument and returns one CloudServiceConfig.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.CloudServiceConfig;

public interface CloudServiceConfigService {
    public CloudServiceConfig queryCloudServiceConfig();

    public boolean addCloudServiceConfig(CloudServiceConfig cloudServiceConfig);

    public boolean updateCloudServiceConfig(CloudServiceConfig cloudServiceConfig);

    public boolean deleteCloudServiceConfig(CloudServiceConfig cloudServiceConfig);
}
