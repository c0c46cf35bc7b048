/*
 * Sample public service: getSum takes two ints and returns a String.
 */
package com.huawei.ism.tool.framework.pubservice.common;

public interface ISampleService extends IPublicService {
	
	String getSum(int i, int j);

}
