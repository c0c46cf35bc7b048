package com.huawei.api.beans;

/**
 * A node to add under a product.
 */
public class AddNode {
}
