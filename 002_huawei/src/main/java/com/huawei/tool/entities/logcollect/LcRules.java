/*
 * Holds one rule record tying a product id to a maximum day count, a node count and a node
 * version, on top of CountInfo. toString, hashCode and equals all use the same five fields
 * declared here: lcRulesId, productId, maxDays, nodeCount and nodeVersion. So two rules are equal
 * only if their ids match too, and no state from CountInfo is compared.
 */
package com.huawei.tool.entities.logcollect;

import com.huawei.tool.entities.CountInfo;

/**
 * 规格信息
 */
public class LcRules extends CountInfo
{
    /**
     * The default is -1 rather than null, so a rule that was never given an id still takes part in
     * equals and hashCode with a concrete value.
     */
    private Long lcRulesId = -1L;

    private Long productId;

    private Long maxDays;

    private Long nodeCount;

    /**
     * 节点的版本号
     */
    private String nodeVersion;

    public Long getLcRulesId()
    {
        return lcRulesId;
    }

    public void setLcRulesId(Long lcRulesId)
    {
        this.lcRulesId = lcRulesId;
    }

    public Long getProductId()
    {
        return productId;
    }

    public void setProductId(Long productId)
    {
        this.productId = productId;
    }

    public Long getMaxDays()
    {
        return maxDays;
    }

    public void setMaxDays(Long maxDays)
    {
        this.maxDays = maxDays;
    }

    public Long getNodeCount()
    {
        return nodeCount;
    }

    public void setNodeCount(Long nodeCount)
    {
        this.nodeCount = nodeCount;
    }

    public String getNodeVersion()
    {
        return nodeVersion;
    }

    public void setNodeVersion(String nodeVersion)
    {
        this.nodeVersion = nodeVersion;
    }

    @Override
    public String toString()
    {
        // %s prints a null field as null. A new rule prints "LcRules [lcRulesId=-1,
        // productId=null, maxDays=null, nodeCount=null, nodeVersion=null]".
        return String.format("LcRules [lcRulesId=%s, productId=%s, maxDays=%s, nodeCount=%s, nodeVersion=%s]",
                lcRulesId,
                productId,
                maxDays,
                nodeCount,
                nodeVersion);
    }

    @Override
    public int hashCode()
    {
        // Starts at 1. For each field it multiplies by 31 and adds that field's hash, with 0 for
        // null. For a new rule, lcRulesId -1L hashes to 0 and the rest are null, so the value goes
        // 31, 961, 29791, 923521, 28629151.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lcRulesId == null) ? 0 : lcRulesId.hashCode());
        result = prime * result + ((maxDays == null) ? 0 : maxDays.hashCode());
        result = prime * result + ((nodeCount == null) ? 0 : nodeCount.hashCode());
        result = prime * result + ((productId == null) ? 0 : productId.hashCode());
        result = prime * result + ((nodeVersion == null) ? 0 : nodeVersion.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact runtime classes rather than using instanceof, so a subclass instance
        // never equals a plain LcRules, and the relation stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        LcRules other = (LcRules)obj;
        // Each of the five fields uses the same pattern: two nulls match, null against a value
        // does not, and otherwise Long or String equals decides. The first difference found
        // returns false right away.
        if (lcRulesId == null)
        {
            if (other.lcRulesId != null)
                return false;
        }
        else if (!lcRulesId.equals(other.lcRulesId))
            return false;
        if (maxDays == null)
        {
            if (other.maxDays != null)
                return false;
        }
        else if (!maxDays.equals(other.maxDays))
            return false;
        if (nodeCount == null)
        {
            if (other.nodeCount != null)
                return false;
        }
        else if (!nodeCount.equals(other.nodeCount))
            return false;
        if (productId == null)
        {
            if (other.productId != null)
                return false;
        }
        else if (!productId.equals(other.productId))
            return false;
        if (nodeVersion == null)
        {
            if (other.nodeVersion != null)
                return false;
        }
        else if (!nodeVersion.equals(other.nodeVersion))
            return false;
        return true;
    }
    
    
}
