/*
 * Collects one scene run: the main and sub scene ids, start and end times as plain strings, and a
 * list of step results. Callers append step results one at a time through addStepInfoToList. The
 * list starts empty, and no time format is checked.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景执行采集脚本的结果集合实体类
 * <p>功能详细描述</p>
 */
public class SceneUserCollection
{
    /**
     * 主场景id
     */
    private String mainSceneId;

    /**
     * 子场景id
     */
    private String subSceneId;

    /**
     * 场景开始时间
     */
    private String sceneStartTime;

    /**
     * 场景结束时间
     */
    private String sceneEndTime;

    /**
     * 所有脚本结果信息
     */
    private List<SceneStepCollectInfo> list = new ArrayList<SceneStepCollectInfo>();

    public String getMainSceneId()
    {
        return mainSceneId;
    }

    public void setMainSceneId(String mainSceneId)
    {
        this.mainSceneId = mainSceneId;
    }

    public String getSubSceneId()
    {
        return subSceneId;
    }

    public void setSubSceneId(String subSceneId)
    {
        this.subSceneId = subSceneId;
    }

    public String getSceneStartTime()
    {
        return sceneStartTime;
    }

    public void setSceneStartTime(String sceneStartTime)
    {
        this.sceneStartTime = sceneStartTime;
    }

    public String getSceneEndTime()
    {
        return sceneEndTime;
    }

    public void setSceneEndTime(String sceneEndTime)
    {
      
        this.sceneEndTime = sceneEndTime;
    }

    /**
     * Returns the live list, so changes made by the caller are seen by this object.
     */
    public List<SceneStepCollectInfo> getList()
    {
        return list;
    }

    /**
     * Replaces the list reference; after setList(null), addStepInfoToList throws
     * NullPointerException.
     */
    public void setList(List<SceneStepCollectInfo> list)
    {
        this.list = list;
    }

    /**
     * 往list中添加脚本执行结果
     * @param stepInfo 脚本执行结果
     */
    public void addStepInfoToList(SceneStepCollectInfo stepInfo)
    {
        // Appends in call order; the default ArrayList also keeps duplicates and nulls.
        list.add(stepInfo);
    }

}
