package examples;

import com.huawei.ism.tool.base.utils.AESEncrypt;
import com.huawei.ism.tool.framework.init.FrameworkInitiator;
import com.huawei.ism.tool.framework.platform.context.AbstractContext;
import com.huawei.ism.tool.framework.pubservice.PublicServiceManage;
import com.huawei.ism.tool.framework.pubservice.common.AbstractPublicService;
import com.huawei.ism.tool.framework.pubservice.common.IPublicService;
import com.huawei.ism.tool.framework.pubservice.common.ISampleService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/**
 * 004_huawei: starts the framework on a new work folder whose configuration/pluginsCfg.properties names one
 * service plug-in, looks the service up and calls it, then encrypts and decrypts a value with AESEncrypt.
 */
public final class FrameworkExample {
    private FrameworkExample() {
    }

    public static void main(String[] args) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(Settings::fail);
        Path work = Files.createTempDirectory("framework-example");
        Path cfg = Files.createDirectories(work.resolve("configuration")).resolve("pluginsCfg.properties");
        Files.writeString(cfg, "public.service.plugins=" + SumPlugin.class.getName() + "\n");
        System.out.println("work folder " + work + ", " + work.relativize(cfg) + ": " + Files.readString(cfg).trim());

        FrameworkInitiator.init(work.toString());
        FrameworkInitiator.loadServiceFromCfg();
        ISampleService sample = PublicServiceManage.getInstance().getService(ISampleService.class);
        System.out.println("ISampleService.getSum(2, 3) = " + sample.getSum(2, 3));

        String cipher = AESEncrypt.encrypt("Admin@storage1");
        System.out.println("AESEncrypt: Admin@storage1 -> " + cipher + " -> " + AESEncrypt.decrypt(cipher));
        // the key cache (AESCache) keeps its thread running
        System.exit(0);
    }

    /**
     * The plug-in the configuration names: it offers one ISampleService.
     */
    public static class SumPlugin extends AbstractPublicService {
        @Override
        public List<IPublicService> getImplementedServices() {
            return Collections.singletonList((ISampleService) (i, j) -> String.valueOf(i + j));
        }

        @Override
        protected AbstractContext getContext() {
            return null;
        }
    }
}
