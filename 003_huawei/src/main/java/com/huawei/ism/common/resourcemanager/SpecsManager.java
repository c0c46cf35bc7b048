/*
 * Holds one flat, concurrent map of specification text and returns values as ints. loadSpecsFile
 * merges a bundle for ResourceManager's current locale, with later files overwriting equal keys;
 * getSpecsBy reads either the plain key or a model-and-version-qualified key.
 */
package com.huawei.ism.common.resourcemanager;

import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.ProductModelType;
import com.huawei.ism.util.Assert;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载SPECS 提取对于的SPECS
 */
public final class SpecsManager
{
    
    private static final String SPERATOR = ".";
    
    private static ConcurrentHashMap<String, String> resourcesMap = new ConcurrentHashMap<String, String>();
    
    private SpecsManager()
    {
        
    }
    
    /**
     * 加载规格文件中的所有键值
     * 
     */
    public static void loadSpecsFile(String fileName)
    {
        Assert.notNull(fileName);
        Locale selectedLocale = ResourceManager.getLocale();
        ResourceBundle bundle = ResourceBundle.getBundle(fileName, selectedLocale);
        if (null == bundle)
        {
            return;
        }
        Set<String> keySet = bundle.keySet();
        for (String key : keySet)
        {
            // Unlike ResourceManager, later files overwrite earlier values for the same key.
            resourcesMap.put(key, bundle.getString(key));
            
        }
    }
    
    /**
     * 按设备型号和版本获取规格值，无设备上下文时直接按key获取
     * 
     */
    public static int getSpecsBy(String deviceID, String key, DeviceContext deviceContext)
    {
        if (null == deviceContext)
        {
            // The plain key is parsed untrimmed, and this path has no 0 fallback.
            String value = resourcesMap.get(key);
            return Integer.valueOf(value);
        }
        String version = deviceContext.getProductVersion();
        // Only the first 8 characters of the version take part in the key.
        if (version.length() > 8)
        {
            version = version.substring(0, 8);
        }
        ProductModelType productModel = deviceContext.getDeviceModelType();
        // Example: model "M1", version "V300R006C00" and key "maxLun" give
        // "M1.V300R006.SPECS.maxLun".
        String resKey = new StringBuilder().append(productModel.toString()).append(SPERATOR).append(version).append(
                SPERATOR).append("SPECS").append(SPERATOR).append(key).toString();
        String value = resourcesMap.get(resKey);
        if (null == value)
        {
            // A missing qualified key yields 0.
            return 0;
        }
        // Trimmed so that trailing spaces in the file are tolerated; non-numeric text throws
        // NumberFormatException.
        return Integer.valueOf(value.trim());
    }
    
}
