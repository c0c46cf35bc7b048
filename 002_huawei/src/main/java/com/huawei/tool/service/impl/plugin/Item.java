/*
 * Holds one item's id and optional denpendon. The parser checks that each non-empty denpendon
 * matches, ignoring case, the id of some item in the same list.
 */
package com.huawei.tool.service.impl.plugin;

public class Item
{
    private String id;
    private String denpendon;
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public String getDenpendon()
    {
        return denpendon;
    }
    
    public void setDenpendon(String denpendon)
    {
        this.denpendon = denpendon;
    }
    
    @Override
    public String toString()
    {
        return String.format("Item [id=%s, denpendon=%s]", id, denpendon);
    }
}
