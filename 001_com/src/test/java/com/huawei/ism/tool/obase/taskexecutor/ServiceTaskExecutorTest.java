package com.huawei.ism.tool.obase.taskexecutor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.ism.ui.swing.dialog.ProgressDialog;

import java.awt.Component;
import java.awt.Window;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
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
                for (int i = 0; i < 100 && !progress.isShowing(); i++) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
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
        assertFalse(progress.isDisplayable());
    }

    @Test
    void taskEndingJustBeforeTheDialogShowsStillClosesIt() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        ServiceTask task = new ServiceTask() {
            @Override
            protected TaskResult doTask() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return new TaskResult(TaskResult.Result.SUCCESS);
            }
        };
        // the executor places the dialog after deciding to show it; the task is let go there and
        // has ended before the dialog is shown
        ProgressDialog progress = new ProgressDialog((Window) null) {
            @Override
            public void setLocationRelativeTo(Component c) {
                super.setLocationRelativeTo(c);
                if (task.isAlive()) {
                    release.countDown();
                    try {
                        task.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };

        // a progress dialog that is never closed would block here for good
        TaskResult result = assertTimeoutPreemptively(Duration.ofSeconds(30),
            () -> new ServiceTaskExecutor(progress, true).execute(task));

        assertEquals(TaskResult.Result.SUCCESS, result.getResult());
        assertFalse(progress.isDisplayable());
    }
}
