package com.huawei.ism.tool.framework.platform.common.tool;

import com.huawei.ism.tool.framework.platform.common.ui.IStartAction;
import com.huawei.ism.tool.framework.platform.common.ui.StartItem;

import javax.swing.Icon;

/**
 * <p>
 * 工具启动项target，用于定义工具启动项中的数据和行为
 * </p>
 * 
 */
public class ToolStartItem extends StartItem
{
    /**
     * 图标
     */
    private Icon icon;
    
    /**
     * 此菜单的ID
     */
    private String id;
    /**
     * 此项是否使用场景（true为可以，false为不可）
     */
    private boolean assistFunc = false;
    
    /**
     * 获取此项目所属的菜单ID
     * @return 菜单ID
     */
    public String getId()
    {
        return id;
    }

    /**
     * 更新此项目所属的菜单ID
     * @param id 菜单ID
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * 获取图标
     * @return 图标
     * @see #icon
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * 更新图标
     * @param icon 图标
     * @see #icon
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }
    

    /**
     * true means this start item can be used with scenes.
     */
    public boolean isAssistFunc()
    {
        return assistFunc;
    }

    public void setAssistFunc(boolean isAssistFunc)
    {
        this.assistFunc = isAssistFunc;
    }

    /**
     * <p>
     * 构造方法
     * </p>
     * @param name 菜单项目名
     * @param desc 菜单项目描述
     * @param icon     图标
     * @param action   启动行为定义
     */
    public ToolStartItem(String name, String desc, Icon icon, IStartAction action)
    {
        // Name, description and action go to StartItem; only the icon is held here.
        super(name, desc, action);
        this.icon = icon;
    }
    
    /**
     * <p>构造方法</p>.
     * 
     * @param name 菜单项目名
     * @param desc 菜单项目描述
     * @param icon     图标
     * @param action   启动行为定义
     * @param isAssistFunc 此项是否使用场景
     */
    public ToolStartItem(String name, String desc, Icon icon, IStartAction action, boolean isAssistFunc)
    {
        // The id is not set by either constructor and stays null until setId is called.
        this(name, desc ,icon, action);
        this.assistFunc = isAssistFunc;
    }

}
