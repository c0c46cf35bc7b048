/*
 * Manages collection task records through the injected ILcTaskDAO mapper, which must be set by
 * @Autowired or the setter before any method that queries or writes. Lookups by status, name, ID
 * or UUID forward to the mapper. Two methods reduce a mapper list to a single value: the first
 * task for a status, and the start-order figure. update inserts a task whose ID is -1 and
 * otherwise saves or updates it, and queryBySql never reaches the mapper.
 */
package com.huawei.tool.dao.impl;

import com.huawei.dao.ILcTaskDAO;
import com.huawei.tool.entities.logcollect.LcTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志采集的数据库访问层LcTask（采集任务信息表）的数据访问操作类<br/>
 * 
 */
public class LcTaskDAOImpl
{
    
    private static final Logger LOGGER = Logger.getLogger(LcTaskDAOImpl.class);
    
    @Autowired
    private ILcTaskDAO lcTaskMapperDAO;

    public ILcTaskDAO getLcTaskMapperDAO() {
        return lcTaskMapperDAO;
    }

    public void setLcTaskMapperDAO(ILcTaskDAO lcTaskMapperDAO) {
        this.lcTaskMapperDAO = lcTaskMapperDAO;
    }

    /**
     * 根据指定的状态查询LS任务，返回列表中的第一个<br/>
     * 
     * @param status 状态
     * @return LcTask对象，没有则返回null
     */
    
    public LcTask getLcTaskByStatus(String status)
    {

        // Fetches the full list for the status and keeps only its first element, so which task is
        // returned depends on the order in which the mapper yields them.
        List<LcTask> taskList = lcTaskMapperDAO.getLcTaskListByStatus(status);

        // isNotEmpty is false for both null and empty lists, so either case returns null.
        if (CollectionUtils.isNotEmpty(taskList))
        {
            return taskList.get(0);
        }
        return null;
    }

    /**
     * @param status LS任务状态
     * @return 满足条件的LS任务列表
     */
    
    public List<LcTask> getLcTaskListByStatus(String status)
    {
        return lcTaskMapperDAO.getLcTaskListByStatus(status);
    }

    /**
     * 将LS任务插入数据表中<br/>
     * 1.将LS任务插入数据库中<br/>
     * 2.操作成功则返回成功，否则返回错误<br/>
     * 
     * @param lcTask 需要插入数据表中的LS任务
     * @return 是否成功
     */
    
    public boolean insert(LcTask lcTask)
    {
        return lcTaskMapperDAO.insert(lcTask) > 0;
    }

    /**
     * 删除LS任务<br/>
     * 
     * @param lcTask 指定的LS任务
     * @return 是否成功
     */
    
    public boolean delete(LcTask lcTask)
    {
        return lcTaskMapperDAO.delete(lcTask) > 0;
    }

    /**
     * 修改LS任务信息，然后更新到数据表中<br/>
     * 1.判断LS任务信息的主键<br/>
     * 2.如果为 -1，则插入该LS任务信息<br/>
     * 3.否则保存或更新该LS任务信息<br/>
     * 
     * @param lcTask LS任务信息
     * @return 是否成功
     */
    
    public boolean update(LcTask lcTask)
    {
        // An ID of -1 marks a task not yet stored; insert success means at least one row was
        // written.
        if (-1 == lcTask.getTaskId())
        {
            return lcTaskMapperDAO.insert(lcTask) > 0;
        }
        // For any other ID, the saveOrUpdate count is ignored and the method reports true.
        lcTaskMapperDAO.saveOrUpdate(lcTask);
        return true;
    }

    /**
     * 查询所有符合条件的LS任务信息<br/>
     * 
     * @param taskName LS任务的名称
     * @return LS任务列表
     */
    
    public List<LcTask> getLcTaskListByName(String taskName)
    {
        return lcTaskMapperDAO.getLcTaskListByName(taskName);
    }

    /**
     * 根据taskId查询LS任务信息<br/>
     * 
     * @param taskId 任务id
     * @return LS任务信息
     */
    
    public LcTask getLcTaskByTaskId(Long taskId)
    {
        return lcTaskMapperDAO.getLcTaskByTaskId(taskId);
    }

    /**
     * 返回查询到的启动顺序列表的大小减一，列表为空时返回0<br/>
     * 
     * @return 最大启动顺序
     */
    public int getMaxStartOrder()
    {
        // Only the list's size is used, never its values.
        List<String> startOrderList = lcTaskMapperDAO.getLcMaxStartOrder();
        if(CollectionUtils.isNotEmpty(startOrderList))
        {
            // Size minus one: a list of three entries gives 2, and one entry gives 0. An empty or
            // null list also gives 0, so a result of 0 does not tell those cases apart.
            return startOrderList.size() - 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * @return 所有任务的列表
     */
    
    public List<LcTask> getLcTaskListAll()
    {
        return lcTaskMapperDAO.getLcTaskListAll();
    }

    /**
     * @param taskID 任务id
     * @return 任务的列表
     */
    
    public List<LcTask> getLcTaskByTaskID(long taskID)
    {
        // Returns a list for the ID, unlike getLcTaskByTaskId, which returns a single task.
        return lcTaskMapperDAO.getLcTaskListByTaskId(taskID);
    }

    /**
     * 空实现，始终返回空列表<br/>
     * 
     * @param sql SQL语句
     * @param paramMap 内部参数的map
     * @return 空列表
     */
    
    public List<LcTask> queryBySql(String sql, Map<Object, Object> paramMap)
    {
        // Neither argument is read, and the mapper is not called.
        return new ArrayList<>();
    }

    /**
     * 清除这个数据表<br/>
     * 
     * @return 是否成功
     */
    
    public boolean clear()
    {
        // Truncates the task table and returns true unconditionally; failures show up only as
        // mapper exceptions.
        lcTaskMapperDAO.truncateLcTask();
        return true;
    }

    /**
     * 通过UUID查询LS任务<br/>
     * 
     * @param uuid UUID
     * @return 任务的列表
     */
    
    public List<LcTask> queryLcTaskByUUID(String uuid)
    {
        // All tasks with the given UUID are returned as a list, with no check here that there is
        // exactly one.
        return lcTaskMapperDAO.queryLcTaskByUUID(uuid);
    }

    /**
     * @return List<LcTask>
     */
    
    public List<LcTask> getLcTaskByTaskIdOrderById() {
        return lcTaskMapperDAO.getLcTaskByTaskIdOrderById();
    }

    /**
     * @return List<LcTask>
     */
    public List<LcTask> selectLcTaskListByStatus(Map<Object, Object> paramMap) {
        // The caller's map is forwarded unchanged; the keys it needs are set by the mapper
        // statement.
        return lcTaskMapperDAO.selectLcTaskListByStatus(paramMap);
    }
}
