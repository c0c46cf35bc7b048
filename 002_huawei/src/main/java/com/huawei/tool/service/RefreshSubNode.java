/*
 * Declares a single method that takes a node id and a password, returns a String and may throw any
 * Exception.
 */
package com.huawei.tool.service;

public interface RefreshSubNode {
    String refreshSubNode(String nodeId, String password) throws Exception;
}
