/*
 * Base for the hardware wrappers that turns getModel and getType results into strings. Subclasses
 * must supply getType and may override getModel, whose default null makes getModelName return
 * null.
 */
package com.huawei.ism.tool.framework.pubservice.hardware;

import com.huawei.ism.model.MOType;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class HardwareInfoAdapter implements IHardwareInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(HardwareInfoAdapter.class);

    public String getModelName() {
        Object model = getModel();
        if (null == model) {
            return null;
        }
        Class<?> cls = model.getClass();
        String modelStr = null;
        // Enum models report name() so an overridden toString is bypassed; a reflection failure is
        // logged and yields null. An enum constant with its own class body fails isEnum and falls
        // through to toString.
        if (cls.isEnum()) {
            try {
                Method method = cls.getMethod("name");
                modelStr = (String) method.invoke(model);
            } catch (SecurityException exception) {
                LOGGER.error("Security exception.", exception);
            } catch (Exception exception) {
                LOGGER.error("Get model string error.", exception);
            }
            return modelStr;
        }
        return model.toString();
    }

    public Object getModel() {
        return null;
    }

    public String getTypeName() {
        MOType type = getType();
        return null == type ? null : type.name();
    }

    public abstract MOType getType();
}
