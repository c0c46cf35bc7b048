package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.HcInitialResultDAOImpl;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.service.HcInitialResultService;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * spring定义处理类
 */
public class HcInitialResultServiceImpl implements HcInitialResultService
{
    /**
     * spring加载实例化HcInitialResultDAOImpl类
     */
    private HcInitialResultDAOImpl hcInitialResultDAO;

    /**
     * 写入Spring的setHcInitialResultDAO方法
     * 
     * @param hcInitialResultDAO HcInitialResultDAOImpl
     */
    public void setHcInitialResultDAO(HcInitialResultDAOImpl hcInitialResultDAO)
    {
        this.hcInitialResultDAO = hcInitialResultDAO;
    }

    /**
     * 实例化HcInitialResult，并加入到数据访问类中
     * 
     * @param hcInitialResult HcInitialResult
     * @return boolean类型
     */
    @Override
    public boolean add(HcInitialResult hcInitialResult)
    {
        return this.hcInitialResultDAO.insert(hcInitialResult);
    }

    /**
     * 删除列表中的结果
     * 
     * @param hcInitialResultList List
     * @return 数据访问的删除方法
     */
    @Override
    public boolean delete(List<HcInitialResult> hcInitialResultList)
    {
        // Removes the given list of results.
        return hcInitialResultDAO.delete(hcInitialResultList);
    }

    /**
     * 数据访问类的deleteByTaskDetailId方法
     * 
     * @param taskDetailId Long类型
     * @return 数据访问类的deleteByTaskDetailId方法
     */
    @Override
    public boolean delete(Long taskDetailId)
    {
        // Removes all results whose task detail id matches.
        return hcInitialResultDAO.deleteByTaskDetailId(taskDetailId);
    }

    /**
     * 数据访问类的queryByTaskDetailId方法
     * 
     * 
     * @param taskDetailId Long类型
     * @return 数据访问类的queryByTaskDetailId方法
     */
    @Override
    public List<HcInitialResult> getHcInitialResultListByDetailId(Long taskDetailId)
    {
        return hcInitialResultDAO.queryByTaskDetailId(taskDetailId);
    }

    /**
     * 数据访问类的update方法
     * 
     * 
     * @param hcInitialResult HcInitialResult类型
     * @return 数据访问类的update方法
     */
    @Override
    public boolean update(HcInitialResult hcInitialResult)
    {
        return hcInitialResultDAO.update(hcInitialResult);
    }

    /**
     * 数据访问类的批量插入，插入list所有元素
     * 
     * 
     * @param hcInitialResultList List类型
     * @return 数据访问类的批量插入，插入list所有元素
     */
    @Override
    public boolean batchInsert(List<HcInitialResult> hcInitialResultList)
    {
        // An empty or null list skips the DAO call and counts as success.
        if (CollectionUtils.isNotEmpty(hcInitialResultList))
        {
            return hcInitialResultDAO.insert(hcInitialResultList);
        }
        else
        {
            return true;
        }
    }

    /**
     * 数据访问类的queryByTaskDetailId方法
     * 
     * @param taskDetailId Long类型
     * @return 数据访问类的queryByTaskDetailId方法
     */
    @Override
    public List<HcInitialResult> queryByTaskDetailId(Long taskDetailId)
    {
        return hcInitialResultDAO.queryByTaskDetailId(taskDetailId);
    }

    /**
     * 数据访问类的queryResultByTaskDetailId方法
     * 
     * 
     * @param taskDetailId Long类型
     * @return 数据访问类的queryResultByTaskDetailId方法
     */
    @Override
    public List<HcInitialResult> queryResultByTaskDetailId(Long taskDetailId)
    {
        return hcInitialResultDAO.queryResultByTaskDetailId(taskDetailId);
    }

    /**
     * 数据访问层的查询TaskDetailId值和ItemNo
     * 
     * @param taskDetailId Long
     * @param itemNo Long
     * @return 结果
     */
    @Override
    public HcInitialResult queryByTaskDetailIdAndItemNo(Long taskDetailId, Long itemNo)
    {
        // Looks up a single result by task detail id and item number.
        return hcInitialResultDAO.queryByTaskDetailIdAndItemNo(taskDetailId,
                itemNo);
    }

    /**
     * 数据访问层的查询taskid值，为HcInitialResult实例化
     * 
     * @param taskId Long
     * @return 结果
     */
    @Override
    public List<HcInitialResult> queryByTaskId(Long taskId)
    {
        // Returns every result stored under the given task id.
        return hcInitialResultDAO.queryByTaskId(taskId);
    }

    /**
     * 调用删除数据访问层的deleteByTaskId方法
     * 
     * @param taskId Long
     * @return 结果
     */
    @Override
    public boolean deleteByTaskId(long taskId)
    {
        // Takes a primitive long, so it cannot be called with null, unlike the other id-based
        // methods.
        return hcInitialResultDAO.deleteByTaskId(taskId);
    }

    /**
     * 按任务详情Id删除HcInitialResult结果
     * 
     * @param taskIdsMap Map
     */
    @Override
    public void deleteHcInitialResultByTaskDetailIds(
            Map<Object, Object> taskIdsMap)
    {
        // The map carries the detail ids in whatever key format the DAO query expects.
        hcInitialResultDAO.deleteHcInitialResultByTaskDetailIds(taskIdsMap);
    }

    /**
     * 获取待执行的初始结果
     * 
     * @param limit int
     * @param offset long
     * @param date long
     * @return 结果
     */
    @Override
    public List<HcInitialResult> getToExecInitialTask(int limit,
            final long offset, long date)
    {
        // Paged fetch: limit and offset choose the page, and date is passed on unchanged to the
        // DAO.
        return hcInitialResultDAO
                .getToExecInitialTask(limit, offset, date);
    }

    /**
     * 调用HcInitialResultDAO的批量更新方法
     * 
     * @param hcInitialResultListForUpdate List
     * @return 结果
     */
    @Override
    public boolean batchUpdate(List<HcInitialResult> hcInitialResultListForUpdate)
    {
        // Passes the whole list to the DAO in one call; no empty-list check is done here, unlike
        // batchInsert.
        return hcInitialResultDAO.batchUpdate(hcInitialResultListForUpdate);
    }

    /**
     * 按任务详情Id和ItemNo的对应关系查询结果
     * 
     * @param collect Map
     * @return 结果
     */
    @Override
    public List<HcInitialResult> queryByTaskDetailIdsAndItemNos(
            Map<Long, Long> collect)
    {
        // Each map entry pairs a task detail id with an item number.
        return hcInitialResultDAO.queryByTaskDetailIdsAndItemNos(collect);
    }

    /**
     * 数据访问层的为统计到执行的任务数计数
     * 
     * 
     * @return 结果
     */
    @Override
    public long getToExecInitialTaskCount()
    {
        // Gives the total number of results still to run, useful for paging alongside
        // getToExecInitialTask.
        return hcInitialResultDAO.getToExecInitialTaskCount();
    }

    @Override
    public int updateHcInitalResult(HcInitialResult hcInitialResult){
        // Returns the DAO's int result as-is, unlike update, which returns a boolean.
        return hcInitialResultDAO.updateHcInitalResult(hcInitialResult);
    }
}
