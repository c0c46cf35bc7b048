/*
 * Collects the log-collection rules that a request breaks and turns them into user messages.
 * Callers add each broken rule with addViolatedRule and test isValid. On failure they call
 * getErrorMsg, which looks up each rule's product through the Spring-managed ProductService and
 * builds an English text and a Chinese text.
 */
package com.huawei.api.beans;

import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.ProductInfo;
import com.huawei.tool.entities.logcollect.LcRules;
import com.huawei.tool.service.ProductService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LcRuleCheckResult {
    private List<LcRules> violatedRules = new ArrayList<>();

    public boolean isValid(){
        return violatedRules.isEmpty();
    }

    public void addViolatedRule(LcRules lcRule){
        violatedRules.add(lcRule);
    }

    /**
     * Returns exactly two strings, English first and Chinese second. Messages for several rules
     * are joined with no separator, and with no violations both strings are empty.
     */
    public List<String> getErrorMsg(){
        ProductService productSerice = (ProductService) SpringHelper.getBean("productService");
        StringBuilder stringEn = new StringBuilder();
        StringBuilder stringZh = new StringBuilder();
        for (LcRules lcRule: violatedRules) {
            ProductInfo productInfo = productSerice.queryProductInfoById(lcRule.getProductId());
            // A rule whose product id finds no stored product adds nothing to either message.
            if(productInfo == null){
                continue;
            }
            String productName = productInfo.getProductName();

            stringEn.append("Current version of ")
                    .append(productName).append(" support ")
                    .append(lcRule.getNodeCount()).append(" nodes,")
                    .append(lcRule.getMaxDays()).append(" days ")
                    .append("log collect task.");
            stringZh.append("当前版本的")
                    .append(productName).append("最多可支持")
                    .append(lcRule.getNodeCount()).append("个节点")
                    .append(lcRule.getMaxDays()).append("天")
                    .append("的日志收集任务。");
        }
        return Arrays.asList(stringEn.toString(),stringZh.toString());
    }
}
