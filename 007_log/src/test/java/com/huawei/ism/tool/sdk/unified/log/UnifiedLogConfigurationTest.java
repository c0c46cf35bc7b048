/*
 * Checks that a plain XML log4j2 configuration is loaded as
 * RequiredFiltersAutoConfigXmlConfiguration, so sensitive words and throwable messages are masked
 * without any filter being declared. It also checks that an explicit SensitiveWordsFilter applies
 * a regex rule and shields a throwable message. The first test logs through the default context to
 * target/log/unified.log. The other two build their own contexts from temporary XML files. Every
 * test stops the appenders before reading a log file, so the written lines are complete on disk.
 */
package com.huawei.ism.tool.sdk.unified.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.tool.sdk.unified.log.configuration.RequiredFiltersAutoConfigXmlConfiguration;

import java.io.FileNotFoundException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configurator;
import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UnifiedLogConfigurationTest {
    /**
     * Stops every appender of the current context and then reads the file. After this call the
     * context no longer writes, so it only suits a final read.
     */
    private static String read(String name) throws Exception {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getAppenders().values().forEach(appender -> appender.stop());
        return new String(Files.readAllBytes(Paths.get("target", "log", name)), StandardCharsets.UTF_8);
    }

    @Test
    void plainXmlConfigurationGetsRequiredFilters() throws Exception {
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        // The configuration is the required-filters type even though the file is plain XML.
        assertTrue(context.getConfiguration() instanceof RequiredFiltersAutoConfigXmlConfiguration);

        Logger logger = LoggerFactory.getLogger("app");
        // The word password makes the whole line be replaced by the shield text, so secret123
        // never reaches the file.
        logger.info("user admin logged in with password secret123");
        logger.info("plain line");
        // The exception's message, a path, must not appear; only a note naming its original type
        // is expected.
        logger.error("cannot open", new FileNotFoundException("/home/admin/secret.txt"));

        String out = read("unified.log");
        assertFalse(out.contains("secret123"), out);
        assertTrue(out.contains("SHIELDED CONTENT FOR SENSITIVE WORD"), out);
        assertTrue(out.contains("plain line"), out);
        assertFalse(out.contains("/home/admin/secret.txt"), out);
        assertTrue(out.contains("original throwable type: java.io.FileNotFoundException"), out);
    }

    @Test
    void declaredRegexRuleMasksInPlace() throws Exception {
        Path config = Files.createTempFile("log4j2-regex", ".xml");
        // append="false" rewrites the file on each run, and %m%n writes only the message, so the
        // line can be compared exactly.
        Files.write(config, ("<Configuration status=\"WARN\"><Appenders>"
            + "<File name=\"f\" fileName=\"target/log/regex.log\" append=\"false\"><PatternLayout pattern=\"%m%n\"/></File>"
            + "</Appenders><Filters><SensitiveWordsFilter><RegexFilterRule regex=\"card=\\d+\" replacement=\"card=****\"/>"
            + "</SensitiveWordsFilter></Filters>"
            + "<Loggers><Root level=\"info\"><AppenderRef ref=\"f\"/></Root></Loggers></Configuration>")
            .getBytes(StandardCharsets.UTF_8));
        URI uri = config.toUri();
        // Builds a separate named context from the temporary file, closed when the block ends.
        try (LoggerContext context = Configurator.initialize("regex", null, uri)) {
            context.getLogger("bill").info("paid with card=12345678 today");
            // Stopping the appenders before closing ensures the line is in the file when it is
            // read below.
            context.getConfiguration().getAppenders().values().forEach(appender -> appender.stop());
        }
        String out = new String(Files.readAllBytes(Paths.get("target", "log", "regex.log")), StandardCharsets.UTF_8);
        // Traced: card=12345678 matches card=\d+ and becomes card=****, and the rest of the line
        // is left as it was.
        assertEquals("paid with card=**** today", out.trim());
    }

    @Test
    void sensitiveThrowableMessageKeepsTheLogMessage() throws Exception {
        Path config = Files.createTempFile("log4j2-throwable", ".xml");
        Files.write(config, ("<Configuration status=\"WARN\"><Appenders>"
            + "<File name=\"f\" fileName=\"target/log/throwable.log\" append=\"false\"><PatternLayout pattern=\"%m%n\"/></File>"
            + "</Appenders><Filters><SensitiveWordsFilter checkThrowableMessage=\"true\"/></Filters>"
            + "<Loggers><Root level=\"info\"><AppenderRef ref=\"f\"/></Root></Loggers></Configuration>")
            .getBytes(StandardCharsets.UTF_8));
        URI uri = config.toUri();
        try (LoggerContext context = Configurator.initialize("throwable", null, uri)) {
            context.getLogger("store").error("cannot open the store", new IllegalStateException("wrong password"));
            context.getConfiguration().getAppenders().values().forEach(appender -> appender.stop());
        }
        String out = new String(Files.readAllBytes(Paths.get("target", "log", "throwable.log")), StandardCharsets.UTF_8);
        // The log message is kept, and the shield text naming the word password found in the
        // exception message is appended after it.
        assertEquals("cannot open the store !!! SHIELDED CONTENT FOR SENSITIVE WORD `password` !!!", out.trim());
    }
}
