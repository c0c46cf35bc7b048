/*
 * A scene bean that pairs two strings, charctor and location, both set through the constructor and
 * changeable afterwards. toString labels the output with the prefix "JsonSceneUserValue".
 */
package com.huawei.ism.tool.framework.pubservice.entity;

import com.huawei.ism.tool.framework.pubservice.common.devmanage.ISceneBean;

/**
 * 操作对象json格式内容类<br>
 * <p>功能详细描述</p>
 */
public class SceneUserValue implements ISceneBean
{

    private String charctor;
    private String location;

    /**
     * The first argument goes to charctor and the second to location, so swapping them swaps the
     * fields.
     */
    public SceneUserValue(String connector, String itemValue)
    {

        this.charctor = connector;
        this.location = itemValue;

    }

    public String getCharctor()
    {
        return charctor;
    }

    public void setCharctor(String charctor)
    {
        this.charctor = charctor;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    /**
     * @return String tostring
     */
    @Override
    public String toString()
    {
        return "JsonSceneUserValue [charctor=" + charctor + ", location=" + location + "]";
    }
}
