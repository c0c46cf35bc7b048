/*
 * Keeps tool objects in a two-level map from product name to tool name to tool, and a lookup that
 * finds nothing for the given product falls back to the tool registered under the OCEAN_STOR
 * device type name.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.bean.DeviceType;

import java.util.HashMap;
import java.util.Map;

/**
 * class function.
 *
 * @param <T> class type.
 */
public class ProductToolContainer<T, O> {

	private Map<String, Map<T, O>> cache = new HashMap<String, Map<T, O>>(0);

	public void registerTool(String product, T toolName, O toolObj) {
		Map<T, O> toolCache = cache.get(product);
		// The inner map is created on the first registration for a product, and registering the
		// same tool name again replaces the earlier object.
		if (toolCache == null) {
			toolCache = new HashMap<T, O>(0);
			cache.put(product, toolCache);
		}
		toolCache.put(toolName, toolObj);
	}

	/**
	 * get tool
	 * 
	 * @param product 产品类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public O getTool(String product, T toolName) {
		O tool = null;
		Map<T, O> toolCache = cache.get(product);
		if (toolCache != null) {
			tool = toolCache.get(toolName);
		}

		// 未找到时，获取oceanstor实例
		if (tool == null) {
			toolCache = cache.get(DeviceType.OCEAN_STOR.name());
			if (toolCache != null) {
				tool = toolCache.get(toolName);
			}
		}
		return tool;
	}

	public void clear() {

		for (Map<T, O> toolCache : cache.values()) {
			toolCache.clear();
		}

		cache.clear();
	}
}
