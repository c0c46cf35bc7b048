/*
 * Hands the framework one ISampleService implementation through getImplementedServices, with no
 * context, so a lookup by that interface reaches Sum.
 */
package com.huawei.ism.tool.framework.init;

import com.huawei.ism.tool.framework.platform.context.AbstractContext;
import com.huawei.ism.tool.framework.pubservice.common.AbstractPublicService;
import com.huawei.ism.tool.framework.pubservice.common.IPublicService;
import com.huawei.ism.tool.framework.pubservice.common.ISampleService;

import java.util.Collections;
import java.util.List;

/**
 * Test plug-in named in configuration/pluginsCfg.properties: offers one sample service.
 */
public class SampleServicePlugin extends AbstractPublicService {
    @Override
    public List<IPublicService> getImplementedServices() {
        return Collections.singletonList(new Sum());
    }

    @Override
    protected AbstractContext getContext() {
        return null;
    }

    static class Sum implements ISampleService {
        @Override
        public String getSum(int i, int j) {
            // Adds the two ints and returns the result as text. A sum beyond the int range wraps
            // before it is converted.
            return String.valueOf(i + j);
        }
    }
}
