/*
 * Holds one feature entry: its display name, device ID and device type, icon file names, tooltip,
 * details text, an optional URL or action, license feature types, a parent link and two flags.
 * Each icon getter looks its image up through ResourceManager on every call. The property pane is
 * built on first request by the overridable createPropertyPane and is kept only through a soft
 * reference. getParents follows the parent links to give the path from the root. equals treats two
 * items as the same when their names and device types match ignoring case, whatever their device
 * IDs.
 */
package com.huawei.ism.ui2.module.featuremanager;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui.widgets.propertypane.ProgressingPropertyPane;
import com.huawei.ism.util.Assert;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * 功能Item
 */
public class FeatureItem
{
    /**
     * 设备ID
     */
    private String deviceID;

    /**
     * 功能名
     */
    private String freatureName;

    /**
     * 对应URL链接的Item赋值
     */
    private String url = null;

    /**
     * 功能详细信息
     */
    private String freatureDetails;

    /**
     * 功能图标:正常情况下
     */
    private String normalIconFile;

    /**
     * 功能图标:鼠标移过时
     */
    private String rolloverIconFile;

    /**
     * 功能图标:被选中时
     */
    private String selectedIconFile;

    /**
     * Tooltip text; no constructor sets it, so it stays null until setTooltipText is called.
     */
    private String tooltipText;

    /**
     * 功能属性页SoftReference
     */
    private SoftReference<PropertyPane> propertyPaneRef = null;

    /**
     * 父级
     */
    private FeatureItem parent = null;

    /**
     * 功能功能级Action
     */
    private BaseAction<Object> itemAction = null;

    /**
     * 指定设备类型
     */
    private DeviceType deviceType;
    
    /**
     * 是否顶级，默认否
     */
    private boolean topFeatureItemn = false;
    
    /**
     * 是否扩展，默认否
     */
    private boolean expandItem;

    /**
     * License标志
     */
    private List<Type.LicenseFuncFeatureType> types = new ArrayList<Type.LicenseFuncFeatureType>(0);

    /**
     * 功能Item
     * 
     * @param deviceID
     *            设备ID
     * @param iconFile
     *            图标
     * @param freatureName
     *            功能名
     * @param deviceType
     *            设备类型
     */
    public FeatureItem(String deviceID, String iconFile, String freatureName, DeviceType deviceType)
    {
        // Delegates with a null URL, so isURLLink returns false for items built this way.
        this(deviceID, iconFile, freatureName, null, deviceType);
    }

    /**
     * @param deviceID
     *            设备ID
     * @param normalIcon
     *            图标
     * @param freatureName
     *            功能名
     * @param url
     *            URL链接
     * @param deviceType
     *            设备类型
     */
    public FeatureItem(String deviceID, String normalIcon, String freatureName, String url ,
            DeviceType deviceType)
    {
        super();
        // The name is checked with Assert.notNull before any field is stored; rollover and
        // selected icons, tooltip, details and action stay null here and are set later through
        // setters.
        Assert.notNull(freatureName);
        this.deviceID = deviceID;
        this.normalIconFile = normalIcon;
        this.freatureName = freatureName;
        this.url = url;
        this.deviceType = deviceType;
    }

    /**
     * 功能Item
     * 
     * @param deviceID
     *            设备ID
     * @param iconFile
     *            图标
     * @param freatureName
     *            功能名
     * @param itemAction
     *            功能级Action
     */
    public FeatureItem(String deviceID, String iconFile, String freatureName,
            BaseAction<Object> itemAction, boolean isShowDialog, DeviceType deviceType)
    {
        // Same name check as the URL constructor, but stores the action instead of a URL, so url
        // stays null and isURLLink returns false.
        Assert.notNull(freatureName);
        this.deviceID = deviceID;
        this.normalIconFile = iconFile;
        this.freatureName = freatureName;
        this.itemAction = itemAction;
        this.deviceType = deviceType;
    }

    /**
     * 提供PropertyPane的getter
     * 
     * @return propertyPane对象
     */
    public final PropertyPane getPropertyPane()
    {
        PropertyPane propertyPaneTemp = null;

        // No pane has been requested yet: build one and keep it only softly reachable.
        if (null == propertyPaneRef)
        {
            propertyPaneTemp = createPropertyPane();
            propertyPaneRef = new SoftReference<PropertyPane>(propertyPaneTemp);
        }
        else
        {
            // The garbage collector may have cleared the soft reference under memory pressure; in
            // that case a fresh pane is created and referenced again.
            propertyPaneTemp = propertyPaneRef.get();
            if (null == propertyPaneTemp)
            {
                propertyPaneTemp = createPropertyPane();
                propertyPaneRef = new SoftReference<PropertyPane>(propertyPaneTemp);
            }
        }

        // Runs on every call, for a cached pane as well as a new one, so the pane returned is
        // always bound to this item.
        propertyPaneTemp.setFeatureItem(this);

        if (propertyPaneTemp instanceof ProgressingPropertyPane)
        {
            // A ProgressingPropertyPane is never kept: dropping the reference makes the next call
            // run createPropertyPane again, so an item that fell back to the progress pane gets
            // another attempt at building its real pane.
            propertyPaneRef = null;
        }

        return propertyPaneTemp;
    }

    /**
     * Default pane source for getPropertyPane; items that FeatureItemFactory.createFeatureItem
     * builds with a pane class override it to construct that class by reflection.
     */
    protected PropertyPane createPropertyPane()
    {
        return ProgressingPropertyPane.getInstance();
    }

    /**
     * @return Returns the feature name.
     */
    public String getName()
    {
        return freatureName;
    }

    /**
     * @return Returns the icon image.
     */
    public ImageIcon getNormalIcon()
    {
        return getImgIcon(normalIconFile);
    }

