/*
 * Renders FreeMarker templates loaded from the classpath folder /html/template into UTF-8 files on
 * disk. A static block sets up one shared Configuration when the class loads: an MRU template
 * cache, the default locale, UTF-8 for the Chinese locale, an opt-in resolver for the ?new
 * built-in, and the classpath loader. processorFtl creates the output folder if needed, opens the
 * file, fetches and runs the template, and returns whether it finished. closeResource flushes and
 * then closes a stream, logging any failure instead of throwing it.
 */
package com.huawei.tool.utils;

import com.google.common.collect.Sets;
import com.huawei.tool.common.FileUtil;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.MruCacheStorage;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.core.OptInTemplateClassResolver;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.python.google.common.collect.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TemplateFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(TemplateFactory.class);

    private static final String UTF8ENCODE = "UTF-8";

    private static final String TEMPLATE_DICTIONARY = "/html/template";

    /**
     * Shared by every call to processorFtl; the static block below configures it once before any
     * template is fetched.
     */
    private static final Configuration CONFIGURATION = new Configuration();

    /**
     * Template names passed to the opt-in resolver together with the one allowed class name.
     */
    private static final List<String> SECURITY_TEMPLTE = Lists.newArrayList("alarm.html", "beforeCheckDetail.html",
            "beforeCheckSummary.html", "collectByPro.html", "cover.html", "devsTree.html", "iaasPage.html",
            "IB_FusionCare_template.xml", "index.html", "nodeItemDetail.html", "summary.html");

    /**
     * Soft size limit of the MRU cache: up to 200 templates may be kept by soft reference.
     */
    private static final int MAX = 200;

    /**
     * Strong size limit of the MRU cache: the 10 most recently used templates stay strongly held.
     */
    private static final int CACHE = 10;

    static {
        ClassTemplateLoader classTemplateLoader = new ClassTemplateLoader(TemplateFactory.class, TEMPLATE_DICTIONARY);
        MultiTemplateLoader loader = new MultiTemplateLoader(new TemplateLoader[] {classTemplateLoader});
        CONFIGURATION.setCacheStorage(new MruCacheStorage(CACHE, MAX));
        CONFIGURATION.setLocale(Locale.getDefault());
        // Drops the built-in locale-to-encoding defaults, so the Chinese locale mapping set next
        // is the only entry.
        CONFIGURATION.clearEncodingMap();
        CONFIGURATION.setEncoding(Locale.CHINESE, UTF8ENCODE);

        // Only the listed templates may instantiate the allowed classes via ?new
        OptInTemplateClassResolver optInTemplateClassResolver = new OptInTemplateClassResolver(
                Sets.newHashSet("com.huawei.tool.utils.FTLGetString"), SECURITY_TEMPLTE);
        CONFIGURATION.setNewBuiltinClassResolver(optInTemplateClassResolver);

        CONFIGURATION.setTemplateLoader(loader);
    }

    private TemplateFactory() {

    }

    /**
     * processorFtl
     * @param ftl String
     * @param data Object
     * @param outHtmlFilePath String
     * @return boolean
     */
    public static boolean processorFtl(String ftl, Object data, String outHtmlFilePath) {
        boolean flag = false;
        BufferedWriter writer = null;
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;

        try {
            File file = new File(outHtmlFilePath);
            // For a bare file name getParent() returns null, and new File(null) throws a
            // NullPointerException; the RuntimeException handler below catches it and logs it.
            File filePar = new File(file.getParent());
            if (!filePar.exists()) {
                FileUtil.mkdirs(file.getParent());
            }
            // The output file is opened, and so created or emptied, before the template is
            // fetched, so a missing template still leaves that file behind.
            fos = FileUtils.openOutputStream(FileUtils.getFile(new String[] {outHtmlFilePath}));
            osw = new OutputStreamWriter(fos, Charset.forName(UTF8ENCODE));
            writer = new BufferedWriter(osw);

            Template template = CONFIGURATION.getTemplate(ftl, UTF8ENCODE);
            template.process(data, writer);
            // Set only after process returns, so any exception above leaves the result false.
            flag = true;
        } catch (IOException e) {
            LOGGER.error("build freemarker template faild. path is :" + ftl);
        } catch (TemplateException e) {
            LOGGER.error("build freemarker template faild. path is :" + ftl);
        } catch (RuntimeException e) {
            LOGGER.error("the file path is null");
        } finally {
            // Flushes the buffered writer and then closes it along with the streams beneath it;
            // the later closes of osw and fos act on streams that are already closed.
            closeResource(writer, writer);
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                LOGGER.error("Close fos stream error...", e);
            }
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException e) {
                LOGGER.error("Close osw stream error...", e);
            }
        }
        return flag;
    }

    /**
     * 关闭流资源
     * @param flushable Flushable
     * @param closeable Closeable
     */
    public static void closeResource(Flushable flushable, Closeable closeable) {
        try {
            if (null != flushable) {
                flushable.flush();
            }

            if (null != closeable) {
                closeable.close();
            }
        } catch (Exception e) {
            LOGGER.error("Close output stream error...", e);
        }
    }
}
