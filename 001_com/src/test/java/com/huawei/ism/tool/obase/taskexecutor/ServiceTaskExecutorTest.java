/*
 * Runs a task through ServiceTaskExecutor with a progress dialog and checks, from inside the task,
 * that the dialog came up while the task ran, then that the task's result is returned and the
 * dialog disposed afterwards.
 */
package com.huawei.ism.tool.obase.taskexecutor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Window;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * A task that outlasts the executor's wait is shown with a progress dialog, which closes when the
 * task ends.
 */
class ServiceTaskExecutorTest {
    @Test
    void slowTaskShowsItsProgressDialogAndClosesIt() throws Exception {
        ProgressDialog progress = new ProgressDialog((Window) null);
        AtomicBoolean shownWhileRunning = new AtomicBoolean();
        ServiceTask task = new ServiceTask() {
            @Override
            protected TaskResult doTask() {
                // Polls up to 100 times at 50 ms, about five seconds, and stops early once the
                // dialog shows.
                for (int i = 0; i < 100 && !progress.isShowing(); i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that the catch cleared; polling goes on.
                        Thread.currentThread().interrupt();
                    }
                }
                shownWhileRunning.set(progress.isShowing());
                return new TaskResult(TaskResult.Result.SUCCESS);
            }
        };

        // a progress dialog that is never closed would block here for good
        TaskResult result = assertTimeoutPreemptively(Duration.ofSeconds(30),
            () -> new ServiceTaskExecutor(progress, true).execute(task));

        assertTrue(shownWhileRunning.get());
        assertEquals(TaskResult.Result.SUCCESS, result.getResult());
        // Not displayable means the dialog was disposed, not merely hidden.
        assertFalse(progress.isDisplayable());
    }
}
