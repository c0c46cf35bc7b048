/*
 * Process-wide singleton map, seeded when the class initializes from the string map of
 * FileChooseUtils. Each value is kept locally as an Object and written through to FileChooseUtils
 * as its toString text. Only put is overridden, so removals and other HashMap mutators change the
 * local copy alone.
 */
package com.huawei.ism.tool.obase.filechooser;

import com.huawei.ism.tool.obase.utils.FileChooseUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例键值容器, 初始内容取自FileChooseUtils, 写入时同步保存到FileChooseUtils
 */
public final class HibernateContainer extends HashMap<String, Object>
{
    private static final long serialVersionUID = -534521921961246042L;
    
    private static final HibernateContainer INSTANCE = new HibernateContainer();
    
    private HibernateContainer()
    {
        Map<String, String> container = FileChooseUtils.getInstance().getMapData();
        super.putAll(container);
    }
    
    /**
     * 返回单例对象, 用以存储键值对
     *
     * @return HibernateContainer
     */
    public static HibernateContainer getInstance()
    {
        return INSTANCE;
    }

    /**
     * 添加key与value值为键值对放到INSTANCE单例中
     * 
     * @param key String
     * @param value Object
     * @return Object
     */
    public Object put(String key, Object value)
    {
        super.put(key, value);
        // Returns what FileChooseUtils returns, not the previous local value. A null value throws
        // NullPointerException here after the local map has already been updated.
        return FileChooseUtils.getInstance().put(key, value.toString());
    }
}
