package com.huawei.ism.tool.framework.platform.common.tool;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * <p>
 * 场景定义类
 * </p>
 *
 */
public class Scene
{
    /**
     * 唯一ID，对多语言无影响
     */
    private String id;

    private int index;

    /**
     * 展示标题
     */
    private Map<Locale, String> title = new HashMap<Locale, String>();

    /**
     * 是否使用下载
     */
    private boolean useDownload = false;

    /**
     * 是否使用升级
     */
    private boolean useUpgrade = false;

    /**
     * <p>
     * 构造方法
     * </p>
     * .
     */
    public Scene()
    {
    }

    /**
     * <p>
     * 构造方法
     * </p>
     * .
     * 
     * @param id     唯一ID，对多语言无影响
     * @param zhTitle 中文标题
     * @param enTitle 英文标题
     * @param index   序号
     */
    public Scene(String id, String zhTitle, String enTitle, int index)
    {
        // The Chinese title is keyed by Locale.CHINA and the English one by Locale.ENGLISH, so
        // getTitle finds them only with these exact locales.
        this.index = index;
        this.id = id;
        this.title.put(Locale.CHINA, zhTitle);
        this.title.put(Locale.ENGLISH, enTitle);
    }

    /**
     * <p>
     * 构造方法
     * </p>
     * .
     * 
     * @param id     唯一ID，对多语言无影响
     * @param zhTitle 中文标题
     * @param enTitle 英文标题
     * @param index   序号
     * @param useDownload 是否使用下载
     */
    public Scene(String id, String zhTitle, String enTitle, int index, boolean useDownload)
    {
        this(id, zhTitle, enTitle, index);
        this.useDownload = useDownload;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle(Locale loc)
    {
        // Guards against a title map left null, which cannot happen through the shown methods; the
        // lookup then returns null.
        if (null == title)
        {
            return null;
        }
        return title.get(loc);
    }

    public void addTitle(Locale loc, String titleName)
    {
        if (null == title)
        {
            // Recreates the title map if it is null before adding a title.
            title = new HashMap<Locale, String>();
        }
        title.put(loc, titleName);
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public boolean isUseDownload()
    {
        return useDownload;
    }

    public void setUseDownload(boolean useDownload)
    {
        this.useDownload = useDownload;
    }

    /**
     * @return the useUpgrade
     */
    public boolean isUseUpgrade()
    {
        return useUpgrade;
    }

    /**
     * @param useUpgrade the useUpgrade to set
     */
    public void setUseUpgrade(boolean useUpgrade)
    {
        this.useUpgrade = useUpgrade;
    }
}