    /**
     * @param iconFile
     *            The icon image file. to set
     */
    public void setNormalIcon(String iconFile)
    {
        this.normalIconFile = iconFile;
    }

	/**
	 * @return ROLLOVER图标
	 */
	public ImageIcon getRolloverIcon() {
		return getImgIcon(rolloverIconFile);
	}

	/**
	 * @param rolloverIcon
	 *            ROLLOVER图标
	 */
	public void setRolloverIcon(String rolloverIcon) {
		this.rolloverIconFile = rolloverIcon;
	}

	/**
	 * @return SELECTED图标
	 */
	public ImageIcon getSelectedIcon() {
		return getImgIcon(selectedIconFile);
	}

	private ImageIcon getImgIcon(String iconFileName) {
		// No caching happens here; a lookup that yields ResourceManager.DEFAULT_ICON is returned
		// as null, so callers test for null instead of comparing with the default image.
		ImageIcon icon = ResourceManager.getImage(iconFileName);
		if (icon == ResourceManager.DEFAULT_ICON) {
			icon = null;
		}

		return icon;
	}

	/**
	 * @param selectedIcon
	 *            SELECTED图标
	 */
	public void setSelectedIcon(String selectedIcon) {
		this.selectedIconFile = selectedIcon;
	}

    /**
     * @return 功能Item的提示文本
     */
    public String getTooltipText()
    {
        return tooltipText;
    }

    /**
     * @param tooltipText
     *            功能Item的提示文本
     */
    public void setTooltipText(String tooltipText)
    {
        this.tooltipText = tooltipText;
    }

    /**
     * @return Returns the deviceID.
     */
    public String getDeviceID()
    {
        return deviceID;
    }

    /**
     * @return the 功能详细说明
     */
    public String getDetails()
    {
        return freatureDetails;
    }

    /**
     * @param details
     *            功能详细说明
     */
    public void setDetails(String details)
    {
        this.freatureDetails = details;
    }

    /**
     * @param parent
     *            父级
     */
    public void setParent(FeatureItem parent)
    {
        this.parent = parent;
    }

    /**
     * 提供licence feature setter
     * 
     * @param types
     *            license features
     */
    public void setLicenseFeature(Type.LicenseFuncFeatureType... types)
    {
        Assert.notNullArray(types);
        // Arrays.asList gives a fixed-size list backed by the varargs array, so callers of
        // getLicenseFeature cannot add or remove entries; a call with no arguments yields an empty
        // list, the same as the default.
        this.types = Arrays.asList(types);
    }

    /**
     * 提供licence feature getter
     * 
     * @return features
     */
    public List<Type.LicenseFuncFeatureType> getLicenseFeature()
    {
        return this.types;
    }

    /**
     * URL 链接
     * 
     * @return URL 链接
     */
    public String getURLLink()
    {
        return this.url;
    }

    /**
     * URL 链接
     * 
     * @param url
     *            URL 链接
     */
    public void setURLLink(String url)
    {
        this.url = url;
    }

    /**
     * 是不是url link
     * 
     * @return 是否有URL链接
     */
    public boolean isURLLink()
    {
        // Any non-null URL counts, including an empty string; the URL comes from the five-argument
        // constructor or from setURLLink.
        return null != this.url;
    }

    /**
     * Returns the ancestors from the root down to the direct parent, not including this item; for
     * C whose parent is B whose parent is A the result is [A, B], and an item without a parent
     * gives an empty list.
     */
    public List<FeatureItem> getParents()
    {
        LinkedList<FeatureItem> parentVector = new LinkedList<FeatureItem>();

        FeatureItem tmpParent = this.parent;

        while (null != tmpParent)
        {
            // Inserting at index 0 while climbing turns the bottom-up walk into root-first order.
            parentVector.add(0, tmpParent);
            tmpParent = tmpParent.parent;
        }

        return parentVector;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        // Also covers null, since instanceof is false for a null argument.
        if (!(obj instanceof FeatureItem))
        {
            return false;
        }

        FeatureItem featureItem = (FeatureItem)obj;

        if (null != featureItem && null != getName() && null != featureItem.getName())
        {
            // The device ID is not compared, so items for the same feature on two devices of one
            // type are equal; names match ignoring case ("LUN" equals "lun"), and String.valueOf
            // turns a null device type into "null", so two null types match each other.
            return getName().equalsIgnoreCase(featureItem.getName())
                    && String.valueOf(getDeviceType()).equalsIgnoreCase(String.valueOf(featureItem.getDeviceType()));
        }

        return false;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return getName().hashCode() + getDeviceType().hashCode();
    }

    /**
     * 功能功能级action
     * 
     * @param itemAction
     */
    public void setAction(BaseAction<Object> itemAction)
    {
        this.itemAction = itemAction;
    }

    /**
     * 功能功能级action
     * 
     * @return itemAction
     */
    public BaseAction<Object> getAction()
    {
        return this.itemAction;
    }

    /**
     * @return deviceType
     */
    public DeviceType getDeviceType()
    {
        return deviceType;
    }

    /**
     * Plain flag that nothing in this class reads; it is false by default and changes only through
     * setTopFeatureItemn.
     */
    public boolean isTopFeatureItemn()
    {
        return topFeatureItemn;
    }

    public void setTopFeatureItemn(boolean topFeatureItemn)
    {
        this.topFeatureItemn = topFeatureItemn;
    }

    /**
     * Plain flag, false by default, read and written only through this getter and setExpandItem.
     */
    public boolean isExpandItem()
    {
        return expandItem;
    }

    public void setExpandItem(boolean expandItem)
    {
        this.expandItem = expandItem;
    }
}
