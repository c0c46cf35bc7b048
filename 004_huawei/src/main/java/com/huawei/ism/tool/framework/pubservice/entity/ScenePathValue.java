/*
 * A scene bean that carries one result path string, read and written through the JSON-named
 * accessors. toString wraps that path in brackets.
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneBean;

/**
 * 结果存储json格式内容类<br>
 * ISceneBean接口的继承类<br>
 * <ul>
 *   <li>{@link ISceneBean}</li>
 * </ul>
 */
public class ScenePathValue implements ISceneBean
{
   
    private String sceneResPath;

    /**
     * Stores the path as given, and null is accepted.
     */
    public ScenePathValue(String sceneResPathStr){

        sceneResPath = sceneResPathStr;

    }

    public String getJsonSceneResultPathValue(){

        return sceneResPath;

    }

    public void setJsonSceneResultPathValue(String sceneResultPath){

        this.sceneResPath = sceneResultPath;

    }

    /**
     * 结果存储json格式内容类toString方法<br>
     * 重写toSting方法<br>
     * @return 字符串 类信息
     */
    @Override
    public String toString(){
        return "ScenePathValue [sceneResPath=" + sceneResPath + "]";
    }
}
