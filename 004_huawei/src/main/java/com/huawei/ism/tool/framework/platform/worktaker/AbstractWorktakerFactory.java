/*
 * Builds a registry from a properties resource read through a given class loader, mapping each key
 * to an implementation class that must extend AbstractWorktaker. Subclasses answer getWorktaker
 * and can use getWorktakerFromMap, which looks up a class by the requested type's fully qualified
 * name and creates a fresh instance on every call.
 */
package com.huawei.ism.tool.framework.platform.worktaker;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;

/**工作处理者工厂抽象类
 * 
 *
 */
public abstract class AbstractWorktakerFactory {
    
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(AbstractWorktakerFactory.class);
    
    /**
     * Stays null when the resource is missing or cannot be read; otherwise it holds only the
     * entries whose classes loaded and passed the subclass check.
     */
    private Map<String, Class<? extends AbstractWorktaker>> worktakerMap = null;
    
    /**构造工作处理工厂
     * 
     * @param wktkCfg 工作处理配置文件
     * @param cl 需要加载工作处理类的类加载器
     */
    public AbstractWorktakerFactory(String wktkCfg, ClassLoader cl) {
        // 加载配置文件
        InputStream wktkCfgIn = cl.getResourceAsStream(wktkCfg);
        if (null == wktkCfgIn) {
            return;
        }
        
        Properties config = new Properties();
        try {
            // A read failure returns from the constructor, but the finally block still closes the
            // stream first.
            config.load(wktkCfgIn);
        } catch (IOException e) {
            LOGGER.error("Load worktaker config error.", e);
            return;
        } finally {
            try {
                wktkCfgIn.close();
            } catch (IOException e) {
                LOGGER.error("Close worktaker config error.", e);
            }
        }
        
        //解析配置文件
        worktakerMap = new HashMap<String, Class<? extends AbstractWorktaker>>();
        String name, impl;
        Class<? extends AbstractWorktaker> implClazz;
        // Keys are matched against class names, so an entry such as com.x.IFoo=com.x.FooImpl is
        // later found by getWorktakerFromMap(IFoo.class).
        for (Object key : config.keySet()) {
            name = (String) key;
            impl = config.getProperty(name);
            
            try {
                // asSubclass throws ClassCastException when the class does not extend
                // AbstractWorktaker; that case and a missing class each skip just this entry.
                implClazz = cl.loadClass(impl).asSubclass(AbstractWorktaker.class);
                worktakerMap.put(name, implClazz);
            } catch (ClassNotFoundException e) {
                LOGGER.error("Load worktaker implements class error.", e);
            } catch (ClassCastException e2) {
                LOGGER.error("Load worktaker implements class error.", e2);
            }
            
        }
    }
    
    /**获取指定工作处理者
     * 
     * @param clazz 工作处理接口
     * @return 返回工作处理对象
     */
    public abstract <T> T getWorktaker(Class<T> clazz);
    
    /**从当前工作处理映射中获取指定的工作处理对象
     * 
     * @param clazz 工作处理接口
     * @return 返回工作处理对象
     */
    @SuppressWarnings("unchecked")
    protected <T> T getWorktakerFromMap(Class<T> clazz) {
        //获取指定的实现类
        Class<? extends AbstractWorktaker> implClazz = worktakerMap.get(clazz.getName());
        if (null == implClazz) {
            return null;
        }
        
        try {
            // newInstance needs an accessible no-argument constructor; on failure the error is
            // logged and null is returned.
            AbstractWorktaker wktk = implClazz.newInstance();
            // The cast is unchecked, so an implementation that is not a T surfaces as
            // ClassCastException at the caller's assignment.
            return (T) wktk;
        } catch (InstantiationException e) {
            LOGGER.error("Instantiate worktaker error.", e);
        } catch (IllegalAccessException e) {
            LOGGER.error("Instantiate worktaker error.", e);
        }
        
        return null;
    }
}
