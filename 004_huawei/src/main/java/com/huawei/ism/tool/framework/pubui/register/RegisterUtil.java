/*
 * Static wrapper over the PublicUiManage singleton, which is fetched once when the class loads;
 * registration passes the UI instance itself, but removal passes only its runtime class.
 */
package com.huawei.ism.tool.framework.pubui.register;

import com.huawei.ism.tool.framework.pubui.PublicUiManage;
import com.huawei.ism.tool.framework.pubui.common.AbstractPublicUI;

public final class RegisterUtil {
    private static final PublicUiManage UIMNG = PublicUiManage.getInstance();

    /**
     * @param service
     *            AbstractPublicUI
     */
    public static void registerUi(AbstractPublicUI service) {
        UIMNG.registerServicePlugin(service);
    }

    /**
     * @param service
     *            AbstractPublicUI
     */
    public static void removeUi(AbstractPublicUI service) {
        // Removal goes by the concrete class, so the instance given here need not be the one that
        // was registered.
        UIMNG.removeUi(service.getClass());
    }
}
