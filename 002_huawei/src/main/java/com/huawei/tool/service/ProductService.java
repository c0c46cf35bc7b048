/*
 * Declares product management: adding from a ProductInfo or from Properties, and querying by
 * condition, id or name. It also clears products and builds Long-to-String and String-to-Long
 * maps. Products are refreshed from an identity URL, an imported node list, a timer,
 * refreshProductFromCmdb or existing product data.
 */
package com.huawei.tool.service;

import com.alibaba.fastjson.JSONObject;
import com.huawei.tool.entities.NodeInfo;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.exception.RestException;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface ProductService {
    boolean addProduct(ProductInfo product);
    
    /**
     * Unlike the ProductInfo overload, which returns a boolean, this Properties overload returns a
     * String.
     */
    String addProduct(Properties properties);

    List<ProductInfo> queryAllProductInfo();

    List<ProductInfo> queryProductInfo(ProductInfo condition);
    
    ProductInfo queryProductInfoById(Long productId);

    ProductInfo queryProductInfoByName(String productName);

    boolean clear();

    Map<Long, String> queryAllProductInfoMap();

    Map<String, Long> queryAllProductInfoMapString();

    /**
     * isRefreshing and setRefreshing form a getter and setter pair for one refreshing flag.
     */
    boolean isRefreshing();

    void setRefreshing(boolean refreshing);

    String refreshProduct(String identityUrl, String password);

    /**
     * The only method here that declares checked exceptions, FileNotFoundException and
     * RestException. It returns a Map<String, Object> rather than a typed result.
     */
    Map<String, Object> refreshImportProduct(List<NodeInfo> nodeInfoList, String environment)
            throws FileNotFoundException, RestException;

    /**
     * Returns a fastjson JSONObject for a cloud node id and a password.
     */
    JSONObject getProductAccessInfo(String cloudNodeId, String password);

    void timerRefreshProduct();

    void refreshProductFromCmdb(String isDeleted, String env, String productName);

    String refreshProductHasConnect(String existProductStr, String env, boolean appendProductInfo,
            boolean doRefreshAction);

	ProductInfo findMaxIdProductInfo();
}
