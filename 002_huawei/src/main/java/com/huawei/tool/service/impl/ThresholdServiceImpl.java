/*
 * Manages per-environment threshold settings kept through the threshold DAO, with a CSV file on
 * the classpath as the source of default rows. queryDefaultConfig builds the default rows with
 * office id 0; addOffice and queryConfigInfo copy them onto a given office and environment and
 * insert them when that environment has no rows yet. Reads filter by environment name and, where
 * needed, by item number or node types, and saveOrUpdate changes the stored value of existing
 * items from a JSON array. Both DAOs are injected through the setters and must be set before any
 * method that uses them is called.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.common.CsvUtil;
import com.huawei.tool.common.LogUtil;
import com.huawei.tool.dao.impl.OfficeInfoDAOImpl;
import com.huawei.tool.dao.impl.ThresholdConfigDAOImpl;
import com.huawei.tool.entities.OfficeInfo;
import com.huawei.tool.entities.ThresholdConfig;
import com.huawei.tool.service.ThresholdService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * A class <code>ThresholdServiceImpl</code> ThresholdServiceImpl
 * 
 */
public class ThresholdServiceImpl implements ThresholdService
{
    private static final Logger LOGGER = Logger.getLogger(ThresholdServiceImpl.class.getName());
    
    /**
     * threshold config access
     */
    private ThresholdConfigDAOImpl thresholdConfigDAO;
    
    /**
     * office info access
     */
    private OfficeInfoDAOImpl officeInfoDAO;
    
    /**
     * set threshold config access
     * 
     * @param thresholdConfigDAO threshold config access
     */
    public void setThresholdConfigDAO(ThresholdConfigDAOImpl thresholdConfigDAO)
    {
        this.thresholdConfigDAO = thresholdConfigDAO;
    }
    
    /**
     * set office info dao
     * 
     * @param officeInfoDAO office info dao
     */
    public void setOfficeInfoDAO(OfficeInfoDAOImpl officeInfoDAO)
    {
        this.officeInfoDAO = officeInfoDAO;
    }
    
    @Override
    public boolean add(List<ThresholdConfig> thresholdConfigList)
    {
        return thresholdConfigDAO.insert(thresholdConfigList);
    }
    
    @Override
    public boolean addOffice(Long officeId, String environmentName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", environmentName);
        List<ThresholdConfig> thresholdConfigList =
            thresholdConfigDAO.selectThresholdConfigListByEnvWithLimit(paramMap);
        // Any existing row for the environment counts as already set up, so the call returns true
        // without inserting, and repeated calls do not add duplicate rows.
        if (CollectionUtils.isNotEmpty(thresholdConfigList))
        {
            return true;
        }
        // queryDefaultConfig builds new objects on every call, so changing them here does not
        // affect other callers.
        thresholdConfigList = queryDefaultConfig();
        // copy the default list (office_id 0) to the given office and environment
        for (ThresholdConfig thresholdConfig : thresholdConfigList)
        {
            thresholdConfig.setThresholdId(-1L);
            thresholdConfig.setOfficeId(officeId);
            thresholdConfig.setEnvironmentName(environmentName);
        }
        // When the CSV has no lines, this inserts an empty list and returns whatever the DAO
        // reports for it.
        return thresholdConfigDAO.insert(thresholdConfigList);
    }
    
    @Override
    public boolean modifyConfig(ThresholdConfig thresholdConfig)
    {
        return thresholdConfigDAO.update(thresholdConfig);
    }
    
    @Override
    public List<ThresholdConfig> queryDefaultConfig()
    {
        List<ThresholdConfig> thresholdConfigList = new ArrayList<ThresholdConfig>();
        
        // The path comes from the "csv" resource directory of the context class loader. If that
        // resource is absent, getResource returns null and this line throws.
        String path = Thread.currentThread().getContextClassLoader().getResource("csv").getPath();
        try
        {
            // Decodes URL escapes such as %20 so that a path containing spaces can be opened. If
            // decoding fails, the raw path is kept.
            path = URLDecoder.decode(path, StandardCharsets.UTF_8.toString());
        }
        catch (UnsupportedEncodingException e1)
        {
            LOGGER.error(e1.getMessage());
        }
        // The file name is appended without a separator, so the resource path must already end
        // with one.
        String filePath = path + "threshold_config.csv";
        List<String> configListStr = CsvUtil.getInstance().loadCsv(filePath);
        Iterator<String> iter = configListStr.iterator();
        while (iter.hasNext())
        {
            // A plain comma split, so fields cannot contain commas. Column 0 is skipped, and
            // columns 1 to 5 are node type, item number, Chinese description, English description
            // and value. For example, "a,T,101,zh,en,80" gives node type T, item 101 and value 80.
            // A line with fewer than six fields, or a non-numeric item or value, throws out of
            // this method.
            String[] thresholdConfigItem = iter.next().split(",");
            ThresholdConfig tc = new ThresholdConfig();
            //officeId is 0. means the environment is default config
            tc.setOfficeId(0L);
            tc.setNodeType(thresholdConfigItem[1]);
            tc.setItemNo(Long.valueOf(thresholdConfigItem[2]));
            tc.setItemDescZh(thresholdConfigItem[3]);
            tc.setItemDescEn(thresholdConfigItem[4]);
            tc.setValue(Long.valueOf(thresholdConfigItem[5]));
            
            thresholdConfigList.add(tc);
        }
        return thresholdConfigList;
    }
    
