/*
 * Process-wide registry of plugins keyed by their getId value, held in a static concurrent map
 * behind an eagerly created singleton.
 */
package com.huawei.ism.tool.framework.platform.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginManager {
    private static PluginManager instance = new PluginManager();

    private static Map<String, AbstractPlugin> pluginMap = new ConcurrentHashMap<>();

    private PluginManager(){}

    public static PluginManager getInstance() {
        return instance;
    }

    public AbstractPlugin getPlugin(String id) {
        return pluginMap.get(id);
    }

    public AbstractPlugin removePlugin(String id) {
        return pluginMap.remove(id);
    }

    public void savePlugin(AbstractPlugin plugin) {
        // First registration wins: a plugin whose id is already present is ignored, not replaced;
        // call removePlugin first to swap one in.
        if (! pluginMap.containsKey(plugin.getId())) {
            pluginMap.put(plugin.getId(), plugin);
        }
    }

}
