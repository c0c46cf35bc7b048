/*
 * Keeps static, concurrent registries that map a feature key plus device type either to a
 * PropertyPane class or to a URL, and builds and caches FeatureItem objects from them. Callers
 * register first with registerFeatureItem or registerURLFeatureItem. The get methods then return a
 * cached item or build a new one, throwing IllegalArgumentException when the needed registration
 * is absent; the action-based overload needs no registration. Every item gets icon file names and
 * a localized display name derived from its feature key. Pane-backed items build their
 * PropertyPane by reflection and fall back to a shared progress pane on any failure.
 */
package com.huawei.ism.ui2.module.featuremanager;

import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui.widgets.propertypane.ProgressingPropertyPane;
import com.huawei.ism.util.Assert;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FeatureItemFactory
{
    /**
     * Used only to log reflection failures while a property pane is being built.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FeatureItemFactory.class);

    /**
     * 功能属性面板
     */
    private static ConcurrentMap<String, Class<? extends PropertyPane>> propertyPaneClazzs = new ConcurrentHashMap<String, Class<? extends PropertyPane>>();

    /**
     * featureItem
     */
    private static ConcurrentMap<String, FeatureItem> featureItems = new ConcurrentHashMap<String, FeatureItem>();

    /**
     * URL link
     */
    private static ConcurrentMap<String, String> urlLinks = new ConcurrentHashMap<String, String>();



    /**
     * Private so the class is used only through its static methods.
     */
    private FeatureItemFactory()
    {
    }

    /**
     * getFeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param deviceType
     *            deviceType
     * @param featrueNameKey
     *            featrueNameKey
     * @return featrueItem
     */
    public static FeatureItem getFeatureItem(String deviceId, DeviceType deviceType,
            String featrueNameKey)
    {
        // deviceId is not checked; a null id becomes the text "null" inside the cache key, so all
        // null-id calls share one entry per key and type.
        Assert.notNull(featrueNameKey);
        Assert.notNull(deviceType);

        // 如果已创建过featureItem，则返回
        if (featureItems.containsKey(deviceId + featrueNameKey + deviceType))
        {
            // Keys are built by plain string concatenation, using DeviceType's string form. For
            // example, id "D1", key "disk" and type T give "D1disk" followed by T's text.
            return featureItems.get(deviceId + featrueNameKey + deviceType);
        }

        // 如果PropertyPane未注册 则抛出异常 提示
        if (!propertyPaneClazzs.containsKey(featrueNameKey + deviceType))
        {
            // Registrations are keyed without the device id, so one registered class serves every
            // device of that type.
            throw new IllegalArgumentException("The feature name is not registed.");
        }

        // 否则创建
        Class<? extends PropertyPane> propertyPaneClazz = propertyPaneClazzs.get(featrueNameKey
                + deviceType);
        FeatureItem featrueItem = createFeatureItem(deviceId, featrueNameKey, deviceType,
                propertyPaneClazz);
        // The containsKey check and this put are separate steps. Concurrent callers can each build
        // an item, and the later put replaces the earlier one.
        featureItems.put(deviceId + featrueNameKey + deviceType, featrueItem);

        return featrueItem;
    }

    /**
     * getFeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param featrueNameKey
     *            featruekey
     * @param itemAction
     *            itemAction
     * @return FeatureItem
     */
    public static FeatureItem getFeatureItem(String deviceId, String featrueNameKey,
            BaseAction<Object> itemAction, DeviceType deviceType)
    {
        // Unlike the first overload, deviceType is not asserted; a null type ends the key with
        // "null".
        Assert.notNull(featrueNameKey);

        // 如果已创建过featureItem，则返回
        if (featureItems.containsKey(deviceId + featrueNameKey + deviceType))
        {
            // This overload shares the featureItems cache and key format with the pane overload.
            // If an item already exists under the same id, key and type, it is returned whatever
            // action is passed now.
            return featureItems.get(deviceId + featrueNameKey + deviceType);
        }

        // 否则创建
        FeatureItem featrueItem = createFeatureItem(deviceId, featrueNameKey, itemAction, deviceType);

        featureItems.put(deviceId + featrueNameKey + deviceType, featrueItem);

        return featrueItem;
    }

    /**
     * 返回URLfeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param featrueNameKey
     *            featrueNameKey
     * @param deviceType
     *            deviceType
     * @return featureItem
     */
    public static FeatureItem getURLFeatureItem(String deviceId, String featrueNameKey,
            DeviceType deviceType)
    {
        // deviceId is only passed to a newly built item; it plays no part in the cache key.
        Assert.notNull(featrueNameKey);

        // 在props Cache
        if (featureItems.containsKey(featrueNameKey + deviceType))
        {
            // URL items are cached under key plus type only. Once built, the same item, carrying
            // the first caller's device id, is returned for every device.
            return featureItems.get(featrueNameKey + deviceType);
        }

        // 如果URL未注册，抛出异常
        if (!urlLinks.containsKey(featrueNameKey + deviceType))
        {
            throw new IllegalArgumentException("The url feature name is not registed.");
        }

        String urlLinkr = urlLinks.get(featrueNameKey + deviceType);
        FeatureItem featrueItem = createURLFeatureItem(deviceId, featrueNameKey, urlLinkr,
                deviceType);

        // The stored key lacks a device id, so it cannot collide with pane or action items for a
        // non-empty id.
        featureItems.put(featrueNameKey + deviceType, featrueItem);

        return featrueItem;
    }

    /**
     * createURLFeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param featrueNameKey
     *            featrueNameKey
     * @param linkUrl
     *            linkUrl
     * @param deviceType
     *            deviceType
     * @return createURLFeatureItem
     */
    private static FeatureItem createURLFeatureItem(String deviceId, String featrueNameKey,
            String linkUrl, DeviceType deviceType)
    {
        Assert.notNull(featrueNameKey);

        // The same naming scheme is used by both createFeatureItem methods. Key "disk" gives
        // feature_disk_normal.png, feature_disk_rollover.png and feature_disk_selected.png.
        String prefix = "feature_";
        String normalIconFileName = prefix + featrueNameKey + "_normal.png";
        String rolloverIconFileName = prefix + featrueNameKey + "_rollover.png";
        String selectedIconFileName = prefix + featrueNameKey + "_selected.png";
        // The whole text, prefix included, is upper-cased with the resource locale.
        // "FEATURE.NAME.disk" becomes "FEATURE.NAME.DISK", and that is the key looked up for the
        // display name.
        String featrueNameKeyToUpperCase = ("FEATURE.NAME." + featrueNameKey).toUpperCase(ResourceManager.getLocale());
        String name = ResourceManager.getString(featrueNameKeyToUpperCase);

        FeatureItem featureItem = new FeatureItem(deviceId, normalIconFileName, name, linkUrl,
                deviceType);
        featureItem.setRolloverIcon(rolloverIconFileName);
        featureItem.setSelectedIcon(selectedIconFileName);
        return featureItem;
    }

    /**
     * createFeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param featrueNameKey
     *            featrueNameKey
     * @param deviceType
     *            deviceType
     * @param propertyPaneClazz
     *            propertyPaneClazz
     * @return FeatureItem
     */
    private static FeatureItem createFeatureItem(final String deviceId, final String featrueNameKey,
            DeviceType deviceType, final Class<? extends PropertyPane> propertyPaneClazz)
    {
        String prefix = "feature_";
        String normalIconFileName = prefix + featrueNameKey + "_normal.png";
        String rolloverIconFileName = prefix + featrueNameKey + "_rollover.png";
        String selectedIconFileName = prefix + featrueNameKey + "_selected.png";
        String featrueNameKeyToUpperCase = ("FEATURE.NAME." + featrueNameKey).toUpperCase(ResourceManager.getLocale());
        String name = ResourceManager.getString(featrueNameKeyToUpperCase);

        // The anonymous subclass below reads the id through this captured local.
        final String deviceIdTemp = deviceId;

        // The pane is not built here; createPropertyPane is overridden so the FeatureItem can ask
        // for it later.
        FeatureItem featureItem = new FeatureItem(deviceId, normalIconFileName, name, deviceType)
        {
            protected PropertyPane createPropertyPane()
            {
                // The pane path in getFeatureItem always passes a class taken from the registry.
                // This branch covers other callers that pass null.
                if (null == propertyPaneClazz)
                {
                    return ProgressingPropertyPane.getInstance();
                }
                try
                {
                    PropertyPane result = null;
                    // With an id, only a String constructor is tried. If the class has none, the
                    // NoSuchMethodException reaches the outer catch, and the progress pane is
                    // returned; the no-argument path is not used.
                    if (null != deviceIdTemp)
                    {
                        Constructor<? extends PropertyPane> constructor = propertyPaneClazz
                                .getConstructor(String.class);
                        result = constructor.newInstance(deviceIdTemp);
                    }
                    if (null == result)
                    {
                        // Without a device id, a no-argument instance is made and, when the class
                        // also offers a String constructor, replaced by one built with a null
                        // String argument.
                        result = propertyPaneClazz.newInstance();
                        // If the no-argument constructor itself is missing or fails, the outer
                        // catch handles that as well.
                        try
                        {
                            Constructor<? extends PropertyPane> constructor = propertyPaneClazz
                                    .getConstructor(String.class);
                            result = constructor.newInstance(new Object[]
                            {
                                null
                            });
                        }
                        catch (NoSuchMethodException e)
                        {
                            // only the no-argument constructor exists; keep that instance
                        }
                    }
                    // A non-null result is always returned here, since constructors never yield
                    // null.
                    return result;

                }
                catch (Throwable e)
                {
                    // Any error or exception, including ones thrown by the pane's own constructor,
                    // is logged and turned into the shared progress pane, so the caller never sees
                    // it.
                    LOGGER.error("", e);
                    return ProgressingPropertyPane.getInstance();
                }
            }
        };
        

        featureItem.setRolloverIcon(rolloverIconFileName);
        featureItem.setSelectedIcon(selectedIconFileName);

        return featureItem;
    }

    /**
     * 创建FeatureItem
     * 
     * @param deviceId
     *            deviceId
     * @param featrueNameKey
     *            featruekey
     * @param itemAction
     *            功能级Action
     * @param deviceType
     *            deviceType
     * @return featureItem
     */
    private static FeatureItem createFeatureItem(String deviceId, String featrueNameKey,
            BaseAction<Object> itemAction, DeviceType deviceType)
    {
        String prefix = "feature_";
        String normalIconFileName = prefix + featrueNameKey + "_normal.png";
        String rolloverIconFileName = prefix + featrueNameKey + "_rollover.png";
        String selectedIconFileName = prefix + featrueNameKey + "_selected.png";
        String featrueNameKeyToUpperCase = ("FEATURE.NAME." + featrueNameKey).toUpperCase(ResourceManager.getLocale());
        String name = ResourceManager.getString(featrueNameKeyToUpperCase);

        // The action is stored on the item in place of a property-pane class, which is why this
        // path needs no registration.
        FeatureItem featureItem = new FeatureItem(deviceId, normalIconFileName, name, itemAction,
                true, deviceType);
        featureItem.setRolloverIcon(rolloverIconFileName);
        featureItem.setSelectedIcon(selectedIconFileName);

        return featureItem;
    }

    /**
     * toMap
     * 
     * @param featureItemKey
     *            featureItemKey
     * @param urlLink
     *            urlLink
     * @param deviceType
     *            deviceType
     */
    public static void registerURLFeatureItem(String featureItemKey, String urlLink,
            DeviceType deviceType)
    {
        Assert.notNull(featureItemKey);
        Assert.notNull(urlLink);
        Assert.notNull(deviceType);

        // A second registration for the same key and type replaces the URL. An item already cached
        // by getURLFeatureItem keeps the old link.
        urlLinks.put(featureItemKey + deviceType, urlLink);
    }

    /**
     * toMap
     * 
     * @param featureItemKey
     *            featureItemKey
     * @param proepryPaneClazz
     *            proepryPaneClazz
     * @param deviceType
     *            deviceType
     */
    public static void registerFeatureItem(String featureItemKey, DeviceType deviceType,
            Class<? extends PropertyPane> proepryPaneClazz)
    {
        Assert.notNull(featureItemKey);
        Assert.notNull(proepryPaneClazz);
        Assert.notNull(deviceType);

        // Replacing a class affects only items built afterwards; cached items keep panes from the
        // class they were created with.
        propertyPaneClazzs.put(featureItemKey + deviceType, proepryPaneClazz);
    }

    
    /**
     * 
     * @param featureItemKey featureItemKey
     * @param deviceType deviceType
     */
    public static void unRegisterFeatureItem(String featureItemKey, DeviceType deviceType)
    {
        Assert.notNull(featureItemKey);
        Assert.notNull(deviceType);

        // Only the class registration is removed. Items already in featureItems stay cached, so
        // getFeatureItem keeps returning them for ids that have one. Only new ids get the "not
        // registed" exception.
        propertyPaneClazzs.remove(featureItemKey + deviceType);
    }
}
