/*
 * Turns scene queries and selection changes into calls on the scene DAO. Each method packs its
 * arguments into a map, under the key names the DAO statements read, and returns the DAO's result
 * unchanged. The selection flag is written by clearSelectInfo and updateSceneSelectInfo and read
 * back by getSceneInfoBySelectinfo and getSelectedSceneInfoByNodeTypeId. Both queryLcScenes
 * methods reduce a node list to its distinct node type ids before querying.
 */
package com.huawei.tool.service.impl;

import com.huawei.tool.dao.impl.LcSceneDAOImpl;
import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcScene;
import com.huawei.tool.service.LcSceneService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lc Scene Action
 */
public class LcSceneServiceImpl implements LcSceneService {

    /**
     * Injected through setLcSceneDAO. Every method below dereferences it, so a call made before
     * injection throws NullPointerException.
     */
    private LcSceneDAOImpl lcSceneDAO;

    /**
     * lcSceneDAO
     * 
     * @param lcSceneDAO
     *            lcSceneDAO
     */
    public void setLcSceneDAO(LcSceneDAOImpl lcSceneDAO) {
        this.lcSceneDAO = lcSceneDAO;
    }

    /**
     * query all lc scene infos
     * 
     * @return
     */
    @Override
    public List<LcScene> queryAllLcSceneInfo() {
        return lcSceneDAO.queryAllLcSceneInfo();
    }

    /**
     * Insert Lc scene info
     * 
     * @return
     */
    @Override
    public boolean addLcSceneList(List<LcScene> lcSceneList) {

        return lcSceneDAO.insert(lcSceneList);
    }

    /**
     * Filters scenes by product name and emergency level. The keys productNameString and
     * emergencyLevel must match the names the DAO statement reads.
     */
    @Override
    public List<LcScene> queryLcSceneInfoByEmergencylevelAndProductname(
            String productNameString, Integer emergencyLevel) {
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("productNameString", productNameString);
        paramMap.put("emergencyLevel", emergencyLevel);
        return lcSceneDAO.selectLcSceneInfoByEmergencylevelAndProductname(paramMap);
    }

    @Override
    public List<LcScene> queryLcScenes(Integer emergencyLevel, String subScene,
            List<LcNodeInfo> lcNodeInfos) {
        // A set collapses repeated node types, so nodes with type ids 5, 5 and 7 yield the two ids
        // 5 and 7. A null node list throws here, and an empty one passes an empty set to the DAO.
        Set<Long> nodeTypeIdSet = new HashSet<Long>();
        for (LcNodeInfo lcNode : lcNodeInfos) {
            nodeTypeIdSet.add(lcNode.getNodeTypeId());
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("level", emergencyLevel);
        paramMap.put("subScene", subScene);
        // Level, sub-scene and the id set go to the DAO together, and none of them is checked for
        // null here.
        paramMap.put("nodeTypeIds", nodeTypeIdSet);
        return lcSceneDAO.selectLcScenesListByLevelAndSubSceneAndNodeTypeIds(paramMap);
    }

    /**
     * getSceneInfoBySelectinfo
     * @param isSelect
     * @return
     */
    @Override
    public List<LcScene> getSceneInfoBySelectinfo(Boolean isSelect){
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("isSelect", isSelect);
        return lcSceneDAO.selectLcSceneByIsSelect(paramMap);
    }

    /**
     * 清除全部选中场景
     * 
     */
    @Override
    public void clearSelectInfo() {
        // Only isSelect is put in the map, with no scene, level or product key, so the update is
        // not narrowed by any of those.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("isSelect", false);
        lcSceneDAO.updateSceneForIsSelect(paramMap);
    }

    @Override
    public void updateSceneSelectInfo(boolean isSelect, Integer emergencyLevel, String sceneName,
            String productName) {

        // These four keys pick the scene rows that receive the new isSelect value. Each value is
        // passed as given, null included.
        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("isSelect", isSelect);
        paramMap.put("emergencyLevel", emergencyLevel);
        paramMap.put("sceneName", sceneName);
        paramMap.put("productName", productName);
        lcSceneDAO.updateSceneForIsSelectByLevelAndSceneNameAndProduct(paramMap);

    }
    
    /**
     * 查询所有选中的场景
     * 
     */
    @Override
    public List<LcScene> getSelectedSceneInfoByNodeTypeId(Long nodeTypeId) {

        Map<Object, Object> paramMap = new HashMap<Object, Object>();
        paramMap.put("nodeTypeId", nodeTypeId);
        paramMap.put("isSelect", "1");
        return lcSceneDAO.selectLcSceneByIsSelectAndNodeTypeId(paramMap);
    }

    /**
     * Collects ids the same way as the three-argument queryLcScenes, but queries by node type ids
     * alone, without level or sub-scene.
     */
    @Override
    public List<LcScene> queryLcScenes(List<LcNodeInfo> lcNodeInfos) {
        Set<Long> nodeTypeIdSet = new HashSet<Long>();
        for (LcNodeInfo lcNode : lcNodeInfos) {
            nodeTypeIdSet.add(lcNode.getNodeTypeId());
        }
        Map<Object, Object> paramMap = new HashMap<Object, Object>();

        paramMap.put("nodeTypeIds", nodeTypeIdSet);
        return lcSceneDAO.selectLcSceneByNodeTypeIds(paramMap);
    }

}
