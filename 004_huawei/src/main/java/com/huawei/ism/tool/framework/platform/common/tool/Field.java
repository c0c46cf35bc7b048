/*
 * Describes a domain that groups scenes, with a title for each locale, an index, and download and
 * upgrade flags. Scenes build up through addScene, or the whole list is replaced with setScenes.
 */
package com.huawei.ism.tool.framework.platform.common.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * <p>
 * 领域，包含多个场景
 * </p>
 *
 */
public class Field
{
    /**
     * 领域ID
     */
    private String id;

    private int index;

    /**
     * 标题
     */
    private Map<Locale, String> title = new HashMap<Locale, String>();

    /**
     * 包含的场景列表
     */
    private List<Scene> scenes = new ArrayList<Scene>();

    /**
     * 是否使用下载
     */
    private boolean useDownload = false;

    /**
     * 是否使用升级
     */
    private boolean useUpgrade = false;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public List<Scene> getScenes()
    {
        // Returns the list itself, so changes made by the caller affect this domain.
        return scenes;
    }

    public void setScenes(List<Scene> scenes)
    {
        // Stores the given list as it is, null included; addScene creates a new list when it finds
        // null.
        this.scenes = scenes;
    }

    public void addScene(Scene scene)
    {
        // Null scenes are skipped, but duplicates are added again because the list does not check
        // for them.
        if (null == scene)
        {
            return;
        }
        if (null == scenes)
        {
            scenes = new ArrayList<Scene>();
        }
        scenes.add(scene);
    }

    public void addTitle(Locale loc, String tit)
    {
        // A second title for the same locale replaces the first one.
        this.title.put(loc, tit);
    }

    public String getTitleByLoc(Locale loc)
    {
        // Returns null when no title was added for that exact locale; there is no fallback to
        // another locale.
        return title.get(loc);
    }

    public Map<Locale, String> getTitle()
    {
        return title;
    }

    public void setTitle(Map<Locale, String> title)
    {
        // Stores the caller's map as it is, so later addTitle calls write into that map.
        this.title = title;
    }

    public boolean isUseDownload()
    {
        return useDownload;
    }

    public void setUseDownload(boolean useDownload)
    {
        this.useDownload = useDownload;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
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
