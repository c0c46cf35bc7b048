/*
 * Callback interface with one method that returns a list of strings when asked.
 */
package com.huawei.ism.ui.templets;

import java.util.List;

public interface ArrayListGeter {
	List<String> getArrayList();
}
