/*
 * Holds component-name constants and sets an AWT component's name, doing nothing when the
 * component is null.
 */
package com.huawei.ism.tool.obase.utils;

import java.awt.Component;

public class AutomateUtils {
    public static final String METHODLABEL = "methodLabel";

    public static final String DOWNLOADSCRIPT = "downLoadScript";

    public static final String SEEHELP = "seeHelp";

    public static final String DESCLABEL = "descLabel";

    public static void setNameAttribute(Component component, String name) {
        if (null != component) {
            component.setName(name);
        }
    }
}
