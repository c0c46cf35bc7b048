package com.huawei.dao;

import com.huawei.tool.entities.logcollect.LcScene;

import java.util.List;
import java.util.Map;

/**
 * 日志采集场景表DAO
 *
 */

public interface ILcSceneDAO {

    /**
     * Matches rows against the fields set on the given LcScene; fields left empty do not narrow
     * the search.
     */
    List<LcScene> getLcSceneList(LcScene lcScene);

    /**
     * 查询日志采集场景表所有信息
     *
     * @return
     */
    List<LcScene> queryAllLcSceneInfo();

    /*
     * 批量插入
     */
    Integer batchInsert(List<LcScene> lcSceneList);

    /**
     * 根据条件查询LcScene全部信息
     *
     * @param paramMap
     * @return
     */
    List<LcScene> selectLcSceneInfoByEmergencylevelAndProductname(Map<Object, Object> paramMap);

    /**
     * 根据 传递过来的参数，emergencyLevel和SubSceneName和nodeTypeIds查询LcSceneInfo
     * 根据节点类型ids和穿过来的节点名称筛选条件查询LcScene
     *
     * @param paramMap
     * @return List<LcScene>
     */
    List<LcScene> selectLcScenesListByLevelAndSubSceneAndNodeTypeIds(Map<Object, Object> paramMap);

    /**
     * 根据 传递过来的参数，emergencyLevel和SubSceneName和nodeTypeIds查询LcSceneInfo
     * 根据节点类型ids和穿过来的节点名称筛选条件查询LcScene
     *
     * @param paramMap
     * @return List<LcScene>
     */
    List<LcScene> selectLcSceneByNodeTypeIds(Map<Object, Object> paramMap);

    /**
     * 根据 传递过来的参数，emergencyLevel和SubSceneName和nodeTypeId查询LcSceneInfo
     *
     * @param paramMap
     * @return List<LcScene>
     */
    List<LcScene> selectLcScenesListByLevelAndSubSceneAndNodeTypeId(Map<Object, Object> paramMap);

    /*
     *根据nodeTypeIds和isLord（主节点）查询
     *
     * @return List<LcScene>selectLcSceneByIsSelect（选中数据）
     */
    List<LcScene> selectLcSceneByIsSelect(Map<Object, Object> paramMap);

    /*
     *根据nodeTypeIds和isLord（主节点）和Id查询
     *
     * @return List<LcScene>selectLcSceneByIsSelect（选中数据）
     */
    List<LcScene> selectLcSceneByIsSelectAndNodeTypeId(Map<Object, Object> paramMap);

    /**
     * 根据传递参数，配置选中的采集项 将主机节点是isSelect设置为1，其余设置为0
     *
     * @param paramMap
     */
    void updateSceneForIsSelectByLevelAndSceneNameAndProduct(Map<Object, Object> paramMap);

    /**
     * 根据ItemNo设置IsSelect采集项
     *
     * @param paramMap
     */
    void updateSceneForIsSelect(Map<Object, Object> paramMap);

}
