/*
 * Top-level tree node for storage arrays, with a fixed name and icon and a DevicesPropertyPane.
 * Its label normally appends the child count, but a system property read at class load switches it
 * to a product-specific label without the count.
 */
package com.huawei.ism.ui.widgets.tree;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.tree.IsmTreeNode;
import com.huawei.ism.ui.widgets.propertypane.DevicesPropertyPane;

/**
 * <DevicesTreeNode>
 *This class represents storage arrays
 */
public class DevicesTreeNode extends IsmTreeNode
{
    /**
     * attribute UID
     */
    private static final long serialVersionUID = 1L;
    
    public static final String DEVICES_TREE_NODE = "DevicesTreeNode";
    
    /**
     * Boolean.valueOf(String) is true only for "true" in any case, so an unset property leaves the
     * count-style label.
     */
    private static boolean isChanged = Boolean.valueOf(System.getProperty("ism.tree.arraysNode.name"));
    
    public DevicesTreeNode()
    {
        super(null);
        this.setName(DEVICES_TREE_NODE);
    }
    
    @Override
    public javax.swing.Icon getIcon()
    {
        return ResourceManager.getImage("arrays_normal.png");
    }
    
    @Override
    protected PropertyPane createPropertyPane()
    {
        return new DevicesPropertyPane(this);
    }
    
    /**
     * @return This method gets the Device Node's Text String
     */
    @Override
    public String getText()
    {
        // When isChanged is set, the label is the product text. Otherwise the child count is
        // appended in parentheses, followed by one space for 10 or more children and four spaces
        // below that; for example, 3 children give "(3)" plus four spaces, and 12 give "(12) ".
        String text = ResourceManager.getString("ARRAYS_TEXT");
        if (isChanged)
        {
            text = ResourceManager.getString("ARRAYS_TEXT_FOR_PRODUCT");
        }
        else
        {
            int count = getChildCount();
            text = text + '(' + count + ')' + (count >= 10 ? ' ' : "    ");
        }
        return text;
    }
    
}
