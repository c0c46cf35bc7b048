package com.huawei.ism.thread;

import java.util.concurrent.CountDownLatch;

/**
 * A count-down latch that also carries the result of the task that released it.
 *
 * @param <T> result type
 */
public class MyCustLatch<T> extends CountDownLatch
{
    private volatile T result;

    public MyCustLatch(int count)
    {
        super(count);
    }

    public T getResult()
    {
        return result;
    }

    public void setResult(T result)
    {
        this.result = result;
    }
}
