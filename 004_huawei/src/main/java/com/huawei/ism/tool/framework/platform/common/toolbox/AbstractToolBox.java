/*
 * Base tool container plugin in which starting another tool, removing a tool and adding a feature
 * are no-op hooks. forceToolStopped logs the tool id and then terminates the whole JVM.
 */
package com.huawei.ism.tool.framework.platform.common.toolbox;

import com.huawei.ism.tool.framework.platform.common.tool.IToolContainer;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.platform.plugin.AbstractPlugin;

import org.slf4j.Logger;

public abstract class AbstractToolBox extends AbstractPlugin implements IToolContainer
{
    
    private static final Logger LOGGER =
        ToolLoggerFactory.getLogger(AbstractToolBox.class);
    
    /** 获得工具集名字 */
    public abstract String getName();
    
    /**
     * 工具箱公共操作
     * 
     * @param feature
     */
    public void addFeature(IFeature feature)
    {
        
    }
    
    /**
     * 打开另一个工具
     */
    @Override
    public void startAnotherTool(String curToolId, String targetToolId,
        String... args)
    {
        
    }
    
    /**
     * 将工具移除容器
     */
    @Override
    public void removeOneTool(String toolId)
    {
        
    }
    
    /**
     * <p>
     * <Description> 强制关闭某工具<BR>
     * </p>直接停止进程
     */
    public void forceToolStopped(String toolId)
    {
        // The guard skips building the message string when info logging is off.
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("Tool " + toolId + " is force stopped, program exit now.");
        }
        // halt ends the process at once with status 0 and runs no shutdown hooks, so the log line
        // above is the last action and this method never returns.
        Runtime.getRuntime().halt(0);
    }
}
