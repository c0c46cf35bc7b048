/*
 * Contract for auto-acceptance setup: listing a product's components and loading the process steps
 * for a product and component in a locale and language. Parameters come from two calls,
 * getPublicParams for those shared by all assets and getCheckParams for one source type.
 * checkHcInputParams then validates the filled-in values. The remaining methods work by task id,
 * checking that a report template exists and listing node-id-to-product-name mappings.
 */
package com.huawei.auto.accept;

import com.huawei.auto.accept.bean.CheckHcInputParamsRequest;
import com.huawei.auto.accept.bean.CheckHcInputParamsResponse;
import com.huawei.auto.accept.bean.CheckParamsResponse;
import com.huawei.auto.accept.bean.ComponentProcessResponse;
import com.huawei.auto.accept.bean.ComponentsInfoResponse;
import com.huawei.auto.accept.entity.NodeId2ProductName;
import com.huawei.tool.bean.AutoAcceptProcessBean;

import java.util.List;
import java.util.Locale;

/**
 * 自动验收流程模板/操作步骤
 */
public interface AutoAcceptService {
    ComponentsInfoResponse getAutoAcceptComponents(String productName);

    ComponentProcessResponse getAutoAcceptProcess(String productName, Locale locale,
                                                  String componentName, String language);

    boolean checkAutoAcceptWordTemplateExist(long taskId);

    /**
     * 获取资产均有的公共参数
     *
     * @param productName 产品名
     * @param language    语言
     * @return 公共参数
     */
    CheckParamsResponse getPublicParams(String productName, String language);

    /**
     * 获取资产不同的公共参数,即各个资产自身的参数
     *
     * @param productName 产品名
     * @param sourceType  hc资产组件名,例如HC_A_ESX:ESXi
     * @param language    语言
     * @return 各个资产自身的参数
     */
    CheckParamsResponse getCheckParams(String productName, String sourceType, String language);

    CheckHcInputParamsResponse checkHcInputParams(CheckHcInputParamsRequest params, Locale locale);

    List<NodeId2ProductName> getAutoAcceptComponentsInfoByTaskId(long taskId);

    List<AutoAcceptProcessBean> getAutoAcceptProcessByProduct(String productName, Locale locale);
}
