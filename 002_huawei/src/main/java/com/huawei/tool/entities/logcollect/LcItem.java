/*
 * A mutable holder for one log-collection item. Getters and setters expose every field, clone
 * gives a field-for-field copy, and equals and hashCode define value identity. Identity rests on
 * item number, node type, version ids, both language descriptions, product info id and error
 * infos. Id, selection flag, itemDesc and owning-computer text can differ between equal items.
 */
package com.huawei.tool.entities.logcollect;

import java.util.Objects;

/**
 * 日志收集项
 */
public class LcItem implements Cloneable
{
    /**
     * Starts at -1 instead of null, so getItemId on a fresh instance returns -1 until setItemId
     * runs.
     */
    private Long itemId = -1L;

    private String itemNo;

    private String itemDesc;

    private Integer isSelect;

    private Long nodTypeId;

    private String versionIds;

    private String itemDescriptionChinese;

    private String itemDescriptionEnglish;

    private String itemBelongComputer;
    
    private Long productInfoId;
    
    private String errorInfos;

    public String getItemNo()
    {
        return itemNo;
    }

    public void setItemNo(String itemNo)
    {
        this.itemNo = itemNo;
    }

    public Long getItemId()
    {
        return itemId;
    }

    public void setItemId(Long itemId)
    {
        this.itemId = itemId;
    }

    public String getItemDesc()
    {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc)
    {
        this.itemDesc = itemDesc;
    }

    public Long getNodTypeId()
    {
        return nodTypeId;
    }

    public void setNodTypeId(Long nodTypeId)
    {
        this.nodTypeId = nodTypeId;
    }

    public Integer getIsSelect()
    {
        return isSelect;
    }

    public void setIsSelect(Integer isSelect)
    {
        this.isSelect = isSelect;
    }

    public String getVersionIds()
    {
        return versionIds;
    }

    public void setVersionIds(String versionIds)
    {
        this.versionIds = versionIds;
    }

    public String getItemDescriptionChinese()
    {
        return itemDescriptionChinese;
    }

    public void setItemDescriptionChinese(String itemDescriptionChinese)
    {
        this.itemDescriptionChinese = itemDescriptionChinese;
    }

    public String getItemDescriptionEnglish()
    {
        return itemDescriptionEnglish;
    }

    public void setItemDescriptionEnglish(String itemDescriptionEnglish)
    {
        this.itemDescriptionEnglish = itemDescriptionEnglish;
    }

    public String getItemBelongComputer()
    {
        return itemBelongComputer;
    }

    public void setItemBelongComputer(String itemBelongComputer)
    {
        this.itemBelongComputer = itemBelongComputer;
    }

    public Long getProductInfoId()
    {
        return productInfoId;
    }

    public void setProductInfoId(Long productInfoId)
    {
        this.productInfoId = productInfoId;
    }

    public String getErrorInfos()
    {
        return errorInfos;
    }

    public void setErrorInfos(String errorInfos)
    {
        this.errorInfos = errorInfos;
    }

    /**
     * Object.clone copies each field's reference. Every field is a String, Long or Integer, which
     * are immutable, so the copy shares no state that can change under it. Because the class
     * implements Cloneable the exception is not thrown here, but callers must still catch or
     * declare it.
     */
    @Override
    public LcItem clone() 
        throws CloneNotSupportedException
    {
        return (LcItem)super.clone();
    }

    @Override
    public int hashCode()
    {
        // Only itemNo, versionIds and nodTypeId feed the hash, and equals also compares all three,
        // so equal items always hash alike. Any field added here must also be compared in equals.
        // With all three null the result is 17*31*31*31 = 506447, and int overflow on large field
        // hashes simply wraps.
        int result = 17;
        result = result * 31 + (itemNo != null ? itemNo.hashCode() : 0);
        result = result * 31 + (versionIds != null ? versionIds.hashCode() : 0);
        // Like the two lines above, a null nodTypeId contributes 0.
        result = result * 31 + (nodTypeId != null ? nodTypeId.hashCode() : 0);
        
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        
        // Also rejects null, and accepts subclasses of LcItem.
        if (!(obj instanceof LcItem))
        {
            return false;
        }
        
        LcItem lcItem = (LcItem)obj;
        // All compared fields are compared null-tolerantly. itemId and isSelect are not
        // compared, so two items with different ids can be equal.
        return Objects.equals(itemNo, lcItem.getItemNo()) && Objects.equals(nodTypeId, lcItem.getNodTypeId()) && Objects.equals(versionIds, lcItem.getVersionIds())
        		&& Objects.equals(itemDescriptionChinese, lcItem.getItemDescriptionChinese())
        		&& Objects.equals(itemDescriptionEnglish, lcItem.getItemDescriptionEnglish())
        		&& Objects.equals(productInfoId, lcItem.getProductInfoId())
        		&& Objects.equals(errorInfos, lcItem.getErrorInfos())
        		;
    }

}
