/*
 * Checks that AsyncExcutor.execReturnFirstSucc runs the tasks of its list at the same time. Both
 * tasks are the same lambda, which waits at a two-party CyclicBarrier that trips only once both
 * have arrived. If run one after the other, each would time out after five seconds and report
 * failure instead.
 */
package com.huawei.ism.thread;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.huawei.ism.tool.framework.platform.task.ITask;
import com.huawei.ism.tool.framework.platform.task.ITask.ITaskResult;

import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Job: AsyncExcutor runs competing tasks and returns the first that succeeds.
 */
class AsyncExcutorTest
{
    @Test
    void competingTasksRunSideBySide()
    {
        CyclicBarrier bothRunning = new CyclicBarrier(2);
        ITask<ITaskResult> meetsTheOther = data -> {
            try
            {
                bothRunning.await(5, TimeUnit.SECONDS);
                return () -> true;
            }
            catch (Exception e)
            {
                return () -> false;
            }
        };

        assertNotNull(AsyncExcutor.execReturnFirstSucc(Arrays.asList(meetsTheOther, meetsTheOther)));
    }
}
