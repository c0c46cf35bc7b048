/*
 * Declares scene queries, a bulk add and scene selection state. queryLcScenes is overloaded with
 * and without emergency level and product name filters. Selection is cleared by clearSelectInfo
 * and set per scene id by updateSceneSelectInfo. It is read back by an is-select flag or by the
 * instanceId passed to getSelectedSceneInfoByNodeTypeId.
 */
package com.huawei.tool.service;

import com.huawei.tool.entities.logcollect.LcNodeInfo;
import com.huawei.tool.entities.logcollect.LcScene;

import java.util.List;

public interface LcSceneService {
    List<LcScene> queryAllLcSceneInfo();

    boolean addLcSceneList(List<LcScene> lcSceneList);

    List<LcScene> queryLcSceneInfoByEmergencylevelAndProductname(String productname, Integer emergencylevel);

    List<LcScene> queryLcScenes(Integer emergencyLevel, String productname, List<LcNodeInfo> lcNodeInfoList);

    List<LcScene> queryLcScenes(List<LcNodeInfo> lcNodeInfoList);

	List<LcScene> getSceneInfoBySelectinfo(Boolean isSelect);

	void clearSelectInfo();
	
	void updateSceneSelectInfo(boolean isSelect, Integer sceneId, String selectNodeType, String selectItemType);

	List<LcScene> getSelectedSceneInfoByNodeTypeId(Long instanceId);

}
