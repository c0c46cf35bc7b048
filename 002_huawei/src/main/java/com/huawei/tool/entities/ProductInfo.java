/*
 * Holds a product's id, name and remark, inherits from CountInfo, and is Serializable. Besides the
 * plain toString, it can render itself as single-quoted JSON-like text, either in full or with
 * only the name.
 */
package com.huawei.tool.entities;

import java.io.Serializable;

public class ProductInfo extends CountInfo implements Serializable
{

    /**
     * Stays -1 with the no-argument constructor. The three-argument constructor replaces it with
     * whatever it receives, null included.
     */
    private Long productId = -1L;

    private String productName;

    private String remark;

    public ProductInfo()
    {
    }

    public ProductInfo(Long productId, String productName, String remark)
    {
        this.productId = productId;
        this.productName = productName;
        this.remark = remark;
    }


    public Long getProductId()
    {
        return productId;
    }

    public void setProductId(Long productId)
    {
        this.productId = productId;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getRemark()
    {
        return remark;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    /**
     * For example, id 5, name X and remark null give: productInfo: id=5 productName=X remark=null.
     */
    @Override
    public String toString()
    {
        StringBuilder product_Info = new StringBuilder();
        product_Info.append("productInfo:").append(" id=").append(this.productId)
                .append(" productName=").append(this.productName).append(" remark=").append(this.remark);
        return product_Info.toString();
    }

    /**
     * Each value is wrapped in single quotes and appended as is, so the id also becomes a quoted
     * string. For example, id 5, name X and remark null give
     * {'productId':'5','productName':'X','remark':'null'}.
     */
    public String toJsonString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{'productId':'").append(this.productId).append("',").append("'productName':'")
                .append(this.productName).append("',").append("'remark':'").append(this.remark).append("'}");
        return sb.toString();
    }

    /**
     * Renders only the name, e.g. {'productName':'X'}; a null name appears as 'null'.
     */
    public String toStringProductNameJson()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("{'productName':'").append(this.productName).append("'}");
        return sb.toString();
    }
}