    @Override
    public Long queryValue(String officeName, String environmentName, Long itemNo)
    {
        OfficeInfo officeInfo = new OfficeInfo();
        officeInfo.setOfficeName(officeName);
        officeInfo.setEnvironmentName(environmentName);
        officeInfo.setIsDeleted(0);
        
        List<OfficeInfo> officeInfoList = officeInfoDAO.getOfficeList(officeInfo);
        // The office lookup only decides whether to go on. The threshold query below filters by
        // environment and item number alone, not by office name.
        if (officeInfoList == null || officeInfoList.size() < 1)
        {
            LOGGER.error(LogUtil.logForging("queryConfig not found environment: " + environmentName));
            return null;
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("environmentName", environmentName);
        paramMap.put("itemNo", itemNo);
        
        List<ThresholdConfig> thresholdConfigList = thresholdConfigDAO.selectThresholdConfigList(paramMap);
        if (thresholdConfigList == null || thresholdConfigList.size() <= 0)
        {
            return null;
        }
        else
        {
            // With several matches, the value of the first row the DAO returns is used.
            return thresholdConfigList.get(0).getValue();
        }
    }
    
    @Override
    public boolean deleteOffice(Long officeId)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("officeId", officeId);
        
        return thresholdConfigDAO.deleteThresholdConfigByOfficeId(paramMap);
    }
    
    @Override
    public boolean deleteOfficeByEnvName(String environmentName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        
        paramMap.put("environmentName", environmentName);
        
        return thresholdConfigDAO.deleteThresholdConfigByEnv(paramMap);
    }
    
    @Override
    public List<ThresholdConfig> queryConfigInfo(String product, Long officeId, String environmentName) throws Exception
    {
        List<ThresholdConfig> resultList = null;
        try
        {
            Map<Object, Object> paramMap = new HashMap<Object, Object>();
            paramMap.put("environmentName", environmentName);
            // A blank product skips every query, so the method returns null.
            if (StringUtils.isNotBlank(product))
            {
                // The first product string maps to four node types and each of the other three to
                // a single node type. A non-blank product that matches none of them adds no
                // nodeTypes key to the map.
                if ("FusionCompute".equals(product))
                {
                    paramMap.put("nodeTypes", Arrays.asList("VRM", "CNA","VSAM", "VSA"));
                }
                else if ("FusionManager".equals(product))
                {
                    paramMap.put("nodeTypes", Arrays.asList("FusionManager"));
                }
                else if ("FusionSphereOpenStack".equals(product))
                {
                    paramMap.put("nodeTypes", Arrays.asList("FusionSphere OpenStack OM"));
                }
                else if ("FusionStorage".equals(product))
                {
                    paramMap.put("nodeTypes", Arrays.asList("FusionStorageManager"));
                }
                resultList = thresholdConfigDAO.selectThresholdConfigListByEnvAndNodeTypes(paramMap);
                // When the environment has no matching rows, the defaults are copied to this
                // office and environment and inserted. The query is then run again with the same
                // map, so only rows of the requested node types come back. The insert result is
                // not checked.
                if (CollectionUtils.isEmpty(resultList))
                {
                    List<ThresholdConfig> thresholdConfigList = queryDefaultConfig();
                    for (ThresholdConfig thresholdConfig : thresholdConfigList)
                    {
                        thresholdConfig.setThresholdId(-1L);
                        thresholdConfig.setOfficeId(officeId);
                        thresholdConfig.setEnvironmentName(environmentName);
                    }
                    thresholdConfigDAO.insert(thresholdConfigList);
                    resultList = thresholdConfigDAO.selectThresholdConfigListByEnvAndNodeTypes(paramMap);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure is logged without its cause, and resultList is returned as it stood,
            // which may be null or the first query's result.
            LOGGER.error("queryConfigInfo method   query sys_threshold_config has error");
        }
        return resultList;
    }
    
    @Override
    public boolean saveOrUpdate(JSONArray paramArray) throws Exception
    {
        boolean result = false;
        List<ThresholdConfig> resultList = new ArrayList<ThresholdConfig>();
        try
        {
            if (paramArray != null)
            {
                Map<Object, Object> paramMap = new HashMap<Object, Object>();
                // The office id is read from the first element only, and every entry is then
                // stored under that office's environment. An empty array throws here, and the
                // catch makes the method return false.
                paramMap.put("officeId", paramArray.getJSONObject(0).getLong("officeId"));
                List<OfficeInfo> officeInfoList = officeInfoDAO.selectOfficeInfoByOfficeInfoId(paramMap);
                for (int i = 0; i < paramArray.size(); i++)
                {
                    // If no office matches, nothing is added and the method returns false.
                    if (CollectionUtils.isNotEmpty(officeInfoList))
                    {
                        JSONObject paramObject = paramArray.getJSONObject(i);
                        Map<Object, Object> param = new HashMap<Object, Object>();
                        param.put("environmentName", officeInfoList.get(0).getEnvironmentName());
                        param.put("itemNo", paramObject.getLong("itemNo"));
                        List<ThresholdConfig> itemThr = thresholdConfigDAO.selectThresholdConfigList(param);
                        ThresholdConfig itemDataConfig = new ThresholdConfig();
                        if (CollectionUtils.isNotEmpty(itemThr))
                        {
                            // The existing row object is reused with only its value replaced, so
                            // its id and other fields go to update unchanged.
                            itemDataConfig = itemThr.get(0);
                            itemDataConfig.setValue(paramObject.getLong("value"));
                        }
                        resultList.add(itemDataConfig);
                    }
                }
                if (resultList.size() > 0)
                {
                    // The DAO updates all the collected rows in one call, and its result becomes
                    // the return value.
                    result = thresholdConfigDAO.update(resultList);
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.error("save threshold error.",e);
        }
        return result;
    }
}
