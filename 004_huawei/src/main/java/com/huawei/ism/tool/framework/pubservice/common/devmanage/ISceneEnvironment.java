/*
 * Public service contract for scene data. A scene is initialised and finished with TaskResult
 * outcomes, and values are read by key as an ISceneBean or a String, or as a map of ToolSceneData
 * for an id.
 */
package com.huawei.ism.tool.framework.pubservice.common.devmanage;

import com.huawei.ism.tool.framework.platform.exception.ToolException;
import com.huawei.ism.tool.framework.pubservice.common.IPublicService;
import com.huawei.ism.tool.framework.pubservice.entity.DevNode;
import com.huawei.ism.tool.framework.pubservice.entity.TaskResult;
import com.huawei.ism.tool.framework.pubservice.entity.ToolSceneData;

import java.util.List;
import java.util.Map;

/**
 * 场景借口，用于传递数据到环境变量。
 * 
 * 
 */
public interface ISceneEnvironment extends IPublicService
{
    public TaskResult initSceneEnvir() throws ToolException;

    /**
     * Takes each business record as a string map, and like most members declares ToolException.
     */
    public TaskResult finishedSceneTask(List<Map<String, String>> bizInfoList) throws ToolException;

    public ISceneBean getEnvirValueByKey(String getKey) throws ToolException;

    public Map<String, ToolSceneData> getDataVarMap(String id) throws ToolException;

    public String getDataVarByKey(String getKey) throws ToolException;

    /**
     * refreshDevVersion and getSceneDir declare no checked exception.
     */
    public void refreshDevVersion(List<DevNode> configList);

    public String getSceneDir();
}
