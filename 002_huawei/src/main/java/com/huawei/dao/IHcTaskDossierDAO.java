package com.huawei.dao;

import com.huawei.tool.entities.healthcheck.HcTaskDossier;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 任务执行摘要表DAO
 *
 */
public interface IHcTaskDossierDAO {

    /*
     * 根据条件查询
     */

    List<HcTaskDossier> queryByTaskId(Long taskId);

    /*
     * 根据服务部署名字查询
     */

    HcTaskDossier queryByTaskIdAndServiceName(@Param("taskId") Long taskId, @Param("serviceName") String serviceName);

    /*
     * 新增
     */
    Integer insert(HcTaskDossier hcTaskDossier);

    /*
     * 根据taskId删除
     */
    Integer deleteByTaskId(Long taskId);
}
