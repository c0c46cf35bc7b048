/*
 * Receives toolbox, tool, feature and function instances from the OSGi container and hands each
 * one to the static RegisterUtil registry, so the container's add and remove callbacks drive what
 * is registered.
 */
package com.huawei.ism.tool.framework.platform.register.osgi;

import com.huawei.ism.tool.framework.platform.common.tool.AbstractTool;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFeature;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractFunction;
import com.huawei.ism.tool.framework.platform.common.toolbox.AbstractToolBox;
import com.huawei.ism.tool.framework.platform.register.RegisterUtil;

/**
 * osgi 容器，用来装配所有的实例并进行注册
 * 
 */
public class ToolBoxContainer
{

	public void addToolBox(AbstractToolBox toolBox)
	{
		RegisterUtil.registerToolBox(toolBox);
	}

	public void removeToolBox(AbstractToolBox toolBox)
	{
		// do nothing
	}

	public void addTool(AbstractTool tool)
	{
		RegisterUtil.addTool(tool);
	}

	public void removeTool(AbstractTool tool)
	{
		// Tools are the only kind whose removal reaches the registry; the toolbox, feature and
		// function removal callbacks return without acting, so those entries stay registered.
		RegisterUtil.removeTool(tool);
	}

	public void addFeature(AbstractFeature feature)
	{
		RegisterUtil.addFeature(feature);
	}

	public void removeFeature(AbstractFeature feature)
	{
		// do nothing
	}

	public void addFunction(AbstractFunction function)
	{
		RegisterUtil.addFunction(function);
	}

	public void removeFunction(AbstractFunction function)
	{
		// do nothing
	}
}
