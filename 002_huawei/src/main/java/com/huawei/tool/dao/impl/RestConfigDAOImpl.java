/*
 * Manages REST connection settings keyed by node type and environment name through an injected
 * mapper. List deletes and list inserts are cut into chunks with DaoWrapper.split, with one mapper
 * call per chunk. A row with no environment name acts as the default for a node type.
 * getRestConfigByTypeAndEnvironmentName copies that default into a new environment-specific row
 * the first time an environment is asked for. isVRMRestConfigDefault compares an environment's
 * password with the default's.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.IRestConfigDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.RestConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class RestConfigDAOImpl 
{
    @Autowired
    private IRestConfigDAO restConfigMapperDAO;
    
    public IRestConfigDAO getRestConfigMapperDAO()
    {
        return restConfigMapperDAO;
    }

    public void setRestConfigMapperDAO(IRestConfigDAO restConfigMapperDAO)
    {
        this.restConfigMapperDAO = restConfigMapperDAO;
    }
    
    /**
     * Partitions are deleted in list order, one mapper call each. The method reports true without
     * looking at any of the mapper's counts.
     */
    public boolean delete(List<RestConfig> restConfigList)
    {
            List<List<RestConfig>> partitions = DaoWrapper.split(restConfigList);
            for(List<RestConfig> partition : partitions){
                restConfigMapperDAO.delete(partition);
            }
            return true;
    }
    
    /**
     * True only when the mapper reports at least one inserted row.
     */
    public boolean insert(RestConfig restConfig)
    {
            boolean result = false;

            if (restConfigMapperDAO.insert(restConfig) > 0)
            {
                result = true;
            }
            
            return result;
    }
    
    /**
     * Each partition from DaoWrapper.split goes to batchInsert separately, and true is returned
     * whatever the counts are.
     */
    public boolean insert(List<RestConfig> restConfigList)
    {
        List<List<RestConfig>> partitions = DaoWrapper.split(restConfigList);
        for(List<RestConfig> partition : partitions){
            restConfigMapperDAO.batchInsert(partition);
        }
        return true;
    }
    
    public List<RestConfig> query(RestConfig restConfig)
    {
        return restConfigMapperDAO.selectRestConfig(restConfig);
    }
    
    /**
     * An id of -1 marks a row not yet stored and is inserted; any other id goes to saveOrUpdate,
     * which is reported as true unconditionally.
     */
    public boolean update(RestConfig restConfig)
    {
        if (restConfig.getRestId() == -1)
        {
            return restConfigMapperDAO.insert(restConfig) > 0;
        }
        else
        {
            restConfigMapperDAO.saveOrUpdate(restConfig);
            return true;
        }
    }
    
    /**
     * Tries an exact node type and environment match first. Otherwise it looks up the node type's
     * default and stores a copy of it for this environment. For example, with no row for (N, E)
     * but a default row for N, a new row (N, E) is inserted with the default's port, user,
     * password and other copied fields. Later calls then find it on the first query. Null is
     * returned when no default exists or the insert affects no rows.
     */
    public RestConfig getRestConfigByTypeAndEnvironmentName(String nodeType, String environmentName)
    {
        RestConfig restConfig = new RestConfig();
        restConfig.setNodeType(nodeType);
        restConfig.setEnvironmentName(environmentName);
        List<RestConfig> restList = restConfigMapperDAO.selectRestConfig(restConfig);
        if (CollectionUtils.isNotEmpty(restList))
        {
            return restList.get(0);
        }
        else{
            restConfig.setNodeType(nodeType);
            // Clearing the environment name reuses the same probe object for the fallback query by
            // node type.
            restConfig.setEnvironmentName(null);
            restList = restConfigMapperDAO.selectRestConfig(restConfig);
            //当前产品无该环境的单节点选项的VRM配置
            if (CollectionUtils.isNotEmpty(restList)){
                restConfig = restList.get(0);
                // A fresh object is built so the fetched default row is left untouched. Only the
                // fields set below are copied, and the rest keep RestConfig's own initial values.
                RestConfig restConfigFirstEnvironmentName = new RestConfig();
                restConfigFirstEnvironmentName.setHttpsFilePath(restConfig.getHttpsFilePath());
                restConfigFirstEnvironmentName.setHttpsFilePwd(restConfig.getHttpsFilePwd());
                restConfigFirstEnvironmentName.setLanguage(restConfig.getLanguage());
                restConfigFirstEnvironmentName.setNodeType(restConfig.getNodeType());
                restConfigFirstEnvironmentName.setPort(restConfig.getPort());
                restConfigFirstEnvironmentName.setPwd(restConfig.getPwd());
                restConfigFirstEnvironmentName.setUser(restConfig.getUser());
                restConfigFirstEnvironmentName.setTenant(restConfig.getTenant());
                restConfigFirstEnvironmentName.setEnvironmentName(environmentName);
                // Goes through this class's single-row insert, so success means the mapper
                // reported at least one row.
                if(insert(restConfigFirstEnvironmentName))
                {
                    return restConfigFirstEnvironmentName;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns false only when both an environment row and a default row exist and their passwords
     * differ ignoring case. An empty result from either lookup gives true. The environment row's
     * password must be non-null here, because equalsIgnoreCase is called on it.
     */
    public boolean isVRMRestConfigDefault(String nodeType, String environmentName)
    {
        RestConfig restConfig = new RestConfig();
        restConfig.setNodeType(nodeType);
        restConfig.setEnvironmentName(environmentName);
        List<RestConfig> restList = restConfigMapperDAO.selectRestConfig(restConfig);
        
        if (CollectionUtils.isNotEmpty(restList))
        {
            String pwd = restList.get(0).getPwd();
            RestConfig restConfigNoEnv = new RestConfig();
            restConfigNoEnv.setNodeType(nodeType);
            restConfigNoEnv.setEnvironmentName(null);
            List<RestConfig> restListNoEnv = restConfigMapperDAO.selectRestConfig(restConfigNoEnv);
            
            if (CollectionUtils.isNotEmpty(restListNoEnv))
            {
                String pwdNoEnv = restListNoEnv.get(0).getPwd();
                if(!pwd.equalsIgnoreCase(pwdNoEnv)){
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public boolean updateBySql(String sql,Map<Object, Object> paramMap)
    {
        return true; 
    }
    
    /**
     * Uses the map-based list query rather than the example-object one, and returns the first row
     * or null.
     */
    public RestConfig getRestConfigByType(String nodeType,String environmentName)
    {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeType", nodeType);
        paramMap.put("environmentName", environmentName);
        List<RestConfig> restList = restConfigMapperDAO.selectRestConfigList(paramMap);
        
        if (CollectionUtils.isNotEmpty(restList))
        {
            return restList.get(0);
        }
        else
        {
            return null;
        }
    }
    
    public List<RestConfig> queryBySql(String sql, Map paramMap)
    {
        return new ArrayList<RestConfig>();
    }
    
    public Integer getRecordCount(String sql, Map<Object, Object> paramMap)
    {
        return 0; 
    }
    
    public List<RestConfig> selectRestConfigList(Map<Object, Object> paramMap)
    {
        return restConfigMapperDAO.selectRestConfigList(paramMap);
    }
    
    /**
     * True when the mapper reports at least one deleted row.
     */
    public boolean deleteRestConfigByEnv(Map<Object, Object> paramMap)
    {
        return restConfigMapperDAO.deleteRestConfigByEnv(paramMap)>0;
    }

    public void updateRestConfForEnv(Map<Object, Object> paramMap)
    {
        restConfigMapperDAO.updateRestConfForEnv(paramMap);
    }
    
    /**
     * Empties the REST config table through the mapper's truncate statement.
     */
    public void deleteAll(){
        restConfigMapperDAO.truncateSysRestConfig();
    }
    
    public List<RestConfig> selectRestConfigListByEnvNull()
    {
        return restConfigMapperDAO.selectRestConfigListByEnvNull();
    }
    
    public List<RestConfig> selectRestConfigListByNodeTypeAndEnvNull(Map<Object, Object> paramMap){
        return restConfigMapperDAO.selectRestConfigListByNodeTypeAndEnvNull(paramMap);
    }
    
    public int selectRestConfigListCountByNodeType(Map<Object, Object> paramMap){
        return restConfigMapperDAO.selectRestConfigListCountByNodeType(paramMap);
    }
    
    public List<RestConfig> selectRestConfigListGroupByEnv(){
        return restConfigMapperDAO.selectRestConfigListGroupByEnv();
    }
    
    public List<RestConfig> selectRestConfigListByEnvNotNull(){
        return restConfigMapperDAO.selectRestConfigListByEnvNotNull();
    }
    
    /**
     * The whole list goes in one mapper call, without the DaoWrapper.split chunking that delete
     * and insert use. The result is true when the count is above zero.
     */
    public boolean batchSaveOrUpdate(List<RestConfig> restConfigList) {
        return restConfigMapperDAO.batchSaveOrUpdate(restConfigList)>0;
    }
}
