/*
 * Gathers the TLVTag objects held in a subclass's public fields and serves them by parameter index
 * or as a list sorted by that index. Both public lookups first call the lazy builder, which scans
 * the fields once per instance by reflection and caches the result in a volatile map.
 */
package com.huawei.ism.tlv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 所有传输要素类型Tag的基类。
 */
public abstract class TLVMsgDefine
{
	private static final Logger LOGGER = LoggerFactory.getLogger(TLVMsgDefine.class);

    /**
     * 缓存已获取的tag列表对象
     * 
     * @see TLVMsgDefine#getTLVTags()
     */
    private volatile SortedMap<Integer, TLVTag> tagsMap = null;
    
    /**
     * 通过tag的值获取TLVTag
     * @param tagValue 消息元素标识
     * @return TLVTag
     */
    public TLVTag getTag(int tagValue)
    {
        extractTLVTags();
        // Returns null when no field holds a tag with this index.
        return tagsMap.get(tagValue);
    }
    
    /**
     * 获取要素列表。
     * 
     * @return 要素列表。
     */
    public List<TLVTag> getTLVTags()
    {
        extractTLVTags();
        // The copy lists tags in ascending index order, and changing it leaves the cache
        // untouched.
        return new ArrayList<TLVTag>(tagsMap.values());
    }
    
    /**
     * 读取子类中所有的TLVTag到列表中。
     */
    private void extractTLVTags()
    {
        // Two threads making the first call at once may each build a map; whichever assigns last
        // is kept.
        if (null != tagsMap)
        {	
            //获取过一次以后就不需要再获取了
            return;
        }
        // The map is filled locally and published only when complete, so a concurrent call never
        // sees a partially filled map.
        SortedMap<Integer, TLVTag> map = Collections.synchronizedSortedMap(new TreeMap<Integer, TLVTag>());
        // getFields returns public static and instance fields, inherited ones included.
        Field[] fileds = getClass().getFields();
        Object tag = null;
        TLVTag tlvTag = null;
        
        for (Field field : fileds)
        {
            try
            {
                tag = field.get(this);
                if (tag instanceof TLVTag)
                {
                    tlvTag = (TLVTag)tag;
                    // Two fields with the same index leave only the later one found.
                    map.put(Integer.valueOf(tlvTag.getParamIndex()), tlvTag);
                }
            } catch (RuntimeException e) {
    			// A field that cannot be read is logged and skipped, so the scan goes on.
    			LOGGER.error("", e);  
			} catch (Exception e) {
    			LOGGER.error("", e);   
			}
        }
        tagsMap = map;
    }
}
