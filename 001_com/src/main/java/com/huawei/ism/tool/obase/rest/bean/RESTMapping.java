package com.huawei.ism.tool.obase.rest.bean;

import java.util.Map;

/**
 * REST映射对象
 * 
 */
public class RESTMapping {

    /**
     * MOTYPE
     */
    private int moType;

    /**
     * MO 名称
     */
    private String name;

    /**
     * REST接口地址
     */
    private String url;

    /**
     * ID和参数映射
     */
    private Map<Integer, ParamMapping> idToMap;

    /**
     * Name 和参数映射
     */
    private Map<String, ParamMapping> nameToMap;

    /**
     * Leaves moType at 0 and the name, url and both maps null.
     */
    public RESTMapping() {

    }

    public RESTMapping(String name) {
        this.name = name;
    }

    /**
     * 获取moType
     * 
     * @return 返回 moType
     */
    public int getMoType() {
        return moType;
    }

    /**
     * 设置moType
     * 
     * @param moType 对moType进行赋值
     */
    public void setMoType(int moType) {
        this.moType = moType;
    }

    /**
     * 获取name
     * 
     * @return 返回 name
     */
    public String getName() {
        return name;
    }

    /**
     * 设置name
     * 
     * @param name 对name进行赋值
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取url
     * 
     * @return 返回 url
     */
    public String getURL() {
        return url;
    }

    /**
     * 设置url
     * 
     * @param url 对url进行赋值
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 获取idToMap
     * 
     * @return 返回 idToMap
     */
    public Map<Integer, ParamMapping> getIdToMap() {
        return idToMap;
    }

    /**
     * 设置idToMap
     * 
     * @param idToMap 对idToMap进行赋值
     */
    public void setIdToMap(Map<Integer, ParamMapping> idToMap) {
        this.idToMap = idToMap;
    }

    /**
     * 获取nameToMap
     * 
     * @return 返回 nameToMap
     */
    public Map<String, ParamMapping> getNameToMap() {
        return nameToMap;
    }

    /**
     * 设置nameToMap
     * 
     * @param nameToMap 对nameToMap进行赋值
     */
    public void setNameToMap(Map<String, ParamMapping> nameToMap) {
        this.nameToMap = nameToMap;
    }

    /**
     * 复制一个属性相同新对象
     * 
     * @return 返回 新对象
     */
    public RESTMapping copy() {
        RESTMapping rm = new RESTMapping();
        rm.setName(this.name);
        rm.setMoType(this.moType);
        rm.setUrl(this.url);
        // The maps are shared with the copy, not cloned, so changing an entry in one changes it in
        // the other.
        rm.setNameToMap(this.nameToMap);
        rm.setIdToMap(this.idToMap);
        return rm;
    }
}
