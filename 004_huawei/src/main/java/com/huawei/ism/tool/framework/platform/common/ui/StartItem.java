/*
 * Immutable start entry that bundles a display name, a description and the IStartAction behind it;
 * all three are fixed at construction and may be null.
 */
package com.huawei.ism.tool.framework.platform.common.ui;

/**
 * 启动项：名称、描述和启动行为
 */
public class StartItem
{
    private final String name;

    private final String desc;

    private final IStartAction action;

    public StartItem(String name, String desc, IStartAction action)
    {
        this.name = name;
        this.desc = desc;
        this.action = action;
    }

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public IStartAction getAction()
    {
        return action;
    }
}
