/*
 * Reads and writes scene records by forwarding to the injected ILcSceneDAO mapper, which must be
 * set through @Autowired or the setter before any call. Most methods pass a caller-built parameter
 * map straight through, so the keys they need are fixed by the mapper statements rather than
 * checked here. List inserts are split into batches with DaoWrapper.split. The two SQL-text
 * methods ignore their arguments and return fixed values.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcSceneDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.logcollect.LcScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志采集的数据库访问层LcScene（场景信息表）的数据访问操作类<br/>
 * 
 */
public class LcSceneDAOImpl
{
    @Autowired
    private ILcSceneDAO lcSceneMapperDAO;

    public ILcSceneDAO getLcSceneMapperDAO() {
        return lcSceneMapperDAO;
    }

    public void setLcSceneMapperDAO(ILcSceneDAO lcSceneMapperDAO) {
        this.lcSceneMapperDAO = lcSceneMapperDAO;
    }
    
    private static final Logger LOGGER = Logger.getLogger(LcTaskDAOImpl.class);


    /**
     * 根据条件查询LS信息列表<br/>
     * 
     * @param lcScene LS条件信息
     * @return 满足条件的LS对象列表
     */
    
    public List<LcScene> getLcSceneList(LcScene lcScene)
    {
        // The list comes straight from the mapper, with no filtering or copying here.
        return lcSceneMapperDAO.getLcSceneList(lcScene);

    }

    /**
     * 查询数据库中存储的LS信息列表<br/>
     * 
     * @return 所有的LS对象列表
     */
    
    public List<LcScene> queryAllLcSceneInfo()
    {
        return lcSceneMapperDAO.queryAllLcSceneInfo();
    }

    /**
     * 把LS信息批量插入数据表中<br/>
     * 1.将列表分批<br/>
     * 2.逐批将LS信息插入数据库中<br/>
     * 
     * @param lcSceneList 需要插入数据表中的LS信息列表
     * @return 是否成功
     */
    
    public boolean insert(List<LcScene> lcSceneList)
    {
        // DaoWrapper.split sets the batch sizes, and the batchInsert results are ignored. The
        // method returns true once every batch has been sent; an exception from the mapper stops
        // the loop and propagates.
        List<List<LcScene>> partitions = DaoWrapper.split(lcSceneList);
        for (List<LcScene> partition : partitions)
        {
            lcSceneMapperDAO.batchInsert(partition);
        }
        return true;
    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 内部参数的map
     * @return 空列表
     */
    
    public List<LcScene> queryBySql(String sql, Map<Object, Object> paramMap)
    {
        // Neither argument is read; each call returns a new empty list.
        return new ArrayList<>();
    }

    /**
     * 空实现，始终返回true<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 内部参数，字符串
     * @return true
     */
    
    public boolean updateBySql(String sql, Map<Object, Object> paramMap)
    {
        return true;
    }

    /**
     * @param paramMap 紧急级别和产品名称等查询参数
     * @return List<LcScene>
     */
    
    public List<LcScene> selectLcSceneInfoByEmergencylevelAndProductname(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcSceneInfoByEmergencylevelAndProductname(paramMap);
    }

    /**
     * Forwards the map unchanged, as do the selectors that follow.
     */
    public List<LcScene> selectLcScenesListByLevelAndSubSceneAndNodeTypeIds(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcScenesListByLevelAndSubSceneAndNodeTypeIds(paramMap);
    }

    public List<LcScene> selectLcSceneByNodeTypeIds(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcSceneByNodeTypeIds(paramMap);
    }

    public List<LcScene> selectLcScenesListByLevelAndSubSceneAndNodeTypeId(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcScenesListByLevelAndSubSceneAndNodeTypeId(paramMap);
    }
    
    public List<LcScene> selectLcSceneByIsSelect(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcSceneByIsSelect(paramMap);
    }
    
    public List<LcScene> selectLcSceneByIsSelectAndNodeTypeId(Map<Object, Object> paramMap)
    {
        return lcSceneMapperDAO.selectLcSceneByIsSelectAndNodeTypeId(paramMap);
    }
    
    public void updateSceneForIsSelectByLevelAndSceneNameAndProduct(Map<Object, Object> paramMap)
    {
        // The update count is discarded, so callers get no indication of how many scenes changed;
        // updateSceneForIsSelect below does the same.
        lcSceneMapperDAO.updateSceneForIsSelectByLevelAndSceneNameAndProduct(paramMap);
    }

    public void updateSceneForIsSelect(Map<Object, Object> paramMap)
    {
        lcSceneMapperDAO.updateSceneForIsSelect(paramMap);
    }
}
