/*
 * An empty interface: implementing it requires no methods and only gives the class this type.
 */
package com.huawei.tool.service;

public interface InitService {
	
}
