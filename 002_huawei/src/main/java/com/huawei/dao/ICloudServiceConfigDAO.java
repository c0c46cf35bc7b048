/*
 * Insert, delete, save-or-update and list operations for cloud service configuration records; the
 * list query takes no filter.
 */
package com.huawei.dao;

import com.huawei.tool.entities.CloudServiceConfig;

import java.util.List;

/**
* ICloudServiceConfigDAO 类是云平台配置表操作接口
*
*/
public interface ICloudServiceConfigDAO {

    Integer insert(CloudServiceConfig obj);

    Integer delete(CloudServiceConfig obj);

    Integer saveOrUpdate(CloudServiceConfig obj);

    List<CloudServiceConfig> selectCloudServiceConfigList();
}
