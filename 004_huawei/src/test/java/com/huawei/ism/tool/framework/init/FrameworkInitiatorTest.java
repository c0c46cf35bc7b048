/*
 * Writes plugin and function configuration into a temporary work folder, initialises the framework
 * there and runs the four load steps in turn. It then checks that the shared application context
 * holds the work path, the function flags, the service and UI centres, the configured function and
 * a working sample service.
 */
package com.huawei.ism.tool.framework.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.huawei.ism.tool.framework.platform.PlatformAppContext;
import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.ISampleService;
import com.huawei.ism.tool.framework.pubui.PublicUiManage;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrameworkInitiatorTest {
    @TempDir
    Path work;

    @Test
    void registersPluginsFromConfigurationAndFindsTheService() throws Exception {
        // The service list also names a class that does not exist. The later assertions expect
        // loading to carry on past it and still register the sample service.
        WorkFolder.writeConfig(work, "pluginsCfg.properties",
            "public.service.plugins=" + SampleServicePlugin.class.getName() + ", no.such.Plugin",
            "plugins=" + SampleFunction.class.getName());
        WorkFolder.writeConfig(work, "functionCfg.properties", "toolkit.app.zh_or_en.version=true");
        FrameworkInitiator.init(work.toString());

        FrameworkInitiator.loadFunctionFromCfg();
        FrameworkInitiator.loadServiceFromCfg();
        FrameworkInitiator.loadUIFromCfg();
        FrameworkInitiator.loadPluginsFromCfg();

        PlatformAppContext context = PlatformAppContext.getInstance();
        assertEquals(work.toString(), context.getRuntime().getWorkPath());
        assertEquals("true", context.getFunctionCfgs().get("toolkit.app.zh_or_en.version"));
        assertSame(PublicServiceManage.getInstance(), context.getServiceCenter());
        assertSame(PublicUiManage.getInstance(), context.getUiCenter());
        assertEquals("Inspect", context.getFunctions("inspection").get(0).getStartItem().getName());
        ISampleService sample = PublicServiceManage.getInstance().getService(ISampleService.class);
        // Sum in SampleServicePlugin adds 2 and 3 and returns the text "5".
        assertEquals("5", sample.getSum(2, 3));
    }
}
