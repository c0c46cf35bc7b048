/*
 * Declares the threshold operations: adding configs in bulk, adding or removing an office's
 * configs by office id or by environment name, reading the defaults, reading one value, querying
 * configs and saving a JSON array of them.
 */
package com.huawei.tool.service;

import com.alibaba.fastjson.JSONArray;
import com.huawei.tool.entities.ThresholdConfig;

import java.util.List;

/**
 * Health-check thresholds: the defaults and the values configured per office and environment.
 */
public interface ThresholdService {

    boolean add(List<ThresholdConfig> thresholdConfigList);

    boolean addOffice(Long officeId, String environmentName);

    boolean modifyConfig(ThresholdConfig thresholdConfig);

    List<ThresholdConfig> queryDefaultConfig();

    /**
     * Unlike addOffice and deleteOffice, which take an office id, this looks up the office by its
     * name, together with the environment and the item number.
     */
    Long queryValue(String officeName, String environmentName, Long itemNo);

    boolean deleteOffice(Long officeId);

    boolean deleteOfficeByEnvName(String environmentName);

    List<ThresholdConfig> queryConfigInfo(String product, Long officeId, String environmentName) throws Exception;

    boolean saveOrUpdate(JSONArray paramArray) throws Exception;
}
