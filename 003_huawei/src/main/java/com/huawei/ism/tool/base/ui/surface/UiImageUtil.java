/*
 * Loads ImageIcons from classpath resources under a fixed base folder, building a new icon on each
 * call. A null class loader or a missing resource throws EncapsulatedRuntimeException instead of
 * returning null.
 */
package com.huawei.ism.tool.base.ui.surface;

import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;

import java.net.URL;

import javax.swing.ImageIcon;

public final class UiImageUtil {
    private static final String UI_IMAGE_PATH = "config/images/base/ui";

    private UiImageUtil() {
    }

    public static ImageIcon getImage(String name) {
        ClassLoader cl = UiImageUtil.class.getClassLoader();
        if (cl == null) {
            throw new EncapsulatedRuntimeException("Classloader is null");
        }

        // The name is appended after a slash, so "x.png" resolves to
        // "config/images/base/ui/x.png".
        URL imgURL = cl.getResource(UI_IMAGE_PATH + '/' + name);
        if (null == imgURL) {
            throw new EncapsulatedRuntimeException("Image : " + name + ", not found.");
        }
        return new ImageIcon(imgURL);
    }
}
