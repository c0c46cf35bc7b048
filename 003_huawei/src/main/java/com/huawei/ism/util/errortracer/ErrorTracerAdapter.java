/*
 * Implements ErrorTracer with no effect: every trace, start, end and clear call is ignored, and
 * getAllTracedItems returns a new empty list on each call. Subclasses can override only the
 * methods they need.
 */
package com.huawei.ism.util.errortracer;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常跟踪器适配器.
 */
public class ErrorTracerAdapter implements ErrorTracer {

    @Override
    public void clearTracedItems() {

    }

    @Override
    public void endTrace() {

    }

    @Override
    public List<TracerItem> getAllTracedItems() {
        return new ArrayList<TracerItem>(0);
    }

    @Override
    public void startTrace() {

    }

    @Override
    public void traceException(Exception e) {

    }

    @Override
    public void traceException(String message, Exception e) {

    }

    @Override
    public void traceMessage(String message) {

    }

}
