/*
 * Keeps one cloud-service configuration record, creating it with a fresh client id on the first
 * read. Add, delete and update pass straight to the DAO. The DAO must be injected through the
 * setter before use.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.CloudServiceConfigDAOImpl;
import com.huawei.tool.entities.CloudServiceConfig;
import com.huawei.tool.service.CloudServiceConfigService;

import java.util.List;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudServiceConfigServiceImpl implements CloudServiceConfigService {
    private static final Logger LOGGER = LoggerFactory.getLogger(CloudServiceConfigServiceImpl.class);

    private CloudServiceConfigDAOImpl cloudServiceConfigDAO;

    public void setCloudServiceConfigDAO(CloudServiceConfigDAOImpl cloudServiceConfigDAO) {
        this.cloudServiceConfigDAO = cloudServiceConfigDAO;
    }

    /**
     * Synchronized on this instance, so two callers of the same service cannot both find an empty
     * table and insert twice.
     */
    @Override
    public synchronized CloudServiceConfig queryCloudServiceConfig() {
        List<CloudServiceConfig> cloudServiceConfigList = cloudServiceConfigDAO.selectCloudServiceConfigList();
        if (CollectionUtils.isEmpty(cloudServiceConfigList)) {
            CloudServiceConfig config = new CloudServiceConfig();
            // The client id is a random UUID followed directly by the current epoch milliseconds,
            // with no separator. The new record is returned only if the insert succeeds; otherwise
            // the result is null. When rows already exist, the first one wins.
            String clientId = UUID.randomUUID().toString() + System.currentTimeMillis();
            config.setClientID(clientId);
            LOGGER.info("eService clientId:{}", clientId);
            if (cloudServiceConfigDAO.insert(config)) {
                return config;
            } else {
                return null;
            }
        }
        return cloudServiceConfigList.get(0);
    }

    @Override
    public boolean addCloudServiceConfig(CloudServiceConfig config) {
        return cloudServiceConfigDAO.insert(config);
    }

    @Override
    public boolean deleteCloudServiceConfig(CloudServiceConfig config) {
        return cloudServiceConfigDAO.delete(config);
    }

    @Override
    public boolean updateCloudServiceConfig(CloudServiceConfig config) {
        return cloudServiceConfigDAO.update(config);
    }
}
