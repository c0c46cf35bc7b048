/*
 * Forwards requests to add or remove an AbstractPublicUI to the static RegisterUtil methods, so
 * callers never reach the shared UI manager themselves.
 */
package com.huawei.ism.tool.framework.pubui.osgi;

import com.huawei.ism.tool.framework.pubui.common.AbstractPublicUI;
import com.huawei.ism.tool.framework.pubui.register.RegisterUtil;

@SuppressWarnings("squid:S106")
public class UiContainer {

    /**
     * @param ui
     *            AbstractPublicUI
     */
    public void addService(AbstractPublicUI ui) {
        RegisterUtil.registerUi(ui);
    }

    /**
     * @param ui
     *            AbstractPublicUI
     */
    public void removeUi(AbstractPublicUI ui) {
        RegisterUtil.removeUi(ui);
    }
}
