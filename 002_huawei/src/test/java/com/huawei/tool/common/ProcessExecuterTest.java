package com.huawei.tool.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * ProcessExecuter's commands in one bash session.
 */
class ProcessExecuterTest {
    @Test
    void aSessionWritingMuchToStandardErrorEndsWithItsOutput() {
        // 100000 spaces on standard error, more than its pipe holds
        List<String> output = assertTimeoutPreemptively(Duration.ofSeconds(30),
            () -> ProcessExecuter.executeMutiCmd(List.of("printf '%100000s' '' >&2", "echo done")));
        assertEquals(List.of("done"), output);
    }
}
