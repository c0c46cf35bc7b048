/*
 * Gives access to health-check cycle tasks through one mapper. Most methods forward straight
 * through; others first pack scalar arguments into Object-keyed maps, turn write counts into
 * booleans, or split bulk saves into batches with DaoWrapper.split. update uses a tasking id of -1
 * to choose insert over saveOrUpdate. Methods that take a map hand it on unchanged, so the caller
 * must build the keys the mapper reads.
 */
package com.huawei.tool.dao.impl;

import com.google.common.collect.Lists;
import com.huawei.dao.IHcCycleTaskDAO;
import com.huawei.tool.dao.DaoWrapper;
import com.huawei.tool.entities.healthcheck.HcCycleTask;
import com.huawei.tool.entities.healthcheck.HcCycleTaskView;
import com.huawei.tool.entities.healthcheck.HcTaskHistoryStatistic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;

public class HcCycleTaskDAOImpl {

    @Autowired
    private IHcCycleTaskDAO hcCycleTaskMapperDAO;

    public HcCycleTaskDAOImpl() {
    }

    public IHcCycleTaskDAO getHcCycleTaskMapperDAO() {
        return this.hcCycleTaskMapperDAO;
    }

    public void setHcCycleTaskMapperDAO(IHcCycleTaskDAO hcCycleTaskMapperDAO) {
        this.hcCycleTaskMapperDAO = hcCycleTaskMapperDAO;
    }

    public List<HcCycleTask> getHcCycleTaskList(HcCycleTask hcCycleTask) {
        return this.hcCycleTaskMapperDAO.getHcCycleTaskList(hcCycleTask);
    }

    public HcCycleTask getById(HcCycleTask hcCycleTask, Long taskingId) {
        Map<Object,Object> paramMap = new HashMap<>();
        // The id is sent under the key "taskingId", and the mapper returns a single task rather
        // than a list.
        paramMap.put("taskingId",taskingId);
        return this.hcCycleTaskMapperDAO.getHcCycleTask(paramMap);
    }

    public boolean insert(HcCycleTask hcCycleTask) {
        return this.hcCycleTaskMapperDAO.insert(hcCycleTask) > 0;
    }

    public boolean update(HcCycleTask hcCycleTask) {
         // -1 marks a task not yet stored. For any other id, saveOrUpdate runs and the method
         // returns true without checking a result.
         if(hcCycleTask.getTaskingId()==-1){
             return this.hcCycleTaskMapperDAO.insert(hcCycleTask)>0;
         }else {
            this.hcCycleTaskMapperDAO.saveOrUpdate(hcCycleTask);
         }
         return true;
    }

    public void updateList(List<HcCycleTask> hcCycleTaskList) {
        // Chunks follow DaoWrapper's batch size, which defaults to 100, so 150 tasks give chunks
        // of 100 and 50. An empty or null list still produces one batchSaveOrUpdate call carrying
        // that list.
        List<List<HcCycleTask>> partitions = DaoWrapper.split(hcCycleTaskList);
        for (List<HcCycleTask> partition: partitions) {
            this.hcCycleTaskMapperDAO.batchSaveOrUpdate(partition);
        }
    }

   
    public List<HcTaskHistoryStatistic>  getHcTaskHistoryStatistic(Map<Object,Object> paraMap) {
        // A null from the mapper becomes a new empty list, so callers can iterate the result
        // without a null check.
        return (List)Optional.ofNullable(this.hcCycleTaskMapperDAO.getHcTaskHistoryStatistic(paraMap)).orElse(Lists.newArrayList());
    }

    public HcCycleTaskView getAutoAcceptFailedCases(Long taskingId) {
        return this.hcCycleTaskMapperDAO.getAutoAcceptFailedCases(taskingId);
    }

    public boolean delete(HcCycleTask hcCycleTask) {
        // True only when the mapper returns a positive count.
        return this.hcCycleTaskMapperDAO.delete(hcCycleTask)>0;
    }

    public List<HcCycleTask> queryCycleTaskByTaskType(long taskingType) {
        Map<Object,Object> paramMap = new HashMap<>();
        // The long argument is boxed to a Long and stored under "taskingType".
        paramMap.put("taskingType",taskingType);
        return this.hcCycleTaskMapperDAO.queryCycleTaskByTaskType(paramMap);
    }

    public boolean clear() {
        // Calls truncateHcCycleTask on the mapper and returns true; no result is checked, so only
        // an exception signals failure.
        this.hcCycleTaskMapperDAO.truncateHcCycleTask();
        return true;
    }

    public List<HcCycleTask> getCycleTaskLstByUuid(Map<Object, Object> para) {
        return hcCycleTaskMapperDAO.getCycleTaskLstByUuid(para);
    }

    public List<HcCycleTask> getAllPeriodTask() {
        return hcCycleTaskMapperDAO.getAllPeriodTask();
    }

    public List<HcCycleTask> getAllCycleTask() {
        return this.hcCycleTaskMapperDAO.getAllCycleTask();
    }

    public List<HcCycleTask> getSameCycleTask() {
        return this.hcCycleTaskMapperDAO.getSameCycleTask();
    }

    public List<HcCycleTask> getCycleTaskByIds(Map<Object, Object> para) {
        return this.hcCycleTaskMapperDAO.getCycleTaskByIds(para);
    }

    public List<HcCycleTask> getCycleTaskByDisplay(){
        return hcCycleTaskMapperDAO.getCycleTaskByDisplay();
    }

    public List<HcCycleTask> getCycleTaskByTaskTypes(){
        return hcCycleTaskMapperDAO.getCycleTaskByTaskTypes();
    }

    public Map<Object,Object> selectHcCycleTaskForTaskType(Map<Object,Object> taskTypeMap){
       return hcCycleTaskMapperDAO.selectHcCycleTaskForTaskType(taskTypeMap);
    }

    public void deleteHcCycleTaskByTaskingId(Map<Object,Object> taskingIdsMap){
        hcCycleTaskMapperDAO.deleteHcCycleTaskByTaskingId(taskingIdsMap);
    }

    public List<HcCycleTask> getCycleTaskByTaskTypeAndTaskingName(long taskingType, List<String> taskingNames){
        Map<Object,Object> paraMap=new HashMap<Object,Object>();
        // Both values travel in one map, with the names stored as a list under "taskingNameList".
        paraMap.put("taskingType",taskingType);
        paraMap.put("taskingNameList",taskingNames);

        return hcCycleTaskMapperDAO.getCycleTaskByTaskTypeAndTaskingName(paraMap);
    }

    public List<HcCycleTaskView> getHcCycleTaskViewList(Map<Object,Object> taskIdsMap){
        return hcCycleTaskMapperDAO.getHcCycleTaskViewList(taskIdsMap);
    }

    public void deleteHcCycleTaskByTaskIds(Map<Object,Object> taskIdsMap){
        hcCycleTaskMapperDAO.deleteHcCycleTaskByTaskIds(taskIdsMap);
    }
    
    public void updateHcCycleTaskInfoByEnv(Map<Object,Object> envIDMap){
        hcCycleTaskMapperDAO.updateHcCycleTaskInfoByEnv(envIDMap);
    }
}
