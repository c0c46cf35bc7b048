package com.huawei.ism.tool.framework.init;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Test work folder: writes configuration files and starts the framework on it.
 */
public final class WorkFolder {
    private WorkFolder() {
    }

    /**
     * Writes configuration/NAME with the given lines.
     */
    public static void writeConfig(Path work, String name, String... lines) throws IOException {
        Path cfg = Files.createDirectories(work.resolve("configuration"));
        Files.write(cfg.resolve(name), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts the framework on the folder; call before any other framework class is used.
     */
    public static Path start(Path work) throws IOException {
        Files.createDirectories(work.resolve("configuration"));
        FrameworkInitiator.init(work.toString());
        return work;
    }
}
