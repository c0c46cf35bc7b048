/*
 * Wraps an icon and a text as one table cell value, where the text alone decides sorting,
 * equality, hashing and the string form. The icon only rides along for display and is not written
 * when the bean is serialized.
 */
package com.huawei.ism.ui.swing.table;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.Icon;

public class VirtualIconCellValueBean implements Comparable<VirtualIconCellValueBean>, Serializable
{
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -7159103240097637552L;
    
    /**
     * Transient, so default serialization skips it; a deserialized bean has a null icon even
     * though the field is final.
     */
    private final transient Icon icon;
    
    private final String desc;
    
    public VirtualIconCellValueBean(Icon icon, String desc)
    {
        super();
        this.icon = icon;
        this.desc = desc;
    }
    
    /** 
     * {@inheritDoc} 
     */
    @Override
    public String toString()
    {
        return desc;
    }

    @Override
    public int compareTo(VirtualIconCellValueBean virtualIconCellValueBean)
    {
        // A null argument or one with a null text sorts before this bean; two null texts are
        // equal.
        if(virtualIconCellValueBean == null || virtualIconCellValueBean.getDesc() == null)
        {
            return (virtualIconCellValueBean != null && desc == null) ? 0 : 1;
        }
        if(desc == null)
        {
            return -1;
        }
        // Both texts are non-null here, so ordering is plain String order: "a" against "b" gives a
        // negative result.
        return desc.compareTo(virtualIconCellValueBean.getDesc());
    }
    
    /**
     * The icon is ignored, so beans with the same text but different icons are equal; this keeps
     * equals in line with hashCode and compareTo.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof VirtualIconCellValueBean))
        {
            return false;
        }
        VirtualIconCellValueBean other = (VirtualIconCellValueBean) obj;
        if (desc == null)
        {
            return other.getDesc() == null;
        }
        return desc.equals(other.getDesc());
    }
    
    @Override
    public int hashCode()
    {
        return (desc == null) ? 0 : desc.hashCode();
    }
        
    public Icon getIcon()
    {
        return icon;
    }

    public String getDesc()
    {
        return desc;
    }

    private void writeObject(ObjectOutputStream oos)
        throws IOException
    {
        oos.defaultWriteObject();
    }

    private void readObject(ObjectInputStream ois)
        throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();
    }

}
