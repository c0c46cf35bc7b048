/*
 * Declares RestConfig storage. Entries are added singly or as a list, and listed in full, as
 * globals or by environment. They are updated by object, by list, or by IP with a raw Map, and
 * imports can be restored.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.RestConfig;

import java.util.List;
import java.util.Map;

public interface RestConfigService {
    boolean add(RestConfig restConfig);

    boolean add(List<RestConfig> restConfigList);

    List<RestConfig> queryAllRestConfigInfo();

    List<RestConfig> queryAllGlobalRestConfigInfo();

    boolean updateRestConfig(RestConfig restConfig);

    /**
     * Takes the same environment and node type id Strings as queryRestConfig and
     * isVRMRestConfigDefault.
     */
    RestConfig getAndAddRestConfig(String environment, String nodetypeid);
    
    boolean updateRestConfig(String ip, Map rest_conf_map);
    
    void restoreData(List<RestConfig> importRestConfigList);
    
    RestConfig queryRestConfig(String environment, String nodetypeid);

    boolean isVRMRestConfigDefault(String environment, String nodetypeid);

    List<RestConfig> queryRestConfigByEnvironment(String environment);

    boolean updateRestConfig(List<RestConfig> restConfigList);
}
